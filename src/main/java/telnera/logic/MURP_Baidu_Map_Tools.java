/*
 * Owns the Baidu map engine manager and ties its start, stop and destroy calls to lifecycle
 * methods of the caller. onCreate publishes the instance through a static field, which is null
 * until then; the listener writes errors back through getInstance().
 */
package telnera.logic;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

//加载百度地图的引擎
public class MURP_Baidu_Map_Tools{
	
	//百度地图SDK相关
	public boolean m_bKeyRight = true;// 授权Key正确，验证通过
	public BMapManager mBMapMan = null;// 百度MapAPI的管理类
	private static MURP_Baidu_Map_Tools murpApp = null;
	public String errBox = ""; //用于提示的内容
	public static final String mStrKey = "YOUR_BAIDU_MAP_KEY";// 申请的授权key
	
	public void onCreate(Context con) {

		murpApp = this;
		initEngineManager(con);// 初始化引擎管理类
	}
	
	public void initEngineManager(Context context) {
		// The manager is built only once, but init with the key runs on every call.
		if (mBMapMan == null) {
			Log.d("backlog", "onCreate:new");
			mBMapMan = new BMapManager(context);
		}
		if (!mBMapMan.init(mStrKey, new MyGeneralListener())) {
			Toast.makeText(context, "BMapManager  初始化错误!", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	public static MURP_Baidu_Map_Tools getInstance() {
		return murpApp;
	}
	
	public void onPause() {
		if (mBMapMan != null) {
			Log.d("backlog", "onPause():stop()");
			mBMapMan.stop();
		}
	}

	public void onResume() {
		if (mBMapMan != null) {
			Log.d("backlog", "onResume:start()");
			mBMapMan.start();
		}
	}
	
	/**
	 * After onDestroy nulls the manager, this path rebuilds it through onCreate and then starts
	 * it.
	 */
	public void onResume(Context con) {
		if (mBMapMan != null) {
			Log.d("backlog", "onResumethis:start()");
			mBMapMan.start();
		}else{
			onCreate(con);
			onResume();
		}
	}

	public void onDestroy() {// 在所有地图页面调用代码,保证BMapManager生命周期
		if (mBMapMan != null) {
			Log.d("backlog", "onDestroy():destroy()");
			mBMapMan.destroy();
			// Clearing the field lets onResume(Context) tell that the engine must be built again.
			mBMapMan = null;
		}
	}
	
	static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {
				getInstance().errBox = "您的网络出错啦！";
			} else if (iError == 3) {
				getInstance().errBox = "输入正确的检索条件！";
			}
		}

		@Override
		public void onGetPermissionState(int iError) {// 300 表示key验证未通过
			if (iError == 300) {
				// 授权Key错误：
				getInstance().errBox = "请在 MURP_Baidu_Map_Tools.java文件输入"
						+ "正确的授权Key";
				// Map screens can check this flag and errBox to report a rejected key.
				getInstance().m_bKeyRight = false;
			}
		}
	}
}

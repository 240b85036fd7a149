/*
 * Two static checks on the active network reported by ConnectivityManager. checkNet accepts any
 * connected network, while isWifiActive also requires that network to be Wi-Fi.
 */
package telnera.util.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class MURP_Net_State {

	//网络是否可用
	public static boolean checkNet(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network reads as not connected instead of throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	//是否为WIFI连接
	public static boolean isWifiActive(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}

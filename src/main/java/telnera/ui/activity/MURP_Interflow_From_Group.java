/*
 * Shows one group chat and sends messages to it, always through tasks queued on MURP_Main_Service,
 * whose handler calls refresh with a result code. Code 0 loads the newest page, code 1 prepends an
 * older page, and code -1 (a pushed message) reloads the newest page. The current group lives in
 * public static fields, so other screens and the service see which group is open. Sending shows
 * the text at once, then queues the send and a reload of the first page.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

/**
 * 群聊天：本地记录按页显示（任务17、18），发送后重读第一页（任务19），群成员
 */
public class MURP_Interflow_From_Group extends Activity implements IMurpActivity {

	/**
	 * 当前群组，班级成员页面也会写入
	 */
	public static int mbid;
	public static String username;
	public static String groupname;
	public static boolean isjoin = false;
	/**
	 * refresh only accepts an older page while this is 0; init resets it.
	 */
	public static int errorCode;
	private String bname;
	private ListView mListView;
	private MURP_Interflow_From_Personal.ChatAdapter adapter;
	private EditText content;
	private int nowpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The group id arrives as a string extra, and the member button below passes it back the
		// same way.
		mbid = Integer.parseInt(intent.getStringExtra("mbid"));
		bname = intent.getStringExtra("bname");
		username = intent.getStringExtra("username");
		groupname = intent.getStringExtra("groupname");
		isjoin = true;
		setContentView(R.layout.murp_interflow_from_group_layout);
		((TextView) findViewById(R.id.gwidget88)).setText(bname);
		((Button) findViewById(R.id.gwidget89)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 群成员
		((Button) findViewById(R.id.gwidget90)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_interflow_group_to_member", MURP_Interflow_From_Group.this);
				Intent intent1 = new Intent(MURP_Interflow_From_Group.this, MURP_Interflow_From_Group_Member.class);
				intent1.putExtra("mbid", String.valueOf(mbid));
				intent1.putExtra("bname", bname);
				intent1.putExtra("username", username);
				intent1.putExtra("groupname", groupname);
				startActivity(intent1);
			}
		});
		mListView = (ListView) findViewById(R.id.gwidget93);
		adapter = new MURP_Interflow_From_Personal.ChatAdapter(this);
		mListView.setAdapter(adapter);
		// 滑到顶部时读更早的一页
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Asks for the page after the last one shown. nowpage only grows when the reply
				// comes back, so a second scroll to the top before then asks for the same page
				// again.
				if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0
						&& adapter.getCount() > 0) {
					HashMap<String, Object> tparam = new HashMap<String, Object>();
					tparam.put("tobid", mbid);
					tparam.put("nowpage", nowpage + 1);
					MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SECGROUPCONTENTNOTICE_VIEW_REFRESH, tparam));
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		content = (EditText) findViewById(R.id.gwidget97);
		MURP_Interflow_From_Personal.initExpression(this, (Button) findViewById(R.id.gwidget98),
				(GridView) findViewById(R.id.gwidget96), content);
		((Button) findViewById(R.id.gwidget94)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String box = content.getText().toString();
				// Blank or whitespace-only input sends nothing.
				if (box.trim().equals("")) {
					return;
				}
				MURP_Click_Sum.Insert_Click("s_interflow_group_send", MURP_Interflow_From_Group.this);
				content.setText("");
				// The text is shown as pending right away, before the server answers.
				adapter.addSending(box);
				mListView.setSelection(adapter.getCount() - 1);
				HashMap<String, Object> tparam = new HashMap<String, Object>();
				tparam.put("box", box);
				tparam.put("tomcid", mbid);
				// The current time in ms serves as the message's packet id.
				tparam.put("packetID", String.valueOf(System.currentTimeMillis()));
				tparam.put("bstate", "group");
				MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SECCUSTOMSUBMIT_SEND, tparam));
				tparam = new HashMap<String, Object>();
				tparam.put("tobid", mbid);
				// Queued after the send, so the first page is reread once the new message is
				// stored.
				MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SECGROUPCONTENTNOTICE_SEND, tparam));
			}
		});
		// Registering lets the service find this screen and call refresh on it.
		MURP_Main_Service.allActivity.add(this);
		init();
	}

	@Override
	public void init() {
		errorCode = 0;
		HashMap<String, Object> tparam = new HashMap<String, Object>();
		tparam.put("tobid", mbid);
		tparam.put("nowpage", 1);
		MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SECGROUPCONTENTNOTICE_VIEW, tparam));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as the one in front.
		MURP_Task.className = "MURP_Interflow_From_Group";
	}

	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
		switch ((Integer) param[0]) {
		case 0:
			// 第一页记录（打开、发送后）
			nowpage = 1;
			adapter.setList(list);
			mListView.setSelection(adapter.getCount() - 1);
			break;
		case 1:
			if (errorCode == 0 && list.size() > 0) {
				nowpage++;
				adapter.addFirst(list);
				// Keeps the view at the last row of the older block, where the user was reading.
				// Example: 10 older rows put the selection at position 9.
				mListView.setSelection(list.size() - 1);
			} else {
				Toast.makeText(this, "没有更早的消息了", 2000).show();
			}
			break;
		case -1:
			// 收到新消息
			init();
			break;
		}
	}
}

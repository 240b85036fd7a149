/*
 * Shows a one-to-one chat with the contact whose id arrives in the "mcid" extra, loading the local
 * history page by page and sending messages through MURP_Task objects queued on MURP_Main_Service.
 * Each task carries a parameter map, and its result comes back through refresh, where the first
 * argument picks the case: 0 is the first page (or null after a failed send), 1 is an older page,
 * 3 is the contact's avatar and -1 is a new incoming message. ChatAdapter holds the rows and draws
 * the user's own messages with their own layout; rows still sending or failed exist only locally
 * until the first page is reloaded. Face codes such as [f005] in the input box and in the history
 * are drawn as images by expression.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_MD5;

/**
 * 个人聊天：本地记录按页显示（任务13、14），发送（任务12），对方头像（任务103）
 */
public class MURP_Interflow_From_Personal extends Activity implements IMurpActivity {

	/**
	 * Static and so shared by every instance. init resets it to 0, and refresh case 1 treats any
	 * non-zero value the same as an empty older page.
	 */
	public static int errorCode;
	private String mcid;// 对方
	private ListView mListView;
	private ChatAdapter adapter;
	private EditText content;
	/**
	 * The oldest page now shown. It starts at 1, goes back to 1 whenever the first page arrives,
	 * and grows only when a non-empty older page comes back, so the refresh button always asks for
	 * nowpage + 1.
	 */
	private int nowpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any listener or task is set up, because the refresh button, send button,
		// init and the avatar request all use it.
		mcid = getIntent().getStringExtra("mcid");
		setContentView(R.layout.murp_interflow_from_personal_layout);
		((TextView) findViewById(R.id.murp_interflow_from_personal_title))
				.setText(getIntent().getStringExtra("cname"));
		((Button) findViewById(R.id.murp_interflow_from_personal_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 更早的记录
		((Button) findViewById(R.id.murp_interflow_from_personal_refresh))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, Object> tparam = new HashMap<String, Object>();
						tparam.put("tomcid", mcid);
						// With pages 1 and 2 shown, nowpage is 2 and this asks for page 3. nowpage
						// only advances in refresh case 1, so repeated taps before the reply ask
						// for the same page again.
						tparam.put("nowpage", nowpage + 1);
						MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SECCONTENT_VIEW_REFRESH, tparam));
					}
				});
		mListView = (ListView) findViewById(R.id.murp_interflow_view);
		adapter = new ChatAdapter(this);
		mListView.setAdapter(adapter);
		content = (EditText) findViewById(R.id.murp_interflow_from_personal_content);
		initExpression(this, (Button) findViewById(R.id.murp_interflow_from_personal_expression),
				(GridView) findViewById(R.id.murp_interflow_from_personal), content);
		((Button) findViewById(R.id.murp_interflow_from_personal_send))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String box = content.getText().toString();
						// Text that is empty or only whitespace is ignored, and the box is left as
						// typed.
						if (box.trim().equals("")) {
							return;
						}
						MURP_Click_Sum.Insert_Click("s_interflow_personal_send", MURP_Interflow_From_Personal.this);
						content.setText("");
						// The message appears at once as a pending row before the task is queued.
						// The reply, refresh case 0, either replaces the whole list or marks the
						// pending rows as failed.
						adapter.addSending(box);
						mListView.setSelection(adapter.getCount() - 1);
						HashMap<String, Object> tparam = new HashMap<String, Object>();
						tparam.put("box", box);
						tparam.put("tomcid", mcid);
						// The current time in milliseconds is used as the packet id of this send.
						tparam.put("packetID", String.valueOf(System.currentTimeMillis()));
						tparam.put("bstate", "person");
						MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SECCUSTOMSUBMIT_SEND, tparam));
					}
				});
		MURP_Main_Service.allActivity.add(this);
		init();
		// 对方头像
		HashMap<String, Object> tparam = new HashMap<String, Object>();
		// The URL is the server address saved at login plus head/<mcid>.jpg. The resulting
		// drawable arrives through refresh case 3.
		tparam.put("imageUrl", MURP_Save_Login_Data.getUip(this) + "head/" + mcid + ".jpg");
		tparam.put("filename", mcid + ".jpg");
		tparam.put("type", 0);
		MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_PERSONAL_UPDATA_AVATAR, tparam));
	}

	@Override
	public void init() {
		// init also runs on every incoming message (refresh case -1), so only the first page is
		// reloaded, and any older pages already shown are replaced along with it.
		errorCode = 0;
		HashMap<String, Object> tparam = new HashMap<String, Object>();
		tparam.put("tomcid", mcid);
		tparam.put("nowpage", 1);
		MURP_Main_Service.newTask(new MURP_Task(MURP_Task.mURPTask_SECCONTENT_VIEW, tparam));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time this page comes to the front, it stores its name in the shared
		// MURP_Task.className.
		MURP_Task.className = "MURP_Interflow_From_Personal";
	}

	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] selects the kind of result and param[1] carries its data. Codes not listed here
		// are ignored.
		switch ((Integer) param[0]) {
		case 0:
			// 第一页记录（打开、发送成功后）；发送失败时为null
			if (param[1] != null) {
				nowpage = 1;
				// setList stores the given list object itself. Local pending and failed rows
				// vanish, and nowpage falls back to 1.
				adapter.setList((List<HashMap<String, Object>>) param[1]);
				mListView.setSelection(adapter.getCount() - 1);
			} else {
				// Every row still marked as sending becomes failed, not only the newest one.
				adapter.failSending();
				Toast.makeText(this, "发送失败,请稍后再试!", 2000).show();
			}
			break;
		case 1:
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			// An empty page, or a non-zero errorCode, leaves nowpage unchanged and only shows the
			// toast.
			if (errorCode == 0 && list.size() > 0) {
				nowpage++;
				adapter.addFirst(list);
				// Older rows go in at the top, so selecting list.size() - 1 keeps the view near
				// where it was. For example, 20 rows added above 15 selects row 19, which sits
				// just above the previous first row.
				mListView.setSelection(list.size() - 1);
			} else {
				Toast.makeText(this, "没有更早的消息了", 2000).show();
			}
			break;
		case 3:
			adapter.otherAvatar = (Drawable) param[1];
			adapter.notifyDataSetChanged();
			break;
		case -1:
			// 收到新消息
			init();
			break;
		}
	}

	/**
	 * 表情：[f000]…[f017]，在输入框和聊天记录中显示为图片
	 */
	static final int[] faces = { R.drawable.f000, R.drawable.f001, R.drawable.f002, R.drawable.f003,
			R.drawable.f004, R.drawable.f005, R.drawable.f006, R.drawable.f007, R.drawable.f008,
			R.drawable.f009, R.drawable.f010, R.drawable.f011, R.drawable.f012, R.drawable.f013,
			R.drawable.f014, R.drawable.f015, R.drawable.f016, R.drawable.f017 };

	/**
	 * Finds every [f0NN] with two digits. NN from 00 to 17 indexes faces, so "[f005]" is drawn as
	 * faces[5], while codes 18 to 99 stay as plain text. The span covers the whole code, so the
	 * text keeps its characters and they are drawn as one image.
	 */
	static CharSequence expression(Context con, String text) {
		SpannableString ss = new SpannableString(text);
		Matcher m = Pattern.compile("\\[f0(\\d\\d)\\]").matcher(text);
		while (m.find()) {
			int i = Integer.parseInt(m.group(1));
			if (i < faces.length) {
				ss.setSpan(new ImageSpan(con, faces[i]), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	/**
	 * Gives the grid one cell per face, in the order of faces, so a cell's position is the same as
	 * its face index. Tapping a cell inserts that face at the cursor of content, and the button
	 * shows or hides the grid.
	 */
	static void initExpression(final Activity con, Button button, final GridView grid, final EditText content) {
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int face : faces) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", face);
			items.add(item);
		}
		grid.setAdapter(new SimpleAdapter(con, items, R.layout.team_layout_single_expression_cell,
				new String[] { "image" }, new int[] { R.id.image }));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For position 7, the format gives "[f007]", which matches the pattern in
				// expression. It is inserted already turned into an image span.
				content.getText().insert(content.getSelectionStart(),
						expression(con, String.format("[f%03d]", position)));
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				grid.setVisibility(grid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * 聊天记录：行的sendumcid为自己时显示在右边；正在发送、发送失败的行只在本页
	 */
	static class ChatAdapter extends BaseAdapter {
		private Context context;
		private List<HashMap<String, Object>> alls = new ArrayList<HashMap<String, Object>>();
		/**
		 * The user's id as text, read once when the adapter is built. Rows whose sendumcid equals
		 * it use the own-message layout.
		 */
		private String own = MURP_Main_Service.umcid.toString();
		/**
		 * Decoded once, in the constructor, from the local avatar file named by the MD5 of
		 * "<own>.jpg". It is null when nothing can be decoded, and then the layout's default image
		 * stays.
		 */
		private Bitmap ownAvatar;
		/**
		 * Package-visible so that refresh case 3 can set it. It is null until the contact's avatar
		 * arrives.
		 */
		Drawable otherAvatar;

		ChatAdapter(Context context) {
			this.context = context;
			ownAvatar = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ context.getString(R.string.AvatarPath) + Custom_MD5.getMD5(own + ".jpg"));
		}

		void setList(List<HashMap<String, Object>> list) {
			alls = list;
			notifyDataSetChanged();
		}

		void addFirst(List<HashMap<String, Object>> list) {
			// Inserts into whatever list setList last stored, so that list has to accept
			// insertion.
			alls.addAll(0, list);
			notifyDataSetChanged();
		}

		void addSending(String box) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("sendumcid", own);
			row.put("content", box);
			// A pending row has no send time yet, so an empty string is shown.
			row.put("sendtime", "");
			// "1" marks a pending row and "2" a failed one. Rows without this key are ordinary
			// messages.
			row.put("sending", "1");
			alls.add(row);
			notifyDataSetChanged();
		}

		void failSending() {
			for (HashMap<String, Object> row : alls) {
				if ("1".equals(row.get("sending"))) {
					row.put("sending", "2");
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return alls.size();
		}

		@Override
		public Object getItem(int position) {
			return alls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> row = alls.get(position);
			View v;
			// toString is called on sendumcid, sendtime and content, so every row needs all three.
			// convertView is not reused; each call inflates a new view from one of the two
			// layouts.
			if (own.equals(row.get("sendumcid").toString())) {
				v = LayoutInflater.from(context).inflate(R.layout.murp_interflow_conversation_send_own, null);
				((TextView) v.findViewById(R.id.murp_interflow_conversation_send_own_time))
						.setText(row.get("sendtime").toString());
				((TextView) v.findViewById(R.id.murp_interflow_conversation_send_own_content))
						.setText(expression(context, row.get("content").toString()));
				if (ownAvatar != null) {
					((ImageView) v.findViewById(R.id.murp_interflow_conversation_send_own_avatar))
							.setImageBitmap(ownAvatar);
				}
				View bj = v.findViewById(R.id.murp_interflow_conversation_send_own_content_layout);
				// A pending row gets the in-progress background and a visible progress bar. A
				// failed row only changes its background, and other rows keep the layout's
				// defaults.
				if ("1".equals(row.get("sending"))) {
					bj.setBackgroundResource(R.drawable.send_own_bj_ing);
					v.findViewById(R.id.murp_interflow_conversation_send_own_progressBar).setVisibility(View.VISIBLE);
				} else if ("2".equals(row.get("sending"))) {
					bj.setBackgroundResource(R.drawable.send_own_bj_failed);
				}
			} else {
				v = LayoutInflater.from(context).inflate(R.layout.murp_interflow_conversation_send_other, null);
				((TextView) v.findViewById(R.id.murp_interflow_conversation_send_other_time))
						.setText(row.get("sendtime").toString());
				((TextView) v.findViewById(R.id.murp_interflow_conversation_send_other_content))
						.setText(expression(context, row.get("content").toString()));
				if (otherAvatar != null) {
					((ImageView) v.findViewById(R.id.murp_interflow_conversation_send_other_avatar))
							.setImageDrawable(otherAvatar);
				}
			}
			return v;
		}
	}
}

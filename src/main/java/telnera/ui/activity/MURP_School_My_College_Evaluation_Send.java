/*
 * Lets a student rate one teacher on the evaluation items picked on the previous screen and submit
 * the ratings. onCreate reads the lesson and teacher fields from the Intent, inflates the teacher
 * card from a ViewStub, starts loading the teacher photo asynchronously, and builds the adapter
 * from the static myGroup of the teacher-list screen. The submit button checks that every entry in
 * the adapter's send list is chosen, then queues one submission task with the first five entries
 * and the remark. refresh closes the progress dialog and shows a success dialog or a toast.
 */
package telnera.ui.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Evaluation_Send_Adapter;
import telnera.util.custom.Custom_Bitmap;
import telnera.util.custom.Custom_String;
import telnera.util.custom.Custom_Sync_Image_Loader;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 提交评测信息
 * 
 */
public class MURP_School_My_College_Evaluation_Send extends ListActivity
		implements IMurpActivity {
	/**
	 * The dialog is created on the first submit and reused after that; refresh cancels it when a
	 * result arrives.
	 */
	public MURP_Progress_Dialog pd;// 对话框
	private MURP_School_My_College_Evaluation_Send_Adapter adapter;// is adapter
	private EditText murp_set_beizhu_content = null;
	private Custom_Sync_Image_Loader syncImageLoader;
	private String Xh;

	private String lesson_name;
	private String lesson_code;
	private String teacher_name;
	private String teacher_gh;
	private String zc;
	private String tx;

	private View Stubview;
	private ViewStub viewStub;
	private TextView maintitle;
	private Button btback;
	private Button btsubmit;

	private LinearLayout evaluation_teacher_bj;
	private ImageView evaluation_teacher_head;

	/**
	 * refresh reads this to pick the message for a finished submission: 0 is success, -1 means
	 * nothing to evaluate or outside the period, and -2 and -3 mean network trouble.
	 */
	public static int errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_evaluation_send);

		syncImageLoader = new Custom_Sync_Image_Loader();// 异步图片加载
		Intent intent = this.getIntent();

		Xh = (String) this.getIntent().getSerializableExtra("Xh");

		// These extras are read with toString, so each must be present in the launching Intent;
		// only Xh is cast and may be null.
		lesson_name = intent.getSerializableExtra("lesson_name").toString();
		lesson_code = intent.getSerializableExtra("lesson_code").toString();

		teacher_name = intent.getSerializableExtra("teacher_name").toString();
		teacher_gh = intent.getSerializableExtra("teacher_gh").toString();

		zc = intent.getSerializableExtra("zc").toString();
		tx = intent.getSerializableExtra("tx").toString();

		maintitle = (TextView) findViewById(R.id.evaluation_send_title);
		maintitle.setText(lesson_name);

		murp_set_beizhu_content = (EditText) findViewById(R.id.evaluation_send_content);
		murp_set_beizhu_content.setText("");

		viewStub = (ViewStub) this.findViewById(R.id.evaluation_send_mystub);
		// The stub is inflated here and the returned view is kept in Stubview, which the image
		// callbacks use to find the head image.
		Stubview = viewStub.inflate();

		evaluation_teacher_bj = (LinearLayout) Stubview
				.findViewById(R.id.evaluation_teacher_bj);
		evaluation_teacher_bj
				.setBackgroundResource(R.drawable.list_cell_default_head);

		TextView evaluation_teacher_name = (TextView) Stubview
				.findViewById(R.id.evaluation_teacher_name);
		TextView evaluation_teacher_title = (TextView) Stubview
				.findViewById(R.id.evaluation_teacher_title);

		evaluation_teacher_name.setText(teacher_name);
		// NullToString is applied to zc before display, while the name is shown as given.
		evaluation_teacher_title.setText(Custom_String.NullToString(zc));

		// The photo path joins tx, the staff number and ".jpg", so tx "p/" with teacher_gh "T01"
		// gives "p/T01.jpg". The result arrives in imageLoadListener.
		syncImageLoader.loadImage(0, tx + teacher_gh + ".jpg", teacher_gh,
				imageLoadListener, 2, true);

		btback = (Button) findViewById(R.id.evaluation_send_back);
		btback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btsubmit = (Button) findViewById(R.id.evaluation_send_submit);
		btsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Entries are checked in order, and the first empty one stops the loop with a
				// toast naming that item's dimension from adapter.alls. The task is built only
				// when the loop reaches the last entry with all entries filled. For example, send
				// ["A","B","","C","A"] stops at index 2 and submits nothing.
				if (adapter != null && adapter.send != null
						&& adapter.send.size() > 0) {
					for (int i = 0; i < adapter.send.size(); i++) {
						if (!adapter.send.get(i).equals("")) {
							if (i == adapter.send.size() - 1) {
								if (pd == null) {
									pd = new MURP_Progress_Dialog(
											MURP_School_My_College_Evaluation_Send.this);
								}

								pd.setMessage("正在提交，请稍后。");
								pd.show();

								HashMap<String, String> tparam = new HashMap<String, String>();
								MURP_Task task = new MURP_Task(MURP_Task.mURPTask_Evaluation_Send, tparam);

								tparam.put("lesson_code", lesson_code);
								tparam.put("teacher_gh", teacher_gh);
								tparam.put("student_xh", Xh);
								// The first five entries of send become index1_option to
								// index5_option, and the remark comes from the text box.
								tparam.put("index1_option", adapter.send.get(0)
										.toString());
								tparam.put("index2_option", adapter.send.get(1)
										.toString());
								tparam.put("index3_option", adapter.send.get(2)
										.toString());
								tparam.put("index4_option", adapter.send.get(3)
										.toString());
								tparam.put("index5_option", adapter.send.get(4)
										.toString());
								tparam.put("remark", murp_set_beizhu_content
										.getText().toString());

								MURP_Main_Service.newTask(task);
							}
						} else {
							Toast.makeText(
									MURP_School_My_College_Evaluation_Send.this,
									"您有 "
											+ adapter.alls.get(i)
													.get("dimension")
													.toString() + " 尚未选择，请仔细检查!",
									2000).show();
							break;
						}
					}
				}
			}
		});

		// 自动获取评测数据准备好,传给Adapter

		init();

		// myGroup was filled by the teacher-list screen before it started this one. If it is null,
		// no adapter is set and the submit button does nothing.
		if (MURP_School_My_College_Evaluation_Class_Teacher.myGroup != null) {

			adapter = new MURP_School_My_College_Evaluation_Send_Adapter(this,
					MURP_School_My_College_Evaluation_Class_Teacher.myGroup);
			this.setListAdapter(adapter);
		}

		MURP_Main_Service.allActivity.add(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);// 从类中移除
		this.finish();

	}

	/**
	 * Called with the loaded photo; a null drawable is only logged and leaves the card without a
	 * photo.
	 */
	Custom_Sync_Image_Loader.OnImageLoadListener imageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Integer t, Drawable drawable) {

			if (drawable == null) {
				Custom_String.saveString("教师头像", " drawable = null", "\n ");
			} else {
				try {
					if (Stubview != null) {
						evaluation_teacher_head = (ImageView) Stubview
								.findViewById(R.id.evaluation_teacher_head);
						evaluation_teacher_head.setImageDrawable(drawable);
					}
				} catch (Exception e) {
					// If setting the photo throws, the stub is looked up and inflated again, the
					// default avatar is shown, and the exception text is logged.
					viewStub = (ViewStub) MURP_School_My_College_Evaluation_Send.this
							.findViewById(R.id.evaluation_send_mystub);
					Stubview = viewStub.inflate();
					evaluation_teacher_head = (ImageView) Stubview
							.findViewById(R.id.evaluation_teacher_head);
					evaluation_teacher_head.setImageBitmap(Custom_Bitmap
							.readBitMap(
									MURP_School_My_College_Evaluation_Send.this,
									R.drawable.evaluation_default_avatar));

					Custom_String.saveString("教师头像", " imageLoadListener = ", e
							.toString() + "\n ");
				}
			}
		}

		// Called when loading fails; it keeps the card but shows the default avatar instead of the
		// photo.
		@Override
		public void onError(Integer t) {

			// The default avatar is set on the head view of the teacher card that onCreate inflated.
			if (Stubview != null) {
				evaluation_teacher_head = (ImageView) Stubview
						.findViewById(R.id.evaluation_teacher_head);
				evaluation_teacher_head.setImageBitmap(Custom_Bitmap.readBitMap(
						MURP_School_My_College_Evaluation_Send.this,
						R.drawable.evaluation_default_avatar));
			}
		}
	};

	/**
	 * There is nothing to fetch here, because the evaluation items come from myGroup, so
	 * onCreate's call to init has no work.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		if (pd != null) {
			pd.cancel();
		}

		// 1 marks a finished submission. With errorCode 0, success requires a non-empty reply
		// containing "成功".
		switch (((Integer) param[0]).intValue()) {
		case 1:
			if (errorCode == 0) {
				if (param[1] != null && !param[1].toString().equals("")
						&& param[1].toString().contains("成功")) {
					// The dialog is shown before its window content is replaced with the custom
					// layout, and tapping the image in that layout closes it.
					final AlertDialog dlg = new AlertDialog.Builder(this)
							.create();
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.murp_school_my_college_evaluation_dialog);

					ImageView ok = (ImageView) window
							.findViewById(R.id.evaluation_dialog_bj);

					ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dlg.cancel();
						}
					});
				} else {
					Toast.makeText(MURP_School_My_College_Evaluation_Send.this,
							"提交失败或已提交过，请稍后再试!", 5000).show();
				}
			} else if (errorCode == -1) {
				Toast.makeText(MURP_School_My_College_Evaluation_Send.this,
						"暂无待评测数据或不在评测期，请稍后再试!", 5000).show();
			} else if (errorCode == -2 || errorCode == -3) {
				Toast.makeText(MURP_School_My_College_Evaluation_Send.this,
						"网络不给力哦!", 5000).show();
			}
			break;
		// -100 reports a failed submission.
		case -100:
			Toast.makeText(MURP_School_My_College_Evaluation_Send.this,
					"提交失败,请稍后再试!", 2000).show();
			break;
		}
	}

}

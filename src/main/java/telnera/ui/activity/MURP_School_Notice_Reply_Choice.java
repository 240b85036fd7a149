/*
 * Shows one school notice and lets the user answer it by picking one option or several options, or
 * shows the results once it has been answered or has expired. onCreate reads the notice id from
 * the intent, shows a loading layout and calls init() to queue a fetch task. refresh() takes a
 * case code as its first argument: for loaded data, initdata copies the map into string fields and
 * initlayout builds the screen from them. A submit goes through sendResults as another task, and a
 * successful reply rebuilds the screen with the returned results. Every outcome is judged by the
 * static MURP_School_Notice.errorCode, not by anything this class sets.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.view.MURP_School_Notice_Reply_Choice_Results;
import telnera.util.custom.Custom_String;

/**
 * 通知公告-回复-投票
 * 
 */
public class MURP_School_Notice_Reply_Choice extends Activity implements IMurpActivity {
	/**
	 * Codes matched against param[0] in refresh(); refresh also handles -100 as a separate failure
	 * case.
	 */
	public static final int WHAT_DID_LOAD_DATA = 0; // 加载数据
	public static final int WHAT_DID_REFRESH = 1; // 提交回复

	/**
	 * Holds one numbered TextView per option, added only in the results-only view.
	 */
	private LinearLayout murp_school_notice_choice_text;

	private Button murp_school_notice_choice_reply_button;
	private LinearLayout murp_school_notice_choice_results;

	private TextView murp_school_notice_choice_reply_time_title;
	private TextView murp_school_notice_choice_reply_time_content;
	private TextView murp_school_notice_choice_reply_synopsis_title;
	private TextView murp_school_notice_choice_reply_synopsis_content;

	private ImageView murp_school_notice_choice_reply_synopsis_img;
	private ImageView murp_school_notice_choice_reply_time_img;

	private Button murp_connect_title_bar_back;// 返回按钮

	private TextView murp_connect_title_bar_text;// 时间

	// 如果需要动态创建就加以下变量
	private LinearLayout layout;// 列表变量

	private RelativeLayout murp_connect_title_bar;

	/**
	 * Option keys picked by the user. Single choice keeps one key, set by the radio listener.
	 * Multiple choice builds "key#key#" on each click and resets it to empty afterwards.
	 */
	private String choicecontent = "";// 选择项回复内容

	private String type;// 通知类型
	private String conid;// 内容ID
	private String content;// 正文内容
	private String sendtime;// 发送时间
	private String begintime;// 活动有效期 开始时间
	private String endtime;// 活动有效期 结束时间
	/**
	 * Parsed in initlayout: 0 builds radio buttons, 1 builds check boxes, and any other number
	 * builds no inputs.
	 */
	private String multif;// 回复状态 1多选项回复 0单选项回复
	private String answerinfo;// 选择项内容
	private String replycontent;// 已回复内容
	private String title;// 标题
	/**
	 * Parsed in initlayout, where a value of 1 forces the results-only view.
	 */
	private String expire; // 是否过期

	/**
	 * mMonth is stored as 1–12 because Calendar.MONTH counts from zero.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	/**
	 * Neither part is zero-padded, so 9:05 becomes "9:5".
	 */
	private String MURP_DATE; // 日期
	private String MURP_TIME; // 时间

	private String time;

	/**
	 * Last map received in refresh; it is cleared before the new one replaces it.
	 */
	private HashMap<String, Object> data;// 学校内容数据

	private RadioGroup group;
	private List<CheckBox> checkboxs;
	private ImageView murp_school_notice_choice_reply_title_img;
	private TextView murp_school_notice_choice_reply_title_text;

	/**
	 * Created lazily by sendResults and reused; refresh cancels it on any result.
	 */
	private ProgressDialog pd; // 提交中显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The conid read here is what init() sends, so it must be in the extras before init runs
		// below.
		Bundle b = this.getIntent().getExtras();
		conid = b.getString("conid");
		sendtime = b.getString("sendtime");
		// Registers in the shared activity list; onDestroy removes it.
		MURP_Main_Service.allActivity.add(this);
		// Loading layout shown until data arrives; initlayout swaps in the notice layout, which is
		// why it looks its views up again.
		setContentView(R.layout.murp_school_connect_title);
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		murp_connect_title_bar_text = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		final Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR); // 获取当前年份
		mMonth = calendar.get(Calendar.MONTH) + 1;// 获取当前月份
		mDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		mHour = calendar.get(Calendar.HOUR_OF_DAY);// 时
		mMinute = calendar.get(Calendar.MINUTE);// 分
		MURP_DATE = mYear + "-" + mMonth + "-" + mDay;
		MURP_TIME = mHour + ":" + mMinute;
		murp_connect_title_bar_text.setText(MURP_DATE + " " + MURP_TIME);

		murp_connect_title_bar_back = (Button) findViewById(R.id.murp_connect_title_bar_back);
		murp_connect_title_bar_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_Notice_Reply_Choice.this.finish();
			}
		});
		// Queues the fetch; the screen is built only when refresh receives WHAT_DID_LOAD_DATA.
		init();
		MURP_Click_Sum.Insert_Click("s_school_notice_reply_choice", this);
		// Queues a notice-clean update task with an empty parameter map.
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_UPDATA_NOTICE_CLEAN, tparam);
		MURP_Main_Service.newTask(task);
	}

	/**
	 * HashMap数据解析
	 * 
	 * @param data
	 *            要解析的HashMap
	 */
	public void initdata(HashMap<String, Object> data) {
		// Every key must map to a non-null value, or toString throws here. That exception comes
		// before initlayout and its catch. The values overwrite conid and sendtime taken from the
		// intent.
		conid = data.get("conid").toString();
		content = data.get("content").toString();
		type = data.get("type").toString();
		sendtime = data.get("sendtime").toString();
		begintime = data.get("begintime").toString();
		endtime = data.get("endtime").toString();
		multif = data.get("multif").toString();
		answerinfo = data.get("answerinfo").toString();
		title = data.get("title").toString();
		expire = data.get("expire").toString();
		replycontent = data.get("replycontent").toString();
	}

	/**
	 * 初始化数据布局
	 */
	public void initlayout() {
		// Any exception while building, such as a non-numeric type, expire or multif, is logged
		// with every field value through Custom_String.saveString. The screen is then left partly
		// built.
		try {
			// Replaces whatever layout is current. Each call, including the one after a successful
			// reply, starts from a fresh view tree and drops options added before.
			setContentView(R.layout.murp_school_notice_choice);

			murp_connect_title_bar_text = (TextView) findViewById(R.id.murp_school_notice_choice_reply_bar_text);
			murp_connect_title_bar_text.setText(MURP_DATE + " " + MURP_TIME);

			murp_connect_title_bar_back = (Button) findViewById(R.id.murp_school_notice_choice_reply_bar_back);
			murp_connect_title_bar_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MURP_School_Notice_Reply_Choice.this.finish();
				}
			});

			murp_school_notice_choice_reply_title_img = (ImageView) findViewById(R.id.murp_school_notice_choice_reply_title_img);

			// 1.通知2.调查3.活动4.讲座5.作业6.考试
			switch (Integer.parseInt(type)) {
			case 1:
				murp_school_notice_choice_reply_title_img.setBackgroundResource(R.drawable.notify_item);
				time = "发送：" + sendtime;
				break;
			case 2:
				murp_school_notice_choice_reply_title_img.setBackgroundResource(R.drawable.survey_item);
				// Gives three lines: the send time, the start time, and " 至 " plus the end time.
				time = "发送：" + sendtime + "\n有效期：" + begintime + "\n 至 " + endtime;
				break;
			case 3:
				murp_school_notice_choice_reply_title_img.setBackgroundResource(R.drawable.vote_item);
				time = "发送：" + sendtime + "\n有效期：" + begintime + "\n 至 " + endtime;
				break;
			case 4:
				murp_school_notice_choice_reply_title_img.setBackgroundResource(R.drawable.lecture_item);
				time = "发送：" + sendtime + "\n开始：" + begintime;
				break;
			case 5:
				murp_school_notice_choice_reply_title_img.setBackgroundResource(R.drawable.today_item_exercise);
				time = "发送：" + sendtime;
				break;
			default:
				murp_school_notice_choice_reply_title_img.setBackgroundResource(R.drawable.today_item_course);
				time = "发送：" + sendtime;
				break;
			}

			murp_school_notice_choice_reply_title_text = (TextView) findViewById(R.id.murp_school_notice_choice_reply_title_text);
			murp_school_notice_choice_reply_title_text.setText(title);

			murp_school_notice_choice_reply_time_img = (ImageView) findViewById(R.id.murp_school_notice_choice_reply_time_img);
			murp_school_notice_choice_reply_time_img.setBackgroundResource(R.drawable.detailed_plan);

			murp_school_notice_choice_reply_time_title = (TextView) findViewById(R.id.murp_school_notice_choice_reply_time_title);
			murp_school_notice_choice_reply_time_title.setText("时间");

			murp_school_notice_choice_reply_time_content = (TextView) findViewById(R.id.murp_school_notice_choice_reply_time_content);
			murp_school_notice_choice_reply_time_content.setText(time);

			murp_school_notice_choice_reply_synopsis_img = (ImageView) findViewById(R.id.murp_school_notice_choice_reply_synopsis_img);
			murp_school_notice_choice_reply_synopsis_img.setBackgroundResource(R.drawable.notice_reply_synopsis);

			murp_school_notice_choice_reply_synopsis_title = (TextView) findViewById(R.id.murp_school_notice_choice_reply_synopsis_title);
			murp_school_notice_choice_reply_synopsis_title.setText("内容");

			murp_school_notice_choice_reply_synopsis_content = (TextView) findViewById(R.id.murp_school_notice_choice_reply_synopsis_content);
			murp_school_notice_choice_reply_synopsis_content.setText(content);
			// 已回复或已过期时只显示结果
			if (!replycontent.equals("") || Integer.parseInt(expire) == 1) {
				murp_school_notice_choice_results = (LinearLayout) findViewById(R.id.murp_school_notice_choice_results);

				// Sized to three fifths of the screen width, dividing first. For example, 721 px
				// gives 721/5 = 144, times 3 = 432 px, by 200 px high.
				MURP_School_Notice_Reply_Choice_Results results = new MURP_School_Notice_Reply_Choice_Results(this,
						Custom_String.splitsString(replycontent), MURP_Task.screenWidth / 5 * 3, 200);
				murp_school_notice_choice_results.addView(results, MURP_Task.screenWidth / 5 * 3, 200);

				murp_school_notice_choice_text = (LinearLayout) findViewById(R.id.murp_school_notice_choice_text);

				// Each row holds the key sent to the server in column 0 and the display text in
				// column 1.
				String[][] con = Custom_String.splitsString(answerinfo);
				for (int i = 0; i < con.length; i++) {
					TextView t = new TextView(this);
					t.setTextSize(14);

					// 下标加1
					t.setText((i + 1) + "：" + con[i][1]);
					murp_school_notice_choice_text.addView(t);
				}

				murp_school_notice_choice_reply_button = (Button) findViewById(R.id.murp_school_notice_choice_reply_button);
				murp_school_notice_choice_reply_button.setVisibility(View.GONE);

				return;
			}

			// Container that receives the radio group or the check boxes.
			layout = (LinearLayout) findViewById(R.id.murp_school_notice_choice);
			// 解析内容数据
			final String[][] answerinfocontent = Custom_String.splitsString(answerinfo);
			// 数据为空直接结束
			if (answerinfocontent == null) {

			} else {
				if (Integer.parseInt(multif) == 0) {
					group = new RadioGroup(this);
					for (int i = 0; i < answerinfocontent.length; i++) {
						RadioButton radio = new RadioButton(this);
						radio.setText(answerinfocontent[i][1]);
						radio.setTextColor(Color.BLACK);
						// The radio id is the row index, so checkedId indexes answerinfocontent
						// directly. Picking the third option gives id 2 and key
						// answerinfocontent[2][0].
						radio.setId(i);
						group.addView(radio);
					}
					layout.addView(group);
					group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							// Overwritten on each change, so only the latest selection is kept.
							choicecontent = answerinfocontent[checkedId][0];
						}
					});

					murp_school_notice_choice_reply_button = (Button) findViewById(R.id.murp_school_notice_choice_reply_button);
					murp_school_notice_choice_reply_button.setBackgroundResource(R.drawable.school_notice_all_reply_n);
					murp_school_notice_choice_reply_button.setText("回复");
					murp_school_notice_choice_reply_button.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Empty means no option has been chosen yet.
							if (choicecontent.equals("")) {
								Toast.makeText(MURP_School_Notice_Reply_Choice.this, "请选择回复内容", 5000).show();
							} else {
								try {
									DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									// endtime is taken to lack seconds, so ":00" is appended to
									// fit the pattern; "12:30" becomes "12:30:00". A
									// ParseException is only printed, so nothing is sent and no
									// message shows.
									Date date = df.parse(endtime + ":00");// 转换为时间类型
									Date currentTime = new Date(System.currentTimeMillis());
									// Sends only while the end time is still after now; begintime
									// is not checked. At or past the end, the expiry toast shows
									// instead.
									if (date.after(currentTime)) {
										sendResults(conid, choicecontent);
									} else {
										Toast.makeText(MURP_School_Notice_Reply_Choice.this, "很抱歉,已经超出有效期限", 5000)
												.show();
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}
					});
				} else {
					// Multiple-choice path, built only when multif is exactly 1.
					if (Integer.parseInt(multif) == 1) {
						checkboxs = new ArrayList<CheckBox>();
						for (int i = 0; i < answerinfocontent.length; i++) {
							CheckBox box = new CheckBox(this);
							box.setText(answerinfocontent[i][1]);
							box.setTextColor(Color.BLACK);
							box.setId(i);
							// The list keeps boxes in row order, so position l in checkboxs
							// matches row l of answerinfocontent in the click handler.
							checkboxs.add(box);
						}

						for (int l = 0; l < checkboxs.size(); l++) {
							CheckBox box = checkboxs.get(l);
							layout.addView(box);
						}
						murp_school_notice_choice_reply_button = (Button) findViewById(R.id.murp_school_notice_choice_reply_button);
						murp_school_notice_choice_reply_button.setBackgroundResource(R.drawable.school_notice_all_reply_n);
						murp_school_notice_choice_reply_button.setText("回复");
						murp_school_notice_choice_reply_button.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Joins the keys of checked boxes in row order, each followed by
								// "#". Checking rows 0 and 2 with keys a and c gives "a#c#".
								for (int l = 0; l < checkboxs.size(); l++) {
									CheckBox box = checkboxs.get(l);
									if (box.isChecked()) {
										choicecontent += answerinfocontent[l][0];
										choicecontent += "#";
									}
								}
								if (choicecontent.equals("")) {
									Toast.makeText(MURP_School_Notice_Reply_Choice.this, "请选择回复内容", 5000).show();
								} else {
									try {
										DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date date = df.parse(endtime + ":00");// 转换为时间类型
										Date currentTime = new Date(System.currentTimeMillis());
										if (date.after(currentTime)) {
											sendResults(conid, choicecontent);
										} else {
											Toast.makeText(MURP_School_Notice_Reply_Choice.this, "很抱歉,已经超出有效期限", 5000)
													.show();
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
								// Reset after every click, whatever the outcome, so the next click
								// rebuilds from the current boxes instead of appending.
								choicecontent = "";
							}
						});
					}
				}
			}
		} catch (Exception e) {
			// Log entry under this method's name, holding every parsed field plus the exception
			// text.
			Custom_String.saveString("MURP_School_Notice_Reply_Choice.initlayout", "conid:" + conid + " content:"
					+ content + " type:" + type + " sendtime:" + sendtime + " begintime:" + begintime + " endtime:"
					+ endtime + " multif:" + multif + " answerinfo:" + answerinfo + " title:" + title + " expire:"
					+ expire + " replycontent:" + replycontent + " time:" + time, e.toString());
		}

	}

	/**
	 * 初始化界面数据
	 */
	@Override
	public void init() {
		// Only conid is sent. The retry buttons in refresh also call this method to request the
		// data again.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("conid", conid);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_NOTICE_REPLY_CHOICE, param);
		MURP_Main_Service.newTask(task);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added in onCreate.
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void refresh(Object... param) {
		// Any result closes the submit dialog first.
		if (pd != null) {
			pd.cancel();
		}
		// param[0] must be an Integer code; param[1] carries the map for a load or the reply
		// content for a submit.
		int index = (Integer) param[0];
		switch (index) {

		case -100:
			// A null title image means initlayout has not built the notice yet. In that case the
			// failure swaps in the retry layout; otherwise the notice stays and only a toast
			// shows. The toast below shows in both cases.
			if (murp_school_notice_choice_reply_title_img == null) {
				setContentView(R.layout.murp_school_connect_title);
				// 取消进度显示
				ProgressBar t = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				t.setVisibility(View.GONE);

				// 展示刷新按钮
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
				rl.setVisibility(View.VISIBLE);

				TextView tt = (TextView) findViewById(R.id.murp_connect_title_content_text);
				tt.setText("获取数据失败");
				Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
				b.setVisibility(View.VISIBLE);
				// Retry queues the fetch again and switches the progress bar back on, with the
				// button hidden.
				b.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						init();
						ProgressBar t = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						t.setVisibility(View.VISIBLE);

						Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.GONE);

						TextView tt = (TextView) findViewById(R.id.murp_connect_title_content_text);
						tt.setText("正在获取数据");

					}
				});

				Button back = (Button) findViewById(R.id.murp_connect_title_bar_back);
				back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MURP_School_Notice_Reply_Choice.this.finish();
					}
				});
			} else {
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			Toast.makeText(this, "获取数据失败,请稍后再试", 2000).show();
			break;
		case WHAT_DID_LOAD_DATA:
			// Static code shared with MURP_School_Notice; 0 means the last task succeeded.
			if (MURP_School_Notice.errorCode == 0) {
				if (data != null) {
					// Empties the previous map object before the field points to the new one.
					data.clear();
				}
				data = (HashMap<String, Object>) param[1];
				// A null or empty map shows only a toast and leaves the current screen as it is.
				if (data != null && data.size() > 0) {
					initdata(data);
					initlayout();
				} else {
					Toast.makeText(this, "暂无信息数据!", 5000).show();
				}
			} else {
				if (murp_school_notice_choice_reply_title_img == null) {
					setContentView(R.layout.murp_school_connect_title);
					// 取消进度显示
					ProgressBar t = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					t.setVisibility(View.GONE);

					// 展示刷新按钮
					RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
					rl.setVisibility(View.VISIBLE);

					TextView tt = (TextView) findViewById(R.id.murp_connect_title_content_text);
					// Only -1, -2 and -3 set a message; any other nonzero code keeps the layout's
					// own text.
					if (MURP_School_Notice.errorCode == -1) { // 只有相关数据 而没有 需要显示的内容
						tt.setText("暂无相关数据");
					}
					if (MURP_School_Notice.errorCode == -2) { // 处理相关数据返回异常
						tt.setText("获取数据失败");
					}
					if (MURP_School_Notice.errorCode == -3) { // 提交给服务器的数据返回超时不响应
						tt.setText("您的网络不给力哦");
					}
					Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							init();
							ProgressBar t = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
							t.setVisibility(View.VISIBLE);

							Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
							b.setVisibility(View.GONE);

							TextView tt = (TextView) findViewById(R.id.murp_connect_title_content_text);
							tt.setText("正在获取数据");
						}
					});

					Button back = (Button) findViewById(R.id.murp_connect_title_bar_back);
					back.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MURP_School_Notice_Reply_Choice.this.finish();
						}
					});
				} else {
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}
			}
			break;
		case WHAT_DID_REFRESH:
			if (MURP_School_Notice.errorCode == 0) {
				// Stores the returned results. A non-empty value makes initlayout take the
				// results-only branch.
				replycontent = param[1].toString();
				initlayout();
				Toast.makeText(this, "回复成功!", 5000).show();
			} else if (MURP_School_Notice.errorCode == -1) {
				Toast.makeText(this, "回复失败,请稍后再试.", 5000).show();
			} else if (MURP_School_Notice.errorCode == -2) {
				Toast.makeText(this, "数据处理失败,请稍后再试.", 5000).show();
			}
			break;
		}

	}

	/**
	 * Sends the field conid together with the given choice string.
	 */
	private void sendResults(String id, String choicecontent) {
		// One dialog per activity, reused across submits.
		if (pd == null) {
			pd = new ProgressDialog(this);
		}
		MURP_Click_Sum.Insert_Click("s_school_notice_reply_choice_send", this);
		pd.setMessage("正在提交结果");
		// Stays up until refresh cancels it.
		pd.show();

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("conid", conid);
		param.put("value", choicecontent);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_NOTICE_SEND_RESULTS, param);
		MURP_Main_Service.newTask(task);
	}

}

/*
 * Shows one school notice in detail and lets the user mark it as read or open the teaching
 * evaluation screen. onCreate takes conid and sendtime from the intent, shows a loading title
 * layout stamped with the current time, and queues a fetch task through init. Results come back
 * through refresh as an integer index plus a payload: -100 for a failed access, 0 for fetched
 * notice data and 1 for the outcome of a reply. For index 0 the map is copied into the String
 * fields by initdata, then initlayout builds the detail view from those fields. The reply button
 * goes through sendResults, whose progress dialog is cancelled at the start of the next refresh;
 * success and failure for indexes 0 and 1 are read from the static MURP_School_Notice.errorCode,
 * not from the payload.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_String;

/**
 * Registers itself in MURP_Main_Service.allActivity for its whole life, from onCreate until
 * onDestroy removes it.
 */
public class MURP_School_Notice_Reply_All extends Activity implements IMurpActivity{
	//接收参数
	private String conid;
	private String sendtime;
	//get数据
	private String content;
	/**
	 * Parsed as an integer in initlayout: 1 notice, 2 survey, 3 vote, 4 lecture, 5 activity, any
	 * other number a default icon.
	 */
	private String type;
	private String begintime;
	/**
	 * Must be empty or in "yyyy-MM-dd HH:mm" form, because the reply click handler appends ":00"
	 * before parsing it with seconds.
	 */
	private String endtime;
	private String classroom;
	private String source;
	private String host;
	/**
	 * Parsed as an integer; only the value 3 keeps the read button visible.
	 */
	private String multif;
	private String answerinfo;
	private String title;
	/**
	 * An empty string means no reply has been sent yet; a non-empty value gives the button its
	 * replied style with no click handler.
	 */
	private String replycontent;
	//进度条等待提示框
	private ProgressDialog pd;
	private RelativeLayout murp_connect_title_bar;
	private TextView murp_connect_title_bar_text; //当日日期
    private Button murp_connect_title_bar_back; //返回键
    private ImageView murp_school_notice_all_reply_title_img;
	/**
	 * Holds the last map received by refresh case 0; it is cleared before a new one replaces it.
	 */
	private HashMap<String,Object> data;
	
	/**
	 * Built once in onCreate and reused when initlayout swaps layouts, so the bar keeps the time
	 * the screen was opened.
	 */
	private String MURP_DATE;
	private String MURP_TIME;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    
    private RelativeLayout murp_school_notice_all_reply_place_layout;
    private ImageView murp_school_notice_all_reply_place_img;
    private TextView murp_school_notice_all_reply_place_title;
    private TextView murp_school_notice_all_reply_place_content;
    private TextView murp_school_notice_all_reply_title_text;
    private RelativeLayout murp_school_notice_all_reply_conduct_layout;
    private ImageView murp_school_notice_all_reply_conduct_img;
    private TextView murp_school_notice_all_reply_conduct_content; 
    private TextView murp_school_notice_all_reply_conduct_title;
    //时间图标,时间内容
    private ImageView murp_school_notice_all_reply_time_img;
    private TextView murp_school_notice_all_reply_time_content;   
    private TextView murp_school_notice_all_reply_time_title; 
    //摘要图标，摘要内容
    private ImageView murp_school_notice_all_reply_synopsis_img;
    private TextView murp_school_notice_all_reply_synopsis_content;
    private TextView murp_school_notice_all_reply_synopsis_title;
    //回复按钮
    private Button murp_school_notice_all_reply_button;
    /**
     * Built per notice type in initlayout and shown in the time row; it is also written to the
     * error log.
     */
    private String time;
    private String reply;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取上页面传过来的参数
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras() is read without a null check.
		conid = b.getString("conid");
		sendtime = b.getString("sendtime");		
		
		// Kept in the shared list until onDestroy removes it.
		MURP_Main_Service.allActivity.add(this);
		// The loading layout stays on screen until initlayout replaces it, or until refresh
		// replaces it with an error view.
		setContentView(R.layout.murp_school_connect_title);
		murp_connect_title_bar = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		murp_connect_title_bar_text = (TextView)findViewById(R.id.murp_connect_title_bar_text);
		Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to show the calendar month.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        // No zero padding is applied, so at 9:05 the bar reads "9:5".
        MURP_DATE = new StringBuilder().append(mYear).append("-")
        .append(mMonth).append("-").append(mDay).toString();
        MURP_TIME = new StringBuilder().append(mHour).append(":")
        .append(mMinute).toString();
        murp_connect_title_bar_text.setText(MURP_DATE+" "+MURP_TIME);
        murp_connect_title_bar_back = (Button)findViewById(R.id.murp_connect_title_bar_back);
        murp_connect_title_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
        
		//访问网络
		init();
		// Records a click count for this screen before the notice tasks are queued.
		MURP_Click_Sum.Insert_Click("s_school_notice_reply_all", MURP_School_Notice_Reply_All.this);
		HashMap<String,Integer> tparam = new HashMap<String, Integer>();
		// Queued right after the fetch task from init, with an empty parameter map.
		MURP_Task Task = new MURP_Task(MURP_Task.mURPTask_UPDATA_NOTICE_CLEAN, tparam);
		MURP_Main_Service.newTask(Task);
	}
	/**
	 * Copies the fetched map into the fields read by initlayout and the click handlers. Every key
	 * must be present and non-null: a missing key gives null, whose toString() throws outside any
	 * try block.
	 */
	public void initdata(HashMap<String,Object> data)
	{
		this.conid = data.get("conid").toString();
		this.content = data.get("content").toString();
		this.type = data.get("type").toString();
		this.sendtime = data.get("sendtime").toString();
		this.begintime = data.get("begintime").toString();
		this.endtime = data.get("endtime").toString();
		this.classroom = data.get("classroom").toString();
		this.source = data.get("source").toString();
		this.host = data.get("host").toString();
		this.multif = data.get("multif").toString();
		this.answerinfo = data.get("answerinfo").toString();
		this.title = data.get("title").toString();
		this.replycontent = data.get("replycontent").toString();
	}
	/**
	 * Replaces the whole content view with the detail layout and fills it from the fields. refresh
	 * runs it again after a successful reply, so each run inflates fresh views and drops earlier
	 * listeners. Any exception is caught and logged, for example a NumberFormatException from a
	 * non-numeric type or multif, and the screen is left as far as it got.
	 */
	private void initlayout()
	{
		try{
		setContentView(R.layout.murp_school_notice_read);
		
		// These fields are pointed again at views in the new layout, because the earlier
		// references belonged to the replaced loading layout.
		murp_connect_title_bar_text = (TextView)findViewById(R.id.murp_school_notice_all_reply_bar_text);
        murp_connect_title_bar_text.setText(MURP_DATE+" "+MURP_TIME);
        murp_connect_title_bar_back = (Button)findViewById(R.id.murp_school_notice_all_reply_bar_back);
        murp_connect_title_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
        murp_school_notice_all_reply_title_img = (ImageView) findViewById(R.id.murp_school_notice_all_reply_title_img);
        // For example, type "2" sets the survey icon and a time text of the send time plus a
        // validity range from begintime to endtime on separate lines.
        switch(Integer.parseInt(type))
		{
		case 1:
			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.notify_item);
			time = "发送：" + sendtime;
			break;//通知
		case 2:
			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.survey_item);
			time = "发送：" + sendtime + "\n有效期：" + begintime + "\n 至 " +endtime;
			break;//问卷
		case 3:
			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.vote_item);
			time = "发送：" + sendtime + "\n有效期：" + begintime + "\n 至 " + endtime;
			break;//投票
		case 4:
			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.lecture_item);
			time = "发送：" + sendtime + "\n开始：" + begintime;
			break;//讲座
		case 5:
			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.today_item_exercise);
			time = "发送：" + sendtime;
			break;//活动
		default:
			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.today_item_course);
			time = "发送：" + sendtime;
			break;
		}
        murp_school_notice_all_reply_place_layout = (RelativeLayout) findViewById(R.id.murp_school_notice_all_reply_place_layout);    
        
        murp_school_notice_all_reply_place_img = (ImageView) findViewById(R.id.murp_school_notice_all_reply_place_img);
        murp_school_notice_all_reply_place_img.setBackgroundResource(R.drawable.notice_reply_place);
        
        murp_school_notice_all_reply_place_title = (TextView) findViewById(R.id.murp_school_notice_all_reply_place_title);
        murp_school_notice_all_reply_place_title.setText("地点");
        
        murp_school_notice_all_reply_place_content = (TextView) findViewById(R.id.murp_school_notice_all_reply_place_content);
        murp_school_notice_all_reply_place_content.setText(classroom);     
        
        murp_school_notice_all_reply_title_text = (TextView) findViewById(R.id.murp_school_notice_all_reply_title_text);
        murp_school_notice_all_reply_title_text.setText(title);
        
        murp_school_notice_all_reply_conduct_layout = (RelativeLayout) findViewById(R.id.murp_school_notice_all_reply_conduct_layout);
        
        murp_school_notice_all_reply_conduct_img = (ImageView) findViewById(R.id.murp_school_notice_all_reply_conduct_img);
       
        murp_school_notice_all_reply_conduct_content = (TextView) findViewById(R.id.murp_school_notice_all_reply_conduct_content);
        
        murp_school_notice_all_reply_conduct_title = (TextView) findViewById(R.id.murp_school_notice_all_reply_conduct_title);
        // Types 4 and 5 show both the host row and the place row, with the labels "主讲" or "举办".
        // Type 1 shows the source and hides the place row. Any other type, such as 3, hides both
        // rows.
        if(Integer.parseInt(type) == 4)
        {
        	murp_school_notice_all_reply_conduct_title.setText("主讲");
        	murp_school_notice_all_reply_conduct_img.setBackgroundResource(R.drawable.notice_reply_speaker);
        	murp_school_notice_all_reply_conduct_content.setText(host);
        	murp_school_notice_all_reply_conduct_layout.setVisibility(View.VISIBLE);
        	murp_school_notice_all_reply_place_layout.setVisibility(View.VISIBLE);
        }
        else if(Integer.parseInt(type) == 5)
        {
        	murp_school_notice_all_reply_conduct_title.setText("举办");
        	murp_school_notice_all_reply_conduct_img.setBackgroundResource(R.drawable.notice_reply_speaker);
        	murp_school_notice_all_reply_conduct_content.setText(host);
        	murp_school_notice_all_reply_conduct_layout.setVisibility(View.VISIBLE);
        	murp_school_notice_all_reply_place_layout.setVisibility(View.VISIBLE);
        }
        else if(Integer.parseInt(type) == 1)
        {
        	murp_school_notice_all_reply_conduct_title.setText("来源");
        	murp_school_notice_all_reply_conduct_img.setBackgroundResource(R.drawable.notice_reply_source);
        	murp_school_notice_all_reply_conduct_content.setText(source);
        	murp_school_notice_all_reply_conduct_layout.setVisibility(View.VISIBLE);
        	murp_school_notice_all_reply_place_layout.setVisibility(View.GONE);
        }
        else
        {
        	murp_school_notice_all_reply_conduct_layout.setVisibility(View.GONE);
        	murp_school_notice_all_reply_place_layout.setVisibility(View.GONE);
        }
        murp_school_notice_all_reply_time_img = (ImageView) findViewById(R.id.murp_school_notice_all_reply_time_img);
        murp_school_notice_all_reply_time_img.setBackgroundResource(R.drawable.detailed_plan);
        murp_school_notice_all_reply_time_title = (TextView) findViewById(R.id.murp_school_notice_all_reply_time_title);
        murp_school_notice_all_reply_time_title.setText("时间");
        murp_school_notice_all_reply_time_content = (TextView) findViewById(R.id.murp_school_notice_all_reply_time_content);
        murp_school_notice_all_reply_time_content.setText(time);
        
        murp_school_notice_all_reply_synopsis_img = (ImageView) findViewById(R.id.murp_school_notice_all_reply_synopsis_img);
        murp_school_notice_all_reply_synopsis_img.setBackgroundResource(R.drawable.notice_reply_synopsis);
        murp_school_notice_all_reply_synopsis_title = (TextView) findViewById(R.id.murp_school_notice_all_reply_synopsis_title);
        murp_school_notice_all_reply_synopsis_title.setText("内容");
        murp_school_notice_all_reply_synopsis_content = (TextView) findViewById(R.id.murp_school_notice_all_reply_synopsis_content); 
        murp_school_notice_all_reply_synopsis_content.setText(content);
        murp_school_notice_all_reply_button = (Button) findViewById(R.id.murp_school_notice_all_reply_button);
        // A title containing "测评" always gets the evaluation button, whatever multif or
        // replycontent hold.
        if(title.contains("测评"))
        {
        	reply = "马上去评测";
            murp_school_notice_all_reply_button.setText(reply);
            murp_school_notice_all_reply_button.setBackgroundResource(R.drawable.school_notice_all_reply_n);
        	murp_school_notice_all_reply_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MURP_Click_Sum.Insert_Click("s_school_evaluation", MURP_School_Notice_Reply_All.this);
					Intent intent = new Intent(MURP_School_Notice_Reply_All.this,MURP_School_My_College_Evaluation.class);
					intent.putExtra("title", "教学测评");
					startActivity(intent);
				}
			});
        }
        else
        {
        	reply = "我已阅读此条通知";
        	murp_school_notice_all_reply_button.setText(reply);
        	// Any multif other than 3 hides the button entirely, so such notices cannot be replied
        	// to from here.
        	if(Integer.parseInt(multif) == 3)
        	{
        		// Already replied: only the selected background is set, so clicking does nothing.
        		if(!replycontent.equals(""))
        	        murp_school_notice_all_reply_button.setBackgroundResource(R.drawable.school_notice_all_reply_s);
        		else
        		{
        			murp_school_notice_all_reply_button.setBackgroundResource(R.drawable.school_notice_all_reply_n);
        			murp_school_notice_all_reply_button.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// An empty endtime means there is no deadline, and the reply is sent
							// at once.
							if(!endtime.equals(""))
							{
								try {
									DateFormat   df   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
									// For example, an endtime ending in "18:30" parses as
									// 18:30:00; the reply is sent only if that moment is still
									// after the current time, otherwise the expiry toast shows.
									Date   end   =   df.parse(endtime+":00");
									Date   now   =  new Date(System.currentTimeMillis());
									if(end.after(now))
									{
										sendResults(conid, answerinfo);
									}
									else
									{	
										Toast.makeText(MURP_School_Notice_Reply_All.this, "很抱歉,已经超出有效期限", 5000).show();
									}
								} catch (ParseException e) {					
									// A parse failure only prints the stack trace: nothing is sent
									// and the user sees no message.
									e.printStackTrace();
								}
							}
							else
							{
								sendResults(conid, answerinfo);
								}
							
						}
					});
        		}
        	}
        	else
        		murp_school_notice_all_reply_button.setVisibility(View.GONE);
        }
		}
		catch(Exception e){
			 // Collects every field into one string so the logged record shows which value the
			 // layout failed on.
			 String apiurl="conid:"+conid+" content:"+content+" type:"+type+" sendtime:"+sendtime+" begintime:"+begintime+" endtime:"+endtime+" classroom:"+classroom+" source:"+source+" host:"+host+" multif:"+multif+" answerinfo:"+answerinfo+" title:"+title+" replycontent:"+replycontent+" time:"+time;
			 Custom_String.saveString("MURP_School_Notice_Reply_All.initlayout",apiurl ,e.toString()); 
			 }
	}
	/**
	 * Queues the fetch task for the current conid. onCreate calls it, and so do both retry buttons
	 * in refresh; the answer returns through refresh index 0 or -100.
	 */
	public void init() {
        HashMap<String,String> param = new HashMap<String, String>();
        param.put("conid", conid);
        MURP_Task Task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_NOTICE_REPLY_ALL, param);
		MURP_Main_Service.newTask(Task);
    }
	/**
	 * Removes the activity from the shared list registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}
	/**
	 * param[0] must be an Integer index; for indexes 0 and 1, param[1] carries the payload.
	 */
	public void refresh(Object... param) {
		if(pd!=null)pd.cancel();
		int index = (Integer) param[0];
		switch(index)
		{
		//访问异常
		case -100:
			//是否进入布局
			if(murp_school_notice_all_reply_title_img == null)
			{
				//置视图
				setContentView(R.layout.murp_school_connect_title);
				((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).
				setVisibility(View.GONE);
				RelativeLayout rl = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
				rl.setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.murp_connect_title_content_text)).
				setText("获取数据失败");
				Button b = (Button)findViewById(R.id.murp_connect_title_content_refresh);
				b.setVisibility(View.VISIBLE);
				// Retry queues the fetch again and returns the view to its loading state until the
				// next refresh.
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//更新数据
						init();
						((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).
						setVisibility(View.VISIBLE);
						((Button)findViewById(R.id.murp_connect_title_content_refresh)).
						setVisibility(View.GONE);
						((TextView)findViewById(R.id.murp_connect_title_content_text)).
						setText("正在获取数据");
					}
				});
				Button back = (Button)findViewById(R.id.murp_connect_title_bar_back);
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			else
			{
				Toast.makeText(this, "网络不给力哦!", 5000).show();
			}
			Toast.makeText(this, "获取数据失败,请稍后再试", 2000).show();
			break;
		 case 0:		
			 if(MURP_School_Notice.errorCode == 0)
			 {
				 if(data!=null)
					 data.clear();
				 // Unchecked cast: for index 0, param[1] must be a HashMap<String,Object> or null.
				 data = ((HashMap<String,Object>)param[1]);
				 // A null or empty map only shows a toast and leaves the current layout as it is.
				 if(data!= null && data.size()>0)
				 {
					 //有数据
					 initdata(data);
					 initlayout();
				 }
				 //无数据
				 else
				 {
					 Toast.makeText(this, "暂无信息数据!", 5000).show();
				 }
			 }
			 //异常
			 else{
			 	if(murp_school_notice_all_reply_title_img==null)
			 	{
			 		//置视图
			 		setContentView(R.layout.murp_school_connect_title);
					((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).
					setVisibility(View.GONE);
					RelativeLayout rl = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
					rl.setVisibility(View.VISIBLE);
					TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);
			 		// Only -1, -2 and -3 set a message; any other non-zero code keeps the layout's
			 		// default text.
			 		if(MURP_School_Notice.errorCode == -1)
						 t.setText("暂无相关数据");
			 		if(MURP_School_Notice.errorCode == -2)
						 t.setText("获取数据失败");
			 		if(MURP_School_Notice.errorCode == -3)
						 t.setText("您的网络不给力哦");
			 		Button b = (Button)findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//更新数据
							init();
							((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).
							setVisibility(View.VISIBLE);
							((Button)findViewById(R.id.murp_connect_title_content_refresh)).
							setVisibility(View.GONE);
							((TextView)findViewById(R.id.murp_connect_title_content_text)).
							setText("正在获取数据");
						}
					});
					Button back = (Button)findViewById(R.id.murp_connect_title_bar_back);
					back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			 	}
			 	else
				 {
					 Toast.makeText(this, "网络不给力哦!", 5000).show();
				 }
				 
			 }
			 break;
		 case 1:
			 if(MURP_School_Notice.errorCode == 0)
			 {
				 // The payload becomes replycontent. initlayout then rebuilds the view, so a
				 // non-empty payload turns the button into its replied style with no handler.
				 replycontent = param[1].toString();
				 initlayout();
				 Toast.makeText(this, "回复成功!", 5000).show();
			 }
			 else if(MURP_School_Notice.errorCode == -1)
				 Toast.makeText(this, "回复失败,请稍后再试.", 5000).show();
			 else if(MURP_School_Notice.errorCode == -2)
				 Toast.makeText(this, "数据处理失败,请稍后再试.", 5000).show();
			 break;
		 default:
			 break;
		}
	}
	/**
	 * Sends the conid field, not the id argument, together with choicecontent under the key
	 * "value". The dialog stays up until refresh cancels it.
	 */
	private void sendResults(String id, String choicecontent) {  
		if(pd == null){
			pd = new ProgressDialog(this);
        }
		MURP_Click_Sum.Insert_Click("s_school_notice_reply_all_send", MURP_School_Notice_Reply_All.this);
        pd.setMessage("正在提交结果");
        pd.show();
        HashMap<String,String> param = new HashMap<String, String>();
        param.put("conid", conid);
        param.put("value", choicecontent);
        MURP_Task Task = new MURP_Task(MURP_Task.mURPTask_SCHOOL_NOTICE_SEND_NOTIFY, param);
		MURP_Main_Service.newTask(Task);
    }
}

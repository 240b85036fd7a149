/*
 * Shows a paged list of entries loaded by background tasks that are queued on MURP_Main_Service,
 * and lets the user pick entries and submit them. init, onRefresh and onMore each queue a task
 * carrying the page number. Results come back through refresh(Object...), where param[0] picks the
 * case and the static errorCode gives the outcome. The activity starts on a loading layout and
 * swaps in the pull-down list layout on the first successful load, or shows a message with a retry
 * button on failure. Tapping a row toggles its selection; submit joins the chosen rows, checks an
 * ID number typed into a dialog, and then queues a submit task whose result is shown in an alert.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_BM_Adapter;
import telnera.ui.adapter.MURP_School_My_College_BM_Adapter.ViewHolder;
import telnera.ui.view.MURP_School_My_College_BM_Pull;
import telnera.ui.view.MURP_School_My_College_BM_Pull.OnPullDownListener;
import telnera.util.custom.MURP_Model_BM;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_BM_List extends Activity implements
		IMurpActivity, OnPullDownListener,OnItemClickListener  {

	/**
	 * Page number sent with each list task: set to 1 by init and onRefresh, raised by onMore, and
	 * lowered again when a page-2 style load fails.
	 */
	private int nowpage = 1 ;
	/**
	 * Never assigned in this class; refresh reads it as the outcome of the latest result, treating
	 * 0 as success and -1, -2 and -3 as separate failures.
	 */
	public static int errorCode ;
	/**
	 * Created lazily when a submission is confirmed; every refresh call cancels it first, so any
	 * result closes it.
	 */
	private MURP_Progress_Dialog pd ;
	/**
	 * Stays null until the first successful case 0 in refresh, and refresh uses that nullness to
	 * tell whether the list layout is on screen.
	 */
	private MURP_School_My_College_BM_Pull collegeBMPull;
	private MURP_School_My_College_BM_Adapter adapter;
	private ListView mListView;
	private Button btback ;
	private Button btsend ;
	private RelativeLayout murp_connect_title_bar ;
	
	private TextView maintitle ;
	private String title ;
	
Button btrefresh ;
	ProgressBar pb ;
	RelativeLayout rl ;
	TextView t ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Starts on the loading layout; only refresh replaces it with the list layout.
		this.setContentView(R.layout.murp_school_connect_title);
		
		title = "项目报名" ;
		
		murp_connect_title_bar = (RelativeLayout)this.findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		
		
		maintitle = ((TextView)this.findViewById(R.id.murp_connect_title_bar_text));
		maintitle.setText(title);
		
		
		
		btback = (Button)this.findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The back button calls onDestroy directly, which unregisters this activity and
				// calls finish.
				MURP_School_My_College_BM_List.this.onDestroy();
			}
			
		});
		
		init();
		// Added to the shared activity list here and removed in onDestroy.
		MURP_Main_Service.allActivity.add(this);
	}
	@Override
	public void init() {
		// Also called by the retry buttons and after the submission dialog is closed, so each of
		// those starts again from page 1.
		nowpage = 1 ;
		HashMap<String,Integer> tparam = new HashMap<String,Integer>();
		tparam.put("nowpage", nowpage);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_BM,tparam);
		MURP_Main_Service.newTask(task);	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onRefresh() {
		
		// A refresh always restarts from the first page, so later onMore calls count up from 1
		// again.
		nowpage = 1   ;
		
		HashMap<String,Integer> tparam = new HashMap<String,Integer>();
		tparam.put("nowpage", nowpage);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_BM_onRefresh,tparam);
		MURP_Main_Service.newTask(task);
		
	}

	@Override
	public void onMore() {
		// The page is advanced before the request, so after two calls following a refresh the
		// request asks for page 3; onRefresh and init set it back to 1, and a failed page is
		// taken back in case 2 of refresh so the next call asks for it again.
		nowpage ++ ;
		
		HashMap<String,Integer> tparam = new HashMap<String,Integer>();
		tparam.put("nowpage", nowpage);
		MURP_Task task = new MURP_Task(MURP_Task.mURPTask_BM_MORE,tparam);
		MURP_Main_Service.newTask(task);
	}
	
	@Override
	protected void onDestroy()
	{ 
		super.onDestroy();
		// Removed here so the shared list no longer holds this activity after it closes.
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the holder and the model at the same position and flips the checkbox and Select
		// together; the submit button reads only Select, so both must change at once.
		ViewHolder vh = adapter.viewHolder.elementAt(position);
		
		MURP_Model_BM mModels = (MURP_Model_BM)adapter.getItem(position);
		
		if(vh.lCheckbox.isChecked()){
        	vh.lCheckbox.setChecked(false);
        	mModels.Select = false ;
        }else{
        	vh.lCheckbox.setChecked(true);
        	mModels.Select = true ;
        }
	}
	
	/**
	 * Appends rows and never clears them, so callers that replace the list call adapter.clean
	 * first. A null list adds nothing. Each map must hold all nine keys, because toString on a
	 * missing value throws a NullPointerException.
	 */
	public void loadDate(List<HashMap<String,Object>> list){
		if(list!=null){
 			for(int i=0 ; i<list.size() ; i++){
 				adapter.addItem(list.get(i).get("mc").toString(),list.get(i).get("lb").toString(),list.get(i).get("zh").toString(),
				                list.get(i).get("djksyq").toString(),list.get(i).get("mxdx").toString(),list.get(i).get("xzdx").toString(),
				                list.get(i).get("bz").toString(),list.get(i).get("sfbk").toString(),list.get(i).get("sfzh").toString()
 						       );
			}
						
		}	
	}
	
	
	 @SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		
			// Runs before the switch, so the submit progress dialog closes whatever the result is.
			if(pd!=null){
				pd.cancel();
			}
		
			// param[0] must be an Integer; any value other than 0, 1, 2, 3 or -100 does nothing
			// beyond closing the dialog.
			switch((Integer) param[0])
			{
			
		    	// Replaces all rows with the new first page on success and keeps the old rows on
		    	// failure; notifyDidRefresh runs in every branch so the pull view always leaves
		    	// its refreshing state.
		    	case 1: 
	 		        if(errorCode==0){
	 		        	List<HashMap<String,Object>> list = (List<HashMap<String,Object>>)param[1];
	 			        adapter.clean();
	 			        loadDate(list);
	 			        mListView.setAdapter(adapter);
	 		        	adapter.notifyDataSetChanged();	
	 		        	collegeBMPull.enableAutoFetchMore(true, 1);
	 		        	
	 		        }else if(errorCode==-1){
	 		        	
	 		        }else if(errorCode==-2){
	 		        	Toast.makeText(this, "您的网络不给力哦!", 5000).show();
		 		      
	 		        }else if(errorCode==-3){
	 		        	Toast.makeText(this, "您的网络不给力哦!", 5000).show();
		 		        
	 		        }
	 		        if(collegeBMPull!=null){
	 		        	collegeBMPull.notifyDidRefresh();
	 		        }
	 		        break;
		    	// Appends the next page without clearing. On failure the page counter goes back by
		    	// one, so a retry asks for the same page.
		    	case 2: 
		    		if(errorCode==0){
		    			List<HashMap<String,Object>> list = (List<HashMap<String,Object>>)param[1];
	 			        loadDate(list);
	 			        adapter.notifyDataSetChanged();
	 			       if(collegeBMPull!=null)
		 			    	collegeBMPull.notifyDidMore();	        
		    		}else{
		    			nowpage-- ;
		    			if(collegeBMPull!=null)
		    			   collegeBMPull.notifyDidMore();
		    			if(errorCode==-1){
				               Toast.makeText(this, "暂无最新数据!", 5000).show();
			             }else if(errorCode==-2){
			        	       Toast.makeText(this, "您的网络不给力哦!", 5000).show();
				           }else if(errorCode==-3){
				        	   Toast.makeText(this, "您的网络不给力哦!", 5000).show();
				       }	
		    		}
	                break;
	    		
		    	// Case 0 is a full load. It can arrive before the list layout exists or after it
		    	// is built.
		    	case 0: 
			 		    if(errorCode==0){
			 		    	// collegeBMPull stays null until the first successful load, so the
			 		    	// list screen and its buttons are built only once; later loads reuse
			 		    	// them and replace the rows.
			 		    	if(collegeBMPull==null){
				 		    	this.setContentView(R.layout.murp_school_my_college_bm_more);
				 				
				 				maintitle = (TextView)this.findViewById(R.id.murp_school_my_college_bm_title);
								maintitle.setText(title);
								
								
								
								btback = (Button)this.findViewById(R.id.murp_school_my_college_bm_back);
								btback.setOnClickListener(new OnClickListener(){
		
									@Override
									public void onClick(View arg0) {
										MURP_School_My_College_BM_List.this.onDestroy();
									}
									
								});
				 				
								btsend = (Button)this.findViewById(R.id.murp_school_my_college_bm_submit);
								btsend.setOnClickListener(new OnClickListener(){

									@Override
									public void onClick(View arg0) {
										// Built as each selected mc value followed by "/"; for
										// example, selected rows "A" and "B" give "A/B/". An empty
										// string means nothing was picked.
										String results = "";
										if (adapter==null) {
											Toast.makeText(MURP_School_My_College_BM_List.this, "您未选择课程!",
													5000).show();
										} else {
											if(adapter.mModels!=null&&adapter.mModels.size()>0){
												for(int i=0 ;i<adapter.mModels.size(); i++){
													MURP_Model_BM mModels = (MURP_Model_BM)adapter.getItem(i);
													if(mModels.Select){
														results = results+mModels.mc+"/";
													}		
												}
											}
											if(!results.equals("")){
												// The ID the user must match is taken from the first
												// row, whichever rows were selected.
												showWindowTeacherSearch(results,adapter.mModels.get(0).sfzh);
											}else{
												Toast.makeText(MURP_School_My_College_BM_List.this, "您未选择课程!",5000).show();
											}
										}
									}
									
								});
								
				   		    	collegeBMPull = (MURP_School_My_College_BM_Pull)this.findViewById(R.id.murp_school_my_college_bm_list);
				 		        collegeBMPull.setOnPullDownListener(this);	 		        
				 		        mListView = collegeBMPull.getListView();			 		        
				 		        mListView.setDivider(this.getResources().getDrawable(R.drawable.divider_horizontal_timeline));
				 		        mListView.setDividerHeight(1);
				 		        mListView.setCacheColorHint(Color.parseColor("#00000000"));
				 		        adapter = new MURP_School_My_College_BM_Adapter(this);
				 		        mListView.setAdapter(adapter);
				 		        mListView.setOnItemClickListener(this);
			 		        }
			 		        			 		        
			 		        // From here the list layout always exists, so the rows are replaced
			 		        // and the pull view is told the load finished before refresh is called
			 		        // on it.
			 		        List<HashMap<String,Object>> list = (List<HashMap<String,Object>>)param[1];
			 		        adapter.clean();
			 		        loadDate(list);
			 		        mListView.setAdapter(adapter);
			 		        adapter.notifyDataSetChanged();	
			 		        
			 		        collegeBMPull.enableAutoFetchMore(true, 1);
			 		        collegeBMPull.notifyDidLoad();
			 		        collegeBMPull.refresh();
			 		    }else{
			 		    	// A failure before any list was shown rebuilds the loading layout,
			 		    	// hides its spinner, fills the title bar, and adds a message and a
			 		    	// retry button.
			 		    	if(collegeBMPull==null){
			 		    		this.setContentView(R.layout.murp_school_connect_title);
				 		    	ProgressBar pb = (ProgressBar)this.findViewById(R.id.murp_connect_title_content_progress);
				 		    	pb.setVisibility(View.GONE);
				 		    	
				 		    	
								murp_connect_title_bar = (RelativeLayout)this.findViewById(R.id.murp_connect_title_bar);
				 				murp_connect_title_bar.setVisibility(View.VISIBLE);
								
				 				maintitle = (TextView)this.findViewById(R.id.murp_connect_title_bar_text);
								maintitle.setText(title);
				 				
								btback = (Button)this.findViewById(R.id.murp_connect_title_bar_back);
								btback.setOnClickListener(new OnClickListener(){
		
									@Override
									public void onClick(View arg0) {
										MURP_School_My_College_BM_List.this.onDestroy();
									}
									
								});
								
				 				
				 				TextView t =((TextView)this.findViewById(R.id.murp_connect_title_content_text));
				 				
				 			
				 			    // Only -1, -2 and -3 set the message; any other code leaves the
				 			    // layout's own text.
				 			    if(errorCode==-1){
					               t.setText("暂无相关数据");
				                }
				 			    if(errorCode==-2){
				 			        t.setText("获取数据失败");
			 		            } 
			 			        if(errorCode==-3){
			 			        	t.setText("您的网络不给力哦");
				 		        }
			 			    
		 			        Button b = (Button)this.findViewById(R.id.murp_connect_title_content_refresh);
		 			        b.setVisibility(View.VISIBLE);
		 			        b.setOnClickListener(new OnClickListener(){
		 			        	@Override
		 						public void onClick(View v) {
		 							// Queues the first page again and returns to the loading
		 							// layout while it runs.
		 							init();
		 							setContentView(R.layout.murp_school_connect_title);  		//刷新是重新显示
		 							
		 						}
		 			        });
			 		        }else{
			 		        	// When the list is already showing, a failed reload keeps the
			 		        	// current rows and only ends the pull view's loading state.
			 		        	collegeBMPull.notifyDidLoad();
			 		        	Toast.makeText(this, "您的网络不给力哦!", 5000).show();
			 		        }
			 		 }
				     break; 
		         
		    	// Builds the same failure screen as case 0, but with one fixed message whatever
		    	// errorCode is. The toast after the if/else is shown in both branches, so a
		    	// failure with the list showing produces two toasts.
		    	case -100: 
			 		 if(collegeBMPull==null){
			 		    this.setContentView(R.layout.murp_school_connect_title);
				 		ProgressBar pb = (ProgressBar)this.findViewById(R.id.murp_connect_title_content_progress);
				 		pb.setVisibility(View.GONE);
				 		
				 		murp_connect_title_bar = (RelativeLayout)this.findViewById(R.id.murp_connect_title_bar);
		 				murp_connect_title_bar.setVisibility(View.VISIBLE);
						
		 				maintitle = (TextView)this.findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
		 				
						btback = (Button)this.findViewById(R.id.murp_connect_title_bar_back);
						btback.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View arg0) {
								MURP_School_My_College_BM_List.this.onDestroy();
							}
							
						});
						
		 				
						
		 				
						TextView t =((TextView)this.findViewById(R.id.murp_connect_title_content_text));
			 			        t.setText("获取数据失败");
					 		
							
							
			    		    Button b = (Button)this.findViewById(R.id.murp_connect_title_content_refresh);
			    		    b.setVisibility(View.VISIBLE);
			    		    b.setOnClickListener(new OnClickListener(){
			    		    public void onClick(View v) {
			    		  	    init();
			    			    setContentView(R.layout.murp_school_connect_title);
			    		    }
			    		});
			 		 }else{
			 		    collegeBMPull.notifyDidLoad();
				 		Toast.makeText(this, "您的网络不给力哦!", 5000).show();
			 		 }
			 		 Toast.makeText(this, "获取数据失败,请稍后再试!", 2000).show();
				     break;
				     
		    	// Result of a submission. On success param[1] is shown as text in an alert whose
		    	// button reloads the list from page 1; failures only show a toast.
		    	case 3: 
		    		if(errorCode==0){
		    			AlertDialog.Builder box = new AlertDialog.Builder(this);
		    			box.setTitle("报名结果");		
		    			box.setIcon(0);
		    			box.setMessage(param[1].toString());
		    			box.setNeutralButton("确定",new DialogInterface.OnClickListener(){
		    				public void onClick(DialogInterface dialog, int which){
		    					dialog.cancel() ;
		    					init();
		    				}
		    			});
		    			box.show();
		    		}else if(errorCode==-1){
		    			Toast.makeText(this, "暂无最新数据!", 5000).show();
			        }else if(errorCode==-2){
			        	  Toast.makeText(this, "您的网络不给力哦!", 5000).show();
				    }else if(errorCode==-3){
			              Toast.makeText(this, "您的网络不给力哦!", 5000).show();
		        	}
		    		break; 
		    	
			    		
	    		
			} 
			
	      	
	    }
	 
		/**
		 * The typed text must equal sfzh exactly, using String.equals with no trimming. On a match
		 * the progress dialog is shown and the submit task is queued with the joined selection
		 * under "lBox"; on a mismatch only a toast appears and nothing is sent.
		 */
		public void showWindowTeacherSearch(final String results,final String sfzh) {
			final EditText inputServer = new EditText(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入您的身份证号码").setIcon(
					android.R.drawable.ic_dialog_info).setView(inputServer).setMessage("原身份证信息："+sfzh)
					.setNegativeButton("取消", null);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String sf = inputServer.getText().toString();
							if(sfzh.equals(sf)){
								if (pd == null) {
	    							pd = new MURP_Progress_Dialog(MURP_School_My_College_BM_List.this);
	    						}
								pd.setMessage("正在提交报名");
	    					    pd.show();
								
								HashMap<String, String> tparam = new HashMap<String, String>();
								tparam.put("lBox", results);
								MURP_Task task = new MURP_Task(
										MURP_Task.mURPTask_BMSUB, tparam);
								MURP_Main_Service.newTask(task);
							}else{
								Toast.makeText(MURP_School_My_College_BM_List.this, "您的身份证信息与教务处不一致，需请联系教学处或教科办修改。!", 5000).show();
							}
						}
	                });
			builder.show();
	    }
}

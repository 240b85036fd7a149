/*
 * Shows the teachers for one course of the already-evaluated list, opened from the course list
 * with Xh and the course code in extend2. init shows a progress dialog and queues a teacher-list
 * task carrying Xh and lesson_code to MURP_Main_Service; refresh(index, list) closes the dialog
 * and then binds the rows or shows a toast picked from index and the static errorCode.
 * Registration in MURP_Main_Service.allActivity happens in onCreate and is undone in onDestroy.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Content_Adapter;
import telnera.util.custom.MURP_Progress_Dialog;

/*
 * 评教: 已课程列表->教师列表
 */
public class MURP_School_My_College_AlreadyTeacher extends ListActivity
        implements IMurpActivity {

    private String Xh;// 学号
    private String extend2;// 课程号
    private Button btback;// 返回
    private TextView tv;// 标题
    private String title;// 头部显示的文本
    private List<HashMap<String, Object>> list;// 数据集
    public static int errorCode=0; // 0表示返回正确; -1表示没有数据
    private MURP_Progress_Dialog pd;// 进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.murp_school_my_college_classroom_layout);
        // 获取传递过来的数据
        title = (String) getIntent().getSerializableExtra("title");
        Xh = (String) getIntent().getSerializableExtra("Xh");
        // extend2 must be read before init runs, because init sends it as lesson_code.
        extend2 = (String) getIntent().getSerializableExtra("extend2");

        // 向服务器获取数据
        init();

        tv = (TextView) findViewById(R.id.clwidget93);// 标题
        tv.setText(title);

        // 返回
        btback = (Button) findViewById(R.id.school_content_back);
        btback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDestroy();
            }
        });
        MURP_Main_Service.allActivity.add(this);
    }

    /**
     * Left empty without calling super, so tapping a teacher row does nothing.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MURP_Main_Service.allActivity.remove(this);
        finish();
    }

    @Override
    public void refresh(Object... param) {
        int index = (Integer) param[0];
        // The list is overwritten on every callback, even on the -100 network failure.
        list = (List<HashMap<String, Object>>) param[1];
        if (pd != null) {
            pd.cancel();
        }
        switch (index) {
        case -100:
            Toast.makeText(this, "网络不给力哦!", 5000).show();
            break;
        case 0:
            // Only errorCode values 0, -1, -2 and -3 lead to output; 0 with a null or empty list
            // shows the no-data toast, and any other value leaves the screen as it was.
            if(errorCode==0){
                if (null != list && list.size() > 0) {
                    MURP_School_My_College_Content_Adapter adapter = new MURP_School_My_College_Content_Adapter(
                            this, list);
                    setListAdapter(adapter);
                } else {
                    Toast.makeText(this, "暂无您的数据，请稍后再试!!", 5000).show();
                }
            } else if(errorCode==-1) {
                Toast.makeText(this, "暂无待评测数据或不在评测期，请稍后再试!", 5000).show();
            } else if(errorCode==-2||errorCode==-3) {
                Toast.makeText(this, "网络不给力哦!", 5000).show();
            }
            break;
        }
    }

    @Override
    public void init() {
        // Created on first use and reused by later init calls.
        if (null == pd) {
            pd = new MURP_Progress_Dialog(this);
        }
        pd.setMessage("正在获取教师列表");
        pd.show();

        // 构造查询参数
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("Xh", Xh);
        // The lesson_code request key carries the course code that the course list took from its
        // row's lesson_code field.
        param.put("lesson_code", extend2);
        MURP_Task task = new MURP_Task(MURP_Task.mURPTask_Evaluation_AlreadyClass_Teacher, param);
        MURP_Main_Service.newTask(task);

    }

}

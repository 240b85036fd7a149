/*
 * Runs a background service that executes queued MURP_Task requests one at a time on its own
 * worker thread and hands each result to the activity waiting for it. Callers append tasks with
 * newTask. The loop started in onCreate polls allTask every 10 ms, passes the head to doTask, and
 * doTask removes it when done. doTask switches on the task ID, calls a network or local-storage
 * helper, and posts a Message to the Handler: what holds the task ID and obj holds the result.
 * handleMessage runs on the main thread, finds the target activity in the static allActivity list
 * by class name, and calls its refresh with a per-task code, or with -100 on failure. The static
 * mcid and umcid supply the user IDs many helpers take, and exitApp finishes every registered
 * activity, empties the queue and stops the service.
 */
package telnera.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.student.u11417.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.ui.activity.IMurpActivity;
import telnera.ui.activity.MURP_Interflow;
import telnera.ui.activity.MURP_Interflow_From_Group;
import telnera.ui.activity.MURP_Interflow_From_Group_Member;
import telnera.ui.activity.MURP_Interflow_From_Personal;
import telnera.ui.activity.MURP_Login;
import telnera.ui.activity.MURP_Login_Register_UserInfo;
import telnera.ui.activity.MURP_Main;
import telnera.ui.activity.MURP_School_Calendar;
import telnera.ui.activity.MURP_School_Course_Information;
import telnera.ui.activity.MURP_School_Guide;
import telnera.ui.activity.MURP_School_My_College_AlreadyClass;
import telnera.ui.activity.MURP_School_My_College_AlreadyTeacher;
import telnera.ui.activity.MURP_School_My_College_BM_List;
import telnera.ui.activity.MURP_School_My_College_BM_OK;
import telnera.ui.activity.MURP_School_My_College_Classroom_Content;
import telnera.ui.activity.MURP_School_My_College_Classroom_Regional;
import telnera.ui.activity.MURP_School_My_College_Content;
import telnera.ui.activity.MURP_School_My_College_Evaluation_Class;
import telnera.ui.activity.MURP_School_My_College_Evaluation_Class_Teacher;
import telnera.ui.activity.MURP_School_My_College_Evaluation_Send;
import telnera.ui.activity.MURP_School_My_College_Map_Cate;
import telnera.ui.activity.MURP_School_My_College_Next_Semester;
import telnera.ui.activity.MURP_School_My_College_SemesterXK_Ok;
import telnera.ui.activity.MURP_School_My_College_SemesterXK_Public_Send;
import telnera.ui.activity.MURP_School_My_College_XK;
import telnera.ui.activity.MURP_School_My_College_XK_OK;
import telnera.ui.activity.MURP_School_My_Records;
import telnera.ui.activity.MURP_School_News;
import telnera.ui.activity.MURP_School_Notice_All;
import telnera.ui.activity.MURP_School_Notice_Exercise;
import telnera.ui.activity.MURP_School_Notice_Lecture;
import telnera.ui.activity.MURP_School_Notice_Notify;
import telnera.ui.activity.MURP_School_Notice_Reply_All;
import telnera.ui.activity.MURP_School_Notice_Reply_Choice;
import telnera.ui.activity.MURP_School_Notice_Survey;
import telnera.ui.activity.MURP_School_Notice_Vote;
import telnera.ui.activity.MURP_School_Phone;
import telnera.ui.activity.MURP_School_Schedule_Timetable;
import telnera.ui.activity.MURP_School_Schedule_Timetable_Next;
import telnera.ui.activity.MURP_School_Schedule_Today;
import telnera.ui.activity.MURP_Set_Opinion;
import telnera.ui.activity.MURP_Set_Updata_Email;
import telnera.ui.activity.MURP_Set_Update_Pass;
import telnera.ui.activity.MURP_Set_Update_Tel;
import telnera.util.local.MURP_InterflowContent_View;
import telnera.util.local.MURP_Interflow_Get_List;
import telnera.util.local.MURP_School_Notice_All_Reply_Local;
import telnera.util.local.MURP_Sec_Content_View_Of_U;
import telnera.util.network.MURP_Avatar_Save;
import telnera.util.network.MURP_Change_Password;
import telnera.util.network.MURP_Download_File;
import telnera.util.network.MURP_Feed_Back;
import telnera.util.network.MURP_Get_School;
import telnera.util.network.MURP_Interflow_Content_Submit;
import telnera.util.network.MURP_Interflow_Custom_Get;
import telnera.util.network.MURP_Location;
import telnera.util.network.MURP_Login_Check;
import telnera.util.network.MURP_News_Get;
import telnera.util.network.MURP_Schedule_Get_Today;
import telnera.util.network.MURP_School_Content_Get;
import telnera.util.network.MURP_School_Course_Information_Get_avatar;
import telnera.util.network.MURP_School_Evaluation_Get;
import telnera.util.network.MURP_School_My_ClassRoom_Get;
import telnera.util.network.MURP_School_My_Records_Get;
import telnera.util.network.MURP_School_Notice_Reply_Webservice;
import telnera.util.network.MURP_School_SemesterXK;
import telnera.util.network.MURP_Send_Data;
import telnera.util.network.MURP_Timetable_Get;
import telnera.util.network.MURP_Upload_User_Infoto;
import telnera.util.network.MURP_Upload_User_Update_Email;
import telnera.util.network.MURP_Upload_User_Update_Tel_Numto;
import telnera.util.network.MURP_Ver_Check;
import telnera.util.network.School_My_College_BM_Get;
import telnera.util.network.School_My_College_BM_Get_OK;
import telnera.util.network.School_My_College_XK_Get;
import telnera.util.network.School_My_College_XK_Get_OK;
import telnera.util.network.School_My_College_XK_Submit;

/**
 * Implements Runnable so the same instance is both the Android Service and the body of the worker
 * thread created in onCreate. As a result, run and doTask execute off the main thread, while the
 * Handler field built during construction delivers results back on the thread that created the
 * service. All shared state is static, so activities and helpers reach the queue and the activity
 * list without a reference to the service instance.
 */
public class MURP_Main_Service extends Service implements Runnable {
    /**
     * User ID passed to the version check, the password change and the feedback helpers in doTask.
     * It starts at -2, and that value is passed through unchanged if nothing has assigned another
     * one before those tasks run.
     */
    public static Integer mcid = -2;

	/**
	 * User ID passed to most helpers in doTask, either as an Integer or, for BMSUB, BMOK_DROP and
	 * the classroom regional task, converted with intValue and Integer.toString. A null here would
	 * make those conversions, or any helper parameter declared as int, throw during argument
	 * evaluation. The task would then end with code -100. Like mcid, it starts at -2 until
	 * something assigns it.
	 */
	public static Integer umcid = -2;

	public static Integer isinformation = -2;

	public static Integer ismail = -2;

	// 存储所有的Activity
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();

	// 存储所有的公用任务
	public static List<MURP_Task> allTask = new CopyOnWriteArrayList<MURP_Task>();

	// 当前服务状态
	public static boolean isrun = false;


    /**
     * Relative paths of ASP.NET .asmx web services, kept public and static so other classes can
     * join them to a host. WebBeij and WebKey name the same file name under different first path
     * segments.
     */
    public static String WebBeij = "MURPWebService/MURPMainService.asmx";
    public static String WebKey = "ORCL/MURPMainService.asmx";

    /**
     * These four paths share a Key/KEY first segment and differ only in the service file they
     * name.
     */
    public static String WebMutual = "Key/MURPMutualService.asmx";
    public static String WebBm = "Key/MURPBmService.asmx";
    public static String WebMain = "Key/MURPMainService.asmx";
    public static String WebNews = "KEY/MURPNewsService.asmx";
    /**
     * Points to a separate evaluation service directory, unlike the Key-prefixed paths above.
     */
    public static String WebEvaluation="MURPJxpcWebServiceNew/MurpJxpcWebService.asmx";

	public static String password;
	public static String username;



    // 传回来的任务处理
    private Handler hand = new Handler() {
        // Every case follows one pattern. It looks up one activity by exact class name and, only
        // when one is registered, calls refresh(code, msg.obj). The code is -100 when doTask set
        // arg1 to -100, and otherwise a fixed number chosen per task so that an activity receiving
        // several task kinds can tell them apart. A result whose activity is not registered is
        // silently dropped, which is what happens after the user leaves that screen.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reassigned in each case. It stays null when no activity of the requested class is in
            // allActivity, and the null check in every case relies on that.
            IMurpActivity MurpActivity = null;
            // msg.what is the task ID that doTask copied from the task, so each case here pairs
            // with the case of the same ID in doTask that produced msg.obj.
            switch (msg.what) {
                // Example: if LoginCheck throws in doTask, the message arrives with arg1 -100 and
                // obj null, so MURP_Login gets refresh(-100, null). A normal return gives
                // refresh(0, result of LoginCheck).
                case MURP_Task.mURPTask_USER_LOGIN:
                    // 登入验证
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Login.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // MURP_Main is the target of several task IDs and tells them apart by code: 1 for
                // the version check, 2 for UPDATE_MAIN, 0 for UPDATA_AVATAR, and -1 to -4 for the
                // interflow and notice update tasks further down.
                case MURP_Task.mURPTask_VER_UPDATESTATE:
                    // 客户端版本验证
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_UPDATE_MAIN:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                // GET and REFRESH run the identical GroupCustomGet call in doTask. Only the code,
                // 0 or 1, lets the group-member activity know which of its two requests came back.
                case MURP_Task.mURPTask_SECGROUPCUSTOM_GET:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group_Member.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SECGROUPCUSTOM_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group_Member.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                // SECCUSTOMSUBMIT_SEND and SECCONTENT_VIEW both deliver code 0 to the personal
                // interflow activity, so the first refresh argument is the same for both and only
                // msg.obj differs.
                case MURP_Task.mURPTask_SECCUSTOMSUBMIT_SEND:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SECCONTENT_VIEW:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SECCONTENT_VIEW_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                // The group interflow activity receives code 0 for VIEW and SEND and 1 for
                // VIEW_REFRESH. In doTask, SEND reloads page 1 of the same group view.
                case MURP_Task.mURPTask_SECGROUPCONTENTNOTICE_VIEW:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SECGROUPCONTENTNOTICE_VIEW_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SECGROUPCONTENTNOTICE_SEND:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // The course selection activity gets 0 for the list fetch and 1 for the submission
                // result, each with the helper's return value as data.
                case MURP_Task.mURPTask_MUTUALLESSON:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_XK.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_MUTUALLESSONSUB:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_XK.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_MUTUALLESSONOK:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_XK_OK.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // The BM list activity receives four codes in all: 0 for BM, 1 for BM_onRefresh, 2
                // for BM_MORE and 3 for BMSUB, the submission result.
                case MURP_Task.mURPTask_BM:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM_List.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_BMSUB:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM_List.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 3, msg.obj);
                    }
                    break;
                // The BM_OK activity likewise receives 0 for BMOK, 1 for onRefresh, 2 for MORE and
                // 3 for the BMOK_DROP result.
                case MURP_Task.mURPTask_BMOK:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM_OK.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // UPHONE, UPHONE_REFRESH and UPHONE_MORE run the same GetUPhone call in doTask
                // with the caller's pagenumber. The codes 0, 1 and 2 are the only thing that
                // differs.
                case MURP_Task.mURPTask_UPHONE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Phone.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_UPHONE_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Phone.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_UPHONE_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Phone.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CATE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Map_Cate.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // Sends the LoginAlterSet result to the password screen with code 0, or -100 if
                // the call threw.
                case MURP_Task.mURPTask_USER_LOGINALTER:
                    // 修改密码
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Set_Update_Pass.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_FILEDOWNLOAD:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
                    break;
                case MURP_Task.mURPTask_SETFEEDBACK:
                    // 意见反馈
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Set_Opinion.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // The user info registration activity receives code 0 here for the profile upload.
                // USERINFO_UPDATA_AVATAR sends it code 1.
                case MURP_Task.mURPTask_SENDUSERINFO:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Login_Register_UserInfo.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_UPDATEEMAIL:
                    // 修改邮箱
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Set_Updata_Email.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_UPDATETEL:
                    // 手机修改
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Set_Update_Tel.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // The LoginOut string from the task parameters reaches MURP_Interflow with code 2.
                // The same activity gets 0 and 1 from the two group list tasks.
                case MURP_Task.mURPTask_LOGINOUT:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                // Both schedule tasks run schedule_get_today with umcid. The codes 0 and 1
                // separate the first load from a refresh.
                case MURP_Task.mURPTask_TODAY_SCHEDULE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Schedule_Today.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_TODAY_SCHEDULE_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Schedule_Today.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                // TODAY_TIMETABLE and TODAY_TIMETABLE_NEXT call the same timetable_get helper in
                // doTask and are told apart by target activity, not by code.
                case MURP_Task.mURPTask_TODAY_TIMETABLE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Schedule_Timetable.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // The news activity gets 0 for the cached list, 1 for the first-page reload and 2
                // for the next page. These come from news_get_cache, news_get_first and news_get
                // in doTask.
                case MURP_Task.mURPTask_SCHOOL_NEWS:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_News.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_NEWS_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_News.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_NEWS_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_News.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                // The college content activity gets 0 or 1. doTask passes the matching 0 or 1 as
                // the last argument of school_content_get.
                case MURP_Task.mURPTask_SCHOOL_CONTENT:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Content.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_CONTENT_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Content.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_GROUP_GET:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_GROUP_GET_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                // Six notice activities (all, notify, survey, vote, lecture, exercise) share one
                // scheme: the base task gives 0, REFRESH 1, MORE 2 and DATA_REFRESH 3. The
                // DATA_REFRESH cases further down carry a null obj, so code 3 arrives with no
                // data.
                case MURP_Task.mURPTask_CONTENT_OF_U_CONTENT:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_All.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_CONTENT_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_All.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Notify.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Notify.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_SURVEY:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Survey.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_SURVEY_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Survey.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_VOTE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Vote.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_VOTE_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Vote.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_LECTURE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Lecture.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_LECTURE_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Lecture.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_EXERCISE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Exercise.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_EXERCISE_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Exercise.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                // REPLY_ALL and SEND_NOTIFY target the reply-all activity with 0 and 1, while
                // REPLY_CHOICE and SEND_RESULTS target the reply-choice activity with 0 and 1. The
                // two send tasks make the same webservice call in doTask.
                case MURP_Task.mURPTask_SCHOOL_NOTICE_REPLY_ALL:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Reply_All.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_NOTICE_REPLY_CHOICE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Reply_Choice.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_NOTICE_SEND_RESULTS:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Reply_Choice.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_NOTICE_SEND_NOTIFY:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Reply_All.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                // This is the only case that ignores both arg1 and msg.obj: it always calls
                // refresh(0, 0) on MURP_Main. doTask sets obj to 0 for this task and cannot throw
                // in that case.
                case MURP_Task.mURPTask_UPDATA_AVATAR:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(0, 0);
                    }
                    break;
                // The personal interflow activity receives code 3 for a downloaded avatar,
                // alongside 0, 1 and -1 from other tasks.
                case MURP_Task.mURPTask_PERSONAL_UPDATA_AVATAR:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 3, msg.obj);
                    }
                    break;
                // MURP_School_Course_Information gets 0 for an avatar image and 1 for course
                // schedule data, from two different helpers in the same utility class.
                case MURP_Task.mURPTask_INFORMATION_UPDATA_AVATAR:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Course_Information.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_CONTENT_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_All.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_CONTENT_DATA_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_All.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 3, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Notify.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY_DATA_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Notify.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 3, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_SURVEY_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Survey.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_SURVEY_DATA_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Survey.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 3, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_VOTE_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Vote.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_VOTE_DATA_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Vote.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 3, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_LECTURE_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Lecture.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_LECTURE_DATA_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Lecture.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 3, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_EXERCISE_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Exercise.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_EXERCISE_DATA_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Exercise.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 3, msg.obj);
                    }
                    break;
                // The four MURP_Main update tasks use negative codes -1 to -4. The two CLEAN tasks
                // have no case in doTask, so their messages reach this handler with the null obj
                // that obtainMessage starts with.
                case MURP_Task.mURPTask_UPDATA_INTERFLOW:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : -1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_UPDATA_INTERFLOW_CLEAN:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : -2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_UPDATA_NOTICE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : -3, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_UPDATA_NOTICE_CLEAN:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : -4, msg.obj);
                    }
                    break;
                // This is the only case that notifies two activities. The group and the personal
                // interflow activities each get code -1 if registered, independently of each
                // other, and msg.obj is null here because doTask sets it so.
                case MURP_Task.mURPTask_UPDATA_Group_Connection:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : -1, msg.obj);
                    }
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : -1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_USERINFO_UPDATA_AVATAR:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_Login_Register_UserInfo.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                // The evaluation activities get code 0 for their lists. The send activity gets 1,
                // which it receives only after evaluation_send has returned or failed.
                case MURP_Task.mURPTask_Evaluation_Class:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Evaluation_Class.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_Evaluation_Class_Teacher:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Evaluation_Class_Teacher.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_Evaluation_Send:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Evaluation_Send.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_Evaluation_AlreadyClass:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_AlreadyClass.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_Evaluation_AlreadyClass_Teacher:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_AlreadyTeacher.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // The public course activity receives four codes: 1 for the query, 2 for the
                // refresh, 3 for the selection send and 4 for the course introduction. It never
                // receives code 0 from this handler.
                case MURP_Task.mURPTask_SemesterXK_Query:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Public_Send.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SemesterXK_onRefresh:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Public_Send.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SemesterXK_Send:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Public_Send.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 3, msg.obj);
                    }
                    break;
                // The selected-courses activity receives 0 for the list, 2 for its refresh and 4
                // for a drop result.
                case MURP_Task.mURPTask_SemesterXK_OK:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Ok.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SemesterXK_OK_onRefresh:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Ok.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SemesterXK_Introduction:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Public_Send.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 4, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SemesterXK_DROP:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Ok.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 4, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_TODAY_TIMETABLE_NEXT:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Schedule_Timetable_Next.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_TODAY_TIMETABLE_CLASS_SCHEDULE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Course_Information.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_Records:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_Records.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_Records_onRefresh:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_Records.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // The calendar tasks run the same GetUCalendar call. The codes 0 and 1 mark first
                // load versus refresh.
                case MURP_Task.mURPTask_SCHOOL_Calendar:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Calendar.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_Calendar_onRefresh:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Calendar.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                // The guide activity gets 0, 1 for onRefresh and 2 for MORE. All three tasks call
                // GetUGuide with the caller's page and role strings.
                case MURP_Task.mURPTask_SCHOOL_Guide:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Guide.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_Guide_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Guide.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_Guide_onRefresh:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Guide.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_BM_onRefresh:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM_List.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_BM_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM_List.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_BMOK_onRefresh:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM_OK.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_BMOK_MORE:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM_OK.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 2, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_BMOK_DROP:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM_OK.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 3, msg.obj);
                    }
                    break;
                // The next-semester activity receives 0 or 1, matching the 0 or 1 doTask passes to
                // school_Next_Semester_get.
                case MURP_Task.mURPTask_SCHOOL_NEXT_SEMESTER:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Next_Semester.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_NEXT_SEMESTER_REFRESH:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Next_Semester.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 1, msg.obj);
                    }
                    break;
                // The two classroom activities each receive only code 0, with region data or
                // classroom content respectively.
                case MURP_Task.mURPTask_SCHOOL_CLASSROOM_RRGIONAL:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Classroom_Regional.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                case MURP_Task.mURPTask_SCHOOL_CLASSROOM_CONTRNT:
                    MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Classroom_Content.class.getName());
                    if (MurpActivity != null) {
                        MurpActivity.refresh(msg.arg1 == -100 ? -100 : 0, msg.obj);
                    }
                    break;
                // Task IDs without a case produce no refresh call, and their result object is
                // discarded.
                default:
                    break;
            }
        }
    };

    // 获得activity
    public static Activity getActivityByName(String name) {
        // Linear scan that compares fully qualified class names, so a subclass of the requested
        // class does not match. If two instances of the same class are registered, the one added
        // first wins. It returns null when nothing matches, including after exitApp has emptied
        // the list.
        for (Activity ac : allActivity) {
            if (ac.getClass().getName().equals(name)) {
                return ac;
            }
        }
        return null;
    }

    // 开启一个任务
    public static void newTask(MURP_Task t) {
        // Appends at the tail while the worker always takes index 0, so tasks run in the order
        // added. Adding the same object twice leaves a second entry after the first run removes
        // one, so it runs again.
        allTask.add(t);
    }

    /**
     * Returning null means no client can bind; the service is driven only by start and stop and
     * through its static members.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Callers therefore interact only through newTask and the static lists.
        return null;
    }

    // 后台程序处理任务
    public void doTask(MURP_Task t) {
        // obtainMessage takes a Message from the pool, already targeted at hand, with obj null and
        // arg1 0. So arg1 becomes -100 only in the catch block, and obj stays null for task IDs
        // that have no case below.
        Message mess = hand.obtainMessage();
        // 设置当前消息为谁的
        mess.what = t.getmURPTaskID();
        // 进行相应的操作
        try {
            // Each case reads values from the task's parameter map and stores the helper's return
            // value, of whatever type, in mess.obj. Java evaluates every argument before the call,
            // so a missing key or an unparsable number throws before the helper runs, and nothing
            // is sent to the server for that task.
            switch (t.getmURPTaskID()) {
                // Expects the keys user, pass and getTelInfo. Each is converted with toString, so
                // any non-null value type is accepted.
                case MURP_Task.mURPTask_USER_LOGIN:
                    // 登入验证
                    mess.obj = MURP_Login_Check.LoginCheck(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("user").toString(),
                            t.getmURPTaskParam().get("pass").toString(),
                            t.getmURPTaskParam().get("getTelInfo").toString()
                    );
                    break;
                // Uses mcid rather than umcid, like the password change and feedback cases.
                case MURP_Task.mURPTask_VER_UPDATESTATE:
                    // 客户端版本验证
                    mess.obj = MURP_Ver_Check.VerCheck(MURP_Main_Service.this, mcid);
                    break;
                case MURP_Task.mURPTask_UPDATE_MAIN:
                    // No work is done; the handler only forwards code 2 to MURP_Main with null
                    // data.
                    mess.obj = null;
                    break;
                // Page and mbid must be numeric strings or Integers. For example, page "3" becomes
                // 3, while "abc" throws NumberFormatException and ends the task with -100. REFRESH
                // below makes the identical call.
                case MURP_Task.mURPTask_SECGROUPCUSTOM_GET:
                    mess.obj = MURP_Interflow_Custom_Get.GroupCustomGet(
                            Integer.valueOf(t.getmURPTaskParam().get("page").toString()),
                            umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("mbid").toString()),
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_SECGROUPCUSTOM_REFRESH:
                    mess.obj = MURP_Interflow_Custom_Get.GroupCustomGet(
                            Integer.valueOf(t.getmURPTaskParam().get("page").toString()),
                            umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("mbid").toString()),
                            MURP_Main_Service.this);
                    break;
                // box, packetID and bstate are passed as strings, and only tomcid is parsed to an
                // Integer. The sender is umcid.
                case MURP_Task.mURPTask_SECCUSTOMSUBMIT_SEND:
                    // 发送信息
                    mess.obj = MURP_Interflow_Content_Submit.SecContentSubmit(
                            t.getmURPTaskParam().get("box").toString(),
                            umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("tomcid").toString()),
                            t.getmURPTaskParam().get("packetID").toString(),
                            t.getmURPTaskParam().get("bstate").toString(),
                            MURP_Main_Service.this
                    );
                    break;
                // VIEW and VIEW_REFRESH make the same call with tomcid and nowpage. Which one ran
                // is known only from the handler code.
                case MURP_Task.mURPTask_SECCONTENT_VIEW:
                    mess.obj = MURP_Send_Data.SecContentViewLocal(umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("tomcid").toString()),
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()),
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_SECCONTENT_VIEW_REFRESH:
                    mess.obj = MURP_Send_Data.SecContentViewLocal(umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("tomcid").toString()),
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()),
                            MURP_Main_Service.this);
                    break;
                // The fourth argument is fixed at 1 in all three group content cases, and only
                // tobid and the page vary.
                case MURP_Task.mURPTask_SECGROUPCONTENTNOTICE_VIEW:
                    mess.obj = MURP_InterflowContent_View.SecGroupContentView(umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("tobid").toString()),
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()), 1,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_SECGROUPCONTENTNOTICE_VIEW_REFRESH:
                    mess.obj = MURP_InterflowContent_View.SecGroupContentView(umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("tobid").toString()),
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()), 1,
                            MURP_Main_Service.this);
                    break;
                // Passes page 1 instead of reading nowpage, so after sending, the result is always
                // the first page of that group's content.
                case MURP_Task.mURPTask_SECGROUPCONTENTNOTICE_SEND:
                    mess.obj = MURP_InterflowContent_View.SecGroupContentView(umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("tobid").toString()), 1, 1,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_MUTUALLESSON:
                    mess.obj = School_My_College_XK_Get.MutualLessonGet(umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()),
                            MURP_Main_Service.this);
                    break;
                // Raw cast of the lSidBox parameter. A value that is not an ArrayList throws
                // ClassCastException and ends with -100, while a null passes through as null.
                case MURP_Task.mURPTask_MUTUALLESSONSUB:
                    mess.obj = School_My_College_XK_Submit.MutualLessonSubmit(umcid,
                            (ArrayList) t.getmURPTaskParam().get("lSidBox"),
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_MUTUALLESSONOK:
                    mess.obj = School_My_College_XK_Get_OK.MutualLessonGetOK(umcid, MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_BM:
                    mess.obj = School_My_College_BM_Get.MutualBMGet(
                            MURP_Main_Service.this,
                            umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()));
                    break;
                // umcid is turned into a string here. lBox is sent as its toString form, so a list
                // value would be sent in that textual form.
                case MURP_Task.mURPTask_BMSUB:
                    mess.obj = School_My_College_BM_Get.BmSubmit(
                            MURP_Main_Service.this,
                            Integer.toString(umcid.intValue()),
                            t.getmURPTaskParam().get("lBox").toString());
                    break;
                case MURP_Task.mURPTask_BMOK:
                    mess.obj = School_My_College_BM_Get_OK.BMGetOK(
                            MURP_Main_Service.this,
                            umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()));
                    break;
                // The three phone-list tasks run this identical call with the caller's pagenumber.
                case MURP_Task.mURPTask_UPHONE:
                    mess.obj = MURP_Get_School.GetUPhone(MURP_Main_Service.this, umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("pagenumber").toString()));
                    break;
                case MURP_Task.mURPTask_UPHONE_REFRESH:
                    mess.obj = MURP_Get_School.GetUPhone(MURP_Main_Service.this, umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("pagenumber").toString()));
                    break;
                case MURP_Task.mURPTask_UPHONE_MORE:
                    mess.obj = MURP_Get_School.GetUPhone(MURP_Main_Service.this, umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("pagenumber").toString()));
                    break;
                // MBS, BUSLINE and CARLINEHOME do no work here. They hand the caller's con
                // parameter straight back as the result, so the round trip only carries it through
                // the handler.
                case MURP_Task.mURPTask_MBS:
                    mess.obj = t.getmURPTaskParam().get("con");
                    break;
                case MURP_Task.mURPTask_GEO: {
                    // 保存地址，超过间隔时间才重新定位
                    Long[] dataGEO = MURP_Save_Location.getDataNow(MURP_Main_Service.this);
                    Date myDateGEO = new Date();
                    // Element 2 of the stored array is used as a millisecond timestamp, and 360000
                    // ms is six minutes. Example: stored 1,000,000 and now 1,300,000 gives
                    // 300,000, so no new fix is taken; now 1,400,000 gives 400,000, so getLocation
                    // runs.
                    if (myDateGEO.getTime() - dataGEO[2] > 360000L) {
                        MURP_Location.getLocation(MURP_Main_Service.this);
                        // Only a strictly positive latitude is saved. A fix of 0.0 or any
                        // southern-hemisphere latitude leaves the stored data untouched, and the
                        // next GEO task compares against the same old value.
                        if (MURP_Location.latD > 0.0) {
                            // Coordinates are stored as integer millionths of a degree, and the
                            // cast truncates toward zero. For example, 31.2345678 becomes 31234567
                            // and -121.4737019 becomes -121473701.
                            MURP_Save_Location.SaveLocationNow(MURP_Main_Service.this,
                                    (int) (MURP_Location.latD * 1E06),
                                    (int) (MURP_Location.lngD * 1E06),
                                    MURP_Location.city, MURP_Location.addr);
                        }
                    }
                    // The message carries no data whether or not a new location was taken.
                    mess.obj = null;
                    break;
                }
                // Sends mcid with the username, old and new password parameters. All three must be
                // present, or the call is never made.
                case MURP_Task.mURPTask_USER_LOGINALTER:
                    // 修改密码
                    mess.obj = MURP_Change_Password.LoginAlterSet(mcid,
                            t.getmURPTaskParam().get("username").toString(),
                            t.getmURPTaskParam().get("pass").toString(),
                            t.getmURPTaskParam().get("newpass").toString(),
                            MURP_Main_Service.this
                    );
                    break;
                case MURP_Task.mURPTask_BUSLINE:
                    mess.obj = t.getmURPTaskParam().get("con");
                    break;
                case MURP_Task.mURPTask_CARLINEHOME:
                    mess.obj = t.getmURPTaskParam().get("con");
                    break;
                // Passes the remote path and the local target path as strings; the returned value
                // becomes msg.obj.
                case MURP_Task.mURPTask_FILEDOWNLOAD:
                    // 文件下载
                    mess.obj = MURP_Download_File.getFile(
                            t.getmURPTaskParam().get("path").toString(),
                            t.getmURPTaskParam().get("localpath").toString()
                    );
                    break;
                // Sends mcid with the Feedback text.
                case MURP_Task.mURPTask_SETFEEDBACK:
                    // 意见反馈
                    mess.obj = MURP_Feed_Back.Feedback(mcid,
                            t.getmURPTaskParam().get("Feedback").toString(),
                            MURP_Main_Service.this);
                    break;
                // Here and in the two cases after it, the user ID comes from the task's mcid
                // parameter as a string, not from the static mcid field.
                case MURP_Task.mURPTask_SENDUSERINFO:
                    // 修改用户资料
                    mess.obj = MURP_Upload_User_Infoto.MURPSetUser(
                            MURP_Main_Service.this,
                            t.getmURPTaskParam().get("mcid").toString(),
                            t.getmURPTaskParam().get("mphone").toString(),
                            t.getmURPTaskParam().get("mail").toString(),
                            t.getmURPTaskParam().get("qq").toString());
                    break;
                // Reads the keys emaim, newemaim and pass exactly as spelled.
                case MURP_Task.mURPTask_UPDATEEMAIL:
                    mess.obj = MURP_Upload_User_Update_Email.MURPUpSetEmail(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("mcid").toString(),
                            t.getmURPTaskParam().get("emaim").toString(),
                            t.getmURPTaskParam().get("newemaim").toString(),
                            t.getmURPTaskParam().get("pass").toString()
                    );
                    break;
                //修改手机号码
                case MURP_Task.mURPTask_UPDATETEL:
                    mess.obj = MURP_Upload_User_Update_Tel_Numto.updateTel(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("mcid").toString(),
                            t.getmURPTaskParam().get("oldmphone").toString(),
                            t.getmURPTaskParam().get("newmphone").toString(),
                            t.getmURPTaskParam().get("pass").toString()
                    );
                    break;
                case MURP_Task.mURPTask_LOGINOUT:
                    // The cast throws ClassCastException for a non-String "LoginOut" value. That
                    // exception is caught below and marks the result -100.
                    mess.obj = (String) t.getmURPTaskParam().get("LoginOut");
                    break;
                // Both schedule tasks make this same call, with umcid as the only input.
                case MURP_Task.mURPTask_TODAY_SCHEDULE:
                    mess.obj = MURP_Schedule_Get_Today
                            .schedule_get_today(
                                    MURP_Main_Service.this,
                                    umcid);
                    break;
                case MURP_Task.mURPTask_TODAY_SCHEDULE_REFRESH:
                    mess.obj = MURP_Schedule_Get_Today
                            .schedule_get_today(
                                    MURP_Main_Service.this,
                                    umcid);
                    break;
                // Timetable type is parsed with parseInt. A non-numeric type throws before
                // timetable_get runs.
                case MURP_Task.mURPTask_TODAY_TIMETABLE:
                    mess.obj = MURP_Timetable_Get.timetable_get(MURP_Main_Service.this, umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("type").toString()));
                    break;
                // The three news tasks call news_get_cache, news_get_first and news_get, each with
                // news_id and topnum. Which helper runs is chosen by the task ID alone.
                case MURP_Task.mURPTask_SCHOOL_NEWS:
                    mess.obj = MURP_News_Get.news_get_cache(MURP_Main_Service.this,
                            Integer.parseInt(t.getmURPTaskParam().get("news_id").toString()),
                            Integer.valueOf(t.getmURPTaskParam().get("topnum").toString()));
                    break;
                case MURP_Task.mURPTask_SCHOOL_NEWS_REFRESH:
                    mess.obj = MURP_News_Get.news_get_first(MURP_Main_Service.this,
                            Integer.parseInt(t.getmURPTaskParam().get("news_id").toString()),
                            Integer.valueOf(t.getmURPTaskParam().get("topnum").toString()));
                    break;
                case MURP_Task.mURPTask_SCHOOL_NEWS_MORE:
                    mess.obj = MURP_News_Get.news_get(MURP_Main_Service.this,
                            Integer.parseInt(t.getmURPTaskParam().get("news_id").toString()),
                            Integer.valueOf(t.getmURPTaskParam().get("topnum").toString()));
                    break;
                // The last argument is 0 here and 1 for the REFRESH task; it is the only
                // difference between the two calls.
                case MURP_Task.mURPTask_SCHOOL_CONTENT:
                    mess.obj = MURP_School_Content_Get.school_content_get(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("keyword").toString(),
                            umcid,
                            0);
                    break;
                case MURP_Task.mURPTask_SCHOOL_CONTENT_REFRESH:
                    mess.obj = MURP_School_Content_Get.school_content_get(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("keyword").toString(),
                            umcid,
                            1);
                    break;
                // Reads the group list by page only, with no user ID passed.
                case MURP_Task.mURPTask_GROUP_GET:
                    mess.obj = MURP_Interflow_Get_List.group_get_local(
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()),
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_GROUP_GET_REFRESH:
                    mess.obj = MURP_Interflow_Get_List.group_get_local(
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()),
                            MURP_Main_Service.this);
                    break;
                // sec_content_view_of_u takes a category number: 0 for the CONTENT tasks, 1
                // NOTIFY, 2 SURVEY, 3 VOTE, 4 LECTURE, 5 EXERCISE. Within one category the base,
                // MORE and REFRESH tasks make the identical call with pagenow, and differ only in
                // the code the handler delivers.
                case MURP_Task.mURPTask_CONTENT_OF_U_CONTENT:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 0,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_CONTENT_MORE:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 0,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 1,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY_MORE:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 1,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_SURVEY:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 2,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_SURVEY_MORE:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 2,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_VOTE:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 3,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_VOTE_MORE:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 3,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_LECTURE:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 4,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_LECTURE_MORE:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 4,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_EXERCISE:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 5,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_EXERCISE_MORE:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 5,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_SCHOOL_NOTICE_REPLY_ALL:
                    // 读本地
                    mess.obj = MURP_School_Notice_All_Reply_Local.get(
                            Integer.parseInt(t.getmURPTaskParam().get("conid").toString()),
                            MURP_Main_Service.this);
                    break;
                // conid is parsed to int here and in REPLY_ALL, but passed as a string to the
                // webservice in the two send cases below.
                case MURP_Task.mURPTask_SCHOOL_NOTICE_REPLY_CHOICE:
                    mess.obj = MURP_School_Notice_All_Reply_Local.getupdata(
                            Integer.parseInt(t.getmURPTaskParam().get("conid").toString()),
                            MURP_Main_Service.this);
                    break;
                // SEND_RESULTS and SEND_NOTIFY make the same call with conid, umcid and value, and
                // are distinguished only by the activity the handler targets.
                case MURP_Task.mURPTask_SCHOOL_NOTICE_SEND_RESULTS:
                    mess.obj = MURP_School_Notice_Reply_Webservice.get(
                            t.getmURPTaskParam().get("conid").toString(),
                            umcid,
                            t.getmURPTaskParam().get("value").toString(),
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_SCHOOL_NOTICE_SEND_NOTIFY:
                    mess.obj = MURP_School_Notice_Reply_Webservice.get(
                            t.getmURPTaskParam().get("conid").toString(),
                            umcid,
                            t.getmURPTaskParam().get("value").toString(),
                            MURP_Main_Service.this);
                    break;
                // A boxed Integer 0; the handler ignores it and calls refresh(0, 0) anyway.
                case MURP_Task.mURPTask_UPDATA_AVATAR:
                    mess.obj = 0;
                    break;
                // The image type comes from the caller here, whereas INFORMATION_UPDATA_AVATAR
                // below fixes it at 0.
                case MURP_Task.mURPTask_PERSONAL_UPDATA_AVATAR:
                    // 图片下载
                    mess.obj = MURP_School_Course_Information_Get_avatar.get(
                            t.getmURPTaskParam().get("imageUrl").toString(),
                            t.getmURPTaskParam().get("filename").toString(),
                            MURP_Main_Service.this,
                            Integer.parseInt(t.getmURPTaskParam().get("type").toString())
                    );
                    break;
                case MURP_Task.mURPTask_INFORMATION_UPDATA_AVATAR:
                    mess.obj = MURP_School_Course_Information_Get_avatar.get(
                            t.getmURPTaskParam().get("imageUrl").toString(),
                            t.getmURPTaskParam().get("filename").toString(),
                            MURP_Main_Service.this,
                            0
                    );
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_CONTENT_REFRESH:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 0,
                            MURP_Main_Service.this);
                    break;
                // Each DATA_REFRESH task fetches nothing. It only makes the handler call refresh
                // with code 3 and null data on the matching notice activity.
                case MURP_Task.mURPTask_CONTENT_OF_U_CONTENT_DATA_REFRESH:
                    mess.obj = null;
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY_REFRESH:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 1,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_NOTIFY_DATA_REFRESH:
                    mess.obj = null;
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_SURVEY_REFRESH:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 2,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_SURVEY_DATA_REFRESH:
                    mess.obj = null;
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_VOTE_REFRESH:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 3,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_VOTE_DATA_REFRESH:
                    mess.obj = null;
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_LECTURE_REFRESH:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 4,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_LECTURE_DATA_REFRESH:
                    mess.obj = null;
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_EXERCISE_REFRESH:
                    mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("pagenow").toString()), 5,
                            MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_CONTENT_OF_U_EXERCISE_DATA_REFRESH:
                    mess.obj = null;
                    break;
                // These update tasks carry no data and only trigger the negative-code refreshes on
                // MURP_Main and the interflow screens.
                case MURP_Task.mURPTask_UPDATA_INTERFLOW:
                    mess.obj = null;
                    break;
                case MURP_Task.mURPTask_UPDATA_NOTICE:
                    mess.obj = null;
                    break;
                case MURP_Task.mURPTask_UPDATA_Group_Connection:
                    mess.obj = null;
                    break;
                // Uploads the picture found at filepath and filename for umcid.
                case MURP_Task.mURPTask_USERINFO_UPDATA_AVATAR:
                    mess.obj = MURP_Avatar_Save.CustomDataSavePic(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("filepath").toString(),
                            t.getmURPTaskParam().get("filename").toString(),
                            umcid);
                    break;
                // The evaluation tasks identify the student by the Xh parameter rather than by
                // umcid.
                case MURP_Task.mURPTask_Evaluation_Class:
                    mess.obj = MURP_School_Evaluation_Get.evaluation_get(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("Xh").toString());
                    break;
                case MURP_Task.mURPTask_Evaluation_Class_Teacher:
                    mess.obj = MURP_School_Evaluation_Get.evaluation_class_get(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("Xh").toString(),
                            t.getmURPTaskParam().get("jxb_code").toString(),
                            t.getmURPTaskParam().get("lesson_code").toString());
                    break;
                // All nine parameters must be present. A missing one throws while the arguments
                // are built, so evaluation_send is never called and the send activity receives
                // -100.
                case MURP_Task.mURPTask_Evaluation_Send:
                    mess.obj = MURP_School_Evaluation_Get.evaluation_send(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("lesson_code").toString(),
                            t.getmURPTaskParam().get("teacher_gh").toString(),
                            t.getmURPTaskParam().get("student_xh").toString(),
                            t.getmURPTaskParam().get("index1_option").toString(),
                            t.getmURPTaskParam().get("index2_option").toString(),
                            t.getmURPTaskParam().get("index3_option").toString(),
                            t.getmURPTaskParam().get("index4_option").toString(),
                            t.getmURPTaskParam().get("index5_option").toString(),
                            t.getmURPTaskParam().get("remark").toString());
                    break;
                case MURP_Task.mURPTask_Evaluation_AlreadyClass:
                    mess.obj = MURP_School_Evaluation_Get.evaluation_lessons_list(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("Xh").toString());
                    break;
                case MURP_Task.mURPTask_Evaluation_AlreadyClass_Teacher:
                    mess.obj = MURP_School_Evaluation_Get.evaluation_teacher_list(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("Xh").toString(),
                            t.getmURPTaskParam().get("lesson_code").toString());
                    break;
                // The SemesterXK tasks take the student ID from MURP_Save_Login_Data rather than
                // from umcid, and pass pagenow and type as strings without parsing.
                case MURP_Task.mURPTask_SemesterXK_Query:
                    // 获得公选课信息
                    mess.obj =
                            MURP_School_SemesterXK.SemesterXK_Public_Class(MURP_Main_Service.this,
                                    MURP_Save_Login_Data.get_StudentId(MURP_Main_Service.this),
                                    t.getmURPTaskParam().get("campus").toString(),
                                    t.getmURPTaskParam().get("pagenow").toString(),
                                    t.getmURPTaskParam().get("type").toString());
                    break;
                case MURP_Task.mURPTask_SemesterXK_onRefresh:
                    // 获得公选课信息
                    mess.obj =
                            MURP_School_SemesterXK.SemesterXK_Public_Class(MURP_Main_Service.this,
                                    MURP_Save_Login_Data.get_StudentId(MURP_Main_Service.this),
                                    t.getmURPTaskParam().get("campus").toString(),
                                    t.getmURPTaskParam().get("pagenow").toString(),
                                    t.getmURPTaskParam().get("type").toString());
                    break;
                // xkkhlbox is sent in its toString form together with campus and type.
                case MURP_Task.mURPTask_SemesterXK_Send:
                    mess.obj = MURP_School_SemesterXK.SemesterXK_send(MURP_Main_Service.this,
                            MURP_Save_Login_Data.get_StudentId(MURP_Main_Service.this),
                            t.getmURPTaskParam().get("campus").toString(),
                            t.getmURPTaskParam().get("xkkhlbox").toString(),
                            t.getmURPTaskParam().get("type").toString());
                    break;
                // List and its refresh make the same call and are told apart only by code.
                case MURP_Task.mURPTask_SemesterXK_OK:
                    mess.obj = MURP_School_SemesterXK.SemesterXK_list(MURP_Main_Service.this,
                            MURP_Save_Login_Data.get_StudentId(MURP_Main_Service.this),
                            t.getmURPTaskParam().get("type").toString());
                    break;
                case MURP_Task.mURPTask_SemesterXK_OK_onRefresh:
                    mess.obj = MURP_School_SemesterXK.SemesterXK_list(MURP_Main_Service.this,
                            MURP_Save_Login_Data.get_StudentId(MURP_Main_Service.this),
                            t.getmURPTaskParam().get("type").toString());
                    break;
                // Needs only the course code kcdm, with no student ID.
                case MURP_Task.mURPTask_SemesterXK_Introduction:
                    mess.obj = MURP_School_SemesterXK.SemesterXK_Introduction(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("kcdm").toString());
                    break;
                // Drops the selection identified by xkkh for the stored student ID.
                case MURP_Task.mURPTask_SemesterXK_DROP:
                    mess.obj = MURP_School_SemesterXK.SemesterXK_Drop(MURP_Main_Service.this,
                            MURP_Save_Login_Data.get_StudentId(MURP_Main_Service.this),
                            t.getmURPTaskParam().get("xkkh").toString(),
                            t.getmURPTaskParam().get("type").toString());
                    break;
                case MURP_Task.mURPTask_TODAY_TIMETABLE_NEXT:
                    mess.obj = MURP_Timetable_Get.timetable_get(MURP_Main_Service.this, umcid,
                            Integer.parseInt(t.getmURPTaskParam().get("type").toString()));
                    break;
                // Fetches course details by kcid; the handler sends them with code 1.
                case MURP_Task.mURPTask_TODAY_TIMETABLE_CLASS_SCHEDULE:
                    // 课程信息
                    mess.obj = MURP_School_Course_Information_Get_avatar.schedule_get(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("kcid").toString()
                    );
                    break;
                // The third argument is 0 here and 1 in the onRefresh case; type is parsed with
                // parseInt.
                case MURP_Task.mURPTask_SCHOOL_Records:
                    // 获取成绩信息
                    mess.obj = MURP_School_My_Records_Get.records_get(MURP_Main_Service.this, umcid, 0,
                            Integer.parseInt(t.getmURPTaskParam().get("type").toString()));
                    break;
                case MURP_Task.mURPTask_SCHOOL_Records_onRefresh:
                    mess.obj = MURP_School_My_Records_Get.records_get(MURP_Main_Service.this, umcid, 1,
                            Integer.parseInt(t.getmURPTaskParam().get("type").toString()));
                    break;
                // Takes no parameters. Both calendar tasks make the same call.
                case MURP_Task.mURPTask_SCHOOL_Calendar:
                    mess.obj = MURP_Get_School.GetUCalendar(MURP_Main_Service.this);
                    break;
                case MURP_Task.mURPTask_SCHOOL_Calendar_onRefresh:
                    mess.obj = MURP_Get_School.GetUCalendar(MURP_Main_Service.this);
                    break;
                // page and role are passed as strings. The three guide tasks differ only in the
                // code the handler uses.
                case MURP_Task.mURPTask_SCHOOL_Guide:
                    mess.obj = MURP_Get_School.GetUGuide(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("page").toString(),
                            t.getmURPTaskParam().get("role").toString());
                    break;
                case MURP_Task.mURPTask_SCHOOL_Guide_MORE:
                    mess.obj = MURP_Get_School.GetUGuide(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("page").toString(),
                            t.getmURPTaskParam().get("role").toString());
                    break;
                case MURP_Task.mURPTask_SCHOOL_Guide_onRefresh:
                    mess.obj = MURP_Get_School.GetUGuide(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("page").toString(),
                            t.getmURPTaskParam().get("role").toString());
                    break;
                // onRefresh and MORE reuse the BM list call; only the caller's nowpage differs.
                case MURP_Task.mURPTask_BM_onRefresh:
                    mess.obj = School_My_College_BM_Get.MutualBMGet(
                            MURP_Main_Service.this,
                            umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()));
                    break;
                case MURP_Task.mURPTask_BM_MORE:
                    mess.obj = School_My_College_BM_Get.MutualBMGet(
                            MURP_Main_Service.this,
                            umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()));
                    break;
                // Same BMGetOK call as the base BMOK task, keyed by nowpage.
                case MURP_Task.mURPTask_BMOK_onRefresh:
                    mess.obj = School_My_College_BM_Get_OK.BMGetOK(
                            MURP_Main_Service.this,
                            umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()));
                    break;
                case MURP_Task.mURPTask_BMOK_MORE:
                    mess.obj = School_My_College_BM_Get_OK.BMGetOK(
                            MURP_Main_Service.this,
                            umcid,
                            Integer.valueOf(t.getmURPTaskParam().get("nowpage").toString()));
                    break;
                // Drops the entry lid for umcid converted to a string.
                case MURP_Task.mURPTask_BMOK_DROP:
                    mess.obj = School_My_College_BM_Get_OK.BmDrop(MURP_Main_Service.this,
                            Integer.toString(umcid.intValue()),
                            t.getmURPTaskParam().get("lid").toString());
                    break;
                // Last argument 0 here, 1 for the REFRESH task, with keyword and umcid otherwise
                // identical.
                case MURP_Task.mURPTask_SCHOOL_NEXT_SEMESTER:
                    mess.obj = MURP_School_Content_Get.school_Next_Semester_get(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("keyword").toString(),
                            umcid,
                            0);
                    break;
                case MURP_Task.mURPTask_SCHOOL_NEXT_SEMESTER_REFRESH:
                    mess.obj = MURP_School_Content_Get.school_Next_Semester_get(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("keyword").toString(),
                            umcid,
                            1);
                    break;
                // Classroom regions need only the user ID, as a string.
                case MURP_Task.mURPTask_SCHOOL_CLASSROOM_RRGIONAL:
                    mess.obj = MURP_School_My_ClassRoom_Get.regional_get(MURP_Main_Service.this,
                            Integer.toString(umcid.intValue()));
                    break;
                // umcid is passed as an Integer here, unlike the regional task, together with
                // keyword and xqcode.
                case MURP_Task.mURPTask_SCHOOL_CLASSROOM_CONTRNT:
                    mess.obj = MURP_School_My_ClassRoom_Get.classroom_content_get(MURP_Main_Service.this,
                            t.getmURPTaskParam().get("keyword").toString(),
                            umcid,
                            t.getmURPTaskParam().get("xqcode").toString()
                    );
                    break;
                // Unknown IDs leave obj null and arg1 0, and the message is still sent.
                default:
                    break;
            }


        } catch (Exception e) {
            // Any exception marks the result -100, including a missing parameter (toString on
            // null) or a non-numeric page value (NumberFormatException). The task ID stays, so the
            // handler calls refresh(-100, null) on the activity waiting for that task.
            mess.obj = null;
            mess.arg1 = -100;
        }
        // The message is sent before the task is removed. The worker cannot run it again in that
        // gap, because removal finishes inside this same doTask call before run loops.
        // List.remove(Object) drops the first element equal to t, and since t was read from index
        // 0, that is the head.
        hand.sendMessage(mess);

        // 执行完后删除任务
        allTask.remove(t);
    }

    /**
     * Polls instead of blocking. Each pass runs at most one task and then sleeps 10 ms, so an idle
     * queue costs a wake-up every 10 ms and a burst of n tasks takes at least n times 10 ms plus
     * their run time.
     */
    @Override
    public void run() {
        // 循环读到任务队列
        while (isrun) {
            // 是否有任务进来
            synchronized (allTask) {
                // The synchronized block holds the allTask monitor for the whole doTask call,
                // network calls included. Any other code that synchronizes on allTask waits that
                // long.
                if (allTask.size() > 0) {
                    // 执行队列中第一个任务
                    MURP_Task t = allTask.get(0);
                    // Only the head is taken. doTask removes it at the end, so the next pass sees
                    // the following task.
                    doTask(t);
                }
            }
            // An exception during the sleep, such as an interrupt, is logged and the loop keeps
            // going while isrun is true.
            try {
                // 休息10毫秒再去读队列
                Thread.sleep(10);
            } catch (Exception e) {
                Custom_Test.Log("MURP_Main_Service", "线程方法报错 = " + e.getMessage(), -1);
            }
        }
    }

    /**
     * isrun is set before the thread starts so the loop's first check passes. Each onCreate call
     * starts its own worker thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        isrun = true;
        // 新建一个线程
        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public void onDestroy() {
        // Clearing isrun ends the loop only at its next check. A task already inside doTask runs
        // to completion and still posts its result, and tasks left in allTask stay there.
        super.onDestroy();
        // 停止线程
        isrun = false;
    }

    // 网络提示
    public static void AlertNetError(final Context con) {
        // Builds and shows the dialog at once. con must be able to host a dialog window, which on
        // Android means an Activity context, and it is also used to start the settings screen.
        AlertDialog.Builder ab = new AlertDialog.Builder(con);
        ab.setTitle(R.string.NoRouteToHostException);
        ab.setMessage(R.string.NoSignalException);
        // The negative button only closes the dialog.
        ab.setNegativeButton(R.string.apn_is_wrong1_exit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // The positive button dismisses the dialog first and then opens a system settings screen
        // through con.
        ab.setPositiveButton(R.string.apn_is_wrong1_setnet,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // SDK_INT above 10 means API level 11 or later, which opens the general
                        // settings screen; older levels open the wireless settings screen.
                        if (android.os.Build.VERSION.SDK_INT > 10) { // 3.0以上
                            con.startActivity(new Intent(
                                    Settings.ACTION_SETTINGS));
                        } else {
                            con.startActivity(new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }
                });
        ab.create().show();
    }

    /**
     * Tears down in a fixed order: activities first, then queued tasks, then the service.
     */
    public static void exitApp(Context con) {
        // Activity清理
        while (allActivity.size() > 0) {
            // finish only requests the activity's destruction, so the entry is also removed here
            // explicitly. Removing by reference takes out the first equal element, which is index
            // 0, and the loop ends when the list is empty.
            allActivity.get(0).finish();
            allActivity.remove(allActivity.get(0));
        }
        // Task清理
        while (allTask.size() > 0) {
            // Empties the queue from the head. A task the worker is already running is unaffected,
            // and its result finds no registered activity because allActivity is empty by now, so
            // the handler makes no refresh call.
            allTask.remove(allTask.get(0));
        }

        // Names the service by an action string rather than by class. If the stop succeeds,
        // onDestroy clears isrun and the worker loop ends after its current pass.
        Intent startIntent = new Intent(
                "com.garrotec.student.u11417.MURP_Main_Service");
        con.stopService(startIntent);
    }

    //退出
    public static void promptExit(final Context con) {
        // The dialog body comes from the murp_dialog_exit layout; only the two buttons are added
        // in code.
        View exitV = LayoutInflater.from(con).inflate(R.layout.murp_dialog_exit, null);
        AlertDialog.Builder ab = new AlertDialog.Builder(con);
        ab.setView(exitV);
        // cancel closes the dialog before exitApp finishes every registered activity, including
        // the one that showed this prompt.
        ab.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // 退出程序
                arg0.cancel();
                MURP_Main_Service.exitApp(con);

            }

        });

        // A null listener still closes the dialog, because AlertDialog buttons dismiss after a
        // click; nothing else happens.
        ab.setNegativeButton(R.string.cancel, null);
        ab.show();
    }
}

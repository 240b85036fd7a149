/*
 * Defines the integer task codes that name each kind of request, plus process-wide static fields
 * for settings flags, screen and layout sizes, version-check results and the current date and
 * time. An instance pairs one task code with a parameter map: the constructor sets both and the
 * accessors read or replace them. The static non-final fields are shared mutable state that this
 * class only declares. Their values come from whatever code assigns them, and a read before that
 * sees Java defaults (0, null, false) or the -1 initial values.
 */
package telnera.logic;

import java.util.Map;

/**
 * Instances are plain holders: nothing here runs a task or checks that an ID matches one of the
 * constants below.
 */
public class MURP_Task {
	
	/** 声音是否开启 **/
	public static int ISSOUND = -1;
	/** 是否直接下载 **/
	public static int ISDOWNLOAD=-1;
	/** 是否wifi **/
	public static int ISWIFI=-1;
	
	/**
	 * 获取用户信息
	 */
	public final static int mURPTask_GET_USER_INFO                    = 0;
	/**
	 * All task codes share one flat integer space. The values declared here are distinct from one
	 * another, so a receiver can switch on them, and a new code needs a number not already taken.
	 * Being static final ints, they are compile-time constants copied into the classes that use
	 * them, so changing a value means recompiling those classes.
	 */
	public final static int mURPTask_GET_USER_HOME                    = 1;
	
	/**
	 * 新消息接收
	 */
	public final static int mURPTask_NEW_STUDENT_SL                   = 3;
	public final static int mURPTask_NEW_STUDENT_FJH                  = 4;
	public final static int mURPTask_NEW_USER_MSG                     = 5;
	/**
	 * 平台更新标识位
	 */
	public final static int mURPTask_UPDATE_MAIN                      = 8;

	/**
	 * 用户登陆验证
	 */
	public final static int mURPTask_USER_LOGIN                       = 6;
	/**
	 * This code sits at 40, far from the login code 6. Numbers are not grouped by feature, so
	 * check the whole list before choosing a new one.
	 */
	public final static int mURPTask_USER_LOGINALTER                  = 40;
	/**
	 * 聊天消息获取
	 */
	public final static int mURPTask_MSG_GET                          = 9;

	/**
	 * 讨论组聊天信息内容操作
	 */
	public final static int mURPTask_SECGROUPCUSTOM_GET               = 10;
	public final static int mURPTask_SECGROUPCUSTOM_REFRESH           = 11;
	
	public final static int mURPTask_SECCUSTOMSUBMIT_SEND             = 12;

	public final static int mURPTask_SECCONTENT_VIEW                  = 13;
	public final static int mURPTask_SECCONTENT_VIEW_REFRESH          = 14;
	
	/**
	 * 群聊聊天信息内容操作
	 */
	public final static int mURPTask_SECGROUPCONTENTNOTICE_VIEW       = 17;
	public final static int mURPTask_SECGROUPCONTENTNOTICE_VIEW_REFRESH = 18;
	public final static int mURPTask_SECGROUPCONTENTNOTICE_SEND       = 19;
	
	/**
	 * 获取用户聊天内容
	 */
	public final static int mURPTask_GET_USER_IMCONTENT               = 21;
	
	/**
	 * 请求共同课
	 */
	public final static int mURPTask_MUTUALLESSON                     = 23;
	/**
	 * The request, submit and confirm codes for this feature are consecutive (23, 24, 25), and the
	 * next group follows the same pattern with 26, 27 and 28.
	 */
	public final static int mURPTask_MUTUALLESSONSUB                  = 24;
	public final static int mURPTask_MUTUALLESSONOK                   = 25;
	
	/**
	 * 请求班级会议
	 */
	public final static int mURPTask_BM                               = 26;
	public final static int mURPTask_BMSUB                            = 27;
	public final static int mURPTask_BMOK                             = 28;
	
	/**
	 * 通讯录
	 */
	public final static int mURPTask_UPHONE                           = 31;
	public final static int mURPTask_UPHONE_REFRESH                   = 32;
	public final static int mURPTask_UPHONE_MORE                      = 33;
	
	/**
	 * 地图
	 */
	public final static int mURPTask_GEO                              = 35;
	
	/**
	 * 答疑列表类
	 */
	public final static int mURPTask_CATE                             = 36;
	
	/**
	 * 公交
	 */
	public final static int mURPTask_MBS                              = 34;
	
	/**
	 * 版本更新类
	 */
	public final static int mURPTask_VER_UPDATESTATE                  = 7;
	
	/**
	 * 公交
	 */
	public final static int mURPTask_BUSLINE                          = 47;
	/**
	 * Code 34 above carries the same group comment, but it is numbered apart from 47 and 48.
	 */
	public final static int mURPTask_CARLINEHOME                      = 48;
	
	/**
	 * 下载文件
	 */
	public final static int mURPTask_FILEDOWNLOAD                     = 51;
	
	/**
	 * 设置用户反馈
	 */
	public final static int mURPTask_SETFEEDBACK                      = 57;
	
	/**
	 * 给后台发送用户信息
	 */
	public final static int mURPTask_SENDUSERINFO                     = 62;
	
	/**
	 * 修改用户邮箱
	 */
	public final static int mURPTask_UPDATEEMAIL                      = 63;

	/**
	 * 修改用户电话
	 */
	public final static int mURPTask_UPDATETEL                        = 64;
	
	/**
	 * 各页面更换头像
	 */
	public final static int mURPTask_PERSONAL_UPDATA_AVATAR           = 103;
	/**
	 * These page-specific avatar codes (103, 104, 122) are separate values from the general code
	 * 102 below, so avatar handling has to match all four.
	 */
	public final static int mURPTask_INFORMATION_UPDATA_AVATAR        = 104;
	public final static int mURPTask_USERINFO_UPDATA_AVATAR           = 122;
	
	/**
	 * 群组
	 */
	public final static int mURPTask_GROUP_GET                        = 83;
	public final static int mURPTask_GROUP_GET_REFRESH                = 84;
	
	/**
	 * 更换头像
	 */
	public final static int mURPTask_UPDATA_AVATAR                    = 102;
	
	/**
	 * 更新交流、通知、群组连接
	 */
	public final static int mURPTask_UPDATA_INTERFLOW                 = 117;
	public final static int mURPTask_UPDATA_INTERFLOW_CLEAN           = 118;
	public final static int mURPTask_UPDATA_NOTICE                    = 119;
	public final static int mURPTask_UPDATA_NOTICE_CLEAN              = 120;
	public final static int mURPTask_UPDATA_Group_Connection          = 121;
	
	/**
	 * 通知
	 */
	public final static int mURPTask_CONTENT_OF_U_NOTIFY              = 87;
	/**
	 * Each content group follows one layout: a base code, a MORE code at base + 1, and REFRESH and
	 * DATA_REFRESH codes in the 105 to 116 block. For notices that gives 87, 88, 107 and 108.
	 */
	public final static int mURPTask_CONTENT_OF_U_NOTIFY_MORE         = 88;
	public final static int mURPTask_CONTENT_OF_U_NOTIFY_REFRESH      = 107;
	public final static int mURPTask_CONTENT_OF_U_NOTIFY_DATA_REFRESH = 108;
	
	/**
	 * 问卷
	 */
	public final static int mURPTask_CONTENT_OF_U_SURVEY              = 89;
	public final static int mURPTask_CONTENT_OF_U_SURVEY_MORE         = 90;
	public final static int mURPTask_CONTENT_OF_U_SURVEY_REFRESH      = 109;
	public final static int mURPTask_CONTENT_OF_U_SURVEY_DATA_REFRESH = 110;

	/**
	 * 投票
	 */
	public final static int mURPTask_CONTENT_OF_U_VOTE                = 91;
	public final static int mURPTask_CONTENT_OF_U_VOTE_MORE           = 92;
	public final static int mURPTask_CONTENT_OF_U_VOTE_REFRESH        = 111;
	public final static int mURPTask_CONTENT_OF_U_VOTE_DATA_REFRESH   = 112;
	
	/**
	 * 讲座
	 */
	public final static int mURPTask_CONTENT_OF_U_LECTURE             = 93;
	public final static int mURPTask_CONTENT_OF_U_LECTURE_MORE        = 94;
	public final static int mURPTask_CONTENT_OF_U_LECTURE_REFRESH     = 113;
	public final static int mURPTask_CONTENT_OF_U_LECTURE_DATA_REFRESH = 114;

	/**
	 * 练习
	 */
	public final static int mURPTask_CONTENT_OF_U_EXERCISE            = 95;
	public final static int mURPTask_CONTENT_OF_U_EXERCISE_MORE       = 96;
	public final static int mURPTask_CONTENT_OF_U_EXERCISE_REFRESH    = 115;
	public final static int mURPTask_CONTENT_OF_U_EXERCISE_DATA_REFRESH = 116;

	/**
	 * 全部内容
	 */
	public final static int mURPTask_CONTENT_OF_U_CONTENT             = 85;
	public final static int mURPTask_CONTENT_OF_U_CONTENT_MORE        = 86;
	public final static int mURPTask_CONTENT_OF_U_CONTENT_REFRESH     = 105;
	public final static int mURPTask_CONTENT_OF_U_CONTENT_DATA_REFRESH = 106;

	/**
	 * 回复抽点人、回复全部人
	 */
	public final static int mURPTask_SCHOOL_NOTICE_REPLY_CHOICE        = 98;
	/**
	 * Values run against declaration order: REPLY_ALL is 97, REPLY_CHOICE is 98, and the send
	 * codes below take 99 to 101.
	 */
	public final static int mURPTask_SCHOOL_NOTICE_REPLY_ALL           = 97;

	/**
	 * 发送通知
	 */
	public final static int mURPTask_SCHOOL_NOTICE_SEND_NOTIFY = 101;
	public final static int mURPTask_SCHOOL_NOTICE_SEND_RESULTS = 100;
	public final static int mURPTask_SCHOOL_NOTICE_SEND_RESULTS_NOTIFY = 99;
	
	/**
	 * 校内新闻
	 */
	public final static int mURPTask_SCHOOL_NEWS               = 78;
	public final static int mURPTask_SCHOOL_NEWS_REFRESH       = 79;
	public final static int mURPTask_SCHOOL_NEWS_MORE          = 80;
	
	/**
	 * 校园文化
	 */
	public final static int mURPTask_SCHOOL_CONTENT            = 81;
	public final static int mURPTask_SCHOOL_CONTENT_REFRESH    = 82;
	
	/**
	 * 今日日程
	 */
	public final static int mURPTask_TODAY_SCHEDULE            = 75;
	public final static int mURPTask_TODAY_SCHEDULE_REFRESH    = 76;
	
	/**
	 * 今日课表
	 */
	public final static int mURPTask_TODAY_TIMETABLE           = 77;
	
	/**
	 * 注销
	 */
	public final static int mURPTask_LOGINOUT                  = 74;


	/**
	 * 屏幕尺寸
	 */
	public static int screenWidth,screenHeight;  

	/**
	 * These layout measurements stay at 0 until other code assigns them, so anything reading them
	 * earlier gets 0.
	 */
	public static int maintitletab,scheduletab,mainfloortab,maintabstatusbar;	
	
	/**
	 * These mode values 0 to 3 overlap numerically with task codes 0, 1 and 3, so a bare int
	 * cannot be told apart by value alone.
	 */
	public static final int WHAT_DID_LOAD_DATA=0;
	public static final int WHAT_DID_REFRESH=1;
	public static final int WHAT_DID_MORE=2;
	public static final int WHAT_DID_DATA_REFRESH=3;
	
	/**
	 * This string is a compile-time constant, inlined into every class that reads it.
	 */
	public final static String webservicenameSpace     = "http://campus.example/soapservice/";
	
	/**
	 * Indexes 0 to 5 line up with the content group base codes as 85 + 2 × index. For example,
	 * VOTE is 3, which gives 91, the value of mURPTask_CONTENT_OF_U_VOTE.
	 */
	public final static int INFORMATION_SCHOOL_ALL = 0;
	public final static int INFORMATION_SCHOOL_NOTIFY =1;
	public final static int INFORMATION_SCHOOL_SURVEY =2;
	public final static int INFORMATION_SCHOOL_VOTE = 3;
	public final static int INFORMATION_SCHOOL_LECTURE =4;
	public final static int INFORMATION_SCHOOL_EXERCISE =5;

	/**
	 * 教务处
	 */
	public final static int mURPTask_BM_onRefresh      = 146;
	/**
	 * These are paging and refresh codes for the mURPTask_BM group, whose base codes 26 to 28 sit
	 * far away from these values 146 to 150.
	 */
	public final static int mURPTask_BM_MORE 		   = 147;
	public final static int mURPTask_BMOK_onRefresh    = 148;
	public final static int mURPTask_BMOK_MORE    	   = 149;
	public final static int mURPTask_BMOK_DROP    	   = 150;
	
	
	/**
	 * 设置中日期、时间
	 */
	public static String MURP_DATE;
	/**
	 * Both date and time strings stay null until assigned elsewhere.
	 */
	public static String MURP_TIME;
	
	/**
	 * 检查更新返回的版本号
	 */
	public static String verNum;
	/**
	 * Version-check results are kept as strings, including the size and force values. They are
	 * null until something stores a result, so a read before any check gets null.
	 */
	public static String verPath;
	public static String verForce;
	public static String verSize;
	public static String verInfo;
	
	/**
	 * 更多--设置更多是否开始新的Activity中
	 */
	public static int MAININDEX = 0;
	
	/**
	 * Holds one of the task codes above, but nothing enforces that.
	 */
	private int mURPTaskID;
	/**
	 * This is a raw Map, so keys and values come out as Object and callers must cast them. The
	 * reference is stored exactly as passed, with no copy, and it may be null.
	 */
	private Map mURPTaskParam;
	
	/**
	 * This is a plain static string, null until assigned, and shared by every user of the class.
	 */
	public static String className;
	/**
	 * 系统时间
	 */
	public static int mYear, mMonth, mDay, mHour,
	mMinute;
	
	/**
	 * 星期
	 */
	public static String mWeek;
	
	/**
	 * Starts false, and this class never changes it.
	 */
	public static boolean NETWORKERROR = false;
	
	/**
	 * 选课中心
	 */
	public final static int mURPTask_SemesterXK_Query         = 130;	
	/**
	 * Course-selection codes cover 129 to 136 but are declared out of numeric order; the base code
	 * mURPTask_SemesterXK is 129 and the OK code is 133.
	 */
	public final static int mURPTask_SemesterXK_onRefresh     = 131;
	public final static int mURPTask_SemesterXK_Send          = 132;
	
	public final static int mURPTask_SemesterXK_OK_onRefresh  = 134;	
	
	public final static int mURPTask_SemesterXK_Introduction  = 135;
	public final static int mURPTask_SemesterXK_DROP          = 136;
	public final static int mURPTask_SemesterXK_OK            = 133;
	public final static int mURPTask_SemesterXK               = 129;
	
	/**
	 * 评教系统
	 */
	public final static int mURPTask_Evaluation_Class         = 123;
	/**
	 * The evaluation codes skip 125, which no constant here uses.
	 */
	public final static int mURPTask_Evaluation_Class_Teacher = 124;
	public final static int mURPTask_Evaluation_Send          = 126;
	public final static int mURPTask_Evaluation_AlreadyClass  = 127;
	public final static int mURPTask_Evaluation_AlreadyClass_Teacher = 128;
	
	/**
	 * 下学期新生课表列表查询
	 */
	public final static int mURPTask_SCHOOL_NEXT_SEMESTER_REFRESH = 152;
	/**
	 * As in several groups, the REFRESH code (152) is declared before its base code (151) and is
	 * numbered above it.
	 */
	public final static int mURPTask_SCHOOL_NEXT_SEMESTER  = 151;
	
	/**
	 * 教室区域查询
	 */
	public final static int mURPTask_SCHOOL_CLASSROOM_RRGIONAL = 153;
	public final static int mURPTask_SCHOOL_CLASSROOM_CONTRNT = 154;
	
	/**
	 * 空课表
	 */
	public final static int mURPTask_TODAY_TIMETABLE_NEXT = 137;
	/**
	 * These two codes fill the 137 and 138 slots between the course-selection and records blocks.
	 */
	public final static int mURPTask_TODAY_TIMETABLE_CLASS_SCHEDULE = 138;
	
	/**
	 * 历史成绩查询
	 */
	public final static int mURPTask_SCHOOL_Records = 139;
	public final static int mURPTask_SCHOOL_Records_onRefresh = 140;
	
	/**
	 * 校历查询
	 */
	public final static int mURPTask_SCHOOL_Calendar = 141;
	public final static int mURPTask_SCHOOL_Calendar_onRefresh = 142;
	
	/**
	 * 新生指南
	 */
	public final static int mURPTask_SCHOOL_Guide_onRefresh = 145;
	/**
	 * The guide group's refresh code 145 is above both the base code 143 and the MORE code 144,
	 * unlike the content groups' base + 1 MORE layout.
	 */
	public final static int mURPTask_SCHOOL_Guide = 143;
	public final static int mURPTask_SCHOOL_Guide_MORE = 144;
	
	/**
	 * 获取任务ID
	 */
	public int getmURPTaskID() {
		return mURPTaskID;
	}
	/**
	 * 设置任务ID
	 */
	public void setmURPTaskID(int mURPTaskID) {
		// Lets a holder be reused for a different task code after construction.
		this.mURPTaskID = mURPTaskID;
	}
	/**
	 * 获取传递参数
	 */
	public Map getmURPTaskParam() {
		return mURPTaskParam;
	}
	/**
	 * 设置传递参数
	 */
	public void setmURPTaskParam(Map mURPTaskParam) {
		// Replaces the stored map reference outright; nothing from the previous map carries over.
		this.mURPTaskParam = mURPTaskParam;
	}
	/**
	 * Takes the ID and map as given, with no validation. Either can be overwritten later through
	 * the setters.
	 */
	public MURP_Task(int id,Map param)
	{
		mURPTaskID=id;
		mURPTaskParam=param;
	}
}

/*
 * Creates and hands out the one SQLite database behind the app's chats, groups, school notices and
 * grade cache. getMURPSQLiteReadableDb opens it lazily and reopens it after MURPSQLiteDbClose.
 * ClearData empties the cached tables through that same shared handle.
 */
package telnera.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//本地数据库：聊天、群组、学校通知、成绩缓存等
public class MURP_SQLite_Helper extends SQLiteOpenHelper {

	private static final String DB_NAME = "murp.db";
	private static final int DB_VERSION = 1;

	// One helper and one handle for the whole process. Screens, the main service thread and the
	// notification thread all use it, also to write, and none closes it but MURPSQLiteDbClose.
	private static MURP_SQLite_Helper helper;
	private static SQLiteDatabase db;

	private final Context con;

	/**
	 * The application context is kept, so the static helper never holds on to an activity.
	 */
	public MURP_SQLite_Helper(Context con) {
		super(con.getApplicationContext(), DB_NAME, null, DB_VERSION);
		this.con = con.getApplicationContext();
	}

	/**
	 * Runs only when murp.db does not exist yet, and creates all tables in one go.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//行事历提醒是否开启
		db.execSQL("create table murp_iscreate (id integer primary key autoincrement, key text)");
		//群组，msgcount为未读条数，intr为最后一条消息
		db.execSQL("create table murp_groupbase (id integer primary key autoincrement, bid integer, bname text,"
				+ " intr text, btype text, counts integer default 0, msgcount integer default 0, username text, groupname text)");
		//好友（个人会话）
		db.execSQL("create table murp_friend (id integer primary key autoincrement, bid integer, bname text,"
				+ " intr text, msgcount integer default 0, username text)");
		//群组成员缓存，initial为姓名拼音首字母
		db.execSQL("create table murp_groupitem (id integer primary key autoincrement, bid integer, mcid integer,"
				+ " bname text, intr text, initial text)");
		//聊天消息，个人消息groupid为0、messagetype为'person'
		db.execSQL("create table murp_messagecontent (id integer primary key autoincrement, groupid integer default 0,"
				+ " messagetype text, sendumcid integer, umcid integer, sendname text, content text, sendtime text,"
				+ " isread integer default 0, ifdelete integer default 0)");
		//聊天附件（图片、声音），path为下载后的本地文件名
		db.execSQL("create table murp_ccontent (id integer primary key autoincrement, messageid integer,"
				+ " media integer, url text, path text)");
		//学校通知，type 1通知2调查3投票4讲座5作业，state 0未读1已读
		db.execSQL("create table murp_messagecontentschool (conid integer primary key, type integer, title text,"
				+ " content text, sendtime text, begintime text, endtime text, classroom text, source text, host text,"
				+ " multif integer, answerinfo text, replycontent text, state integer default 0)");
		//历史成绩，grouptype为学期分组（0为最近的学期）
		db.execSQL("create table murp_records (id integer primary key autoincrement, grouptype integer, term text,"
				+ " name text, ywm text, xz text, xf text, score text, bz text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	//得到数据库（可读写）
	public static synchronized SQLiteDatabase getMURPSQLiteReadableDb(Context con) {
		// Also reopens after MURPSQLiteDbClose set both fields to null.
		if (db == null || !db.isOpen()) {
			helper = new MURP_SQLite_Helper(con);
			// Despite the method's name, this is a writable handle, and every caller shares it.
			db = helper.getWritableDatabase();
		}
		return db;
	}

	//关闭数据库，下次get时重新打开
	public static synchronized void MURPSQLiteDbClose(Context con) {
		if (helper != null) {
			helper.close();
		}
		// Cleared even when there was no helper, so the next get always builds a fresh one.
		helper = null;
		db = null;
	}

	//清除缓存：个人聊天、群组、学校通知、成绩。行事历提醒开关保留，因为它的闹钟也保留
	public void ClearData() {
		// murp_iscreate is left out of the deletes below.
		SQLiteDatabase db = getMURPSQLiteReadableDb(con);
		db.execSQL("delete from murp_groupbase");
		db.execSQL("delete from murp_friend");
		db.execSQL("delete from murp_groupitem");
		db.execSQL("delete from murp_messagecontent");
		db.execSQL("delete from murp_ccontent");
		db.execSQL("delete from murp_messagecontentschool");
		db.execSQL("delete from murp_records");
	}
}

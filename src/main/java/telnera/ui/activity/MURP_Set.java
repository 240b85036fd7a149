/*
 * Builds the settings screen. onCreate looks up each row, fills its label from stored preferences
 * and static flags, and attaches click handlers that record a click through
 * MURP_Click_Sum.Insert_Click before acting. Changing the avatar is a chain of activity results:
 * the album or camera request returns to onActivityResult, which saves a JPEG copy and calls
 * startPhotoZoom, and the crop result (request code 2) is written under the avatar directory and
 * uploaded on a background thread. The chosen bitmap is held in a field and returned to the caller
 * through setResult when the user leaves. The activity adds itself to
 * MURP_Main_Service.allActivity in onCreate and removes itself in onDestroy, and logout finishes
 * every activity in that list.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garrotec.student.u11417.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import telnera.communication.NotificationService;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.db.MURP_Save_Sqlite_Time;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_MD5;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Call_JXAP_Alarm;
import telnera.util.network.MURP_Avatar_Save;

/**
 * 系统设置页面
 * 头像、每日提醒、清除缓存、通知声音、自动下载图片、注销与退出等
 */
public class MURP_Set extends Activity implements IMurpActivity {

    /**
     * Label of the daily reminder row. Its text also serves as the on/off state: the toggle
     * handler decides what to do by checking whether the label contains 开启.
     */
    private TextView SettText;

    /**
     * Row that switches the daily reminder. Turning it on sets a repeating alarm, and turning it
     * off cancels that alarm.
     */
    private RelativeLayout set_OffOrOn;  //每日提醒开关

    private RelativeLayout set_updatePass;//修改密码
    private RelativeLayout set_updateEmail;//修改邮箱
    private RelativeLayout set_cancel;//注销
    private RelativeLayout set_exit;//退出
    private RelativeLayout set_cache, set_about, set_opinion;//清理缓存、关于、意见反馈
    private RelativeLayout set_phone;
    private Button btback; // 标题栏返回
    private ImageView murp_set_default_avatar;       //头像
    private RelativeLayout murp_set_default_avatar_layout;  //更改头像选择
    /**
     * External storage root, read in onCreate. Every cache and avatar path in this class is built
     * by appending to it.
     */
    private String sdpath; //sd卡路径
    /**
     * Request code for camera capture. It is also copied into present so that onActivityResult
     * knows which source was chosen.
     */
    private final int Photo = 1;      //拍照识别码
    private final int album = 0;      //相册识别码
    /**
     * Set in the source dialog right after the request starts. For results other than a crop,
     * onActivityResult branches on this value rather than on requestCode alone.
     */
    private int present = -1;     //哪种打开（默认-1，相册单选0，拍照1）
    /**
     * Shared by the reminder picker. It is reset to the current time before hour and minute are
     * set, so values from earlier picks do not carry over.
     */
    private Calendar c = Calendar.getInstance();          //时间
    /**
     * Last chosen reminder time, with both parts zero-padded by format and joined by a full-width
     * colon; hour 7 and minute 5 give "07：05".
     */
    private String tmpS = "";         //时间格式
    private TextView nameview;   //昵称框
    private TextView phoneview;  //注册手机
    private RelativeLayout murp_set_sound_layout;    //通知声音
    private TextView Setsound;
    private RelativeLayout murp_set_download_layout;    //自动下载图片
    private TextView Setdownload;
    /**
     * Latest avatar from a camera, album or crop result. When it is non-null, leaving the screen
     * returns it to the caller; onDestroy recycles it.
     */
    private Bitmap bitmap = null;
    private NotificationManager messageNotificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.murp_set);
        messageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The alarm manager and PendingIntent are built once here and captured by the reminder
        // handler. Setting and cancelling therefore use the same broadcast (MURP_Call_JXAP_Alarm,
        // action "repeating", request code 0), so cancel matches the alarm that was set.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setClass(this, MURP_Call_JXAP_Alarm.class);
        intent.setAction("repeating");
        MURP_Click_Sum.Insert_Click("s_set", this);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);

        sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();

        //标题栏返回
        btback = (Button) findViewById(R.id.murp_set_back);
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result is set only when a new avatar was picked: the bitmap goes into the
                // extras of the intent that started this screen and is sent back with RESULT_OK.
                // Otherwise the screen finishes without setting a result here.
                if (bitmap != null) {
                    Intent intent = getIntent();
                    Bundle bundle = intent.getExtras();
                    bundle.putParcelable("bitmap", bitmap);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        // The caller passes the current avatar under "bitmap". The extras are read without a null
        // check, so this screen expects to be started with extras. The image replaces the default
        // one only when a bitmap is present.
        Bundle budle = getIntent().getExtras();
        Bitmap headsculpture = (Bitmap) budle.getParcelable("bitmap");
        murp_set_default_avatar = (ImageView) findViewById(R.id.murp_set_default_avatar);
        if (null != headsculpture) {
            murp_set_default_avatar.setImageBitmap(headsculpture);
        }
        //获取更改头像选择
        murp_set_default_avatar_layout = (RelativeLayout) findViewById(R.id.murp_set_default_avatar_layout);
        murp_set_default_avatar_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_avatar", MURP_Set.this);
                CharSequence str1 = "相册";//相册
                CharSequence str2 = "拍照";//拍照
                CharSequence[] items = new CharSequence[]{str1, str2};
                AlertDialog dlg = new AlertDialog.Builder(MURP_Set.this).setTitle("选择图片")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            // Item 0 is the album and item 1 is the camera, matching the order of
                            // the items array. Both choices need mounted external storage and
                            // first create sdpath/murp; otherwise only a toast is shown. present
                            // is assigned after the request starts, which is still before the
                            // result is delivered on the main thread.
                            public void onClick(DialogInterface dialog, int item) {          //实现单击事件监听
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {    // 检测sd是否可用
                                    File f = new File(sdpath + "/murp");
                                    if (!f.exists()) {
                                        f.mkdirs();
                                    }
                                    if (item == 1) {                //点击为拍照打开时（点击为第二项）
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        startActivityForResult(intent, Photo);
                                        present = Photo;
                                    } else {            //点击为相册打开时（点击为第一项）
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        intent.setType("image/*");
                                        startActivityForResult(
                                                Intent.createChooser(intent, "请选择图片"),
                                                album);
                                        present = album;
                                    }
                                } else {
                                    Toast.makeText(MURP_Set.this, "请先插入SD卡",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }).create();
                dlg.show();
            }

        });

        //获取用户名,手机
        String[] us = MURP_Save_Login_Data.getData(MURP_Set.this);
        TextView name = (TextView) findViewById(R.id.murp_set_name);
        name.setText(us[0].toString());

        phoneview = (TextView) findViewById(R.id.murp_set_email);
        // Fills the view with id murp_set_email with the stored phone number.
        getphone();
        set_phone = (RelativeLayout) this.findViewById(R.id.murp_set_phone_layout);

        set_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_modifyphone", MURP_Set.this);
                // Changing the phone number only shows a message; no screen opens.
                Toast.makeText(MURP_Set.this, "由于已和学校教务系统对接，本平台不再提供此功能!", 5000).show();
            }

        });


        nameview = (TextView) findViewById(R.id.murp_set_name);
        // Replaces the login-data name with the name kept in MURP_Save_Content.
        getName();
        set_opinion = (RelativeLayout) this.findViewById(R.id.murp_set_suggestion_layout);
        set_opinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_feedback", MURP_Set.this);
                Intent intent = new Intent(MURP_Set.this, MURP_Set_Opinion.class);
                startActivity(intent);
            }

        });

        //清理缓存
        set_cache = (RelativeLayout) this.findViewById(R.id.murp_set_cache_layout);
        set_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder box1 = new AlertDialog.Builder(MURP_Set.this);
                box1.setMessage("是否清除缓存数据？（会清除个人信息、学校通知等）");
                box1.setNeutralButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm, cleanNotification wipes the SQLite data, the cached images
                        // and the classdate preferences. The handler then cancels notifications 2,
                        // 1 and 0 and calls MURP_Interflow.reIntList.
                        MURP_Click_Sum.Insert_Click("s_set_clearcache", MURP_Set.this);
                        cleanNotification();
                        messageNotificationManager.cancel(2);
                        messageNotificationManager.cancel(1);
                        messageNotificationManager.cancel(0);
                        MURP_Interflow.reIntList(MURP_Set.this);
                        Toast.makeText(MURP_Set.this, "清除缓存数据成功！", 2000).show();
                    }
                });
                box1.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                box1.show();
            }

        });


        SettText = (TextView) this.findViewById(R.id.murp_set_remind);
        // The flag is stored as a string. Only the exact value "false" shows the reminder as off;
        // any other value shows it as on, followed by the saved time.
        String IsCreatTishi = MURP_Save_Location.getIsCreatTishi(MURP_Set.this);      //是否开启提醒
        if (IsCreatTishi.equals("false")) {
            SettText.setText("每日提醒(已关闭)");
        } else {
            String str = MURP_Save_Location.get_Time(MURP_Set.this); //获取存储提示时间
            SettText.setText("每日提醒(已开启)" + str);
        }

        //是否提醒：开启时选择时间并设定每日闹钟，关闭时取消闹钟
        set_OffOrOn = (RelativeLayout) this.findViewById(R.id.murp_set_remind_layout);
        set_OffOrOn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_notice", MURP_Set.this);
                // The label text decides the branch. "每日提醒(已开启)…" and "每日提醒每日07：05(已开启)" both
                // contain 开启 after index 0, so the tap turns the reminder off. "每日提醒(已关闭)" does
                // not contain it, so the tap turns the reminder on.
                if (SettText.getText().toString().indexOf("开启") > 0) {//如果是开启
                    MURP_Save_Location.Save_IsCreatTishi(MURP_Set.this, "false"); //保存关闭
                    SettText.setText("每日提醒(已关闭)");

                    // Cancels the alarm through the same PendingIntent built in onCreate.
                    am.cancel(pi);    //取消闹钟

                } else {

                    // The "true" flag is saved before the picker opens. The picker starts at the
                    // current time in 24-hour mode.
                    MURP_Save_Location.Save_IsCreatTishi(MURP_Set.this, "true"); //保存开启
                    c.setTimeInMillis(System.currentTimeMillis());
                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    int mMinute = c.get(Calendar.MINUTE);
                    new TimePickerDialog(MURP_Set.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay,
                                              int minute) {
                            // One full day is always added to today's chosen time before the first
                            // trigger. At 10:00, choosing 08:30 gives a first alarm tomorrow at
                            // 08:30:00.000, and choosing 20:00 also gives tomorrow at 20:00; the
                            // alarm then repeats every INTERVAL_DAY under RTC_WAKEUP.
                            c.setTimeInMillis(System.currentTimeMillis());
                            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            c.set(Calendar.MINUTE, minute);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.MILLISECOND, 0);
                            am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi);
                            // The formatted time is saved for the label on later visits. The new
                            // label still contains 开启, so the next tap turns the reminder off.
                            tmpS = format(hourOfDay) + "：" + format(minute);

                            MURP_Save_Location.Save_Time(MURP_Set.this, tmpS);
                            SettText.setText("每日提醒每日" + tmpS + "(已开启)");

                        }
                    }, mHour, mMinute , true).show();
                }
            }
        });

        //注销
        set_cancel = (RelativeLayout) this.findViewById(R.id.murp_set_logoff_layout);    //注销键
        set_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_cancellation", MURP_Set.this);

                LayoutInflater factory = LayoutInflater.from(MURP_Set.this);
                final View logoutV = factory.inflate(R.layout.murp_set_cancel_dialog, null);

                AlertDialog.Builder ab = new AlertDialog.Builder(MURP_Set.this);
                ab.setView(logoutV);
                ab.setPositiveButton(R.string.murpdismiss,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout runs in this order: delete login data, set
                                // MURP_Main_Service.mcid and umcid to -2, save blank login fields
                                // with -2, stop NotificationService, clear cached data and stored
                                // SQLite times, then open the login screen.
                                dialog.cancel();
                                //删除登陆数据，关闭服务
                                MURP_Save_Login_Data.delData(MURP_Set.this);
                                MURP_Main_Service.mcid = -2;

                                MURP_Main_Service.umcid = -2;
                                MURP_Save_Login_Data.saveData(MURP_Set.this, "", "", -2, "", "", -2);

                                Intent intent = NotificationService.getIntent();
                                stopService(intent);
                                cleanNotification();
                                MURP_Save_Sqlite_Time.clearSqliteTime(MURP_Set.this);
                                Intent it = new Intent(MURP_Set.this, MURP_Login.class);
                                startActivity(it);
                                // Each pass finishes and removes the first entry until the list is
                                // empty. finish does not run onDestroy right away, so the explicit
                                // remove is what shrinks the list and ends the loop. This screen
                                // is in the list too, so its own onDestroy later finds nothing to
                                // remove.
                                while (MURP_Main_Service.allActivity.size() > 0) {          //销毁当前所有活动
                                    MURP_Main_Service.allActivity.get(0).finish();
                                    MURP_Main_Service.allActivity.remove(MURP_Main_Service.allActivity.get(0));
                                }
                                // The database is closed only after every listed activity has been
                                // told to finish.
                                MURP_SQLite_Helper.MURPSQLiteDbClose(MURP_Set.this);
                            }
                        });
                // The negative button has no listener, so it only dismisses the dialog.
                ab.setNegativeButton(R.string.back, null);
                ab.show();
            }

        });


        //退出
        set_exit = (RelativeLayout) this.findViewById(R.id.murp_set_exit_layout);    //退出键
        set_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_exit", MURP_Set.this);
                // Exiting is handed to MURP_Main_Service.promptExit.
                MURP_Main_Service.promptExit(MURP_Set.this);
            }
        });


        //修改密码
        set_updatePass = (RelativeLayout) this.findViewById(R.id.murp_set_password_layout);
        set_updatePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_modifypassword", MURP_Set.this);
                Toast.makeText(MURP_Set.this, "由于已和学校教务系统对接，本平台不再提供此功能!", 5000).show();
            }

        });

        //修改邮箱
        set_updateEmail = (RelativeLayout) this.findViewById(R.id.murp_set_email_layout);
        set_updateEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_modifymail", MURP_Set.this);
                Toast.makeText(MURP_Set.this, "由于已和学校教务系统对接，本平台不再提供此功能!", 5000).show();
            }

        });

        //关于
        set_about = (RelativeLayout) this.findViewById(R.id.murp_set_about_layout);
        set_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_about", MURP_Set.this);
                Intent intent = new Intent(MURP_Set.this, MURP_Set_About.class);
                startActivity(intent);
            }

        });

        //通知声音
        if (MURP_Task.ISSOUND == -1) {
            MURP_Task.ISSOUND = Integer.parseInt(MURP_Save_Content.getisSound(MURP_Set.this));
        }

        Setsound = (TextView) findViewById(R.id.murp_set_sound);
        if (MURP_Task.ISSOUND == 1) {
            Setsound.setText("通知声音(已关闭)");
        } else {
            Setsound.setText("通知声音(已开启)");
        }

        murp_set_sound_layout = (RelativeLayout) findViewById(R.id.murp_set_sound_layout);
        murp_set_sound_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_sound", MURP_Set.this);
                // Uses the same label-based check as the reminder: on becomes 1 and off becomes 0.
                // The value is then saved as a string so the next load from storage gives the same
                // state.
                if (Setsound.getText().toString().indexOf("开启") > 0) {

                    MURP_Task.ISSOUND = 1;
                    Setsound.setText("通知声音(已关闭)");


                } else {

                    MURP_Task.ISSOUND = 0;
                    Setsound.setText("通知声音(已开启)");
                }
                MURP_Save_Content.saveisSound(MURP_Set.this, Integer.toString(MURP_Task.ISSOUND));

            }
        });

        // Follows the sound flag's pattern: -1 triggers a single load from storage, 1 shows
        // auto-download as off, and other values show it as on.
        if (MURP_Task.ISDOWNLOAD == -1) {
            MURP_Task.ISDOWNLOAD = Integer.parseInt(MURP_Save_Content.getisDownload(MURP_Set.this));
        }

        Setdownload = (TextView) findViewById(R.id.murp_set_download);
        if (MURP_Task.ISDOWNLOAD == 1) {

            Setdownload.setText("2G/3G自动下载图片(已关闭)");
        } else {
            Setdownload.setText("2G/3G自动下载图片(已开启)");
        }


        murp_set_download_layout = (RelativeLayout) findViewById(R.id.murp_set_download_layout);
        murp_set_download_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MURP_Click_Sum.Insert_Click("s_set_download", MURP_Set.this);
                // Same toggle as the sound row, with the result stored through saveisDownload.
                if (Setdownload.getText().toString().indexOf("开启") > 0) {

                    MURP_Task.ISDOWNLOAD = 1;
                    Setdownload.setText("2G/3G自动下载图片(已关闭)");


                } else {

                    MURP_Task.ISDOWNLOAD = 0;
                    Setdownload.setText("2G/3G自动下载图片(已开启)");
                }
                MURP_Save_Content.saveisDownload(MURP_Set.this, Integer.toString(MURP_Task.ISDOWNLOAD));

            }
        });

        // Registering here lets logout finish this screen along with the others.
        MURP_Main_Service.allActivity.add(this);

    }

    /**
     * Clears the SQLite tables through ClearData and deletes every file under sdpath/murp/image/.
     * It also clears the classdate preferences with commit, which writes synchronously before
     * returning.
     */
    private void cleanNotification() {
        MURP_SQLite_Helper sql = new MURP_SQLite_Helper(MURP_Set.this);
        sql.ClearData();
        deleteFile(new File(sdpath + "/murp/image/"));//删除缓存的图片
        SharedPreferences classdate = getSharedPreferences("classdate", MODE_PRIVATE);
        classdate.edit().clear().commit();
    }


    /***
     * 删除目录下的所有文件（目录本身保留）
     *
     * @param file
     */
    public void deleteFile(File file) {
        // Works recursively. Files are deleted, and directories are entered but not deleted, so
        // the given directory and any subdirectories remain, empty. A path that does not exist is
        // left alone.
        if (file.exists()) {// 判断文件是否存在
            if (file.isFile()) {// 判断是否是文件
                file.delete();// 删除文件
            } else if (file.isDirectory()) {// 否则如果它是一个目录
                File[] files = file.listFiles();// 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                    this.deleteFile(files[i]);// 把每个文件用这个方法进行迭代
                }
            }
        }
    }

    /**
     * 获得用户名
     */
    private void getName() {

        // Uses the first element of the stored name array and writes it into nameview, replacing
        // the login-data name set in onCreate.
        String name = MURP_Save_Content.getName(MURP_Set.this)[0].toString();

        if (!name.equals("") || name != "") {
            nameview.setText(name);
        }
    }

    /**
     * 获得手机号
     */
    private void getphone() {
        // Uses the first element of the stored phone array for the murp_set_email view.
        String phone = MURP_Save_Content.getPhone(MURP_Set.this)[0].toString();
        if (!phone.equals("") || phone != "") {
            phoneview.setText(phone);
        }
    }

    /**
     * Pads a single digit to two characters: 7 gives "07" and 12 stays "12". Negative input is not
     * padded, since -5 is already two characters long.
     */
    private String format(int x) {
        String s = "" + x;
        if (s.length() == 1)
            s = "0" + s;
        return s;

    }

    //更换头像回显
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent shows the "cannot read picture" toast whatever the request or result code,
        // and nothing else happens.
        if (data == null) {
            Toast.makeText(this, "无法读取图片，可能是图片过大或格式不对，请换张图片再次尝试！", Toast.LENGTH_LONG).show();
        } else if (resultCode == RESULT_OK) {
            try {
                String sdStatus = Environment.getExternalStorageState();
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { //检测sd是否可用
                    Toast.makeText(MURP_Set.this, "无法读取你的SD存储卡", Toast.LENGTH_LONG).show();
                    return;
                }

                // Request code 2 is the crop started by startPhotoZoom. Because that request sets
                // return-data, the cropped bitmap comes back under the "data" extra.
                if (requestCode == 2) {
                    //裁剪
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        bitmap = (Bitmap) extras.getParcelable("data");

                    }
                    String sdStatus2 = Environment.getExternalStorageState();
                    if (sdStatus2.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                        // 声明文件对象
                        try {
                            File avatarDir = new File(sdpath + "/" + getString(R.string.AvatarPath));
                            if (!avatarDir.exists()) avatarDir.mkdirs();
                            // The file name is the result of Custom_MD5.getMD5 on umcid plus
                            // ".jpg", placed inside the avatar directory. An existing file is
                            // deleted and created again, then the bitmap is written as a JPEG at
                            // quality 100.
                            File img = new File(avatarDir.getAbsolutePath() + "/" + Custom_MD5.getMD5(MURP_Main_Service.umcid + ".jpg"));
                            try {
                                if (!img.createNewFile()) {
                                    img.delete();
                                    img.createNewFile();
                                }
                                FileOutputStream out = new FileOutputStream(img);
                                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                                    out.flush();
                                    out.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The head state is set to "1" before the upload. The thread sets it
                            // back to "0" only when MURP_Avatar_Save.CustomDataSavePic returns
                            // true, so after a failed upload the state stays "1".
                            MURP_Save_Content.saveHeadState(MURP_Set.this, "1");
                            new Thread() {
                                @Override
                                public void run() {
                                    if (Integer.parseInt(MURP_Save_Content.getsaveHeadState(MURP_Set.this)) > 0) {
                                        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                                MURP_Set.this.getString(R.string.AvatarPath) +
                                                Custom_MD5.getMD5(MURP_Main_Service.umcid + ".jpg");
                                        String filename = MURP_Main_Service.umcid + ".jpg";
                                        File file = new File(filepath);
                                        if (file.exists()) {
                                            if (MURP_Avatar_Save.CustomDataSavePic(MURP_Set.this, filepath, filename, MURP_Main_Service.umcid)) {
                                                MURP_Save_Content.saveHeadState(MURP_Set.this, "0");
                                            }
                                        }
                                    }
                                }
                            }.start();
                            // The view is looked up again and shows the cropped bitmap right away,
                            // without waiting for the upload thread.
                            murp_set_default_avatar = (ImageView) findViewById(R.id.murp_set_default_avatar);
                            murp_set_default_avatar.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            Toast.makeText(MURP_Set.this, "无法读取你的SD存储卡", Toast.LENGTH_LONG).show();
                        }
                    }

                } else if (present == Photo) {
                    // In the camera branch, the small bitmap from the "data" extra is saved under
                    // a name built from the current time (yyyyMMdd_hhmmss, with the hour in
                    // 12-hour form) plus ".jpg". That file is then used as the crop input.
                    String date = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    bitmap = (Bitmap) data.getExtras().get("data");
                    FileOutputStream out = null;

                    // 声明文件对象
                    File f = new File(sdpath + "/" + getString(R.string.AvatarPath));
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    try {
                        out = new FileOutputStream(f.getAbsolutePath() + "/" + date);

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.flush();
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    // requestCode chooses the crop input. A camera request crops the file just
                    // saved; an album request crops the Uri returned in the intent, if there is
                    // one.
                    if (requestCode == Photo) {
                        startPhotoZoom(Uri.fromFile(new File(sdpath + "/" + getString(R.string.AvatarPath)
                                + "/" + date)));

                    } else if (requestCode == album) {
                        if (data.getData() != null) {
                            startPhotoZoom(data.getData());
                        }
                    }
                } else if (present == album) {
                    // 相册的情况

                    Uri selectedImage = data.getData();
                    String filePathColumn = MediaStore.Images.Media.DATA;
                    Cursor cursor = getContentResolver().query(selectedImage,
                            null, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    FileInputStream fis = null;
                    BufferedInputStream bis = null;
                    try {
                        fis = new FileInputStream(picturePath);
                        bis = new BufferedInputStream(fis);
                        // The picture is decoded through a buffered stream with the options from
                        // setBitmapOption, which keep the full size.
                        BitmapFactory.Options options = setBitmapOption(picturePath);
                        bitmap = BitmapFactory.decodeStream(bis, null, options);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            bis.close();
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    FileOutputStream out = null;

                    // 声明文件对象
                    File f = new File(sdpath + "/"
                            + getString(R.string.AvatarPath));
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    try {
                        // The copy is saved in the avatar directory under the original file name,
                        // encoded as a JPEG at quality 100.
                        out = new FileOutputStream(f.getAbsolutePath() + "/" + new File(picturePath).getName());
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.flush();
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // In this branch requestCode is normally the album code, so the returned Uri
                    // is sent to startPhotoZoom.
                    if (requestCode == Photo) {
                        startPhotoZoom(Uri.fromFile(new File(sdpath + "/" + getString(R.string.AvatarPath)
                                + "/" + picturePath)));

                    } else if (requestCode == album) {
                        if (data.getData() != null) {
                            startPhotoZoom(data.getData());
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception in the result handling is passed to Custom_String.saveString with
                // a tag, the intent's text and the exception's text. No message is shown to the
                // user.
                Custom_String.saveString("onActivityResult", data.toString(), e.toString());
            }
        }
    }

    /**
     * The first decode only measures the image into opt. The options are then reset for a real
     * decode at RGB_565, which uses 2 bytes per pixel. inSampleSize stays 1, so the image is
     * decoded at full size.
     */
    private static BitmapFactory.Options setBitmapOption(String file) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opt);
        opt.inDither = false;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inSampleSize = 1;
        opt.inJustDecodeBounds = false;
        return opt;
    }

    /**
     * Starts the crop activity with a 1:1 aspect ratio and a 70x70 output. return-data asks for
     * the bitmap in the result extras, and the result returns with request code 2, which is
     * handled in the crop branch of onActivityResult.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/png");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 70);
        intent.putExtra("outputY", 70);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    @Override
    public void init() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For any key, if a new avatar exists, it is placed in the result before default key
        // handling runs; that handling is what finishes the screen on back.
        if (bitmap != null) {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            bundle.putParcelable("bitmap", bitmap);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        // Recycles the avatar bitmap if it is still live, then unregisters this screen. After a
        // logout the remove finds nothing, because the logout loop has already taken this screen
        // out of the list.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
        MURP_Main_Service.allActivity.remove(this);
        super.onDestroy();
    }

    @Override
    public void refresh(Object... param) {

    }

}

/*
 * Shared configuration and helpers for an XMPP messaging client. It holds the server address and
 * settings, string keys for preferences, intent extras and notification actions, and static fields
 * that screens read and write directly. It also has utilities for timestamps, the chat-enabled
 * preference, decoding images from downloaded bytes and reading a stream fully. getGps registers a
 * single GPS listener that keeps rewriting the static gpsString, which updateGps fills with a
 * truncated "longitude,latitude" pair.
 */
package telnera.communication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {

    public final static int xmpp_port = 5222;
    public final static String server_web_port = "18088";
    public static String xmpp_host = "xmpp.school.example";
    public static String server_project_name = "MURPXMPP";
    /**
     * Built once, when the class initialises, from the three values above: host, colon, port
     * 18088, slash, project name and a trailing slash. Assigning xmpp_host or server_project_name
     * later does not rebuild this URL.
     */
    public static String http_base_url = "http://" + xmpp_host + ":" + server_web_port + "/" + server_project_name + "/";

    public static String client_download_url = "";

    public static final String client_app_name = "MURP_XMPP_v0.0.1";
    public static final String client_version = "0.0.1";
    public static final String api_key = "YOUR_API_KEY";

    /**
     * Each key's text equals its field name, so a typo in a literal elsewhere would silently miss
     * the stored value.
     */
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";
    public static final String API_KEY = "API_KEY";
    public static final String XMPP_USERNAME = "XMPP_USERNAME";
    public static final String XMPP_PASSWORD = "XMPP_PASSWORD";
    public static final String XMPP_HOST = "XMPP_HOST";
    public static final String XMPP_PORT = "XMPP_PORT";
    public static final String CHECK_BOX_AUTO_LOGIN = "CHECK_BOX_AUTO_LOGIN";
    public static final String CHECK_BOX_KEEP_PASSWORD = "CHECK_BOX_KEEP_PASSWORD";
    public static final String REG_ACTIVITY = "REG_ACTIVITY";
    public static final String MAIN_ACTIVITY = "MAIN_ACTIVITY";
    /**
     * isChatEnabled opens the SharedPreferences file with this name in private mode.
     */
    public static final String shared_preference_name = "client_preferences";

    // settings preference keys
    public static final String SETTINGS_TOAST_ENABLED = "SETTINGS_TOAST_ENABLED";
    public final static String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";
    public final static String SETTINGS_VIBRATE_ENABLED = "SETTINGS_VIBRATE_ENABLED";
    public static final String SETTINGS_NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";
    public static final String SETTINGS_CHAT_ENABLED = "SETTINGS_CHAT_ENABLED";
    public final static String SETTINGS_NEVER_WARN = "SETTINGS_NEVER_WARN";
    public final static String SETTINGS_GPS_ENABLED = "SETTINGS_GPS_ENABLED";
    public final static String IS_GPS_NEVER_WARN = "IS_GPS_NEVER_WARN";
    public final static String IS_SHORTCUT_NEVER_WARN = "IS_SHORTCUT_NEVER_WARN";
    public final static String IS_SHORTCUT = "IS_SHORTCUT";
    public final static String TO_SEND_GET_USER_LIST_ACTIVITY = "TO_SEND_GET_USER_LIST_ACTIVITY";

    public static final String CHAT_WITH_NAME = "CHAT_WITH_NAME";
    public static final String CHAT_WITH_USERNAME = "CHAT_WITH_USERNAME";
    public static final String FROM_WHICH_ACTIVITY = "FROM_WHICH_ACTIVITY";

    public static final String RECVED_LIST_ACTIVITY = "RECVED_LIST_ACTIVITY";
    public static final String RECVED_DETAIL_ACTIVITY = "RECVED_DETAIL_ACTIVITY";
    public static final String SENDED_LIST_ACTIVITY = "SENDED_LIST_ACTIVITY";
    public static final String SENDED_DETAIL_ACTIVITY = "SENDED_DETAIL_ACTIVITY";
    public final static String RECVED_DATA_ID = "RECVED_DATA_ID";
    public final static String SENDED_ID = "SENDED_ID";
    public final static String CHAT_RECORD_DETAIL_FROM_LIST_ACTIVITY = "CHAT_RECORD_DETAIL_FROM_LIST_ACTIVITY";
    public final static String FROM_WHICH_PRO_ACTIVITY = "FROM_WHICH_PRO_ACTIVITY";
    public final static String SEND_URI = "SEND_URI";
    public final static String RECV_NAME = "RECV_NAME";
    public final static String RECV_USERNAME = "RECV_USERNAME";
    public final static String RECV_MESSAGE = "RECV_MESSAGE";
    public final static String SEND_MESSAGE = "SEND_MESSAGE";

    /**
     * Fully qualified class names in another package, so they name components by string rather
     * than by class reference.
     */
    public static final String MURP_Main_Service = "com.garrotec.student.u11417.MURP_Main_Service";

    public static final String MURP_Notification = "com.garrotec.student.u11417.MURP_Notification";
    public static final String MURP_Broadcast_Receiver = "com.garrotec.student.u11417.MURP_Broadcast_Receiver";
    public static final String NotificationService = "com.garrotec.student.u11417.NotificationService";
    public static final String MURP_Notification_JXAP = "com.garrotec.student.u11417.MURP_Notification_JXAP";
    public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
    public static final String NOTIFICATION_TIME = "NOTIFICATION_TIME";
    public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
    public static final String NOTIFICATION_SEND_NAME = "NOTIFICATION_SEND_NAME";
    public static final String NOTIFICATION_SEND_USERNAME = "NOTIFICATION_SEND_USERNAME";
    public static final String NOTIFICATION_RECEIVER = "NOTIFICATION_RECEIVER";
    public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
    public static final String NOTIFICATION_DATA_ID = "NOTIFICATION_DATA_ID";
    public static final String NOTIFICATION_HAVE_IMAGE = "NOTIFICATION_HAVE_IMAGE";
    public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
    public static final String NOTIFICATION_GPS = "NOTIFICATION_GPS";
    public static final String NOTIFIER = "NOTIFIER";
    /**
     * Action strings for notification broadcasts: show, clicked and cleared.
     */
    public static final String ACTION_SHOW_NOTIFICATION_CONTENT = "communication.SHOW_NOTIFICATION";
    public static final String ACTION_NOTIFICATION_CLICKED_CONTENT = "communication.NOTIFICATION_CLICKED";
    public static final String ACTION_NOTIFICATION_CLEARED_CONTENT = "communication.NOTIFICATION_CLEARED";

    public static final String CALLBACK_ACTIVITY_CLASS_NAME = "CALLBACK_ACTIVITY_CLASS_NAME";
    public static final String CALLBACK_ACTIVITY_PACKAGE_NAME = "CALLBACK_ACTIVITY_PACKAGE_NAME";

    /**
     * Mutable static state shared across screens with no synchronisation; each field holds only
     * the latest value any caller assigned.
     */
    public static XmppManager xmppManager = null;
    public static boolean isChating = false;
    public static String now_recv_name = null;
    public static String now_recv_username = null;
    public static EditText exitTextChatContent = null;
    public static String login_username = null;

    public static ProgressDialog progressDialog = null;
    public static BufferedInputStream downloadImageBufferedInputStream = null;
    public static Bitmap downloadImageBitmap = null;
    public static byte[] downloadImageByte = null;

    public static boolean isonline = true;
    /**
     * A new SimpleDateFormat is made on each call because that class is not thread-safe. The
     * result is local time in the fixed 19-character pattern year-month-day, space,
     * hour:minute:second.
     */
    public static String getNowDataTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static boolean isChatEnabled(Context context) {
        SharedPreferences sPref = context.getSharedPreferences(shared_preference_name,
                Context.MODE_PRIVATE);

        // Chat counts as disabled until the setting has been stored as true.
        return sPref.getBoolean(Constants.SETTINGS_CHAT_ENABLED, false);
    }

    /**
     * Returns null when bytes is null. With opts the decode honours options such as sample size;
     * BitmapFactory itself also returns null for data it cannot decode.
     */
    public static Bitmap getImageFromBytes(byte[] bytes, BitmapFactory.Options opts){
        if (bytes != null)
            if (opts != null) {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);
            }
            else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        return null;
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1. A 2500-byte stream
     * takes reads of 1024, 1024 and 452 bytes. The caller's input stream is closed too, so it
     * cannot be reused.
     */
    public static byte[] readStream(InputStream inStream) throws Exception{
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while((len=inStream.read(buffer)) != -1){
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }

    /**
     * Shared by getGps and its listener: the listener rewrites gpsString on each event, and
     * locManager is reused inside onProviderEnabled.
     */
    private static String gpsString;
    private static LocationManager locManager;
    private static LocationListener gpsListener;
    // Returns the last known GPS position as "longitude,latitude" and keeps it updated afterwards
    public static String getGps(Context context){
        // The returned string is a snapshot taken from the last known fix when the call is made.
        // It is "" when there is none. Later listener updates change only gpsString, not the value
        // this call returned.
        locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        gpsString = updateGps(location);
        // The listener of an earlier call is removed first, so only one stays registered. Updates
        // fire at most every 3000 ms and only after a move of at least 8 metres.
        if (gpsListener != null)
            locManager.removeUpdates(gpsListener);
        locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 8, gpsListener = new LocationListener(){
            public void onLocationChanged(Location location) {
                gpsString = updateGps(location);
            } public void onProviderDisabled(String provider) {

                // Turning the GPS provider off clears the stored position to "".
                gpsString = updateGps(null);
            } public void onProviderEnabled(String provider) {

                // Turning the provider back on reloads whatever fix the system last had for it,
                // which may be null and so give "".
                gpsString = updateGps(locManager.getLastKnownLocation(provider));
            } public void onStatusChanged(String provider, int status, Bundle extras) { }
        });
        return gpsString;
    }

    /**
     * Longitude comes first, then latitude, each cut to at most 15 characters. For example
     * 116.39748123456789 (18 characters) becomes 116.39748123456. A null location gives "".
     */
    private static String updateGps(Location newLocation){
        if(newLocation != null){
            return mySubString(String.valueOf(newLocation.getLongitude()),15) + "," + mySubString(String.valueOf(newLocation.getLatitude()),15);
        }
        else{
            return "";
        }
    }

    /**
     * Reports only whether the GPS provider is switched on, not whether a fix exists.
     */
    public static boolean gpsIsEnable(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Truncates, never rounds; a minus sign and the decimal point count toward the limit. Strings
     * no longer than endIndex come back unchanged.
     */
    private static String mySubString(String oldStr, int endIndex){
        String newStr = oldStr;
        if(oldStr.length() > endIndex)
        {
            newStr = oldStr.substring(0, endIndex);
        }
        return newStr;
    }
}

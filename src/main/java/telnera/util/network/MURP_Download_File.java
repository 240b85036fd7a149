/*
 * Downloads a network URL into a local file, and separately records a content item's file path in
 * the local database and plays it when it is audio. getFile streams the response into the file and
 * reports success only after both streams are closed. doFile runs the database update first, so
 * the path is stored even when playback fails.
 */
package telnera.util.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.webkit.URLUtil;

import com.garrotec.student.u11417.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import telnera.Custom_Test;
import telnera.db.MURP_SQLite_Helper;

public class MURP_Download_File {
	
	/**
	 * Shared by every getFile call; the catch block uses it to delete the file being written.
	 */
	private static File f1 = null;

	/**
	 * 下载指定路径文件到特定位置
	 * @param path
	 * @param Localpath
	 * @return
	 */
	public static boolean getFile(String path, String Localpath) {
		// Anything that is not a network URL returns false without touching the disk.
		if (URLUtil.isNetworkUrl(path)) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL myURL = new URL(path);
				URLConnection conn = myURL.openConnection();
				// Only connecting is bounded at 30 seconds; no read timeout is set here.
				conn.setConnectTimeout(30000);
				conn.connect();
				is = conn.getInputStream();

				if (is != null) {
					f1 = new File(Localpath);
					// createNewFile returns false when the file already exists, so the old file is
					// deleted and created again empty.
					if (!f1.createNewFile()) {
						f1.delete();
						f1.createNewFile();
					}
					fos = new FileOutputStream(f1);
					byte[] buf = new byte[512];
					int numread = 0;
					for (;;) {
						numread = is.read(buf);
						// read returns -1 at end of stream; a zero count also ends the loop.
						if (numread <= 0) {
							break;
						} else {
							fos.write(buf, 0, numread);
						}
					}
					is.close();
					fos.close();
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				Custom_Test.Log("MURP_Download_File", e.getMessage(),-1);
				// Both streams are closed, and a partly written file is removed so that it is
				// not taken for a downloaded one.
				try {
					if (is != null)
						is.close();
					if (fos != null) {
						fos.close();
						f1.delete();
					}
				} catch (IOException e1) {
				}
				return false;
			}
		}
		return false;
	}
	
	public static void doFile(Integer media,String filename,Context con,Integer ccontentid){
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
		String sql2 = "update murp_ccontent set path=? where id=?";
		db.execSQL(sql2, new Object[] { filename, ccontentid });
		// Only media 4 triggers playback; every other value just updates the row.
		switch(media){
		case 4://media=4->声音
			 MediaPlayer mp1 = new MediaPlayer();
		        try{
		  
		        	mp1.setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath()+con.getString(R.string.AudioPath)+filename);
		        	mp1.prepare();
		        }
		        catch(IllegalArgumentException e){
		            e.printStackTrace();
		            mp1.release();
		            return;
		        }
		        catch(IllegalStateException e){
		            e.printStackTrace();
		            mp1.release();
		            return;
		        }
		        catch(IOException e){
		            e.printStackTrace();
		            mp1.release();
		            return;
		        }
		        // Playback starts only when preparing succeeded; otherwise the player is released.
		        mp1.start();
		        mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
		            @Override
		            public void onCompletion(MediaPlayer mp1){
		            	mp1.stop();  
		            	mp1.release();  
		            }
		        });
			break;
		}
	}
}

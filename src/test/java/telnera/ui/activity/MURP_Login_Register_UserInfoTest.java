/*
 * Follows an account whose first login opens MURP_Login_Register_UserInfo instead of home. The
 * test answers the app's picker request and crop request through AppHost, waits for the upload
 * toast, and compares the locally saved avatar with what the server returns for that umcid. It
 * then submits the profile, first with a bad email and then with a good one, and expects home both
 * now and on the next login.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.garrotec.student.u11417.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telnera.AppHost;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.util.custom.Custom_MD5;

/** lisi's first login asks for the profile; the avatar (task 122) and the profile (task 62) reach the school, then home. */
@RunWith(RobolectricTestRunner.class)
public class MURP_Login_Register_UserInfoTest {
    /**
     * A new host for each test instance; tearDown closes it afterwards.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void profileThenHome() throws Exception {
        Activity a = host.login("lisi", "123456");
        assertTrue(a instanceof MURP_Login_Register_UserInfo);
        a.findViewById(R.id.murp_default_avatar).performClick();
        host.step();
        // Request code 0 answers the picker with an image uri. The app then starts a crop intent,
        // which host.outside exposes.
        host.answer(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        assertEquals("com.android.camera.action.CROP", host.outside.getAction());
        // Request code 2 returns a 70 by 70 bitmap in the data extra, and the upload follows.
        host.answer(2, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888)));
        assertTrue(host.until(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // The school serves the saved picture as the avatar.
        byte[] saved = Files.readAllBytes(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + a.getString(R.string.AvatarPath) + Custom_MD5.getMD5(MURP_Main_Service.umcid + ".jpg")).toPath());
        // The local file is named by the MD5 of umcid plus .jpg under AvatarPath, while the server
        // path uses the plain umcid under head/.
        try (InputStream in = new URL(MURP_Save_Login_Data.getUip(a) + "head/" + MURP_Main_Service.umcid + ".jpg").openStream()) {
            assertArrayEquals(saved, in.readAllBytes());
        }

        ((EditText) a.findViewById(R.id.phonenum)).setText("13800000002");
        ((EditText) a.findViewById(R.id.email)).setText("lisi");
        a.findViewById(R.id.btn_set).performClick();
        // An address without a domain is refused on the spot with a toast, with no wait.
        assertEquals("邮箱地址格式错误", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.email)).setText("lisi@school.example");
        a.findViewById(R.id.btn_set).performClick();
        // Only a valid email lets the submit go through and open home.
        assertTrue(host.until(() -> host.current instanceof MURP_Main, 15000));
        // The school now holds the profile: the next login goes straight home.
        assertTrue(host.login("lisi", "123456") instanceof MURP_Main);
    }
}

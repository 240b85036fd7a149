/*
 * Walks the settings page reached from home's mainset button, with a logged-in AppHost. The
 * toggles are read first and then expected to flip, both on screen and in MURP_Save_Content. Alert
 * dialogs are answered through press, which also steps the host. The avatar test plays the album
 * and the crop apps through host.outside and host.answer, then polls the school's head URL until
 * the upload arrives. After that it checks the picture home shows on return.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.garrotec.student.u11417.R;

import java.io.OutputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import telnera.AppHost;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;

/** Settings from home's 设置: sound and download toggles, cache clear, feedback, about, logout back to login. */
@RunWith(RobolectricTestRunner.class)
public class MURP_SetTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Clicks a button of the latest alert dialog, then steps the host so that what the click
     * starts has run before the next check.
     */
    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        host.step();
    }

    @Test
    public void settings() {
        host.login("zhangsan", "123456").findViewById(R.id.mainset).performClick();
        host.step();
        Activity set = host.current;
        assertTrue(set instanceof MURP_Set);

        TextView sound = set.findViewById(R.id.murp_set_sound);
        // The start state is not fixed, so it is read first. Starting from "(已开启)", one click
        // gives "(已关闭)" and a stored "1"; the stored flag is "1" for off and "0" for on.
        boolean on = sound.getText().toString().endsWith("(已开启)");
        set.findViewById(R.id.murp_set_sound_layout).performClick();
        assertEquals(on ? "通知声音(已关闭)" : "通知声音(已开启)", sound.getText().toString());
        assertEquals(on ? "1" : "0", MURP_Save_Content.getisSound(set));
        TextView download = set.findViewById(R.id.murp_set_download);
        on = download.getText().toString().endsWith("(已开启)");
        set.findViewById(R.id.murp_set_download_layout).performClick();
        // The download flag follows the same mapping as sound.
        assertEquals(on ? "1" : "0", MURP_Save_Content.getisDownload(set));

        set.findViewById(R.id.murp_set_cache_layout).performClick();
        // The neutral button confirms clearing; the toast is checked straight after press.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("清除缓存数据成功！", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.murp_set_suggestion_layout).performClick();
        host.step();
        Activity opinion = host.current;
        assertTrue(opinion instanceof MURP_Set_Opinion);
        ((EditText) opinion.findViewById(R.id.murp_set_opinion_content)).setText("课表能否显示周次？");
        opinion.findViewById(R.id.murp_set_opinion_submit).performClick();
        // message() gives "" while no alert is showing, so the wait holds until the feedback
        // answer dialog shows this text.
        assertTrue(host.until(() -> message().equals("已收录，感谢您的反馈。"), 15000));
        press(DialogInterface.BUTTON_NEUTRAL);
        // Confirming that answer closes the feedback page.
        assertTrue(opinion.isFinishing());

        set.findViewById(R.id.murp_set_about_layout).performClick();
        host.step();
        assertTrue(host.current instanceof MURP_Set_About);
        assertTrue(host.text().contains(" V"));

        set.findViewById(R.id.murp_set_logoff_layout).performClick();
        // The positive button confirms logging off; login must become current and the settings
        // page must finish.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.current instanceof MURP_Login);
        // The saved password is gone; the last login name is filled in.
        assertEquals("zhangsan", ((EditText) host.current.findViewById(R.id.loginnametext)).getText().toString());
        assertEquals("", ((EditText) host.current.findViewById(R.id.loginpasstext)).getText().toString());
        assertTrue(set.isFinishing());
    }

    /** 设置's avatar: a picture from the album, cropped, goes to the school, and home shows it on the way back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromAlbum() throws Exception {
        // Native graphics mode lets compress, decode and getPixel work on real pixel data, which
        // the checks below rely on.
        Activity main = host.login("zhangsan", "123456");
        main.findViewById(R.id.mainset).performClick();
        host.step();
        Activity set = host.current;
        set.findViewById(R.id.murp_set_default_avatar_layout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相册
        host.step();
        // host.outside holds the intent sent outside the app; choosing the album sends a chooser.
        assertEquals(Intent.ACTION_CHOOSER, host.outside.getAction());
        // the album (another app) hands back a picture that the media store keeps on the card
        ContentValues media = new ContentValues();
        media.put(MediaStore.Images.Media.DISPLAY_NAME, "campus.jpg");
        media.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        // The insert gives the content Uri that the album hands back, and a 120×90 yellow JPEG is
        // then written through it.
        Uri picked = set.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.YELLOW);
        try (OutputStream out = set.getContentResolver().openOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The bytes are kept to show later that the crop request leaves the album's file
        // unchanged.
        byte[] original = read(set, picked);
        // Request code 0 answers the album. Code 2 below answers the crop.
        host.answer(0, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("com.android.camera.action.CROP", host.outside.getAction());
        assertEquals(picked, host.outside.getData());
        // the album's picture itself stays as it was
        assertArrayEquals(original, read(set, picked));
        // the crop hands back its 70×70 square
        Bitmap square = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        // The crop returns its bitmap in the "data" extra.
        host.answer(2, Activity.RESULT_OK, new Intent().putExtra("data", square));
        // The upload is read back from the saved server address plus head/<umcid>.jpg. A width of
        // 70 shows that the square arrived, and any read error counts as not yet.
        URL head = new URL(MURP_Save_Login_Data.getUip(set) + "head/" + MURP_Main_Service.umcid + ".jpg");
        assertTrue(host.until(() -> {
            try {
                return BitmapFactory.decodeStream(head.openStream()).getWidth() == 70;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        set.findViewById(R.id.murp_set_back).performClick();
        host.step();
        // Back must return to the same home instance. JPEG is lossy, so the centre pixel (35, 35)
        // is checked against thresholds: blue above 200, red below 60.
        assertTrue(host.current == main);
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.murp_main_default_avatar)).getDrawable()).getBitmap();
        assertEquals(70, shown.getWidth());
        assertTrue(Color.blue(shown.getPixel(35, 35)) > 200 && Color.red(shown.getPixel(35, 35)) < 60);
    }

    private static byte[] read(Activity a, Uri uri) throws Exception {
        try (java.io.InputStream in = a.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /**
     * Gives "" when there is no latest alert or it is hidden, so polling it never throws.
     */
    private static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? "" : String.valueOf(Shadows.shadowOf(d).getMessage());
    }
}

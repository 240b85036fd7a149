/*
 * Covers the news tab and the image loader. The first test logs in, opens the news tab, checks
 * that the newest item comes first and that its picture is replaced by the school's 64-pixel
 * image, and checks that tapping the item opens MURP_School_Web on the item's page under the
 * user's uip. The second test runs a small HTTP server on loopback that answers twice with a
 * chunked PNG, cutting the first answer short. It checks that Custom_Sync_Image_Loader throws on
 * the cut answer, succeeds on the next call, and leaves the whole picture in the file named by the
 * MD5 of the url.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrotec.student.u11417.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnera.AppHost;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_MD5;
import telnera.util.custom.Custom_Sync_Image_Loader;

/** The news tab lists the newest news first; a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_NewsTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void newsTabOpensAPage() {
        host.login("zhangsan", "123456").findViewById(R.id.radio_button4).performClick();
        assertTrue(host.until(() -> AppHost.page(MURP_School_News.class) != null
                && AppHost.page(MURP_School_News.class).findViewById(R.id.new_refresh_view) != null, 15000));
        ListView list = ((telnera.ui.view.MURP_Interflow_Pull) AppHost.page(MURP_School_News.class)
                .findViewById(R.id.new_refresh_view)).getListView();
        host.step();
        // The list's text starts with the pull header 下拉刷新 and then the newest title.
        assertTrue(AppHost.text(AppHost.page(MURP_School_News.class)).startsWith("下拉刷新\n东校区食堂二楼重新开放\n"));
        // the top item's picture comes from the school (a 64×64 square) in place of the 320×160 default
        ImageView top = list.getAdapter().getView(0, null, list).findViewById(R.id.murp_school_news_image_content_image);
        // Waits until the top row's drawable is the school's 64-pixel-wide image.
        assertTrue(host.until(() -> ((BitmapDrawable) top.getDrawable()).getBitmap().getWidth() == 64, 10000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.step();
        assertTrue(host.current instanceof MURP_School_Web);
        assertTrue(host.text().contains("东校区食堂二楼重新开放"));
        // The page url is the stored uip followed by the item's path.
        assertEquals(MURP_Save_Login_Data.getUip(host.app) + "pages/news5.html",
                shadowOf((WebView) host.current.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A news picture whose download breaks off is downloaded again next time, not read from the partial file. */
    @Test
    public void aBrokenPictureDownloadIsFetchedAgain() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Builds a 40×20 PNG in memory to serve.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] picture = png.toByteArray();
        // Port 0 picks a free port and the server listens on loopback only; try-with-resources
        // closes it at the end.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Thread school = new Thread(() -> {
                // Serves exactly two connections, one for each load below.
                for (int k = 0; k < 2; k++) {
                    try (Socket s = server.accept()) {
                        InputStream in = s.getInputStream();
                        // Reads the request one byte at a time, shifting each byte into last, and
                        // stops at the blank line that ends the headers: after \r\n\r\n, last
                        // equals 0x0d0a0d0a. It also stops at end of stream.
                        for (int last = 0, c; (c = in.read()) >= 0 && (last = last << 8 | c) != 0x0d0a0d0a;) {
                        }
                        OutputStream out = s.getOutputStream();
                        // the first answer breaks off in the middle of its only chunk
                        int sent = k == 0 ? picture.length / 2 : picture.length;
                        // The chunk header always announces the full length, so the first answer
                        // ends with fewer bytes than it promised, for example 60 of 120.
                        out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                                + Integer.toHexString(picture.length) + "\r\n").getBytes());
                        out.write(picture, 0, sent);
                        // Only the second answer closes its chunk and adds the final zero-length
                        // chunk.
                        out.write((k == 0 ? "" : "\r\n0\r\n\r\n").getBytes());
                        out.flush();
                    } catch (IOException e) {
                        // A socket error ends the server thread.
                        return;
                    }
                }
            });
            school.start();
            MURP_Task.ISDOWNLOAD = 0;
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/news/9.png";
            try {
                Custom_Sync_Image_Loader.loadImageFromUrl(url, url, 0);
                // Reached only if the first load returns normally instead of throwing.
                fail("the broken download is an error");
            } catch (IOException expected) {
            }
            assertNotNull(Custom_Sync_Image_Loader.loadImageFromUrl(url, url, 0));
            // Waits up to 5 seconds for the server to finish both answers.
            school.join(5000);
            // The cached file must hold the whole picture, not the half from the cut answer.
            assertArrayEquals(picture, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                    "murp/image/" + Custom_MD5.getMD5(url)).toPath()));
        }
    }
}

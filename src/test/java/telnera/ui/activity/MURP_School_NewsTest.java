package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrotec.student.u11417.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnera.AppHost;
import telnera.db.MURP_Save_Login_Data;

/** Job 7: the news tab lists the newest news first; a tap opens its page. */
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
        assertTrue(AppHost.text(AppHost.page(MURP_School_News.class)).startsWith("下拉刷新\n东校区食堂二楼重新开放\n"));
        // the top item's picture comes from the school (a 64×64 square) in place of the 320×160 default
        ImageView top = list.getAdapter().getView(0, null, list).findViewById(R.id.murp_school_news_image_content_image);
        assertTrue(host.until(() -> ((BitmapDrawable) top.getDrawable()).getBitmap().getWidth() == 64, 10000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.step();
        assertTrue(host.current instanceof MURP_School_Web);
        assertTrue(host.text().contains("东校区食堂二楼重新开放"));
        assertEquals(MURP_Save_Login_Data.getUip(host.app) + "pages/news5.html",
                shadowOf((WebView) host.current.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

/*
 * Tests of the points screen opened from the mine tab. The first test writes two point records
 * through VipApi under the store lock, then checks the total, the signed amounts and the URL that
 * the ranking row loads in its WebView. The second test adds no records and checks the zero total,
 * the empty-list tip and that no failure toast appeared.
 */
package rzx.com.adultenglish.mine;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.VipApi;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.MyIntegralActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;
import rzx.com.adultenglish.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points from the "mine" tab: the balance and its records, then the ranking page. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Test
    public void pointsListAndRanking() {
        MainActivity main = App.start("1");
        synchronized (Backend.server().store()) {
            // +3500 and then -3000 leave the total of 500 asserted below; the minus record shows
            // as "-3000".
            VipApi.addPoints(App.user(), 3500, "邀请好友注册");
            VipApi.addPoints(App.user(), -3000, "积分兑换：学位英语月卡会员");
        }
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.layout_my_integral);
        MyIntegralActivity points = App.next(main, MyIntegralActivity.class);
        Views.await(points, "邀请好友注册");

        assertEquals("500", ((TextView) Views.first(points, R.id.tv_total_score)).getText().toString());
        // On failure, the message lists every text on the screen.
        assertTrue(Screens.texts(points).toString(), Screens.shows(points, "+3500"));
        assertTrue(Screens.shows(points, "-3000"));

        Views.tapRow(points, "积分排行榜");
        WebView web = (WebView) Views.first(points, R.id.webView);
        // Loops until the WebView has been asked to load a URL, because the load happens after the
        // tap has been handled.
        Backend.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The query parameter imei carries the device id from SpUtils.
        assertEquals("http://adenglish.edu-app.example/oenglish/page/integranking?imei=" + SpUtils.getPrDeviceId(),
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noPointRecordsShowsNoDataTip() {
        MainActivity main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.layout_my_integral);
        MyIntegralActivity points = App.next(main, MyIntegralActivity.class);
        // With no records added, the list shows the no-data tip.
        Views.await(points, "暂无数据");

        assertEquals("0", ((TextView) Views.first(points, R.id.tv_total_score)).getText().toString());
        // An empty record list is not reported as a failed request.
        assertNotEquals("请求失败", Views.lastToast());
    }
}

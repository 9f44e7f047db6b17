/*
 * Tests of the resources list opened from the mine tab. Tapping a PDF row starts WebViewActivity,
 * and the test checks the loaded URL, which wraps the file's percent-encoded address. It then
 * deletes another file through its row's delete icon and the confirm dialog, and waits for the
 * second myfiles request, which marks the reload. Finally it checks both the screen and the four
 * resources left in the store.
 */
package rzx.com.adultenglish.mine;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.User;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.MyResActivity;
import rzx.com.adultenglish.activity.WebViewActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My resources from the "mine" tab: the list, a file opened in WebViewActivity, a file deleted. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void openAndDeleteAFile() {
        MainActivity main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.layout_my_res);
        MyResActivity list = App.next(main, MyResActivity.class);
        Views.await(list, "语法结构思维导图");

        // A PDF opens through the PDF viewer page (its address encoded as the file parameter),
        // other files by their own address.
        Views.tapRow(list, "学位英语高频词汇表");
        WebViewActivity web = App.next(list, WebViewActivity.class);
        // Robolectric's shadow records the last URL passed to the WebView, so it can be read right
        // after the activity starts.
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The file address is percent-encoded, with ':' and '/' written as %3A and %2F.
        assertTrue(url, url.startsWith("http://viewer.example/pdfviewer/web/viewer.html?file=http%3A%2F%2F"));
        assertTrue(url, url.endsWith("%2Fstatic%2Fres%2Fxw-words.pdf"));

        // Scrolls first so the row is laid out before it is looked up.
        Views.scrollTo(list, "阅读理解解题技巧讲义");
        View row = Views.withText(list, "阅读理解解题技巧讲义");
        // The text view sits inside its row, so climbing parents until one holds iv_del finds this
        // row's own delete icon.
        while (row.findViewById(R.id.iv_del) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_del).performClick();
        // The delete click opens a confirm dialog, and its positive button carries out the delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // There are two myfiles requests: the first load and the reload after the delete. A count
        // of 2 means the reload was served.
        Backend.idleUntil(() -> Backend.server().served().stream()
                .filter(s -> s.endsWith("na/shareresource/myfiles")).count() == 2);
        // Lets the list redraw from the reloaded data before its texts are read.
        Views.calm(list);

        assertFalse(Screens.texts(list).toString(), Screens.shows(list, "阅读理解解题技巧讲义"));
        assertTrue(Screens.shows(list, "语法结构思维导图"));
        User user = App.user();
        synchronized (Backend.server().store()) {
            // Four resources remain in the store for this user after the delete.
            assertEquals(4, user.<java.util.List<?>>get("resources", java.util.ArrayList::new).size());
        }
    }
}

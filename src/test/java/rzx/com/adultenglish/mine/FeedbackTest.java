package rzx.com.adultenglish.mine;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.MyFeedbackActivity;
import rzx.com.adultenglish.activity.MyFeedbackDetailActivity;
import rzx.com.adultenglish.activity.NewFeedbackActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from the "mine" tab: a new feedback (empty refused), its reply read in the detail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sendFeedbackAndReadTheReply() {
        MainActivity main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.layout_my_feedback);
        MyFeedbackActivity list = App.next(main, MyFeedbackActivity.class);
        Views.calm(list);
        shadowOf(list).clickMenuItem(R.id.new_feedback);
        NewFeedbackActivity form = App.next(list, NewFeedbackActivity.class);

        // Empty content is refused before anything is sent.
        int requests = Backend.server().served().size();
        Views.tap(form, R.id.btn_submit);
        assertEquals("内容不能为空", Views.lastToast());
        assertEquals(requests, Backend.server().served().size());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.et_content)).setText("听力音频有时加载很慢");

        // The form's type is the one the reply's screen names.
        Views.tap(form, "系统故障");
        Views.tap(form, R.id.btn_submit);
        Views.awaitToast("感谢您的反馈，对我们非常重要！");
        assertTrue(form.isFinishing());

        // The list reloads (RefreshFeedbackListEvent); the reply waits unread on the main screen.
        Views.await(list, "听力音频有时加载很慢");
        Views.tap(main, R.id.tv_tab_mine);
        View count = main.findViewById(R.id.tv_feedback_count);
        Backend.idleUntil(() -> count.getVisibility() == View.VISIBLE);

        Views.tapRow(list, "听力音频有时加载很慢");
        MyFeedbackDetailActivity detail = App.next(list, MyFeedbackDetailActivity.class);
        Views.await(detail, "系统故障");
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).stream().anyMatch(t -> t.contains("技术同学已收到故障反馈")));
        // Reading the reply marked it read: the count is gone the next time the tab opens.
        Backend.idleUntil(() -> Backend.server().served().contains("POST oenglish/na/feedback/updateMessagesStatus"));
        Views.tap(main, R.id.tv_tab_mine);
        Backend.idleUntil(() -> count.getVisibility() == View.GONE);
    }
}

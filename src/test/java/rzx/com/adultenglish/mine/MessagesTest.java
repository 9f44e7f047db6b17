/*
 * Tests the message list opened from the mine tab. The first test follows the unread count, paging
 * with one failed load and a retry, and the read mark set by opening a message. The second follows
 * a detail's link, once to the VIP centre and once to a course. Each test waits on the backend
 * with idleUntil and checks the server's request log, and the store under its lock.
 */
package rzx.com.adultenglish.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.MyMessageActivity;
import rzx.com.adultenglish.activity.MyMessageDetailActivity;
import rzx.com.adultenglish.activity.VipCenterActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages from the "mine" tab: paging, read marks and the unread count, a detail's link. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void readingAMessageMarksItAndTheUnreadCountFalls() {
        MainActivity main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        TextView count = main.findViewById(R.id.tv_message_count);
        // The seeded data starts with 12 unread messages.
        assertEquals("12", count.getText().toString());

        Views.tap(main, R.id.layout_my_message);
        MyMessageActivity list = App.next(main, MyMessageActivity.class);
        Views.await(list, "考前冲刺直播预告");
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The first page holds ten rows.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Scrolling to the end loads the next page, the last one (fewer than ten); a load that
        // failed asks for that page again.
        RefreshLayout refresh = list.findViewById(R.id.smartRefreshLayout);
        Backend.server().failOnce("na/msg/getMessages");
        refresh.autoLoadMore();
        Backend.idleUntil(() -> !refresh.isLoading());
        // failOnce makes the next getMessages call fail; after that load ends the list still has
        // ten rows.
        assertEquals(10, rv.getAdapter().getItemCount());
        refresh.autoLoadMore();
        // The retry fetches the same page, and the last two messages bring the list to 12.
        Backend.idleUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertTrue(Backend.server().served().contains("POST oenglish/na/msg/getMessages"));

        Views.tapRow(list, "考前冲刺直播预告");
        MyMessageDetailActivity detail = App.next(list, MyMessageDetailActivity.class);
        // The detail's title is set only after it loads, so the test waits for it.
        Backend.idleUntil(() -> "考前冲刺直播预告".equals(String.valueOf(detail.getSupportActionBar().getTitle())));
        // The read mark reached the main screen's count through RefreshMessageCountEvent.
        Backend.idleUntil(() -> "11".equals(count.getText().toString()));
        synchronized (Backend.server().store()) {
            // The store now records id "12" as read for the user.
            assertTrue(App.user().readMessageIds.contains("12"));
        }
    }

    @Test
    public void aMessageLinksToItsCourseOrTheVipCentre() {
        MainActivity main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.layout_my_message);
        MyMessageActivity list = App.next(main, MyMessageActivity.class);
        Views.await(list, "会员续费提醒");
        Views.tapRow(list, "会员续费提醒");
        MyMessageDetailActivity detail = App.next(list, MyMessageDetailActivity.class);
        // The link area is shown only after the detail has loaded.
        Backend.idleUntil(() -> detail.findViewById(R.id.layout_2_detail).getVisibility() == View.VISIBLE);
        Views.tap(detail, R.id.layout_2_detail);
        App.next(detail, VipCenterActivity.class);

        // The message list is still open under the finished screens, so its rows can be tapped
        // again.
        Views.tapRow(list, "新课上线：学位英语全程提分班");
        MyMessageDetailActivity courseDetail = App.next(list, MyMessageDetailActivity.class);
        Backend.idleUntil(() -> courseDetail.findViewById(R.id.layout_2_detail).getVisibility() == View.VISIBLE);
        Views.tap(courseDetail, R.id.layout_2_detail);
        // For the course link the started intent is inspected instead of running the course
        // screen, and it carries the course id as key_id.
        Intent course = shadowOf(courseDetail).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c101", course.getStringExtra("key_id"));
    }
}

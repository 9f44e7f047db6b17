/*
 * Checks that My courses lists only paid courses and opens a study screen. After signing in, the
 * test writes one paid course and one unpaid order straight into the store, under its lock, then
 * opens the list from the mine tab. Tapping the paid course opens the study screen with c101 as
 * its key_id, and that screen requests na/course/study and shows the first lecture.
 */
package rzx.com.adultenglish.mine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseStudyActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.MyCourseActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.CourseSteps;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My courses from the "mine" tab: the bought courses only, each opening its study screen. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {

    @Test
    public void aBoughtCourseOpensItsStudyScreen() {
        MainActivity main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.tv_login);
        CourseSteps.signIn(main, "13800003737", "pass3737");
        // Both seeded records are written while holding the store's lock, before the list asks for
        // them.
        synchronized (Backend.server().store()) {
            CourseSteps.state().paid("c101", "学位英语全程提分班", 299.0);
            CourseSteps.state().newOrder("c201", "英语三级冲刺班", 199.0, 0);
        }
        Views.tap(main, R.id.layout_my_course);
        MyCourseActivity list = App.next(main, MyCourseActivity.class);
        Views.await(list, "学位英语全程提分班");
        // An unpaid order is no course of the user's.
        assertFalse(Screens.shows(list, "英语三级冲刺班"));

        Views.tapRow(list, "学位英语全程提分班");
        CourseStudyActivity study = App.next(list, CourseStudyActivity.class);
        assertEquals("c101", study.getIntent().getStringExtra("key_id"));
        // The study screen fetches its contents from the server before the lecture title can
        // appear.
        Backend.idleUntil(() -> Backend.server().served().contains("POST oenglish/na/course/study"));
        Views.await(study, "第1讲 动词时态与语态");
    }
}

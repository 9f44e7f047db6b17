package rzx.com.adultenglish.courses;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.CourseState;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.activity.CourseStudyActivity;
import rzx.com.adultenglish.activity.CourseStudyExamTestActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.WebViewActivity;
import rzx.com.adultenglish.fragment.CourseStudyExamFragment;
import rzx.com.adultenglish.fragment.CourseStudyExamTestFragment;
import rzx.com.adultenglish.fragment.CourseStudyLiveFragment;
import rzx.com.adultenglish.fragment.CourseStudyVideoFragment;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.CourseSteps;
import rzx.com.adultenglish.testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rzx.com.adultenglish.testing.CourseSteps.fragment;
import static rzx.com.adultenglish.testing.CourseSteps.lastToast;
import static rzx.com.adultenglish.testing.CourseSteps.row;
import static rzx.com.adultenglish.testing.CourseSteps.tap;
import static rzx.com.adultenglish.testing.CourseSteps.text;
import static rzx.com.adultenglish.testing.CourseSteps.view;

/** Studying a bought course (bought by code among the tests): its tabs, lessons and mock exam. */
@RunWith(RobolectricTestRunner.class)
public class CourseStudyTest {

    /** Opens the study screen of c101, bought in the stand-in's store, from the course tab. */
    static CourseStudyActivity openBoughtCourse(String phone) {
        MainActivity main = App.start("1");
        CourseSteps.buyInStore("c101", "学位英语全程提分班", 299);
        CourseSteps.courseTab(main);
        CourseInfoActivity info = CourseShopTest.openCourse(main, 0);
        tap(info, R.id.tv_pay);
        CourseSteps.signIn(info, phone, "secret88");
        assertEquals("开始学习", text(info, R.id.tv_pay));
        tap(info, R.id.tv_pay);
        return App.next(info, CourseStudyActivity.class);
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void aBoughtCourseShowsItsStudyTabsAndOpensALesson() {
        CourseStudyActivity study = openBoughtCourse("13916000010");
        for (String tab : new String[]{"视频课", "直播课", "任务卡", "模拟考试", "题库", "AI押题", "评价", "课程介绍"}) {
            assertTrue(tab + " in " + Screens.texts(study), Screens.shows(study, tab));
        }
        assertTrue(Screens.shows(study, "第1讲 动词时态与语态"));

        row(list(fragment(study, CourseStudyVideoFragment.class)), 0).findViewById(R.id.root).performClick();
        Intent lesson = shadowOf(study).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), lesson.getComponent().getClassName());
        assertTrue(lesson.getStringExtra("web_url").contains("vod-1.mp4"));
        assertEquals("type_html", lesson.getStringExtra("web_type"));

        CourseSteps.tab(study, "直播课");
        row(list(fragment(study, CourseStudyLiveFragment.class)), 0).findViewById(R.id.root).performClick();
        Intent live = shadowOf(study).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getStringExtra("web_url").endsWith("/static/live-1.html"));
        assertEquals("type_url", live.getStringExtra("web_type"));
    }

    /** Rule: a course not bought does not open its study screen (the stand-in refuses its study page). */
    @Test
    public void aCourseNotBoughtDoesNotOpenItsStudyScreen() {
        MainActivity main = App.start("1");
        CourseSteps.courseTab(main);
        CourseInfoActivity info = CourseShopTest.openCourse(main, 0);
        assertEquals("立即购买", text(info, R.id.tv_pay));

        // The study screen opened for it anyway (as "my courses" would for a bought one).
        CourseStudyActivity study = Robolectric.buildActivity(CourseStudyActivity.class,
                new Intent(main, CourseStudyActivity.class).putExtra("key_id", "c101")).setup().get();
        Backend.settle();
        assertEquals("暂无数据", lastToast());
        assertEquals(View.GONE, view(study, R.id.root).getVisibility());
        assertFalse(Screens.shows(study, "视频课"));
    }

    /**
     * The mock exam: started from its tab, it cannot be left before handing in; it is marked
     * against the stored answers; afterwards it opens only for review (one attempt).
     */
    @Test
    public void theMockExamIsTakenOnceAndMarked() {
        CourseStudyActivity study = openBoughtCourse("13916000011");
        CourseSteps.tab(study, "模拟考试");
        row(list(fragment(study, CourseStudyExamFragment.class)), 0).findViewById(R.id.root).performClick();
        Backend.settle();
        assertEquals("开始答题", text(study, R.id.tv_go));
        tap(study, R.id.tv_go);
        CourseStudyExamTestActivity exam = App.next(study, CourseStudyExamTestActivity.class);
        assertEquals(View.VISIBLE, view(exam, R.id.tv_timer).getVisibility());

        exam.onBackPressed();
        assertFalse(exam.isFinishing());
        AlertDialog stay = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("考试中途无法退出，请在倒计时结束前完成考试", ((android.widget.TextView) stay.findViewById(android.R.id.message)).getText().toString());
        stay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Question 1 answered right (option B), the others left open.
        ViewGroup options = row(fragment(exam, CourseStudyExamTestFragment.class).getView().findViewById(R.id.recyclerview), 0).findViewById(R.id.ll_options);
        options.getChildAt(1).performClick();
        tap(exam, R.id.iv_sheet);
        tap(exam, R.id.tv_submit);
        assertTrue(text(exam, R.id.tv_desc), text(exam, R.id.tv_desc).startsWith("总分:8.0  得分:2.0"));
        CourseState.Record record = CourseSteps.state().records.get("exams:e1011");
        assertEquals(1, record.status);
        assertEquals(2.0f, record.score, 0.001f);
        exam.onBackPressed();
        assertTrue(exam.isFinishing());

        // Afterwards the exam opens for review only, starting no second attempt.
        long starts = Backend.server().served().stream().filter(r -> r.endsWith("na/course/exam/start")).count();
        CourseSteps.tab(study, "模拟考试");
        row(list(fragment(study, CourseStudyExamFragment.class)), 0).findViewById(R.id.root).performClick();
        Backend.settle();
        assertEquals("查看解析", text(study, R.id.tv_go));
        tap(study, R.id.tv_go);
        CourseStudyExamTestActivity review = App.next(study, CourseStudyExamTestActivity.class);
        assertEquals(View.GONE, view(review, R.id.tv_submit).getVisibility());
        assertEquals(starts, Backend.server().served().stream().filter(r -> r.endsWith("na/course/exam/start")).count());
        review.onBackPressed();
        assertTrue(review.isFinishing());
    }

    /** The countdown: when the exam's time (30 minutes) runs out, the paper must be handed in. */
    @Test
    public void theMockExamIsHandedInWhenItsTimeRunsOut() {
        CourseStudyActivity study = openBoughtCourse("13916000012");
        CourseSteps.tab(study, "模拟考试");
        row(list(fragment(study, CourseStudyExamFragment.class)), 0).findViewById(R.id.root).performClick();
        Backend.settle();
        tap(study, R.id.tv_go);
        CourseStudyExamTestActivity exam = App.next(study, CourseStudyExamTestActivity.class);
        org.robolectric.shadows.ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMinutes(10));
        assertTrue(text(exam, R.id.tv_timer), text(exam, R.id.tv_timer).matches("00:(20:00|19:5\\d)"));

        org.robolectric.shadows.ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMinutes(21));
        assertEquals("考试结束", text(exam, R.id.tv_timer));
        AlertDialog timeUp = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("考试时间已到，请提交试卷",
                ((android.widget.TextView) timeUp.findViewById(android.R.id.message)).getText().toString());
        timeUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertEquals(1, CourseSteps.state().records.get("exams:e1011").status);
        assertEquals("已提交", text(exam, R.id.tv_timer));
    }
}

package rzx.com.adultenglish.courses;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.activity.CourseQADetailActivity;
import rzx.com.adultenglish.activity.CourseStudyActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.PublishCourseCommentActivity;
import rzx.com.adultenglish.activity.PublishCourseQAActivity;
import rzx.com.adultenglish.fragment.CourseCommentFragment;
import rzx.com.adultenglish.fragment.CourseQAFragment;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.CourseSteps;
import rzx.com.adultenglish.testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static rzx.com.adultenglish.testing.CourseSteps.fragment;
import static rzx.com.adultenglish.testing.CourseSteps.lastToast;
import static rzx.com.adultenglish.testing.CourseSteps.row;
import static rzx.com.adultenglish.testing.CourseSteps.tap;
import static rzx.com.adultenglish.testing.CourseSteps.view;

/** A course's questions and answers, and its reviews. */
@RunWith(RobolectricTestRunner.class)
public class CourseTalkTest {

    /** Starts the app, signs in from the "mine" tab, and opens course c101 from the course tab. */
    static CourseInfoActivity signedInCourse(String phone, boolean bought) {
        MainActivity main = App.start("1");
        if (bought) {
            CourseSteps.buyInStore("c101", "学位英语全程提分班", 299);
        }
        tap(main, R.id.tv_tab_mine);
        tap(main, R.id.tv_login);
        CourseSteps.signIn(main, phone, "secret88");
        CourseSteps.courseTab(main);
        return CourseShopTest.openCourse(main, 0);
    }

    static long served(String route) {
        return CourseSteps.served("POST oenglish/" + route);
    }

    /** Rule: an empty question is refused; a question asked shows in the course's list. No reply box unbought. */
    @Test
    public void aQuestionIsAskedAndListedButOnlyBuyersMayReply() {
        CourseInfoActivity info = signedInCourse("13916000030", false);
        CourseSteps.tab(info, "问答");
        CourseSteps.pause();
        assertTrue(Screens.texts(info).toString(), Screens.shows(info, "直播课错过了可以看回放吗？"));

        tap(info, R.id.layout_ask_qa);
        PublishCourseQAActivity ask = App.next(info, PublishCourseQAActivity.class);
        long published = served("na/course/commentqa/reply");
        ((EditText) view(ask, R.id.et_content)).setText("   ");
        tap(ask, R.id.tv_publish);
        assertEquals("不能发布空问题...", lastToast());
        assertEquals(published, served("na/course/commentqa/reply"));

        ((EditText) view(ask, R.id.et_content)).setText("课程有效期多久？");
        tap(ask, R.id.tv_publish);
        assertEquals("提问成功", lastToast());
        assertTrue(ask.isFinishing());
        assertTrue(Screens.texts(info).toString(), Screens.shows(info, "课程有效期多久？"));

        RecyclerView questions = fragment(info, CourseQAFragment.class).getView().findViewById(R.id.recyclerView);
        row(questions, 1).findViewById(R.id.root).performClick();
        CourseQADetailActivity detail = App.next(info, CourseQADetailActivity.class);
        assertTrue(Screens.shows(detail, "直播课错过了可以看回放吗？"));
        assertEquals(View.GONE, view(detail, R.id.layout_input).getVisibility());
    }

    /** Rule: an empty reply is refused; a buyer's reply shows under the question. */
    @Test
    public void aBuyerRepliesToAQuestion() {
        CourseInfoActivity info = signedInCourse("13916000031", true);
        CourseSteps.tab(info, "问答");
        CourseSteps.pause();
        RecyclerView questions = fragment(info, CourseQAFragment.class).getView().findViewById(R.id.recyclerView);
        row(questions, 0).findViewById(R.id.root).performClick();
        CourseQADetailActivity detail = App.next(info, CourseQADetailActivity.class);
        assertEquals(View.VISIBLE, view(detail, R.id.layout_input).getVisibility());
        assertTrue(Screens.shows(detail, "共1条用户回答"));

        tap(detail, R.id.tv_reply);
        assertEquals("不能发布空回复...", lastToast());
        ((EditText) view(detail, R.id.et_input_answer)).setText("谢谢，回放在哪里看？");
        tap(detail, R.id.tv_reply);
        assertEquals("回复成功", lastToast());
        assertTrue(detail.isFinishing());
        assertTrue(Screens.texts(info).toString(), Screens.shows(info, "谢谢，回放在哪里看？"));
    }

    /** Rule: an empty review is refused; a buyer reviews the course once, from its study screen. */
    @Test
    public void aBuyerReviewsTheCourseOnce() {
        CourseInfoActivity info = signedInCourse("13916000032", true);
        tap(info, R.id.tv_pay);
        CourseStudyActivity study = App.next(info, CourseStudyActivity.class);
        CourseSteps.tab(study, "评价");
        CourseSteps.pause();
        assertTrue(Screens.shows(study, "讲得很清楚，真题讲解很有用。"));
        View add = fragment(study, CourseCommentFragment.class).getView().findViewById(R.id.layout_add_comment);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        PublishCourseCommentActivity review = App.next(study, PublishCourseCommentActivity.class);

        long published = served("na/course/commentqa/reply");
        ((RatingBar) view(review, R.id.rating_bar)).setRating(4);
        tap(review, R.id.tv_publish);
        assertEquals("不能发布空评价...", lastToast());
        assertEquals(published, served("na/course/commentqa/reply"));

        ((EditText) view(review, R.id.et_content)).setText("直播答疑很及时");
        tap(review, R.id.tv_publish);
        assertEquals("评价成功", lastToast());
        assertTrue(review.isFinishing());
        assertTrue(Screens.texts(study).toString(), Screens.shows(study, "直播答疑很及时"));
        add = fragment(study, CourseCommentFragment.class).getView().findViewById(R.id.layout_add_comment);
        assertEquals(View.GONE, add.getVisibility());
    }
}

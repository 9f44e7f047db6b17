/*
 * Tests of the mine tab's own posts: a user signs in, gets course c101 and a review, a question
 * and an answer, and then walks the review list and the Q&A list with their detail screens.
 * signedInWriter keeps the writer and the second user in fields, and removePosts runs after each
 * test to remove their posts. All store reads and writes lock the store object. The reply test
 * also checks that an empty reply sends no request, and that a filled-in reply adds exactly one
 * post under q1001 and closes the screen.
 */
package rzx.com.adultenglish.mine;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.CourseState;
import backend.User;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.MyCommenListDetailActivity;
import rzx.com.adultenglish.activity.MyCommentActivity;
import rzx.com.adultenglish.activity.MyQAAListDetailActivity;
import rzx.com.adultenglish.activity.MyQAActivity;
import rzx.com.adultenglish.activity.MyQAQListDetailActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.CourseSteps;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My reviews and my Q&A from the "mine" tab, with their details and a reply to a question. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {
    /**
     * Set by signedInWriter and null in a test that never calls it, which is why removePosts
     * checks for null.
     */
    private User writer;
    /**
     * The second user, who wrote the question the writer answered; it is removed from the store
     * after each test.
     */
    private User other;

    /** The suite shares one stand-in: the posts written here leave the courses' lists again. */
    @After
    public void removePosts() {
        // Uses the same monitor that the seeding code and the assertions lock.
        synchronized (Backend.server().store()) {
            if (writer != null) {
                // Clears the writer's whole posts list, not only the three posts added here.
                CourseState.of(writer).posts.clear();
            }
            if (other != null) {
                Backend.server().store().remove(other);
            }
        }
    }

    /** A signed-in user who bought c101 and wrote a review, a question and an answer there. */
    private MainActivity signedInWriter() {
        MainActivity main = App.start("1");
        Views.tap(main, R.id.tv_tab_mine);
        Views.tap(main, R.id.tv_login);
        CourseSteps.signIn(main, "13800002727", "pass2727");
        User user = App.user();
        // Recorded before any seeding, so cleanup still runs if a later step throws.
        writer = user;
        synchronized (Backend.server().store()) {
            CourseState s = CourseSteps.state();
            s.paid("c101", "学位英语全程提分班", 299.0);
            // One hour back. The posts then sit at t-1000 (other's question), t, t+1000 and
            // t+2000, which fixes their order by creation time.
            long t = System.currentTimeMillis() - 3600_000L;
            // Ids are built from the author's id, such as "r-" plus the id, so each user's ids
            // differ. Here serviceType "1" is the review and "2" is Q&A, where type "1" is a
            // question and "2" an answer.
            s.posts.add(post(user, "r-" + user.id, "1", "1", "", "直播回放很方便，老师讲得清楚", t));
            // get(0) is the review only because the list was empty before; removePosts clearing it
            // keeps that true from test to test.
            s.posts.get(0).score = 5;
            s.posts.add(post(user, "q-" + user.id, "2", "1", "", "模拟考试可以考几次？", t + 1000));
            // Another buyer's question, which this user answered; q1001 of the data waits for an answer.
            other = Backend.server().store().newUser("");
            // Added to the other user's CourseState, so this question has a different author.
            CourseState.of(other).posts.add(post(other, "q-" + other.id, "2", "1", "", "作文模板在哪一讲？", t - 1000));
            // The parentId is the other user's question id, which ties the writer's answer to it.
            s.posts.add(post(user, "a-" + user.id, "2", "2", "q-" + other.id, "在第5讲的讲义里", t + 2000));
        }
        return main;
    }

    /**
     * Every post gets course c101, and score is left unset; callers set it where they need it.
     */
    private static CourseState.Post post(User u, String id, String serviceType, String type, String parent,
                                         String content, long time) {
        CourseState.Post p = new CourseState.Post();
        p.id = id;
        p.serviceType = serviceType;
        p.type = type;
        p.courseId = "c101";
        p.parentId = parent;
        p.content = content;
        p.authorId = u.id;
        p.createTime = time;
        return p;
    }

    @Test
    public void myReviewAndItsDetail() {
        MainActivity main = signedInWriter();
        Views.tap(main, R.id.layout_my_comment);
        MyCommentActivity list = App.next(main, MyCommentActivity.class);
        Views.await(list, "直播回放很方便，老师讲得清楚");
        // The row shows the course name that paid() gave to c101.
        assertTrue(Screens.shows(list, "学位英语全程提分班"));

        Views.tapRow(list, "直播回放很方便，老师讲得清楚");
        MyCommenListDetailActivity detail = App.next(list, MyCommenListDetailActivity.class);
        assertTrue(Screens.shows(detail, "直播回放很方便，老师讲得清楚"));
        assertTrue(Screens.shows(detail, "学员2727"));
    }

    @Test
    public void myQuestionsAndAnswersAndAReply() {
        MainActivity main = signedInWriter();
        Views.tap(main, R.id.layout_my_qa);
        MyQAActivity qa = App.next(main, MyQAActivity.class);
        Views.await(qa, "模拟考试可以考几次？");

        Views.tapRow(qa, "模拟考试可以考几次？");
        MyQAQListDetailActivity question = App.next(qa, MyQAQListDetailActivity.class);
        // The writer's question has no answers in the seeded data, so the count is 0.
        Views.await(question, "共0条用户回答");

        // "I answer": the user's answer, and a question of the bought course still to answer.
        Views.tapRow(qa, "我来回答");
        Views.await(qa, "在第5讲的讲义里");
        assertTrue(Screens.shows(qa, "作文模板在哪一讲？"));
        // This question is not one of the seeded posts. It is the one whose replies are counted
        // under parentId q1001 below.
        Views.tapRow(qa, "直播课错过了可以看回放吗？");
        MyQAAListDetailActivity answer = App.next(qa, MyQAAListDetailActivity.class);
        Views.await(answer, "共1条用户回答");

        // A snapshot of the request count, so the empty-reply check can prove that nothing was
        // sent.
        int requests = Backend.server().served().size();
        Views.tap(answer, R.id.tv_reply);
        assertEquals("不能发布空回复...", Views.lastToast());
        // The count is unchanged because the empty reply is rejected before any request.
        assertEquals(requests, Backend.server().served().size());
        ((EditText) answer.findViewById(R.id.et_input_answer)).setText("补充：回放在课程的直播页里");
        Views.tap(answer, R.id.tv_reply);
        Views.awaitToast("回复成功");
        // The reply screen closes itself once the reply succeeds.
        assertTrue(answer.isFinishing());
        synchronized (Backend.server().store()) {
            // Exactly one of the writer's posts answers q1001, and that post is the new reply.
            assertEquals(1, CourseSteps.state().posts.stream().filter(p -> "q1001".equals(p.parentId)).count());
        }
        // ReplyQAASuccessEvent reloads the list: the question now shows the user's answer.
        Views.await(qa, "补充：回放在课程的直播页里");
    }
}

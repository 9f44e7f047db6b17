/*
 * Tests the explanation screens a practice question opens once it is answered. Most tests reach
 * the first 词汇与语法 question through `answered`, click an explanation control, then read the next
 * started intent's class and extras, or build the target activity from that intent to check what
 * it shows. The video test walks one user through three states by changing the store and
 * preferences between clicks: anonymous, signed in without VIP, VIP of the subject. Word look-up
 * runs with native graphics so that touch coordinates match the measured text.
 */
package rzx.com.adultenglish.practice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Progress;
import backend.User;
import backend.VipApi;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTest121Activity;
import rzx.com.adultenglish.activity.BuyOrRenewalsVipActivity;
import rzx.com.adultenglish.activity.DoMorePraxisActivity;
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.KnowStudyDetailActivity;
import rzx.com.adultenglish.activity.LoginActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.testing.Taps;
import rzx.com.adultenglish.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The explanations a practice screen opens: knowledge-point texts and documents, study, extra practice, video (VIP), words. */
@RunWith(RobolectricTestRunner.class)
public class ExplanationsTest {

    /** The first question of 词汇与语法, answered right. */
    private static AdaptiveTest121Activity answered() {
        MainActivity main = Practice.home("1", "词汇与语法");
        Practice.tap(main, "词汇与语法");
        AdaptiveTest121Activity test = App.next(main, AdaptiveTest121Activity.class);
        Practice.choose(test, 2);
        return test;
    }

    @Test
    public void aPointsTextExplanationStudyAndExtraPractice() {
        AdaptiveTest121Activity test = answered();
        // Expands the point's explanation so its play and extra-practice controls can be clicked.
        test.findViewById(R.id.viewMoreTv_1).performClick();
        Backend.settle();
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "考查知识点(动词时态)解析"));

        // For this point the play control starts `HtmlAnalysisActivity` with res_type "6" and an
        // address that contains the point's name.
        test.findViewById(R.id.iv_play_1).performClick();
        Intent html = shadowOf(test).getNextStartedActivity();
        assertEquals(HtmlAnalysisActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("6", html.getStringExtra("res_type"));
        assertTrue(html.getStringExtra("web_url").contains("动词时态"));
        // Built from the captured intent to check that the page's title bar shows the point's
        // name.
        HtmlAnalysisActivity page = org.robolectric.Robolectric.buildActivity(HtmlAnalysisActivity.class, html).setup().get();
        assertEquals("动词时态", page.getSupportActionBar().getTitle().toString());

        test.findViewById(R.id.tv_todomore_1).performClick();
        DoMorePraxisActivity more = App.next(test, DoMorePraxisActivity.class);
        assertTrue(Screens.texts(more).toString(), Screens.shows(more, "He ______ English"));
        Practice.choose(more, 2);
        assertTrue(Screens.texts(more).toString(), Screens.shows(more, "正确"));
        // Done in extra practice: the next one is the point's next question.
        Practice.tap(more, "下一题");
        DoMorePraxisActivity next = App.next(more, DoMorePraxisActivity.class);
        assertTrue(Screens.texts(next).toString(), Screens.shows(next, "The children"));

        // Tapping the point's name opens its study screen.
        Practice.tap(test, "动词时态");
        KnowStudyDetailActivity study = App.next(test, KnowStudyDetailActivity.class);
        // The screen is laid out again on each poll, so text that arrives after a delay is placed
        // before the check.
        Backend.idleUntil(() -> {
            Practice.layout(study);
            return Screens.shows(study, "过去完成时");
        });
    }

    @Test
    public void aDocumentExplanationOpensItsAddress() {
        MainActivity main = Practice.home("1", "词汇与语法");
        synchronized (Backend.server().store()) {
            // With that earlier right answer recorded, the same play control starts the page with
            // res_type "2" and a PDF address instead of "6" and the point's text.
            Progress.of(App.user(), "1").done("1").add("1101"); // answered right before
        }
        Practice.tap(main, "词汇与语法");
        AdaptiveTest121Activity test = App.next(main, AdaptiveTest121Activity.class);
        Practice.choose(test, 3); // are playing
        test.findViewById(R.id.viewMoreTv_1).performClick();
        Backend.settle();
        test.findViewById(R.id.iv_play_1).performClick();
        Intent doc = shadowOf(test).getNextStartedActivity();
        assertEquals(HtmlAnalysisActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("2", doc.getStringExtra("res_type"));
        assertTrue(doc.getStringExtra("web_url"), doc.getStringExtra("web_url").endsWith("/static/doc/progressive.pdf"));
    }

    @Test
    public void theVideoExplanationIsForSignedInVipUsers() {
        AdaptiveTest121Activity test = answered();
        // Anonymous: sign in first.
        test.findViewById(R.id.layout_video_analysis).performClick();
        Backend.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());

        // Signed in, not VIP: offered the VIP purchase.
        User user = App.user();
        // Giving the user a phone and clearing the anonymous flag makes the app treat the user as
        // signed in.
        Backend.server().store().setPhone(user, "13900000012");
        SpUtils.setAnonyMousBoolean(false);
        test.findViewById(R.id.layout_video_analysis).performClick();
        Backend.settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof AlertDialog && offer.isShowing());
        ((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        Intent buy = shadowOf(test).getNextStartedActivity();
        assertEquals(BuyOrRenewalsVipActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1", buy.getStringExtra("key_course_id"));

        // VIP of the subject (bought): the video plays.
        synchronized (Backend.server().store()) {
            // After the grant, the same click starts the video instead of the offer.
            VipApi.grant(Backend.server().data(), user, "101");
        }
        test.findViewById(R.id.layout_video_analysis).performClick();
        Backend.settle();
        Intent video = shadowOf(test).getNextStartedActivity();
        assertEquals(VideoAnalysisActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("flag_video_URL").endsWith("/static/video/tense.mp4"));
    }

    /** Real text measuring (native graphics), so that a tap lands on the word the user sees. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void aTappedWordIsLookedUp() throws InterruptedException {
        MainActivity main = Practice.home("1", "词汇与语法");
        Practice.tap(main, "词汇与语法");
        AdaptiveTest121Activity test = App.next(main, AdaptiveTest121Activity.class);
        Practice.layout(test);
        // The question text is matched whole, including its two trailing newlines.
        TextView topic = Taps.find(test.getWindow().getDecorView(),
                "He ______ English for ten years before he moved to London.\n\n");

        tapWord(topic, "English");
        // The tapped word's card appears on the question screen; "更多" opens the full entry.
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "english [ˈɪŋɡlɪʃ]"));
        Practice.tap(test, "更多");
        QueryWordActivity card = App.next(test, QueryWordActivity.class);
        assertTrue(Screens.texts(card).toString(), Screens.shows(card, "英语"));

        Thread.sleep(1100); // look-ups closer than a second apart are refused
        tapWord(topic, "London");
        // A word the dictionary lacks gets this message instead of a card.
        assertTrue(Screens.texts(test).toString(), Screens.shows(test, "词库暂无该单词！"));
    }

    /** Taps the first letter of the word in the question's text, where the text's layout puts it. */
    private static void tapWord(TextView view, String word) {
        // Only the word's first occurrence is tapped.
        int offset = view.getText().toString().indexOf(word);
        Layout layout = view.getLayout();
        assertNotNull(layout);
        int line = layout.getLineForOffset(offset);
        float lx = layout.getLineLeft(line);
        // Steps right a quarter pixel at a time until the offset under x is the word's first
        // letter, stopping at the line's right edge.
        while (lx < layout.getLineRight(line) && layout.getOffsetForHorizontal(line, lx) != offset) {
            lx += 0.25f;
        }
        // Layout coordinates exclude the view's padding, so it is added to get a point inside the
        // view; y is the middle of the line.
        float x = view.getTotalPaddingLeft() + lx;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap on the word.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Backend.settle();
    }
}

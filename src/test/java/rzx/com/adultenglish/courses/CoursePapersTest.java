/*
 * Drives a bought course's task card, question bank and AI-guess papers through Robolectric. Each
 * test checks both what the screens show and what the backend recorded in CourseSteps.state().
 * Each test opens the course through CourseStudyTest.openBoughtCourse with its own phone number,
 * taps rows through the CourseSteps helpers, and follows each newly started screen with App.next.
 * The answer helper picks an option by 0-based index, while stored answers are checked as 1-based
 * strings, so option index 1 is kept as "2". Backend.settle() after a tap lets the app's request
 * callbacks run before anything is asserted.
 */
package rzx.com.adultenglish.courses;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiGuessPaperModeTestActivity;
import rzx.com.adultenglish.activity.AiGuessPointActivity;
import rzx.com.adultenglish.activity.AiGuessPractiseModeTestActivity;
import rzx.com.adultenglish.activity.CourseStudyActivity;
import rzx.com.adultenglish.activity.CourseStudyTaskTestActivity;
import rzx.com.adultenglish.activity.CourseTikuListActivity;
import rzx.com.adultenglish.activity.CourseTikuPaperModeTestActivity;
import rzx.com.adultenglish.activity.CourseTikuPractiseModeTestActivity;
import rzx.com.adultenglish.activity.WebViewActivity;
import rzx.com.adultenglish.fragment.AiGuessPaperModeTestFragment;
import rzx.com.adultenglish.fragment.AiGuessPointPaperModeFragment;
import rzx.com.adultenglish.fragment.AiGuessPointPractiseModeFragment;
import rzx.com.adultenglish.fragment.AiGuessPractiseModeTestFragment;
import rzx.com.adultenglish.fragment.CourseStudyAiGuessPointFragment;
import rzx.com.adultenglish.fragment.CourseStudyTaskFragment;
import rzx.com.adultenglish.fragment.CourseStudyTaskTestFragment;
import rzx.com.adultenglish.fragment.CourseStudyTikuFragment;
import rzx.com.adultenglish.fragment.CourseTikuPaperModeTestFragment;
import rzx.com.adultenglish.fragment.CourseTikuPractiseModeTestFragment;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.CourseSteps;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rzx.com.adultenglish.testing.CourseSteps.fragment;
import static rzx.com.adultenglish.testing.CourseSteps.row;
import static rzx.com.adultenglish.testing.CourseSteps.tap;
import static rzx.com.adultenglish.testing.CourseSteps.text;
import static rzx.com.adultenglish.testing.CourseSteps.view;

/** The task card, the question bank and the AI-guess papers of a bought course. */
@RunWith(RobolectricTestRunner.class)
public class CoursePapersTest {

    /**
     * Reads a list from the fragment's own view, so the fragment must already have created its
     * view; before that, getView() returns null and this throws.
     */
    static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Answers question pos of a paper's list with option (0-based). */
    static void answer(Fragment testPage, int pos, int option) {
        // pos picks the row of the paper's recyclerview and option picks a child of that row's
        // ll_options group, so answer(page, 0, 3) taps the fourth option of the first question.
        ViewGroup options = row(list(testPage, R.id.recyclerview), pos).findViewById(R.id.ll_options);
        options.getChildAt(option).performClick();
    }

    @Test
    public void theTaskCardOpensItsWordsAndItsTestAndKeepsLockedTasksShut() {
        CourseStudyActivity study = CourseStudyTest.openBoughtCourse("13916000020");
        CourseSteps.tab(study, "任务卡");
        RecyclerView tasks = list(fragment(study, CourseStudyTaskFragment.class), R.id.recyclerView);

        // The word link of row 0 only starts WebViewActivity. The test reads the started intent
        // from the shadow instead of running that screen, and the URL it carries must name the
        // week's words.
        row(tasks, 0).findViewById(R.id.tv_view_word).performClick();
        Backend.settle();
        Intent words = shadowOf(study).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), words.getComponent().getClassName());
        assertTrue(words.getStringExtra("web_url").contains("本周单词"));

        // Row 4 is a task whose unlock time has not come. Tapping it shows a message dialog
        // instead of the task, and the dialog is dismissed so that later dialogs are the latest
        // one.
        row(tasks, 4).findViewById(R.id.root).performClick();
        android.app.Dialog locked = ShadowDialog.getLatestDialog();
        assertEquals("未到解锁时间！", ((android.widget.TextView) locked.findViewById(android.R.id.message)).getText().toString());
        locked.dismiss();

        // Tapping an unlocked task fills the study screen's tv_go with the start label, and
        // tapping that opens the task's test.
        row(tasks, 0).findViewById(R.id.root).performClick();
        Backend.settle();
        assertEquals("开始答题", text(study, R.id.tv_go));
        tap(study, R.id.tv_go);
        CourseStudyTaskTestActivity task = App.next(study, CourseStudyTaskTestActivity.class);
        answer(fragment(task, CourseStudyTaskTestFragment.class), 0, 2);
        tap(task, R.id.iv_sheet);
        tap(task, R.id.tv_submit);
        // One question answered with option index 2 gives 1.0 of a 2.0 total. The backend then
        // holds record tasks:t1011 with status 1.
        assertTrue(text(task, R.id.tv_desc), text(task, R.id.tv_desc).startsWith("总分:2.0  得分:1.0"));
        assertEquals(1, CourseSteps.state().records.get("tasks:t1011").status);
    }

    /** Opens the first question bank of a course the user has bought, with its papers loaded. */
    private static CourseTikuListActivity openQuestionBank(String phone) {
        CourseStudyActivity study = CourseStudyTest.openBoughtCourse(phone);
        CourseSteps.tab(study, "题库");
        // The list requests are counted before the row is tapped, so the wait below can tell the
        // paper list's own request from the one the tab already made.
        long lists = CourseSteps.served("POST oenglish/na/tk/list");
        row(list(fragment(study, CourseStudyTikuFragment.class), R.id.recyclerView), 0).findViewById(R.id.root).performClick();
        CourseTikuListActivity papers = App.next(study, CourseTikuListActivity.class);
        // Its refresh layout, not yet shown when the screen asks it to load, loads a moment later.
        Backend.idleUntil(() -> CourseSteps.served("POST oenglish/na/tk/list") > lists);
        Backend.settle();
        return papers;
    }

    @Test
    public void theQuestionBankKeepsPractiseAnswersAndHandsInAPaper() {
        CourseTikuListActivity papers = openQuestionBank("13916000021");
        // Row 0 is the 2025 paper and row 1 the 2024 paper, as the answer keys checked below show.
        assertTrue(Screens.texts(papers).toString(), Screens.shows(papers, "2025年学位英语真题（节选）"));
        assertTrue(Screens.shows(papers, "2024年学位英语真题（节选）"));
        RecyclerView rows = view(papers, R.id.recyclerView);

        // Practise mode (the default): the answer given is kept when leaving.
        row(rows, 0).findViewById(R.id.root).performClick();
        CourseTikuPractiseModeTestActivity practise = App.next(papers, CourseTikuPractiseModeTestActivity.class);
        answer(fragment(practise, CourseTikuPractiseModeTestFragment.class), 0, 1);
        // Leaving by back, without handing in, is enough for practise mode to keep the answer:
        // option index 1 is stored as "2" under the 2025 paper's key.
        practise.onBackPressed();
        Backend.settle();
        assertTrue(practise.isFinishing());
        Map<String, String> kept = CourseSteps.state().answers.get("tk:s1011|2025年学位英语真题（节选）");
        assertEquals("2", kept.get("ci01"));

        // Paper mode (chosen in the settings): the paper is handed in from its answer sheet.
        SpUtils.setTikuMode("paper_mode");
        row(rows, 1).findViewById(R.id.root).performClick();
        CourseTikuPaperModeTestActivity paper = App.next(papers, CourseTikuPaperModeTestActivity.class);
        answer(fragment(paper, CourseTikuPaperModeTestFragment.class), 0, 3);
        tap(paper, R.id.iv_sheet);
        tap(paper, R.id.tv_submit);
        // Once handed in, the submit button is hidden. The backend lists the 2024 paper as handed
        // in, with option index 3 stored as "4".
        assertEquals(View.GONE, view(paper, R.id.tv_submit).getVisibility());
        assertTrue(CourseSteps.state().handedIn.contains("tk:s1011|2024年学位英语真题（节选）"));
        assertEquals("4", CourseSteps.state().answers.get("tk:s1011|2024年学位英语真题（节选）").get("ci03"));
    }

    @Test
    public void aPaperHandedInStillCountsWhenItsScreenClosesBeforeTheAnswer() {
        CourseTikuListActivity papers = openQuestionBank("13916000023");

        SpUtils.setTikuMode("paper_mode");
        row(view(papers, R.id.recyclerView), 1).findViewById(R.id.root).performClick();
        // The paper screen is built from the intent the list started, using Robolectric's
        // controller instead of App.next, so the test keeps the controller and can destroy the
        // screen itself.
        ActivityController<CourseTikuPaperModeTestActivity> screen = Robolectric.buildActivity(
                CourseTikuPaperModeTestActivity.class, shadowOf(papers).getNextStartedActivity()).setup();
        Backend.settle();
        CourseTikuPaperModeTestActivity paper = screen.get();
        answer(fragment(paper, CourseTikuPaperModeTestFragment.class), 0, 3);
        tap(paper, R.id.iv_sheet);
        // The user leaves while the paper is being handed in: the answer comes after the screen is gone.
        List<Throwable> crashes = new ArrayList<>();
        // Any throwable passed to this thread's uncaught-exception handler is added to crashes
        // instead of ending the run, so a callback that fails on the destroyed screen shows up as
        // an entry.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Submit is clicked and the screen is destroyed before settle() lets the hand-in reply
            // run, so the reply arrives after the activity is gone.
            view(paper, R.id.tv_submit).performClick();
            screen.pause().stop().destroy();
            Backend.settle();
        } finally {
            // The earlier handler is put back even when a step throws, so later code on this
            // thread does not keep adding to this list.
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // No throwable was collected, and the hand-in still reached the backend with option index
        // 3 stored as "4".
        assertEquals(Collections.emptyList(), crashes);
        assertTrue(CourseSteps.state().handedIn.contains("tk:s1011|2024年学位英语真题（节选）"));
        assertEquals("4", CourseSteps.state().answers.get("tk:s1011|2024年学位英语真题（节选）").get("ci03"));
    }

    @Test
    public void theAiGuessPointsOfferPapersAndPractiseByExerciseType() {
        CourseStudyActivity study = CourseStudyTest.openBoughtCourse("13916000022");
        CourseSteps.tab(study, "AI押题");
        // Row 0 of the AI-guess list opens the points screen, whose paper-mode fragment lists the
        // guess papers by title.
        row(list(fragment(study, CourseStudyAiGuessPointFragment.class), R.id.recyclerView), 0).findViewById(R.id.root).performClick();
        AiGuessPointActivity guess = App.next(study, AiGuessPointActivity.class);

        RecyclerView titles = list(fragment(guess, AiGuessPointPaperModeFragment.class), R.id.recyclerView);
        row(titles, 0).findViewById(R.id.tv_title).performClick();
        AiGuessPaperModeTestActivity paper = App.next(guess, AiGuessPaperModeTestActivity.class);
        answer(fragment(paper, AiGuessPaperModeTestFragment.class), 0, 0);
        tap(paper, R.id.iv_sheet);
        tap(paper, R.id.tv_submit);
        // Handing in from the answer sheet stores option index 0 as "1" under the ai: key of the
        // paper with that title.
        assertTrue(CourseSteps.state().handedIn.contains("ai:s1012|2027押题卷一"));
        assertEquals("1", CourseSteps.state().answers.get("ai:s1012|2027押题卷一").get("ci07"));

        CourseSteps.tab(guess, "题型练习模式");
        assertTrue(Screens.texts(guess).toString(), Screens.shows(guess, "词汇与语法"));
        assertTrue(Screens.shows(guess, "交际用语"));
        assertTrue(Screens.shows(guess, "动词时态"));
        // The exercise-type tab lists the question groups, and its iv_2practise view starts
        // practise on a group.
        View group = fragment(guess, AiGuessPointPractiseModeFragment.class).getView().findViewById(R.id.iv_2practise);
        group.performClick();
        AiGuessPractiseModeTestActivity practise = App.next(guess, AiGuessPractiseModeTestActivity.class);
        assertTrue(Screens.texts(practise).toString(), Screens.shows(practise, "I ______ English for five years by next June."));
        answer(fragment(practise, AiGuessPractiseModeTestFragment.class), 0, 1);
        practise.onBackPressed();
        Backend.settle();
        assertTrue(practise.isFinishing());
        // As in the question bank's practise mode, leaving by back stores option index 1 as "2",
        // here under the aip:xw|1 key.
        assertEquals("2", CourseSteps.state().answers.get("aip:xw|1").get("ci01"));
    }
}

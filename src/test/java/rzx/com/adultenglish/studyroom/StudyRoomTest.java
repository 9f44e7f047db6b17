/*
 * Checks the personal study room opened from the home grid: a room built from the user's wrong and
 * unsure questions, the knowledge videos after a wrong answer, the history reached from the
 * counter, and audio stopped when the screen pauses. Each test records questions straight into the
 * backend progress under the store lock before tapping the 个人自习室 tile, so the room is built from
 * exactly those questions.
 */
package rzx.com.adultenglish.studyroom;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Progress;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTest121AdaptActivity;
import rzx.com.adultenglish.activity.AdaptiveTestAnalysisAdaptActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.TestAdaptActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Taps;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal study room: home grid 个人自习室, the user's wrong and unsure questions, and its history. */
@RunWith(RobolectricTestRunner.class)
public class StudyRoomTest {

    @Test
    public void aWrongAnswerLeadsToItsKnowledgeVideosAndIntoTheHistory() {
        MainActivity main = App.start("1");
        Progress p = WrongBookTest.progress("1");
        synchronized (Backend.server().store()) {
            // One wrong and one unsure question make a room of two, hence the "0/2" counter below.
            p.recordWrong("1001");
            p.recordUnsure("1003");
        }
        Taps.scrollTo(main, "个人自习室");
        Taps.tap(main, "个人自习室");
        AdaptiveTest121AdaptActivity room = Taps.next(main, AdaptiveTest121AdaptActivity.class);
        Taps.shows(room, "0/2道题");
        Taps.shows(room, "By the time you arrive");

        // Choosing "finished" for this question is marked wrong, which the next step checks.
        Taps.tap(room, "finished");
        Taps.shows(room, "错误");

        Taps.tap(room, "下一题");
        // After a wrong answer, moving on opens the analysis screen with the question's knowledge
        // video, not the next question.
        AdaptiveTestAnalysisAdaptActivity videos = Taps.next(room, AdaptiveTestAnalysisAdaptActivity.class);
        Taps.shows(videos, "视频【将来完成时的用法】");

        // Tapping the counter, now "1/2", opens the history holding the question just answered.
        Taps.tap(videos, "1/2道题");
        TestAdaptActivity history = Taps.next(videos, TestAdaptActivity.class);
        Taps.shows(history, "By the time you arrive");
    }

    /** A question's audio, playing when the text size changes, stops when the screen is left. */
    @Test
    public void audioPlayingWhenTheTextSizeChangesStopsWhenTheScreenPauses() {
        String mp3 = "http://api.service.example/static/audio/1006.mp3";
        // Robolectric's media player only plays sources it has info for; this registers the
        // question's audio with a 60000 ms duration so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = App.start("1");
        Progress p = WrongBookTest.progress("1");
        synchronized (Backend.server().store()) {
            p.recordWrong("1006");
        }
        Taps.scrollTo(main, "个人自习室");
        Taps.tap(main, "个人自习室");
        // The room is built by hand from the queued intent, rather than taken with Taps.next, so
        // the test keeps its controller and can pause it.
        Taps.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<AdaptiveTest121AdaptActivity> screen = Robolectric.buildActivity(AdaptiveTest121AdaptActivity.class, intent).setup();
        Backend.settle();
        AdaptiveTest121AdaptActivity room = screen.get();
        Taps.shows(room, "What will the man do this evening?");

        Views.tap(room, R.id.iv_play_mp3);
        // The adapter keeps the players it made; the first one belongs to the tapped question.
        MediaPlayer player = room.getAdapter().getAllMediaPlayer().get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // Opens the text settings and picks size 19 while the audio is playing, so the pause runs
        // after the text size change.
        Views.tap(room, R.id.iv_config);
        Views.tap(room, R.id.tv_size19);
        screen.pause();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Every player the adapter made, not only the first, must have left the started state.
        for (MediaPlayer m : room.getAdapter().getAllMediaPlayer()) {
            assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(m).getState());
        }
    }
}

package rzx.com.adultenglish.words;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.WordTableActivity;
import rzx.com.adultenglish.fragment.WordTableFragment;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The word table from its home tile: words by frequency, page by page, a word's detail and audio. */
@RunWith(RobolectricTestRunner.class)
public class WordTableTest {

    @Test
    public void wordTablePagesShowsAWordAndPlaysIt() {
        MainActivity main = App.start("1");
        Taps.tap(main, "单词表");
        WordTableActivity table = App.next(main, WordTableActivity.class);

        // The high-frequency tab opens on its first page of words, the first word in detail.
        assertTrue(Screens.texts(table).toString(), Screens.shows(table, "高频(1/3)"));
        assertTrue(Screens.shows(table, "能力；才能"));

        // Tapping another word of the page shows it and tells the server it was looked at.
        Taps.tap(table, "achieve");
        assertTrue(Screens.shows(table, "达到；实现"));
        assertTrue(Backend.server().served().contains("POST xw/na/hotword/viewbyfreq"));

        // Its audio plays from the word's address.
        String mp3 = "http://api.service.example/static/audio/achieve.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(800, 0));
        Taps.tap(table.findViewById(R.id.iv_pronounce));
        MediaPlayer player = table.getMp3Player();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(mp3), shadowOf(player).getDataSource());

        // Paging on: the second page is reported, and pulling past the last loaded page loads the third.
        RecyclerView pages = pages(table, 0);
        pages.scrollToPosition(1);
        Backend.settle();
        assertTrue(Screens.texts(table).toString(), Screens.shows(table, "高频(2/3)"));
        assertEquals(2, pages.getAdapter().getItemCount());
        pull(table, pages);
        assertEquals(3, pages.getAdapter().getItemCount());
        pages.scrollToPosition(2);
        Backend.settle();
        assertTrue(Screens.shows(table, "高频(3/3)"));
        assertTrue(Screens.shows(table, "influence"));

        // The medium-frequency tab has its own words.
        Taps.tap(table, "中频");
        assertTrue(Screens.texts(table).toString(), Screens.shows(table, "中频(1/2)"));
        assertTrue(Screens.shows(table, "放弃；抛弃"));
    }

    /** The word pages of the tab at index. */
    private static RecyclerView pages(WordTableActivity table, int tab) {
        int i = 0;
        for (Fragment f : table.getSupportFragmentManager().getFragments()) {
            if (f instanceof WordTableFragment && i++ == tab) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no word table tab " + tab);
    }

    /** Drags the pages leftwards past their end, as a user pulls for more. */
    private static void pull(WordTableActivity table, RecyclerView pages) {
        View layout = (View) pages.getParent();
        long t = android.os.SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        float x0 = layout.getWidth() - 10f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int k = 1; k <= 5; k++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x0 - 60 * k, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x0 - 300, y, 0));
        Backend.settle();
    }
}

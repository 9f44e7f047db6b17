/*
 * Drives a favourite round trip from the home tab: opens the first question screen of subject 1's
 * first type, taps the star twice and checks each time the toast, the star's drawable level and
 * the backend's favourites. The private favourites helper reads the backend store for the current
 * user and subject 1, so each check sees what the server kept rather than only what the screen
 * shows.
 */
package rzx.com.adultenglish.practice;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

import backend.FavoriteApi;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTest121Activity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favouriting a question from a practice screen, and taking it back. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Test
    public void aQuestionIsFavouritedAndUnfavourited() {
        MainActivity main = Practice.home("1", "词汇与语法");
        Practice.tap(main, "词汇与语法");
        AdaptiveTest121Activity test = App.next(main, AdaptiveTest121Activity.class);
        ImageView star = test.findViewById(R.id.iv_fav);

        star.performClick();
        // Lets the favourite request and its reply finish before the toast and star are read.
        Backend.settle();
        assertEquals("收藏成功", Views.lastToast());
        assertEquals(1, star.getDrawable().getLevel());
        // Question 1101 must now be among the user's favourites for subject 1.
        assertTrue(favourites().contains("1101"));

        star.performClick();
        Backend.settle();
        assertEquals("取消收藏成功", Views.lastToast());
        assertEquals(0, star.getDrawable().getLevel());
        assertFalse(favourites().contains("1101"));
    }

    private static Set<String> favourites() {
        // Reads under the store's lock so the backend thread cannot change it mid-read, and copies
        // into a new set so the assertions run on a snapshot after the lock is released.
        synchronized (Backend.server().store()) {
            return new LinkedHashSet<>(FavoriteApi.of(App.user(), "1"));
        }
    }
}

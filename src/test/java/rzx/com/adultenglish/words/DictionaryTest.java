package rzx.com.adultenglish.words;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.DictActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The dictionary from its home tile: search, a word's detail, an unknown word and an empty search. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Test
    public void searchOpensAWordAndUnknownOrEmptySearchShowsNoData() {
        MainActivity main = App.start("1");
        Taps.tile(main, "词典");
        DictActivity dict = App.next(main, DictActivity.class);
        EditText search = dict.findViewById(R.id.et);

        // Nothing typed yet: nothing found.
        assertTrue(Screens.texts(dict).toString(), Screens.shows(dict, "暂无数据"));

        // The words beginning with the text, each with its meanings.
        search.setText("ab");
        Backend.settle();
        assertFalse(Screens.shows(dict, "暂无数据"));
        assertTrue(Screens.texts(dict).toString(), Screens.shows(dict, "abandon"));
        assertTrue(Screens.shows(dict, "prep. 关于；adv. 大约"));
        assertFalse(Screens.shows(dict, "achieve"));

        // A word's card: its pronunciation, meaning and example.
        Taps.tap(dict, "ability");
        QueryWordActivity card = App.next(dict, QueryWordActivity.class);
        assertEquals("ability", ((android.widget.TextView) card.findViewById(R.id.tv_word)).getText().toString());
        assertTrue(Screens.shows(card, "/əˈbɪləti/"));
        assertTrue(Screens.shows(card, "能力；才能"));
        assertTrue(Screens.shows(card, "She has the ability to solve difficult problems."));

        // An unknown word, then the text cleared: no data again.
        search.setText("abz");
        Backend.settle();
        assertTrue(Screens.shows(dict, "暂无数据"));
        assertFalse(Screens.shows(dict, "ability"));
        search.setText("");
        Backend.settle();
        assertTrue(Screens.shows(dict, "暂无数据"));
    }
}

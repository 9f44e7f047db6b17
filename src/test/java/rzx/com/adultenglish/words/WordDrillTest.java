package rzx.com.adultenglish.words;

import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiWordPraxisActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.WrongWordActivity;
import rzx.com.adultenglish.fragment.WrongWordMasteredListFragment;
import rzx.com.adultenglish.fragment.WrongWordUnMasteredListFragment;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Views;
import rzx.com.adultenglish.testing.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The AI word drill from its home tile, its wrong-word book, the end of a list, and its share picture. */
@RunWith(RobolectricTestRunner.class)
public class WordDrillTest {

    private static AiWordPraxisActivity openDrill() {
        MainActivity main = App.start("1");
        Taps.tile(main, "AI背单词");
        return App.next(main, AiWordPraxisActivity.class);
    }

    @Test
    public void wordsAnsweredWrongLandInTheBookAndMoveToMasteredWhenMarkedMastered() {
        AiWordPraxisActivity drill = openDrill();

        // The first high-frequency word with four meanings to choose from.
        assertTrue(Screens.texts(drill).toString(), Screens.shows(drill, "高频(1/12)"));
        assertTrue(Screens.shows(drill, "ability"));
        // A wrong meaning (achieve's) keeps the word; the right one shows its card and "next".
        Taps.tap(drill, "v. 达到；实现");
        assertFalse(Screens.shows(drill, "下一个"));
        Taps.tap(drill, "n. 能力；才能");
        assertTrue(Screens.shows(drill, "She has the ability to solve difficult problems."));
        Taps.tapLast(drill, "下一个");
        assertTrue(Screens.shows(drill, "高频(2/12)"));
        // The next word answered wrong too (affect's meaning), then right.
        Taps.tap(drill, "v. 影响；感动");
        Taps.tap(drill, "v. 达到；实现");
        assertTrue(Screens.shows(drill, "下一个"));

        // The words answered wrong are in the book, unmastered.
        Taps.tap(drill, "错词本");
        WrongWordActivity book = App.next(drill, WrongWordActivity.class);
        List<String> unmastered = Taps.texts(tab(book, WrongWordUnMasteredListFragment.class));
        assertTrue(unmastered.toString(), unmastered.contains("ability"));
        assertTrue(unmastered.contains("标记 1 次"));
        assertTrue(unmastered.contains("来源：背单词"));
        assertTrue(unmastered.contains("achieve"));
        assertFalse(unmastered.contains("affect"));

        // Nothing mastered yet.
        Taps.tap(book, "已掌握");
        assertTrue(Taps.texts(tab(book, WrongWordMasteredListFragment.class)).contains("暂无数据"));
        Taps.tap(book, "未掌握");

        // Marked mastered one after the other, they leave the unmastered tab and show on the
        // mastered one.
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        Taps.tap(book, "设为已掌握");
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        // The word left, now first in the list, plays its own audio.
        String mp3 = "http://api.service.example/static/audio/ability.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(800, 0));
        Taps.tap(tab(book, WrongWordUnMasteredListFragment.class).findViewById(R.id.iv_pronounce));
        assertEquals(DataSource.toDataSource(mp3), shadowOf(book.getMediaPlayer()).getDataSource());
        Taps.tap(book, "设为已掌握");
        unmastered = Taps.texts(tab(book, WrongWordUnMasteredListFragment.class));
        assertFalse(unmastered.toString(), unmastered.contains("ability") || unmastered.contains("achieve"));
        assertTrue(unmastered.toString(), unmastered.contains("暂无数据"));
        Taps.tap(book, "已掌握");
        List<String> mastered = Taps.texts(tab(book, WrongWordMasteredListFragment.class));
        assertTrue(mastered.toString(), mastered.contains("ability") && mastered.contains("achieve"));
    }

    @Test
    public void afterTheLastWordTheListCanStartOver() {
        AiWordPraxisActivity drill = openDrill();
        Taps.tap(drill, "低频");
        assertTrue(Screens.texts(drill).toString(), Screens.shows(drill, "低频(1/4)"));
        String[] meanings = {"adj. 丰富的；充裕的", "adj. 模棱两可的；含糊的", "adj. 任意的；专断的", "adj. 坦率的；直言的"};
        for (int i = 0; i < meanings.length; i++) {
            Taps.tap(drill, meanings[i]);
            if (i < meanings.length - 1) {
                Taps.tapLast(drill, "下一个");
            }
        }
        assertTrue(Screens.shows(drill, "低频(4/4)"));

        // "Next" after the last word offers to start over; agreeing brings the first word back.
        Taps.tapLast(drill, "下一个");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("单词已经背完是否要重置？", String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertTrue(Screens.texts(drill).toString(), Screens.shows(drill, "低频(1/4)"));
    }

    @Test
    public void leavingWhileTheListStartsOverStillStartsItOver() {
        MainActivity main = App.start("1");
        Taps.tile(main, "AI背单词");
        ActivityController<AiWordPraxisActivity> controller = Robolectric.buildActivity(AiWordPraxisActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AiWordPraxisActivity drill = controller.get();
        Backend.settle();
        Taps.tap(drill, "低频");
        String[] meanings = {"adj. 丰富的；充裕的", "adj. 模棱两可的；含糊的", "adj. 任意的；专断的", "adj. 坦率的；直言的"};
        for (String meaning : meanings) {
            Taps.tap(drill, meaning);
            Taps.tapLast(drill, "下一个");
        }
        // Agreeing to start over, then leaving before the first word is back (the stand-in answers
        // once its store is free). An error that reaches RxJava's handler ends the app on a phone.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            synchronized (Backend.server().store()) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowMainLooper().idle();
                controller.pause().stop().destroy();
            }
            Backend.settle();
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(errors.toString(), errors.isEmpty());

        Taps.tile(main, "AI背单词");
        drill = App.next(main, AiWordPraxisActivity.class);
        Taps.tap(drill, "低频");
        assertTrue(Screens.texts(drill).toString(), Screens.shows(drill, "低频(1/4)"));
    }

    @Test
    public void checkInPictureGoesToTheShareStandIns() {
        AiWordPraxisActivity drill = openDrill();
        Taps.tap(drill, "打卡");
        Backend.idleUntil(() -> Screens.shows(drill, "微信好友"));
        ImageView poster = drill.findViewById(R.id.iv_poster);
        assertNotNull(poster.getDrawable());

        // No WeChat app and no QQ app on this device: the shares say so.
        Taps.tap(drill, "微信好友");
        assertEquals("未安装微信", Views.lastToast());
        assertFalse(Screens.shows(drill, "微信好友"));
        Taps.tap(drill, "打卡");
        Backend.idleUntil(() -> Screens.shows(drill, "QQ好友"));
        Taps.tap(drill, "QQ好友");
        assertEquals("分享失败", Views.lastToast());
    }

    /** The view of the wrong-word book's tab of this class. */
    private static android.view.View tab(WrongWordActivity book, Class<? extends Fragment> type) {
        for (Fragment f : book.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}

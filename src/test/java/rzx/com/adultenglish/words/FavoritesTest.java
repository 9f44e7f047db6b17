package rzx.com.adultenglish.words;

import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTest121Activity;
import rzx.com.adultenglish.activity.FavDetailActivity;
import rzx.com.adultenglish.activity.FavoriteActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.ViewFavTestActivity;
import rzx.com.adultenglish.api.RetrofitClient;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** Favourites from the home tile and the home "more" popup: types, a type's questions, a question, removing it. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void aFavouriteAddedInPracticeAppearsAndRemovingItUpdatesTheList() {
        MainActivity main = App.start("1");
        // Practice by exercise type: the question shown is favoured with the star.
        Taps.tap(main, "词汇与语法");
        AdaptiveTest121Activity practice = App.next(main, AdaptiveTest121Activity.class);
        assertTrue(Screens.texts(practice).toString(), Screens.shows(practice, "He ______ English for ten years"));
        Taps.tap(practice.findViewById(R.id.iv_fav));
        assertEquals("收藏成功", Taps.toast());
        practice.finish();

        Taps.tile(main, "我的收藏");
        FavoriteActivity favorites = App.next(main, FavoriteActivity.class);
        assertTrue(Screens.texts(favorites).toString(), Screens.shows(favorites, "词汇与语法"));
        assertFalse(Screens.shows(favorites, "交际用语"));

        Taps.tap(favorites, "词汇与语法");
        FavDetailActivity detail = App.next(favorites, FavDetailActivity.class);
        // The list loads through the refresh layout's automatic refresh, which starts after a moment.
        Backend.idleUntil(() -> Screens.shows(detail, "1."));
        assertTrue(Screens.texts(detail).toString(), Screens.shows(detail, "He ______ English for ten years"));
        assertFalse(Screens.shows(detail, "2."));

        // The question with its star on; the star taken off removes the favourite.
        Taps.tap(detail.findViewById(R.id.tv_content));
        ViewFavTestActivity question = App.next(detail, ViewFavTestActivity.class);
        ImageView star = question.findViewById(R.id.iv_fav);
        assertEquals(1, star.getDrawable().getLevel());
        Taps.tap(star);
        assertEquals("取消收藏成功", Taps.toast());
        assertEquals(0, star.getDrawable().getLevel());

        // Back on the list, it is reloaded without the question.
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        question.onBackPressed();
        Backend.idleUntil(() -> Screens.shows(detail, "暂无数据"));
        assertFalse(Screens.shows(detail, "He ______ English for ten years"));
    }

    @Test
    public void morePopupOpensTheFavouritesOfASubjectWithSubItems() {
        MainActivity main = App.start("2");
        Taps.tap(main.findViewById(R.id.iv_more));
        Taps.tap(main, "我的收藏");
        FavoriteActivity empty = App.next(main, FavoriteActivity.class);
        assertTrue(Screens.texts(empty).toString(), Screens.shows(empty, "暂无收藏"));
        empty.finish();

        favour(main, "2002");
        Taps.tap(main.findViewById(R.id.iv_more));
        Taps.tap(main, "我的收藏");
        FavoriteActivity favorites = App.next(main, FavoriteActivity.class);
        Taps.tap(favorites, "词汇与结构");
        FavDetailActivity detail = App.next(favorites, FavDetailActivity.class);
        Backend.idleUntil(() -> Screens.shows(detail, "1."));
        assertTrue(Screens.shows(detail, "______ the news, he jumped with joy."));
        // The subject's exercise types have sub-items: its favourites come from the KET lists.
        assertTrue(Backend.server().served().contains("POST ket/na/collect/listCollect4Ket"));
    }

    /** Favours a question through the call the practice screens' star makes (KET practice goes by knowledge point). */
    private static void favour(MainActivity main, String itemId) {
        HttpResult<Object> r = RetrofitClient.getUserApi(main).addFavorite(SpUtils.getPrDeviceId(), "1", "", itemId).blockingFirst();
        assertEquals(200, r.getStatus());
    }
}

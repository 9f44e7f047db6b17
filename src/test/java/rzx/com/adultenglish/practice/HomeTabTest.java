/*
 * Checks the home tab end to end against the test backend: subject tabs and their per-subject
 * server, the banner, the customer service button, the "more" popup, the module grid, the update
 * dialog and a reload cut short by leaving. Most tests start through Practice.home, which waits
 * for the first type name, then tap views and read the next started activity from Robolectric's
 * shadow; Backend.settle is called after taps so pending requests finish first. Tests that read or
 * change the backend store do so inside a synchronized block on it, which also holds back the
 * server's replies.
 */
package rzx.com.adultenglish.practice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.User;
import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiTeachYouActivity;
import rzx.com.adultenglish.activity.AiWordPraxisActivity;
import rzx.com.adultenglish.activity.DictActivity;
import rzx.com.adultenglish.activity.FavoriteActivity;
import rzx.com.adultenglish.activity.KFActivity;
import rzx.com.adultenglish.activity.LinianListActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.RulesActivity;
import rzx.com.adultenglish.activity.WebViewActivity;
import rzx.com.adultenglish.activity.WordTableActivity;
import rzx.com.adultenglish.activity.XWUserReportActivity;
import rzx.com.adultenglish.testing.App;
import rzx.com.adultenglish.testing.Backend;
import rzx.com.adultenglish.testing.Screens;
import rzx.com.adultenglish.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: a tab per saved subject, the banner, the module grid, the "more" popup, customer service, the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void eachSavedSubjectHasATabAndItsOwnServer() {
        // Two saved subjects, "1" and "2", give two tabs, the first one selected.
        MainActivity main = App.start("1", "2");
        Backend.idleUntil(() -> Screens.shows(main, "词汇与语法"));
        SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("英语三级", tabs.getTitleView(1).getText().toString());
        // The titles show on the white bar: the selected one blue, the other grey.
        assertEquals(0xFF2E7CF6, tabs.getTitleView(0).getCurrentTextColor());
        assertEquals(0xFF666666, tabs.getTitleView(1).getCurrentTextColor());

        // Switching the pager page is what makes subject 2 current and triggers its loads.
        main.getHomeFragment().getViewPager().setCurrentItem(1);
        // Subject 2's types have knowledge points: its page shows them as an expandable list,
        // loaded from subject 2's own server.
        Backend.idleUntil(() -> Screens.shows(main, "词汇与结构"));
        Backend.settle();
        // The switch must store subject 2 as current and move the API base URL to a path ending in
        // "/ket/", and the served log must show both home requests sent under that prefix.
        assertEquals("2", SpUtils.getCurrentCourseId());
        assertTrue(SpUtils.getUserApiBaseUrl(), SpUtils.getUserApiBaseUrl().endsWith("/ket/"));
        assertTrue(Backend.server().served().contains("GET ket/na/main/indexNew"));
        assertTrue(Backend.server().served().contains("POST ket/na/main/getKnowsNew"));
    }

    @Test
    public void bannerMorePopupAndCustomerServiceOpenTheirScreens() {
        MainActivity main = Practice.home("1", "词汇与语法");
        // The banner's first child is its page holder; every page is clicked so any linked page
        // starts an activity.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        // Only the second picture links somewhere.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").endsWith("/static/exam-guide.html"));
        // A second queued start would mean a page other than the expected one also linked
        // somewhere.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.iv_float_kf).performClick();
        Backend.settle();
        assertEquals(KFActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each row pairs a popup view's resource id name with the activity it must open; the id is
        // resolved by name at run time.
        String[][] popupRows = {{"layout_rules", RulesActivity.class.getName()},
                {"layout_favorite", FavoriteActivity.class.getName()}, {"layout_faq", WebViewActivity.class.getName()}};
        for (String[] row : popupRows) {
            // The popup is opened afresh before each row so every row is tapped from the same
            // state.
            main.findViewById(R.id.iv_more).performClick();
            Backend.settle();
            View v = main.getWindow().getDecorView().findViewById(
                    main.getResources().getIdentifier(row[0], "id", main.getPackageName()));
            // Fails naming the row whose view was not found.
            assertNotNull(row[0], v);
            v.performClick();
            Backend.settle();
            assertEquals(row[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachModuleTileOpensItsScreen() {
        MainActivity main = Practice.home("1", "词汇与语法");
        // A signed-in user: the report and AI tiles check the sign-in first.
        User user = App.user();
        // Giving the user a phone and clearing the anonymous flag lets the report and AI tiles
        // pass their sign-in check instead of sending the user elsewhere.
        Backend.server().store().setPhone(user, "13900000012");
        SpUtils.setAnonyMousBoolean(false);

        RecyclerView grid = main.findViewById(R.id.rv_classify);
        // Indexed by adapter position: entry p is the activity tile p must open, null for tiles
        // skipped.
        String[] expected = {LinianListActivity.class.getName(), null, XWUserReportActivity.class.getName(),
                WordTableActivity.class.getName(), LinianListActivity.class.getName(), AiTeachYouActivity.class.getName(),
                AiWordPraxisActivity.class.getName(), DictActivity.class.getName(), null, FavoriteActivity.class.getName()};
        for (int p = 0; p < expected.length; p++) {
            if (expected[p] == null) {
                continue; // the wrong-book and study-room tiles load their questions first
            }
            // Scrolling and then laying out at a fixed 1080×1920 size binds the tile's holder;
            // without the layout pass findViewHolderForAdapterPosition can return null.
            grid.scrollToPosition(p);
            Practice.layout(main);
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(p);
            assertNotNull("tile " + p, holder);
            holder.itemView.findViewById(R.id.root).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // Messages number tiles from 1, while p counts from 0.
            assertNotNull("tile " + (p + 1) + " opened nothing", next);
            assertEquals("tile " + (p + 1), expected[p], next.getComponent().getClassName());
        }
    }

    @Test
    public void anOlderAppIsOfferedTheStandInsNewerVersion() {
        // The backend runs before the installed version is changed and the app is started.
        Backend.start();
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // A version code of 0 makes the installed app older than the version the update check
        // reports.
        installed.versionCode = 0;
        Practice.home("1", "词汇与语法");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        // Gathers every text in the dialog so the title and the version line can be found without
        // knowing their view ids.
        collect(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("发现新版本"));
        assertTrue(texts.toString(), texts.toString().contains("1.0 版本"));
        // Updating closes the dialog and goes on to the download, which leaves nothing on screen.
        dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        Backend.settle();
        assertFalse(dialog.isShowing());
        // Either no dialog followed the update dialog, or the newest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == dialog || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The user pulls the home page down and leaves with back before its reply comes: the late reply breaks nothing. */
    @Test
    public void leavingWhileTheHomePageReloadsLeavesNoCrash() {
        // The welcome screen starts first; the subject is then added to the user directly, under
        // the store lock, before MainActivity is built from the intent the welcome screen queued.
        Activity welcome = App.launch();
        synchronized (Backend.server().store()) {
            App.user().courseIds.add("1");
        }
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        Backend.idleUntil(() -> Screens.shows(main, "词汇与语法"));
        Backend.settle();
        Practice.layout(main);
        // The home fragment's first child fragment is the page of subject 1, holding the
        // pull-to-refresh layout.
        View page = main.getHomeFragment().getChildFragmentManager().getFragments().get(0).getView();
        SmartRefreshLayout refresh = page.findViewById(R.id.smartRefreshLayout);
        // Waits for the first load's refresh to end, so autoRefresh below starts a new one.
        Backend.idleUntil(() -> refresh.getState() == RefreshState.None);
        int before = mainIndexCalls();
        // The stand-in answers only when the test lets go of its store: the reply comes after the user has left.
        synchronized (Backend.server().store()) {
            refresh.autoRefresh();
            Backend.idleUntil(() -> mainIndexCalls() > before);
            main.onBackPressed();
            controller.pause().stop().destroy();
        }
        // Releasing the lock lets the reply arrive after destroy; the test passes if settling
        // throws nothing.
        Backend.settle();
    }

    /**
     * Counts served requests ending in "main/indexNew" under any subject prefix, so a new reload
     * shows as a higher count.
     */
    private static int mainIndexCalls() {
        int n = 0;
        for (String s : Backend.server().served()) {
            n += s.endsWith("main/indexNew") ? 1 : 0;
        }
        return n;
    }

    /**
     * Walks the view tree depth first, adding each TextView's text in tree order.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

/*
 * Hosts the two reset steps in `R.id.content`. `loadLocalData` adds step one under the tag
 * "register1", or picks up the fragment already there after recreation. `go2Register2` hides step
 * one and adds step two with the phone number in its arguments, recording this on the back stack.
 * The toolbar's home button pops that back stack, returning from step two to step one.
 */
package rzx.com.adultenglish.activity.forget;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.utils.StatusBarUtils;

public class ForgetActivity extends BaseActivity {

    /**
     * Bundle key shared with `Forget2Fragment`, which reads the phone number under the same name.
     */
    public static final String TAG_PHONENUM = "tag_phoneNum";
    ActionBar actionBar;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    private FragmentManager mManager;
    private Forget1Fragment forget1Fragment;
    private Forget2Fragment forget2Fragment;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(mToolBar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("忘记密码");
            actionBar.setSubtitle("");
        }
    }

    @Override
    protected void loadLocalData() {
        super.loadLocalData();
        mManager = getSupportFragmentManager();
        createRegister1();
    }

    public void createRegister1() {
        FragmentTransaction transaction = mManager.beginTransaction();
        // Looking the fragment up by tag avoids adding a second copy when the activity is
        // recreated with its fragments restored.
        if (mManager.findFragmentByTag("register1") == null) {
            forget1Fragment = (Forget1Fragment) Forget1Fragment.instantiate(this, Forget1Fragment.class.getName(), null);
            transaction.add(R.id.content, forget1Fragment, "register1");
            transaction.commitAllowingStateLoss();
        } else {
            forget1Fragment = (Forget1Fragment) mManager.findFragmentByTag("register1");
        }
    }

    public void go2Register2(String phoneNum) {
        FragmentTransaction transaction = mManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_PHONENUM, phoneNum);
        // If step two already exists nothing happens, so a repeated call does not pass it a new
        // phone number.
        if (mManager.findFragmentByTag("register2") == null) {
            forget2Fragment = (Forget2Fragment) Forget2Fragment.instantiate(this, Forget2Fragment.class.getName(),bundle);
            // Hiding instead of replacing keeps step one's typed number and running countdown
            // alive for when the user returns.
            transaction.hide(forget1Fragment).add(R.id.content, forget2Fragment, "register2");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returns false on step one, where there is nothing to pop, and control falls
                // through to the default handling.
                if (mManager.popBackStackImmediate()) {
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }
}

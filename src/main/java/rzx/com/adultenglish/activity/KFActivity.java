/*
 * Shows the customer-service contact screen, whose content comes entirely from the activity_kf
 * layout. The code only installs the toolbar as the action bar, with an up arrow and a fixed
 * title.
 */
package rzx.com.adultenglish.activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.utils.StatusBarUtils;

/**
 * Customer service (客服): how and when to reach the service staff.
 */
public class KFActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_kf;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // The toolbar must become the support action bar before getSupportActionBar can return it
        // for the title and up arrow.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("联系客服");
        }
    }
}

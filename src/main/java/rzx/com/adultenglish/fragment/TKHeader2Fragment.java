/*
 * Second header fragment, bound to layout_tk_header_2, with two tap targets: the user report
 * screen, which first passes the login check, and the hot-word list, which opens directly. No
 * network data is loaded.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.HotWordActivity;
import rzx.com.adultenglish.activity.TKUserReportActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;

/**
 * 对应xml文件layout_tk_header_2.xml
 */
public class TKHeader2Fragment extends BaseFragment {
    @Override
    protected int initLayoutId() {
        return R.layout.layout_tk_header_2;
    }

    @Override
    protected void loadNetData() {

    }

    @OnClick({R.id.layout_user_report, R.id.layout_high_word})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_report:
                // Returns before opening the report whenever dealAnonyMous returns true; the
                // hot-word case below does not call this check.
                if (AnonyMousLoginUtil.dealAnonyMous(getActivity())) return;
                Intent intent = new Intent(getActivity(), TKUserReportActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_high_word:
                Intent wordIntent = new Intent(getActivity(), HotWordActivity.class);
                startActivity(wordIntent);
                break;
            default:
                break;
        }
    }
}

/*
 * Runs a header page with four entry tiles that open the past-papers list, an error-clearing test,
 * the hot-word screen and a user report. It also has a text view that shows the trash count set by
 * its host.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.HotWordActivity;
import rzx.com.adultenglish.activity.LinianListActivity;
import rzx.com.adultenglish.activity.TestActivity;
import rzx.com.adultenglish.activity.XWUserReportActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;

public class XWHeader1Fragment extends BaseFragment {

    @BindView(R.id.tv_trash)
    TextView tvTrash;

    @Override
    protected int initLayoutId() {
        return R.layout.layout_xw_header_1;
    }

    /**
     * Does no network load; the page shows only fixed tiles and the count from setTrash.
     */
    @Override
    protected void loadNetData() {

    }

    @OnClick({R.id.layout_real_test, R.id.layout_error_clear, R.id.layout_high_word, R.id.layout_user_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_real_test:
                Intent lnIntent = new Intent(getActivity(), LinianListActivity.class);
                Bundle lnBundle = new Bundle();
                lnBundle.putString("key_title", "历年真题");
                lnIntent.putExtras(lnBundle);
                startActivity(lnIntent);
                break;
            case R.id.layout_error_clear:
                Intent intent = new Intent(getActivity(), TestActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "");
                // TestActivity gets the same id, type and title extras that the section rows use
                // for their test screens, here with type code 7.
                bundle.putString("type", "7");
                bundle.putString("title", "错题清理");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.layout_high_word:
                startActivity(new Intent(getActivity(), HotWordActivity.class));
                break;
            case R.id.layout_user_report:
                // The report screen opens only when dealAnonyMous returns false. When it returns
                // true, nothing is started here.
                if (!AnonyMousLoginUtil.dealAnonyMous(getActivity())) {
                    startActivity(new Intent(getActivity(), XWUserReportActivity.class));
                }
                break;
        }
    }

    public void setTrash(int trash){
        // Counts above 99 are capped: 150 shows "99+", 99 shows "99" and 0 shows "0". When the
        // view is not bound, the value is dropped.
        if (trash >99){
            if (tvTrash != null){
                tvTrash.setText("99+");
            }
        }else {
            if (tvTrash != null){
                tvTrash.setText(trash + "");
            }
        }
    }
}

/*
 * Header page with four entry tiles that each open a practice, test-list or report screen, plus a
 * count text that the owning fragment sets through setTrash; it loads nothing from the network
 * itself.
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

public class QGHeader1Fragment extends BaseFragment {
    @BindView(R.id.tv_trash)
    TextView tvTrash;

    @Override
    protected int initLayoutId() {
        return R.layout.layout_qg_header_1;
    }

    @Override
    protected void loadNetData() {
    }

    /**
     * One handler serves all four tiles. The real-test list gets key_title in its extras, and the
     * mistakes test gets an empty id, type "7" and a title.
     */
    @OnClick({R.id.layout_high_word,R.id.layout_real_test,R.id.layout_user_report,R.id.layout_error_clear})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_high_word:
                //单词突破
                startActivity(new Intent(getActivity(), HotWordActivity.class));
                break;

            case R.id.layout_real_test:
                //历年真题
                Intent intent = new Intent(getActivity(), LinianListActivity.class);
                Bundle b = new Bundle();
                b.putString("key_title","历年真题");
                intent.putExtras(b);
                startActivity(intent);
                break;

            case R.id.layout_user_report:
                //成绩预测
                if (!AnonyMousLoginUtil.dealAnonyMous(getActivity())) {
                    startActivity(new Intent(getActivity(), XWUserReportActivity.class));
                }
                break;

            case R.id.layout_error_clear:
                //错题清理
                Intent intent1 = new Intent(getActivity(), TestActivity.class);
                    Bundle b1 = new Bundle();
                    b1.putString("id", "");
                    b1.putString("type", "7");
                    b1.putString("title", "错题清理");
                    intent1.putExtras(b1);
                    startActivity(intent1);
                break;
        }
    }

    /**
     * Caps the display at two digits. For example, 150 shows "99+" and 42 shows "42"; 99 or below,
     * including zero or negatives, appears as the plain number. While tvTrash is null the call
     * does nothing, so a value set before the view is bound is lost.
     */
    public void setTrash(int trash){
        if (trash > 99){
            if (tvTrash != null){
                tvTrash.setText("99+");
            }
        } else {
            if (tvTrash != null){
                tvTrash.setText(trash+"");
            }
        }
    }
}

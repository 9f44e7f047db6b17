/*
 * Static header page that only supplies layout_qg_header_2 and leaves its network load empty.
 */
package rzx.com.adultenglish.fragment;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseFragment;

public class QGHeader2Fragment extends BaseFragment {
    @Override
    protected int initLayoutId() {
        return R.layout.layout_qg_header_2;
    }

    @Override
    protected void loadNetData() {

    }
}

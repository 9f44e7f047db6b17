/*
 * Shows a promotional poster image with rounded corners, sized relative to the screen, over a
 * close button. Tapping close simply finishes the screen, while tapping the poster opens
 * LoginActivity and then finishes. finish is overridden so that every exit plays the scale_out
 * animation.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.utils.ScreenUtil;
import rzx.com.adultenglish.utils.StatusBarUtils;

public class PosterActivity extends BaseActivity {
    @BindView(R.id.iv_poster)
    ImageView ivPoster;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_poster;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, false, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // The cast needs the image's parent to be a LinearLayout. The poster takes 75% of the
        // screen width and 50% of its height, so a 1080x1920 screen gives 810x960.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivPoster.getLayoutParams();
        lp.width = (int) (ScreenUtil.getScreenWidth(this) * 0.75);
        lp.height = (int) (ScreenUtil.getScreenHeight(this) * 0.5);
        ivPoster.setLayoutParams(lp);
    }

    @Override
    protected void loadLocalData() {
        super.loadLocalData();
        // The drawable is rounded with a corner radius of 35 and no margin, and icon_no_pic shows
        // while it loads.
        Glide.with(this)
                .load(R.drawable.icon_register_poster)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(35, 0))
                        .placeholder(R.drawable.icon_no_pic))
                .into(ivPoster);
    }

    @OnClick({R.id.iv_close, R.id.iv_poster})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_poster:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 means none. This runs for every exit, including after the jump to
        // LoginActivity.
        overridePendingTransition(0, R.anim.scale_out);
    }
}

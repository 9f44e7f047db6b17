/*
 * Shows one of the user's comments in full. initViewConfig reads the comment bean passed in the
 * launching intent, then fills in the nickname, round avatar, star rating, URL-decoded text, date
 * and an image grid from it.
 */
package rzx.com.adultenglish.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.MyCommentQAListBackBean;
import rzx.com.adultenglish.utils.StatusBarUtils;

public class MyCommenListDetailActivity extends BaseActivity {

    /**
     * Extra key under which MyCommentActivity puts the serialized comment bean.
     */
    public static final String KEY_COMMENT_BEAN = "key_comment_bean";
    private MyCommentQAListBackBean.MycommentBean commentBean;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nineGridView)
    NineGridView nineGridView;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.ratingbar)
    RatingBar ratingBar;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_comment_list_detail;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("评价详情");
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Launchers must put the bean under KEY_COMMENT_BEAN with an account, content and
            // creation time, because the fills below use them without checks. The avatar falls
            // back to the default drawable when the head picture is empty, and the date keeps only
            // the first ten characters of the timestamp.
            commentBean = (MyCommentQAListBackBean.MycommentBean) getIntent().getExtras().getSerializable(KEY_COMMENT_BEAN);
        }

        //昵称
        name.setText(!TextUtils.isEmpty(commentBean.getAccount().getNickName()) ? commentBean.getAccount().getNickName() : "");

        //头像
        Glide.with(this)
                .load(!TextUtils.isEmpty(commentBean.getAccount().getHeadPic()) ? commentBean.getAccount().getHeadPic() : R.drawable.icon_default_headpic)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_default_headpic))
                .into(icon);

        //评分
        ratingBar.setRating(commentBean.getScore());
        //内容
        try {
            // Content is stored URL-encoded. Decoding as UTF-8 turns percent escapes into
            // characters and plus signs into spaces, so "a+b%21" becomes "a b!".
            content.setText(URLDecoder.decode(commentBean.getContent(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Reached only if the charset name were unsupported; the text then falls back to a
            // no-comment message.
            content.setText("暂无评价");
            e.printStackTrace();
        }

        //时间
        date.setText(commentBean.getCreateDateTime().substring(0, 10));

        //图片
        if (TextUtils.isEmpty(commentBean.getPics())) {
            // TextUtils.isEmpty also covers null, so a missing picture string hides the grid.
            nineGridView.setVisibility(View.GONE);
        } else {
            List<ImageInfo> imageInfoList = new ArrayList<>();
            // The default split drops trailing empty strings, so "a,b," yields two entries.
            // Each entry serves as both thumbnail and full-size URL.
            String[] pics = commentBean.getPics().split(",");
            for (int i = 0; i < pics.length; i++) {
                ImageInfo info = new ImageInfo();
                info.setBigImageUrl(pics[i]);
                info.setThumbnailUrl(pics[i]);
                imageInfoList.add(info);
            }
            nineGridView.setVisibility(View.VISIBLE);
            // The grid is made visible and given a click-enabled adapter over the list just built.
            nineGridView.setAdapter(new NineGridViewClickAdapter(this, imageInfoList));
        }

    }
}

/*
 * Shows a course's introduction, passed in as HTML under key_course_content, in a WebView set up
 * for JavaScript, zoom and fitted width. A placeholder text is shown when the content is empty. No
 * network request is made, and a button opens KFActivity.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.KFActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.base.BaseWebChromeClient;
import rzx.com.adultenglish.base.WebViewInfo;
import rzx.com.adultenglish.utils.HtmlUtil;

/**
 * 课程介绍界面
 * */
public class CourseInfoFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView webView;

    private String mCourseContent = null;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_course_info;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        if (getArguments() != null){
            mCourseContent = getArguments().getString("key_course_content");
        }

        // A plain WebViewClient keeps link navigation inside this WebView; the chrome client is
        // built with WebViewInfo.VideoImpl for this activity and view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new BaseWebChromeClient(new WebViewInfo.VideoImpl(getActivity(), webView)));
        webView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置编码格式
        webView.getSettings().setJavaScriptEnabled(true);//设置支持Javascript
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.getSettings().setSupportZoom(true);//缩放
        webView.getSettings().setBuiltInZoomControls(true);//显示缩放控件
        webView.getSettings().setDisplayZoomControls(false);//不显示自带控件

        // Entities are unescaped before getHtmlData wraps the text, so content stored in escaped
        // form renders as markup.
        String htmlData = HtmlUtil.getHtmlData(HtmlUtil.unescapeHtmlCharacterEntity(TextUtils.isEmpty(mCourseContent)?"暂无课程介绍":mCourseContent));
        // With a null base URL the string is loaded as a standalone page, and relative links have
        // no base to resolve against.
        webView.loadDataWithBaseURL(null,htmlData,"text/html","UTF-8",null);
    }

    /**
     * The content comes only from the arguments, so there is nothing to load lazily.
     */
    @Override
    protected void loadNetData() {
    }



    @OnClick({R.id.kf})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.kf:
                Intent mIntent = new Intent(getActivity(), KFActivity.class);
                startActivity(mIntent);
                break;
        }
    }

}

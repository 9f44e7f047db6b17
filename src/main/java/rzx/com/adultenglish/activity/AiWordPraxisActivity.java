/*
 * Hosts a three-tab word-practice screen in which each tab is an AiWordPraxisFragment built with a
 * frequency value and its tab position, paged by a NoScrollViewPager and driven by a
 * SlidingTabLayout. The activity owns one MediaPlayer, created in initViewConfig and released in
 * onDestroy, and exposes it and the tab layout through public getters. Footer buttons open the
 * wrong-word list or the settings screen, or start the share flow in daka. That flow asks the user
 * API for a poster on a new thread, shows a loading popup, decodes the poster with Glide and then
 * offers a bottom sheet with WeChat and QQ share targets. The flow's subscription is kept so
 * onDestroy can dispose of it.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.tablayout.SlidingTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.AiWordPraxisVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.fragment.AiWordPraxisFragment;
import rzx.com.adultenglish.utils.QQShareUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.utils.WXUtils;
import rzx.com.adultenglish.widget.NoScrollViewPager;

public class AiWordPraxisActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    /**
     * Titles are matched to pages by index, so the order here must follow the fragment order built
     * in loadLocalData: index i gets titles[i] and frequency 3 - i.
     */
    private String[] titles = new String[]{"高频", "中频", "低频"};
    /**
     * Filled once in loadLocalData; its size also sets the pager's offscreen page limit.
     */
    private List<AiWordPraxisFragment> fragmentList = new ArrayList<>();

    /**
     * One player shared by the whole screen; after onDestroy releases it, getMp3Player still
     * returns the released instance, so it must not be used past that point.
     */
    private MediaPlayer mMp3Player;
    /**
     * Holds the loading popup shown in daka's onSubscribe; each outcome path dismisses it only if
     * it is still showing.
     */
    private BasePopupView shareDialog;
    /**
     * Holds the subscription of the most recent daka request, disposed in onDestroy.
     */
    private Disposable dakaDisposable;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_ai_word_praxis;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("背单词");
        }

        viewPager.setScroll(false);

        // The null check makes a repeated initViewConfig call reuse the existing player instead of
        // creating a second one.
        if (mMp3Player == null) {
            mMp3Player = new MediaPlayer();
        }
    }

    @Override
    protected void loadLocalData() {
        super.loadLocalData();
        // One page per frequency level: tab 0 is frequency 3 (high), tab 2 is frequency 1 (low)
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("flag_freq", 3 - i);
            // Gives the fragment its own tab index, which matches titles[i] and the pager
            // position.
            bundle.putInt("flag_title_position", i);
            // Fragment.instantiate creates the fragment by class name and sets the bundle as its
            // arguments, so the values survive fragment re-creation.
            AiWordPraxisFragment fragment = (AiWordPraxisFragment) AiWordPraxisFragment.instantiate(this, AiWordPraxisFragment.class.getName(), bundle);
            fragmentList.add(fragment);
        }

        viewPager.setAdapter(new AiWordPraxisVpAdapter(getSupportFragmentManager(), this, fragmentList, titles));
        tabLayout.setViewPager(viewPager);
        // A limit equal to the page count (3) keeps every fragment alive while the user switches
        // tabs, so no page is destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Selects page 0 on the pager and the tab layout together and calls the tab layout's
        // page-selected handler directly, so both start in step on the first tab.
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        tabLayout.onPageSelected(0);
    }

    /**
     * The generated binding attaches debounced listeners for these three ids, and all of them
     * arrive here.
     */
    @OnClick({R.id.layout_daka, R.id.layout_wrong_word, R.id.layout_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_daka:
                daka();
                break;
            case R.id.layout_wrong_word:
                startActivity(new Intent(AiWordPraxisActivity.this, WrongWordActivity.class));
                break;
            case R.id.layout_setting:
                startActivity(new Intent(AiWordPraxisActivity.this, AppSettingsActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's native resources.
        if (mMp3Player != null) mMp3Player.release();
        // Disposing stops the poster callbacks from touching views after the activity is gone.
        if (dakaDisposable != null) dakaDisposable.dispose();
    }

    public MediaPlayer getMp3Player() {
        return mMp3Player;
    }

    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    // Loads the check-in poster and shows a popup to share it via WeChat or QQ
    public void daka() {
        // The request is keyed by the stored device id; it runs on a fresh thread and delivers
        // results on the main thread, because every callback touches the UI.
        getUserApi().obtainWordSharePic(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // onSubscribe runs before the request starts, so the loading popup is up
                        // for the whole network and image-load time; touching outside the popup
                        // does not close it.
                        dakaDisposable = d;
                        shareDialog = new XPopup.Builder(AiWordPraxisActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(@NonNull HttpResult<String> httpResult) {
                        // Only status 200 with a non-null result goes on, and the result string is
                        // used as the image source for Glide; any other response falls to the else
                        // branch with the same failure toast as a network error.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            // Both caches are turned off, so each poster is fetched and decoded
                            // fresh on every call.
                            Glide.with(AiWordPraxisActivity.this)
                                    .asBitmap()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .load(httpResult.getResult())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                            // The loading popup is closed before the share sheet
                                            // opens, so the two never overlap.
                                            if (shareDialog != null && shareDialog.isShow())
                                                shareDialog.dismiss();
                                            new XPopup.Builder(AiWordPraxisActivity.this)
                                                    .asCustom(new BottomPopupView(AiWordPraxisActivity.this) {
                                                        @Override
                                                        protected int getImplLayoutId() {
                                                            return R.layout.layout_share_popup;
                                                        }

                                                        @Override
                                                        protected void onCreate() {
                                                            super.onCreate();
                                                            ImageView ivPaoster = (ImageView) findViewById(R.id.iv_poster);
                                                            ivPaoster.setImageBitmap(bitmap);
                                                            findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dismiss();
                                                                }
                                                            });
                                                            findViewById(R.id.layout_wxshare_friend).setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Each share option closes the sheet first and then
                                                                    // passes the same bitmap to WXUtils; the scene
                                                                    // string picks a chat target here and the timeline
                                                                    // in the next option.
                                                                    dismiss();
                                                                    WXUtils.sharePic("WXSceneSession", AiWordPraxisActivity.this, "YOUR_WX_APP_ID", bitmap);
                                                                }
                                                            });
                                                            findViewById(R.id.layout_wxshare_zone).setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dismiss();
                                                                    WXUtils.sharePic("WXSceneTimeline", AiWordPraxisActivity.this, "YOUR_WX_APP_ID", bitmap);
                                                                }
                                                            });
                                                            findViewById(R.id.layout_qqshare_friend).setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    dismiss();
                                                                    // The QQ path shares a file path rather than a
                                                                    // bitmap, so the image is saved first and the
                                                                    // returned path is handed on; the listener reports
                                                                    // completion, error or cancel with a toast.
                                                                    String savePath = QQShareUtils.saveImage(AiWordPraxisActivity.this, bitmap);
                                                                    QQShareUtils.sharePic(AiWordPraxisActivity.this, savePath, new IUiListener() {
                                                                        @Override
                                                                        public void onComplete(Object o) {
                                                                            ToastUtils.showShort(AiWordPraxisActivity.this, "分享完成");
                                                                        }

                                                                        @Override
                                                                        public void onError(UiError uiError) {
                                                                            ToastUtils.showShort(AiWordPraxisActivity.this, "分享失败");
                                                                        }

                                                                        @Override
                                                                        public void onCancel() {
                                                                            ToastUtils.showShort(AiWordPraxisActivity.this, "分享取消");
                                                                        }

                                                                        // Warnings from the QQ SDK are ignored.
                                                                        @Override
                                                                        public void onWarning(int i) {

                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    })
                                                    .show();
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            // A failed decode ends the flow the same way as a bad
                                            // response: the loading popup is closed and a failure
                                            // toast is shown.
                                            super.onLoadFailed(errorDrawable);
                                            if (shareDialog != null && shareDialog.isShow())
                                                shareDialog.dismiss();
                                            ToastUtils.showShort(AiWordPraxisActivity.this, "加载海报失败...");
                                        }
                                    });
                        } else {
                            if (shareDialog != null && shareDialog.isShow()) shareDialog.dismiss();
                            ToastUtils.showShort(AiWordPraxisActivity.this, "加载海报失败...");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network or parsing error ends the flow like a bad status, because
                        // otherwise the loading popup, which ignores outside touches, would stay
                        // on screen.
                        if (shareDialog != null && shareDialog.isShow()) shareDialog.dismiss();
                        ToastUtils.showShort(AiWordPraxisActivity.this, "加载海报失败...");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

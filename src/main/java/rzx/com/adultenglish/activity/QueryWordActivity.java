/*
 * Shows one word card from a WordBean passed serialized in the intent; without that bean the
 * screen closes at once. initViewConfig fills the word and pronunciation texts and gives copies of
 * the parts and sentence lists to two RecyclerViews, and the sentence adapter also gets the word
 * itself. One MediaPlayer, created only when a word is present and released in onDestroy, is
 * reused by playWord for each tap on the pronounce button. finish is overridden so the close taps,
 * and any other finish call, slide the card out at the bottom.
 */
package rzx.com.adultenglish.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.WordPartsAdapter;
import rzx.com.adultenglish.adapter.WordSentsAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Word card shown over the calling screen (opened with slide_bottom_in): the word of extra
 * "flag_word_bean", its pronunciation and audio, its parts of speech with meanings and its example
 * sentences. A tap outside the card or on 关闭 closes it.
 */
public class QueryWordActivity extends BaseActivity {

    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_pron)
    TextView tvPron;
    @BindView(R.id.rv_parts)
    RecyclerView rvParts;
    @BindView(R.id.rv_sents)
    RecyclerView rvSents;

    public static final String FLAG_WORD_BEAN = "flag_word_bean";

    private WordBean mWordBean = null;
    /**
     * Null when the card closed for want of a word; onDestroy checks for that before releasing it.
     */
    private MediaPlayer mMp3Player;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_query_word;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, false, false);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        if (getIntent() != null && getIntent().getExtras() != null) {
            mWordBean = (WordBean) getIntent().getExtras().getSerializable(FLAG_WORD_BEAN);
        }
        // Returns before the MediaPlayer is built and the views are filled, so nothing below runs
        // on a missing bean.
        if (mWordBean == null) {
            finish();
            return;
        }
        mMp3Player = new MediaPlayer();

        tvWord.setText(TextUtils.isEmpty(mWordBean.getWord()) ? "" : mWordBean.getWord());
        // Wraps the pronunciation in slashes, e.g. "wɜːd" becomes "/wɜːd/"; an empty one leaves
        // the line blank instead of showing "//".
        tvPron.setText(TextUtils.isEmpty(mWordBean.getPron()) ? "" : "/" + mWordBean.getPron() + "/");

        // The lists are copied into new ones, so a null parts or sentence list gives an empty
        // adapter instead of a null list.
        List<WordBean.PartsBean> parts = new ArrayList<>();
        if (mWordBean.getParts() != null) {
            parts.addAll(mWordBean.getParts());
        }
        List<WordBean.SentsBean> sents = new ArrayList<>();
        if (mWordBean.getSents() != null) {
            sents.addAll(mWordBean.getSents());
        }
        rvParts.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off for both lists, so they hand scrolling to a scrolling
        // parent instead of scrolling on their own.
        rvParts.setNestedScrollingEnabled(false);
        rvParts.setAdapter(new WordPartsAdapter(this, parts));
        rvSents.setLayoutManager(new LinearLayoutManager(this));
        rvSents.setNestedScrollingEnabled(false);
        rvSents.setAdapter(new WordSentsAdapter(this, mWordBean.getWord(), sents));
    }

    @OnClick({R.id.layout_outside, R.id.tv_close, R.id.tv_pronounce})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_outside:
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_pronounce:
                playWord();
                break;
        }
    }

    /**
     * Same rule as the word lists: only an ".mp3" address plays, and a tap while it plays is
     * ignored.
     */
    private void playWord() {
        if (mWordBean == null || TextUtils.isEmpty(mWordBean.getMp()) || !mWordBean.getMp().endsWith(".mp3")) {
            ToastUtils.showShort(this, "暂无发音");
            return;
        }
        // A tap during playback returns here without restarting the sound; a tap while the player
        // is still preparing passes this check, because isPlaying stays false until start.
        if (mMp3Player.isPlaying()) return;
        try {
            // reset returns the reused player to its idle state, which setDataSource needs after
            // an earlier play.
            mMp3Player.reset();
            mMp3Player.setDataSource(mWordBean.getMp());
            mMp3Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMp3Player.start();
                }
            });
            mMp3Player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtils.showShort(QueryWordActivity.this, "播放失败");
                    return false;
                }
            });
            // Prepares without blocking the main thread; the prepared listener then starts
            // playback, and a later failure shows 播放失败 through the error listener.
            mMp3Player.prepareAsync();
        } catch (Exception e) {
            // Catches failures thrown at once, such as setDataSource rejecting the address, which
            // do not go through the error listener.
            ToastUtils.showShort(this, "播放失败");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so slide_bottom_out replaces the default closing animation; 0
        // gives the screen underneath no enter animation.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release frees the native player; the null check covers the early finish when no word was
        // passed.
        if (mMp3Player != null) mMp3Player.release();
    }
}

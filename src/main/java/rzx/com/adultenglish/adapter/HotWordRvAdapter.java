/*
 * Shows hot words in groups. Each entry of the outer list is one row, drawn as a three-column grid
 * of words above a detail panel for the selected word. Binding a row copies its group, wires a
 * WordTableOptionRvAdapter and fills the panel with the first word. Tapping another word refills
 * the panel through dealDetail and posts a view-word record to the user API. A single MediaPlayer,
 * made in the constructor, is shared by every row and plays the selected word's mp3 from its
 * pronounce button.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.HotWordActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

public class HotWordRvAdapter extends RecyclerView.Adapter<HotWordRvAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The outer list holds one entry per row; each inner list is the group of words shown in that
     * row's grid. It is kept by reference, so changes to it show only after a notify call.
     */
    private List<List<WordBean>> mList;
    /**
     * One player serves every row's pronounce button; it is reset and reloaded with the chosen
     * word's URL on each accepted tap.
     */
    MediaPlayer mMp3Player = null;

    public HotWordRvAdapter(Context context,List<List<WordBean>> list) {
        this.mContext = context;
        this.mList = list;
        if (mMp3Player == null) {
            mMp3Player = new MediaPlayer();
        }
    }
    /**
     * Returns the shared player; the adapter itself never stops or releases it, so that lifetime
     * is left to the caller.
     */
    public MediaPlayer getmMp3Player() {
        return mMp3Player;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_hotword, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final FitHeightRecyclerView mRv = viewHolder.rvWord;
        // Layout managers are set on every bind because a recycled holder may be rebound to
        // another row. Turning nested scrolling off lets these FitHeightRecyclerView lists move
        // with the outer list instead of scrolling on their own.
        mRv.setLayoutManager(new GridLayoutManager(mContext,3));
        mRv.setNestedScrollingEnabled(false);

        viewHolder.rvParts.setLayoutManager(new LinearLayoutManager(mContext));
        viewHolder.rvParts.setNestedScrollingEnabled(false);

        viewHolder.rvSents.setLayoutManager(new LinearLayoutManager(mContext));
        viewHolder.rvSents.setNestedScrollingEnabled(false);

        // Each bind makes a fresh copy of this row's group, so the click listener below indexes
        // the same list the grid adapter shows.
        final List<WordBean> mWordList = new ArrayList<>();
        if (!mWordList.isEmpty()) {
            mWordList.clear();
        }
        // The inner list at this position must hold at least one word, because the panel is then
        // filled from index 0 without a check.
        mWordList.addAll(mList.get(position));

        final WordTableOptionRvAdapter mWordAdapter = new WordTableOptionRvAdapter(mContext, mWordList);
        mRv.setAdapter(mWordAdapter);
        // wordPosition is the tapped index within this row's grid; the detail panel is redrawn
        // first, then the view is logged with HotWordActivity.FREQ.
        mWordAdapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int wordPosition) {

                dealDetail(mWordAdapter,viewHolder,mWordList.get(wordPosition),wordPosition);
                //点击某一词汇后，就埋点
                ((BaseActivity)mContext).getUserApi().postViewWord(SpUtils.getPrDeviceId(), mWordList.get(wordPosition).getWordId(), HotWordActivity.FREQ)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<Object>>() {
                            // The observer has no actions, so the request's success or failure
                            // does not change the screen.
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(HttpResult<Object> value) {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });

        //显示第一个词汇所对应的详细释义
       dealDetail(mWordAdapter,viewHolder,mWordList.get(0),0);

    }

    /**
     * Marks wordPosition as selected in the grid and refills the panel from wordBean: word,
     * frequency label, bracketed pronunciation, pronounce button, and new parts and sentences
     * lists. A null hotWordListAdapter leaves the grid selection alone. The pronounce listener is
     * replaced on each call, so it always plays the word now shown.
     */
    public void dealDetail(WordTableOptionRvAdapter hotWordListAdapter,final ViewHolder viewHolder,final WordBean wordBean,int wordPosition){
        if (hotWordListAdapter != null) {
            hotWordListAdapter.setSelectedPosition(wordPosition);
            hotWordListAdapter.notifyDataSetChanged();
        }
        WordPartsAdapter mPartsAdapter = null;
        WordSentsAdapter mSentsAdapter = null;
        boolean sentsFlag = false;
        boolean partsFlag = false;
        List<WordBean.PartsBean> mPartsList = new ArrayList<>();
        List<WordBean.SentsBean> mSentsList = new ArrayList<>();

        if (!TextUtils.isEmpty(wordBean.getWord())) {
            viewHolder.tvWord.setVisibility(View.VISIBLE);
            viewHolder.tvWord.setText(wordBean.getWord());
        }else{
            viewHolder.tvWord.setVisibility(View.GONE);
        }

        // Frequency maps to a label: 1 gives low, 2 to 9 medium, 10 or more high; anything below
        // 1, such as 0, falls to the word_frequency format with the raw number. For example, 7
        // fails the first test and passes 1 < 7 < 10, so it shows 中.
        if (1 == wordBean.getFrequency()) {
            viewHolder.tvFrequency.setText("考试频次：低");
        }else if (1 < wordBean.getFrequency()&& wordBean.getFrequency() <10) {
            viewHolder.tvFrequency.setText("考试频次：中");
        }else if(wordBean.getFrequency() >= 10) {
            viewHolder.tvFrequency.setText("考试频次：高");
        }else{
            viewHolder.tvFrequency.setText(String.format(mContext.getResources().getString(R.string.word_frequency),wordBean.getFrequency()));
        }

        // The pronunciation is wrapped in square brackets; an empty or null value hides the view.
        if (!TextUtils.isEmpty(wordBean.getPron())) {
            viewHolder.tvPron.setVisibility(View.VISIBLE);
            viewHolder.tvPron.setText("["+wordBean.getPron()+"]");
        }else {
            viewHolder.tvPron.setVisibility(View.GONE);
        }

        // The button is shown for any non-empty mp value; the .mp3 check happens only on tap, so
        // other values show the button but give the no-pronunciation toast.
        if (!TextUtils.isEmpty(wordBean.getMp())) {
            viewHolder.ivPronounce.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivPronounce.setVisibility(View.GONE);
        }

        if (!mPartsList.isEmpty()) {
            mPartsList.clear();
        }
        if (!mSentsList.isEmpty()) {
            mSentsList.clear();
        }

        // Null parts or sentences leave these lists empty, so the sub-lists show nothing.
        if (wordBean.getParts() != null) {
            mPartsList.addAll(wordBean.getParts());
        }
        if (wordBean.getSents() != null) {
            mSentsList.addAll(wordBean.getSents());
        }

        // With both flags false, each call builds new parts and sentences adapters over the
        // freshly filled lists and sets them on the row.
        if (!partsFlag) {
            mPartsAdapter = new WordPartsAdapter(mContext,mPartsList);
            viewHolder.rvParts.setAdapter(mPartsAdapter);
        }else{
            mPartsAdapter.notifyDataSetChanged();
        }

        if (!sentsFlag) {
            mSentsAdapter = new WordSentsAdapter(mContext,wordBean.getWord(),mSentsList);
            viewHolder.rvSents.setAdapter(mSentsAdapter);
        }else{
            mSentsAdapter.notifyDataSetChanged();
        }
        viewHolder.ivPronounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback runs only when dealAnonyMous returns false, and only for a non-empty mp
                // ending with .mp3; a tap while the player is already playing does nothing.
                if (!AnonyMousLoginUtil.dealAnonyMous(mContext)) {
                    if (!TextUtils.isEmpty(wordBean.getMp()) && wordBean.getMp().endsWith(".mp3")) {
                        if (mMp3Player == null || !mMp3Player.isPlaying()) {
                            try {
                                // reset returns the shared player to its idle state, which
                                // setDataSource needs after any earlier word; prepareAsync then
                                // loads the URL in the background and onPrepared starts it.
                                mMp3Player.reset();
                                mMp3Player.setDataSource(wordBean.getMp());
                                mMp3Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // Image level 1 marks the button as playing; the error and
                                        // completion listeners set it back to 0.
                                        viewHolder.ivPronounce.setImageLevel(1);
                                        mMp3Player.start();
                                    }
                                });
                                mMp3Player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        viewHolder.ivPronounce.setImageLevel(0);
                                        ToastUtils.showShort(mContext,"播放失败");
                                        // Returning false makes MediaPlayer also call the
                                        // completion listener after this error.
                                        return false;
                                    }
                                });
                                mMp3Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        //播放完毕之后重置播放按钮状态
                                        viewHolder.ivPronounce.setImageLevel(0);
                                    }
                                });
                                mMp3Player.prepareAsync();
                            } catch (Exception e) {
                                ToastUtils.showShort(mContext,"播放失败");
                            }
                        }
                    }else {
                        ToastUtils.showShort(mContext, "暂无发音");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty outer list yields zero rows.
        return (mList != null && !mList.isEmpty()) ? mList.size() : 0;
    }

    /**
     * Holds one row's grid, detail panel views and parts and sentences lists, looked up once when
     * the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        FitHeightRecyclerView rvWord;
        TextView tvWord;
        ImageView ivPronounce;
        TextView tvFrequency;
        TextView tvPron;
        FitHeightRecyclerView rvParts;
        FitHeightRecyclerView rvSents;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rvWord = itemView.findViewById(R.id.recyclerView);
            tvWord = itemView.findViewById(R.id.tv_word);
            tvFrequency = itemView.findViewById(R.id.tv_frequency);
            tvPron = itemView.findViewById(R.id.tv_pron);
            ivPronounce = itemView.findViewById(R.id.iv_pronounce);
            rvParts = itemView.findViewById(R.id.rv_parts);
            rvSents = itemView.findViewById(R.id.rv_sents);
        }
    }


}

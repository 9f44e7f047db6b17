/*
 * Shows the word table as a list of groups. Each row holds one group of words as a three-column
 * grid of options, plus a detail area for the selected word: its text, frequency label,
 * pronunciation, parts and example sentences. Binding a row shows the group's first word. Tapping
 * another option runs dealDetail for that word and posts a view record with the device id, the
 * word id and the fragment's frequency. The MediaPlayer passed in is shared by all rows, and a
 * pronunciation tap is ignored while it is still playing.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.fragment.WordTableFragment;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

public class WordTableRvAdapter extends RecyclerView.Adapter<WordTableRvAdapter.ViewHolder> {
    private Context mContext;
    private WordTableFragment mFragment;
    private List<List<WordBean>> mList = new ArrayList<>();
    MediaPlayer mMp3Player = null;

    /**
     * Appends without notifying, so the caller must refresh the adapter afterwards.
     */
    public void addDataList(List<List<WordBean>> list) {
        mList.addAll(list);
    }

    public void clearDataList() {
        if (!mList.isEmpty()) {
            mList.clear();
        }
    }

    /**
     * The incoming list is copied before clearing. If the caller passes getDataList() itself,
     * clearing would empty that same list, and the copy is what lets its groups be added back.
     */
    public void resetDataList(List<List<WordBean>> list) {
        List<List<WordBean>> newList = new ArrayList<>(list);
        clearDataList();
        addDataList(newList);
    }

    public List<List<WordBean>> getDataList() {
        return mList;
    }

    /**
     * The given list replaces the field's initial ArrayList, so it must not be null (getItemCount
     * calls size on it), and the add and clear methods change the caller's list.
     */
    public WordTableRvAdapter(Context context, WordTableFragment fragment, List<List<WordBean>> list, MediaPlayer mp3Player) {
        this.mContext = context;
        mFragment = fragment;
        this.mList = list;
        this.mMp3Player = mp3Player;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_wordtable, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position1) {
        // The three inner lists are set up again on every bind and have nested scrolling turned
        // off, so scrolling is handled by the outer list.
        holder.rvWord.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.rvWord.setNestedScrollingEnabled(false);
        holder.rvParts.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rvParts.setNestedScrollingEnabled(false);
        holder.rvSents.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rvSents.setNestedScrollingEnabled(false);
        // Copies this row's group into a new list that the option adapter and the click lambda
        // both index, so option position n maps to beans.get(n).
        List<WordBean> beans = new ArrayList<>();
        if (!beans.isEmpty()) beans.clear();
        beans.addAll(mList.get(position1));
        WordTableOptionRvAdapter adapter1 = new WordTableOptionRvAdapter(mContext, beans);
        holder.rvWord.setAdapter(adapter1);
        // A tap first moves the selection and fills the detail area, then reports the view to the
        // server. The observer ignores both the response and any error.
        adapter1.setRvListener(position2 -> {
            dealDetail(adapter1, holder, beans.get(position2), position2);

            ((BaseActivity) mContext).getUserApi().postViewWord(SpUtils.getPrDeviceId(), beans.get(position2).getWordId(), mFragment.getFreq())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(HttpResult<Object> httpResult) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
        // The first word is shown when the row is bound, so every group must contain at least one
        // word.
        dealDetail(adapter1, holder, beans.get(0), 0);
    }

    /**
     * Marks the given position as selected in the option adapter and refreshes it, then fills
     * every detail view from wordBean. A null adapter skips only the selection step.
     */
    public void dealDetail(WordTableOptionRvAdapter adapter, ViewHolder holder, WordBean wordBean, int position) {

        if (adapter != null) {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        }
        // New lists are made on each call, so the parts and sentences adapters built below never
        // share lists with an earlier word.
        List<WordBean.PartsBean> beanList1 = new ArrayList<>();
        List<WordBean.SentsBean> beanList2 = new ArrayList<>();

        if (!TextUtils.isEmpty(wordBean.getWord())) {
            holder.tvWord.setVisibility(View.VISIBLE);
            holder.tvWord.setText(wordBean.getWord());
        } else {
            holder.tvWord.setVisibility(View.GONE);
        }
        // The frequency maps to one of three labels: 1 gives the low label, 5 the medium one, and
        // 10 or more the high one. Zero or a negative value falls through to the word_frequency
        // resource formatted with the raw number.
        if (1 == wordBean.getFrequency()) {
            holder.tvFrequency.setText("考试频次：低");
        } else if (1 < wordBean.getFrequency() && wordBean.getFrequency() < 10) {
            holder.tvFrequency.setText("考试频次：中");
        } else if (wordBean.getFrequency() >= 10) {
            holder.tvFrequency.setText("考试频次：高");
        } else {
            holder.tvFrequency.setText(String.format(mContext.getResources().getString(R.string.word_frequency), wordBean.getFrequency()));
        }

        if (!TextUtils.isEmpty(wordBean.getPron())) {
            holder.tvPron.setVisibility(View.VISIBLE);
            // The pronunciation is shown inside square brackets, and the view is hidden when there
            // is none.
            holder.tvPron.setText("[" + wordBean.getPron() + "]");
        } else {
            holder.tvPron.setVisibility(View.GONE);
        }

        // The speaker icon is shown only when the word has an audio URL, though the click handler
        // still checks that the URL ends in .mp3.
        if (!TextUtils.isEmpty(wordBean.getMp())) {
            holder.ivPronounce.setVisibility(View.VISIBLE);
        } else {
            holder.ivPronounce.setVisibility(View.GONE);
        }

        if (!beanList1.isEmpty()) beanList1.clear();
        if (!beanList2.isEmpty()) beanList2.clear();
        // Null parts or sentences leave the lists empty, so those inner lists show no rows.
        if (wordBean.getParts() != null) {
            beanList1.addAll(wordBean.getParts());
        }

        if (wordBean.getSents() != null) {
            beanList2.addAll(wordBean.getSents());
        }

        WordPartsAdapter adapter2 = new WordPartsAdapter(mContext, beanList1);
        holder.rvParts.setAdapter(adapter2);

        // The word is passed along so that each example sentence highlights it.
        WordSentsAdapter adapter3 = new WordSentsAdapter(mContext, wordBean.getWord(), beanList2);
        holder.rvSents.setAdapter(adapter3);
        holder.ivPronounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only URLs ending in .mp3 are played; any other value shows the no-audio toast
                // instead.
                if (TextUtils.isEmpty(wordBean.getMp()) || !wordBean.getMp().endsWith(".mp3")) {
                    ToastUtils.showShort(mContext,"暂无发音");
                    return;
                }
                // While the shared player is playing, a tap does nothing, so one clip is never cut
                // off by another.
                if (mMp3Player != null && mMp3Player.isPlaying()) {
                    return;
                }
                try {
                    // Calling reset returns the player to the idle state, which setDataSource
                    // needs. prepareAsync then prepares without blocking, and onPrepared switches
                    // the icon to level 1 and starts playback.
                    mMp3Player.reset();
                    mMp3Player.setDataSource(wordBean.getMp());
                    mMp3Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            holder.ivPronounce.setImageLevel(1);
                            mMp3Player.start();
                        }
                    });
                    mMp3Player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            holder.ivPronounce.setImageLevel(0);
                            ToastUtils.showShort(mContext,"播放失败");
                            // Returning false makes MediaPlayer also call the completion listener,
                            // which sets the icon back to level 0 as well.
                            return false;
                        }
                    });
                    mMp3Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            holder.ivPronounce.setImageLevel(0);
                        }
                    });
                    mMp3Player.prepareAsync();
                } catch (Exception e) {
                    ToastUtils.showShort(mContext,"播放失败");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FitHeightRecyclerView rvWord;
        public FitHeightRecyclerView rvParts;
        public FitHeightRecyclerView rvSents;
        public TextView tvWord;
        public TextView tvFrequency;
        public TextView tvPron;
        public ImageView ivPronounce;

        public ViewHolder(View view) {
            super(view);

            rvWord = view.findViewById(R.id.recyclerView);
            tvWord = view.findViewById(R.id.tv_word);
            tvFrequency = view.findViewById(R.id.tv_frequency);
            tvPron = view.findViewById(R.id.tv_pron);
            ivPronounce = view.findViewById(R.id.iv_pronounce);
            rvParts = view.findViewById(R.id.rv_parts);
            rvSents = view.findViewById(R.id.rv_sents);
        }
    }
}

/*
 * Shows wrong words that are not yet mastered, from the adapter's own copy of the list, which the
 * host reads with getDataList and replaces with resetDataList before notifying. Each row shows the
 * word, its pronunciation in brackets, the mark count, the update time, a source label chosen from
 * a numeric code, and the first part of speech with its meaning. Taps on the row and on the
 * mastered button report the row's current adapter position to a WrongWordEventListener. The
 * speaker icon plays the word's mp3 through the shared MediaPlayer, showing image level 1 while it
 * plays and 0 when playback ends or fails.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.bean.WrongWordBean;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Lists the wrong words not yet mastered with pronunciation, mark count, update time, source and
 * first meaning, each with a button that marks the word mastered. Audio plays through the shared
 * MediaPlayer passed in.
 */
public class WrongWordUnmasteredRvAdapter extends RecyclerView.Adapter<WrongWordUnmasteredRvAdapter.ViewHolder> {
    /**
     * The adapter's own copy. Later changes to the host's list are not seen here until they are
     * passed to addDataList or resetDataList.
     */
    List<WrongWordBean.masterBean> mUnmasterBeanList = new ArrayList<>();
    Context mContext;
    /**
     * Shared by every row, so only one word sounds at a time. A row's press reconfigures it for
     * that row.
     */
    private MediaPlayer mediaPlayer;
    private WrongWordEventListener mRvListener;

    public List<WrongWordBean.masterBean> getDataList() {
        return mUnmasterBeanList;
    }

    public void clearDataList() {
        if (!mUnmasterBeanList.isEmpty()) {
            mUnmasterBeanList.clear();
        }
    }

    /**
     * Appends without notifying the view. The list must not be null, since ArrayList.addAll throws
     * on null.
     */
    public void addDataList(List<WrongWordBean.masterBean> list) {
        mUnmasterBeanList.addAll(list);
    }

    /**
     * Clears, then appends. It does not notify, so the caller must redraw.
     */
    public void resetDataList(List<WrongWordBean.masterBean> list) {
        clearDataList();
        addDataList(list);
    }


    /**
     * Copies the given list's items rather than keeping the list itself.
     */
    public WrongWordUnmasteredRvAdapter(Context context, MediaPlayer mp3Player, List<WrongWordBean.masterBean> list) {
        mContext = context;
        this.mediaPlayer = mp3Player;
        mUnmasterBeanList.addAll(list);
    }

    public void setRvListener(WrongWordEventListener rvListener) {
        this.mRvListener = rvListener;
    }

    public WrongWordUnmasteredRvAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_wrong_word_unmastered, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(WrongWordUnmasteredRvAdapter.ViewHolder viewHolder, int i) {
        // Reports the row's current position: removed rows above it do not rebind it.
        viewHolder.root.setOnClickListener(view -> {
            if (mRvListener != null) {
                mRvListener.onRootClick(viewHolder.getAdapterPosition());
            }
        });
        // 设为已掌握: reports the row's current position; the host removes the row.
        viewHolder.tvSet2Correct.setOnClickListener(view -> {
            if (mRvListener != null) {
                mRvListener.onSet2CorrectClick(viewHolder.getAdapterPosition());
            }
        });
        viewHolder.tvWord.setText(TextUtils.isEmpty(mUnmasterBeanList.get(i).getHotwords().getWord()) ? "" : mUnmasterBeanList.get(i).getHotwords().getWord());
        // A pronunciation such as ai is shown as [ai]. An empty one shows nothing, not empty
        // brackets.
        viewHolder.tvPronounce.setText(TextUtils.isEmpty(mUnmasterBeanList.get(i).getHotwords().getPron()) ? "" : "[" + mUnmasterBeanList.get(i).getHotwords().getPron() + "]");
        viewHolder.tvMarkTimes.setText("标记 " + mUnmasterBeanList.get(i).getWrongCount() + " 次");
        viewHolder.tvDate.setText(TextUtils.isEmpty(mUnmasterBeanList.get(i).getUpdateTime()) ? "" : mUnmasterBeanList.get(i).getUpdateTime());
        // Source codes map to labels: 1 high-frequency words, 2 word memorising, 3 both. Any other
        // code leaves the label blank.
        if (mUnmasterBeanList.get(i).getSource() == 1) {
            viewHolder.tvResource.setText("来源：高频词汇");
        } else if (mUnmasterBeanList.get(i).getSource() == 2) {
            viewHolder.tvResource.setText("来源：背单词");
        } else if (mUnmasterBeanList.get(i).getSource() == 3) {
            viewHolder.tvResource.setText("来源：高频词汇、背单词");
        } else {
            viewHolder.tvResource.setText("");
        }
        // Only the first part is shown. For example, part "n." with meaning "apple" gives "n.
        // apple".
        String partsContent = "";
        if (mUnmasterBeanList.get(i).getHotwords().getParts() != null &&
                !mUnmasterBeanList.get(i).getHotwords().getParts().isEmpty()) {
            partsContent = mUnmasterBeanList.get(i).getHotwords().getParts().get(0).getPart() + " " + mUnmasterBeanList.get(i).getHotwords().getParts().get(0).getMean();
        }
        viewHolder.tvPart.setText(TextUtils.isEmpty(partsContent) ? "" : partsContent);
        viewHolder.ivPronounce.setOnClickListener(view -> {
            // The position is read at click time. It is NO_POSITION while the row is being
            // removed, and then the press is ignored.
            int pos = viewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Only addresses ending in ".mp3" are played. Anything else shows a no-pronunciation
            // toast.
            if (TextUtils.isEmpty(mUnmasterBeanList.get(pos).getHotwords().getMp()) ||
                    !mUnmasterBeanList.get(pos).getHotwords().getMp().endsWith(".mp3")) {
                ToastUtils.showShort(mContext, "暂无发音");
                return;
            }
            // A press while another word is still playing is ignored rather than cutting it off.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return;
            }
            try {
                // reset returns the player to its idle state, so a new data source can be set. The
                // listeners below are replaced on each press so that they update this row's icon.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(mUnmasterBeanList.get(pos).getHotwords().getMp());
                mediaPlayer.setOnPreparedListener(mp -> {
                    viewHolder.ivPronounce.setImageLevel(1);
                    mediaPlayer.start();
                });
                // Returning false lets MediaPlayer also call the completion listener after an
                // error.
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    viewHolder.ivPronounce.setImageLevel(0);
                    ToastUtils.showShort(mContext, "播放失败");
                    return false;
                });
                mediaPlayer.setOnCompletionListener(mp -> viewHolder.ivPronounce.setImageLevel(0));
                // Preparation runs in the background, and playback starts in the prepared
                // callback.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // setDataSource or reset can throw, for example on a bad address or a wrong player
                // state. The user only sees a toast.
                ToastUtils.showShort(mContext, "播放失败");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUnmasterBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvWord;
        TextView tvPronounce;
        TextView tvMarkTimes;
        TextView tvPart;
        TextView tvDate;
        TextView tvResource;
        ImageView ivPronounce;
        TextView tvSet2Correct;

        public ViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            tvWord = (TextView) view.findViewById(R.id.tv_word);
            tvPronounce = (TextView) view.findViewById(R.id.tv_pronounce);
            tvMarkTimes = (TextView) view.findViewById(R.id.tv_mark_times);
            tvPart = (TextView) view.findViewById(R.id.tv_part);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvResource = (TextView) view.findViewById(R.id.tv_resource);
            ivPronounce = view.findViewById(R.id.iv_pronounce);
            tvSet2Correct = view.findViewById(R.id.tv_set2correct);
        }
    }

    /**
     * Both callbacks receive the adapter position at the time of the tap, not the position at bind
     * time.
     */
    public interface WrongWordEventListener {
        void onRootClick(int position);

        void onSet2CorrectClick(int position);
    }
}

package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestInfoListener;

public class TestAdapter extends RecyclerView.Adapter {

    private List<PaperPraxisBean.ContentBean> mList;
    private Activity mContext;

    public enum TYPE {
        VIEW, PAPER, PRACTISE, PRE
    }

    private long mLastClickTime = 0;
    private Handler mHandler;
    private TestInfoListener mListener;
    private List<MediaPlayer> mediaPlayerList = new ArrayList<>();
    private List<ImageView> ivPlayList = new ArrayList<>();
    private TYPE defaultType = TYPE.PAPER;
    private boolean isShowPraxisResource = true;
    private boolean isShowVideoAnalysis = true;
    private boolean isEnableWordClick = true;
    private boolean showCourseAD = false;
    BasePopupView queryVipDialog;
    BasePopupView wordDialog;
    BasePopupView layoutDialog1;
    BasePopupView layoutDialog2;
    BasePopupView layoutDialog3;
    BasePopupView adDialog;

    public TestAdapter(Activity context, List<PaperPraxisBean.ContentBean> list) {
        this.mContext = context;
        this.mList = list;
        // Bound to the main looper, so posted work runs on the UI thread whichever thread builds
        // the adapter.
        mHandler = new Handler(Looper.getMainLooper());
        adDialog = new XPopup.Builder(mContext)
                .hasShadowBg(false).dismissOnTouchOutside(false).asLoading();
    }

    public TYPE getDefaultType() {
        return defaultType;
    }

    public void setShowCourseAD(boolean showCourseAD) {
        this.showCourseAD = showCourseAD;
    }

    public TestAdapter setDefaultType(TYPE type) {
        this.defaultType = type;
        return this;
    }

    public boolean getShowPraxisResourceBoolean() {
        return isShowPraxisResource;
    }

    public TestAdapter setShowPraxisResourceBoolean(boolean showPraxisResource) {
        isShowPraxisResource = showPraxisResource;
        return this;
    }

    public boolean getShowVideoAnalysisBoolean() {
        return isShowVideoAnalysis;
    }

    public TestAdapter setShowVideoAnalysisBoolean(boolean showVideoAnalysis) {
        isShowVideoAnalysis = showVideoAnalysis;
        return this;
    }

    public boolean isEnableWordClick() {
        return isEnableWordClick;
    }

    public void setEnableWordClick(boolean enableWordClick) {
        isEnableWordClick = enableWordClick;
    }


    public void setTestListener(TestInfoListener listener) {
        this.mListener = listener;
    }

    /**
     * This returns the live list, so changes by callers affect the index pairing.
     */
    public List<MediaPlayer> getAllMediaPlayer() {
        return mediaPlayerList;
    }

    public List<ImageView> getAllIvPlayList() {
        return ivPlayList;
    }

    public void pauseAllMediaPlayer() {
        if (getAllIvPlayList().isEmpty() || getAllMediaPlayer().isEmpty()) {
            return;
        }
        // Players and play icons are paired by index, so nothing is paused unless both lists have
        // the same size.
        if (getAllMediaPlayer().size() != getAllIvPlayList().size()) {
            return;
        }
        for (int i = 0; i < getAllMediaPlayer().size(); i++) {
            if (getAllMediaPlayer().get(i) != null && getAllMediaPlayer().get(i).isPlaying()) {
                // This pauses by simulating a tap on the paired icon, so whatever that icon's
                // click listener does runs instead of a direct pause.
                getAllIvPlayList().get(i).performClick();
            }
        }
    }

    public void releaseAllMediaPlayer() {
        // Pending callbacks are dropped first so none runs after the players below are released.
        // The released players stay in the list.
        mHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < mediaPlayerList.size(); i++) {
            if (mediaPlayerList.get(i) != null) {
                mediaPlayerList.get(i).release();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // itemType must be a decimal integer string, since Integer.valueOf throws
        // NumberFormatException otherwise. trim() lets padded values such as " 4 " parse as 4.
        return Integer.valueOf(mList.get(position).getItemType().trim());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        //标准单选题
        if (viewType == 1 || viewType == 4 || viewType == 8 || viewType == 12 || viewType == 28
                || viewType == 29 || viewType == 30) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_choose, parent, false);
            return new ChooseViewHolder(view);
            //标准阅读题
        } else if (viewType == 2 || viewType == 3 || viewType == 10 || viewType == 13
                || viewType == 16 || viewType == 17 || viewType == 18 || viewType == 19
                || viewType == 20 || viewType == 21 || viewType == 22 || viewType == 23
                || viewType == 24 || viewType == 25 || viewType == 26 || viewType == 27
                || viewType == 31) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_reading, parent, false);
            return new ReadingViewHolder(view);
            //标准填空题
        } else if (viewType == 11 || viewType == 14) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_test_blank, parent, false);
            return new BlankViewHolder(view);
            //标准翻译题
        } else if (viewType == 5 || viewType == 9 || viewType == 15) {
            // The translation layout is fixed when the holder is created, so call setDefaultType
            // before views are created or already-inflated holders keep the old layout.
            view = LayoutInflater.from(mContext).inflate(getDefaultType().equals(TYPE.PRACTISE) ? R.layout.recycler_item_test_traslation_tiku_practise_mode : R.layout.recycler_item_test_traslation, parent, false);
            return new TraslationViewHolder(view);
        }
        // Any type not listed above, such as 6, 7 or anything outside 1 to 31, gets no holder.
        return null;
    }

}

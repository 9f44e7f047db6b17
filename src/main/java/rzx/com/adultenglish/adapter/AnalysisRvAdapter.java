/*
 * Binds one analysis entry per page: the rating bar from the stored score, the title, the video
 * player set to the entry's source and, optionally, a course ad fetched on each bind. Every bound
 * player is recorded once in videoPlayerList, which the pause-all and release-all methods walk.
 * The rating listener is set once per holder in its constructor and reads the holder's videoId at
 * click time, which each bind updates. Every user rating and every ad request is a separate
 * network call whose reply is handled on the main thread.
 */
package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.api.RetrofitClient;
import rzx.com.adultenglish.bean.CourseAdBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.GeeVideoPlayer;

/**
 * Pages of knowledge-point analysis videos, one page per KnowAnalysisBean, shown in a horizontal
 * list with one page per swipe. Each page plays the analysis video (src), titled "视频【name】", and
 * lets the user rate it, as the analysis rows of TestAdaptAdapter do. With setShowCourseAD(true)
 * each page also asks for the current course's ad and shows it under the video.
 */
public class AnalysisRvAdapter extends RecyclerView.Adapter<AnalysisRvAdapter.ViewHolder> {

    private Activity mContext;
    /**
     * Kept by reference, so the host's changes show once it notifies.
     */
    private List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> mList;
    /**
     * Every bound player, so pause/release-all reach each page's video.
     */
    private List<GeeVideoPlayer> videoPlayerList = new ArrayList<>();
    /**
     * Checked during binding, so it applies to pages bound after it is set.
     */
    private boolean showCourseAD = false;

    public AnalysisRvAdapter(Activity context, List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setShowCourseAD(boolean showCourseAD) {
        this.showCourseAD = showCourseAD;
    }

    /**
     * Returns the live list, not a copy, so callers see players added later.
     */
    public List<GeeVideoPlayer> getAllVideoPlayer() {
        return videoPlayerList;
    }

    /**
     * Pauses every playing analysis video (the host calls this on swipe and in onPause).
     */
    public void pauseAllMediaPlayer() {
        for (int i = 0; i < videoPlayerList.size(); i++) {
            // Null entries are skipped, and only players whose manager reports playing are paused.
            if (videoPlayerList.get(i) != null && videoPlayerList.get(i).getGSYVideoManager().isPlaying()) {
                videoPlayerList.get(i).onVideoPause();
            }
        }
    }

    /**
     * Releases every player; the host calls this in onDestroy.
     */
    public void releaseAllMediaPlayer() {
        // Walks the same list as the pause method and leaves the list as it is.
        for (int i = 0; i < videoPlayerList.size(); i++) {
            if (videoPlayerList.get(i) != null) {
                videoPlayerList.get(i).release();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_analysis_rv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean bean = mList.get(position);
        // A null or zero score clears the rating bar.
        if (bean.getScore() != null && bean.getScore().intValue() != 0) {
            // The integer part of the score becomes the star count.
            holder.ratingBar.setRating(bean.getScore().intValue());
        } else {
            holder.ratingBar.setRating(0);
        }
        // Holders are recycled and rebound, so the contains check keeps each player in the list
        // once; the list grows only with newly created holders.
        if (!videoPlayerList.contains(holder.videoPlayer)) {
            videoPlayerList.add(holder.videoPlayer);
        }
        if (!TextUtils.isEmpty(bean.getName())) {
            holder.title.setText("视频【" + bean.getName() + "】");
        } else {
            holder.title.setText("");
        }
        // Read by the rating listener when it fires.
        holder.videoId = bean.getId();
        // Without a source the player is hidden, while the title and rating bar stay visible.
        if (!TextUtils.isEmpty(bean.getSrc())) {
            holder.videoPlayer.setVisibility(View.VISIBLE);
            // The empty title is never seen, because the player's own title and back views are
            // hidden below.
            holder.videoPlayer.setUp(bean.getSrc(), false, "");
            holder.videoPlayer.getTitleTextView().setVisibility(View.GONE);
            holder.videoPlayer.getBackButton().setVisibility(View.GONE);
            holder.videoPlayer.setNeedLockFull(true);
            holder.videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
            // Full screen opens from this page's player over the activity passed to the
            // constructor.
            holder.videoPlayer.getFullscreenButton().setOnClickListener(v ->
                    holder.videoPlayer.startWindowFullscreen(mContext, false, false));
        } else {
            holder.videoPlayer.setVisibility(View.GONE);
        }
        // Hidden on every bind, so a recycled page does not show the previous entry's ad before
        // the new reply arrives; without showCourseAD it stays hidden.
        holder.adRoot.setVisibility(View.GONE);
        if (showCourseAD) {
            getCourseAd(holder);
        }
    }

    /**
     * The ad row becomes visible only for status 200 with a non-null result.
     */
    private void getCourseAd(ViewHolder holder) {
        // The device id and current course id are read from SpUtils at bind time, so every page
        // asks for the same course's ad, and rebinding a page sends a new request.
        RetrofitClient.getOneApi(mContext).getCourseAd(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<CourseAdBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<CourseAdBean> result) {
                        // Any other status, a null result or an error leaves the ad row hidden
                        // without a message.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            holder.adRoot.setVisibility(View.VISIBLE);
                            holder.adTv1.setText(result.getResult().getMainTitle());
                            holder.adTv2.setText(result.getResult().getSubTitle());
                            holder.go2course.setOnClickListener(v -> {
                                // The course id is checked at tap time, and a missing one only
                                // shows a toast; otherwise it goes to CourseInfoActivity under
                                // "key_id".
                                if (result.getResult().getCourseId() != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("key_id", result.getResult().getCourseId());
                                    Intent intent = new Intent(mContext, CourseInfoActivity.class);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                } else {
                                    ToastUtils.showShort(mContext, "无效的课程ID");
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds each page's views; videoId is the only per-entry state, and it is written on bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        GeeVideoPlayer videoPlayer;
        RatingBar ratingBar;
        String videoId;
        LinearLayout adRoot;
        TextView adTv1;
        TextView adTv2;
        TextView go2course;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            videoPlayer = itemView.findViewById(R.id.video_player);
            ratingBar = itemView.findViewById(R.id.ratingbar);
            adRoot = itemView.findViewById(R.id.ad_root);
            adTv1 = itemView.findViewById(R.id.ad_tv1);
            adTv2 = itemView.findViewById(R.id.ad_tv2);
            go2course = itemView.findViewById(R.id.go2course);
            // Set once per holder rather than on each bind. It also fires when onBindViewHolder
            // calls setRating, which is why fromUser is checked.
            ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                // Only ratings made by the user are sent, as whole stars.
                if (!fromUser) {
                    return;
                }
                // The bar's rating is truncated: 3.5 stars send "3".
                String score = String.valueOf(Float.valueOf(bar.getRating()).intValue());
                RetrofitClient.getUserApi(itemView.getContext())
                        .setVideoScore(SpUtils.getPrDeviceId(), videoId, score)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<String>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(HttpResult<String> stringHttpResult) {
                                // Any status other than 200, and any error, show the same toast;
                                // the bar keeps the new rating either way.
                                if (stringHttpResult.getStatus() != 200) {
                                    ToastUtils.showShort(itemView.getContext(), "请求失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort(itemView.getContext(), "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            });
        }
    }
}

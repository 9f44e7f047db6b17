package rzx.com.adultenglish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.github.topbottomsnackbar.TBSnackbar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.DoMorePraxisActivity;
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.GetWordTextView;

/**
 * This adapter shows paper questions, word lookups and knowledge-point analyses. API calls cast
 * mContext to BaseActivity, so it must be one.
 */
public class TestAdapter extends RecyclerView.Adapter {

    private Activity mContext;
    private List<PaperPraxisBean.ContentBean> mList;

    /**
     * These are loading popups for the correct-answer analysis, the wrong-answer analysis and word
     * lookups. Each is replaced on every new request.
     */
    BasePopupView layoutDialog1;
    BasePopupView layoutDialog2;
    BasePopupView wordDialog;
    private boolean isEnableWordClick = true;

    /**
     * This is the time of the last accepted word lookup. Starting at 0 lets the first lookup
     * always pass the throttle.
     */
    private long mLastClickTime = 0L;

    private void queryWord(View rootView, View spanView, String word) {
        // An empty word only clears the selection. No request is sent and the throttle time is not
        // updated.
        if (TextUtils.isEmpty(word)) {
            ((GetWordTextView) spanView).dismissSelected();
            return;
        }
        // While word clicks are disabled, the selection is cleared and nothing is requested.
        if (isEnableWordClick()) {
            // Lookups are throttled: one within 1000 ms of the last accepted lookup is refused.
            // mLastClickTime moves only on accepted lookups. With the last at t=5000, taps at 5400
            // and 5900 are refused and one at 6000 goes through.
            if ((System.currentTimeMillis() - mLastClickTime) < 1000L) {
                ((GetWordTextView) spanView).dismissSelected();
                ToastUtils.showShort(mContext, "词库访问过快！");
            } else {
                mLastClickTime = System.currentTimeMillis();
                ((BaseActivity) mContext).getOneApi().postQueryWord(
                        SpUtils.getPrDeviceId(),
                        word)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<WordBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // A loading popup covers the screen until onNext or onError
                                // dismisses it. Outside touches cannot close it.
                                wordDialog = new XPopup.Builder(mContext)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false)
                                        .asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<WordBean> value) {
                                ((GetWordTextView) spanView).dismissSelected();
                                // The popup may already be gone, so it is dismissed only while
                                // showing.
                                if (wordDialog != null && wordDialog.isShow()) {
                                    wordDialog.dismiss();
                                }
                                if (value.getStatus() == 200 && value.getResult() != null) {
                                    // The pronunciation is appended as " [pron]" only when
                                    // present. For example, word "cat" with pron "kæt" gives "cat
                                    // [kæt]".
                                    String pron = TextUtils.isEmpty(value.getResult().getPron()) ? "" : " [" + value.getResult().getPron() + "]";
                                    // Only the first part of speech and its meaning are shown, on
                                    // a second line. A null or empty parts list adds nothing.
                                    String mean = value.getResult().getParts() != null && !value.getResult().getParts().isEmpty() ? "\n" + value.getResult().getParts().get(0).getPart() + " " + value.getResult().getParts().get(0).getMean() : "";
                                    // make a Snackbar to display a message
                                    TBSnackbar.make(rootView, value.getResult().getWord() + pron + mean, 2500, 3)
                                            .setAction("更多", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(mContext, QueryWordActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    // The whole WordBean is handed over under
                                                    // "flag_word_bean", so the key must match what
                                                    // QueryWordActivity reads.
                                                    bundle.putSerializable("flag_word_bean", value.getResult());
                                                    intent.putExtras(bundle);
                                                    mContext.startActivity(intent);
                                                    // The new screen slides in from the bottom. The 0
                                                    // leaves the current screen without an exit
                                                    // animation.
                                                    mContext.overridePendingTransition(R.anim.slide_bottom_in, 0);
                                                }
                                            })
                                            .show();
                                } else if (value.getStatus() == 404) {// 无收录
                                    // make a Snackbar to display a message
                                    TBSnackbar.make(rootView, "词库暂无该单词！", -1, 3)
                                            .show();
                                } else {
                                    // make a Snackbar to display a message
                                    TBSnackbar.make(rootView, "暂无数据", -1, 3).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (wordDialog != null && wordDialog.isShow()) {
                                    wordDialog.dismiss();
                                }
                                ToastUtils.showShort(mContext, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            ((GetWordTextView) spanView).dismissSelected();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null && !mList.isEmpty() ? mList.size() : 0;
    }

    // 显示知识点解析
    private void showLayout1(ChooseViewHolder holder, int position) {
        // This shows the analysis of the knowledge point behind the correct answer. The detail is
        // fetched only when "view more" is tapped.
        holder.layout1.setVisibility(View.VISIBLE);
        holder.content1.setVisibility(View.GONE);
        holder.viewMoreTv1.setVisibility(View.VISIBLE);
        holder.viewMoreTv1.setTextSize(SpUtils.getTextSize());
        // The request body is a one-element array, e.g. [{"knowId": <knowId of the correct
        // option>, "option": "2"}]. It is built once here and captured by the click listener.
        JSONArray ja = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            // answerIndex is a 1-based numeric string, so "2" reads options.get(1). A non-numeric
            // value, or one past the option count, throws here, outside the JSONException catch.
            object.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getAnswerIndex()) - 1).getKnowId());
            object.put("option", mList.get(position).getAnswerIndex());
            ja.put(object);
        } catch (JSONException e) {
            // If put fails, ja stays empty and a later tap sends "[]".
            e.printStackTrace();
        }
        // 查看更多解析
        holder.viewMoreTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                layoutDialog1 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                if (layoutDialog1 != null && layoutDialog1.isShow()) {
                                    layoutDialog1.dismiss();
                                    // The field is nulled after dismissal. The next tap creates a
                                    // new popup in onSubscribe.
                                    layoutDialog1 = null;
                                }
                                // Only the first analysis in the result list is shown.
                                if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                    holder.viewMoreTv1.setVisibility(View.GONE);
                                    holder.content1.setVisibility(View.VISIBLE);
                                    holder.tv_title1.setTextSize(SpUtils.getTextSize());
                                    holder.tv_title1.setText("考查知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                    // 是否有针对练习
                                    if ("1".equals(value.getResult().get(0).getHasPraxis())) {
                                        holder.tv_toDoMore1.setVisibility(View.VISIBLE);
                                        holder.tv_toDoMore1.setTextSize(SpUtils.getTextSize());
                                        holder.tv_toDoMore1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("key_know_id", value.getResult().get(0).getKnowId());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        });
                                    } else {
                                        holder.tv_toDoMore1.setVisibility(View.GONE);
                                    }

                                    // resType "1" 打开视频解析，"2" 和 "6" 打开网页解析
                                    if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                        // Level 0 of the play icon marks a video resource. Level 1
                                        // covers everything else, including a null resType.
                                        holder.ivPlay1.setImageLevel(0);
                                    } else {
                                        holder.ivPlay1.setImageLevel(1);
                                    }
                                    holder.ivPlay1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // resType is checked again when the icon is tapped.
                                            // Any value other than "1", "2" or "6" makes the tap
                                            // do nothing.
                                            if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {// 视频类
                                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                // Bundle keys must match what the started activity
                                                // reads. The video screen gets only the URL, while
                                                // the HTML screen gets a title, a type and content.
                                                bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", value.getResult().get(0).getResType());
                                                bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {// 图文类
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", value.getResult().get(0).getResType());
                                                // Picture-text resources pass getPicTextContent
                                                // under the same web_url key that type 2 uses for a
                                                // URL. res_type travels with it and is the only
                                                // value in the bundle that differs between types 2
                                                // and 6.
                                                bundle.putString("web_url", value.getResult().get(0).getPicTextContent());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });

                                    // A null currentAnsIndex counts as not wrong and takes the
                                    // else branch. Later layouts appear only after this response
                                    // succeeds, so the order is always layout1, then layout2 if
                                    // the choice was wrong, then layout3.
                                    if (mList.get(position).getCurrentAnsIndex() != null
                                            && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())) {// 所选答案是不是错的
                                        showLayout2(holder, position); // 错题解析
                                    } else {
                                        holder.layout2.setVisibility(View.GONE);
                                        showLayout3(holder, position);
                                    }
                                } else {
                                    ToastUtils.showShort(mContext, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort(mContext, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    // 显示错题解析
    private void showLayout2(ChooseViewHolder holder, int position) {
        // A wrong choice whose option has no knowId has no wrong-answer analysis to fetch. It goes
        // straight to showLayout3 without touching layout2.
        if (mList.get(position).getCurrentAnsIndex() != null
                && !mList.get(position).getAnswerIndex().equals(mList.get(position).getCurrentAnsIndex())
                && TextUtils.isEmpty(mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId())) {
            showLayout3(holder, position);
            return;
        }

        holder.layout2.setVisibility(View.VISIBLE);
        holder.content2.setVisibility(View.GONE);
        holder.viewMoreTv2.setVisibility(View.VISIBLE);
        holder.viewMoreTv2.setTextSize(SpUtils.getTextSize());
        JSONArray ja = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            // The chosen option uses the same 1-based rule: currentAnsIndex "3" reads
            // options.get(2). The guard above has already ensured that this option has a knowId.
            object.put("knowId", mList.get(position).getOptions().get(Integer.valueOf(mList.get(position).getCurrentAnsIndex()) - 1).getKnowId());
            object.put("option", mList.get(position).getCurrentAnsIndex());
            ja.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 查看更多解析
        holder.viewMoreTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) mContext).getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), ja.toString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                layoutDialog2 = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<List<KnowAnalysisDetailBean>> value) {
                                if (layoutDialog2 != null && layoutDialog2.isShow()) {
                                    layoutDialog2.dismiss();
                                    layoutDialog2 = null;
                                }
                                if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                                    holder.viewMoreTv2.setVisibility(View.GONE);
                                    holder.content2.setVisibility(View.VISIBLE);
                                    holder.tv_title2.setTextSize(SpUtils.getTextSize());
                                    // This follows the same flow as layout1, but for the option
                                    // the user chose wrongly, hence the different title.
                                    holder.tv_title2.setText("错选知识点(" + value.getResult().get(0).getKnowName() + ")解析");
                                    // 是否有针对练习
                                    if ("1".equals(value.getResult().get(0).getHasPraxis())) {
                                        holder.tv_toDoMore2.setVisibility(View.VISIBLE);
                                        holder.tv_toDoMore2.setTextSize(SpUtils.getTextSize());
                                        holder.tv_toDoMore2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, DoMorePraxisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("key_know_id", value.getResult().get(0).getKnowId());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        });
                                    } else {
                                        holder.tv_toDoMore2.setVisibility(View.GONE);
                                    }

                                    // resType "1" 打开视频解析，"2" 和 "6" 打开网页解析
                                    if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {
                                        holder.ivPlay2.setImageLevel(0);
                                    } else {
                                        holder.ivPlay2.setImageLevel(1);
                                    }
                                    holder.ivPlay2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("1")) {// 视频类
                                                Intent intent = new Intent(mContext, VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("flag_video_URL", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("2")) {
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", value.getResult().get(0).getResType());
                                                bundle.putString("web_url", value.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            } else if (value.getResult().get(0).getResType() != null && value.getResult().get(0).getResType().equals("6")) {// 图文类
                                                Intent intent = new Intent(mContext, HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("res_title", value.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", value.getResult().get(0).getResType());
                                                bundle.putString("web_url", value.getResult().get(0).getPicTextContent());
                                                intent.putExtras(bundle);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    });
                                    // showLayout3 runs only after the wrong-answer analysis loads
                                    // with data. A failed or empty response leaves it unshown.
                                    showLayout3(holder, position);
                                } else {
                                    ToastUtils.showShort(mContext, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort(mContext, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

}

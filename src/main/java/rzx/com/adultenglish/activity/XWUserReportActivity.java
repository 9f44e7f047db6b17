/*
 * Builds a learner's study report screen from two chained network requests. The first fetches the
 * exercise types for the current course. Only its success branch starts the report request, and
 * the second request closes the loading popup the first one opened. setDataToView fills the score
 * texts, a score-trend line chart and a seven-day bar chart, then reveals one section per fetched
 * type. Tapping a knowledge point in either list asks for video info and opens the video page.
 * Every subscription goes into one CompositeDisposable, which onDestroy disposes.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.UserReportWordRvAdapter1;
import rzx.com.adultenglish.adapter.UserReportWordRvAdapter3;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.TypesBean;
import rzx.com.adultenglish.bean.UserReportBean;
import rzx.com.adultenglish.bean.VideoInfoBean;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.RecyclerViewDivider;

/**
 * 用户个人学习报告页面
 */
public class XWUserReportActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_praxisNum)
    TextView tvPraxisNum;
    @BindView(R.id.tv_wordNum)
    TextView tvWordNum;
    @BindView(R.id.pb_reading)
    ProgressBar pbReading;
    @BindView(R.id.tv_reading)
    TextView tvReading;
    @BindView(R.id.pb_blank)
    ProgressBar pbBlank;
    @BindView(R.id.tv_blank)
    TextView tvBlank;
    @BindView(R.id.pb_translation)
    ProgressBar pbTranslation;
    @BindView(R.id.tv_translation)
    TextView tvTranslation;
    @BindView(R.id.pb_writing)
    ProgressBar pbWriting;
    @BindView(R.id.pb_dialogue)
    ProgressBar pbDialogue;
    @BindView(R.id.pb_jiaoji)
    ProgressBar pbJiaoji;
    @BindView(R.id.tv_writing)
    TextView tvWriting;
    @BindView(R.id.tv_dialogue)
    TextView tvDialogue;
    @BindView(R.id.tv_jiaoji)
    TextView tvJiaoji;
    @BindView(R.id.lilianChart)
    LineChart scoreTrendChart;
    @BindView(R.id.WeekChart)
    BarChart weekChart;
    @BindView(R.id.recyclerView_word)
    FitHeightRecyclerView rvWord;
    @BindView(R.id.recyclerView_error)
    FitHeightRecyclerView rvError;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.ll3)
    LinearLayout ll3;
    @BindView(R.id.ll4)
    LinearLayout ll4;
    @BindView(R.id.ll5)
    LinearLayout ll5;
    @BindView(R.id.ll8)
    LinearLayout ll8;
    @BindView(R.id.ll9)
    LinearLayout ll9;
    @BindView(R.id.ll10)
    LinearLayout ll10;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.divider3)
    View divider3;
    @BindView(R.id.divider4)
    View divider4;
    @BindView(R.id.divider5)
    View divider5;
    @BindView(R.id.divider8)
    View divider8;
    @BindView(R.id.divider9)
    View divider9;
    @BindView(R.id.divider10)
    View divider10;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.iv_detail)
    ImageView ivDetail;
    @BindView(R.id.tv_detail_error)
    TextView tvDetailError;
    @BindView(R.id.iv_detail_error)
    ImageView ivDetailError;
    @BindView(R.id.root)
    LinearLayout root;

    /**
     * Axis and legend handles are stored when the chart setup methods run, and each later setup
     * call overwrites them.
     */
    private YAxis scoreLeftYAxis;
    private YAxis weekWordsLeftYAxis;
    private Legend scoreLegend;
    private Legend weekLegend;
    private XAxis scoreXAxis;
    private XAxis weekWordsXAxis;
    /**
     * Backing list for the score-trend x-axis labels. The value formatter reads it at draw time,
     * so it must already hold the new report's items when the chart is drawn.
     */
    List<UserReportBean.TrendBean> mTrendList = new ArrayList<>();
    /**
     * Holds the seven-day exercise counts; setDataToWeekChart pairs them by index with
     * mWeekWordsList.
     */
    List<UserReportBean.WeekPraxisTreedBean> mWeekPraxisList = new ArrayList<>();
    /**
     * Holds the seven-day word counts. The week chart's x-axis labels come from this list, and its
     * size sets the axis maximum when it has fewer than seven items.
     */
    List<UserReportBean.WeekWordTrendBean> mWeekWordsList = new ArrayList<>();
    /**
     * Created on the first report that has vocabulary data, then reused. Later calls only notify
     * it and do not hand it the new list.
     */
    UserReportWordRvAdapter1 adapter = null;
    /**
     * Same lifecycle as adapter, for the identification list of type "4".
     */
    UserReportWordRvAdapter3 errorAdapter = null;
    /**
     * Latest report stored by the report request's onNext before it is passed to setDataToView.
     */
    private UserReportBean userReportBean;
    /**
     * Opened when the types request subscribes. It stays open across the chained report request
     * and is dismissed by whichever callback ends the flow.
     */
    BasePopupView loadDialog = null;
    /**
     * Separate popup for each video-info request, so it never interferes with the report's loading
     * popup.
     */
    BasePopupView videoDialog = null;
    private final CompositeDisposable mDisposables = new CompositeDisposable();//页面内网络请求

    /**
     * Replaced as a whole on each successful types response. Its order is the order in which
     * setDataToView visits the type sections.
     */
    private List<TypesBean> typesBeanList = new ArrayList<>();//题型bean

    @Override
    protected int initLayoutId() {
        return R.layout.activity_xw_user_report;
    }

    @Override
    protected void initStatusBar() {

        StatusBarUtils.setStatusBar(XWUserReportActivity.this, true, true);
    }

    @Override
    protected void initViewConfig() {
        // The toolbar becomes the action bar only when set here; the title and the up arrow are
        // applied only if an action bar is returned.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.user_report));
        }

        //配置word详情列表
        rvWord.setLayoutManager(new LinearLayoutManager(XWUserReportActivity.this));
        //设置成false ,为了取消滑动冲突
        rvWord.setNestedScrollingEnabled(false);
        // Both lists get the same vertical divider decoration in the divider gray colour, and both
        // are sized by FitHeightRecyclerView instead of scrolling themselves.
        rvWord.addItemDecoration(new RecyclerViewDivider(XWUserReportActivity.this, LinearLayoutManager.VERTICAL, 1,
                getResources().getColor(R.color.divide_gray_color)));
        //配置漏洞识别详情列表
        rvError.setLayoutManager(new LinearLayoutManager(XWUserReportActivity.this));
        //设置成false ,为了取消滑动冲突
        rvError.setNestedScrollingEnabled(false);
        rvError.addItemDecoration(new RecyclerViewDivider(XWUserReportActivity.this, LinearLayoutManager.VERTICAL, 1,
                getResources().getColor(R.color.divide_gray_color)));
    }

    @OnClick({R.id.layout_detail, R.id.layout_detail_error})
    public void onClick(View view) {
        // Each header toggles its own list. The label flips between "详情" and "收起", and the arrow's
        // image level flips between 0 and 1. A list that is INVISIBLE matches neither branch and
        // is left unchanged.
        switch (view.getId()) {
            case R.id.layout_detail://控制单元1列表展开和折叠
                if (rvWord.getVisibility() == View.VISIBLE) {
                    rvWord.setVisibility(View.GONE);
                    tvDetail.setText("详情");
                    ivDetail.setImageLevel(0);
                } else if (rvWord.getVisibility() == View.GONE) {
                    rvWord.setVisibility(View.VISIBLE);
                    tvDetail.setText("收起");
                    ivDetail.setImageLevel(1);
                }
                break;
            case R.id.layout_detail_error://控制单元2列表展开和折叠
                if (rvError.getVisibility() == View.VISIBLE) {
                    rvError.setVisibility(View.GONE);
                    tvDetailError.setText("详情");
                    ivDetailError.setImageLevel(0);
                } else if (rvError.getVisibility() == View.GONE) {
                    rvError.setVisibility(View.VISIBLE);
                    tvDetailError.setText("收起");
                    ivDetailError.setImageLevel(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadNetData() {
        //加载题型
        getOneApi().postObtainExerciseTypes(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<TypesBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is registered before the popup opens, so onDestroy can
                        // stop this request at any stage.
                        mDisposables.add(d);
                        loadDialog = new XPopup.Builder(XWUserReportActivity.this)
                                .hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<List<TypesBean>> listHttpResult) {
                        // Success needs status 200 and a non-null, non-empty result. Anything else
                        // closes the popup and shows "暂无数据", and the report request is never sent.
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null && !listHttpResult.getResult().isEmpty()) {
                            // Clearing before addAll keeps a repeated load from appending a second
                            // copy of every type.
                            if (!typesBeanList.isEmpty()) {
                                typesBeanList.clear();
                            }
                            typesBeanList.addAll(listHttpResult.getResult());
                            //加载成功,开始加载数据
                            _getAllData();
                        } else {
                            if (loadDialog != null && loadDialog.isShow()) {
                                loadDialog.dismiss();
                            }
                            ToastUtils.showShort(XWUserReportActivity.this, "暂无数据");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure also ends the chain: the popup closes and no report
                        // request is made.
                        if (loadDialog != null && loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        ToastUtils.showShort(XWUserReportActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void _getAllData() {
        // The report is requested by device id only. Its callbacks share the same main-thread
        // delivery and disposal rules as the types request.
        getUserApi().postUserReport(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<UserReportBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        //loadDialog已在加载习题类型列表时显示,这里不再写
                    }

                    @Override
                    public void onNext(HttpResult<UserReportBean> userReportBeanHttpResult) {
                        // The popup is dismissed before the status check, so both a good and a bad
                        // response end the loading state.
                        if (loadDialog != null && loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        // Only status 200 with a non-null result reaches setDataToView. Because
                        // root is made visible only there, a failed report leaves the content
                        // hidden.
                        if (userReportBeanHttpResult.getStatus() == 200 && userReportBeanHttpResult.getResult() != null) {
                            userReportBean = userReportBeanHttpResult.getResult();
                            //显示
                            setDataToView(typesBeanList, userReportBean);
                        } else {
                            ToastUtils.showShort(XWUserReportActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadDialog != null && loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        ToastUtils.showShort(XWUserReportActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //将数据展示在页面上
    private void setDataToView(List<TypesBean> typesBeanList, UserReportBean userReportBean) {
        // The same typesBeanList that the types request filled decides which sections appear
        // below.
        root.setVisibility(View.VISIBLE);

        //处理成绩
        if (!mTrendList.isEmpty()) {
            mTrendList.clear();
        }
        if (userReportBean.getTrend() != null && !userReportBean.getTrend().isEmpty()) {
            mTrendList.addAll(userReportBean.getTrend());
            initScoreTrendChart(scoreTrendChart);
            setDataToTrendLineChart(mTrendList);
        } else {
            //清空数据，显示 暂无数据
            initScoreTrendChart(scoreTrendChart);
        }
        //处理近七天的数据
        if (!mWeekPraxisList.isEmpty()) {
            mWeekPraxisList.clear();
        }
        if (!mWeekWordsList.isEmpty()) {
            mWeekWordsList.clear();
        }
        // The week chart is drawn only when both seven-day lists are non-empty. If either one is
        // missing, neither series is shown.
        if (userReportBean.getWeekPraxisTreed() != null && !userReportBean.getWeekPraxisTreed().isEmpty() && userReportBean.getWeekWordTrend() != null && !userReportBean.getWeekWordTrend().isEmpty()) {
            mWeekPraxisList.addAll(userReportBean.getWeekPraxisTreed());
            mWeekWordsList.addAll(userReportBean.getWeekWordTrend());

            // Stays true only if every exercise count is at most 60 and every word count is below
            // 60. For example, counts of [12, 45, 60] and [30, 59] keep it true, and the y maximum
            // is fixed at 60. A single exercise count of 61 or word count of 60 turns it false,
            // and the chart picks its own maximum.
            boolean maxNeedAuto = true;
            for (int i = 0; i < mWeekPraxisList.size(); i++) {
                if (mWeekPraxisList.get(i).getY_axis() > 60) {
                    maxNeedAuto = false;
                    break;
                }
            }
            for (int i = 0; i < mWeekWordsList.size(); i++) {
                if (mWeekWordsList.get(i).getY_axis() >= 60) {
                    maxNeedAuto = false;
                    break;
                }
            }
            // Setup runs after both lists are filled because initWeekChart computes the x-axis
            // maximum from their sizes.
            initWeekChart(weekChart, maxNeedAuto);
            setDataToWeekChart(mWeekPraxisList, mWeekWordsList);
        } else {
            //清空数据，显示 暂无数据
            initWeekChart(weekChart, false);
        }

        // Every missing summary number is shown as "-" instead of the text "null".
        tvScore.setText(userReportBean.getScore() == null ? "-" : (userReportBean.getScore() + ""));
        // The ranking is treated as a fraction and multiplied by 100, e.g. 0.25 is shown as
        // "25%".
        tvRanking.setText(userReportBean.getRanking() == null ? "-" : FormatUtils.percentFormat(userReportBean.getRanking()));
        tvDays.setText(userReportBean.getDays() == null ? "-" : (userReportBean.getDays() + ""));
        tvPraxisNum.setText(userReportBean.getPraxisNum() == null ? "-" : (userReportBean.getPraxisNum() + ""));
        tvWordNum.setText(userReportBean.getWordNum() == null ? "-" : (userReportBean.getWordNum() + ""));

        //根据  typesBeanList的itemType确定每个控件如何现实

        for (int i = 0; i < typesBeanList.size(); i++) {
            switch (typesBeanList.get(i).getItemType()) {
                //词义
                case "1":
                    ll1.setVisibility(View.VISIBLE);
                    divider1.setVisibility(View.VISIBLE);
                    tv1.setText(typesBeanList.get(i).getItemName());
                    // Without vocabulary data the row is shown but no adapter or click listener is
                    // set up.
                    if (userReportBean.getVocabulary() != null) {
                        if (adapter == null) {
                            adapter = new UserReportWordRvAdapter1(XWUserReportActivity.this, userReportBean.getVocabulary().getSubKnowPonits());
                            rvWord.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        //调用录播列表播放功能
                        adapter.setRvListener(new RvListener() {
                            @Override
                            public void onRvItemClick(int position) {
                                String videoId = userReportBean.getVocabulary().getSubKnowPonits().get(position).getVideoId();
                                // TextUtils.isEmpty covers both null and "", so a point without a
                                // video id shows a toast and makes no request.
                                if (!TextUtils.isEmpty(videoId)) {

                                    requestVideoInfo(videoId);
                                } else {
                                    ToastUtils.showShort(XWUserReportActivity.this, "该知识点暂无视频讲解");
                                }
                            }
                        });
                    }
                    break;
                //阅读
                case "2":
                    ll2.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                    tv2.setText(typesBeanList.get(i).getItemName());
                    // The progress bar and its score text both come from getAbilityProgress. A
                    // missing section or a null progress shows 0 in both through the same format
                    // string.
                    if (userReportBean.getReading() != null && userReportBean.getReading().getAbilityProgress() != null) {
                        pbReading.setProgress(userReportBean.getReading().getAbilityProgress());
                        tvReading.setText(String.format(getResources().getString(R.string.user_report_score), userReportBean.getReading().getAbilityProgress()));
                    } else {
                        pbReading.setProgress(0);
                        tvReading.setText(String.format(getResources().getString(R.string.user_report_score), 0));
                    }
                    break;
                //完形填空
                case "3":
                    ll3.setVisibility(View.VISIBLE);
                    divider3.setVisibility(View.VISIBLE);
                    tv3.setText(typesBeanList.get(i).getItemName());
                    if (userReportBean.getCloze() != null && userReportBean.getCloze().getAbilityProgress() != null) {
                        pbBlank.setProgress(userReportBean.getCloze().getAbilityProgress());
                        tvBlank.setText(String.format(getResources().getString(R.string.user_report_score), userReportBean.getCloze().getAbilityProgress()));
                    } else {
                        pbBlank.setProgress(0);
                        tvBlank.setText(String.format(getResources().getString(R.string.user_report_score), 0));
                    }
                    break;
                //漏洞识别
                case "4":
                    ll4.setVisibility(View.VISIBLE);
                    divider4.setVisibility(View.VISIBLE);
                    tv4.setText(typesBeanList.get(i).getItemName());
                    // The identification list follows the same create-once, notify-later pattern
                    // and the same tap-to-video flow as the vocabulary list.
                    if (userReportBean.getIdentification() != null) {
                        if (errorAdapter == null) {
                            errorAdapter = new UserReportWordRvAdapter3(XWUserReportActivity.this, userReportBean.getIdentification().getSubKnowPonits());
                            rvError.setAdapter(errorAdapter);
                        } else {
                            errorAdapter.notifyDataSetChanged();
                        }
                        //调用录播列表播放功能
                        errorAdapter.setRvListener(new RvListener() {
                            @Override
                            public void onRvItemClick(int position) {
                                String videoId = userReportBean.getIdentification().getSubKnowPonits().get(position).getVideoId();
                                if (!TextUtils.isEmpty(videoId)) {
                                    requestVideoInfo(videoId);
                                } else {
                                    ToastUtils.showShort(XWUserReportActivity.this, "该知识点暂无视频讲解");
                                }
                            }
                        });
                    }
                    break;
                //翻译
                case "5":
                    ll5.setVisibility(View.VISIBLE);
                    divider5.setVisibility(View.VISIBLE);
                    tv5.setText(typesBeanList.get(i).getItemName());
                    // Translation, writing and dialogue repeat the reading pattern, each with its
                    // own progress bar and text view.
                    if (userReportBean.getFanyi() != null && userReportBean.getFanyi().getAbilityProgress() != null) {
                        pbTranslation.setProgress(userReportBean.getFanyi().getAbilityProgress());
                        tvTranslation.setText(String.format(getResources().getString(R.string.user_report_score), userReportBean.getFanyi().getAbilityProgress()));
                    } else {
                        pbTranslation.setProgress(0);
                        tvTranslation.setText(String.format(getResources().getString(R.string.user_report_score), 0));
                    }

                    break;
                //写作
                case "9":
                    ll9.setVisibility(View.VISIBLE);
                    divider9.setVisibility(View.VISIBLE);
                    tv9.setText(typesBeanList.get(i).getItemName());
                    if (userReportBean.getWriting() != null && userReportBean.getWriting().getAbilityProgress() != null) {
                        pbWriting.setProgress(userReportBean.getWriting().getAbilityProgress());
                        tvWriting.setText(String.format(getResources().getString(R.string.user_report_score), userReportBean.getWriting().getAbilityProgress()));
                    } else {
                        pbWriting.setProgress(0);
                        tvWriting.setText(String.format(getResources().getString(R.string.user_report_score), 0));
                    }

                    break;
                case "10"://对话主动应答
                    ll10.setVisibility(View.VISIBLE);
                    divider10.setVisibility(View.VISIBLE);
                    tv10.setText(typesBeanList.get(i).getItemName());
                    if (userReportBean.getDialogue() != null && userReportBean.getDialogue().getAbilityProgress() != null) {
                        pbDialogue.setProgress(userReportBean.getDialogue().getAbilityProgress());
                        tvDialogue.setText(String.format(getResources().getString(R.string.user_report_score), userReportBean.getDialogue().getAbilityProgress()));
                    } else {
                        pbDialogue.setProgress(0);
                        tvDialogue.setText(String.format(getResources().getString(R.string.user_report_score), 0));
                    }
                    break;
                default:
                    break;
            }
        }


    }

    //配置成绩变化趋势列表
    private void initScoreTrendChart(LineChart chart) {
        // Called on every report load, whether or not there is trend data, so the axes and the
        // limit line are set up before any setData call.
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(true);
        //检查是否允许拖拽
        chart.setDragEnabled(true);
        chart.setTouchEnabled(true);
        //加载动画
        chart.animateY(1500);
        chart.animateX(1500);

        //设置描述
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);

        //没有数据时，显示“暂无数据”
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(getResources().getColor(R.color.colorBlue));

        //配置x轴
        scoreXAxis = chart.getXAxis();
        //x轴的位置在底部
        scoreXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //x轴的起始值
        scoreXAxis.setAxisMinimum(0f);
        //x坐标轴的数据点间距
        scoreXAxis.setGranularity(1f);
        //显示轴线
        scoreXAxis.setDrawAxisLine(true);
        //显示文本
        scoreXAxis.setDrawLabels(true);
        //文本的旋转角度数
        scoreXAxis.setLabelRotationAngle(315f);
        //设置字体大小
        scoreXAxis.setTextSize(8f);
        //设置自定义X坐标值显示
        scoreXAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value becomes a list index by taking its absolute value, truncating it
                // to int and taking it modulo the list size. With 5 trend items, value 2.0 gives
                // the label of item 2, and value 6.0 wraps around to item 1.
                return mTrendList.get((int) Math.abs(value) % mTrendList.size()).getX_axis();
            }
        });
        //不显示右侧Y轴
        chart.getAxisRight().setEnabled(false);
        //配置左侧Y轴
        scoreLeftYAxis = chart.getAxisLeft();
        //设置Y轴
        scoreLeftYAxis.setGranularity(1f);
        //显示轴线
        scoreLeftYAxis.setDrawAxisLine(true);
        //显示文本
        scoreLeftYAxis.setDrawLabels(true);
        //设置最小值
        scoreLeftYAxis.setAxisMinimum(0);
        //设置最大值
        scoreLeftYAxis.setAxisMaxValue(100);
        //设置字体大小
        scoreLeftYAxis.setTextSize(8f);
        //设置合格线
        LimitLine limitLine = new LimitLine(60f, "考试通过分");
        limitLine.setLineColor(Color.RED);
        limitLine.setTextColor(Color.RED);
        scoreLeftYAxis.addLimitLine(limitLine);

        //配置说明
        scoreLegend = chart.getLegend();
        //设置显示类型
        scoreLegend.setForm(Legend.LegendForm.LINE);
        //设置大小
        scoreLegend.setTextSize(8);
        scoreLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        scoreLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        scoreLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        scoreLegend.setYOffset(10);
        //是否绘制在图表里面
        scoreLegend.setDrawInside(false);
    }

    public void setDataToTrendLineChart(List<UserReportBean.TrendBean> trendBeanList) {

        // Each score's x value is its position in the list, so the third trend item becomes
        // Entry(2, score). This matches the formatter's index lookup.
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < trendBeanList.size(); i++) {
            float value = trendBeanList.get(i).getY_axis();
            Entry entry = new Entry(i, value);
            entries.add(entry);
        }

        LineDataSet lineDataSet = new LineDataSet(entries, "历年真题成绩");
        // LINEAR is passed explicitly, so the cubic fallback in initLineDataSet does not apply
        // here.
        initLineDataSet(lineDataSet, getResources().getColor(R.color.colorBlue), LineDataSet.Mode.LINEAR);

        LineData lineData = new LineData(lineDataSet);
        scoreTrendChart.setData(lineData);

    }

    //设置line的参数
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        // The gradient drawable fills the area under the line because drawing filled is switched
        // on below.
        lineDataSet.setColor(color);
        lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.shape_gradient_chart_bg));
        lineDataSet.setCircleColor(color);
        //设置线厚度
        lineDataSet.setLineWidth(1f);
        //设置大小
        lineDataSet.setCircleRadius(3f);
        //设置中心是否中空
        lineDataSet.setDrawCircleHole(false);
        //文本大小
        lineDataSet.setValueTextSize(10f);
        //是否填充颜色
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        // This changes scoreTrendChart itself, not whichever chart owns lineDataSet, and it does
        // so on every call.
        scoreTrendChart.setExtraBottomOffset(10);
        //设置显示曲线还是折线
        if (mode == null) {
            //设置曲线展示
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    //配置近7天天做题量图表
    private void initWeekChart(BarChart chart, boolean maxNeedAuto) {
        // Called before setDataToWeekChart, and also with no data, so the axes and the no-data
        // text are always set up.
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);
        //设置是否需要阴影效果
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setDrawBorders(true);
        //检查是否允许拖拽
        chart.setDragEnabled(true);
        chart.setTouchEnabled(true);
        //加载动画
        chart.animateY(1500);
        chart.animateX(1500);

        //x轴配置
        weekWordsXAxis = chart.getXAxis();
        //设置x坐标轴位置在底部
        weekWordsXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置x轴的起始坐标
        weekWordsXAxis.setAxisMinimum(0f);
        //设置x轴数据点的间距
        weekWordsXAxis.setGranularity(1f);
        //重置坐标点的最大值
        weekWordsXAxis.setAxisMaximum(Math.min(mWeekPraxisList.size(), mWeekWordsList.size()) >= 7 ? 7f : mWeekWordsList.size());
        //设置标签绘制在中心
        weekWordsXAxis.setCenterAxisLabels(true);
        //文本旋转角度
        weekWordsXAxis.setLabelRotationAngle(315f);
        //设置字体大小
        weekWordsXAxis.setTextSize(8f);
        //设置自定义X坐标值显示
        weekWordsXAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Label lookup truncates the axis value, so 0.5 maps to the first word entry. The
                // index is taken modulo the word list's size, so values past the end wrap back to
                // the start.
                return mWeekWordsList.get((int) Math.abs(value) % mWeekWordsList.size()).getX_axis();
            }
        });

        //不显示右侧Y轴
        chart.getAxisRight().setEnabled(false);
        //配置左侧Y轴
        weekWordsLeftYAxis = chart.getAxisLeft();
        //设置Y轴的起始值
        weekWordsLeftYAxis.setAxisMinimum(0);
        //设置Y轴显示的最大值,不修改,系统会自动计算
        if (maxNeedAuto) {
            weekWordsLeftYAxis.setAxisMaximum(60f);
        }
        //设置数据点间距
        weekWordsLeftYAxis.setGranularity(1f);
        //显示轴线
        weekWordsLeftYAxis.setDrawAxisLine(true);
        //显示文本
        weekWordsLeftYAxis.setDrawLabels(true);
        //设置字体大小
        weekWordsLeftYAxis.setTextSize(8f);
        //添加合格线
        LimitLine limitLine = new LimitLine(50f, "日做题/单词达标量");
        limitLine.setLineColor(Color.RED);
        limitLine.setTextColor(Color.RED);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        weekWordsLeftYAxis.addLimitLine(limitLine);

        //说明设置
        weekLegend = chart.getLegend();
        //设置显示类型
        weekLegend.setForm(Legend.LegendForm.LINE);
        //设置大小
        weekLegend.setTextSize(8);
        weekLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        weekLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        weekLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        weekLegend.setYOffset(10);
        //是否绘制在内部
        weekLegend.setDrawInside(false);
        //设置描述
        Description description = new Description();
        description.setEnabled(false);
        chart.setDescription(description);
        //没有数据时显示“暂无数据”
        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(getResources().getColor(R.color.colorBlue));
    }

    public void setDataToWeekChart(List<UserReportBean.WeekPraxisTreedBean> weekPraxisList, List<UserReportBean.WeekWordTrendBean> weekWordsList) {
        // Bars are paired by index up to the shorter list. With 7 exercise entries and 6 word
        // entries, only 6 groups are drawn, and the 7th exercise value is dropped.
        int xAxis_size = Math.min(weekPraxisList.size(), weekWordsList.size());

        List<BarEntry> praxisEntries = new ArrayList<>();
        List<BarEntry> wordsEntries = new ArrayList<>();
        for (int i = 0; i < xAxis_size; i++) {
            praxisEntries.add(new BarEntry(i, weekPraxisList.get(i).getY_axis()));

            wordsEntries.add(new BarEntry(i, weekWordsList.get(i).getY_axis()));
        }
        //设置数据集
        BarDataSet praxisDataSet = new BarDataSet(praxisEntries, "近7天累计做题量");
        BarDataSet wordsDataSet = new BarDataSet(wordsEntries, "近7天累计单词量");

        //配置数据样式
        //设置颜色
        praxisDataSet.setColor(getResources().getColor(android.R.color.holo_green_dark));
        // 设置是否显示数据标签
        praxisDataSet.setDrawValues(true);
        praxisDataSet.setBarShadowColor(getResources().getColor(android.R.color.transparent));

        wordsDataSet.setColor(getResources().getColor(android.R.color.holo_orange_dark));
        wordsDataSet.setDrawValues(true);
        wordsDataSet.setBarShadowColor(getResources().getColor(android.R.color.transparent));
        //构建数据
        List<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(praxisDataSet);
        barDataSets.add(wordsDataSet);
        BarData barData = new BarData(barDataSets);

        // With two data sets each bar is 0.35 wide. groupBars(0, 0.3, 0) makes each group 2 × 0.35
        // + 0.3 = 1.0 wide, so group i spans from i to i+1 and matches the x granularity of 1.
        float barWidth = 0.7f / barDataSets.size();
        barData.setBarWidth(barWidth);
        barData.groupBars(0f, 0.3f, 0);

        // setData comes after groupBars, so the chart receives entries whose x positions have
        // already been shifted into groups.
        weekChart.setData(barData);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops the pending report or video callbacks from
        // touching views and popups of a finished activity.
        mDisposables.dispose();
        super.onDestroy();
    }

    //请求播放视频，获取视频详情
    private void requestVideoInfo(String videoId) {
        // Each tap makes a new request for the tapped knowledge point, keyed by device id and
        // video id, with its own loading popup.
        getUserApi().postVideoUrl(SpUtils.getPrDeviceId(), videoId)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<VideoInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        videoDialog = new XPopup.Builder(XWUserReportActivity.this)
                                .hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<VideoInfoBean> videoInfoBeanHttpResult) {
                        if (videoDialog != null && videoDialog.isShow()) {
                            videoDialog.dismiss();
                        }
                        // Only status 200 with a non-null result opens the video page; any other
                        // response shows "请求失败".
                        if (videoInfoBeanHttpResult.getStatus() == 200 && videoInfoBeanHttpResult.getResult() != null) {
                            //跳转页面
                            Intent intent = new Intent(XWUserReportActivity.this, UserReportVideoActivity.class);
                            Bundle bundle = new Bundle();
                            // The id, URL and name from the response are passed to
                            // UserReportVideoActivity under these three bundle keys. This page
                            // stays open underneath it.
                            bundle.putString("flag_video_id", videoInfoBeanHttpResult.getResult().getVideoId());
                            bundle.putString("flag_video_URL", videoInfoBeanHttpResult.getResult().getVideoURL());
                            bundle.putString("flag_video_NAME", videoInfoBeanHttpResult.getResult().getVideoName());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort(XWUserReportActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (videoDialog != null && videoDialog.isShow()) {
                            videoDialog.dismiss();
                        }
                        ToastUtils.showShort(XWUserReportActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

/*
 * Builds a learner report screen. It requests the report for the stored device id, then fills
 * summary numbers, three ability progress bars, a score-trend line chart, a seven-day grouped bar
 * chart and two expandable knowledge-point lists. Data flows from loadNetData into setDataToView,
 * which copies each chart series into a member list before it sets up that chart. The axis label
 * formatters read those member lists whenever labels are drawn, so the lists and the chart data
 * have to stay in step. Tapping a list item calls requestVideoInfo, which fetches video details
 * and opens UserReportVideoActivity; both requests share one CompositeDisposable that onDestroy
 * disposes.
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
import rzx.com.adultenglish.adapter.UserReportWordRvAdapter2;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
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
 * TK课堂用户报告页面
 */
public class TKUserReportActivity extends BaseActivity {

    /**
     * setDataToView sets this to VISIBLE on every successful report load.
     */
    @BindView(R.id.root)
    LinearLayout root;//根布局
    @BindView(R.id.toolbar)
    Toolbar toolbar;//标题栏
    @BindView(R.id.tv_score)
    TextView tvScore;//成绩
    @BindView(R.id.tv_ranking)
    TextView tvRanking;//排名百分比
    @BindView(R.id.tv_days)
    TextView tvDays;//连续学习天数
    @BindView(R.id.tv_praxisNum)
    TextView tvPraxisNum;//累计完成练习
    @BindView(R.id.tv_wordNum)
    TextView tvWordNum;//累计新学习词汇

    /**
     * Styled by initScoreTrendChart; initLineDataSet also reaches this field directly to set its
     * bottom offset.
     */
    @BindView(R.id.lilianChart)
    LineChart scoreTrendChart;//理论测试趋势表
    /**
     * Shows practice and word counts as grouped bars, one group per day index.
     */
    @BindView(R.id.WeekChart)
    BarChart weekChart;//做题+单词趋势表

    @BindView(R.id.pb_reading)
    ProgressBar pbReading;//阅读理解 进度条
    @BindView(R.id.pb_blank)
    ProgressBar pbBlank;//完形填空 进度条
    @BindView(R.id.pb_translation)
    ProgressBar pbTranslation;//翻译测试 进度条
    @BindView(R.id.tv_reading)
    TextView tvReading;//阅读理解 分数
    @BindView(R.id.tv_blank)
    TextView tvBlank;//完形填空 分数
    @BindView(R.id.tv_translation)
    TextView tvTranslation;//翻译测试 分数

    /**
     * onClick toggles this between VISIBLE and GONE, together with tvDetail and ivDetail.
     */
    @BindView(R.id.recyclerView_word)
    FitHeightRecyclerView rvWord;//词汇相关
    /**
     * Reads "详情" with image level 0 while the list is collapsed, and "收起" with level 1 while it is
     * expanded.
     */
    @BindView(R.id.tv_detail)
    TextView tvDetail;//词汇 详情和收起
    @BindView(R.id.iv_detail)
    ImageView ivDetail;//词汇 详情和收起 图标
    @BindView(R.id.recyclerView_communication)
    FitHeightRecyclerView rvCommunication;//交际相关
    @BindView(R.id.tv_communication)
    TextView tvCommunication;//交际 详情和收起
    @BindView(R.id.iv_communication)
    ImageView ivCommunication;//交际 详情和收起 图标

    /**
     * The x-axis formatter of the line chart indexes into this list on each draw, so it must hold
     * the same series that was turned into chart entries.
     */
    List<UserReportBean.TrendBean> mTrendList = new ArrayList<>();//理论趋势数据集合
    /**
     * Paired by index with mWeekWordsList; the bar chart uses only as many days as the shorter of
     * the two lists holds.
     */
    List<UserReportBean.WeekPraxisTreedBean> mWeekPraxisList = new ArrayList<>();//近7天做题趋势数据集合
    /**
     * Also read by the bar chart's x-axis formatter for day labels and by initWeekChart to size
     * the x-axis.
     */
    List<UserReportBean.WeekWordTrendBean> mWeekWordsList = new ArrayList<>();//近7天新学单词趋势数据集合

    /**
     * These axis and legend references are reassigned each time a chart is set up.
     */
    private XAxis scoreXAxis;//成绩趋势Chart
    private Legend scoreLegend;
    private YAxis scoreLeftYAxis;
    private XAxis weekWordsXAxis;//近7天新学单词趋势Chart
    private Legend weekLegend;
    private YAxis weekWordsLeftYAxis;

    /**
     * Created on the first report that has vocabulary data; later reports reuse the same instance
     * and only notify it.
     */
    UserReportWordRvAdapter1 adapter = null;//词汇知识点列表 adapter
    UserReportWordRvAdapter2 adapter2 = null;//交际知识点列表 adapter

    /**
     * Created in onSubscribe of the report request and dismissed in onNext or onError, but only if
     * it is still showing.
     */
    BasePopupView loadDialog = null;//获取信息loading
    BasePopupView videoDialog = null;//请求视频信息 loading

    /**
     * Holds the subscriptions of the report request and of every video request, so onDestroy can
     * cut them all off together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();//页面内网络请求

    @Override
    protected int initLayoutId() {
        return R.layout.activity_tk_user_report;
    }

    @Override
    protected void initStatusBar() {
        // Sets up the status bar through the project helper with both flags on.
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        // With home-as-up enabled, the toolbar shows a back arrow, and the title comes from the
        // user_report string.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.user_report));
        }

        //初始recyclerView布局
        rvWord.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not scroll by itself inside the surrounding
        // scrolling layout.
        rvWord.setNestedScrollingEnabled(false);
        rvWord.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.divide_gray_color)));
        // The communication list gets the same layout manager, scrolling flag and divider as the
        // vocabulary list.
        rvCommunication.setLayoutManager(new LinearLayoutManager(this));
        rvCommunication.setNestedScrollingEnabled(false);
        rvCommunication.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.divide_gray_color)));
    }

    @OnClick({R.id.ll_word_detail_layout, R.id.ll_communication_detail_layout})
    public void onClick(View view) {
        // Each branch flips one list. A list that is INVISIBLE matches neither condition, so a
        // click leaves it unchanged.
        switch (view.getId()) {
            case R.id.ll_word_detail_layout://词汇 详情展开收起
                if (rvWord.getVisibility() == View.VISIBLE) {//展开->收起
                    rvWord.setVisibility(View.GONE);
                    tvDetail.setText("详情");
                    ivDetail.setImageLevel(0);
                } else if (rvWord.getVisibility() == View.GONE) {//收起->展开
                    rvWord.setVisibility(View.VISIBLE);
                    tvDetail.setText("收起");
                    ivDetail.setImageLevel(1);
                }
                break;
            case R.id.ll_communication_detail_layout://交际 详情展开收起
                if (rvCommunication.getVisibility() == View.VISIBLE) {//展开->收起
                    rvCommunication.setVisibility(View.GONE);
                    tvCommunication.setText("详情");
                    ivCommunication.setImageLevel(0);
                } else if (rvCommunication.getVisibility() == View.GONE) {//收起->展开
                    rvCommunication.setVisibility(View.VISIBLE);
                    tvCommunication.setText("收起");
                    ivCommunication.setImageLevel(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadNetData() {
        // The request runs on a new thread and its callbacks run on the main thread, so onNext and
        // onError can touch views directly.
        getUserApi().postUserReport(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<UserReportBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered first, so disposing in onDestroy stops this callback chain
                        // even while the request is still running.
                        mDisposables.add(d);
                        // The loading popup cannot be closed by touching outside it, so it stays
                        // until onNext or onError dismisses it.
                        loadDialog = new XPopup.Builder(TKUserReportActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<UserReportBean> bean) {
                        //取消进度对话框
                        if (loadDialog != null && loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }

                        // Both a status of 200 and a non-null result are required. Otherwise only
                        // a toast is shown and any content already on screen stays as it was.
                        if (bean.getStatus() == 200 && bean.getResult() != null) {
                            //重新填充页面数据
                            setDataToView(bean.getResult());

                        } else {
                            ToastUtils.showShort(TKUserReportActivity.this, "暂无数据");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //取消进度对话框
                        if (loadDialog != null && loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        // On failure the popup is closed and a toast is shown; the views are left
                        // as they were.
                        ToastUtils.showShort(TKUserReportActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Fills every part of the screen from one report and can run again on a later load. The line
     * chart, then the bar chart, then the two lists, then the text and progress fields are filled
     * in that order. The chart helpers read the member lists, so each list is refilled before its
     * chart is set up.
     */
    private void setDataToView(final UserReportBean bean) {
        root.setVisibility(View.VISIBLE);
        //1、图表数据

        //（1）理论测试成绩趋势数据 格式：date/xValue ; trendScore/yValue
        if (!mTrendList.isEmpty()){
            // Clearing before addAll keeps a repeated load from appending a second copy of the
            // series to what the formatter reads.
            mTrendList.clear();
        }
        if (bean.getTrend() != null && !bean.getTrend().isEmpty()) {
            mTrendList.addAll(bean.getTrend());
            //填充数据
            initScoreTrendChart(scoreTrendChart);
            setDataToTrendLineChart(mTrendList);
        } else {//没有数据
            initScoreTrendChart(scoreTrendChart);
        }

        //（2）近7天新单词《累计单词量》、做题量《累计做题量》数据 格式：date/xValue ; word/yValue ; praxis/yValue
        if (!mWeekPraxisList.isEmpty()){
            mWeekPraxisList.clear();
        }
        if (!mWeekWordsList.isEmpty()){
            mWeekWordsList.clear();
        }
        // Both weekly series must be non-null and non-empty. If either is missing, neither list is
        // filled and the chart is set up with empty lists.
        if (bean.getWeekPraxisTreed() != null && !bean.getWeekPraxisTreed().isEmpty() && bean.getWeekWordTrend() != null && !bean.getWeekWordTrend().isEmpty()) {
            mWeekPraxisList.addAll(bean.getWeekPraxisTreed());
            mWeekWordsList.addAll(bean.getWeekWordTrend());

            //判断y轴最大值限定
            boolean limitYAxis = true;
            //1.做题数据点
            for (int i = 0; i < mWeekPraxisList.size(); i++) {
                // The practice check is strictly greater than 60, so a practice count of exactly
                // 60 still keeps the cap.
                if (mWeekPraxisList.get(i).getY_axis() > 60) {
                    //如果做题量大于60，则不限定Y轴最大值
                    limitYAxis = false;
                    break;
                }
            }
            //2.新学单词数据点
            for (int i = 0; i < mWeekWordsList.size(); i++) {
                // The word check uses greater-or-equal, so exactly 60 words already removes the
                // cap.
                if (mWeekWordsList.get(i).getY_axis() >= 60) {
                    //如果单词量不小于60个，则不限定Y轴最大值
                    limitYAxis = false;
                    break;
                }
            }

            // Must run after both lists are filled, because initWeekChart sizes the x-axis from
            // their lengths.
            initWeekChart(weekChart, limitYAxis);
            setDataToWeekChart(mWeekPraxisList, mWeekWordsList);
        } else {
            //没有数据
            initWeekChart(weekChart, false);
        }

        //2、词汇
        if (bean.getVocabulary() != null) {
            // The adapter is built once with the knowledge-point list of the first report; later
            // reports only call notifyDataSetChanged on it.
            if (adapter == null) {
                adapter = new UserReportWordRvAdapter1(this, bean.getVocabulary().getSubKnowPonits());
                rvWord.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            //监听事件
            adapter.setRvListener(new RvListener() {
                @Override
                public void onRvItemClick(int position) {
                    String videoId = bean.getVocabulary().getSubKnowPonits().get(position).getVideoId();
                    // A null or empty video id shows a toast instead of starting a request.
                    if (!TextUtils.isEmpty(videoId)) {
                        requestVideoInfo(videoId);
                    } else {
                        ToastUtils.showShort(TKUserReportActivity.this, "该知识点暂无视频讲解");
                    }

                }
            });
        }

        //3、交际
        if (bean.getSocial() != null) {
            // Built and reused in the same way as the vocabulary adapter.
            if (adapter2 == null) {
                adapter2 = new UserReportWordRvAdapter2(this, bean.getSocial().getSubKnowPonits());
                rvCommunication.setAdapter(adapter2);
            } else {
                adapter2.notifyDataSetChanged();
            }
            //监听事件
            adapter2.setRvListener(new RvListener() {
                @Override
                public void onRvItemClick(int position) {
                    String videoId = bean.getSocial().getSubKnowPonits().get(position).getVideoId();
                    // Uses the same video rule as the vocabulary list: only a non-empty id
                    // triggers requestVideoInfo.
                    if (!TextUtils.isEmpty(videoId)) {
                        requestVideoInfo(videoId);
                    } else {
                        ToastUtils.showShort(TKUserReportActivity.this, "该知识点暂无视频讲解");
                    }
                }
            });
        }

        //4.填充自定义 view
        tvScore.setText(bean.getScore() == null ? "-" : bean.getScore() + "");
        // Ranking is the only summary value passed through FormatUtils.percentFormat instead of
        // plain string concatenation.
        tvRanking.setText(bean.getRanking() == null ? "-" : FormatUtils.percentFormat(bean.getRanking()));
        tvDays.setText(bean.getDays() == null ? "-" : bean.getDays() + "");
        tvPraxisNum.setText(bean.getPraxisNum() == null ? "-" : bean.getPraxisNum() + "");
        tvWordNum.setText(bean.getWordNum() == null ? "-" : bean.getWordNum() + "");

        //  （1）设置阅读理解
        if (bean.getReading() != null && bean.getReading().getAbilityProgress() != null) {
            // The same integer is used for the progress bar and for the user_report_score format
            // argument, so the bar and the text always agree.
            pbReading.setProgress(bean.getReading().getAbilityProgress());
            tvReading.setText(String.format(getResources().getString(R.string.user_report_score), bean.getReading().getAbilityProgress()));
        } else {
            // A missing section or a null progress value resets the bar to 0, so a value from an
            // earlier load does not stay on screen.
            pbReading.setProgress(0);
            tvReading.setText(String.format(getResources().getString(R.string.user_report_score), 0));
        }
        // （2）设置完形填空
        if (bean.getCloze() != null && bean.getCloze().getAbilityProgress() != null) {
            pbBlank.setProgress(bean.getCloze().getAbilityProgress());
            tvBlank.setText(String.format(getResources().getString(R.string.user_report_score), bean.getCloze().getAbilityProgress()));
        } else {
            pbBlank.setProgress(0);
            tvBlank.setText(String.format(getResources().getString(R.string.user_report_score), 0));
        }
        // （3）设置翻译测试
        if (bean.getFanyi() != null && bean.getFanyi().getAbilityProgress() != null) {
            pbTranslation.setProgress(bean.getFanyi().getAbilityProgress());
            tvTranslation.setText(String.format(getResources().getString(R.string.user_report_score), bean.getFanyi().getAbilityProgress()));
        } else {
            pbTranslation.setProgress(0);
            tvTranslation.setText(String.format(getResources().getString(R.string.user_report_score), 0));
        }

    }

    /**
     * Applies the fixed look of the score chart: white background with borders, dragging, a 1.5
     * second animation on each axis, date labels at the bottom, a single left y-axis from 0 to 100
     * with a red pass line at 60, and a legend at the top left outside the plot.
     */
    private void initScoreTrendChart(LineChart scoreTrendChart) {
        //背景色
        scoreTrendChart.setBackgroundColor(Color.WHITE);
        //网格背景
        scoreTrendChart.setDrawGridBackground(true);
        //是否绘制边框
        scoreTrendChart.setDrawBorders(true);
        //可以x,y轴进行拖动
        scoreTrendChart.setDragEnabled(true);
        //启用触摸
        scoreTrendChart.setTouchEnabled(true);
        //设置动画
        scoreTrendChart.animateY(1500);
        scoreTrendChart.animateX(1500);

        //表图描述
        Description description = new Description();
        description.setEnabled(false);
        // The description is disabled so no description text is drawn on the chart.
        scoreTrendChart.setDescription(description);

        //无数据时绘制
        scoreTrendChart.setNoDataText("暂无数据");
        // The no-data text is what the chart shows while it has no data set, for example when the
        // report has no trend points.
        scoreTrendChart.setNoDataTextColor(getResources().getColor(R.color.colorBlue));

        //X轴————————————————————————————————————————————————————————————
        scoreXAxis = scoreTrendChart.getXAxis();
        scoreXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴设置显示位置在底部
        // A minimum of 0 and a granularity of 1 match the entry x values, which are list indexes
        // 0, 1, 2 and so on.
        scoreXAxis.setAxisMinimum(0f);
        scoreXAxis.setGranularity(1f);
        scoreXAxis.setDrawAxisLine(true);//是否绘制轴线
        scoreXAxis.setDrawLabels(true);//绘制标签
        // 45 * 7 gives 315 degrees, so the labels are drawn slanted.
        scoreXAxis.setLabelRotationAngle(45 * 7);//旋转角度
        scoreXAxis.setTextSize(8);//字体大小
        //设置X轴的值（对应折线图上各数据点的日期）
        scoreXAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // Maps an axis value to a date string. abs and the modulo keep the index inside a
                // non-empty list: with 5 points, v = 6.0 gives index 1 and v = -2.0 gives index 2.
                return mTrendList.get(Math.abs((int) v) % mTrendList.size()).getX_axis();
            }
        });

        //Y轴——————————————————————————————————————————————————————————————————————
        //获取右边的轴线
        scoreTrendChart.getAxisRight().setEnabled(false);//是否绘制右边Y轴
        //获取左边的轴线
        scoreLeftYAxis = scoreTrendChart.getAxisLeft();
        scoreLeftYAxis.setGranularity(1f);
        scoreLeftYAxis.setDrawAxisLine(true);//是否绘制轴线
        scoreLeftYAxis.setDrawLabels(true);//绘制标签
        scoreLeftYAxis.setAxisMinimum(0f);//设置Y轴的最小值
        // The y range is fixed at 0 to 100 whatever the scores are.
        scoreLeftYAxis.setAxisMaxValue(100f); // 设置Y轴的最大值
        scoreLeftYAxis.setTextSize(8);//字体大小

        //  limitline 是纵轴中的限制线 例如:设置最低工资，最高工资线
        //  通过设置 addLimitLine 传递 limitLine 画线 Y轴，添加限制线
        LimitLine llXAxis = new LimitLine(60f, "考试通过分");
        llXAxis.setLineColor(Color.RED);
        llXAxis.setTextColor(Color.RED);
        scoreLeftYAxis.addLimitLine(llXAxis);

        //标签————————————————————————————————————————————————————————
        //得到Legend图例，并设置相关样式
        scoreLegend = scoreTrendChart.getLegend();
        // The legend shows a line marker, placed at the top left and kept outside the plot area.
        scoreLegend.setForm(Legend.LegendForm.LINE);//设置图例形式
        scoreLegend.setTextSize(8);//设置字体大小
        scoreLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);//设置图例在图表中的显示位置
        scoreLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        scoreLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//设置图示的排列方向
        scoreLegend.setYOffset(10f);
        scoreLegend.setDrawInside(false);//图例不显示在图表内
    }

    /**
     * Styles one line series: line and circle colour, a gradient fill drawable, a 1 wide line,
     * solid circles of radius 3 and the legend form size. A null mode falls back to CUBIC_BEZIER;
     * otherwise the given mode is used.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        //为一条线上的折线设置颜色
        lineDataSet.setColor(color);
        lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.shape_gradient_chart_bg));
        //改变折线样式，用圆形
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);//设置线宽
        lineDataSet.setCircleRadius(3f);//设置焦点圆心的大小
        lineDataSet.setDrawCircleHole(false);//线中间设置为空心无
        lineDataSet.setValueTextSize(10f);//设置折线中的值的字体大小
        //是否设置折线覆盖区域填充的颜色
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);//设置图例线宽
        lineDataSet.setFormSize(15.f);
        // This offset is set on the scoreTrendChart field, not on whatever chart the data set ends
        // up in.
        scoreTrendChart.setExtraBottomOffset(10f);

        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//设置平滑曲线
        }else{
            lineDataSet.setMode(mode);//设置是否平滑曲线
        }

    }


    //理论成绩趋势折线图
    public void setDataToTrendLineChart(List<UserReportBean.TrendBean> trendList) {
        List<Entry> mData = new ArrayList<Entry>();
        for (int i = 0; i < trendList.size(); i++) {
            float yValue = trendList.get(i).getY_axis();
            mData.add(new Entry(i, yValue));
        }

        LineDataSet lineDataSet = new LineDataSet(mData, "模拟题成绩");
        // Passing LINEAR means the default CUBIC_BEZIER branch in initLineDataSet is not used
        // here.
        initLineDataSet(lineDataSet, getResources().getColor(R.color.colorBlue), LineDataSet.Mode.LINEAR);
        LineData lineData = new LineData(lineDataSet);//传入数据
        // Setting data replaces whatever the chart showed before and takes it out of its no-data
        // state.
        scoreTrendChart.setData(lineData);//设置数据
    }



    //设置柱状图—————————————————————————————————————————

    // 7天 每天练习趋势
    private void initWeekChart(BarChart weekChart, boolean limitYAxis) {
        //背景色
        weekChart.setBackgroundColor(Color.WHITE);
        //网格背景
        weekChart.setDrawGridBackground(true);//绘制图表背景，必须使用 setBackgroundColor(colorInt)；启用
        weekChart.setDrawBarShadow(false);//是否显示栏柱阴影，如果启用，则每一图表栏后面绘制一栏色；禁用
        // Turning off full-bar highlighting means a tap highlights one bar, not the whole stack.
        weekChart.setHighlightFullBarEnabled(false);
        weekChart.setDrawBorders(true);//是否绘制边框；绘制
        //可以x,y轴进行拖动
        weekChart.setDragEnabled(true);
        //启用触摸
        weekChart.setTouchEnabled(true);
        //设置动画效果
        weekChart.animateY(1500);
        weekChart.animateX(1500);

        //表图描述
        Description description = new Description();
        description.setEnabled(false);
        weekChart.setDescription(description);

        //无数据时绘制
        weekChart.setNoDataText("暂无数据");
        weekChart.setNoDataTextColor(getResources().getColor(R.color.colorBlue));

        //X轴————————————————————————————————————————————————————————————
        weekWordsXAxis = weekChart.getXAxis();
        weekWordsXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴设置显示位置在底部
        weekWordsXAxis.setAxisMinimum(0f);
        weekWordsXAxis.setGranularity(1f);
        // The cast applies to Math.min, so the test is min >= 7: both lists having 7 or more
        // points gives 7. Otherwise the value is the word list size, for example 6 when the sizes
        // are 5 and 6, or 0 when both lists are empty.
        weekWordsXAxis.setAxisMaximum((float) Math.min(mWeekPraxisList.size(), mWeekWordsList.size()) >= 7 ? 7 : mWeekWordsList.size());
        // Centring the labels places each day name under the middle of its two-bar group.
        weekWordsXAxis.setCenterAxisLabels(true);//设置柱子居中显示
        weekWordsXAxis.setLabelRotationAngle(45 * 7);//旋转角度
        weekWordsXAxis.setTextSize(8);//字体大小
        //设置X轴的值（对应柱状图上多组数据的名字）
        weekWordsXAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // Labels come from the word list only, using the same abs and modulo mapping as
                // the score chart.
                return mWeekWordsList.get(Math.abs((int) v) % mWeekWordsList.size()).getX_axis();
            }
        });

        //Y轴——————————————————————————————————————————————————————————————————————
        //获取右边的轴线
        weekChart.getAxisRight().setEnabled(false);//是否绘制右边Y轴；不绘制

        //获取左边的轴线
        weekWordsLeftYAxis = weekChart.getAxisLeft();
        weekWordsLeftYAxis.setAxisMinimum(0f);//设置Y轴的最小值
        // Without the cap, the maximum is left to the chart's automatic scaling.
        if (limitYAxis) {
            weekWordsLeftYAxis.setAxisMaximum(60f);//设置Y轴的最大值
        }
        weekWordsLeftYAxis.setGranularity(1f);
        weekWordsLeftYAxis.setDrawAxisLine(true);//是否绘制轴线
        weekWordsLeftYAxis.setDrawLabels(true);//绘制标签
        weekWordsLeftYAxis.setTextSize(8);//字体大小

        //通过设置 addLimitLine 传递 limitLine 画线 limitline 是纵轴中的限制线 例如:设置最低工资，最高工资线
        LimitLine llXAxis = new LimitLine(50f, "日做题/单词达标量");
        llXAxis.setLineColor(Color.RED);//设置线条颜色
        llXAxis.setTextColor(Color.RED);//文字颜色
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);//设置文本显示位置
        weekWordsLeftYAxis.addLimitLine(llXAxis);

        //标签—————————————————————————————————————————————————————————
        //得到Legend图例，并设置相关样式
        weekLegend = weekChart.getLegend();
        weekLegend.setForm(Legend.LegendForm.LINE);//设置图例形式
        weekLegend.setTextSize(8);//设置字体大小
        weekLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);//设置图例在图表中的显示位置
        weekLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        weekLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//设置图示的排列方向
        weekLegend.setYOffset(10f);
        weekLegend.setDrawInside(false);//图例不显示在图表内
    }

    /**
     * Builds two bar series that share x indexes 0 to minNum - 1, one for practice counts and one
     * for word counts, with fixed colours and value labels. It then groups them so each day's pair
     * fills one x unit.
     */
    public void setDataToWeekChart(List<UserReportBean.WeekPraxisTreedBean> weekPraxisList, List<UserReportBean.WeekWordTrendBean> weekWordsList) {
        // Days beyond the shorter list are dropped, so each group always has both of its bars.
        int minNum = Math.min(weekPraxisList.size(), weekWordsList.size());
        List<BarEntry> _mDataWeek_practice = new ArrayList<>();
        List<BarEntry> _mDataWeek_words = new ArrayList<>();
        for (int i = 0; i < minNum ; i++) {
            float xValue = i;
            _mDataWeek_practice.add(new BarEntry(xValue, weekPraxisList.get(i).getY_axis()));
            _mDataWeek_words.add(new BarEntry(xValue, weekWordsList.get(i).getY_axis()));
        }
        BarDataSet barDataSet_practice = new BarDataSet(_mDataWeek_practice, "近7天累计做题量");
        BarDataSet barDataSet_words = new BarDataSet(_mDataWeek_words, "近7天累计单词量");

        barDataSet_practice.setColor(getResources().getColor(android.R.color.holo_green_dark));
        barDataSet_practice.setDrawValues(true);
        // The shadow colour is transparent; bar shadows are also turned off on the chart itself.
        barDataSet_practice.setBarShadowColor(getResources().getColor(android.R.color.transparent));

        barDataSet_words.setColor(getResources().getColor(android.R.color.holo_orange_dark));
        barDataSet_words.setDrawValues(true);
        barDataSet_words.setBarShadowColor(getResources().getColor(android.R.color.transparent));

        List<IBarDataSet> mDataSets = new ArrayList<>();
        mDataSets.add(barDataSet_practice);
        mDataSets.add(barDataSet_words);

        BarData mBarData = new BarData(mDataSets);//传入数据
        // With two series each bar is 0.7 / 2 = 0.35 wide.
        float width = 0.7f / (float) mDataSets.size();  //每条柱状线所占比例，宽度。

        mBarData.setBarWidth(width);
        // The group width is 2 × (0.35 + 0) + 0.3 = 1.0, so groups start at 0 and each fills
        // exactly one x unit, matching granularity 1. The bar width has to be set before grouping,
        // because grouping uses it.
        mBarData.groupBars(0f, 0.3f, 0f);
        weekChart.setData(mBarData);//设置数据
    }


    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from touching views or starting
        // activities once the screen is being destroyed.
        mDisposables.dispose();
        super.onDestroy();
    }

    //请求视频信息
    private void requestVideoInfo(String videoId) {
        // Asks for the video details of one knowledge point for the stored device id. On success
        // it opens UserReportVideoActivity with the id, URL and name as extras. It uses the same
        // threading and disposable setup as loadNetData, but has its own loading popup.
        getUserApi().postVideoUrl(SpUtils.getPrDeviceId(), videoId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<VideoInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        // Kept apart from loadDialog so this request closes only its own popup.
                        videoDialog = new XPopup.Builder(TKUserReportActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<VideoInfoBean> bean) {
                        //取消进度对话框
                        if (videoDialog != null && videoDialog.isShow()) {
                            videoDialog.dismiss();
                        }

                        // The same success rule as the report request: status 200 and a non-null
                        // result; any other response only shows a toast.
                        if (bean.getStatus() == 200 && bean.getResult() != null) {//成功
                            Intent intent = new Intent(TKUserReportActivity.this, UserReportVideoActivity.class);
                            Bundle bundle = new Bundle();
                            // The three values go into one Bundle under these exact keys, which
                            // the receiving screen reads.
                            bundle.putString("flag_video_id", bean.getResult().getVideoId());
                            bundle.putString("flag_video_URL", bean.getResult().getVideoURL());
                            bundle.putString("flag_video_NAME", bean.getResult().getVideoName());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort(TKUserReportActivity.this, "暂无数据");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        //取消进度对话框
                        if (videoDialog != null && videoDialog.isShow()) {
                            videoDialog.dismiss();
                        }
                        // A failed video request closes its popup and shows a toast; the report
                        // screen itself is left unchanged.
                        ToastUtils.showShort(TKUserReportActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

/*
 * Backs a home-screen grid of module tiles. Each HomeClassifyBean becomes a cell a quarter of the
 * parent's width. dealItemDetail picks the cell's icon and badge, and dealItemClick routes a tap
 * by the bean's module id. Most ids open an activity directly, but ids 2 and 9 first fetch
 * exercise data through RxJava-wrapped RetrofitClient calls, then choose one of several exercise
 * activities by the item type of the returned question. Both fetch paths share one loading popup
 * field: they show it in onSubscribe and close it in onNext or onError. The list is the caller's
 * own object, so refreshing it needs resetDataList or clearDataList followed by a notify call.
 */
package rzx.com.adultenglish.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTest121AdaptActivity;
import rzx.com.adultenglish.activity.AdaptiveTest121WrongBookActivity;
import rzx.com.adultenglish.activity.AdaptiveTest12nAdaptActivity;
import rzx.com.adultenglish.activity.AdaptiveTest12nWrongBookActivity;
import rzx.com.adultenglish.activity.AdaptiveTestAnalysisAdaptActivity;
import rzx.com.adultenglish.activity.AdaptiveTestWritingAdaptActivity;
import rzx.com.adultenglish.activity.AdaptiveTestWritingWrongBookActivity;
import rzx.com.adultenglish.activity.AiTeachYouActivity;
import rzx.com.adultenglish.activity.AiWordPraxisActivity;
import rzx.com.adultenglish.activity.DictActivity;
import rzx.com.adultenglish.activity.FavoriteActivity;
import rzx.com.adultenglish.activity.LinianListActivity;
import rzx.com.adultenglish.activity.WordTableActivity;
import rzx.com.adultenglish.activity.XWUserReportActivity;
import rzx.com.adultenglish.api.RetrofitClient;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.HomeLazyBaseFragment;
import rzx.com.adultenglish.bean.HomeClassifyBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Adapter whose data is the list passed in at construction; each binding reads the module id and
 * name from a bean, and null entries render as blank cells.
 */
public class HomeClassifyRvAdapter extends RecyclerView.Adapter<HomeClassifyRvAdapter.ViewHolder>
{
    /**
     * Host activity, used for inflating rows, building intents, showing the popup and alert, and
     * as the toast context.
     */
    private BaseActivity mContext;
    /**
     * The constructor replaces this with the caller's list itself, so the empty ArrayList is only
     * the value before that assignment.
     */
    private List<HomeClassifyBean> mList = new ArrayList<>();
    /**
     * Read only for its wrong-question count, which dealItemDetail turns into the badge on the
     * module-2 tile.
     */
    private HomeLazyBaseFragment mFragment;
    /**
     * Loading popup shared by obtainAdaptivePraxis and obtainWrongBookPraxis; it is set to null
     * after each dismissal so the next onSubscribe knows it must build a new one.
     */
    private BasePopupView obtainAdaptivePraxisDialog;

    /**
     * All three arguments are stored as given; nothing is copied or checked for null here.
     */
    public HomeClassifyRvAdapter(BaseActivity context, HomeLazyBaseFragment fragment, List<HomeClassifyBean> list)
    {
        mContext = context;
        mFragment = fragment;
        // The reference is kept, not copied, so clearDataList and resetDataList change the
        // caller's list too, and edits the caller makes show up at the next notify.
        mList = list;
    }

    /**
     * Empties the held list without telling the RecyclerView, so the view only learns of the
     * change through a later notify.
     */
    public void clearDataList()
    {
        if(!mList.isEmpty())
            mList.clear();
    }

    /**
     * Neither this method nor clearDataList notifies the RecyclerView; the caller has to call a
     * notify method afterwards. The given items are copied before the clear, so passing in the
     * list the adapter already holds keeps its items.
     */
    public void resetDataList(List<HomeClassifyBean> list)
    {
        List<HomeClassifyBean> newList = new ArrayList<>(list);
        clearDataList();
        mList.addAll(newList);
    }

    /**
     * Inflates the cell with the parent passed but not attached; this makes the parent's layout
     * params exist so they can be resized below.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_home_classify, parent, false);
        // Fixes each cell to a quarter of the parent's measured width, giving four cells per row.
        // A parent measured at 1080 px gives 270 px cells, and the integer division drops the
        // remainder, so 1081 px also gives 270.
        view.getLayoutParams().width = parent.getMeasuredWidth() / 4;
        return new ViewHolder(view);
    }

    /**
     * Null beans are allowed and render as blank cells. A non-null bean gets a click handler, a
     * visible icon and title, and then an icon and badge chosen by module id.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        if(mList.get(position) != null)
        {
            // The bean is fetched from mList at tap time using the position bound here, and its
            // module id is passed to dealItemClick.
            holder.root.setOnClickListener(v -> dealItemClick(mList.get(position).getModuleId()));
            // Icon and title are made visible again because a recycled holder may last have shown
            // a null entry or an unknown module id, both of which hide the icon.
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(mList.get(position).getModuleName());
            // Must run after the visibility calls above, since its default branch hides the icon
            // again for unknown ids.
            dealItemDetail(holder, mList.get(position).getModuleId());
        }
        else
        {
            // A null entry hides icon, title and badge, leaving an empty cell that still takes its
            // quarter width.
            holder.ivIcon.setVisibility(View.GONE);
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvTrash.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        // Null entries count too, since each still occupies a blank cell.
        return mList.size();
    }

    /**
     * Caches the four views of a cell; the casts rely on the layout's root being a LinearLayout
     * and on each id naming the view type shown.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout root;
        TextView tvTrash, tvTitle;
        ImageView ivIcon;

        public ViewHolder(View itemView)
        {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            tvTrash = (TextView) itemView.findViewById(R.id.tv_trash);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Chooses the icon drawable for each known module id and hides the badge everywhere except id
     * 2. Unknown ids hide the icon but keep the title.
     */
    public void dealItemDetail(ViewHolder holder, int type)
    {
        switch(type)
        {
            //真题
            case 1:
                holder.ivIcon.setImageResource(R.drawable.selector_real_test);
                holder.tvTrash.setVisibility(View.GONE);
                break;
            //错题清零
            case 2:
                holder.ivIcon.setImageResource(R.drawable.selector_error_clear);
                holder.tvTrash.setVisibility(View.VISIBLE);
                // Badge text caps at 99: a count of 150 shows "99+", 42 shows "42", and 0 shows
                // "0", because the badge is made visible for id 2 whatever the count.
                if(mFragment.getTrashNum() > 99)
                    holder.tvTrash.setText("99+");
                else
                    holder.tvTrash.setText(mFragment.getTrashNum() + "");
                break;
            //学习报告
            case 3:
                holder.ivIcon.setImageResource(R.drawable.selector_user_report);
                holder.tvTrash.setVisibility(View.GONE);
                break;
            //单词表
            case 4:
                holder.ivIcon.setImageResource(R.drawable.selector_word_table);
                holder.tvTrash.setVisibility(View.GONE);
                break;
            //模拟卷
            case 5:
                holder.ivIcon.setImageResource(R.drawable.selector_simulation);
                holder.tvTrash.setVisibility(View.GONE);
                break;
            //ai教你写
            case 6:
                holder.ivIcon.setImageResource(R.drawable.selector_ai_teach_you);
                holder.tvTrash.setVisibility(View.GONE);
                break;
            //ai背单词
            case 7:
                holder.ivIcon.setImageResource(R.drawable.selector_beidanci);
                holder.tvTrash.setVisibility(View.GONE);
                break;
            //词典
            case 8:
                holder.ivIcon.setImageResource(R.drawable.selector_directory);
                holder.tvTrash.setVisibility(View.GONE);
                break;
            //个人自习室
            case 9:
                holder.ivIcon.setImageResource(R.drawable.selector_personal_study);
                holder.tvTrash.setVisibility(View.GONE);
                break;
            //我的收藏
            case 10:
                holder.ivIcon.setImageResource(R.drawable.icon_favorite_unselected);
                holder.tvTrash.setVisibility(View.GONE);
                break;
            // Only the icon and badge are hidden; the title filled in by onBindViewHolder stays
            // visible.
            default:
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvTrash.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Routes a tile tap by module id. Ids 1 and 5 open the same list activity and differ only in
     * the "key_title" extra, ids 2 and 9 start network fetches, and unknown ids do nothing.
     */
    public void dealItemClick(int type)
    {
        switch(type)
        {
            //真题
            case 1:
            {
                Intent intent = new Intent(mContext, LinianListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_title", "历年真题");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            break;
            //错题清零
            case 2:
                // Ids 2 and 9 start requests rather than activities, and neither goes through the
                // anonymous-login check used for ids 3 and 6.
                obtainWrongBookPraxis();
                break;
            //学习报告
            case 3:
                // XWUserReportActivity opens only when AnonyMousLoginUtil.dealAnonyMous returns
                // false; a true result starts nothing here.
                if(!AnonyMousLoginUtil.dealAnonyMous(mContext))
                    mContext.startActivity(new Intent(mContext, XWUserReportActivity.class));
                break;
            //单词表
            case 4:
                mContext.startActivity(new Intent(mContext, WordTableActivity.class));
                break;
            //模拟卷
            case 5:
            {
                Intent intent = new Intent(mContext, LinianListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_title", "模拟试卷");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
            break;
            //ai教你写
            case 6:
                // Same gate as id 3, applied to AiTeachYouActivity.
                if(!AnonyMousLoginUtil.dealAnonyMous(mContext))
                    mContext.startActivity(new Intent(mContext, AiTeachYouActivity.class));
                break;
            //ai背单词
            case 7:
                mContext.startActivity(new Intent(mContext, AiWordPraxisActivity.class));
                break;
            //词典
            case 8:
                mContext.startActivity(new Intent(mContext, DictActivity.class));
                break;
            //个人自习室
            case 9:
                obtainAdaptivePraxis();
                break;
            //我的收藏
            case 10:
                mContext.startActivity(new Intent(mContext, FavoriteActivity.class));
                break;
            default:
            break;
        }
    }

    /**
     * Fetches the next recommended exercise with getDktPraxis and, only if that succeeds, fetches
     * progress counts with getDktProgress. The second subscription is nested in the first one's
     * onNext so both results are at hand when the activity is chosen. A body of type 1 is a
     * question paper, sent to one of three activities by item type; type 2 is a list of
     * knowledge-point analyses, sent to AdaptiveTestAnalysisAdaptActivity.
     */
    private void obtainAdaptivePraxis()
    {
        // The request runs on a new thread and its callbacks come back on the main thread, which
        // the popup, alert, toasts and startActivity calls below require.
        RetrofitClient.getUserApi(mContext)
                .getDktPraxis(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<JSONObject>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                // A popup that is already showing is reused, so a second tap while a request is
                // pending does not stack another loading view. Touching outside cannot dismiss it,
                // which leaves closing it to the callbacks.
                if(obtainAdaptivePraxisDialog == null || !obtainAdaptivePraxisDialog.isShow())
                    obtainAdaptivePraxisDialog = new XPopup.Builder(mContext)
                            .hasShadowBg(false)
                            .dismissOnTouchOutside(false)
                            .asLoading()
                            .show();
            }

            @Override
            public void onNext(HttpResult<JSONObject> value)
            {
                // Goes on only for status 200 with a non-null result; anything else closes the
                // popup and shows the no-data toast in the else branch.
                if(value.getStatus() == 200 && null != value.getResult())
                {
                    // The popup stays up across this second request and is closed in its onNext or
                    // onError.
                    RetrofitClient.getUserApi(mContext)
                            .getDktProgress(SpUtils.getPrDeviceId())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<JSONObject>>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {

                        }

                        @Override
                        public void onNext(HttpResult<JSONObject> result)
                        {
                            // Closed before the status check so it goes away whether or not the
                            // progress response is usable; a non-200 progress response then ends
                            // with no message at all.
                            if(obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow())
                            {
                                obtainAdaptivePraxisDialog.dismiss();
                                obtainAdaptivePraxisDialog = null;
                            }
                            // donePraxis and totalPraxis come from this progress response, while
                            // type, finished and body come from the first response, still held in
                            // the outer value.
                            if(result.getStatus() == 200 && null != result.getResult())
                            {
                                JSONObject object = result.getResult();
                                Integer donePraxis = object.getInteger("donePraxis");
                                Integer totalPraxis = object.getInteger("totalPraxis");

                                JSONObject object2 = value.getResult();
                                Integer type = object2.getInteger("type");
                                Integer finished = object2.getInteger("finished");

                                // A finished value of 1 delays the launch until the alert's
                                // positive button is pressed; any other value, including a missing
                                // field, launches at once. Both branches repeat the same dispatch,
                                // so a change to one must be copied to the other.
                                if(finished != null && finished == 1)
                                {
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("提示")
                                            .setMessage("本轮练习完成，获取的推荐内容是新轮次的内容！")
                                            .setPositiveButton("确定",
                                                    (DialogInterface dialog, int which) ->
                                                    {
                                                        // Any exception inside ends in the no-data toast
                                                        // instead of a crash. Examples are a missing body,
                                                        // an empty content list, a non-numeric item type, a
                                                        // null type, or a null count unboxed by putInt.
                                                        try
                                                        {
                                                        if(type == 1)
                                                        {
                                                            PaperPraxisBean bean = JSONObject.parseObject(object2.getJSONObject("body").toJSONString(), PaperPraxisBean.class);
                                                            // The first question's item type string picks the
                                                            // activity. For example, "4" parses to 4 and opens
                                                            // AdaptiveTest121AdaptActivity, "10" opens
                                                            // AdaptiveTest12nAdaptActivity, and "9" opens
                                                            // AdaptiveTestWritingAdaptActivity. Any other number
                                                            // falls out of the switch, starting nothing and
                                                            // showing nothing.
                                                            switch(Integer.valueOf(Integer.parseInt(bean.getContent().get(0).getItemType())))
                                                            {
                                                                case 1:
                                                                case 4:
                                                                case 8:
                                                                {
                                                                    //1，4，8
                                                                    Intent intent1 = new Intent(mContext, AdaptiveTest121AdaptActivity.class);
                                                                    // Every launch from the network callbacks adds
                                                                    // FLAG_ACTIVITY_NEW_TASK, while the plain tile
                                                                    // launches in dealItemClick do not.
                                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    Bundle bundle1 = new Bundle();
                                                                    // Each target receives the parsed bean and both
                                                                    // progress counts under the same three extra keys.
                                                                    bundle1.putSerializable("flag_adaptive_praxis_bean", bean);
                                                                    bundle1.putInt("flag_done_praxis_num", donePraxis);
                                                                    bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                                                    intent1.putExtras(bundle1);
                                                                    mContext.startActivity(intent1);
                                                                    break;
                                                                }
                                                                case 2:
                                                                case 3:
                                                                case 10:
                                                                {
                                                                    //2，3，10
                                                                    Intent intent1 = new Intent(mContext, AdaptiveTest12nAdaptActivity.class);
                                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    Bundle bundle1 = new Bundle();
                                                                    bundle1.putSerializable("flag_adaptive_praxis_bean", bean);
                                                                    bundle1.putInt("flag_done_praxis_num", donePraxis);
                                                                    bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                                                    intent1.putExtras(bundle1);
                                                                    mContext.startActivity(intent1);
                                                                    break;
                                                                }
                                                                case 5:
                                                                case 9:
                                                                {
                                                                    //5, 9
                                                                    Intent intent1 = new Intent(mContext, AdaptiveTestWritingAdaptActivity.class);
                                                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    Bundle bundle1 = new Bundle();
                                                                    bundle1.putSerializable("flag_adaptive_praxis_bean", bean);
                                                                    bundle1.putInt("flag_done_praxis_num", donePraxis);
                                                                    bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                                                    intent1.putExtras(bundle1);
                                                                    mContext.startActivity(intent1);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        else if(type == 2)
                                                        {
                                                            // For type 2 the body is read as a JSON array, not
                                                            // an object; type values other than 1 and 2 start
                                                            // nothing.
                                                            Intent intent3 = new Intent(mContext, AdaptiveTestAnalysisAdaptActivity.class);
                                                            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            Bundle bundle3 = new Bundle();
                                                            // The parsed list is cast to ArrayList so it can be
                                                            // stored in the Bundle as a Serializable.
                                                            List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> beanList = JSON.parseArray(object2.getJSONArray("body").toJSONString(), PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                                            bundle3.putSerializable("flag_adaptive_praxis_bean", (ArrayList<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean>) beanList);
                                                            bundle3.putInt("flag_done_praxis_num", donePraxis);
                                                            bundle3.putInt("flag_total_praxis_num", totalPraxis);
                                                            // The first analysis supplies the knowledge-point id
                                                            // and name extras, so an empty array throws here and
                                                            // lands in the catch.
                                                            bundle3.putString("flag_know_id", beanList.get(0).getTkKnowId());
                                                            bundle3.putString("flag_know_name", beanList.get(0).getKnowName());
                                                            intent3.putExtras(bundle3);
                                                            mContext.startActivity(intent3);
                                                        }
                                                        }
                                                        catch(Exception e)
                                                        {
                                                            e.printStackTrace();
                                                            ToastUtils.showShort(mContext, "暂无数据");
                                                        }
                                                    }).show();
                                }
                                else
                                {
                                    try
                                    {
                                    // Same dispatch as the confirmed branch above, run straight
                                    // away because the round is not marked finished.
                                    if(type == 1)
                                    {
                                        PaperPraxisBean bean = JSONObject.parseObject(object2.getJSONObject("body").toJSONString(), PaperPraxisBean.class);
                                        // For example, item type "1" gives
                                        // AdaptiveTest121AdaptActivity, "3" gives
                                        // AdaptiveTest12nAdaptActivity and "5" gives
                                        // AdaptiveTestWritingAdaptActivity.
                                        switch(Integer.valueOf(Integer.parseInt(bean.getContent().get(0).getItemType())))
                                        {
                                            case 1:
                                            case 4:
                                            case 8:
                                            {
                                                //1，4，8
                                                Intent intent1 = new Intent(mContext, AdaptiveTest121AdaptActivity.class);
                                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putSerializable("flag_adaptive_praxis_bean", bean);
                                                bundle1.putInt("flag_done_praxis_num", donePraxis);
                                                bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                                intent1.putExtras(bundle1);
                                                mContext.startActivity(intent1);
                                                break;
                                            }
                                            case 2:
                                            case 3:
                                            case 10:
                                            {
                                                //2，3，10
                                                Intent intent1 = new Intent(mContext, AdaptiveTest12nAdaptActivity.class);
                                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putSerializable("flag_adaptive_praxis_bean", bean);
                                                bundle1.putInt("flag_done_praxis_num", donePraxis);
                                                bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                                intent1.putExtras(bundle1);
                                                mContext.startActivity(intent1);
                                                break;
                                            }
                                            case 5:
                                            case 9:
                                            {
                                                //5, 9
                                                Intent intent1 = new Intent(mContext, AdaptiveTestWritingAdaptActivity.class);
                                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putSerializable("flag_adaptive_praxis_bean", bean);
                                                bundle1.putInt("flag_done_praxis_num", donePraxis);
                                                bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                                intent1.putExtras(bundle1);
                                                mContext.startActivity(intent1);
                                                break;
                                            }
                                        }
                                    }
                                    else if(type == 2)
                                    {
                                        Intent intent2 = new Intent(mContext, AdaptiveTestAnalysisAdaptActivity.class);
                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle bundle2 = new Bundle();
                                        // Same array parsing and first-element extras as the
                                        // confirmed type-2 branch.
                                        List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> beanList = JSON.parseArray(object2.getJSONArray("body").toJSONString(), PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                        bundle2.putSerializable("flag_adaptive_praxis_bean", (ArrayList<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean>) beanList);
                                        bundle2.putInt("flag_done_praxis_num", donePraxis);
                                        bundle2.putInt("flag_total_praxis_num", totalPraxis);
                                        bundle2.putString("flag_know_id", beanList.get(0).getTkKnowId());
                                        bundle2.putString("flag_know_name", beanList.get(0).getKnowName());
                                        intent2.putExtras(bundle2);
                                        mContext.startActivity(intent2);
                                    }
                                    }
                                    catch(Exception e)
                                    {
                                        // The popup is already closed at this point, so a parsing
                                        // or extras failure only adds the no-data toast.
                                        e.printStackTrace();
                                        ToastUtils.showShort(mContext, "暂无数据");
                                    }
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            // A failed progress request only closes the popup; unlike the outer
                            // onError, it shows no toast.
                            if(obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow())
                            {
                                obtainAdaptivePraxisDialog.dismiss();
                                obtainAdaptivePraxisDialog = null;
                            }
                        }

                        @Override
                        public void onComplete()
                        {

                        }
                    });
                }
                else
                {
                    // A first response without status 200 or without a result closes the popup and
                    // shows the no-data toast, and no progress request is made.
                    if(obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow())
                    {
                        obtainAdaptivePraxisDialog.dismiss();
                        obtainAdaptivePraxisDialog = null;
                    }
                    ToastUtils.showShort(mContext, "暂无数据");
                }
            }

            @Override
            public void onError(Throwable e)
            {
                // Failure of the first request closes the popup and shows the request-failed
                // toast.
                if(obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow())
                {
                    obtainAdaptivePraxisDialog.dismiss();
                    obtainAdaptivePraxisDialog = null;
                }
                ToastUtils.showShort(mContext, "请求失败");
            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    /**
     * Fetches the next wrong-book question with getTestContent, whose result holds a "progress"
     * object of counts and a single "content" question. The question is wrapped in a one-item
     * PaperPraxisBean, so the wrong-book activities get the same bean shape as the adaptive path.
     * Its item type then picks one of three wrong-book activities. Shares the loading popup with
     * obtainAdaptivePraxis.
     */
    private void obtainWrongBookPraxis()
    {
        RetrofitClient.getUserApi(mContext)
                .getTestContent(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<JSONObject>>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {
                // Same reuse rule as in obtainAdaptivePraxis: a popup that is already showing is
                // kept rather than stacked.
                if(obtainAdaptivePraxisDialog == null || !obtainAdaptivePraxisDialog.isShow())
                    obtainAdaptivePraxisDialog = new XPopup.Builder(mContext)
                            .hasShadowBg(false)
                            .dismissOnTouchOutside(false)
                            .asLoading()
                            .show();
            }

            @Override
            public void onNext(HttpResult<JSONObject> result)
            {
                // Closed first, so every outcome below, whether toast or launch, happens with the
                // popup gone.
                if(obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow())
                {
                    obtainAdaptivePraxisDialog.dismiss();
                    obtainAdaptivePraxisDialog = null;
                }
                // A non-200 status or a null result gives the no-data toast.
                if(result.getStatus() == 200 && null != result.getResult())
                {
                    try
                    {
                        JSONObject object = result.getResult();
                        // A missing "progress" object makes the reads below throw, and the catch
                        // turns that into the no-data toast.
                        JSONObject obj = object.getJSONObject("progress");
                        // Counts map onto extras as follows: rightNum goes under
                        // "flag_done_praxis_num", remainedErrNum under "flag_total_praxis_num" and
                        // currentErrCnt under "flag_current_err_cnt". For example, rightNum 3,
                        // remainedErrNum 12 and currentErrCnt 1 are passed on as 3, 12 and 1. A
                        // null count throws when putInt unboxes it.
                        Integer donePraxis = obj.getInteger("rightNum");
                        Integer totalPraxis = obj.getInteger("remainedErrNum");
                        Integer currentErrCnt = obj.getInteger("currentErrCnt");

                        // A null "content" shows the no-wrong-questions toast rather than the
                        // no-data one.
                        if(object.getJSONObject("content") != null)
                        {
                            // The single content object is parsed on its own and made the only
                            // element of the content list, so getContent().get(0) below always
                            // finds it.
                            PaperPraxisBean.ContentBean bean = JSONObject.parseObject(object.getJSONObject("content").toJSONString(), PaperPraxisBean.ContentBean.class);
                            List<PaperPraxisBean.ContentBean> list = new ArrayList<>();
                            PaperPraxisBean paperPraxisBean = new PaperPraxisBean();
                            list.add(bean);
                            paperPraxisBean.setContent(list);

                            // Same grouping as the adaptive path but with wrong-book targets. For
                            // example, "8" opens AdaptiveTest121WrongBookActivity, "2" opens
                            // AdaptiveTest12nWrongBookActivity and "9" opens
                            // AdaptiveTestWritingWrongBookActivity. Other numbers start nothing,
                            // and a non-numeric type throws into the catch.
                            switch(Integer.valueOf(Integer.parseInt(paperPraxisBean.getContent().get(0).getItemType())))
                            {
                                case 1:
                                case 4:
                                case 8:
                                {
                                    //1，4，8
                                    Intent intent1 = new Intent(mContext, AdaptiveTest121WrongBookActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                    bundle1.putInt("flag_done_praxis_num", donePraxis);
                                    bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                    // Only this wrong-book path adds the current error count
                                    // extra.
                                    bundle1.putInt("flag_current_err_cnt", currentErrCnt);
                                    intent1.putExtras(bundle1);
                                    mContext.startActivity(intent1);
                                    break;
                                }
                                case 2:
                                case 3:
                                case 10:
                                {
                                    //2，3，10
                                    Intent intent1 = new Intent(mContext, AdaptiveTest12nWrongBookActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                    bundle1.putInt("flag_done_praxis_num", donePraxis);
                                    bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                    bundle1.putInt("flag_current_err_cnt", currentErrCnt);
                                    intent1.putExtras(bundle1);
                                    mContext.startActivity(intent1);
                                    break;
                                }
                                case 5:
                                case 9:
                                {
                                    //5, 9
                                    Intent intent1 = new Intent(mContext, AdaptiveTestWritingWrongBookActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                    bundle1.putInt("flag_done_praxis_num", donePraxis);
                                    bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                    bundle1.putInt("flag_current_err_cnt", currentErrCnt);
                                    intent1.putExtras(bundle1);
                                    mContext.startActivity(intent1);
                                    break;
                                }
                            }
                        }
                        else
                            ToastUtils.showShort(mContext, "暂无错题！");
                    }
                    catch(Exception e)
                    {
                        // Covers parsing failures and null counts; the popup was closed before the
                        // try.
                        e.printStackTrace();
                        ToastUtils.showShort(mContext, "暂无数据");
                    }
                }
                else
                    ToastUtils.showShort(mContext, "暂无数据");
            }

            @Override
            public void onError(Throwable e)
            {
                // A failed request closes the popup and shows the request-failed toast.
                if(obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow())
                {
                    obtainAdaptivePraxisDialog.dismiss();
                    obtainAdaptivePraxisDialog = null;
                }
                ToastUtils.showShort(mContext, "请求失败");
            }

            @Override
            public void onComplete()
            {

            }
        });
    }
}

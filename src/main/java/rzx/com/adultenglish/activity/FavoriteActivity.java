/*
 * Lists the question types that hold favourites for the current course, and opens
 * FavDetailActivity for a tapped row. Two requests run in a chain. The exercise-types reply
 * decides whether any type has sub-items, and only then does getCollectType pick the matching
 * favourites endpoint, so isHaveSubItem is always set before it is read. Both requests join one
 * CompositeDisposable, which onDestroy disposes. The loading popup opens when the first request
 * subscribes and closes when the second one ends, or when the first one fails.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.FavoriteTypeBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.TypesBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Favourites index of the current course: one row per question type holding favourites; a row
 * opens FavDetailActivity. A course whose exercise types have sub-items (the KET kind, as
 * ModuleFragment decides) uses the KET favourites endpoints.
 */
public class FavoriteActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Written only in the exercise-types onNext. getCollectType reads it to choose an endpoint,
     * and go2FavDetailActivity passes it on so the detail screen asks the same endpoint family.
     */
    private boolean isHaveSubItem = false;
    /**
     * Backing list of the adapter. It is cleared and refilled in place, so the adapter keeps a
     * valid reference to it.
     */
    private List<FavoriteTypeBean> mList = new ArrayList<>();
    private FavoriteTypeAdapter adapter;
    /**
     * Created in the first request's onSubscribe and closed later by dismissDialog; null until a
     * load starts.
     */
    private BasePopupView loadDialog = null;
    /**
     * Holds both requests' subscriptions so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("我的收藏");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteTypeAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        getExerciseTypes();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops any pending reply from updating views or starting the
        // second request after the screen is gone.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * First the course's exercise types, to know which favourites index to ask.
     */
    private void getExerciseTypes() {
        getOneApi().postObtainExerciseTypes(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<TypesBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        loadDialog = new XPopup.Builder(FavoriteActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<List<TypesBean>> result) {
                        // Reset before the scan so a non-200 status or a null list falls back to
                        // the plain endpoint. Example: types with hasSubItem 0, 1, 0 stop the loop
                        // at the second entry and set true.
                        isHaveSubItem = false;
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            for (TypesBean typesBean : result.getResult()) {
                                if (typesBean.getHasSubItem() == 1) {
                                    isHaveSubItem = true;
                                    break;
                                }
                            }
                        }
                        // Runs even when the status was not 200, so favourites still load through
                        // the plain endpoint; the loading popup stays open into this second
                        // request.
                        getCollectType();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The chain stops here, so the popup is closed now and the empty list
                        // brings up the no-data text.
                        dismissDialog();
                        showList();
                        ToastUtils.showShort(FavoriteActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getCollectType() {
        // Sub-items anywhere in the course switch the whole index to the KET endpoint; otherwise
        // the plain one is asked.
        Observable<HttpResult<List<FavoriteTypeBean>>> observable = isHaveSubItem
                ? getUserApi().postCollectType4Ket(SpUtils.getPrDeviceId())
                : getUserApi().postCollectType(SpUtils.getPrDeviceId());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<FavoriteTypeBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // No popup of its own: the one opened by the first request is still
                        // showing.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<FavoriteTypeBean>> result) {
                        dismissDialog();
                        // Clearing first means a repeated load replaces the rows instead of
                        // appending duplicates.
                        mList.clear();
                        // Status 200 with a null list ends with an empty index and no toast; any
                        // other status shows a toast and an empty index.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            mList.addAll(result.getResult());
                        } else if (result.getStatus() != 200) {
                            ToastUtils.showShort(FavoriteActivity.this, "请求失败");
                        }
                        showList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        showList();
                        ToastUtils.showShort(FavoriteActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void dismissDialog() {
        // The null and isShow checks make a call before any load, or a second call, do nothing.
        if (loadDialog != null && loadDialog.isShow()) {
            loadDialog.dismiss();
        }
    }

    private void showList() {
        // The whole list is redrawn; with no rows the no-data text replaces the RecyclerView,
        // otherwise the reverse.
        adapter.notifyDataSetChanged();
        tvNoData.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Type and name identify the favourites group, and the sub-item flag tells the detail screen
     * which endpoints to use.
     */
    private void go2FavDetailActivity(FavoriteTypeBean bean) {
        Intent intent = new Intent(this, FavDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(FavDetailActivity.KEY_TYPE, bean.getType());
        bundle.putString(FavDetailActivity.KEY_NAME, bean.getName());
        bundle.putBoolean(FavDetailActivity.KEY_ISHAVESUBITEM, isHaveSubItem);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Reads mList directly, so every change to it must be followed by showList to reach the
     * screen.
     */
    class FavoriteTypeAdapter extends RecyclerView.Adapter<FavoriteTypeAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.item_favorite_type_rv, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final FavoriteTypeBean bean = mList.get(position);
            // A null or empty name shows as blank text.
            holder.tvName.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is captured per bind, so a recycled row opens the item it was last
                    // bound to.
                    go2FavDetailActivity(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_fav_name);
            }
        }
    }
}

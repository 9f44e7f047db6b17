/*
 * Base for the app's activities: onCreate runs a fixed chain of hooks (status bar, layout, view
 * binding, presenter, local data, view setup, network data) that subclasses fill in, in that
 * order. Each activity is added to ActivityUtils on create and removed on destroy. API interfaces
 * come from RetrofitClient with this activity as context, and one Gson is created lazily per
 * activity.
 */
package rzx.com.adultenglish.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;

import rzx.com.adultenglish.api.OneApi;
import rzx.com.adultenglish.api.RetrofitClient;
import rzx.com.adultenglish.api.UserApi;
import rzx.com.adultenglish.utils.ActivityUtils;

public abstract class BaseActivity extends AppCompatActivity {

    private Gson mGson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();

        // Paired with removeActivity in onDestroy, so ActivityUtils holds this activity only while
        // it is alive.
        ActivityUtils.getInstance().addActivity(this);
        initStatusBar();
        setContentView(initLayoutId());
        // Must come after setContentView, because ButterKnife looks views up in the inflated
        // layout; binding earlier would leave the annotated fields null.
        ButterKnife.bind(this);
        // The presenter is bound before both loaders, so loadLocalData and loadNetData can already
        // use it.
        bindPresenter();
        loadLocalData();
        initViewConfig();
        loadNetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.getInstance().removeActivity(this);
    }

    protected abstract void initStatusBar();

    protected abstract int initLayoutId();

    /**
     * 显示当前界面中一些view的状态（alpha显隐、hide/Visible）
     */
    protected void initViewConfig() {

    }

    /**
     * 加载本地数据（view中的数据来源于本地文件等等）
     */
    protected void loadLocalData() {

    }

    /**
     * 加载网络数据（view中的数据来源于网络）
     */
    protected void loadNetData() {

    }

    /**
     * 给子类实现 ，新建并绑定对应的子类Presenter
     */
    public void bindPresenter() {

    }

    public UserApi getUserApi() {
        return RetrofitClient.getUserApi(this);
    }

    public OneApi getOneApi() {
        return RetrofitClient.getOneApi(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home/up button just closes this activity; returning true marks the
            // event handled.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Gson getGson() {
        // Built on the first call and reused by later calls on this activity.
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

}

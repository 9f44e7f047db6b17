package rzx.com.adultenglish.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import rzx.com.adultenglish.api.OneApi;
import rzx.com.adultenglish.api.RetrofitClient;
import rzx.com.adultenglish.api.UserApi;

/**
 * Base fragment; like BaseActivity it inflates initLayoutId(), binds the views, then runs
 * loadLocalData, initViewConfig and loadNetData in that order once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;
    private Gson mGson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadLocalData();
        initViewConfig();
        onViewReady();
    }

    /**
     * Runs after the view is set up; the network load starts at once here, LazyBaseFragment
     * defers it until the page is shown.
     */
    void onViewReady() {
        loadNetData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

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
    protected abstract void loadNetData();

    public UserApi getUserApi() {
        return RetrofitClient.getUserApi(getActivity());
    }

    public OneApi getOneApi() {
        return RetrofitClient.getOneApi(getActivity());
    }

    public Gson getGson() {
        // Created lazily, once per fragment; call it from the UI thread.
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }
}

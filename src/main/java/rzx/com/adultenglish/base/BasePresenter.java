/*
 * Generic presenter that holds a view reference from attachView until dettachView. It collects
 * RxJava disposables through addSubscription. dettachView drops the view and clears every
 * collected subscription. Asynchronous callbacks should check isViewAttached, because the view may
 * be gone by the time results arrive.
 */
package rzx.com.adultenglish.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends IBaseView> {

    //**************************
    //    View:Presenter->View
    //**************************
    private V mRootView;

    //***********************************
    //  RxJava订阅关系列表，用于取消订阅
    //***********************************
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    //************************************************************
    //  在开始联网请求之前先调用此方法将当前的View绑定到当前的Presenter中
    //************************************************************
    public void attachView(V rootView) {
        this.mRootView = rootView;
    }


    //*******************************************************
    //  在结束联网请求之后再调用此方法解绑当前的View，防止内存泄漏
    //*******************************************************
    public void dettachView() {
        this.mRootView = null;
        // clear() disposes every added Disposable but leaves the container usable. A later
        // attachView followed by addSubscription therefore still works, whereas dispose() would
        // make later additions be disposed at once.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();//解除订阅
        }
    }

    //*******************************************************
    //  在联网之前判断一下当前的View是否绑定成功，未绑定就不请求网络数据
    //*****************************************************
    public boolean isViewAttached() {
        return mRootView != null;
    }

    //****************************************************************
    //  设置订阅关系到Presenter中
    //  在RxJava中的订阅观察关系是一种异步执行的关系，所以可以通过此方法进行统一管理
    //  add：添加到Presenter的订阅观察关系
    //****************************************************************
    public void addSubscription(Disposable disposable) {
        // Each Disposable added here is disposed on the next dettachView.
        this.mCompositeDisposable.add(disposable);
    }

    //这里在对外提供一个获得当前View的方法，方便使用
    public V getView() {
        // Returns null before attachView and after dettachView.
        return mRootView;
    }
}

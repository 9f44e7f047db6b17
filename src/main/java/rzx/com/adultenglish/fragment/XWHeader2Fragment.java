/*
 * Gates two members-only screens behind a server membership check. A tap on either layout first
 * goes through the anonymous-login check. checkIsVip then sends a request for the current device
 * and course and shows a loading popup, which its callbacks close. A true result opens that
 * module's activity, and false leads to go2BuyVip's purchase prompt. A non-200 status or a request
 * failure ends in a toast, and the module code passed along decides which screen or source tag is
 * used.
 */
package rzx.com.adultenglish.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;

import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiTeachYouActivity;
import rzx.com.adultenglish.activity.BuyOrRenewalsVipActivity;
import rzx.com.adultenglish.activity.WordPraxisActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class XWHeader2Fragment extends BaseFragment {

    /**
     * Module codes carried from onClick through checkIsVip into go2BuyVip; only these two values
     * are matched, so any other int opens nothing and builds no purchase intent.
     */
    public static final int MODULE_AI_TEACHER_YOU = 0;
    public static final int MODULE_WORD_PRAXIS = 1;

    /**
     * Shared between onSubscribe, which creates it, and onNext/onError, which close it; it is null
     * until the first check and is replaced on each new check.
     */
    private BasePopupView queryVipDialog = null;

    @Override
    protected int initLayoutId() {
        return R.layout.layout_xw_header_2;
    }

    /**
     * Nothing is fetched when the fragment loads; the only request is the membership check started
     * by a tap.
     */
    @Override
    protected void loadNetData() {

    }
    @OnClick({
            R.id.layout_ai,
            R.id.layout_bei_word
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_ai:
                // When dealAnonyMous returns true, the tap stops here and no membership request is
                // sent.
                if (!AnonyMousLoginUtil.dealAnonyMous(getActivity())) {
                    checkIsVip(MODULE_AI_TEACHER_YOU);
                }
                break;
            case R.id.layout_bei_word:
                if (!AnonyMousLoginUtil.dealAnonyMous(getActivity())) {
                    checkIsVip(MODULE_WORD_PRAXIS);
                }
                break;
        }
    }

    public void checkIsVip(final int module) {
        // The call runs on a new thread, and results are delivered on the main thread so the
        // popup, toasts and startActivity calls in the callbacks touch the UI safely.
        getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe fires before any result arrives; outside touches cannot
                        // close this popup, so it stays until onNext or onError dismisses it.
                        queryVipDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .setTitle("正在验证会员...")
                                .show();
                    }
                    @Override
                    public void onNext(HttpResult<Boolean> value) {
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            queryVipDialog.dismiss();
                        }
                        // For example, status 200 with result true and MODULE_WORD_PRAXIS opens
                        // WordPraxisActivity, while status 200 with result false calls go2BuyVip;
                        // any other status shows the server's message instead.
                        if (value.getStatus() == 200) {
                            if (value.getResult()) {
                                if (module == MODULE_AI_TEACHER_YOU) {
                                    startActivity(new Intent(getActivity(), AiTeachYouActivity.class));
                                } else if (module == MODULE_WORD_PRAXIS) {
                                    startActivity(new Intent(getActivity(), WordPraxisActivity.class));
                                }
                            } else {
                                go2BuyVip(module);
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), value.getMessage());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The null and isShow checks let the popup be closed whether or not
                        // onSubscribe's popup is still on screen.
                        if (queryVipDialog != null && queryVipDialog.isShow()) {
                            queryVipDialog.dismiss();
                        }
                        // Any failure, network or parsing, gets the same generic toast, and no
                        // retry is made.
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Asks the user to confirm before leaving for the purchase screen; only the positive button
     * navigates.
     */
    public void go2BuyVip(final int module) {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("该模块为会员功能，立即开通会员？")
                .setPositiveButton("开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (module == MODULE_AI_TEACHER_YOU) {
                            Intent intent = new Intent(getActivity(), BuyOrRenewalsVipActivity.class);
                            Bundle bundle = new Bundle();
                            // Both branches pass the same course id and differ only in the source
                            // tag: the AI module sends "from_aijiaonixue", the word module
                            // "from_word_praxis".
                            bundle.putString("key_course_id", SpUtils.getCurrentCourseId());
                            bundle.putString("key_source_from", "from_aijiaonixue");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (module == MODULE_WORD_PRAXIS) {
                            Intent intent = new Intent(getActivity(), BuyOrRenewalsVipActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("key_course_id", SpUtils.getCurrentCourseId());
                            bundle.putString("key_source_from", "from_word_praxis");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog, so the user stays on this screen with
                        // nothing opened.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}

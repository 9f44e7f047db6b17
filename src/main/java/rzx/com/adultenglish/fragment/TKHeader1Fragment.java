/*
 * Header fragment whose four tap targets open practice screens: mock papers and wrong-question
 * clearing open directly, while the AI-teaching and word-practice modules first pass a login check
 * and then a server VIP check. checkIsVip runs the VIP query off the main thread and reports back
 * on it, showing a loading popup kept in queryVipDialog until a result or error arrives. A
 * positive answer opens the module, a negative one leads to go2BuyVip's purchase prompt, and
 * setTrash lets the host update the wrong-question badge count.
 */
package rzx.com.adultenglish.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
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
import rzx.com.adultenglish.activity.LinianListActivity;
import rzx.com.adultenglish.activity.TestActivity;
import rzx.com.adultenglish.activity.WordPraxisActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class TKHeader1Fragment extends BaseFragment {

    /**
     * Badge showing the wrong-question count; it is written only through setTrash.
     */
    @BindView(R.id.tv_trash)
    TextView tvTrash;

    /**
     * Module codes passed from onClick through checkIsVip to go2BuyVip so each step knows which
     * screen to open and which source tag to send.
     */
    public static final int MODULE_AI_TEACHER_YOU = 0;
    public static final int MODULE_WORD_PRAXIS = 1;

    /**
     * Loading popup created in onSubscribe and dismissed in onNext or onError; it stays null until
     * the first VIP check starts.
     */
    private BasePopupView queryVipDialog = null;

    @Override
    protected int initLayoutId() {
        return R.layout.layout_tk_header_1;
    }

    @Override
    protected void loadNetData() {

    }


    @OnClick({R.id.layout_simulation, R.id.layout_error_clear, R.id.layout_ai, R.id.layout_bei_word})
    public void onClick(View v) {
        switch (v.getId()) {
            // Mock papers need no login or VIP check; LinianListActivity gets only a display
            // title.
            case R.id.layout_simulation:
                Intent linianIntent = new Intent(getActivity(), LinianListActivity.class);
                Bundle linianBundle = new Bundle();
                linianBundle.putString("key_title", "模拟试卷");
                linianIntent.putExtras(linianBundle);
                startActivity(linianIntent);
                break;
            case R.id.layout_ai:
                // The VIP check runs only when dealAnonyMous returns false; when it returns true
                // this click does nothing further here.
                if (AnonyMousLoginUtil.dealAnonyMous(getActivity())) {

                } else {
                    checkIsVip(MODULE_AI_TEACHER_YOU);
                }
                break;
            case R.id.layout_bei_word:
                if (AnonyMousLoginUtil.dealAnonyMous(getActivity())) {

                } else {
                    checkIsVip(MODULE_WORD_PRAXIS);
                }

                break;
            //错题清理
            case R.id.layout_error_clear:
                // Opens TestActivity with an empty id and type "7" for wrong-question clearing,
                // with no login or VIP check.
                Intent clearItent = new Intent(getActivity(), TestActivity.class);
                Bundle clearBundle = new Bundle();
                clearBundle.putString("id", "");
                clearBundle.putString("type", "7");
                clearBundle.putString("title", "错题清理");
                clearItent.putExtras(clearBundle);
                startActivity(clearItent);
                break;
            default:
                break;
        }
    }

    /**
     * Caps the badge text at "99+", so 150 shows "99+" while 42 shows "42"; nothing is written
     * while tvTrash is null.
     */
    public void setTrash(int trash) {
        if (trash > 99) {
            if (tvTrash != null) {
                tvTrash.setText("99+");
            }

        } else {
            if (tvTrash != null) {
                tvTrash.setText(trash + "");
            }
        }
    }

    /**
     * 查询当前用户是否为VIP，是则进入对应模块，否则引导去购买
     * 0-AI教你，1-背单词
     */
    public void checkIsVip(final int module) {
        // The request runs on a new thread and its callbacks are moved to the main thread, so the
        // dialogs, toasts and startActivity calls below run on the UI thread.
        getOneApi().booleanIsVip(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                queryVipDialog = new XPopup.Builder(getActivity())
                        .hasShadowBg(false) // 去掉半透明背景
                        .dismissOnTouchOutside(false)
                        .asLoading()
                        .setTitle("正在验证会员...").show();
            }

            @Override
            public void onNext(HttpResult<Boolean> value) {
                // Both onNext and onError close the popup, guarding against null and an already
                // closed popup.
                if (queryVipDialog != null && queryVipDialog.isShow()) {
                    queryVipDialog.dismiss();
                }
                // Only status 200 is read as an answer; any other status shows the server's
                // message and opens nothing.
                if (value.getStatus() == 200) {
                    if (value.getResult()) {
                        // A module code other than the two constants opens nothing even for a VIP.
                        if (module == MODULE_AI_TEACHER_YOU) {
                            Intent intent = new Intent(getActivity(), AiTeachYouActivity.class);
                            startActivity(intent);
                        } else if (module == MODULE_WORD_PRAXIS) {
                            Intent intent = new Intent(getActivity(), WordPraxisActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        //不是VIP，引导去购买
                        go2BuyVip(module);
                    }
                } else {
                    ToastUtils.showShort(getActivity(), value.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves the user on this screen with a generic failure toast and
                // no retry.
                if (queryVipDialog != null && queryVipDialog.isShow()) {
                    queryVipDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(), "请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 不是VIP，引导去购买
     */
    public void go2BuyVip(final int module) {
        // Cancel only closes the prompt; confirming opens BuyOrRenewalsVipActivity with the
        // current course id and a source tag.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("该模块为会员功能，立即开通会员？");
        builder.setPositiveButton("开通", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (module == MODULE_AI_TEACHER_YOU) {
                    Intent intent = new Intent(getActivity(), BuyOrRenewalsVipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_course_id", SpUtils.getCurrentCourseId());
                    // The two branches differ only in this source tag, which marks which module
                    // sent the user to the purchase screen.
                    bundle.putString("key_source_from", "from_aijiaonixue");// 从哪里进入的
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (module == MODULE_WORD_PRAXIS) {
                    Intent intent = new Intent(getActivity(), BuyOrRenewalsVipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_course_id", SpUtils.getCurrentCourseId());
                    bundle.putString("key_source_from", "from_word_praxis");// 从哪里进入的
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        builder.setNegativeButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}

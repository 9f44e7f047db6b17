/*
 * Settings screen that mirrors stored preferences through SpUtils. The three switches and the mode
 * radio group each take their initial state from storage and then write every change straight
 * back. The logout and account-deletion actions are shown only for non-anonymous users, and each
 * asks for confirmation in a dialog before it changes stored identity values and closes all
 * activities.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseApplication;
import rzx.com.adultenglish.utils.ActivityUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;

public class AppSettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sc_record_history_answer)
    SwitchCompat scRecordHistoryAnswer;
    @BindView(R.id.sc_auto_read_word)
    SwitchCompat scAutoReadWord;
    @BindView(R.id.sc_auto_receive_msg)
    SwitchCompat scAutoReceiveMsg;
    @BindView(R.id.rb_practise)
    RadioButton rbPractise;
    @BindView(R.id.rb_paper)
    RadioButton rbPaper;
    @BindView(R.id.rg_mode)
    RadioGroup rgMode;
    @BindView(R.id.tv_destroy)
    TextView tvDestroy;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_app_setting;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("设置");
        }


        // The checked state is set before the listener is attached, so loading the stored value
        // does not trigger a write back to storage.
        if (SpUtils.getRecordHistoryAnswerBoolean()) {
            scRecordHistoryAnswer.setChecked(true);
        } else {
            scRecordHistoryAnswer.setChecked(false);
        }
        scRecordHistoryAnswer.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                SpUtils.setRecordHistoryAnswerBoolean(true);
            } else {
                SpUtils.setRecordHistoryAnswerBoolean(false);
            }
        });

        if (SpUtils.getAutoReadWordBoolean()) {
            scAutoReadWord.setChecked(true);
        } else {
            scAutoReadWord.setChecked(false);
        }
        scAutoReadWord.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SpUtils.setAutoReadWordBoolean(true);
            } else {
                SpUtils.setAutoReadWordBoolean(false);
            }
        });

        if (SpUtils.getAutoReceiveMsg()) {
            scAutoReceiveMsg.setChecked(true);
        } else {
            scAutoReceiveMsg.setChecked(false);
        }
        scAutoReceiveMsg.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SpUtils.setAutoReceiveMsg(true);
            } else {
                SpUtils.setAutoReceiveMsg(false);
            }
        });

        // If the stored mode is neither of these two strings, no button starts checked; the group
        // listener only ever stores one of these two values.
        if ("practise_mode".equals(SpUtils.getTikuMode())) {
            rbPractise.setChecked(true);
        } else if ("paper_mode".equals(SpUtils.getTikuMode())) {
            rbPaper.setChecked(true);
        }
        // i is the id of the newly checked button, and a cleared selection gives -1, which matches
        // neither branch and writes nothing.
        rgMode.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == rbPractise.getId()) {
                SpUtils.setTikuMode("practise_mode");
            } else if (i == rbPaper.getId()) {
                SpUtils.setTikuMode("paper_mode");
            }
        });

        // Account actions are hidden for anonymous users
        if (SpUtils.getAnonyMousBoolean()) {
            tvLogout.setVisibility(View.GONE);
            tvDestroy.setVisibility(View.GONE);
        } else {
            tvLogout.setVisibility(View.VISIBLE);
            tvDestroy.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_logout, R.id.tv_destroy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logout:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("退出登录后将无法使用账户相关功能！确定退出吗？")
                        .setPositiveButton("退出", (dialogInterface, i) -> {
                            // Disabling the button stops a second tap while the app restarts.
                            // Logout marks the user anonymous and clears the login id, but keeps
                            // the device id.
                            tvLogout.setClickable(false);
                            SpUtils.setAnonyMousBoolean(true);
                            SpUtils.setLoginId("");
                            ActivityUtils.getInstance().finishAllActivity();
                            // The application context is used because every activity, this one
                            // included, is being finished.
                            startActivity(new Intent(BaseApplication.getGlobalContext(), MainActivity.class));
                        })
                        .setNegativeButton("再想想", (dialogInterface, i) -> {

                        })
                        .show();
                break;
            case R.id.tv_destroy:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("注销后所有产品数据无法找回！确定注销吗？")
                        .setPositiveButton("注销", (dialogInterface, i) -> {
                            // Deletion also clears the device id, which daka sends with its poster
                            // request. Unlike logout, it closes every activity and this one
                            // without starting MainActivity.
                            tvDestroy.setClickable(false);
                            SpUtils.setAnonyMousBoolean(true);
                            SpUtils.setPrDeviceId("");
                            SpUtils.setLoginId("");
                            ActivityUtils.getInstance().finishAllActivity();
                            finish();
                        })
                        .setNegativeButton("再想想", (dialogInterface, i) -> {

                        })
                        .show();
                break;
        }
    }
}

/*
 * Collects a password and a school name and returns them to the caller as a `RESULT_OK` result
 * instead of sending them anywhere. The school field opens `ChooseSchoolActivity` for a result
 * under request code 71, and `onActivityResult` stores the chosen name and shows it in the field.
 * The register button validates the two password fields and, if they pass, puts the trimmed
 * password and the school name into the result extras and finishes.
 */
package rzx.com.adultenglish.activity.forget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.ChooseSchoolActivity;
import rzx.com.adultenglish.activity.LoginActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class SettingPasswordActivity extends BaseActivity {

    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.et_psw1)
    EditText etPsw1;
    @BindView(R.id.et_psw2)
    EditText etPsw2;
    @BindView(R.id.et_choose_school)
    EditText etChooseSchool;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    public static final String TAG_PASSWORD = "tag_password";
    /**
     * The same key is read from the school picker's result and written into the result this
     * activity returns.
     */
    public static final String TAG_SCHOOL_NAME_STR = "tag_school_name_str";
    /**
     * Null until a school is picked; an empty string is returned in that case.
     */
    String schoolNameStr = null;
    public final static int REQUEST_CODE_CHOOSE_SCHOOL = 71;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_setting_password;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle("设置密码和学校");
        }

        // Not focusable, so a tap runs the click listener that opens the picker instead of raising
        // the keyboard.
        etChooseSchool.setFocusable(false);
        etChooseSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingPasswordActivity.this, ChooseSchoolActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_SCHOOL);
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.activity_stay);
            }
        });
    }

    @OnClick({R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                if (TextUtils.isEmpty(etPsw1.getText().toString().trim()) || TextUtils.isEmpty(etPsw2.getText().toString())) {
                    ToastUtils.showShort(this, "密码不能为空");
                    return;
                }

                // Equality is checked before length and on untrimmed text, so "abc123 " and
                // "abc123" are reported as different. A mismatch shows a toast and leaves the
                // switch without finishing.
                if (etPsw1.getText().toString() != null && !etPsw1.getText().toString().equals(etPsw2.getText().toString())) {
                    ToastUtils.showShort(this, "两次输入的密码不一致");
                } else if ((etPsw1.getText().toString().trim().length() < 6) || (etPsw2.getText().toString().trim().length() < 6)) {
                    ToastUtils.showShort(this, "请输入6-16位密码");
                    return;
                } else {
                    if (etPsw1.getText().toString() != null && etPsw1.getText().toString().equals(etPsw2.getText().toString())) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        // The password is trimmed only when stored, after the untrimmed equality
                        // check.
                        bundle.putString(TAG_PASSWORD, etPsw1.getText().toString().trim());
                        bundle.putString(TAG_SCHOOL_NAME_STR,TextUtils.isEmpty(schoolNameStr)?"":schoolNameStr);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code is handled; a cancelled picker leaves the
        // previous school name in place.
        if (requestCode == REQUEST_CODE_CHOOSE_SCHOOL && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                schoolNameStr = bundle.getString(TAG_SCHOOL_NAME_STR);
                etChooseSchool.setText(schoolNameStr);
            }
        }
    }
}

/*
 * Signs the user in with a phone number and SMS code, or as a guest, in two server steps. The
 * login and guest buttons each fetch a mark id first, and the shared markIdCallBack then calls
 * ApiManager.Login. Success closes the page and passes the data to the static LoginCallBack. Any
 * failed step, including sending the code, goes to loginFailed.
 */
package com.solnevik.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solnevik.base.ApiManager;
import com.solnevik.base.callback.LoginCallBack;
import com.solnevik.base.callback.NetCallBack;
import com.solnevik.base.utils.UIUtils;

/**
 * SDK 登录页：手机号 + 短信验证码登录，或游客登录
 */
public class LoginActivity extends Activity {

    /**
     * Static and shared by every instance, so it must be set before a result comes back; when
     * null, success only closes the page and failures only show a toast.
     */
    private static LoginCallBack mLoginCallBack;

    public static void jumpLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void setLoginCallback(LoginCallBack loginCallBack) {
        mLoginCallBack = loginCallBack;
    }

    private EditText solnevik_login_phone, solnevik_login_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by resource name at runtime, so these names must match
        // resources present in the app.
        setContentView(UIUtils.getResId(this, "activity_login", "layout"));
        solnevik_login_phone = findViewById(getId("solnevik_login_phone"));
        solnevik_login_code = findViewById(getId("solnevik_login_code"));
        Button solnevik_login_send = findViewById(getId("solnevik_login_send"));
        Button solnevik_login_btn = findViewById(getId("solnevik_login_btn"));
        Button solnevik_login_guest = findViewById(getId("solnevik_login_guest"));

        //获取验证码
        solnevik_login_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = solnevik_login_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    solnevik_login_phone.setError("请输入手机号");
                    return;
                }
                ApiManager.sendMsg(phone, new NetCallBack() {
                    @Override
                    public void success(String data) {
                        Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failed(String msg) {
                        // A code that could not be sent also reaches the callback's fail, not just
                        // a failed login.
                        loginFailed(msg);
                    }
                });
            }
        });

        //手机号 + 验证码登录
        solnevik_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = solnevik_login_phone.getText().toString();
                String code = solnevik_login_code.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    solnevik_login_phone.setError("请输入手机号");
                    return;
                }
                // Phone is checked first, so only the first empty field gets an error, and no
                // request is sent.
                if (TextUtils.isEmpty(code)) {
                    solnevik_login_code.setError("请输入验证码");
                    return;
                }
                ApiManager.GetMarkIdByPhone(phone, code, markIdCallBack);
            }
        });

        //游客登录
        solnevik_login_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiManager.GetMarkIdByOs(markIdCallBack);
            }
        });
    }

    public int getId(String name) {
        return UIUtils.getResId(this, name, "id");
    }

    //取得 markid 后用它登录
    private NetCallBack markIdCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            // The success data is not passed on, because Login gets no mark id argument;
            // ApiManagerTest shows that the mark id step stores the id in ApiManager.mMarkid.
            ApiManager.Login(new NetCallBack() {
                @Override
                public void success(String data) {
                    // finish() comes before the callback, so the page is already closing when the
                    // caller hears of success.
                    finish();
                    if (null != mLoginCallBack) mLoginCallBack.success(data);
                }

                @Override
                public void failed(String msg) {
                    loginFailed(msg);
                }
            });
        }

        @Override
        public void failed(String msg) {
            loginFailed(msg);
        }
    };

    /**
     * Leaves the page open for another try; the callback gets the same message the toast shows.
     */
    private void loginFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (null != mLoginCallBack) mLoginCallBack.fail(msg);
    }
}

/*
 * Blocking screen that shows real-name and anti-addiction notices and takes real-name submissions.
 * The static jump methods start it with a "type" extra: 0 for the verification prompt, 1 for over
 * the payment limit, 2 for the play-time limit. onCreate hides both panels and realName shows the
 * notice panel. Its button calls realNameSubmit, which swaps in the name and ID form and sends it
 * through ApiManager.realNameCheck. The result is read from DurationManager.isrealname and passed
 * on to the static callback set by setSolnevikCallBack. Both cancel buttons resume DurationManager
 * timing and close the screen.
 */
package com.solnevik.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevik.base.callback.NetCallBack;
import com.solnevik.base.callback.SolnevikCallBack;
import com.solnevik.base.config.SpConfig;
import com.solnevik.base.utils.SPUtils;
import com.solnevik.base.utils.UIUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifiedActivity extends Activity {
    //0 实名提示 1 超过支付限额 2 游戏时间限制
    private int type;
    /**
     * Static, so a listener set before launch reaches whichever instance runs next; it stays set
     * until replaced.
     */
    private static SolnevikCallBack mSolnevikCallBack;

    public static void jump(Activity activity) {
        Intent intent = new Intent(activity, VerifiedActivity.class);
        intent.putExtra("type",0);
        activity.startActivity(intent);
    }

    public static void jumpHint(Activity activity) {
        Intent intent = new Intent(activity, VerifiedActivity.class);
        intent.putExtra("type",1);
        activity.startActivity(intent);
    }

    public static void setSolnevikCallBack(SolnevikCallBack solnevikCallBack){
        mSolnevikCallBack = solnevikCallBack;
    }

    public static void jumpHintTime(Activity activity) {
        Intent intent = new Intent(activity, VerifiedActivity.class);
        intent.putExtra("type",2);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name at run time, so these resource names must
        // exist in the app that hosts the library.
        setContentView(UIUtils.getResId(this, "activity_realname", "layout"));
        solnevik_loading = findViewById(getId("solnevik_loading"));
        // A missing extra falls back to 0, the verification prompt.
        type = getIntent().getIntExtra("type", 0);
        realname_fl = findViewById(getId("solnevik_realname_fl"));
        submit_fl = findViewById(getId("solnevik_rl_submit_fl"));
        hideFrameLayout();
        realName();
    }


    public int getId(String name) {
        return UIUtils.getResId(this, name, "id");
    }

    /**
     * The empty override swallows the back key, so the screen closes only through cancel or a
     * successful verification.
     */
    @Override
    public void onBackPressed() {
    }

    private FrameLayout realname_fl, submit_fl;

    /**
     * Called before either panel is shown, so only one panel is ever visible.
     */
    private void hideFrameLayout() {
        realname_fl.setVisibility(View.GONE);
        submit_fl.setVisibility(View.GONE);
    }

    private ProgressBar solnevik_loading;
    /**
     * Latest text of the two form fields, kept up to date by the watchers. Both start empty, so
     * isIDNum fails until an ID is typed.
     */
    private String id = "", name = "";

    private boolean isIDNum(String IDNum) {
        // Accepts exactly 18 digits, 15 digits, or 17 digits followed by an uppercase X. The
        // anchors make find test the whole string. Example: "12345678901234567X" passes; a
        // lowercase x or 16 digits fails.
        String IDNumReg = "^(\\d{18,18}|\\d{15,15}|\\d{17,17}X)$";
        Pattern patternId = Pattern.compile(IDNumReg);
        Matcher matcherId = patternId.matcher(IDNum);
        return matcherId.find();
    }

    private void realName() {
        hideFrameLayout();
        realname_fl.setVisibility(View.VISIBLE);
        View solnevik_realname_cancel = findViewById(getId("solnevik_realname_cancel"));
        TextView solnevik_realname_tv = findViewById(getId("solnevik_realname_tv"));
        Button solnevik_realname_btn = findViewById(getId("solnevik_realname_btn"));
        WebView solnevik_realname_wv = findViewById(getId("solnevik_realname_wv"));
        // INVISIBLE rather than GONE keeps the cancel button's space in the layout.
        if (DurationManager.isallowjump) solnevik_realname_cancel.setVisibility(View.VISIBLE);
        else solnevik_realname_cancel.setVisibility(View.INVISIBLE);
        solnevik_realname_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // syncState then start resumes timing: the notice reopens at once under the hour
                // limit, otherwise the countdown begins.
                DurationManager.syncState();
                DurationManager.start();
                finish();
            }
        });
        // Server-supplied notice text kept in preferences; when it is empty, the built-in message
        // below is shown instead.
        String verifiedContent = SPUtils.getInstance().getString(SpConfig.VERIFIEDCONTENT);
        if (TextUtils.isEmpty(verifiedContent)) {
            SpannableString textSpanned = new SpannableString("亲爱的玩家，根据国家相关规定，未实名帐号游戏时常累计不超过1小时，并且不可在游戏内充值。请尽快完成实名登记，拥有完整游戏体验。");
            // Colours characters 20–31 and 35–42 of the message blue. These are character offsets,
            // so they must be moved if the text changes.
            textSpanned.setSpan(new ForegroundColorSpan(Color.BLUE),
                    20, 32, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textSpanned.setSpan(new ForegroundColorSpan(Color.BLUE),
                    35, 43, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            solnevik_realname_tv.setText(textSpanned);
        } else if (type == 0) {
            solnevik_realname_tv.setVisibility(View.GONE);
            solnevik_realname_wv.setVisibility(View.VISIBLE);
            solnevik_realname_wv.getSettings().setDefaultTextEncodingName("UTF-8");
            // With no base URL, the HTML is rendered from the string alone.
            solnevik_realname_wv.loadDataWithBaseURL(null, verifiedContent, "text/html; charset=UTF-8", "utf-8", null);
        }
        // The cancel button is forced visible whatever isallowjump says, so the payment notice can
        // always be closed.
        if (type == 1) {
            solnevik_realname_tv.setText("根据国家相关规定，当前订单超过支付限额，请您合理游戏，适度消费");
            solnevik_realname_btn.setVisibility(View.GONE);
            solnevik_realname_cancel.setVisibility(View.VISIBLE);
        }
        // Submit and cancel are both hidden. With back disabled, nothing on this screen can close
        // it.
        if (type == 2) {
            solnevik_realname_tv.setText("根据国家相关规定，不在游戏时段或已超过游戏时间!");
            solnevik_realname_btn.setVisibility(View.GONE);
            solnevik_realname_cancel.setVisibility(View.INVISIBLE);
        }
        // Set for every type, but it can be clicked only while the button is visible, which means
        // type 0.
        solnevik_realname_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameSubmit();
            }
        });

    }

    private int getDrawableId(String name) {
        return UIUtils.getResId(this, name, "drawable");
    }

    private void realNameSubmit() {
        hideFrameLayout();
        // Replaces the notice panel with the name and ID form.
        submit_fl.setVisibility(View.VISIBLE);
        View solnevik_submit_cancel = findViewById(getId("solnevik_submit_cancel"));
        EditText solnevik_submit_name = findViewById(getId("solnevik_submit_name"));
        EditText solnevik_submit_id = findViewById(getId("solnevik_submit_id"));
        Button solnevik_submit_btn = findViewById(getId("solnevik_submit_btn"));
        solnevik_submit_id.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Limits the characters that can be typed into the ID field to the listed digits and
        // letters.
        solnevik_submit_id.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        if (DurationManager.isallowjump) solnevik_submit_cancel.setVisibility(View.VISIBLE);
        else solnevik_submit_cancel.setVisibility(View.INVISIBLE);
        solnevik_submit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DurationManager.syncState();
                DurationManager.start();
                finish();
            }
        });
        // Both watchers switch the button background between the enabled and disabled drawables
        // after any edit. This changes only the look; the button stays clickable.
        solnevik_submit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                name = s.toString();
                if (!TextUtils.isEmpty(name) && isIDNum(id)) {
                    solnevik_submit_btn.setBackgroundResource(getDrawableId("youlfot_shape_btn"));
                } else {
                    solnevik_submit_btn.setBackgroundResource(getDrawableId("youlfot_shape_btn_no"));
                }
            }
        });
        solnevik_submit_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                id = s.toString();
                if (!TextUtils.isEmpty(name) && isIDNum(id)) {
                    solnevik_submit_btn.setBackgroundResource(getDrawableId("youlfot_shape_btn"));
                } else {
                    solnevik_submit_btn.setBackgroundResource(getDrawableId("youlfot_shape_btn_no"));
                }
            }
        });
        solnevik_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ID format is checked here; the name goes to the server as typed.
                if (isIDNum(id)) {
                    solnevik_loading.setVisibility(View.VISIBLE);
                    // The spinner stays visible until one of the two callbacks hides it.
                    ApiManager.realNameCheck(id, name, new NetCallBack() {
                        @Override
                        public void success(String data) {
                            solnevik_loading.setVisibility(View.GONE);
                            // A successful request is not enough on its own: the outcome comes
                            // from DurationManager.isrealname, not from data.
                            if (DurationManager.isrealname) {
                                finish();
                                Toast.makeText(VerifiedActivity.this, "实名认证成功，祝你游戏愉快！", Toast.LENGTH_SHORT).show();
                                if (null != mSolnevikCallBack) mSolnevikCallBack.success(data);
                            } else {
                                solnevik_submit_id.setError("实名认证失败");
                                if (null != mSolnevikCallBack) mSolnevikCallBack.fail(data);
                            }
                        }

                        @Override
                        public void failed(String msg) {
                            // Network failures show the message on the ID field and do not notify
                            // mSolnevikCallBack.
                            solnevik_submit_id.setError(msg);
                            solnevik_loading.setVisibility(View.GONE);
                        }
                    });
                } else {
                    solnevik_submit_id.setError("请输入正确的身份证号");
                }
            }
        });
    }
}

/*
 * Drives VerifiedActivity under Robolectric through its three entry points: the real-name prompt
 * with its form, the play-time prompt raised by DurationManager.start, and the purchase-limit
 * notice. Each entry point starts the screen from the host activity. The test takes the started
 * intent from the host's shadow and builds the real screen from it. Views are found by resource
 * name through getId. Field validity is read from the submit button's background colour.
 */
package com.solnevik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solnevik.base.http.bean.UserStateBean;
import com.solnevik.base.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifiedActivityTest {

    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.setupActivity(Activity.class);
        // ApiManager.mActivity is where DurationManager.start launches from, because the prompt
        // intent is later read from the host's shadow.
        ApiManager.mActivity = host;
    }

    private VerifiedActivity open(Intent intent) {
        // setup() runs the create, start and resume steps, so views exist and listeners are
        // attached before the test touches them.
        return Robolectric.buildActivity(VerifiedActivity.class, intent).setup().get();
    }

    private View view(VerifiedActivity a, String name) {
        return a.findViewById(a.getId(name));
    }

    private int submitColor(VerifiedActivity a) {
        // The submit button's state is read from its GradientDrawable fill: 0xFFFF8A00 when name
        // and ID pass, 0xFFBBBBBB otherwise.
        return ((GradientDrawable) view(a, "solnevik_submit_btn").getBackground()).getColor().getDefaultColor();
    }

    // The prompt opens the form, which refuses a malformed ID without sending it
    @Test
    public void formRefusesMalformedId() {
        VerifiedActivity.jump(host);
        VerifiedActivity a = open(shadowOf(host).getNextStartedActivity());
        // Pressing the real-name button swaps the prompt panel for the submit form, as the next
        // two assertions check.
        view(a, "solnevik_realname_btn").performClick();
        assertEquals(View.VISIBLE, view(a, "solnevik_rl_submit_fl").getVisibility());
        assertEquals(View.GONE, view(a, "solnevik_realname_fl").getVisibility());
        ((EditText) view(a, "solnevik_submit_name")).setText("张三");
        EditText id = (EditText) view(a, "solnevik_submit_id");
        // 17 digits with no trailing check character, so it matches neither the 15- nor the
        // 18-character form.
        id.setText("11010119900101123");
        view(a, "solnevik_submit_btn").performClick();
        assertEquals("请输入正确的身份证号", id.getError().toString());
        // The loading view staying hidden shows that submit stopped at validation and no request
        // was started.
        assertEquals(View.GONE, view(a, "solnevik_loading").getVisibility());
    }

    // ID format: 18 / 15 digits and 17 digits + X turn the submit button on, others keep it off
    @Test
    public void idFormatSwitchesSubmitButton() {
        VerifiedActivity.jump(host);
        VerifiedActivity a = open(shadowOf(host).getNextStartedActivity());
        view(a, "solnevik_realname_btn").performClick();
        ((EditText) view(a, "solnevik_submit_name")).setText("张三");
        EditText id = (EditText) view(a, "solnevik_submit_id");
        for (String ok : new String[]{"110101199001011234", "110101900101123", "11010119900101123X"}) {
            id.setText(ok);
            // The ID string is the assertion message, so a failure names the input that was judged
            // wrongly.
            assertEquals(ok, 0xFFFF8A00, submitColor(a));
        }
        // 16 digits, a lowercase x, 19 digits and a letter inside the number must all leave the
        // button grey.
        for (String bad : new String[]{"1101011990010112", "11010119900101123x", "1101011990010112345", "11010119900101A234"}) {
            id.setText(bad);
            assertEquals(bad, 0xFFBBBBBB, submitColor(a));
        }
        id.setText("110101199001011234");
        ((EditText) view(a, "solnevik_submit_name")).setText("");
        assertEquals(0xFFBBBBBB, submitColor(a));
    }

    // play-time limit: start() of a real-named minor in limited hours opens the time prompt (type 2) without the form button
    @Test
    public void startInLimitedHoursOpensTimePrompt() {
        // A minor (no isadult key) who is real-named and inside limited hours, with the system on.
        DurationManager.init(JSON.parseObject("{\"issysopen\":true,\"isrealname\":true,\"islimithour\":true}", UserStateBean.class));
        DurationManager.start();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VerifiedActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("type", -1));
        VerifiedActivity a = open(intent);
        assertEquals(View.GONE, view(a, "solnevik_realname_btn").getVisibility());
        // The cancel control is INVISIBLE rather than GONE, so it keeps its layout space while it
        // cannot be pressed.
        assertEquals(View.INVISIBLE, view(a, "solnevik_realname_cancel").getVisibility());
        // Once the user is no longer real-named, start() opens the prompt with type 0 instead of
        // the time prompt's type 2.
        DurationManager.isrealname = false;
        DurationManager.start();
        assertEquals(0, shadowOf(host).getNextStartedActivity().getIntExtra("type", -1));
    }

    // purchase limit with a stored notice and no skipping: the limit text shows, and the screen can be closed
    @Test
    public void purchaseLimitShowsReasonAndCloses() {
        // A notice is stored under VERIFIEDCONTENT, yet the WebView stays hidden and the fixed
        // limit text is shown in the TextView instead.
        SPUtils.getInstance().put("VERIFIEDCONTENT", "<p>实名公告</p>");
        // isallowjump is false, so no skip path is offered; the cancel control is still visible
        // and closes the screen.
        DurationManager.isallowjump = false;
        VerifiedActivity.jumpHint(host);
        VerifiedActivity a = open(shadowOf(host).getNextStartedActivity());
        TextView tv = (TextView) view(a, "solnevik_realname_tv");
        assertEquals(View.VISIBLE, tv.getVisibility());
        assertEquals(View.GONE, view(a, "solnevik_realname_wv").getVisibility());
        assertEquals("根据国家相关规定，当前订单超过支付限额，请您合理游戏，适度消费", tv.getText().toString());
        assertEquals(View.VISIBLE, view(a, "solnevik_realname_cancel").getVisibility());
        view(a, "solnevik_realname_cancel").performClick();
        assertTrue(a.isFinishing());
    }
}

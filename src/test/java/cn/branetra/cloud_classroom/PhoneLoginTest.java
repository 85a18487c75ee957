/*
 * Plays the Dart side of the phone-login messages against the login page that RichAuth shows as a
 * Dialog. Each test first sets a SIM operator and sends init, then sends getCompleteNumber with a
 * login type. It then clicks on the page, presses back or sends closeLoginWindow, and checks the
 * token or phone_login code in the reply. Replies come from the queue that AppRun.send fills, and
 * the page is always the latest shown Dialog.
 */
package cn.branetra.cloud_classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmelia.phone_verification_login.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.BlockingQueue;

public class PhoneLoginTest extends AppRun {
    private static final String API = "dev.flutter.pigeon.PhoneVerificationLoginApi.";

    private void sim(String operator) {
        // RichAuth reads the operator from the application's TelephonyManager, so this shadow
        // value decides later checks. An empty string counts as no operator.
        shadowOf(activity.getApplication().getSystemService(TelephonyManager.class)).setSimOperator(operator);
    }

    private void init() {
        sim("46000");
        // RichAuth's init counts as done only for a non-empty appId.
        send(API + "init", Map.of("appId", "300012345678", "appKey", "K1"));
    }

    private BlockingQueue<Object> login(String type) {
        return send(API + "getCompleteNumber", Map.of("type", type));
    }

    private static String error(BlockingQueue<Object> replies) {
        // For example, Throwable("phone_login_1001") is wrapped with message "java.lang.Throwable:
        // phone_login_1001", and splitting on ": " leaves "phone_login_1001".
        return ((Map<?, ?>) ((Map<?, ?>) replies.poll()).get("error")).get("message").toString().split(": ")[1];
    }

    private static View onPage(String text) {
        return withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals text exactly,
     * and returns null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void loginButtonAnswersAToken() {
        init();
        BlockingQueue<Object> replies = login("2");
        assertNotNull(onPage("认证服务由中国移动提供"));
        onPage("本机号码一键登录").performClick();
        // RichAuth's login button answers with a random UUID, so the test checks only that the
        // token is not empty.
        assertFalse(((Map<?, ?>) ((Map<?, ?>) replies.poll()).get("result")).get("token").toString().isEmpty());
    }

    @Test
    public void pageControlsAnswerTheirCodes() {
        init();
        // Each case holds a login type, a view id on the page and the error code its click must
        // give. For example, the same back button answers 1004 for type "2" but 1003 for type "1".
        Object[][] cases = {{"2", R.id.cmcc_ouath_navi_return, "phone_login_1004"}, {"2", R.id.cmcc_ouath_other_way, "phone_login_1005"},
                {"2", R.id.cmcc_ouath_other_text, "phone_login_1003"}, {"1", R.id.cmcc_ouath_navi_return, "phone_login_1003"},
                {"1", R.id.cmcc_ouath_other_way, "phone_login_1006"}};
        for (Object[] c : cases) {
            BlockingQueue<Object> replies = login((String) c[0]);
            // Each login opens a new Dialog, so the latest one is this case's page.
            ShadowDialog.getLatestDialog().findViewById((int) c[1]).performClick();
            assertEquals(c[2], error(replies));
        }
        // The last page, opened with type "1", must show the binding text.
        assertNotNull(onPage("一键绑定"));
    }

    @Test
    public void loginNeedsInitAndASimOperator() {
        sim("46000");
        // Without init, login answers phone_login_1000 even with a known SIM operator.
        assertEquals("phone_login_1000", error(login("2")));
        init();
        sim("");
        // After init, an empty SIM operator also gives phone_login_1000.
        assertEquals("phone_login_1000", error(login("2")));
        sim("46000");
        BlockingQueue<Object> replies = login("2");
        // Clearing the operator after the page opened makes the button's token request fail.
        // PluginTokenCallback answers that failure with phone_login_1001.
        sim("");
        onPage("本机号码一键登录").performClick();
        assertEquals("phone_login_1001", error(replies));
    }

    @Test
    public void updateConfigSetsTheBackPressAnswer() {
        init();
        // primaryColor is sent as a long because 0xFF2196F3 does not fit in an int.
        send(API + "updateConfig", Map.of("privacyUrl", "https://example.com/privacy", "primaryColor", 0xFF2196F3L));
        BlockingQueue<Object> replies = login("2");
        // The back press cancels the Dialog, and the cancel listener runs only when the main
        // looper is idled. That is why idle() comes before the reply is read.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("phone_login_1003", error(replies));
        // updateConfig without primaryColor must answer an error.
        assertTrue(((Map<?, ?>) send(API + "updateConfig", Map.of("privacyUrl", "https://example.com/privacy")).poll()).containsKey("error"));
    }

    @Test
    public void closeLoginWindowClosesThePage() {
        init();
        login("2");
        send(API + "closeLoginWindow", null);
        // closeLoginWindow must dismiss the page that the last login opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

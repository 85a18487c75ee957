// Stand-in for the RichAuth one-tap carrier login SDK (sign-in service, not served). preLogin
// needs init and a SIM operator; login shows the page as a Dialog whose button answers a new token.
package com.rich.oauth.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

import java.util.UUID;

public class RichAuth {
    private static final RichAuth INSTANCE = new RichAuth();
    /** The application RichAuth was initialised in; a new application starts uninitialised. */
    private Context initialised;
    private Dialog page;

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitCallback callback) {
        initialised = appId == null || appId.isEmpty() ? null : context.getApplicationContext();
        if (initialised != null) callback.onInitSuccess();
        else callback.onInitFailure("appId is empty");
    }

    /** "1" China Mobile, "2" China Unicom, "3" China Telecom, null without a known SIM operator. */
    public String getOperatorType(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        switch (operator == null ? "" : operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "1";
            case "46001": case "46006": case "46009":
                return "2";
            case "46003": case "46005": case "46011":
                return "3";
            default:
                return null;
        }
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        if (initialised == null || initialised != activity.getApplicationContext())
            callback.onPreLoginFailure("RichAuth is not initialised");
        else if (getOperatorType(activity) == null) callback.onPreLoginFailure("no SIM operator");
        else callback.onPreLoginSuccess();
    }

    public void login(Activity activity, UIConfigBuild config, TokenCallback callback) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(config.authContentView);
        Button loginButton = new Button(activity);
        loginButton.setText(config.loginBtnText);
        loginButton.setTextColor(config.loginBtnTextColor);
        if (config.loginBtnBg != 0) loginButton.setBackgroundResource(config.loginBtnBg);
        // The token is a random UUID made on the device, whereas the real SDK gets its token from
        // the carrier's service, so no server could check a token from this stub.
        loginButton.setOnClickListener(v -> {
            String operator = getOperatorType(activity);
            if (operator == null) callback.onTokenFailureResult("no SIM operator");
            else callback.onTokenSuccessResult(UUID.randomUUID().toString(), operator);
        });
        content.addView(loginButton);
        page = new Dialog(activity);
        page.setContentView(content);
        page.setOnCancelListener(d -> {
            if (config.pressBackListener != null) config.pressBackListener.onPressBackListener();
        });
        page.show();
    }

    public void closeOauthPage() {
        if (page != null) page.dismiss();
        page = null;
    }
}

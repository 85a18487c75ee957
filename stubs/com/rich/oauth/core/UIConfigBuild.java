// Stand-in for the RichAuth one-tap carrier login SDK (not served): the login page's settings.
// The plain page shows the content view and the login button; other settings are not drawn.
package com.rich.oauth.core;

import android.graphics.Color;
import android.view.View;

import com.rich.oauth.callback.PressBackListener;

public class UIConfigBuild {
    final View authContentView;
    final String loginBtnText;
    final int loginBtnBg, loginBtnTextColor;
    final PressBackListener pressBackListener;

    private UIConfigBuild(Builder b) {
        authContentView = b.authContentView;
        loginBtnText = b.loginBtnText;
        loginBtnBg = b.loginBtnBg;
        loginBtnTextColor = b.loginBtnTextColor;
        pressBackListener = b.pressBackListener;
    }

    public static class Builder {
        private View authContentView;
        private String loginBtnText;
        private int loginBtnBg, loginBtnTextColor = Color.BLACK;
        private PressBackListener pressBackListener;

        public Builder setAuthContentView(View view) { authContentView = view; return this; }
        public Builder setLoginBtnText(String text) { loginBtnText = text; return this; }
        public Builder setLoginBtnBg(int resId) { loginBtnBg = resId; return this; }
        public Builder setLoginBtnTextColor(int color) { loginBtnTextColor = color; return this; }
        public Builder setOnPressBackListener(PressBackListener listener) { pressBackListener = listener; return this; }
        public Builder setStatusBar(int color, boolean lightColor) { return this; }
        public Builder setFitsSystemWindows(boolean fits) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setNumberSize(int size, boolean bold) { return this; }
        public Builder setNumberOffsetX(int x) { return this; }
        public Builder setNumberOffsetY(int y) { return this; }
        public Builder setLoginBtnWidth(int width) { return this; }
        public Builder setLoginBtnHight(int height) { return this; }
        public Builder setLogBtnOffsetY(int y) { return this; }
        public Builder setLogBtnMarginLeft(int margin) { return this; }
        public Builder setLogBtnMarginRight(int margin) { return this; }
        public Builder setProtocolSelected(boolean selected) { return this; }
        public Builder setProtocol(String name, String url) { return this; }
        public Builder setPrivacyColor(int color, int baseColor) { return this; }
        public Builder setPrivacyContentText(String text) { return this; }
        public Builder setPrivacyOffsetY(int y) { return this; }
        public Builder setPrivacyMarginLeft(int margin) { return this; }
        public Builder setPrivacyMarginRight(int margin) { return this; }
        public Builder setPrivacyTextSize(int size) { return this; }
        public Builder setClauseBaseColor(int color) { return this; }
        public Builder setClauseColor(int color) { return this; }
        public Builder setIsGravityCenter(boolean center) { return this; }
        public Builder setCheckBoxLocation(int location) { return this; }
        public Builder setPrivacyNavBgColor(int color) { return this; }
        public Builder setPrivacyNavTextColor(int color) { return this; }
        public Builder setPrivacyNavTextSize(int size) { return this; }
        public Builder setAuthPageActIn(String in, String out) { return this; }
        public Builder setAuthPageActOut(String in, String out) { return this; }
        public Builder setAutoClosAuthPage(boolean close) { return this; }
        public Builder setAppLanguageType(int type) { return this; }
        public Builder setBottomNavigationHidden(boolean hidden) { return this; }

        public UIConfigBuild build() {
            return new UIConfigBuild(this);
        }
    }
}

// Stand-in for the RichAuth one-tap carrier login SDK (sign-in service, not served): the callback of
// initialising RichAuth.
package com.rich.oauth.callback;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailure(String errorMsg);
}

// Stand-in for Tencent's face verification SDK (camera and sign-in service, not served). Login
// fails in domain WBFaceErrorDomainParams when a field of the bundle's InputData is empty, else it
// succeeds. The camera sees the result put before it with setBeforeCamera; with nothing there,
// verification fails in another domain.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;
import java.util.Arrays;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private static WbFaceVerifyResult beforeCamera;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    /** Puts what the camera will see: the result of the next verifications (null: nobody). */
    public static void setBeforeCamera(WbFaceVerifyResult result) {
        beforeCamera = result;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        InputData inputData = (InputData) data.getSerializable("inputData");
        if (inputData != null && inputData.mode != null
                && Arrays.stream(inputData.values).noneMatch(v -> v == null || v.isEmpty()))
            listener.onLoginSuccess();
        else listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "empty input data", "empty input data"));
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        listener.onFinish(beforeCamera != null ? beforeCamera : new WbFaceVerifyResult(false, "0", "0",
                new WbFaceError("WBFaceErrorDomainNativeProcess", "41000", "no face", "no face before the camera")));
    }

    /** The stand-in holds no camera or session, so there is nothing to free. */
    public void release() {
    }

    public static class InputData implements Serializable {
        private final String[] values;
        private final FaceVerifyStatus.Mode mode;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode mode, String licence) {
            values = new String[]{faceId, orderNo, appId, version, nonce, userId, sign, licence};
            this.mode = mode;
        }
    }
}

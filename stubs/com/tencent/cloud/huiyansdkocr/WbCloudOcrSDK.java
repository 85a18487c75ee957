// Stand-in for Tencent's ID card OCR SDK (camera and sign-in service, not served). Login fails
// with code -20000 when a field of the bundle's InputData is empty, else it succeeds. The camera
// sees the card put before it with setBeforeCamera; with none there, the scan ends with code -1.
package com.tencent.cloud.huiyansdkocr;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkocr.net.EXIDCardResult;

import java.io.Serializable;
import java.util.Arrays;

public class WbCloudOcrSDK {
    private static final WbCloudOcrSDK INSTANCE = new WbCloudOcrSDK();
    private static EXIDCardResult beforeCamera;
    private EXIDCardResult resultReturn;

    public enum WBOCRTYPEMODE {WBOCRSDKTypeNormal, WBOCRSDKTypeFrontSide, WBOCRSDKTypeBackSide}

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onIDCardScanResult(String resultCode, String resultMsg);
    }

    public static WbCloudOcrSDK getInstance() {
        return INSTANCE;
    }

    /** Puts the ID card the camera will see (a null name: no card). */
    public static void setBeforeCamera(String name, String cardNum) {
        beforeCamera = name == null ? null : new EXIDCardResult();
        if (beforeCamera != null) {
            beforeCamera.name = name;
            beforeCamera.cardNum = cardNum;
        }
    }

    public void init(Context context, Bundle data, OcrLoginListener listener) {
        InputData inputData = (InputData) data.getSerializable("inputData");
        if (inputData != null && Arrays.stream(inputData.values).noneMatch(v -> v == null || v.isEmpty()))
            listener.onLoginSuccess();
        else listener.onLoginFailed("-20000", "empty input data");
    }

    public void startActivityForOcr(Context context, IDCardScanResultListener listener, WBOCRTYPEMODE mode) {
        resultReturn = beforeCamera;
        if (resultReturn != null) listener.onIDCardScanResult("0", "success");
        else listener.onIDCardScanResult("-1", "no ID card before the camera");
    }

    public EXIDCardResult getResultReturn() {
        return resultReturn;
    }

    public static class InputData implements Serializable {
        private final String[] values;

        public InputData(String orderNo, String appId, String version, String nonce, String userId, String sign) {
            values = new String[]{orderNo, appId, version, nonce, userId, sign};
        }
    }
}

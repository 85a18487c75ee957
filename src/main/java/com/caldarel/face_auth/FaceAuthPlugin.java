/*
 * Connects a Flutter method channel named "face_auth" to the cloud face-verification SDK
 * (WbCloudFaceVerifySdk) and the ID-card OCR SDK (WbCloudOcrSDK) on Android. onMethodCall sends
 * "startAuth" to face verification and "getCardInfo" to front-side ID-card scanning. Each path
 * checks for an attached activity and arguments, reads string parameters, logs into its SDK, and
 * starts the SDK screen only from the login-success callback. Each path then answers the Flutter
 * Result once. The ActivityAware callbacks set and clear the shared activity field, and startAuth
 * stores appId, userId and licence in fields that openCloudFaceService reads afterwards. A static
 * helper builds an uppercase SHA-1 signature over sorted strings.
 */
package com.caldarel.face_auth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.common.hash.Hashing;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;
import com.tencent.cloud.huiyansdkocr.net.EXIDCardResult;
import com.tencent.cloud.huiyansdkocr.tools.WbCloudOcrConfig;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.text.Charsets;

/**
 * One instance handles channel registration, method dispatch and activity tracking; activity is
 * null whenever no Flutter activity is attached, and both SDK paths refuse to start in that state.
 */
public class FaceAuthPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    Activity activity;
    private MethodChannel channel;
    /**
     * appId, userId and licence are written by startAuth and read by openCloudFaceService when it
     * builds the verify InputData; getCardInfo uses locals of the same names instead.
     */
    private String appId,userId,licence,name,id;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one used on the Dart side, or calls never reach this
        // handler.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "face_auth");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Only the two method names below are served; any other name gets error code "-999" rather
        // than a not-implemented reply.
        switch (call.method) {
            case "startAuth":
                startAuth(call, result);
                break;
            case "getCardInfo":
                getCardInfo(call, result);
                break;
            default:
                result.error("-999", "未知错误", "method not found");
                break;
        }
    }

    public void startAuth(@NonNull MethodCall call, @NonNull Result result) {
        Log.e("ok", "startAuth: has arguments = " + (call.arguments != null));
        if (activity != null) {
            if (call.arguments != null) {
                // Arguments must be a map holding every key read below; a missing or null key
                // makes toString throw NullPointerException instead of producing a channel error.
                Map item = (Map) call.arguments;

                String faceId = item.get("faceId").toString();
                String orderNo = item.get("orderNo").toString();
                String nonce = item.get("nonce").toString();
                String sign = item.get("sign").toString();
                // These three go into fields rather than parameters because openCloudFaceService
                // reads them from the instance.
                appId = item.get("appId").toString();
                userId = item.get("userId").toString();
                licence = item.get("licence").toString();

                Log.e("ok", "startAuth: " +
                        "faceId = " + faceId + "  orderNo = " + orderNo + "  nonce = " + nonce +
                        "  appId = " + appId + "  userId = " + userId);

                // The Result is handed on and answered later from SDK callbacks, not here.
                openCloudFaceService(sign, faceId, orderNo, nonce, result);
            } else {
                result.error("-5", "未获取到业务参数", "init error: params not found");
            }
        } else {
            result.error("-3", "activity 不存在", "auth error: activity not found");
        }
    }

    public void openCloudFaceService(String sign, String faceId, String orderNo, String nonce, @NonNull Result pluginResult) {
        //入参：faceId（认证id）、orderNo（订单号）、sign（签名）、nonce（随机数）
        Bundle data = new Bundle();
        // Argument order is faceId, orderNo, appId, version "1.0.0", nonce, userId, sign, GRADE
        // mode, licence, so appId, userId and licence must already be set by startAuth.
        WbCloudFaceVerifySdk.InputData inputData =
                new WbCloudFaceVerifySdk.InputData(faceId,
                        orderNo,
                        appId,
                        "1.0.0",
                        nonce,
                        userId,
                        sign,
                        FaceVerifyStatus.Mode.GRADE,
                        licence);
        data.putSerializable("inputData", inputData);
        data.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_cn");
        // With the SDK's own success and failure pages turned off, the outcome reaches Dart only
        // through the callback below.
        data.putBoolean("showSuccessPage", false);
        data.putBoolean("showFailPage", false);
        data.putString("colorMode", "white");
        data.putBoolean("videoUpload", false);
        data.putBoolean("playVoice", false);
        data.putString("customerTipsInLive", "人脸识别中!");
        data.putString("customerTipsInUpload", "人脸识别中!");
        data.putString("customerLongTip", "自定义长提示！");
        data.putString("compareType", "idCard");
        data.putBoolean("isEnableLog", false);

        // initSdk logs in asynchronously, and verification can only be started once onLoginSuccess
        // fires.
        WbCloudFaceVerifySdk.getInstance().initSdk(activity,
                data,
                new WbCloudFaceVerifyLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        //登录刷脸sdk成功
                        //开始刷脸识别

                        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(
                                activity,
                                result -> {
                                    // Every branch replies exactly once and release then runs in
                                    // all cases: "success" on success, "-8" for a compare-server
                                    // error, and "-9" for other errors, a null error or a null
                                    // result.
                                    String msg;
                                    if (result != null) {
                                        if (result.isSuccess()) { // 调用成功
                                            pluginResult.success("success");
                                        }
                                        else {
                                            WbFaceError error = result.getError();
                                            if (error != null) {
                                                if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                                    msg = "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity();
                                                    Log.d("ok", msg);
                                                    // Only liveRate goes into the error details;
                                                    // similarity appears only in the log message.
                                                    pluginResult.error("-8", "对比失败", " verify error = " + result.getLiveRate());
                                                }
                                                else {
                                                    msg = "刷脸失败！domain=" + error.getDomain() +
                                                            " ;code= " + error.getCode() +
                                                            " ;desc=" + error.getDesc() +
                                                            ";reason=" + error.getReason();
                                                    Log.d("ok", msg);
                                                    pluginResult.error("-9", "刷脸失败", " reason = " + error.getReason());
                                                }
                                            } else {
                                                Log.e("ok", "sdk返回error为空！");
                                                pluginResult.error("-9", "刷脸失败", "sdk verify error null");
                                            }
                                        }

                                    } else {
                                        Log.e("ok", "sdk返回结果为空！");
                                        pluginResult.error("-9", "刷脸失败", "sdk verify result null");
                                    }
                                    // 释放资源
                                    WbCloudFaceVerifySdk.getInstance().release();
                                }
                        );
                    }

                    @Override
                    public void onLoginFailed(WbFaceError error) {
                        //登录刷脸sdk失败，此时可以得到错误码详细错误信息
                        if (error != null) {
                            // The reason is appended with no separator, so a reason "x" gives "sdk
                            // login errorx"; a toast then shows, worded by whether the domain is
                            // the parameters domain.
                            pluginResult.error("-6", "sdk登陆失败",  "sdk login error" + error.getReason());
                            Log.d("ok", "登录失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                            if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                                //传入参数有误
                                Toast.makeText(activity, "传入参数有误！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                            } else {
                                //登录接口调用失败
                                Toast.makeText(activity, "登录刷脸sdk失败！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null error gets its own code "-7" and shows no toast.
                            pluginResult.error("-7", "sdk登陆失败",  "sdk login error null");
                            //登录刷脸sdk的错误为空！
                            Log.e("ok", "sdk返回error为空！");
                        }
                    }
                }
        );
    }

    private void getCardInfo(@NonNull MethodCall call, @NonNull Result result) {
        Log.e("ok", "getCardInfo: has arguments = " + (call.arguments != null));
        if (activity != null) {
            if (call.arguments != null) {
                // This path needs orderNo, nonce, sign, appId and userId, but not faceId or
                // licence.
                Map item = (Map) call.arguments;

                String orderNo = item.get("orderNo").toString();
                String nonce = item.get("nonce").toString();
                String sign = item.get("sign").toString();
                // These locals shadow the fields, so an OCR call leaves the values stored for face
                // verification unchanged.
                String appId = item.get("appId").toString();
                String userId = item.get("userId").toString();

                Log.e("ok", "getCardInfo: " +
                        "orderNo = " + orderNo + "  nonce = " + nonce +
                        "  appId = " + appId + "  userId = " + userId);

                startOcr(sign, appId, orderNo, nonce, userId, result);
            } else {
                result.error("-5", "未获取到业务参数", "init error: params not found");
            }
        } else {
            result.error("-3", "activity 不存在", "auth error: activity not found");
        }
    }

    private void startOcr(String sign, String appId, String orderNo, String nonce, String userId, @NonNull Result pluginResult) {
        WbCloudOcrSDK.InputData inputData = new WbCloudOcrSDK.InputData(
                orderNo,
                appId,
                "1.0.0",
                nonce,
                userId,
                sign);
        Bundle data = new Bundle();
        data.putSerializable("inputData", inputData);
        data.putString("title_bar_color", "#ffffff");
        data.putString("title_bar_content", "身份证识别");
        data.putString("water_mask_text", "仅供本次业务使用");
        data.putLong("scan_time", 20000);// 20秒超时设置

        data.putString("ocr_flag", WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide.toString());// 识别身份证正面

        WbCloudOcrConfig.getInstance().setEnableLog(true);// 输出SDK日志
        WbCloudOcrConfig.getInstance().setCheckWarnings(true);// 输出SDK中告警相关的错误
        WbCloudOcrConfig.getInstance().setRetCrop(false);//设置是否返回图片，false:不返回

        // As with face verification, the OCR screen is only opened after the SDK login succeeds.
        WbCloudOcrSDK.getInstance().init(activity, data, new WbCloudOcrSDK.OcrLoginListener() {
            @Override
            public void onLoginSuccess() {
                // The scan mode is passed again here as front side, matching ocr_flag in the
                // bundle.
                WbCloudOcrSDK.getInstance().startActivityForOcr(activity, (resultCode, msg) -> {
                    Log.e("ok", "resultCode : " + resultCode);
                    // On code "0" Dart receives a map with keys "name" and "no" from the SDK's
                    // stored result; any other code is passed through as the Flutter error code,
                    // with the SDK message as details and in a toast.
                    if (resultCode.equals("0")) {
                        EXIDCardResult resultReturn = WbCloudOcrSDK.getInstance().getResultReturn();
                        Map<String, String> values = new HashMap<>();
                        values.put("name", resultReturn.name);
                        values.put("no", resultReturn.cardNum);
                        pluginResult.success(values);
                    } else {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        pluginResult.error(resultCode, "识别失败", msg);
                    }
                }, WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide);
            }

            @Override
            public void onLoginFailed(String code, String msg) {
                // "-20000" only changes the toast wording; both branches reply with "-6".
                if (code.equals("-20000")) {
                    Toast.makeText(activity, "传入参数有误！" + msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "登录OCR失败 " + msg, Toast.LENGTH_SHORT).show();
                }
                pluginResult.error("-6", "sdk登陆失败", "ocr login error " + msg);
            }
        });
    }

    /**
     * Mutates the caller's list: nulls are removed, then context is appended and sorted in natural
     * String order, so the list must be modifiable and context non-null, or sorting throws.
     * Example: values ["b", null, "a"] with context "c" becomes ["a","b","c"] and hashes the
     * string "abc".
     */
    public static String sign(List<String> values, String context) {
        Objects.requireNonNull(values, "values is null");
        values.removeAll(Collections.singleton(null));
        values.add(context);
        Collections.sort(values);
        StringBuilder builder = new StringBuilder();
        for (String item : values)
            builder.append(item);
        Log.e("ok", "sign StringBuilder length = " + builder.length());
        // Guava's hex output is lowercase, 40 characters for SHA-1, so toUpperCase gives the
        // uppercase form.
        return Hashing.sha1().hashString(builder, Charsets.UTF_8).toString().toUpperCase();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Clearing the handler stops further Dart calls from reaching this instance after the
        // engine detaches.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Kept for SDK init, screen launches and toasts, which all need a live activity.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is treated as a full detach, so calls made before reattachment
        // get "-3".
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // The new activity replaces the one cleared during the configuration change.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // After this, startAuth and getCardInfo reply "-3" until an activity is attached again.
        activity = null;
    }
}

/*
 * Drives the face_auth channel's startAuth and getCardInfo calls through AppRun.invoke. Before
 * each call, WbCloudFaceVerifySdk.setBeforeCamera or WbCloudOcrSDK.setBeforeCamera sets what the
 * camera step will return. The tests then check the answer for each case: success, an error code
 * for each kind of failure, and the toast shown for bad arguments.
 */
package cn.branetra.cloud_classroom;

import static org.junit.Assert.assertEquals;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class FaceAuthTest extends AppRun {
    /**
     * Every call carries these six keys. licence is added only when it is non-null, so passing
     * null leaves the key out.
     */
    private Map<String, String> arguments(String licence) {
        Map<String, String> arguments = new HashMap<>(Map.of("faceId", "f1", "orderNo", "o1", "nonce", "n1",
                "sign", "s1", "appId", "a1", "userId", "u1"));
        if (licence != null) arguments.put("licence", licence);
        return arguments;
    }

    private Object startAuthSeeing(WbFaceVerifyResult beforeCamera, String licence) {
        WbCloudFaceVerifySdk.setBeforeCamera(beforeCamera);
        return invoke("face_auth", "startAuth", arguments(licence));
    }

    @Test
    public void startAuthSucceedsForTheFaceBeforeTheCamera() {
        assertEquals("success", startAuthSeeing(new WbFaceVerifyResult(true, "99", "90", null), "L1"));
    }

    @Test
    public void startAuthAnswersEachFailureWithItsCode() {
        WbFaceError compare = new WbFaceError("WBFaceErrorDomainCompareServer", "66660004", "mismatch", "not the same face");
        // A failed compare must give -8, and no result from the camera step must give -9.
        assertEquals("error -8", startAuthSeeing(new WbFaceVerifyResult(false, "99", "10", compare), "L1"));
        assertEquals("error -9", startAuthSeeing(null, "L1"));
        // An empty licence gives -6 and a toast, whose first seven characters are compared.
        assertEquals("error -6", startAuthSeeing(null, ""));
        assertEquals("传入参数有误！", ShadowToast.getTextOfLatestToast().substring(0, 7));
        // No arguments at all give -5. The unknown method startLive gives -999 rather than
        // notImplemented.
        assertEquals("error -5", invoke("face_auth", "startAuth", null));
        assertEquals("error -999", invoke("face_auth", "startLive", null));
        // Once the activity is destroyed, startAuth answers -3 even with valid arguments.
        controller.destroy();
        assertEquals("error -3", startAuthSeeing(null, "L1"));
    }

    @Test
    public void getCardInfoAnswersTheCardBeforeTheCamera() {
        WbCloudOcrSDK.setBeforeCamera("张三", "110101199003071234");
        assertEquals(Map.of("name", "张三", "no", "110101199003071234"), invoke("face_auth", "getCardInfo", arguments(null)));
        Map<String, String> emptySign = arguments(null);
        emptySign.put("sign", "");
        // An empty sign gives -6 and the same toast text.
        assertEquals("error -6", invoke("face_auth", "getCardInfo", emptySign));
        assertEquals("传入参数有误！", ShadowToast.getTextOfLatestToast().substring(0, 7));
        WbCloudOcrSDK.setBeforeCamera(null, null);
        // With no card set for the camera step, getCardInfo answers -1.
        assertEquals("error -1", invoke("face_auth", "getCardInfo", arguments(null)));
    }
}

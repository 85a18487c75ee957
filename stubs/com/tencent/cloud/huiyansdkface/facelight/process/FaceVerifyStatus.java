// Stand-in for Tencent's face verification SDK (not served): the verification modes.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode {REFLECTION, ACT, GRADE}
}

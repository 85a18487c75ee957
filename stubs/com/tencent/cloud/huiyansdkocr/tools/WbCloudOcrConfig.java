// Stand-in for Tencent's ID card OCR SDK (not served): its settings. The stand-in writes no log,
// raises no warning and returns no image, so the settings change nothing.
package com.tencent.cloud.huiyansdkocr.tools;

public class WbCloudOcrConfig {
    private static final WbCloudOcrConfig INSTANCE = new WbCloudOcrConfig();

    public static WbCloudOcrConfig getInstance() {
        return INSTANCE;
    }

    public void setEnableLog(boolean enableLog) {
    }

    public void setCheckWarnings(boolean checkWarnings) {
    }

    public void setRetCrop(boolean retCrop) {
    }
}

// Stand-in for Tencent's ID card OCR SDK (not served): its settings. The stand-in writes no log
// and returns no image, so it only keeps them.
package com.tencent.cloud.huiyansdkocr.tools;

public class WbCloudOcrConfig {
    private static final WbCloudOcrConfig INSTANCE = new WbCloudOcrConfig();
    private boolean enableLog, checkWarnings, retCrop;

    public static WbCloudOcrConfig getInstance() {
        return INSTANCE;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setCheckWarnings(boolean checkWarnings) {
        this.checkWarnings = checkWarnings;
    }

    public void setRetCrop(boolean retCrop) {
        this.retCrop = retCrop;
    }
}

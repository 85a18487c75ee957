// Stand-in for Tencent's ID card OCR SDK (not served): the front side of a scanned card.
package com.tencent.cloud.huiyansdkocr.net;

public class EXIDCardResult {
    public String name;
    public String cardNum;
}

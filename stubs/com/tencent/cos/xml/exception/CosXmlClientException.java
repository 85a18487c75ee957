// Stand-in for Tencent's COS Android SDK (not served): a failure on the client's side.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}

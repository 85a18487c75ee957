// Stand-in for Tencent's COS Android SDK (not served): what an upload answers.
package com.tencent.cos.xml.model.object;

public class PutObjectResult {
    public String accessUrl;
    public String eTag;
}

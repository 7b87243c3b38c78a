// Stand-in for WeBank's face SDK: only what the module calls.
package com.webank.facelight.contants;

public class WbFaceVerifyResult {
    public boolean success;
    public String sign;
    public String liveRate;
    public String similarity;
    public String userImageString;
    public WbFaceError error;
}

// Stand-in for WeBank's face SDK: only what the module calls.
package com.webank.facelight.contants;

public class WbFaceError {
    public String domain;
    public String code;
    public String desc;
    public String reason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }
}

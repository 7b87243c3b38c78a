// Stand-in for WeBank's face SDK: only what the module calls.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode { ACT, REFLECTION }
}

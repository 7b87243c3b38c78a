// Stand-in for WeBank's face SDK: only what the module calls. There is no camera and no
// WeBank service: login checks that every input is there, and the check always passes.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final String TAG = "WbCloudFaceVerifySdk";
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private InputData inputData;
    private Bundle settings;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        InputData in = (InputData) data.getSerializable("inputData");
        Log.i(TAG, "login " + in.mode + " " + data.getString("colorMode") + " " + data.getString("compareType"));
        String[][] fields = {{"faceId", in.faceId}, {"orderNo", in.orderNo}, {"appId", in.appId},
                {"apiVersion", in.apiVersion}, {"nonce", in.nonce}, {"userId", in.userId},
                {"sign", in.sign}, {"licence", in.licence}};
        for (String[] field : fields) {
            if (TextUtils.isEmpty(field[1])) {
                listener.onLoginFailed(new WbFaceError("params", "input",
                        "input incomplete", field[0] + " is empty"));
                return;
            }
        }
        inputData = in;
        settings = data;
        listener.onLoginSuccess();
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        WbFaceVerifyResult result = new WbFaceVerifyResult();
        result.success = true;
        result.sign = inputData.sign;
        // The scores are fixed at 99 here, where the real SDK reports values measured during its
        // camera session.
        result.liveRate = "99";
        if (!"none".equals(settings.getString("compareType"))) {
            result.similarity = "99";
        }
        result.userImageString = "";
        listener.onFinish(result);
    }

    public void release() {
        inputData = null;
        settings = null;
    }

    public static class InputData implements Serializable {
        final String faceId, orderNo, appId, apiVersion, nonce, userId, sign, licence;
        final FaceVerifyStatus.Mode mode;

        public InputData(String faceId, String orderNo, String appId, String apiVersion, String nonce,
                         String userId, String sign, FaceVerifyStatus.Mode mode, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.apiVersion = apiVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.licence = licence;
            this.mode = mode;
        }
    }
}

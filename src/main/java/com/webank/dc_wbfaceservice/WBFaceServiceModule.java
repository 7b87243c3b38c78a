/*
 * Bridges a uni-app call into a cloud face verification SDK and reports the outcome back to
 * JavaScript. startWbFaceVerifyService reads the verification parameters and the optional
 * sdkConfig from the options object, maps numeric codes for face type, compare type and theme to
 * SDK values, and packs everything into a Bundle. openCloudFaceService then initialises the SDK
 * and starts verification only from onLoginSuccess. The finish path and the login-failure path
 * each send one JSON object with "scene" and "res" to the callback and then release the SDK.
 */
package com.webank.dc_wbfaceservice;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

public class WBFaceServiceModule extends WXSDKEngine.DestroyableModule {

    private static final String TAG = "WBFaceServiceModule";

    /**
     * Keys looked up in the JS options object; these are non-final instance fields, so reassigning
     * one changes which key this instance reads.
     */
    public String USER_ID = "userId";
    public String NONCE = "nonce";
    public String SIGN = "sign";
    public String APP_ID = "appId";
    public String ORDER_NO = "orderNo";
    public String API_VERSION = "apiVersion";
    public String KEY_LICENCE = "licence";
    public String FACE_TYPE = "faceType";
    public String FACE_ID = "faceId";
    public String COMPARE_TYPE = "compareType";
    public String SDK_CONFIG = "sdkConfig";

    //weex返回数据
    public String SCENE = "scene";
    /**
     * Under this key the response carries the converted result on success, or the wrapped error on
     * login failure.
     */
    public String RES = "res";
    public String IS_SUCCESS = "success";
    public String LIVE_RATE = "liveRate";
    public String SIMILARITY = "similarity";
    public String USER_IMAGE_Str = "userImageString";
    /**
     * Wraps the error object only on the login-failure path, giving res = {error: {...}}.
     */
    public String WB_FACE_ERROR = "error";
    public String DOMAIN = "domain";
    public String CODE = "code";
    public String DESC = "desc";
    public String REASON = "reason";

    //sdkConfig
    public String SHOW_SUCCESS_PAGE = "showSuccessPage";
    public String SHOW_FAIL_PAGE = "showFailurePage";
    public String RECORD_VIDEO = "recordVideo";
    public String THEME = "theme"; //字符串
    public String PLAY_VOICE = "playVoice";
    public String DETECT_CLOSE_EYES = "detectCloseEyes";
    public String IS_ENABLE_LOG = "isEnableLog";

    public String ENABLE_SIMPLE_EMULATOR_CHECK = "enableSimpleEmulatorCheck";

    @JSMethod(uiThread = true)
    public void startWbFaceVerifyService(JSONObject optionsJson, JSCallback callback) {

        Log.i(TAG, "receive uni-app startWbFaceVerifyService");

        //服务参数
        String userId = optionsJson.getString(USER_ID);
        String nonce = optionsJson.getString(NONCE);
        String appId = optionsJson.getString(APP_ID);
        String apiVersion = optionsJson.getString(API_VERSION);
        String orderNo = optionsJson.getString(ORDER_NO);
        String sign = optionsJson.getString(SIGN);
        String faceId = optionsJson.getString(FACE_ID);
        String licence = optionsJson.getString(KEY_LICENCE);
        String faceType = optionsJson.getString(FACE_TYPE);
        String compareType = optionsJson.getString(COMPARE_TYPE);

        // An unknown or missing faceType falls back to ACT, and an unknown compareType falls back
        // to "idCard".
        FaceVerifyStatus.Mode curMode = getMode(faceType);
        compareType = getCompareType(compareType);
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(faceId, orderNo, appId,
                apiVersion, nonce, userId, sign, curMode, licence);

        //配置参数
        JSONObject sdkConfigJson = optionsJson.getJSONObject(SDK_CONFIG);
        // A missing sdkConfig becomes an empty object, so every flag below reads false and the
        // theme resolves to "black".
        if (sdkConfigJson == null) {
            sdkConfigJson = new JSONObject();
        }
        // With fastjson, getBooleanValue returns false for an absent key, so any flag that is not
        // given is off.
        boolean showSuccessPage = sdkConfigJson.getBooleanValue(SHOW_SUCCESS_PAGE);
        boolean showFailPage = sdkConfigJson.getBooleanValue(SHOW_FAIL_PAGE);
        boolean recordVideo = sdkConfigJson.getBooleanValue(RECORD_VIDEO);
        boolean playVoice = sdkConfigJson.getBooleanValue(PLAY_VOICE);
        boolean detectCloseEyes = sdkConfigJson.getBooleanValue(DETECT_CLOSE_EYES);
        boolean isEnableLog = sdkConfigJson.getBooleanValue(IS_ENABLE_LOG);
        String theme = sdkConfigJson.getString(THEME);
        theme = getSdkTheme(theme);

        // Some Bundle keys differ from the JS option names: showFailurePage is stored as
        // showFailPage, recordVideo as videoUpload and detectCloseEyes as enableCloseEyes.
        Bundle data = new Bundle();
        data.putSerializable("inputData", inputData);
        data.putBoolean("showSuccessPage", showSuccessPage); //是否显示刷脸成功页面
        data.putBoolean("showFailPage", showFailPage); //是否显示刷脸失败页面
        data.putString("colorMode", theme); //主题颜色 black:黑色主题  white：白色主题
        data.putBoolean("videoUpload", recordVideo);//录制视频
        data.putBoolean("playVoice", playVoice);//播放提示语音
        data.putBoolean("enableCloseEyes", detectCloseEyes);//睁闭眼活体
        data.putString("compareType", compareType);//比对类型
        data.putBoolean("isEnableLog", isEnableLog);//日志开关

        Log.i(TAG, "startWbFaceVerifyService get all params.");
        openCloudFaceService(data, callback);
    }

    private void openCloudFaceService(Bundle data, JSCallback jsCallback) {

        Log.i(TAG, "initSdk");
        // Login is asynchronous, and verification may only start once onLoginSuccess fires, which
        // is why the start call is nested inside it.
        WbCloudFaceVerifySdk.getInstance().initSdk(mWXSDKInstance.getContext(), data,
                new WbCloudFaceVeirfyLoginListner() {
                    @Override
                    public void onLoginSuccess() {
                        Log.i(TAG, "sdk onLoginSuccess");
                        //登录成功后会回调此方法，需要继续调用刷脸方法startWbFaceVeirifySdk(mContext, listener)
                        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(mWXSDKInstance.getContext(),
                                new WbCloudFaceVeirfyResultListener() {
                                    @Override
                                    public void onFinish(WbFaceVerifyResult result) {
                                        //刷脸已结束，返回刷脸结果
                                        Log.i(TAG, "sdk onFinish");

                                        //返回值封装
                                        JSONObject responseJson = new JSONObject();
                                        // The scene string lets the JS side tell a finished
                                        // verification apart from a login failure.
                                        responseJson.put(SCENE, "wb_face_callback_verify_result");
                                        // The result bean is serialised and parsed again so that
                                        // its properties become a JSONObject the bridge can pass
                                        // to JS.
                                        String faceVerifyResultJsonString = JSON.toJSONString(result);
                                        JSONObject resJsonObj = JSON.parseObject(faceVerifyResultJsonString);
                                        responseJson.put(RES, resJsonObj);
                                        // The callback is invoked before release, so JS gets the
                                        // result even though the SDK is torn down right after.
                                        jsCallback.invoke(responseJson);

                                        //释放sdk资源
                                        WbCloudFaceVerifySdk.getInstance().release();
                                    }
                                });
                    }

                    @Override
                    public void onLoginFailed(WbFaceError error) {
                        Log.i(TAG, "sdk onLoginFailed!");
                        //登录失败，返回错误信息

                        //返回值封装
                        JSONObject responseJson = new JSONObject();
                        responseJson.put(SCENE, "wb_face_callback_login_failure");
                        String faceVerifyErrorJsonString = JSON.toJSONString(error);
                        JSONObject resJsonObj = JSON.parseObject(faceVerifyErrorJsonString);
                        // Unlike the success path, the error is nested one level deeper: {scene,
                        // res: {error: {...}}}.
                        JSONObject subWbFaceErrorJsonObject = new JSONObject();
                        subWbFaceErrorJsonObject.put(WB_FACE_ERROR, resJsonObj);
                        responseJson.put(RES, subWbFaceErrorJsonObject);

                        jsCallback.invoke(responseJson);
                        //释放sdk资源
                        WbCloudFaceVerifySdk.getInstance().release();
                    }
                });

    }

    /**
     * String.valueOf turns a null input into "null", so the switch hits the default case instead
     * of throwing. For example, "1" gives REFLECTION, while "2" or null keeps ACT.
     */
    private FaceVerifyStatus.Mode getMode(String faceRecognitionType) {
        FaceVerifyStatus.Mode tmpMode = FaceVerifyStatus.Mode.ACT;
        switch (String.valueOf(faceRecognitionType)) {
            case "0":
                tmpMode = FaceVerifyStatus.Mode.ACT;
                break;
            case "1":
                tmpMode = FaceVerifyStatus.Mode.REFLECTION;
                break;
            default:

                break;
        }
        return tmpMode;
    }

    /**
     * Only "1" selects "white"; "0", null and any other value give "black".
     */
    private String getSdkTheme(String sdkTheme) {
        String curTheme = "black";
        switch (String.valueOf(sdkTheme)) {
            case "0":
                curTheme = "black";
                break;
            case "1":
                curTheme = "white";
                break;
        }
        return curTheme;
    }

    /**
     * "0" gives "idCard", "1" gives "sourceImage" and "2" gives "none"; null or any other value
     * keeps "idCard".
     */
    private String getCompareType(String compareType) {
        String tmpCompareType = "idCard";
        switch (String.valueOf(compareType)) {
            case "0":
                tmpCompareType = "idCard";
                break;
            case "1":
                tmpCompareType = "sourceImage";
                break;
            case "2":
                tmpCompareType = "none";
                break;
        }
        return tmpCompareType;
    }

    /**
     * Nothing is held here to free, because the SDK is released inside the finish and
     * login-failure callbacks.
     */
    @Override
    public void destroy() {

    }

}

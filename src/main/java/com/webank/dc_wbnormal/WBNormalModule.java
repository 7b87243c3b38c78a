/*
 * Exposes one JS method that answers with a fixed "start normal ok" result, but only when the Weex
 * instance's context is an Activity.
 */
package com.webank.dc_wbnormal;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class WBNormalModule extends WXSDKEngine.DestroyableModule {

    private static final String TAG = "WBNormalModule";

    /* uni-app 调用 */
    @JSMethod(uiThread = false)
    public void startWbNormalService(JSCallback jsCallback) {

        Log.i(TAG, "receive uni-app startWbNormalService");

        // When the context is not an Activity, the callback is never invoked, so the JS caller
        // gets no reply at all.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Log.i(TAG, "start normal.");
            JSONObject responseJson = new JSONObject();
            try {
                responseJson.put("result", "start normal ok");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsCallback.invoke(responseJson);
        }

    }

    @Override
    public void destroy() {

    }

}

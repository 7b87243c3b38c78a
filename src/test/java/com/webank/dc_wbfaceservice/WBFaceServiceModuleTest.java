/*
 * Checks how the face-verification module turns uni-app options into calls on the face SDK. It
 * uses the stub SDK, which logs its login settings and always verifies. Each case starts from the
 * same full option set, changes one option and runs the module through ExampleHost. It then reads
 * either the callback's answer or the SDK's last log line.
 */
package com.webank.dc_wbfaceservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.webank.ExampleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WBFaceServiceModuleTest {

    /**
     * Written in fastjson's lenient syntax, with unquoted keys and single quotes.
     */
    private static final String OPTIONS = "{userId:'u1',nonce:'n1',sign:'s1',appId:'a1',orderNo:'o1',"
            + "apiVersion:'1.0.0',licence:'l1',faceType:'1',faceId:'f1',compareType:'1',sdkConfig:{showSuccessPage:true,"
            + "showFailurePage:true,recordVideo:false,theme:'1',playVoice:true,detectCloseEyes:false,isEnableLog:true}}";

    /**
     * Parses a fresh copy on each call, so no change carries over to the next start. theme is the
     * only key set inside sdkConfig. A null value keeps the key but leaves it empty, and the tests
     * treat that as an omitted option.
     */
    private JSONObject start(String key, String value) throws Exception {
        JSONObject options = JSON.parseObject(OPTIONS);
        (key.equals("theme") ? options.getJSONObject("sdkConfig") : options).put(key, value);
        // A one-element array lets the lambda store the answer. It is read right after the call,
        // which works only because the stub SDK calls its listeners before returning.
        JSONObject[] answer = new JSONObject[1];
        ((WBFaceServiceModule) ExampleHost.load("DC-WBFaceService",
                Robolectric.buildActivity(Activity.class).setup().get()))
                .startWbFaceVerifyService(options, data -> answer[0] = (JSONObject) data);
        return answer[0];
    }

    /**
     * Returns the newest line under the SDK's tag, so each assertion checks the start call just
     * before it.
     */
    private String sdkLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WbCloudFaceVerifySdk");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void fullOptionsGetTheVerifyResult() throws Exception {
        JSONObject answer = start("userId", "u1");
        assertEquals("wb_face_callback_verify_result", answer.getString("scene"));
        assertTrue(answer.getJSONObject("res").getBooleanValue("success"));
        // The stub copies the input sign into the result, so s1 comes back.
        assertEquals("s1", answer.getJSONObject("res").getString("sign"));
    }

    @Test
    public void anEmptyOptionFailsTheLogin() throws Exception {
        // The SDK checks faceId, orderNo, appId, apiVersion, nonce, userId, sign and licence in
        // that order and reports the first empty one.
        JSONObject answer = start("sign", "");
        assertEquals("wb_face_callback_login_failure", answer.getString("scene"));
        assertEquals("sign is empty", answer.getJSONObject("res").getJSONObject("error").getString("reason"));
    }

    @Test
    public void optionRulesFallBackToTheirDefaults() throws Exception {
        start("userId", "u1");
        assertEquals("login REFLECTION white sourceImage", sdkLog());
        // The base options give REFLECTION white sourceImage. The unknown value 7 gives ACT for
        // faceType, black for theme and idCard for compareType, each time with the other two
        // settings at their base values.
        start("faceType", "7");
        assertEquals("login ACT white sourceImage", sdkLog());
        start("theme", "7");
        assertEquals("login REFLECTION black sourceImage", sdkLog());
        start("compareType", "7");
        assertEquals("login REFLECTION white idCard", sdkLog());
    }

    @Test
    public void omittedOptionsUseTheirDefaults() throws Exception {
        start("faceType", null);
        assertEquals("login ACT white sourceImage", sdkLog());
        start("theme", null);
        assertEquals("login REFLECTION black sourceImage", sdkLog());
        start("compareType", null);
        assertEquals("login REFLECTION white idCard", sdkLog());
        // With no sdkConfig at all, the flow still reaches the verify result.
        assertEquals("wb_face_callback_verify_result", start("sdkConfig", null).getString("scene"));
    }
}

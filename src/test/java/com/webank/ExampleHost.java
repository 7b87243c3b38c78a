/*
 * Runs one plug-in method outside the app. load finds the module's class in the plug-in registry
 * JSON, creates it and gives it a page instance. run, as a Robolectric test, builds an Activity
 * for that page and calls each public @JSMethod of the requested name, with arguments taken from
 * the args property. Callbacks print whatever the module answers, as JSON, on standard output.
 */
package com.webank;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Does the uni-app host's part: mvn test -Dtest=ExampleHost -Dplugin=NAME -Dmethod=METHOD -Dargs=JSON_ARRAY */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /** Creates the module registered under name, with a page instance on context. */
    public static WXSDKEngine.DestroyableModule load(String name, Context context) throws Exception {
        // The path is relative to the working directory, so the registry is found only when the
        // run starts from the project root.
        JSONObject registration = JSON.parseObject(new String(
                Files.readAllBytes(Paths.get("src/main/assets/dcloud_uniplugins.json")), "UTF-8"));
        for (Object group : registration.getJSONArray("nativePlugins")) {
            for (Object plugin : ((JSONObject) group).getJSONArray("plugins")) {
                if (name.equals(((JSONObject) plugin).getString("name"))) {
                    // The first entry whose name matches wins. Its class needs a no-argument
                    // constructor and must extend DestroyableModule, or this cast fails.
                    WXSDKEngine.DestroyableModule module = (WXSDKEngine.DestroyableModule) Class
                            .forName(((JSONObject) plugin).getString("class")).getDeclaredConstructor().newInstance();
                    module.mWXSDKInstance = new WXSDKInstance(context);
                    return module;
                }
            }
        }
        throw new IllegalArgumentException("no plug-in " + name);
    }

    @Test
    public void run() throws Exception {
        Object module = load(System.getProperty("plugin"), Robolectric.buildActivity(Activity.class).setup().get());
        // Without -Dargs the list is empty, which suits methods whose only parameters are
        // callbacks.
        JSONArray args = JSON.parseArray(System.getProperty("args", "[]"));
        for (Method method : module.getClass().getMethods()) {
            // If no method matches, nothing is invoked. If several overloads match, each one is
            // called.
            if (method.getName().equals(System.getProperty("method")) && method.isAnnotationPresent(JSMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                // i walks the parameters and a walks the JSON arguments. Each callback parameter
                // gets a printer, and every other parameter takes the next object. For example,
                // for (JSONObject, JSCallback) with args [{"k":1}], the call gets {"k":1} and a
                // printer.
                for (int i = 0, a = 0; i < types.length; i++) {
                    values[i] = types[i] == JSCallback.class
                            ? (JSCallback) data -> System.out.println(JSON.toJSONString(data))
                            : args.getJSONObject(a++);
                }
                method.invoke(module, values);
            }
        }
    }
}

/*
 * Checks that the normal-service module answers once with {"result":"start normal ok"} when its
 * page context is an Activity, and not at all when it is the application context.
 */
package com.webank.dc_wbnormal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.webank.ExampleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WBNormalModuleTest {

    /**
     * Collects every callback invocation in order. The list is read after the call returns, so
     * only synchronous answers are counted.
     */
    private List<Object> answers(Context context) throws Exception {
        List<Object> answers = new ArrayList<>();
        ((WBNormalModule) ExampleHost.load("DC-WBNormal", context)).startWbNormalService(answers::add);
        return answers;
    }

    @Test
    public void answersOnlyOnAnActivity() throws Exception {
        assertEquals("[{\"result\":\"start normal ok\"}]",
                answers(Robolectric.buildActivity(Activity.class).setup().get()).toString());
        assertEquals(0, answers(RuntimeEnvironment.getApplication()).size());
    }
}

// Stand-in for the uni-app/Weex host: only what the modules use.
package com.taobao.weex;

public class WXSDKEngine {

    public abstract static class DestroyableModule {
        /** The page's instance, set by the host. */
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}

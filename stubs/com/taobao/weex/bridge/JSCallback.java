// Stand-in for the uni-app/Weex host: only what the modules use.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}

/* Stand-in for the Tencent IM SDK's TIMCallBack (the SDK is native code and not usable here):
 * the answer to a login, logout or send on the in-memory TIMManager. */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}

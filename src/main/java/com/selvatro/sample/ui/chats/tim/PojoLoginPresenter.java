package com.selvatro.sample.ui.chats.tim;

import com.selvatro.sample.utils.LogUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * Logs the user in to the IM and answers the ILoginView.
 */
public class PojoLoginPresenter {
    private static final String MODULE = "imsdk";

    private final ILoginView mLoginView;

    public PojoLoginPresenter(ILoginView loginView) {
        mLoginView = loginView;
    }

    /**
     * Logs userId in to the IM with its signature from the server. The flag (false at the caller)
     * changes nothing: the IM login takes no such option.
     */
    public void imLoginForDev(final String userId, String userSig, boolean flag) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e("IM login of " + userId + " failed: " + code + " " + desc);
                mLoginView.onLoginFail(MODULE, code, desc);
            }

            @Override
            public void onSuccess() {
                mLoginView.onLoginSuccess(userId);
            }
        });
    }
}

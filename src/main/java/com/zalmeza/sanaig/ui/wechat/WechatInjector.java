package com.zalmeza.sanaig.ui.wechat;

/**
 * Implemented by the component that EditWechatContextListener casts get() to; called once per screen.
 */
public interface WechatInjector {
    void inject();
}

/*
 * Type that the activity's component object is cast to, so that inject() can be called on it.
 */
package com.zalmeza.sanaig.ui.invite;

public interface BindInviteCodeInjector {
    void inject();
}

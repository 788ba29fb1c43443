/*
 * Contract that the activity's component is cast to, so that injection can be triggered.
 */
package com.zalmeza.sanaig.ui.invite;

public interface MyInviteCodeInjector {
    void inject();
}

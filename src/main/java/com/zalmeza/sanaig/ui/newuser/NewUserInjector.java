/*
 * Cast target for the activity's component; NewUserContextListener calls inject() once.
 */
package com.zalmeza.sanaig.ui.newuser;

public interface NewUserInjector {
    void inject();
}

/*
 * Declares the single no-argument injection hook that the fragment's component is cast to.
 */
package com.zalmeza.sanaig.ui.main.profile;

public interface ProfileFragmentInjector {
    void inject();
}

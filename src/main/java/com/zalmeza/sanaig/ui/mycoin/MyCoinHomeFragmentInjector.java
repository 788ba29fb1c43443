package com.zalmeza.sanaig.ui.mycoin;

/**
 * Implemented by the component that Hilt_MyCoinHomeFragment casts get() to; called once per screen.
 */
public interface MyCoinHomeFragmentInjector {
    void injectMyCoinHomeFragment();
}

package com.zalmeza.sanaig.ui.mycoin;

/**
 * Implemented by the component that Hilt_MyCoinHistoryFragment casts get() to; called once per screen.
 */
public interface MyCoinHistoryFragmentInjector {
    void injectMyCoinHistoryFragment();
}

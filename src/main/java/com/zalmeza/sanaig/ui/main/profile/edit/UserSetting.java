package com.zalmeza.sanaig.ui.main.profile.edit;

/**
 * Implemented by the component that EditProfileActivityContextListener casts get() to; called once per screen.
 */
public interface UserSetting {
    void inject();
}

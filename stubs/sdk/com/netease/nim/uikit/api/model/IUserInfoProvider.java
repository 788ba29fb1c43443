// Stand-in for the NetEase IM UIKit (not served): where the kit looks up user profiles.
package com.netease.nim.uikit.api.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** Java interface: callers read the result with or without a null check. */
public interface IUserInfoProvider {
    UserInfo getUserInfo(String account);
}

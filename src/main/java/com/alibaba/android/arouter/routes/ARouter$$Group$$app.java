package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalmeza.sanaig.ui.login.LoginActivity;
import com.zalmeza.sanaig.ui.main.MainActivity;
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecActivity;
import com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity;
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity;
import com.zalmeza.sanaig.ui.youth.YouthModeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of group "app", in the shape ARouter's compiler generates (path to screen class and the
 * types of its autowired extras, 8 = String); App registers it at start.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/home", "app", null, -1, -2147483648));
    atlas.put("/app/login/home", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login/home", "app", null, -1, -2147483648));
    atlas.put("/app/user/audio_editor", RouteMeta.build(RouteType.ACTIVITY, ProfileAudioRecActivity.class, "/app/user/audio_editor", "app", null, -1, -2147483648));
    atlas.put("/app/user/profile", RouteMeta.build(RouteType.ACTIVITY, ProfileActivity.class, "/app/user/profile", "app", new HashMap<String, Integer>() {{ put("userId", 8); }}, -1, -2147483648));
    atlas.put("/app/user/profile_editor", RouteMeta.build(RouteType.ACTIVITY, EditProfileActivity.class, "/app/user/profile_editor", "app", null, -1, -2147483648));
    atlas.put("/app/youth/home", RouteMeta.build(RouteType.ACTIVITY, YouthModeActivity.class, "/app/youth/home", "app", null, -1, -2147483648));
  }
}

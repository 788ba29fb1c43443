package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalmeza.sanaig.ui.login.LoginActivity;
import com.zalmeza.sanaig.ui.main.MainActivity;
import com.zalmeza.sanaig.ui.youth.YouthModeActivity;

import java.util.Map;

/**
 * The routes of group "app" (the table ARouter's compiler would generate; App registers it at start).
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/app/home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/home", "app", null, -1, -2147483648));
        atlas.put("/app/login/home", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login/home", "app", null, -1, -2147483648));
        atlas.put("/app/youth/home", RouteMeta.build(RouteType.ACTIVITY, YouthModeActivity.class, "/app/youth/home", "app", null, -1, -2147483648));
    }
}

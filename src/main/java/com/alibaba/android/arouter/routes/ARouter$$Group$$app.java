package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalmeza.sanaig.ui.av.AVBillActivity;
import com.zalmeza.sanaig.ui.av.AVCallbackActivity;
import com.zalmeza.sanaig.ui.av.AVPopupActivity;
import com.zalmeza.sanaig.ui.main.message.ContactActivity;
import com.zalmeza.sanaig.ui.main.task.TaskActionActivity;
import com.zalmeza.sanaig.ui.newuser.NewUserActivity;
import java.util.HashMap;
import java.util.Map;

/**
 * The routes of group "app" (what ARouter's compiler would generate); the parameter maps give the
 * types (8 string, 10 parcelable) of the @Autowired extras a route url's query may carry.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/av/bill", RouteMeta.build(RouteType.ACTIVITY, AVBillActivity.class, "/app/av/bill", "app", new HashMap<String, Integer>(){{put("roomId", 8);}}, -1, -2147483648));
    atlas.put("/app/av/popup/call", RouteMeta.build(RouteType.ACTIVITY, AVPopupActivity.class, "/app/av/popup/call", "app", new HashMap<String, Integer>(){{put("user", 10);}}, -1, -2147483648));
    atlas.put("/app/av/popup/callback", RouteMeta.build(RouteType.ACTIVITY, AVCallbackActivity.class, "/app/av/popup/callback", "app", new HashMap<String, Integer>(){{put("imId", 8);}}, -1, -2147483648));
    atlas.put("/app/contact/home", RouteMeta.build(RouteType.ACTIVITY, ContactActivity.class, "/app/contact/home", "app", null, -1, -2147483648));
    atlas.put("/app/newuser", RouteMeta.build(RouteType.ACTIVITY, NewUserActivity.class, "/app/newuser", "app", null, -1, -2147483648));
    atlas.put("/app/task/router", RouteMeta.build(RouteType.ACTIVITY, TaskActionActivity.class, "/app/task/router", "app", new HashMap<String, Integer>(){{put("action", 8);}}, -1, -2147483648));
  }
}

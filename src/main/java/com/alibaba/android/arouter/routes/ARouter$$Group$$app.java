package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalmeza.sanaig.ui.income.BindAlipayActivity;
import com.zalmeza.sanaig.ui.income.BindWechatActivity;
import com.zalmeza.sanaig.ui.income.InComeActivity;
import java.util.Map;

/**
 * The "app" route group, in the shape ARouter's compiler generates.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/auth/alipay", RouteMeta.build(RouteType.ACTIVITY, BindAlipayActivity.class, "/app/auth/alipay", "app", null, -1, -2147483648));
    atlas.put("/app/auth/wechat", RouteMeta.build(RouteType.ACTIVITY, BindWechatActivity.class, "/app/auth/wechat", "app", null, -1, -2147483648));
    atlas.put("/app/income/home", RouteMeta.build(RouteType.ACTIVITY, InComeActivity.class, "/app/income/home", "app", null, -1, -2147483648));
  }
}

package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalmeza.sanaig.ui.charge.ChargePopupActivity;
import com.zalmeza.sanaig.ui.charge.UnlockRechargeActivity;
import com.zalmeza.sanaig.ui.invite.BindInviteCodeActivity;
import com.zalmeza.sanaig.ui.invite.MyInviteCodeActivity;
import com.zalmeza.sanaig.ui.mycoin.MyCoinActivity;
import com.zalmeza.sanaig.ui.setting.WebCommonActivity;
import java.util.HashMap;
import java.util.Map;

/**
 * The "app" route group, in the shape ARouter's compiler generates.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/coin/home", RouteMeta.build(RouteType.ACTIVITY, MyCoinActivity.class, "/app/coin/home", "app", null, -1, -2147483648));
    atlas.put("/app/popup/charge", RouteMeta.build(RouteType.ACTIVITY, ChargePopupActivity.class, "/app/popup/charge", "app", new HashMap<String, Integer>(){{put("chargeTitle", 8); put("imId", 8); put("chargeSource", 8); }}, -1, -2147483648));
    atlas.put("/app/popup/unlock-recharge", RouteMeta.build(RouteType.ACTIVITY, UnlockRechargeActivity.class, "/app/popup/unlock-recharge", "app", null, -1, -2147483648));
    atlas.put("/app/user/invite/bind", RouteMeta.build(RouteType.ACTIVITY, BindInviteCodeActivity.class, "/app/user/invite/bind", "app", null, -1, -2147483648));
    atlas.put("/app/user/invite/my", RouteMeta.build(RouteType.ACTIVITY, MyInviteCodeActivity.class, "/app/user/invite/my", "app", null, -1, -2147483648));
    atlas.put("/app/web/common", RouteMeta.build(RouteType.ACTIVITY, WebCommonActivity.class, "/app/web/common", "app", new HashMap<String, Integer>(){{put("title", 8); put("url", 8); }}, -1, -2147483648));
  }
}

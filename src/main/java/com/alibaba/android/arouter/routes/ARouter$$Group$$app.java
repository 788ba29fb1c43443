/*
 * Registers the activity routes of group "app" in the map that ARouter searches by path. Each
 * entry pairs a path with a RouteMeta built from the route type, the target activity class, the
 * same path, the group, the types of extras to inject, a priority and an extra flags value. Other
 * code navigates by these literal paths, such as "/app/home" and "/app/youth/home" after the youth
 * password is confirmed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zalmeza.sanaig.ui.auth.RealNameAuthActivity;
import com.zalmeza.sanaig.ui.auth.RealPeopleAuthActivity;
import com.zalmeza.sanaig.ui.auth.TransContractActivity;
import com.zalmeza.sanaig.ui.av.AVBillActivity;
import com.zalmeza.sanaig.ui.av.AVCallbackActivity;
import com.zalmeza.sanaig.ui.av.AVPopupActivity;
import com.zalmeza.sanaig.ui.charge.ChargePopupActivity;
import com.zalmeza.sanaig.ui.charge.UnlockRechargeActivity;
import com.zalmeza.sanaig.ui.income.BindAlipayActivity;
import com.zalmeza.sanaig.ui.income.BindWechatActivity;
import com.zalmeza.sanaig.ui.income.InComeActivity;
import com.zalmeza.sanaig.ui.invite.BindInviteCodeActivity;
import com.zalmeza.sanaig.ui.invite.MyInviteCodeActivity;
import com.zalmeza.sanaig.ui.login.LoginActivity;
import com.zalmeza.sanaig.ui.main.MainActivity;
import com.zalmeza.sanaig.ui.main.message.ContactActivity;
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecActivity;
import com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity;
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity;
import com.zalmeza.sanaig.ui.main.task.TaskActionActivity;
import com.zalmeza.sanaig.ui.mycoin.MyCoinActivity;
import com.zalmeza.sanaig.ui.newuser.NewUserActivity;
import com.zalmeza.sanaig.ui.popup.RealNameAuthPopupActivity;
import com.zalmeza.sanaig.ui.popup.RealPeopleAuthPopupActivity;
import com.zalmeza.sanaig.ui.popup.UnderAgePopupActivity;
import com.zalmeza.sanaig.ui.setting.WebCommonActivity;
import com.zalmeza.sanaig.ui.wechat.EditWechatActivity;
import com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityActivity;
import com.zalmeza.sanaig.ui.wechat.StopSingleCertActivity;
import com.zalmeza.sanaig.ui.wechat.UnlockWechatActivity;
import com.zalmeza.sanaig.ui.youth.YouthModeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of group "app", in the shape ARouter's compiler generates (path to screen class and the
 * types of its autowired extras, 8 = String); App registers it at start.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Called with the group's atlas; put replaces any earlier entry with the same path, so each path
   * must stay unique or the later route wins.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every route uses priority -1 and extra -2147483648, which is Integer.MIN_VALUE with only the
    // sign bit set. A null params map means no extras are injected.
    atlas.put("/app/auth/alipay", RouteMeta.build(RouteType.ACTIVITY, BindAlipayActivity.class, "/app/auth/alipay", "app", null, -1, -2147483648));
    // Param codes follow ARouter's TypeKind order, so 0 marks realNameCorrect as a boolean extra.
    atlas.put("/app/auth/real-name", RouteMeta.build(RouteType.ACTIVITY, RealNameAuthActivity.class, "/app/auth/real-name", "app", new HashMap<String, Integer>(){{put("realNameCorrect", 0); }}, -1, -2147483648));
    // Unlike the real-name route, the real-people screen takes no injected extras.
    atlas.put("/app/auth/real-people", RouteMeta.build(RouteType.ACTIVITY, RealPeopleAuthActivity.class, "/app/auth/real-people", "app", null, -1, -2147483648));
    // isSigned is likewise injected as a boolean extra.
    atlas.put("/app/auth/trans-contract", RouteMeta.build(RouteType.ACTIVITY, TransContractActivity.class, "/app/auth/trans-contract", "app", new HashMap<String, Integer>(){{put("isSigned", 0); }}, -1, -2147483648));
    atlas.put("/app/auth/wechat", RouteMeta.build(RouteType.ACTIVITY, BindWechatActivity.class, "/app/auth/wechat", "app", null, -1, -2147483648));
    // Each params map is an anonymous HashMap subclass filled in its initializer block; 8 marks
    // roomId as a String.
    atlas.put("/app/av/bill", RouteMeta.build(RouteType.ACTIVITY, AVBillActivity.class, "/app/av/bill", "app", new HashMap<String, Integer>(){{put("roomId", 8);}}, -1, -2147483648));
    // Code 10 marks user as a Parcelable extra, so the caller must pass a Parcelable under that
    // key.
    atlas.put("/app/av/popup/call", RouteMeta.build(RouteType.ACTIVITY, AVPopupActivity.class, "/app/av/popup/call", "app", new HashMap<String, Integer>(){{put("user", 10);}}, -1, -2147483648));
    atlas.put("/app/av/popup/callback", RouteMeta.build(RouteType.ACTIVITY, AVCallbackActivity.class, "/app/av/popup/callback", "app", new HashMap<String, Integer>(){{put("imId", 8);}}, -1, -2147483648));
    atlas.put("/app/coin/home", RouteMeta.build(RouteType.ACTIVITY, MyCoinActivity.class, "/app/coin/home", "app", null, -1, -2147483648));
    atlas.put("/app/contact/home", RouteMeta.build(RouteType.ACTIVITY, ContactActivity.class, "/app/contact/home", "app", null, -1, -2147483648));
    // This path is the restart target when youth mode is off. The group "app" matches the path's
    // first segment, which ARouter uses to find the group when a path is built.
    atlas.put("/app/home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/home", "app", null, -1, -2147483648));
    atlas.put("/app/income/home", RouteMeta.build(RouteType.ACTIVITY, InComeActivity.class, "/app/income/home", "app", null, -1, -2147483648));
    // Routes without extras, like the login home, still carry the path twice: as the map key and
    // inside the RouteMeta.
    atlas.put("/app/login/home", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login/home", "app", null, -1, -2147483648));
    atlas.put("/app/newuser", RouteMeta.build(RouteType.ACTIVITY, NewUserActivity.class, "/app/newuser", "app", null, -1, -2147483648));
    // chargeTitle, imId and chargeSource are all injected as Strings.
    atlas.put("/app/popup/charge", RouteMeta.build(RouteType.ACTIVITY, ChargePopupActivity.class, "/app/popup/charge", "app", new HashMap<String, Integer>(){{put("chargeTitle", 8); put("imId", 8); put("chargeSource", 8); }}, -1, -2147483648));
    atlas.put("/app/popup/real-name", RouteMeta.build(RouteType.ACTIVITY, RealNameAuthPopupActivity.class, "/app/popup/real-name", "app", new HashMap<String, Integer>(){{put("title", 8); put("content", 8); }}, -1, -2147483648));
    atlas.put("/app/popup/real-people", RouteMeta.build(RouteType.ACTIVITY, RealPeopleAuthPopupActivity.class, "/app/popup/real-people", "app", null, -1, -2147483648));
    atlas.put("/app/popup/under-age", RouteMeta.build(RouteType.ACTIVITY, UnderAgePopupActivity.class, "/app/popup/under-age", "app", null, -1, -2147483648));
    atlas.put("/app/popup/unlock-recharge", RouteMeta.build(RouteType.ACTIVITY, UnlockRechargeActivity.class, "/app/popup/unlock-recharge", "app", null, -1, -2147483648));
    atlas.put("/app/task/router", RouteMeta.build(RouteType.ACTIVITY, TaskActionActivity.class, "/app/task/router", "app", new HashMap<String, Integer>(){{put("action", 8);}}, -1, -2147483648));
    atlas.put("/app/user/audio_editor", RouteMeta.build(RouteType.ACTIVITY, ProfileAudioRecActivity.class, "/app/user/audio_editor", "app", null, -1, -2147483648));
    atlas.put("/app/user/invite/bind", RouteMeta.build(RouteType.ACTIVITY, BindInviteCodeActivity.class, "/app/user/invite/bind", "app", null, -1, -2147483648));
    atlas.put("/app/user/invite/my", RouteMeta.build(RouteType.ACTIVITY, MyInviteCodeActivity.class, "/app/user/invite/my", "app", null, -1, -2147483648));
    // userId is declared as a String here and in the other user routes, so callers must pass it as
    // a String rather than as a number.
    atlas.put("/app/user/profile", RouteMeta.build(RouteType.ACTIVITY, ProfileActivity.class, "/app/user/profile", "app", new HashMap<String, Integer>() {{ put("userId", 8); }}, -1, -2147483648));
    atlas.put("/app/user/profile_editor", RouteMeta.build(RouteType.ACTIVITY, EditProfileActivity.class, "/app/user/profile_editor", "app", null, -1, -2147483648));
    // userId and imId travel together as Strings here and in the wechat-unlock route.
    atlas.put("/app/user/stop_single_cert", RouteMeta.build(RouteType.ACTIVITY, StopSingleCertActivity.class, "/app/user/stop_single_cert", "app", new HashMap<String, Integer>(){{put("userId", 8); put("imId", 8); }}, -1, -2147483648));
    atlas.put("/app/user/unlock_wechat", RouteMeta.build(RouteType.ACTIVITY, UnlockWechatActivity.class, "/app/user/unlock_wechat", "app", new HashMap<String, Integer>(){{put("userId", 8); put("imId", 8); put("requestSource", 8); }}, -1, -2147483648));
    atlas.put("/app/user/wechat_editor", RouteMeta.build(RouteType.ACTIVITY, EditWechatActivity.class, "/app/user/wechat_editor", "app", null, -1, -2147483648));
    atlas.put("/app/user/wechat_special_affinity", RouteMeta.build(RouteType.ACTIVITY, SetSpecialWechatAffinityActivity.class, "/app/user/wechat_special_affinity", "app", new HashMap<String, Integer>(){{put("userId", 8); }}, -1, -2147483648));
    // The web screen gets its title and page url as String extras.
    atlas.put("/app/web/common", RouteMeta.build(RouteType.ACTIVITY, WebCommonActivity.class, "/app/web/common", "app", new HashMap<String, Integer>(){{put("title", 8); put("url", 8); }}, -1, -2147483648));
    // The youth home is the restart target after youth mode is switched on, and it is reached with
    // a cleared task.
    atlas.put("/app/youth/home", RouteMeta.build(RouteType.ACTIVITY, YouthModeActivity.class, "/app/youth/home", "app", null, -1, -2147483648));
  }
}

package app.base;

import com.zalmeza.sanaig.ui.auth.AuthInjectorB;
import com.zalmeza.sanaig.ui.auth.AuthInjectorC;
import com.zalmeza.sanaig.ui.av.AvInjector;
import com.zalmeza.sanaig.ui.charge.ChargeInjectorA;
import com.zalmeza.sanaig.ui.charge.ChargeInjectorB;
import com.zalmeza.sanaig.ui.income.BindAlipayActivityInjector;
import com.zalmeza.sanaig.ui.income.BindWechatActivityInjector;
import com.zalmeza.sanaig.ui.income.InComeHistoryActivityInjector;
import com.zalmeza.sanaig.ui.invite.BindInviteCodeInjector;
import com.zalmeza.sanaig.ui.invite.MyInviteCodeInjector;
import com.zalmeza.sanaig.ui.main.profile.audio.AudioInjector;
import com.zalmeza.sanaig.ui.main.profile.edit.UserSetting;
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivityInjector;
import com.zalmeza.sanaig.ui.main.task.TaskActionInjector;
import com.zalmeza.sanaig.ui.mycoin.MyCoinInjector;
import com.zalmeza.sanaig.ui.newuser.NewUserInjector;
import com.zalmeza.sanaig.ui.popup.RealNameAuthInjector;
import com.zalmeza.sanaig.ui.popup.RealPeopleAuthInjector;
import com.zalmeza.sanaig.ui.popup.UnderAgeInjector;
import com.zalmeza.sanaig.ui.setting.AboutActivityInjector;
import com.zalmeza.sanaig.ui.setting.LogoutActivityInjector;
import com.zalmeza.sanaig.ui.setting.SettingActivityInjector;
import com.zalmeza.sanaig.ui.setting.WebCommonActivityInjector;
import com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityInjector;
import com.zalmeza.sanaig.ui.wechat.UnlockWechatInjector;
import com.zalmeza.sanaig.ui.wechat.StopSingleCertInjector;
import com.zalmeza.sanaig.ui.wechat.WechatInjector;
import com.zalmeza.sanaig.ui.youth.YouthInjector;

import app.contextlistener.ActivityInjector;
import app.provider.Token;
import app.viewmodel.ViewModelFactories.ActivityEntryPoint;

/**
 * Component base that gathers the injector interfaces of the activity screens.
 */
public abstract class PageContractBase
        implements
        com.zalmeza.sanaig.ui.auth.AuthInjectorA,
        AuthInjectorB,
        AuthInjectorC,
        AvInjector,
        ChargeInjectorA,
        ChargeInjectorB,
        BindAlipayActivityInjector,
        BindWechatActivityInjector,
        com.zalmeza.sanaig.ui.income.InComeActivityInjector,
        InComeHistoryActivityInjector,
        BindInviteCodeInjector,
        MyInviteCodeInjector,
        ActivityInjector,
        com.zalmeza.sanaig.ui.main.message.ContactInjector,
        AudioInjector,
        UserSetting,
        ProfileActivityInjector,
        TaskActionInjector,
        MyCoinInjector,
        NewUserInjector,
        RealNameAuthInjector,
        RealPeopleAuthInjector,
        UnderAgeInjector,
        AboutActivityInjector,
        LogoutActivityInjector,
        SettingActivityInjector,
        WebCommonActivityInjector,
        WechatInjector,
        SetSpecialWechatAffinityInjector,
        StopSingleCertInjector,
        UnlockWechatInjector,
        YouthInjector,
        ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.android.components.ActivityComponent,
        Token {
}

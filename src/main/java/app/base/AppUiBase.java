package app.base;

import com.zalmeza.sanaig.ui.income.FirstComponentReadyCallback;
import com.zalmeza.sanaig.ui.income.SecondComponentReadyCallback;
import com.zalmeza.sanaig.ui.income.WithDrawListFragmentInjector;
import com.zalmeza.sanaig.ui.income.WithDrawResultFragmentInjector;
import com.zalmeza.sanaig.ui.income.ThirdComponentReadyCallback;
import com.zalmeza.sanaig.ui.income.FourthComponentReadyCallback;
import com.zalmeza.sanaig.ui.income.FifthComponentReadyCallback;
import com.zalmeza.sanaig.ui.main.message.AffinityContactInjector;
import com.zalmeza.sanaig.ui.main.message.BlackListInjector;
import com.zalmeza.sanaig.ui.main.message.FavContactInjector;
import com.zalmeza.sanaig.ui.main.profile.ProfileFragmentInjector;
import com.zalmeza.sanaig.ui.main.task.TaskFragmentInjector;
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryFragmentInjector;
import com.zalmeza.sanaig.ui.mycoin.MyCoinHomeFragmentInjector;

import app.provider.Token;
import dagger.hilt.android.components.FragmentComponent;
import app.viewmodel.ViewModelFactories.FragmentEntryPoint;

/**
 * Component base that gathers the injector interfaces of the fragment screens.
 */
public abstract class AppUiBase implements FirstComponentReadyCallback, FourthComponentReadyCallback, FifthComponentReadyCallback, SecondComponentReadyCallback, ThirdComponentReadyCallback, WithDrawListFragmentInjector, WithDrawResultFragmentInjector, AffinityContactInjector, BlackListInjector, FavContactInjector, ProfileFragmentInjector, TaskFragmentInjector, MyCoinHistoryFragmentInjector, MyCoinHomeFragmentInjector, FragmentEntryPoint, FragmentComponent, Token {
}

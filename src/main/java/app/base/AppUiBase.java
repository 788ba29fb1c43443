package app.base;

import com.zalmeza.sanaig.ui.income.ComponentCallbackA;
import com.zalmeza.sanaig.ui.income.ComponentCallbackB;
import com.zalmeza.sanaig.ui.income.WithDrawListFragmentInjector;
import com.zalmeza.sanaig.ui.income.WithDrawResultFragmentInjector;
import com.zalmeza.sanaig.ui.income.ComponentCallbackC;
import com.zalmeza.sanaig.ui.income.ComponentCallbackD;
import com.zalmeza.sanaig.ui.income.ComponentCallbackE;
import com.zalmeza.sanaig.ui.main.message.MessageCallbackA;
import com.zalmeza.sanaig.ui.main.message.MessageCallbackB;
import com.zalmeza.sanaig.ui.main.message.MessageCallbackC;
import com.zalmeza.sanaig.ui.main.profile.ProfileFragmentInjector;
import com.zalmeza.sanaig.ui.main.task.TaskFragmentInjector;
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryFragmentInjector;
import com.zalmeza.sanaig.ui.mycoin.MyCoinHomeFragmentInjector;

import app.provider.Token;
import app.viewmodel.ViewModelFactories.FragmentEntryPoint;

/**
 * Component base that gathers the injector interfaces of the fragment screens.
 */
public abstract class AppUiBase implements ComponentCallbackA, ComponentCallbackD, ComponentCallbackE, ComponentCallbackB, ComponentCallbackC, WithDrawListFragmentInjector, WithDrawResultFragmentInjector, MessageCallbackA, MessageCallbackB, MessageCallbackC, ProfileFragmentInjector, TaskFragmentInjector, MyCoinHistoryFragmentInjector, MyCoinHomeFragmentInjector, FragmentEntryPoint, Token {
}

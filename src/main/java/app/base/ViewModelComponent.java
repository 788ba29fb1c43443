/*
 * Builds the app's view models through a chain of nested components, each created by a builder on
 * the one above it. The root holds the app context and one lazily created UserRepository. Its
 * retained builder yields a lifecycle component, whose activity builder yields a factory
 * component, whose fragment builder yields a wrapper that returns the same kind of holder. A
 * holder joins the Application, the 31 view model class names and a helper whose build step
 * creates the supplier registry, where each supplier makes its view model on demand by a numeric
 * id. Builder steps that receive an activity, fragment, saved state handle or view model lifecycle
 * ignore the argument and return themselves.
 */
package app.base;


import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.appcontext.AppContextHolder;
import dagger.hilt.android.ActivityRetainedLifecycle;
import app.reply.AffinityReplyRepository;
import repository.TransAuthRepository;
import app.viewmodel.ViewModelFactories;

import com.zalmeza.sanaig.ui.auth.RealNameAuthViewModel;
import com.zalmeza.sanaig.ui.auth.RealPeopleAuthViewModel;
import com.zalmeza.sanaig.ui.auth.TransContractViewModel;
import com.zalmeza.sanaig.ui.av.AVBillViewModel;
import com.zalmeza.sanaig.ui.charge.ChargePopViewModel;
import com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitViewModel;
import com.zalmeza.sanaig.ui.income.BindAlipayViewModel;
import com.zalmeza.sanaig.ui.income.BindWechatViewModel;
import com.zalmeza.sanaig.ui.income.DiamondToCoinViewModel;
import com.zalmeza.sanaig.ui.income.InComeHistoryViewModel;
import com.zalmeza.sanaig.ui.income.InComeHomeViewModel;
import com.zalmeza.sanaig.ui.income.InComeMonthlyViewModel;
import com.zalmeza.sanaig.ui.income.WithDrawDetailViewModel;
import com.zalmeza.sanaig.ui.income.WithDrawListViewModel;
import com.zalmeza.sanaig.ui.invite.BindInviteCodeViewModel;
import com.zalmeza.sanaig.ui.invite.MyInviteCodeViewModel;
import com.zalmeza.sanaig.ui.main.message.AffinityContactViewModel;
import com.zalmeza.sanaig.ui.main.message.FavContactViewModel;
import com.zalmeza.sanaig.ui.main.profile.ProfileViewModel;
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecViewModel;
import com.zalmeza.sanaig.ui.main.profile.edit.ProfileEditViewModel;
import com.zalmeza.sanaig.ui.main.task.TaskActionViewModel;
import com.zalmeza.sanaig.ui.main.task.TaskViewModel;
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryViewModel;
import com.zalmeza.sanaig.ui.mycoin.MyCoinViewModel;
import com.zalmeza.sanaig.ui.newuser.NewUserViewModel;
import com.zalmeza.sanaig.ui.setting.SettingViewModel;
import com.zalmeza.sanaig.ui.wechat.EditWechatViewModel;
import com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityViewModel;
import com.zalmeza.sanaig.ui.wechat.StopSingleCertViewModel;
import com.zalmeza.sanaig.ui.wechat.UnLockWechatViewModel;
import com.zalmeza.sanaig.usecase.UserRepository;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dagger.internal.MapBuilder;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import dagger.internal.SetBuilder;

import com.zalmeza.sanaig.library.network.ApiRepository;


import dagger.hilt.android.internal.Contexts;

/**
 * Root of the chain. Every component and builder made below keeps a reference to this instance and
 * reads appContextHolder and provider from it, so all view models created under one root share one
 * UserRepository.
 */
public final class ViewModelComponent extends FragmentBase {
    /**
     * Same object as this; it is handed to child builders as their root reference.
     */
    public final ViewModelComponent viewModelCImpl = this;
    /**
     * Read only in ViewModelFactoryComponent.getHolder, where its context is resolved to the
     * Application.
     */
    public final AppContextHolder appContextHolder;

    /**
     * Suppliers in ViewModelFactoryMap read this field when a view model is created, not when the
     * supplier is built, so the first view model that needs a UserRepository triggers its
     * creation.
     */
    public Provider<UserRepository> provider;

    /**
     * Nothing here touches the context, so a holder whose context has no Application fails only
     * later, when getHolder is called.
     */
    public ViewModelComponent(AppContextHolder appContextHolderParam) {
      this.appContextHolder = appContextHolderParam;

      // The raw type lets the generic provider be assigned without a cast. It holds because
      // UseCaseProvider.get only ever returns a UserRepository.
      Provider repositoryProvider = new UseCaseProvider<>();
      // One repository for the whole app, built on first use
      provider = DoubleCheck.provider(repositoryProvider);
    }

    /**
     * Returns a new builder on each call. All of them point at this root, so retained components
     * share the UserRepository, while each one gets its own lifecycle provider.
     */
    @Override
    public final ComponentHolder retainedComponentBuilder() {
      return new ComponentHolder(viewModelCImpl);
    }

    /**
     * Collections.emptySet is immutable, so a caller that tries to add a flag gets
     * UnsupportedOperationException.
     */
    @Override
    public final Set<Boolean> getFlags() {
      return Collections.emptySet();
    }

    /**
     * Empty body: the UserRepository cached in provider survives a call to reset.
     */
    @Override
    public final void reset() {
    }

    /**
     * Activity-level builder that carries the root and the retained lifecycle component through to
     * ViewModelFactoryComponent. It drops the activity given to activity(), so the components it
     * builds hold no reference to an Activity.
     */
    public static final class ViewModelCreatorRef implements ActivityComponentBuilder {
      public final ViewModelComponent component;

      public final ViewModelLifecycleComponent lifecycleComponent;

      public ViewModelCreatorRef(ViewModelComponent componentParam,
          ViewModelLifecycleComponent lifecycleComponentParam) {
        this.component = componentParam;
        this.lifecycleComponent = lifecycleComponentParam;
      }

      @Override
      public final ViewModelCreatorRef activity(Activity activity) {
        return this;
      }

      /**
       * Each call builds a new factory component. Two builds give separate components that still
       * share the same root and lifecycle component.
       */
      @Override
      public final ViewModelFactoryComponent build() {
        return new ViewModelFactoryComponent(component, lifecycleComponent);
      }
    }

    /**
     * Registry of one supplier per view model. A view model is reachable only when it appears in
     * every matching place: a field here, its id in the constructor, a case in
     * ViewModelSupplier.get, and its class name in both getHiltViewModelMap and the name list in
     * getHolder.
     */
    public static final class ViewModelFactoryMap extends ViewModelFactoryBase {
      /**
       * Each supplier field below is tied to one view model only by the id the constructor gives
       * it. Ids follow the alphabetical order of the class names, from 0 for AVBillViewModel to 30
       * for WithDrawListViewModel.
       */
      public ViewModelSupplier aVBillViewModel;

      public ViewModelSupplier affinityContactViewModel;

      public ViewModelSupplier bindAlipayViewModel;

      public ViewModelSupplier bindInviteCodeViewModel;

      public ViewModelSupplier bindWechatViewModel;

      public ViewModelSupplier chargePopViewModel;

      public ViewModelSupplier diamondToCoinViewModel;

      public ViewModelSupplier editWechatViewModel;

      public ViewModelSupplier favContactViewModel;

      public ViewModelSupplier inComeHistoryViewModel;

      public ViewModelSupplier inComeHomeViewModel;

      public ViewModelSupplier inComeMonthlyViewModel;

      public ViewModelSupplier myCoinHistoryViewModel;

      public ViewModelSupplier myCoinViewModel;

      public ViewModelSupplier myInviteCodeViewModel;

      public ViewModelSupplier newUserViewModel;

      public ViewModelSupplier profileAudioRecViewModel;

      public ViewModelSupplier profileEditViewModel;

      public ViewModelSupplier profileViewModel;

      public ViewModelSupplier realNameAuthViewModel;

      public ViewModelSupplier realPeopleAuthViewModel;

      public ViewModelSupplier setSpecialWechatAffinityViewModel;

      public ViewModelSupplier settingViewModel;

      public ViewModelSupplier stopSingleCertViewModel;

      public ViewModelSupplier taskActionViewModel;

      public ViewModelSupplier taskViewModel;

      public ViewModelSupplier transContractViewModel;

      public ViewModelSupplier unLockRechargeLimitViewModel;

      public ViewModelSupplier unLockWechatViewModel;

      public ViewModelSupplier withDrawDetailViewModel;

      public ViewModelSupplier withDrawListViewModel;

      /**
       * Creates all 31 suppliers at once, but none of them builds a view model until its get is
       * called. Each id must equal the case label for that class in ViewModelSupplier.get. An id
       * outside 0 to 30 would make get throw AssertionError.
       */
      public ViewModelFactoryMap(ViewModelComponent componentParam,
          ViewModelLifecycleComponent lifecycleComponent) {
        this.aVBillViewModel = new ViewModelSupplier<>(componentParam, 0);
        this.affinityContactViewModel = new ViewModelSupplier<>(componentParam, 1);
        this.bindAlipayViewModel = new ViewModelSupplier<>(componentParam, 2);
        this.bindInviteCodeViewModel = new ViewModelSupplier<>(componentParam, 3);
        this.bindWechatViewModel = new ViewModelSupplier<>(componentParam, 4);
        this.chargePopViewModel = new ViewModelSupplier<>(componentParam, 5);
        this.diamondToCoinViewModel = new ViewModelSupplier<>(componentParam, 6);
        this.editWechatViewModel = new ViewModelSupplier<>(componentParam, 7);
        this.favContactViewModel = new ViewModelSupplier<>(componentParam, 8);
        this.inComeHistoryViewModel = new ViewModelSupplier<>(componentParam, 9);
        this.inComeHomeViewModel = new ViewModelSupplier<>(componentParam, 10);
        this.inComeMonthlyViewModel = new ViewModelSupplier<>(componentParam, 11);
        this.myCoinHistoryViewModel = new ViewModelSupplier<>(componentParam, 12);
        this.myCoinViewModel = new ViewModelSupplier<>(componentParam, 13);
        this.myInviteCodeViewModel = new ViewModelSupplier<>(componentParam, 14);
        this.newUserViewModel = new ViewModelSupplier<>(componentParam, 15);
        this.profileAudioRecViewModel = new ViewModelSupplier<>(componentParam, 16);
        this.profileEditViewModel = new ViewModelSupplier<>(componentParam, 17);
        this.profileViewModel = new ViewModelSupplier<>(componentParam, 18);
        this.realNameAuthViewModel = new ViewModelSupplier<>(componentParam, 19);
        this.realPeopleAuthViewModel = new ViewModelSupplier<>(componentParam, 20);
        this.setSpecialWechatAffinityViewModel = new ViewModelSupplier<>(componentParam, 21);
        this.settingViewModel = new ViewModelSupplier<>(componentParam, 22);
        this.stopSingleCertViewModel = new ViewModelSupplier<>(componentParam, 23);
        this.taskActionViewModel = new ViewModelSupplier<>(componentParam, 24);
        this.taskViewModel = new ViewModelSupplier<>(componentParam, 25);
        this.transContractViewModel = new ViewModelSupplier<>(componentParam, 26);
        this.unLockRechargeLimitViewModel = new ViewModelSupplier<>(componentParam, 27);
        this.unLockWechatViewModel = new ViewModelSupplier<>(componentParam, 28);
        this.withDrawDetailViewModel = new ViewModelSupplier<>(componentParam, 29);
        this.withDrawListViewModel = new ViewModelSupplier<>(componentParam, 30);
      }

      // Providers keyed by the view model's class name
      @Override
      public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // The size hint of 31 equals the number of put calls below and the size hint of the name
        // set in getHolder; change all three together when adding or removing a view model.
        MapBuilder<String, Provider<ViewModel>> builder = MapBuilder.newMapBuilder(31);
        // Keys are fully qualified class names. They must match the names added in
        // getHolder and the class each supplier builds, character for character. A
        // renamed or moved view model needs its string changed here as well.
        builder.put("com.zalmeza.sanaig.ui.av.AVBillViewModel", aVBillViewModel);
        builder.put("com.zalmeza.sanaig.ui.main.message.AffinityContactViewModel", affinityContactViewModel);
        builder.put("com.zalmeza.sanaig.ui.income.BindAlipayViewModel", bindAlipayViewModel);
        builder.put("com.zalmeza.sanaig.ui.invite.BindInviteCodeViewModel", bindInviteCodeViewModel);
        builder.put("com.zalmeza.sanaig.ui.income.BindWechatViewModel", bindWechatViewModel);
        builder.put("com.zalmeza.sanaig.ui.charge.ChargePopViewModel", chargePopViewModel);
        builder.put("com.zalmeza.sanaig.ui.income.DiamondToCoinViewModel", diamondToCoinViewModel);
        builder.put("com.zalmeza.sanaig.ui.wechat.EditWechatViewModel", editWechatViewModel);
        builder.put("com.zalmeza.sanaig.ui.main.message.FavContactViewModel", favContactViewModel);
        builder.put("com.zalmeza.sanaig.ui.income.InComeHistoryViewModel", inComeHistoryViewModel);
        builder.put("com.zalmeza.sanaig.ui.income.InComeHomeViewModel", inComeHomeViewModel);
        builder.put("com.zalmeza.sanaig.ui.income.InComeMonthlyViewModel", inComeMonthlyViewModel);
        builder.put("com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryViewModel", myCoinHistoryViewModel);
        builder.put("com.zalmeza.sanaig.ui.mycoin.MyCoinViewModel", myCoinViewModel);
        builder.put("com.zalmeza.sanaig.ui.invite.MyInviteCodeViewModel", myInviteCodeViewModel);
        builder.put("com.zalmeza.sanaig.ui.newuser.NewUserViewModel", newUserViewModel);
        builder.put("com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecViewModel", profileAudioRecViewModel);
        builder.put("com.zalmeza.sanaig.ui.main.profile.edit.ProfileEditViewModel", profileEditViewModel);
        // Lookup example: the ProfileViewModel key finds profileViewModel, whose id 18 makes get
        // return a new ProfileViewModel built with the shared UserRepository.
        builder.put("com.zalmeza.sanaig.ui.main.profile.ProfileViewModel", profileViewModel);
        builder.put("com.zalmeza.sanaig.ui.auth.RealNameAuthViewModel", realNameAuthViewModel);
        builder.put("com.zalmeza.sanaig.ui.auth.RealPeopleAuthViewModel", realPeopleAuthViewModel);
        builder.put("com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityViewModel", setSpecialWechatAffinityViewModel);
        builder.put("com.zalmeza.sanaig.ui.setting.SettingViewModel", settingViewModel);
        builder.put("com.zalmeza.sanaig.ui.wechat.StopSingleCertViewModel", stopSingleCertViewModel);
        builder.put("com.zalmeza.sanaig.ui.main.task.TaskActionViewModel", taskActionViewModel);
        builder.put("com.zalmeza.sanaig.ui.main.task.TaskViewModel", taskViewModel);
        builder.put("com.zalmeza.sanaig.ui.auth.TransContractViewModel", transContractViewModel);
        builder.put("com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitViewModel", unLockRechargeLimitViewModel);
        builder.put("com.zalmeza.sanaig.ui.wechat.UnLockWechatViewModel", unLockWechatViewModel);
        builder.put("com.zalmeza.sanaig.ui.income.WithDrawDetailViewModel", withDrawDetailViewModel);
        builder.put("com.zalmeza.sanaig.ui.income.WithDrawListViewModel", withDrawListViewModel);
        // The returned map is read-only for callers.
        return builder.build();
      }

      // No view model takes assisted arguments
      @Override
      public final Map<String, Object> getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
      }

      /**
       * The only state is the root and an id. The cast to T in each case is unchecked, so it
       * matches only when the caller expects the class that the id builds.
       */
      public static final class ViewModelSupplier<T> implements Provider<T> {
        public final ViewModelComponent component;

        /**
         * Valid range is 0 to 30, and the value never changes after construction.
         */
        public final int id;

        public ViewModelSupplier(ViewModelComponent componentParam, int idParam) {
          this.component = componentParam;
          this.id = idParam;
        }

        /**
         * Creates a new view model on every call; nothing here keeps the result, so two calls with
         * the same id give two distinct objects.
         */
        @Override
        public final T get() {
          switch (id) {
            // AVBillViewModel takes no dependencies.
            case 0: // com.zalmeza.sanaig.ui.av.AVBillViewModel 
            return (T) new AVBillViewModel();

            case 1: // com.zalmeza.sanaig.ui.main.message.AffinityContactViewModel 
            // The repository comes through the DoubleCheck provider set up in the ViewModelComponent
            // constructor, not from UseCaseProvider directly. Every case below that takes a
            // UserRepository goes the same way.
            return (T) new AffinityContactViewModel(component.provider.get());

            case 2: // com.zalmeza.sanaig.ui.income.BindAlipayViewModel 
            return (T) new BindAlipayViewModel(component.provider.get());

            case 3: // com.zalmeza.sanaig.ui.invite.BindInviteCodeViewModel 
            return (T) new BindInviteCodeViewModel(component.provider.get());

            case 4: // com.zalmeza.sanaig.ui.income.BindWechatViewModel 
            return (T) new BindWechatViewModel(component.provider.get());

            case 5: // com.zalmeza.sanaig.ui.charge.ChargePopViewModel 
            // A new repository is built for every view model created. No instance is shared
            // between calls or between view models.
            return (T) new ChargePopViewModel(new repository.ChargeRepository());

            // Like case 5, each call builds its own IncomeRepository. Cases 9, 10, 11, 29 and 30
            // do the same, so income view models never share one.
            case 6: // com.zalmeza.sanaig.ui.income.DiamondToCoinViewModel 
            return (T) new DiamondToCoinViewModel(new repository.IncomeRepository());

            case 7: // com.zalmeza.sanaig.ui.wechat.EditWechatViewModel 
            return (T) new EditWechatViewModel(component.provider.get());

            case 8: // com.zalmeza.sanaig.ui.main.message.FavContactViewModel 
            return (T) new FavContactViewModel(component.provider.get());

            case 9: // com.zalmeza.sanaig.ui.income.InComeHistoryViewModel 
            return (T) new InComeHistoryViewModel(new repository.IncomeRepository());

            case 10: // com.zalmeza.sanaig.ui.income.InComeHomeViewModel 
            // Example: id 10 builds a new IncomeRepository for this view model alone and passes,
            // second, the UserRepository shared through the root.
            return (T) new InComeHomeViewModel(new repository.IncomeRepository(), component.provider.get());

            case 11: // com.zalmeza.sanaig.ui.income.InComeMonthlyViewModel 
            return (T) new InComeMonthlyViewModel(new repository.IncomeRepository());

            case 12: // com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryViewModel 
            // Cases 12 and 13 each build their own AppRepository, so the coin history and coin
            // view models do not share one.
            return (T) new MyCoinHistoryViewModel(new repository.AppRepository());

            case 13: // com.zalmeza.sanaig.ui.mycoin.MyCoinViewModel 
            return (T) new MyCoinViewModel(new repository.AppRepository());

            case 14: // com.zalmeza.sanaig.ui.invite.MyInviteCodeViewModel 
            return (T) new MyInviteCodeViewModel(component.provider.get());

            case 15: // com.zalmeza.sanaig.ui.newuser.NewUserViewModel 
            // NewUserViewModel also gets a private ApiRepository per instance, the same as the
            // task view models in cases 24 and 25.
            return (T) new NewUserViewModel(new ApiRepository());

            case 16: // com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecViewModel 
            return (T) new ProfileAudioRecViewModel(component.provider.get());

            case 17: // com.zalmeza.sanaig.ui.main.profile.edit.ProfileEditViewModel 
            return (T) new ProfileEditViewModel(component.provider.get());

            case 18: // com.zalmeza.sanaig.ui.main.profile.ProfileViewModel 
            return (T) new ProfileViewModel(component.provider.get());

            case 19: // com.zalmeza.sanaig.ui.auth.RealNameAuthViewModel 
            return (T) new RealNameAuthViewModel(component.provider.get());

            case 20: // com.zalmeza.sanaig.ui.auth.RealPeopleAuthViewModel 
            return (T) new RealPeopleAuthViewModel(component.provider.get());

            case 21: // com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityViewModel 
            // Argument order is the shared UserRepository first, then a new
            // AffinityReplyRepository. Case 28 uses the same order, while case 23 takes only the
            // reply repository.
            return (T) new SetSpecialWechatAffinityViewModel(component.provider.get(), new AffinityReplyRepository());

            case 22: // com.zalmeza.sanaig.ui.setting.SettingViewModel 
            return (T) new SettingViewModel(component.provider.get());

            case 23: // com.zalmeza.sanaig.ui.wechat.StopSingleCertViewModel 
            return (T) new StopSingleCertViewModel(new AffinityReplyRepository());

            case 24: // com.zalmeza.sanaig.ui.main.task.TaskActionViewModel 
            // Each task view model gets its own new ApiRepository on every call.
            return (T) new TaskActionViewModel(new ApiRepository());

            case 25: // com.zalmeza.sanaig.ui.main.task.TaskViewModel 
            return (T) new TaskViewModel(new ApiRepository());

            case 26: // com.zalmeza.sanaig.ui.auth.TransContractViewModel 
            // A new TransAuthRepository is made per call, like the wallet use case in case 27.
            return (T) new TransContractViewModel(new TransAuthRepository());

            case 27: // com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitViewModel 
            return (T) new UnLockRechargeLimitViewModel(new wallet.WalletUseCase());

            case 28: // com.zalmeza.sanaig.ui.wechat.UnLockWechatViewModel 
            return (T) new UnLockWechatViewModel(component.provider.get(), new AffinityReplyRepository());

            // The braces give the two locals their own scope, so their names cannot clash with
            // names in other cases of the same switch.
            case 29: { // com.zalmeza.sanaig.ui.income.WithDrawDetailViewModel 
            // The shared repository is fetched before the new IncomeRepository is built. The
            // constructor then takes them in the other order, income first.
            UserRepository userRepository = component.provider.get();
            repository.IncomeRepository deps = new repository.IncomeRepository();
            return (T) new WithDrawDetailViewModel(deps, userRepository);
            }

            case 30: // com.zalmeza.sanaig.ui.income.WithDrawListViewModel 
            return (T) new WithDrawListViewModel(new repository.IncomeRepository());

            // Reached only by an id outside 0 to 30, and the id becomes the error's message.
            default: throw new AssertionError(id);
          }
        }
      }
    }

    /**
     * Retained-level builder. Each build returns a new ViewModelLifecycleComponent with its own
     * lifecycle provider, tied to the same root.
     */
    public static final class ComponentHolder implements ActivityRetainedComponentBuilder {
      public final ViewModelComponent component;

      public ComponentHolder(ViewModelComponent componentParam) {
        this.component = componentParam;
      }

      // Nothing in the retained scope reads the saved state handle
      @Override
      public final ComponentHolder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
      }

      @Override
      public final ViewModelLifecycleComponent build() {
        return new ViewModelLifecycleComponent(component);
      }
    }

    /**
     * Creates a new UserRepository on every get. Suppliers reach it only through the DoubleCheck
     * held in ViewModelComponent.provider.
     */
    public static final class UseCaseProvider<T> implements
        Provider<T> {
      /**
       * The cast to T is unchecked. Using this provider as any type other than UserRepository
       * would fail only where the caller assigns the result.
       */
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public final T get() {
        return (T) new UserRepository();
      }
    }

    /**
     * The builder given to the ViewModelHolder. Each build makes a new ViewModelFactoryMap with
     * fresh suppliers, though the UserRepository those suppliers use still comes from the root.
     */
    public static final class ViewModelFactoryHelper implements ViewModelComponentBuilder {
      public final ViewModelComponent component;

      public final ViewModelLifecycleComponent lifecycleComponent;

      public ViewModelFactoryHelper(
          ViewModelComponent componentParam,
          ViewModelLifecycleComponent lifecycleComponentParam) {
        this.component = componentParam;
        this.lifecycleComponent = lifecycleComponentParam;
      }

      // No view model takes a SavedStateHandle or watches its own lifecycle
      @Override
      public final ViewModelFactoryHelper savedStateHandle(SavedStateHandle handle) {
        return this;
      }

      @Override
      public final ViewModelFactoryHelper viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        return this;
      }

      @Override
      public final ViewModelFactoryMap build() {
        return new ViewModelFactoryMap(component, lifecycleComponent);
      }
    }

    /**
     * Fragment-level component. Because getHolder delegates to the factory component, a fragment
     * and its activity build holders from the same root and lifecycle component.
     */
    public static final class ViewModelBuilderWrapper extends AppUiBase {
      public final ViewModelFactoryComponent factoryComponent;

      public ViewModelBuilderWrapper(ViewModelFactoryComponent factoryComponentParam) {
        this.factoryComponent = factoryComponentParam;
      }

      @Override
      public final void inject() {}

      /**
       * Each call runs ViewModelFactoryComponent.getHolder again, which resolves the Application
       * and builds a new name set; nothing is cached here.
       */
      @Override
      public final ViewModelFactories.ViewModelHolder getHolder() {
        return factoryComponent.getHolder();
      }

      // Nothing to inject in these hooks
      @Override
      public final void onComponentReady() {}

      @Override
      public final void onComponentReady4() {}

      @Override
      public final void onComponentReady5() {}

      @Override
      public final void onComponentReady3() {}

      @Override
      public final void onComponentReady2() {}

      @Override
      public final void inject3() {}

      @Override
      public final void inject2() {}

      public final void injectNinth() {}

      public final void injectTenth() {}

      public final void injectEleventh() {}

      /**
       * Empty override: this call sets nothing on the fragment.
       */
      @Override
      public final void injectMyCoinHistoryFragment() {}

      public final void injectTwelfth() {}

      @Override
      public final void injectMyCoinHomeFragment() {}
    }

    /**
     * Fragment builder. Of its three constructor arguments it keeps only the factory component,
     * which build passes on to the wrapper.
     */
    public static final class ViewModelLifecycleHolder implements FragmentComponentBuilder {
      public final ViewModelFactoryComponent factoryComponent;

      public ViewModelLifecycleHolder(ViewModelComponent viewModelComponentParam,
          ViewModelLifecycleComponent lifecycleComponentParam,
          ViewModelFactoryComponent factoryComponentParam) {
        this.factoryComponent = factoryComponentParam;
      }

      /**
       * The fragment argument is discarded, so the wrapper built later holds no reference to it.
       */
      @Override
      public final ViewModelLifecycleHolder fragment(Fragment fragment) {
        return this;
      }

      @Override
      public final ViewModelBuilderWrapper build() {
        return new ViewModelBuilderWrapper(factoryComponent);
      }
    }

    /**
     * Activity-level component. It creates ViewModelHolder instances and hands out fragment
     * builders that point back to itself.
     */
    public static final class ViewModelFactoryComponent extends PageContractBase {
      public final ViewModelComponent component;

      public final ViewModelLifecycleComponent lifecycleComponent;

      /**
       * Same object as this; it is passed to fragment builders.
       */
      public final ViewModelFactoryComponent viewModelFactoryCImpl = this;

      public ViewModelFactoryComponent(ViewModelComponent componentParam,
          ViewModelLifecycleComponent lifecycleComponentParam) {
        this.component = componentParam;
        this.lifecycleComponent = lifecycleComponentParam;
      }

      public final void injectEighth() {}

      /**
       * Order matters: the Application is resolved first, so a missing one fails before any names
       * are collected; then the 31 names; then a helper bound to the same root and lifecycle
       * component.
       */
      @Override
      public final ViewModelFactories.ViewModelHolder getHolder() {
        ViewModelComponent componentRef = component;
        Application application = Contexts.getApplication(componentRef.appContextHolder.context);
        // Contexts.getApplication can return null; here that becomes a NullPointerException
        // instead of a null passed into the holder.
        if (application == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        // The size hint of 31 equals the number of add calls below. Because the result is a set, a
        // name added twice would appear only once.
        SetBuilder<String> names = SetBuilder.newSetBuilder(31);
        names.add("com.zalmeza.sanaig.ui.av.AVBillViewModel");
        names.add("com.zalmeza.sanaig.ui.main.message.AffinityContactViewModel");
        names.add("com.zalmeza.sanaig.ui.income.BindAlipayViewModel");
        names.add("com.zalmeza.sanaig.ui.invite.BindInviteCodeViewModel");
        names.add("com.zalmeza.sanaig.ui.income.BindWechatViewModel");
        names.add("com.zalmeza.sanaig.ui.charge.ChargePopViewModel");
        names.add("com.zalmeza.sanaig.ui.income.DiamondToCoinViewModel");
        names.add("com.zalmeza.sanaig.ui.wechat.EditWechatViewModel");
        names.add("com.zalmeza.sanaig.ui.main.message.FavContactViewModel");
        names.add("com.zalmeza.sanaig.ui.income.InComeHistoryViewModel");
        names.add("com.zalmeza.sanaig.ui.income.InComeHomeViewModel");
        names.add("com.zalmeza.sanaig.ui.income.InComeMonthlyViewModel");
        names.add("com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryViewModel");
        names.add("com.zalmeza.sanaig.ui.mycoin.MyCoinViewModel");
        names.add("com.zalmeza.sanaig.ui.invite.MyInviteCodeViewModel");
        names.add("com.zalmeza.sanaig.ui.newuser.NewUserViewModel");
        names.add("com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecViewModel");
        names.add("com.zalmeza.sanaig.ui.main.profile.edit.ProfileEditViewModel");
        names.add("com.zalmeza.sanaig.ui.main.profile.ProfileViewModel");
        names.add("com.zalmeza.sanaig.ui.auth.RealNameAuthViewModel");
        names.add("com.zalmeza.sanaig.ui.auth.RealPeopleAuthViewModel");
        names.add("com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityViewModel");
        names.add("com.zalmeza.sanaig.ui.setting.SettingViewModel");
        names.add("com.zalmeza.sanaig.ui.wechat.StopSingleCertViewModel");
        names.add("com.zalmeza.sanaig.ui.main.task.TaskActionViewModel");
        names.add("com.zalmeza.sanaig.ui.main.task.TaskViewModel");
        names.add("com.zalmeza.sanaig.ui.auth.TransContractViewModel");
        names.add("com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitViewModel");
        names.add("com.zalmeza.sanaig.ui.wechat.UnLockWechatViewModel");
        names.add("com.zalmeza.sanaig.ui.income.WithDrawDetailViewModel");
        names.add("com.zalmeza.sanaig.ui.income.WithDrawListViewModel");
        // Raw Set handed to the holder; every element added above is a String.
        Set set = names.build();
        // A new helper on each call; it creates no suppliers until its build is called.
        ViewModelFactoryHelper helper = new ViewModelFactoryHelper(componentRef, lifecycleComponent);
        return new ViewModelFactories.ViewModelHolder(application, set, helper);
      }

      // Nothing to inject in these hooks
      @Override
      public final void inject() {}

      public final void injectSecond() {}

      public final void injectThird() {}

      public final void injectFifth() {}

      public final void injectFourth() {}

      public final void injectSixth() {}

      public final void injectSeventh() {}

      public final void injectNinth() {}

      public final void injectTenth() {}

      public final void injectEleventh() {}

      public final void injectThirteenth() {}

      public final void injectTwelfth() {}

      public final void injectFourteenth() {}

      public final void injectFifteenth() {}

      public final void injectSeventeenth() {}

      public final void injectSixteenth() {}

      public final void injectEighteenth() {}

      public final void injectTwentyThird() {}

      public final void injectTwentieth() {}

      public final void injectNineteenth() {}

      public final void injectTwentyFirst() {}

      public final void injectTwentySecond() {}

      public final void injectTwentyFifth() {}

      public final void injectTwentyFourth() {}

      public final void injectTwentySixth() {}

      public final void injectTwentyEighth() {}

      public final void injectTwentySeventh() {}

      public final void injectTwentyNinth() {}

      public final void injectThirtieth() {}

      public final void injectThirtyFirst() {}

      public final void injectThirtySecond() {}

      /**
       * Passes itself rather than a new factory component, so every fragment built from this
       * activity component gets its holder from the same source.
       */
      @Override
      public final ViewModelLifecycleHolder fragmentComponentBuilder() {
        return new ViewModelLifecycleHolder(component, lifecycleComponent, viewModelFactoryCImpl);
      }
    }

    /**
     * Owns the provider behind getActivityRetainedLifecycle and links back to its parent
     * ViewModelComponent.
     */
    public static final class ViewModelLifecycleComponent extends ComponentBase {
      public final ViewModelComponent component;

      public final ViewModelLifecycleComponent lifecycleCImpl = this;

      /**
       * Raw provider; getActivityRetainedLifecycle casts the object it returns.
       */
      public Provider provider;

      public ViewModelLifecycleComponent(ViewModelComponent componentParam) {
        this.component = componentParam;

        Provider lifecycleProvider = new SavedStateHandleProvider<>();
        // One lifecycle per retained component, built on first use
        this.provider = DoubleCheck.provider(lifecycleProvider);
      }

      /**
       * Repeated calls return the same RetainedLifecycleImpl, because the provider is a
       * DoubleCheck and caches the first result.
       */
      @Override
      public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // The cast throws ClassCastException if the object from the provider does not implement
        // ActivityRetainedLifecycle.
        return (ActivityRetainedLifecycle) provider.get();
      }

      /**
       * Each call gives a new builder bound to this lifecycle component, so activities built from
       * one retained component share its retained lifecycle.
       */
      @Override
      public final ViewModelCreatorRef activityComponentBuilder() {
        return new ViewModelCreatorRef(component, lifecycleCImpl);
      }

      /**
       * Returns a new instance on every get. It is reached through the DoubleCheck in
       * ViewModelLifecycleComponent.provider.
       */
      public static final class SavedStateHandleProvider<T> implements
          Provider<T> {
        /**
         * RetainedLifecycleImpl implements Hilt's ActivityRetainedLifecycle, so the cast in
         * getActivityRetainedLifecycle succeeds for what this returns.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public final T get() {
          return (T) new RetainedLifecycleImpl();
        }
      }
    }
}

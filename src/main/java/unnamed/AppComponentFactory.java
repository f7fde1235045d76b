/*
 * Builds the application's object graph and hands out per-screen injectors. AppComponentImpl sets
 * up providers for the context, user preferences, services, repositories, view models and one
 * shared view model factory, then one builder provider per activity. Injecting the application
 * object gives it a dispatching injector keyed by activity class. Each lookup in that injector
 * calls a builder provider, which returns a factory, which returns a subcomponent whose inject
 * method fills the activity's fields from the parent's providers. HomeSubcomponentImpl repeats
 * this one level down for four fragment classes. Callers must start from builder(), set the
 * application, then call build.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.dalrelio.weza.WezaApplication;
import com.dalrelio.weza.data.api.AuthentService;
import com.dalrelio.weza.data.api.PoiService;
import com.dalrelio.weza.data.repository.AuthenticationRepository;
import com.dalrelio.weza.data.repository.PoiRepository;
import com.dalrelio.weza.screen.account.AccountActivity;
import com.dalrelio.weza.screen.admin.AdminActivity;
import com.dalrelio.weza.screen.admin.poipartenaire.AddPoiPartenaireActivity;
import com.dalrelio.weza.screen.fotgottenpassword.ForgottenPasswordActivity;
import com.dalrelio.weza.screen.home.HomeActivity;
import com.dalrelio.weza.screen.home.HomeViewModel;
import com.dalrelio.weza.screen.login.LoginActivity;
import com.dalrelio.weza.screen.partners.PartnersDetailsActivity;
import com.dalrelio.weza.screen.poidetails.WezaPoiDetailsActivity;
import com.dalrelio.weza.screen.register.RegisterActivity;
import com.dalrelio.weza.screen.splash.SplashScreenActivity;
import com.dalrelio.weza.screen.updateuser.UpdateUserActivity;

import androidx.lifecycle.ViewModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Every factory and subcomponent is a private nested class, so builder() is the only way code
 * outside can reach this graph.
 */
public final class AppComponentFactory {
  /**
   * Turns an AddPoiPartenaireActivity into its subcomponent. The only state kept is the
   * application component, so every subcomponent it makes reads the same shared providers.
   */
  private static final class AddPoiPartenaireSubcomponentFactory implements AddPoiPartenaireSubcomponent.AddPoiPartenaireSubcomponentBuilder {
    private final AppComponentImpl component;

    /**
     * Constructed only by addPoiPartenaireBuilderProvider, which makes a new factory on each
     * get(); a factory is therefore never reused across lookups.
     */
    private AddPoiPartenaireSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public AddPoiPartenaireSubcomponent create(AddPoiPartenaireActivity arg0) {
      // The activity is handed to Preconditions.checkNotNull before the subcomponent is built. Every factory in this
      // file follows the same two steps.
      Preconditions.checkNotNull(arg0);
      return new AddPoiPartenaireSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Same shape as the other activity factories: it holds the parent reference and nothing else, so
   * creating one is cheap and repeated creation changes no shared state.
   */
  private static final class PartnersDetailsSubcomponentFactory implements PartnersDetailsSubcomponent.PartnersDetailsSubcomponentBuilder {
    private final AppComponentImpl component;

    private PartnersDetailsSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public PartnersDetailsSubcomponent create(PartnersDetailsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new PartnersDetailsSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Factory for AdminActivity; its subcomponent only sets the view model factory, so all admin
   * screens share the one ViewModelFactory held by the application component.
   */
  private static final class AdminSubcomponentFactory implements AdminSubcomponent.AdminSubcomponentBuilder {
    private final AppComponentImpl component;

    private AdminSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public AdminSubcomponent create(AdminActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AdminSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Factory for the details activity, whose subcomponent is one of two activity subcomponents here
   * that set both user preferences and the view model factory.
   */
  private static final class WezaPoiDetailsSubcomponentFactory implements WezaPoiDetailsSubcomponent.WezaPoiDetailsSubcomponentBuilder {
    private final AppComponentImpl component;

    private WezaPoiDetailsSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public WezaPoiDetailsSubcomponent create(WezaPoiDetailsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new WezaPoiDetailsSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Factory for ForgottenPasswordActivity; a null activity stops at checkNotNull with a
   * NullPointerException before any subcomponent exists.
   */
  private static final class ForgottenPasswordSubcomponentFactory implements ForgottenPasswordSubcomponent.ForgottenPasswordSubcomponentBuilder {
    private final AppComponentImpl component;

    private ForgottenPasswordSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public ForgottenPasswordSubcomponent create(ForgottenPasswordActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ForgottenPasswordSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Factory for UpdateUserActivity, reached through updateUserBuilderProvider when the dispatching
   * injector sees that activity class.
   */
  private static final class UpdateUserSubcomponentFactory implements UpdateUserSubcomponent.UpdateUserSubcomponentBuilder {
    private final AppComponentImpl component;

    private UpdateUserSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public UpdateUserSubcomponent create(UpdateUserActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new UpdateUserSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Factory for AccountActivity; the subcomponent it builds sets the view model factory, whose map
   * routes UserViewModel to accountViewModelProvider.
   */
  private static final class AccountSubcomponentFactory implements AccountSubcomponent.AccountSubcomponentBuilder {
    private final AppComponentImpl component;

    private AccountSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public AccountSubcomponent create(AccountActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AccountSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Factory for LoginActivity, reached through loginBuilderProvider; the login view model it can
   * later supply depends on the authentication repository and user preferences.
   */
  private static final class LoginSubcomponentFactory implements LoginSubcomponent.LoginSubcomponentBuilder {
    private final AppComponentImpl component;

    private LoginSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public LoginSubcomponent create(LoginActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new LoginSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Factory for RegisterActivity; like the others it keeps only the application component and
   * passes the activity on to the subcomponent constructor.
   */
  private static final class RegisterSubcomponentFactory implements RegisterSubcomponent.RegisterSubcomponentBuilder {
    private final AppComponentImpl component;

    private RegisterSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public RegisterSubcomponent create(RegisterActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new RegisterSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Factory for SplashScreenActivity; the subcomponent it returns fills one field, the shared view
   * model factory.
   */
  private static final class SplashScreenSubcomponentFactory implements SplashScreenSubcomponent.SplashScreenSubcomponentBuilder {
    private final AppComponentImpl component;

    private SplashScreenSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public SplashScreenSubcomponent create(SplashScreenActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SplashScreenSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Factory for HomeActivity. Unlike the other activity subcomponents, the one it returns builds
   * its own fragment injectors when constructed.
   */
  private static final class HomeSubcomponentFactory implements HomeSubcomponent.HomeSubcomponentBuilder {
    private final AppComponentImpl component;

    private HomeSubcomponentFactory(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public HomeSubcomponent create(HomeActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new HomeSubcomponentImpl(this.component, arg0);
    }
  }

  /**
   * Fragment factories such as this one need the home subcomponent as well as the application
   * component, since they are created from inside HomeSubcomponentImpl and pass both references on
   * to the fragment subcomponent.
   */
  private static final class PanelSubcomponentFactory implements PanelSubcomponent.PanelSubcomponentBuilder {
    private final AppComponentImpl component;

    private final HomeSubcomponentImpl homeSubcomponent;

    private PanelSubcomponentFactory(AppComponentImpl component,
        HomeSubcomponentImpl homeSubcomponent) {
      this.component = component;
      this.homeSubcomponent = homeSubcomponent;
    }

    @Override
    public PanelSubcomponent create(NewPoiBottomSheetFragment arg0) {
      Preconditions.checkNotNull(arg0);
      // The fragment subcomponent receives the same two parents this factory was given, so it sees
      // the application's memoized providers.
      return new PanelSubcomponentImpl(this.component, this.homeSubcomponent, arg0);
    }
  }

  /**
   * Factory for ShowPoiBottomSheetFragment, reached through the home subcomponent's
   * sheetBuilderProvider.
   */
  private static final class SheetSubcomponentFactory implements SheetSubcomponent.SheetSubcomponentBuilder {
    private final AppComponentImpl component;

    private final HomeSubcomponentImpl homeSubcomponent;

    private SheetSubcomponentFactory(AppComponentImpl component,
        HomeSubcomponentImpl homeSubcomponent) {
      this.component = component;
      this.homeSubcomponent = homeSubcomponent;
    }

    @Override
    public SheetSubcomponent create(ShowPoiBottomSheetFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SheetSubcomponentImpl(this.component, this.homeSubcomponent, arg0);
    }
  }

  /**
   * Factory for ShowPoiListBottomSheetFragment, reached through the home subcomponent's
   * screenBuilderProvider.
   */
  private static final class ScreenSubcomponentFactory implements ScreenSubcomponent.ScreenSubcomponentBuilder {
    private final AppComponentImpl component;

    private final HomeSubcomponentImpl homeSubcomponent;

    private ScreenSubcomponentFactory(AppComponentImpl component,
        HomeSubcomponentImpl homeSubcomponent) {
      this.component = component;
      this.homeSubcomponent = homeSubcomponent;
    }

    @Override
    public ScreenSubcomponent create(ShowPoiListBottomSheetFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ScreenSubcomponentImpl(this.component, this.homeSubcomponent, arg0);
    }
  }

  /**
   * Factory for NotificationDialogFragment, reached through the home subcomponent's
   * poiBuilderProvider.
   */
  private static final class PoiSubcomponentFactory implements PoiSubcomponent.PoiSubcomponentBuilder {
    private final AppComponentImpl component;

    private final HomeSubcomponentImpl homeSubcomponent;

    private PoiSubcomponentFactory(AppComponentImpl component,
        HomeSubcomponentImpl homeSubcomponent) {
      this.component = component;
      this.homeSubcomponent = homeSubcomponent;
    }

    @Override
    public PoiSubcomponent create(NotificationDialogFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new PoiSubcomponentImpl(this.component, this.homeSubcomponent, arg0);
    }
  }

  /**
   * Injects an AddPoiPartenaireActivity with the shared view model factory; that factory's map
   * also holds the AddPoiPartenaireViewModel provider made inline in the application component.
   */
  private static final class AddPoiPartenaireSubcomponentImpl implements AddPoiPartenaireSubcomponent {
    private final AddPoiPartenaireSubcomponentImpl self = this;

    private final AppComponentImpl component;

    private AddPoiPartenaireSubcomponentImpl(AppComponentImpl component,
        AddPoiPartenaireActivity arg0Param) {
      this.component = component;
    }

    @Override
    public void inject(AddPoiPartenaireActivity arg0) {
      // Delegates to the private helper; the instance it returns is discarded because the caller
      // already holds the activity.
      injectAddPoiPartenaireActivity(arg0);
    }

    private AddPoiPartenaireActivity injectAddPoiPartenaireActivity(AddPoiPartenaireActivity instance) {
      // viewModelFactoryProvider is wrapped in DoubleCheck, so after its first get() every
      // subcomponent receives the same ViewModelFactory object.
      AddPoiPartenaireActivityInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Sets only the user preferences on PartnersDetailsActivity; no view model factory is injected
   * for this screen.
   */
  private static final class PartnersDetailsSubcomponentImpl implements PartnersDetailsSubcomponent {
    private final PartnersDetailsSubcomponentImpl self = this;

    private final AppComponentImpl component;

    private PartnersDetailsSubcomponentImpl(AppComponentImpl component,
        PartnersDetailsActivity arg0Param) {
      this.component = component;
    }

    @Override
    public void inject(PartnersDetailsActivity arg0) {
      injectPartnersDetailsActivity(arg0);
    }

    private PartnersDetailsActivity injectPartnersDetailsActivity(PartnersDetailsActivity instance) {
      // sessionProvider is memoized, so this activity gets the same UserPreferences object as
      // every other screen injected from this component.
      PartnersDetailsActivityInjector.injectUserPreferences(instance, component.sessionProvider.get());
      return instance;
    }
  }

  private static final class AdminSubcomponentImpl implements AdminSubcomponent {
    private final AdminSubcomponentImpl self = this;

    private final AppComponentImpl component;

    private AdminSubcomponentImpl(AppComponentImpl component, AdminActivity arg0Param) {
      this.component = component;
    }

    @Override
    public void inject(AdminActivity arg0) {
      injectAdminActivity(arg0);
    }

    private AdminActivity injectAdminActivity(AdminActivity instance) {
      AdminActivityInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Injects the details activity with both user preferences and the view model factory.
   */
  private static final class WezaPoiDetailsSubcomponentImpl implements WezaPoiDetailsSubcomponent {
    private final WezaPoiDetailsSubcomponentImpl self = this;

    private final AppComponentImpl component;

    private WezaPoiDetailsSubcomponentImpl(AppComponentImpl component,
        WezaPoiDetailsActivity arg0Param) {
      this.component = component;
    }

    @Override
    public void inject(WezaPoiDetailsActivity arg0) {
      injectWezaPoiDetailsActivity(arg0);
    }

    private WezaPoiDetailsActivity injectWezaPoiDetailsActivity(WezaPoiDetailsActivity instance) {
      // Both values come from memoized providers, so swapping these two calls would not change
      // which objects the activity receives.
      WezaPoiDetailsActivityInjector.injectUserPreferences(instance, component.sessionProvider.get());
      WezaPoiDetailsActivityInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private static final class ForgottenPasswordSubcomponentImpl implements ForgottenPasswordSubcomponent {
    private final ForgottenPasswordSubcomponentImpl self = this;

    private final AppComponentImpl component;

    private ForgottenPasswordSubcomponentImpl(AppComponentImpl component,
        ForgottenPasswordActivity arg0Param) {
      this.component = component;
    }

    @Override
    public void inject(ForgottenPasswordActivity arg0) {
      injectForgottenPasswordActivity(arg0);
    }

    /**
     * Injects ForgottenPasswordActivity; the view model factory can supply
     * ForgottenPasswordViewModel built from the authentication repository and user preferences.
     */
    private ForgottenPasswordActivity injectForgottenPasswordActivity(
        ForgottenPasswordActivity instance) {
      ForgottenPasswordActivityInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private static final class UpdateUserSubcomponentImpl implements UpdateUserSubcomponent {
    private final UpdateUserSubcomponentImpl self = this;

    private final AppComponentImpl component;

    private UpdateUserSubcomponentImpl(AppComponentImpl component, UpdateUserActivity arg0Param) {
      this.component = component;
    }

    @Override
    public void inject(UpdateUserActivity arg0) {
      injectUpdateUserActivity(arg0);
    }

    /**
     * Sets the shared view model factory on UpdateUserActivity and nothing else.
     */
    private UpdateUserActivity injectUpdateUserActivity(UpdateUserActivity instance) {
      UpdateUserActivityInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private static final class AccountSubcomponentImpl implements AccountSubcomponent {
    private final AccountSubcomponentImpl self = this;

    private final AppComponentImpl component;

    private AccountSubcomponentImpl(AppComponentImpl component, AccountActivity arg0Param) {
      this.component = component;
    }

    @Override
    public void inject(AccountActivity arg0) {
      injectAccountActivity(arg0);
    }

    /**
     * Sets the shared view model factory on AccountActivity; UserViewModel is the class key that
     * reaches accountViewModelProvider.
     */
    private AccountActivity injectAccountActivity(AccountActivity instance) {
      AccountActivityInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private static final class LoginSubcomponentImpl implements LoginSubcomponent {
    private final LoginSubcomponentImpl self = this;

    private final AppComponentImpl component;

    private LoginSubcomponentImpl(AppComponentImpl component, LoginActivity arg0Param) {
      this.component = component;
    }

    @Override
    public void inject(LoginActivity arg0) {
      injectLoginActivity(arg0);
    }

    /**
     * Sets the shared view model factory on LoginActivity; no other field is filled.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivityInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private static final class RegisterSubcomponentImpl implements RegisterSubcomponent {
    private final RegisterSubcomponentImpl self = this;

    private final AppComponentImpl component;

    private RegisterSubcomponentImpl(AppComponentImpl component, RegisterActivity arg0Param) {
      this.component = component;
    }

    @Override
    public void inject(RegisterActivity arg0) {
      injectRegisterActivity(arg0);
    }

    /**
     * Sets the shared view model factory on RegisterActivity; RegistrationViewModel is the
     * matching key in the view model map.
     */
    private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
      RegisterActivityInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  private static final class SplashScreenSubcomponentImpl implements SplashScreenSubcomponent {
    private final SplashScreenSubcomponentImpl self = this;

    private final AppComponentImpl component;

    private SplashScreenSubcomponentImpl(AppComponentImpl component,
        SplashScreenActivity arg0Param) {
      this.component = component;
    }

    @Override
    public void inject(SplashScreenActivity arg0) {
      injectSplashScreenActivity(arg0);
    }

    /**
     * Sets the shared view model factory on SplashScreenActivity; the splash view model behind it
     * reads user preferences and the authentication repository.
     */
    private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
      SplashScreenActivityInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for HomeActivity that also acts as parent for four fragment subcomponents. It
   * owns their builder providers and gives the activity a dispatching injector that knows both the
   * activity classes and those fragment classes.
   */
  private static final class HomeSubcomponentImpl implements HomeSubcomponent {
    private final AppComponentImpl component;

    /**
     * Anonymous Provider classes in initialize pass this field to the fragment factories, because
     * inside them this would be the provider, not the subcomponent.
     */
    private final HomeSubcomponentImpl self = this;

    /**
     * Assigned in initialize, which the constructor runs, so it is set before getActivityInjectors
     * can read it.
     */
    private Provider<PanelSubcomponent.PanelSubcomponentBuilder> panelBuilderProvider;

    private Provider<SheetSubcomponent.SheetSubcomponentBuilder> sheetBuilderProvider;

    private Provider<ScreenSubcomponent.ScreenSubcomponentBuilder> screenBuilderProvider;

    private Provider<PoiSubcomponent.PoiSubcomponentBuilder> poiBuilderProvider;

    /**
     * initialize runs inside the constructor, so the four fragment providers exist before inject
     * can be called on this object.
     */
    private HomeSubcomponentImpl(AppComponentImpl component, HomeActivity arg0Param) {
      this.component = component;

      initialize(arg0Param);

    }

    /**
     * Creates a new DispatchingAndroidInjector on each call. The string-keyed map is empty, so
     * lookups depend only on the class keys; an object whose class has no entry cannot be injected
     * through it.
     */
    private DispatchingAndroidInjector<Object> androidInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(getActivityInjectors(), Collections.emptyMap());
    }

    // The application's activity injectors plus the fragment injectors hosted by the home screen.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getActivityInjectors() {
      // Sized 15: the 11 activity entries read from the application component plus the 4 fragment
      // entries from this subcomponent's own fields. The raw Provider casts let builder providers
      // of different types share one map value type.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(15).put(HomeActivity.class, (Provider) component.homeBuilderProvider).put(SplashScreenActivity.class, (Provider) component.splashBuilderProvider).put(RegisterActivity.class, (Provider) component.registerBuilderProvider).put(LoginActivity.class, (Provider) component.loginBuilderProvider).put(AccountActivity.class, (Provider) component.accountBuilderProvider).put(UpdateUserActivity.class, (Provider) component.updateUserBuilderProvider).put(ForgottenPasswordActivity.class, (Provider) component.forgottenPasswordBuilderProvider).put(WezaPoiDetailsActivity.class, (Provider) component.poiDetailsBuilderProvider).put(AdminActivity.class, (Provider) component.adminBuilderProvider).put(PartnersDetailsActivity.class, (Provider) component.partnersBuilderProvider).put(AddPoiPartenaireActivity.class, (Provider) component.addPoiPartenaireBuilderProvider).put(NewPoiBottomSheetFragment.class, (Provider) panelBuilderProvider).put(ShowPoiBottomSheetFragment.class, (Provider) sheetBuilderProvider).put(ShowPoiListBottomSheetFragment.class, (Provider) screenBuilderProvider).put(NotificationDialogFragment.class, (Provider) poiBuilderProvider).build();
    }

    /**
     * Each provider's get() returns a new factory tied to this home subcomponent, so fragments
     * injected while this activity's injector is in use are parented here and not at the
     * application level.
     */
    @SuppressWarnings("unchecked")
    private void initialize(HomeActivity arg0Param) {
      this.panelBuilderProvider = new Provider<PanelSubcomponent.PanelSubcomponentBuilder>() {
        @Override
        public PanelSubcomponent.PanelSubcomponentBuilder get() {
          return new PanelSubcomponentFactory(component, self);
        }
      };
      this.sheetBuilderProvider = new Provider<SheetSubcomponent.SheetSubcomponentBuilder>() {
        @Override
        public SheetSubcomponent.SheetSubcomponentBuilder get() {
          return new SheetSubcomponentFactory(component, self);
        }
      };
      this.screenBuilderProvider = new Provider<ScreenSubcomponent.ScreenSubcomponentBuilder>() {
        @Override
        public ScreenSubcomponent.ScreenSubcomponentBuilder get() {
          return new ScreenSubcomponentFactory(component, self);
        }
      };
      this.poiBuilderProvider = new Provider<PoiSubcomponent.PoiSubcomponentBuilder>() {
        @Override
        public PoiSubcomponent.PoiSubcomponentBuilder get() {
          return new PoiSubcomponentFactory(component, self);
        }
      };
    }

    @Override
    public void inject(HomeActivity arg0) {
      injectHomeActivity(arg0);
    }

    /**
     * The order matters for androidInjector(): it reads the fragment providers, which initialize
     * has set by now, so the map it builds holds no null entries.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      HomeActivityInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      // Gives HomeActivity an injector covering the four fragment classes; the injector held by
      // the application object has only activity entries and could not inject them.
      HomeActivityInjector.injectAndroidInjector(instance, androidInjector());
      HomeActivityInjector.injectUserPreferences(instance, component.sessionProvider.get());
      return instance;
    }
  }

  /**
   * Fragment subcomponent for NewPoiBottomSheetFragment; it holds both parents but reads only the
   * application component's providers.
   */
  private static final class PanelSubcomponentImpl implements PanelSubcomponent {
    private final AppComponentImpl component;

    private final HomeSubcomponentImpl homeSubcomponent;

    private final PanelSubcomponentImpl self = this;

    private PanelSubcomponentImpl(AppComponentImpl component, HomeSubcomponentImpl homeSubcomponent,
        NewPoiBottomSheetFragment arg0Param) {
      this.component = component;
      this.homeSubcomponent = homeSubcomponent;
    }

    @Override
    public void inject(NewPoiBottomSheetFragment arg0) {
      injectNewPoiBottomSheetFragment(arg0);
    }

    private NewPoiBottomSheetFragment injectNewPoiBottomSheetFragment(NewPoiBottomSheetFragment instance) {
      // Only the view model factory is set; NewPoiViewModel in its map is built from the POI
      // repository and user preferences.
      NewPoiBottomSheetFragmentInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Fragment subcomponent for ShowPoiBottomSheetFragment, filling user preferences and the view
   * model factory from the application component.
   */
  private static final class SheetSubcomponentImpl implements SheetSubcomponent {
    private final AppComponentImpl component;

    private final HomeSubcomponentImpl homeSubcomponent;

    private final SheetSubcomponentImpl self = this;

    private SheetSubcomponentImpl(AppComponentImpl component, HomeSubcomponentImpl homeSubcomponent,
        ShowPoiBottomSheetFragment arg0Param) {
      this.component = component;
      this.homeSubcomponent = homeSubcomponent;
    }

    @Override
    public void inject(ShowPoiBottomSheetFragment arg0) {
      injectSheetFragment(arg0);
    }

    /**
     * Both values come from memoized providers, so the fragment shares them with its host activity
     * and every other screen.
     */
    private ShowPoiBottomSheetFragment injectSheetFragment(ShowPoiBottomSheetFragment instance) {
      SheetFragmentInjector.injectUserPreferences(instance, component.sessionProvider.get());
      SheetFragmentInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Fragment subcomponent for ShowPoiListBottomSheetFragment, filling only the shared view model
   * factory.
   */
  private static final class ScreenSubcomponentImpl implements ScreenSubcomponent {
    private final AppComponentImpl component;

    private final HomeSubcomponentImpl homeSubcomponent;

    private final ScreenSubcomponentImpl self = this;

    private ScreenSubcomponentImpl(AppComponentImpl component,
        HomeSubcomponentImpl homeSubcomponent, ShowPoiListBottomSheetFragment arg0Param) {
      this.component = component;
      this.homeSubcomponent = homeSubcomponent;
    }

    @Override
    public void inject(ShowPoiListBottomSheetFragment arg0) {
      injectShowPoiListBottomSheetFragment(arg0);
    }

    private ShowPoiListBottomSheetFragment injectShowPoiListBottomSheetFragment(ShowPoiListBottomSheetFragment instance) {
      ShowPoiListBottomSheetFragmentInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Fragment subcomponent for NotificationDialogFragment, filling user preferences and the shared
   * view model factory.
   */
  private static final class PoiSubcomponentImpl implements PoiSubcomponent {
    private final AppComponentImpl component;

    private final HomeSubcomponentImpl homeSubcomponent;

    private final PoiSubcomponentImpl self = this;

    private PoiSubcomponentImpl(AppComponentImpl component, HomeSubcomponentImpl homeSubcomponent,
        NotificationDialogFragment arg0Param) {
      this.component = component;
      this.homeSubcomponent = homeSubcomponent;
    }

    @Override
    public void inject(NotificationDialogFragment arg0) {
      injectPoiFragment(arg0);
    }

    /**
     * The same UserPreferences and ViewModelFactory objects reach this dialog as reach
     * HomeActivity, since both come from the application component's DoubleCheck providers.
     */
    private NotificationDialogFragment injectPoiFragment(NotificationDialogFragment instance) {
      PoiFragmentInjector.injectUserPreferences(instance, component.sessionProvider.get());
      PoiFragmentInjector.injectViewModelFactory(instance, component.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Root of the graph. It holds one provider per binding and one builder provider per activity;
   * all are set once by initialize during construction, and no other code here assigns them.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * The anonymous builder providers in initialize use this field to reach the enclosing
     * component, since this inside them refers to the provider.
     */
    private final AppComponentImpl component = this;

    private Provider<Application> application;

    private Provider<Context> context;

    private Provider<UserPreferences> sessionProvider;

    private Provider<AuthentService> authentService;

    private Provider<AuthenticationRepository> authenticationRepository;

    private Provider<PoiService> poiService;

    private Provider<PoiRepository> poiRepository;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<RegistrationViewModel> registrationViewModelProvider;

    private Provider<SplashViewModel> splashScreenViewModelProvider;

    private Provider<NewPoiViewModel> newPoiViewModelProvider;

    private Provider<UserViewModel> accountViewModelProvider;

    private Provider<UpdateUserViewModel> updateUserViewModelProvider;

    private Provider<ForgottenPasswordViewModel> forgottenPasswordViewModelProvider;

    private Provider<AdminViewModel> adminViewModelProvider;

    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private Provider<Map<Class<? extends ViewModel>, dagger.internal.Provider<ViewModel>>> viewModelProvidersMap;

    private Provider<HomeSubcomponent.HomeSubcomponentBuilder> homeBuilderProvider;

    private Provider<SplashScreenSubcomponent.SplashScreenSubcomponentBuilder> splashBuilderProvider;

    private Provider<RegisterSubcomponent.RegisterSubcomponentBuilder> registerBuilderProvider;

    private Provider<LoginSubcomponent.LoginSubcomponentBuilder> loginBuilderProvider;

    private Provider<AccountSubcomponent.AccountSubcomponentBuilder> accountBuilderProvider;

    private Provider<UpdateUserSubcomponent.UpdateUserSubcomponentBuilder> updateUserBuilderProvider;

    private Provider<ForgottenPasswordSubcomponent.ForgottenPasswordSubcomponentBuilder> forgottenPasswordBuilderProvider;

    private Provider<WezaPoiDetailsSubcomponent.WezaPoiDetailsSubcomponentBuilder> poiDetailsBuilderProvider;

    private Provider<AdminSubcomponent.AdminSubcomponentBuilder> adminBuilderProvider;

    private Provider<PartnersDetailsSubcomponent.PartnersDetailsSubcomponentBuilder> partnersBuilderProvider;

    private Provider<AddPoiPartenaireSubcomponent.AddPoiPartenaireSubcomponentBuilder> addPoiPartenaireBuilderProvider;

    /**
     * The module and the application are used only inside initialize; neither is stored as a field
     * of its own.
     */
    private AppComponentImpl(AppModule arg0Param, Application applicationParam) {

      initialize(arg0Param, applicationParam);

    }

    /**
     * Builds a new dispatching injector on each call, over activity classes only.
     */
    private DispatchingAndroidInjector<Object> androidInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(getActivityInjectors(), Collections.emptyMap());
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getActivityInjectors() {
      // Sized 11 for the eleven activity entries. Fragments are absent, so they can be injected
      // only through the injector that HomeSubcomponentImpl builds.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(11).put(HomeActivity.class, (Provider) homeBuilderProvider).put(SplashScreenActivity.class, (Provider) splashBuilderProvider).put(RegisterActivity.class, (Provider) registerBuilderProvider).put(LoginActivity.class, (Provider) loginBuilderProvider).put(AccountActivity.class, (Provider) accountBuilderProvider).put(UpdateUserActivity.class, (Provider) updateUserBuilderProvider).put(ForgottenPasswordActivity.class, (Provider) forgottenPasswordBuilderProvider).put(WezaPoiDetailsActivity.class, (Provider) poiDetailsBuilderProvider).put(AdminActivity.class, (Provider) adminBuilderProvider).put(PartnersDetailsActivity.class, (Provider) partnersBuilderProvider).put(AddPoiPartenaireActivity.class, (Provider) addPoiPartenaireBuilderProvider).build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule arg0Param, final Application applicationParam) {
      // InstanceFactory wraps the application object that already exists; each get() returns that
      // same object.
      this.application = InstanceFactory.create(applicationParam);
      // The order of these assignments follows the dependency chain: context before
      // sessionProvider, authentService before authenticationRepository, poiService before
      // poiRepository. Each create call reads the field given to it at that moment, so moving a
      // line above the one that sets its input would pass null.
      this.context = DoubleCheck.provider(ProvideContextFactory.create(arg0Param, application));
      // DoubleCheck memoizes: the first get() calls the module factory and later calls return that
      // cached UserPreferences, so every screen shares one object.
      this.sessionProvider = DoubleCheck.provider(ProvideUserPreferencesFactory.create(arg0Param, context));
      this.authentService = DoubleCheck.provider(ProvideAuthentServiceFactory.create(arg0Param, context));
      this.authenticationRepository = DoubleCheck.provider(ProvideAuthenticationRepositoryFactory.create(arg0Param, authentService));
      this.poiService = DoubleCheck.provider(ProvidePoiServiceFactory.create(arg0Param, context));
      this.poiRepository = DoubleCheck.provider(ProvidePoiRepositoryFactory.create(arg0Param, poiService));
      // Only the home view model provider goes through DoubleCheck.provider here. The other eight view model
      // providers are stored exactly as their factories return them.
      this.homeViewModelProvider = DoubleCheck.provider(HomeViewModelFactory.create(poiRepository, sessionProvider, authenticationRepository));
      this.loginViewModelProvider = LoginViewModelFactory.create(authenticationRepository, sessionProvider);
      this.registrationViewModelProvider = RegistrationViewModelFactory.create(authenticationRepository, sessionProvider);
      this.splashScreenViewModelProvider = SplashScreenViewModelFactory.create(sessionProvider, authenticationRepository);
      this.newPoiViewModelProvider = NewPoiViewModelFactory.create(poiRepository, sessionProvider);
      this.accountViewModelProvider = AccountViewModelFactory.create(authenticationRepository, sessionProvider);
      this.updateUserViewModelProvider = UpdateUserViewModelFactory.create(authenticationRepository, sessionProvider);
      this.forgottenPasswordViewModelProvider = ForgottenPasswordViewModelFactory.create(authenticationRepository, sessionProvider);
      this.adminViewModelProvider = AdminViewModelFactory.create(authenticationRepository, sessionProvider);
      // Maps each view model class to its provider for the shared view model factory.
      this.viewModelProvidersMap = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(10).put(HomeViewModel.class, (Provider) homeViewModelProvider).put(LoginViewModel.class, (Provider) loginViewModelProvider).put(RegistrationViewModel.class, (Provider) registrationViewModelProvider).put(SplashViewModel.class, (Provider) splashScreenViewModelProvider).put(NewPoiViewModel.class, (Provider) newPoiViewModelProvider).put(UserViewModel.class, (Provider) accountViewModelProvider).put(UpdateUserViewModel.class, (Provider) updateUserViewModelProvider).put(ForgottenPasswordViewModel.class, (Provider) forgottenPasswordViewModelProvider).put(AdminViewModel.class, (Provider) adminViewModelProvider).put(AddPoiPartenaireViewModel.class, (Provider) AddPoiPartenaireViewModelFactory.create(authenticationRepository, sessionProvider)).build();
      // Must follow the map line because its factory takes viewModelProvidersMap; DoubleCheck then
      // makes the ViewModelFactory one shared object for all screens.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryFactory.create(viewModelProvidersMap));
      // The builder providers come last because nothing in initialize reads them; they are first
      // read when androidInjector() builds its map. Each get() returns a new factory bound to this
      // component.
      this.homeBuilderProvider = new Provider<HomeSubcomponent.HomeSubcomponentBuilder>() {
        @Override
        public HomeSubcomponent.HomeSubcomponentBuilder get() {
          return new HomeSubcomponentFactory(component);
        }
      };
      this.splashBuilderProvider = new Provider<SplashScreenSubcomponent.SplashScreenSubcomponentBuilder>() {
        @Override
        public SplashScreenSubcomponent.SplashScreenSubcomponentBuilder get() {
          return new SplashScreenSubcomponentFactory(component);
        }
      };
      this.registerBuilderProvider = new Provider<RegisterSubcomponent.RegisterSubcomponentBuilder>() {
        @Override
        public RegisterSubcomponent.RegisterSubcomponentBuilder get() {
          return new RegisterSubcomponentFactory(component);
        }
      };
      this.loginBuilderProvider = new Provider<LoginSubcomponent.LoginSubcomponentBuilder>() {
        @Override
        public LoginSubcomponent.LoginSubcomponentBuilder get() {
          return new LoginSubcomponentFactory(component);
        }
      };
      this.accountBuilderProvider = new Provider<AccountSubcomponent.AccountSubcomponentBuilder>() {
        @Override
        public AccountSubcomponent.AccountSubcomponentBuilder get() {
          return new AccountSubcomponentFactory(component);
        }
      };
      this.updateUserBuilderProvider = new Provider<UpdateUserSubcomponent.UpdateUserSubcomponentBuilder>() {
        @Override
        public UpdateUserSubcomponent.UpdateUserSubcomponentBuilder get() {
          return new UpdateUserSubcomponentFactory(component);
        }
      };
      this.forgottenPasswordBuilderProvider = new Provider<ForgottenPasswordSubcomponent.ForgottenPasswordSubcomponentBuilder>() {
        @Override
        public ForgottenPasswordSubcomponent.ForgottenPasswordSubcomponentBuilder get() {
          return new ForgottenPasswordSubcomponentFactory(component);
        }
      };
      this.poiDetailsBuilderProvider = new Provider<WezaPoiDetailsSubcomponent.WezaPoiDetailsSubcomponentBuilder>() {
        @Override
        public WezaPoiDetailsSubcomponent.WezaPoiDetailsSubcomponentBuilder get() {
          return new WezaPoiDetailsSubcomponentFactory(component);
        }
      };
      this.adminBuilderProvider = new Provider<AdminSubcomponent.AdminSubcomponentBuilder>() {
        @Override
        public AdminSubcomponent.AdminSubcomponentBuilder get() {
          return new AdminSubcomponentFactory(component);
        }
      };
      this.partnersBuilderProvider = new Provider<PartnersDetailsSubcomponent.PartnersDetailsSubcomponentBuilder>() {
        @Override
        public PartnersDetailsSubcomponent.PartnersDetailsSubcomponentBuilder get() {
          return new PartnersDetailsSubcomponentFactory(component);
        }
      };
      this.addPoiPartenaireBuilderProvider = new Provider<AddPoiPartenaireSubcomponent.AddPoiPartenaireSubcomponentBuilder>() {
        @Override
        public AddPoiPartenaireSubcomponent.AddPoiPartenaireSubcomponentBuilder get() {
          return new AddPoiPartenaireSubcomponentFactory(component);
        }
      };
    }

    @Override
    public void inject(WezaApplication arg0) {
      injectWezaApplication(arg0);
    }

    private WezaApplication injectWezaApplication(WezaApplication instance) {
      // The application object receives a dispatching injector over the eleven activity builders,
      // built fresh for this one injection.
      WezaApplicationInjector.injectAndroidInjector(instance, androidInjector());
      return instance;
    }
  }

  /**
   * Builder for the application component. The application field stays null until setApplication
   * runs. build passes it with Application.class to Preconditions.checkBuilderRequirement before creating anything.
   */
  private static final class AppComponentBuilderImpl implements AppComponent.AppComponentBuilder {
    /**
     * Stays null until setApplication succeeds; build reads it once and passes it to the new
     * component.
     */
    private Application application;

    @Override
    public AppComponentBuilderImpl setApplication(Application application) {
      // A null argument throws NullPointerException at once, so a stored value is never null and
      // the check in build then passes.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException when setApplication was never called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Each call creates a new AppModule and a new AppComponentImpl. Two builds therefore yield
      // two separate graphs, for example two distinct UserPreferences objects.
      return new AppComponentImpl(new AppModule(), application);
    }
  }

  /**
   * Returns a fresh builder each time; builders share no state.
   */
  public static AppComponent.AppComponentBuilder builder() {
    return new AppComponentBuilderImpl();
  }
}

/*
 * Declares the Dagger component tree that Hilt builds for the app. SingletonC is the only root
 * @Component, and every other class here is a @Subcomponent attached through a builder module.
 * SingletonC's modules declare ActivityRetainedC and ServiceC as its children. ActivityRetainedC
 * declares ActivityC and ViewModelC, ActivityC declares FragmentC and ViewC, and FragmentC
 * declares ViewWithFragmentC. Each child inherits its parent's bindings, so a fragment can receive
 * singleton, retained and activity objects. Hilt's runtime managers reach each child's builder
 * through an entry-point interface on the parent, so a child can only be built after its parent
 * instance exists.
 */
package com.mellatra.android.application;

import com.mellatra.android.data.di.module.AnalyticModule;
import com.mellatra.android.data.manager.account.MellaTraAuthenticationService_GeneratedInjector;
import com.mellatra.android.data.di.module.AppModule;
import com.mellatra.android.data.di.module.DispatcherModule;
import com.mellatra.android.data.di.module.ExperienceQMMonitorModule;
import com.mellatra.android.data.di.module.NetworkModule;
import com.mellatra.android.presentation.account.fragment.AccountOverviewFragment_GeneratedInjector;
import com.mellatra.android.presentation.account.fragment.OrderDetailViewModel_HiltModules;
import com.mellatra.android.presentation.account.fragment.OrderDetailsFragment_GeneratedInjector;
import com.mellatra.android.presentation.account.fragment.OrderHistoryFragment_GeneratedInjector;
import com.mellatra.android.presentation.account.fragment.ProfileFragment_GeneratedInjector;
import com.mellatra.android.presentation.account.fragment.UserAllergensFragment_GeneratedInjector;
import com.mellatra.android.presentation.account.fragment.payment.PaymentCardFragment_GeneratedInjector;
import com.mellatra.android.presentation.account.fragment.payment.PaymentGiftCardDetailsFragment_GeneratedInjector;
import com.mellatra.android.presentation.account.fragment.payment.PaymentGiftCardFragment_GeneratedInjector;
import com.mellatra.android.presentation.account.fragment.payment.PaymentMethodsFragment_GeneratedInjector;
import com.mellatra.android.presentation.account.fragment.payment.UpdatePaymentSystemFragment_GeneratedInjector;
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel_HiltModules;
import com.mellatra.android.presentation.account.viewmodel.CardPaymentViewModel_HiltModules;
import com.mellatra.android.presentation.appVersionCheck.AppVersionCheckViewModel_HiltModules;
import com.mellatra.android.presentation.authentication.MellaTraAuthenticatorActivity_GeneratedInjector;
import com.mellatra.android.presentation.authentication.fragment.CreateAccountFragment_GeneratedInjector;
import com.mellatra.android.presentation.authentication.fragment.CreatePasswordBottomSheetFragment_GeneratedInjector;
import com.mellatra.android.presentation.authentication.fragment.ForgotPasswordFragment_GeneratedInjector;
import com.mellatra.android.presentation.authentication.fragment.LoginFragment_GeneratedInjector;
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel_HiltModules;
import com.mellatra.android.presentation.authentication.viewmodel.CreateAccountViewModel_HiltModules;
import com.mellatra.android.presentation.checkout.CheckoutFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.CheckoutViewModel_HiltModules;
import com.mellatra.android.presentation.checkout.ContactInfoFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.FeeDetailsBottomSheetFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.InvalidCVVBottomSheetFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.PaymentTypeFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.PromotionsBottomSheetFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.WowThankYouBottomSheetFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.editpickuplocation.EditPickupSearchLocationFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.editpickuptime.EditPickUpTimeViewModel_HiltModules;
import com.mellatra.android.presentation.checkout.editpickuptime.EditPickupTimeFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.order.CancelOrderFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.order.DeliveryOrderTrackingFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.order.OrderViewModel_HiltModules;
import com.mellatra.android.presentation.checkout.order.orderreview.OrderReviewFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel_HiltModules;
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailFragment_GeneratedInjector;
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel_HiltModules;
import com.mellatra.android.presentation.confirmation.ProductShowcaseFragment_GeneratedInjector;
import com.mellatra.android.presentation.contentcards.ContentCardViewModel_HiltModules;
import com.mellatra.android.presentation.debug.DebugEnvironmentFragment_GeneratedInjector;
import com.mellatra.android.presentation.debug.DebugFragment_GeneratedInjector;
import com.mellatra.android.presentation.debug.DebugNetworkFragment_GeneratedInjector;
import com.mellatra.android.presentation.debug.DebugShortcutsFragment_GeneratedInjector;
import com.mellatra.android.presentation.debug.DebugViewModel_HiltModules;
import com.mellatra.android.presentation.debug.FeatureFlagFragment_GeneratedInjector;
import com.mellatra.android.presentation.debug.FeatureFlagViewModel_HiltModules;
import com.mellatra.android.presentation.error.GenericDialogFragment_GeneratedInjector;
import com.mellatra.android.presentation.hero.HeroPageFragment_GeneratedInjector;
import com.mellatra.android.presentation.home.HomeFragment_GeneratedInjector;
import com.mellatra.android.presentation.home.HomeViewModel_HiltModules;
import com.mellatra.android.presentation.home.MenuCategoryFragment_GeneratedInjector;
import com.mellatra.android.presentation.home.PhoneNumberVerificationFragment_GeneratedInjector;
import com.mellatra.android.presentation.home.stringsProvider.ResourceModule;
import com.mellatra.android.presentation.home.utils.AttemptsStoreModule;
import com.mellatra.android.presentation.home.utils.PhoneVerificationAnalyticsModule;
import com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel_HiltModules;
import com.mellatra.android.presentation.location.LocationListFragment_GeneratedInjector;
import com.mellatra.android.presentation.location.LocationsFragment_GeneratedInjector;
import com.mellatra.android.presentation.location.LocationsViewModel_HiltModules;
import com.mellatra.android.presentation.location.NoNearLocationFragment_GeneratedInjector;
import com.mellatra.android.presentation.location.PickupViewModel_HiltModules;
import com.mellatra.android.presentation.location.pickuptype.PickupCarInfoFragment_GeneratedInjector;
import com.mellatra.android.presentation.location.pickuptype.PickupTypeFragment_GeneratedInjector;
import com.mellatra.android.presentation.menu.MenuCategoryViewModel_HiltModules;
import com.mellatra.android.presentation.menu.QuickAddBottomSheetFragment_GeneratedInjector;
import com.mellatra.android.presentation.menu.dialog.SelectOrderTypeDialogFragment_GeneratedInjector;
import com.mellatra.android.presentation.notifications.InboxUserNotLoginFragment_GeneratedInjector;
import com.mellatra.android.presentation.notifications.NotificationInboxFragment_GeneratedInjector;
import com.mellatra.android.presentation.pdp.ProductDetailPageFragment_GeneratedInjector;
import com.mellatra.android.presentation.pdp.ProductDetailPageViewModel_HiltModules;
import com.mellatra.android.presentation.ryo.RyoSurveyWebViewFragment_GeneratedInjector;
import com.mellatra.android.presentation.support.MoreSupportOptionsFragment_GeneratedInjector;
import com.mellatra.android.presentation.support.OrderGetSupportFragment_GeneratedInjector;
import com.mellatra.android.presentation.support.RefundProcessSuccessScreenFragment_GeneratedInjector;
import com.mellatra.android.presentation.support.SupportGiftCardRefundFragment_GeneratedInjector;
import com.mellatra.android.presentation.support.SupportNotesScreenFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Holds only the generated component and module types that Dagger processes; it keeps no state of
 * its own.
 */
public final class MellaTraApplication_HiltComponents {
  /**
   * Private so the holder is never instantiated; callers use the nested types directly.
   */
  private MellaTraApplication_HiltComponents() {
  }

  /**
   * Innermost scope, created for a view attached to a Hilt fragment. It has no modules, so it only
   * sees bindings inherited through FragmentC, ActivityC, ActivityRetainedC and SingletonC.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * The inherited setter takes the view the component is built for. FragmentC hands this builder
     * out through ViewComponentManager's ViewWithFragmentComponentBuilderEntryPoint, using the
     * binding in ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Per-fragment component. Each _GeneratedInjector in the implements list adds the inject method
   * for one fragment, so a Hilt fragment left out of this list has no inject method here.
   * Including ViewWithFragmentCBuilderModule makes ViewWithFragmentC its child. The
   * FragmentEntryPoint lets a fragment get its default ViewModel factory from this component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements AccountOverviewFragment_GeneratedInjector,
      OrderDetailsFragment_GeneratedInjector,
      OrderHistoryFragment_GeneratedInjector,
      ProfileFragment_GeneratedInjector,
      UserAllergensFragment_GeneratedInjector,
      PaymentCardFragment_GeneratedInjector,
      PaymentGiftCardDetailsFragment_GeneratedInjector,
      PaymentGiftCardFragment_GeneratedInjector,
      PaymentMethodsFragment_GeneratedInjector,
      UpdatePaymentSystemFragment_GeneratedInjector,
      CreateAccountFragment_GeneratedInjector,
      CreatePasswordBottomSheetFragment_GeneratedInjector,
      ForgotPasswordFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      CheckoutFragment_GeneratedInjector,
      ContactInfoFragment_GeneratedInjector,
      FeeDetailsBottomSheetFragment_GeneratedInjector,
      InvalidCVVBottomSheetFragment_GeneratedInjector,
      PaymentTypeFragment_GeneratedInjector,
      PromotionsBottomSheetFragment_GeneratedInjector,
      WowThankYouBottomSheetFragment_GeneratedInjector,
      EditPickupSearchLocationFragment_GeneratedInjector,
      EditPickupTimeFragment_GeneratedInjector,
      CancelOrderFragment_GeneratedInjector,
      DeliveryOrderTrackingFragment_GeneratedInjector,
      OrderReviewFragment_GeneratedInjector,
      OrderTrackingFragment_GeneratedInjector,
      TrayDetailFragment_GeneratedInjector,
      ProductShowcaseFragment_GeneratedInjector,
      DebugEnvironmentFragment_GeneratedInjector,
      DebugFragment_GeneratedInjector,
      DebugNetworkFragment_GeneratedInjector,
      DebugShortcutsFragment_GeneratedInjector,
      FeatureFlagFragment_GeneratedInjector,
      GenericDialogFragment_GeneratedInjector,
      HeroPageFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      MenuCategoryFragment_GeneratedInjector,
      PhoneNumberVerificationFragment_GeneratedInjector,
      LocationListFragment_GeneratedInjector,
      LocationsFragment_GeneratedInjector,
      NoNearLocationFragment_GeneratedInjector,
      PickupCarInfoFragment_GeneratedInjector,
      PickupTypeFragment_GeneratedInjector,
      QuickAddBottomSheetFragment_GeneratedInjector,
      SelectOrderTypeDialogFragment_GeneratedInjector,
      InboxUserNotLoginFragment_GeneratedInjector,
      NotificationInboxFragment_GeneratedInjector,
      ProductDetailPageFragment_GeneratedInjector,
      RyoSurveyWebViewFragment_GeneratedInjector,
      MoreSupportOptionsFragment_GeneratedInjector,
      OrderGetSupportFragment_GeneratedInjector,
      RefundProcessSuccessScreenFragment_GeneratedInjector,
      SupportGiftCardRefundFragment_GeneratedInjector,
      SupportNotesScreenFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Hilt's FragmentComponentManager obtains this builder through ActivityC's
    // FragmentComponentBuilderEntryPoint. A fragment component can therefore only be made once the
    // host activity's ActivityC exists.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Per-view component for views hosted directly by an activity rather than a fragment. It has no
   * modules and no injector interfaces, so it adds no bindings and only exposes what ActivityC and
   * its ancestors provide.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Reached through ActivityC's ViewComponentBuilderEntryPoint, using the binding in
     * ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Built by Hilt's ViewModel factory when a Hilt ViewModel is created. Each listed BindsModule
   * contributes the provider for one ViewModel class, and
   * HiltWrapper_HiltViewModelFactory_ViewModelModule adds the factory support. The view models
   * named here are the same set whose KeyModules ActivityRetainedC lists. The two lists must stay
   * in step when a ViewModel is added or removed.
   */
  @Subcomponent(
      modules = {
          AccountOverviewViewModel_HiltModules.BindsModule.class,
          AppVersionCheckViewModel_HiltModules.BindsModule.class,
          AuthenticationViewModel_HiltModules.BindsModule.class,
          CardPaymentViewModel_HiltModules.BindsModule.class,
          CheckoutViewModel_HiltModules.BindsModule.class,
          ContentCardViewModel_HiltModules.BindsModule.class,
          CreateAccountViewModel_HiltModules.BindsModule.class,
          DebugViewModel_HiltModules.BindsModule.class,
          EditPickUpTimeViewModel_HiltModules.BindsModule.class,
          FeatureFlagViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LocationsViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MenuCategoryViewModel_HiltModules.BindsModule.class,
          OrderDetailViewModel_HiltModules.BindsModule.class,
          OrderTrackingViewModel_HiltModules.BindsModule.class,
          OrderViewModel_HiltModules.BindsModule.class,
          PhoneNumberVerificationViewModel_HiltModules.BindsModule.class,
          PickupViewModel_HiltModules.BindsModule.class,
          ProductDetailPageViewModel_HiltModules.BindsModule.class,
          TrayDetailViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // The inherited setters take the per-ViewModel seed values Hilt supplies. The builder is bound
    // in ViewModelCBuilderModule, which ActivityRetainedC includes. ViewModelC therefore sees
    // retained and singleton bindings, but none from ActivityC or FragmentC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * One instance per activity. FragmentCBuilderModule and ViewCBuilderModule make FragmentC and
   * ViewC its children. Only MainActivity and MellaTraAuthenticatorActivity are listed as
   * injectable here. The two factory entry points let activities obtain a ViewModel factory backed
   * by ViewModelC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      MellaTraAuthenticatorActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound by ActivityCBuilderModule inside ActivityRetainedC, so each ActivityC is a child of
    // the retained component and inherits its bindings. ActivityComponentManager gets the builder
    // through ActivityRetainedC's ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Outlives configuration changes of one activity, so objects scoped here outlast each ActivityC
   * instance. The KeyModules tell the ViewModel factory which ViewModel classes Hilt handles. The
   * lifecycle and saved-state modules supply the retained lifecycle and the SavedStateHandle seen
   * by children. Including ActivityCBuilderModule and ViewModelCBuilderModule places ActivityC and
   * ViewModelC beneath it as siblings.
   */
  @Subcomponent(
      modules = {
          AccountOverviewViewModel_HiltModules.KeyModule.class,
          AppVersionCheckViewModel_HiltModules.KeyModule.class,
          AuthenticationViewModel_HiltModules.KeyModule.class,
          CardPaymentViewModel_HiltModules.KeyModule.class,
          CheckoutViewModel_HiltModules.KeyModule.class,
          ContentCardViewModel_HiltModules.KeyModule.class,
          CreateAccountViewModel_HiltModules.KeyModule.class,
          DebugViewModel_HiltModules.KeyModule.class,
          EditPickUpTimeViewModel_HiltModules.KeyModule.class,
          FeatureFlagViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LocationsViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MenuCategoryViewModel_HiltModules.KeyModule.class,
          OrderDetailViewModel_HiltModules.KeyModule.class,
          OrderTrackingViewModel_HiltModules.KeyModule.class,
          OrderViewModel_HiltModules.KeyModule.class,
          PhoneNumberVerificationViewModel_HiltModules.KeyModule.class,
          PickupViewModel_HiltModules.KeyModule.class,
          ProductDetailPageViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          TrayDetailViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // SingletonC hands this builder out through its ActivityRetainedComponentBuilderEntryPoint, so
    // a retained component can be built only after the application component exists.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules of its own: it injects the account authenticator service
   * with application-wide bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements MellaTraAuthenticationService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * The inherited setter takes the Service instance the component is made for.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root of the graph, created once for the application. Its modules supply application-wide
   * objects to every subcomponent below, and ApplicationContextModule binds the application
   * Context. ActivityRetainedCBuilderModule and ServiceCBuilderModule make ActivityRetainedC and
   * ServiceC its children. Carrying both Singleton annotations lets bindings scoped with either
   * the jakarta or the javax form be held here.
   */
  @Component(
      modules = {
          AnalyticModule.class,
          AppModule.class,
          ApplicationContextModule.class,
          AttemptsStoreModule.class,
          DispatcherModule.class,
          ExperienceQMMonitorModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          PhoneVerificationAnalyticsModule.class,
          ResourceModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements MellaTraApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Lets Hilt request the generic ViewWithFragmentComponentBuilder and receive
     * ViewWithFragmentC.Builder without naming this app's classes.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Included by ActivityC, so each FragmentC is created under a specific activity's component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Without this binding, the FragmentComponentBuilder returned by ActivityC's entry point would
     * have no binding, and Dagger would reject the graph at compile time.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also included by ActivityC, which makes ViewC a sibling of FragmentC rather than its child.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC, so each ViewModelC is built under the retained component rather
   * than under an activity.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC. It binds the builder that ActivityRetainedC's
   * ActivityComponentBuilderEntryPoint returns.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Included by SingletonC; this is the first link in the chain that leads down to activities,
   * fragments and views.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Included by SingletonC, so services get their component straight from the application
   * component, with no retained or activity level in between.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Supplies the builder that SingletonC's ServiceComponentBuilderEntryPoint hands to
     * ServiceComponentManager.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}

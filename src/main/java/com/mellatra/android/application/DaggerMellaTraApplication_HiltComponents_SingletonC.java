/*
 * Builds the app's dependency graph as a chain of nested components, starting with a singleton
 * component built once from an ApplicationContextModule. The retained-activity, activity,
 * fragment, view, service and ViewModel components each come from a builder that checks its
 * required inputs and keeps references to its parent components. Singleton bindings sit behind
 * memoizing providers that send an integer id into one switch statement, so each repository,
 * Retrofit client and handler is built on first request and reused afterwards. Helpers such as
 * AccountPreferencesRepository, TokenAuthenticator, the data stores and AnalyticsAdapter are
 * rebuilt on every call instead. The application, the service, activities and fragments get their
 * fields through inject methods that draw on the singleton. ViewModels come from a per-component
 * switch that builds a new instance on each get, exposed as a class-keyed map that must list the
 * same classes as the key set the activity component reports.
 */
package com.mellatra.android.application;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler;
import com.mellatra.android.data.analytic.AnalyticsDataStore;
import com.mellatra.android.data.analytic.AnalyticsRepository;
import com.mellatra.android.data.analytic.ExperienceQMMonitor;
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler;
import com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager;
import com.mellatra.android.data.appVersionCheck.AppVersionCheckApi;
import com.mellatra.android.data.appVersionCheck.AppVersionCheckRepository;
import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.authentication.AuthenticationRepository;
import com.mellatra.android.data.authentication.DeviceIdDataStore;
import com.mellatra.android.data.authentication.api.OloUserAccountApi;
import com.mellatra.android.data.authentication.api.OloUserAccountApiSS2;
import com.mellatra.android.data.authentication.api.UserAuthApi;
import com.mellatra.android.data.authentication.api.UserAuthApiSS2;
import com.mellatra.android.data.braze.BrazeApi;
import com.mellatra.android.data.braze.BrazeRepository;
import com.mellatra.android.data.common.CommonApi;
import com.mellatra.android.data.common.SessionHandler;
import com.mellatra.android.data.di.module.AnalyticModule;
import com.mellatra.android.data.manager.account.MellaTraAuthenticationService;
import com.mellatra.android.data.manager.account.MellaTraAuthenticationService_MembersInjector;
import com.mellatra.android.data.di.module.AnalyticModule_GetCommerceHandlerFactory;
import com.mellatra.android.data.di.module.AnalyticModule_GetFirebaseAnalyticsHandlerFactory;
import com.mellatra.android.data.di.module.AnalyticModule_GetMParticleFactory;
import com.mellatra.android.data.di.module.AppModule_ProvideFirebaseCrashlyticsFactory;
import com.mellatra.android.data.di.module.AppModule_ProvideInAppReviewHelperFactory;
import com.mellatra.android.data.di.module.AppModule_ProvideOrderRepositoryHelperFactory;
import com.mellatra.android.data.di.module.AppModule_ProvideRYOSurveyHelperFactory;
import com.mellatra.android.data.di.module.AppModule_ProvidesStringResolverFactory;
import com.mellatra.android.data.di.module.DispatcherModule_ProvidesIoDispatcherFactory;
import com.mellatra.android.data.di.module.DispatcherModule_ProvidesMainDispatcherFactory;
import com.mellatra.android.data.di.module.ExperienceQMMonitorModule;
import com.mellatra.android.data.di.module.ExperienceQMMonitorModule_GetCurrentMonitorFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetAllergensMenuAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetAllergensMenuAPISS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetAppVersionCheckAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetAuthRetroClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetAuthRetroSS2ClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetBrazeAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetBrazeClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetCommonApiFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetDeliveryAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetDeliveryEstimateAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetDeliveryEstimateAPISS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetDrupalAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetDrupalClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetFreedomPayHPCAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetFreedomPayHPCClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetGiftCardAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetGlobalSettingsApiFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetImHereAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetImHereSSMAClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetLegacySSMAClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetLegacySSMAClientSS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetLegacySSMADeliveryEstimateClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetLegacySSMADeliveryEstimateClientSS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetLocationAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetLocationAPISS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetLocationPlacesAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetLocationPlacesAPISS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetLocationPlacesClientSS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetLocationSS2ClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetOloClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetOloClientSS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetOloOrderAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetOloOrderAPISS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetOloUserAccountAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetOloUserAccountAPISS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetOrderAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetOrderAPISS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetPaymentAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetPaymentAPISS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetProductMenuAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetProductMenuAPISS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetProductMenuRetrofitClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetProfileApiFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetProfileApiSS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetRefundAPIFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetRefundAPISS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetRetrofitClientAllergensFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetRetrofitClientAllergensSS2Factory;
import com.mellatra.android.data.di.module.NetworkModule_GetSSMAClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetSSMACustomerClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetSSMAPaymentSS2ClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetSSMAPlacesClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetShakeShClientFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetUserAuthApiFactory;
import com.mellatra.android.data.di.module.NetworkModule_GetUserAuthApiSS2Factory;
import com.mellatra.android.data.drupal.DrupalApi;
import com.mellatra.android.data.drupal.DrupalRepository;
import com.mellatra.android.data.featureflag.FeatureFlagDatastore;
import com.mellatra.android.data.featureflag.FeatureFlagRepository;
import com.mellatra.android.data.location.DeliveryAPI;
import com.mellatra.android.data.location.DeliveryEstimateAPI;
import com.mellatra.android.data.location.DeliveryEstimateApiSS2;
import com.mellatra.android.data.location.DeliveryEstimatesHandler;
import com.mellatra.android.data.location.LocationApi;
import com.mellatra.android.data.location.LocationApiSS2;
import com.mellatra.android.data.location.LocationPlacesApi;
import com.mellatra.android.data.location.LocationPlacesApiSS2;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.location.PickupMethodSelectionHandler;
import com.mellatra.android.data.menu.AllergensMenuApi;
import com.mellatra.android.data.menu.ProductMenuApi;
import com.mellatra.android.data.menu.ProductMenuRepository;
import com.mellatra.android.data.menu.menu_allergens_ss2.AllergensMenuApiSS2;
import com.mellatra.android.data.menu.menu_ss2.ProductMenuApiSS2;
import com.mellatra.android.data.network.LocationInterceptor;
import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;
import com.mellatra.android.data.order.ImHereAPI;
import com.mellatra.android.data.order.OloOrderApi;
import com.mellatra.android.data.order.OloOrderApiSS2;
import com.mellatra.android.data.order.OrderAPI;
import com.mellatra.android.data.order.OrderApiSS2;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.OrderRepositoryHelper;
import com.mellatra.android.data.order.TrayValidationHandler;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.payment.FreedomPayHPCAPI;
import com.mellatra.android.data.payment.GiftCardAPI;
import com.mellatra.android.data.payment.InvalidCVVDataStore;
import com.mellatra.android.data.payment.PaymentAPI;
import com.mellatra.android.data.payment.PaymentRepository;
import com.mellatra.android.data.payment.payment_ss2.PaymentAPISS2;
import com.mellatra.android.data.profile.ProfileApi;
import com.mellatra.android.data.profile.ProfileApiSS2;
import com.mellatra.android.data.profile.ProfileRepository;
import com.mellatra.android.data.refund.RefundApi;
import com.mellatra.android.data.refund.RefundApiSS2;
import com.mellatra.android.data.refund.RefundRepository;
import com.mellatra.android.data.settings.GlobalSettingsApi;
import com.mellatra.android.data.settings.GlobalSettingsDataStore;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.data.user.UserHandler;
import com.mellatra.android.data.user.UserRepository;
import com.mellatra.android.presentation.account.fragment.AccountOverviewFragment;
import com.mellatra.android.presentation.account.fragment.AccountOverviewFragment_MembersInjector;
import com.mellatra.android.presentation.account.fragment.OrderDetailViewModel;
import com.mellatra.android.presentation.account.fragment.OrderDetailViewModel_HiltModules;
import com.mellatra.android.presentation.account.fragment.OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.account.fragment.OrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.account.fragment.OrderDetailsFragment;
import com.mellatra.android.presentation.account.fragment.OrderDetailsFragment_MembersInjector;
import com.mellatra.android.presentation.account.fragment.OrderHistoryFragment;
import com.mellatra.android.presentation.account.fragment.OrderHistoryFragment_MembersInjector;
import com.mellatra.android.presentation.account.fragment.ProfileFragment;
import com.mellatra.android.presentation.account.fragment.ProfileFragment_MembersInjector;
import com.mellatra.android.presentation.account.fragment.UserAllergensFragment;
import com.mellatra.android.presentation.account.fragment.payment.PaymentCardFragment;
import com.mellatra.android.presentation.account.fragment.payment.PaymentGiftCardDetailsFragment;
import com.mellatra.android.presentation.account.fragment.payment.PaymentGiftCardFragment;
import com.mellatra.android.presentation.account.fragment.payment.PaymentMethodsFragment;
import com.mellatra.android.presentation.account.fragment.payment.UpdatePaymentSystemFragment;
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel;
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel_Factory;
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel_HiltModules;
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel_MembersInjector;
import com.mellatra.android.presentation.account.viewmodel.CardPaymentViewModel;
import com.mellatra.android.presentation.account.viewmodel.CardPaymentViewModel_HiltModules;
import com.mellatra.android.presentation.account.viewmodel.CardPaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.account.viewmodel.CardPaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.appVersionCheck.AppVersionCheckViewModel;
import com.mellatra.android.presentation.appVersionCheck.AppVersionCheckViewModel_HiltModules;
import com.mellatra.android.presentation.appVersionCheck.AppVersionCheckViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.appVersionCheck.AppVersionCheckViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.authentication.MellaTraAuthenticatorActivity;
import com.mellatra.android.presentation.authentication.MellaTraAuthenticatorActivity_MembersInjector;
import com.mellatra.android.presentation.authentication.fragment.CreateAccountFragment;
import com.mellatra.android.presentation.authentication.fragment.CreateAccountFragment_MembersInjector;
import com.mellatra.android.presentation.authentication.fragment.CreatePasswordBottomSheetFragment;
import com.mellatra.android.presentation.authentication.fragment.ForgotPasswordFragment;
import com.mellatra.android.presentation.authentication.fragment.ForgotPasswordFragment_MembersInjector;
import com.mellatra.android.presentation.authentication.fragment.LoginFragment;
import com.mellatra.android.presentation.authentication.fragment.LoginFragment_MembersInjector;
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel;
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel_HiltModules;
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.authentication.viewmodel.CreateAccountViewModel;
import com.mellatra.android.presentation.authentication.viewmodel.CreateAccountViewModel_HiltModules;
import com.mellatra.android.presentation.authentication.viewmodel.CreateAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.authentication.viewmodel.CreateAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.base.BaseBottomSheetDialogFragment_MembersInjector;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;
import com.mellatra.android.presentation.checkout.CheckoutFragment;
import com.mellatra.android.presentation.checkout.CheckoutFragment_MembersInjector;
import com.mellatra.android.presentation.checkout.CheckoutViewModel;
import com.mellatra.android.presentation.checkout.CheckoutViewModel_HiltModules;
import com.mellatra.android.presentation.checkout.CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.checkout.CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.checkout.ContactInfoFragment;
import com.mellatra.android.presentation.checkout.FeeDetailsBottomSheetFragment;
import com.mellatra.android.presentation.checkout.InvalidCVVBottomSheetFragment;
import com.mellatra.android.presentation.checkout.PaymentTypeFragment;
import com.mellatra.android.presentation.checkout.PaymentTypeFragment_MembersInjector;
import com.mellatra.android.presentation.checkout.PromotionsBottomSheetFragment;
import com.mellatra.android.presentation.checkout.WowThankYouBottomSheetFragment;
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler;
import com.mellatra.android.presentation.checkout.editpickuplocation.EditPickupSearchLocationFragment;
import com.mellatra.android.presentation.checkout.editpickuptime.EditPickUpTimeViewModel;
import com.mellatra.android.presentation.checkout.editpickuptime.EditPickUpTimeViewModel_HiltModules;
import com.mellatra.android.presentation.checkout.editpickuptime.EditPickUpTimeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.checkout.editpickuptime.EditPickUpTimeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.checkout.editpickuptime.EditPickupTimeFragment;
import com.mellatra.android.presentation.checkout.editpickuptime.EditPickupTimeFragment_MembersInjector;
import com.mellatra.android.presentation.checkout.order.CancelOrderFragment;
import com.mellatra.android.presentation.checkout.order.DeliveryOrderTrackingFragment;
import com.mellatra.android.presentation.checkout.order.DeliveryOrderTrackingFragment_MembersInjector;
import com.mellatra.android.presentation.checkout.order.OrderViewModel;
import com.mellatra.android.presentation.checkout.order.OrderViewModel_HiltModules;
import com.mellatra.android.presentation.checkout.order.OrderViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.checkout.order.OrderViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.checkout.order.orderreview.OrderReviewFragment;
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingFragment;
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingFragment_MembersInjector;
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel;
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel_HiltModules;
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailFragment;
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailFragment_MembersInjector;
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel;
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel_HiltModules;
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.confirmation.ProductShowcaseFragment;
import com.mellatra.android.presentation.contentcards.ContentCardViewModel;
import com.mellatra.android.presentation.contentcards.ContentCardViewModel_HiltModules;
import com.mellatra.android.presentation.contentcards.ContentCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.contentcards.ContentCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.contentcards.mapper.ContentCardToHeroMapper;
import com.mellatra.android.presentation.contentcards.mapper.HeroItemMapper;
import com.mellatra.android.presentation.debug.DebugEnvironmentFragment;
import com.mellatra.android.presentation.debug.DebugFragment;
import com.mellatra.android.presentation.debug.DebugNetworkFragment;
import com.mellatra.android.presentation.debug.DebugShortcutsFragment;
import com.mellatra.android.presentation.debug.DebugShortcutsFragment_MembersInjector;
import com.mellatra.android.presentation.debug.DebugViewModel;
import com.mellatra.android.presentation.debug.DebugViewModel_HiltModules;
import com.mellatra.android.presentation.debug.DebugViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.debug.DebugViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.debug.FeatureFlagFragment;
import com.mellatra.android.presentation.debug.FeatureFlagViewModel;
import com.mellatra.android.presentation.debug.FeatureFlagViewModel_HiltModules;
import com.mellatra.android.presentation.debug.FeatureFlagViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.debug.FeatureFlagViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.error.GenericDialogFragment;
import com.mellatra.android.presentation.hero.HeroPageFragment;
import com.mellatra.android.presentation.hero.HeroPageFragment_MembersInjector;
import com.mellatra.android.presentation.home.HomeFragment;
import com.mellatra.android.presentation.home.HomeViewModel;
import com.mellatra.android.presentation.home.HomeViewModel_HiltModules;
import com.mellatra.android.presentation.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.home.InAppReviewHelper;
import com.mellatra.android.presentation.home.MenuCategoryFragment;
import com.mellatra.android.presentation.home.MenuCategoryFragment_MembersInjector;
import com.mellatra.android.presentation.home.PhoneNumberVerificationFragment;
import com.mellatra.android.presentation.home.stringsProvider.AndroidResourceProvider;
import com.mellatra.android.presentation.home.utils.AttemptsStoreImpl;
import com.mellatra.android.presentation.home.utils.AttemptsStoreModule_Companion_ProvideGsonFactory;
import com.mellatra.android.presentation.home.utils.PhoneVerificationAnalyticsImpl;
import com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel;
import com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel_HiltModules;
import com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.location.LocationListFragment;
import com.mellatra.android.presentation.location.LocationsFragment;
import com.mellatra.android.presentation.location.LocationsViewModel;
import com.mellatra.android.presentation.location.LocationsViewModel_HiltModules;
import com.mellatra.android.presentation.location.LocationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.location.LocationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.location.NoNearLocationFragment;
import com.mellatra.android.presentation.location.PickupViewModel;
import com.mellatra.android.presentation.location.PickupViewModel_HiltModules;
import com.mellatra.android.presentation.location.PickupViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.location.PickupViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.location.pickuptype.PickupCarInfoFragment;
import com.mellatra.android.presentation.location.pickuptype.PickupTypeFragment;
import com.mellatra.android.presentation.menu.MenuCategoryViewModel;
import com.mellatra.android.presentation.menu.MenuCategoryViewModel_HiltModules;
import com.mellatra.android.presentation.menu.MenuCategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.menu.MenuCategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.menu.QuickAddBottomSheetFragment;
import com.mellatra.android.presentation.menu.dialog.SelectOrderTypeDialogFragment;
import com.mellatra.android.presentation.notifications.InboxUserNotLoginFragment;
import com.mellatra.android.presentation.notifications.NotificationInboxFragment;
import com.mellatra.android.presentation.notifications.NotificationInboxFragment_MembersInjector;
import com.mellatra.android.presentation.pdp.ProductDetailPageFragment;
import com.mellatra.android.presentation.pdp.ProductDetailPageViewModel;
import com.mellatra.android.presentation.pdp.ProductDetailPageViewModel_HiltModules;
import com.mellatra.android.presentation.pdp.ProductDetailPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.mellatra.android.presentation.pdp.ProductDetailPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.mellatra.android.presentation.ryo.RyoSurveyHelper;
import com.mellatra.android.presentation.ryo.RyoSurveyWebViewFragment;
import com.mellatra.android.presentation.ryo.RyoSurveyWebViewFragment_MembersInjector;
import com.mellatra.android.presentation.support.MoreSupportOptionsFragment;
import com.mellatra.android.presentation.support.OrderGetSupportFragment;
import com.mellatra.android.presentation.support.RefundEligibilityHandler;
import com.mellatra.android.presentation.support.RefundProcessSuccessScreenFragment;
import com.mellatra.android.presentation.support.SupportGiftCardRefundFragment;
import com.mellatra.android.presentation.support.SupportNotesScreenFragment;
import com.mellatra.android.util.StringResolverInterface;
import com.mellatra.android.util.ui.StorageUtil;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import retrofit2.Retrofit;

/**
 * Entry point for the whole graph: callers obtain a Builder through builder(), supply the
 * application context module, and get back the singleton component from which every other
 * component in the chain is created. The class itself holds no state; all wiring lives in the
 * nested implementation classes below.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DaggerMellaTraApplication_HiltComponents_SingletonC {
  // No instances are made of the outer class; it only groups the builder and the component
  // implementations, all reached through builder().
  private DaggerMellaTraApplication_HiltComponents_SingletonC() {
  }

  // Each call returns a new Builder with no modules set, so a caller that forgets
  // applicationContextModule finds out only when build() runs.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the three modules the singleton component needs; two may be left unset and are
  // defaulted in build(), the context module may not.
  public static final class Builder {
    /**
     * Optional: when no AnalyticModule is passed, build() creates a default one, and that instance
     * is what cases 0, 48 and 49 of the singleton switch call through.
     */
    private AnalyticModule analyticModule;

    /**
     * Required input and the only source of the application Context and Application objects used
     * throughout the graph; build() refuses to proceed while this is null.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Optional like analyticModule; a default ExperienceQMMonitorModule is created in build() if
     * none was given, and it is used only by the monitor binding (switch id 1).
     */
    private ExperienceQMMonitorModule experienceQMMonitorModule;

    private Builder() {
    }

    /**
     * Rejects null right away with the library's null check, so a bad argument fails at the call
     * site rather than later inside build(); returns the same builder for chaining.
     */
    public Builder analyticModule(AnalyticModule analyticModule) {
      this.analyticModule = Preconditions.checkNotNull(analyticModule);
      return this;
    }

    /**
     * Same eager null check as the other setters; calling it again replaces the module already
     * stored, since build() reads only the last value.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Replaces any earlier monitor module; a null argument throws here instead of falling back to
     * the default.
     */
    public Builder experienceQMMonitorModule(ExperienceQMMonitorModule experienceQMMonitorModule) {
      this.experienceQMMonitorModule = Preconditions.checkNotNull(experienceQMMonitorModule);
      return this;
    }

    /**
     * Fills in the two optional modules before constructing the component, so the SingletonCImpl
     * constructor never sees a null module. The context module has no default: without it the
     * requirement check throws before any object is created.
     */
    public MellaTraApplication_HiltComponents.SingletonC build() {
      if (analyticModule == null) {
        this.analyticModule = new AnalyticModule();
      }
      // Throws IllegalStateException naming ApplicationContextModule when it was never set; the
      // two defaults above do not help here, so a builder used without
      // applicationContextModule(...) always fails at this point.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (experienceQMMonitorModule == null) {
        this.experienceQMMonitorModule = new ExperienceQMMonitorModule();
      }
      // The constructor only wires providers and creates no application objects, so build() is
      // cheap; the repositories and clients appear on first use.
      return new SingletonCImpl(analyticModule, applicationContextModule, experienceQMMonitorModule);
    }
  }

  // Singleton-scope component: it owns the three modules and one memoized provider per shared
  // binding, and exposes package-level factory methods for the bindings that are rebuilt on every
  // request. Child components keep a reference to this object and read its provider fields
  // directly.
  private static final class SingletonCImpl extends MellaTraApplication_HiltComponents.SingletonC {
    private final AnalyticModule analyticModule;

    private final ApplicationContextModule applicationContextModule;

    private final ExperienceQMMonitorModule experienceQMMonitorModule;

    /**
     * Self-reference handed to every SwitchingProvider so that, at get time, each switch case can
     * reach the modules, the other providers and the unscoped factory methods of this one
     * component.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Field for switch id 1; read by Analytics, FirebaseRemoteConfigManager and several
     * ViewModels, all of which see the same monitor because the field is wrapped with DoubleCheck.
     */
    Provider<ExperienceQMMonitor> getCurrentMonitorProvider;

    Provider<AnalyticsRepository> analyticsRepositoryProvider;

    /**
     * Field for switch id 0, holding the one Analytics object shared app-wide; each
     * AnalyticsAdapter, the handlers and many ViewModels call get() on it.
     */
    Provider<Analytics> getMParticleProvider;

    /**
     * One TokenRefreshInterceptor (switch id 6) shared by every Retrofit client built with token
     * handling; only the Braze, FreedomPay HPC and Drupal clients are built without it.
     */
    Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

    /**
     * Legacy SSMA Retrofit client (switch id 5), the only client under GlobalSettingsApi and
     * DeliveryAPI; the global settings repository pulls it in as soon as remote config is first
     * requested.
     */
    Provider<Retrofit> getLegacySSMAClientProvider;

    Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

    Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

    Provider<RyoSurveyHelper> provideRYOSurveyHelperProvider;

    Provider<StringResolverInterface> providesStringResolverProvider;

    Provider<Retrofit> getBrazeClientProvider;

    Provider<BrazeRepository> brazeRepositoryProvider;

    Provider<Retrofit> getOloClientProvider;

    Provider<Retrofit> getSSMACustomerClientProvider;

    /**
     * SSMA client (switch id 15), the busiest client: commonApi, orderAPI, profileApi,
     * locationApi, paymentAPI, giftCardAPI and refundApi are all built over this one Retrofit
     * instance.
     */
    Provider<Retrofit> getSSMAClientProvider;

    Provider<Retrofit> getAuthRetroClientProvider;

    Provider<Retrofit> getAuthRetroSS2ClientProvider;

    Provider<AuthenticationRepository> authenticationRepositoryProvider;

    Provider<Retrofit> getLocationSS2ClientProvider;

    Provider<UserRepository> userRepositoryProvider;

    Provider<FirebaseCrashlytics> provideFirebaseCrashlyticsProvider;

    Provider<ProfileRepository> profileRepositoryProvider;

    /**
     * Declared here but assigned in initialize2, after the location providers; the placement has
     * no effect because no provider is invoked until construction has finished.
     */
    Provider<OrderStatusTracker> orderStatusTrackerProvider;

    Provider<Retrofit> getImHereSSMAClientProvider;

    Provider<Retrofit> getOloClientSS2Provider;

    Provider<OrderRepository> orderRepositoryProvider;

    /**
     * Shared LocationInterceptor (switch id 28), added only to the four location and
     * delivery-estimate clients with ids 27, 29, 30 and 31.
     */
    Provider<LocationInterceptor> locationInterceptorProvider;

    Provider<Retrofit> getSSMAPlacesClientProvider;

    Provider<Retrofit> getLegacySSMADeliveryEstimateClientProvider;

    Provider<Retrofit> getLocationPlacesClientSS2Provider;

    Provider<Retrofit> getLegacySSMADeliveryEstimateClientSS2Provider;

    Provider<LocationRepository> locationRepositoryProvider;

    Provider<Retrofit> getSSMAPaymentSS2ClientProvider;

    Provider<Retrofit> getFreedomPayHPCClientProvider;

    Provider<PaymentRepository> paymentRepositoryProvider;

    Provider<AuthenticationHandler> authenticationHandlerProvider;

    Provider<Retrofit> getLegacySSMAClientSS2Provider;

    Provider<Retrofit> getRetrofitClientAllergensProvider;

    Provider<Retrofit> getRetrofitClientAllergensSS2Provider;

    Provider<RefundRepository> refundRepositoryProvider;

    Provider<SessionHandler> sessionHandlerProvider;

    Provider<Retrofit> getProductMenuRetrofitClientProvider;

    Provider<ProductMenuRepository> productMenuRepositoryProvider;

    Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider;

    Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider;

    Provider<TrayValidationHandler> trayValidationHandlerProvider;

    Provider<UserHandler> userHandlerProvider;

    Provider<AppVersionCheckRepository> appVersionCheckRepositoryProvider;

    Provider<Retrofit> getShakeShClientProvider;

    Provider<FirebaseAnalyticsHandler> getFirebaseAnalyticsHandlerProvider;

    Provider<AnalyticsCommerceHandler> getCommerceHandlerProvider;

    Provider<FeatureFlagRepository> featureFlagRepositoryProvider;

    Provider<Retrofit> getDrupalClientProvider;

    Provider<DrupalRepository> drupalRepositoryProvider;

    Provider<InAppReviewHelper> provideInAppReviewHelperProvider;

    Provider<OrderRepositoryHelper> provideOrderRepositoryHelperProvider;

    Provider<Gson> provideGsonProvider;

    Provider<AttemptsStoreImpl> attemptsStoreImplProvider;

    Provider<AndroidResourceProvider> androidResourceProvider;

    Provider<PhoneVerificationAnalyticsImpl> phoneVerificationAnalyticsImplProvider;

    /**
     * Stores the modules first, then fills every provider field. All three initialize methods must
     * finish before the component is returned, because SwitchingProvider reads these fields only
     * when get() is called, and an unassigned field at that moment would throw
     * NullPointerException.
     */
    SingletonCImpl(AnalyticModule analyticModuleParam,
        ApplicationContextModule applicationContextModuleParam,
        ExperienceQMMonitorModule experienceQMMonitorModuleParam) {
      this.analyticModule = analyticModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.experienceQMMonitorModule = experienceQMMonitorModuleParam;
      // The wiring is split over three methods only to keep each method small; they assign
      // disjoint fields and could run in any order, since no provider is called until construction
      // ends.
      initialize(analyticModuleParam, applicationContextModuleParam, experienceQMMonitorModuleParam);
      initialize2(analyticModuleParam, applicationContextModuleParam, experienceQMMonitorModuleParam);
      initialize3(analyticModuleParam, applicationContextModuleParam, experienceQMMonitorModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AnalyticModule analyticModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final ExperienceQMMonitorModule experienceQMMonitorModuleParam) {
      // DoubleCheck.provider wraps each SwitchingProvider so that the first get() builds the
      // object under double-checked locking and later calls return the cached one. For example,
      // the first getCurrentMonitorProvider.get() runs switch case 1 and every later call returns
      // that same monitor.
      this.getCurrentMonitorProvider = DoubleCheck.provider(new SwitchingProvider<ExperienceQMMonitor>(singletonCImpl, 1));
      this.analyticsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsRepository>(singletonCImpl, 2));
      // Id 0 is assigned after ids 1 and 2, although Analytics depends on both; the order is
      // irrelevant because nothing is resolved here, only stored for later.
      this.getMParticleProvider = DoubleCheck.provider(new SwitchingProvider<Analytics>(singletonCImpl, 0));
      // The interceptor field is set before the legacy client that uses it, but again only because
      // of statement order: the client's case reads this field when it is built, not now.
      this.tokenRefreshInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<TokenRefreshInterceptor>(singletonCImpl, 6));
      this.getLegacySSMAClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 5));
      this.globalSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<GlobalSettingsRepository>(singletonCImpl, 4));
      this.firebaseRemoteConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseRemoteConfigManager>(singletonCImpl, 3));
      this.provideRYOSurveyHelperProvider = DoubleCheck.provider(new SwitchingProvider<RyoSurveyHelper>(singletonCImpl, 7));
      this.providesStringResolverProvider = DoubleCheck.provider(new SwitchingProvider<StringResolverInterface>(singletonCImpl, 8));
      this.getBrazeClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 10));
      this.brazeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BrazeRepository>(singletonCImpl, 9));
      this.getOloClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 13));
      this.getSSMACustomerClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 14));
      this.getSSMAClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 15));
      this.getAuthRetroClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 16));
      this.getAuthRetroSS2ClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 17));
      // Id 12 follows its five client providers (ids 13 to 17) in the statement order; when
      // AuthenticationRepository is first requested, case 12 calls get() on each of those clients.
      this.authenticationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthenticationRepository>(singletonCImpl, 12));
      this.getLocationSS2ClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 19));
      this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(singletonCImpl, 18));
      this.provideFirebaseCrashlyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseCrashlytics>(singletonCImpl, 21));
      this.profileRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProfileRepository>(singletonCImpl, 20));
      this.getImHereSSMAClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 24));
      this.getOloClientSS2Provider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 25));
      this.orderRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OrderRepository>(singletonCImpl, 23));
      // Id 28 is assigned at the end of the first batch, while the four clients that use it are
      // assigned in initialize2; they reach it only through get() at build time.
      this.locationInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<LocationInterceptor>(singletonCImpl, 28));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final AnalyticModule analyticModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final ExperienceQMMonitorModule experienceQMMonitorModuleParam) {
      // Continues the assignment of memoized providers; each id used below matches exactly one
      // field across the three initialize methods, which between them cover ids 0 to 58 with no
      // gaps.
      this.getSSMAPlacesClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 27));
      this.getLegacySSMADeliveryEstimateClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 29));
      this.getLocationPlacesClientSS2Provider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 30));
      this.getLegacySSMADeliveryEstimateClientSS2Provider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 31));
      this.locationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LocationRepository>(singletonCImpl, 26));
      // OrderStatusTracker depends on the user, order and location repositories and on remote
      // config; assigning it after them has no effect on correctness, only on readability.
      this.orderStatusTrackerProvider = DoubleCheck.provider(new SwitchingProvider<OrderStatusTracker>(singletonCImpl, 22));
      this.getSSMAPaymentSS2ClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 33));
      this.getFreedomPayHPCClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 34));
      this.paymentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PaymentRepository>(singletonCImpl, 32));
      // AuthenticationHandler (id 11) is wired late because its case reaches the payment
      // repository and the status tracker, yet building it still waits for its first get.
      this.authenticationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AuthenticationHandler>(singletonCImpl, 11));
      this.refundRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RefundRepository>(singletonCImpl, 35));
      this.sessionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SessionHandler>(singletonCImpl, 36));
      this.getProductMenuRetrofitClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 39));
      this.getLegacySSMAClientSS2Provider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 40));
      this.getRetrofitClientAllergensProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 41));
      this.getRetrofitClientAllergensSS2Provider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 42));
      this.productMenuRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProductMenuRepository>(singletonCImpl, 38));
      this.utensilsValidationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<UtensilsValidationHandler>(singletonCImpl, 37));
      this.pickupMethodSelectionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<PickupMethodSelectionHandler>(singletonCImpl, 44));
      this.trayValidationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<TrayValidationHandler>(singletonCImpl, 43));
      this.userHandlerProvider = DoubleCheck.provider(new SwitchingProvider<UserHandler>(singletonCImpl, 45));
      this.getShakeShClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 47));
      this.appVersionCheckRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AppVersionCheckRepository>(singletonCImpl, 46));
      this.getFirebaseAnalyticsHandlerProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseAnalyticsHandler>(singletonCImpl, 49));
      // The commerce handler (id 48) needs FirebaseAnalyticsHandler (id 49) and
      // AuthenticationHandler (id 11), both already assigned, though as before only their presence
      // at get time matters.
      this.getCommerceHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsCommerceHandler>(singletonCImpl, 48));
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final AnalyticModule analyticModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final ExperienceQMMonitorModule experienceQMMonitorModuleParam) {
      // Last batch: feature flags, Drupal, review and order helpers, and the phone-verification
      // helpers, all memoized like the rest.
      this.featureFlagRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FeatureFlagRepository>(singletonCImpl, 50));
      this.getDrupalClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 52));
      this.drupalRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DrupalRepository>(singletonCImpl, 51));
      this.provideInAppReviewHelperProvider = DoubleCheck.provider(new SwitchingProvider<InAppReviewHelper>(singletonCImpl, 53));
      this.provideOrderRepositoryHelperProvider = DoubleCheck.provider(new SwitchingProvider<OrderRepositoryHelper>(singletonCImpl, 54));
      // Gson is memoized, so the one instance made by the attempts-store module is shared with
      // anything else that later asks provideGsonProvider.
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 56));
      // AttemptsStoreImpl (id 55) takes the shared Gson from id 56 and the application context; it
      // is a singleton, so every PhoneNumberVerificationViewModel reads the same store.
      this.attemptsStoreImplProvider = DoubleCheck.provider(new SwitchingProvider<AttemptsStoreImpl>(singletonCImpl, 55));
      this.androidResourceProvider = DoubleCheck.provider(new SwitchingProvider<AndroidResourceProvider>(singletonCImpl, 57));
      this.phoneVerificationAnalyticsImplProvider = DoubleCheck.provider(new SwitchingProvider<PhoneVerificationAnalyticsImpl>(singletonCImpl, 58));
    }

    /**
     * Called by the application class to fill its fields; it delegates to the private variant so
     * that the public signature returns nothing while the helper can return the instance.
     */
    @Override
    public void injectMellaTraApplication(MellaTraApplication mellaTraApplication) {
      injectMellaTraApplication2(mellaTraApplication);
    }

    /**
     * Contributes no entries to this Boolean set, so an empty set is what the Hilt fragment
     * machinery receives for this flag.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Returns a new builder each time; every call leads to a separate ActivityRetainedCImpl, and
     * each of those creates its own lifecycle object.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * New builder per call; services share nothing with one another beyond the singletons they
     * pull from this component.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Unscoped: every call creates a new AnalyticsDataStore over the application context. Only
     * case 0 calls it, and that case runs once because of memoization, so in practice one store
     * reaches Analytics.
     */
    AnalyticsDataStore analyticsDataStore() {
      return new AnalyticsDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Unscoped like the other data stores; only case 4 uses it, so the single
     * GlobalSettingsRepository holds the only instance made in practice.
     */
    GlobalSettingsDataStore globalSettingsDataStore() {
      return new GlobalSettingsDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Builds a new TokenAuthenticator, with its own new AccountPreferencesRepository, on every
     * call. Each Retrofit client case that uses token handling calls this once, so the nineteen
     * such clients each end up with their own authenticator, while all of them share the one
     * refresh interceptor.
     */
    TokenAuthenticator tokenAuthenticator() {
      return new TokenAuthenticator(accountPreferencesRepository(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Unscoped: each call gives a fresh AccountPreferencesRepository over the application context
     * and IO dispatcher. Many consumers (the token authenticator and interceptor,
     * GlobalSettingsRepository, AuthenticationHandler, OrderStatusTracker, several fragments and
     * ViewModels) therefore each hold a distinct instance, and any data they share has to come
     * from the storage behind it rather than from the object.
     */
    AccountPreferencesRepository accountPreferencesRepository() {
      return new AccountPreferencesRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Creates the API object on every call, but over the memoized legacy SSMA client, so the
     * Retrofit instance and its OkHttp setup are built only once however many APIs are derived
     * from it.
     */
    GlobalSettingsApi globalSettingsApi() {
      return NetworkModule_GetGlobalSettingsApiFactory.getGlobalSettingsApi(getLegacySSMAClientProvider.get());
    }

    /**
     * Braze API over the Braze client (id 10), which has no token handling; only BrazeRepository
     * uses it.
     */
    BrazeApi brazeApi() {
      return NetworkModule_GetBrazeAPIFactory.getBrazeAPI(getBrazeClientProvider.get());
    }

    /**
     * The Olo client (id 13) also serves oloOrderApi, so account and order calls to that backend
     * go through one Retrofit instance.
     */
    OloUserAccountApi oloUserAccountApi() {
      return NetworkModule_GetOloUserAccountAPIFactory.getOloUserAccountAPI(getOloClientProvider.get());
    }

    /**
     * Uses the SSMA customer client (id 14), the same one under profileApiSS2.
     */
    OloUserAccountApiSS2 oloUserAccountApiSS2() {
      return NetworkModule_GetOloUserAccountAPISS2Factory.getOloUserAccountAPISS2(getSSMACustomerClientProvider.get());
    }

    /**
     * One of seven APIs on the SSMA client (id 15); AuthenticationRepository is its only user.
     */
    CommonApi commonApi() {
      return NetworkModule_GetCommonApiFactory.getCommonApi(getSSMAClientProvider.get());
    }

    /**
     * AuthRetro client (id 16); AuthenticationRepository, UserRepository and LocationRepository
     * each get their own UserAuthApi object over this one client.
     */
    UserAuthApi userAuthApi() {
      return NetworkModule_GetUserAuthApiFactory.getUserAuthApi(getAuthRetroClientProvider.get());
    }

    /**
     * SS2 counterpart on the AuthRetroSS2 client (id 17), used by the same three repositories.
     */
    UserAuthApiSS2 userAuthApiSS2() {
      return NetworkModule_GetUserAuthApiSS2Factory.getUserAuthApiSS2(getAuthRetroSS2ClientProvider.get());
    }

    /**
     * Called by both UserRepository and OrderRepository, which therefore hold separate OrderAPI
     * objects backed by the one SSMA client.
     */
    OrderAPI orderAPI() {
      return NetworkModule_GetOrderAPIFactory.getOrderAPI(getSSMAClientProvider.get());
    }

    /**
     * Runs on the location SS2 client (id 19), not on an order-specific client; LocationApiSS2
     * shares that client.
     */
    OrderApiSS2 orderApiSS2() {
      return NetworkModule_GetOrderAPISS2Factory.getOrderAPISS2(getLocationSS2ClientProvider.get());
    }

    /**
     * Profile API on the SSMA client; ProfileRepository is its one user.
     */
    ProfileApi profileApi() {
      return NetworkModule_GetProfileApiFactory.getProfileApi(getSSMAClientProvider.get());
    }

    /**
     * SS2 profile API on the SSMA customer client (id 14), next to oloUserAccountApiSS2.
     */
    ProfileApiSS2 profileApiSS2() {
      return NetworkModule_GetProfileApiSS2Factory.getProfileApiSS2(getSSMACustomerClientProvider.get());
    }

    /**
     * Shares the Olo client (id 13) with oloUserAccountApi.
     */
    OloOrderApi oloOrderApi() {
      return NetworkModule_GetOloOrderAPIFactory.getOloOrderAPI(getOloClientProvider.get());
    }

    /**
     * The ImHere client (id 24) backs only this API, so building OrderRepository is what first
     * creates it.
     */
    ImHereAPI imHereAPI() {
      return NetworkModule_GetImHereAPIFactory.getImHereAPI(getImHereSSMAClientProvider.get());
    }

    /**
     * Uses the legacy SSMA client (id 5), the same client as GlobalSettingsApi. OrderRepository
     * and LocationRepository each call this and hold separate DeliveryAPI objects.
     */
    DeliveryAPI deliveryAPI() {
      return NetworkModule_GetDeliveryAPIFactory.getDeliveryAPI(getLegacySSMAClientProvider.get());
    }

    /**
     * The Olo SS2 client (id 25) serves only this API.
     */
    OloOrderApiSS2 oloOrderApiSS2() {
      return NetworkModule_GetOloOrderAPISS2Factory.getOloOrderAPISS2(getOloClientSS2Provider.get());
    }

    /**
     * Location API on the SSMA client; note that the SS2 location API below uses a different
     * client (id 19).
     */
    LocationApi locationApi() {
      return NetworkModule_GetLocationAPIFactory.getLocationAPI(getSSMAClientProvider.get());
    }

    /**
     * The places client (id 27) carries the LocationInterceptor in addition to token handling.
     */
    LocationPlacesApi locationPlacesApi() {
      return NetworkModule_GetLocationPlacesAPIFactory.getLocationPlacesAPI(getSSMAPlacesClientProvider.get());
    }

    /**
     * Legacy delivery-estimate client (id 29), also carrying the LocationInterceptor.
     */
    DeliveryEstimateAPI deliveryEstimateAPI() {
      return NetworkModule_GetDeliveryEstimateAPIFactory.getDeliveryEstimateAPI(getLegacySSMADeliveryEstimateClientProvider.get());
    }

    /**
     * Location SS2 client (id 19), shared with orderApiSS2.
     */
    LocationApiSS2 locationApiSS2() {
      return NetworkModule_GetLocationAPISS2Factory.getLocationAPISS2(getLocationSS2ClientProvider.get());
    }

    /**
     * Places SS2 client (id 30), one of the four clients that carry the LocationInterceptor.
     */
    LocationPlacesApiSS2 locationPlacesApiSS2() {
      return NetworkModule_GetLocationPlacesAPISS2Factory.getLocationPlacesAPISS2(getLocationPlacesClientSS2Provider.get());
    }

    /**
     * Delivery-estimate SS2 client (id 31), the fourth LocationInterceptor client;
     * LocationRepository is the only caller.
     */
    DeliveryEstimateApiSS2 deliveryEstimateApiSS2() {
      return NetworkModule_GetDeliveryEstimateAPISS2Factory.getDeliveryEstimateAPISS2(getLegacySSMADeliveryEstimateClientSS2Provider.get());
    }

    /**
     * SSMA client again; PaymentRepository is the only caller.
     */
    PaymentAPI paymentAPI() {
      return NetworkModule_GetPaymentAPIFactory.getPaymentAPI(getSSMAClientProvider.get());
    }

    /**
     * Payment SS2 client (id 33), shared with refundApiSS2.
     */
    PaymentAPISS2 paymentAPISS2() {
      return NetworkModule_GetPaymentAPISS2Factory.getPaymentAPISS2(getSSMAPaymentSS2ClientProvider.get());
    }

    /**
     * Gift cards also go through the SSMA client, so they use the same token handling as the other
     * SSMA APIs.
     */
    GiftCardAPI giftCardAPI() {
      return NetworkModule_GetGiftCardAPIFactory.getGiftCardAPI(getSSMAClientProvider.get());
    }

    /**
     * The FreedomPay HPC client (id 34) is built without the token authenticator and interceptor
     * that almost every other client gets.
     */
    FreedomPayHPCAPI freedomPayHPCAPI() {
      return NetworkModule_GetFreedomPayHPCAPIFactory.getFreedomPayHPCAPI(getFreedomPayHPCClientProvider.get());
    }

    /**
     * Refunds on the SSMA client; RefundRepository is the only caller.
     */
    RefundApi refundApi() {
      return NetworkModule_GetRefundAPIFactory.getRefundAPI(getSSMAClientProvider.get());
    }

    /**
     * Shares the payment SS2 client with paymentAPISS2.
     */
    RefundApiSS2 refundApiSS2() {
      return NetworkModule_GetRefundAPISS2Factory.getRefundAPISS2(getSSMAPaymentSS2ClientProvider.get());
    }

    /**
     * Product menu client (id 39).
     */
    ProductMenuApi productMenuApi() {
      return NetworkModule_GetProductMenuAPIFactory.getProductMenuAPI(getProductMenuRetrofitClientProvider.get());
    }

    /**
     * Uses the legacy SSMA SS2 client (id 40), which no other API in this component uses.
     */
    ProductMenuApiSS2 productMenuApiSS2() {
      return NetworkModule_GetProductMenuAPISS2Factory.getProductMenuAPISS2(getLegacySSMAClientSS2Provider.get());
    }

    /**
     * Allergens client (id 41).
     */
    AllergensMenuApi allergensMenuApi() {
      return NetworkModule_GetAllergensMenuAPIFactory.getAllergensMenuAPI(getRetrofitClientAllergensProvider.get());
    }

    /**
     * Allergens SS2 client (id 42); all four menu APIs end up inside ProductMenuRepository.
     */
    AllergensMenuApiSS2 allergensMenuApiSS2() {
      return NetworkModule_GetAllergensMenuAPISS2Factory.getAllergensMenuAPISS2(getRetrofitClientAllergensSS2Provider.get());
    }

    /**
     * New StorageUtil per call over the application context; ProductMenuRepository's copy is made
     * once because that repository is memoized, while the fragment component makes its own
     * separately.
     */
    StorageUtil storageUtil() {
      return new StorageUtil(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Runs on the ShakeSh client (id 47), used only for the app version check.
     */
    AppVersionCheckApi appVersionCheckApi() {
      return NetworkModule_GetAppVersionCheckAPIFactory.getAppVersionCheckAPI(getShakeShClientProvider.get());
    }

    /**
     * Fresh data store per call; only FeatureFlagRepository, built once, calls it.
     */
    FeatureFlagDatastore featureFlagDatastore() {
      return new FeatureFlagDatastore(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Drupal client (id 52), built without token handling.
     */
    DrupalApi drupalApi() {
      return NetworkModule_GetDrupalAPIFactory.getDrupalAPI(getDrupalClientProvider.get());
    }

    /**
     * Getting Analytics here triggers cases 0, 1 and 2, and getting the remote config manager
     * triggers case 3. That in turn builds GlobalSettingsRepository (case 4), the legacy SSMA
     * client (case 5) and the refresh interceptor (case 6), so injecting the application creates
     * the analytics stack and the first network client at startup.
     */
    private MellaTraApplication injectMellaTraApplication2(MellaTraApplication instance) {
      MellaTraApplication_MembersInjector.injectAnalyticsProvider(instance, getMParticleProvider.get());
      MellaTraApplication_MembersInjector.injectFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
      return instance;
    }

    /**
     * Single Provider class for all singleton bindings: it stores only the component and an id and
     * performs no caching itself, so memoization comes entirely from the DoubleCheck wrapper put
     * around each instance in the initialize methods.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Selects the switch case; fixed at construction, so one instance always builds the same
       * binding.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Each call runs the chosen case and constructs a new object. Dependencies are fetched
       * through the component's memoized fields, which for shared bindings yields cached
       * instances, or through its factory methods, which yields fresh ones.
       */
      @Override
      public T get() {
        switch (id) {
          // Analytics is built through AnalyticModule from the application context, a fresh
          // AnalyticsDataStore, the main dispatcher, the shared monitor and the shared
          // AnalyticsRepository, so its first get also runs cases 1 and 2. Every AnalyticsAdapter
          // created later wraps this same object.
          case 0: // com.mellatra.android.data.analytic.Analytics 
          return (T) AnalyticModule_GetMParticleFactory.getMParticle(singletonCImpl.analyticModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.analyticsDataStore(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher(), singletonCImpl.getCurrentMonitorProvider.get(), singletonCImpl.analyticsRepositoryProvider.get());

          // Built from the module the Builder held (the default one if none was passed) and the
          // application context only, so it can be created before any network client exists.
          case 1: // com.mellatra.android.data.analytic.ExperienceQMMonitor 
          return (T) ExperienceQMMonitorModule_GetCurrentMonitorFactory.getCurrentMonitor(singletonCImpl.experienceQMMonitorModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // No-argument leaf of the graph; Analytics, FirebaseAnalyticsHandler and
          // AnalyticsCommerceHandler all receive this same instance through the memoized field.
          case 2: // com.mellatra.android.data.analytic.AnalyticsRepository 
          return (T) new AnalyticsRepository();

          // Needs the monitor and global settings; the first request for it, normally from the
          // application's injection, builds GlobalSettingsRepository and, through it, the legacy
          // client and refresh interceptor.
          case 3: // com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager 
          return (T) new FirebaseRemoteConfigManager(singletonCImpl.getCurrentMonitorProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get());

          // Receives a fresh GlobalSettingsDataStore, a fresh AccountPreferencesRepository and a
          // GlobalSettingsApi over the legacy client. Because this case runs once, those helpers
          // are made once for it, yet almost every repository in the graph reaches this shared
          // instance.
          case 4: // com.mellatra.android.data.settings.GlobalSettingsRepository 
          return (T) new GlobalSettingsRepository(DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.globalSettingsDataStore(), singletonCImpl.accountPreferencesRepository(), singletonCImpl.globalSettingsApi());

          // Legacy SSMA client: one new TokenAuthenticator plus the shared refresh interceptor,
          // whose first get runs case 6 if it has not run yet.
          case 5: // retrofit2.Retrofit 
          return (T) NetworkModule_GetLegacySSMAClientFactory.getLegacySSMAClient(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // One interceptor for all token-handling clients, holding its own
          // AccountPreferencesRepository, distinct from each TokenAuthenticator's copy.
          case 6: // com.mellatra.android.data.network.TokenRefreshInterceptor 
          return (T) new TokenRefreshInterceptor(singletonCImpl.accountPreferencesRepository(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Built from the application context alone; MainActivity and the AccountOverview,
          // OrderDetails, OrderHistory, HeroPage and RyoSurveyWebView fragments all receive this
          // one helper.
          case 7: // com.mellatra.android.presentation.ryo.RyoSurveyHelper 
          return (T) AppModule_ProvideRYOSurveyHelperFactory.provideRYOSurveyHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // One string resolver over the application context, shared by MainActivity, three
          // fragments, AuthenticationHandler, LocationRepository and CheckoutViewModel.
          case 8: // com.mellatra.android.util.StringResolverInterface 
          return (T) AppModule_ProvidesStringResolverFactory.providesStringResolver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // BrazeRepository gets a BrazeApi over the Braze client, so its first get also runs case
          // 10.
          case 9: // com.mellatra.android.data.braze.BrazeRepository 
          return (T) new BrazeRepository(singletonCImpl.brazeApi(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Built with no arguments, without the authenticator and interceptor; the FreedomPay HPC
          // (case 34) and Drupal (case 52) clients are the only others built this way.
          case 10: // retrofit2.Retrofit 
          return (T) NetworkModule_GetBrazeClientFactory.getBrazeClient();

          // Takes eleven arguments, and its first get builds much of the graph:
          // AuthenticationRepository (12, with clients 13 to 17 and global settings),
          // UserRepository (18, client 19), ProfileRepository (20, Crashlytics 21),
          // OrderStatusTracker (22), which pulls in OrderRepository (23, clients 24 and 25) and
          // LocationRepository (26 to 31), then PaymentRepository (32 to 34), Analytics and the
          // string resolver. Later gets return the cached handler.
          case 11: // com.mellatra.android.data.authentication.AuthenticationHandler 
          return (T) new AuthenticationHandler(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.authenticationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.profileRepositoryProvider.get(), singletonCImpl.accountPreferencesRepository(), singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.paymentRepositoryProvider.get(), singletonCImpl.getMParticleProvider.get(), singletonCImpl.providesStringResolverProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Five API objects over five distinct clients (ids 13, 14, 15, 16, 17) plus global
          // settings; SessionHandler, UserRepository and many ViewModels share this one
          // repository.
          case 12: // com.mellatra.android.data.authentication.AuthenticationRepository 
          return (T) new AuthenticationRepository(singletonCImpl.oloUserAccountApi(), singletonCImpl.oloUserAccountApiSS2(), singletonCImpl.commonApi(), singletonCImpl.userAuthApi(), singletonCImpl.userAuthApiSS2(), singletonCImpl.globalSettingsRepositoryProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Olo client with a fresh authenticator and the shared interceptor; used by the Olo
          // account and order APIs.
          case 13: // retrofit2.Retrofit 
          return (T) NetworkModule_GetOloClientFactory.getOloClient(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // SSMA customer client, under oloUserAccountApiSS2 and profileApiSS2.
          case 14: // retrofit2.Retrofit 
          return (T) NetworkModule_GetSSMACustomerClientFactory.getSSMACustomerClient(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // SSMA client, under seven APIs; built the first time any of them is created.
          case 15: // retrofit2.Retrofit 
          return (T) NetworkModule_GetSSMAClientFactory.getSSMAClient(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // AuthRetro client, under UserAuthApi only.
          case 16: // retrofit2.Retrofit 
          return (T) NetworkModule_GetAuthRetroClientFactory.getAuthRetroClient(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // AuthRetroSS2 client, under UserAuthApiSS2 only.
          case 17: // retrofit2.Retrofit 
          return (T) NetworkModule_GetAuthRetroSS2ClientFactory.getAuthRetroSS2Client(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // Takes new API objects for Olo accounts, orders and user auth in both forms, plus the
          // shared AuthenticationRepository and global settings; its OrderAPI and OrderApiSS2
          // objects differ from OrderRepository's but use the same clients.
          case 18: // com.mellatra.android.data.user.UserRepository 
          return (T) new UserRepository(singletonCImpl.oloUserAccountApi(), singletonCImpl.oloUserAccountApiSS2(), singletonCImpl.orderAPI(), singletonCImpl.userAuthApi(), singletonCImpl.userAuthApiSS2(), singletonCImpl.authenticationRepositoryProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.orderApiSS2(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Location SS2 client, under orderApiSS2 and locationApiSS2.
          case 19: // retrofit2.Retrofit 
          return (T) NetworkModule_GetLocationSS2ClientFactory.getLocationSS2Client(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // Uses the profile APIs on clients 15 and 14, shared global settings and Crashlytics
          // (case 21).
          case 20: // com.mellatra.android.data.profile.ProfileRepository 
          return (T) new ProfileRepository(singletonCImpl.profileApi(), singletonCImpl.profileApiSS2(), singletonCImpl.globalSettingsRepositoryProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.provideFirebaseCrashlyticsProvider.get());

          // No-argument Crashlytics provider; ProfileRepository, PaymentRepository,
          // ProductMenuRepository and MainViewModel share the result.
          case 21: // com.google.firebase.crashlytics.FirebaseCrashlytics 
          return (T) AppModule_ProvideFirebaseCrashlyticsFactory.provideFirebaseCrashlytics();

          // Combines user, order and location repositories, a fresh AccountPreferencesRepository
          // and remote config; first get therefore builds the location stack in cases 26 to 31 if
          // nothing has built it yet.
          case 22: // com.mellatra.android.data.order.model.OrderStatusTracker 
          return (T) new OrderStatusTracker(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.accountPreferencesRepository(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Six API objects over clients 13, 15, 24, 5, 19 and 25, plus global settings; the
          // ImHere and Olo SS2 clients are created here for the first time, since nothing else
          // uses them.
          case 23: // com.mellatra.android.data.order.OrderRepository 
          return (T) new OrderRepository(singletonCImpl.oloOrderApi(), singletonCImpl.orderAPI(), singletonCImpl.imHereAPI(), singletonCImpl.deliveryAPI(), singletonCImpl.orderApiSS2(), singletonCImpl.oloOrderApiSS2(), singletonCImpl.globalSettingsRepositoryProvider.get());

          // ImHere client, used only by ImHereAPI.
          case 24: // retrofit2.Retrofit 
          return (T) NetworkModule_GetImHereSSMAClientFactory.getImHereSSMAClient(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // Olo SS2 client, used only by OloOrderApiSS2.
          case 25: // retrofit2.Retrofit 
          return (T) NetworkModule_GetOloClientSS2Factory.getOloClientSS2(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // Eleven arguments: location, places and delivery-estimate APIs in both forms, delivery
          // and user-auth APIs, the string resolver and global settings. Its first get creates the
          // four clients that carry the LocationInterceptor.
          case 26: // com.mellatra.android.data.location.LocationRepository 
          return (T) new LocationRepository(singletonCImpl.locationApi(), singletonCImpl.locationPlacesApi(), singletonCImpl.deliveryAPI(), singletonCImpl.deliveryEstimateAPI(), singletonCImpl.providesStringResolverProvider.get(), singletonCImpl.userAuthApi(), singletonCImpl.userAuthApiSS2(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.locationApiSS2(), singletonCImpl.locationPlacesApiSS2(), singletonCImpl.deliveryEstimateApiSS2());

          // Places client: authenticator, refresh interceptor and the shared LocationInterceptor
          // (case 28), one of four clients built with all three.
          case 27: // retrofit2.Retrofit 
          return (T) NetworkModule_GetSSMAPlacesClientFactory.getSSMAPlacesClient(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get(), singletonCImpl.locationInterceptorProvider.get());

          // No-argument interceptor, built once and shared by clients 27, 29, 30 and 31.
          case 28: // com.mellatra.android.data.network.LocationInterceptor 
          return (T) new LocationInterceptor();

          // Legacy delivery-estimate client, with the location interceptor like case 27.
          case 29: // retrofit2.Retrofit 
          return (T) NetworkModule_GetLegacySSMADeliveryEstimateClientFactory.getLegacySSMADeliveryEstimateClient(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get(), singletonCImpl.locationInterceptorProvider.get());

          // Places SS2 client, again with the location interceptor.
          case 30: // retrofit2.Retrofit 
          return (T) NetworkModule_GetLocationPlacesClientSS2Factory.getLocationPlacesClientSS2(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get(), singletonCImpl.locationInterceptorProvider.get());

          // Delivery-estimate SS2 client, the last of the four location-interceptor clients.
          case 31: // retrofit2.Retrofit 
          return (T) NetworkModule_GetLegacySSMADeliveryEstimateClientSS2Factory.getLegacySSMADeliveryEstimateClientSS2(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get(), singletonCImpl.locationInterceptorProvider.get());

          // Four payment APIs over clients 15, 33 and 34, plus the shared order and location
          // repositories, global settings and Crashlytics.
          case 32: // com.mellatra.android.data.payment.PaymentRepository 
          return (T) new PaymentRepository(singletonCImpl.paymentAPI(), singletonCImpl.paymentAPISS2(), singletonCImpl.giftCardAPI(), singletonCImpl.freedomPayHPCAPI(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.locationRepositoryProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.provideFirebaseCrashlyticsProvider.get());

          // Payment SS2 client, under PaymentAPISS2 and RefundApiSS2.
          case 33: // retrofit2.Retrofit 
          return (T) NetworkModule_GetSSMAPaymentSS2ClientFactory.getSSMAPaymentSS2Client(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // FreedomPay HPC client with no token handling, used only by FreedomPayHPCAPI.
          case 34: // retrofit2.Retrofit 
          return (T) NetworkModule_GetFreedomPayHPCClientFactory.getFreedomPayHPCClient();

          // Refund APIs on clients 15 and 33 with shared global settings.
          case 35: // com.mellatra.android.data.refund.RefundRepository 
          return (T) new RefundRepository(singletonCImpl.refundApi(), singletonCImpl.refundApiSS2(), singletonCImpl.globalSettingsRepositoryProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Needs only the shared AuthenticationRepository, so it is cheap to build once that
          // repository exists.
          case 36: // com.mellatra.android.data.common.SessionHandler 
          return (T) new SessionHandler(singletonCImpl.authenticationRepositoryProvider.get());

          // First get builds ProductMenuRepository (case 38) and its four clients unless something
          // else already has; it also shares Analytics, global settings and the order repository.
          case 37: // com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler 
          return (T) new UtensilsValidationHandler(singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.productMenuRepositoryProvider.get(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.getMParticleProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Four menu APIs over clients 39 to 42, Crashlytics, global settings and one StorageUtil
          // made for this single repository.
          case 38: // com.mellatra.android.data.menu.ProductMenuRepository 
          return (T) new ProductMenuRepository(singletonCImpl.productMenuApi(), singletonCImpl.productMenuApiSS2(), singletonCImpl.allergensMenuApi(), singletonCImpl.allergensMenuApiSS2(), singletonCImpl.provideFirebaseCrashlyticsProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.storageUtil());

          // Product menu client with token handling.
          case 39: // retrofit2.Retrofit 
          return (T) NetworkModule_GetProductMenuRetrofitClientFactory.getProductMenuRetrofitClient(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // Legacy SSMA SS2 client, used only by ProductMenuApiSS2.
          case 40: // retrofit2.Retrofit 
          return (T) NetworkModule_GetLegacySSMAClientSS2Factory.getLegacySSMAClientSS2(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // Allergens client.
          case 41: // retrofit2.Retrofit 
          return (T) NetworkModule_GetRetrofitClientAllergensFactory.getRetrofitClientAllergens(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // Allergens SS2 client.
          case 42: // retrofit2.Retrofit 
          return (T) NetworkModule_GetRetrofitClientAllergensSS2Factory.getRetrofitClientAllergensSS2(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // Needs PickupMethodSelectionHandler, so its first get runs case 44 too; both handlers
          // share the one OrderRepository.
          case 43: // com.mellatra.android.data.order.TrayValidationHandler 
          return (T) new TrayValidationHandler(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.pickupMethodSelectionHandlerProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // Built from the application, location, order and global settings singletons;
          // TrayValidationHandler, several ViewModels and this component share it.
          case 44: // com.mellatra.android.data.location.PickupMethodSelectionHandler 
          return (T) new PickupMethodSelectionHandler(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          // No-argument singleton; AccountOverview, MenuCategory and ProductDetailPage ViewModels
          // all see the same instance.
          case 45: // com.mellatra.android.data.user.UserHandler 
          return (T) new UserHandler();

          // Its only dependency is AppVersionCheckApi, so the first version check creates the
          // ShakeSh client (case 47).
          case 46: // com.mellatra.android.data.appVersionCheck.AppVersionCheckRepository 
          return (T) new AppVersionCheckRepository(singletonCImpl.appVersionCheckApi());

          // ShakeSh client with token handling, under AppVersionCheckApi alone.
          case 47: // retrofit2.Retrofit 
          return (T) NetworkModule_GetShakeShClientFactory.getShakeShClient(singletonCImpl.tokenAuthenticator(), singletonCImpl.tokenRefreshInterceptorProvider.get());

          // Goes through AnalyticModule with eight arguments, including AuthenticationHandler;
          // requesting the commerce handler first therefore also builds the large graph traced at
          // case 11.
          case 48: // com.mellatra.android.data.analytic.AnalyticsCommerceHandler 
          return (T) AnalyticModule_GetCommerceHandlerFactory.getCommerceHandler(singletonCImpl.analyticModule, singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.productMenuRepositoryProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.getMParticleProvider.get(), singletonCImpl.getFirebaseAnalyticsHandlerProvider.get(), singletonCImpl.analyticsRepositoryProvider.get(), singletonCImpl.authenticationHandlerProvider.get());

          // Built through AnalyticModule from the context and the shared AnalyticsRepository; the
          // commerce handler and several ViewModels share it.
          case 49: // com.mellatra.android.data.analytic.FirebaseAnalyticsHandler 
          return (T) AnalyticModule_GetFirebaseAnalyticsHandlerFactory.getFirebaseAnalyticsHandler(singletonCImpl.analyticModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.analyticsRepositoryProvider.get());

          // Fresh FeatureFlagDatastore and the IO dispatcher; used by FeatureFlagViewModel.
          case 50: // com.mellatra.android.data.featureflag.FeatureFlagRepository 
          return (T) new FeatureFlagRepository(DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.featureFlagDatastore());

          // Global settings plus DrupalApi, so first get creates the Drupal client.
          case 51: // com.mellatra.android.data.drupal.DrupalRepository 
          return (T) new DrupalRepository(singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.drupalApi());

          // Drupal client with no token handling.
          case 52: // retrofit2.Retrofit 
          return (T) NetworkModule_GetDrupalClientFactory.getDrupalClient();

          // From the context only; HomeViewModel is the caller.
          case 53: // com.mellatra.android.presentation.home.InAppReviewHelper 
          return (T) AppModule_ProvideInAppReviewHelperFactory.provideInAppReviewHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // From the context only; shared by DeliveryEstimatesHandler, HomeViewModel and
          // OrderViewModel.
          case 54: // com.mellatra.android.data.order.OrderRepositoryHelper 
          return (T) AppModule_ProvideOrderRepositoryHelperFactory.provideOrderRepositoryHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Application context and the shared Gson; its first get runs case 56.
          case 55: // com.mellatra.android.presentation.home.utils.AttemptsStoreImpl 
          return (T) new AttemptsStoreImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideGsonProvider.get());

          // Gson comes from the attempts-store module, so its configuration is whatever that
          // module sets.
          case 56: // com.google.gson.Gson 
          return (T) AttemptsStoreModule_Companion_ProvideGsonFactory.provideGson();

          // Wraps the application context for PhoneNumberVerificationViewModel.
          case 57: // com.mellatra.android.presentation.home.stringsProvider.AndroidResourceProvider 
          return (T) new AndroidResourceProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Wraps the shared Analytics (case 0).
          case 58: // com.mellatra.android.presentation.home.utils.PhoneVerificationAnalyticsImpl 
          return (T) new PhoneVerificationAnalyticsImpl(singletonCImpl.getMParticleProvider.get());

          // Reached only if a SwitchingProvider holds an id outside 0 to 58, which the initialize
          // methods never assign; the error carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Collects the SavedStateHandleHolder needed for a retained-activity component and ties the new
  // component to the singleton passed in by retainedComponentBuilder().
  private static final class ActivityRetainedCBuilder implements MellaTraApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected at once; a later call replaces the holder.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Fails with IllegalStateException if no holder was set, even though the component built below
     * does not keep it.
     */
    @Override
    public MellaTraApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Activity-retained scope: holds the singleton reference and one lazily built
  // ActivityRetainedLifecycle, and hands both to the activity and ViewModel builders created from
  // it.
  private static final class ActivityRetainedCImpl extends MellaTraApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Memoized, so all callers of getActivityRetainedLifecycle() on one component share a single
     * lifecycle object, while separate components each have their own.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * The holder is passed to initialize but not stored; only the lifecycle provider is set up.
     */
    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Wraps id 0 in DoubleCheck, giving one lifecycle per retained component, built on first
      // request.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * New builder per call; every activity built from here shares this retained component and
     * therefore its lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * First call builds the lifecycle through case 0 below; later calls return the same object.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Provider with a single case, kept in the same id-switch form as the singleton one; it caches
     * nothing, the DoubleCheck around it does.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          // The lifecycle comes from the Hilt manager module with no arguments.
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Only id 0 is ever assigned, so this branch is unreachable in the wiring above.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builder for a service component; the Service must be supplied before build().
  private static final class ServiceCBuilder implements MellaTraApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Throws IllegalStateException if service(...) was not called.
     */
    @Override
    public MellaTraApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Service scope with a single inject method; it reaches only singleton bindings.
  private static final class ServiceCImpl extends MellaTraApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    /**
     * The Service argument is not kept; injection below uses only the singleton.
     */
    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectMellaTraAuthenticationService(
        MellaTraAuthenticationService mellaTraAuthenticationService) {
      injectMellaTraAuthenticationService2(mellaTraAuthenticationService);
    }

    /**
     * Sets two fields: a fresh AccountPreferencesRepository, not shared with any other holder, and
     * the shared AuthenticationRepository, whose first get builds clients 13 to 17 and global
     * settings.
     */
    private MellaTraAuthenticationService injectMellaTraAuthenticationService2(
        MellaTraAuthenticationService instance) {
      MellaTraAuthenticationService_MembersInjector.injectAccountPreferencesRepository(instance, singletonCImpl.accountPreferencesRepository());
      MellaTraAuthenticationService_MembersInjector.injectAuthenticationRepository(instance, singletonCImpl.authenticationRepositoryProvider.get());
      return instance;
    }
  }

  // Builder for an activity component, bound to one singleton and one retained component; the
  // Activity is mandatory.
  private static final class ActivityCBuilder implements MellaTraApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Fails if activity(...) was not called; the resulting component keeps its parents but not the
     * Activity.
     */
    @Override
    public MellaTraApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Activity scope: injects the two activities, answers ViewModel factory questions, and creates
  // the fragment and view builders that share its parents.
  private static final class ActivityCImpl extends MellaTraApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * The Activity is not stored; nothing in this component depends on it directly.
     */
    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectMellaTraAuthenticatorActivity(
        MellaTraAuthenticatorActivity mellaTraAuthenticatorActivity) {
      injectMellaTraAuthenticatorActivity2(mellaTraAuthenticatorActivity);
    }

    /**
     * The factory receives this component's ViewModel key set and a new ViewModelCBuilder tied to
     * the same retained component, so ViewModels built for this activity use the retained
     * component's parents.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Builds the key set afresh on each call: 21 entries, one per ViewModel the ViewModel
     * component can create, keyed by the class-name strings held in the LazyMapKey classes.
     * LazyClassKeyMap turns that string-keyed map into the Class-keyed map the return type needs.
     * Adding a ViewModel requires an entry both here and in getHiltViewModelMap.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(21).put(AccountOverviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountOverviewViewModel_HiltModules.KeyModule.provide()).put(AppVersionCheckViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppVersionCheckViewModel_HiltModules.KeyModule.provide()).put(AuthenticationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AuthenticationViewModel_HiltModules.KeyModule.provide()).put(CardPaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CardPaymentViewModel_HiltModules.KeyModule.provide()).put(CheckoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CheckoutViewModel_HiltModules.KeyModule.provide()).put(ContentCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ContentCardViewModel_HiltModules.KeyModule.provide()).put(CreateAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CreateAccountViewModel_HiltModules.KeyModule.provide()).put(DebugViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DebugViewModel_HiltModules.KeyModule.provide()).put(EditPickUpTimeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EditPickUpTimeViewModel_HiltModules.KeyModule.provide()).put(FeatureFlagViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FeatureFlagViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(LocationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LocationsViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(MenuCategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MenuCategoryViewModel_HiltModules.KeyModule.provide()).put(OrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrderDetailViewModel_HiltModules.KeyModule.provide()).put(OrderTrackingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrderTrackingViewModel_HiltModules.KeyModule.provide()).put(OrderViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrderViewModel_HiltModules.KeyModule.provide()).put(PhoneNumberVerificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PhoneNumberVerificationViewModel_HiltModules.KeyModule.provide()).put(PickupViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PickupViewModel_HiltModules.KeyModule.provide()).put(ProductDetailPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProductDetailPageViewModel_HiltModules.KeyModule.provide()).put(TrayDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TrayDetailViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Each call gives an independent builder; the ViewModel component it builds is tied to the
     * retained component, not to this activity.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Fragments built from here share this activity component, and so its
     * getHiltInternalFactoryFactory and analyticsAdapter method.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * View components get the singleton, retained and activity parents but no fragment.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * New AnalyticsAdapter per call over the shared Analytics and the IO dispatcher; each activity
     * and fragment that asks gets its own adapter object.
     */
    AnalyticsAdapter analyticsAdapter() {
      return new AnalyticsAdapter(singletonCImpl.getMParticleProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Fills seven fields; the adapter is new, the rest are shared singletons or dispatchers. The
     * first get of remote config here, if the application did not already trigger it, builds
     * global settings and the legacy client.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectAnalytics(instance, analyticsAdapter());
      MainActivity_MembersInjector.injectRyoSurveyHelper(instance, singletonCImpl.provideRYOSurveyHelperProvider.get());
      MainActivity_MembersInjector.injectFirebaseRemoteConfigManager(instance, singletonCImpl.firebaseRemoteConfigManagerProvider.get());
      // MainActivity receives both an AnalyticsAdapter and the raw Analytics it wraps, as separate
      // fields.
      MainActivity_MembersInjector.injectMParticleAnalytics(instance, singletonCImpl.getMParticleProvider.get());
      MainActivity_MembersInjector.injectStringResolver(instance, singletonCImpl.providesStringResolverProvider.get());
      MainActivity_MembersInjector.injectIoDispatcher(instance, DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      MainActivity_MembersInjector.injectMainDispatcher(instance, DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      return instance;
    }

    /**
     * Only the analytics adapter is set; this activity takes no other dependencies from the graph.
     */
    private MellaTraAuthenticatorActivity injectMellaTraAuthenticatorActivity2(
        MellaTraAuthenticatorActivity instance) {
      MellaTraAuthenticatorActivity_MembersInjector.injectAnalytics(instance, analyticsAdapter());
      return instance;
    }
  }

  // Builder for a fragment component; requires the Fragment and carries the singleton, retained
  // and activity parents.
  private static final class FragmentCBuilder implements MellaTraApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws if fragment(...) was not called.
     */
    @Override
    public MellaTraApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Fragment scope: one inject method per fragment class, each setting the base-class analytics
  // field first and then any subclass fields.
  private static final class FragmentCImpl extends MellaTraApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    /**
     * The Fragment is not kept; the inject methods take the instance as an argument instead.
     */
    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Every public inject method forwards to a private helper that returns the instance; the
     * helpers below set the fields.
     */
    @Override
    public void injectAccountOverviewFragment(AccountOverviewFragment accountOverviewFragment) {
      injectAccountOverviewFragment2(accountOverviewFragment);
    }

    @Override
    public void injectOrderDetailsFragment(OrderDetailsFragment orderDetailsFragment) {
      injectOrderDetailsFragment2(orderDetailsFragment);
    }

    @Override
    public void injectOrderHistoryFragment(OrderHistoryFragment orderHistoryFragment) {
      injectOrderHistoryFragment2(orderHistoryFragment);
    }

    @Override
    public void injectProfileFragment(ProfileFragment profileFragment) {
      injectProfileFragment2(profileFragment);
    }

    @Override
    public void injectUserAllergensFragment(UserAllergensFragment userAllergensFragment) {
      injectUserAllergensFragment2(userAllergensFragment);
    }

    @Override
    public void injectPaymentCardFragment(PaymentCardFragment paymentCardFragment) {
      injectPaymentCardFragment2(paymentCardFragment);
    }

    @Override
    public void injectPaymentGiftCardDetailsFragment(
        PaymentGiftCardDetailsFragment paymentGiftCardDetailsFragment) {
      injectPaymentGiftCardDetailsFragment2(paymentGiftCardDetailsFragment);
    }

    @Override
    public void injectPaymentGiftCardFragment(PaymentGiftCardFragment paymentGiftCardFragment) {
      injectPaymentGiftCardFragment2(paymentGiftCardFragment);
    }

    @Override
    public void injectPaymentMethodsFragment(PaymentMethodsFragment paymentMethodsFragment) {
      injectPaymentMethodsFragment2(paymentMethodsFragment);
    }

    @Override
    public void injectUpdatePaymentSystemFragment(
        UpdatePaymentSystemFragment updatePaymentSystemFragment) {
      injectUpdatePaymentSystemFragment2(updatePaymentSystemFragment);
    }

    @Override
    public void injectCreateAccountFragment(CreateAccountFragment createAccountFragment) {
      injectCreateAccountFragment2(createAccountFragment);
    }

    @Override
    public void injectCreatePasswordBottomSheetFragment(
        CreatePasswordBottomSheetFragment createPasswordBottomSheetFragment) {
      injectCreatePasswordBottomSheetFragment2(createPasswordBottomSheetFragment);
    }

    @Override
    public void injectForgotPasswordFragment(ForgotPasswordFragment forgotPasswordFragment) {
      injectForgotPasswordFragment2(forgotPasswordFragment);
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
      injectLoginFragment2(loginFragment);
    }

    @Override
    public void injectCheckoutFragment(CheckoutFragment checkoutFragment) {
      injectCheckoutFragment2(checkoutFragment);
    }

    @Override
    public void injectContactInfoFragment(ContactInfoFragment contactInfoFragment) {
      injectContactInfoFragment2(contactInfoFragment);
    }

    @Override
    public void injectFeeDetailsBottomSheetFragment(
        FeeDetailsBottomSheetFragment feeDetailsBottomSheetFragment) {
      injectFeeDetailsBottomSheetFragment2(feeDetailsBottomSheetFragment);
    }

    @Override
    public void injectInvalidCVVBottomSheetFragment(
        InvalidCVVBottomSheetFragment invalidCVVBottomSheetFragment) {
      injectInvalidCVVBottomSheetFragment2(invalidCVVBottomSheetFragment);
    }

    @Override
    public void injectPaymentTypeFragment(PaymentTypeFragment paymentTypeFragment) {
      injectPaymentTypeFragment2(paymentTypeFragment);
    }

    @Override
    public void injectPromotionsBottomSheetFragment(
        PromotionsBottomSheetFragment promotionsBottomSheetFragment) {
      injectPromotionsBottomSheetFragment2(promotionsBottomSheetFragment);
    }

    @Override
    public void injectWowThankYouBottomSheetFragment(
        WowThankYouBottomSheetFragment wowThankYouBottomSheetFragment) {
      injectWowThankYouBottomSheetFragment2(wowThankYouBottomSheetFragment);
    }

    @Override
    public void injectEditPickupSearchLocationFragment(
        EditPickupSearchLocationFragment editPickupSearchLocationFragment) {
      injectEditPickupSearchLocationFragment2(editPickupSearchLocationFragment);
    }

    @Override
    public void injectEditPickupTimeFragment(EditPickupTimeFragment editPickupTimeFragment) {
      injectEditPickupTimeFragment2(editPickupTimeFragment);
    }

    @Override
    public void injectCancelOrderFragment(CancelOrderFragment cancelOrderFragment) {
      injectCancelOrderFragment2(cancelOrderFragment);
    }

    @Override
    public void injectDeliveryOrderTrackingFragment(
        DeliveryOrderTrackingFragment deliveryOrderTrackingFragment) {
      injectDeliveryOrderTrackingFragment2(deliveryOrderTrackingFragment);
    }

    @Override
    public void injectOrderReviewFragment(OrderReviewFragment orderReviewFragment) {
      injectOrderReviewFragment2(orderReviewFragment);
    }

    @Override
    public void injectOrderTrackingFragment(OrderTrackingFragment orderTrackingFragment) {
      injectOrderTrackingFragment2(orderTrackingFragment);
    }

    @Override
    public void injectTrayDetailFragment(TrayDetailFragment trayDetailFragment) {
      injectTrayDetailFragment2(trayDetailFragment);
    }

    @Override
    public void injectProductShowcaseFragment(ProductShowcaseFragment productShowcaseFragment) {
      injectProductShowcaseFragment2(productShowcaseFragment);
    }

    @Override
    public void injectDebugEnvironmentFragment(DebugEnvironmentFragment debugEnvironmentFragment) {
      injectDebugEnvironmentFragment2(debugEnvironmentFragment);
    }

    @Override
    public void injectDebugFragment(DebugFragment debugFragment) {
      injectDebugFragment2(debugFragment);
    }

    @Override
    public void injectDebugNetworkFragment(DebugNetworkFragment debugNetworkFragment) {
      injectDebugNetworkFragment2(debugNetworkFragment);
    }

    @Override
    public void injectDebugShortcutsFragment(DebugShortcutsFragment debugShortcutsFragment) {
      injectDebugShortcutsFragment2(debugShortcutsFragment);
    }

    @Override
    public void injectFeatureFlagFragment(FeatureFlagFragment featureFlagFragment) {
      injectFeatureFlagFragment2(featureFlagFragment);
    }

    @Override
    public void injectGenericDialogFragment(GenericDialogFragment genericDialogFragment) {
      injectGenericDialogFragment2(genericDialogFragment);
    }

    @Override
    public void injectHeroPageFragment(HeroPageFragment heroPageFragment) {
      injectHeroPageFragment2(heroPageFragment);
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
      injectHomeFragment2(homeFragment);
    }

    @Override
    public void injectMenuCategoryFragment(MenuCategoryFragment menuCategoryFragment) {
      injectMenuCategoryFragment2(menuCategoryFragment);
    }

    @Override
    public void injectPhoneNumberVerificationFragment(
        PhoneNumberVerificationFragment phoneNumberVerificationFragment) {
      injectPhoneNumberVerificationFragment2(phoneNumberVerificationFragment);
    }

    @Override
    public void injectLocationListFragment(LocationListFragment locationListFragment) {
    }

    @Override
    public void injectLocationsFragment(LocationsFragment locationsFragment) {
      injectLocationsFragment2(locationsFragment);
    }

    @Override
    public void injectNoNearLocationFragment(NoNearLocationFragment noNearLocationFragment) {
      injectNoNearLocationFragment2(noNearLocationFragment);
    }

    @Override
    public void injectPickupCarInfoFragment(PickupCarInfoFragment pickupCarInfoFragment) {
      injectPickupCarInfoFragment2(pickupCarInfoFragment);
    }

    @Override
    public void injectPickupTypeFragment(PickupTypeFragment pickupTypeFragment) {
      injectPickupTypeFragment2(pickupTypeFragment);
    }

    @Override
    public void injectQuickAddBottomSheetFragment(
        QuickAddBottomSheetFragment quickAddBottomSheetFragment) {
      injectQuickAddBottomSheetFragment2(quickAddBottomSheetFragment);
    }

    @Override
    public void injectSelectOrderTypeDialogFragment(
        SelectOrderTypeDialogFragment selectOrderTypeDialogFragment) {
      injectSelectOrderTypeDialogFragment2(selectOrderTypeDialogFragment);
    }

    @Override
    public void injectInboxUserNotLoginFragment(InboxUserNotLoginFragment inboxUserNotLoginFragment) {
      injectInboxUserNotLoginFragment2(inboxUserNotLoginFragment);
    }

    @Override
    public void injectNotificationInboxFragment(
        NotificationInboxFragment notificationInboxFragment) {
      injectNotificationInboxFragment2(notificationInboxFragment);
    }

    @Override
    public void injectProductDetailPageFragment(
        ProductDetailPageFragment productDetailPageFragment) {
      injectProductDetailPageFragment2(productDetailPageFragment);
    }

    @Override
    public void injectRyoSurveyWebViewFragment(RyoSurveyWebViewFragment ryoSurveyWebViewFragment) {
      injectRyoSurveyWebViewFragment2(ryoSurveyWebViewFragment);
    }

    @Override
    public void injectMoreSupportOptionsFragment(
        MoreSupportOptionsFragment moreSupportOptionsFragment) {
      injectMoreSupportOptionsFragment2(moreSupportOptionsFragment);
    }

    @Override
    public void injectOrderGetSupportFragment(OrderGetSupportFragment orderGetSupportFragment) {
      injectOrderGetSupportFragment2(orderGetSupportFragment);
    }

    @Override
    public void injectRefundProcessSuccessScreenFragment(
        RefundProcessSuccessScreenFragment refundProcessSuccessScreenFragment) {
      injectRefundProcessSuccessScreenFragment2(refundProcessSuccessScreenFragment);
    }

    @Override
    public void injectSupportGiftCardRefundFragment(
        SupportGiftCardRefundFragment supportGiftCardRefundFragment) {
      injectSupportGiftCardRefundFragment2(supportGiftCardRefundFragment);
    }

    @Override
    public void injectSupportNotesScreenFragment(
        SupportNotesScreenFragment supportNotesScreenFragment) {
      injectSupportNotesScreenFragment2(supportNotesScreenFragment);
    }

    /**
     * Delegates to the activity so fragments use the same ViewModel key set and a builder tied to
     * the same retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * New builder per call; the view component it builds knows this fragment as its parent.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Fresh StorageUtil per call, independent of the one inside ProductMenuRepository.
     */
    StorageUtil storageUtil() {
      return new StorageUtil(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Sets the base analytics field with a new adapter, then the shared survey helper; the base
     * injector runs first so the superclass field is set before the subclass field.
     */
    private AccountOverviewFragment injectAccountOverviewFragment2(AccountOverviewFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      AccountOverviewFragment_MembersInjector.injectRyoSurveyHelper(instance, singletonCImpl.provideRYOSurveyHelperProvider.get());
      return instance;
    }

    private OrderDetailsFragment injectOrderDetailsFragment2(OrderDetailsFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      OrderDetailsFragment_MembersInjector.injectRyoSurveyHelper(instance, singletonCImpl.provideRYOSurveyHelperProvider.get());
      return instance;
    }

    private OrderHistoryFragment injectOrderHistoryFragment2(OrderHistoryFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      OrderHistoryFragment_MembersInjector.injectRyoSurveyHelper(instance, singletonCImpl.provideRYOSurveyHelperProvider.get());
      return instance;
    }

    private ProfileFragment injectProfileFragment2(ProfileFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      // ProfileFragment receives the shared remote config manager in addition to the base
      // analytics field.
      ProfileFragment_MembersInjector.injectFirebaseRemoteConfigManager(instance, singletonCImpl.firebaseRemoteConfigManagerProvider.get());
      return instance;
    }

    /**
     * Fragments with no fields of their own get only the base analytics adapter, as with the
     * payment fragments below.
     */
    private UserAllergensFragment injectUserAllergensFragment2(UserAllergensFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private PaymentCardFragment injectPaymentCardFragment2(PaymentCardFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private PaymentGiftCardDetailsFragment injectPaymentGiftCardDetailsFragment2(
        PaymentGiftCardDetailsFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private PaymentGiftCardFragment injectPaymentGiftCardFragment2(PaymentGiftCardFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private PaymentMethodsFragment injectPaymentMethodsFragment2(PaymentMethodsFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private UpdatePaymentSystemFragment injectUpdatePaymentSystemFragment2(
        UpdatePaymentSystemFragment instance) {
      // Bottom-sheet fragments set the same analytics field through the bottom-sheet base injector
      // rather than the fragment one.
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private CreateAccountFragment injectCreateAccountFragment2(CreateAccountFragment instance) {
      // CreateAccountFragment sets analytics through its own injector, not a base-class one;
      // ForgotPassword and Login fragments do the same.
      CreateAccountFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private CreatePasswordBottomSheetFragment injectCreatePasswordBottomSheetFragment2(
        CreatePasswordBottomSheetFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private ForgotPasswordFragment injectForgotPasswordFragment2(ForgotPasswordFragment instance) {
      ForgotPasswordFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private LoginFragment injectLoginFragment2(LoginFragment instance) {
      LoginFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private CheckoutFragment injectCheckoutFragment2(CheckoutFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      CheckoutFragment_MembersInjector.injectStringResolver(instance, singletonCImpl.providesStringResolverProvider.get());
      return instance;
    }

    private ContactInfoFragment injectContactInfoFragment2(ContactInfoFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private FeeDetailsBottomSheetFragment injectFeeDetailsBottomSheetFragment2(
        FeeDetailsBottomSheetFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private InvalidCVVBottomSheetFragment injectInvalidCVVBottomSheetFragment2(
        InvalidCVVBottomSheetFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private PaymentTypeFragment injectPaymentTypeFragment2(PaymentTypeFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      PaymentTypeFragment_MembersInjector.injectStringResolver(instance, singletonCImpl.providesStringResolverProvider.get());
      // PaymentTypeFragment also gets the shared string resolver and the main dispatcher.
      PaymentTypeFragment_MembersInjector.injectMainDispatcher(instance, DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      return instance;
    }

    private PromotionsBottomSheetFragment injectPromotionsBottomSheetFragment2(
        PromotionsBottomSheetFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private WowThankYouBottomSheetFragment injectWowThankYouBottomSheetFragment2(
        WowThankYouBottomSheetFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private EditPickupSearchLocationFragment injectEditPickupSearchLocationFragment2(
        EditPickupSearchLocationFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    /**
     * Unlike the others, this fragment's analytics field receives the shared Analytics object
     * itself instead of a new AnalyticsAdapter.
     */
    private EditPickupTimeFragment injectEditPickupTimeFragment2(EditPickupTimeFragment instance) {
      EditPickupTimeFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.getMParticleProvider.get());
      return instance;
    }

    private CancelOrderFragment injectCancelOrderFragment2(CancelOrderFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    /**
     * Besides analytics, gets a fresh AccountPreferencesRepository, the shared BrazeRepository and
     * AuthenticationHandler, and both dispatchers; the first handler get can build most of the
     * singleton graph (see case 11).
     */
    private DeliveryOrderTrackingFragment injectDeliveryOrderTrackingFragment2(
        DeliveryOrderTrackingFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      DeliveryOrderTrackingFragment_MembersInjector.injectAccountPreferencesRepository(instance, singletonCImpl.accountPreferencesRepository());
      DeliveryOrderTrackingFragment_MembersInjector.injectBrazeRepository(instance, singletonCImpl.brazeRepositoryProvider.get());
      DeliveryOrderTrackingFragment_MembersInjector.injectAuthenticationHandler(instance, singletonCImpl.authenticationHandlerProvider.get());
      DeliveryOrderTrackingFragment_MembersInjector.injectMainDispatcher(instance, DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      DeliveryOrderTrackingFragment_MembersInjector.injectIoDispatcher(instance, DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      return instance;
    }

    private OrderReviewFragment injectOrderReviewFragment2(OrderReviewFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    /**
     * Takes the same set of fields as DeliveryOrderTrackingFragment, each from the same source.
     */
    private OrderTrackingFragment injectOrderTrackingFragment2(OrderTrackingFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      OrderTrackingFragment_MembersInjector.injectAccountPreferencesRepository(instance, singletonCImpl.accountPreferencesRepository());
      OrderTrackingFragment_MembersInjector.injectBrazeRepository(instance, singletonCImpl.brazeRepositoryProvider.get());
      OrderTrackingFragment_MembersInjector.injectAuthenticationHandler(instance, singletonCImpl.authenticationHandlerProvider.get());
      OrderTrackingFragment_MembersInjector.injectMainDispatcher(instance, DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      OrderTrackingFragment_MembersInjector.injectIoDispatcher(instance, DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      return instance;
    }

    /**
     * Gets the shared string resolver and a StorageUtil made by this fragment component, so it is
     * a separate object from the one in ProductMenuRepository.
     */
    private TrayDetailFragment injectTrayDetailFragment2(TrayDetailFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      TrayDetailFragment_MembersInjector.injectStringResolver(instance, singletonCImpl.providesStringResolverProvider.get());
      TrayDetailFragment_MembersInjector.injectStorageUtil(instance, storageUtil());
      return instance;
    }

    private ProductShowcaseFragment injectProductShowcaseFragment2(ProductShowcaseFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private DebugEnvironmentFragment injectDebugEnvironmentFragment2(DebugEnvironmentFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private DebugFragment injectDebugFragment2(DebugFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private DebugNetworkFragment injectDebugNetworkFragment2(DebugNetworkFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    /**
     * The debug shortcuts fragment receives both dispatchers in addition to analytics.
     */
    private DebugShortcutsFragment injectDebugShortcutsFragment2(DebugShortcutsFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      DebugShortcutsFragment_MembersInjector.injectMainDispatcher(instance, DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      DebugShortcutsFragment_MembersInjector.injectIoDispatcher(instance, DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      return instance;
    }

    private FeatureFlagFragment injectFeatureFlagFragment2(FeatureFlagFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private GenericDialogFragment injectGenericDialogFragment2(GenericDialogFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private HeroPageFragment injectHeroPageFragment2(HeroPageFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      HeroPageFragment_MembersInjector.injectRyoSurveyHelper(instance, singletonCImpl.provideRYOSurveyHelperProvider.get());
      return instance;
    }

    private HomeFragment injectHomeFragment2(HomeFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private MenuCategoryFragment injectMenuCategoryFragment2(MenuCategoryFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      // MenuCategoryFragment adds only the IO dispatcher to the base analytics field.
      MenuCategoryFragment_MembersInjector.injectIoDispatcher(instance, DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      return instance;
    }

    private PhoneNumberVerificationFragment injectPhoneNumberVerificationFragment2(
        PhoneNumberVerificationFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private LocationsFragment injectLocationsFragment2(LocationsFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private NoNearLocationFragment injectNoNearLocationFragment2(NoNearLocationFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private PickupCarInfoFragment injectPickupCarInfoFragment2(PickupCarInfoFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private PickupTypeFragment injectPickupTypeFragment2(PickupTypeFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private QuickAddBottomSheetFragment injectQuickAddBottomSheetFragment2(
        QuickAddBottomSheetFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private SelectOrderTypeDialogFragment injectSelectOrderTypeDialogFragment2(
        SelectOrderTypeDialogFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private InboxUserNotLoginFragment injectInboxUserNotLoginFragment2(
        InboxUserNotLoginFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    /**
     * Receives the shared OrderRepository directly, plus both dispatchers, so it works with the
     * same order data object the ViewModels use.
     */
    private NotificationInboxFragment injectNotificationInboxFragment2(
        NotificationInboxFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      NotificationInboxFragment_MembersInjector.injectOrderRepository(instance, singletonCImpl.orderRepositoryProvider.get());
      NotificationInboxFragment_MembersInjector.injectMainDispatcher(instance, DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());
      NotificationInboxFragment_MembersInjector.injectIoDispatcher(instance, DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
      return instance;
    }

    private ProductDetailPageFragment injectProductDetailPageFragment2(
        ProductDetailPageFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    /**
     * Bottom-sheet base analytics first, then the shared survey helper.
     */
    private RyoSurveyWebViewFragment injectRyoSurveyWebViewFragment2(
        RyoSurveyWebViewFragment instance) {
      BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      RyoSurveyWebViewFragment_MembersInjector.injectRyoSurveyHelper(instance, singletonCImpl.provideRYOSurveyHelperProvider.get());
      return instance;
    }

    private MoreSupportOptionsFragment injectMoreSupportOptionsFragment2(
        MoreSupportOptionsFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private OrderGetSupportFragment injectOrderGetSupportFragment2(OrderGetSupportFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private RefundProcessSuccessScreenFragment injectRefundProcessSuccessScreenFragment2(
        RefundProcessSuccessScreenFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private SupportGiftCardRefundFragment injectSupportGiftCardRefundFragment2(
        SupportGiftCardRefundFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }

    private SupportNotesScreenFragment injectSupportNotesScreenFragment2(
        SupportNotesScreenFragment instance) {
      BaseFragment_MembersInjector.injectAnalytics(instance, activityCImpl.analyticsAdapter());
      return instance;
    }
  }

  // Builder for a view component hosted inside a fragment; requires the View and carries all four
  // parent components.
  private static final class ViewWithFragmentCBuilder implements MellaTraApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Fails if view(...) was not called.
     */
    @Override
    public MellaTraApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Holds references to its parents but defines no inject methods or providers of its own.
  private static final class ViewWithFragmentCImpl extends MellaTraApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * The View is not stored; the component only keeps its parents.
     */
    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Builder for a view component attached to an activity rather than a fragment.
  private static final class ViewCBuilder implements MellaTraApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Fails if view(...) was not called; the view is not kept by the result.
     */
    @Override
    public MellaTraApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Holds its parent references only; no injection happens at this scope.
  private static final class ViewCImpl extends MellaTraApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Builder for the ViewModel component; both a SavedStateHandle and a ViewModelLifecycle are
  // mandatory.
  private static final class ViewModelCBuilder implements MellaTraApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checks the handle first, then the lifecycle, so with both missing the error names
     * SavedStateHandle.
     */
    @Override
    public MellaTraApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // ViewModel scope: one unmemoized provider per ViewModel class plus factory methods for helpers
  // that ViewModels need fresh, such as data stores and estimate and refund handlers.
  private static final class ViewModelCImpl extends MellaTraApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    Provider<AccountOverviewViewModel> accountOverviewViewModelProvider;

    Provider<AppVersionCheckViewModel> appVersionCheckViewModelProvider;

    Provider<AuthenticationViewModel> authenticationViewModelProvider;

    Provider<CardPaymentViewModel> cardPaymentViewModelProvider;

    Provider<CheckoutViewModel> checkoutViewModelProvider;

    Provider<ContentCardViewModel> contentCardViewModelProvider;

    Provider<CreateAccountViewModel> createAccountViewModelProvider;

    Provider<DebugViewModel> debugViewModelProvider;

    Provider<EditPickUpTimeViewModel> editPickUpTimeViewModelProvider;

    Provider<FeatureFlagViewModel> featureFlagViewModelProvider;

    Provider<HomeViewModel> homeViewModelProvider;

    Provider<LocationsViewModel> locationsViewModelProvider;

    Provider<MainViewModel> mainViewModelProvider;

    Provider<MenuCategoryViewModel> menuCategoryViewModelProvider;

    Provider<OrderDetailViewModel> orderDetailViewModelProvider;

    Provider<OrderTrackingViewModel> orderTrackingViewModelProvider;

    Provider<OrderViewModel> orderViewModelProvider;

    Provider<PhoneNumberVerificationViewModel> phoneNumberVerificationViewModelProvider;

    Provider<PickupViewModel> pickupViewModelProvider;

    Provider<ProductDetailPageViewModel> productDetailPageViewModelProvider;

    Provider<TrayDetailViewModel> trayDetailViewModelProvider;

    /**
     * The saved-state handle and lifecycle reach initialize but are not stored, since no ViewModel
     * here takes them.
     */
    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Same construction as the activity-level adapter: a new adapter per call over the shared
     * Analytics.
     */
    AnalyticsAdapter analyticsAdapter() {
      return new AnalyticsAdapter(singletonCImpl.getMParticleProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * New DeliveryEstimatesHandler per call; LocationsViewModel and TrayDetailViewModel each get
     * their own, though the repositories inside are shared singletons.
     */
    DeliveryEstimatesHandler deliveryEstimatesHandler() {
      return new DeliveryEstimatesHandler(singletonCImpl.authenticationRepositoryProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.provideOrderRepositoryHelperProvider.get(), singletonCImpl.getMParticleProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());
    }

    /**
     * Fresh DeviceIdDataStore per call; MainViewModel is its only user.
     */
    DeviceIdDataStore deviceIdDataStore() {
      return new DeviceIdDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * New handler per call over the shared refund repository and global settings; OrderDetail and
     * OrderTracking ViewModels each get one.
     */
    RefundEligibilityHandler refundEligibilityHandler() {
      return new RefundEligibilityHandler(singletonCImpl.refundRepositoryProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get());
    }

    /**
     * Fresh InvalidCVVDataStore per call for CardPaymentViewModel and OrderViewModel.
     */
    InvalidCVVDataStore invalidCVVDataStore() {
      return new InvalidCVVDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Builds both the mapper and the HeroItemMapper it wraps on each call.
     */
    ContentCardToHeroMapper contentCardToHeroMapper() {
      return new ContentCardToHeroMapper(new HeroItemMapper());
    }

    /**
     * Unlike the singleton wiring there is no DoubleCheck here, so every get() on these providers
     * builds a new ViewModel; keeping one instance per screen is left to whoever calls get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountOverviewViewModelProvider = new SwitchingProvider<AccountOverviewViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.appVersionCheckViewModelProvider = new SwitchingProvider<AppVersionCheckViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.authenticationViewModelProvider = new SwitchingProvider<AuthenticationViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.cardPaymentViewModelProvider = new SwitchingProvider<CardPaymentViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.checkoutViewModelProvider = new SwitchingProvider<CheckoutViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.contentCardViewModelProvider = new SwitchingProvider<ContentCardViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.createAccountViewModelProvider = new SwitchingProvider<CreateAccountViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.debugViewModelProvider = new SwitchingProvider<DebugViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.editPickUpTimeViewModelProvider = new SwitchingProvider<EditPickUpTimeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.featureFlagViewModelProvider = new SwitchingProvider<FeatureFlagViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.locationsViewModelProvider = new SwitchingProvider<LocationsViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.mainViewModelProvider = new SwitchingProvider<MainViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.menuCategoryViewModelProvider = new SwitchingProvider<MenuCategoryViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.orderDetailViewModelProvider = new SwitchingProvider<OrderDetailViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.orderTrackingViewModelProvider = new SwitchingProvider<OrderTrackingViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.orderViewModelProvider = new SwitchingProvider<OrderViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.phoneNumberVerificationViewModelProvider = new SwitchingProvider<PhoneNumberVerificationViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.pickupViewModelProvider = new SwitchingProvider<PickupViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.productDetailPageViewModelProvider = new SwitchingProvider<ProductDetailPageViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.trayDetailViewModelProvider = new SwitchingProvider<TrayDetailViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
    }

    /**
     * Rebuilds the 21-entry provider map on each call, using the same LazyClassKeyMap conversion
     * as the key set. The raw Provider casts let the typed providers sit in a map of ViewModel
     * providers.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(21).put(AccountOverviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) accountOverviewViewModelProvider)).put(AppVersionCheckViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) appVersionCheckViewModelProvider)).put(AuthenticationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) authenticationViewModelProvider)).put(CardPaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cardPaymentViewModelProvider)).put(CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) checkoutViewModelProvider)).put(ContentCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) contentCardViewModelProvider)).put(CreateAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) createAccountViewModelProvider)).put(DebugViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) debugViewModelProvider)).put(EditPickUpTimeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) editPickUpTimeViewModelProvider)).put(FeatureFlagViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) featureFlagViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(LocationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) locationsViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MenuCategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) menuCategoryViewModelProvider)).put(OrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orderDetailViewModelProvider)).put(OrderTrackingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orderTrackingViewModelProvider)).put(OrderViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orderViewModelProvider)).put(PhoneNumberVerificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) phoneNumberVerificationViewModelProvider)).put(PickupViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) pickupViewModelProvider)).put(ProductDetailPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) productDetailPageViewModelProvider)).put(TrayDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) trayDetailViewModelProvider)).build());
    }

    /**
     * Empty: no ViewModel in this component is created through assisted injection.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Per-ViewModel switch: each case calls a constructor with shared singletons from the parent
     * and fresh helpers from this component.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // com.mellatra.android.presentation.account.viewmodel.AccountOverviewViewModel 
          // Built through its factory with sixteen arguments, then passed to the member injector,
          // so its analytics adapter field is set only after the constructor returns and cannot be
          // used during construction.
          return (T) viewModelCImpl.injectAccountOverviewViewModel(AccountOverviewViewModel_Factory.newInstance(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.profileRepositoryProvider.get(), singletonCImpl.accountPreferencesRepository(), singletonCImpl.authenticationRepositoryProvider.get(), singletonCImpl.refundRepositoryProvider.get(), singletonCImpl.paymentRepositoryProvider.get(), singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.authenticationHandlerProvider.get(), singletonCImpl.sessionHandlerProvider.get(), singletonCImpl.getMParticleProvider.get(), singletonCImpl.utensilsValidationHandlerProvider.get(), singletonCImpl.trayValidationHandlerProvider.get(), singletonCImpl.userHandlerProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher()));

          case 1: // com.mellatra.android.presentation.appVersionCheck.AppVersionCheckViewModel 
          // Only the version check repository and main dispatcher; first use creates the ShakeSh
          // client.
          return (T) new AppVersionCheckViewModel(singletonCImpl.appVersionCheckRepositoryProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 2: // com.mellatra.android.presentation.authentication.viewmodel.AuthenticationViewModel 
          // Takes the Application and the shared auth, profile, order and analytics singletons;
          // AuthenticationHandler here may trigger the large first build traced at singleton case
          // 11.
          return (T) new AuthenticationViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.authenticationRepositoryProvider.get(), singletonCImpl.profileRepositoryProvider.get(), singletonCImpl.authenticationHandlerProvider.get(), singletonCImpl.sessionHandlerProvider.get(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.getMParticleProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          case 3: // com.mellatra.android.presentation.account.viewmodel.CardPaymentViewModel 
          // Gets a fresh InvalidCVVDataStore alongside the shared payment repository and session
          // handler.
          return (T) new CardPaymentViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.paymentRepositoryProvider.get(), viewModelCImpl.invalidCVVDataStore(), singletonCImpl.sessionHandlerProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.getMParticleProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 4: // com.mellatra.android.presentation.checkout.CheckoutViewModel 
          // Thirteen shared dependencies, including the commerce handler, whose first get also
          // builds AuthenticationHandler.
          return (T) new CheckoutViewModel(singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.paymentRepositoryProvider.get(), singletonCImpl.productMenuRepositoryProvider.get(), singletonCImpl.pickupMethodSelectionHandlerProvider.get(), singletonCImpl.trayValidationHandlerProvider.get(), singletonCImpl.sessionHandlerProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.getMParticleProvider.get(), singletonCImpl.getCommerceHandlerProvider.get(), singletonCImpl.getCurrentMonitorProvider.get(), singletonCImpl.providesStringResolverProvider.get(), singletonCImpl.getFirebaseAnalyticsHandlerProvider.get());

          case 5: // com.mellatra.android.presentation.contentcards.ContentCardViewModel 
          // A new ContentCardToHeroMapper per instance, plus shared tray validation, commerce,
          // monitor and settings objects.
          return (T) new ContentCardViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.trayValidationHandlerProvider.get(), viewModelCImpl.contentCardToHeroMapper(), singletonCImpl.getCommerceHandlerProvider.get(), singletonCImpl.getCurrentMonitorProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          case 6: // com.mellatra.android.presentation.authentication.viewmodel.CreateAccountViewModel 
          // Just the shared AuthenticationRepository and a fresh AccountPreferencesRepository.
          return (T) new CreateAccountViewModel(singletonCImpl.authenticationRepositoryProvider.get(), singletonCImpl.accountPreferencesRepository());

          case 7: // com.mellatra.android.presentation.debug.DebugViewModel 
          // Debug screen over the shared status tracker, menu repository and settings, plus a
          // fresh preferences repository.
          return (T) new DebugViewModel(singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.accountPreferencesRepository(), singletonCImpl.productMenuRepositoryProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          case 8: // com.mellatra.android.presentation.checkout.editpickuptime.EditPickUpTimeViewModel 
          // Shares the pickup method selection handler with the checkout and order ViewModels.
          return (T) new EditPickUpTimeViewModel(singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.pickupMethodSelectionHandlerProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 9: // com.mellatra.android.presentation.debug.FeatureFlagViewModel 
          // Uses the shared FeatureFlagRepository, whose first get creates its data store.
          return (T) new FeatureFlagViewModel(singletonCImpl.featureFlagRepositoryProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 10: // com.mellatra.android.presentation.home.HomeViewModel 
          // Eleven dependencies, including the review helper and order repository helper
          // singletons.
          return (T) new HomeViewModel(singletonCImpl.drupalRepositoryProvider.get(), singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.accountPreferencesRepository(), singletonCImpl.authenticationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.utensilsValidationHandlerProvider.get(), singletonCImpl.provideInAppReviewHelperProvider.get(), singletonCImpl.provideOrderRepositoryHelperProvider.get(), singletonCImpl.getCurrentMonitorProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 11: // com.mellatra.android.presentation.location.LocationsViewModel 
          // Gets its own DeliveryEstimatesHandler from this component plus the shared location and
          // order repositories.
          return (T) new LocationsViewModel(singletonCImpl.authenticationHandlerProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.getMParticleProvider.get(), viewModelCImpl.deliveryEstimatesHandler(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 12: // com.mellatra.android.application.MainViewModel 
          // Thirteen arguments: a fresh DeviceIdDataStore and AnalyticsAdapter from this
          // component, a fresh AccountPreferencesRepository, and shared repositories, handlers,
          // dispatchers and Crashlytics.
          return (T) new MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.drupalRepositoryProvider.get(), singletonCImpl.authenticationHandlerProvider.get(), singletonCImpl.accountPreferencesRepository(), singletonCImpl.orderStatusTrackerProvider.get(), viewModelCImpl.deviceIdDataStore(), viewModelCImpl.analyticsAdapter(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.getCurrentMonitorProvider.get(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher(), singletonCImpl.provideFirebaseCrashlyticsProvider.get());

          case 13: // com.mellatra.android.presentation.menu.MenuCategoryViewModel 
          // Sixteen shared dependencies; the Drupal repository and the user handler are shared
          // with HomeViewModel and ProductDetailPageViewModel respectively.
          return (T) new MenuCategoryViewModel(singletonCImpl.productMenuRepositoryProvider.get(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.authenticationHandlerProvider.get(), singletonCImpl.pickupMethodSelectionHandlerProvider.get(), singletonCImpl.utensilsValidationHandlerProvider.get(), singletonCImpl.getCurrentMonitorProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher(), singletonCImpl.getMParticleProvider.get(), singletonCImpl.getCommerceHandlerProvider.get(), singletonCImpl.getFirebaseAnalyticsHandlerProvider.get(), singletonCImpl.drupalRepositoryProvider.get(), singletonCImpl.userHandlerProvider.get());

          case 14: // com.mellatra.android.presentation.account.fragment.OrderDetailViewModel 
          // Gets its own RefundEligibilityHandler while sharing the refund repository it wraps.
          return (T) new OrderDetailViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.authenticationHandlerProvider.get(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.refundRepositoryProvider.get(), singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), viewModelCImpl.refundEligibilityHandler(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.productMenuRepositoryProvider.get(), singletonCImpl.getCommerceHandlerProvider.get(), singletonCImpl.utensilsValidationHandlerProvider.get());

          case 15: // com.mellatra.android.presentation.checkout.order.ordertracking.OrderTrackingViewModel 
          // Similar to OrderDetailViewModel: its own refund eligibility handler and a fresh
          // preferences repository.
          return (T) new OrderTrackingViewModel(singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.productMenuRepositoryProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.refundRepositoryProvider.get(), viewModelCImpl.refundEligibilityHandler(), singletonCImpl.authenticationHandlerProvider.get(), singletonCImpl.accountPreferencesRepository(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.getCommerceHandlerProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 16: // com.mellatra.android.presentation.checkout.order.OrderViewModel 
          // Eighteen arguments, the largest here: a fresh InvalidCVVDataStore and preferences
          // repository, shared payment, order, Braze and analytics objects, and the Application.
          return (T) new OrderViewModel(singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.accountPreferencesRepository(), singletonCImpl.authenticationHandlerProvider.get(), viewModelCImpl.invalidCVVDataStore(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.productMenuRepositoryProvider.get(), singletonCImpl.pickupMethodSelectionHandlerProvider.get(), singletonCImpl.trayValidationHandlerProvider.get(), singletonCImpl.paymentRepositoryProvider.get(), singletonCImpl.getMParticleProvider.get(), singletonCImpl.getCurrentMonitorProvider.get(), singletonCImpl.getFirebaseAnalyticsHandlerProvider.get(), singletonCImpl.utensilsValidationHandlerProvider.get(), singletonCImpl.provideOrderRepositoryHelperProvider.get(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.brazeRepositoryProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get());

          case 17: // com.mellatra.android.presentation.home.viewmodel.PhoneNumberVerificationViewModel 
          // All three dependencies are singletons, so every instance shares one attempts store.
          return (T) new PhoneNumberVerificationViewModel(singletonCImpl.attemptsStoreImplProvider.get(), singletonCImpl.androidResourceProvider.get(), singletonCImpl.phoneVerificationAnalyticsImplProvider.get());

          case 18: // com.mellatra.android.presentation.location.PickupViewModel 
          // Application, auth handler, pickup selection handler and main dispatcher.
          return (T) new PickupViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.authenticationHandlerProvider.get(), singletonCImpl.pickupMethodSelectionHandlerProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 19: // com.mellatra.android.presentation.pdp.ProductDetailPageViewModel 
          // Shares the commerce handler, user handler and status tracker with other screens.
          return (T) new ProductDetailPageViewModel(singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.getCommerceHandlerProvider.get(), singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.userHandlerProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.getCurrentMonitorProvider.get(), singletonCImpl.getMParticleProvider.get(), singletonCImpl.authenticationHandlerProvider.get());

          case 20: // com.mellatra.android.presentation.checkout.traydetail.TrayDetailViewModel 
          // Gets its own DeliveryEstimatesHandler, like LocationsViewModel, plus a fresh
          // preferences repository.
          return (T) new TrayDetailViewModel(singletonCImpl.accountPreferencesRepository(), singletonCImpl.productMenuRepositoryProvider.get(), singletonCImpl.locationRepositoryProvider.get(), singletonCImpl.orderRepositoryProvider.get(), singletonCImpl.globalSettingsRepositoryProvider.get(), singletonCImpl.orderStatusTrackerProvider.get(), singletonCImpl.getCommerceHandlerProvider.get(), singletonCImpl.getMParticleProvider.get(), singletonCImpl.trayValidationHandlerProvider.get(), viewModelCImpl.deliveryEstimatesHandler(), singletonCImpl.utensilsValidationHandlerProvider.get(), singletonCImpl.authenticationHandlerProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          // Only ids 0 to 20 are assigned in initialize, so this branch is never reached by the
          // wiring above.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Runs after construction: sets the MParticle-facing field to a new AnalyticsAdapter over the
     * shared Analytics.
     */
    private AccountOverviewViewModel injectAccountOverviewViewModel(
        AccountOverviewViewModel instance) {
      AccountOverviewViewModel_MembersInjector.injectAnalyticsMParticle(instance, analyticsAdapter());
      return instance;
    }
  }
}

/*
 * Builds AccountOverviewViewModel instances for Dagger. The factory holds one provider per
 * dependency. get() reads a value from each provider, passes sixteen of them to the constructor
 * through newInstance, and then sets the analyticsMParticle field through the members injector.
 * The seventeenth provider serves only that field step, so construction and field injection are
 * two separate stages that must run in that order. create() is the only way to obtain the factory,
 * and newInstance() lets callers build the view model from ready values without providers.
 */
package com.mellatra.android.presentation.account.viewmodel;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.authentication.AuthenticationRepository;
import com.mellatra.android.data.common.SessionHandler;
import com.mellatra.android.data.order.TrayValidationHandler;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.payment.PaymentRepository;
import com.mellatra.android.data.profile.ProfileRepository;
import com.mellatra.android.data.refund.RefundRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.data.user.UserHandler;
import com.mellatra.android.data.user.UserRepository;
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Each call to get() asks every provider again, so whether the repositories and handlers are
 * shared or fresh depends on how those providers are scoped, not on this class.
 */
public final class AccountOverviewViewModel_Factory implements Factory<AccountOverviewViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<RefundRepository> refundRepositoryProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider;

  private final Provider<TrayValidationHandler> trayValidationHandlerProvider;

  private final Provider<UserHandler> userHandlerProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  /**
   * The main and IO dispatchers share the type CoroutineDispatcher, so only their position in the
   * argument lists keeps them apart; swapping them would still compile.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * This is not a constructor argument: this provider feeds the field that is set after the view
   * model is built.
   */
  private final Provider<AnalyticsAdapter> analyticsMParticleProvider;

  /**
   * Private so that instances come only from create(); the providers are stored as given and not
   * called until get().
   */
  private AccountOverviewViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<RefundRepository> refundRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<SessionHandler> sessionHandlerProvider, Provider<Analytics> analyticsProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider,
      Provider<TrayValidationHandler> trayValidationHandlerProvider,
      Provider<UserHandler> userHandlerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AnalyticsAdapter> analyticsMParticleProvider) {
    // Assignment only: no provider is read here, so creating any dependency is deferred until
    // get().
    this.userRepositoryProvider = userRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.refundRepositoryProvider = refundRepositoryProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.analyticsProvider = analyticsProvider;
    this.utensilsValidationHandlerProvider = utensilsValidationHandlerProvider;
    this.trayValidationHandlerProvider = trayValidationHandlerProvider;
    this.userHandlerProvider = userHandlerProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.analyticsMParticleProvider = analyticsMParticleProvider;
  }

  /**
   * Every call builds a new view model object, because newInstance always invokes the constructor.
   */
  @Override
  public AccountOverviewViewModel get() {
    // Each provider is read once per get() call, and the argument order must match the
    // constructor's parameter order exactly, which matters most for the two dispatchers of the
    // same type.
    AccountOverviewViewModel instance = newInstance(userRepositoryProvider.get(), profileRepositoryProvider.get(), accountPreferencesRepositoryProvider.get(), authenticationRepositoryProvider.get(), refundRepositoryProvider.get(), paymentRepositoryProvider.get(), orderStatusTrackerProvider.get(), authenticationHandlerProvider.get(), sessionHandlerProvider.get(), analyticsProvider.get(), utensilsValidationHandlerProvider.get(), trayValidationHandlerProvider.get(), userHandlerProvider.get(), globalSettingsRepositoryProvider.get(), mainDispatcherProvider.get(), ioDispatcherProvider.get());
    // Runs after construction because the field belongs to the finished object; newInstance() on
    // its own never supplies analyticsMParticle.
    AccountOverviewViewModel_MembersInjector.injectAnalyticsMParticle(instance, analyticsMParticleProvider.get());
    return instance;
  }

  /**
   * Takes the same seventeen providers as the constructor, in the same order, and wraps them
   * without reading any of them.
   */
  public static AccountOverviewViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<RefundRepository> refundRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<SessionHandler> sessionHandlerProvider, Provider<Analytics> analyticsProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider,
      Provider<TrayValidationHandler> trayValidationHandlerProvider,
      Provider<UserHandler> userHandlerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AnalyticsAdapter> analyticsMParticleProvider) {
    return new AccountOverviewViewModel_Factory(userRepositoryProvider, profileRepositoryProvider, accountPreferencesRepositoryProvider, authenticationRepositoryProvider, refundRepositoryProvider, paymentRepositoryProvider, orderStatusTrackerProvider, authenticationHandlerProvider, sessionHandlerProvider, analyticsProvider, utensilsValidationHandlerProvider, trayValidationHandlerProvider, userHandlerProvider, globalSettingsRepositoryProvider, mainDispatcherProvider, ioDispatcherProvider, analyticsMParticleProvider);
  }

  /**
   * Builds the view model from already resolved values. It takes sixteen arguments because the
   * analytics adapter is injected separately, so callers using it directly must set that field
   * themselves, for example through
   * AccountOverviewViewModel_MembersInjector.injectAnalyticsMParticle.
   */
  public static AccountOverviewViewModel newInstance(UserRepository userRepository,
      ProfileRepository profileRepository,
      AccountPreferencesRepository accountPreferencesRepository,
      AuthenticationRepository authenticationRepository, RefundRepository refundRepository,
      PaymentRepository paymentRepository, OrderStatusTracker orderStatusTracker,
      AuthenticationHandler authenticationHandler, SessionHandler sessionHandler,
      Analytics analytics, UtensilsValidationHandler utensilsValidationHandler,
      TrayValidationHandler trayValidationHandler, UserHandler userHandler,
      GlobalSettingsRepository globalSettingsRepository, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher ioDispatcher) {
    return new AccountOverviewViewModel(userRepository, profileRepository, accountPreferencesRepository, authenticationRepository, refundRepository, paymentRepository, orderStatusTracker, authenticationHandler, sessionHandler, analytics, utensilsValidationHandler, trayValidationHandler, userHandler, globalSettingsRepository, mainDispatcher, ioDispatcher);
  }
}

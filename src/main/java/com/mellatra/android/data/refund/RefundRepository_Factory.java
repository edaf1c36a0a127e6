/*
 * Creates RefundRepository objects for Dagger from four providers: the refund API, its SS2
 * counterpart, the global settings repository and a coroutine dispatcher. create stores the
 * providers, get resolves all four on each call, and newInstance passes them to the constructor in
 * the same order.
 */
package com.mellatra.android.data.refund;

import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RefundRepository_Factory implements Factory<RefundRepository> {
  private final Provider<RefundApi> refundApiProvider;

  private final Provider<RefundApiSS2> refundApiSS2Provider;

  private final Provider<GlobalSettingsRepository> settingsRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private RefundRepository_Factory(Provider<RefundApi> refundApiProvider,
      Provider<RefundApiSS2> refundApiSS2Provider,
      Provider<GlobalSettingsRepository> settingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.refundApiProvider = refundApiProvider;
    this.refundApiSS2Provider = refundApiSS2Provider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public RefundRepository get() {
    // Resolves the providers left to right on every call, so each get yields a new repository; a
    // provider that throws stops construction before later providers are queried.
    return newInstance(refundApiProvider.get(), refundApiSS2Provider.get(), settingsRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static RefundRepository_Factory create(Provider<RefundApi> refundApiProvider,
      Provider<RefundApiSS2> refundApiSS2Provider,
      Provider<GlobalSettingsRepository> settingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RefundRepository_Factory(refundApiProvider, refundApiSS2Provider, settingsRepositoryProvider, dispatcherProvider);
  }

  /**
   * The sole call site of the RefundRepository constructor, so a change to its parameters must be
   * reflected here and in get and create.
   */
  public static RefundRepository newInstance(RefundApi refundApi, RefundApiSS2 refundApiSS2,
      GlobalSettingsRepository settingsRepository, CoroutineDispatcher dispatcher) {
    return new RefundRepository(refundApi, refundApiSS2, settingsRepository, dispatcher);
  }
}

/*
 * Builds RefundEligibilityHandler instances for Dagger from two providers, one for the
 * RefundRepository and one for the GlobalSettingsRepository. create only stores both providers.
 * Each get resolves them, the repository first, and passes them to newInstance, which calls the
 * constructor. Every get returns a new handler, so any sharing comes from how this binding is
 * scoped.
 */
package com.mellatra.android.presentation.support;

import com.mellatra.android.data.refund.RefundRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RefundEligibilityHandler_Factory implements Factory<RefundEligibilityHandler> {
  private final Provider<RefundRepository> refundRepositoryProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  // Private so that only create builds the factory. The argument order must match the handler
  // constructor.
  private RefundEligibilityHandler_Factory(Provider<RefundRepository> refundRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider) {
    this.refundRepositoryProvider = refundRepositoryProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
  }

  @Override
  public RefundEligibilityHandler get() {
    return newInstance(refundRepositoryProvider.get(), globalSettingsRepositoryProvider.get());
  }

  public static RefundEligibilityHandler_Factory create(
      Provider<RefundRepository> refundRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider) {
    return new RefundEligibilityHandler_Factory(refundRepositoryProvider, globalSettingsRepositoryProvider);
  }

  // Can be used directly when both dependencies are already resolved, skipping the providers.
  public static RefundEligibilityHandler newInstance(RefundRepository refundRepository,
      GlobalSettingsRepository globalSettingsRepository) {
    return new RefundEligibilityHandler(refundRepository, globalSettingsRepository);
  }
}

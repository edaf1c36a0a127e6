/*
 * Builds a ContentCardViewModel from eight dependencies held as providers. create stores them, and
 * each get call resolves every provider once and passes the values in constructor order to
 * newInstance, which calls the constructor. Two parameters are both CoroutineDispatcher, one for
 * the main dispatcher and one for IO. Swapping their order in get, newInstance or the constructor
 * would still compile and hand each dispatcher to the wrong role.
 */
package com.mellatra.android.presentation.contentcards;

import android.app.Application;

import com.mellatra.android.data.analytic.AnalyticsCommerceHandler;
import com.mellatra.android.data.analytic.ExperienceQMMonitor;
import com.mellatra.android.data.order.TrayValidationHandler;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.presentation.contentcards.mapper.ContentCardToHeroMapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ContentCardViewModel_Factory implements Factory<ContentCardViewModel> {
  /**
   * Providers are kept, not values, so each get resolves all eight dependencies at call time under
   * whatever scope their bindings use.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<TrayValidationHandler> trayValidationHandlerProvider;

  private final Provider<ContentCardToHeroMapper> contentCardToHeroMapperProvider;

  private final Provider<AnalyticsCommerceHandler> commerceHandlerProvider;

  private final Provider<ExperienceQMMonitor> experienceQMMonitorModuleProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  /**
   * This provider and the next share one type, so only their position tells them apart. The main
   * one is passed seventh and the IO one eighth, both here and in every call below.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private ContentCardViewModel_Factory(Provider<Application> applicationProvider,
      Provider<TrayValidationHandler> trayValidationHandlerProvider,
      Provider<ContentCardToHeroMapper> contentCardToHeroMapperProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<ExperienceQMMonitor> experienceQMMonitorModuleProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.trayValidationHandlerProvider = trayValidationHandlerProvider;
    this.contentCardToHeroMapperProvider = contentCardToHeroMapperProvider;
    this.commerceHandlerProvider = commerceHandlerProvider;
    this.experienceQMMonitorModuleProvider = experienceQMMonitorModuleProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Queries the providers in declaration order, one call each. An exception from any provider
   * stops construction and propagates to the caller.
   */
  @Override
  public ContentCardViewModel get() {
    return newInstance(applicationProvider.get(), trayValidationHandlerProvider.get(), contentCardToHeroMapperProvider.get(), commerceHandlerProvider.get(), experienceQMMonitorModuleProvider.get(), globalSettingsRepositoryProvider.get(), mainDispatcherProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Captures the eight providers without resolving any of them. The first view model, and so each
   * dependency, is built only when get is called.
   */
  public static ContentCardViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<TrayValidationHandler> trayValidationHandlerProvider,
      Provider<ContentCardToHeroMapper> contentCardToHeroMapperProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<ExperienceQMMonitor> experienceQMMonitorModuleProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ContentCardViewModel_Factory(applicationProvider, trayValidationHandlerProvider, contentCardToHeroMapperProvider, commerceHandlerProvider, experienceQMMonitorModuleProvider, globalSettingsRepositoryProvider, mainDispatcherProvider, ioDispatcherProvider);
  }

  /**
   * Direct path for callers that already hold the dependencies. It does no checks, so nulls or a
   * swapped pair of dispatchers go straight to the constructor.
   */
  public static ContentCardViewModel newInstance(Application application,
      TrayValidationHandler trayValidationHandler,
      ContentCardToHeroMapper contentCardToHeroMapper, AnalyticsCommerceHandler commerceHandler,
      ExperienceQMMonitor experienceQMMonitorModule,
      GlobalSettingsRepository globalSettingsRepository, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher ioDispatcher) {
    return new ContentCardViewModel(application, trayValidationHandler, contentCardToHeroMapper, commerceHandler, experienceQMMonitorModule, globalSettingsRepository, mainDispatcher, ioDispatcher);
  }
}

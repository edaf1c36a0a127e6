/*
 * Fills seven fields of an existing MainActivity from Dagger providers, through MembersInjector,
 * so the activity gets its dependencies after construction rather than through its constructor.
 * create stores one provider per dependency, and injectMembers then calls get() on each provider
 * once and hands the value to a matching static setter that writes the field directly. The static
 * setters can also be called on their own with ready values. Because the setters assign
 * MainActivity fields from another class in the same package, those fields cannot be private.
 */
package com.mellatra.android.application;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager;
import com.mellatra.android.presentation.ryo.RyoSurveyHelper;
import com.mellatra.android.util.StringResolverInterface;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Providers are held instead of values, so nothing is resolved until injectMembers runs, and
  // each injectMembers call asks every provider again.
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<RyoSurveyHelper> ryoSurveyHelperProvider;

  private final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  private final Provider<Analytics> mParticleAnalyticsProvider;

  private final Provider<StringResolverInterface> stringResolverProvider;

  // Both dispatcher providers share the type CoroutineDispatcher, so only their position in the
  // constructor and create separates io from main; swapping those two arguments would still
  // compile and assign each dispatcher to the other field.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  // Private, so instances come only through create.
  private MainActivity_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<Analytics> mParticleAnalyticsProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.analyticsProvider = analyticsProvider;
    this.ryoSurveyHelperProvider = ryoSurveyHelperProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.mParticleAnalyticsProvider = mParticleAnalyticsProvider;
    this.stringResolverProvider = stringResolverProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in declaration order with no error handling, so if a provider's get() throws,
    // the fields after it stay unset.
    injectAnalytics(instance, analyticsProvider.get());
    injectRyoSurveyHelper(instance, ryoSurveyHelperProvider.get());
    injectFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
    injectMParticleAnalytics(instance, mParticleAnalyticsProvider.get());
    injectStringResolver(instance, stringResolverProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
  }

  // Returns a new injector on every call and stores the providers without resolving them.
  public static MembersInjector<MainActivity> create(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<Analytics> mParticleAnalyticsProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new MainActivity_MembersInjector(analyticsProvider, ryoSurveyHelperProvider, firebaseRemoteConfigManagerProvider, mParticleAnalyticsProvider, stringResolverProvider, ioDispatcherProvider, mainDispatcherProvider);
  }

  // Plain assignment with no null check; passing null leaves the activity's analytics field null.
  public static void injectAnalytics(MainActivity instance, AnalyticsAdapter analytics) {
    instance.analytics = analytics;
  }

  public static void injectRyoSurveyHelper(MainActivity instance, RyoSurveyHelper ryoSurveyHelper) {
    instance.ryoSurveyHelper = ryoSurveyHelper;
  }

  public static void injectFirebaseRemoteConfigManager(MainActivity instance,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager) {
    instance.firebaseRemoteConfigManager = firebaseRemoteConfigManager;
  }

  public static void injectMParticleAnalytics(MainActivity instance,
      Analytics mParticleAnalytics) {
    instance.mParticleAnalytics = mParticleAnalytics;
  }

  public static void injectStringResolver(MainActivity instance,
      StringResolverInterface stringResolver) {
    instance.stringResolver = stringResolver;
  }

  public static void injectIoDispatcher(MainActivity instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }

  public static void injectMainDispatcher(MainActivity instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }
}

/*
 * Creates ProfileRepository objects for Dagger from five providers: the profile API, its SS2
 * counterpart, the global settings repository, a coroutine dispatcher and Firebase Crashlytics.
 * create stores the providers, get resolves them in field order on each call, and newInstance
 * passes the values to the constructor.
 */
package com.mellatra.android.data.profile;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ProfileRepository_Factory implements Factory<ProfileRepository> {
  private final Provider<ProfileApi> profileApiProvider;

  private final Provider<ProfileApiSS2> profileApiSS2Provider;

  private final Provider<GlobalSettingsRepository> settingsRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  /**
   * Private, so callers must go through create; the parameter order here matches create and the
   * fields.
   */
  private ProfileRepository_Factory(Provider<ProfileApi> profileApiProvider,
      Provider<ProfileApiSS2> profileApiSS2Provider,
      Provider<GlobalSettingsRepository> settingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider) {
    this.profileApiProvider = profileApiProvider;
    this.profileApiSS2Provider = profileApiSS2Provider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.firebaseCrashlyticsProvider = firebaseCrashlyticsProvider;
  }

  @Override
  public ProfileRepository get() {
    // A fresh repository is built on every call; both API variants are resolved each time, even
    // though the repository may end up using only one.
    return newInstance(profileApiProvider.get(), profileApiSS2Provider.get(), settingsRepositoryProvider.get(), dispatcherProvider.get(), firebaseCrashlyticsProvider.get());
  }

  public static ProfileRepository_Factory create(Provider<ProfileApi> profileApiProvider,
      Provider<ProfileApiSS2> profileApiSS2Provider,
      Provider<GlobalSettingsRepository> settingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider) {
    return new ProfileRepository_Factory(profileApiProvider, profileApiSS2Provider, settingsRepositoryProvider, dispatcherProvider, firebaseCrashlyticsProvider);
  }

  /**
   * Usable on its own with ready-made dependencies; positional order must track the
   * ProfileRepository constructor.
   */
  public static ProfileRepository newInstance(ProfileApi profileApi,
      ProfileApiSS2 profileApiSS2, GlobalSettingsRepository settingsRepository,
      CoroutineDispatcher dispatcher, FirebaseCrashlytics crashlytics) {
    return new ProfileRepository(profileApi, profileApiSS2, settingsRepository, dispatcher, crashlytics);
  }
}

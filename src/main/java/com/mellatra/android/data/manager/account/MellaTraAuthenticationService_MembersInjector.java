/*
 * Fills the authenticationRepository and accountPreferencesRepository fields of a
 * MellaTraAuthenticationService that was created elsewhere, as a Dagger MembersInjector. The two
 * providers are held from construction. injectMembers pulls one value from each provider and
 * assigns it through the static setters. Those setters write the fields directly, so the fields
 * must be visible within this package.
 */
package com.mellatra.android.data.manager.account;

import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MellaTraAuthenticationService_MembersInjector implements MembersInjector<MellaTraAuthenticationService> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  public MellaTraAuthenticationService_MembersInjector(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
  }

  public static MembersInjector<MellaTraAuthenticationService> create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider) {
    return new MellaTraAuthenticationService_MembersInjector(authenticationRepositoryProvider, accountPreferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(MellaTraAuthenticationService instance) {
    // The authentication repository is fetched and assigned before the preferences one. If the
    // first provider throws, neither field is set by this call.
    injectAuthenticationRepository(instance, authenticationRepositoryProvider.get());
    injectAccountPreferencesRepository(instance, accountPreferencesRepositoryProvider.get());
  }

  /**
   * Being static, this lets a component assign a value it already holds without any provider. No
   * null check is made on the value.
   */
  public static void injectAuthenticationRepository(MellaTraAuthenticationService instance,
      AuthenticationRepository authenticationRepository) {
    instance.authenticationRepository = authenticationRepository;
  }

  public static void injectAccountPreferencesRepository(MellaTraAuthenticationService instance,
      AccountPreferencesRepository accountPreferencesRepository) {
    instance.accountPreferencesRepository = accountPreferencesRepository;
  }
}

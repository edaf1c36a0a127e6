/*
 * Creates CreateAccountViewModel instances from two providers, one for the authentication
 * repository and one for the account preferences repository. Both are resolved on each get() call
 * and passed through newInstance, in that order, to the view model constructor. The private
 * constructor leaves create() as the only way to build the factory, and building it resolves
 * neither provider.
 */
package com.mellatra.android.presentation.authentication.viewmodel;

import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateAccountViewModel_Factory implements Factory<CreateAccountViewModel> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private CreateAccountViewModel_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
  }

  @Override
  public CreateAccountViewModel get() {
    // Each call fetches both repositories in constructor order and returns a new view model. If a
    // provider throws, no view model is built.
    return newInstance(authenticationRepositoryProvider.get(), accountPreferencesRepositoryProvider.get());
  }

  public static CreateAccountViewModel_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider) {
    return new CreateAccountViewModel_Factory(authenticationRepositoryProvider, accountPreferencesRepositoryProvider);
  }

  /**
   * Builds the view model directly from resolved repositories without touching any provider. get()
   * uses it as well, so construction lives in one place.
   */
  public static CreateAccountViewModel newInstance(
      AuthenticationRepository authenticationRepository,
      AccountPreferencesRepository accountPreferencesRepository) {
    return new CreateAccountViewModel(authenticationRepository, accountPreferencesRepository);
  }
}

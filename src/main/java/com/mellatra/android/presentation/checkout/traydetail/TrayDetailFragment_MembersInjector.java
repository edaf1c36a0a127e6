/*
 * Fills a TrayDetailFragment's injectable fields from three providers. create stores the
 * providers, and each injectMembers call takes one value from each and writes it into the given
 * fragment. The analytics value goes through BaseFragment_MembersInjector, and the string resolver
 * and storage utility go through this class's static setters. Nothing is cached between calls, so
 * injecting the same fragment twice asks every provider again.
 */
package com.mellatra.android.presentation.checkout.traydetail;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;
import com.mellatra.android.util.StringResolverInterface;
import com.mellatra.android.util.ui.StorageUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TrayDetailFragment_MembersInjector implements MembersInjector<TrayDetailFragment> {
  /**
   * Providers are held rather than values, so each injection resolves its dependency at call time.
   * Whether that yields a shared object depends on the provider's scope.
   */
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<StringResolverInterface> stringResolverProvider;

  private final Provider<StorageUtil> storageUtilProvider;

  private TrayDetailFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<StorageUtil> storageUtilProvider) {
    this.analyticsProvider = analyticsProvider;
    this.stringResolverProvider = stringResolverProvider;
    this.storageUtilProvider = storageUtilProvider;
  }

  @Override
  public void injectMembers(TrayDetailFragment instance) {
    // Analytics is set by the base-fragment injector and is written first, before this class's own
    // two fields.
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectStringResolver(instance, stringResolverProvider.get());
    injectStorageUtil(instance, storageUtilProvider.get());
  }

  public static MembersInjector<TrayDetailFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<StorageUtil> storageUtilProvider) {
    return new TrayDetailFragment_MembersInjector(analyticsProvider, stringResolverProvider, storageUtilProvider);
  }

  /**
   * Static, so callers can set the field without an instance of this class. The setter writes the
   * field directly, so the fragment's field must stay visible to this package.
   */
  public static void injectStringResolver(TrayDetailFragment instance,
      StringResolverInterface stringResolver) {
    instance.stringResolver = stringResolver;
  }

  public static void injectStorageUtil(TrayDetailFragment instance, StorageUtil storageUtil) {
    instance.storageUtil = storageUtil;
  }
}

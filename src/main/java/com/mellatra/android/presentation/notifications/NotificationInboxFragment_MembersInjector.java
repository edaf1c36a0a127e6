/*
 * Fills the injectable fields of an already created NotificationInboxFragment from four providers.
 * create builds the injector, and each injectMembers call asks every provider once. It first sets
 * the analytics field through BaseFragment_MembersInjector, then sets orderRepository,
 * mainDispatcher and ioDispatcher through this class's static setters.
 */
package com.mellatra.android.presentation.notifications;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationInboxFragment_MembersInjector implements MembersInjector<NotificationInboxFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  // mainDispatcher and ioDispatcher share the CoroutineDispatcher type, so the compiler cannot
  // catch these two providers being passed to create in swapped order.
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private NotificationInboxFragment_MembersInjector(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.analyticsProvider = analyticsProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static MembersInjector<NotificationInboxFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NotificationInboxFragment_MembersInjector(analyticsProvider, orderRepositoryProvider, mainDispatcherProvider, ioDispatcherProvider);
  }

  @Override
  public void injectMembers(NotificationInboxFragment instance) {
    // Analytics is a base fragment dependency, so it is set through the base class's injector
    // rather than through a setter in this class.
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectOrderRepository(instance, orderRepositoryProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  // The static setters write the fields directly, so those fields cannot be private; each setter
  // can also be called on its own with a ready value.
  public static void injectOrderRepository(NotificationInboxFragment instance,
      OrderRepository orderRepository) {
    instance.orderRepository = orderRepository;
  }

  public static void injectMainDispatcher(NotificationInboxFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectIoDispatcher(NotificationInboxFragment instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}

/*
 * Injects a CSVFormatActivity's dependencies from three Dagger providers. injectMembers hands the
 * event bus and user manager to BaseActivity_MembersInjector, then assigns the activity's own
 * formatManager field. create is a thin factory over the constructor.
 */
package io.timetrack.timetrackapp.ui.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class CSVFormatActivity_MembersInjector implements MembersInjector<CSVFormatActivity> {
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<FormatManager> formatManagerProvider;

  public CSVFormatActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<FormatManager> formatManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.formatManagerProvider = formatManagerProvider;
  }

  public static MembersInjector<CSVFormatActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<FormatManager> formatManagerProvider) {
    return new CSVFormatActivity_MembersInjector(busProvider, userManagerProvider, formatManagerProvider);
  }

  @Override
  public void injectMembers(CSVFormatActivity instance) {
    // The members passed to the base-class injector are filled before formatManager. Each
    // provider's get() is called once per injection, so an unscoped binding yields a new instance
    // every time the activity is injected.
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    instance.formatManager = formatManagerProvider.get();
  }

  /**
   * Sets only formatManager and leaves the bus and user manager untouched, for a caller that
   * already has a FormatManager.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.CSVFormatActivity.formatManager")
  public static void injectFormatManager(CSVFormatActivity instance, FormatManager formatManager) {
    instance.formatManager = formatManager;
  }
}

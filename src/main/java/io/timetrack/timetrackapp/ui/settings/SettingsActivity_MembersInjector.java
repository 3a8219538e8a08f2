/*
 * Fills the injected fields of a SettingsActivity from seven providers. The first two feed the
 * base activity's bus and user manager through BaseActivity_MembersInjector. The other five feed
 * fields the activity declares itself. Instances come from the constructor or from the static
 * create factory. Each injectMembers call takes a value from every provider and assigns them in a
 * fixed order.
 */
package io.timetrack.timetrackapp.ui.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.BaseActivity_MembersInjector;
import io.timetrack.timetrackapp.ui.overlay.FloatingTimerManager;

import org.greenrobot.eventbus.EventBus;

@DaggerGenerated
@QualifierMetadata
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  /**
   * Feeds the base activity's bus; the activity's own bus field is filled from
   * settingsBusProvider.
   */
  private Provider<EventBus> busProvider;

  private Provider<UserManager> userManagerProvider;

  /**
   * A second EventBus source, used only for SettingsActivity.bus, so the two bus fields may
   * receive different instances.
   */
  private Provider<EventBus> settingsBusProvider;

  private Provider<FormatManager> formatManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  private Provider<TypeManager> typeManagerProvider;

  /**
   * Supplies the overlay timer manager, the last field set in injectMembers.
   */
  private Provider<FloatingTimerManager> floatingTimerManagerProvider;

  public SettingsActivity_MembersInjector(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> settingsBusProvider,
      Provider<FormatManager> formatManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<FloatingTimerManager> floatingTimerManagerProvider) {
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.settingsBusProvider = settingsBusProvider;
    this.formatManagerProvider = formatManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.typeManagerProvider = typeManagerProvider;
    this.floatingTimerManagerProvider = floatingTimerManagerProvider;
  }

  /**
   * Factory equal to calling the constructor with the same providers in the same order.
   */
  public static MembersInjector<SettingsActivity> create(Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider, Provider<EventBus> settingsBusProvider,
      Provider<FormatManager> formatManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<TypeManager> typeManagerProvider,
      Provider<FloatingTimerManager> floatingTimerManagerProvider) {
    return new SettingsActivity_MembersInjector(busProvider, userManagerProvider,
        settingsBusProvider, formatManagerProvider, dateManagerProvider, typeManagerProvider,
        floatingTimerManagerProvider);
  }

  /**
   * Base-activity fields are set before the activity's own fields, so the bus from
   * settingsBusProvider is assigned last to SettingsActivity.bus. Every provider is asked once per
   * call, so a provider that builds new objects gives each activity its own instances.
   */
  @Override
  public void injectMembers(SettingsActivity instance) {
    BaseActivity_MembersInjector.injectBus(instance, busProvider.get());
    BaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    injectBus(instance, settingsBusProvider.get());
    injectFormatManager(instance, formatManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
    injectTypeManager(instance, typeManagerProvider.get());
    injectFloatingTimerManager(instance, floatingTimerManagerProvider.get());
  }

  /**
   * Writes the bus field declared on SettingsActivity, which the annotation names, not the one set
   * through BaseActivity_MembersInjector.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.SettingsActivity.bus")
  public static void injectBus(SettingsActivity instance, EventBus bus) {
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.SettingsActivity.formatManager")
  public static void injectFormatManager(SettingsActivity instance, FormatManager formatManager) {
    instance.formatManager = formatManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.SettingsActivity.dateManager")
  public static void injectDateManager(SettingsActivity instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.SettingsActivity.typeManager")
  public static void injectTypeManager(SettingsActivity instance, TypeManager typeManager) {
    instance.typeManager = typeManager;
  }

  /**
   * Direct field write; the annotation records which field it fills, and it can be called alone to
   * set that field by hand.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.settings.SettingsActivity.floatingTimerManager")
  public static void injectFloatingTimerManager(SettingsActivity instance,
      FloatingTimerManager floatingTimerManager) {
    instance.floatingTimerManager = floatingTimerManager;
  }
}

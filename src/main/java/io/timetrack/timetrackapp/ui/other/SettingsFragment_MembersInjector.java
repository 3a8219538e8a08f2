/*
 * Fills SettingsFragment's injected fields from seven providers. The constructor or create stores
 * the providers. Each injectMembers call then takes one value from each provider and hands it to a
 * matching static inject method, which assigns the fragment field directly. Because those methods
 * write the fields, the fragment's fields must stay reachable from this package. The static
 * methods can also be called one at a time to set a single field.
 */
package io.timetrack.timetrackapp.ui.other;

import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.overlay.FloatingTimerManager;

import org.greenrobot.eventbus.EventBus;

@QualifierMetadata
@DaggerGenerated
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Kept so that each injectMembers call asks for fresh values; whether a provider returns the
   * same object each time depends on its own binding.
   */
  private Provider<EventBus> busProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<UserManager> userManagerProvider;

  private Provider<FormatManager> formatManagerProvider;

  private Provider<DateManager> dateManagerProvider;

  private Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider;

  private Provider<FloatingTimerManager> floatingTimerManagerProvider;

  public SettingsFragment_MembersInjector(Provider<EventBus> busProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<UserManager> userManagerProvider,
      Provider<FormatManager> formatManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider,
      Provider<FloatingTimerManager> floatingTimerManagerProvider) {
    this.busProvider = busProvider;
    this.preferencesProvider = preferencesProvider;
    this.userManagerProvider = userManagerProvider;
    this.formatManagerProvider = formatManagerProvider;
    this.dateManagerProvider = dateManagerProvider;
    this.recyclerViewDecoratorProvider = recyclerViewDecoratorProvider;
    this.floatingTimerManagerProvider = floatingTimerManagerProvider;
  }

  /**
   * Same as the constructor; it only stores the providers and gets no values until injectMembers
   * runs.
   */
  public static MembersInjector<SettingsFragment> create(Provider<EventBus> busProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<UserManager> userManagerProvider,
      Provider<FormatManager> formatManagerProvider, Provider<DateManager> dateManagerProvider,
      Provider<RecyclerViewDecorator> recyclerViewDecoratorProvider,
      Provider<FloatingTimerManager> floatingTimerManagerProvider) {
    return new SettingsFragment_MembersInjector(busProvider, preferencesProvider, userManagerProvider, formatManagerProvider, dateManagerProvider, recyclerViewDecoratorProvider, floatingTimerManagerProvider);
  }

  /**
   * Preferences are assigned first and the floating timer manager last. A provider that throws
   * stops the sequence and leaves the later fields unset.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectBus(instance, busProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectFormatManager(instance, formatManagerProvider.get());
    injectDateManager(instance, dateManagerProvider.get());
    injectRecyclerViewDecorator(instance, recyclerViewDecoratorProvider.get());
    injectFloatingTimerManager(instance, floatingTimerManagerProvider.get());
  }

  /**
   * The annotation records the fully qualified field that the method writes.
   */
  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.SettingsFragment.bus")
  public static void injectBus(SettingsFragment instance, EventBus bus) {
    // Plain assignment with no null check, so a null from the provider is stored as is.
    instance.bus = bus;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.SettingsFragment.preferences")
  public static void injectPreferences(SettingsFragment instance, SharedPreferences preferences) {
    // Same pattern as injectBus: whatever the provider returned is written straight into the
    // field.
    instance.preferences = preferences;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.SettingsFragment.userManager")
  public static void injectUserManager(SettingsFragment instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.SettingsFragment.formatManager")
  public static void injectFormatManager(SettingsFragment instance, FormatManager formatManager) {
    instance.formatManager = formatManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.SettingsFragment.dateManager")
  public static void injectDateManager(SettingsFragment instance, DateManager dateManager) {
    instance.dateManager = dateManager;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.SettingsFragment.recyclerViewDecorator")
  public static void injectRecyclerViewDecorator(SettingsFragment instance,
      RecyclerViewDecorator recyclerViewDecorator) {
    instance.recyclerViewDecorator = recyclerViewDecorator;
  }

  @InjectedFieldSignature("io.timetrack.timetrackapp.ui.other.SettingsFragment.floatingTimerManager")
  public static void injectFloatingTimerManager(SettingsFragment instance,
      FloatingTimerManager floatingTimerManager) {
    instance.floatingTimerManager = floatingTimerManager;
  }
}

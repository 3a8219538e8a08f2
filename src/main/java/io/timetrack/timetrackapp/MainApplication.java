/*
 * Sets up process-wide state when the app starts: logback appenders, the dependency graph that
 * fills the @Inject fields, notification channels, broadcast receivers and the Purchases client.
 * onCreate runs these steps in a fixed order, because every injected field is null until
 * buildObjectGraphAndInject has run, and the static applicationComponent it stores is what inject
 * uses for other objects. Two callbacks then keep the stored User's account type and expiration in
 * step with purchase data. One is the Purchases customer-info listener; the other is a Foreground
 * listener that requests fresh customer info when shouldRefreshOnForeground reports the license
 * close to expiring. Changes are saved through userManager and announced with a LicenseChangeEvent
 * on the bus.
 */
package io.timetrack.timetrackapp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;
import androidx.preference.PreferenceManager;

import ch.qos.logback.classic.AsyncAppender;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.util.StatusPrinter;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import io.timetrack.timetrackapp.core.ApplicationComponent;
import io.timetrack.timetrackapp.core.ApplicationModule;
import io.timetrack.timetrackapp.core.Dagger2Helper;
import io.timetrack.timetrackapp.core.Foreground;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.LicenseChangeEvent;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.service.ConfigurationChangeNotificationReceiver;
import io.timetrack.timetrackapp.service.RemindHandler;
import io.timetrack.timetrackapp.utils.EventUtils;
import io.timetrack.timetrackapp.utils.ImageUtils;
import io.timetrack.timetrackapp.watch.WatchManager;

import java.util.Date;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CustomizedExceptionHandler;

public class MainApplication extends MultiDexApplication {

    /**
     * Injected fields stay null until buildObjectGraphAndInject runs in onCreate.
     * MainApplication_MembersInjector assigns them directly, so they cannot be private.
     */
    @Inject protected UserManager userManager;
    @Inject protected SyncService syncService;
    @Inject protected RemindHandler remindHandler;
    @Inject protected EventBus bus;
    @Inject protected DefaultCalendarManager calendarManager;
    @Inject protected WatchManager watchManager;
    @Inject protected MixpanelAPI mixpanelAPI;

    /**
     * Created in onCreate and only held here, which keeps the handler referenced for as long as
     * the application object lives.
     */
    private CommonEventHandler eventHandler;

    /**
     * Set by buildObjectGraphAndInject and read by the static inject; calling inject before
     * onCreate has built it passes null to Dagger2Helper.
     */
    public static ApplicationComponent applicationComponent;
    /**
     * Injected itself and then registered for ACTION_CONFIGURATION_CHANGED in onCreate.
     */
    private ConfigurationChangeNotificationReceiver configurationChangeNotificationReceiver;

    /**
     * Assigned in onCreate just before the graph is built; getInstance returns null until then.
     */
    private static MainApplication instance;

    /**
     * Foreground.init runs in the constructor, so it has already been called by the time onCreate
     * reaches Foreground.get(this).
     */
    public MainApplication() {
        Foreground.init(this);
    }

    private static final Logger LOG = LoggerFactory.getLogger(MainApplication.class);

    /**
     * True only when a user exists, has neither PREMIUM_PLUS account type, and
     * userManager.expiresAt() is within one day (86,400,000 ms) of now or already past. Example:
     * an expiry 10 hours ahead gives diff 36,000,000, so true; 30 hours ahead gives 108,000,000,
     * so false. A null user or a null expiry date returns false.
     */
    private boolean shouldRefreshOnForeground() {
        User user = userManager.currentUser();
        if (user == null) return false;
        if (user.getAccountType() == User.AccountType.PREMIUM_PLUS || user.getAccountType() == User.AccountType.PREMIUM_PLUS_NO_SYNC) return false;

        Date goodUntilDate = userManager.expiresAt();
        if (goodUntilDate == null) return false;
        long diff = goodUntilDate.getTime() - System.currentTimeMillis();

        return (diff <= 1000 * 60 * 60 * 24)
            || diff < 0;
    }

    /**
     * Delegates to shouldRefreshOnForeground.
     *
     * @param mainApplication the application
     */
    public static boolean checkRefreshOnForeground(MainApplication mainApplication) {
        return mainApplication.shouldRefreshOnForeground();
    }

    /**
     * Returns the class logger, which is created when the class loads, before
     * configureLogbackDirectly replaces the appenders.
     */
    public static org.slf4j.Logger getLogger() {
        return LOG;
    }

    /**
     * Builds the logback setup in code. DEBUG and above go to a rolling, zip-archived file through
     * an AsyncAppender, and straight to logcat with a shorter pattern. Each encoder, policy and
     * appender gets the context and is started before it is attached, because logback components
     * that are not started do not output anything.
     */
    private void configureLogbackDirectly() {
        // reset the default context (which may already have been initialized)
        // since we want to reconfigure it
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
        lc.stop();

        // setup FileAppender
        PatternLayoutEncoder encoder1 = new PatternLayoutEncoder();
        encoder1.setContext(lc);
        encoder1.setPattern("%d{dd-MMM HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
        encoder1.start();

        final RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<>();
        rollingFileAppender.setName("rollingFileAppender");
        rollingFileAppender.setAppend(true);
        rollingFileAppender.setContext(lc);
        rollingFileAppender.setEncoder(encoder1);


        TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<>();

        // Keep a week.
        rollingPolicy.setFileNamePattern("/data/data/io.timetrack.timetrackapp/log/app.%d.log.zip");
        rollingPolicy.setMaxHistory(7); // 7 days
        // The policy needs its parent appender before it starts, and the appender needs a started
        // policy before its own start.
        rollingPolicy.setParent(rollingFileAppender);

        rollingPolicy.setContext(lc);
        rollingPolicy.start();
        rollingFileAppender.setRollingPolicy(rollingPolicy);

        rollingFileAppender.start();

        // Android ADB
        PatternLayoutEncoder encoder2 = new PatternLayoutEncoder();
        encoder2.setContext(lc);
        encoder2.setPattern("[%thread] %msg%n");
        encoder2.start();

        final LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(lc);
        logcatAppender.setEncoder(encoder2);
        logcatAppender.start();

        // Only the file appender is wrapped, so file writes happen off the logging thread while
        // logcat output stays synchronous.
        AsyncAppender asyncAppender = new AsyncAppender();
        asyncAppender.setContext(lc);
        asyncAppender.addAppender(rollingFileAppender);
        asyncAppender.setQueueSize(256);
        // A threshold of 0 keeps events of every level even when the 256-slot queue is nearly
        // full. neverBlock makes a full queue drop events instead of stalling the caller.
        asyncAppender.setDiscardingThreshold(0);
        asyncAppender.setNeverBlock(true);
        asyncAppender.start();

        // add the newly created appenders to the root logger;
        // qualify Logger to disambiguate from org.slf4j.Logger
        ch.qos.logback.classic.Logger rootLogger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger("ROOT");
        // With the root at DEBUG, TRACE output is dropped unless a logger sets its own level.
        rootLogger.setLevel(Level.DEBUG);
        rootLogger.addAppender(asyncAppender);
        rootLogger.addAppender(logcatAppender);

        // print any status messages (warnings, etc) encountered in logback config
        StatusPrinter.print(lc);
    }

    /**
     * On Android, creating a channel whose id already exists only updates its name and
     * description. A later change to importance or showSound therefore does not reach devices that
     * already have the channel. When showSound is false the sound is set to null, which makes the
     * channel silent.
     */
    private void createNotificationChannel(String channelId, int importance, String name, String description, boolean showSound) {
        final NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        channel.setDescription(description);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        if (!showSound) {
            channel.setSound(null, null);
        }

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * The group is registered first so the channel can join it by id.
     */
    private void createNotificationChannelGroupWithDefaultGoal() {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);

        final NotificationChannelGroup channelGroup = new NotificationChannelGroup("GOAL_CHANNEL_GROUP_ID", getString(2132017917));
        notificationManager.createNotificationChannelGroup(channelGroup);

        final NotificationChannel channel = new NotificationChannel("GOAL_CHANNEL_ID", getString(2132017916), NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(getString(2132017915));
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setGroup(channelGroup.getId());

        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Creates three channels without a group, then the goal and pomodoro groups. These ids are the
     * keys notifications must be posted under to land in each channel.
     */
    private void createNotificationChannels() {
        createNotificationChannel("STATUS_BAR_CHANNEL_ID",
            NotificationManager.IMPORTANCE_HIGH,
            getString(2132017926),
            getString(2132017925),
            /* showSound = */ false);
        createNotificationChannel("REMIND_CHANNEL_ID",
            NotificationManager.IMPORTANCE_HIGH,
            getString(2132017924),
            getString(2132017923),
            /* showSound = */ true);
        createNotificationChannel("COUNTDOWN_CHANNEL_ID",
            NotificationManager.IMPORTANCE_HIGH,
            getString(2132017913),
            getString(2132017912),
            /* showSound = */ true);

        createNotificationChannelGroupWithDefaultGoal();
        createPomodoroNotificationChannelGroupWithDefaults();
    }

    /**
     * Both pomodoro channels share one group, and each takes its own name and description from
     * string resources.
     */
    private void createPomodoroNotificationChannelGroupWithDefaults() {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);

        final NotificationChannelGroup channelGroup = new NotificationChannelGroup("POMODORO_CHANNEL_GROUP_ID", getString(2132017922));
        notificationManager.createNotificationChannelGroup(channelGroup);

        NotificationChannel channel = new NotificationChannel(
            "POMODORO_CHANNEL_ID",
            getString(2132017921),
            NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(getString(2132017920));
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setGroup(channelGroup.getId());

        notificationManager.createNotificationChannel(channel);

        NotificationChannel breakChannel = new NotificationChannel(
            "POMODORO_BREAK_CHANNEL_ID",
            getString(2132017919),
            NotificationManager.IMPORTANCE_HIGH);
        breakChannel.setDescription(getString(2132017918));
        breakChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        breakChannel.setGroup(channelGroup.getId());

        notificationManager.createNotificationChannel(breakChannel);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public void buildObjectGraphAndInject() {
        applicationComponent =
            Dagger2Helper.buildComponent(ApplicationComponent.class,
                new ApplicationModule(this));

        applicationComponent.inject(this);
    }

    /**
     * Static so any object can be injected from the shared component; buildObjectGraphAndInject
     * must have run first.
     */
    public static void inject(Object object) {
        Dagger2Helper.inject(ApplicationComponent.class, applicationComponent, object);
    }

    @Override
    public void onCreate() {
         // Installed before super.onCreate, so a crash anywhere in the rest of start-up already
         // reaches this handler.
         Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler("StackTraces"));

         super.onCreate();

        // Logging is configured before injection, so messages logged while the graph is built
        // already reach the new appenders.
        configureLogbackDirectly();
        instance = this;

        buildObjectGraphAndInject();
        // These calls use injected fields, so they must come after buildObjectGraphAndInject.
        syncService.register();
        calendarManager.register();
        eventHandler = new CommonEventHandler(this);
        remindHandler.update();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sendUsageStats = prefs.getBoolean("send_usage_stats", true);

        // Usage stats stay disabled whatever the preference says.
        EventUtils.setEnabled(false);

        if (BuildConfig.DEBUG) {
            mixpanelAPI.getTrackAutomaticEvents();
        }

        EventUtils.initMixpanel(mixpanelAPI);

        createNotificationChannels();
        // The receiver is injected before it is registered, so its fields are set when the first
        // configuration change arrives; the static inject is reached through this.
        this.inject(configurationChangeNotificationReceiver = new ConfigurationChangeNotificationReceiver());

        IntentFilter filter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(configurationChangeNotificationReceiver, filter);

        registerExactAlarmPermissionReceiver();

        // RevenueCat.

        Purchases.configure(
            new PurchasesConfiguration.Builder(this, "goog_REVENUECAT_API_KEY")
                .observerMode(false)
                .build()
        );
        // The User is read once here and captured by the listener below, so the listener updates
        // this same object. If no user exists at start-up, the user-specific branches never run.
        final User user = userManager.currentUser();

        final Context context = this;
        Purchases.getSharedInstance().setUpdatedCustomerInfoListener(info -> {
            // The map holds only active entitlements, so an entitlement that has lapsed yields
            // null for its key.
            final Map<String, EntitlementInfo> activeEntitlements = info.getEntitlements().getActive();

            EntitlementInfo proInfo = activeEntitlements.get("io.timetrack.android.pro");
            // The pro entitlement promotes any user not already PREMIUM_PLUS to PREMIUM_PLUS. This
            // check runs first, so a user holding both pro and pro.nosync ends up as PREMIUM_PLUS
            // and the next check is skipped.
            if (proInfo != null && proInfo.isActive() && user != null && user.getAccountType() != User.AccountType.PREMIUM_PLUS) {
                EventUtils.trackEvent("set-premium-plus", "pro");
                user.setAccountType(User.AccountType.PREMIUM_PLUS);
                userManager.save(user);
                Toast.makeText(context, "Premium purchased successfully", Toast.LENGTH_SHORT).show();
                bus.post(new LicenseChangeEvent());
            }
            EntitlementInfo proNoSyncInfo = activeEntitlements.get("io.timetrack.android.pro.nosync");
            // users already on Premium are upgraded to Premium Plus
            if (proNoSyncInfo != null && proNoSyncInfo.isActive() && user != null && user.getAccountType() != User.AccountType.PREMIUM_PLUS &&
                        user.getAccountType() != User.AccountType.PREMIUM_PLUS_NO_SYNC) {
                // Any other account type that gets this far becomes PREMIUM_PLUS_NO_SYNC.
                if (user.getAccountType() == User.AccountType.PREMIUM) {
                    EventUtils.trackEvent("set-premium-plus", "pro-no-sync-upgrade");
                    user.setAccountType(User.AccountType.PREMIUM_PLUS);
                } else {
                    EventUtils.trackEvent("set-premium-plus-no-sync", "pro-no-sync");
                    user.setAccountType(User.AccountType.PREMIUM_PLUS_NO_SYNC);
                }

                userManager.save(user);
                bus.post(new LicenseChangeEvent());
                Toast.makeText(context, "Premium purchased successfully", Toast.LENGTH_SHORT).show();
            }

            EntitlementInfo subscriptionInfo = activeEntitlements.get("io.timetrack.android.subscription");
            if (subscriptionInfo != null && subscriptionInfo.isActive()) {
                // The flag is written even when no user exists. Inside a lambda, this is the
                // application, so the default preferences file is used.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("was_premium_user", true).apply();

                // PREMIUM and PREMIUM_PLUS users keep their expiration here. PREMIUM_PLUS_NO_SYNC
                // and other types take the subscription's expiration date, or 0 when it has none.
                if (user != null &&
                        user.getAccountType() != User.AccountType.PREMIUM_PLUS &&
                        user.getAccountType() != User.AccountType.PREMIUM) {
                    final long prevExpiration = user.getExpiration();

                    final long newExpiration;
                    if (subscriptionInfo.getExpirationDate() != null) {
                        newExpiration = subscriptionInfo.getExpirationDate().getTime();
                    } else {
                        newExpiration = 0;
                    }

                    user.setExpiration(newExpiration);

                    String s = "Setting expiration: " + newExpiration;
                    userManager.save(user);

                    // The event and toast fire only when the expiration moves forward by more than
                    // 3600 in getTime units (milliseconds). Example: a previous value of 1,000,000
                    // and a new one of 1,003,601 fires; 1,003,600 or any earlier value does not,
                    // although the save has already happened.
                    if (prevExpiration + 3600L < newExpiration) {
                        bus.post(new LicenseChangeEvent());
                        Toast.makeText(context, "Subscribed to Premium Sync successfully", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Applied to every account type, and the expiration only ever moves forward here. This
            // can raise a value the subscription branch has just set, including 0, and no event is
            // posted for this change.
            if (info.getLatestExpirationDate() != null && user != null) {
                if (user.getExpiration() < info.getLatestExpirationDate().getTime()) {
                    user.setExpiration(info.getLatestExpirationDate().getTime());
                    userManager.save(user);
                }
            }
        });

        if (user != null && user.getGuid() != null) {
        }

        // An anonymous class, so the enclosing application has to be reached as
        // MainApplication.this.
        Foreground.get(this).addListener(new Foreground.Listener(){
            public void onBecameForeground(){
                if (!checkRefreshOnForeground(MainApplication.this)) return;

                // Unlike the purchase listener, this reads the current user again on every return
                // to the foreground.
                User user = userManager.currentUser();

                // Example: an expiration 5 hours ahead gives 18,000,000 ms, which is under
                // 43,200,000, so the cached customer info is invalidated and the fetch below does
                // not return the cached copy. An expiration 20 hours ahead keeps the cache, and an
                // expiration of 0 never invalidates it.
                final long expireDate = user != null ? user.getExpiration() : 0;
                long ONE_HOUR = 60 * 60 * 1000;
                long expiresIn = expireDate - System.currentTimeMillis();
                if (expireDate > 0 && expiresIn < 12 * ONE_HOUR) {
                    Purchases.getSharedInstance().invalidateCustomerInfoCache();
                }

                Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
                    @Override
                    public void onError(PurchasesError purchasesError) {
                        String message = "Failed to refresh customer info: " + purchasesError.getMessage();
                    }

                    @Override
                    public void onReceived(CustomerInfo customerInfo) {
                        // Only a later date is stored and announced; the same or an earlier date
                        // changes nothing.
                        if (customerInfo.getLatestExpirationDate() != null) {
                            User user = userManager.currentUser();
                            if (user != null) {
                                long date = user.getExpiration();
                                long newDate = customerInfo.getLatestExpirationDate().getTime();
                                if (date < newDate) {
                                    user.setExpiration(newDate);
                                    userManager.save(user);
                                    bus.post(new LicenseChangeEvent());
                                }
                            }
                        }
                    }
                });
            }
            public void onBecameBackground(){}
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        ImageUtils.trimMemory(level);
    }

    /**
     * The permission-change broadcast exists only from API 31 (S), so earlier versions register
     * nothing. When the broadcast arrives, remindHandler.update runs again, the same call onCreate
     * makes.
     */
    private void registerExactAlarmPermissionReceiver() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return; // Not implemented on API < 31.

        final BroadcastReceiver exactAlarmPermissionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Called when the app either loses or gains permission to schedule exact alarms.
                remindHandler.update();
            }
        };

        final IntentFilter filter = new IntentFilter(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED);

        // The RECEIVER_NOT_EXPORTED flag is only available from API 33, so older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(exactAlarmPermissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exactAlarmPermissionReceiver, filter);
        }
    }
}

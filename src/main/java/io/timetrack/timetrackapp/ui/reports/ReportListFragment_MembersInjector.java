/*
 * Fills ReportListFragment's seven injected fields, each from its own provider. injectMembers asks
 * every provider for a value on each call and writes it through the matching static method. The
 * static methods also let a caller set one field on its own. They assign the fragment's
 * package-private fields directly, which is why this class must stay in the fragment's package.
 */
package io.timetrack.timetrackapp.ui.reports;

import dagger.MembersInjector;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.FormatManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;

import javax.inject.Provider;

public final class ReportListFragment_MembersInjector implements MembersInjector<ReportListFragment> {
    /**
     * One provider per injected field, in the same order as the fragment declares them.
     */
    private final Provider<ActivityManager> activityManagerProvider;
    private final Provider<TypeManager> typeManagerProvider;
    private final Provider<FieldManager> fieldManagerProvider;
    private final Provider<StatisticsManager> reportManagerProvider;
    private final Provider<FormatManager> formatManagerProvider;
    private final Provider<DateManager> dateManagerProvider;
    private final Provider<RecyclerViewDecorator> decoratorProvider;

    /**
     * Only stores the providers. No provider is asked for a value until injectMembers runs.
     */
    public ReportListFragment_MembersInjector(Provider<ActivityManager> activityManagerProvider, Provider<TypeManager> typeManagerProvider, Provider<FieldManager> fieldManagerProvider, Provider<StatisticsManager> reportManagerProvider, Provider<FormatManager> formatManagerProvider, Provider<DateManager> dateManagerProvider, Provider<RecyclerViewDecorator> decoratorProvider) {
        this.activityManagerProvider = activityManagerProvider;
        this.typeManagerProvider = typeManagerProvider;
        this.fieldManagerProvider = fieldManagerProvider;
        this.reportManagerProvider = reportManagerProvider;
        this.formatManagerProvider = formatManagerProvider;
        this.dateManagerProvider = dateManagerProvider;
        this.decoratorProvider = decoratorProvider;
    }

    @Override
    public void injectMembers(ReportListFragment instance) {
        // get() is called on every injection, so the fragment holds whatever each provider returns
        // at that moment. None of the seven assignments reads another field, so their order does
        // not matter.
        injectActivityManager(instance, activityManagerProvider.get());
        injectTypeManager(instance, typeManagerProvider.get());
        injectFieldManager(instance, fieldManagerProvider.get());
        injectReportManager(instance, reportManagerProvider.get());
        injectFormatManager(instance, formatManagerProvider.get());
        injectDateManager(instance, dateManagerProvider.get());
        injectDecorator(instance, decoratorProvider.get());
    }

    /**
     * Overwrites the field with no null check, so a null argument leaves the fragment without that
     * manager.
     */
    public static void injectActivityManager(ReportListFragment instance, ActivityManager activityManager) {
        instance.activityManager = activityManager;
    }

    public static void injectTypeManager(ReportListFragment instance, TypeManager typeManager) {
        instance.typeManager = typeManager;
    }

    public static void injectFieldManager(ReportListFragment instance, FieldManager fieldManager) {
        instance.fieldManager = fieldManager;
    }

    /**
     * Sets the field that onCreate uses to load the daily statistics.
     */
    public static void injectReportManager(ReportListFragment instance, StatisticsManager reportManager) {
        instance.reportManager = reportManager;
    }

    public static void injectFormatManager(ReportListFragment instance, FormatManager formatManager) {
        instance.formatManager = formatManager;
    }

    public static void injectDateManager(ReportListFragment instance, DateManager dateManager) {
        instance.dateManager = dateManager;
    }

    public static void injectDecorator(ReportListFragment instance, RecyclerViewDecorator decorator) {
        instance.decorator = decorator;
    }
}

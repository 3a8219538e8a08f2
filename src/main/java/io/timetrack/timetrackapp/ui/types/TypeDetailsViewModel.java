package io.timetrack.timetrackapp.ui.types;

import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager;
import io.timetrack.timetrackapp.core.managers.StatisticsManager.DailyStatistics;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.util.DateRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One type with its children and its daily statistics over the last 12 weeks, today included,
 * oldest day first, plus the 12 weeks before for comparison. A group counts the time of all its
 * descendants. It reloads when types (other than by reordering) or logs change.
 */
public class TypeDetailsViewModel {

    private static final int PERIOD_DAYS = 84;

    public interface Listener {
        void onStartLoading();

        void onModelChange(TypeDetailsViewModel viewModel);

        void afterDelete();

        void afterMove();
    }

    private final TypeManager typeManager;
    private final long typeId;
    private final StatisticsManager statisticsManager;
    private final DateManager dateManager;
    private final Listener listener;

    private Type type;
    private List<DailyStatistics> statistics = new ArrayList<>();
    private List<DailyStatistics> prevStatistics = new ArrayList<>();

    public TypeDetailsViewModel(TypeManager typeManager, long typeId, StatisticsManager statisticsManager,
                                DateManager dateManager, Listener listener) {
        this.typeManager = typeManager;
        this.typeId = typeId;
        this.statisticsManager = statisticsManager;
        this.dateManager = dateManager;
        this.listener = listener;
        this.type = typeManager.findById(typeId);
    }

    public void load() {
        listener.onStartLoading();
        Set<Long> typeIds = typeManager.getTypeIds(typeId);
        // An empty set would mean every type. A group takes no intervals itself, so its own id
        // keeps an empty group empty.
        if (typeIds.isEmpty()) {
            typeIds = Collections.singleton(typeId);
        }
        DateRange today = dateManager.createDayRange(new Date());
        DateRange first = today;
        for (int i = 1; i < PERIOD_DAYS; i++) {
            first = first.prev();
        }
        DateRange prevLast = first.prev();
        DateRange prevFirst = prevLast;
        for (int i = 1; i < PERIOD_DAYS; i++) {
            prevFirst = prevFirst.prev();
        }
        statistics = oldestFirst(new DateRange(first.getFrom(), today.getTo()), typeIds);
        prevStatistics = oldestFirst(new DateRange(prevFirst.getFrom(), prevLast.getTo()), typeIds);
        listener.onModelChange(this);
    }

    private List<DailyStatistics> oldestFirst(DateRange range, Set<Long> typeIds) {
        List<DailyStatistics> result = new ArrayList<>(statisticsManager.getDailyStatistics(range, typeIds, null, null));
        Collections.reverse(result);
        return result;
    }

    /**
     * Looks the type up again, so renamed types and changed children show, then reloads the
     * statistics. A type that is gone (deleted) is left as it was.
     */
    public void reload() {
        Type found = typeManager.findById(typeId);
        if (found == null) {
            return;
        }
        type = found;
        load();
    }

    public Type getType() {
        return type;
    }

    public List<Type> getChildren() {
        return type instanceof Group ? ((Group) type).getChildren() : Collections.emptyList();
    }

    public boolean isArchived() {
        return type.isArchived();
    }

    public List<DailyStatistics> getStatistics() {
        return statistics;
    }

    public List<DailyStatistics> getPrevStatistics() {
        return prevStatistics;
    }

    /**
     * Moves the type with the given id into this group.
     */
    public void addChild(long childId) {
        Type child = typeManager.findById(childId);
        if (child == null) {
            return;
        }
        child.setParentId(typeId);
        typeManager.update(child);
        reload();
    }

    public void deleteApproved() {
        typeManager.delete(type);
        listener.afterDelete();
    }

    public void archiveApproved() {
        typeManager.archive(type);
        reload();
    }

    public void unarchiveApproved() {
        typeManager.unarchive(type);
        reload();
    }

    /**
     * Takes the type out of its group, to the top of the hierarchy.
     */
    public void moveToTopApproved() {
        type.setParentId(null);
        typeManager.update(type);
        listener.afterMove();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeChange(TypeChangeEvent event) {
        // Reorders are reloaded by the screen that makes them.
        if (!event.isOrderChange()) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogChange(LogChangeEvent event) {
        reload();
    }
}

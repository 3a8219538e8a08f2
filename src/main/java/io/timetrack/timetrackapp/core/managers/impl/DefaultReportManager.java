/*
 * Passes report reads straight to the report repository. Each write (save, update, delete) first
 * marks the report dirty with a fresh modification time in epoch seconds, then calls the
 * repository, then posts a ReportChangeEvent on the event bus for listeners.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import io.timetrack.timetrackapp.core.managers.ReportManager;
import io.timetrack.timetrackapp.core.managers.event.ReportChangeEvent;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.core.repository.ReportRepository;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultReportManager implements ReportManager {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultReportManager.class);

    private final ReportRepository reportRepository;
    private final EventBus bus;

    public DefaultReportManager(ReportRepository reportRepository, EventBus bus) {
        this.reportRepository = reportRepository;
        this.bus = bus;
    }

    /**
     * Runs before every repository write, including delete, so the report the repository receives
     * already has dirty=true and the new time.
     */
    private void fillChangedFields(Report report) {
        report.setDirty(true);
        // Integer division truncates to whole seconds, e.g. 5999 ms becomes 5.
        long nowInSeconds = System.currentTimeMillis() / 1000L;
        report.setModifiedDate(nowInSeconds);
    }

    @Override
    public void delete(Report report) {
        fillChangedFields(report);
        reportRepository.delete(report);
        // Posted only after the repository call returns; if that call throws, no event is sent.
        this.bus.post(new ReportChangeEvent());
    }

    @Override
    public List<Report> findAll() {
        return reportRepository.findAll();
    }

    @Override
    public Report findById(Long id) {
        return reportRepository.findById(id);
    }

    @Override
    public void save(Report report) {
        fillChangedFields(report);
        reportRepository.save(report);
        this.bus.post(new ReportChangeEvent());

    }

    @Override
    public void update(Report report) {
        fillChangedFields(report);
        reportRepository.update(report);
        this.bus.post(new ReportChangeEvent());
    }

}

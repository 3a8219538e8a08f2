/*
 * Callers look up events by calendar item id or persist them. The repository holds all state, and
 * the bus carries a change signal to whatever subscribers exist.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import io.timetrack.timetrackapp.core.managers.EventManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.EventChangeEvent;
import io.timetrack.timetrackapp.core.model.ApplicationEvent;
import io.timetrack.timetrackapp.core.repository.EventRepository;
import io.timetrack.timetrackapp.utils.UuidUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores ApplicationEvents through the repository and posts an EventChangeEvent after each save.
 */
public class DefaultEventManager implements EventManager {

    private EventRepository eventRepository;

    private UserManager userManager;

    private EventBus bus;

    @Inject
    public DefaultEventManager(EventRepository eventRepository, UserManager userManager, EventBus bus) {
        this.eventRepository = eventRepository;
        this.userManager = userManager;
        this.bus = bus;
    }

    @Override
    public ApplicationEvent findByCalendarItemId(Long eventId) {
        // A null id returns null without touching the repository.
        return eventId != null ? eventRepository.findByEventId(eventId) : null;
    }

    @Override
    public void save(ApplicationEvent event) {
        // A GUID is generated only when absent, so saving an existing event again keeps its
        // identity.
        if (event.getGuid() == null) {
            event.setGuid(UuidUtils.randomUUID());
        }
        eventRepository.save(event);
        // Posted after the repository write, so a subscriber that reloads data sees the saved
        // event.
        bus.post(new EventChangeEvent());
    }
}

package io.timetrack.timetrackapp.core.managers.impl;

import io.timetrack.timetrackapp.core.managers.EventManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.repository.EventRepository;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Only stores the repository, user manager and bus passed to its constructor.
 */
public class DefaultEventManager implements EventManager {

    private EventRepository eventRepository;

    private UserManager userManager;

    private EventBus bus;

    /**
     * DefaultEventManager_Factory calls this constructor.
     */
    @Inject
    public DefaultEventManager(EventRepository eventRepository, UserManager userManager, EventBus bus) {
        this.eventRepository = eventRepository;
        this.userManager = userManager;
        this.bus = bus;
    }

}

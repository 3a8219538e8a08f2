/*
 * Holds the Android Context, UserManager and EventBus given at construction, plus a class logger;
 * no methods are defined, so none of them are read here.
 */
package io.timetrack.timetrackapp.core.initialization;

import android.content.Context;

import io.timetrack.timetrackapp.core.managers.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriptionManager {

	private static final Logger LOG = LoggerFactory.getLogger(SubscriptionManager.class);

	private final Context context;
	private final UserManager userManager;
	private final EventBus eventBus;

	public SubscriptionManager(Context context, UserManager userManager, EventBus eventBus) {
		this.context = context;
		this.userManager = userManager;
		this.eventBus = eventBus;
	}
}

/*
 * Keeps the Android Context given at construction and defines no methods.
 */
package io.timetrack.timetrackapp.core.initialization;

import android.content.Context;

public class NotificationChannelManager {

	private final Context context;

	public NotificationChannelManager(Context context) {
		this.context = context;
	}
}

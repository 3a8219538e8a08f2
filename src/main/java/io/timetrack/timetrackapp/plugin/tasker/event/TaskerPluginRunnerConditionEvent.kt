package io.timetrack.timetrackapp.plugin.tasker.event

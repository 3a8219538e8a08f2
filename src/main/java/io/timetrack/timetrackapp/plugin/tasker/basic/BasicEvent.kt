package io.timetrack.timetrackapp.plugin.tasker.basic

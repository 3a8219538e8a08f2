/*
 * An empty abstract base class that declares no members.
 */
package io.timetrack.timetrackapp.service;

public abstract class AbstractAppService {
}

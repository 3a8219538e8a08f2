/*
 * Ties a repository to the DatabaseHelper through BaseRepository; it declares a logger and no
 * queries of its own.
 */
package io.timetrack.timetrackapp.core.repository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PomodoroRepository extends BaseRepository {

    private static final Logger LOG = LoggerFactory.getLogger(PomodoroRepository.class);

    public PomodoroRepository(DatabaseHelper dbh) {
        super(dbh);
    }
}

package io.timetrack.timetrackapp.core.repository;

/**
 * Adds no members; all behaviour is inherited from BaseRepository.
 */
public class EventRepository extends BaseRepository {

    public EventRepository(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

}

/*
 * Generic contract shared by managers of Model subtypes: find all, find by id, save, update,
 * delete.
 */
package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.model.Model;

import java.util.List;

public interface  BaseManager<T extends Model> {
    List<T> findAll();
    T findById(Long id);

    void save(T entity);
    void update(T entity);
    void delete(T entity);
}

package com.garrivik.milestone.core.data;

import com.activeandroid.Model;

import java.util.List;

/**
 * Storage of ActiveAndroid models. Column/value pairs match by position and are joined with AND;
 * a value is compared in the form its column stores (a boolean column takes true/false or "true"/"false").
 */
public interface IDBOperations {

    /** Saves the model: a new row, or the row it was loaded from. */
    void insert(Model model);

    <T extends Model> T select(Class<T> type);

    <T extends Model> T select(Class<T> type, String column, String value);

    <T extends Model> T select(Class<T> type, String[] columns, Object... values);

    <T extends Model> List<T> getAll(Class<T> type);

    <T extends Model> List<T> getAll(Class<T> type, String column, String value);

    <T extends Model> List<T> getAll(Class<T> type, String[] columns, Object... values);

    <T extends Model> List<T> getAllOrderByAsc(Class<T> type, String[] columns, String[] values, String orderColumn);

    /** Rows whose column contains the value; a value in single quotes is taken without them. */
    <T extends Model> List<T> getAllLikeRequest(Class<T> type, String column, String value);

    void delete(Class<? extends Model> type, String column, String value);

    void delete(Class<? extends Model> type, String[] columns, Object... values);

    void deleteAll(Class<? extends Model> type);

    void deleteAll(Class<? extends Model> type, String column, String value);

    void deleteAll(Class<? extends Model> type, String[] columns, Object... values);

    void deleteAllLikeRequest(Class<? extends Model> type, String column, String value);
}

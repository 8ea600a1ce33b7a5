// Part of a small stand-in for DBFlow over Android's SQLite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reflection data of one model class (table name, persisted String fields as TEXT columns), cached per class. */
public final class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new ConcurrentHashMap<>();

    public final String name;
    public final List<Field> columns = new ArrayList<>();
    private final List<Field> keys = new ArrayList<>();
    private final Map<String, Field> byLowerName = new HashMap<>();

    private TableInfo(Class<?> type) {
        name = type.getSimpleName();
        for (Field f : type.getDeclaredFields()) {
            boolean key = f.isAnnotationPresent(PrimaryKey.class);
            if (Modifier.isStatic(f.getModifiers()) || !(key || f.isAnnotationPresent(Column.class))) continue;
            f.setAccessible(true);
            columns.add(f);
            if (key) keys.add(f);
            byLowerName.put(f.getName().toLowerCase(Locale.ROOT), f);
        }
    }

    public static TableInfo of(Class<?> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            Field f = columns.get(i);
            // Every column is TEXT here whatever the field's type, while DBFlow derives each
            // column's SQLite type from the field's Java type.
            sb.append(i == 0 ? "" : ", ").append(f.getName()).append(" TEXT");
        }
        if (!keys.isEmpty()) {
            sb.append(", PRIMARY KEY (");
            for (int i = 0; i < keys.size(); i++) sb.append(i == 0 ? "" : ", ").append(keys.get(i).getName());
            sb.append(')');
        }
        return sb.append(')').toString();
    }

    public ContentValues toValues(Object model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns) {
                // Only String fields can be stored here, while DBFlow also writes primitives,
                // boxed numbers and types with a TypeConverter.
                cv.put(f.getName(), (String) f.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** Sets the fields of a new T from the cursor's current row; columns matching no field are skipped. */
    public <T> T fromCursor(Class<T> type, Cursor c) {
        try {
            T model = type.getConstructor().newInstance();
            for (int i = 0; i < c.getColumnCount(); i++) {
                Field f = byLowerName.get(c.getColumnName(i).toLowerCase(Locale.ROOT));
                if (f != null) f.set(model, c.getString(i));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + type.getName(), e);
        }
    }
}

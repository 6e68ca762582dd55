/*
 * Maps annotated entity classes to SQLite tables in one database file. Every operation first goes
 * through db(type), which lazily issues CREATE TABLE IF NOT EXISTS from the class's @Column
 * fields, then builds ContentValues or a query from the same reflected field list. Selector holds
 * a single condition, and findFirst turns the first matching row back into a new entity. Table and
 * column names are double-quoted, and a condition may use only a declared column and a listed
 * operator.
 */
package com.dorrirel.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrirel.library.db.annotation.Column;
import com.dorrirel.library.db.annotation.Table;
import com.dorrirel.library.db.converter.BooleanColumnConverter;
import com.dorrirel.library.db.sqlite.ColumnDbType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores entities by their @Table/@Column annotations; each table is created on first use.
 * Values always go in as SQL parameters.
 */
public class DbManager {
    /**
     * Whitelist for Selector.where, needed because the operator is spliced into the SQL text.
     */
    private static final List<String> OPS = Arrays.asList("=", "<>", "<", ">", "<=", ">=");
    private static final BooleanColumnConverter BOOLEAN = new BooleanColumnConverter();

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> created = new HashSet<>();

    public DbManager(Context context) {
        // Version 1 with empty callbacks: the schema comes only from the annotations, and CREATE
        // TABLE IF NOT EXISTS adds no column to a table that already exists.
        helper = new SQLiteOpenHelper(context, "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on first use
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public <T> T findById(Class<T> entityType, Object id) throws DbException {
        // Throws IllegalArgumentException, which is unchecked, when the class has no column marked
        // isId.
        return selector(entityType).where(idField(entityType).getAnnotation(Column.class).name(), "=", id).findFirst();
    }

    public <T> Selector<T> selector(Class<T> entityType) {
        return new Selector<>(entityType);
    }

    public void save(Object entity) throws DbException {
        try {
            db(entity.getClass()).insertOrThrow(table(entity.getClass()), null, values(entity, null));
        } catch (IllegalAccessException | SQLException e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            // With CONFLICT_REPLACE, SQLite deletes any row that clashes on the primary key and
            // inserts this one, so every column is rewritten rather than merged.
            db(entity.getClass()).insertWithOnConflict(table(entity.getClass()), null, values(entity, null),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (IllegalAccessException | SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Updates only the named columns of the entity's row; a name that is no column is ignored.
     */
    public void update(Object entity, String... columnNames) throws DbException {
        Class<?> type = entity.getClass();
        try {
            ContentValues values = values(entity, Arrays.asList(columnNames));
            // No named column matched, for example update(e) with no names, so no UPDATE is
            // issued.
            if (values.size() == 0) {
                return;
            }
            Field id = idField(type);
            // The id is bound as text, e.g. a long 42 as "42"; the column's INTEGER affinity still
            // lets it match.
            db(type).update(table(type), values, quote(id.getAnnotation(Column.class).name()) + " = ?",
                    new String[]{String.valueOf(id.get(entity))});
        } catch (IllegalAccessException | SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * A query against one entity's table with at most one condition. A later where() replaces the
     * earlier one.
     */
    public class Selector<T> {
        private final Class<T> entityType;
        private String where;
        private Object value;

        private Selector(Class<T> entityType) {
            this.entityType = entityType;
        }

        public Selector<T> where(String columnName, String op, Object value) {
            // The column must be a declared @Column name and the operator one of OPS, so neither
            // can carry arbitrary SQL.
            if (column(entityType, columnName) == null || !OPS.contains(op)) {
                throw new IllegalArgumentException("bad condition: " + columnName + " " + op);
            }
            this.where = quote(columnName) + " " + op + " ?";
            this.value = value;
            return this;
        }

        public T findFirst() throws DbException {
            // With no where() at all, the query runs unfiltered and returns the table's first row.
            if (where != null && value == null) {
                return null; // a comparison with NULL matches no row
            }
            try {
                Cursor cursor = db(entityType).query(table(entityType), null, where,
                        where == null ? null : new String[]{String.valueOf(value)}, null, null, null, "1");
                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    T entity = entityType.getDeclaredConstructor().newInstance();
                    for (Field field : columns(entityType)) {
                        int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                        // A column missing from the result (index -1) or holding NULL leaves the
                        // field at whatever the constructor set.
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, read(cursor, index, field.getType()));
                        }
                    }
                    return entity;
                } finally {
                    cursor.close();
                }
            } catch (ReflectiveOperationException | SQLException e) {
                throw new DbException(e);
            }
        }
    }

    /**
     * Opens the database and creates the entity's table if this manager has not yet done so.
     */
    private synchronized SQLiteDatabase db(Class<?> type) throws DbException {
        try {
            // getWritableDatabase opens the file, creating it on the first call. The method is
            // synchronized so two threads cannot both see the class as new.
            SQLiteDatabase db = helper.getWritableDatabase();
            if (!created.contains(type)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type)).append(" (");
                List<Field> fields = columns(type);
                for (int i = 0; i < fields.size(); i++) {
                    Column column = fields.get(i).getAnnotation(Column.class);
                    // Builds, for example, CREATE TABLE IF NOT EXISTS "user" ("id" INTEGER PRIMARY
                    // KEY, "name" TEXT). Column order follows getFields, whose order Java does not
                    // fix.
                    sql.append(i > 0 ? ", " : "").append(quote(column.name())).append(' ')
                            .append(dbType(fields.get(i).getType())).append(column.isId() ? " PRIMARY KEY" : "");
                }
                db.execSQL(sql.append(')').toString());
                // Recorded only after execSQL succeeds, so a failed CREATE is tried again on the
                // next call.
                created.add(type);
            }
            return db;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static String quote(String name) {
        // Double quotes make SQLite read names such as order or group as identifiers, not
        // keywords.
        return "\"" + name + "\"";
    }

    private static String table(Class<?> type) {
        return quote(type.getAnnotation(Table.class).name());
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // getFields returns only public fields, inherited ones included, so a private annotated
        // field never becomes a column.
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field column(Class<?> type, String name) {
        for (Field field : columns(type)) {
            if (field.getAnnotation(Column.class).name().equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.getAnnotation(Column.class).isId()) {
                return field;
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no id column");
    }

    private static ColumnDbType dbType(Class<?> type) {
        // Must stay in step with values() and read(): integer types map to INTEGER, float and
        // double to REAL, booleans through the converter, and the rest to TEXT.
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
            return ColumnDbType.INTEGER;
        } else if (type == boolean.class || type == Boolean.class) {
            return BOOLEAN.getColumnDbType();
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return ColumnDbType.REAL;
        }
        return ColumnDbType.TEXT;
    }

    /**
     * Column values of the entity; only the given names when names is not null.
     */
    private static ContentValues values(Object entity, List<String> names) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            String name = field.getAnnotation(Column.class).name();
            // names limits update() to the listed columns. The save paths pass null, so every
            // column is written.
            if (names != null && !names.contains(name)) {
                continue;
            }
            Object value = field.get(entity);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                // Booleans are stored through the same converter that dbType asks for the column
                // type.
                values.put(name, (Integer) BOOLEAN.fieldValue2DbValue((Boolean) value));
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                // Any other Number, such as an int, short or byte, is stored as a long; e.g.
                // Integer 7 is stored as 7L.
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return BOOLEAN.getFieldValue(cursor, index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        // Any type not listed above is read back as a String.
        return cursor.getString(index);
    }
}

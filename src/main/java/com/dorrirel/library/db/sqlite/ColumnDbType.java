package com.dorrirel.library.db.sqlite;

/**
 * @描述: SQLite 列类型
 */
public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}

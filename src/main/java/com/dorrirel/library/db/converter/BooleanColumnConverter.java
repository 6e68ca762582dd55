/*
 * Maps a nullable Boolean field to an INTEGER column as 1 or 0, and keeps SQL NULL as null in both
 * directions.
 */
package com.dorrirel.library.db.converter;

import android.database.Cursor;

import com.dorrirel.library.db.sqlite.ColumnDbType;

/**
 * @描述: 转换Boolean类型字段
 */
public class BooleanColumnConverter implements ColumnConverter<Boolean> {
    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        // Only a stored 1 reads as true; any other integer, such as 2 or -1, reads as false.
        return cursor.isNull(index) ? null : (cursor.getInt(index) == 1);
    }

    @Override
    public Object fieldValue2DbValue(Boolean fieldValue) {
        return fieldValue == null ? null : (fieldValue ? 1 : 0);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}

package com.dorrirel.library.db.converter;

import android.database.Cursor;

import com.dorrirel.library.db.sqlite.ColumnDbType;

/**
 * @描述: 自定义字段类型转换需要实现该接口
 */
public interface ColumnConverter<T> {
    /**
     * @param cursor      查询数据源
     * @param columnIndex 列索引
     * @return 数据库字段值 转换 实体类字段值
     */
    T getFieldValue(Cursor cursor, int columnIndex);

    /**
     * @param fieldValue 实体类字段值
     * @return 实体类字段值 转换 数据库字段值
     */
    Object fieldValue2DbValue(T fieldValue);

    /**
     * @return 自定义的字段类型
     */
    ColumnDbType getColumnDbType();
}

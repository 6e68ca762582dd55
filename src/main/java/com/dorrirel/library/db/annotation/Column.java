package com.dorrirel.library.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @描述: 该注解用来标注一个字段对应的列
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {
    /**
     * @return 列名
     */
    String name();

    /**
     * @return 是否为主键
     */
    boolean isId() default false;

    /**
     * @return 主键是否自动生成
     */
    boolean autoGen() default true;
}

package com.dorrirel.library.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @描述: 该注解用来标注一个表模型
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Table {
    /**
     * @return 表名
     */
    String name();

    /**
     * @return 创建后执行的SQL语句
     */
    String onCreated() default "";
}

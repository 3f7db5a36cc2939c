/*
 * Runtime-visible annotation for fields: name is required, while type defaults to empty text and
 * length defaults to 0.
 */
package com.hibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value=ElementType.FIELD)
public @interface Column {
     String type() default "";
     String name() ;
     int length() default 0;
}

/*
 * Kept at runtime so the key can be read from the field by reflection; only fields can carry it.
 */
package com.yy.yyplaysdk.serversdk.fw.kvo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tags a field of a KvoModel with the key that setValue and observers use for it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KvoAnnotation {
    String name();
}

/*
 * Runtime retention keeps the mark readable by reflection, which is how a handler is found for an
 * event name; only methods can carry it.
 */
package com.yy.yyplaysdk.serversdk.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method taking one FwEvents.Event as the handler of the named event. thread is the
 * ThreadDispatcher number it runs on; the default -1 runs it on the thread that sends.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FwEventAnnotation {
    String event();

    int thread() default -1;
}

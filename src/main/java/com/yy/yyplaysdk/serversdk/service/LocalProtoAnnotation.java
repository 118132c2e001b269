/*
 * Marks handler methods for the local protocol: each is tied to a head version and cmd pair and to
 * a thread. The annotation is kept at runtime so that handlers can be found by reflection.
 */
package com.yy.yyplaysdk.serversdk.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the handler of a local protocol command. The method takes (LocalProto) or (LocalProto,
 * Messenger); thread is the ThreadDispatcher number it runs on, the default -1 runs it on the
 * dispatching thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LocalProtoAnnotation {
    /**
     * Matched together with cmd; the same cmd under another version is a separate handler.
     */
    int version();

    int cmd();

    /**
     * Any value other than -1 is a ThreadDispatcher number.
     */
    int thread() default -1;
}

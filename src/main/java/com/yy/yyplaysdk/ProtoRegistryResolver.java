/*
 * Tells the AnnotationBinder how to handle LocalProtoAnnotation handlers. getAnnotation picks out
 * annotated methods, getKey turns an annotation into its ProtoKeys key, and bind wraps a method in
 * a binding through ProtoRegistry.createBinding. Both unsupported callbacks fail DebugAssert.check
 * and return null.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.service.LocalProtoAnnotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Binds methods annotated with LocalProtoAnnotation; unsupported types or methods trip a debug
 * check and bind nothing.
 */
final class ProtoRegistryResolver extends AnnotationBinder.Resolver {
    ProtoRegistryResolver() {
    }

    public AnnotationBinder.Binding onUnsupportedType(Object target, String typeName) {
        // check(false) fails every time it runs; the null return means no binding is made.
        DebugAssert.check(false);
        return null;
    }

    public AnnotationBinder.Binding onUnsupportedMethod(Object target, Method method) {
        DebugAssert.check(false);
        return null;
    }

    public AnnotationBinder.Binding bind(Object target, Method method, Annotation annotation) {
        // A null annotation yields no binding.
        LocalProtoAnnotation localProtoAnnotation = (LocalProtoAnnotation) LocalProtoAnnotation.class.cast(annotation);
        return localProtoAnnotation != null ? ProtoRegistry.createBinding(target, method, localProtoAnnotation) : null;
    }

    public Annotation getAnnotation(Method method) {
        // Method.getAnnotation returns null for methods that lack the annotation.
        return method.getAnnotation(LocalProtoAnnotation.class);
    }

    /**
     * The key combines the annotation's version and cmd through ProtoKeys.makeKey; other
     * annotation kinds yield null.
     */
    public Object getKey(Annotation annotation) {
        Integer key;
        if (annotation instanceof LocalProtoAnnotation) {
            LocalProtoAnnotation localProtoAnnotation = (LocalProtoAnnotation) LocalProtoAnnotation.class.cast(annotation);
            // This is the formula ProtoRegistry.dispatch also uses, so a handler declared for
            // version 1, cmd 2 is stored under 65538 and is found by a proto whose head carries
            // those values.
            key = ProtoKeys.makeKey(localProtoAnnotation.version(), localProtoAnnotation.cmd());
        } else {
            key = null;
        }
        return key;
    }
}

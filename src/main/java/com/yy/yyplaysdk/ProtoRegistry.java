/*
 * Keeps one static AnnotationBinder, built with ProtoRegistryResolver, that maps protocol keys to
 * handler methods of registered modules. Modules enter through register and leave through
 * unregister. dispatch builds the key from the proto head's version and cmd with ProtoKeys.makeKey
 * and invokes every binding found under it, in list order.
 */
package com.yy.yyplaysdk;

import android.os.Messenger;

import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.service.LocalProtoAnnotation;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Registry of the local protocol handlers: register binds the @LocalProtoAnnotation methods of a
 * module under ProtoKeys.makeKey(version, cmd), dispatch calls the ones of a proto's head.
 */
public class ProtoRegistry {
    /**
     * Static, so bindings are shared by every caller and last until the module is unregistered.
     */
    private static final AnnotationBinder binder = new AnnotationBinder(new ProtoRegistryResolver());

    public static void register(Object module) {
        binder.bind(module);
    }

    public static void unregister(Object module) {
        binder.unbind(module);
    }

    /**
     * Called by ProtoRegistryResolver.bind; the annotation's thread value goes into the binding
     * along with the target and method.
     */
    static AnnotationBinder.Binding createBinding(Object target, Method method, LocalProtoAnnotation annotation) {
        return new AnnotationBinder.Binding(target, method, annotation.thread());
    }

    /**
     * Each handler gets (proto, from), or only proto when it takes one argument. Returns false
     * when no handler is bound to the proto's version and cmd.
     */
    public static boolean dispatch(LocalProto proto, Messenger from) {
        List<AnnotationBinder.Binding> handlers = binder.get(ProtoKeys.makeKey(proto.head.version, proto.head.cmd));
        for (AnnotationBinder.Binding binding : handlers) {
            binding.invoke(proto, from);
        }
        // The result only tells whether any handler was bound to the key, not whether the handlers
        // did anything.
        return !handlers.isEmpty();
    }
}

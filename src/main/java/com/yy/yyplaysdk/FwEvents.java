/*
 * The event name is the key on both sides. EventResolver reads it from each method's
 * @FwEventAnnotation when register scans a handler, and send looks it up to find the bindings. All
 * handlers share one static AnnotationBinder, so a registration is process-wide and lasts until
 * unregister is called with the same object. send wraps its arguments once, so every bound method
 * receives the same Event instance.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.FwEventAnnotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * The in-process event bus. register binds the @FwEventAnnotation methods of an object; send
 * calls each method bound to the event name with one Event, on the thread its annotation names.
 * Event names are in EventConstants.
 */
public class FwEvents {

    /**
     * An event and its arguments; first/second/third give the argument at that place when it has
     * the asked type, otherwise null.
     */
    public static class Event {
        public final String name;
        public final Object[] args;

        public Event(String name, Object... args) {
            this.name = name;
            // A null array, as from send(name, (Object[]) null), becomes an empty one, so arg
            // never meets a null args field.
            this.args = args != null ? args : new Object[0];
        }

        public <T> T first(Class<T> cls) {
            return arg(0, cls);
        }

        public <T> T second(Class<T> cls) {
            return arg(1, cls);
        }

        public <T> T third(Class<T> cls) {
            return arg(2, cls);
        }

        /**
         * Both checks avoid exceptions. With args {"a", 5}, first(String.class) gives "a" and
         * second(String.class) gives null because 5 is an Integer. second(Integer.class) gives 5,
         * and third of any type gives null because index 2 is past the end. A null argument also
         * gives null, since isInstance(null) is false.
         */
        private <T> T arg(int index, Class<T> cls) {
            return index < args.length && cls.isInstance(args[index]) ? cls.cast(args[index]) : null;
        }
    }

    static class EventResolver extends AnnotationBinder.Resolver {
        public AnnotationBinder.Binding bind(Object target, Method method, Annotation annotation) {
            // The thread the annotation names is stored in the binding, which decides where invoke
            // runs the method.
            return new AnnotationBinder.Binding(target, method, ((FwEventAnnotation) annotation).thread());
        }

        public Annotation getAnnotation(Method method) {
            return method.getAnnotation(FwEventAnnotation.class);
        }

        public Object getKey(Annotation annotation) {
            // Annotations of other types give no key.
            return annotation instanceof FwEventAnnotation ? ((FwEventAnnotation) annotation).event() : null;
        }
    }

    private static final AnnotationBinder binder = new AnnotationBinder(new EventResolver());

    public static void register(Object handler) {
        binder.bind(handler);
    }

    public static void unregister(Object handler) {
        binder.unbind(handler);
    }

    public static void send(String event, Object... args) {
        Event evt = new Event(event, args);
        for (AnnotationBinder.Binding binding : binder.get(event)) {
            binding.invoke(evt);
        }
    }
}

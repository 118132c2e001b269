/*
 * Registers handler methods by reflection and looks them up by key for dispatch. bind walks an
 * object's class chain and asks the Resolver for each method's annotation and key. It stores the
 * returned Binding in a concurrent map of copy-on-write lists. get returns the list for a key, and
 * each Binding's invoke runs its method directly or on a ThreadDispatcher thread. bind and unbind
 * are synchronized against each other, while get reads without the lock and gets a list that stays
 * safe to iterate during changes.
 */
package com.yy.yyplaysdk;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the annotated methods of an object and keeps them as bindings under the key that the
 * resolver reads from each annotation. Used for the local protocol handlers and the fw events.
 */
public class AnnotationBinder {

    /**
     * One handler method of one object. invoke passes as many of its arguments as the method
     * takes, on the ThreadDispatcher thread given, or at once when thread is negative.
     */
    public static class Binding {
        public final Object target;
        public final Method method;
        public final int thread;

        public Binding(Object target, Method method, int thread) {
            this.target = target;
            this.method = method;
            this.thread = thread;
        }

        public void invoke(final Object... args) {
            // With a thread of 0 or more the call is posted, so invoke returns before the handler
            // runs and any failure is only logged.
            if (thread < 0) {
                call(args);
            } else {
                ThreadDispatcher.getInstance().post(thread, new Runnable() {
                    @Override
                    public void run() {
                        call(args);
                    }
                });
            }
        }

        private void call(Object[] args) {
            // Missing arguments stay null and extra ones are dropped. A two-parameter method
            // invoked with one arg gets (arg, null); invoked with three args it gets the first
            // two. A primitive parameter left null makes Method.invoke throw
            // IllegalArgumentException, which lands in the second catch.
            Object[] params = new Object[method.getParameterTypes().length];
            System.arraycopy(args, 0, params, 0, Math.min(params.length, args.length));
            try {
                method.invoke(target, params);
            } catch (InvocationTargetException e) {
                SdkLogger.error(target, method.getName() + " failed:" + android.util.Log.getStackTraceString(e.getCause()));
            } catch (Exception e) {
                SdkLogger.error(target, method.getName() + " not called:" + e);
            }
        }
    }

    /**
     * Decides which methods bind and under which key. A null binding binds nothing.
     */
    public static abstract class Resolver {
        // An unsupported annotation or method fails the debug check and binds nothing.
        public Binding onUnsupportedType(Object target, String typeName) {
            DebugAssert.check(false);
            return null;
        }

        public Binding onUnsupportedMethod(Object target, Method method) {
            DebugAssert.check(false);
            return null;
        }

        /**
         * Returns the binding to store, or null to skip the method. It is called only for public,
         * non-static methods whose annotation has a key.
         */
        public abstract Binding bind(Object target, Method method, Annotation annotation);

        /**
         * Returns the annotation this resolver handles on the method, or null so that bind skips
         * the method.
         */
        public abstract Annotation getAnnotation(Method method);

        /**
         * The key under which this annotation's bindings are stored and later found by get. A null
         * key makes the annotation an unsupported type.
         */
        public abstract Object getKey(Annotation annotation);
    }

    private final Resolver resolver;
    /**
     * Maps each key to the handlers bound under it. The lists are copy-on-write so that callers of
     * get can iterate while bind or unbind change them.
     */
    private final Map<Object, List<Binding>> bindings = new ConcurrentHashMap<>();

    public AnnotationBinder(Resolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Binds the annotated public methods of target's class and its superclasses. A static or
     * non-public annotated method goes to onUnsupportedMethod, an annotation without a key to
     * onUnsupportedType.
     */
    public synchronized void bind(Object target) {
        // The walk stops before Object, so Object's own methods are never scanned.
        // getDeclaredMethods returns methods of any visibility at each class level, which is why
        // visibility is checked below.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = resolver.getAnnotation(method);
                if (annotation == null) {
                    continue;
                }
                int modifiers = method.getModifiers();
                Binding binding;
                // The key is read before the visibility check. A non-null binding from
                // onUnsupportedMethod is still stored when the key is not null, while one from
                // onUnsupportedType is always dropped because its key is null.
                Object key = resolver.getKey(annotation);
                if (Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers)) {
                    binding = resolver.onUnsupportedMethod(target, method);
                } else if (key == null) {
                    binding = resolver.onUnsupportedType(target, annotation.annotationType().getName());
                } else {
                    binding = resolver.bind(target, method, annotation);
                }
                if (binding != null && key != null) {
                    List<Binding> list = bindings.get(key);
                    if (list == null) {
                        list = new CopyOnWriteArrayList<>();
                        bindings.put(key, list);
                    }
                    // Binding the same target twice adds its handlers twice, so each is then
                    // invoked twice per dispatch.
                    list.add(binding);
                }
            }
        }
    }

    /**
     * Removes every binding whose target is the same object (identity, not equals) from every
     * key's list. Emptied lists stay in the map, so get then returns an empty list.
     */
    public synchronized void unbind(Object target) {
        for (List<Binding> list : bindings.values()) {
            // Matches are gathered first and removed with one removeAll, so each copy-on-write
            // list is copied once rather than once per removal.
            List<Binding> removed = new ArrayList<>();
            for (Binding binding : list) {
                if (binding.target == target) {
                    removed.add(binding);
                }
            }
            list.removeAll(removed);
        }
    }

    public List<Binding> get(Object key) {
        // A null key, or a key never bound, gives an immutable empty list, so callers can loop
        // without null checks.
        List<Binding> list = key == null ? null : bindings.get(key);
        return list != null ? list : Collections.<Binding>emptyList();
    }
}

/*
 * Observers are kept per key in a concurrent map of copy-on-write lists, and addObserver creates a
 * key's list on first use. setValue finds the annotated field by reflection, writes it, and then
 * calls notifyKvoEvent, which calls each observer of the key in the order they were added. Field
 * lookup goes by annotation name, not by field name.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the observable models. A field tagged @KvoAnnotation(name = key) is changed with
 * setValue(key, value), which notifies the observers of that key on the caller's thread. Code
 * that assigns a field directly calls notifyKvoEvent(key) itself.
 */
public class KvoModel {

    public interface KvoObserver {
        void onKvoEvent(KvoModel source, String key);
    }

    /**
     * transient keeps the observer map out of Java serialisation and Gson's default output, so a
     * model can be serialised without its listeners.
     */
    private final transient Map<String, List<KvoObserver>> observers = new ConcurrentHashMap<>();

    public void addObserver(String key, KvoObserver observer) {
        List<KvoObserver> list = observers.get(key);
        if (list == null) {
            // Copy-on-write lets an observer remove itself during a notification without a
            // ConcurrentModificationException; the loop keeps the snapshot it started with.
            list = new CopyOnWriteArrayList<>();
            observers.put(key, list);
        }
        list.add(observer);
    }

    public void removeObserver(String key, KvoObserver observer) {
        List<KvoObserver> list = observers.get(key);
        if (list != null) {
            // A list emptied this way stays in the map under its key.
            list.remove(observer);
        }
    }

    /**
     * Every call notifies, also when the value is unchanged. An unknown key is logged and
     * nothing is set or notified.
     */
    public void setValue(String key, Object value) {
        Field field = findField(getClass(), key);
        if (field == null) {
            SdkLogger.error(this, "setValue no field for key:" + key);
            return;
        }
        try {
            field.setAccessible(true);
            // A value of the wrong type, or null for a primitive field, makes set throw; the error
            // is logged and no observer is told.
            field.set(this, value);
        } catch (Exception e) {
            SdkLogger.error(this, "setValue " + key + " failed:" + e);
            return;
        }
        notifyKvoEvent(key);
    }

    public void notifyKvoEvent(String key) {
        List<KvoObserver> list = observers.get(key);
        if (list != null) {
            for (KvoObserver observer : list) {
                // An exception thrown by an observer propagates to the caller and skips the
                // remaining observers.
                observer.onKvoEvent(this, key);
            }
        }
    }

    private static Field findField(Class<?> cls, String key) {
        // The walk starts at the runtime class and stops before KvoModel, so subclass fields are
        // searched first and the first matching annotation wins; fields of KvoModel itself are
        // never matched.
        for (Class<?> c = cls; c != null && c != KvoModel.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                KvoAnnotation annotation = field.getAnnotation(KvoAnnotation.class);
                if (annotation != null && annotation.name().equals(key)) {
                    return field;
                }
            }
        }
        return null;
    }
}

// Stand-in for the core library's StableFactory (the maker's library cannot be had); listed in README.md.
package com.fr.stable.bridge;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the core library's StableFactory: makes instances of the implementation class registered under a
 * mark (so that a lower layer can create objects of a class defined by a higher one).
 */
public class StableFactory {

    private static final Map<String, Class<?>> MARKED = new HashMap<String, Class<?>>();

    private StableFactory() {
    }

    /**
     * Registers the implementation made for the mark.
     *
     * @param mark  the mark
     * @param clazz a class with a public no-arg constructor
     */
    public static synchronized void registerMarkedClass(String mark, Class<?> clazz) {
        MARKED.put(mark, clazz);
    }

    /**
     * @param mark  the mark
     * @param clazz the type wanted; instantiated itself when nothing is registered and it is concrete
     * @return a new instance on every call, or null when there is no implementation
     */
    public static Object getMarkedInstanceObjectFromClass(String mark, Class<?> clazz) {
        Class<?> impl;
        synchronized (StableFactory.class) {
            impl = MARKED.get(mark);
        }
        if (impl == null && clazz != null && !clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())) {
            impl = clazz;
        }
        if (impl == null) {
            return null;
        }
        try {
            return impl.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + impl.getName() + " for " + mark, e);
        }
    }
}

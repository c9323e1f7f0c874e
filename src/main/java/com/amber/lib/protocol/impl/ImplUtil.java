package com.amber.lib.protocol.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the one implementation of a protocol type: the class of the same name with "Impl" added,
 * in the same package (e.g. {@code AmberAdSdk} → {@code AmberAdSdkImpl}), made once through its
 * no-argument constructor and shared from then on.
 */
public final class ImplUtil {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private ImplUtil() {
    }

    /**
     * The shared implementation of the protocol type.
     *
     * @throws IllegalStateException when there is no implementation or it cannot be made
     */
    public static <T> T getInstance(Class<T> protocol) {
        synchronized (INSTANCES) {
            Object instance = INSTANCES.get(protocol);
            if (instance == null) {
                String name = protocol.getName() + "Impl";
                try {
                    Class<?> type = Class.forName(name, true, protocol.getClassLoader());
                    instance = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("No implementation " + name + " of " + protocol.getName(), e);
                }
                INSTANCES.put(protocol, instance);
            }
            return protocol.cast(instance);
        }
    }
}

// Stand-in for Firebase's component runtime: gives what it is built with, by class or qualified key.
package common;

import components.Qualified;

import deferred.DeferredProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ComponentContainer {
    public final Map<Object, Object> components = new HashMap<>();

    public Object get(Class type) {
        return components.get(type);
    }

    public Object getQualified(Qualified key) {
        return components.get(key);
    }

    public DeferredProvider getProvider(Class type) {
        return () -> get(type);
    }

    /** Every component of the type, whatever its key. */
    public Set setOf(Class type) {
        Set set = new HashSet();
        for (Object component : components.values()) {
            if (type.isInstance(component)) {
                set.add(component);
            }
        }
        return set;
    }
}

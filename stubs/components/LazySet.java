// Stand-in for Firebase's LazySet: providers queue until the set is built from them.
package components;

import inject.Provider;

import java.util.HashSet;
import java.util.Set;

public final class LazySet {
    public Set actualSet;
    public final Set providers = new HashSet();

    public synchronized Set get() {
        if (actualSet == null) {
            actualSet = new HashSet();
            for (Object provider : providers) {
                actualSet.add(((Provider) provider).get());
            }
            providers.clear();
        }
        return actualSet;
    }
}

// Stand-in for Firebase's Lazy: the provider's value, made once.
package components;

import inject.Provider;

public final class Lazy {
    private Provider provider;
    private Object value;

    public Lazy(Provider provider) {
        this.provider = provider;
    }

    public synchronized Object get() {
        if (provider != null) {
            value = provider.get();
            provider = null;
        }
        return value;
    }
}

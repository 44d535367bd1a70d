// Stand-in for Firebase's OptionalProvider: empty until a provider is handed to the waiting handler.
package components;

import inject.DeferredHandler;
import inject.Provider;

public final class OptionalProvider {
    public static final Provider EMPTY = () -> null;
    public Provider delegate = EMPTY;
    public DeferredHandler handler;

    public OptionalProvider(DeferredHandler handler) {
        this.handler = handler;
    }
}

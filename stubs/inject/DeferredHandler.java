// Stand-in for Firebase's Deferred handler, as OptionalProvider calls it.
package inject;

public interface DeferredHandler {
    void handle(Provider provider);
}

// Stand-in for Firebase's Deferred handler: told when a dependency is ready.
package deferred;

public interface DeferredHandler {
    void onDependencyReady(DeferredProvider provider);
}

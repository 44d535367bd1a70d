// Stand-in for the default instance a provider makes.
package inject;

public final class DefaultInstance {}

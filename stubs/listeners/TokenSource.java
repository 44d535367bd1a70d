// Stand-in for App Check's internal token provider type.
package listeners;

public interface TokenSource {}

/*
 * Resolver merges the Source and app.core.Base contracts, declaring no members itself.
 */
package app.lookup;

public interface Resolver extends Source, app.core.Base {}

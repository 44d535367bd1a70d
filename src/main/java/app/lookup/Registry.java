package app.lookup;

import app.util.Keyed;

/** Represents a key -> value registry. */
public interface Registry extends Store, Keyed {

  /**
   * What this returns for a missing or null key is left to each implementation.
   */
  Object get(Object key);
}

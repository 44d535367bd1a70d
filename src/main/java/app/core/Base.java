package app.core;

/** The root marker type of the lookup types. */
public interface Base {}

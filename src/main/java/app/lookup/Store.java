package app.lookup;

/** Marks a type that stores values. */
public interface Store {}

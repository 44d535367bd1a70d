package app.util;

/** Marks a type that looks values up by key. */
public interface Keyed {}

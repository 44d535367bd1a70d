package app.lookup;

/** Marks a type that values come from. */
public interface Source {}

package app.firestore;

/** A component whose start-up work can be scheduled. */
public interface ComponentController {}

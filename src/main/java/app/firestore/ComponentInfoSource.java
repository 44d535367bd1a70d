package app.firestore;

/** A component that reports what it knows of the registered components. */
public interface ComponentInfoSource {}

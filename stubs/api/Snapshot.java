// Stand-in for Firestore's snapshot types: what a snapshot listener is given.
package api;

public interface Snapshot {}

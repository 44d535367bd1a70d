// Stand-in for Firestore's document type.
package model;

public interface Document {}

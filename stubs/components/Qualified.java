// Stand-in for Firebase's qualified component key; keys are equal only to themselves.
package components;

public final class Qualified {}

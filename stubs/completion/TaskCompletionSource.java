// Stand-in for the Play services task completion source, under the name Firestore's queue uses.
package completion;

public final class TaskCompletionSource extends tasks.TaskCompletionSource {}

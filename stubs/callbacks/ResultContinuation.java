// Stand-in for Firestore's task continuations: kind 13 passes a found document on, any other as null.
package callbacks;

import model.MutableDocument;

import tasks.Continuation;
import tasks.Task;

public final class ResultContinuation implements Continuation {
    public final int kind;

    public ResultContinuation(int kind) {
        this.kind = kind;
    }

    @Override
    public Object runTask(Task task) {
        MutableDocument document = (MutableDocument) task.getResult();
        return document.isFoundDocument() ? document : null;
    }
}

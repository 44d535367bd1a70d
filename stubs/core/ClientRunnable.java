// Stand-in for Firestore's client work: kind 0 runs an aggregate query over the local documents.
package core;

import collections.DocumentMap;

import java.util.HashMap;
import java.util.List;

import model.Document;
import model.MutableDocument;

import tasks.TaskCompletionSource;

public final class ClientRunnable implements Runnable {
    public final FirestoreClient client;
    public final CoreQuery query;
    public final List aggregateFields;
    public final TaskCompletionSource source;
    public final int kind;

    public ClientRunnable(FirestoreClient client, CoreQuery query, List aggregateFields, TaskCompletionSource source, int kind) {
        this.client = client;
        this.query = query;
        this.aggregateFields = aggregateFields;
        this.source = source;
        this.kind = kind;
    }

    /** "count" counts the documents; any other field is summed over the documents that hold it. */
    @Override
    public void run() {
        DocumentMap documents = client.localStore.localDocuments.getDocumentsMatchingQuery(query);
        HashMap<String, Object> result = new HashMap<>();
        for (Object field : aggregateFields) {
            double sum = 0;
            for (Document document : documents.values()) {
                Object value = ((MutableDocument) document).data.get(field);
                sum += value instanceof Number ? ((Number) value).doubleValue() : 0;
            }
            result.put((String) field, "count".equals(field) ? (Object) (long) documents.size() : (Object) sum);
        }
        source.setResult(result);
    }
}

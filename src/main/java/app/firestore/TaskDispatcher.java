/*
 * Packs many small callbacks into one class: tag picks the behavior inside each implemented
 * method, and payload holds the object that behavior works on, cast to whatever that branch
 * expects. The same tag means different things in different methods; tag 1 looks up a document in
 * apply but builds a DocumentSnapshot in runTask. apply queues client work on the FirestoreClient
 * async queue or decodes cursor rows, and runTask turns a finished Task into API objects,
 * transaction bookkeeping or commit results. handleResult caches an App Check token and schedules
 * its refresh, and get performs one index backfill pass.
 */
package app.firestore;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import core.ClientRunnable;
import core.CoreQuery;
import core.FirestoreClient;
import core.Transaction;
import core.ViewSnapshot;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.StorageRegistrar;
import com.google.protobuf.Timestamp;

import tasks.Task;
import tasks.TaskCompletionSource;

import mutation.PatchMutation;

import inject.Provider;

import functions.Function;
import functions.Supplier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import common.BlobRowReader;
import common.ComponentContainer;
import common.OverlayRowReader;

import platform.AppInstance;

import org.json.JSONException;
import org.json.JSONObject;

import shared.WriteBatch;

import components.Qualified;

import proto.CommitResponse;

import app.tasks.TaskRunnable;

import input.KeyEventResponder;

import api.Query;
import api.QuerySnapshot;
import api.ErrorCode;
import api.FirestoreTransaction;

public final class TaskDispatcher implements components.ComponentFactory, tasks.Continuation, deferred.DeferredHandler, Supplier, channels.ReplyHandler, Function {
    /**
     * Chooses the branch in every method; the meaning of each value depends on which method is
     * called.
     */
    public final int tag;
    /**
     * Its runtime type must match what the chosen branch casts to, or a ClassCastException is
     * thrown; onKeyEventHandled even expects another TaskDispatcher here.
     */
    public final Object payload;

    public TaskDispatcher(int tag, Object callback) {
        this.tag = tag;
        this.payload = callback;
    }

    @Override
    public Object create(ComponentContainer container) {
        // Tag 0 builds a DatabaseComponent and uses payload as the qualifier of the executor to
        // inject; every other tag hands payload, as a StorageRegistrar, to buildComponent.
        switch(tag) {
            case 0:
                return new DatabaseComponent(
                        (Context) container.get(Context.class),
                        ((AppInstance) container.get(AppInstance.class)).getPersistenceKey(),
                        container.setOf(CompatHelper.class),
                        container.getProvider(agent.UserAgent.class),
                        (Executor) container.getQualified((Qualified) payload));
            default:
                return com.google.firebase.storage.StorageRegistrar.buildComponent((StorageRegistrar) payload, container);
        }
    }

    @Override
    public Object apply(Object data) {
        int tag = this.tag;
        Object callback = payload;
        switch(tag) {
            case 0: {
                api.AggregateQuery target = (api.AggregateQuery) callback;
                FirestoreClient client = (FirestoreClient) data;
                CoreQuery query = target.query.query;
                List aggregateFields = target.aggregateFields;
                // verifyNotTerminated runs on the caller's thread before anything is queued. The
                // returned task is the one backing the TaskCompletionSource handed to
                // ClientRunnable, so it is settled through that source.
                client.verifyNotTerminated();
                TaskCompletionSource task = new TaskCompletionSource();
                ClientRunnable runnable = new ClientRunnable(client, query, aggregateFields, task, 0);
                client.asyncQueue.enqueueAndForget(runnable);
                return task.task;
            }
            case 1: {
                api.DocumentReference reference = (api.DocumentReference) callback;
                FirestoreClient client = (FirestoreClient) data;
                Objects.requireNonNull(reference);
                client.verifyNotTerminated();
                core.ClientCallable documentLookup = new core.ClientCallable(client, reference.key, 0);
                // Document lookups use ClientCallable mode 0 on the queue's executor, and the raw
                // result passes through ResultContinuation(13) before it is returned.
                return client.asyncQueue.executor.submit(documentLookup).continueWith(new callbacks.ResultContinuation(13));
            }
            case 2: {
                Query query = (Query) callback;
                FirestoreClient client = (FirestoreClient) data;
                Objects.requireNonNull(query);
                client.verifyNotTerminated();
                // Query lookups use mode 1 and return the executor's task without a continuation.
                core.ClientCallable queryLookup = new core.ClientCallable(client, query.query, 1);
                return client.asyncQueue.executor.submit(queryLookup);
            }
            case 3: {
                WriteBatch batch = (WriteBatch) callback;
                // Tag 3 writes all mutations of the batch in one call.
                return ((FirestoreClient) data).write(batch.mutations);
            }
            case 4: {
                BlobRowReader reader = (BlobRowReader) callback;
                Cursor cursor = (Cursor) data;
                Objects.requireNonNull(reader);
                // Tag 4 rows hold the blob in column 0 and an int in column 1, while the default
                // branch reads the reverse layout, with the int in column 0 and the blob in column
                // 1; swapping the readers would misread the columns.
                byte[] blob = cursor.getBlob(0);
                return reader.readRow(cursor.getInt(1), blob);
            }
            default: {
                OverlayRowReader rowReader = (OverlayRowReader) callback;
                Cursor cursor1 = (Cursor) data;
                Objects.requireNonNull(rowReader);
                return rowReader.readRow(cursor1.getInt(0), cursor1.getBlob(1));
            }
        }
    }

    /**
     * Hands the new token to the controller's executor through TaskRunnable mode 8, caches it, and
     * schedules the next refresh. It then notifies the token listeners and returns a completed
     * task holding the token.
     */
    public tasks.CompletedTask handleResult(Object task) {
        appcheck.TokenController controller = (appcheck.TokenController) payload;
        tokens.AppCheckToken token = (tokens.AppCheckToken) task;
        controller.executor.execute(new TaskRunnable(controller, 8, token));
        controller.cachedToken = token;
        appcheck.TokenRefresher refresher = controller.refresher;
        appcheck.DefaultToken defaultToken;
        if (token instanceof appcheck.DefaultToken) {
            defaultToken = (appcheck.DefaultToken) token;
        } else {
            // A token of any other kind is reparsed from its raw string to obtain receivedAt and
            // expiresIn.
            defaultToken = appcheck.DefaultToken.fromRawToken(token.getToken());
        }
        // The next refresh falls halfway through the token's lifetime plus 300000. With receivedAt
        // 0 and expiresIn 3600000 it is 1800000 + 300000 = 2100000, which is before expiry, so it
        // stands.
        refresher.nextRefreshTime = defaultToken.receivedAt + (long) ((double) defaultToken.expiresIn * 0.5) + 300000;
        long expiresAt = defaultToken.receivedAt + defaultToken.expiresIn;
        // A short lifetime can push that time past expiry. With expiresIn 400000 the sum is
        // 500000, so the refresh moves to 400000 - 60000 = 340000 instead.
        if (refresher.nextRefreshTime > expiresAt) {
            refresher.nextRefreshTime = expiresAt - 60000;
        }
        Iterator it = controller.appCheckListeners.iterator();
        if (it.hasNext()) {
            androidx.datastore.preferences.protobuf.Errors.unexpectedType(it.next());
            throw null;
        } else {
            // Each token listener receives the same TokenResult, in list order, before the
            // completed task is returned.
            appcheck.TokenResult result = appcheck.TokenResult.of(token);
            Iterator<listeners.TokenListener> it2 = ((ArrayList<listeners.TokenListener>) controller.tokenListeners).iterator();
            while (it2.hasNext()) {
                it2.next().onTokenChanged(result);
            }
            return helpers.TaskUtil.forResult(token);
        }
    }

    @Override
    public void onDependencyReady(deferred.DeferredProvider task) {
        auth.TokenProviderHolder holder = (auth.TokenProviderHolder) payload;
        synchronized (holder) {
            holder.provider = (listeners.TokenSource) task.get();
            if (holder.provider != null) {
                auth.TokenChangeListener listener = holder.listener;
                appcheck.TokenController controller = (appcheck.TokenController) holder.provider;
                controller.addListener(listener);
            }
        }
    }

    @Override
    public void onKeyEventHandled(Object object) {
        // payload is a TaskDispatcher whose own payload is the KeyEventResponder. A null reply and
        // a reply whose JSON lacks a boolean handled field both report false.
        TaskDispatcher responderDispatcher = (TaskDispatcher) payload;
        boolean handled;
        if (object != null) {
            try {
                handled = ((JSONObject) object).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                handled = false;
            }
        } else {
            handled = false;
        }
        ((KeyEventResponder) responderDispatcher.payload).onHandled(handled);
    }

    @Override
    public Object runTask(Task header) {
        try {
            int tag = this.tag;
            Object interceptor = payload;
            switch (tag) {
                case 1: {
                    api.DocumentReference reference = (api.DocumentReference) interceptor;
                    Objects.requireNonNull(reference);
                    model.Document doc = (model.Document) header.getResult();
                    // hasPendingWrites is true only for a non-null document with local mutations;
                    // a missing document gives a snapshot with null content.
                    boolean hasPendingWrites = doc != null && ((model.MutableDocument) doc).hasLocalMutations();
                    return new api.DocumentSnapshot(reference.firestore, reference.key, doc, true, hasPendingWrites);
                }
                case 2: {
                    FirebaseFirestore firestore = (FirebaseFirestore) interceptor;
                    Objects.requireNonNull(firestore);
                    CoreQuery coreQuery = (CoreQuery) header.getResult();
                    // A null query result maps to null rather than to a Query.
                    return coreQuery != null ? new Query(coreQuery, firestore) : null;
                }
                case 3: {
                    Query query = (Query) interceptor;
                    // The snapshot gets a fresh Query that wraps the same core query and instance,
                    // together with the ViewSnapshot from the task.
                    return new QuerySnapshot(new Query(query.query, query.firestore), (ViewSnapshot) header.getResult(), query.firestore);
                }
                case 4: {
                    FirestoreTransaction transaction = (FirestoreTransaction) interceptor;
                    Objects.requireNonNull(transaction);
                    // A failed lookup rethrows its own exception. A successful one must return
                    // exactly one document, either found or confirmed missing, and any other shape
                    // fails.
                    if (!header.isSuccessful()) {
                        throw header.getException();
                    } else {
                        List<model.MutableDocument> docs = (List<model.MutableDocument>) header.getResult();
                        if (docs.size() != 1) {
                            helpers.TaskUtil.fail("Mismatch in docs returned from document lookup.");
                            throw null;
                        } else {
                            model.MutableDocument doc2 = docs.get(0);
                            boolean bool2 = doc2.isFoundDocument();
                            FirebaseFirestore firestore2 = transaction.firestore;
                            api.DocumentSnapshot snapshot;
                            if (bool2) {
                                snapshot = new api.DocumentSnapshot(firestore2, doc2.key, doc2, false, false);
                            } else if (doc2.isNoDocument()) {
                                model.DocumentKey key = doc2.key;
                                snapshot = new api.DocumentSnapshot(firestore2, key, null, false, false);
                            } else {
                                helpers.TaskUtil.fail("BatchGetDocumentsRequest returned unexpected document type: " + model.MutableDocument.class.getCanonicalName());
                                throw null;
                            }
                            return snapshot;
                        }
                    }
                }
                case 6: {
                    Transaction coreTransaction = (Transaction) interceptor;
                    Objects.requireNonNull(coreTransaction);
                    // Only successful reads are recorded; a failed task is returned unchanged,
                    // without throwing here.
                    if (header.isSuccessful()) {
                        for (model.MutableDocument doc2 : (List<model.MutableDocument>) header.getResult()) {
                            model.SnapshotVersion version;
                            // Missing documents are recorded with SnapshotVersion.NONE.
                            if (doc2.isFoundDocument()) {
                                version = doc2.version;
                            } else if (doc2.isNoDocument()) {
                                version = model.SnapshotVersion.NONE;
                            } else {
                                helpers.TaskUtil.fail("Unexpected document type in transaction: " + doc2);
                                throw null;
                            }
                            HashMap map = coreTransaction.readVersions;
                            model.DocumentKey key = doc2.key;
                            // A key that was read before must come back at the recorded version,
                            // or the transaction fails with ABORTED; a first read only records the
                            // version.
                            if (map.containsKey(key)) {
                                if (!((model.SnapshotVersion) map.get(key)).equals(doc2.version)) {
                                    throw new api.FirestoreException("Document version changed between two reads.", ErrorCode.ABORTED);
                                }
                            } else {
                                map.put(key, version);
                            }
                        }
                    }
                    return header;
                }
                case 8: {
                    remote.Datastore datastore = (remote.Datastore) interceptor;
                    Objects.requireNonNull(datastore);
                    if (!header.isSuccessful()) {
                        // An UNAUTHENTICATED failure invalidates both the auth token and the App
                        // Check token before the exception is rethrown; other failures are
                        // rethrown untouched.
                        if ((header.getException() instanceof api.FirestoreException) && ((api.FirestoreException) header.getException()).code == ErrorCode.UNAUTHENTICATED) {
                            remote.CallProvider owner = datastore.callProvider;
                            owner.authCredentials.invalidateToken();
                            owner.appCheckCredentials.invalidateToken();
                        }
                        throw header.getException();
                    } else {
                        CommitResponse response = (CommitResponse) header.getResult();
                        Timestamp commitTime = response.getCommitTime();
                        // The commit time is decoded once and applied to every write result, so
                        // the list has one entry per write, in response order.
                        model.SnapshotVersion commitVersion = datastore.serializer.decodeVersion(commitTime);
                        int size = response.getWriteResultsCount();
                        ArrayList arrayList = new ArrayList(size);
                        for (int i = 0; i < size; i++) {
                            arrayList.add(datastore.serializer.decodeMutationResult(response.getWriteResults(i), commitVersion));
                        }
                        return arrayList;
                    }
                }
                default: {
                    TaskCompletionSource taskCompletionSource = (TaskCompletionSource) interceptor;
                    // The default tag forwards the task's outcome to the TaskCompletionSource in
                    // payload and returns null.
                    if (header.isSuccessful()) {
                        taskCompletionSource.setResult(header.getResult());
                    } else {
                        taskCompletionSource.setException(header.getException());
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions from getException, and the failures raised
            // above, leave runTask unwrapped even though the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object get() {
        local.IndexBackfiller backfiller = (local.IndexBackfiller) payload;
        Provider managerProvider = backfiller.indexManagerProvider;
        local.IndexManager indexManager = (local.IndexManager) managerProvider.get();
        HashSet<String> set = new HashSet<>();
        int remaining;
        int maxDocuments = remaining = backfiller.maxDocumentsToProcess;
        while (remaining > 0) {
            String str = indexManager.nextCollectionGroup();
            if (str == null || set.contains(str)) {
                break;
            }
            util.Support.log(1, "IndexBackfiller", "Processing collection: %s", str);
            local.IndexManager manager = (local.IndexManager) managerProvider.get();
            local.LocalDocumentsView documentsView = (local.LocalDocumentsView) backfiller.localDocumentsProvider.get();
            model.IndexOffset minOffset = manager.getMinOffset(str);
            Map map = documentsView.remoteDocuments.getAll(str, minOffset, remaining);
            // Overlays are fetched only when the remote documents left some budget, and only those
            // after the group's indexed batch id, up to the budget that remains.
            Map overlays = remaining - map.size() > 0 ? documentsView.overlays.getOverlays(minOffset.largestBatchId, remaining - map.size(), str) : new HashMap<>();
            // Stays -1 when no overlays were read.
            int largestBatchId = -1;
            for (mutation.Overlay overlay : (Collection<mutation.Overlay>) overlays.values()) {
                // Keys seen only in overlays still need a base: a PatchMutation is applied over
                // the stored remote document, while any other mutation starts from an invalid
                // placeholder document.
                if (!map.containsKey(overlay.mutation.key)) {
                    mutation.Mutation pending = overlay.mutation;
                    model.DocumentKey key = pending.key;
                    map.put(key, pending instanceof PatchMutation ? documentsView.remoteDocuments.get(key) : model.MutableDocument.newInvalidDocument(key));
                }
                largestBatchId = Math.max(largestBatchId, overlay.largestBatchId);
            }
            documentsView.populateOverlays(overlays, map.keySet());
            local.LocalDocumentsResult result = local.LocalDocumentsResult.fromOverlaid(largestBatchId, documentsView.computeViews(map, overlays, Collections.emptySet()));
            collections.DocumentMap documents = result.documents;
            manager.updateIndexEntries(documents);
            Iterator iterator = documents.iterator();
            // Starting from minOffset means the stored offset never moves back, even when no
            // document is newer.
            model.IndexOffset latest = minOffset;
            while (iterator.hasNext()) {
                model.IndexOffset candidate = model.IndexOffset.fromDocument((model.Document) ((Map.Entry) iterator.next()).getValue());
                if (candidate.compareTo(latest) > 0) {
                    latest = candidate;
                }
            }
            model.SnapshotVersion readTime = latest.readTime;
            // The batch id likewise keeps the larger of the overlay batch and the previous
            // offset's batch.
            int max = Math.max(result.batchId, minOffset.largestBatchId);
            model.IndexOffset updated = new model.IndexOffset(readTime, latest.documentKey, max);
            util.Support.log(1, "IndexBackfiller", "Updating offset: %s", updated);
            manager.updateCollectionGroup(str, updated);
            // The budget shrinks by the documents indexed, and the group is remembered so that a
            // repeat of it ends the loop.
            remaining -= documents.size();
            set.add(str);
        }
        return maxDocuments - remaining;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

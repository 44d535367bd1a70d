/*
 * Tests the client-side jobs that TaskDispatcher runs for each kind, where the same kind number
 * means a different job depending on the object given to the dispatcher. Documents go straight
 * into the client's remote-documents map. Overlays and index offsets are seeded by hand, and tasks
 * are created already complete through forResult or failed. Each job can thus be judged by the
 * value it returns, the exception it throws or the state it leaves in the client, transaction,
 * datastore or index manager.
 */
package app.firestore;

import static helpers.TaskUtil.forResult;
import static org.junit.Assert.*;

import android.database.MatrixCursor;

import api.AggregateQuery;
import api.DocumentReference;
import api.DocumentSnapshot;
import api.ErrorCode;
import api.FirestoreException;
import api.FirestoreTransaction;
import api.Query;
import api.QuerySnapshot;

import auth.User;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.Timestamp;

import common.BlobRowReader;
import common.OverlayRowReader;

import core.CoreQuery;
import core.FirestoreClient;
import core.Transaction;

import java.util.List;
import java.util.Map;

import local.IndexBackfiller;
import local.IndexManager;
import local.LocalDocumentsView;

import model.DocumentKey;
import model.IndexOffset;
import model.MutableDocument;
import model.SnapshotVersion;

import mutation.Mutation;
import mutation.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import proto.CommitResponse;
import proto.WriteResult;

import remote.Datastore;

import shared.WriteBatch;

import tasks.Task;
import tasks.TaskCompletionSource;

@RunWith(RobolectricTestRunner.class)
public class FirestoreClientJobsTest {
    /**
     * Runnable::run keeps every client job on the test thread, so results are ready as soon as
     * apply returns.
     */
    private final FirestoreClient client = new FirestoreClient(new User("a"), Runnable::run);
    private final FirebaseFirestore firestore = new FirebaseFirestore(null, "db", "key");

    /**
     * Builds a document of the given kind, found or missing, at the given snapshot version.
     */
    private static MutableDocument doc(String path, int type, long version) {
        return new MutableDocument(new DocumentKey(path), type, new SnapshotVersion(version));
    }

    /**
     * Stores a found document at version 1 directly in the remote cache, so cache reads see it
     * without any write.
     */
    private MutableDocument put(String path) {
        var d = doc(path, MutableDocument.FOUND, 1);
        client.localStore.localDocuments.remoteDocuments.documents.put(d.key, d);
        return d;
    }

    /**
     * Returns a task already failed with e, to check how each job passes failures on.
     */
    private static Task failed(Exception e) {
        var source = new TaskCompletionSource();
        source.setException(e);
        return source.task;
    }

    @Test
    public void aggregateQuery() {
        // Only the two documents in collection c count: count is 2 and n totals 2 + 3 = 5.0, while
        // d/x with 9 is left out.
        put("c/a").data.put("n", 2);
        put("c/b").data.put("n", 3);
        put("d/x").data.put("n", 9);
        var aggregate = new AggregateQuery(new Query(new CoreQuery("c"), firestore), List.of("count", "n"));
        assertEquals(Map.of("count", 2L, "n", 5.0), ((Task) new TaskDispatcher(0, aggregate).apply(client)).getResult());
        // Once the client is terminated, the job throws IllegalStateException instead of running.
        client.terminated = true;
        assertThrows(IllegalStateException.class, () -> new TaskDispatcher(0, aggregate).apply(client));
    }

    @Test
    public void documentFromCache() {
        var d = put("c/a");
        // An overlay on c/a makes its snapshot report pending writes; the missing path yields a
        // null document with no pending writes.
        client.localStore.localDocuments.overlays.overlays.put(d.key, new Overlay(1, new Mutation(d.key)));
        for (String path : new String[] {"c/a", "c/missing"}) {
            var ref = new DocumentReference(new DocumentKey(path), firestore);
            // Kind 1 on a reference reads from the cache. The same dispatcher, used as the
            // continuation, turns that result into a DocumentSnapshot.
            var snapshot = (DocumentSnapshot) ((Task) new TaskDispatcher(1, ref).apply(client)).continueWith(new TaskDispatcher(1, ref)).getResult();
            assertSame(path.equals("c/a") ? d : null, snapshot.doc);
            assertEquals(path.equals("c/a"), snapshot.hasPendingWrites);
        }
    }

    @Test
    public void queryFromCache() {
        var a = put("c/a");
        put("d/x");
        var query = new Query(new CoreQuery("c"), firestore);
        // Kind 2 runs the query against the cache and kind 3 wraps the result, so only c/a of
        // collection c appears.
        var snapshot = (QuerySnapshot) ((Task) new TaskDispatcher(2, query).apply(client)).continueWith(new TaskDispatcher(3, query)).getResult();
        assertSame(query.query, snapshot.query.query);
        assertEquals(Map.of(a.key, a), snapshot.snapshot.documents);
    }

    @Test
    public void writeBatch() {
        var batch = new WriteBatch();
        batch.mutations.add(new Mutation(new DocumentKey("c/a")));
        // Kind 3 on a batch queues its mutations in the local mutation queue, here as the first
        // batch.
        new TaskDispatcher(3, batch).apply(client);
        assertEquals(batch.mutations, client.localStore.mutationQueue.batches.get(0).mutations);
    }

    @Test
    public void rowReaders() {
        var blobFirst = new MatrixCursor(new String[] {"a", "b"});
        blobFirst.addRow(new Object[] {"x".getBytes(), 7});
        blobFirst.moveToFirst();
        var intFirst = new MatrixCursor(new String[] {"a", "b"});
        intFirst.addRow(new Object[] {8, "y".getBytes()});
        intFirst.moveToFirst();
        // Both readers get the int first and the bytes second. Kind 4 takes the bytes from column
        // 0 and the int from column 1, and kind 5 the other way round, so 7 with "x" gives "7x"
        // and 8 with "y" gives "8y".
        assertEquals("7x", new TaskDispatcher(4, (BlobRowReader) (v, b) -> v + new String(b)).apply(blobFirst));
        assertEquals("8y", new TaskDispatcher(5, (OverlayRowReader) (v, b) -> v + new String(b)).apply(intFirst));
    }

    @Test
    public void namedQuery() {
        var core = new CoreQuery("c");
        // Kind 2 on the Firestore instance turns a completed CoreQuery into a Query bound to that
        // instance, and a null result into null.
        var query = (Query) new TaskDispatcher(2, firestore).runTask(forResult(core));
        assertSame(core, query.query);
        assertSame(firestore, query.firestore);
        assertNull(new TaskDispatcher(2, firestore).runTask(forResult(null)));
    }

    @Test
    public void transactionLookup() {
        // Kind 4 on a transaction expects exactly one document back. A found one gives a snapshot
        // holding it and a missing one gives a snapshot with null. Two documents throw the
        // mismatch error, and a failed task rethrows its own exception.
        var lookup = new TaskDispatcher(4, new FirestoreTransaction(firestore));
        var found = doc("c/a", MutableDocument.FOUND, 1);
        var missing = doc("c/b", MutableDocument.NO_DOCUMENT, 1);
        assertSame(found, ((DocumentSnapshot) lookup.runTask(forResult(List.of(found)))).doc);
        assertNull(((DocumentSnapshot) lookup.runTask(forResult(List.of(missing)))).doc);
        var e = assertThrows(IllegalStateException.class, () -> lookup.runTask(forResult(List.of(found, missing))));
        assertTrue(e.getMessage().endsWith("Mismatch in docs returned from document lookup."));
        var failure = new Exception();
        assertSame(failure, assertThrows(Exception.class, () -> lookup.runTask(failed(failure))));
    }

    @Test
    public void transactionReadVersions() {
        var transaction = new Transaction();
        // Kind 6 records each read document's version and hands back the same task.
        var record = new TaskDispatcher(6, transaction);
        var found = doc("c/a", MutableDocument.FOUND, 5);
        var task = forResult(List.of(found, doc("c/b", MutableDocument.NO_DOCUMENT, 3)));
        assertSame(task, record.runTask(task));
        record.runTask(forResult(List.of(found)));
        // The missing document is recorded as SnapshotVersion.NONE, and reading c/a again at the
        // same version 5 is accepted.
        assertEquals(Map.of(found.key, found.version, new DocumentKey("c/b"), SnapshotVersion.NONE), transaction.readVersions);
        var changed = forResult(List.of(doc("c/a", MutableDocument.FOUND, 6)));
        // Reading c/a at version 6 after version 5 was recorded fails with ABORTED.
        assertEquals(ErrorCode.ABORTED, assertThrows(FirestoreException.class, () -> record.runTask(changed)).code);
    }

    @Test
    public void commit() {
        var datastore = new Datastore();
        var commit = new TaskDispatcher(8, datastore);
        // Commit time is 10 s; one write carries an update time of 3 s and the other none. The
        // versions come out as 3 s and, for the write without a time, the commit time of 10 s,
        // both in nanoseconds.
        var response = new CommitResponse(Timestamp.newBuilder().setSeconds(10).build(),
                new WriteResult(Timestamp.newBuilder().setSeconds(3).build()), new WriteResult(null));
        assertEquals(List.of(new SnapshotVersion(3_000_000_000L), new SnapshotVersion(10_000_000_000L)), commit.runTask(forResult(response)));
        var e = new FirestoreException("u", ErrorCode.UNAUTHENTICATED);
        // An UNAUTHENTICATED failure is rethrown and sets force-refresh on both the auth and the
        // app-check credentials.
        assertSame(e, assertThrows(FirestoreException.class, () -> commit.runTask(failed(e))));
        assertTrue(datastore.callProvider.authCredentials.forceRefresh && datastore.callProvider.appCheckCredentials.forceRefresh);
    }

    @Test
    public void forwardTask() {
        var source = new TaskCompletionSource();
        // Kind 9 copies a task's result or exception into the given source.
        new TaskDispatcher(9, source).runTask(forResult("r"));
        assertEquals("r", source.task.getResult());
        var failing = new TaskCompletionSource();
        var e = new Exception();
        new TaskDispatcher(9, failing).runTask(failed(e));
        assertSame(e, failing.task.getException());
    }

    @Test
    public void indexBackfill() {
        var manager = new IndexManager();
        var view = new LocalDocumentsView();
        manager.offsets.put("g", new IndexOffset(SnapshotVersion.NONE, new DocumentKey(""), -1));
        // Both collections start from the same offset object.
        manager.offsets.put("h", manager.offsets.get("g"));
        for (String path : new String[] {"g/1", "g/2", "h/1"}) {
            var d = doc(path, MutableDocument.FOUND, 1);
            // Read time is the digit after the slash, so g/1 is 1, g/2 is 2 and h/1 is 1.
            d.readTime = new SnapshotVersion(path.charAt(2) - '0');
            view.remoteDocuments.documents.put(d.key, d);
        }
        // Batches 5 and 6 put overlays on h/2 and h/3.
        for (int batch = 5; batch <= 6; batch++) {
            var key = new DocumentKey("h/" + (batch - 3));
            view.overlays.overlays.put(key, new Overlay(batch, new Mutation(key)));
        }
        // Budget 4: g/1, g/2, h/1 and one of h's two overlays.
        assertEquals(4, new TaskDispatcher(0, new IndexBackfiller(() -> manager, () -> view, 4)).get());
        // h/2, from batch 5, is indexed; h/3 is not.
        assertEquals(List.of("g/1", "g/2", "h/1", "h/2"), manager.indexEntries.keySet().stream().map(k -> k.path).toList());
        var g = manager.offsets.get("g");
        var h = manager.offsets.get("h");
        // g's offset moves to g/2 at read time 2, with the batch id still -1. h's offset moves to
        // h/1 at read time 1, with batch id 5 from the overlay it indexed.
        assertEquals(List.of("g/2", 2L, -1, "h/1", 1L, 5), List.of(g.documentKey.path, g.readTime.nanos, g.largestBatchId,
                h.documentKey.path, h.readTime.nanos, h.largestBatchId));
    }
}

/*
 * Tests TaskRunnable, which takes a receiver, an integer kind and an argument, and MultiRunnable,
 * by running each one with a set kind and checking the state it leaves on the receiver or
 * argument. JUnit makes a new instance for every test, so each test gets a fresh application,
 * client and local store. The client runs the work it is handed at once on the test thread, so
 * every effect can be asserted as soon as run returns. Receivers range from the client and its
 * store to streams, connectivity monitors, listeners and task completion sources.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import api.ErrorCode;
import api.FirestoreException;
import api.ListenerOwner;
import api.ManagedListener;
import api.Snapshot;

import auth.User;

import callbacks.SnapshotCallback;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.ByteString;

import completion.TaskCompletionSource;

import core.FirestoreClient;
import core.OnlineState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import local.LocalStore;
import local.MutationQueue;
import local.TargetData;

import metadata.MetadataEntry;

import model.DocumentKey;

import mutation.Mutation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import remote.AbstractStream;
import remote.ConnectivityMonitor;
import remote.DefaultNetworkCallback;
import remote.NetworkReceiver;
import remote.NetworkStatus;
import remote.RemoteStore;
import remote.StreamState;

import rpc.Metadata;
import rpc.Status;

@RunWith(RobolectricTestRunner.class)
public class FirestoreRunnablesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The Runnable::run executor runs each handed Runnable synchronously on the calling thread.
     */
    private final FirestoreClient client = new FirestoreClient(new User("a"), Runnable::run);
    /**
     * This is the client's own store, so what a runnable does through the client shows up here.
     */
    private final LocalStore store = client.localStore;

    /**
     * Builds and runs the runnable on the current thread, so any exception it throws reaches the
     * test.
     */
    private static void run(Object first, int kind, Object second) {
        new TaskRunnable(first, kind, second).run();
    }

    @Test
    public void clearPersistence() throws Exception {
        // Kind 15 is expected to delete this file; its name carries the persistence key "key"
        // given to the instance below.
        var file = app.getDatabasePath("firestore.key.db");
        file.getParentFile().mkdirs();
        // createNewFile succeeds only if the file did not exist, so the deletion seen later is
        // kind 15's doing.
        assertTrue(file.createNewFile());
        var source = new TaskCompletionSource();
        run(new FirebaseFirestore(app, "db", "key"), 15, source);
        assertFalse(file.exists());
        assertTrue(source.task.isSuccessful());
        assertNull(source.task.getResult());
    }

    @Test
    public void deliverSnapshot() {
        var delivered = new Snapshot[1];
        // An empty anonymous Snapshot, so assertSame checks that the very object is passed
        // through.
        var snapshot = new Snapshot() {};
        // ListenerOwner takes an Object, so the cast picks the callback type that kind 16 delivers
        // to.
        run(new ManagedListener(new ListenerOwner((SnapshotCallback) s -> delivered[0] = s)), 16, snapshot);
        assertSame(snapshot, delivered[0]);
    }

    @Test
    public void userChange() {
        var engine = client.syncEngine;
        var remote = engine.remoteStore;
        var oldKey = new DocumentKey("c/old");
        var newKey = new DocumentKey("c/new");
        store.mutationQueue.addBatch(List.of(new Mutation(oldKey)));
        var queueB = new MutationQueue();
        queueB.addBatch(List.of(new Mutation(newKey)));
        // A separate User("b") instance is used when switching, so this lookup relies on User
        // equality by uid.
        store.queuesByUser.put(new User("b"), queueB);
        var waiter = new TaskCompletionSource();
        // A waiter for pending writes up to batch 1, to see what a user change does to it.
        engine.pendingWritesCallbacks.put(1, List.of(waiter));
        // With the network enabled, the remote store is expected to restart both streams after the
        // switch.
        remote.networkEnabled = true;
        run(client, 19, new User("b"));
        // Outstanding waiters fail with CANCELLED and the map is emptied, since they belonged to
        // the old user.
        assertEquals(ErrorCode.CANCELLED, ((FirestoreException) waiter.task.getException()).code);
        assertTrue(engine.pendingWritesCallbacks.isEmpty());
        assertSame(queueB, store.mutationQueue);
        // The mutated keys of both users are emitted; the expected order is that of the map's key
        // set, here c/new before c/old.
        assertEquals(List.of(newKey, oldKey), new ArrayList<>(engine.emittedChanges.keySet()));
        assertTrue(remote.writeStream.isStarted() && remote.watchStream.isStarted() && remote.watchStream.backoffInhibited);
    }

    @Test
    public void awaitPendingWrites() {
        var now = new TaskCompletionSource();
        run(client, 20, now);
        assertTrue(now.task.isSuccessful());
        // Two batches give batch ids 1 and 2, so a new waiter has to wait for batch 2.
        store.mutationQueue.addBatch(List.of());
        store.mutationQueue.addBatch(List.of());
        var later = new TaskCompletionSource();
        run(client, 20, later);
        // The waiter stays open and is filed under 2, the highest batch id, as the next assertion
        // checks.
        assertFalse(later.task.isSuccessful());
        assertEquals(List.of(later), client.syncEngine.pendingWritesCallbacks.get(2));
    }

    @Test
    public void indexesStreamTokenAndMetadata() {
        var indexes = List.of("index");
        run(client, 21, indexes);
        assertSame(indexes, store.indexManager.fieldIndexes);
        var token = ByteString.copyFromUtf8("t");
        // The receiver here is the store rather than the client; kind 22 puts the token on its
        // mutation queue as is.
        run(store, 22, token);
        assertSame(token, store.mutationQueue.lastStreamToken);
        var entry = new MetadataEntry("b");
        run(store, 23, entry);
        assertEquals(List.of(entry), store.metadataCache.entries);
    }

    @Test
    public void streamClose() {
        var stream = new AbstractStream();
        stream.start();
        var status = new Status(14, "unavailable");
        var observer = new StreamObserver(stream);
        run(observer, 24, status);
        assertEquals(StreamState.Error, stream.closedState);
        assertSame(status, stream.closeStatus);
        // A second close throws, so kind 24 needs an open stream and the first close leaves it in
        // the Error state.
        assertThrows(IllegalStateException.class, () -> run(observer, 24, status));
    }

    @Test
    public void streamHeaders() {
        // The flag is static and shared by every test in the JVM, so the finally block resets it
        // even if run throws.
        util.Util.debugEnabled = true;
        try {
            run(new StreamObserver(new AbstractStream()), 25, new Metadata("Date", "today", "secret", "s"));
        } finally {
            util.Util.debugEnabled = false;
        }
        // Only Date=today is logged, so the other header given is left out of the logged map.
        assertTrue(ShadowLog.getLogsForTag("AbstractStream").get(0).msg.endsWith("Stream received headers: {Date=today}"));
    }

    @Test
    public void networkCallbacks() {
        var monitor = new ConnectivityMonitor(app);
        var callback = new DefaultNetworkCallback();
        // The callback is registered first so the empty shadow list shows that kind 26
        // unregistered it.
        monitor.connectivityManager.registerDefaultNetworkCallback(callback);
        run(monitor, 26, callback);
        assertTrue(shadowOf(monitor.connectivityManager).getNetworkCallbacks().isEmpty());
        var intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        var receiver = new NetworkReceiver();
        // The same check as above for the broadcast receiver, which kind 27 must unregister.
        app.registerReceiver(receiver, new IntentFilter(intent.getAction()));
        run(monitor, 27, receiver);
        assertFalse(shadowOf(app).hasReceiverForIntent(intent));
    }

    @Test
    public void reachability() {
        var remote = new RemoteStore();
        remote.networkEnabled = true;
        remote.onlineStateTracker.state = OnlineState.ONLINE;
        // Reachable while already online leaves the watch stream stopped.
        run(remote, 28, NetworkStatus.REACHABLE);
        assertFalse(remote.watchStream.isStarted());
        // Unreachable resets the online state to UNKNOWN and restarts both streams with watch
        // backoff inhibited.
        run(remote, 28, NetworkStatus.UNREACHABLE);
        assertEquals(OnlineState.UNKNOWN, remote.onlineStateTracker.state);
        assertTrue(remote.writeStream.isStarted() && remote.watchStream.isStarted() && remote.watchStream.backoffInhibited);
    }

    @Test
    public void releaseTarget() {
        var delegate = store.persistence.referenceDelegate;
        var key = new DocumentKey("c/a");
        var target = new TargetData("t");
        store.targetDataByTarget.put(7, target);
        store.targetIdByTarget.put("t", 7);
        // Target 7 is registered in every map that a release must clear: target data, id by
        // target, and a local-view key set holding c/a.
        store.localViewReferences.referencesById.put(7, DocumentKey.EMPTY_KEY_SET.insert(key));
        delegate.references.add(key);
        delegate.targets.add(target);
        // Kind 1 releases target 7, removing its references, target and mappings.
        new MultiRunnable(7, 1, store).run();
        assertTrue(delegate.references.isEmpty() && delegate.targets.isEmpty() && store.targetIdByTarget.isEmpty());
        assertNull(store.targetDataByTarget.get(7));
        // An unknown target id fails with a message ending in the id, e.g. "nonexistent target:
        // 8".
        var e = assertThrows(IllegalStateException.class, () -> new MultiRunnable(8, 1, store).run());
        assertTrue(e.getMessage().endsWith("nonexistent target: 8"));
    }

    @Test
    public void taskFromCallable() {
        // Each kind runs the callable and sets its result on the source; the callable returns its
        // own kind, e.g. 18 for kind 18.
        for (int kind : new int[] {2, 3, 18, 99}) {
            var source = new TaskCompletionSource();
            run(source, kind, (Callable) () -> kind);
            assertEquals(kind, source.task.getResult());
        }
        var source = new TaskCompletionSource();
        var failure = new Exception();
        Callable failing = () -> {
            throw failure;
        };
        // The checked exception is both set on the task and rethrown wrapped in a
        // RuntimeException.
        assertSame(failure, assertThrows(RuntimeException.class, () -> run(source, 99, failing)).getCause());
        assertSame(failure, source.task.getException());
    }
}

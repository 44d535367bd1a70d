/*
 * Packs many small deferred jobs into one Runnable: kind selects a case, and first and second are
 * cast to the types that case needs. The jobs span font delivery, fragment operations and
 * strict-mode violations, delayed profile installation, App Check token loading and saving, lazy
 * provider wiring, thread setup, future completion, executor permits, and Firestore client, local
 * store, stream and connectivity work. Many cases finish a TaskCompletionSource with a result or
 * an exception. Any kind without its own case runs the default, which completes a
 * TaskCompletionSource from a Callable.
 */
package app.tasks;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import androidx.datastore.preferences.protobuf.Errors;
import androidx.datastore.preferences.protobuf.StringMarshaller;
import androidx.profileinstaller.ProfileInstallerInitializer;

import api.ErrorCode;
import api.FirestoreException;
import api.ManagedListener;
import api.Snapshot;

import appcheck.AppCheckImpl;
import appcheck.AppCheckToken;
import appcheck.TokenStorage;

import auth.User;

import callbacks.SnapshotCallback;

import collections.ImmutableSortedSet;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.ByteString;

import common.FontCallback;

import completer.Completer;

import completion.TaskCompletionSource;

import components.Lazy;
import components.LazySet;
import components.OptionalProvider;

import concurrent.LimitedExecutor;
import concurrent.ResultFuture;
import concurrent.ThreadSettings;

import controller.OperationController;

import core.FirestoreClient;
import core.OnlineState;
import core.StopObserverFragment;
import core.SyncEngine;

import enums.EnumOrdinals;

import fragment.EffectsController;

import futures.BaseFuture;

import inject.DeferredHandler;
import inject.Provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import layout.LayoutListener;

import local.IndexConfigurationTask;
import local.LocalStore;
import local.LocalStoreStartTask;
import local.SQLitePersistence;

import logging.Logger;

import metadata.MetadataEntry;

import model.DocumentKey;

import mutation.Mutation;
import mutation.MutationBatch;

import operation.Operation;

import org.json.JSONException;
import org.json.JSONObject;

import profile.AsyncHandlers;
import profile.InstallRunnable;

import remote.AbstractStream;
import remote.ConnectivityMonitor;
import remote.DefaultNetworkCallback;
import remote.HeaderPolicy;
import remote.NetworkReceiver;
import remote.NetworkStatus;
import remote.OnlineStateTracker;
import remote.RemoteStore;
import remote.StreamState;

import rpc.Assert;
import rpc.Metadata;
import rpc.MetadataKey;
import rpc.Status;

import strictmode.Violation;

import text.TokenTypeParser;

import tokens.BaseToken;

import util.Util;

import windowinfo.LayoutInfo;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The parameter order is first, kind, second, which differs from the field order, so callers
     * pass the kind in the middle.
     */
    public TaskRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // tokenJson stays null when kind 8 cannot serialize the token, and found stays null in
        // kind 17 when no fragment has the tag.
        String tokenJson = null;
        Object found = null;
        switch (kind) {
            case 0: {
                FontCallback fontCallback = (FontCallback) first;
                Typeface typeface = (Typeface) second;
                fontCallback.applyTypeface(typeface);
                return;
            }
            case 1: {
                OperationController controller = (EffectsController) first;
                Operation operation = (Operation) second;
                Util.checkNotNull(controller, "this$0");
                Util.checkNotNull(operation, "$operation");
                controller.applyOperation(operation);
                return;
            }
            case 4: {
                String fragmentName = (String) first;
                Violation violation = (Violation) second;
                Util.checkNotNull(violation, "$violation");
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
                // After logging, the violation itself is thrown, so this run ends with that
                // exception on whichever thread runs it.
                throw violation;
            }
            case 5: {
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) first;
                Context context = (Context) second;
                Handler handler;
                Objects.requireNonNull(profileInstallerInitializer);
                // From API 28 the handler is created through AsyncHandlers on the main looper;
                // older releases get a plain main-looper Handler.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    handler = AsyncHandlers.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                // nextInt(1000) yields 0 to 999, so the install runs 5000 to 5999 ms later; for
                // example, a draw of 250 gives 5250 ms.
                int delay = new Random().nextInt(1000);
                handler.postDelayed(new InstallRunnable(context, 0), delay + 5000);
                return;
            }
            case 6: {
                LayoutListener layoutListener = (LayoutListener) first;
                LayoutInfo layoutInfo = (LayoutInfo) second;
                Util.checkNotNull(layoutListener, "this$0");
                Util.checkNotNull(layoutInfo, "$newLayoutInfo");
                layoutListener.consumer.accept(layoutInfo);
                return;
            }
            case 7: {
                AppCheckImpl appCheck = (AppCheckImpl) first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
                Logger logger = TokenStorage.LOGGER;
                Lazy prefs = appCheck.storage.prefs;
                String tokenType = ((SharedPreferences) prefs.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String storedToken = ((SharedPreferences) prefs.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                AppCheckToken token = null;
                // Both the stored type and the stored token must be present; if either is missing,
                // token stays null and the cached token is left unchanged.
                if (tokenType != null && storedToken != null) {
                    try {
                        // The ordinal of the parsed type picks the decoder: 0 reads the JSON form,
                        // 1 wraps the raw string, and any other value only logs.
                        int ordinal = EnumOrdinals.ordinal(TokenTypeParser.parse(tokenType));
                        if (ordinal == 0) {
                            token = AppCheckToken.fromJson(storedToken);
                        } else if (ordinal == 1) {
                            token = AppCheckToken.fromRawToken(storedToken);
                        } else {
                            Log.e(logger.tag, "Reached unreachable section in #retrieveAppCheckToken()", null);
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(logger.tag, "Failed to parse TokenType of stored token  with type [" + tokenType + "] with exception: " + e.getMessage(), null);
                        ((SharedPreferences) prefs.get()).edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }
                if (token != null) {
                    appCheck.cachedToken = token;
                }
                // The task completes with a null result whether or not a token was restored, so
                // callers learn of success only through cachedToken.
                taskCompletionSource.setResult(null);
                return;
            }
            case 8: {
                AppCheckImpl appCheck = (AppCheckImpl) first;
                BaseToken baseToken = (BaseToken) second;
                TokenStorage storage = appCheck.storage;
                // AppCheckToken values are stored as JSON holding token, receivedAt and expiresIn.
                // Any other BaseToken stores only getToken(). The TOKEN_TYPE entry records which
                // form was used, and kind 7 reads it.
                boolean isDefaultToken = baseToken instanceof AppCheckToken;
                SharedPreferences.Editor editor = ((SharedPreferences) storage.prefs.get()).edit();
                String tokenTypeName;
                if (isDefaultToken) {
                    AppCheckToken appCheckToken = (AppCheckToken) baseToken;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("token", appCheckToken.token);
                        json.put("receivedAt", appCheckToken.receivedAt);
                        json.put("expiresIn", appCheckToken.expiresIn);
                        tokenJson = json.toString();
                    } catch (JSONException e) {
                        Log.e("AppCheckToken", "Could not serialize token: " + e.getMessage());
                    }
                    editor.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", tokenJson);
                    tokenTypeName = "DEFAULT_APP_CHECK_TOKEN";
                } else {
                    editor.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", baseToken.getToken());
                    tokenTypeName = "UNKNOWN_APP_CHECK_TOKEN";
                }
                // The token and its type are written through the same editor and applied together.
                editor.putString("com.google.firebase.appcheck.TOKEN_TYPE", tokenTypeName).apply();
                return;
            }
            case 9: {
                OptionalProvider optionalProvider = (OptionalProvider) first;
                Provider provider = (Provider) second;
                // provide can succeed only once, while delegate is still the EMPTY sentinel. A
                // second call sees the stored provider and reaches the IllegalStateException.
                if (optionalProvider.delegate == OptionalProvider.EMPTY) {
                    DeferredHandler handler;
                    synchronized (optionalProvider) {
                        handler = optionalProvider.handler;
                        optionalProvider.handler = null;
                        optionalProvider.delegate = provider;
                    }
                    // The handler is taken and cleared under the lock but invoked outside it.
                    handler.handle(provider);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            }
            case 10:
                addToPending();
                return;
            case 11:
                Errors.raise(((Map.Entry) first).getKey());
                // throw null is reached only if raise returns, and it then throws a
                // NullPointerException.
                throw null;
            case 12: {
                ThreadSettings settings = (ThreadSettings) first;
                Runnable runnable = (Runnable) second;
                // The priority and the optional StrictMode policy are set on the current thread
                // before the wrapped runnable runs, so that runnable runs under them.
                android.os.Process.setThreadPriority(settings.priority);
                StrictMode.ThreadPolicy threadPolicy = settings.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            }
            case 13: {
                Callable callable = (Callable) first;
                Completer completer = (Completer) second;
                try {
                    Object call = callable.call();
                    ResultFuture future = completer.future;
                    // A null result is replaced by the BaseFuture.NULL sentinel, so a future
                    // completed with null is not confused with one that has no value. The CAS from
                    // null succeeds only if the future is not already set; otherwise the result is
                    // dropped and complete is not called.
                    Object value = call == null ? BaseFuture.NULL : call;
                    if (BaseFuture.ATOMIC_HELPER.casValue(future, null, value)) {
                        BaseFuture.complete(future);
                    }
                } catch (Exception e) {
                    // Any exception from the callable goes to the completer instead of escaping
                    // run.
                    completer.setException(e);
                }
                return;
            }
            case 14: {
                LimitedExecutor executor = (LimitedExecutor) first;
                Runnable runnable = (Runnable) second;
                Semaphore semaphore = executor.permits;
                try {
                    runnable.run();
                } finally {
                    // The permit is released and the next task is scheduled even when the runnable
                    // throws, so a failing task does not stall the executor.
                    semaphore.release();
                    executor.scheduleNext();
                }
                return;
            }
            case 15: {
                FirebaseFirestore firebaseFirestore = (FirebaseFirestore) first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
                try {
                    // Only a FirestoreException fails the task; other exceptions propagate out of
                    // run and leave the task incomplete.
                    SQLitePersistence.clearPersistence(firebaseFirestore.context, firebaseFirestore.databaseId, firebaseFirestore.persistenceKey);
                    taskCompletionSource.setResult(null);
                    return;
                } catch (FirestoreException e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            }
            case 16: {
                ManagedListener managedListener = (ManagedListener) first;
                Snapshot snapshot = (Snapshot) second;
                ((SnapshotCallback) managedListener.owner.callback).deliver(snapshot);
                return;
            }
            case 17: {
                Activity activity = (Activity) first;
                Runnable runnable = (Runnable) second;
                // An existing fragment under the tag is reused, but one of another class causes an
                // IllegalStateException naming both classes.
                Fragment fragmentByTag = activity.getFragmentManager().findFragmentByTag("FirestoreOnStopObserverFragment");
                if (fragmentByTag != null) {
                    try {
                        found = StopObserverFragment.class.cast(fragmentByTag);
                    } catch (ClassCastException e) {
                        throw new IllegalStateException("Fragment with tag 'FirestoreOnStopObserverFragment' is a " + fragmentByTag.getClass().getName() + " but should be a " + StopObserverFragment.class.getName());
                    }
                }
                StopObserverFragment stopObserverFragment = (StopObserverFragment) found;
                // A missing fragment, or one being removed, is replaced. commitAllowingStateLoss
                // permits the commit after state has been saved, and executePendingTransactions
                // applies the add at once.
                if (stopObserverFragment == null || stopObserverFragment.isRemoving()) {
                    StopObserverFragment newFragment = new StopObserverFragment();
                    activity.getFragmentManager().beginTransaction().add(newFragment, "FirestoreOnStopObserverFragment").commitAllowingStateLoss();
                    activity.getFragmentManager().executePendingTransactions();
                    stopObserverFragment = newFragment;
                }
                // The runnable is queued in the fragment's onStopCallbacks list.
                stopObserverFragment.onStopCallbacks.add(runnable);
                return;
            }
            case 19: {
                FirestoreClient client = (FirestoreClient) first;
                User user = (User) second;
                Assert.hardAssert("SyncEngine not yet initialized", client.syncEngine != null);
                Util.log(1, "FirestoreClient", "Credential changed. Current user: %s", user.uid);
                SyncEngine syncEngine = client.syncEngine;
                // Assigning the user and the whole block below happen only when the user actually
                // differs. Every waiting waitForPendingWrites task fails with CANCELLED, and the
                // map is then emptied.
                boolean userChanged = !syncEngine.currentUser.equals(user);
                syncEngine.currentUser = user;
                if (userChanged) {
                    HashMap pendingCallbacks = syncEngine.pendingWritesCallbacks;
                    for (Object callbacks : pendingCallbacks.values()) {
                        for (TaskCompletionSource pending : (List<TaskCompletionSource>) callbacks) {
                            pending.setException(new FirestoreException("'waitForPendingWrites' task is cancelled due to User change.", ErrorCode.CANCELLED));
                        }
                    }
                    pendingCallbacks.clear();
                    LocalStore localStore = syncEngine.localStore;
                    // The old user's batches must be read before switchUser, and the new ones
                    // after the mutation queue restarts. The keys of both sets are merged, so
                    // every document whose local view may differ between the users is re-read and
                    // emitted.
                    List oldBatches = localStore.mutationQueue.getAllMutationBatches();
                    localStore.switchUser(user);
                    LocalStoreStartTask startIndexManager = new LocalStoreStartTask(localStore, 0);
                    // The IndexManager and the MutationQueue start in separate transactions, and
                    // both finish before the new user's batches are listed.
                    localStore.persistence.runTransaction("Start IndexManager", startIndexManager);
                    LocalStoreStartTask startMutationQueue = new LocalStoreStartTask(localStore, 1);
                    localStore.persistence.runTransaction("Start MutationQueue", startMutationQueue);
                    List newBatches = localStore.mutationQueue.getAllMutationBatches();
                    ImmutableSortedSet changedKeys = DocumentKey.EMPTY_KEY_SET;
                    for (List batches : Arrays.asList(oldBatches, newBatches)) {
                        Iterator it = batches.iterator();
                        while (it.hasNext()) {
                            for (Mutation mutation : (List<Mutation>) ((MutationBatch) it.next()).mutations) {
                                changedKeys = changedKeys.insert(mutation.key);
                            }
                        }
                    }
                    syncEngine.emitNewSnapshots(localStore.localDocuments.getDocuments(changedKeys), null);
                }
                RemoteStore remoteStore = syncEngine.remoteStore;
                // Streams restart on every credential change, even for the same user, but only
                // while the network is enabled.
                if (!remoteStore.networkEnabled) {
                    return;
                }
                Util.log(1, "RemoteStore", "Restarting streams for new credential.");
                // The restart marks the network disabled, tears the streams down, resets the
                // online state to UNKNOWN, clears backoff on both streams, and then calls
                // enableNetwork.
                remoteStore.networkEnabled = false;
                remoteStore.disableNetworkInternal();
                remoteStore.onlineStateTracker.updateState(OnlineState.UNKNOWN);
                remoteStore.writeStream.inhibitBackoff();
                remoteStore.watchStream.inhibitBackoff();
                remoteStore.enableNetwork();
                return;
            }
            case 20: {
                FirestoreClient client = (FirestoreClient) first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
                SyncEngine syncEngine = client.syncEngine;
                if (!syncEngine.remoteStore.networkEnabled) {
                    Util.log(1, "SyncEngine", "The network is disabled. The task returned by 'awaitPendingWrites()' will not complete until the network is enabled.");
                }
                // -1 means no batch awaits acknowledgement, so the task completes at once.
                // Otherwise the task waits in a list keyed by the highest unacknowledged batch id,
                // and several tasks can share one list.
                int batchId = syncEngine.localStore.mutationQueue.getHighestUnacknowledgedBatchId();
                if (batchId == -1) {
                    taskCompletionSource.setResult(null);
                    return;
                } else {
                    HashMap pending = syncEngine.pendingWritesCallbacks;
                    if (!pending.containsKey(batchId)) {
                        pending.put(batchId, new ArrayList<>());
                    }
                    ((List) pending.get(batchId)).add(taskCompletionSource);
                    return;
                }
            }
            case 21: {
                FirestoreClient client = (FirestoreClient) first;
                List indexes = (List) second;
                LocalStore localStore = client.localStore;
                // Index configuration runs inside a persistence transaction labelled "Configure
                // indexes".
                localStore.persistence.runTransaction("Configure indexes", new IndexConfigurationTask(localStore, indexes, 1));
                return;
            }
            case 22:
                ((LocalStore) first).mutationQueue.setLastStreamToken((ByteString) second);
                return;
            case 23:
                ((LocalStore) first).metadataCache.save((MetadataEntry) second);
                return;
            case 24: {
                StreamObserver observer = (StreamObserver) first;
                Status status = (Status) second;
                // A clean close logs at level 1, and any other status logs at level 2 with the
                // status. The hex identity hash tells stream instances apart in the logs.
                if (status.isOk()) {
                    Util.log(1, observer.stream.getClass().getSimpleName(), "(%x) Stream closed.", System.identityHashCode(observer.stream));
                } else {
                    Util.log(2, observer.stream.getClass().getSimpleName(), "(%x) Stream closed with status: %s.", System.identityHashCode(observer.stream), status);
                }
                AbstractStream stream = observer.stream;
                // The stream must already be started, and it closes in the Error state even when
                // the status is OK.
                Assert.hardAssert("Can't handle server close on non-started stream!", stream.isStarted());
                stream.close(StreamState.Error, status);
                return;
            }
            case 25: {
                StreamObserver observer = (StreamObserver) first;
                Metadata metadata = (Metadata) second;
                Objects.requireNonNull(observer);
                // Headers are logged only in debug mode. Only names in LOGGED_HEADERS pass the
                // filter, compared in lowercase under Locale.ENGLISH so the lowercasing does not
                // depend on the device locale.
                if (Util.isDebugEnabled()) {
                    HashMap headers = new HashMap();
                    Set names;
                    if (metadata.size == 0) {
                        names = Collections.emptySet();
                    } else {
                        HashSet nameSet = new HashSet(metadata.size);
                        for (int i = 0; i < metadata.size; i++) {
                            // The String(byte[], int hibyte) constructor with hibyte 0 turns each
                            // byte into the char of the same value.
                            nameSet.add(new String(metadata.name(i), 0));
                        }
                        names = Collections.unmodifiableSet(nameSet);
                    }
                    Iterator it = names.iterator();
                    while (it.hasNext()) {
                        String name = (String) it.next();
                        if (HeaderPolicy.LOGGED_HEADERS.contains(name.toLowerCase(Locale.ENGLISH))) {
                            StringMarshaller marshaller = Metadata.ASCII_MARSHALLER;
                            headers.put(name, (String) metadata.get(new MetadataKey(name, marshaller)));
                        }
                    }
                    // Nothing is logged when no received header passes the filter.
                    if (!headers.isEmpty()) {
                        Util.log(1, observer.stream.getClass().getSimpleName(), "(%x) Stream received headers: %s", System.identityHashCode(observer.stream), headers);
                    }
                }
                return;
            }
            case 26:
                ((ConnectivityMonitor) first).connectivityManager.unregisterNetworkCallback((DefaultNetworkCallback) second);
                return;
            case 27:
                ((ConnectivityMonitor) first).context.unregisterReceiver((NetworkReceiver) second);
                return;
            case 28: {
                RemoteStore remoteStore = (RemoteStore) first;
                NetworkStatus networkStatus = (NetworkStatus) second;
                boolean reachable = networkStatus.equals(NetworkStatus.REACHABLE);
                OnlineStateTracker tracker = remoteStore.onlineStateTracker;
                // Streams restart only when the reachability disagrees with the tracked state. For
                // example, REACHABLE while ONLINE or UNREACHABLE while OFFLINE does nothing, but
                // REACHABLE while OFFLINE restarts if the network is enabled.
                if (!(reachable && tracker.state.equals(OnlineState.ONLINE)) && !(networkStatus.equals(NetworkStatus.UNREACHABLE) && tracker.state.equals(OnlineState.OFFLINE))) {
                    if (remoteStore.networkEnabled) {
                        Util.log(1, "RemoteStore", "Restarting streams for network reachability change.");
                        remoteStore.networkEnabled = false;
                        remoteStore.disableNetworkInternal();
                        remoteStore.onlineStateTracker.updateState(OnlineState.UNKNOWN);
                        remoteStore.writeStream.inhibitBackoff();
                        remoteStore.watchStream.inhibitBackoff();
                        remoteStore.enableNetwork();
                    }
                }
                return;
            }
            default: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) first;
                Callable callable = (Callable) second;
                try {
                    // On success the callable's result completes the task. On failure the task
                    // gets the exception, and it is also rethrown wrapped in a RuntimeException.
                    taskCompletionSource.setResult(callable.call());
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Before actualSet exists, the provider itself is stored in providers; afterwards, the
     * provider is resolved at once and its value goes into actualSet. Holding the lazySet lock
     * makes the null check and the add a single step.
     */
    private final void addToPending() {
        LazySet lazySet = (LazySet) first;
        Provider provider = (Provider) second;
        Object value = provider;
        synchronized (lazySet) {
            Set target;
            if (lazySet.actualSet == null) {
                target = lazySet.providers;
            } else {
                target = lazySet.actualSet;
                value = provider.get();
            }
            target.add(value);
        }
    }
}

/*
 * Holds the context, registered names, providers and executor needed to start background work, and
 * scheduleInit decides whether that work runs now. The work runs only when at least one name is
 * registered and either the user's storage is unlocked or the platform predates Android N.
 */
package app.firestore;

import android.content.Context;
import android.os.Build;

import remote.BackgroundCall;

import java.util.Set;
import java.util.concurrent.Executor;

import compat.UserUnlock;

import helpers.TaskUtil;

public final class DatabaseComponent implements ComponentController, ComponentInfoSource {
    public final Context appContext;
    public final Set componentNames;
    public final deferred.DeferredProvider provider;
    public final deferred.DeferredProvider initializer;
    public final Executor executor;

    public DatabaseComponent(Context context, String persistenceKey, Set componentNames, deferred.DeferredProvider agentProvider, Executor executor) {
        // The initializer is a ContextKeyProvider created in mode 1 from the context and
        // persistence key, while provider is the injected agent provider.
        appcheck.ContextKeyProvider heartbeatStorage = new appcheck.ContextKeyProvider(1, context, persistenceKey);
        this.initializer = heartbeatStorage;
        this.componentNames = componentNames;
        this.executor = executor;
        this.provider = agentProvider;
        this.appContext = context;
    }

    public final void scheduleInit() {
        // With no names, or on a locked device at N or above, a completed null task is produced
        // instead of queueing a BackgroundCall.
        if (componentNames.size() <= 0) {
            TaskUtil.forResult(null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || UserUnlock.isUnlocked(appContext)) {
            BackgroundCall task = new BackgroundCall(1, this);
            TaskUtil.call(executor, task);
        } else {
            TaskUtil.forResult(null);
        }
    }
}

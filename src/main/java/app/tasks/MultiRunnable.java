/*
 * Runs one of three jobs chosen by tag. target is cast to the type that job needs, and targetId
 * serves as that job's integer argument. Tag 1 releases a cached query target from a LocalStore,
 * dropping its document references and both map entries. Any tag other than 0 or 1 reads targetId
 * as a flag mask and reports system UI visibility over the platform channel.
 */
package app.tasks;

import android.util.SparseArray;

import common.FontCallback;
import common.PlatformChannel;

import io.flutter.plugin.platform.PlatformPlugin;
import io.flutter.plugin.platform.VisibilityListener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import local.LocalStore;
import local.TargetData;

import model.DocumentKey;

import rpc.Assert;

public final class MultiRunnable implements Runnable {
    public final int tag;
    public final Object target;
    public final int targetId;

    public MultiRunnable(int targetId, int tag, Object target) {
        this.tag = tag;
        this.target = target;
        this.targetId = targetId;
    }

    @Override
    public final void run() {
        // Each case casts target to its own type, so a target of the wrong class for its tag fails
        // with ClassCastException.
        switch (tag) {
            case 0: {
                Objects.requireNonNull((FontCallback) target);
                return;
            }
            // Remove a target from cache
            case 1: {
                LocalStore localStore = (LocalStore) target;
                SparseArray sparseArray = localStore.targetDataByTarget;
                TargetData targetData = (TargetData) sparseArray.get(targetId);
                boolean exists = targetData != null;
                // Checks that a TargetData is cached under this id before anything is removed;
                // targetId fills the message's placeholder.
                Assert.hardAssert("Tried to release nonexistent target: %s", exists, targetId);
                // Each document key the local view held for this target has its reference dropped
                // in the persistence delegate before the target itself is removed.
                Iterator iterator = localStore.localViewReferences.removeReferencesForId(targetId).iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    DocumentKey key = (DocumentKey) iterator.next();
                    localStore.persistence.getReferenceDelegate().removeReference(key);
                }
                localStore.persistence.getReferenceDelegate().removeTarget(targetData);
                // Both lookup directions are cleared, by id here and by the target's query on the
                // next line, so neither map keeps a stale entry.
                sparseArray.remove(targetId);
                localStore.targetIdByTarget.remove(targetData.target);
                return;
            }
            default: {
                PlatformPlugin plugin = ((VisibilityListener) target).plugin;
                PlatformChannel platformChannel;
                boolean visible;
                // flag 4 is the system UI fullscreen flag
                if ((targetId & 4) == 0) {
                    platformChannel = plugin.platformChannel;
                    visible = true;
                } else {
                    platformChannel = plugin.platformChannel;
                    visible = false;
                }
                // The argument is a one-element Boolean list, and no result callback is passed.
                platformChannel.channel.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{visible}), null);
                return;
            }
        }
    }
}

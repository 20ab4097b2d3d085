/*
 * Saved-state provider that keeps the state of many saved-state handles in one bundle.
 * performRestore merges the pending bundle with the state the registry returns for the provider
 * key, and does so once until the next save. saveState writes the pending bundle plus each
 * handle's non-empty bundle under that handle's key.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class SavedStateHandlesHolder implements SavedStateProvider {
    public final SavedStateRegistry owner;
    public boolean restored;
    public Bundle pendingBundle;
    public final Lazy lazyHandles;

    public SavedStateHandlesHolder(SavedStateRegistry savedStateRegistry, ViewModelStoreOwner viewModelStoreOwner) {
        this.owner = savedStateRegistry;
        this.lazyHandles = new Lazy(new ArrayProvider(9, viewModelStoreOwner));
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = BundleCompat.create(Arrays.copyOf(new Pair[0], 0));
        Bundle pending = this.pendingBundle;
        if (pending != null) {
            bundle.putAll(pending);
        }
        // Reading lazyHandles here creates the handle map if it has not been created yet.
        Iterator it = ((HandlesMap) this.lazyHandles.getValue()).handles.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            Bundle saved = ((SavedStateCallback) ((HandleEntry) entry.getValue()).handle.savedStateProvider).saveState();
            // Empty bundles are skipped, so a handle with nothing to save adds no key.
            if (!saved.isEmpty()) {
                bundle.putBundle(key, saved);
            }
        }
        // Clearing restored lets a later performRestore read registry state again.
        this.restored = false;
        return bundle;
    }

    public final void performRestore() {
        if (!this.restored) {
            Bundle restoredState = this.owner.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle merged = BundleCompat.create(Arrays.copyOf(new Pair[0], 0));
            Bundle pending = this.pendingBundle;
            if (pending != null) {
                merged.putAll(pending);
            }
            // Restored entries are added after pending ones, so on a duplicate key the registry's
            // value wins.
            if (restoredState != null) {
                merged.putAll(restoredState);
            }
            this.pendingBundle = merged;
            this.restored = true;
            // Reading the lazy value forces the handles to be created after the merged bundle is
            // in place.
            this.lazyHandles.getValue();
        }
    }
}

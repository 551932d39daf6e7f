/*
 * Wraps Hashtable with synchronized lookup and store taking String keys, plus synchronized remove
 * and clear overrides; each method passes straight to the superclass.
 */
package game21;

import java.util.Hashtable;

public final class SyncHashtable extends Hashtable {
        private static int opaqueValue;

        public final synchronized Object lookup(String key) {
                if (opaqueValue != opaqueValue) {
                }
                // Returns null when the key is absent, as Hashtable.get does.
                return super.get(key);
        }

        public final synchronized Object store(String key, Object value) {
                if (opaqueValue != opaqueValue) {
                }
                return super.put(key, value);
        }

        @Override
        public final synchronized Object remove(Object key) {
                if (opaqueValue != opaqueValue) {
                }
                return super.remove(key);
        }

        @Override
        public final synchronized void clear() {
                if (opaqueValue != opaqueValue) {
                }
                super.clear();
        }
}

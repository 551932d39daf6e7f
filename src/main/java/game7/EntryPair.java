/*
 * Pairs a keys SyncVector with a values SyncVector; the constructor replaces both defaults.
 */
package game7;

public final class EntryPair {
   public SyncVector keys = new SyncVector();
   public SyncVector values = new SyncVector();

   public EntryPair(SyncVector keys, SyncVector values) {
      this.keys = keys;
      this.values = values;
   }
}

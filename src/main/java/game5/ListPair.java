/*
 * Pairs a keys list with a values list; the constructor replaces both default lists.
 */
package game5;

public final class ListPair {
   public SyncVector keys = new SyncVector();
   public SyncVector values = new SyncVector();

   public ListPair(SyncVector keys, SyncVector values) {
      this.keys = keys;
      this.values = values;
   }
}

/*
 * Holds two parallel vectors, keys and values, which the constructor sets from its arguments.
 */
package game17;

public final class ListPair {
   public SyncVector keys = new SyncVector();
   public SyncVector values = new SyncVector();

   public ListPair(SyncVector k, SyncVector v) {
      this.keys = k;
      this.values = v;
   }
}

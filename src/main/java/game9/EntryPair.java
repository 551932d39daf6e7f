/*
 * Mutable public pair of SyncVector references.
 */
package game9;

public final class EntryPair {
   public SyncVector first   = new SyncVector();
   public SyncVector second  = new SyncVector();

   /**
    * The arguments replace the vectors made by the field initializers, and a null argument is
    * stored as null.
    */
   public EntryPair(SyncVector first, SyncVector second) {
      this.first  = first;
      this.second = second;
   }
}

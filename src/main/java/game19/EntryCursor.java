/*
 * Tracks a reader's position in an entry list; currentValue reads the kind stored at index.
 */
package game19;

public final class EntryCursor {
   public Actor reader;
   public Unit source;
   public boolean finished;
   public ItemList entries;
   public int index;

   public final int currentValue() {
      return this.entries.items[this.index].kind;
   }
}

/*
 * Holds two ItemList references together, exactly as passed to the constructor.
 */
package game4;

public final class ListPair {
   public ItemList first;
   public ItemList second;

   public ListPair(ItemList first, ItemList second) {
      this.first = new ItemList();
      this.second = new ItemList();
      this.first = first;
      this.second = second;
   }
}

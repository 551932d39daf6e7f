package game5;

public final class ListPair {
   public ItemList keys = new ItemList();
   public ItemList values = new ItemList();

   public ListPair(ItemList keys, ItemList values) {
      this.keys = keys;
      this.values = values;
   }
}

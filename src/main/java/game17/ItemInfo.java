/*
 * Mutable holder for an item's kind, count, index, two strings and a min-max pair.
 */
package game17;

public final class ItemInfo {
   public int kind;
   public int count;
   public int index;
   public String title;
   public String label;
   public int minValue;
   public int maxValue;

   /**
    * kind arrives as a byte and is widened to int, so it stays within -128 to 127.
    */
   public ItemInfo(final byte kind, final int count, final int index, final String title, final String label, final int minValue, final int maxValue) {
      this.count = count;
      this.index = index;
      this.kind = kind;
      this.title = title;
      this.label = label;
      this.minValue = minValue;
      this.maxValue = maxValue;
   }
}

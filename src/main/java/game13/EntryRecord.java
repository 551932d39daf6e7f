/*
 * Plain mutable holder grouping an entry's position, count, type, labels and a minimum and maximum
 * value.
 */
package game13;

public final class EntryRecord {
   public int offset;
   public String tab;
   public int count;
   public int type;
   public String name;
   public int minValue;
   public int maxValue;

   /**
    * The byte type is widened into the int field with its sign kept.
    */
   public EntryRecord(byte type, int offset, int count, String tab, String name, int minValue, int maxValue) {
      this.offset = offset;
      this.count = count;
      this.type = type;
      this.tab = tab;
      this.name = name;
      this.minValue = minValue;
      this.maxValue = maxValue;
   }
}

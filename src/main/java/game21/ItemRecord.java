/*
 * Plain data holder for one item's category, score, index, label, description and value range, all
 * set by the constructor and left public; minValue is not checked against maxValue.
 */
package game21;

public final class ItemRecord {
   public int category;
   public int score;
   public int minValue;
   public int index;
   public String description;
   public int maxValue;
   public String label;

   public ItemRecord(byte category, int score, int index, String label, String description, int minValue, int maxValue) {
      this.score = score;
      this.index = index;
      this.category = category;
      this.label = label;
      this.description = description;
      this.minValue = minValue;
      this.maxValue = maxValue;
   }
}

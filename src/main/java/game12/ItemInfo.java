/*
 * Plain data holder whose constructor copies seven arguments straight into public mutable fields.
 * The byte category widens to int, and nothing is checked or derived.
 */
package game12;

public final class ItemInfo {
   public int hash;
   public String title;
   public int index;
   public String summary;
   public int level;
   public int category;
   public int maxLength;

   public ItemInfo(byte category, int hash, int index, String title, String summary, int level, int maxLength) {
      this.hash = hash;
      this.index = index;
      this.category = category;
      this.title = title;
      this.summary = summary;
      this.level = level;
      this.maxLength = maxLength;
   }
}

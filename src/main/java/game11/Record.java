/*
 * A plain data holder that pairs an entry's id, group and kind with a default name, an English
 * name and a level range. The constructor copies each argument into its field and widens the byte
 * kind to int.
 */
package game11;

public final class Record {
   public int id;
   public String nameEn;
   public String nameDefault;
   public int minLevel;
   public int maxLevel;
   public int kind;
   public int group;

   public Record(byte kind, int group, int id, String nameDefault, String nameEn, int minLevel, int maxLevel) {
      this.group = group;
      this.id = id;
      this.kind = kind;
      this.nameDefault = nameDefault;
      this.nameEn = nameEn;
      this.minLevel = minLevel;
      this.maxLevel = maxLevel;
   }
}

/*
 * Plain data record for a chunk: its id, title, units, names, and several sizing and mode fields.
 */
package game15;

public final class Chunk2 {
   public int id;
   public String title;
   public Unit3[] units;
   public String[] names;
   public byte flags;
   public int sizeUnit;
   public int depth;

   public Chunk2() {
      super();
   }

	public int entryId;
	public int mode;
	public byte type;
	public int unitIndex;
}

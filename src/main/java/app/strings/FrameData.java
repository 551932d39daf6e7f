/*
 * Holds one creature definition that Creature2 reads: part indexes, label and kind.
 */
package app.strings;

public final class FrameData {
   public int topPart;
   public int middlePart;
   public int bottomPart;
   public String label;
   public String[][] rows;
   public int kind;

    // ---- members its callers use ----
    public int id;
}

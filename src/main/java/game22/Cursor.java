/*
 * Points at one entry of a FrameGroup's parts and returns that entry's value on request.
 */
package game22;

public final class Cursor {
   public FrameGroup table;
   public int index;
   public boolean active;
   public Enemy source;
   public Player listener;


   /**
    * Needs table set and index within table.parts, or the lookup throws.
    */
   public final int currentValue() {
      return this.table.parts[this.index].value;
   }
}

/*
 * Plain record read by Stage. Its label holds "#" placeholders, and kind and level choose the
 * formatting.
 */
package game4;

public final class StageInfo {
   public String label;
   public int kind;
   public int level;

}

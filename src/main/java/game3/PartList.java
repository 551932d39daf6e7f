/*
 * Holds a Box array and a count that nothing here ties together.
 */
package game3;

public final class PartList {
   public Box[] parts;
   public int count;
}

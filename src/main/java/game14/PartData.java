/*
 * Pairs a label template with an integer kind that PartInfo compares against its table to choose a
 * number format.
 */
package game14;

public final class PartData {
   public String name;
   public int index;
}

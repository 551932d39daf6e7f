/*
 * Pairs an array of Vec3 entries with a separate count field.
 */
package game19;

public final class ItemList {
   public int count;
   public Vec3[] items;
}

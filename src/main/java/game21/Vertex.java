/*
 * Integer point in three dimensions.
 */
package game21;

public final class Vertex {
   public int x;
   public int y;
   public int z;
}

/*
 * Holds an integer x, y, z point; frame and offset are static and shared by all instances.
 */
package game12;

public final class Vertex
{
  public int x;
  public int y;
  public int z;
    public static int frame;
    public static int offset;
}

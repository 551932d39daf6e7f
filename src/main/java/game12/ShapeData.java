/*
 * Groups a list of vertices with an integer type tag.
 */
package game12;

public final class ShapeData {
   public Vertex[] vertices;
   public int type;
}

/*
 * Polygon given as a vertex count and its Vertex array.
 */
package game21;

public final class Polygon {
   public int vertexCount;
   public Vertex[] vertices;
}

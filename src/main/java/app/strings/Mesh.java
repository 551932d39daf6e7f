/*
 * Groups an array of Vertex objects with a separate vertexCount field.
 */
package app.strings;

public final class Mesh {
    public Vertex[] vertices;
    public int vertexCount;
}

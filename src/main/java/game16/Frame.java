/*
 * Plain holder pairing a count with an array of Vertex objects.
 */
package game16;

public final class Frame {
    public int count;
    public Vertex[] vertices;
}

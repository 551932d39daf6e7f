/*
 * Pairs an id with an array of Vertex segments, null until set.
 */
package game14;

public final class Group {
    public int id = 0;
    public Vertex[] segments = null;
}

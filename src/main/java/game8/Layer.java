/*
 * Holds an array of Vertex items alongside a separate int count.
 */
package game8;

public final class Layer {

    public Vertex[] items;
    public int count;
}

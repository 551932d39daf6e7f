/*
 * Holds a kind code and a name template, which Caption reads.
 */
package game21;

public final class Resource {
    public int kind;
    public String name;
}

/*
 * Groups Vertex entries under a numeric id with a leading Player.
 */
package game18;

public final class ItemGroup {

    public Vertex[] entries;

    public int groupId;
    public Player leader;
}

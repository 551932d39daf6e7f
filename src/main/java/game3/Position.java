/*
 * Points at one part of a PartList; currentId reads the id stored at index.
 */
package game3;

public final class Position {
    public Unit owner;
    public Creature source;
    public PartList items;
    public int index;
    public boolean active;

    public final int currentId() {
        return items.parts[index].id;
    }
}

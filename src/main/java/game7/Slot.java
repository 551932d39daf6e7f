/*
 * Links an owner to an ObjectGroup entry; getValue reads that point's vz.
 */
package game7;

public final class Slot {
    public Actor3 detail;
    public Actor owner;
    public ObjectGroup table;
    public int index;
    public boolean active;

    public final int getValue() {
        return this.table.points[this.index].vz;
    }

}

/*
 * Refers to one entry of a Layer's items by index; currentValue reads it each call.
 */
package game8;

public final class Slot {
    public Layer table;
    public int index;
    public boolean enabled;
    public Creature source;
    public Actor info;

    public final int currentValue() {
        return this.table.items[this.index].value;
    }
}

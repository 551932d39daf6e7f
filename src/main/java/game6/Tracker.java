/*
 * Points into a Grid's entries by index; currentValue reads that entry's value.
 */
package game6;

public final class Tracker {
    public Grid table;
    public boolean ready;
    public Unit owner;
    public int index;
    public Enemy detail;

    public final int currentValue() {
        return table.entries[index].value;
    }
}

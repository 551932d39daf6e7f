/*
 * Ties a mesh, unit and creature to an active flag and index; getEntryValue returns the width
 * field of table's vertex at that index.
 */
package app.strings;

public final class TableSlot {
    public Mesh table;
    public Unit owner;
    public Creature payload;
    public boolean active;
    public int index;
    private static int opaqueGuard;

    public final int getEntryValue() {
        if (opaqueGuard != opaqueGuard) {
        }
        return this.table.vertices[this.index].width;
    }
}

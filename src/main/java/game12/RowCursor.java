/*
 * Points at one vertex of shapeData through index; getItemId returns that vertex's offset and
 * needs index in range.
 */
package game12;

public final class RowCursor {
    public Actor owner;
    public Creature profile;
    public ShapeData shapeData;
    public int index;
    public boolean active;
    private static int opaque;

    public int getItemId() {
        if (opaque != opaque) {
        }
        return shapeData.vertices[index].offset;
    }
}

/*
 * Plain data record that pairs a kind and an owner with position and type fields.
 */
package game19;

public final class Marker {
   public int kind;
   public byte y;
   public byte n;
    public Actor owner;
    public int posX;
    public int posY;
    public int typeId;
}

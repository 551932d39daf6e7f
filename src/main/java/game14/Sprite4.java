/*
 * Plain data holder for a label, kind, size, child RenderObjects and names. RenderObject.render
 * passes this object's width as a frame argument.
 */
package game14;

public final class Sprite4 {
   public String label;
   public byte kind;
   public int count;
   public int width;
   public int height;
   public RenderObject[] children;
   public String[] names;

   public int id;
   public int unitId;
   public int stage;
   public int visible;
   public int sessionIndex;
}

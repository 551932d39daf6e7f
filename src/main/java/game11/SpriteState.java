/*
 * Plain holder of public position, speed, variant and length integers.
 */
package game11;

public final class SpriteState {

   public int x;
   public int speed;
   public int y;
   public int variant;
    public int length;
}

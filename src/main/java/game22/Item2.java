/*
 * Plain holder for two bytes and two ints, with no behaviour.
 */
package game22;

public final class Item2 {
   public byte firstByte;
   public byte secondByte;
   public int value;

    public int hintX;
}

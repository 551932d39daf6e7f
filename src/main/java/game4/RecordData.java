/*
 * Public data holder for tile and offset arrays; every field starts null.
 */
package game4;

public final class RecordData {
   public byte[] tileIds;
   public byte[] tileTypes;
   public short[] offsets;
   public short[] lengths;
   public byte[] extras;
}

/*
 * Mutable public pair of a String label and a byte value, both set by the constructor.
 */
package game9;

public final class TaggedByte {
   public byte   value;
   public String label;

   public TaggedByte(String label, byte value) {
      this.label = label;
      this.value = value;
   }
}

/*
 * Mutable pair of a text label and a one-byte kind code.
 */
package game23;

public final class ByteLabel {
   public String label;
   public byte kind;

   public ByteLabel(String label, byte kind) {
      this.label = label;
      this.kind = kind;
   }
}

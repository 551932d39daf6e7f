/*
 * Mutable pair of a text label and a byte code, both set by the constructor.
 */
package game17;

public final class NamedCode
{
   public byte code;

   public String label;

   public NamedCode(String label, byte code)
   {
      this.label = label;
      this.code = code;
   }
}

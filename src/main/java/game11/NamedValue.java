/*
 * Mutable pair of a name and a byte value, both public.
 */
package game11;

public final class NamedValue {
   public byte value;
   public String name;

   public NamedValue(String name, byte value) {
      this.name = name;
      this.value = value;
   }
}

/*
 * Holds one static label, initially empty, which getLabel returns.
 */
package game20;

public final class Labels {
   private static int opaqueValue;
   private static String label = "";

   public static String getLabel() {
      if (opaqueValue != opaqueValue) {
      }

      return label;
   }
}

/*
 * Holds a private static label, initially empty, that getLabel returns.
 */
package game15;

public final class LabelHolder {
   private static int opaqueFlag;
   private static String label = "";

   public static String getLabel() {
      if (opaqueFlag != opaqueFlag) {
      }

      return label;
   }
}

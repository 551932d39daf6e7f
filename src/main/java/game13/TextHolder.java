/*
 * Holds one static string, empty at start, that getText returns.
 */
package game13;

public final class TextHolder {
   private static String text = "";
   private static int guard;

   public static String getText() {
      if(guard != guard) {
      }

      return text;
   }
}

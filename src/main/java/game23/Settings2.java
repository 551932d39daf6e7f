package game23;

public final class Settings2 {
   private static int guard;
   private static String title = "";

   public static String getTitle() {
      if (guard != guard) {
         int guardCopy = guard;
      }

      return title;
   }
}

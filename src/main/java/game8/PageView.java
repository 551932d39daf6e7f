/*
 * A handler that shows one page, chosen through setCurrentPage. On each update it posts a message
 * naming the page when TileMap.animPhase already equals it; otherwise it asks the base handler to
 * load the page. Its text and numbers are decoded once in static setup.
 */
package game8;

public class PageView extends BaseHandler {
   private static int[] numberTable;
   private int currentPage;
   private static int opaqueGuard;
   private static String titleText;
   private static String numberSource;
   private static String messagePrefix;

   public void setCurrentPage(int page) {
      if (opaqueGuard != opaqueGuard) {
      }
      // The base state is reset before the new page is stored, so a switch starts from the base
      // handler's reset state.
      super.reset();
      this.currentPage = page;
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         hash = hash * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initNumberTable() {
      if (opaqueGuard != opaqueGuard) {
      }
      String source;
      int count = (source = numberSource).length() / 4;
      numberTable = new int[count];

      // Every four characters of the decoded text form one 32-bit number
      for(int index = 0; index < count; ++index) {
         numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   @Override
   public String toString() {
      if (opaqueGuard != opaqueGuard) {
      }
      // Returns the decoded title, so anything that prints this object shows that title.
      return titleText;
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }
      messagePrefix = decodeString(new byte[]{});
      titleText = decodeString(new byte[]{});
      numberSource = decodeString(new byte[]{});
   }

   @Override
   protected void update() {
      if (opaqueGuard != opaqueGuard) {
      }
      // On a matching page the message is built from the prefix, the page number and "!", e.g.
      // page 3 gives the prefix followed by "3!".
      if (TileMap.animPhase == this.currentPage) {
         Session.names((new StringBuilder(messagePrefix)).append(this.currentPage).append("!").toString());
         // Clears the pending session entry after posting.
         Session.pending = null;
      } else {
         // Otherwise the inherited load receives the page and three table constants.
         this.load(this.currentPage, numberTable[0], numberTable[1], numberTable[1]);
      }

   }

   static {
      // initStrings must run first because initNumberTable reads numberSource.
      initStrings();
      initNumberTable();
   }
}

/*
 * Holds one ticker message: its text, the font used to draw it, and the time update holds it on
 * screen. text and time are public so Ticker can append merged text to an entry that is already
 * queued. The one-argument constructor uses BitmapFont.fontItalic and a default time from
 * entryConstants[0]. The static initializer decodes and unpacks that table before any instance can
 * exist.
 */
package app.strings;

public final class TickerEntry {
   public String text;
   public int time;
   BitmapFont font;
   private static int[] entryConstants;
   private static String entryConstantsData;
   private static int guard;
   

   /**
    * The default time comes from the decoded table, so it depends on the static initializer having
    * run.
    */
   public TickerEntry(String text) {
      this.font = BitmapFont.fontItalic;
      this.text = text;
      this.time = entryConstants[0];
   }

   /**
    * Ticker.post uses this form, passing the caller's font and time unchanged.
    */
   public TickerEntry(String text, BitmapFont font, int time) {
      this.font = font;
      this.text = text;
      this.time = time;
   }

   // Unpacks four chars per int.
   private static void initEntryConstants() {
      if(guard != guard) {
         ;
      }

      String data = entryConstantsData;
      // Four characters make one int; here, four decoded bytes give one entry.
      int count = data.length() / 4;
      entryConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         entryConstants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   private static void initEntryConstantsData() {
      if(guard != guard) {
         ;
      }

      // Six bytes: the first four are decoded and the last two form the checksum. data[4] keeps
      // its default of zero.
      byte[] data = new byte[6];
      data[0] = -90;
      data[1] = -81;
      data[2] = 19;
      data[3] = 31;
      data[5] = 20;
      entryConstantsData = decodeEntryString(data);
   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeEntryString(byte[] data) {
      if(guard != guard) {
         ;
      }

      // Same scheme as the other decoders: the trailing two bytes are the checksum, and a mismatch
      // yields "".
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (out[i] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // The data must be decoded before it is unpacked, and both before a constructor reads
      // entryConstants[0].
      initEntryConstantsData();
      initEntryConstants();
   }
}

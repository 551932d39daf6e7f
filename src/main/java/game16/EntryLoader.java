/*
 * Walks the entry list from Prefs and, for each entry whose name resolves through SessionManager,
 * applies a value to the menu state and sends it as a name/value pair, logging progress through
 * Analytics. The static block decodes the messages and then unpacks the integer constants from one
 * of those decoded strings. The run loop re-checks Analytics.running before every entry, so
 * another thread can stop it partway. When the loop finishes it logs the done message and writes
 * constants[0] != 0 back into Analytics.running.
 */
package game16;

public class EntryLoader implements Runnable {
   private static String stopMessage;
   private static int[] constants;
   private static String doneMessage;
   private static int opGuard;
   private static String missingPrefix;
   private static String constantsEncoded;
   private static String missingSuffix;

   static {
      // initStrings must come first, because initConstants reads constantsEncoded, which
      // initStrings sets.
      initStrings();
      initConstants();
   }

   private static void initStrings() {
      if(opGuard != opGuard) {
      }

      stopMessage = decodeString(new byte[]{0, 85, -112, -77, -15, -116, -78, -100, -84, 24, 100, 51, -116, 111, -85, 59, -66, -60, -101, -89, -65, -91, -34, 118});
      missingPrefix = decodeString(new byte[]{});
      missingSuffix = decodeString(new byte[]{});
      doneMessage = decodeString(new byte[]{});
      constantsEncoded = decodeString(new byte[]{});
   }

   public void run() {
      if(opGuard != opGuard) {
      }

      SyncVector entries = Prefs.list();

      // entries.size() is read again on every pass, so the bound follows the current size of the
      // shared vector.
      for(int i = constants[0]; i < entries.size(); ++i) {
         // When the flag is clear, the loop logs the stop message and returns before touching this
         // entry, so the done message is never logged and Analytics.running is not reset.
         if(!Analytics.running) {
            Analytics.log(stopMessage);
            return;
         }

         String entry = (String)entries.elementAt(i);
         // The name is the text after the first '.', shifted by constants[1] and trimmed; with no
         // '.', indexOf gives -1, so the substring starts at constants[1] - 1.
         String name = entry.substring(entry.indexOf(".") + constants[1]).trim();
         if(SessionManager.findByName(name) != null) {
            int value;
            // A stored value equal to constants[2] is replaced by
            // GameUtil.randomBetween(constants[3], constants[4]).
            if((value = Prefs.getValue(name)) == constants[2]) {
               value = GameUtil.randomBetween(constants[3], constants[4]);
            }

            // The same value string is both recorded in the menu state and sent by PacketSender,
            // so the local copy and the sent copy agree.
            MenuState.getInstance().setAttribute(name, Unit.getInstance().describe(), String.valueOf(value));
            PacketSender.getInstance().sendPair(name, String.valueOf(value));
            Analytics.logApplied(name);
         } else {
            // Names with no matching session are only logged, wrapped in the prefix and suffix,
            // and the loop moves on.
            Analytics.log((new StringBuilder(missingPrefix)).append(name).append(missingSuffix).toString());
         }
      }

      Analytics.log(doneMessage);
      Analytics.running = constants[0] != 0;
   }

   // Unpacks four chars of the encoded string into each int constant.
   private static void initConstants() {
      if(opGuard != opGuard) {
      }

      String encoded;
      // Each group of four chars makes one int; trailing chars are dropped, so a 10-char string
      // gives 2 constants and ignores the last 2 chars.
      int count = (encoded = constantsEncoded).length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // The chars are packed big-endian, so chars 0, 0, 1, 2 give 0x00000102, which is 258.
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   // Decodes an encoded string literal; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opGuard != opGuard) {
      }

      // The last two bytes hold a 16-bit checksum, so only the bytes before them are decoded.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         // Each byte is XORed with i * 13 and with one key byte, then a second key byte is
         // subtracted, all modulo 256.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      i = 0;

      for(int j = 0; j < length; ++j) {
         // The checksum is a base-31 rolling hash kept to 16 bits; decoded bytes 1 and 2 give 1,
         // then 1 * 31 + 2 = 33.
         i = i * 31 + (decoded[j] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      // The stored checksum is read big-endian from the two trailing bytes; a mismatch yields ""
      // instead of an exception.
      if(i != expected) {
         return "";
      } else {
         try {
            String text = new String(decoded, 0, length, "UTF-8");
            return text;
         } catch (Exception e) {
            return "";
         }
      }
   }
}

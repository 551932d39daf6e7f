/*
 * Runs through the entries listed by KeyValueStore and, for each whose trimmed text after its
 * first dot names a level GameEngine can find, takes the stored value for that name, records it in
 * the Playlist under the current unit's name, sends the name and value through PacketSender and
 * marks the name as sent in Settings. Names with no matching level get a status message instead.
 * The loop stops early with a status once Settings.running goes false. The static block fills the
 * strings first, since initNumbers reads numberData.
 */
package game6;

public class ChatQueueRunner implements Runnable {
   private static String abortStatus;
   private static String missingPrefix;
   private static String missingSuffix;
   private static String doneStatus;
   private static String numberData;
   private static int[] numbers;

   static {
      initStrings();
      initNumbers();
   }

   private static void initStrings() {
      byte[] data = new byte[24];
      data[1] = 85;
      data[2] = -112;
      data[3] = -77;
      data[4] = -15;
      data[5] = -116;
      data[6] = -78;
      data[7] = -100;
      data[8] = -84;
      data[9] = 24;
      data[10] = 100;
      data[11] = 51;
      data[12] = -116;
      data[13] = 111;
      data[14] = -85;
      data[15] = 59;
      data[16] = -66;
      data[17] = -60;
      data[18] = -101;
      data[19] = -89;
      data[20] = -65;
      data[21] = -91;
      data[22] = -34;
      data[23] = 118;
      abortStatus = decode(data);
      missingPrefix = decode(new byte[]{});
      missingSuffix = decode(new byte[]{});
      doneStatus = decode(new byte[]{});
      numberData = decode(new byte[]{});
   }

   @Override
   public void run() {
      SyncedList entries = KeyValueStore.listEntries();

      // Settings.running is checked before each entry, so a stop request takes effect between
      // entries rather than only at the end.
      for(int i = numbers[0]; i < entries.size(); ++i) {
         if (!Settings.running) {
            Settings.setStatus(abortStatus);
            return;
         }

         String entry = (String)entries.elementAt(i);
         String name;
         // indexOf returns -1 when the entry has no dot, so the name then starts at position
         // numbers[1] - 1.
         if (GameEngine.findLevel(name = entry.substring(entry.indexOf(".") + numbers[1]).trim()) != null) {
            int value;
            // Only a stored value equal to numbers[2] is replaced by a random one between
            // numbers[3] and numbers[4]; any other stored value is sent unchanged.
            if ((value = KeyValueStore.getValue(name)) == numbers[2]) {
               value = Helpers.randomBetween(numbers[3], numbers[4]);
            }

            // The same string form of value goes to the playlist and into the packet, so both
            // carry the same number.
            Playlist.getInstance().updateEntry(name, Unit.instance().getName(), String.valueOf(value));
            PacketSender.getInstance().sendStringPairB(name, String.valueOf(value));
            Settings.recordSent(name);
         } else {
            Settings.setStatus((new StringBuilder(missingPrefix)).append(name).append(missingSuffix).toString());
         }
      }

      Settings.setStatus(doneStatus);
      // After a full pass, running is set from whether numbers[0] is nonzero.
      Settings.running = numbers[0] != 0;
   }

   // Packs every four characters of the decoded data into one int.
   private static void initNumbers() {
      String data = numberData;
      // Integer division drops any last one to three characters when the length is not a multiple
      // of four.
      int count = data.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   // Decodes an encoded string; returns "" when the trailing checksum does not match.
   private static String decode(byte[] data) {
      // The last two bytes hold a 16-bit checksum, so only the bytes before them are decoded.
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // The mask keeps the running sum to 16 bits; for decoded bytes 1 and 2 it gives
         // (0*31+1)*31+2 = 33.
         checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
      }

      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         return new String(out, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }
}

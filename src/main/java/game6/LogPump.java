/*
 * Background loop that drains an AppState's outgoing queue into packet writes. The constructor
 * installs a fresh SyncedList as the owner's queue. run then polls every 10 ms for as long as
 * owner.connected holds, sending queued MessageBuffer entries only while owner.encrypted is set.
 * Each entry is logged by its type before it is written. The static block decodes the log texts
 * and builds the int table before any instance can run.
 */
package game6;

final class LogPump implements Runnable {
   final AppState owner;

   public LogPump(AppState group) {
      this.owner = group;
      // run fetches the queue through AppState.getQueue on every access, so it always works on
      // whatever list the owner currently holds.
      AppState.setQueue(this.owner, new SyncedList());
   }

   // Decodes an obfuscated byte blob; yields an empty array when its trailing checksum does not match.
   private static byte[] decodeBytes(byte[] data) {
      byte[] out = new byte[data.length - 2];
      byte[] key = new byte[]{};

      for (int i = 0; i < out.length; ++i) {
         out[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < out.length; ++i) {
         checksum = checksum * 31 + (out[i] & 255) & 0xffff;
      }

      int expected = (data[out.length] & 255) << 8 | data[out.length + 1] & 255;
      if (checksum != expected) {
         return new byte[0];
      } else {
         return out;
      }
   }

   @Override
   public final void run() {
      DebugLog.ignoreMessage(startText);

      while (this.owner.connected) {
         try {
            // While encrypted is false, queued entries stay in the list and are sent on a later
            // pass once it becomes true.
            if (this.owner.encrypted) {
               while (AppState.getQueue(this.owner).size() > 0) {
                  // Reading and removing at the same index means the entry logged and written is
                  // exactly the one taken out.
                  MessageBuffer slot = (MessageBuffer) AppState.getQueue(this.owner).elementAt(decodedInts[0]);
                  AppState.getQueue(this.owner).removeElementAt(decodedInts[0]);
                  DebugLog.ignoreMessage(new StringBuilder(messagePrefix).append(slot.type).append(messageSuffix).toString());
                  AppState.writePacketFor(this.owner, slot);
               }
            }

            try {
               // The pause keeps the loop from spinning; an interrupt only cuts one sleep short,
               // since leaving the loop depends on connected alone.
               Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
         } catch (Exception e) {
         }
      }

   }

   static {
      initText();
      initIntTable();
   }

   private static int opaqueSeed;
   private static int[] decodedInts;
   private static String startText, messagePrefix, messageSuffix, decodedText;

   // Packs every four characters of the decoded text into one int.
   private static void initIntTable() {

      String text = decodedText;
      int size = text.length() / 4;
      decodedInts = new int[size];

      for (int i = 0; i < size; ++i) {
         decodedInts[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   private static String decodeString(byte[] data) {
      byte[] decoded = decodeBytes(data);

      try {
         return new String(decoded, 0, decoded.length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static void initText() {

      startText = decodeString(new byte[0]);
      messagePrefix = decodeString(new byte[0]);
      messageSuffix = decodeString(new byte[0]);
      // decodedText is set last here but must exist before initIntTable, which the static block
      // calls afterwards.
      decodedText = decodeString(new byte[]{111, 103, -51, 122, 0, 0});
   }
}

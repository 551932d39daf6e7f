/*
 * Runs as a background loop that drains a NetworkClient's send queue while the client stays
 * connected, logging and sending each packet in queue order. The constructor hands the client a
 * new SyncVector through setSendQueue, and run reads the queue back through getSendQueue on every
 * access. Static setup first decodes the log texts and then the table whose first entry is the
 * queue index read and removed.
 */
package game24;

final class LogPump implements Runnable {
   final NetworkClient owner;
   private static String encodedString;
   private static String linePrefix;
   private static String lineSuffix;
   private static String startMessage;
   private static int[] intTable;
   private static int opaqueSeed;

   public LogPump(NetworkClient client) {
      this.owner = client;
      // The pump and the client work on the same queue from here on, with the client adding
      // packets and run removing them.
      NetworkClient.setSendQueue(client, new SyncVector());
   }

   // Packs every four characters of the table string into one int.
   private static void initIntTable() {

      String table = encodedString;
      int count = table.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

      int len = data.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         int dataByte = data[i] & 255;
         int indexByte = (i * 13) & 255;
         int keyByte = key[(i * 7 + 3) & 15] & 255;
         int mixed = dataByte ^ indexByte ^ keyByte;
         int keyOffset = key[i & 15] & 255;
         decoded[i] = (byte)((mixed - keyOffset) & 255);
      }

      int sum = 0;

      for(int i = 0; i < len; ++i) {
         sum = (sum * 31 + (decoded[i] & 255)) & 65535;
      }

      int checkHigh = data[len] & 255;
      int checkLow = data[len + 1] & 255;
      int expected = (checkHigh << 8) | checkLow;
      if(sum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static void initEncodedStrings() {

      startMessage = decodeString(new byte[]{});
      linePrefix = decodeString(new byte[]{});
      lineSuffix = decodeString(new byte[]{});
      // Four payload bytes plus a two-byte checksum; initIntTable needs at least four decoded
      // characters for intTable[0] to exist.
      byte[] tableBytes = new byte[]{111, 103, -51, 122, 0, 0};
      encodedString = decodeString(tableBytes);
   }

   static {
      // The strings must be decoded before initIntTable reads encodedString.
      initEncodedStrings();
      initIntTable();
   }

   @Override
   public final void run() {

      Bootstrap.log(startMessage);

      // The connected flag is re-read on every pass, and the thread returns once it is false.
      while(this.owner.connected) {
         try {
            // While encrypting is false, packets stay queued and the thread only sleeps.
            if(this.owner.encrypting) {
               while(true) {
                  // Drains everything queued, including packets added during the drain, before
                  // sleeping again.
                  if(NetworkClient.getSendQueue(this.owner).size() <= 0) {
                     break;
                  }

                  PacketBuffer packet = (PacketBuffer)NetworkClient.getSendQueue(this.owner).elementAt(intTable[0]);
                  // The packet is removed before sending, so each one is logged and sent at most
                  // once.
                  NetworkClient.getSendQueue(this.owner).removeElementAt(intTable[0]);
                  Bootstrap.log(linePrefix + packet.type + lineSuffix);
                  NetworkClient.sendMessage(this.owner, packet);
               }
            }

            try {
               // A 10 ms pause between checks keeps the loop from spinning.
               Thread.sleep(10L);
            } catch (InterruptedException e) {
               ;
            }
         } catch (Exception e) {
            ;
         }
      }

   }
}

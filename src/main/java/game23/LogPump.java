/*
 * Runs as a background loop that sends a ServerConnection's queued packets while that connection
 * stays connected. The constructor installs a new SyncVector as the connection's queue through
 * setQueue, before run starts draining it. run only sends while the encrypted flag is set. For
 * each packet it logs the packet type between two decoded strings and writes the packet with
 * writeMessageTo. It polls every 10 ms and swallows any exception, so only connected turning false
 * ends it.
 */
package game23;

final class LogPump implements Runnable {
   final ServerConnection owner;

   public LogPump(ServerConnection connection) {
      this.owner = connection;
      ServerConnection.setQueue(connection, new SyncVector());
   }
   private static String startMessage;
   private static String prefix;
   private static String suffix;
   private static String decodedKey;
   private static int[] intTable;
   private static int guardFlag;
   private static void initStrings() {
	   startMessage = decodeString(new byte[]{});
	   prefix = decodeString(new byte[]{});
	   suffix = decodeString(new byte[]{});
	   byte[] keyBytes = new byte[6];
	   keyBytes[0] = 111;
	   keyBytes[1] = 103;
	   keyBytes[2] = -51;
	   keyBytes[3] = 122;
	   // Elements 4 and 5 stay zero, so the checksum that decodeString reads from the final two
	   // bytes is 0.
	   decodedKey = decodeString(keyBytes);
   }
   // Packs every four characters of the decoded text into one int
   private static void initIntTable() {
	   String source = decodedKey;
	   int count = source.length() / 4;
	   intTable = new int[count];

	   for(int index = 0; index < count; ++index) {
		   intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
	   }
   }

   static {
	   initStrings();
	   initIntTable();
   }

   private static String decodeString(byte[] data) {
	   // Decode the individual characters from the byte array
	   int len = data.length - 2; // The last two bytes hold the checksum
	   byte[] byteArray = new byte[len];

	   // Decoding key
	   byte[] decodingKey = {};

	   for (int i = 0; i < len; i++) {
		   byteArray[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (decodingKey[(i * 7 + 3) & 0x0F] & 0xFF)) - (decodingKey[i & 0x0F] & 0xFF));
	   }

	   // Verify checksum
	   int computed = 0;
	   for (int i = 0; i < len; i++) {
		   computed = (computed * 31 + (byteArray[i] & 0xFF)) & 0xFFFF;
	   }

	   // The stored checksum is big-endian: the first of the two trailing bytes is the high byte.
	   int checksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	   if (computed != checksum) {
		   return "";
	   }

	   // Convert byte array to string
	   try {
		   return new String(byteArray, 0, len, "UTF-8");
	   } catch (Exception e) {
		   return "";
	   }
   }
   @Override
   public final void run() {
      Engine.log(startMessage);

      // connected is re-read on every pass; the loop exits only once it reads false.
      while(this.owner.connected) {
         // An exception anywhere in a pass skips that pass's sleep, and the loop resumes at the
         // next check of connected.
         try {
            if (this.owner.encrypted) {
               // The whole queue is drained before sleeping; packets queued while encrypted is
               // false wait until it becomes true.
               while(ServerConnection.getQueue(this.owner).size() > 0) {
                  PacketBuffer packet = (PacketBuffer)ServerConnection.getQueue(this.owner).elementAt(intTable[0]);
                  // The same index that was read is removed, so each packet is taken from the
                  // queue once.
                  ServerConnection.getQueue(this.owner).removeElementAt(intTable[0]);
                  Engine.log(new StringBuilder(prefix).append(packet.type).append(suffix).toString());
                  ServerConnection.writeMessageTo(this.owner, packet);
               }
            }

            try {
               // The pause keeps the loop from spinning while the queue is empty or the connection
               // is not yet encrypted.
               Thread.sleep(10L);
            } catch (InterruptedException ignored) {
            }
         } catch (Exception ignored) {
         }
      }

   }

}

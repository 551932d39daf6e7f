/*
 * Opens a socket connection for a NetworkClient session on its own thread and starts the session's
 * worker threads. A ThreadWatchdog thread starts first. The code then opens the connection,
 * assigns the session's output and input streams, and starts the dispatcher and a ReadLoop on
 * separate threads. It stamps lastActivity and sends an opening packet. All state is shared
 * through fields on the session. On any exception it pauses 500 ms, disconnects the session and
 * notifies the listener if one is set.
 */
package game22;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
   private NetworkClient session;
   private final String url;

   ConnectTask(NetworkClient sess, String u) {
      this.session = sess;
      this.url = u;
   }

   @Override
   public final void run() {
      Launcher.ignore(connectingPrefix + url);
      // Started before Connector.open, so it is already running if opening the connection blocks
      // or throws.
      session.readerThread = new Thread(new ThreadWatchdog());
      session.readerThread.start();
      // Both flags come from the same first entry of the numbers table; connecting is assigned
      // again once the opening packet is written.
      session.connecting = (numbers[0] != 0);
      session.connected = (numbers[0] != 0);

      try {
         String target = url;
         session.socket = (SocketConnection)Connector.open(target);
         Launcher.ignore(connectedMessage);
         // Both streams are assigned before the dispatcher and ReadLoop threads start, since those
         // threads read them from the session.
         NetworkClient.setOutput(session, session.socket.openDataOutputStream());
         session.input = session.socket.openDataInputStream();
         session.pingThread = new Thread(NetworkClient.getDispatcher(session));
         session.pingThread.start();
         session.writerThread = new Thread(new ReadLoop(session));
         session.writerThread.start();
         // ReadLoop compares against this stamp when it exits to choose between a retry and
         // connectionLost.
         session.lastActivity = System.currentTimeMillis();
         // The packet's type byte is taken from the numbers table and sent through the output
         // stream assigned above.
         Packet pac = new Packet((byte)numbers[1]);
         NetworkClient.writeMessageTo(session, pac);
         session.connecting = (numbers[2] != 0);
         Launcher.ignore(statusPrefix + session.connected + statusSeparator + session.connecting);
         TextNormalizer s = session.listener;
      } catch (Exception e) {
         Launcher.ignore(failurePrefix.concat(String.valueOf(e)));

         try {
            // An interrupt only cuts this pause short; disconnect and the listener call still run
            // afterwards.
            Thread.sleep(500L);
         } catch (InterruptedException e1) {
         }

         session.disconnect();
         if(session.listener != null) {
            session.listener.connectionLost();
         }

      }
   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      // The last two bytes of data hold the checksum and the n bytes before them are the body.
      int n = data.length - 2;
      byte[] buf = new byte[n];
      byte[] key = {};
      for (int i = 0; i < n; i++) {
         int enc = data[i] & 0xFF;
         enc ^= ((i * 13) & 0xFF);
         enc ^= key[(i * 7 + 3) & 0xF] & 0xFF;
         int v = enc - (key[i & 0xF] & 0xFF);
         buf[i] = (byte)(v & 0xFF);
      }
      int sum = 0;
      for (int i = 0; i < n; i++) {
         // Rolling 16-bit hash: for decoded bytes {1, 2}, sum goes 1, then 1*31+2 = 33.
         sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
      }
      // The checksum is read big-endian, so trailing bytes 0x00, 0x21 give 33, which matches the
      // example above.
      int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
      if (sum != expected) {
         return "";
      }
      try {
         return new String(buf, 0, n, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static String connectingPrefix;
   private static String connectedMessage;
   private static String statusPrefix;
   private static String statusSeparator;
   private static String failurePrefix;
   /**
    * Filled by initNumbers from numbersSource and read by index in run.
    */
   private static int[] numbers;


      private static String numbersSource;

      private static int opaqueGuard;

      static {
            // initStrings must run first, because initNumbers reads numbersSource.
            initStrings();
            initNumbers();
      }
      
      private static void initStrings() {
            connectingPrefix = decodeString(new byte[] {});
            connectedMessage = decodeString(new byte[] {});
            statusPrefix = decodeString(new byte[] {});
            statusSeparator = decodeString(new byte[] {});
            failurePrefix = decodeString(new byte[] { -50, 46, -33, -37, -54, -97, -11, 64, -118, 126, -105, 55, 50, -81, 123, -55, 6, -79, -5, 0, -56, -39, -112, 45, -75, 107, 71, 6, -79 });
            numbersSource = decodeString(new byte[] {});
      }

      // Packs every four chars of the decoded source into one int.
      private static void initNumbers() {
            // Integer division drops any leftover chars, so a source of 9 chars yields 2 entries.
            int count = numbersSource.length() / 4;
            numbers = new int[count];
            for (int i = 0; i < count; i++) {
                  int j = i * 4;
                  // The four chars are combined big-endian without masking, so only chars up to
                  // 0xFF stay in their own byte; chars 0, 0, 1, 2 give 258.
                  numbers[i] = (numbersSource.charAt(j) << 24)
                               | (numbersSource.charAt(j + 1) << 16)
                               | (numbersSource.charAt(j + 2) << 8)
                               | numbersSource.charAt(j + 3);
            }
      }
}

package game7;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable
{
   private static String LOG_CONNECTING;
   private static String LOG_OPENED;
   private static String LOG_STATUS;
   private static String LOG_SEPARATOR;
   private static String LOG_FAILED;
   private static String KEY_TABLE_ENCODED;
   private static int[] keys;
   private static int guard;
   private final String url;

   static
   {
      initStrings();
      initKeys();
   }
   private ServerConnection connection;

   ConnectTask(ServerConnection connection, String url)
   {
      this.connection = connection;
      this.url = url;
   }

   @Override
   public final void run()
   {
      if (guard != guard) guard = guard;
      // Invoke upper layer to have reported
      Session.hook(new StringBuilder(LOG_CONNECTING).append(url).toString());

      // Create and start ping task
      connection.readerThread = new Thread(new WatchdogTask());
      connection.readerThread.start();

      // Start preparing boolean flag for upper layer
      connection.connecting = keys[0] != 0;
      connection.connected = keys[0] != 0;

      try
      {
         String target = url;
         // Attempt to open connection with external server
         connection.socket = (SocketConnection) Connector.open(target);

         // Invoke upper layer to have reported
         Session.hook(LOG_OPENED);


         // setting open socket output to the output service

         ServerConnection.setOutput(connection, connection.socket.openDataOutputStream());


         // setting open socket input to the input service

         connection.input = connection.socket.openDataInputStream();



         // keep server connection alive by continuous pinging server

         connection.pingThread = new Thread(ServerConnection.getConnectionState(connection));
         connection.pingThread.start();

         // start listening networkservice
         connection.writerThread = new Thread(new ReaderTask(connection));
         connection.writerThread.start();

         // Update initial idle time since startup
         connection.lastActivity = System.currentTimeMillis();


         // Fire first message to server
         ServerConnection.sendPacket(connection, new Message((byte) keys[1]));


         // Finish boolean flag for upper layer
         connection.connecting = keys[2] != 0;

         // Invoke upper layer to have reported
         Session.hook(new StringBuilder(LOG_STATUS).append(connection.connected).append(LOG_SEPARATOR)
               .append(connection.connecting).toString());

         ImageDecoder listener = connection.listener;

      }
      catch (Exception e)
      {
         // Invoke upper layer to have reported
         Session.hook(LOG_FAILED.concat(String.valueOf(e)));
         try
         {
            // Brief pause before reattempted connect
            Thread.sleep(500);
         }
         catch (InterruptedException ie)
         {
         }

         // Shutdown current connection
         this.connection.shutdown();

         // Reinit upper layer to reattempt connection
         if (connection.listener != null) connection.listener.reconnect();
      }
   }

   private static String decodeString(byte[] encoded)
   {
      if (guard != guard) guard = guard;
      int len = encoded.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = {};
      for (int k = 0; k < len; k++)
      {
         decoded[k] = (byte) (((encoded[k] & 0xFF) ^ ((k * 13) & 0xFF) ^ (key[(k * 7 + 3) & 0x0F] & 0xFF)) - (key[k & 0x0F] & 0xFF) & 0xFF);
      }
      int checksum = 0;
      for (int k = 0; k < len; k++)
      {
         checksum = (checksum * 31 + (decoded[k] & 0xFF)) & 0xFFFF;
      }
      if (checksum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) return "";
      try
      {
         return new String(decoded, 0, len, "UTF-8");
      }
      catch (Exception e)
      {
         return "";
      }
   }

   private static void initKeys()
   {
      if (guard != guard) guard = guard;
      String table = KEY_TABLE_ENCODED;
      int count = table.length() / 4;
      keys = new int[count];
      for (int k = 0; k < count; k++)
      {
         keys[k] = (table.charAt(k * 4) << 24) | (table.charAt(k * 4 + 1) << 16) | (table.charAt(k * 4 + 2) << 8) | (table.charAt(k * 4 + 3));
      }
   }

   private static void initStrings()
   {
      if (guard != guard) guard = guard;
      LOG_CONNECTING = decodeString(new byte[]{});
      LOG_OPENED = decodeString(new byte[]{});
      LOG_STATUS = decodeString(new byte[]{});
      LOG_SEPARATOR = decodeString(new byte[]{});
      LOG_FAILED = decodeString(new byte[]{-50, 46, -33, -37, -54, -97, -11, 64, -118, 126, -105, 55, 50, -81, 123, -55, 6, -79, -5, 0, -56, -39, -112, 45, -75, 107, 71, 6, -79});
      KEY_TABLE_ENCODED = decodeString(new byte[]{});
   }
}

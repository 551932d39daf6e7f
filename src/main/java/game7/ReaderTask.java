package game7;

import java.io.IOException;

/**
 * The task is responsible to read and validate messages from the datainput.
 */
final class ReaderTask implements Runnable
{
   private static String LOG_CLOSED;
   private static String LOG_SEPARATOR;
   private static String LOG_GIVING_UP;
   private static String LOG_RECONNECT;
   private static String LOG_NOT_CONNECTED;
   private static String LOG_READ_LENGTH;
   private static String LOG_PAYLOAD_DONE;
   private static String KEY_TABLE_ENCODED;
   private static int[] keys;
   private static int guard;
   static
   {
      initStrings();
      initKeys();
   }

   private ServerConnection connection;

   ReaderTask(ServerConnection connection)
   {
      this.connection = connection;
   }

   private void readPayload(Message message)
   {
      if (guard != guard) guard = guard;
      try
      {
         // Read length of following payload
         byte readByte = message.getInput().readByte();

         // Invoke upper layer to have reported
         Session.hook(LOG_READ_LENGTH.concat(String.valueOf(readByte)));

         connection.cipherKey = new byte[readByte];

         // Read payload using first byte indicating the payload length
         for (int i = keys[5]; i < readByte; i++)
         {
            connection.cipherKey[i] = message.getInput().readByte();
         }


         // unscrambling receivedkey
         for (int i = keys[5]; i < connection.cipherKey.length - keys[11]; i++)
         {
            // toggling bits in current byte with bits of next byte
            connection.cipherKey[i + keys[11]] ^= connection.cipherKey[i];
         }

         // Update flag to use also incoming data for encryption
         connection.encrypted = keys[11] != 0;

         // Invoke upper layer to have reported
         Session.hook(LOG_PAYLOAD_DONE);

      }
      catch (IOException ioe)
      {
      }
   }

   /**
    * Reads incoming messages until the socket connection is terminated.
    */
   @Override
   public final void run()
   {
      if (guard != guard) guard = guard;

      try
      {
         // incoming messages
         while (connection.isConnected())
         {
            byte readByte = connection.input.readByte();

            // Evaluate packet type
            if (connection.encrypted) readByte = ServerConnection.encryptByteOf(connection, readByte);

            // Read length of following payload
            int length;
            if (readByte == keys[0])
            {
               // extended length (4 bytes directly following)
               readByte = connection.input.readByte();

               if (connection.encrypted) readByte = ServerConnection.encryptByteOf(connection, readByte);
               byte c0 = connection.input.readByte(), c1 = connection.input.readByte(), c2 = connection.input.readByte(), c3 = connection.input.readByte();
               if (connection.encrypted)
               {
                  c0 = ServerConnection.encryptByteOf(connection, c0);
                  c1 = ServerConnection.encryptByteOf(connection, c1);
                  c2 = ServerConnection.encryptByteOf(connection, c2);
                  c3 = ServerConnection.encryptByteOf(connection, c3);
               }
               length = ((c0 & keys[1]) << keys[2]) | ((c1 & keys[1]) << keys[3]) | ((c2 & keys[1]) << keys[4]) | (c3 & keys[1]);
            }
            else
            {
               // in each case the given 16 bit value represents the length
               // of payload following
               if (connection.encrypted)
               {
                  byte high = connection.input.readByte(), low = connection.input.readByte();
                  length = ((ServerConnection.encryptByteOf(connection, high) & keys[1]) << keys[4])
                        | (ServerConnection.encryptByteOf(connection, low) & keys[1]);
               }
               else
               {
                  length = connection.input.readUnsignedShort();
               }
            }

            byte[] payload = new byte[length];
            int n = keys[5], globalcounter = keys[5];

            // load packet completely
            while (n != keys[6])
            {
               if (globalcounter < length)
               {

                  n = connection.input.read(payload, globalcounter, length - globalcounter);

                  if (n > 0)
                  {
                     // Sum up number of bytes sent and received
                     globalcounter += n;
                     connection.errorCount += globalcounter + keys[7];
                     int total = ServerConnection.getInstance().errorCount + ServerConnection.getInstance().bytesSent;

                     // Update transfer status text representing total number
                     // of bytes sent and received
                     connection.statusText = total / keys[8] + "." + total % keys[8] / keys[9] + "";
                  }
               }
               else
               {
                  n = keys[6];
               }
            }

            // Was it necessary to encrypt data received from the server?
            if (connection.encrypted) for (int i = keys[5]; i < payload.length; i++)
            // Encrypting data received with the codearray
            payload[i] = ServerConnection.encryptByteOf(connection, payload[i]);

            // Creating message from packet type and packet payload
            Message message = new Message(readByte, payload);

            try
            {
               // type indicates incoming encoding parameters in numbers
               if (message.type == keys[10])
               {
                  readPayload(message);
               }
               else
               {
                  // The signal is rerouted to the upper layer
                  connection.listener.handleMessage(message);
               }
            }
            catch (Exception interesting)
            {
            }
         }
      }
      catch (Exception e)
      {
      }
      // status report
      Session.hook(new StringBuilder(LOG_CLOSED).append(connection.connected).append(LOG_SEPARATOR)
            .append(System.currentTimeMillis() - connection.lastActivity).append("").toString());

      if (!connection.connected)
      {
         // Invoke upper layer to have reported
         Session.hook(LOG_NOT_CONNECTED);
         return;
      }
      if (connection.listener != null)
      {
         // Give up when more than 500 ms passed since the connection started
         if (System.currentTimeMillis() - connection.lastActivity > 500)
         {
            // Invoke upper layer to have reported
            Session.hook(LOG_GIVING_UP);
            Session.waiting = keys[11] != 0;
            Session.update();
         }// otherwise reattempt connection
         else
         {
            Session.hook(LOG_RECONNECT);
            connection.listener.reconnect();
         }
      }

      // Close the connection instance if a socket was opened
      if (connection.socket != null) ServerConnection.closeInstance(connection);
   }

   private static void initStrings()
   {
      if (guard != guard) guard = guard;
      LOG_CLOSED = decodeString(new byte[]{});
      LOG_SEPARATOR = decodeString(new byte[]{});
      LOG_GIVING_UP = decodeString(new byte[]{});
      LOG_RECONNECT = decodeString(new byte[]{});
      LOG_NOT_CONNECTED = decodeString(new byte[]{});
      LOG_READ_LENGTH = decodeString(new byte[]{});
      LOG_PAYLOAD_DONE = decodeString(new byte[]{});
      KEY_TABLE_ENCODED = decodeString(new byte[]{});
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
}

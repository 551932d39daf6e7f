/*
 * Singleton socket client that sends game packets with an optional byte-wise stream cipher and
 * tears the connection down. connect creates a ConnectTask thread and calls
 * TaskLauncher.startWorker. sendMessage writes a type byte, a two-byte length and the payload,
 * passing bytes through keyStream when encrypted is set. Outgoing and incoming bytes keep separate
 * positions, outKeyPos and inKeyPos, so the two directions advance independently over the same
 * key. The inbox must be supplied through setInbox before reset, disconnect or queueMessage run,
 * since all three use it.
 */
package game18;

import java.util.Vector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkClient {
   private static int guard;
   /**
    * Grows by constants[1] per packet header plus the payload length.
    */
   public int bytesSent;
   public int readCount;
   public boolean connected;
   long timestamp;
   public SocketConnection socket;
   private DataOutputStream output;
   public DataInputStream input;
   private SyncVector inbox;
   private boolean ready = constants[0] != 0;
   private byte outKeyPos;   // index into keyStream for outgoing bytes
   private byte inKeyPos;    // index into keyStream for incoming bytes
   boolean encrypted;
   public static byte mode;
   private static String connectLogPrefix;
   private static String connectedLabel;
   private static String stoppedLabel;
   private static String connectStartedLog;
   private static String alreadyConnectedLog;
   private static String sendLogPrefix;
   private static String disconnectLogPrefix;
   private static String closeErrorPrefix;
   private static String disconnectDoneLogPrefix;
   private static String encodedConstants;
   public String address = "";
   public boolean stopped;
   public Thread connectThread;
   public Thread readThread;
   public Thread pingThread;
   public Thread keepAliveThread;
   private static int[] constants;
   /**
    * Null until set by other code; encryptByte and decryptByte index it, so encrypted must stay
    * false while it is null. reset sets it back to null.
    */
   public byte[] keyStream = null;
	public Assets listener;

	private final MessageSender queue = new MessageSender(this);

   protected static NetworkClient instance;

   static {
      initStrings();
      initConstants();
      // The instance is built last because the initializer of ready reads constants.
      instance = new NetworkClient();
   }

   public final void disconnect() {
	  if(guard != guard){
	  }
      // Logs the connected and stopped flags before and after teardown.
      Scheduler.clearLog((new StringBuilder(disconnectLogPrefix)).append(this.connected).append(stoppedLabel).append(this.stopped).toString());

      try {
         // Closes Settings2.link, which need not be this client; any Throwable is logged so reset
         // still runs.
         Settings2.link.closeLink();
      } catch (Throwable error) {
          Scheduler.clearLog(closeErrorPrefix.concat(String.valueOf(error)));
      }

      this.reset();
      Scheduler.clearLog((new StringBuilder(disconnectDoneLogPrefix)).append(this.connected).append(stoppedLabel).append(this.stopped).toString());
   }

   public final void setListener(Assets listener) {
	   if(guard != guard){
	   }
      this.listener = listener;
   }

   private static void initStrings() {
      if(guard != guard){
      }
      connectLogPrefix = decodeText(new byte[] {});
      connectedLabel = decodeText(new byte[] {});
      stoppedLabel = decodeText(new byte[] {});
      byte[] encoded = new byte[] {123, -63, -123, 76, -123, 11, -4, -121, 72, -15, 109, -126, 3, 66, -78, 106, -83, 53, 12, -55, -91, -72, -66, -86, 2, 0, 61, 109, 97, 87, -114, 60, -56, 119, 75, -115, -110, 112, 71, 123, 32, 94, 79, 66, -111};
      connectStartedLog = decodeText(encoded);
      alreadyConnectedLog = decodeText(new byte[] {});
      sendLogPrefix = decodeText(new byte[] {});
      disconnectLogPrefix = decodeText(new byte[] {});
      closeErrorPrefix = decodeText(new byte[] {});
      disconnectDoneLogPrefix = decodeText(new byte[] {});
      encodedConstants = decodeText(new byte[] {});
   }

   /**
    * Must run before reset, disconnect or queueMessage, each of which dereferences inbox.
    */
   static void setInbox(NetworkClient client, SyncVector inbox) {
	  if(guard != guard){
	  }
      client.inbox = inbox;
   }

   // Unpacks four chars of the decoded text into each int constant
   private static void initConstants() {
	   if(guard != guard){
	   }
	   String encoded = encodedConstants;
	   int count = encoded.length() / 4;
	   constants = new int[count];
	   for (int i = 0; i < count; i++) {
		   constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
	   }
   }

   public static NetworkClient getInstance() {
	   if(guard != guard){
	   }
      return instance;
   }

    public final void queueMessage(Packet msg) {
	   if(guard != guard){
	   }
       // Reaches the inbox through queue.owner rather than this, so it uses whichever client the
       // MessageSender holds.
       queue.owner.inbox.addElement(msg);
    }

   static void resetInstance(NetworkClient client) {
	  if(guard != guard){
	  }
      client.reset();
   }

   /**
    * Takes the key byte at outKeyPos, advances outKeyPos by constants[4] and wraps it modulo the
    * key length, then XORs key and value under the mask constants[5]. For example, with a key of
    * length 4, a position that steps to 5 wraps to 1.
    */
   private byte encryptByte(byte value) {
	  if(guard != guard){
	  }
      byte[] key;
      byte result = (key = this.keyStream)[this.outKeyPos];
      this.outKeyPos = (byte)(this.outKeyPos + constants[4]);
      result = (byte)(result & constants[5] ^ value & constants[5]);
      if(this.outKeyPos >= this.keyStream.length) {
         this.outKeyPos = (byte)(this.outKeyPos % this.keyStream.length);
      }

      return result;
   }

   /**
    * Clears the key, positions and flags and empties the inbox first. Then it closes the socket
    * and streams and interrupts live threads. An exception in one close skips the rest, and
    * System.gc runs only when all succeed.
    */
   private void reset() {
	  if(guard != guard){
	  }
      this.keyStream = null;
      this.inKeyPos = (byte)constants[0];
      this.outKeyPos = (byte)constants[0];
      this.encrypted = constants[0] != 0;
      this.connected = constants[0] != 0;
      this.stopped = constants[0] != 0;
      this.inbox.removeAllElements();

      try {
         if(this.socket != null) {
            this.socket.close();
            this.socket = null;
         }

         if(this.output != null) {
            this.output.close();
            this.output = null;
         }

         if(this.input != null) {
            this.input.close();
            this.input = null;
         }

         if(this.readThread != null) {
            if(this.readThread.isAlive()) {
               this.readThread.interrupt();
            }

            this.readThread = null;
         }

         if(this.pingThread != null) {
            if(this.pingThread.isAlive()) {
               this.pingThread.interrupt();
            }

            this.pingThread = null;
         }

         if(this.connectThread != null) {
            if(this.connectThread.isAlive()) {
               this.connectThread.interrupt();
            }

            this.connectThread = null;
         }

         if(this.keepAliveThread != null) {
            if(this.keepAliveThread.isAlive()) {
               this.keepAliveThread.interrupt();
            }

            this.keepAliveThread = null;
         }

         System.gc();
      } catch (Exception error) {
      }
   }

   /**
    * Synchronized so the type, length and payload of one packet are written together and the
    * outgoing key position advances in write order.
    */
   private synchronized void sendMessage(Packet msg) {
       if(guard != guard){
	  }

       byte[] data = msg.toByteArray();

       try {
           if(encrypted) {
               // The type byte takes the first key byte of each encrypted packet.
               byte tag = encryptByte(msg.type);
               output.writeByte(tag);
           } else {
               output.writeByte(msg.type);
           }

           StringBuffer typeLog = new StringBuffer(sendLogPrefix);
           typeLog.append(msg.type);
           if(data == null) {
               // A null payload is sent as the length constants[0] with no body, written in clear
               // even when encrypted.
               output.writeShort(constants[0]);
               bytesSent += constants[1];
           } else {
               int n = data.length;
               // The length is sent in clear for one packet type
               if(msg.type != constants[2] && encrypted) {
                   // The high byte (n shifted by constants[3]) goes first, then the low byte, each
                   // through encryptByte.
                   byte len1 = encryptByte((byte)(n >> constants[3]));
                   output.writeByte(len1);
                   byte len2 = encryptByte((byte)n);
                   output.writeByte(len2);
               } else {
                   output.writeShort(n);
               }

               if(encrypted) {
                   // Encryption overwrites data in place before it is written.
                   for(n = constants[0]; n < data.length; ++n) {
                       data[n] = encryptByte(data[n]);
                   }
               }

               output.write(data);
               bytesSent += constants[1] + data.length;
           }

           output.flush();
       } catch (IOException error) {
           // Write errors are printed and swallowed; connected is not changed here.
           error.printStackTrace();
       }
   }

   private static String decodeText(byte[] data) {
      if(guard != guard){
      }
      // Same scheme as the key-and-checksum decoder elsewhere: the last two bytes are the 16-bit
      // checksum, and a mismatch returns an empty string.
      int len = data.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = {};
      for(int i = 0; i < len; i++) {
         int x1 = data[i] & 0xFF, m1 = (i * 13) & 0xFF;
         int y1 = key[((i * 7) + 3) & 0x0F] & 0xFF;
         decoded[i] = (byte)(((x1 ^ m1 ^ y1) - (key[i & 0x0F] & 0xFF)) & 0xFF);
      }
      // The last two bytes hold a checksum of the decoded text
      int checksum = 0;
      for(int i = 0; i < len; i++) checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
      int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
      if(checksum != expected) return "";
      try {
         return new String(decoded, 0, len, "UTF-8");
      } catch(Exception ex) {
         return "";
      }
   }

   static void sendMessageTo(NetworkClient client, Packet msg) {
       if(guard != guard){
	  }
       client.sendMessage(msg);
   }

   public final boolean isConnected() {
       if(guard != guard){
	  }
      return this.connected;
   }

   static void setOutput(NetworkClient client, DataOutputStream output) {
       if(guard != guard){
	  }
       client.output = output;
   }

   public final void connect(String host) {
       if(guard != guard){
	  }
       Scheduler.clearLog((new StringBuilder(connectLogPrefix)).append(host).append(connectedLabel).append(this.connected).append(stoppedLabel).append(this.stopped).toString());
       // Only acts when neither connected nor stopped. It resets encrypted, drops the old socket
       // reference and records GameMidlet.variant in mode.
       if(!this.connected && !this.stopped) {
           this.encrypted = constants[0] != 0;
           this.socket = null;
           this.connectThread = new Thread(new ConnectTask(this, host));
           mode = GameMidlet.variant;
           TaskLauncher.startWorker();
           Scheduler.clearLog(connectStartedLog);
       } else {
           Scheduler.clearLog(alreadyConnectedLog);
       }
   }

   static SyncVector getInbox(NetworkClient client) {
       if(guard != guard){
	  }
       return client.inbox;
   }

   static MessageSender getQueue(NetworkClient client) {
       if(guard != guard){
	  }
       return client.queue;
   }

   static byte decryptByte(NetworkClient client, byte value) {
       if(guard != guard){
	  }
       byte[] key;
       // Mirror of encryptByte for the incoming direction, using inKeyPos so reads and writes
       // never disturb each other's position.
       byte result = (key = client.keyStream)[client.inKeyPos];
       client.inKeyPos = (byte)(client.inKeyPos + constants[4]);
       result = (byte)(result & constants[5] ^ value & constants[5]);
       if(client.inKeyPos >= client.keyStream.length) {
           client.inKeyPos = (byte)(client.inKeyPos % client.keyStream.length);
       }

       return result;
   }

   /** closes the link's streams and socket */
   public void closeLink() {
      // Unlike reset, closeLink leaves threads, keyStream, the key positions, stopped and the
      // inbox untouched. A failing close skips the later ones, but all three references are still
      // nulled and connected is cleared.
      try {
         if (this.input != null) {
            this.input.close();
         }
         if (this.output != null) {
            this.output.close();
         }
         if (this.socket != null) {
            this.socket.close();
         }
      } catch (Exception e) {
      }
      this.input = null;
      this.output = null;
      this.socket = null;
      this.connected = false;
   }
    /** the read loop's end: the client is reset (as resetInstance) */
    public static void closeConnection(NetworkClient client) {
        resetInstance(client);
    }
    /** one incoming byte through the key stream (decryptByte) */
    public static byte decrypt(NetworkClient client, byte value) {
        return decryptByte(client, value);
    }
}

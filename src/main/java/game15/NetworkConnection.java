/*
 * Manages one socket session. A static instance is created at class load, connect prepares a
 * connect thread, send queues packets, and writeMessage frames them onto the output stream. With
 * encryption on, outgoing bytes are XORed with cipherKey at a write index, and the static
 * encryptByte does the same with a separate read index. Other classes reach private state through
 * the static accessors at the end. resetConnection and shutdown clear the key, flags, queue,
 * streams and threads, and log text built from decoded strings goes to AppController.noopHook.
 */
package game15;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkConnection {
   public DataInputStream input;
   protected static NetworkConnection instance;
   public ImageDecoder listener;
   public SocketConnection socket;
   private byte readKeyIndex;
   private static String connectLogText;
   private static int[] intTable;
   private static String connectMidText;
   private static String intTableSource;
   private boolean cipherEnabled;
   private static String alreadyConnectedText;
   boolean encrypted;
   public byte[] cipherKey;
   public int bytesSent;
   private static String stateSeparator;
   private static String connectStartText;
   private static String shutdownStartText;
   private static String writeLogPrefix;
   private static String errorPrefix;
   private static String shutdownEndText;
   public boolean closing;
   private QueueDrainer dispatcher;
   private SyncVector queue;
   public static byte sessionFlag;
   public String host;
   public Thread keepAliveThread;
   public Thread writerThread;
   private DataOutputStream output;
   public Thread connectThread;
   public Thread readerThread;
   private byte writeKeyIndex;
   long lastActivity;
   public boolean connected;
   public int retryCount;

   public final void setListener(ImageDecoder listener) {
      this.listener = listener;
   }

   public final boolean isConnected() {
      return this.connected;
   }

   public static NetworkConnection getInstance() {
      return instance;
   }

   /**
    * Synchronized so that frames written from different threads do not interleave on the stream. A
    * frame is the type byte, a two-byte length, then the body; with no body, the length written is
    * table entry 0.
    */
   private synchronized void writeMessage(Packet packet) {
      byte[] bytes = packet.toBytes();

      try {
         if (this.encrypted) {
            byte encoded = this.encryptByte(packet.type);
            this.output.writeByte(encoded);
         } else {
            this.output.writeByte(packet.type);
         }

         new StringBuffer(writeLogPrefix).append(packet.type);
         if (bytes == null) {
            this.output.writeShort(intTable[0]);
            this.bytesSent = this.bytesSent + intTable[1];
         } else {
            int lengt = bytes.length;
            // Packets whose type equals table entry 2 keep a plain writeShort length even when
            // encrypted. Others encrypt the high byte (shifted by table entry 3) and then the low
            // byte, each advancing the write index.
            if (packet.type != intTable[2] && this.encrypted) {
               byte encodedLength = this.encryptByte((byte) (lengt >> intTable[3]));
               this.output.writeByte(encodedLength);
               encodedLength = this.encryptByte((byte) lengt);
               this.output.writeByte(encodedLength);
            } else {
               this.output.writeShort(lengt);
            }

            // The array returned by toBytes is encrypted in place after the length bytes, so the
            // key position follows the order in which bytes are sent.
            if (this.encrypted) {
               for (int i = intTable[0]; i < bytes.length; i++) {
                  bytes[i] = this.encryptByte(bytes[i]);
               }
            }

            this.output.write(bytes);
            // bytesSent grows by table entry 1 plus the body length for each frame.
            this.bytesSent = this.bytesSent + intTable[1] + bytes.length;
         }

         this.output.flush();
      } catch (IOException e) {
         // An IOException is only printed, so the caller is not told that the write failed.
         e.printStackTrace();
      }
   }

   // Decodes a byte array into a string, returning "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      int len = data.length - 2;
      byte[] out = new byte[len];
      byte[] key = new byte[0];
      int k = 0;

      while (true) {
         if (k < len) {
            out[k] = (byte)((data[k] & 255 ^ k * 13 & 255 ^ key[k * 7 + 3 & 15] & 255) - (key[k & 15] & 255) & 255);
            ++k;
            continue;
         }

         int checksum = 0;

         for (int j = 0; j < len; ++j) {
            checksum = (checksum * 31 + (out[j] & 255)) & '\uffff';
         }

         if (checksum != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
            return "";
         }

         try {
            return new String(out, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * XORs one byte with the key byte at writeKeyIndex, both masked by table entry 5, then advances
    * the index and wraps it modulo the key length. With a 10-byte key, an index that reaches 12
    * wraps to 2. cipherKey must be set, because resetConnection leaves it null.
    */
   private byte encryptByte(byte value) {
      byte[] key = this.cipherKey;
      byte index = this.writeKeyIndex;
      this.writeKeyIndex = (byte) (index + intTable[4]);
      byte result = (byte) ((key[index] & intTable[5]) ^ (value & intTable[5]));
      if (this.writeKeyIndex >= this.cipherKey.length) {
         this.writeKeyIndex = (byte) (this.writeKeyIndex % this.cipherKey.length);
      }

      return result;
   }

   public NetworkConnection() {
      // The queue stays unset until setQueue is called, and resetConnection depends on it.
      this.cipherEnabled = intTable[0] != 0;
      this.host = "";
      this.dispatcher = new QueueDrainer(this);
   }

   /**
    * Logs the state, then closes Navigator2.screen while catching any Throwable, so a failure
    * there still lets the reset run. Afterwards it logs the cleared state.
    */
   public final void shutdown() {
      AppController.noopHook(
            (new StringBuilder(shutdownStartText)).append(this.connected).append(stateSeparator).append(this.closing).toString());

      try {
         Navigator2.screen.close();
      } catch (Throwable e) {
         AppController.noopHook(errorPrefix.concat(String.valueOf(e)));
      }

      resetConnection();
      AppController.noopHook( (new StringBuilder(shutdownEndText)).append(this.connected).append(stateSeparator).append(this.closing).toString());
   }

   /**
    * Key, indices and flags are cleared before anything is closed. The queue must already have
    * been set through setQueue.
    */
   private void resetConnection() {
      this.cipherKey = null;
      this.readKeyIndex = (byte) intTable[0];
      this.writeKeyIndex = (byte) intTable[0];
      this.encrypted = intTable[0] != 0;
      this.connected = intTable[0] != 0;
      this.closing = intTable[0] != 0;
      this.queue.removeAllElements();

      // Any exception ends this sequence and is ignored, so later streams and threads are released
      // only if the earlier closes succeed.
      try {
         if (this.socket != null) {
            this.socket.close();
            this.socket = null;
         }

         if (this.output != null) {
            this.output.close();
            this.output = null;
         }

         if (this.input != null) {
            this.input.close();
            this.input = null;
         }

         // Threads are interrupted only while still alive, and each reference is nulled so that a
         // new connect can create fresh ones.
         if (this.readerThread != null) {
            if (this.readerThread.isAlive()) {
               this.readerThread.interrupt();
            }

            this.readerThread = null;
         }

         if (this.keepAliveThread != null) {
            if (this.keepAliveThread.isAlive()) {
               this.keepAliveThread.interrupt();
            }

            this.keepAliveThread = null;
         }

         if (this.connectThread != null) {
            if (this.connectThread.isAlive()) {
               this.connectThread.interrupt();
            }

            this.connectThread = null;
         }

         if (this.writerThread != null) {
            if (this.writerThread.isAlive()) {
               this.writerThread.interrupt();
            }

            this.writerThread = null;
         }

         System.gc();
      } catch (Exception e) {
      }
   }

   static {
      // Order matters here. initIntTable parses intTableSource, which initStrings sets, and the
      // constructor reads intTable, so instance must be created last.
      initStrings();
      initIntTable();
      instance = new NetworkConnection();
   }

   // Builds the int table from the source string, four chars per value.
   private static void initIntTable() {
      String source = intTableSource;
      int len = source.length() / 4;
      intTable = new int[len];

      for (int k = 0; k < len; k++) {
         intTable[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16)
               | (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
      }
   }

   private static void initStrings() {
      connectStartText = decodeString(new byte[] {});
      connectMidText = decodeString(new byte[] {});
      stateSeparator = decodeString(new byte[] {});
      connectLogText = decodeString(new byte[] { 123, -63, -123, 76, -123, 11, -4, -121, 72, -15, 109, -126, 3, 66,
            -78, 106, -83, 53, 12, -55, -91, -72, -66, -86, 2, 0, 61, 109, 97, 87, -114, 60, -56, 119, 75, -115, -110,
            112, 71, 123, 32, 94, 79, 66, -111 });
      alreadyConnectedText = decodeString(new byte[] {});
      writeLogPrefix = decodeString(new byte[] {});
      shutdownStartText = decodeString(new byte[] {});
      errorPrefix = decodeString(new byte[] {});
      shutdownEndText = decodeString(new byte[] {});
      intTableSource = decodeString(new byte[] {});
   }

   /**
    * Only logs when already connected or closing, so overlapping calls do not replace a live
    * session. Otherwise it clears encryption and the socket, stores a new ConnectTask thread,
    * copies GameMidlet.sessionFlag and starts the engine thread.
    */
   public final void connect(String address) {
      AppController.noopHook(
            (new StringBuilder(connectStartText)).append(address).append(connectMidText).append(this.connected).append(stateSeparator).append(this.closing).toString());
      if (!this.connected && !this.closing) {
         this.encrypted = intTable[0] != 0;
         this.socket = null;
         this.connectThread = new Thread(new ConnectTask(this, address));
         sessionFlag = GameMidlet.sessionFlag;
         TaskRunner.startEngineThread();
         AppController.noopHook(connectLogText);
      } else {
         AppController.noopHook(alreadyConnectedText);
      }
   }

   /**
    * Only adds the packet to the dispatcher owner's queue; nothing is written to the stream here.
    */
   public final void send(Packet packet) {
      this.dispatcher.owner.queue.addElement(packet);
   }

   static void setOutput(NetworkConnection connection, DataOutputStream output) {
      connection.output = output;
   }

   /**
    * Uses the same XOR as the instance method but advances readKeyIndex, so the two key positions
    * move independently.
    */
   static byte encryptByte(NetworkConnection connection, byte value) {
      byte[] key = connection.cipherKey;
      byte index = connection.readKeyIndex;
      connection.readKeyIndex = (byte) (index + intTable[4]);
      byte result = (byte) ((key[index] & intTable[5]) ^ (value & intTable[5]));
      if (connection.readKeyIndex >= connection.cipherKey.length) {
         connection.readKeyIndex = (byte) (connection.readKeyIndex % connection.cipherKey.length);
      }

      return result;
   }

   static void writeMessage(NetworkConnection connection, Packet packet) {
      connection.writeMessage(packet);
   }

   /**
    * These static methods give other classes in the package access to the private queue, output,
    * dispatcher, writer and reset.
    */
   static void setQueue(NetworkConnection connection, SyncVector queue) {
      connection.queue = queue;
   }

   static void reset(NetworkConnection connection) {
      connection.resetConnection();
   }

   static QueueDrainer getDispatcher(NetworkConnection connection) {
      return connection.dispatcher;
   }

   static SyncVector getQueue(NetworkConnection connection) {
      return connection.queue;
   }
}

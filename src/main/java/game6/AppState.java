/*
 * Holds one network session as a singleton: connect prepares a ConnectTask thread, and outgoing
 * MessageBuffers are queued through enqueue or written directly by writePacket. When the session
 * is encrypted, each outgoing byte is XORed with the session key at sendIndex, and each incoming
 * byte is unmasked through decodeFor or unmask with recvIndex. The two indexes advance
 * independently through the same key. closeAll clears the key, flags, indexes and queue, then
 * closes the socket, streams and threads. The static block builds the numbers table before the
 * instance is created, because the field initializers read it.
 */
package game6;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class AppState {
   /**
    * Read from numbers during construction, which is why the static block creates instance only
    * after initNumbers.
    */
   private boolean starting = numbers[0] != 0;
   public Thread receiveThread;
   long lastTime;
   public DataInputStream input;
   /**
    * Read position in key for incoming bytes; advanced by numbers[4] per byte and wrapped by key
    * length.
    */
   private byte recvIndex;
   public int sentBytes;
   /**
    * Write position in key for outgoing bytes, kept separate from recvIndex so each direction
    * follows its own key position.
    */
   private byte sendIndex;
   private static String errorPrefix;
   private final LogPump pump = new LogPump(this);
   public Thread watchdogThread;
   public SocketConnection socket;
   private static String numberText;
   private static String packetPrefix;
   private static String connectMiddle;
   public ImageDecoder decoder;
   private DataOutputStream output;
   private static String resetAfterPrefix;
   private static int[] numbers;
   /**
    * Must be non-null before any byte is encoded or decoded; closeAll sets it back to null.
    */
   public byte[] key = null;
   private static String connectingMessage;
   public Thread sendThread;
   public int errorCount;
   private static String resetBeforePrefix;
   private SyncedList queue;
   public String address = "";
   protected static AppState instance;
   public Thread connectThread;
   public boolean connected;
   private static String connectPrefix;
   private static int guardValue;
   private static String stateSeparator;
   private static String alreadyActiveMessage;
   boolean encrypted;
   public static byte mode;
   public boolean busy;

   public final void resetSession() {

      // Logs the connected and busy flags before the reset so they can be compared with the log
      // line after it.
      GameEngine.ignoreMessage((new StringBuilder(resetBeforePrefix)).append(this.connected).append(stateSeparator).append(this.busy).toString());

      try {
         // A failure to release the active task is logged and does not stop closeAll from running.
         Settings.activeTask.release();
      } catch (Throwable t) {
         GameEngine.ignoreMessage(errorPrefix.concat(String.valueOf(t)));
      }

      this.closeAll();
      GameEngine.ignoreMessage((new StringBuilder(resetAfterPrefix)).append(this.connected).append(stateSeparator).append(this.busy).toString());
   }

   public final void setDecoder(ImageDecoder dec) {

      this.decoder = dec;
   }

   private static void initStrings() {

      byte[] buf = new byte[]{};
      connectPrefix = decodeText(buf);
      buf = new byte[]{};
      connectMiddle = decodeText(buf);
      buf = new byte[]{};
      stateSeparator = decodeText(buf);
      buf = new byte[45];
      buf[0] = 123;
      buf[1] = -63;
      buf[2] = -123;
      buf[3] = 76;
      buf[4] = -123;
      buf[5] = 11;
      buf[6] = -4;
      buf[7] = -121;
      buf[8] = 72;
      buf[9] = -15;
      buf[10] = 109;
      buf[11] = -126;
      buf[12] = 3;
      buf[13] = 66;
      buf[14] = -78;
      buf[15] = 106;
      buf[16] = -83;
      buf[17] = 53;
      buf[18] = 12;
      buf[19] = -55;
      buf[20] = -91;
      buf[21] = -72;
      buf[22] = -66;
      buf[23] = -86;
      buf[24] = 2;
      buf[26] = 61;
      buf[27] = 109;
      buf[28] = 97;
      buf[29] = 87;
      buf[30] = -114;
      buf[31] = 60;
      buf[32] = -56;
      buf[33] = 119;
      buf[34] = 75;
      buf[35] = -115;
      buf[36] = -110;
      buf[37] = 112;
      buf[38] = 71;
      buf[39] = 123;
      buf[40] = 32;
      buf[41] = 94;
      buf[42] = 79;
      buf[43] = 66;
      buf[44] = -111;
      connectingMessage = decodeText(buf);
      buf = new byte[]{};
      alreadyActiveMessage = decodeText(buf);
      buf = new byte[]{};
      packetPrefix = decodeText(buf);
      buf = new byte[]{};
      resetBeforePrefix = decodeText(buf);
      buf = new byte[]{};
      errorPrefix = decodeText(buf);
      buf = new byte[]{};
      resetAfterPrefix = decodeText(buf);
      buf = new byte[]{};
      numberText = decodeText(buf);
   }

   static void setQueue(AppState state, SyncedList list) {

      state.queue = list;
   }

   private static void initNumbers() {

      String s = numberText;
      int count = s.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         int a = s.charAt(i * 4) << 24;
         int b = s.charAt(i * 4 + 1) << 16;
         int c = s.charAt(i * 4 + 2) << 8;
         int d = s.charAt(i * 4 + 3);
         numbers[i] = a | b | c | d;
      }

   }

   public static AppState getInstance() {

      return instance;
   }

   public final void enqueue(MessageBuffer mb) {

      // The queue is reached through the pump's owner reference rather than this.queue.
      this.pump.owner.queue.addElement(mb);
   }

   static void closeAllFor(AppState state) {

      state.closeAll();
   }

   // XORs a byte with the rolling session key.
   private byte encodeByte(byte value) {

      byte[] sessionKey = this.key;
      byte index = this.sendIndex;
      // The index used is the one read before advancing, so the first byte of a session uses the
      // key at the reset position.
      this.sendIndex = (byte)(this.sendIndex + numbers[4]);
      // Both operands are masked with numbers[5] before the XOR, so applying the same key byte
      // again restores the input.
      byte enc = (byte)(sessionKey[index] & numbers[5] ^ value & numbers[5]);
      // Wrapping only after the index reaches key.length keeps index in range for the next call.
      if(this.sendIndex >= this.key.length) {
         this.sendIndex = (byte)(this.sendIndex % this.key.length);
      }

      return enc;
   }

   private void closeAll() {

      this.key = null;
      // Both key positions go back to the same start, so a new session's streams begin aligned.
      this.recvIndex = (byte)numbers[0];
      this.sendIndex = (byte)numbers[0];
      this.encrypted = numbers[0] != 0;
      this.connected = numbers[0] != 0;
      this.busy = numbers[0] != 0;
      // Pending messages from the old session are dropped and never sent on a later connection.
      this.queue.removeAllElements();

      // An exception from any close skips the remaining steps inside this block, and it is
      // discarded without logging.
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

         // Threads are interrupted only if still alive, and every reference is cleared so a new
         // connect can create fresh ones.
         if(this.receiveThread != null) {
            if(this.receiveThread.isAlive()) {
               this.receiveThread.interrupt();
            }

            this.receiveThread = null;
         }

         if(this.sendThread != null) {
            if(this.sendThread.isAlive()) {
               this.sendThread.interrupt();
            }

            this.sendThread = null;
         }

         if(this.connectThread != null) {
            if(this.connectThread.isAlive()) {
               this.connectThread.interrupt();
            }

            this.connectThread = null;
         }

         if(this.watchdogThread != null) {
            if(this.watchdogThread.isAlive()) {
               this.watchdogThread.interrupt();
            }

            this.watchdogThread = null;
         }

         System.gc();
      } catch (Exception e) {
      }

   }

   /**
    * Synchronized so that two writers cannot interleave their bytes or advance sendIndex out of
    * order.
    */
   private synchronized void writePacket(MessageBuffer message) {

      byte[] data = message.getBytes();

      try {
         // The type byte goes through the key stream first, so the receiver must unmask it before
         // the length.
         if(this.encrypted) {
            byte hi = this.encodeByte(message.type);
            this.output.writeByte(hi);
         } else {
            this.output.writeByte(message.type);
         }

         (new StringBuffer(packetPrefix)).append(message.type);
         // A message without data is sent as its type plus a zero-length field, counted as
         // numbers[1] bytes.
         if(data == null) {
            this.output.writeShort(numbers[0]);
            this.sentBytes += numbers[1];
         } else {
            int len = data.length;
            int i;
            // Messages of type numbers[2] or unencrypted sessions send the length as a plain
            // short; otherwise its high and low bytes each pass through encodeByte.
            if(message.type != numbers[2] && this.encrypted) {
               i = this.encodeByte((byte)(len >> numbers[3]));
               this.output.writeByte(i);
               i = this.encodeByte((byte)len);
               this.output.writeByte(i);
            } else {
               this.output.writeShort(len);
            }

            if(this.encrypted) {
               for(i = numbers[0]; i < data.length; ++i) {
                  // The data array returned by getBytes is encoded in place before it is written.
                  data[i] = this.encodeByte(data[i]);
               }
            }

            this.output.write(data);
            this.sentBytes += numbers[1] + data.length;
         }

         // Flushing each packet puts it on the socket now rather than waiting for the stream
         // buffer to fill.
         this.output.flush();
      } catch (IOException e) {
         // Write failures are only printed; the caller gets no signal and sentBytes stays
         // unchanged for this packet.
         e.printStackTrace();
      }

   }

   // The last two bytes of the input hold a checksum of the decoded text.
   private static String decodeText(byte[] data) {

      int len = data.length - 2;
      byte[] decrypted = new byte[len];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < len; ++i) {
         decrypted[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int check = 0;

      for(i = 0; i < len; ++i) {
         check = check * 31 + (decrypted[i] & 255) & '\uffff';
      }

      if(check != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decrypted, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static void writePacketFor(AppState state, MessageBuffer message) {

      state.writePacket(message);
   }

   public final boolean isConnected() {

      return this.connected;
   }

   static void setOutput(AppState state, DataOutputStream out) {

      state.output = out;
   }

   public final void connect(String url) {

      GameEngine.ignoreMessage((new StringBuilder(connectPrefix)).append(url).append(connectMiddle).append(this.connected).append(stateSeparator).append(this.busy).toString());
      // A second call while connected or busy only logs alreadyActiveMessage and leaves the
      // current session untouched.
      if(!this.connected && !this.busy) {
         // Each new connection starts unencrypted and without a socket; the ConnectTask gets this
         // instance and the URL.
         this.encrypted = numbers[0] != 0;
         this.socket = null;
         this.connectThread = new Thread(new ConnectTask(this, url));
         // The network mode is copied into the static mode field at connect time, so later changes
         // to GameMidlet.networkMode do not affect a connection in progress.
         mode = GameMidlet.networkMode;
         ThreadLauncher.startWatchdog();
         GameEngine.ignoreMessage(connectingMessage);
      } else {
         GameEngine.ignoreMessage(alreadyActiveMessage);
      }

   }

   static SyncedList getQueue(AppState state) {

      return state.queue;
   }

   static LogPump getPump(AppState state) {

      return state.pump;
   }

   static byte decodeFor(AppState state, byte value) {

      byte[] sessionKey = state.key;
      byte index = state.recvIndex;
      // Uses recvIndex, not sendIndex, so decoding incoming bytes does not disturb the outgoing
      // key position.
      state.recvIndex = (byte)(state.recvIndex + numbers[4]);
      byte dec = (byte)(sessionKey[index] & numbers[5] ^ value & numbers[5]);
      if(state.recvIndex >= state.key.length) {
         state.recvIndex = (byte)(state.recvIndex % state.key.length);
      }

      return dec;
   }

   static {
      initStrings();
      initNumbers();
      // The singleton is created last, after the strings and numbers its field initializers depend
      // on.
      instance = new AppState();
   }

    public int bytesCount;
    public int bytesOffset;
    public int clientVersion;
    public long connectedAt;
    public String elapsedText;
    public boolean idle;
    public boolean needsRefresh;
    public boolean paused;
    public Thread readThread;
    public String serverName;
    public int userName;
    public Thread writeThread;
    public void clearState() {
        closeAll();
    }
    public void closeSession() {
        closeAll();
    }
    public static void closeSession(AppState state) {
        state.closeAll();
    }
    public boolean hasSession() {
        return isConnected();
    }
    public void onConnectFailed() {
        resetSession();
    }
    public void send(MessageBuffer message) {
        enqueue(message);
    }
    public static void sendPacket(AppState state, MessageBuffer message) {
        state.writePacket(message);
    }
    // XORs an incoming byte with the key stream at the read position.
    public static byte unmask(AppState state, byte value) {
        byte[] sessionKey = state.key;
        byte index = state.recvIndex;
        state.recvIndex = (byte) (state.recvIndex + numbers[4]);
        byte dec = (byte) (sessionKey[index] & numbers[5] ^ value & numbers[5]);
        if (state.recvIndex >= state.key.length) {
            state.recvIndex = (byte) (state.recvIndex % state.key.length);
        }
        return dec;
    }
}

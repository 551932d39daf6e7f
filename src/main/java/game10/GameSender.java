/*
 * Builds outbound client messages for the game server and queues them on the shared
 * ServerConnection, through one lazily created instance. Most public methods follow the same
 * sequence: create a PacketBuffer whose command byte comes from the intConstants table, write the
 * arguments in a fixed order through getOutput(), pass the buffer to queueMessage, then close it.
 * Many methods go through one of three private openers. Each opener starts a shared outer command
 * and writes a sub-command tag as the first body byte. The static initializer fills the string
 * fields first and then unpacks intConstants from one of those strings, so the senders depend on
 * that setup having finished. Exceptions thrown while writing are caught and discarded, so a
 * message that fails before queueMessage is silently not sent.
 */
package game10;

import java.io.IOException;

public final class GameSender {

   private static String infoPartB;
   private static String openPrefixB;
   /**
    * Record-store key; sendLoginInfo writes the string saved under this key into the login
    * message.
    */
   private static String rmsKey;
   private static int opaqueFlag;
   /**
    * Returned by buildInfoString in place of the status text when building that text throws.
    */
   private static String fallbackInfo;
   /**
    * Decoded text that initIntConstants packs, four chars per entry, into intConstants; it is only
    * assigned inside initEncodedStrings.
    */
   private static String encodedConstants;
   private static String infoPartA;
   private static String loginLogPrefix;
   private static String emptyStringWarning;
   /**
    * Name of the system property that sendClientInfo reports; systemPropertyDefault is written
    * instead when the lookup returns null.
    */
   private static String systemPropertyKey;
   private static String infoPartC;
   /**
    * Command bytes, sub-command tags and numeric values read by every sender. Each entry is cast
    * to byte where it names a command, so only its low eight bits reach the PacketBuffer
    * constructor. An index past the unpacked length raises ArrayIndexOutOfBoundsException.
    */
   private static int[] intConstants;
   /**
    * x coordinate of the last move that sendMoveTo wrote into a packet; tileY holds the matching
    * y.
    */
   private int tileX;
   /**
    * Captured once, when the single instance is constructed, and used by every sender to queue its
    * packets.
    */
   private ServerConnection connection = ServerConnection.getInstance();
   private static String loginLogSeparator;
   private static String openPrefixC;
   private static String openPrefixA;
   private static String chatLogPrefix;
   private static String systemPropertyDefault;
   private int tileY;
   /**
    * The single instance handed out by getInstance.
    */
   private static GameSender instance;

   static {
      // initEncodedStrings must run first, because initIntConstants reads encodedConstants, which
      // is only assigned there; reversing these two calls would leave intConstants unbuilt.
      initEncodedStrings();
      initIntConstants();
   }

   /**
    * Writes first and then second as UTF strings behind the tagged opener with tag
    * intConstants[93]. The receiver reads them in that order. If either write throws, the message
    * is never queued.
    */
   public final void sendStringPair(String first, String second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[93]);
         packet.getOutput().writeUTF(first);
         packet.getOutput().writeUTF(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         // The finally block closes the buffer on both the success path and the exception path,
         // after queueMessage has already taken it on success.
         packet.close();
      }

   }

   /**
    * Starts a message under the outer command intConstants[1] and writes the given tag as its
    * first byte, so many logical requests share one command and are told apart by the tag. An
    * IOException on the tag write is swallowed and the buffer is still returned. Callers append
    * their fields, queue the buffer and close it.
    */
   private static PacketBuffer openTaggedMessage(byte tag) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = new PacketBuffer((byte)intConstants[1]);
      openPrefixB.concat(String.valueOf(tag));

      try {
         packet.getOutput().writeByte(tag);
      } catch (IOException e) {
         ;
      }

      return packet;
   }

   /**
    * A bare request whose whole body is the tag intConstants[25] under the prefixed outer command.
    */
   public final void sendCommandC() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[25]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * A bare request made of the tagged opener with tag intConstants[66] and no further fields.
    */
   public final void sendCommandB() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[66]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Same shape as openTaggedMessage, but under the outer command intConstants[2]. Because the
    * outer commands differ, the same tag index can appear under both openers without the messages
    * colliding, as index 35 does in sendIntWithTagB and sendIntUsingC4.
    */
   private static PacketBuffer openPrefixedMessage(byte tag) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = new PacketBuffer((byte)intConstants[2]);
      openPrefixC.concat(String.valueOf(tag));

      try {
         packet.getOutput().writeByte(tag);
      } catch (IOException e) {
         ;
      }

      return packet;
   }

   /**
    * Logs the outgoing text with the connection status from buildInfoString and logs a warning for
    * null or empty text, but the message is sent either way. The packet is assembled inline with
    * outer command intConstants[1] and sub-byte intConstants[11], the same header
    * openTaggedMessage would produce for that tag. queueMessage sits after the try block, so the
    * buffer is queued even if a write inside it failed.
    */
   public final void sendChatMessage(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      // Logging happens before the emptiness check, so the log line is written for null or empty
      // text as well.
      AppController.onMessage((new StringBuilder(chatLogPrefix)).append(text).append("\" ").append(buildInfoString()).toString());
      if(text == null || text.length() == 0) {
         AppController.onMessage(emptyStringWarning);
      }

      PacketBuffer packet = new PacketBuffer((byte)intConstants[1]);

      try {
         packet.getOutput().writeByte(intConstants[11]);
         packet.getOutput().writeUTF(text);
      } catch (Exception e) {
         ;
      }

      this.connection.queueMessage(packet);
   }

   /**
    * Tagged opener with tag intConstants[76], followed by one UTF string. The prefixed sendByteAJ
    * reuses index 76 under its own outer command.
    */
   public final void sendStringUsingB(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[76]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[118] with a single int body and no sub-command tag.
    */
   public final void sendIntMessage(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[118]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[43] carrying one int.
    */
   public final void sendIntValue(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[43]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Writes the string before the short. sendShortString uses the reverse order under a different
    * command, so the two are not interchangeable. sendThreeStrings reuses command intConstants[6],
    * so the receiver tells these apart by body content alone.
    */
   public final void sendShortAndString(short number, String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[6]);
         packet.getOutput().writeUTF(text);
         packet.getOutput().writeShort(number);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[103], followed by one int.
    */
   public final void sendIntUsingC(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[103]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[57] with one byte; only the low byte of value is meaningful to
    * writeByte.
    */
   public final void sendByteValue(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[57]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Layout: name as UTF, the int length of data, the raw bytes, then one trailer byte. The
    * explicit length lets the receiver find where the raw bytes end and the trailer starts. A null
    * data array throws at data.length, before anything is queued, so nothing is sent.
    */
   public final void sendBytesWithName(String name, byte[] data, byte trailer) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[94]);
         packet.getOutput().writeUTF(name);
         packet.getOutput().writeInt(data.length);
         packet.getOutput().write(data);
         packet.getOutput().write(trailer);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Header-only message under command intConstants[81]; the command byte alone carries the
    * meaning.
    */
   public final void sendEmptyMessage() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[81]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Dismisses the current dialog before building the packet, so the dialog closes even if the
    * send later fails. The body is the item's sourceId as one byte; a null item throws inside the
    * try and nothing is queued.
    */
   public final void sendUnitSelect(FeedItem item) {
      if(opaqueFlag != opaqueFlag) {
      }

      GameCanvas.dialogScreen.dismiss();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[40]);
         packet.getOutput().writeByte(item.sourceId);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Two UTF strings in argument order under plain command intConstants[91], without the tag
    * header used by sendStringPair.
    */
   public final void sendStringPairB(String first, String second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[91]);
         packet.getOutput().writeUTF(first);
         packet.getOutput().writeUTF(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[65].
    */
   public final void sendRequestB() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[65]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[106], then one int. sendItemByte uses index 106 as a
    * tag under the other opener.
    */
   public final void sendIntWithTagC(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[106]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Sends sourceId bytes without a count prefix: at most one item from the first category pair,
    * then every item from the second pair. Example: for items [null, A with category
    * intConstants[122], B with category intConstants[20], C with category intConstants[123]], the
    * body is A then C. The first scan stops at A, so B is skipped even though it matches. Null
    * slots are tested before template is read.
    */
   public final void sendUnitArray(FeedItem[] items) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[121]);

         int index;
         // Only the first matching item of the first kind is written
         for(index = intConstants[4]; index < items.length; ++index) {
            if(items[index] != null && (items[index].template.category == intConstants[122] || items[index].template.category == intConstants[20])) {
               packet.getOutput().writeByte(items[index].sourceId);
               break;
            }
         }

         // The second scan starts again at the beginning of the array and has no break, so all of
         // its matches are written in array order.
         for(index = intConstants[4]; index < items.length; ++index) {
            if(items[index] != null && (items[index].template.category == intConstants[123] || items[index].template.category == intConstants[124])) {
               packet.getOutput().writeByte(items[index].sourceId);
            }
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[35], followed by one int.
    */
   public final void sendIntWithTagB(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[35]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[42] with one int body.
    */
   public final void sendIntTagged(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[42]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[112].
    */
   public final void sendRequestX() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[112]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[109].
    */
   public final void sendRequestW() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[109]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Header-only message under command intConstants[47].
    */
   public final void sendEmptyRequest() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[47]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[32], followed by one byte; sendIntAW uses index 32
    * under the tagged opener.
    */
   public final void sendByteR(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[32]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[16] with one byte.
    */
   public final void sendByte(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[16]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Returns without sending anything while Unit.hasPowerUp() is true. Otherwise it writes x then
    * y as shorts under command intConstants[10] and records them in tileX and tileY. The fields
    * change only after both writes succeed, so a failed write leaves the previously recorded
    * target in place.
    */
   public final void sendMoveTo(int x, int y) {
      if(opaqueFlag != opaqueFlag) {
      }

      if(Unit.hasPowerUp()) {
         return;
      }

      try {
         PacketBuffer packet = new PacketBuffer((byte)intConstants[10]);
         packet.getOutput().writeShort(x);
         packet.getOutput().writeShort(y);
         this.tileX = x;
         this.tileY = y;
         this.connection.queueMessage(packet);
         // close is reached only on the success path; if a write throws, control jumps to the
         // catch and skips it.
         packet.close();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Bare tagged request with tag intConstants[105]; sendIntAQ uses the same index under the
    * prefixed opener.
    */
   public final void sendRequestV() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[105]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[99].
    */
   public final void sendRequestU() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[99]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Creates the instance on the first call and returns that same object on later calls.
    * sendLoginInfo goes through this method too, so its nested sendClientInfo call uses the same
    * connection.
    */
   public static GameSender getInstance() {
      if(opaqueFlag != opaqueFlag) {
      }

      if(instance == null) {
         instance = new GameSender();
      }

      return instance;
   }

   /**
    * Tagged opener with tag intConstants[98], followed by the image id as an int.
    */
   public final void requestImage(int imageId) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[98]);
         packet.getOutput().writeInt(imageId);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[96], followed by one UTF string; sendByteAM reuses index
    * 96 under the prefixed opener.
    */
   public final void sendStringR(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[96]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Header-only message under command intConstants[46].
    */
   public final void sendFlagE() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[46]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[100].
    */
   public final void sendRequestT() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[100]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Uses the third opener, openMessage, with tag intConstants[7]. sendRequestJ uses index 7 as a
    * tag under openTaggedMessage, and the different outer commands keep the two apart. Only
    * IOException is caught here, and the buffer is closed only on success.
    */
   public final void sendStringWithTagA(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      try {
         PacketBuffer packet = openMessage((byte)intConstants[7]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
         packet.close();
      } catch (IOException e) {
         ;
      }

   }

   /**
    * Bare prefixed request with tag intConstants[82]; sendByteInt uses index 82 under the tagged
    * opener.
    */
   public final void sendRequestR() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[82]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare prefixed request with tag intConstants[33].
    */
   public final void sendRequestC() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[33]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[7].
    */
   public final void sendRequestJ() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[7]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Four single bytes in argument order under plain command intConstants[29].
    */
   public final void sendFourBytes(byte first, int second, int third, int fourth) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[29]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         packet.getOutput().writeByte(third);
         packet.getOutput().writeByte(fourth);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[83] with one byte.
    */
   public final void sendByteValueA(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[83]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Counts the non-null items first, so the count byte can come before the ids. The counter
    * starts from intConstants[4], the same value both loops start from. For items [X, null, Y] the
    * count is that base plus two, followed by the sourceIds of X and Y in array order. The leading
    * int value comes before all of them.
    */
   public final void sendIntAndUnits(int value, FeedItem[] items) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[49]);
         packet.getOutput().writeInt(value);
         int count = intConstants[4];

         int index;
         for(index = intConstants[4]; index < items.length; ++index) {
            if(items[index] != null) {
               ++count;
            }
         }

         packet.getOutput().writeByte(count);

         for(index = intConstants[4]; index < items.length; ++index) {
            if(items[index] != null) {
               packet.getOutput().writeByte(items[index].sourceId);
            }
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Header-only message under command intConstants[48].
    */
   public final void sendEmptyRequestG() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[48]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[41] with one int.
    */
   public final void sendIntTagU(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[41]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[19] with one byte.
    */
   public final void sendByteTagN(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[19]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[13] with first and then second as bytes.
    */
   public final void sendTwoBytes(int first, int second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[13]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Same layout as sendTwoBytes but under command intConstants[27].
    */
   public final void sendTwoBytesR(int first, int second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[27]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[104], followed by one int; sendStringWithItem uses
    * index 104 as a tagged-opener tag.
    */
   public final void sendIntUsingC3(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[104]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Joins the two strings with one space into a single UTF field, then appends the byte. For
    * example, "red" and "fox" become "red fox". sendStringL shares command intConstants[90] but
    * sends a bare string with no trailing byte.
    */
   public final void sendStringPairAndByte(String first, String second, byte value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;
      String joined = first + " " + second;

      try {
         packet = new PacketBuffer((byte)intConstants[90]);
         packet.getOutput().writeUTF(joined);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[61] with one UTF string.
    */
   public final void sendStringD(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[61]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Short first, then the string. sendShortStringByte uses the same command intConstants[31] and
    * adds a trailing byte.
    */
   public final void sendShortString(short number, String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[31]);
         packet.getOutput().writeShort(number);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[15], followed by one byte. sendByteShort uses index 15
    * under the prefixed opener.
    */
   public final void sendByteUsingB(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[15]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[89] with the text as one UTF string.
    */
   public final void sendReport(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[89]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[15], then first as a byte and second as a short.
    */
   public final void sendByteShort(int first, int second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[15]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeShort(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * The string is followed by the constant intConstants[4] written as a byte, under command
    * intConstants[88].
    */
   public final void sendStringAndZero(String text, int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[88]);
         packet.getOutput().writeUTF(text);
         packet.getOutput().writeByte(intConstants[4]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[108], then the string and one byte.
    */
   public final void sendStringByte(String text, int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[108]);
         packet.getOutput().writeUTF(text);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Builds the tagged header inline: outer command intConstants[1], then sub-byte
    * intConstants[3], then the string and two bytes. As in sendChatMessage, queueMessage runs
    * after the try block, so the buffer is queued even when a write failed.
    */
   public final void sendStringTwoBytes(String text, int first, int second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = new PacketBuffer((byte)intConstants[1]);

      try {
         packet.getOutput().writeByte(intConstants[3]);
         packet.getOutput().writeUTF(text);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
      } catch (Exception e) {
         ;
      }

      this.connection.queueMessage(packet);
   }

   /**
    * Dismisses the dialog, writes the item's sourceId, then writes the sourceId of every non-null
    * entry whose category equals intConstants[128], counting those entries. The count decides
    * whether the message goes out at all. An array with no matching entries always fails the check
    * below unless intConstants[39] is no greater than the starting value intConstants[4].
    */
   public final void sendUnitPair(FeedItem item, FeedItem[] items) {
      if(opaqueFlag != opaqueFlag) {
      }

      GameCanvas.dialogScreen.dismiss();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[127]);
         packet.getOutput().writeByte(item.sourceId);
         int count = intConstants[4];

         for(int index = intConstants[4]; index < items.length; ++index) {
            if(items[index] != null && items[index].template.category == intConstants[128]) {
               packet.getOutput().writeByte(items[index].sourceId);
               ++count;
            }
         }

         // When too few entries matched, an error dialog with StringTable.notEnoughSelected is
         // shown and the method returns before queueMessage. The finally block still closes the
         // unsent buffer.
         if(count < intConstants[39]) {
            GameCanvas.showErrorDialog(StringTable.notEnoughSelected);
            return;
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Every non-null item's sourceId, in array order, under command intConstants[39], with no count
    * prefix.
    */
   public final void sendUnitArrayB(FeedItem[] items) {
      if(opaqueFlag != opaqueFlag) {
      }

      GameCanvas.dialogScreen.dismiss();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[39]);

         for(int index = intConstants[4]; index < items.length; ++index) {
            if(items[index] != null) {
               packet.getOutput().writeByte(items[index].sourceId);
            }
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[120], followed by Board.selectedIndex as one byte, read
    * at send time.
    */
   public final void sendItemIndex() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[120]);
         packet.getOutput().writeByte(Board.selectedIndex);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Writes the vector size as a byte, then each element's unitId as an int. Each element is cast
    * to Unit, so an element of another type throws ClassCastException inside the try and nothing
    * is queued.
    */
   public final void sendIntList(SyncVector units) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[84]);
         packet.getOutput().writeByte(units.size());

         for(int index = intConstants[4]; index < units.size(); ++index) {
            Unit unit = (Unit)units.elementAt(index);
            packet.getOutput().writeInt(unit.unitId);
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Shares command intConstants[137] with sendIntAA. The sub-byte that follows, intConstants[10]
    * here and intConstants[51] there, tells the two apart before the short value.
    */
   public final void sendShortMessage(short number) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[137]);
         packet.getOutput().writeByte(intConstants[10]);
         packet.getOutput().writeShort(number);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[131] with one byte, then one UTF string.
    */
   public final void sendByteString(byte value, String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[131]);
         packet.getOutput().writeByte(value);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[35], followed by one int.
    */
   public final void sendIntUsingC4(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[35]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[132], shared with sendByteF; first and second are each
    * written as a single byte.
    */
   public final void sendByteShort2(byte first, short second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[132]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[86], followed by one UTF string.
    */
   public final void sendStringUsingC(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[86]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Header-only message under command intConstants[58].
    */
   public final void sendEmptyRequestH() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[58]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[73], followed by one int. sendRequestI uses index 73
    * under the tagged opener.
    */
   public final void sendIntUsingC5(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[73]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[73].
    */
   public final void sendRequestI() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[73]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[113].
    */
   public final void sendRequestZ() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[113]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[71] with one int.
    */
   public final void sendIntAE(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[71]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[36], then two ints in argument order. sendIntT uses index
    * 36 under the prefixed opener.
    */
   public final void sendTwoInts(int first, int second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[36]);
         packet.getOutput().writeInt(first);
         packet.getOutput().writeInt(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Dismisses the dialog, then writes the item's sourceId followed by every non-null entry in any
    * of three categories, with no count. This accepts the same two categories as the second scan
    * in sendUnitArray, plus intConstants[126].
    */
   public final void sendUnitsBulk(FeedItem item, FeedItem[] items) {
      if(opaqueFlag != opaqueFlag) {
      }

      GameCanvas.dialogScreen.dismiss();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[125]);
         packet.getOutput().writeByte(item.sourceId);

         for(int index = intConstants[4]; index < items.length; ++index) {
            if(items[index] != null && (items[index].template.category == intConstants[123] || items[index].template.category == intConstants[124] || items[index].template.category == intConstants[126])) {
               packet.getOutput().writeByte(items[index].sourceId);
            }
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[68] with one UTF string.
    */
   public final void sendStringF(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[68]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[14], with an int followed by a byte.
    */
   public final void sendIntByte(int first, int second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[14]);
         packet.getOutput().writeInt(first);
         packet.getOutput().writeByte(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[104]; Board.selectedIndex goes out as a byte before the
    * string.
    */
   public final void sendStringWithItem(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[104]);
         packet.getOutput().writeByte(Board.selectedIndex);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Same layout as sendUnitArrayB, all non-null sourceIds without a count, but under command
    * intConstants[37] and with the dialog dismissed first.
    */
   public final void sendUnitsAll(FeedItem[] items) {
      if(opaqueFlag != opaqueFlag) {
      }

      GameCanvas.dialogScreen.dismiss();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[37]);

         for(int index = intConstants[4]; index < items.length; ++index) {
            if(items[index] != null) {
               packet.getOutput().writeByte(items[index].sourceId);
            }
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[70] with one int.
    */
   public final void sendIntAD(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[70]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[60] carrying first and second as bytes.
    */
   public final void sendThreeBytes(int first, int second, int third) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[60]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Queues the client-info message before the login message by calling sendClientInfo first, so
    * the server sees the two in that order on the same connection. It then logs the first and
    * third arguments with the connection status. The login body, under openMessage with tag
    * intConstants[5], holds the three strings, two empty strings, the stored RMS string and the
    * distributor id byte.
    */
   public final void sendLoginInfo(String first, String second, String third) {
      if(opaqueFlag != opaqueFlag) {
      }

      getInstance().sendClientInfo();
      // The log line includes first and third, but not second.
      AppController.onMessage((new StringBuilder(loginLogPrefix)).append(first).append(loginLogSeparator).append(third).append("\" ").append(buildInfoString()).toString());

      try {
         PacketBuffer packet = openMessage((byte)intConstants[5]);
         packet.getOutput().writeUTF(first);
         packet.getOutput().writeUTF(second);
         packet.getOutput().writeUTF(third);
         packet.getOutput().writeUTF("");
         packet.getOutput().writeUTF("");
         // The stored value is loaded at send time, so whatever RMS.loadString returns for rmsKey
         // then is what goes out with the login.
         packet.getOutput().writeUTF(RMS.loadString(rmsKey));
         packet.getOutput().writeByte(GameMidlet.distributorId);
         this.connection.queueMessage(packet);
         packet.close();
      } catch (IOException e) {
         ;
      }

   }

   /**
    * Dismisses the dialog, then writes two bytes and sometimes a short, so the message length
    * depends on third.
    */
   public final void sendThreeBytesE(int first, int second, int third) {
      if(opaqueFlag != opaqueFlag) {
      }

      GameCanvas.dialogScreen.dismiss();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[23]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         // third is appended as a short only when it exceeds intConstants[10]; otherwise the body
         // ends after the two bytes.
         if(third > intConstants[10]) {
            packet.getOutput().writeShort(third);
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * The buffer is created before the try, so it exists even if a write fails, but close runs only
    * on the success path.
    */
   public final void sendTwoBytesK(int first, int second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = new PacketBuffer((byte)intConstants[9]);

      try {
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         this.connection.queueMessage(packet);
         packet.close();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Tagged opener with tag intConstants[111], followed by one int.
    */
   public final void sendIntAT(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[111]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * A mode of 0 sends nothing. Otherwise the command and layout depend on which lists are
    * non-empty. When both are non-empty, the body is a creature count byte, each creature uid as a
    * byte, then each unit id as an int. When only one list has elements, only that list's values
    * are sent, without a count, under command intConstants[54] or intConstants[55].
    */
   public final void sendCardLists(SyncVector creatures, SyncVector units, int mode) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;
      if(mode != 0) {
         try {
            if(creatures.size() > 0 && units.size() > 0) {
               // If both lists are non-empty but mode matches neither intConstants[10] nor
               // intConstants[51], packet stays null. The next write then throws
               // NullPointerException, which the catch absorbs, so nothing is sent.
               if(mode == intConstants[10]) {
                  packet = new PacketBuffer((byte)intConstants[50]);
               } else if(mode == intConstants[51]) {
                  packet = new PacketBuffer((byte)intConstants[52]);
               }

               packet.getOutput().writeByte(creatures.size());

               int index;
               for(index = intConstants[4]; index < creatures.size(); ++index) {
                  Creature creature = (Creature)creatures.elementAt(index);
                  packet.getOutput().writeByte(creature.uid);
               }

               for(index = intConstants[4]; index < units.size(); ++index) {
                  Unit unit;
                  // A null unit slot is sent as the placeholder int intConstants[53], so the
                  // receiver still gets one int per slot and positions stay aligned.
                  if((unit = (Unit)units.elementAt(index)) != null) {
                     packet.getOutput().writeInt(unit.unitId);
                  } else {
                     packet.getOutput().writeInt(intConstants[53]);
                  }
               }
            } else if(creatures.size() > 0) {
               packet = new PacketBuffer((byte)intConstants[54]);

               for(int index = intConstants[4]; index < creatures.size(); ++index) {
                  Creature creature = (Creature)creatures.elementAt(index);
                  packet.getOutput().writeByte(creature.uid);
               }
            } else if(units.size() > 0) {
               packet = new PacketBuffer((byte)intConstants[55]);

               for(int index = intConstants[4]; index < units.size(); ++index) {
                  // In this units-only branch the unit is dereferenced without a null check,
                  // unlike the combined branch above.
                  Unit unit = (Unit)units.elementAt(index);
                  packet.getOutput().writeInt(unit.unitId);
               }
            }

            // packet is still null when both lists are empty, so nothing is queued in that case.
            if(packet != null) {
               this.connection.queueMessage(packet);
            }
         } catch (Exception e) {
            ;
         }

      }
   }

   /**
    * Plain command intConstants[17] with value written as one byte.
    */
   public final void sendIntL(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[17]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Sends value as a short under command intConstants[56].
    */
   public final void sendShortZ(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      for(int index = intConstants[4]; index < Board.itemList.size(); ++index) {
         Board.itemList.elementAt(index);
      }

      try {
         packet = new PacketBuffer((byte)intConstants[56]);
         packet.getOutput().writeShort(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Sends the slot under command intConstants[20]. It then inspects the local player's buff at
    * that index. If that buff's template useType equals intConstants[21], the board is reset and
    * the caption is cleared.
    */
   public final void sendIndexO(int slot) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[20]);
         packet.getOutput().writeByte(slot);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

      // This check runs outside the try, so a slot beyond the buffs array raises
      // ArrayIndexOutOfBoundsException to the caller after the packet has been queued.
      if(Unit.getInstance().buffs[slot] != null && Unit.getInstance().buffs[slot].template.useType == intConstants[21]) {
         Board.getInstance().reset();
         CaptionOverlay.showText("");
      }

   }

   /**
    * Prefixed opener with tag intConstants[36], followed by one int.
    */
   public final void sendIntT(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[36]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[105], followed by one int.
    */
   public final void sendIntAQ(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[105]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[63].
    */
   public final void sendRequestK() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[63]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare prefixed request with tag intConstants[79]; sendThreeBytesG uses index 79 under the
    * tagged opener.
    */
   public final void sendRequestP() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[79]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[96], followed by one byte.
    */
   public final void sendByteAM(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[96]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Describes the device to the server under openMessage with tag intConstants[3]. The fields go
    * out in this order: platform id, graphics scale, input-idle flag, screen width and height,
    * hint flag, pointer flag, a system property string, then fixed filler fields and the language
    * id. The receiver reads by position, so reordering any write changes what the server sees.
    */
   public final void sendClientInfo() {
      if(opaqueFlag != opaqueFlag) {
      }

      try {
         PacketBuffer packet = openMessage((byte)intConstants[3]);
         packet.getOutput().writeByte(GameMidlet.platformId);
         packet.getOutput().writeByte(ScaledGraphics.scale);
         packet.getOutput().writeBoolean(GameCanvas.isInputIdle);
         packet.getOutput().writeInt(GameCanvas.screenWidth);
         packet.getOutput().writeInt(GameCanvas.screenHeight);
         packet.getOutput().writeBoolean(TextInputField.hintShown);
         packet.getOutput().writeBoolean(GameCanvas.hasPointer);
         // System.getProperty returns null when the property is not set; the ternary below
         // substitutes systemPropertyDefault so writeUTF always gets a string.
         String property = System.getProperty(systemPropertyKey);
         packet.getOutput().writeUTF(property != null?property:systemPropertyDefault);
         // These writes use the fixed value intConstants[4] and the literal "0" rather than live
         // state, so they are the same on every call.
         packet.getOutput().writeByte(intConstants[4]);
         packet.getOutput().writeInt(intConstants[4]);
         packet.getOutput().writeByte(StringTable.languageId);
         packet.getOutput().writeInt(intConstants[4]);
         packet.getOutput().writeUTF("0");
         this.connection.queueMessage(packet);
         packet.close();
      } catch (IOException e) {
         ;
      }

   }

   /**
    * The third opener: outer command intConstants[0], then the tag byte. sendClientInfo,
    * sendLoginInfo and sendStringWithTagA use it. As with the other openers, a failed tag write is
    * swallowed and the buffer is returned.
    */
   private static PacketBuffer openMessage(byte tag) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = new PacketBuffer((byte)intConstants[0]);
      openPrefixA.concat(String.valueOf(tag));

      try {
         packet.getOutput().writeByte(tag);
      } catch (IOException e) {
         ;
      }

      return packet;
   }

   /**
    * Tagged opener with tag intConstants[32], followed by one int.
    */
   public final void sendIntAW(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[32]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Command intConstants[137] with sub-byte intConstants[51], then value as a short; see
    * sendShortMessage for the sibling that uses the same command.
    */
   public final void sendIntAA(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[137]);
         packet.getOutput().writeByte(intConstants[51]);
         packet.getOutput().writeShort(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[45] with one int.
    */
   public final void sendIntY(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[45]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[21] carrying one UTF string.
    */
   public final void requestSpriteImages(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[21]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[30] with one short.
    */
   public final void sendShortE(short number) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[30]);
         packet.getOutput().writeShort(number);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Header-only message under command intConstants[26].
    */
   public final void sendEmptyRequestB() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[26]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[114].
    */
   public final void sendRequestIA() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[114]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[76], followed by one byte.
    */
   public final void sendByteAJ(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[76]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[116].
    */
   public final void sendRequestIC() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[116]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[75], followed by one UTF string; sendByteAI uses index 75
    * under the prefixed opener.
    */
   public final void sendStringP(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[75]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[90] with a single UTF string.
    */
   public final void sendStringL(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[90]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   // The last two bytes of the input hold a checksum; a mismatch yields an empty string
   private static String decodeString(byte[] encoded) {
      if(opaqueFlag != opaqueFlag) {
      }

      // The payload is every byte except the two-byte checksum trailer, and the output buffer is
      // sized to that payload.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         // Each byte is unmasked with three terms: the low byte of index times 13, a key byte at
         // position (index*7+3) mod 16, and a second key byte at index mod 16 that is subtracted.
         // The & 255 keeps every step in the unsigned byte range. For index 2, the multiplier term
         // is 26 and the key positions are 1 and 2.
         decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      index = 0;

      int position;
      for(position = 0; position < length; ++position) {
         // Computes a 16-bit rolling hash over the decoded bytes. Decoded bytes 1 and 2 give 1
         // after the first step and 1*31+2 = 33 after the second; the mask keeps the sum within 0
         // to 65535.
         index = index * 31 + (decoded[position] & 255) & '\uffff';
      }

      // The trailer is read big-endian, so trailer bytes 0 and 33 give 33 and would match the hash
      // from the example above.
      position = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if(index != position) {
         return "";
      } else {
         try {
            // Bytes that are not valid UTF-8 end in the catch and yield an empty string, the same
            // result as a checksum mismatch.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Plain command intConstants[129] with one short.
    */
   public final void sendShortAZ(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[129]);
         packet.getOutput().writeShort(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[82], then a byte and an int.
    */
   public final void sendByteInt(int first, int second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[82]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeInt(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[77], followed by one byte.
    */
   public final void sendByteAK(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[77]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[18] with one byte.
    */
   public final void sendByteM(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[18]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Command intConstants[130]; number is written with writeByte, so only its low eight bits are
    * sent.
    */
   public final void sendShortF(short number) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[130]);
         packet.getOutput().writeByte(number);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[12], followed by one short; sendShortByte uses index 12
    * under the prefixed opener.
    */
   public final void sendShortJ(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[12]);
         packet.getOutput().writeShort(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Command intConstants[138], then the fixed byte intConstants[4], then value. The buffer is
    * queued but not closed here.
    */
   public final void sendByteAB(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      try {
         PacketBuffer packet = new PacketBuffer((byte)intConstants[138]);
         packet.getOutput().writeByte(intConstants[4]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Seven UTF strings in argument order under command intConstants[133]. A failed write skips
    * both queueMessage and close.
    */
   public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
      if(opaqueFlag != opaqueFlag) {
      }

      try {
         PacketBuffer packet = new PacketBuffer((byte)intConstants[133]);
         packet.getOutput().writeUTF(first);
         packet.getOutput().writeUTF(second);
         packet.getOutput().writeUTF(third);
         packet.getOutput().writeUTF(fourth);
         packet.getOutput().writeUTF(fifth);
         packet.getOutput().writeUTF(sixth);
         packet.getOutput().writeUTF(seventh);
         this.connection.queueMessage(packet);
         packet.close();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Plain command intConstants[67] with one int.
    */
   public final void sendIntAB(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[67]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[69] with one int.
    */
   public final void sendIntAC(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[69]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare prefixed request with tag intConstants[34].
    */
   public final void sendRequestD() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[34]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[75], followed by one byte.
    */
   public final void sendByteAI(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[75]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Writes the int before the string, the reverse of the parameter order, behind the tagged
    * opener with tag intConstants[97].
    */
   public final void sendStringInt(String text, int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[97]);
         packet.getOutput().writeInt(value);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[28] with one short.
    */
   public final void sendShortQ(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[28]);
         packet.getOutput().writeShort(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[72] with one int.
    */
   public final void sendIntAF(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[72]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[132], then the fixed byte intConstants[50], then value.
    * It shares its tag with sendByteShort2, so that fixed byte is where the two bodies can
    * diverge.
    */
   public final void sendByteF(byte value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[132]);
         packet.getOutput().writeByte(intConstants[50]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[107], followed by one UTF string.
    */
   public final void sendStringO(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[107]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[74] with one UTF string.
    */
   public final void sendStringG(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[74]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Dismisses the dialog, then writes every non-null item's sourceId under command
    * intConstants[136], with no count.
    */
   public final void sendUnitsD(FeedItem[] items) {
      if(opaqueFlag != opaqueFlag) {
      }

      GameCanvas.dialogScreen.dismiss();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[136]);

         for(int index = intConstants[4]; index < items.length; ++index) {
            if(items[index] != null) {
               packet.getOutput().writeByte(items[index].sourceId);
            }
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Writes value as a byte, then count as an int with a floor. Any count not above
    * intConstants[10] is replaced by intConstants[10] itself, so the server never receives less
    * than that constant. Unlike most senders, the finally block checks for null before closing.
    */
   public final void sendByteCount(int value, int count) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[22]);
         packet.getOutput().writeByte(value);
         if(count > intConstants[10]) {
            packet.getOutput().writeInt(count);
         } else {
            packet.getOutput().writeInt(intConstants[10]);
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         if(packet != null) {
            packet.close();
         }

      }

   }

   /**
    * Tagged opener with tag intConstants[110], followed by one int.
    */
   public final void sendIntAS(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[110]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[119] with one int.
    */
   public final void sendIntAY(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[119]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[101].
    */
   public final void sendRequestV2() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[101]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare tagged request with tag intConstants[102].
    */
   public final void sendRequestW2() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[102]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Dismisses the dialog, then writes the boolean flag, the item's sourceId, and every non-null
    * entry's sourceId, under command intConstants[38]. The flag comes first so the receiver reads
    * it before the variable-length list.
    */
   public final void sendUnitsFlag(FeedItem item, FeedItem[] items, boolean enabled) {
      if(opaqueFlag != opaqueFlag) {
      }

      GameCanvas.dialogScreen.dismiss();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[38]);
         packet.getOutput().writeBoolean(enabled);
         packet.getOutput().writeByte(item.sourceId);

         for(int index = intConstants[4]; index < items.length; ++index) {
            if(items[index] != null) {
               packet.getOutput().writeByte(items[index].sourceId);
            }
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[115], followed by one int.
    */
   public final void sendIntAV(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[115]);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[44] with one byte.
    */
   public final void sendByteX(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[44]);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[80], followed by one boolean.
    */
   public final void sendBoolean(boolean value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[80]);
         packet.getOutput().writeBoolean(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[62], followed by one UTF string.
    */
   public final void sendStringE(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[62]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[117], with the item's sourceId as a byte followed by an int.
    */
   public final void sendUnitIntPair(FeedItem item, int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[117]);
         packet.getOutput().writeByte(item.sourceId);
         packet.getOutput().writeInt(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Sends the local player's currentSlot, read from Unit.getInstance() at call time, as one byte
    * under command intConstants[78].
    */
   public final void useSelectedSkill() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[78]);
         packet.getOutput().writeByte(Unit.getInstance().currentSlot);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[87] with one UTF string.
    */
   public final void sendStringI(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[87]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * A header-only message built without a try block, since no field is written.
    */
   public final void sendSignalZ() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = new PacketBuffer((byte)intConstants[8]);
      this.connection.queueMessage(packet);
      packet.close();
   }

   /**
    * Tagged opener with tag intConstants[106], followed by Board.selectedIndex as one byte.
    */
   public final void sendItemByte() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[106]);
         packet.getOutput().writeByte(Board.selectedIndex);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[92] with one UTF string.
    */
   public final void sendStringM(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[92]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Same command and opening fields as sendShortString, with one extra trailing byte.
    */
   public final void sendShortStringByte(short number, String text, byte value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[31]);
         packet.getOutput().writeShort(number);
         packet.getOutput().writeUTF(text);
         packet.getOutput().writeByte(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Three UTF strings under command intConstants[6]. The buffer is closed only when every write
    * succeeds.
    */
   public final void sendThreeStrings(String first, String second, String third) {
      if(opaqueFlag != opaqueFlag) {
      }

      try {
         PacketBuffer packet = new PacketBuffer((byte)intConstants[6]);
         packet.getOutput().writeUTF(first);
         packet.getOutput().writeUTF(second);
         packet.getOutput().writeUTF(third);
         this.connection.queueMessage(packet);
         packet.close();
      } catch (Exception e) {
         ;
      }

   }

   // Packs every four chars of the decoded string into one int
   private static void initIntConstants() {
      if(opaqueFlag != opaqueFlag) {
      }

      String source = encodedConstants;
      // Chars beyond the last full group of four are ignored; a 10-char string yields 2 entries.
      int count = source.length() / 4;
      intConstants = new int[count];

      for(int index = 0; index < count; ++index) {
         // Big-endian packing of four chars into one int. With chars 0, 0, 1 and 2 the result is
         // 1<<8 | 2 = 258. Char values are 16 bits wide, so a char above 255 overlaps the
         // neighbouring field when combined with OR.
         intConstants[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   /**
    * Fills every string field in one pass. encodedConstants is assigned last, and the static block
    * calls initIntConstants next to unpack it.
    */
   private static void initEncodedStrings() {
      if(opaqueFlag != opaqueFlag) {
      }

      openPrefixA = decodeString(new byte[]{});
      openPrefixB = decodeString(new byte[]{});
      openPrefixC = decodeString(new byte[]{-24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48, 22, 125, 97, 100, -126, 82, -43, 117, -106, -71, 103, 2, 60});
      systemPropertyKey = decodeString(new byte[]{});
      systemPropertyDefault = decodeString(new byte[]{});
      infoPartA = decodeString(new byte[]{});
      infoPartB = decodeString(new byte[]{});
      infoPartC = decodeString(new byte[]{});
      fallbackInfo = decodeString(new byte[]{});
      loginLogPrefix = decodeString(new byte[]{});
      loginLogSeparator = decodeString(new byte[]{});
      rmsKey = decodeString(new byte[]{});
      chatLogPrefix = decodeString(new byte[]{});
      emptyStringWarning = decodeString(new byte[]{});
      encodedConstants = decodeString(new byte[]{
         104, -101, 31, -12, 12, -106, -83, -34, 88, -60,
         -70, -124, -29, -34, -27, 30, -72, 75, -17, 36,
         60, -58, -3, -81, 8, -12, 106, 84, 19, 14,
         -42, 111, 13, -6, -6, -45, -20, 54, 13, -126,
         56, -92, 27, -30, 28, 127, 88, -120, 24, -21,
         -113, 68, -100, 102, 94, 107, -24, 84, -54, -12,
         115, 110, 117, -29, -19, 26, 26, 23, 15, 23,
         32, -96, -104, 4, -6, -60, -93, -98, -90, -4,
         120, -117, 47, -28, 124, -122, -66, -3, -117, -11,
         -11, -21, -116, -113, -56, -48, -120, 123, -1, -44,
         44, -10, -50, -82, -69, 37, 5, 52, 92, -65,
         -104, -74, 29, -22, -118, -45, -97, 103, 80, 32,
         -21, 85, 85, 104, 108, 111, 104, 58, 45, -38,
         -38, -91, -49, 87, 96, -12, 27, -123, 101, 122,
         99, 94, 101, -29, 56, -53, 104, -112, -1, 7,
         48, -83, 75, -75, -75, -119, -52, -49, 8, 74,
         -115, 122, 122, 54, 47, -9, -64, 127, 123, -27,
         -59, 9, -61, -66, -123, 67, -104, 107, 8, -22,
         28, -26, -35, 50, 104, -44, 75, -98, -13, -18,
         -11, 19, -88, 91, -40, 29, -52, -42, -19, 98,
         24, -124, 123, -84, 35, 30, 37, 35, -8, 11,
         -88, 75, -65, 71, 112, -2, 11, 117, 117, 126,
         12, 15, 72, 30, -51, 58, 58, -3, -17, 55,
         0, -75, 59, -91, -123, 64, -36, 63, 24, 52,
         -99, 106, 10, -8, 31, -25, -48, 111, 107, -43,
         -43, 61, -20, -17, -24, -43, -83, 90, 90, 69,
         79, -41, -32, 84, -101, 5, -27, -63, -68, -97,
         -72, -68, 125, -118, -86, -70, 60, -58, -3, 82,
         8, -12, 106, 84, 76, 79, -120, -74, 13, -6,
         -6, -106, -20, 54, 13, -126, 56, -92, 26, -45,
         67, 62, 5, -61, 24, -21, -113, 79, -100, 102,
         93, -78, -24, 84, -54, -4, 115, 110, 117, -109,
         40, -37, 95, -67, 15, 23, 32, -110, -104, 4,
         -6, -60, -93, -98, -91, -43, 120, -117, 47, -28,
         124, -122, -66, 31, 72, 52, -86, -108, -45, -50,
         -106, 43, -120, 123, -1, -44, 44, -10, -50, -103,
         120, -28, 90, 100, 3, -2, -58, 85, -40, 43,
         -49, 4, -36, 38, 30, -106, -21, 85, 85, 72,
         108, 111, 104, 87, 45, -38, -38, -29, -49, 87,
         96, 48, 27, -123, 101, -126, 60, 31, 56, 126,
         56, -53, 111, -92, -68, 70, 126, 32, 75, -75,
         -75, 68, -109, -114, 85, -77, 72, -69, 56, -80,
         108, -74, -115, 2, -72, 36, -101, 90, -61, -66,
         -123, 67, -104, 107, 8, -7, 95, -89, -112, -89,
         104, -44, 74, 116, -13, -18, -10, 106, -88, 91,
         -33, 52, -52, -42, -18, 109, -37, 69, 37, -48,
         35, 30, 37, 35, -8, 11, -88, 88, -65, 71,
         112, 45, 11, 117, 117, 122, 83, 78, 21, -13,
         8, -5, 120, 103, -84, 118, 77, -62, -8, 100,
         -37, 22, -36, 63, 24, 107, -99, 106, 10, -26,
         92, -90, -99, -14, -88, 20, -118, 73, -77, -82,
         -75, 83, 104, -101, 31, -56, 12, -106, -83, 34,
         88, -60, -70, 123, -29, -34, -27, 99, -72, 75,
         -17, 22, 60, -58, -3, 82, 8, -12, 107, -74,
         19, 14, -43, 51, -56, 59, -72, 22, -20, 54,
         13, -126, 56, -92, 27, 36, 67, 62, 5, -61,
         24, -21, -120, 73, -100, 102, 93, -78, -24, 84,
         -53, 20, 115, 110, 117, -109, 40, -37, 88, -26,
         76, 86, 109, -30, -104, 4, -5, 20, -93, -98,
         -91, -93, 120, -117, 40, -77, 124, -122, -67, 18,
         72, 52, -85, 66, -45, -50, -107, 115, -120, 123,
         -8, -123, 44, -10, -51, 66, 120, -28, 90, -94,
         3, -2, -59, 3, -40, 43, -49, 64, -36, 38,
         29, 114, 40, -108, 10, -13, 51, 46, 53, -45,
         -24, 27, -97, 47, -116, 22, 45, -94, -40, 68,
         59, -30, 99, 94, 101, -29, 56, -53, 104, -127,
         -68, 70, 125, -46, -120, 116, -21, 49, -109, -114,
         85, -77, 72, -69, 56, -83, 108, -74, -115, 2,
         -72, 36, -101, 92, -61, -66, -123, 67, -104, 107,
         8, -2, 28, -26, -35, 50, 104, -44, 75, 121,
         -13, -18, -11, 19, -88, 91, -40, 56, -52, -42,
         -19, 98, 24, -124, 123, -85, 35, 30, 37, 35,
         -8, 11, -88, 85, -65, 71, 112, 43, 11, 117,
         117, -83, 12, 15, 72, 69, 8, -5, 127, 84,
         -84, 118, 78, -55, 59, -91, -123, 87, -36, 63,
         24, 84, -99, 106, 9, -128, -112, -25, -48, -80,
         -88, 77, -43, -11, -20, 126, -24, -110, -82, -97,
         33, 51, 79, -41, 112, 97, -101, 6, -70, 95,
         -68, -97, -72, 45, 125, -118, -86, 108, 127, -121,
         -80, -104, -53, 53, 53, -101, 76, 79, -120, 119,
         13, -6, -6, 87, -81, 119, 64, -34, -5, 101,
         69, -25, 28, 127, 88, -127, -35, 42, -54, 14,
         100, -61});
   }

   /**
    * Bare tagged request with tag intConstants[64].
    */
   public final void sendRequestL() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[64]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Plain command intConstants[24] with one short.
    */
   public final void sendShortValue(int value) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[24]);
         packet.getOutput().writeShort(value);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Joins three connection flags (connected, connecting and encrypted) with the three info labels
    * between them. The chat and login log lines use the result. Any Throwable while reading the
    * connection yields fallbackInfo instead, so logging never fails because of it.
    */
   private static String buildInfoString() {
      if(opaqueFlag != opaqueFlag) {
      }

      try {
         return (new StringBuilder(infoPartA)).append(ServerConnection.getInstance().connected).append(infoPartB).append(ServerConnection.getInstance().connecting).append(infoPartC).append(ServerConnection.getInstance().encrypted).toString();
      } catch (Throwable e) {
         return fallbackInfo;
      }
   }

   /**
    * Dismisses the dialog and writes the mode byte, then a mode-dependent body. Mode 0 adds first,
    * second and the non-null items. Mode intConstants[10] adds second and the non-null items.
    * Modes intConstants[51] and intConstants[135] add only second. Any other mode sends the mode
    * byte alone.
    */
   public final void sendUnitsWithMode(byte mode, FeedItem first, FeedItem second, FeedItem[] items) {
      if(opaqueFlag != opaqueFlag) {
      }

      GameCanvas.dialogScreen.dismiss();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[134]);
         packet.getOutput().writeByte(mode);
         int index;
         if(mode == 0) {
            packet.getOutput().writeByte(first.sourceId);
            packet.getOutput().writeByte(second.sourceId);

            // The index advances by intConstants[10] and is cast back to byte on each step, so it
            // stays within the byte range.
            for(index = intConstants[4]; index < items.length; index = (byte)(index + intConstants[10])) {
               if(items[index] != null) {
                  packet.getOutput().writeByte(items[index].sourceId);
               }
            }
         } else if(mode == intConstants[10]) {
            packet.getOutput().writeByte(second.sourceId);

            for(index = intConstants[4]; index < items.length; index = (byte)(index + intConstants[10])) {
               if(items[index] != null) {
                  packet.getOutput().writeByte(items[index].sourceId);
               }
            }
         } else if(mode == intConstants[51] || mode == intConstants[135]) {
            packet.getOutput().writeByte(second.sourceId);
         }

         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[95], followed by one UTF string.
    */
   public final void sendStringN(String text) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[95]);
         packet.getOutput().writeUTF(text);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Bare prefixed request with tag intConstants[85].
    */
   public final void sendRequestS() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[85]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Prefixed opener with tag intConstants[12], then first as a short and second as a byte.
    */
   public final void sendShortByte(int first, int second) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openPrefixedMessage((byte)intConstants[12]);
         packet.getOutput().writeShort(first);
         packet.getOutput().writeByte(second);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Tagged opener with tag intConstants[79], then three bytes in argument order.
    */
   public final void sendThreeBytesG(int first, int second, int third) {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = openTaggedMessage((byte)intConstants[79]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         packet.getOutput().writeByte(third);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }

   /**
    * Header-only message under command intConstants[59].
    */
   public final void sendEmptyRequestI() {
      if(opaqueFlag != opaqueFlag) {
      }

      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)intConstants[59]);
         this.connection.queueMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.close();
      }

   }
}

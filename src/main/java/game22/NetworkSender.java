/*
 * Turns game actions into outgoing packets and hands each one to the NetworkClient held in
 * profile. Nearly every public method has the same shape: build a Packet whose type byte comes
 * from opcodeTable, write the arguments in a fixed order through getOutput(), call sendMessage,
 * then close the streams. Most methods catch and discard exceptions, so a failed write means
 * nothing is sent, or in a few methods a partly built packet is sent. A packet either carries a
 * direct type byte, or an outer type from newRawMessage, newMessage or newTaggedMessage followed
 * by a sub-type byte. The static initializer decodes the text fields first and then derives
 * opcodeTable from one of them, so every send depends on that order having completed.
 */
package game22;

import java.io.IOException;

public final class NetworkSender {
   /**
    * Fetched once when the sender is constructed and reused by every send method, so all packets
    * from this instance go through the same client object.
    */
   private NetworkClient profile = NetworkClient.getInstance();
   /**
    * Last coordinates passed to sendPosition; together with lastY it is updated only after both
    * shorts have been written into the packet.
    */
   private int lastX;
   private int lastY;
   // Compared with itself, so the guarded branches below never run.
   private static int unusedFlag = 0;
   /**
    * Text fields assigned by initStrings during class loading; they feed the log lines, the
    * connection summary, the login property lookup and the stored-value key used by
    * sendLoginRequest.
    */
   private static String infoPrefix;
   private static String separatorC;
   private static String separatorB;
   private static String fallbackInfo;
   private static String headerPrefix;
   private static String logPrefixChat;
   private static String separatorA;
   private static String chatPrefix;
   private static String emptyChatWarning;
   /**
    * Integer constants used for every type byte, sub-type, selector, loop start and threshold in
    * this class; initOpcodeTable builds each entry from four chars of encodedTable.
    */
   private static int[] opcodeTable;
   private static String typePrefix;
   private static String typeTagPrefix;
   /**
    * Input to initOpcodeTable only; its decoded length divided by four sets how many opcodeTable
    * entries exist.
    */
   private static String encodedTable;
   private static String systemPropertyKey;
   private static String defaultPropertyValue;
   private static String storeKey;
   /**
    * Created on the first getInstance call and returned by every later call.
    */
   private static NetworkSender instance;

   static {
      // Must run before initOpcodeTable, which reads encodedTable; if encodedTable were still
      // null, length() would throw and class initialization would fail, leaving every send method
      // unusable.
      initStrings();
      initOpcodeTable();
   }

   /**
    * Sends two strings after newMessage's sub-type opcodeTable[93]. Each writeUTF adds a two-byte
    * length prefix. A null string, or one whose modified UTF-8 form exceeds 65535 bytes, throws;
    * the catch swallows that, so nothing is sent.
    */
   public final void sendStringPair(String first, String second) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[93]);
         packet.getOutput().writeUTF(first);
         packet.getOutput().writeUTF(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         // Runs whether or not the send succeeded, so the packet's streams are released on both
         // paths.
         packet.closeStreams();
      }

   }

   /**
    * Starts a two-level packet: the Packet's own type is opcodeTable[1] and its first payload byte
    * is the given sub-type, so the receiver dispatches on both. Callers append their fields after
    * this byte. An IOException on this first write is dropped and the packet is still returned.
    */
   private static Packet newMessage(byte type) {

      // The (byte) cast keeps only the low 8 bits of the table value; an entry of 300 would become
      // type 44.
      Packet packet = new Packet((byte)opcodeTable[1]);
      typePrefix.concat(String.valueOf(type));

      try {
         packet.getOutput().writeByte(type);
      } catch (IOException e) {
         ;
      }

      return packet;
   }

   /**
    * Tagged framing (outer type opcodeTable[2]); the sub-type byte opcodeTable[25] is the whole
    * payload.
    */
   public final void sendCommandA() {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[25]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The request is only newMessage's sub-type byte opcodeTable[66]; no further fields follow.
    */
   public final void sendCommandN() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[66]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Same shape as newMessage, but with outer type opcodeTable[2]. A sub-type value therefore
    * means different things under the two builders: sendIntS and sendIntAu both use sub-type
    * opcodeTable[35], yet they arrive under different outer types.
    */
   private static Packet newTaggedMessage(byte type) {

      Packet packet = new Packet((byte)opcodeTable[2]);
      typeTagPrefix.concat(String.valueOf(type));

      try {
         packet.getOutput().writeByte(type);
      } catch (IOException e) {
         ;
      }

      return packet;
   }

   /**
    * Logs the text with the connection summary, then sends it under outer type opcodeTable[1] with
    * sub-type opcodeTable[11]. These are the same bytes newMessage would write, because writeByte
    * emits only the low 8 bits either way.
    */
   public final void sendChatMessage(String text) {

      // StringBuilder.append writes a null text as the word null, so building this log line does
      // not fail on null input.
      Launcher.ignore((new StringBuilder(chatPrefix)).append(text).append("\" ").append(buildClientInfo()).toString());
      // An empty or null text only adds a warning log line; the packet is still built and sent
      // below.
      if(text == null || text.length() == 0) {
         Launcher.ignore(emptyChatWarning);
      }

      Packet packet = new Packet((byte)opcodeTable[1]);

      try {
         packet.getOutput().writeByte(opcodeTable[11]);
         // writeUTF throws on null. The catch then leaves a packet holding only the sub-type byte,
         // and that packet is still sent.
         packet.getOutput().writeUTF(text);
      } catch (Exception e) {
         ;
      }

      // Outside the try, so an exception from sendMessage reaches the caller; this method does not
      // call closeStreams.
      this.profile.sendMessage(packet);
   }

   /**
    * One UTF string after newMessage sub-type opcodeTable[76]; sendByteAj uses the same sub-type
    * value under tagged framing.
    */
   public final void sendStringQ(String text) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[76]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type byte opcodeTable[118] followed by value as a four-byte big-endian int, as
    * DataOutput writes it.
    */
   public final void sendIntAx(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[118]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[43] with one four-byte int; same layout as sendIntV and sendIntU,
    * which differ only in type byte.
    */
   public final void sendIntW(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[43]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The text is written before the short, the reverse of the parameter order. sendThreeStrings
    * uses the same type opcodeTable[6] with three strings, so the receiver must tell the two
    * layouts apart by content or length.
    */
   public final void sendShortString(short value, String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[6]);
         packet.getOutput().writeUTF(text);
         // writeShort sends the low 16 bits big-endian, so 70000 arrives as 4464.
         packet.getOutput().writeShort(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged framing with sub-type opcodeTable[103], followed by one four-byte int.
    */
   public final void sendIntAo(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[103]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * writeByte keeps only the low 8 bits of value: 256 goes out as 0, and 255 goes out as the byte
    * a signed reader sees as -1.
    */
   public final void sendByteAa(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[57]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * After the tagged sub-type the layout is: UTF name, four-byte length, the raw bytes, then
    * flag. The explicit length lets the receiver find where flag starts. A null data array throws
    * at data.length, and nothing is sent.
    */
   public final void sendBlob(String name, byte[] data, byte flag) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[94]);
         packet.getOutput().writeUTF(name);
         packet.getOutput().writeInt(data.length);
         packet.getOutput().write(data);
         packet.getOutput().write(flag);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * No payload; the type byte opcodeTable[81] alone is the request.
    */
   public final void sendCommandHQ() {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[81]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Hides the open dialog first, so it closes even when the send fails. It then sends
    * unit.parentId as one byte. A null unit throws inside the try, and no packet goes out.
    */
   public final void sendUnitSelect(Message unit) {

      GameCanvas.dialog.hide();
      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[40]);
         packet.getOutput().writeByte(unit.parentId);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Same two-string payload as sendStringPair, but under the direct type opcodeTable[91] instead
    * of newMessage framing.
    */
   public final void sendStringPairI(String first, String second) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[91]);
         packet.getOutput().writeUTF(first);
         packet.getOutput().writeUTF(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage framing with sub-type opcodeTable[65] and nothing after it.
    */
   public final void sendCommandHM() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[65]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[106] plus an int; sendCommandIf uses the same sub-type value
    * under newMessage framing with a map byte.
    */
   public final void sendIntAr(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[106]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The payload is a run of parentId bytes with no count, so the receiver must take the number of
    * entries from the packet length. Entries of types opcodeTable[122] or opcodeTable[20]
    * contribute at most one byte; every entry of types opcodeTable[123] or opcodeTable[124]
    * follows.
    */
   public final void sendUnitList(Message[] units) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[121]);

         // Only the first unit of these two types is written.
         for(int i = opcodeTable[4]; i < units.length; ++i) {
            // The null check comes first, so an empty slot is skipped before its info is read.
            if(units[i] != null && (units[i].info.type == opcodeTable[122] || units[i].info.type == opcodeTable[20])) {
               packet.getOutput().writeByte(units[i].parentId);
               break;
            }
         }

         // The second pass starts again from the beginning, whatever the first pass did. With
         // types [20, 123, 20, 124] (as table entries), the packet holds the ids of entries 0, 1
         // and 3.
         for(int i = opcodeTable[4]; i < units.length; ++i) {
            if(units[i] != null && (units[i].info.type == opcodeTable[123] || units[i].info.type == opcodeTable[124])) {
               packet.getOutput().writeByte(units[i].parentId);
            }
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[35] plus an int; sendIntS sends the same sub-type value under
    * tagged framing.
    */
   public final void sendIntAu(int value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[35]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[42] and a four-byte int.
    */
   public final void sendIntV(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[42]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Payload is only the newMessage sub-type opcodeTable[112].
    */
   public final void sendCommandHY() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[112]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Payload is only the newMessage sub-type opcodeTable[109].
    */
   public final void sendCommandHX() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[109]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Bare type byte opcodeTable[47] with no fields.
    */
   public final void sendCommandHF() {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[47]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[32] and one byte; sendIntAw sends the same sub-type value under
    * newMessage framing with an int instead.
    */
   public final void sendByteR(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[32]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[16] with value reduced to its low 8 bits.
    */
   public final void sendByteK(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[16]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Does nothing while Player.hasTargetNearby() reports true. Otherwise x and y go out as two
    * shorts, so each must fit in 16 bits; 70000 would arrive as 4464.
    */
   public final void sendPosition(int x, int y) {

      if(!Player.hasTargetNearby()) {
         try {
            Packet packet = new Packet((byte)opcodeTable[10]);
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            // Reached only after both writes have succeeded; if one throws, the previously
            // recorded coordinates stay unchanged.
            this.lastX = x;
            this.lastY = y;
            this.profile.sendMessage(packet);
            // Inside the try, so closeStreams is skipped when any earlier step throws.
            packet.closeStreams();
         } catch (Exception e) {
            ;
         }

      }
   }

   /**
    * newMessage sub-type opcodeTable[105] alone; sendIntAq uses the same sub-type value under
    * tagged framing.
    */
   public final void sendCommandIb() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[105]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   public final void sendCommandHT() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[99]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Returns the shared sender, creating it on first use. sendLoginRequest also goes through here
    * to send the info packet.
    */
   public static NetworkSender getInstance() {

      if(instance == null) {
         instance = new NetworkSender();
      }

      return instance;
   }

   /**
    * newMessage sub-type opcodeTable[98] followed by one four-byte int.
    */
   public final void sendIntAn(int value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[98]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[96] with one UTF string; sendByteAm uses the same sub-type
    * value with tagged framing.
    */
   public final void sendStringR(String text) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[96]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Bare type byte opcodeTable[46] with no fields.
    */
   public final void sendCommandHE() {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[46]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[100] alone.
    */
   public final void sendCommandHU() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[100]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Uses raw framing (outer opcodeTable[0]) with sub-type opcodeTable[7]; sendCommandHJ sends the
    * same sub-type value under newMessage framing. Only IOException is caught, so a null text's
    * NullPointerException from writeUTF, or a runtime failure in sendMessage, reaches the caller.
    */
   public final void sendStringB(String text) {

      try {
         Packet packet = newRawMessage((byte)opcodeTable[7]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
         packet.closeStreams();
      } catch (IOException e) {
         ;
      }

   }

   /**
    * Tagged sub-type opcodeTable[82] alone; sendIntByteS uses that sub-type value under newMessage
    * framing.
    */
   public final void sendCommandHR() {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[82]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[33] with no further fields.
    */
   public final void sendCommandHC() {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[33]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[7] with no payload.
    */
   public final void sendCommandHJ() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[7]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * kind is written first, then the three values, each cut to its low 8 bits, in parameter order.
    */
   public final void sendThreeBytes(byte kind, int first, int second, int third) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[29]);
         packet.getOutput().writeByte(kind);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         packet.getOutput().writeByte(third);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[83] and one byte.
    */
   public final void sendByteAl(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[83]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Counts the non-null entries first so the count can precede the ids. For [u1, null, u2], the
    * packet holds the int, then 2, then the two parentIds.
    */
   public final void sendIntAndUnits(int value, Message[] units) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[49]);
         packet.getOutput().writeInt(value);
         int count = opcodeTable[4];

         for(int i = opcodeTable[4]; i < units.length; ++i) {
            if(units[i] != null) {
               ++count;
            }
         }

         // writeByte keeps the low 8 bits of count, so more than 255 entries would make the count
         // wrap while every id is still written.
         packet.getOutput().writeByte(count);

         for(int i = opcodeTable[4]; i < units.length; ++i) {
            if(units[i] != null) {
               packet.getOutput().writeByte(units[i].parentId);
            }
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Bare type byte opcodeTable[48].
    */
   public final void sendCommandHG() {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[48]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[41] and one four-byte int.
    */
   public final void sendIntU(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[41]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[19] and one byte.
    */
   public final void sendByteN(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[19]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Two bytes in parameter order under type opcodeTable[13].
    */
   public final void sendTwoBytesM(int first, int second) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[13]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Same two-byte layout as sendTwoBytesM, under type opcodeTable[27].
    */
   public final void sendTwoBytesR(int first, int second) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[27]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[104] and an int; sendStringS uses the same sub-type value with
    * newMessage framing.
    */
   public final void sendIntAp(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[104]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Joins the two strings with one space into a single UTF field, then adds flag: "ab" and "cd"
    * go out as "ab cd". String concatenation turns a null argument into the text null. sendStringL
    * shares type opcodeTable[90] but sends one string and no trailing byte.
    */
   public final void sendStringPairByte(String first, String second, byte flag) {

      Packet packet = null;
      String joined = first + " " + second;

      try {
         packet = new Packet((byte)opcodeTable[90]);
         packet.getOutput().writeUTF(joined);
         packet.getOutput().writeByte(flag);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[61] with one UTF string.
    */
   public final void sendStringD(String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[61]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The short comes before the text. sendShortStringByte uses the same type with an extra
    * trailing byte, and sendShortString puts the text first under another type.
    */
   public final void sendShortStringB(short value, String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[31]);
         packet.getOutput().writeShort(value);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[15] and one byte; sendByteShortO uses the same sub-type value
    * under tagged framing.
    */
   public final void sendByteAh(int value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[15]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[89] with one UTF string.
    */
   public final void sendStringK(String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[89]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Under the tagged sub-type, first goes out as one byte and second as a two-byte short.
    */
   public final void sendByteShortO(int first, int second) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[15]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeShort(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Writes text and then the table constant opcodeTable[4] as the trailing byte.
    */
   public final void sendStringByteC(String text, int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[88]);
         packet.getOutput().writeUTF(text);
         packet.getOutput().writeByte(opcodeTable[4]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[108], then text, then value as one byte.
    */
   public final void sendStringByteE(String text, int value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[108]);
         packet.getOutput().writeUTF(text);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Builds the newMessage layout by hand with sub-type opcodeTable[3], then writes text and two
    * bytes. sendMessage is outside the try, so a failed write still sends whatever was written
    * before it; this method does not close the streams.
    */
   public final void sendStringTwoBytes(String text, int first, int second) {

      Packet packet = new Packet((byte)opcodeTable[1]);

      try {
         packet.getOutput().writeByte(opcodeTable[3]);
         packet.getOutput().writeUTF(text);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
      } catch (Exception e) {
         ;
      }

      this.profile.sendMessage(packet);
   }

   /**
    * Writes unit's id, then the ids of entries whose type is opcodeTable[128], counting them. The
    * packet is sent only when that count, which excludes unit itself, reaches opcodeTable[39];
    * otherwise the player is shown notEnoughSelected. In both cases the dialog has already been
    * hidden and finally closes the streams.
    */
   public final void sendUnitAndUnits(Message unit, Message[] units) {

      GameCanvas.dialog.hide();
      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[127]);
         packet.getOutput().writeByte(unit.parentId);
         int count = opcodeTable[4];

         for(int i = opcodeTable[4]; i < units.length; ++i) {
            if(units[i] != null && units[i].info.type == opcodeTable[128]) {
               packet.getOutput().writeByte(units[i].parentId);
               ++count;
            }
         }

         // The same table entry, opcodeTable[39], is also the type byte of sendUnitListB.
         if(count >= opcodeTable[39]) {
            this.profile.sendMessage(packet);
         } else {
            GameCanvas.showInfo(StringTable.notEnoughSelected);
         }
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Hides the dialog, then sends the parentId of every non-null entry, with no count, under type
    * opcodeTable[39].
    */
   public final void sendUnitListB(Message[] units) {

      GameCanvas.dialog.hide();
      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[39]);

         for(int i = opcodeTable[4]; i < units.length; ++i) {
            if(units[i] != null) {
               packet.getOutput().writeByte(units[i].parentId);
            }
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends the current SpriteTable.mapId as one byte after newMessage sub-type opcodeTable[120].
    */
   public final void sendCommandIe() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[120]);
         packet.getOutput().writeByte(SpriteTable.mapId);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * A count byte from players.size(), then one four-byte teamId per element. Each element is cast
    * to Player, so a null or non-Player element throws and nothing is sent.
    */
   public final void sendCardList(SyncVector players) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[84]);
         packet.getOutput().writeByte(players.size());

         for(int i = opcodeTable[4]; i < players.size(); ++i) {
            Player player = (Player)players.elementAt(i);
            packet.getOutput().writeInt(player.teamId);
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Shares type opcodeTable[137] with sendShortAA. The leading selector byte tells them apart:
    * opcodeTable[10] here and opcodeTable[51] there.
    */
   public final void sendShortG(short value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[137]);
         packet.getOutput().writeByte(opcodeTable[10]);
         packet.getOutput().writeShort(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The byte comes first, then the UTF text, under type opcodeTable[131].
    */
   public final void sendByteString(byte value, String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[131]);
         packet.getOutput().writeByte(value);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[35] and one int.
    */
   public final void sendIntS(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[35]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * second is written with writeByte, so only its low 8 bits go out; 300 arrives as 44.
    * sendByteFb shares sub-type opcodeTable[132] and writes opcodeTable[50] as its first byte.
    */
   public final void sendByteShort(byte first, short second) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[132]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[86] with one UTF string.
    */
   public final void sendStringH(String text) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[86]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Bare type byte opcodeTable[58].
    */
   public final void sendCommandHH() {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[58]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[73] and an int; sendCommandId sends that sub-type value alone
    * under newMessage framing.
    */
   public final void sendIntAg(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[73]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[73] with no payload.
    */
   public final void sendCommandId() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[73]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Assigns every text field through decodeString, ending with encodedTable. The static block
    * runs initOpcodeTable only after this method returns.
    */
   private static void initStrings() {

      headerPrefix = decodeString(new byte[]{});
      typePrefix = decodeString(new byte[]{});
      typeTagPrefix = decodeString(new byte[]{-24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48, 22, 125, 97, 100, -126, 82, -43, 117, -106, -71, 103, 2, 60});
      systemPropertyKey = decodeString(new byte[]{});
      defaultPropertyValue = decodeString(new byte[]{});
      infoPrefix = decodeString(new byte[]{});
      separatorC = decodeString(new byte[]{});
      separatorB = decodeString(new byte[]{});
      fallbackInfo = decodeString(new byte[]{});
      logPrefixChat = decodeString(new byte[]{});
      separatorA = decodeString(new byte[]{});
      storeKey = decodeString(new byte[]{});
      chatPrefix = decodeString(new byte[]{});
      emptyChatWarning = decodeString(new byte[]{});
      // Decodes to the text initOpcodeTable splits into four-char groups.
      encodedTable = decodeString(new byte[]{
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
    * newMessage sub-type opcodeTable[64] alone.
    */
   public final void sendCommandHL() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[64]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[24] with value as a 16-bit short.
    */
   public final void sendShortP(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[24]);
         packet.getOutput().writeShort(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Joins the client's connected, connecting and encrypted flags as infoPrefix, connected,
    * separatorC, connecting, separatorB, encrypted. Any Throwable while reading them returns
    * fallbackInfo, so the logging callers always get a string.
    */
   private static String buildClientInfo() {

      try {
         return (new StringBuilder(infoPrefix)).append(NetworkClient.getInstance().connected).append(separatorC).append(NetworkClient.getInstance().connecting).append(separatorB).append(NetworkClient.getInstance().encrypted).toString();
      } catch (Throwable e) {
         return fallbackInfo;
      }
   }

   /**
    * The layout depends on mode. Mode 0 writes source, target and every non-null unit id; mode
    * opcodeTable[10] writes target and the unit ids; mode opcodeTable[51] or opcodeTable[135]
    * writes only target; any other mode sends the mode byte alone. Only the Messages a branch
    * writes need to be non-null.
    */
   public final void sendMoveOrder(byte mode, Message source, Message target, Message[] units) {

      GameCanvas.dialog.hide();
      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[134]);
         packet.getOutput().writeByte(mode);
         if(mode == 0) {
            packet.getOutput().writeByte(source.parentId);
            packet.getOutput().writeByte(target.parentId);

            // The index is narrowed to byte at every step and advances by opcodeTable[10], so past
            // 127 it turns negative. These loops rely on units being short enough never to reach
            // that point.
            for(int i = opcodeTable[4]; i < units.length; i = (byte)(i + opcodeTable[10])) {
               if(units[i] != null) {
                  packet.getOutput().writeByte(units[i].parentId);
               }
            }
         } else if(mode == opcodeTable[10]) {
            packet.getOutput().writeByte(target.parentId);

            for(int i = opcodeTable[4]; i < units.length; i = (byte)(i + opcodeTable[10])) {
               if(units[i] != null) {
                  packet.getOutput().writeByte(units[i].parentId);
               }
            }
         } else if(mode == opcodeTable[51] || mode == opcodeTable[135]) {
            packet.getOutput().writeByte(target.parentId);
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[95] with one UTF string.
    */
   public final void sendStringN(String text) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[95]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[113] alone.
    */
   public final void sendCommandHZ() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[113]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[71] and one int.
    */
   public final void sendIntAe(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[71]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[36] and two ints in parameter order; sendIntT uses the same
    * sub-type value with tagged framing and one int.
    */
   public final void sendTwoIntsT(int first, int second) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[36]);
         packet.getOutput().writeInt(first);
         packet.getOutput().writeInt(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * unit's id, then the ids of entries of types opcodeTable[123], opcodeTable[124] or
    * opcodeTable[126]. sendUnitList also uses the first two of these types, but adds a leading
    * pick of one other unit.
    */
   public final void sendUnitTargets(Message unit, Message[] units) {

      GameCanvas.dialog.hide();
      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[125]);
         packet.getOutput().writeByte(unit.parentId);

         for(int i = opcodeTable[4]; i < units.length; ++i) {
            if(units[i] != null && (units[i].info.type == opcodeTable[123] || units[i].info.type == opcodeTable[124] || units[i].info.type == opcodeTable[126])) {
               packet.getOutput().writeByte(units[i].parentId);
            }
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[68] with one UTF string.
    */
   public final void sendStringF(String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[68]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * first goes out as a four-byte int and second as a single byte.
    */
   public final void sendTwoBytesN(int first, int second) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[14]);
         packet.getOutput().writeInt(first);
         packet.getOutput().writeByte(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The map id byte precedes the text, after newMessage sub-type opcodeTable[104].
    */
   public final void sendStringS(String text) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[104]);
         packet.getOutput().writeByte(SpriteTable.mapId);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Hides the dialog, then sends the parentId of each non-null entry, without a count, under type
    * opcodeTable[37].
    */
   public final void sendUnitListA(Message[] units) {

      GameCanvas.dialog.hide();
      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[37]);

         for(int i = opcodeTable[4]; i < units.length; ++i) {
            if(units[i] != null) {
               packet.getOutput().writeByte(units[i].parentId);
            }
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[70] and one int.
    */
   public final void sendIntAd(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[70]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The payload is first and second, one byte each, under type opcodeTable[60].
    */
   public final void sendThreeValuesF(int first, int second, int third) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[60]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends the client info packet first through the shared instance, logs user and extra with the
    * connection summary, then sends the credentials under raw framing with sub-type
    * opcodeTable[5]. After the sub-type, the fields are: user, password, extra, two empty strings,
    * the value RMS holds under storeKey, then GameMidlet.flags as one byte.
    */
   public final void sendLoginRequest(String user, String password, String extra) {

      // Handed to sendMessage before the credentials packet is built, so the info packet is queued
      // first whenever both sends succeed.
      getInstance().sendLoginInfo();
      Launcher.ignore((new StringBuilder(logPrefixChat)).append(user).append(separatorA).append(extra).append("\" ").append(buildClientInfo()).toString());

      try {
         Packet packet = newRawMessage((byte)opcodeTable[5]);
         packet.getOutput().writeUTF(user);
         packet.getOutput().writeUTF(password);
         packet.getOutput().writeUTF(extra);
         packet.getOutput().writeUTF("");
         packet.getOutput().writeUTF("");
         // If RMS.loadString returned null, writeUTF's NullPointerException would escape, because
         // this method catches only IOException.
         packet.getOutput().writeUTF(RMS.loadString(storeKey));
         packet.getOutput().writeByte(GameMidlet.flags);
         this.profile.sendMessage(packet);
         packet.closeStreams();
      } catch (IOException e) {
         ;
      }

   }

   /**
    * The short amount field is added only when amount exceeds opcodeTable[10]. Otherwise the
    * packet holds just the two bytes, so the receiver must use the packet length to know whether
    * amount is present.
    */
   public final void sendUpgrade(int first, int second, int amount) {

      GameCanvas.dialog.hide();
      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[23]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         if(amount > opcodeTable[10]) {
            packet.getOutput().writeShort(amount);
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The packet is created outside the try; closeStreams is reached only when both writes and the
    * send succeed.
    */
   public final void sendTwoBytesK(int first, int second) {

      Packet packet = new Packet((byte)opcodeTable[9]);

      try {
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         this.profile.sendMessage(packet);
         packet.closeStreams();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * newMessage sub-type opcodeTable[111] and one int.
    */
   public final void sendIntAt(int value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[111]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Mode 0 sends nothing. When both lists are non-empty, mode opcodeTable[10] picks type
    * opcodeTable[50] and mode opcodeTable[51] picks opcodeTable[52]. That payload is the enemy
    * count, one jitter byte per enemy, then one int per player, with a null player replaced by
    * opcodeTable[53]. When only one list is non-empty, it goes out alone, without a count, under
    * opcodeTable[54] or opcodeTable[55].
    */
   public final void sendCardsAndUnits(SyncVector enemies, SyncVector players, int mode) {

      Packet packet = null;

      try {
         if(mode == 0) {
            return;
         }

         if(enemies.size() > 0 && players.size() > 0) {
            if(mode == opcodeTable[10]) {
               packet = new Packet((byte)opcodeTable[50]);
            } else if(mode == opcodeTable[51]) {
               packet = new Packet((byte)opcodeTable[52]);
            }

            // Any other mode leaves packet null, so this write throws and the catch ends the call
            // without sending.
            packet.getOutput().writeByte(enemies.size());

            for(int i = opcodeTable[4]; i < enemies.size(); ++i) {
               Enemy enemy = (Enemy)enemies.elementAt(i);
               packet.getOutput().writeByte(enemy.jitter);
            }

            for(int i = opcodeTable[4]; i < players.size(); ++i) {
               Player player;
               if((player = (Player)players.elementAt(i)) != null) {
                  packet.getOutput().writeInt(player.teamId);
               } else {
                  packet.getOutput().writeInt(opcodeTable[53]);
               }
            }
         } else if(enemies.size() > 0) {
            packet = new Packet((byte)opcodeTable[54]);

            for(int i = opcodeTable[4]; i < enemies.size(); ++i) {
               Enemy enemy = (Enemy)enemies.elementAt(i);
               packet.getOutput().writeByte(enemy.jitter);
            }
         } else if(players.size() > 0) {
            packet = new Packet((byte)opcodeTable[55]);

            for(int i = opcodeTable[4]; i < players.size(); ++i) {
               Player player = (Player)players.elementAt(i);
               packet.getOutput().writeInt(player.teamId);
            }
         }

         // With both lists empty, no branch creates a packet, and this check skips the send.
         if(packet != null) {
            this.profile.sendMessage(packet);
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Direct type opcodeTable[17] and one byte.
    */
   public final void sendByteL(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[17]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   public final void sendShortZ(int value) {

      Packet packet = null;

      for(int i = opcodeTable[4]; i < SpriteTable.objects.size(); ++i) {
         Object element = SpriteTable.objects.elementAt(i);
      }

      // Sends value as a short under type opcodeTable[56].
      try {
         packet = new Packet((byte)opcodeTable[56]);
         packet.getOutput().writeShort(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * After the send, looks up the local player's item slot at the same index. If that slot's item
    * has subType opcodeTable[21], SpriteTable is refreshed and Notifier2 is shown.
    */
   public final void sendByteO(int slot) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[20]);
         packet.getOutput().writeByte(slot);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

      // Outside the try, so an out-of-range slot throws to the caller even though the packet has
      // already been sent.
      if(Player.getLocalPlayer().itemSlots[slot] != null && Player.getLocalPlayer().itemSlots[slot].info.subType == opcodeTable[21]) {
         SpriteTable.getInstance().refresh();
         Notifier2.show("");
      }

   }

   /**
    * Tagged sub-type opcodeTable[36] and one int.
    */
   public final void sendIntT(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[36]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[105] and one int.
    */
   public final void sendIntAq(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[105]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[63] alone.
    */
   public final void sendCommandHK() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[63]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[79] alone; sendThreeBytesG uses that sub-type value under
    * newMessage framing.
    */
   public final void sendCommandHP() {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[79]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[96] and one byte.
    */
   public final void sendByteAm(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[96]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Raw framing with sub-type opcodeTable[3], describing the device and client in a fixed order.
    * The fields are: mode, scale, demo flag, screen width and height as ints, hint and pointer
    * flags, a system property or its default, table constants, the language byte, and the text
    * "0". The receiver reads these by position, so any reordering must match the server.
    */
   public final void sendLoginInfo() {

      try {
         Packet packet = newRawMessage((byte)opcodeTable[3]);
         packet.getOutput().writeByte(GameMidlet.mode);
         packet.getOutput().writeByte(ScaledGraphics.scale);
         packet.getOutput().writeBoolean(GameCanvas.isDemo);
         packet.getOutput().writeInt(GameCanvas.screenWidth);
         packet.getOutput().writeInt(GameCanvas.screenHeight);
         packet.getOutput().writeBoolean(TextField2.hintShown);
         packet.getOutput().writeBoolean(GameCanvas.hasPointer);
         // System.getProperty returns null for an unset key; the fallback on the next line keeps
         // writeUTF from throwing.
         String property = System.getProperty(systemPropertyKey);
         packet.getOutput().writeUTF(property != null?property:defaultPropertyValue);
         packet.getOutput().writeByte(opcodeTable[4]);
         packet.getOutput().writeInt(opcodeTable[4]);
         packet.getOutput().writeByte(StringTable.language);
         packet.getOutput().writeInt(opcodeTable[4]);
         packet.getOutput().writeUTF("0");
         this.profile.sendMessage(packet);
         packet.closeStreams();
      } catch (IOException e) {
         ;
      }

   }

   /**
    * The third framing, with outer type opcodeTable[0]. It is used only by sendStringB,
    * sendLoginRequest and sendLoginInfo. As in the other builders, a failed first write is
    * dropped.
    */
   private static Packet newRawMessage(byte type) {

      Packet packet = new Packet((byte)opcodeTable[0]);
      headerPrefix.concat(String.valueOf(type));

      try {
         packet.getOutput().writeByte(type);
      } catch (IOException e) {
         ;
      }

      return packet;
   }

   /**
    * newMessage sub-type opcodeTable[32] and one int.
    */
   public final void sendIntAw(int value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[32]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Type opcodeTable[137] with selector byte opcodeTable[51], then value as a short.
    */
   public final void sendShortAA(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[137]);
         packet.getOutput().writeByte(opcodeTable[51]);
         packet.getOutput().writeShort(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[45] and one int.
    */
   public final void sendIntY(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[45]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[21] with one UTF string.
    */
   public final void sendStringJ(String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[21]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[30] and one short.
    */
   public final void sendShortE(short value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[30]);
         packet.getOutput().writeShort(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Bare type byte opcodeTable[26].
    */
   public final void sendCommandHB() {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[26]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[114] alone.
    */
   public final void sendCommandIa() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[114]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[76] and one byte.
    */
   public final void sendByteAj(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[76]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[116] alone.
    */
   public final void sendCommandIc() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[116]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[75] with one string; sendByteAi uses the same sub-type value
    * under tagged framing.
    */
   public final void sendStringP(String text) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[75]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[90] with one UTF string.
    */
   public final void sendStringL(String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[90]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] data) {

      // Only data.length - 2 bytes are decoded; the last two are the checksum.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // & binds tighter than ^. Each byte is XORed with the low 8 bits of i*13 and with
         // key[(i*7+3)&15], then key[i&15] is subtracted modulo 256. For i = 2, the position term
         // is 26, the XOR key index is 1, and the subtracted key index is 2.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < length; ++i) {
         // A rolling hash with multiplier 31, kept to 16 bits. For decoded bytes 1 and 2 it
         // becomes 1, then 1*31+2 = 33.
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      // Reads the trailing pair big-endian: bytes 0x00 and 0x21 give 33, which would match the
      // example above.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != expected) {
         return "";
      } else {
         try {
            // Any exception while building the String returns the same result as a checksum
            // mismatch.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Direct type opcodeTable[129] and one short.
    */
   public final void sendShortAz(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[129]);
         packet.getOutput().writeShort(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * first goes out as one byte and second as a four-byte int, after newMessage sub-type
    * opcodeTable[82].
    */
   public final void sendIntByteS(int first, int second) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[82]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeInt(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[77] and one byte.
    */
   public final void sendByteAk(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[77]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[18] and one byte.
    */
   public final void sendByteM(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[18]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The short is written with writeByte, so only its low 8 bits are sent; 300 arrives as 44.
    */
   public final void sendByteF(short value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[130]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[12] and a short; sendShortByteP uses the same sub-type value
    * under tagged framing.
    */
   public final void sendShortJ(int value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[12]);
         packet.getOutput().writeShort(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Type opcodeTable[138]; the constant byte opcodeTable[4] comes before value.
    */
   public final void sendByteAB(int value) {

      try {
         Packet packet = new Packet((byte)opcodeTable[138]);
         packet.getOutput().writeByte(opcodeTable[4]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Seven UTF fields in parameter order. A null or oversized string stops the build and nothing
    * is sent; closeStreams is reached only after a successful send.
    */
   public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {

      try {
         Packet packet = new Packet((byte)opcodeTable[133]);
         packet.getOutput().writeUTF(first);
         packet.getOutput().writeUTF(second);
         packet.getOutput().writeUTF(third);
         packet.getOutput().writeUTF(fourth);
         packet.getOutput().writeUTF(fifth);
         packet.getOutput().writeUTF(sixth);
         packet.getOutput().writeUTF(seventh);
         this.profile.sendMessage(packet);
         packet.closeStreams();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Direct type opcodeTable[67] and one int.
    */
   public final void sendIntAb(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[67]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[69] and one int.
    */
   public final void sendIntAc(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[69]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[34] alone.
    */
   public final void sendCommandHD() {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[34]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Tagged sub-type opcodeTable[75] and one byte.
    */
   public final void sendByteAi(int value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[75]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The int is written before the text, the reverse of the parameter order.
    */
   public final void sendStringIntD(String text, int value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[97]);
         packet.getOutput().writeInt(value);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[28] and one short.
    */
   public final void sendShortQ(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[28]);
         packet.getOutput().writeShort(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[72] and one int.
    */
   public final void sendIntAf(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[72]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[132], then the constant byte opcodeTable[50], then value.
    */
   public final void sendByteFb(byte value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[132]);
         packet.getOutput().writeByte(opcodeTable[50]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[107] with one UTF string.
    */
   public final void sendStringO(String text) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[107]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[74] with one UTF string.
    */
   public final void sendStringG(String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[74]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Hides the dialog, then sends the parentId of every non-null entry, without a count, under
    * type opcodeTable[136].
    */
   public final void sendUnitListD(Message[] units) {

      GameCanvas.dialog.hide();
      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[136]);

         for(int i = opcodeTable[4]; i < units.length; ++i) {
            if(units[i] != null) {
               packet.getOutput().writeByte(units[i].parentId);
            }
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * second has a floor: any value not above opcodeTable[10] is replaced by opcodeTable[10], so
    * the int field is always present and never below that constant. Unlike most methods above,
    * finally checks packet for null before closing.
    */
   public final void sendByteIntQ(int first, int second) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[22]);
         packet.getOutput().writeByte(first);
         if(second > opcodeTable[10]) {
            packet.getOutput().writeInt(second);
         } else {
            packet.getOutput().writeInt(opcodeTable[10]);
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         if(packet != null) {
            packet.closeStreams();
         }
      }

   }

   /**
    * newMessage sub-type opcodeTable[110] and one int.
    */
   public final void sendIntAs(int value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[110]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[119] and one int.
    */
   public final void sendIntAy(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[119]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[101] alone.
    */
   public final void sendCommandHV() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[101]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[102] alone.
    */
   public final void sendCommandHW() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[102]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * flag comes first as one byte, then unit's id, then every non-null entry's id, with no count.
    */
   public final void sendUnitsWithFlag(Message unit, Message[] units, boolean flag) {

      GameCanvas.dialog.hide();
      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[38]);
         packet.getOutput().writeBoolean(flag);
         packet.getOutput().writeByte(unit.parentId);

         for(int i = opcodeTable[4]; i < units.length; ++i) {
            if(units[i] != null) {
               packet.getOutput().writeByte(units[i].parentId);
            }
         }

         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[115] and one int.
    */
   public final void sendIntAv(int value) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[115]);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[44] and one byte.
    */
   public final void sendByteX(int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[44]);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * writeBoolean writes one byte, 1 for true and 0 for false, after tagged sub-type
    * opcodeTable[80].
    */
   public final void sendBoolean(boolean value) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[80]);
         packet.getOutput().writeBoolean(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[62] with one UTF string.
    */
   public final void sendStringE(String text) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[62]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * The unit's id byte comes first, then value as a four-byte int.
    */
   public final void sendUnitInt(Message unit, int value) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[117]);
         packet.getOutput().writeByte(unit.parentId);
         packet.getOutput().writeInt(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends the local player's facing as one byte; if there is no local player, the call throws
    * inside the try and nothing is sent.
    */
   public final void sendCommandHO() {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[78]);
         packet.getOutput().writeByte(Player.getLocalPlayer().facing);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[87] with one UTF string.
    */
   public final void sendStringI(String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[87]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * No try block, so an exception from building or sending goes straight to the caller, and
    * closeStreams is skipped in that case.
    */
   public final void sendCommandHz() {

      Packet packet = new Packet((byte)opcodeTable[8]);
      this.profile.sendMessage(packet);
      packet.closeStreams();
   }

   /**
    * newMessage sub-type opcodeTable[106] followed by the current map id byte.
    */
   public final void sendCommandIf() {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[106]);
         packet.getOutput().writeByte(SpriteTable.mapId);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Direct type opcodeTable[92] with one UTF string.
    */
   public final void sendStringM(String text) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[92]);
         packet.getOutput().writeUTF(text);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Same layout as sendShortStringB under the same type, with flag appended as one extra byte.
    */
   public final void sendShortStringByte(short value, String text, byte flag) {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[31]);
         packet.getOutput().writeShort(value);
         packet.getOutput().writeUTF(text);
         packet.getOutput().writeByte(flag);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Three UTF fields under type opcodeTable[6], which sendShortString also uses with a different
    * layout.
    */
   public final void sendThreeStrings(String first, String second, String third) {

      try {
         Packet packet = new Packet((byte)opcodeTable[6]);
         packet.getOutput().writeUTF(first);
         packet.getOutput().writeUTF(second);
         packet.getOutput().writeUTF(third);
         this.profile.sendMessage(packet);
         packet.closeStreams();
      } catch (Exception e) {
         ;
      }

   }

   // Packs every four chars of the decoded table into one int.
   private static void initOpcodeTable() {

      String table = encodedTable;
      // Integer division drops a trailing group of fewer than four chars; a 10-char table gives 2
      // entries.
      int count = table.length() / 4;
      opcodeTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each char supplies one byte, most significant first, so chars are expected to stay
         // below 256. Chars 0, 0, 1, 2 give 1<<8 | 2 = 258; a char above 255 would overlap the
         // bits of its neighbour.
         opcodeTable[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   /**
    * Tagged sub-type opcodeTable[85] alone.
    */
   public final void sendCommandHS() {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[85]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Under the tagged sub-type, first goes out as a short and second as one byte.
    */
   public final void sendShortByteP(int first, int second) {

      Packet packet = null;

      try {
         packet = newTaggedMessage((byte)opcodeTable[12]);
         packet.getOutput().writeShort(first);
         packet.getOutput().writeByte(second);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * newMessage sub-type opcodeTable[79], then three single bytes in parameter order.
    */
   public final void sendThreeBytesG(int first, int second, int third) {

      Packet packet = null;

      try {
         packet = newMessage((byte)opcodeTable[79]);
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         packet.getOutput().writeByte(third);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Bare type byte opcodeTable[59].
    */
   public final void sendCommandHI() {

      Packet packet = null;

      try {
         packet = new Packet((byte)opcodeTable[59]);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

    public static long timeLimit;
    // The command codes of these requests are among the hidden constants: declared, no values.
    private static byte iconRequest, imageRequest, imagesRequest, targetRequest, byteRequest, commitRequest,
          confirmRequest, itemRequest, playerRequest, skillRequest, stringRequest, unitRequest;

    /**
     * The methods from here on take their type byte from a plain static field rather than
     * opcodeTable, and their finally checks packet for null before closing. This one sends id as a
     * two-byte short.
     */
    public void requestIcon(short id) {
      Packet packet = null;
      try {
         packet = new Packet(iconRequest);
         packet.getOutput().writeShort(id);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * Sends id as a four-byte int under the imageRequest type.
     */
    public void requestImage(int id) {
      Packet packet = null;
      try {
         packet = new Packet(imageRequest);
         packet.getOutput().writeInt(id);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * Widens the short to int before delegating, so the id goes out as four bytes; -1 stays -1
     * after sign extension.
     */
    public void requestImage(short id) {
      requestImage((int) id);
    }
    /**
     * kind is sent as a four-byte int under the imagesRequest type.
     */
    public void requestImages(int kind) {
      Packet packet = null;
      try {
         packet = new Packet(imagesRequest);
         packet.getOutput().writeInt(kind);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * id is sent as a four-byte int under the targetRequest type.
     */
    public void selectTarget(int id) {
      Packet packet = null;
      try {
         packet = new Packet(targetRequest);
         packet.getOutput().writeInt(id);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * Only the low 8 bits of value are written.
     */
    public void sendByte(int value) {
      Packet packet = null;
      try {
         packet = new Packet(byteRequest);
         packet.getOutput().writeByte(value);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * No payload; the commitRequest type byte is the whole message.
     */
    public void sendCommit() {
      Packet packet = null;
      try {
         packet = new Packet(commitRequest);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * No payload, like sendCommit, but under the confirmRequest type.
     */
    public void sendConfirm() {
      Packet packet = null;
      try {
         packet = new Packet(confirmRequest);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * id is sent as a four-byte int under the itemRequest type.
     */
    public void sendItemId(int id) {
      Packet packet = null;
      try {
         packet = new Packet(itemRequest);
         packet.getOutput().writeInt(id);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * teamId is sent as a four-byte int under the playerRequest type.
     */
    public void sendPlayerRequest(int teamId) {
      Packet packet = null;
      try {
         packet = new Packet(playerRequest);
         packet.getOutput().writeInt(teamId);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * id is sent as a four-byte int under the skillRequest type.
     */
    public void sendSkillId(int id) {
      Packet packet = null;
      try {
         packet = new Packet(skillRequest);
         packet.getOutput().writeInt(id);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * Writes a four-byte int id, not text, under the stringRequest type.
     */
    public void sendString(int id) {
      Packet packet = null;
      try {
         packet = new Packet(stringRequest);
         packet.getOutput().writeInt(id);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
    /**
     * id is sent as a four-byte int under the unitRequest type.
     */
    public void sendUnitId(int id) {
      Packet packet = null;
      try {
         packet = new Packet(unitRequest);
         packet.getOutput().writeInt(id);
         this.profile.sendMessage(packet);
      } catch (Exception e) {
      } finally {
         if (packet != null) {
            packet.closeStreams();
         }
      }
    }
}

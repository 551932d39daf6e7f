/*
 * Builds outgoing game messages and hands them to the shared ServerConnection. Every send method
 * creates a PacketBuffer with a kind byte from the static opcodes table. It writes its fields in a
 * fixed order through the buffer's writer, calls connection.send and then usually closes the
 * buffer's streams. The helpers openRawPacket, openPacket and openTaggedPacket write a sub-command
 * byte first, so that many requests can share one kind. The static initializer has to unpack the
 * strings before the opcode table, because the table is built from one of those strings. Most
 * methods catch exceptions and drop them, so the caller gets no sign that a send failed.
 */
package game4;

import java.io.IOException;

public final class PacketSender {
   /**
    * Holds the last coordinates given to sendPosition. Both values are assigned just before that
    * packet is sent, and they keep their old values when sendPosition skips the send.
    */
   private int lastY;
   private int lastX;
   /**
    * Fetched once, when the instance is constructed. Every send method passes its finished packet
    * to this object.
    */
   private ServerConnection connection = ServerConnection.getInstance();
   /**
    * Created on the first call to getInstance, which returns this same object on every later call.
    */
   private static PacketSender instance;
   /**
    * These three are assigned in initStrings. Each is read by one of the packet helpers:
    * openRawPacket, openPacket or openTaggedPacket.
    */
   private static String tagPrefixA;
   private static String tagPrefixB;
   private static String tagPrefixC;
   /**
    * sendClientInfo writes the system property named here, or defaultSysProp when
    * System.getProperty returns null.
    */
   private static String sysPropKey;
   private static String defaultSysProp;
   /**
    * buildInfoString joins infoPrefix, infoSeparatorB and infoSeparatorC with three connection
    * flags. It returns fallbackInfo instead if reading those flags throws.
    */
   private static String infoPrefix;
   private static String infoSeparatorB;
   private static String infoSeparatorC;
   private static String fallbackInfo;
   /**
    * loginLogPrefix and separatorB frame the event text logged by sendLoginInfo. That method also
    * passes loginKeyString through RMS.encodeValue before writing it into the login packet.
    */
   private static String loginLogPrefix;
   private static String separatorB;
   private static String loginKeyString;
   /**
    * sendChatMessage puts this prefix before the message text in the event it logs. It logs
    * emptyChatWarning as a separate event when the message is null or empty.
    */
   private static String chatPrefix;
   private static String emptyChatWarning;
   /**
    * This is the decoded text that initOpcodes unpacks into integers. It stays null until
    * initStrings assigns it.
    */
   private static String encodedTable;
   /**
    * Holds the packet kinds, sub-command bytes, category codes and other numbers that the send
    * methods compare or write. Every index used must be less than the table length that
    * initOpcodes derives, otherwise the access throws ArrayIndexOutOfBoundsException.
    */
   private static int[] opcodes;

   static {
      // The order of these two calls matters. initOpcodes reads encodedTable, which is only
      // assigned inside initStrings.
      initStrings();
      initOpcodes();
   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[93], followed by the two strings in argument
    * order. The finally block closes the buffer's streams after the send attempt, whether writing
    * succeeded or not.
    */
   public final void sendStringPair(String first, String second) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[93]);
         packet.getWriter().writeUTF(first);
         packet.getWriter().writeUTF(second);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   // Packet of kind opcodes[1] whose first byte is the given sub-command.
   private static PacketBuffer openPacket(byte command) {
      PacketBuffer packet = new PacketBuffer((byte)opcodes[1]);
      tagPrefixB.concat(String.valueOf(command));

      try {
         // Callers write their fields after this byte, so the sub-command always comes first in
         // the payload.
         packet.getWriter().writeByte(command);
      } catch (IOException e) {
      }

      return packet;
   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[25] and no other payload. Among tagged
    * requests, only the sub-command byte tells it apart.
    */
   public final void sendSignalA() {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[25]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[66] and nothing after it.
    */
   public final void sendSignalN() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[66]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   // Packet of kind opcodes[2] whose first byte is the given sub-command.
   private static PacketBuffer openTaggedPacket(byte command) {
      PacketBuffer packet = new PacketBuffer((byte)opcodes[2]);
      tagPrefixC.concat(String.valueOf(command));

      try {
         // The sub-command byte is written here, before any field the caller adds. This lets kind
         // opcodes[2] carry many different requests.
         packet.getWriter().writeByte(command);
      } catch (IOException e) {
      }

      return packet;
   }

   /**
    * First logs an event made of chatPrefix, the message, a closing quote with a space, and the
    * connection state from buildInfoString. Then it sends kind opcodes[1] with sub-command
    * opcodes[11] and the message. A null or empty message also logs emptyChatWarning, but it does
    * not stop the send.
    */
   public final void sendChatMessage(String msg) {
      GameEngine.onEvent(new StringBuilder(chatPrefix).append(msg).append("\" ").append(buildInfoString()).toString());
      if(msg == null || msg.length() == 0) {
         GameEngine.onEvent(emptyChatWarning);
      }

      // This buffer is built directly instead of through openPacket, so the sub-command byte
      // opcodes[11] is written inside this method's own try block.
      PacketBuffer out = new PacketBuffer((byte)opcodes[1]);

      try {
         out.getWriter().writeByte(opcodes[11]);
         out.getWriter().writeUTF(msg);
      } catch (Exception e) {
         ;
      }

      // This call is outside the try block. If a write throws, the exception is dropped and the
      // packet is still sent with whatever was written before the failure.
      this.connection.send(out);
   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[76], followed by one string.
    */
   public final void sendNameString(String text) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[76]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[118] with a single int and no sub-command byte.
    */
   public final void sendIntAx(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[118]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[43] with a single int and no sub-command byte.
    */
   public final void sendIntW(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[43]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[6]. The text is written before the short, which is the reverse of the
    * parameter order. sendThreeStrings uses the same kind with a different layout.
    */
   public final void sendShortString(short value, String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[6]);
         packet.getWriter().writeUTF(text);
         packet.getWriter().writeShort(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[103], followed by one int.
    */
   public final void sendIntAo(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[103]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[57] with one byte taken from the int argument.
    */
   public final void sendByteAa(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[57]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[94]. The payload is the text, the byte count
    * of data as an int, the raw bytes, and then the flag byte. If data is null, data.length throws
    * before send is reached, so nothing goes out.
    */
   public final void sendStringBlob(String text, byte[] data, byte flag) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[94]);
         packet.getWriter().writeUTF(text);
         packet.getWriter().writeInt(data.length);
         packet.getWriter().write(data);
         packet.getWriter().write(flag);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[81] with an empty payload.
    */
   public final void sendSignalQ() {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[81]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Closes all open dialogs before building the packet. Then it sends kind opcodes[40] with the
    * post's weight as one byte. If post is null, the dialogs are still closed but nothing is sent.
    */
   public final void sendUnitByte(Post post) {
      GameScreen.dialog.closeAll();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[40]);
         packet.getWriter().writeByte(post.weight);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Writes the same two strings as sendStringPair, but under its own kind opcodes[91] and without
    * a sub-command byte.
    */
   public final void sendStringPairI(String first, String second) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[91]);
         packet.getWriter().writeUTF(first);
         packet.getWriter().writeUTF(second);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[65] and no payload.
    */
   public final void sendSignalM() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[65]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[106], followed by one int.
    */
   public final void sendIntAr(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[106]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[121]. It writes at most one weight from the first category pair, then
    * every weight from the second pair, in array order. Example: posts {A in category opcodes[20],
    * B in opcodes[122], C in opcodes[123], D in opcodes[124]} gives A.weight, C.weight, D.weight,
    * and B is skipped.
    */
   public final void sendUnitList(Post[] posts) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[121]);

         // only the first post of these two categories is written
         for(int index = opcodes[4]; index < posts.length; ++index) {
            if(posts[index] != null && (posts[index].category.code == opcodes[122] || posts[index].category.code == opcodes[20])) {
               packet.getWriter().writeByte(posts[index].weight);
               break;
            }
         }

         // Unlike the loop above, this loop has no break. Every non-null post whose category code
         // equals opcodes[123] or opcodes[124] adds a byte.
         for(int index = opcodes[4]; index < posts.length; ++index) {
            if(posts[index] != null && (posts[index].category.code == opcodes[123] || posts[index].category.code == opcodes[124])) {
               packet.getWriter().writeByte(posts[index].weight);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[35] and an int. sendIntS uses the same
    * sub-command index under kind opcodes[2].
    */
   public final void sendIntAu(int value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[35]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[42] with a single int.
    */
   public final void sendIntV(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[42]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[112] and no payload.
    */
   public final void sendSignalY() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[112]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[109] and no payload.
    */
   public final void sendSignalX() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[109]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[47] with an empty payload.
    */
   public final void sendSignalF() {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[47]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[32] and one byte. sendIntAw pairs the same
    * sub-command index with an int under kind opcodes[1].
    */
   public final void sendByteR(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[32]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[16] with one byte.
    */
   public final void sendByteK(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[16]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[10] with x and then y, each as a short, and records both in lastX and
    * lastY.
    */
   public final void sendPosition(int x, int y) {
      // While Unit.hasActiveTarget() returns true, no packet is built and lastX and lastY keep
      // their previous values.
      if(!Unit.hasActiveTarget()) {
         try {
            PacketBuffer packet = new PacketBuffer((byte)opcodes[10]);
            packet.getWriter().writeShort(x);
            packet.getWriter().writeShort(y);
            // The fields are updated before send is called. They therefore hold the new
            // coordinates even if the send throws afterwards.
            this.lastX = x;
            this.lastY = y;
            this.connection.send(packet);
            // The streams are closed only when the send returns normally. If an exception occurs,
            // control jumps straight to the empty catch.
            packet.closeStreams();
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[105] and no payload.
    */
   public final void sendSignalIb() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[105]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[99] and no payload.
    */
   public final void sendSignalT() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[99]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Creates the sender on the first call. Construction fetches the ServerConnection, so that
    * connection must be obtainable at that point.
    */
   public static PacketSender getInstance() {
      if(instance == null) {
         instance = new PacketSender();
      }

      return instance;
   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[98] and one int.
    */
   public final void sendIntAn(int value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[98]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[96] and one string. sendByteAm uses the same
    * sub-command index under kind opcodes[2].
    */
   public final void sendStringR(String text) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[96]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[46] with an empty payload.
    */
   public final void sendSignalE() {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[46]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[100] and no payload.
    */
   public final void sendSignalU() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[100]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[0] with sub-command opcodes[7] and one string. Only IOException is caught
    * here, so a runtime exception from writing or sending reaches the caller, and the streams stay
    * open.
    */
   public final void sendStringB(String text) {
      try {
         PacketBuffer packet = openRawPacket((byte)opcodes[7]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
         packet.closeStreams();
      } catch (IOException e) {
         ;
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[82] and no payload.
    */
   public final void sendSignalR() {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[82]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[33] and no payload.
    */
   public final void sendSignalC() {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[33]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Uses the same sub-command index opcodes[7] as sendStringB, but under kind opcodes[1] and with
    * no string, so the two requests differ by their kind byte.
    */
   public final void sendSignalJ() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[7]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[29] with four bytes in argument order. The first is a byte and the other
    * three are ints written with writeByte.
    */
   public final void sendFourBytes(byte first, int second, int third, int fourth) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[29]);
         packet.getWriter().writeByte(first);
         packet.getWriter().writeByte(second);
         packet.getWriter().writeByte(third);
         packet.getWriter().writeByte(fourth);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[83] with one byte.
    */
   public final void sendByteAl(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[83]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[49]: the int value, a count byte, then the weight byte of each non-null
    * post in array order. Example: for posts {p, null, q}, the second loop writes p.weight and
    * then q.weight.
    */
   public final void sendIntAndUnits(int value, Post[] posts) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[49]);
         packet.getWriter().writeInt(value);
         // The count starts at opcodes[4], the same value both loops start their index from, and
         // grows by one for each non-null post the first loop visits.
         int count = opcodes[4];

         for(int index = opcodes[4]; index < posts.length; ++index) {
            if(posts[index] != null) {
               ++count;
            }
         }

         // The count is written before the weights. The second loop uses the same null test, so
         // the number of weight bytes matches the non-null entries counted above.
         packet.getWriter().writeByte(count);

         for(int index = opcodes[4]; index < posts.length; ++index) {
            if(posts[index] != null) {
               packet.getWriter().writeByte(posts[index].weight);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[48] with an empty payload.
    */
   public final void sendSignalG() {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[48]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[41] with a single int.
    */
   public final void sendIntU(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[41]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[19] with one byte.
    */
   public final void sendByteN(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[19]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[13] with b1 and then b2, each as a byte.
    */
   public final void sendTwoBytesM(int b1, int b2) {
      PacketBuffer out = null;

      try {
         out = new PacketBuffer((byte)opcodes[13]);
         out.getWriter().writeByte(b1);
         out.getWriter().writeByte(b2);
         this.connection.send(out);
      } catch (Exception e) {
         ;
      } finally {
         out.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[27] with first and then second, each as a byte.
    */
   public final void sendTwoBytesR(int first, int second) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[27]);
         packet.getWriter().writeByte(first);
         packet.getWriter().writeByte(second);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[104] and one int. sendStringS uses the same
    * sub-command index under kind opcodes[1].
    */
   public final void sendIntAp(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[104]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[90] with the two strings joined into one and followed by the byte.
    * sendStringL uses the same kind with a lone string and no byte.
    */
   public final void sendStringsWithByte(String first, String second, byte value) {
      PacketBuffer packet = null;
      // String concatenation puts exactly one space between the parts: "red" and "fox" become "red
      // fox". A null argument appears as the text null.
      String joined = first + " " + second;

      try {
         packet = new PacketBuffer((byte)opcodes[90]);
         packet.getWriter().writeUTF(joined);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[61] with one string.
    */
   public final void sendStringD(String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[61]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[31] with the short and then the text. sendShortStringByte uses the same
    * kind and adds a trailing flag byte.
    */
   public final void sendShortStringB(short value, String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[31]);
         packet.getWriter().writeShort(value);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[15] and one byte.
    */
   public final void sendByteAh(int value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[15]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[89] with one string.
    */
   public final void sendStringK(String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[89]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[15], then a byte and a short. It shares its
    * sub-command index with sendByteAh, which uses kind opcodes[1].
    */
   public final void sendByteShortO(int first, int second) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[15]);
         packet.getWriter().writeByte(first);
         packet.getWriter().writeShort(second);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[88] with the text, followed by the byte value held in opcodes[4].
    */
   public final void sendStringByteC(String text, int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[88]);
         packet.getWriter().writeUTF(text);
         packet.getWriter().writeByte(opcodes[4]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[108], the text, and then the value as one
    * byte.
    */
   public final void sendStringByteE(String text, int value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[108]);
         packet.getWriter().writeUTF(text);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[3], the text and two bytes. As in
    * sendChatMessage, the sub-command is written directly and the send happens outside the try.
    */
   public final void sendStringTwoBytes(String text, int b1, int b2) {
      PacketBuffer out = new PacketBuffer((byte)opcodes[1]);

      try {
         out.getWriter().writeByte(opcodes[3]);
         out.getWriter().writeUTF(text);
         out.getWriter().writeByte(b1);
         out.getWriter().writeByte(b2);
      } catch (Exception e) {
         ;
      }

      this.connection.send(out);
   }

   /**
    * Closes dialogs, then writes kind opcodes[127], the post's weight and each weight whose
    * category code equals opcodes[128]. The packet is sent only if the running count reaches
    * opcodes[39]. Otherwise the player sees StringTable.notEnoughSlots.
    */
   public final void sendUnitsTwo(Post post, Post[] posts) {
      GameScreen.dialog.closeAll();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[127]);
         packet.getWriter().writeByte(post.weight);
         // The count starts at opcodes[4] and grows only for posts that matched, so a null entry
         // or a post of another category does not raise it.
         int count = opcodes[4];

         for(int index = opcodes[4]; index < posts.length; ++index) {
            if(posts[index] != null && posts[index].category.code == opcodes[128]) {
               packet.getWriter().writeByte(posts[index].weight);
               ++count;
            }
         }

         // Example: if three posts match, the count is opcodes[4] plus three. If that total is
         // below opcodes[39], the alert is shown and the finally block still closes the streams.
         if(count >= opcodes[39]) {
            this.connection.send(packet);
         } else {
            GameScreen.showAlert(StringTable.notEnoughSlots);
         }
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Closes dialogs, then sends kind opcodes[39] with one weight byte per non-null post, in array
    * order. There is no count or leading field.
    */
   public final void sendUnitList2(Post[] posts) {
      GameScreen.dialog.closeAll();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[39]);

         for(int index = opcodes[4]; index < posts.length; ++index) {
            if(posts[index] != null) {
               packet.getWriter().writeByte(posts[index].weight);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[120] and Board.currentSlot as one byte, read
    * at the moment of the call.
    */
   public final void sendSignalIe() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[120]);
         packet.getWriter().writeByte(Board.currentSlot);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[84]: the list size as a byte, then each element's teamId as an int. A list
    * element that is not a Unit makes the cast throw, and in that case nothing is sent.
    */
   public final void sendLevelList(ItemList units) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[84]);
         packet.getWriter().writeByte(units.size());

         for(int index = opcodes[4]; index < units.size(); ++index) {
            Unit unit = (Unit)units.elementAt(index);
            packet.getWriter().writeInt(unit.teamId);
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[137] with the leading byte opcodes[10] and then the short. sendShortAA
    * shares the kind but uses opcodes[51] as its leading byte.
    */
   public final void sendShortG(short value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[137]);
         packet.getWriter().writeByte(opcodes[10]);
         packet.getWriter().writeShort(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[131] with the byte and then the text.
    */
   public final void sendByteString(byte value, String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[131]);
         packet.getWriter().writeByte(value);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[35] and one int.
    */
   public final void sendIntS(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[35]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[132], then first and second, each passed to
    * writeByte. sendByteF2 uses the same sub-command with opcodes[50] as its first byte.
    */
   public final void sendByteShort(byte first, short second) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[132]);
         packet.getWriter().writeByte(first);
         packet.getWriter().writeByte(second);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[86] and one string.
    */
   public final void sendStringH(String text) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[86]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[58] with an empty payload.
    */
   public final void sendSignalH() {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[58]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[73] and one int. sendSignalId uses the same
    * sub-command index under kind opcodes[1].
    */
   public final void sendIntAg(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[73]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[73] and no payload.
    */
   public final void sendSignalId() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[73]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Assigns each string field from its encoded bytes, and encodedTable last. Every field gets
    * exactly what decodeString returns, so a checksum mismatch leaves that field as an empty
    * string and not null.
    */
   private static void initStrings() {
      tagPrefixA = decodeString(new byte[0]);
      tagPrefixB = decodeString(new byte[0]);
      tagPrefixC = decodeString(new byte[]{-24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48, 22, 125, 97, 100, -126, 82, -43, 117, -106, -71, 103, 2, 60});
      sysPropKey = decodeString(new byte[0]);
      defaultSysProp = decodeString(new byte[0]);
      infoPrefix = decodeString(new byte[0]);
      infoSeparatorB = decodeString(new byte[0]);
      infoSeparatorC = decodeString(new byte[0]);
      fallbackInfo = decodeString(new byte[0]);
      loginLogPrefix = decodeString(new byte[0]);
      separatorB = decodeString(new byte[0]);
      loginKeyString = decodeString(new byte[0]);
      chatPrefix = decodeString(new byte[0]);
      emptyChatWarning = decodeString(new byte[0]);

      // This is the longest input. initOpcodes splits its decoded text into four-character groups,
      // so the table length sets how many opcode entries exist.
      encodedTable = decodeString(new byte[]{
         104, -101, 31, -12, 12, -106, -83, -34, 88, -60, -70, -124, -29, -34, -27, 30,
         -72, 75, -17, 36, 60, -58, -3, -81, 8, -12, 106, 84, 19, 14, -42, 111,
         13, -6, -6, -45, -20, 54, 13, -126, 56, -92, 27, -30, 28, 127, 88, -120,
         24, -21, -113, 68, -100, 102, 94, 107, -24, 84, -54, -12, 115, 110, 117, -29,
         -19, 26, 26, 23, 15, 23, 32, -96, -104, 4, -6, -60, -93, -98, -90, -4,
         120, -117, 47, -28, 124, -122, -66, -3, -117, -11, -11, -21, -116, -113, -56, -48,
         -120, 123, -1, -44, 44, -10, -50, -82, -69, 37, 5, 52, 92, -65, -104, -74,
         29, -22, -118, -45, -97, 103, 80, 32, -21, 85, 85, 104, 108, 111, 104, 58,
         45, -38, -38, -91, -49, 87, 96, -12, 27, -123, 101, 122, 99, 94, 101, -29,
         56, -53, 104, -112, -1, 7, 48, -83, 75, -75, -75, -119, -52, -49, 8, 74,
         -115, 122, 122, 54, 47, -9, -64, 127, 123, -27, -59, 9, -61, -66, -123, 67,
         -104, 107, 8, -22, 28, -26, -35, 50, 104, -44, 75, -98, -13, -18, -11, 19,
         -88, 91, -40, 29, -52, -42, -19, 98, 24, -124, 123, -84, 35, 30, 37, 35,
         -8, 11, -88, 75, -65, 71, 112, -2, 11, 117, 117, 126, 12, 15, 72, 30,
         -51, 58, 58, -3, -17, 55, 0, -75, 59, -91, -123, 64, -36, 63, 24, 52,
         -99, 106, 10, -8, 31, -25, -48, 111, 107, -43, -43, 61, -20, -17, -24, -43,
         -83, 90, 90, 69, 79, -41, -32, 84, -101, 5, -27, -63, -68, -97, -72, -68,
         125, -118, -86, -70, 60, -58, -3, 82, 8, -12, 106, 84, 76, 79, -120, -74,
         13, -6, -6, -106, -20, 54, 13, -126, 56, -92, 26, -45, 67, 62, 5, -61,
         24, -21, -113, 79, -100, 102, 93, -78, -24, 84, -54, -4, 115, 110, 117, -109,
         40, -37, 95, -67, 15, 23, 32, -110, -104, 4, -6, -60, -93, -98, -91, -43,
         120, -117, 47, -28, 124, -122, -66, 31, 72, 52, -86, -108, -45, -50, -106, 43,
         -120, 123, -1, -44, 44, -10, -50, -103, 120, -28, 90, 100, 3, -2, -58, 85,
         -40, 43, -49, 4, -36, 38, 30, -106, -21, 85, 85, 72, 108, 111, 104, 87,
         45, -38, -38, -29, -49, 87, 96, 48, 27, -123, 101, -126, 60, 31, 56, 126,
         56, -53, 111, -92, -68, 70, 126, 32, 75, -75, -75, 68, -109, -114, 85, -77,
         72, -69, 56, -80, 108, -74, -115, 2, -72, 36, -101, 90, -61, -66, -123, 67,
         -104, 107, 8, -7, 95, -89, -112, -89, 104, -44, 74, 116, -13, -18, -10, 106,
         -88, 91, -33, 52, -52, -42, -18, 109, -37, 69, 37, -48, 35, 30, 37, 35,
         -8, 11, -88, 88, -65, 71, 112, 45, 11, 117, 117, 122, 83, 78, 21, -13,
         8, -5, 120, 103, -84, 118, 77, -62, -8, 100, -37, 22, -36, 63, 24, 107,
         -99, 106, 10, -26, 92, -90, -99, -14, -88, 20, -118, 73, -77, -82, -75, 83,
         104, -101, 31, -56, 12, -106, -83, 34, 88, -60, -70, 123, -29, -34, -27, 99,
         -72, 75, -17, 22, 60, -58, -3, 82, 8, -12, 107, -74, 19, 14, -43, 51,
         -56, 59, -72, 22, -20, 54, 13, -126, 56, -92, 27, 36, 67, 62, 5, -61,
         24, -21, -120, 73, -100, 102, 93, -78, -24, 84, -53, 20, 115, 110, 117, -109,
         40, -37, 88, -26, 76, 86, 109, -30, -104, 4, -5, 20, -93, -98, -91, -93,
         120, -117, 40, -77, 124, -122, -67, 18, 72, 52, -85, 66, -45, -50, -107, 115,
         -120, 123, -8, -123, 44, -10, -51, 66, 120, -28, 90, -94, 3, -2, -59, 3,
         -40, 43, -49, 64, -36, 38, 29, 114, 40, -108, 10, -13, 51, 46, 53, -45,
         -24, 27, -97, 47, -116, 22, 45, -94, -40, 68, 59, -30, 99, 94, 101, -29,
         56, -53, 104, -127, -68, 70, 125, -46, -120, 116, -21, 49, -109, -114, 85, -77,
         72, -69, 56, -83, 108, -74, -115, 2, -72, 36, -101, 92, -61, -66, -123, 67,
         -104, 107, 8, -2, 28, -26, -35, 50, 104, -44, 75, 121, -13, -18, -11, 19,
         -88, 91, -40, 56, -52, -42, -19, 98, 24, -124, 123, -85, 35, 30, 37, 35,
         -8, 11, -88, 85, -65, 71, 112, 43, 11, 117, 117, -83, 12, 15, 72, 69,
         8, -5, 127, 84, -84, 118, 78, -55, 59, -91, -123, 87, -36, 63, 24, 84,
         -99, 106, 9, -128, -112, -25, -48, -80, -88, 77, -43, -11, -20, 126, -24, -110,
         -82, -97, 33, 51, 79, -41, 112, 97, -101, 6, -70, 95, -68, -97, -72, 45,
         125, -118, -86, 108, 127, -121, -80, -104, -53, 53, 53, -101, 76, 79, -120, 119,
         13, -6, -6, 87, -81, 119, 64, -34, -5, 101, 69, -25, 28, 127, 88, -127,
         -35, 42, -54, 14, 100, -61});
   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[85] and no payload.
    */
   public final void sendSignalS() {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[85]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[12], the first value as a short and the second
    * as a byte. sendShortJ uses the same sub-command index under kind opcodes[1].
    */
   public final void sendShortByteP(int first, int second) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[12]);
         packet.getWriter().writeShort(first);
         packet.getWriter().writeByte(second);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[79] and three bytes. sendSignalP uses the same
    * sub-command index under kind opcodes[2] with no payload.
    */
   public final void sendThreeBytesG(int first, int second, int third) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[79]);
         packet.getWriter().writeByte(first);
         packet.getWriter().writeByte(second);
         packet.getWriter().writeByte(third);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[59] with an empty payload.
    */
   public final void sendSignalI() {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[59]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[64] and no payload.
    */
   public final void sendSignalL() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[64]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[24] with one short.
    */
   public final void sendShortP(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[24]);
         packet.getWriter().writeShort(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Builds a diagnostic text from the connection's connected, closed and encrypted fields, read
    * through ServerConnection.getInstance() each time. It catches Throwable, so any failure,
    * including an Error, yields fallbackInfo instead of reaching the caller.
    */
   private static String buildInfoString() {
      try {
         return (new StringBuilder(infoPrefix)).append(ServerConnection.getInstance().connected).append(infoSeparatorB).append(ServerConnection.getInstance().closed).append(infoSeparatorC).append(ServerConnection.getInstance().encrypted).toString();
      } catch (Throwable e) {
         return fallbackInfo;
      }
   }

   /**
    * Closes dialogs, then sends kind opcodes[134] with the mode byte first. The mode decides which
    * posts follow. Mode 0 writes the source, the target and the post weights. Mode opcodes[10]
    * writes the target and the weights. Mode opcodes[51] or opcodes[135] writes only the target.
    * Any other mode sends the mode byte alone.
    */
   public final void sendMoveOrders(byte mode, Post source, Post target, Post[] posts) {
      GameScreen.dialog.closeAll();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[134]);
         packet.getWriter().writeByte(mode);
         // Only mode 0 reads source, so other modes may pass null for it without a
         // NullPointerException.
         if(mode == 0) {
            packet.getWriter().writeByte(source.weight);
            packet.getWriter().writeByte(target.weight);

            // The index advances by opcodes[10], and each new value is narrowed to a byte before
            // the bound check. So the index always stays within the byte range of -128 to 127.
            for(int index = opcodes[4]; index < posts.length; index = (byte)(index + opcodes[10])) {
               if(posts[index] != null) {
                  packet.getWriter().writeByte(posts[index].weight);
               }
            }
         } else if(mode == opcodes[10]) {
            packet.getWriter().writeByte(target.weight);

            for(int index = opcodes[4]; index < posts.length; index = (byte)(index + opcodes[10])) {
               if(posts[index] != null) {
                  packet.getWriter().writeByte(posts[index].weight);
               }
            }
         } else if(mode == opcodes[51] || mode == opcodes[135]) {
            packet.getWriter().writeByte(target.weight);
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[95] and one string.
    */
   public final void sendStringN(String text) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[95]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[113] and no payload.
    */
   public final void sendSignalZ() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[113]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[71] with a single int.
    */
   public final void sendIntAe(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[71]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[36] and two ints in argument order. sendIntT
    * uses the same sub-command index under kind opcodes[2] with a single int.
    */
   public final void sendTwoIntsT(int first, int second) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[36]);
         packet.getWriter().writeInt(first);
         packet.getWriter().writeInt(second);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Closes dialogs, then sends kind opcodes[125] with the post's weight. After it come the
    * weights of all non-null posts whose category code equals opcodes[123], opcodes[124] or
    * opcodes[126], in array order. The first two codes are the same pair that sendUnitList matches
    * in its second loop.
    */
   public final void sendUnitsWith(Post post, Post[] posts) {
      GameScreen.dialog.closeAll();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[125]);
         packet.getWriter().writeByte(post.weight);

         for(int index = opcodes[4]; index < posts.length; ++index) {
            if(posts[index] != null && (posts[index].category.code == opcodes[123] || posts[index].category.code == opcodes[124] || posts[index].category.code == opcodes[126])) {
               packet.getWriter().writeByte(posts[index].weight);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[68] with one string.
    */
   public final void sendStringF(String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[68]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[14] with the first value as an int and the second as a byte.
    */
   public final void sendIntByteN(int first, int second) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[14]);
         packet.getWriter().writeInt(first);
         packet.getWriter().writeByte(second);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[104], then Board.currentSlot as a byte, then
    * the text.
    */
   public final void sendStringS(String text) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[104]);
         packet.getWriter().writeByte(Board.currentSlot);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Closes dialogs, then sends kind opcodes[37] with one weight byte per non-null post. The
    * layout is the same as sendUnitList2 and sendUnitArrayD, and only the kind differs.
    */
   public final void sendUnitsArray(Post[] posts) {
      GameScreen.dialog.closeAll();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[37]);

         for(int index = opcodes[4]; index < posts.length; ++index) {
            if(posts[index] != null) {
               packet.getWriter().writeByte(posts[index].weight);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[70] with a single int.
    */
   public final void sendIntAd(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[70]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[60] with first and second, each as a byte.
    */
   public final void sendThreeBytesF(int first, int second, int third) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[60]);
         packet.getWriter().writeByte(first);
         packet.getWriter().writeByte(second);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends the client info packet, logs a login event, then sends kind opcodes[0] with sub-command
    * opcodes[5]. The login payload holds the three strings, two empty strings, the encoded
    * loginKeyString and GameMidlet.platformCode. The second argument is written to the packet but
    * left out of the logged text.
    */
   public final void sendLoginInfo(String first, String second, String third) {
      // This goes through getInstance() and not this, so it uses the shared sender. The client
      // info packet is sent before the login packet.
      getInstance().sendClientInfo();
      GameEngine.onEvent(new StringBuilder(loginLogPrefix).append(first).append(separatorB).append(third).append("\" ").append(buildInfoString()).toString());

      try {
         PacketBuffer packet = openRawPacket((byte)opcodes[5]);
         packet.getWriter().writeUTF(first);
         packet.getWriter().writeUTF(second);
         packet.getWriter().writeUTF(third);
         // The two empty strings keep their positions in the payload, so the encoded key and the
         // platform byte always follow at the same place.
         packet.getWriter().writeUTF("");
         packet.getWriter().writeUTF("");
         packet.getWriter().writeUTF(RMS.encodeValue(loginKeyString));
         packet.getWriter().writeByte(GameMidlet.platformCode);
         this.connection.send(packet);
         packet.closeStreams();
      } catch (IOException e) {
         ;
      }

   }

   /**
    * Closes dialogs, then sends kind opcodes[23] with two bytes. A short follows only when third
    * is greater than opcodes[10], so the packet length depends on that value.
    */
   public final void sendThreeBytesE(int first, int second, int third) {
      GameScreen.dialog.closeAll();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[23]);
         packet.getWriter().writeByte(first);
         packet.getWriter().writeByte(second);
         if(third > opcodes[10]) {
            packet.getWriter().writeShort(third);
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[9] with two bytes. The buffer is created outside the try block and is
    * closed only if send returns normally.
    */
   public final void sendTwoBytesK(int first, int second) {
      PacketBuffer packet = new PacketBuffer((byte)opcodes[9]);

      try {
         packet.getWriter().writeByte(first);
         packet.getWriter().writeByte(second);
         this.connection.send(packet);
         packet.closeStreams();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[111] and one int.
    */
   public final void sendIntAt(int value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[111]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends nothing when type is 0. The layout depends on which lists are non-empty. If both are,
    * the kind is opcodes[50] for type opcodes[10] or opcodes[52] for type opcodes[51]. That packet
    * holds the actor count, each actor's objectId as a byte, then each unit's teamId as an int,
    * with opcodes[53] written for a null unit. If only actors are present, the kind is opcodes[54]
    * with ids only. If only units are present, the kind is opcodes[55] with team ids only.
    */
   public final void sendLevelLists(ItemList actors, ItemList units, int type) {
      PacketBuffer packet = null;

      if(type != 0) {
         try {
            if(actors.size() > 0 && units.size() > 0) {
               if(type == opcodes[10]) {
                  packet = new PacketBuffer((byte)opcodes[50]);
               } else if(type == opcodes[51]) {
                  packet = new PacketBuffer((byte)opcodes[52]);
               }

               packet.getWriter().writeByte(actors.size());

               for(int index = opcodes[4]; index < actors.size(); ++index) {
                  Actor actor = (Actor)actors.elementAt(index);
                  packet.getWriter().writeByte(actor.objectId);
               }

               // No count precedes the unit entries. Each unit takes four bytes, so their number
               // is fixed by the list size, including null entries.
               for(int index = opcodes[4]; index < units.size(); ++index) {
                  Unit unit;
                  if((unit = (Unit)units.elementAt(index)) != null) {
                     packet.getWriter().writeInt(unit.teamId);
                  } else {
                     packet.getWriter().writeInt(opcodes[53]);
                  }
               }
            } else if(actors.size() > 0) {
               packet = new PacketBuffer((byte)opcodes[54]);

               for(int index = opcodes[4]; index < actors.size(); ++index) {
                  Actor actor = (Actor)actors.elementAt(index);
                  packet.getWriter().writeByte(actor.objectId);
               }
            } else if(units.size() > 0) {
               packet = new PacketBuffer((byte)opcodes[55]);

               for(int index = opcodes[4]; index < units.size(); ++index) {
                  Unit unit = (Unit)units.elementAt(index);
                  packet.getWriter().writeInt(unit.teamId);
               }
            }

            // When both lists are empty, no branch assigns packet and this check skips the send.
            if(packet != null) {
               this.connection.send(packet);
            }
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Sends kind opcodes[17] with one byte.
    */
   public final void sendByteL(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[17]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   public final void sendShortZ(int value) {
      PacketBuffer packet = null;

      for(int index = opcodes[4]; index < Board.queue.size(); ++index) {
         Board.queue.elementAt(index);
      }

      try {
         // Sends kind opcodes[56] with the value as one short.
         packet = new PacketBuffer((byte)opcodes[56]);
         packet.getWriter().writeShort(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[20] with the slot as one byte. Afterwards it checks the local player's
    * item in that slot. If its category usage equals opcodes[21], it clears the board's cast and
    * blanks the caption. That check runs even when the send failed.
    */
   public final void sendByteO(int slot) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[20]);
         packet.getWriter().writeByte(slot);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

      // The slot indexes itemSlots directly, so a slot outside the array throws
      // ArrayIndexOutOfBoundsException here, outside any try block.
      if(Unit.getLocalPlayer().itemSlots[slot] != null && Unit.getLocalPlayer().itemSlots[slot].category.usage == opcodes[21]) {
         Board.getState().clearCast();
         Caption2.showText("");
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[36] and one int.
    */
   public final void sendIntT(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[36]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[105] and one int. sendSignalIb uses the same
    * sub-command index under kind opcodes[1].
    */
   public final void sendIntAq(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[105]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[63] and no payload.
    */
   public final void sendSignalK() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[63]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[79] and no payload.
    */
   public final void sendSignalP() {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[79]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[96] and one byte.
    */
   public final void sendByteAm(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[96]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[0] with sub-command opcodes[3] and the device description. In order:
    * platform version, graphics scale, debug flag, screen width and height, input and pointer
    * flags, the system property string, three fields holding opcodes[4], the client code byte, and
    * the string "0". Only IOException is caught.
    */
   public final void sendClientInfo() {
      try {
         PacketBuffer packet = openRawPacket((byte)opcodes[3]);
         packet.getWriter().writeByte(GameMidlet.platformVersion);
         packet.getWriter().writeByte(ScaledGraphics.scale);
         packet.getWriter().writeBoolean(GameScreen.debugFlag);
         packet.getWriter().writeInt(GameScreen.screenWidth);
         packet.getWriter().writeInt(GameScreen.screenHeight);
         packet.getWriter().writeBoolean(EditField.inputEnabled);
         packet.getWriter().writeBoolean(GameScreen.hasPointerEvents);
         // System.getProperty returns null when the property is not set. The line below then
         // writes defaultSysProp so that a string is always written at this position.
         String property = System.getProperty(sysPropKey);
         packet.getWriter().writeUTF(property != null?property:defaultSysProp);
         // These fields, and the int after the client code, carry the value in opcodes[4] no
         // matter what the device reports. The receiver therefore always finds fixed-size fields
         // at these positions.
         packet.getWriter().writeByte(opcodes[4]);
         packet.getWriter().writeInt(opcodes[4]);
         packet.getWriter().writeByte(StringTable.clientCode);
         packet.getWriter().writeInt(opcodes[4]);
         packet.getWriter().writeUTF("0");
         this.connection.send(packet);
         packet.closeStreams();
      } catch (IOException e) {
         ;
      }

   }

   // Packet of kind opcodes[0] whose first byte is the given sub-command.
   private static PacketBuffer openRawPacket(byte command) {
      PacketBuffer packet = new PacketBuffer((byte)opcodes[0]);
      tagPrefixA.concat(String.valueOf(command));

      try {
         packet.getWriter().writeByte(command);
      } catch (IOException e) {
      }

      return packet;
   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[32] and one int.
    */
   public final void sendIntAw(int value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[32]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[137] with the leading byte opcodes[51] and then the short.
    */
   public final void sendShortAA(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[137]);
         packet.getWriter().writeByte(opcodes[51]);
         packet.getWriter().writeShort(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[45] with a single int.
    */
   public final void sendIntY(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[45]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[21] with one string.
    */
   public final void sendStringJ(String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[21]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[30] with one short.
    */
   public final void sendShortE(short value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[30]);
         packet.getWriter().writeShort(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[26] with an empty payload.
    */
   public final void sendSignalB() {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[26]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[114] and no payload.
    */
   public final void sendSignalIa() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[114]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[76] and one byte. sendNameString uses the same
    * sub-command index under kind opcodes[1].
    */
   public final void sendByteAj(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[76]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[116] and no payload.
    */
   public final void sendSignalIc() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[116]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[75] and one string. sendByteAi uses the same
    * sub-command index under kind opcodes[2].
    */
   public final void sendStringP(String text) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[75]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[90] with one string.
    */
   public final void sendStringL(String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[90]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   // The last two bytes of the input hold a 16-bit checksum of the decoded text.
   private static String decodeString(byte[] encoded) {
      // The last two input bytes are not decoded. Lines further down read them as the expected
      // checksum, high byte first.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         // Operator precedence groups this as ((e ^ (index*13 & 0xFF) ^ k1) - k2) & 0xFF. Both key
         // indexes are masked to the range 0 to 15. Example: at index 20, index*13 is 260, which
         // masks to 4, and the two key positions are (143 & 0xF) = 15 and (20 & 0xF) = 4.
         decoded[index] = (byte)((encoded[index] & 0xFF ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xFF) & 0xFF);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // The running value is multiplied by 31, the byte is added, and the result is cut to 16
         // bits. Example: decoded bytes {1, 2} give 1, then 33, so the trailing bytes must be 0x00
         // and 0x21.
         checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
      }

      // Any mismatch returns an empty string and not null. Callers therefore get a value they can
      // concatenate, but it holds no text.
      if(checksum != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF)) {
         return "";
      }

      try {
         // The decoded bytes are read as UTF-8. The unsupported-encoding case and any other
         // exception here also produce an empty string.
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Sends kind opcodes[129] with one short.
    */
   public final void sendShortAz(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[129]);
         packet.getWriter().writeShort(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[82], then a byte and an int. sendSignalR uses
    * the same sub-command index under kind opcodes[2].
    */
   public final void sendByteIntS(int first, int second) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[82]);
         packet.getWriter().writeByte(first);
         packet.getWriter().writeInt(second);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[77] and one byte.
    */
   public final void sendByteAk(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[77]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[18] with one byte.
    */
   public final void sendByteM(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[18]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[130] with the short argument written through writeByte.
    */
   public final void sendByteF(short value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[130]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[12] and one short.
    */
   public final void sendShortJ(int value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[12]);
         packet.getWriter().writeShort(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[138] with the leading byte opcodes[4] and then the value as a byte. This
    * method has no closeStreams call.
    */
   public final void sendByteAB(int value) {
      try {
         PacketBuffer packet = new PacketBuffer((byte)opcodes[138]);
         packet.getWriter().writeByte(opcodes[4]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Sends kind opcodes[133] with seven strings in argument order. The streams are closed only
    * when the send returns normally.
    */
   public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
      try {
         PacketBuffer packet = new PacketBuffer((byte)opcodes[133]);
         packet.getWriter().writeUTF(first);
         packet.getWriter().writeUTF(second);
         packet.getWriter().writeUTF(third);
         packet.getWriter().writeUTF(fourth);
         packet.getWriter().writeUTF(fifth);
         packet.getWriter().writeUTF(sixth);
         packet.getWriter().writeUTF(seventh);
         this.connection.send(packet);
         packet.closeStreams();
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Sends kind opcodes[67] with a single int.
    */
   public final void sendIntAb(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[67]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[69] with a single int.
    */
   public final void sendIntAc(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[69]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[34] and no payload.
    */
   public final void sendSignalD() {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[34]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[75] and one byte.
    */
   public final void sendByteAi(int value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[75]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[97]. The int is written before the text, which
    * is the reverse of the parameter order.
    */
   public final void sendStringInt(String text, int value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[97]);
         packet.getWriter().writeInt(value);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[28] with one short.
    */
   public final void sendShortQ(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[28]);
         packet.getWriter().writeShort(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[72] with a single int.
    */
   public final void sendIntAf(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[72]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[132], the fixed byte opcodes[50], and then the
    * value.
    */
   public final void sendByteF2(byte value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[132]);
         packet.getWriter().writeByte(opcodes[50]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[107] and one string.
    */
   public final void sendStringO(String text) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[107]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[74] with one string.
    */
   public final void sendStringG(String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[74]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Closes dialogs, then sends kind opcodes[136] with one weight byte per non-null post, in array
    * order.
    */
   public final void sendUnitArrayD(Post[] posts) {
      GameScreen.dialog.closeAll();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[136]);

         for(int index = opcodes[4]; index < posts.length; ++index) {
            if(posts[index] != null) {
               packet.getWriter().writeByte(posts[index].weight);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[22] with the first value as a byte and then an int. The int is second when
    * second is greater than opcodes[10], and opcodes[10] otherwise, so the int written is never
    * below opcodes[10].
    */
   public final void sendByteIntQ(int first, int second) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[22]);
         packet.getWriter().writeByte(first);
         if(second > opcodes[10]) {
            packet.getWriter().writeInt(second);
         } else {
            packet.getWriter().writeInt(opcodes[10]);
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         // This is the only try/finally sender that checks for null, so closing is skipped when
         // the buffer was never created.
         if(packet != null) {
            packet.closeStreams();
         }
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[110] and one int.
    */
   public final void sendIntAs(int value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[110]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[119] with a single int.
    */
   public final void sendIntAy(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[119]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[101] and no payload.
    */
   public final void sendSignalV() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[101]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[102] and no payload.
    */
   public final void sendSignalW() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[102]);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Closes dialogs, then sends kind opcodes[38] with the flag as a boolean, the post's weight,
    * and then one weight byte per non-null post.
    */
   public final void sendUnitsFlag(Post post, Post[] posts, boolean flag) {
      GameScreen.dialog.closeAll();
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[38]);
         packet.getWriter().writeBoolean(flag);
         packet.getWriter().writeByte(post.weight);

         for(int index = opcodes[4]; index < posts.length; ++index) {
            if(posts[index] != null) {
               packet.getWriter().writeByte(posts[index].weight);
            }
         }

         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[115] and one int.
    */
   public final void sendIntAv(int value) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[115]);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[44] with one byte.
    */
   public final void sendByteX(int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[44]);
         packet.getWriter().writeByte(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[2] with sub-command opcodes[80] and one boolean.
    */
   public final void sendBoolean(boolean value) {
      PacketBuffer packet = null;

      try {
         packet = openTaggedPacket((byte)opcodes[80]);
         packet.getWriter().writeBoolean(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[62] and one string.
    */
   public final void sendStringE(String text) {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[62]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[117] with the post's weight as a byte, followed by the int.
    */
   public final void sendUnitInt(Post post, int value) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[117]);
         packet.getWriter().writeByte(post.weight);
         packet.getWriter().writeInt(value);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[78] with the local player's facingDir as one byte, read when the method
    * runs. If there is no local player, the read throws and nothing is sent.
    */
   public final void sendSignalO() {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[78]);
         packet.getWriter().writeByte(Unit.getLocalPlayer().facingDir);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[87] with one string.
    */
   public final void sendStringI(String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[87]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[8] with an empty payload. It has no try block, so any exception from send
    * reaches the caller and the streams stay open.
    */
   public final void sendSignalZz() {
      PacketBuffer packet = new PacketBuffer((byte)opcodes[8]);
      this.connection.send(packet);
      packet.closeStreams();
   }

   /**
    * Sends kind opcodes[1] with sub-command opcodes[106] and Board.currentSlot as one byte.
    */
   public final void sendItemFlag() {
      PacketBuffer packet = null;

      try {
         packet = openPacket((byte)opcodes[106]);
         packet.getWriter().writeByte(Board.currentSlot);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[92] with one string.
    */
   public final void sendStringM(String text) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[92]);
         packet.getWriter().writeUTF(text);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Uses the same kind and opening fields as sendShortStringB, the short and then the text, and
    * adds the flag as a final byte.
    */
   public final void sendShortStringByte(short value, String text, byte flag) {
      PacketBuffer packet = null;

      try {
         packet = new PacketBuffer((byte)opcodes[31]);
         packet.getWriter().writeShort(value);
         packet.getWriter().writeUTF(text);
         packet.getWriter().writeByte(flag);
         this.connection.send(packet);
      } catch (Exception e) {
         ;
      } finally {
         packet.closeStreams();
      }

   }

   /**
    * Sends kind opcodes[6] with three strings in argument order. The streams are closed only when
    * the send returns normally.
    */
   public final void sendThreeStrings(String first, String second, String third) {
      try {
         PacketBuffer packet = new PacketBuffer((byte)opcodes[6]);
         packet.getWriter().writeUTF(first);
         packet.getWriter().writeUTF(second);
         packet.getWriter().writeUTF(third);
         this.connection.send(packet);
         packet.closeStreams();
      } catch (Exception e) {
         ;
      }

   }

   // Every four characters of the decoded table pack one 32-bit value.
   private static void initOpcodes() {
      String table = encodedTable;
      // Integer division drops any leftover characters. A table of 10 characters yields 2 entries,
      // and its last 2 characters are ignored.
      int count = table.length() / 4;
      opcodes = new int[count];

      for(int i = 0; i < count; i++) {
         // Each character is shifted into place, and the four parts are combined with OR. Example:
         // the characters 0, 0, 1, 2 give 1<<8 | 2 = 258. A character above 255 would overlap the
         // bits of its neighbour.
         opcodes[i] = table.charAt(i * 4) << 24
                    | table.charAt(i * 4 + 1) << 16
                    | table.charAt(i * 4 + 2) << 8
                    | table.charAt(i * 4 + 3);
      }
   }

    /** Does nothing: no packet of the game is known for this request. */
    public void sendSpriteId(int id) {
    }

}

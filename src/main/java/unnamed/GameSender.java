/*
 * Builds the client's outgoing game packets and queues them on the shared ServerConnection. Each
 * public send method creates a PacketStream whose code byte comes from the static opcodes table,
 * writes its fields in a fixed order, hands the stream to session.queueMessage and then closes it,
 * most often in a finally block. Three private helpers write a sub-code byte under the fixed codes
 * opcodes[0x00], opcodes[0x01] and opcodes[0x02], which sorts related messages into groups. The
 * static initializer fills the label strings first and the opcodes table second, and every send
 * depends on that table. Most methods catch write and queue exceptions and drop them, so a caller
 * never learns that a packet was lost.
 */
package unnamed;

import java.io.IOException;

public final class GameSender {

    /**
     * Connection that every packet is queued on. It is taken once from
     * ServerConnection.getInstance() when the singleton is constructed, so if getInstance later
     * returns a different object, this field still holds the earlier one.
     */
    private ServerConnection session = ServerConnection.getInstance();
    /**
     * Last coordinates given to sendPosition. They are updated just before that packet is queued.
     * They keep their old values when sendPosition returns early or when one of its writes throws.
     */
    private int lastX;
    private int lastY;
    /**
     * Shared instance that getInstance creates on first use. No lock surrounds the null check in
     * getInstance.
     */
    private static GameSender instance;
    /**
     * Table filled by initOpcodes from opcodeData. Each send method reads its packet code, its
     * sub-code and some fixed field values from this table by index, so the table must exist
     * before any send runs.
     */
    private static int[] opcodes;
    /**
     * Read only by createByteTypedPacket. tagB and tagC are paired with createOpPacket and
     * createCodedPacket in the same way.
     */
    private static String tagA;

    private static String tagB;
    /**
     * logPrefixAlt and logSeparator frame the login log line built in sendLogin. logPrefix opens
     * the log line in logAndSendString.
     */
    private static String logPrefixAlt;
    private static String logSeparator;
    private static String logPrefix;

    /**
     * Extra event text that logAndSendString logs when its text is null or empty.
     */
    private static String nullMessage;
    private static String tagC;
    /**
     * Record-store key that sendLogin passes to RMS.loadString. The loaded value goes out as the
     * sixth UTF field of the login packet.
     */
    private static String encodedKey;

    /**
     * Labels that buildInfoString joins with the three connection flags. unknownInfo replaces the
     * whole result when building it throws.
     */
    private static String infoLabelA;
    private static String infoLabelB;
    private static String infoLabelC;
    private static String unknownInfo;

    // Encoded opcode table
    private static String opcodeData;

    /**
     * Name of the system property that sendClientInfo reads. defaultProperty is sent in its place
     * when the property is absent.
     */
    private static String propertyKey;
    private static String defaultProperty;

    static {
        // initStrings must run first because initOpcodes reads opcodeData, which only initStrings
        // assigns. Running both in the static block means the table is built before any instance
        // or send method can exist.
        initStrings();
        initOpcodes();
    }

    public static GameSender getInstance() {
        // The instance is created on the first call. The session field initializer captures the
        // ServerConnection in use at that moment.
        if (instance == null) {
            instance = new GameSender();
        }
        return instance;
    }

    public final void logAndSendString(String text) {
        // The text is logged together with the connection flags before anything is written, so the
        // log line appears even when sending later fails.
        AppLauncher.onEvent(logPrefix + text + "\" " + buildInfoString());
        // Null or empty text only produces this second log event. It does not stop the packet from
        // being built and queued below.
        if (text == null || text.length() == 0) {
            AppLauncher.onEvent(nullMessage);
        }

        // The header is written by hand here rather than through createOpPacket. It has the same
        // layout createOpPacket would give: code opcodes[0x01], then the sub-code opcodes[0x0B],
        // then the text.
        PacketStream packet = new PacketStream((byte) opcodes[0x01]);

        try {
            packet.getOutput().writeByte(opcodes[0x0B]);
            packet.getOutput().writeUTF(text);
        } catch (Exception e) {
        }

        // queueMessage sits outside the try, so the packet is queued even after a failed write,
        // carrying whatever bytes were written before the failure. The stream is not closed in
        // this method.
        this.session.queueMessage(packet);
    }

    private static String buildInfoString() {
        try {
            // Each flag is read through its own ServerConnection.getInstance() call. Because
            // Throwable is caught, any failure, such as a null instance, yields unknownInfo and
            // the logging caller still gets a string.
            return infoLabelA
                + ServerConnection.getInstance().connected + infoLabelB
                + ServerConnection.getInstance().connecting + infoLabelC
                + ServerConnection.getInstance().encrypted;
        } catch (Throwable t) {
            return unknownInfo;
        }
    }

    // ========== Core Packet Methods ==========

    private static PacketStream createByteTypedPacket(byte code) {
        // Header helper for the opcodes[0x00] group. The packet code comes from the table, and the
        // given code is written as the first payload byte, so callers only append their own
        // fields. An IOException while writing that byte is dropped, and the packet is still
        // returned.
        PacketStream packet = new PacketStream((byte) opcodes[0x00]);
        tagA.concat(String.valueOf(code));
        try {
            packet.getOutput().writeByte(code);
        } catch (IOException e) {
        }
        return packet;
    }

    private static PacketStream createOpPacket(byte code) {
        // Same pattern as createByteTypedPacket but under packet code opcodes[0x01]. The same
        // sub-code byte can therefore stand for a different message here than under the other two
        // helpers; for example, sendIntAu and sendIntS both use opcodes[0x23].
        PacketStream packet = new PacketStream((byte) opcodes[0x01]);
        tagB.concat(String.valueOf(code));
        try {
            packet.getOutput().writeByte(code);
        } catch (IOException e) {
        }
        return packet;
    }

    private static PacketStream createCodedPacket(byte code) {
        // Third header group, under packet code opcodes[0x02]. The coded senders such as
        // sendShortByteP and sendIntS rely on this helper having already written the sub-code
        // before they append their own fields.
        PacketStream packet = new PacketStream((byte) opcodes[0x02]);
        tagC.concat(String.valueOf(code));
        try {
            packet.getOutput().writeByte(code);
        } catch (IOException e) {
        }
        return packet;
    }

    // ========== Public Send Methods ==========

    public final void sendClientInfo() {
        // Queued by sendLogin before the login packet. It describes the device and client
        // settings. The field order here is the wire format, so inserting or moving a write shifts
        // every field that follows it.
        PacketStream packet = null;
        try {
            // Uses sub-code opcodes[0x03] in the opcodes[0x00] group. sendStringTwoBytes writes
            // the same table entry as its sub-code, but under opcodes[0x01].
            packet = createByteTypedPacket((byte) opcodes[0x03]);
            packet.getOutput().writeByte(GameMidlet.clientType);
            packet.getOutput().writeByte(ScaledGraphics.scale);
            packet.getOutput().writeBoolean(GameCanvas.touchScreen);
            packet.getOutput().writeInt(GameCanvas.screenWidth);
            packet.getOutput().writeInt(GameCanvas.screenHeight);
            packet.getOutput().writeBoolean(TextEditor.tipShown);
            packet.getOutput().writeBoolean(GameCanvas.largeScreen);
            // A null property falls back to defaultProperty, so this slot still yields exactly one
            // UTF field when the property is missing.
            String property = System.getProperty(propertyKey);
            packet.getOutput().writeUTF((property != null) ? property : defaultProperty);
            // The same table entry, opcodes[0x04], fills three slots around the language byte:
            // once as a byte and twice as ints. The packet then ends with the literal string "0".
            packet.getOutput().writeByte(opcodes[0x04]);
            packet.getOutput().writeInt(opcodes[0x04]);
            packet.getOutput().writeByte(EncodedStrings.languageId);
            packet.getOutput().writeInt(opcodes[0x04]);
            packet.getOutput().writeUTF("0");
            this.session.queueMessage(packet);
            // The stream is closed only on the success path. An IOException returns without
            // closing it, and other exception types are not caught by this method at all.
            packet.close();
            return;
        } catch (IOException e) {
            return;
        }
    }

    public final void sendByteAh(int value) {
        PacketStream packet = null;
        try {
            // Here opcodes[0x0F] is a sub-code under opcodes[0x01]. sendByteShortO uses the same
            // entry under opcodes[0x02], so the two messages stay distinct.
            packet = createOpPacket((byte) opcodes[0x0F]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            // The finally block closes the stream after queueMessage has taken it, both on success
            // and after a swallowed exception. The other single-field senders below follow the
            // same order.
            packet.close();
        }
    }

    public final void sendByteF(short value) {
        PacketStream packet = null;
        try {
            // The code comes straight from the table, with no sub-code byte. The short argument is
            // passed to writeByte rather than writeShort.
            packet = new PacketStream((byte) opcodes[0x82]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntW(int value) {
        PacketStream packet = null;
        try {
            // One int under the direct code opcodes[0x2B]. sendIntV and sendIntU use the
            // neighbouring entries 0x2A and 0x29 with the same one-int layout.
            packet = new PacketStream((byte) opcodes[0x2B]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortStringB(short id, String text) {
        PacketStream packet = null;
        try {
            // sendShortStringB and sendShortStringByte share code opcodes[0x1F]. This one ends
            // after the text; the other appends a flag byte, and that is the only difference in
            // layout.
            packet = new PacketStream((byte) opcodes[0x1F]);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortStringByte(short id, String text, byte flag) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x1F]);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(flag);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringPairI(String first, String second) {
        PacketStream packet = null;
        try {
            // Two UTF strings under the direct code opcodes[0x5B]. sendStringPair sends the same
            // two-string layout, but in the opcodes[0x01] group with sub-code opcodes[0x5D].
            packet = new PacketStream((byte) opcodes[0x5B]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntV(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x2A]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringPair(String first, String second) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x5D]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntU(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x29]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalJ() {
        PacketStream packet = null;
        try {
            // A signal has no payload beyond its header. Here the header is the opcodes[0x01]
            // group with sub-code opcodes[0x07]; sendStringB uses that same entry under
            // opcodes[0x00].
            packet = createOpPacket((byte) opcodes[0x07]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalE() {
        PacketStream packet = null;
        try {
            // The packet code opcodes[0x2E] alone is the whole message. sendSignalF and
            // sendSignalG use the following entries 0x2F and 0x30 in the same way.
            packet = new PacketStream((byte) opcodes[0x2E]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntS(int value) {
        PacketStream packet = null;
        try {
            // An int after coded sub-code opcodes[0x23]. sendIntAu writes an int after the same
            // sub-code but under opcodes[0x01], so the two are separate messages.
            packet = createCodedPacket((byte) opcodes[0x23]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalT2(int value) {
        PacketStream packet = null;
        try {
            // Takes a single int and writes it after coded sub-code opcodes[0x24]. sendTwoIntsT
            // uses that entry under opcodes[0x01] and writes two ints.
            packet = createCodedPacket((byte) opcodes[0x24]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalF() {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x2F]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringF(String text) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x44]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalW(int value) {
        PacketStream packet = null;
        try {
            // Carries one byte after the direct code opcodes[0x11]. sendByteM, sendByteN and
            // sendByteO use entries 0x12, 0x13 and 0x14 with the same one-byte layout, and
            // sendByteK uses 0x10.
            packet = new PacketStream((byte) opcodes[0x11]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteM(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x12]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringI(String text) {
        PacketStream packet = null;
        try {
            // One UTF string under opcodes[0x57]. The next entries, 0x58 to 0x5A, serve
            // sendStringByteC, sendStringK and sendStringL, each of which also begins with a UTF
            // string.
            packet = new PacketStream((byte) opcodes[0x57]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteAi(int value) {
        PacketStream packet = null;
        try {
            // Coded group, sub-code opcodes[0x4B]. sendByteAj and sendByteAk follow with 0x4C and
            // 0x4D. sendStringP and sendNamedString use 0x4B and 0x4C as sub-codes under
            // opcodes[0x01].
            packet = createCodedPacket((byte) opcodes[0x4B]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendThreeIntE(int first, int second, int third) {
        // The shared popup is closed before the packet is built, so it is gone even if the send
        // fails.
        GameCanvas.popup.close();
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x17]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            // The third value is optional on the wire. With T = opcodes[0x0A], third is written as
            // a short only when it exceeds T: T+1 adds two bytes, while T or anything lower sends
            // just the two leading bytes.
            if (third > opcodes[0x0A]) {
                packet.getOutput().writeShort(third);
            }
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendTwoBytesK(int first, int second) {
        // The stream is created outside the try and closed only after queueMessage returns. When a
        // write or queue call throws, the stream is left open and dropped.
        PacketStream packet = new PacketStream((byte) opcodes[0x09]);
        try {
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.session.queueMessage(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendSignalIb() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x69]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortByteP(int first, int second) {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x0C]);
            packet.getOutput().writeShort(first);
            packet.getOutput().writeByte(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteAg(int first, int second, int third) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x4F]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendPosition(int x, int y) {
        // Nothing is sent while Monster.hasLiveTarget() reports true, and lastX and lastY keep
        // their previous values.
        if (Monster.hasLiveTarget()) {
            return;
        }
        try {
            PacketStream packet;
            (packet = new PacketStream((byte) opcodes[0x0A])).getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            this.lastX = x;
            this.lastY = y;
            this.session.queueMessage(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendPieceByte(Message piece) {
        // Only the piece's priority field identifies it on the wire. A null piece throws inside
        // the try, the exception is swallowed, and nothing is queued, although the popup has
        // already been closed.
        GameCanvas.popup.close();
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x28]);
            packet.getOutput().writeByte(piece.priority);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAw(int value) {
        PacketStream packet = null;
        try {
            // opcodes[0x20] is a sub-code under opcodes[0x01] here. sendByteR uses it under
            // opcodes[0x02] and sends a byte instead of an int.
            packet = createOpPacket((byte) opcodes[0x20]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAp(int value) {
        PacketStream packet = null;
        try {
            // Coded sub-code opcodes[0x68]. sendStringS uses the same entry under opcodes[0x01],
            // writing the mode byte and a text instead of an int.
            packet = createCodedPacket((byte) opcodes[0x68]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringH(String text) {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x56]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAu(int value) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x23]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendPieceArrayB(Message[] pieces) {
        GameCanvas.popup.close();
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x27]);
            // Null slots are skipped and no count comes first, so the payload is one priority byte
            // per non-null entry from index opcodes[0x04] onward. sendPieceArrayA and
            // sendPieceArrayD write the same layout under codes 0x25 and 0x88.
            for (int index = opcodes[0x04]; index < pieces.length; ++index) {
                if (pieces[index] != null) {
                    packet.getOutput().writeByte(pieces[index].priority);
                }
            }

            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendPieceInt(Message piece, int value) {
        PacketStream packet = null;
        try {
            // Unlike the other senders that take one piece, this one does not close the popup. It
            // writes the priority byte and then the int.
            packet = new PacketStream((byte) opcodes[0x75]);
            packet.getOutput().writeByte(piece.priority);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteOpSeq(byte mode, Message first, Message second, Message[] pieces) {
        GameCanvas.popup.close();
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x86]);
            // The mode byte is written first, and its value selects which of the fields below
            // follow it.
            packet.getOutput().writeByte(mode);
            // Mode 0 sends the first and second priorities, then every non-null piece. A mode
            // equal to opcodes[0x0A] sends the second priority, then the pieces; first is not
            // written. Modes equal to opcodes[0x33] or opcodes[0x87] send only the second
            // priority. Any other mode sends the mode byte alone.
            if (mode == 0) {
                // In this branch both first and second are dereferenced. If either is null, the
                // exception is swallowed and nothing is queued.
                packet.getOutput().writeByte(first.priority);
                packet.getOutput().writeByte(second.priority);
                // The loop steps by the table entry opcodes[0x0A] rather than by one, and the
                // index is narrowed to a byte after each step.
                for (int index = opcodes[0x04]; index < pieces.length; index = (byte) (index + opcodes[0x0A])) {
                    if (pieces[index] != null) {
                        packet.getOutput().writeByte(pieces[index].priority);
                    }
                }
            } else if (mode == opcodes[0x0A]) {
                packet.getOutput().writeByte(second.priority);
                for (int index = opcodes[0x04]; index < pieces.length; index = (byte) (index + opcodes[0x0A])) {
                    if (pieces[index] != null) {
                        packet.getOutput().writeByte(pieces[index].priority);
                    }
                }
            } else if (mode == opcodes[0x33]
                || mode == opcodes[0x87]) {
                packet.getOutput().writeByte(second.priority);
            }

            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalX() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x6D]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendPieceArrayA(Message[] pieces) {
        GameCanvas.popup.close();
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x25]);
            for (int index = opcodes[0x04]; index < pieces.length; ++index) {
                if (pieces[index] != null) {
                    packet.getOutput().writeByte(pieces[index].priority);
                }
            }

            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalY() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x70]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalM() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x41]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteK(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x10]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteShortO(int first, int second) {
        PacketStream packet = null;
        try {
            // A byte then a short after coded sub-code opcodes[0x0F]. sendShortByteP writes the
            // reverse order, a short then a byte, after coded sub-code opcodes[0x0C].
            packet = createCodedPacket((byte) opcodes[0x0F]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeShort(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendFourBytes(byte first, int second, int third, int fourth) {
        PacketStream packet = null;
        try {
            // Four single bytes under opcodes[0x1D]. The first parameter is already a byte; the
            // other three are ints passed to writeByte.
            packet = new PacketStream((byte) opcodes[0x1D]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            packet.getOutput().writeByte(fourth);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendPieceIdsWithCount(int value, Message[] pieces) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x31]);
            // The int value is written before the count byte and the ids.
            packet.getOutput().writeInt(value);
            // A counting pass runs first so that the count byte can come before the ids. The count
            // starts at the same table entry as the loop index and gains one for each non-null
            // slot. For example, {a, null, b} raises it by two, and the second pass then writes
            // exactly those two priorities.
            int count = opcodes[0x04];
            for (int index = opcodes[0x04]; index < pieces.length; ++index) {
                if (pieces[index] != null) {
                    ++count;
                }
            }

            packet.getOutput().writeByte(count);
            for (int index = opcodes[0x04]; index < pieces.length; ++index) {
                if (pieces[index] != null) {
                    packet.getOutput().writeByte(pieces[index].priority);
                }
            }

            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteAa(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x39]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAf(int value) {
        PacketStream packet = null;
        try {
            // Single-int senders on the direct path sit at entries 0x43 and 0x45 to 0x48:
            // sendIntAb, sendIntAc, sendIntAd, sendIntAe and this method.
            packet = new PacketStream((byte) opcodes[0x48]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendPieceSelection(Message piece, Message[] pieces, boolean flag) {
        GameCanvas.popup.close();
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x26]);
            // The flag comes first as a boolean, then the main piece's priority, then every
            // non-null entry of pieces in order. The main piece is written again if it also
            // appears in pieces.
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(piece.priority);
            for (int index = opcodes[0x04]; index < pieces.length; ++index) {
                if (pieces[index] != null) {
                    packet.getOutput().writeByte(pieces[index].priority);
                }
            }

            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringJ(String text) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x15]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortZ(int value) {
        PacketStream packet = null;
        for (int index = opcodes[0x04]; index < Game.entries.size(); ++index) {
            Game.entries.elementAt(index);
        }

        try {
            packet = new PacketStream((byte) opcodes[0x38]);
            packet.getOutput().writeShort(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteO(int slot) {
        PacketStream packet = null;
        try {
            // The slot number is sent as a single byte and then reused below as an index into the
            // local player's slots.
            packet = new PacketStream((byte) opcodes[0x14]);
            packet.getOutput().writeByte(slot);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
        // This check runs after the send whatever the send's outcome. If the slot holds an entry
        // whose info.kind equals opcodes[0x15], the game is reset and SubtitleOverlay.showText is
        // called with an empty string. It sits outside any try, so an exception here reaches the
        // caller.
        if (Mob.getLocalPlayer().slots[slot] != null && Mob.getLocalPlayer().slots[slot].info.kind == opcodes[0x15]) {
            Game.getInstance().reset();
            SubtitleOverlay.showText("");
        }
    }

    public final void sendSignalP2(int value) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x6F]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringD(String text) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x3D]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortE(short value) {
        PacketStream packet = null;
        try {
            // One short under opcodes[0x1E]. That code sits between sendFourBytes at 0x1D and the
            // 0x1F shared by the two short-and-string senders.
            packet = new PacketStream((byte) opcodes[0x1E]);
            packet.getOutput().writeShort(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalIa() {
        PacketStream packet = null;
        try {
            // The opcodes[0x01] group continues here with sub-codes 0x72, 0x73 and 0x74, used by
            // sendSignalIa, sendIntAt and sendSignalIc.
            packet = createOpPacket((byte) opcodes[0x72]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAt(int value) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x73]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalIc() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x74]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendThreeBytesF(int first, int second, int third) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x3C]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringB(String text) {
        try {
            PacketStream packet;
            (packet = createByteTypedPacket((byte) opcodes[0x07])).getOutput().writeUTF(text);
            this.session.queueMessage(packet);
            packet.close();
        } catch (IOException e) {
        }
    }

    public final void sendSignalR() {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x52]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalD() {
        PacketStream packet = null;
        try {
            // Coded-group signals use sub-codes 0x19, 0x21, 0x22, 0x4F, 0x52 and 0x55
            // (sendSignalA, C, D, P, R and S). None of them writes anything after its sub-code.
            packet = createCodedPacket((byte) opcodes[0x22]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteR(int value) {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x20]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteAk(int value) {
        PacketStream packet = null;
        try {
            // Coded sub-code opcodes[0x4D], closing the run 0x4B to 0x4D of coded one-byte
            // senders.
            packet = createCodedPacket((byte) opcodes[0x4D]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteX(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x2C]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendThreeStrings(String first, String second, String third) {
        try {
            PacketStream packet;
            (packet = new PacketStream((byte) opcodes[0x06])).getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            this.session.queueMessage(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendByteIntQ(int value, int amount) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x16]);
            packet.getOutput().writeByte(value);
            // The amount never goes out below T = opcodes[0x0A]. For example, an amount of T+3 is
            // sent as T+3, while T, T-1 or a negative amount is sent as T.
            if (amount > opcodes[0x0A]) {
                packet.getOutput().writeInt(amount);
            } else {
                packet.getOutput().writeInt(opcodes[0x0A]);
            }
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            if (packet != null) {
                packet.close();
            }
        }
    }

    public final void sendIntAc(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x45]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAq(int value) {
        PacketStream packet = null;
        try {
            // Coded sub-code opcodes[0x69] with an int. sendSignalIb sends the same entry as a
            // bare sub-code under opcodes[0x01].
            packet = createCodedPacket((byte) opcodes[0x69]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringO(String text) {
        PacketStream packet = null;
        try {
            // Sub-code opcodes[0x6B] in the opcodes[0x01] group, followed by one UTF string.
            // sendStringByteE uses 0x6C in the same group and adds a byte after its text.
            packet = createOpPacket((byte) opcodes[0x6B]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalC() {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x21]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalB() {
        PacketStream packet = null;
        try {
            // A bare signal on the direct path. sendTwoBytesR and sendShortQ use the next entries,
            // 0x1B and 0x1C.
            packet = new PacketStream((byte) opcodes[0x1A]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortQ(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x1C]);
            packet.getOutput().writeShort(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortAA(int value) {
        PacketStream packet = null;
        try {
            // Shares code opcodes[0x89] with sendShortG. The leading byte, opcodes[0x33] here and
            // opcodes[0x0A] there, tells the two apart before the short.
            packet = new PacketStream((byte) opcodes[0x89]);
            packet.getOutput().writeByte(opcodes[0x33]);
            packet.getOutput().writeShort(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendTwoBytesS(int first, int second) {
        PacketStream packet = null;
        try {
            // Writes a byte and then a four-byte int after sub-code opcodes[0x52]. sendSignalR
            // uses 0x52 as a coded sub-code with no payload.
            packet = createOpPacket((byte) opcodes[0x52]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeInt(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteF2(byte value) {
        PacketStream packet = null;
        try {
            // Shares sub-code opcodes[0x84] with sendByteShort. Here the first byte is the fixed
            // entry opcodes[0x32]; in sendByteShort the caller chooses it.
            packet = createOpPacket((byte) opcodes[0x84]);
            packet.getOutput().writeByte(opcodes[0x32]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalH() {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x3A]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringE(String text) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x3E]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        try {
            PacketStream packet;
            (packet = new PacketStream((byte) opcodes[0x85])).getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            packet.getOutput().writeUTF(fourth);
            packet.getOutput().writeUTF(fifth);
            packet.getOutput().writeUTF(sixth);
            packet.getOutput().writeUTF(seventh);
            this.session.queueMessage(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendBoolean(boolean value) {
        PacketStream packet = null;
        try {
            // One boolean after coded sub-code opcodes[0x50].
            packet = createCodedPacket((byte) opcodes[0x50]);
            packet.getOutput().writeBoolean(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringByteE(String text, int value) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x6C]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalHK() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x3F]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendPieceAndPieces(Message piece, Message[] pieces) {
        GameCanvas.popup.close();
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x7F]);
            packet.getOutput().writeByte(piece.priority);
            int count = opcodes[0x04];
            for (int index = opcodes[0x04]; index < pieces.length; ++index) {
                // Only pieces whose info.type equals the table entry opcodes[0x80] are written and
                // counted. Other pieces are skipped without notice.
                if (pieces[index] != null && pieces[index].info.type == opcodes[0x80]) {
                    packet.getOutput().writeByte(pieces[index].priority);
                    ++count;
                }
            }

            // The count starts at opcodes[0x04], and the packet is queued only when it reaches
            // opcodes[0x27]. For a minimum M, M-1 matches show EncodedStrings.notEnoughSelected
            // and the built packet is closed without being sent, while M matches send it.
            if (count >= opcodes[0x27]) {
                this.session.queueMessage(packet);
            } else {
                GameCanvas.showMessage(EncodedStrings.notEnoughSelected);
            }
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAx(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x76]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAn(int value) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x62]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendNamedString(String text) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x4C]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntN(int first, int second) {
        PacketStream packet = null;
        try {
            // Writes an int and then a single byte under opcodes[0x0E].
            packet = new PacketStream((byte) opcodes[0x0E]);
            packet.getOutput().writeInt(first);
            packet.getOutput().writeByte(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntY(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x2D]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringN(String text) {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x5F]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringL(String text) {
        PacketStream packet = null;
        try {
            // Code opcodes[0x5A] is also used by sendTwoStringsAndByte, which appends a flag byte
            // after its joined text.
            packet = new PacketStream((byte) opcodes[0x5A]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendPieceArrayD(Message[] pieces) {
        GameCanvas.popup.close();
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x88]);
            for (int index = opcodes[0x04]; index < pieces.length; ++index) {
                if (pieces[index] != null) {
                    packet.getOutput().writeByte(pieces[index].priority);
                }
            }

            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAb(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x43]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAy(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x77]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortG(short value) {
        PacketStream packet = null;
        try {
            // Mirrors sendShortAA under the same code opcodes[0x89], but with opcodes[0x0A] as the
            // leading byte.
            packet = new PacketStream((byte) opcodes[0x89]);
            packet.getOutput().writeByte(opcodes[0x0A]);
            packet.getOutput().writeShort(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringP(String text) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x4B]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringByteC(String text, int value) {
        PacketStream packet = null;
        try {
            // After the text, the byte written is the table entry opcodes[0x04].
            packet = new PacketStream((byte) opcodes[0x58]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(opcodes[0x04]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalI() {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x3B]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalG() {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x30]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalIe() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x78]);
            // Sends the current Game.mode as one byte after sub-code opcodes[0x78]. sendSignalIf
            // does the same under sub-code opcodes[0x6A].
            packet.getOutput().writeByte(Game.mode);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendPieceArray(Message[] pieces) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x79]);
            // The first pass accepts types opcodes[0x7A] or opcodes[0x14]. When no piece matches,
            // the packet goes straight to the second part.
            for (int index = opcodes[0x04]; index < pieces.length; ++index) {
                if (pieces[index] != null && (pieces[index].info.type == opcodes[0x7A] || pieces[index].info.type == opcodes[0x14])) {
                    // only the first matching piece is written
                    packet.getOutput().writeByte(pieces[index].priority);
                    break;
                }
            }

            // The second pass writes every non-null piece of type opcodes[0x7B] or opcodes[0x7C],
            // after the at most one piece from the first pass. No separator or count stands
            // between the two parts.
            for (int index = opcodes[0x04]; index < pieces.length; ++index) {
                if (pieces[index] != null && (pieces[index].info.type == opcodes[0x7B] || pieces[index].info.type == opcodes[0x7C])) {
                    packet.getOutput().writeByte(pieces[index].priority);
                }
            }

            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAd(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x46]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendTwoStringsAndByte(String first, String second, byte flag) {
        PacketStream packet = null;
        // The two strings are joined with one space into a single UTF field; for example, "ab" and
        // "cd" become "ab cd". A null part becomes the text "null" through string concatenation.
        String combined = first + " " + second;
        try {
            packet = new PacketStream((byte) opcodes[0x5A]);
            packet.getOutput().writeUTF(combined);
            packet.getOutput().writeByte(flag);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteAj(int value) {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x4C]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteN(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x13]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendTwoBytesR(int first, int second) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x1B]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalIf() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x6A]);
            packet.getOutput().writeByte(Game.mode);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendMoveCommand(Message piece, Message[] pieces) {
        GameCanvas.popup.close();
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x7D]);
            packet.getOutput().writeByte(piece.priority);
            for (int index = opcodes[0x04]; index < pieces.length; ++index) {
                // The main piece's priority comes first. Then each non-null piece of type
                // opcodes[0x7B], opcodes[0x7C] or opcodes[0x7E] follows; the first two types are
                // the same ones used in the second pass of sendPieceArray.
                if (pieces[index] != null && (pieces[index].info.type == opcodes[0x7B] || pieces[index].info.type == opcodes[0x7C] || pieces[index].info.type == opcodes[0x7E])) {
                    packet.getOutput().writeByte(pieces[index].priority);
                }
            }

            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteShort(byte first, short second) {
        PacketStream packet = null;
        try {
            // second is a short but is passed to writeByte, which gives the same layout as
            // sendByteF2: sub-code, then two single-byte writes.
            packet = createOpPacket((byte) opcodes[0x84]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteString(byte value, String text) {
        PacketStream packet = null;
        try {
            // A byte then one UTF string under the direct code opcodes[0x83].
            packet = new PacketStream((byte) opcodes[0x83]);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringK(String text) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x59]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntStringD(String text, int value) {
        PacketStream packet = null;
        try {
            // The int is written before the text, even though the text is the first parameter.
            packet = createOpPacket((byte) opcodes[0x61]);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAe(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x47]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendTwoBytesM(int first, int second) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x0D]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringG(String text) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x4A]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalS() {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x55]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalO() {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x4E]);
            // Sends the local player's direction field as one byte. If Mob.getLocalPlayer()
            // returns null, the exception is swallowed and nothing is queued.
            packet.getOutput().writeByte(Mob.getLocalPlayer().direction);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringS(String text) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x68]);
            // Game.mode is written first as a byte, then the text.
            packet.getOutput().writeByte(Game.mode);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringM(String text) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x5C]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteAm(int value) {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x60]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalId() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x49]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalH2() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x66]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringR(String text) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x60]);
            packet.getOutput().writeUTF(text);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalZ() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x71]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalHV() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x65]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortAB(int value) {
        try {
            PacketStream packet;
            (packet = new PacketStream((byte) opcodes[0x8A])).getOutput().writeByte(opcodes[0x04]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public final void sendPieceListPair(SyncVector monsters, SyncVector mobs, int mode) {
        PacketStream packet = null;
        // Mode 0 sends nothing and returns before either list is read.
        if (mode == 0) {
            return;
        }
        try {
            // When both lists are non-empty, the code depends on mode: opcodes[0x32] for a mode
            // equal to opcodes[0x0A], and opcodes[0x34] for a mode equal to opcodes[0x33]. Any
            // other mode leaves packet null, the next write throws, the exception is swallowed,
            // and nothing is sent.
            if (monsters.size() > 0 && mobs.size() > 0) {
                if (mode == opcodes[0x0A]) {
                    packet = new PacketStream((byte) opcodes[0x32]);
                } else if (mode == opcodes[0x33]) {
                    packet = new PacketStream((byte) opcodes[0x34]);
                }

                // Only the monster list gets a size byte. The mob levels that follow have no count
                // of their own.
                packet.getOutput().writeByte(monsters.size());
                for (int index = opcodes[0x04]; index < monsters.size(); ++index) {
                    Monster monster = (Monster) monsters.elementAt(index);
                    packet.getOutput().writeByte(monster.id);
                }

                for (int index = opcodes[0x04]; index < mobs.size(); ++index) {
                    Mob mob;
                    // A null mob is still represented, by the int opcodes[0x35], so the number of
                    // ints written always equals mobs.size().
                    if ((mob = (Mob) mobs.elementAt(index)) != null) {
                        packet.getOutput().writeInt(mob.level);
                    } else {
                        packet.getOutput().writeInt(opcodes[0x35]);
                    }
                }
            } else if (monsters.size() > 0) {
                // Monsters only: code opcodes[0x36] and one id byte per monster, with no size byte
                // in front, unlike the mixed case.
                packet = new PacketStream((byte) opcodes[0x36]);
                for (int index = opcodes[0x04]; index < monsters.size(); ++index) {
                    Monster monster = (Monster) monsters.elementAt(index);
                    packet.getOutput().writeByte(monster.id);
                }
            } else if (mobs.size() > 0) {
                // Mobs only: code opcodes[0x37] and one int level per mob, with no substitute
                // value for null entries as the mixed case has.
                packet = new PacketStream((byte) opcodes[0x37]);
                for (int index = opcodes[0x04]; index < mobs.size(); ++index) {
                    Mob mob = (Mob) mobs.elementAt(index);
                    packet.getOutput().writeInt(mob.level);
                }
            }

            // When both lists are empty, packet stays null and nothing is queued. This method
            // never closes the stream.
            if (packet != null) {
                this.session.queueMessage(packet);
            }
        } catch (Exception e) {
        }
    }

    public final void sendSignalU() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x64]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteAl(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x53]);
            packet.getOutput().writeByte(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalA() {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x19]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalN() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x42]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringShortC(short id, String text) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x06]);
            // The text is written before the short id, the reverse of the parameter order.
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeShort(id);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAo(int value) {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x67]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringBytes(String text, byte[] data, byte flag) {
        PacketStream packet = null;
        try {
            // Layout: the text, then data.length as an int, then the raw bytes, then flag as one
            // byte through write. The length field marks where the raw bytes end and the flag
            // begins; for example, three data bytes give the int 3 followed by exactly three
            // bytes.
            packet = createCodedPacket((byte) opcodes[0x5E]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().write(flag);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalQ() {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x51]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAr(int value) {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x6A]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalT() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x63]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringTwoBytes(String text, int first, int second) {
        // Built by hand like logAndSendString: code opcodes[0x01] with sub-code opcodes[0x03],
        // then the text and two bytes. The packet is queued even when a write fails, and it is not
        // closed.
        PacketStream packet = new PacketStream((byte) opcodes[0x01]);
        try {
            packet.getOutput().writeByte(opcodes[0x03]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
        } catch (Exception e) {
        }
        this.session.queueMessage(packet);
    }

    public final void sendMobList(SyncVector mobs) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x54]);
            // A size byte, then one int level per mob, under opcodes[0x54]. This is a counted form
            // of the mobs-only list that sendPieceListPair sends without a size byte.
            packet.getOutput().writeByte(mobs.size());
            for (int index = opcodes[0x04]; index < mobs.size(); ++index) {
                Mob mob = (Mob) mobs.elementAt(index);
                packet.getOutput().writeInt(mob.level);
            }
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAg(int value) {
        PacketStream packet = null;
        try {
            // An int after coded sub-code opcodes[0x49]. sendSignalId sends the same entry as a
            // bare sub-code under opcodes[0x01].
            packet = createCodedPacket((byte) opcodes[0x49]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSignalL() {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x40]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortP(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x18]);
            packet.getOutput().writeShort(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendTwoIntsT(int first, int second) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x24]);
            packet.getOutput().writeInt(first);
            packet.getOutput().writeInt(second);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendLogin(String first, String second, String third) {
        // The client-info packet is queued before the login packet, so the connection receives the
        // device details first. The call goes through getInstance(), which returns the shared
        // instance.
        getInstance().sendClientInfo();
        // The log line includes first and third but not second.
        AppLauncher.onEvent(logPrefixAlt + first + logSeparator + third + "\" " + buildInfoString());
        try {
            PacketStream packet;
            (packet = createByteTypedPacket((byte) opcodes[0x05])).getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            // Two empty strings fill fixed slots between the third argument and the value loaded
            // from the record store.
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF(RMS.loadString(encodedKey));
            // The packet ends with GameMidlet.serverKey as one byte. Only IOException is caught,
            // so any other exception thrown by RMS.loadString reaches the caller.
            packet.getOutput().writeByte(GameMidlet.serverKey);
            this.session.queueMessage(packet);
            packet.close();
            return;
        } catch (IOException e) {
            return;
        }
    }

    public final void sendSignalP() {
        PacketStream packet = null;
        try {
            packet = createCodedPacket((byte) opcodes[0x4F]);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortAz(int value) {
        PacketStream packet = null;
        try {
            packet = new PacketStream((byte) opcodes[0x81]);
            packet.getOutput().writeShort(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortJ(int value) {
        PacketStream packet = null;
        try {
            // A short after sub-code opcodes[0x0C] in the opcodes[0x01] group. sendShortByteP puts
            // the same entry under opcodes[0x02] and appends a byte.
            packet = createOpPacket((byte) opcodes[0x0C]);
            packet.getOutput().writeShort(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAs(int value) {
        PacketStream packet = null;
        try {
            packet = createOpPacket((byte) opcodes[0x6E]);
            packet.getOutput().writeInt(value);
            this.session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendBarePacket() {
        // Header only, with code opcodes[0x08]. There is no try, so an exception from construction
        // or queueing propagates to the caller.
        PacketStream packet = new PacketStream((byte) opcodes[0x08]);
        this.session.queueMessage(packet);
        packet.close();
    }

    // ========== Initialization Methods ==========

    // Unpacks four chars of the decoded table into each opcode value.
    private static void initOpcodes() {
        String data = opcodeData;
        // Each opcode takes four chars, and a remainder of one to three chars is dropped; for
        // example, 18 chars give 4 entries.
        int count = data.length() / 4;
        opcodes = new int[count];

        for (int index = 0; index < count; ++index) {
            // Chars are packed from high to low; for example, chars 0, 0, 1, 2 give (1 << 8) | 2 =
            // 258. A char is 16 bits wide, so a char above 0xFF would overlap the bits of the
            // field above it.
            opcodes[index] = (data.charAt(index * 4) << 24)
                | (data.charAt(index * 4 + 1) << 16)
                | (data.charAt(index * 4 + 2) << 8)
                | data.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        // The labels are assigned first and opcodeData last. Nothing in this method reads opcodes,
        // so it can run before initOpcodes.
        tagA = decodeString(new byte[]{});
        tagB = decodeString(new byte[]{});
        tagC = decodeString(new byte[]{
            (byte)232,(byte)229,(byte)158,0x53,(byte)252,
            0x00,0x2E,(byte)130,(byte)216,0x54,
            0x30,0x16,0x7D,0x61,0x64,(byte)130,
            0x52,(byte)213,0x75,(byte)150,(byte)185,0x67,
            0x02,0x3C
        });

        propertyKey = decodeString(new byte[]{});
        defaultProperty = decodeString(new byte[]{});

        infoLabelA = decodeString(new byte[]{});
        infoLabelB = decodeString(new byte[]{});
        infoLabelC = decodeString(new byte[]{});
        unknownInfo = decodeString(new byte[]{});
        logPrefixAlt = decodeString(new byte[]{});
        logSeparator = decodeString(new byte[]{});
        encodedKey = decodeString(new byte[]{});
        logPrefix = decodeString(new byte[]{});
        nullMessage = decodeString(new byte[]{});

        opcodeData = decodeString(new byte[]{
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
            100, -61
        });
    }

    // ========== Decoder ==========

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned when it does not match.
    private static String decodeString(byte[] encoded) {
        // The last two bytes hold the checksum, so the text is two bytes shorter than the input,
        // and the input must contain at least those two bytes.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int index = 0; index < length; ++index) {
            // Each byte is XORed with (index * 13) & 0xFF and with the key byte at (index * 7 + 3)
            // & 0xF. For example, index 20 uses 260 & 0xFF = 4 and key slot 143 & 0xF = 15. Both
            // masks keep the key slots within 0 to 15.
            int value = (encoded[index] & 0xFF) ^ ((index * 13) & 0xFF) ^ (key[(index * 7 + 3) & 0xF] & 0xFF);
            // The key byte at index & 0xF is then subtracted modulo 256; for example, a value of 5
            // minus a key byte of 9 gives (5 - 9) & 0xFF = 252.
            value = (value - (key[index & 0xF] & 0xFF)) & 0xFF;
            decoded[index] = (byte)value;
        }

        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            // A rolling base-31 hash kept to 16 bits. For example, decoded bytes 65 and 66 give 65
            // after the first step, then 65 * 31 + 66 = 2081.
            checksum = (checksum * 31 + (decoded[index] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian, so 2081 = 0x0821 must appear as the bytes 0x08 then
        // 0x21.
        int expected = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            // The decoded bytes are read as UTF-8. A decoding failure also returns the empty
            // string, so callers see the same result as for a checksum mismatch.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    /** Does nothing: no packet goes out as the player reaches a tile sprite. */
    public void sendTarget(Object target) {}
}

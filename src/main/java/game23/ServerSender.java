/*
 * Serializes client actions into binary packets and hands each one to the shared ServerConnection
 * queue. Each send method picks a packet type from opcodeTable in one of two ways. It either
 * builds a PacketBuffer of that type directly, or it uses one of three grouping helpers that
 * create a buffer of a fixed group type and write the chosen sub-opcode as the first payload byte.
 * The method then writes its fields in a fixed order, enqueues the buffer and closes it. The
 * readable strings and opcodeTable are produced once in the static initializer, and the table is
 * built from a string decoded just before it. Write or enqueue failures are caught inside the
 * senders and the call returns quietly, so callers get no signal that a packet was dropped.
 */
package game23;

import java.io.IOException;

/**
 * Used as a lazily created singleton through getInstance. Each instance keeps its own connection
 * reference and the last position it sent.
 */
public final class ServerSender {
    /**
     * The encodedText fields are all assigned by initStrings through decodeText during class
     * loading, before any method can run. Some of them feed log lines or request fields, and
     * encodedText9 is the source that initOpcodeTable turns into the opcode table.
     */
    private static String encodedText1;
    /**
     * Bound to the ServerConnection singleton when the instance is created; every sender enqueues
     * onto this connection rather than writing to a stream itself.
     */
    private ServerConnection connection = ServerConnection.getInstance();
    /**
     * posY and posX hold the last coordinates passed to sendPosition, recorded only after both
     * shorts were written into the packet.
     */
    private int posY;
    /**
     * Assigned on the first getInstance call and returned by every later call.
     */
    private static ServerSender instance;
    private int posX;
    private static String encodedText2;
    private static String encodedText3;
    private static String encodedText4;
    /**
     * Built by initOpcodeTable from encodedText9. Every packet type, sub-opcode, card-type
     * constant, threshold and filler value in this class is read from it by index, so changing an
     * index changes the wire format.
     */
    private static int[] opcodeTable;
    private static String encodedText5;
    private static String encodedText6;
    private static String encodedText7;
    private static String encodedText8;
    private static String encodedText9;
    private static String encodedText10;
    private static String encodedText11;
    private static String encodedText12;
    private static String encodedText13;
    private static String encodedText14;
    private static int guardFlag;
    private static String encodedText15;

    static {
        // The order matters: initOpcodeTable reads encodedText9, which initStrings assigns as its
        // last step, and every send method indexes opcodeTable.
        initStrings();
        initOpcodeTable();
    }

    /**
     * Sends text and then text2 as sub-opcode entry 93 of the buildMessage group. An exception
     * while writing or enqueuing makes the method return without sending, and the finally block
     * still closes the buffer.
     */
    public final void sendStringPair(String text, String text2) {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[93]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeUTF(text2);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Starts a grouped message: the buffer's own type is table entry 1, and the given sub-opcode
     * becomes its first payload byte, so any fields the caller appends follow that byte. A failed
     * write of the sub-opcode is swallowed and the buffer is still returned to the caller.
     */
    private static PacketBuffer buildMessage(byte opcode) {
        PacketBuffer p = new PacketBuffer((byte) opcodeTable[1]);
        encodedText7.concat(String.valueOf(opcode));
        try {
            p.getOutput().writeByte(opcode);
        } catch (IOException e) {
        }
        return p;
    }

    /**
     * Payload-free message: only the sub-opcode at entry 25 of the buildMessageAlt group is sent.
     */
    public final void sendCommandA() {
        PacketBuffer p = null;
        try {
            p = buildMessageAlt((byte) opcodeTable[25]);
            this.connection.enqueue(p);
        } catch (Exception e) {
            return;
        } finally {
            p.close();
        }
    }

    /**
     * Payload-free message in the buildMessage group, with sub-opcode entry 66.
     */
    public final void sendCommandN() {
        PacketBuffer p = null;
        try {
            p = buildMessage((byte) opcodeTable[66]);
            this.connection.enqueue(p);
        } catch (Exception e) {
            return;
        } finally {
            p.close();
        }
    }

    /**
     * Same layout as buildMessage, but under group type entry 2, so a sub-opcode index here names
     * a different message from the same index in the other groups. For example, index 15 is used
     * by sendByteAh through buildMessage and by sendByteShort through this helper.
     */
    private static PacketBuffer buildMessageAlt(byte opcode) {
        PacketBuffer p = new PacketBuffer((byte) opcodeTable[2]);
        encodedText11.concat(String.valueOf(opcode));
        try {
            p.getOutput().writeByte(opcode);
        } catch (IOException e) {
        }
        return p;
    }

    /**
     * Logs the name together with the connection state from describeClient, and logs a second line
     * when the name is null or empty, but sends the packet in both cases. The group type entry 1
     * and sub-opcode entry 11 are written by hand, giving the same header buildMessage would
     * produce.
     */
    public final void sendPlayerName(String name) {
        Engine.placeholder(new StringBuilder(encodedText4).append(name).append("\" ").append(describeClient()).toString());
        if ((name == null) || (name.length() == 0)) {
          Engine.placeholder(encodedText5);
        }
        PacketBuffer packet = new PacketBuffer((byte) opcodeTable[1]);
        try {
            packet.getOutput().writeByte(opcodeTable[11]);
            packet.getOutput().writeUTF(name);
        } catch (Exception e) {
        }
        // Enqueue sits outside the try, so if writeUTF fails the buffer is still queued carrying
        // only the sub-opcode byte.
        this.connection.enqueue(packet);
    }

    /**
     * One string under buildMessage sub-opcode entry 76. The same index under buildMessageAlt is
     * sendByteAj, which is a separate message.
     */
    public final void sendText(String text) {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[76]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * A standalone packet of type entry 118 carrying one int, with no sub-opcode byte in front.
     */
    public final void sendIntValue(int value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[118]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Writes the value as a full int under packet type entry 43, with no group header.
     */
    public final void sendSmallInt(int value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[43]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Field order is the string first and then the short, under type entry 6. sendShortAndString
     * writes the opposite order under a different type, and sendThreeStringsD reuses type 6 with
     * three strings.
     */
    public final void sendShortString(short value, String text) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[6]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeShort(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One int under buildMessageAlt sub-opcode entry 103.
     */
    public final void sendIntAlt(int value) {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[103]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Standalone type entry 57 with a single byte payload.
     */
    public final void sendByteValue(int value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[57]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * The layout is the name, then the blob length as an int, then the raw bytes, then the mode
     * byte, so a reader can use the length prefix to find where the blob ends. A null data array
     * fails at the length read, and nothing is queued.
     */
    public final void sendNamedBlob(String name, byte[] data, byte mode) {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[94]);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().write(mode);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * A bare packet of type entry 81 with an empty payload.
     */
    public final void sendCommandQ() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[81]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Resets the dialog screen before building, so the reset happens even when the send later
     * fails. Then writes the card's slot as the only field under type entry 40.
     */
    public final void sendUnitSelect(Card card) {
        GameScreen.dialogScreen.reset();
        
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[40]);
            packet.getOutput().writeByte(card.slot);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Name then value, both as strings, under type entry 91.
     */
    public final void sendNamedPair(String name, String value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[91]);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeUTF(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 65.
     */
    public final void sendCommandM() {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[65]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One int under buildMessageAlt sub-opcode entry 106. The same index under buildMessage is
     * sendCommandIf, which sends the world id instead.
     */
    public final void sendIntAr(int value) {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[106]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Writes slot bytes with no count in front. The first pass writes at most one card whose type
     * is at entry 122 or 20, and the second pass writes every card whose type is at entry 123 or
     * 124. Example: for cards X(type 122), Y(type 20), Z(type 123), the packet holds X's slot and
     * then Z's slot; Y is skipped because the first loop breaks after X.
     */
    public final void sendUnitArray(Card[] cards) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[121]);
            // only the first card of these two types is written
            for (int i = opcodeTable[4]; i < cards.length; i++) {
                if ((cards[i] != null) && ((cards[i].descriptor.type == opcodeTable[122]) || (cards[i].descriptor.type == opcodeTable[20]))) {
                  packet.getOutput().writeByte(cards[i].slot);
                  break;
                }
            }
            // This pass has no break, so every matching card is written, in array order; null
            // slots in the array are skipped.
            for (int i = opcodeTable[4]; i < cards.length; i++) {
                if ((cards[i] != null) && ((cards[i].descriptor.type == opcodeTable[123]) || (cards[i].descriptor.type == opcodeTable[124]))) {
                  packet.getOutput().writeByte(cards[i].slot);
                }
            }
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One int under buildMessage sub-opcode entry 35. Entry 35 under buildMessageAlt is sendIntS.
     */
    public final void sendIntAu(int value) {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[35]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Standalone type entry 42 with one int.
     */
    public final void sendIntV(int value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[42]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 112.
     */
    public final void sendCommandY() {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[112]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 109.
     */
    public final void sendCommandX() {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[109]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Bare packet of type entry 47.
     */
    public final void sendCommandF() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[47]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under buildMessageAlt sub-opcode entry 32. The same index under buildMessage is
     * sendIntAw, which carries an int.
     */
    public final void sendByteR(int value) {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[32]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Standalone type entry 16 with one byte.
     */
    public final void sendByteK(int value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[16]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Drops the update entirely when Unit.anyEntityBlocks reports true, and in that case the
     * stored coordinates are not updated either. Otherwise it writes x and y as shorts under type
     * entry 10. posX and posY are set only after both writes succeed, so a failed write leaves the
     * previous position recorded.
     */
    public final void sendPosition(int x, int y) {
        boolean busy = Unit.anyEntityBlocks();
        if (busy) {
          return;
        }
        try {
            PacketBuffer packet = new PacketBuffer((byte) opcodeTable[10]);
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            posX = x;
            posY = y;
            this.connection.enqueue(packet);
            packet.close();
        }
        catch (Exception ignore) {
        }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 105. Index 105 under buildMessageAlt is
     * sendIntAq.
     */
    public final void sendCommandIb() {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[105]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 99.
     */
    public final void sendCommandT() {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[99]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards. The null
     * check and the assignment are not synchronized.
     */
    public static ServerSender getInstance() {
        if (instance == null) {
          instance = new ServerSender();
        }
        return instance;
    }

    /**
     * One int under buildMessage sub-opcode entry 98.
     */
    public final void sendIntAn(int value) {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[98]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One string under buildMessage sub-opcode entry 96. Index 96 under buildMessageAlt is
     * sendByteAm.
     */
    public final void sendTextR(String text) {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[96]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Bare packet of type entry 46.
     */
    public final void sendCommandE() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[46]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 100.
     */
    public final void sendCommandU() {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[100]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One string in the buildMessageRaw group under sub-opcode entry 7. Only IOException is caught
     * here, so a runtime exception from writing or enqueuing reaches the caller. The buffer is
     * closed only on the success path.
     */
    public final void sendTextB(String text) {
        try {
            PacketBuffer packet = buildMessageRaw((byte) opcodeTable[7]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
            packet.close();
        }
        catch (IOException e) {
        }
    }

    /**
     * Payload-free buildMessageAlt sub-opcode entry 82. The same index under buildMessage is
     * sendByteInt.
     */
    public final void sendCommandR() {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[82]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Payload-free buildMessageAlt sub-opcode entry 33.
     */
    public final void sendCommandC() {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[33]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 7. sendTextB uses the same index in the
     * buildMessageRaw group.
     */
    public final void sendCommandJ() {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[7]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Four bytes in argument order under type entry 29. The int arguments are passed straight to
     * writeByte.
     */
    public final void sendFourBytes(byte b1, int b2, int b3, int b4) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[29]);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            packet.getOutput().writeByte(b3);
            packet.getOutput().writeByte(b4);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Standalone type entry 83 with one byte.
     */
    public final void sendByteAl(int value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[83]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Writes the int, then a count byte, then one slot per non-null card, so the count tells a
     * reader how many slot bytes follow. The count starts from table entry 4, and the first loop
     * raises it once for each non-null card. For example, with cards A, null, B the count goes up
     * by two, and the second loop then writes A's slot and B's slot.
     */
    public final void sendIntAndUnits(int value, Card[] cards) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[49]);
            packet.getOutput().writeInt(value);
            int count = opcodeTable[4];
            for (int i = opcodeTable[4]; i < cards.length; i++) {
                if (cards[i] != null) {
                  count++;
                }
            }
            packet.getOutput().writeByte(count);
            for (int i = opcodeTable[4]; i < cards.length; i++) {
                if (cards[i] != null) {
                  packet.getOutput().writeByte(cards[i].slot);
                }
            }
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Bare packet of type entry 48.
     */
    public final void sendCommandG() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[48]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Standalone type entry 41 with one int.
     */
    public final void sendIntU(int value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[41]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Standalone type entry 19 with one byte.
     */
    public final void sendByteN(int value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[19]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Two bytes under type entry 13. sendTwoBytesR and sendTwoBytesK write the same two-byte
     * layout under entries 27 and 9.
     */
    public final void sendTwoBytes(int value1, int value2) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[13]);
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeByte(value2);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Two bytes under type entry 27.
     */
    public final void sendTwoBytesR(int value1, int value2) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[27]);
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeByte(value2);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One int under buildMessageAlt sub-opcode entry 104. Index 104 under buildMessage is
     * sendTextS.
     */
    public final void sendIntAp(int value) {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[104]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Joins the two texts with a single space into one string field, followed by the mode byte,
     * under type entry 90. sendTextL uses the same type with only a string. A null text becomes
     * the word null inside the joined string, because Java string concatenation converts it
     * instead of throwing.
     */
    public final void sendTwoStringsAndByte(String text1, String text2, byte mode) {
        PacketBuffer packet = null;
        String combined = text1 + " " + text2;
        try {
            packet = new PacketBuffer((byte) opcodeTable[90]);
            packet.getOutput().writeUTF(combined);
            packet.getOutput().writeByte(mode);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One string under standalone type entry 61.
     */
    public final void sendTextD(String text) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[61]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * The short comes before the string under type entry 31. sendShortStringByte uses the same
     * type and adds a trailing byte.
     */
    public final void sendShortAndString(short value, String text) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[31]);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under buildMessage sub-opcode entry 15.
     */
    public final void sendByteAh(int value) {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[15]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One string under standalone type entry 89.
     */
    public final void sendTextK(String text) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[89]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * A byte and then a short under buildMessageAlt sub-opcode entry 15.
     */
    public final void sendByteShort(int value1, int value2) {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[15]);
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeShort(value2);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is the text followed by one byte taken from table entry 4, under type entry 88.
     */
    public final void sendStringAndInt(String text, int value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[88]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(opcodeTable[4]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Text then one byte under buildMessage sub-opcode entry 108.
     */
    public final void sendStringAndByte(String text, int value) {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[108]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Builds the group type 1 header by hand with sub-opcode entry 3, then writes the text and two
     * bytes. This is not the login packet, which uses index 3 in the buildMessageRaw group.
     * Enqueue is outside the try, so a failed write still queues whatever was written before the
     * failure.
     */
    public final void sendStringTwoBytes(String text, int value1, int value2) {
        PacketBuffer packet = new PacketBuffer((byte) opcodeTable[1]);
        try {
            packet.getOutput().writeByte(opcodeTable[3]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(value1);
            packet.getOutput().writeByte(value2);
        } catch (Exception e) {
        }
        this.connection.enqueue(packet);
    }

    /**
     * Writes the chosen card's slot, then the slot of each card whose type equals entry 128,
     * counting those cards as it goes. The packet is queued only when the count reaches entry 39.
     * Otherwise the tooFewCardsMessage is shown, and the filled buffer is just closed. The count
     * starts from entry 4, so with a start value s and three matching cards the test compares s +
     * 3 with entry 39.
     */
    public final void sendUnitWithList(Card card, Card[] cards) {
        GameScreen.dialogScreen.reset();
        
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[127]);
            packet.getOutput().writeByte(card.slot);
            int count = opcodeTable[4];
            for (int i = opcodeTable[4]; i < cards.length; i++) {
                if ((cards[i] != null) && (cards[i].descriptor.type == opcodeTable[128])) {
                    packet.getOutput().writeByte(cards[i].slot);
                    count++;
                }
            }
            if (count >= opcodeTable[39]) {
              this.connection.enqueue(packet);
            }
            else
              GameScreen.showMessage(EncodedStrings.tooFewCardsMessage);
        } catch (Exception e) {
            return;
        } finally {
          packet.close();
        }
    }

    /**
     * Type entry 39 with one slot byte per non-null card and no count byte in front. sendUnitList
     * and sendUnitListD use this same layout under entries 37 and 136.
     */
    public final void sendUnitListAll(Card[] cards) {
        GameScreen.dialogScreen.reset();
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[39]);
            for (int i = opcodeTable[4]; i < cards.length; i++) {
                if (cards[i] != null) {
                  packet.getOutput().writeByte(cards[i].slot);
                }
            }
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * buildMessage sub-opcode entry 120 carrying the current World.worldId as a single byte.
     */
    public final void sendCommandIe() {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[120]);
            packet.getOutput().writeByte(World.worldId);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Writes the vector size as one byte, then the teamId of each element as an int. Every element
     * must be a Unit, because a failed cast is caught and the whole packet is dropped.
     */
    public final void sendUnitIdList(SyncVector vector) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[84]);
            packet.getOutput().writeByte(vector.size());
            for (int i = opcodeTable[4]; i < vector.size(); i++) {
                Unit unit = (Unit)vector.elementAt(i);
                packet.getOutput().writeInt(unit.teamId);
            }
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Type entry 137 is shared with sendShortAA. The leading byte, entry 10 here and entry 51
     * there, tells the two apart, and the short follows it.
     */
    public final void sendShortG(short s) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[137]);
            packet.getOutput().writeByte(opcodeTable[10]);
            packet.getOutput().writeShort(s);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Byte then string under standalone type entry 131.
     */
    public final void sendByteAndString(byte b, String text) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[131]);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One int under buildMessageAlt sub-opcode entry 35, the counterpart index to sendIntAu in the
     * other group.
     */
    public final void sendIntS(int value) {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[35]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Both b1 and s go out through writeByte after sub-opcode 132 of the buildMessage group.
     * sendByteF uses the same sub-opcode with a fixed leading byte.
     */
    public final void sendByteAndShort(byte b1, short s) {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[132]);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(s);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One string under buildMessageAlt sub-opcode entry 86.
     */
    public final void sendTextH(String text) {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[86]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Bare packet of type entry 58.
     */
    public final void sendCommandH() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[58]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * One int under buildMessageAlt sub-opcode entry 73. sendCommandId uses index 73 in the
     * buildMessage group with no payload.
     */
    public final void sendIntAg(int value) {
        PacketBuffer packet = null;
        try {
            packet = buildMessageAlt((byte) opcodeTable[73]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 73.
     */
    public final void sendCommandId() {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[73]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    
    /**
     * Decodes every string constant through decodeText during class loading. Most inputs are
     * literal arrays; the two longer ones are filled element by element into local arrays before
     * decoding. encodedText9 is assigned last because initOpcodeTable, which runs next, reads it.
     */
    private static void initStrings() {

        encodedText8 = decodeText(new byte[]{});
        encodedText7 = decodeText(new byte[]{});

        // The decoded result becomes encodedText11, which buildMessageAlt reads.
        byte[] t11 = new byte[24];
        t11[0] = -24; t11[1] = -27; t11[2] = -98; t11[3] = 83; t11[4] = -4; t11[6] = 46; t11[7] = -126;
        t11[8] = -40; t11[9] = 84; t11[10] = 48; t11[11] = 22; t11[12] = 125; t11[13] = 97; t11[14] = 100; t11[15] = -126;
        t11[16] = 82; t11[17] = -43; t11[18] = 117; t11[19] = -106; t11[20] = -71; t11[21] = 103; t11[22] = 2; t11[23] = 60;
        encodedText11 = decodeText(t11);

        encodedText10 = decodeText(new byte[]{});
        encodedText15 = decodeText(new byte[]{});
        encodedText6 = decodeText(new byte[]{});
        encodedText14 = decodeText(new byte[]{});
        encodedText13 = decodeText(new byte[]{});
        encodedText2 = decodeText(new byte[]{});
        encodedText1 = decodeText(new byte[]{});
        encodedText12 = decodeText(new byte[]{});
        encodedText3 = decodeText(new byte[]{});
        encodedText4 = decodeText(new byte[]{});
        encodedText5 = decodeText(new byte[]{});

        // decodeText treats the last two of these 822 bytes as the checksum and decodes the first
        // 820.
        byte[] t9 = new byte[822];
        t9[0] = 104; t9[1] = -101; t9[2] = 31; t9[3] = -12; t9[4] = 12; t9[5] = -106; t9[6] = -83; t9[7] = -34;
        t9[8] = 88; t9[9] = -60; t9[10] = -70; t9[11] = -124; t9[12] = -29; t9[13] = -34; t9[14] = -27; t9[15] = 30;
        t9[16] = -72; t9[17] = 75; t9[18] = -17; t9[19] = 36; t9[20] = 60; t9[21] = -58; t9[22] = -3; t9[23] = -81;
        t9[24] = 8; t9[25] = -12; t9[26] = 106; t9[27] = 84; t9[28] = 19; t9[29] = 14; t9[30] = -42; t9[31] = 111;
        t9[32] = 13; t9[33] = -6; t9[34] = -6; t9[35] = -45; t9[36] = -20; t9[37] = 54; t9[38] = 13; t9[39] = -126;
        t9[40] = 56; t9[41] = -92; t9[42] = 27; t9[43] = -30; t9[44] = 28; t9[45] = 127; t9[46] = 88; t9[47] = -120;
        t9[48] = 24; t9[49] = -21; t9[50] = -113; t9[51] = 68; t9[52] = -100; t9[53] = 102; t9[54] = 94; t9[55] = 107;
        t9[56] = -24; t9[57] = 84; t9[58] = -54; t9[59] = -12; t9[60] = 115; t9[61] = 110; t9[62] = 117; t9[63] = -29;
        t9[64] = -19; t9[65] = 26; t9[66] = 26; t9[67] = 23; t9[68] = 15; t9[69] = 23; t9[70] = 32; t9[71] = -96;
        t9[72] = -104; t9[73] = 4; t9[74] = -6; t9[75] = -60; t9[76] = -93; t9[77] = -98; t9[78] = -90; t9[79] = -4;
        t9[80] = 120; t9[81] = -117; t9[82] = 47; t9[83] = -28; t9[84] = 124; t9[85] = -122; t9[86] = -66; t9[87] = -3;
        t9[88] = -117; t9[89] = -11; t9[90] = -11; t9[91] = -21; t9[92] = -116; t9[93] = -113; t9[94] = -56; t9[95] = -48;
        t9[96] = -120; t9[97] = 123; t9[98] = -1; t9[99] = -44; t9[100] = 44; t9[101] = -10; t9[102] = -50; t9[103] = -82;
        t9[104] = -69; t9[105] = 37; t9[106] = 5; t9[107] = 52; t9[108] = 92; t9[109] = -65; t9[110] = -104; t9[111] = -74;
        t9[112] = 29; t9[113] = -22; t9[114] = -118; t9[115] = -45; t9[116] = -97; t9[117] = 103; t9[118] = 80; t9[119] = 32;
        t9[120] = -21; t9[121] = 85; t9[122] = 85; t9[123] = 104; t9[124] = 108; t9[125] = 111; t9[126] = 104; t9[127] = 58;
        t9[128] = 45; t9[129] = -38; t9[130] = -38; t9[131] = -91; t9[132] = -49; t9[133] = 87; t9[134] = 96; t9[135] = -12;
        t9[136] = 27; t9[137] = -123; t9[138] = 101; t9[139] = 122; t9[140] = 99; t9[141] = 94; t9[142] = 101; t9[143] = -29;
        t9[144] = 56; t9[145] = -53; t9[146] = 104; t9[147] = -112; t9[148] = -1; t9[149] = 7; t9[150] = 48; t9[151] = -83;
        t9[152] = 75; t9[153] = -75; t9[154] = -75; t9[155] = -119; t9[156] = -52; t9[157] = -49; t9[158] = 8; t9[159] = 74;
        t9[160] = -115; t9[161] = 122; t9[162] = 122; t9[163] = 54; t9[164] = 47; t9[165] = -9; t9[166] = -64; t9[167] = 127;
        t9[168] = 123; t9[169] = -27; t9[170] = -59; t9[171] = 9; t9[172] = -61; t9[173] = -66; t9[174] = -123; t9[175] = 67;
        t9[176] = -104; t9[177] = 107; t9[178] = 8; t9[179] = -22; t9[180] = 28; t9[181] = -26; t9[182] = -35; t9[183] = 50;
        t9[184] = 104; t9[185] = -44; t9[186] = 75; t9[187] = -98; t9[188] = -13; t9[189] = -18; t9[190] = -11; t9[191] = 19;
        t9[192] = -88; t9[193] = 91; t9[194] = -40; t9[195] = 29; t9[196] = -52; t9[197] = -42; t9[198] = -19; t9[199] = 98;
        t9[200] = 24; t9[201] = -124; t9[202] = 123; t9[203] = -84; t9[204] = 35; t9[205] = 30; t9[206] = 37; t9[207] = 35;
        t9[208] = -8; t9[209] = 11; t9[210] = -88; t9[211] = 75; t9[212] = -65; t9[213] = 71; t9[214] = 112; t9[215] = -2;
        t9[216] = 11; t9[217] = 117; t9[218] = 117; t9[219] = 126; t9[220] = 12; t9[221] = 15; t9[222] = 72; t9[223] = 30;
        t9[224] = -51; t9[225] = 58; t9[226] = 58; t9[227] = -3; t9[228] = -17; t9[229] = 55; t9[231] = -75;
        t9[232] = 59; t9[233] = -91; t9[234] = -123; t9[235] = 64; t9[236] = -36; t9[237] = 63; t9[238] = 24; t9[239] = 52;
        t9[240] = -99; t9[241] = 106; t9[242] = 10; t9[243] = -8; t9[244] = 31; t9[245] = -25; t9[246] = -48; t9[247] = 111;
        t9[248] = 107; t9[249] = -43; t9[250] = -43; t9[251] = 61; t9[252] = -20; t9[253] = -17; t9[254] = -24; t9[255] = -43;
        t9[256] = -83; t9[257] = 90; t9[258] = 90; t9[259] = 69; t9[260] = 79; t9[261] = -41; t9[262] = -32; t9[263] = 84;
        t9[264] = -101; t9[265] = 5; t9[266] = -27; t9[267] = -63; t9[268] = -68; t9[269] = -97; t9[270] = -72; t9[271] = -68;
        t9[272] = 125; t9[273] = -118; t9[274] = -86; t9[275] = -70; t9[276] = 60; t9[277] = -58; t9[278] = -3; t9[279] = 82;
        t9[280] = 8; t9[281] = -12; t9[282] = 106; t9[283] = 84; t9[284] = 76; t9[285] = 79; t9[286] = -120; t9[287] = -74;
        t9[288] = 13; t9[289] = -6; t9[290] = -6; t9[291] = -106; t9[292] = -20; t9[293] = 54; t9[294] = 13; t9[295] = -126;
        t9[296] = 56; t9[297] = -92; t9[298] = 26; t9[299] = -45; t9[300] = 67; t9[301] = 62; t9[302] = 5; t9[303] = -61;
        t9[304] = 24; t9[305] = -21; t9[306] = -113; t9[307] = 79; t9[308] = -100; t9[309] = 102; t9[310] = 93; t9[311] = -78;
        t9[312] = -24; t9[313] = 84; t9[314] = -54; t9[315] = -4; t9[316] = 115; t9[317] = 110; t9[318] = 117; t9[319] = -109;
        t9[320] = 40; t9[321] = -37; t9[322] = 95; t9[323] = -67; t9[324] = 15; t9[325] = 23; t9[326] = 32; t9[327] = -110;
        t9[328] = -104; t9[329] = 4; t9[330] = -6; t9[331] = -60; t9[332] = -93; t9[333] = -98; t9[334] = -91; t9[335] = -43;
        t9[336] = 120; t9[337] = -117; t9[338] = 47; t9[339] = -28; t9[340] = 124; t9[341] = -122; t9[342] = -66; t9[343] = 31;
        t9[344] = 72; t9[345] = 52; t9[346] = -86; t9[347] = -108; t9[348] = -45; t9[349] = -50; t9[350] = -106; t9[351] = 43;
        t9[352] = -120; t9[353] = 123; t9[354] = -1; t9[355] = -44; t9[356] = 44; t9[357] = -10; t9[358] = -50; t9[359] = -103;
        t9[360] = 120; t9[361] = -28; t9[362] = 90; t9[363] = 100; t9[364] = 3; t9[365] = -2; t9[366] = -58; t9[367] = 85;
        t9[368] = -40; t9[369] = 43; t9[370] = -49; t9[371] = 4; t9[372] = -36; t9[373] = 38; t9[374] = 30; t9[375] = -106;
        t9[376] = -21; t9[377] = 85; t9[378] = 85; t9[379] = 72; t9[380] = 108; t9[381] = 111; t9[382] = 104; t9[383] = 87;
        t9[384] = 45; t9[385] = -38; t9[386] = -38; t9[387] = -29; t9[388] = -49; t9[389] = 87; t9[390] = 96; t9[391] = 48;
        t9[392] = 27; t9[393] = -123; t9[394] = 101; t9[395] = -126; t9[396] = 60; t9[397] = 31; t9[398] = 56; t9[399] = 126;
        t9[400] = 56; t9[401] = -53; t9[402] = 111; t9[403] = -92; t9[404] = -68; t9[405] = 70; t9[406] = 126; t9[407] = 32;
        t9[408] = 75; t9[409] = -75; t9[410] = -75; t9[411] = 68; t9[412] = -109; t9[413] = -114; t9[414] = 85; t9[415] = -77;
        t9[416] = 72; t9[417] = -69; t9[418] = 56; t9[419] = -80; t9[420] = 108; t9[421] = -74; t9[422] = -115; t9[423] = 2;
        t9[424] = -72; t9[425] = 36; t9[426] = -101; t9[427] = 90; t9[428] = -61; t9[429] = -66; t9[430] = -123; t9[431] = 67;
        t9[432] = -104; t9[433] = 107; t9[434] = 8; t9[435] = -7; t9[436] = 95; t9[437] = -89; t9[438] = -112; t9[439] = -89;
        t9[440] = 104; t9[441] = -44; t9[442] = 74; t9[443] = 116; t9[444] = -13; t9[445] = -18; t9[446] = -10; t9[447] = 106;
        t9[448] = -88; t9[449] = 91; t9[450] = -33; t9[451] = 52; t9[452] = -52; t9[453] = -42; t9[454] = -18; t9[455] = 109;
        t9[456] = -37; t9[457] = 69; t9[458] = 37; t9[459] = -48; t9[460] = 35; t9[461] = 30; t9[462] = 37; t9[463] = 35;
        t9[464] = -8; t9[465] = 11; t9[466] = -88; t9[467] = 88; t9[468] = -65; t9[469] = 71; t9[470] = 112; t9[471] = 45;
        t9[472] = 11; t9[473] = 117; t9[474] = 117; t9[475] = 122; t9[476] = 83; t9[477] = 78; t9[478] = 21; t9[479] = -13;
        t9[480] = 8; t9[481] = -5; t9[482] = 120; t9[483] = 103; t9[484] = -84; t9[485] = 118; t9[486] = 77; t9[487] = -62;
        t9[488] = -8; t9[489] = 100; t9[490] = -37; t9[491] = 22; t9[492] = -36; t9[493] = 63; t9[494] = 24; t9[495] = 107;
        t9[496] = -99; t9[497] = 106; t9[498] = 10; t9[499] = -26; t9[500] = 92; t9[501] = -90; t9[502] = -99; t9[503] = -14;
        t9[504] = -88; t9[505] = 20; t9[506] = -118; t9[507] = 73; t9[508] = -77; t9[509] = -82; t9[510] = -75; t9[511] = 83;
        t9[512] = 104; t9[513] = -101; t9[514] = 31; t9[515] = -56; t9[516] = 12; t9[517] = -106; t9[518] = -83; t9[519] = 34;
        t9[520] = 88; t9[521] = -60; t9[522] = -70; t9[523] = 123; t9[524] = -29; t9[525] = -34; t9[526] = -27; t9[527] = 99;
        t9[528] = -72; t9[529] = 75; t9[530] = -17; t9[531] = 22; t9[532] = 60; t9[533] = -58; t9[534] = -3; t9[535] = 82;
        t9[536] = 8; t9[537] = -12; t9[538] = 107; t9[539] = -74; t9[540] = 19; t9[541] = 14; t9[542] = -43; t9[543] = 51;
        t9[544] = -56; t9[545] = 59; t9[546] = -72; t9[547] = 22; t9[548] = -20; t9[549] = 54; t9[550] = 13; t9[551] = -126;
        t9[552] = 56; t9[553] = -92; t9[554] = 27; t9[555] = 36; t9[556] = 67; t9[557] = 62; t9[558] = 5; t9[559] = -61;
        t9[560] = 24; t9[561] = -21; t9[562] = -120; t9[563] = 73; t9[564] = -100; t9[565] = 102; t9[566] = 93; t9[567] = -78;
        t9[568] = -24; t9[569] = 84; t9[570] = -53; t9[571] = 20; t9[572] = 115; t9[573] = 110; t9[574] = 117; t9[575] = -109;
        t9[576] = 40; t9[577] = -37; t9[578] = 88; t9[579] = -26; t9[580] = 76; t9[581] = 86; t9[582] = 109; t9[583] = -30;
        t9[584] = -104; t9[585] = 4; t9[586] = -5; t9[587] = 20; t9[588] = -93; t9[589] = -98; t9[590] = -91; t9[591] = -93;
        t9[592] = 120; t9[593] = -117; t9[594] = 40; t9[595] = -77; t9[596] = 124; t9[597] = -122; t9[598] = -67; t9[599] = 18;
        t9[600] = 72; t9[601] = 52; t9[602] = -85; t9[603] = 66; t9[604] = -45; t9[605] = -50; t9[606] = -107; t9[607] = 115;
        t9[608] = -120; t9[609] = 123; t9[610] = -8; t9[611] = -123; t9[612] = 44; t9[613] = -10; t9[614] = -51; t9[615] = 66;
        t9[616] = 120; t9[617] = -28; t9[618] = 90; t9[619] = -94; t9[620] = 3; t9[621] = -2; t9[622] = -59; t9[623] = 3;
        t9[624] = -40; t9[625] = 43; t9[626] = -49; t9[627] = 64; t9[628] = -36; t9[629] = 38; t9[630] = 29; t9[631] = 114;
        t9[632] = 40; t9[633] = -108; t9[634] = 10; t9[635] = -13; t9[636] = 51; t9[637] = 46; t9[638] = 53; t9[639] = -45;
        t9[640] = -24; t9[641] = 27; t9[642] = -97; t9[643] = 47; t9[644] = -116; t9[645] = 22; t9[646] = 45; t9[647] = -94;
        t9[648] = -40; t9[649] = 68; t9[650] = 59; t9[651] = -30; t9[652] = 99; t9[653] = 94; t9[654] = 101; t9[655] = -29;
        t9[656] = 56; t9[657] = -53; t9[658] = 104; t9[659] = -127; t9[660] = -68; t9[661] = 70; t9[662] = 125; t9[663] = -46;
        t9[664] = -120; t9[665] = 116; t9[666] = -21; t9[667] = 49; t9[668] = -109; t9[669] = -114; t9[670] = 85; t9[671] = -77;
        t9[672] = 72; t9[673] = -69; t9[674] = 56; t9[675] = -83; t9[676] = 108; t9[677] = -74; t9[678] = -115; t9[679] = 2;
        t9[680] = -72; t9[681] = 36; t9[682] = -101; t9[683] = 92; t9[684] = -61; t9[685] = -66; t9[686] = -123; t9[687] = 67;
        t9[688] = -104; t9[689] = 107; t9[690] = 8; t9[691] = -2; t9[692] = 28; t9[693] = -26; t9[694] = -35; t9[695] = 50;
        t9[696] = 104; t9[697] = -44; t9[698] = 75; t9[699] = 121; t9[700] = -13; t9[701] = -18; t9[702] = -11; t9[703] = 19;
        t9[704] = -88; t9[705] = 91; t9[706] = -40; t9[707] = 56; t9[708] = -52; t9[709] = -42; t9[710] = -19; t9[711] = 98;
        t9[712] = 24; t9[713] = -124; t9[714] = 123; t9[715] = -85; t9[716] = 35; t9[717] = 30; t9[718] = 37; t9[719] = 35;
        t9[720] = -8; t9[721] = 11; t9[722] = -88; t9[723] = 85; t9[724] = -65; t9[725] = 71; t9[726] = 112; t9[727] = 43;
        t9[728] = 11; t9[729] = 117; t9[730] = 117; t9[731] = -83; t9[732] = 12; t9[733] = 15; t9[734] = 72; t9[735] = 69;
        t9[736] = 8; t9[737] = -5; t9[738] = 127; t9[739] = 84; t9[740] = -84; t9[741] = 118; t9[742] = 78; t9[743] = -55;
        t9[744] = 59; t9[745] = -91; t9[746] = -123; t9[747] = 87; t9[748] = -36; t9[749] = 63; t9[750] = 24; t9[751] = 84;
        t9[752] = -99; t9[753] = 106; t9[754] = 9; t9[755] = -128; t9[756] = -112; t9[757] = -25; t9[758] = -48; t9[759] = -80;
        t9[760] = -88; t9[761] = 77; t9[762] = -43; t9[763] = -11; t9[764] = -20; t9[765] = 126; t9[766] = -24; t9[767] = -110;
        t9[768] = -82; t9[769] = -97; t9[770] = 33; t9[771] = 51; t9[772] = 79; t9[773] = -41; t9[774] = 112; t9[775] = 97;
        t9[776] = -101; t9[777] = 6; t9[778] = -70; t9[779] = 95; t9[780] = -68; t9[781] = -97; t9[782] = -72; t9[783] = 45;
        t9[784] = 125; t9[785] = -118; t9[786] = -86; t9[787] = 108; t9[788] = 127; t9[789] = -121; t9[790] = -80; t9[791] = -104;
        t9[792] = -53; t9[793] = 53; t9[794] = 53; t9[795] = -101; t9[796] = 76; t9[797] = 79; t9[798] = -120; t9[799] = 119;
        t9[800] = 13; t9[801] = -6; t9[802] = -6; t9[803] = 87; t9[804] = -81; t9[805] = 119; t9[806] = 64; t9[807] = -34;
        t9[808] = -5; t9[809] = 101; t9[810] = 69; t9[811] = -25; t9[812] = 28; t9[813] = 127; t9[814] = 88; t9[815] = -127;
        t9[816] = -35; t9[817] = 42; t9[818] = -54; t9[819] = 14; t9[820] = 100; t9[821] = -61;

        encodedText9 = decodeText(t9);
    }

    /**
     * Payload-free buildMessage sub-opcode entry 64.
     */
    public final void sendCommandL() {
        PacketBuffer packet = null;
        try {
            packet = buildMessage((byte) opcodeTable[64]);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Standalone type entry 24 with one short.
     */
    public final void sendShortP(int value) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) opcodeTable[24]);
            packet.getOutput().writeShort(value);
            this.connection.enqueue(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * Concatenates three connection flags (connected, closing and encrypted) between fixed label
     * strings for use in log lines. Any Throwable while reading them falls back to encodedText2.
     * Only sendPlayerName and sendThreeStrings call it, as a suffix for their log messages.
     */
    private static String describeClient()
    {
      try {
        StringBuilder parts = new StringBuilder(encodedText6);
        parts.append(ServerConnection.getInstance().connected);
        parts.append(encodedText14);
        parts.append(ServerConnection.getInstance().closing);
        parts.append(encodedText13);
        parts.append(ServerConnection.getInstance().encrypted);
        return parts.toString();
      } catch (Throwable e) {
      }
      return encodedText2;
    }

    /**
     * Resets the dialog screen, then writes the mode byte first; the mode decides the rest. Mode 0
     * adds card1, card2 and every non-null card in the list. A mode equal to entry 10 adds card2
     * and the list. Modes equal to entry 51 or entry 135 add only card2. Any other mode sends the
     * mode byte alone.
     */
    public final void sendFormation(byte mode, Card card1, Card card2, Card[] cards)
    {
      GameScreen.dialogScreen.reset();
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[134]);
        packet.getOutput().writeByte(mode);
        if (mode == 0)
        {
          packet.getOutput().writeByte(card1.slot);
          packet.getOutput().writeByte(card2.slot);
          // The index advances by entry 10 and is narrowed to a byte on each step, so it must stay
          // within byte range, at most 127, for the loop to walk the array.
          for (int i = opcodeTable[4]; i < cards.length; i = (byte)(i + opcodeTable[10]))
            if (cards[i] != null)
              packet.getOutput().writeByte(cards[i].slot);
        }
        else { if (mode == opcodeTable[10])
          {
            packet.getOutput().writeByte(card2.slot);
            for (int i = opcodeTable[4]; i < cards.length; i = (byte)(i + opcodeTable[10]))
              if (cards[i] != null)
                packet.getOutput().writeByte(cards[i].slot);
          } else if ((mode == opcodeTable[51]) || (mode == opcodeTable[135]))
            packet.getOutput().writeByte(card2.slot);
        }
        // All modes reach this single enqueue. A missing card1 or card2 in a mode that needs it
        // throws before this point, and nothing is sent.
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One string under buildMessageAlt sub-opcode entry 95.
     */
    public final void sendTextN(String text)
    {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[95]);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 113.
     */
    public final void sendCommandZ() {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[113]);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Standalone type entry 71 with one int.
     */
    public final void sendIntAe(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[71]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      }
      finally
      {
        packet.close();
      }
    }

    /**
     * Two ints under buildMessage sub-opcode entry 36. Index 36 under buildMessageAlt is sendIntT,
     * which carries one int.
     */
    public final void sendTwoInts(int value1, int value2)
    {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[36]);
        packet.getOutput().writeInt(value1);
        packet.getOutput().writeInt(value2);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * After the chosen card's slot, writes the slot of every card whose type matches entry 123,
     * 124 or 126, in array order and with no count byte. This is the second filter of
     * sendUnitArray widened to include entry 126.
     */
    public final void sendUnitAndList(Card card, Card[] cards) {
      GameScreen.dialogScreen.reset();
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[125]);
        packet.getOutput().writeByte(card.slot);
        for (int i = opcodeTable[4]; i < cards.length; i++)
          if ((cards[i] != null) && ((cards[i].descriptor.type == opcodeTable[123]) || (cards[i].descriptor.type == opcodeTable[124]) || (cards[i].descriptor.type == opcodeTable[126])))
            packet.getOutput().writeByte(cards[i].slot);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One string under standalone type entry 68.
     */
    public final void sendTextF(String text) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[68]);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * An int and then a byte under type entry 14.
     */
    public final void sendIntByte(int value1, int value2) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[14]);
        packet.getOutput().writeInt(value1);
        packet.getOutput().writeByte(value2);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * buildMessage sub-opcode entry 104 carrying the World.worldId byte and then the text.
     */
    public final void sendTextS(String text) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[104]);
        packet.getOutput().writeByte(World.worldId);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Resets the dialog, then writes one slot byte per non-null card under type entry 37, with no
     * count.
     */
    public final void sendUnitList(Card[] cards) {
      GameScreen.dialogScreen.reset();
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[37]);
        for (int i = opcodeTable[4]; i < cards.length; i++)
          if (cards[i] != null)
            packet.getOutput().writeByte(cards[i].slot);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Standalone type entry 70 with one int.
     */
    public final void sendIntAd(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[70]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      }
      finally
      {
        packet.close();
      }
    }

    /**
     * The payload is value1 and then value2 as bytes under type entry 60.
     */
    public final void sendThreeBytes(int value1, int value2, int value3)
    {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[60]);
        packet.getOutput().writeByte(value1);
        packet.getOutput().writeByte(value2);
        this.connection.enqueue(packet);
      }
      catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Queues the packet from sendLoginInfo first, so the client description is ahead of this
     * packet in the connection queue. It then logs text1 and text3 with the connection state. The
     * packet itself is sub-opcode entry 5 of the buildMessageRaw group and carries the three
     * texts, two empty strings, the string RMS returns for encodedText3, and the client type byte.
     */
    public final void sendThreeStrings(String text1, String text2, String text3) {
      getInstance().sendLoginInfo();
      Engine.placeholder(new StringBuilder(encodedText1).append(text1).append(encodedText12).append(text3).append("\" ").append(describeClient()).toString());
      try {
        PacketBuffer packet = buildMessageRaw((byte) opcodeTable[5]);
        packet.getOutput().writeUTF(text1);
        packet.getOutput().writeUTF(text2);
        packet.getOutput().writeUTF(text3);
        packet.getOutput().writeUTF("");
        packet.getOutput().writeUTF("");
        // The RMS lookup happens while the packet is being built, so the stored string at send
        // time is what goes out.
        packet.getOutput().writeUTF(RMS.getString(encodedText3));
        packet.getOutput().writeByte(GameMidlet.clientType);
        this.connection.enqueue(packet);
        packet.close();
      }
      catch (IOException e) {
      }
    }

    /**
     * Resets the dialog, then writes two bytes. value3 is appended as a short only when it exceeds
     * entry 10, so the packet holds either two bytes alone or two bytes plus a short. For example,
     * with that threshold t, value3 = t + 1 adds the short, while value3 = t leaves it out.
     */
    public final void sendByteShortPair(int value1, int value2, int value3) {
      GameScreen.dialogScreen.reset();
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[23]);
        packet.getOutput().writeByte(value1);
        packet.getOutput().writeByte(value2);
        if (value3 > opcodeTable[10])
          packet.getOutput().writeShort(value3);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Two bytes under type entry 9. The buffer is created before the try and is closed only on the
     * success path.
     */
    public final void sendTwoBytesK(int value1, int value2) {
      PacketBuffer packet = new PacketBuffer((byte) opcodeTable[9]);
      try {
        packet.getOutput().writeByte(value1);
        packet.getOutput().writeByte(value2);
        this.connection.enqueue(packet);
        packet.close();
      }
      catch (Exception e)
      {
      }
    }

    /**
     * One int under buildMessage sub-opcode entry 111.
     */
    public final void sendIntAt(int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[111]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Nothing is sent when mode is 0. Otherwise the packet shape depends on which vectors are
     * non-empty. With both non-empty, it sends a count of actors, their id bytes, and then one int
     * per unit position. With only actors it sends their ids, and with only units their teamIds;
     * neither of these single-list forms has a count byte.
     */
    public final void sendUnitsAndLinks(SyncVector actors, SyncVector units, int mode) {
      PacketBuffer packet = null;
      if (mode != 0) {
        try {
          if ((actors.size() > 0) && (units.size() > 0)) {
            // When both vectors have entries, the type comes from mode: entry 10 picks type entry
            // 50 and entry 51 picks type entry 52. Any other mode leaves packet null, the first
            // write then throws, and the catch drops the send.
            if (mode == opcodeTable[10]) {
              packet = new PacketBuffer((byte) opcodeTable[50]);
            } else if (mode == opcodeTable[51]) {
              packet = new PacketBuffer((byte) opcodeTable[52]);
            }
            packet.getOutput().writeByte(actors.size());
            for (int j = opcodeTable[4]; j < actors.size(); j++) {
              Actor actor = (Actor)actors.elementAt(j);
              packet.getOutput().writeByte(actor.id);
            }
            for (int j = opcodeTable[4]; j < units.size(); j++) {
              Unit unit = (Unit)units.elementAt(j);
              // A null unit is sent as the fixed int at entry 53, so every position in units still
              // occupies one int.
              if (unit != null)
                packet.getOutput().writeInt(unit.teamId);
              else {
                packet.getOutput().writeInt(opcodeTable[53]);
              }
            }
          } else if (actors.size() > 0) {
            packet = new PacketBuffer((byte) opcodeTable[54]);
            for (int j = opcodeTable[4]; j < actors.size(); j++) {
              Actor actor = (Actor)actors.elementAt(j);
              packet.getOutput().writeByte(actor.id);
            }
          } else if (units.size() > 0) {
            packet = new PacketBuffer((byte) opcodeTable[55]);
            for (int j = opcodeTable[4]; j < units.size(); j++) {
              Unit unit = (Unit)units.elementAt(j);
              packet.getOutput().writeInt(unit.teamId);
            }
          }
          // packet is still null when both vectors are empty, so nothing is queued in that case.
          if (packet != null)
            this.connection.enqueue(packet);
        }
        catch (Exception e) {
        }
      }
    }

    /**
     * Standalone type entry 17 with one byte.
     */
    public final void sendByteL(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[17]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Sends one short under type entry 56.
     */
    public final void sendShortZ(int value) {
      PacketBuffer packet = null;
      for (int i = opcodeTable[4]; i < World.unitList.size(); i++) {
        World.unitList.elementAt(i);
      }
      try {
        packet = new PacketBuffer((byte) opcodeTable[56]);
        packet.getOutput().writeShort(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Sends the value as a byte under type entry 20. Then, whatever the send outcome, it looks up
     * bandItems[value] on the Unit singleton. When that item exists and its category equals entry
     * 21, it updates the tile map scroll and shows an empty overlay message. value must be a valid
     * bandItems index, because this lookup is outside the try.
     */
    public final void sendByteO(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[20]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      }
      catch (Exception e)
      {
      } finally {
        packet.close();
      }
      if ((Unit.getInstance().bandItems[value] == null) || (Unit.getInstance().bandItems[value].descriptor.category != opcodeTable[21])) {
        return;
      }
      TileMap.updateScroll();
      MessageOverlay.showMessage("");
    }

    /**
     * One int under buildMessageAlt sub-opcode entry 36.
     */
    public final void sendIntT(int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[36]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One int under buildMessageAlt sub-opcode entry 105.
     */
    public final void sendIntAq(int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[105]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 63.
     */
    public final void sendCommandK() {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[63]);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Payload-free buildMessageAlt sub-opcode entry 79. The same index under buildMessage is
     * sendThreeBytesG.
     */
    public final void sendCommandP() {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[79]);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One byte under buildMessageAlt sub-opcode entry 96.
     */
    public final void sendByteAm(int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[96]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Describes the client as sub-opcode entry 3 of the buildMessageRaw group. The fields are the
     * version, graphics scale, debug flag, screen width and height as ints, two interface flags
     * and a system property string. These are followed by values from table entry 4, the
     * EncodedStrings default mode byte and the literal 0. sendThreeStrings queues this packet
     * ahead of its own.
     */
    public final void sendLoginInfo()
    {
      try {
        PacketBuffer packet = buildMessageRaw((byte) opcodeTable[3]);
        packet.getOutput().writeByte(GameMidlet.clientVersion);
        packet.getOutput().writeByte(ScaledGraphics.scale);
        packet.getOutput().writeBoolean(GameScreen.debugMode);
        packet.getOutput().writeInt(GameScreen.screenWidth);
        packet.getOutput().writeInt(GameScreen.screenHeight);
        packet.getOutput().writeBoolean(TextInputField.firstEdit);
        packet.getOutput().writeBoolean(GameScreen.hasPointerMode);
        // System.getProperty returns null for an unset property; in that case encodedText15 is
        // written instead.
        String str = System.getProperty(encodedText10);
        packet.getOutput().writeUTF(str != null ? str : encodedText15);
        packet.getOutput().writeByte(opcodeTable[4]);
        packet.getOutput().writeInt(opcodeTable[4]);
        packet.getOutput().writeByte(EncodedStrings.defaultMode);
        packet.getOutput().writeInt(opcodeTable[4]);
        packet.getOutput().writeUTF("0");
        this.connection.enqueue(packet);
        packet.close();
      }
      catch (IOException e) {
      }
    }

    /**
     * Third grouping helper, under group type entry 0. Its callers are sendTextB, sendThreeStrings
     * and sendLoginInfo. Like the other helpers, a failed sub-opcode write is swallowed and the
     * buffer is returned anyway.
     */
    private static PacketBuffer buildMessageRaw(byte opcode) {
      PacketBuffer packet = new PacketBuffer((byte) opcodeTable[0]);
      encodedText8.concat(String.valueOf(opcode));
      try {
        packet.getOutput().writeByte(opcode);
      } catch (IOException e) {
      }
      return packet;
    }

    /**
     * One int under buildMessage sub-opcode entry 32.
     */
    public final void sendIntAw(int value)
    {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[32]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Shares type entry 137 with sendShortG, distinguished by the leading byte from entry 51
     * before the short.
     */
    public final void sendShortAA(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[137]);
        packet.getOutput().writeByte(opcodeTable[51]);
        packet.getOutput().writeShort(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Standalone type entry 45 with one int.
     */
    public final void sendIntY(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[45]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One string under standalone type entry 21.
     */
    public final void sendTextJ(String text) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[21]);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Standalone type entry 30 with one short.
     */
    public final void sendShortE(short value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[30]);
        packet.getOutput().writeShort(value);
        this.connection.enqueue(packet);
      }
      catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Bare packet of type entry 26.
     */
    public final void sendCommandB() {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[26]);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 114.
     */
    public final void sendCommandIa() {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[114]);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One byte under buildMessageAlt sub-opcode entry 76.
     */
    public final void sendByteAj(int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[76]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 116.
     */
    public final void sendCommandIc() {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[116]);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One string under buildMessage sub-opcode entry 75. Index 75 under buildMessageAlt is
     * sendByteAi.
     */
    public final void sendTextP(String text) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[75]);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One string under type entry 90, the type sendTwoStringsAndByte also uses.
     */
    public final void sendTextL(String text) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[90]);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields an empty string.
    private static String decodeText(byte[] data)
    {
      // n excludes the two trailing checksum bytes, which are read separately below.
      int n = data.length - 2;
      byte[] decoded = new byte[n];
      byte[] key = new byte[0];

      // Each byte is XORed with the low eight bits of j*13 and with one key byte, and then another
      // key byte is subtracted modulo 256. The key indexes are (7j + 3) mod 16 and j mod 16; for j
      // = 2 these are 17 & 15 = 1 and 2.
      for (int j = 0; j < n; j++) {
        decoded[j] = (byte)(((data[j] & 0xFF ^ j * 13 & 0xFF ^ key[(j * 7 + 3 & 0xF)] & 0xFF) - (key[(j & 0xF)] & 0xFF) & 0xFF));
      }
      int k = 0;
      // Running hash: k = k*31 + byte, masked to 16 bits after each step. For decoded bytes 1 and
      // 2 it gives 1, then 1*31 + 2 = 33.
      for (int j = 0; j < n; j++) {
        k = k * 31 + (decoded[j] & 0xFF) & 0xFFFF;
      }
      // The expected value is the last two data bytes read big-endian, with data[n] as the high
      // byte. A checksum of 33 must therefore be stored as 0 followed by 33.
      if (k != ((data[n] & 0xFF) << 8 | data[(n + 1)] & 0xFF)) {
        return "";
      }
      try {
        // Bytes that pass the check are read as UTF-8; if that conversion throws, the method also
        // returns an empty string.
        return new String(decoded, 0, n, "UTF-8");
      } catch (Exception e) {
      }
      return "";
    }

    /**
     * Standalone type entry 129 with one short.
     */
    public final void sendShortAz(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[129]);
        packet.getOutput().writeShort(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * A byte and then an int under buildMessage sub-opcode entry 82.
     */
    public final void sendByteInt(int value1, int value2) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[82]);
        packet.getOutput().writeByte(value1);
        packet.getOutput().writeInt(value2);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One byte under buildMessageAlt sub-opcode entry 77.
     */
    public final void sendByteAk(int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[77]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Standalone type entry 18 with one byte.
     */
    public final void sendByteM(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[18]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Passes the short to writeByte under type entry 130.
     */
    public final void sendShortF(short value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[130]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One short under buildMessage sub-opcode entry 12. Index 12 under buildMessageAlt is
     * sendShortByte.
     */
    public final void sendShortJ(int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[12]);
        packet.getOutput().writeShort(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Type entry 138 with a leading byte from entry 4 followed by the value byte. Failures are
     * swallowed, and this method has no finally block.
     */
    public final void sendByteAB(int value) {
      try {
        PacketBuffer packet = new PacketBuffer((byte) opcodeTable[138]);
        packet.getOutput().writeByte(opcodeTable[4]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      } catch (Exception e) {
      }
    }

    /**
     * Seven strings in argument order under type entry 133. A null argument fails the write and
     * nothing is queued.
     */
    public final void sendSevenStrings(String text1, String text2, String text3, String text4, String text5, String text6, String text7)
    {
      try {
        PacketBuffer packet = new PacketBuffer((byte) opcodeTable[133]);
        packet.getOutput().writeUTF(text1);
        packet.getOutput().writeUTF(text2);
        packet.getOutput().writeUTF(text3);
        packet.getOutput().writeUTF(text4);
        packet.getOutput().writeUTF(text5);
        packet.getOutput().writeUTF(text6);
        packet.getOutput().writeUTF(text7);
        this.connection.enqueue(packet);
        packet.close();
      } catch (Exception e) {
      }
    }

    /**
     * Standalone type entry 67 with one int.
     */
    public final void sendIntAb(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[67]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Standalone type entry 69 with one int.
     */
    public final void sendIntAc(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[69]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      }
      catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Payload-free buildMessageAlt sub-opcode entry 34.
     */
    public final void sendCommandD() {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte)opcodeTable[34]);
        connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One byte under buildMessageAlt sub-opcode entry 75.
     */
    public final void sendByteAi(int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[75]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * The int is written before the text, the reverse of the parameter order, under buildMessage
     * sub-opcode entry 97.
     */
    public final void sendStringAndIntD(String text, int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[97]);
        packet.getOutput().writeInt(value);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Standalone type entry 28 with one short.
     */
    public final void sendShortQ(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[28]);
        packet.getOutput().writeShort(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Standalone type entry 72 with one int.
     */
    public final void sendIntAf(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[72]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Shares buildMessage sub-opcode 132 with sendByteAndShort. Here the first byte after the
     * sub-opcode is fixed from entry 50, and the given value follows it.
     */
    public final void sendByteF(byte value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[132]);
        packet.getOutput().writeByte(opcodeTable[50]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One string under buildMessage sub-opcode entry 107.
     */
    public final void sendTextO(String text) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[107]);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One string under standalone type entry 74.
     */
    public final void sendTextG(String text) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[74]);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Resets the dialog and writes one slot byte per non-null card under type entry 136, with no
     * count.
     */
    public final void sendUnitListD(Card[] cards) {
      GameScreen.dialogScreen.reset();
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[136]);
        for (int i = opcodeTable[4]; i < cards.length; i++)
          if (cards[i] != null)
            packet.getOutput().writeByte(cards[i].slot);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Writes value1 as a byte, then an int that is value2 when it exceeds entry 10 and entry 10
     * otherwise, so the int sent is never below that entry. For example, with threshold t, value2
     * = t + 4 goes out unchanged, and any value2 ≤ t goes out as t. The finally block checks the
     * buffer for null before closing it.
     */
    public final void sendIntQ(int value1, int value2) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[22]);
        packet.getOutput().writeByte(value1);
        if (value2 > opcodeTable[10])
          packet.getOutput().writeInt(value2);
        else
          packet.getOutput().writeInt(opcodeTable[10]);
        this.connection.enqueue(packet);
      } catch (Exception e) {
      }
      finally {
        if (packet != null)
          packet.close();
      }
    }

    /**
     * One int under buildMessage sub-opcode entry 110.
     */
    public final void sendIntAs(int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[110]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Standalone type entry 119 with one int.
     */
    public final void sendIntAy(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[119]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 101.
     */
    public final void sendCommandV() {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[101]);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Payload-free buildMessage sub-opcode entry 102.
     */
    public final void sendCommandW() {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[102]);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Resets the dialog, then writes the flag as a boolean, the chosen card's slot and one slot
     * per non-null card, under type entry 38 with no count.
     */
    public final void sendUnitListFlag(Card card, Card[] cards, boolean flag) {
      GameScreen.dialogScreen.reset();
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[38]);
        packet.getOutput().writeBoolean(flag);
        packet.getOutput().writeByte(card.slot);
        for (int i = opcodeTable[4]; i < cards.length; i++)
          if (cards[i] != null)
            packet.getOutput().writeByte(cards[i].slot);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One int under buildMessage sub-opcode entry 115.
     */
    public final void sendIntAv(int value) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[115]);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Standalone type entry 44 with one byte.
     */
    public final void sendByteX(int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[44]);
        packet.getOutput().writeByte(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One boolean under buildMessageAlt sub-opcode entry 80.
     */
    public final void sendBoolean(boolean flag) {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[80]);
        packet.getOutput().writeBoolean(flag);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One string under buildMessage sub-opcode entry 62.
     */
    public final void sendTextE(String text) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[62]);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * The card's slot byte and then an int under type entry 117.
     */
    public final void sendUnitAndInt(Card card, int value) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[117]);
        packet.getOutput().writeByte(card.slot);
        packet.getOutput().writeInt(value);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Sends the current facing of the Unit singleton as one byte under type entry 78, read at the
     * moment of the call.
     */
    public final void sendCommandO() {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[78]);
        packet.getOutput().writeByte(Unit.getInstance().facing);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One string under standalone type entry 87.
     */
    public final void sendTextI(String text) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[87]);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Bare packet of type entry 8. There is no try here, so an exception from enqueue reaches the
     * caller and the buffer is not closed.
     */
    public final void sendCommandHz() {
      PacketBuffer packet = new PacketBuffer((byte) opcodeTable[8]);
      this.connection.enqueue(packet);
      packet.close();
    }

    /**
     * buildMessage sub-opcode entry 106 carrying the World.worldId byte, the same layout as
     * sendCommandIe under a different sub-opcode.
     */
    public final void sendCommandIf() {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[106]);
        packet.getOutput().writeByte(World.worldId);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * One string under standalone type entry 92.
     */
    public final void sendTextM(String text) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[92]);
        packet.getOutput().writeUTF(text);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Short, string and mode byte under type entry 31, extending the layout of sendShortAndString
     * by one trailing byte.
     */
    public final void sendShortStringByte(short value, String text, byte mode) {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[31]);
        packet.getOutput().writeShort(value);
        packet.getOutput().writeUTF(text);
        packet.getOutput().writeByte(mode);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Three strings under type entry 6, the type sendShortString also uses with a string and a
     * short.
     */
    public final void sendThreeStringsD(String text1, String text2, String text3) {
      try {
        PacketBuffer packet = new PacketBuffer((byte) opcodeTable[6]);
        packet.getOutput().writeUTF(text1);
        packet.getOutput().writeUTF(text2);
        packet.getOutput().writeUTF(text3);
        this.connection.enqueue(packet);
        packet.close();
      } catch (Exception e) {
      }
    }

    // Every four characters of the decoded source form one big-endian table entry.
    private static void initOpcodeTable() {
      String str = encodedText9;
      // Integer division drops any one to three trailing characters; a 10-character source gives
      // two entries and ignores its last two characters.
      int count = str.length() / 4;
      opcodeTable = new int[count];
      for (int k = 0; k < count; k++) {
        // Example: characters with values 0, 0, 1 and 2 combine to 1 << 8 | 2 = 258. Each char is
        // shifted without masking, so a char above 255 also sets bits that belong to the character
        // before it.
        opcodeTable[k] = str.charAt(k * 4) << 24 | str.charAt(k * 4 + 1) << 16 | str.charAt(k * 4 + 2) << 8 | str.charAt(k * 4 + 3);
      }
    }

    /**
     * Payload-free buildMessageAlt sub-opcode entry 85.
     */
    public final void sendCommandS() {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[85]);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * A short and then a byte under buildMessageAlt sub-opcode entry 12.
     */
    public final void sendShortByte(int value1, int value2) {
      PacketBuffer packet = null;
      try {
        packet = buildMessageAlt((byte) opcodeTable[12]);
        packet.getOutput().writeShort(value1);
        packet.getOutput().writeByte(value2);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Three bytes under buildMessage sub-opcode entry 79.
     */
    public final void sendThreeBytesG(int value1, int value2, int value3) {
      PacketBuffer packet = null;
      try {
        packet = buildMessage((byte) opcodeTable[79]);
        packet.getOutput().writeByte(value1);
        packet.getOutput().writeByte(value2);
        packet.getOutput().writeByte(value3);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }

    /**
     * Bare packet of type entry 59.
     */
    public final void sendCommandI() {
      PacketBuffer packet = null;
      try {
        packet = new PacketBuffer((byte) opcodeTable[59]);
        this.connection.enqueue(packet);
      } catch (Exception e)
      {
      } finally {
        packet.close();
      }
    }
}

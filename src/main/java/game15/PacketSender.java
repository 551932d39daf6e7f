/*
 * Builds client-to-server request packets and hands them to the NetworkConnection that the shared
 * instance captures when it is created. Each send method opens a Packet whose opcode byte is read
 * by index from numberTable, writes its fields in wire order, passes it to session.send and in
 * most cases closes it. The helpers openPacketBare, openPacket and openPacketAlt use one of three
 * fixed outer opcodes and put the request's own code in the first payload byte. The static block
 * must run initStrings before initNumbers, because numberTable is built from one decoded string
 * and every opcode depends on it. The short methods at the end only forward to these senders under
 * the names their callers use.
 */
package game15;

import java.io.IOException;

public final class PacketSender {
    /**
     * Text values set once by initStrings. The join, chat and session pieces only build log text
     * passed to AppController.noopHook. The record key selects the RMS value sent by
     * sendTripleString, and the property name and its fallback feed sendLoginInfo.
     */
    private static String encodedJoinPrefix;
    private static String encodedUnknownText;
    private static String encodedRecordKey;
    private static String encodedChatPrefix;
    private static String encodedEmptyWarning;
    private static String encodedSessionPrefix;
    private static String encodedTagB;
    private static String encodedTagA;
    private static String encodedNumberSource;
    private static String encodedPropertyName;
    private static String encodedTagC;
    private static String encodedJoinMiddle;
    private static String encodedSessionSuffix;
    private static String encodedSessionMiddle;
    private static String encodedDefaultProperty;
    /**
     * Connection that carries every packet this object sends; it is taken once in the constructor
     * rather than looked up on each send.
     */
    private NetworkConnection session;
    /**
     * lastY and lastX hold the coordinates last passed to sendPosition. They are stored before the
     * send is attempted, so they hold the requested position even when that send then fails.
     */
    private int lastY;
    /**
     * Shared sender, created on the first getInstance call and reused afterwards.
     */
    private static PacketSender instance;
    private int lastX;
    private static int opaqueFlag;
    /**
     * Filled by initNumbers. Every opcode, sub-command code and constant field written by this
     * class is read from this table by index, so the indexes below are the only link between each
     * request and its value on the wire.
     */
    private static int[] numberTable;

    static {
        // initStrings must come first: initNumbers reads encodedNumberSource, which only
        // initStrings sets, and numberTable has to exist before any sender reads an opcode from
        // it.
        initStrings();
        initNumbers();
    }

    public PacketSender() {
        // Binds this sender to the connection singleton; getInstance relies on this constructor to
        // build the one shared sender.
        session = NetworkConnection.getInstance();
    }

    /**
     * Reports the device, screen and sound setup under openPacketBare with sub-command index 3.
     * The write order below is the packet layout, so inserting or reordering a write shifts every
     * later field.
     */
    public void sendLoginInfo() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        try {
            Packet p = openPacketBare((byte) numberTable[3]);
            p.getOutput().writeByte(GameMidlet.platformId);
            p.getOutput().writeByte(DeviceProfile.screenType);
            p.getOutput().writeBoolean(GameScreen.touchScreen);
            p.getOutput().writeInt(GameScreen.screenWidth);
            p.getOutput().writeInt(GameScreen.screenHeight);
            p.getOutput().writeBoolean(SoundSettings.enabled);
            p.getOutput().writeBoolean(GameScreen.fullScreen);
            // A null property is replaced by the decoded default, so a string field is always
            // present and the packet keeps its fixed shape.
            String property = System.getProperty(encodedPropertyName);
            p.getOutput().writeUTF(property != null ? property : encodedDefaultProperty);
            // This byte and the two int fields below all come from the table entry at index 4;
            // they are constants, not session state.
            p.getOutput().writeByte(numberTable[4]);
            p.getOutput().writeInt(numberTable[4]);
            p.getOutput().writeByte(EncodedStrings.languageId);
            p.getOutput().writeInt(numberTable[4]);
            // The last field is the literal string "0", not a decoded value.
            p.getOutput().writeUTF("0");
            // close follows send inside the try, so a failed write skips both, and the partly
            // built packet is neither sent nor closed here.
            session.send(p);
            p.close();
        } catch (IOException e) {
        }
    }

    /**
     * One UTF string under openPacket with sub-command index 62.
     */
    public void sendEchoString(String message) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            // The opcode and sub-command byte are written by openPacket before the message, so the
            // message is the second field in the payload.
            packet = openPacket((byte) numberTable[62]);
            packet.getOutput().writeUTF(message);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            // close runs whether the send succeeded or an exception was swallowed above, so the
            // packet is released on both paths.
            packet.close();
        }
    }

    /**
     * Two values, each cut to its low eight bits by writeByte, under the opcode at index 13.
     * sendTwoBytesAlt and sendPairBytes have the same shape under other opcodes.
     */
    public void sendTwoBytes(int byte1, int byte2) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet p = null;
        try {
            p = new Packet((byte) numberTable[13]);
            p.getOutput().writeByte(byte1);
            p.getOutput().writeByte(byte2);
            session.send(p);
        } catch (Exception e) {
        } finally {
            p.close();
        }
    }

    /**
     * Logs the username together with the connection state, then sends under the outer opcode at
     * index 1. The sub-command byte is written by hand here instead of through openPacket, but the
     * result has the same shape.
     */
    public void sendLogin(String username) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        // The log line wraps the name between the decoded prefix and a closing quote, then appends
        // describeSession's status text.
        AppController.noopHook(new StringBuilder(encodedChatPrefix).append(username).append("\" ")
                .append(describeSession()).toString());
        // An empty or null name is only reported through the hook; the method still goes on to
        // build and send the packet.
        if (username == null || username.length() == 0) {
            AppController.noopHook(encodedEmptyWarning);
        }
        Packet p = new Packet((byte) numberTable[1]);
        try {
            // The table entry at index 11 is the sub-command byte, in the place where openPacket
            // would put its argument.
            p.getOutput().writeByte(numberTable[11]);
            p.getOutput().writeUTF(username);
        } catch (Exception e) {
        }
        // send is outside the try, so the packet goes out even if a write above failed, carrying
        // only the fields written before the failure.
        session.send(p);
    }

    /**
     * One UTF string under openPacketAlt with sub-command index 86.
     */
    public void sendChannelString(String message) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[86]);
            packet.getOutput().writeUTF(message);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Joins title and body with one space and appends the type byte, all under the opcode at index
     * 90. For example ("Hi", "all") travels as "Hi all". sendPlainMessage uses the same opcode
     * without the type byte.
     */
    public void sendMessageWithType(String title, String body, byte type) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        // String concatenation turns a null title or body into the text "null" rather than
        // failing, and it runs before the try.
        String message = title + " " + body;
        try {
            packet = new Packet((byte) numberTable[90]);
            packet.getOutput().writeUTF(message);
            packet.getOutput().writeByte(type);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string as the only payload under the opcode at index 61.
     */
    public void sendDisplayString(String displayString) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[61]);
            packet.getOutput().writeUTF(displayString);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string under openPacketAlt with sub-command index 95.
     */
    public void sendNameString(String name) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[95]);
            packet.getOutput().writeUTF(name);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under the opcode at index 19. sendItem forwards its slot here, so a slot above 255
     * keeps only its low eight bits.
     */
    public void sendNumByte(int number) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[19]);
            packet.getOutput().writeByte(number);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The text is written before the short, the reverse of the parameter order. The opcode index 6
     * is shared with sendTripleUtf, whose payload is three strings instead.
     */
    public void sendShortString(short number, String text) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[6]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeShort(number);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One boolean under openPacketAlt with sub-command index 80.
     */
    public void sendBoolean(boolean bool) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet p = null;
        try {
            p = openPacketAlt((byte) numberTable[80]);
            p.getOutput().writeBoolean(bool);
            session.send(p);
        } catch (Exception e) {
        } finally {
            p.close();
        }
    }

    /**
     * An int followed by a byte under the opcode at index 14. A receiver reading the fields in the
     * other order would misread both.
     */
    public void sendIntAndByte(int num1, int num2) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[14]);
            packet.getOutput().writeInt(num1);
            packet.getOutput().writeByte(num2);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One short under the opcode at index 24. sendUseItem forwards its id here, so an id outside
     * the short range keeps only its low 16 bits: 70000 goes out as 4464.
     */
    public void sendShortValue(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[24]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * A short then a byte under openPacketAlt with sub-command index 12. sendShortParam uses index
     * 12 under openPacket, so sub-command codes are only distinct within one outer opcode.
     */
    public void sendShortByte(int num1, int num2) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[12]);
            packet.getOutput().writeShort(num1);
            packet.getOutput().writeByte(num2);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * A byte then a short under openPacketAlt with sub-command index 15. sendHealthByte reuses
     * index 15 under openPacket with a single byte.
     */
    public void sendByteShort(int byteValue, int shortValue) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[15]);
            packet.getOutput().writeByte(byteValue);
            packet.getOutput().writeShort(shortValue);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Two bytes under the opcode at index 27. Apart from the opcode, this is the same layout as
     * sendTwoBytes.
     */
    public void sendTwoBytesAlt(int num1, int num2) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[27]);
            packet.getOutput().writeByte(num1);
            packet.getOutput().writeByte(num2);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Two UTF strings under openPacket with sub-command index 93. sendPairUtfNew sends the same
     * two strings as a top-level packet with the opcode at index 91.
     */
    public void sendPairUtf(String str1, String str2) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[93]);
            packet.getOutput().writeUTF(str1);
            packet.getOutput().writeUTF(str2);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Same payload as sendPairUtf, but the opcode at index 91 is the packet's own opcode, so there
     * is no sub-command byte in front of the strings.
     */
    public void sendPairUtfNew(String str1, String str2) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[91]);
            packet.getOutput().writeUTF(str1);
            packet.getOutput().writeUTF(str2);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Three bytes under openPacket with sub-command index 79. sendRequestBoard reuses index 79
     * under openPacketAlt with no payload.
     */
    public void sendThreeBytes(int byte1, int byte2, int byte3) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[79]);
            packet.getOutput().writeByte(byte1);
            packet.getOutput().writeByte(byte2);
            packet.getOutput().writeByte(byte3);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The code byte comes first, then three values, each written as one byte, under the opcode at
     * index 29.
     */
    public void sendFourBytes(byte code, int byte1, int byte2, int byte3) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[29]);
            packet.getOutput().writeByte(code);
            packet.getOutput().writeByte(byte1);
            packet.getOutput().writeByte(byte2);
            packet.getOutput().writeByte(byte3);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * A UTF string then a byte under openPacket with sub-command index 108.
     */
    public void sendStringByte(String text, int byteValue) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[108]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(byteValue);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * A short, a string and a byte under the opcode at index 31. sendShortAndString uses the same
     * opcode without the trailing byte, so the two layouts differ only in length.
     */
    public void sendShortStringByte(short shortValue, String text, byte byteValue) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[31]);
            packet.getOutput().writeShort(shortValue);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(byteValue);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Two ints under openPacket with sub-command index 36. sendMapAction forwards here, and
     * sendMemberInt uses index 36 under openPacketAlt with one int.
     */
    public void sendTwoInts(int num1, int num2) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[36]);
            packet.getOutput().writeInt(num1);
            packet.getOutput().writeInt(num2);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Builds the index 1 outer packet by hand with sub-command index 3, the same code
     * sendLoginInfo uses under openPacketBare. As in sendLogin, the send happens after the try,
     * even when a write failed.
     */
    public void sendStringTwoBytes(String text, int num1, int num2) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet p = new Packet((byte) numberTable[1]);
        try {
            p.getOutput().writeByte(numberTable[3]);
            p.getOutput().writeUTF(text);
            p.getOutput().writeByte(num1);
            p.getOutput().writeByte(num2);
        } catch (Exception ex) {
        }
        session.send(p);
    }

    /**
     * One int under the opcode at index 71.
     */
    public void sendEntryInt(int number) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[71]);
            packet.getOutput().writeInt(number);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacketAlt with sub-command index 106. sendRequestInvite uses index 106
     * under openPacket with a world id byte.
     */
    public void sendSlotInt(int slot) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[106]);
            packet.getOutput().writeInt(slot);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacketAlt with sub-command index 73. sendTargetPlayer forwards a player id
     * here, and sendRequestDrop uses index 73 under openPacket with no payload.
     */
    public void sendGoldInt(int gold) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[73]);
            packet.getOutput().writeInt(gold);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacket with sub-command index 35. sendStatInt writes the same int layout
     * under openPacketAlt with the same index.
     */
    public void sendTimeInt(int time) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[35]);
            packet.getOutput().writeInt(time);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under the opcode at index 70.
     */
    public void sendExpInt(int exp) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[70]);
            packet.getOutput().writeInt(exp);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Carries nothing beyond the outer opcode and the sub-command byte, index 112, that openPacket
     * writes.
     */
    public void sendRequestList() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[112]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacketAlt's sub-command byte, index 85.
     */
    public void sendRequestSync() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[85]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 100.
     */
    public void sendRequestUse() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[100]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 99.
     */
    public void sendRequestUpdate() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[99]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 109.
     */
    public void sendRequestInfo() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[109]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under the opcode at index 16; unequip forwards its kind here.
     */
    public void sendKeyByte(int key) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[16]);
            packet.getOutput().writeByte(key);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string under the opcode at index 92.
     */
    public void sendMailString(String text) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[92]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Three UTF strings under the opcode at index 6, shared with sendShortString.
     */
    public void sendTripleUtf(String str1, String str2, String str3) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        try {
            Packet packet = new Packet((byte) numberTable[6]);
            packet.getOutput().writeUTF(str1);
            packet.getOutput().writeUTF(str2);
            packet.getOutput().writeUTF(str3);
            session.send(packet);
            // close sits inside the try after send, so it runs only when every write and the send
            // succeed.
            packet.close();
        } catch (Exception e) {
        }
    }

    /**
     * The name, then a constant byte taken from the table entry at index 4, under the opcode at
     * index 88.
     */
    public void sendNamedCount(String name, int number) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[88]);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeByte(numberTable[4]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under openPacket with sub-command index 15.
     */
    public void sendHealthByte(int threshold) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[15]);
            packet.getOutput().writeByte(threshold);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Two fields under openPacket with sub-command index 132. sendByteWithPrefix shares this
     * sub-command and puts a constant byte first.
     */
    public void sendByteShortPair(byte byteValue, short shortValue) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[132]);
            packet.getOutput().writeByte(byteValue);
            packet.getOutput().writeByte(shortValue);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Two bytes under the opcode at index 9. The packet is created before the try, and close
     * follows send inside it.
     */
    public void sendPairBytes(int byte1, int byte2) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet p = new Packet((byte) numberTable[9]);
        try {
            p.getOutput().writeByte(byte1);
            p.getOutput().writeByte(byte2);
            session.send(p);
            p.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the destination's priority followed by the priorities of the sources whose terrain
     * kind matches the table entry at index 128. The request goes out only when enough sources
     * match.
     */
    public void sendMoveItems(MessageItem destination, MessageItem[] sources) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        // The prompt is cleared before anything is built, so it is gone even when the request is
        // then refused locally.
        GameScreen.promptScreen.clearPrompt();
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[127]);
            packet.getOutput().writeByte(destination.priority);
            // count starts from the table entry at index 4 and rises by one for each matching
            // source, so three matches leave it three above its start.
            int count = numberTable[4];
            for (int i = numberTable[4]; i < sources.length; i++) {
                // Null slots and sources of any other kind are skipped without writing a byte.
                if (sources[i] != null && sources[i].terrain.kind == numberTable[128]) {
                    packet.getOutput().writeByte(sources[i].priority);
                    count++;
                }
            }
            // The send happens only when count reaches the table entry at index 39. Otherwise the
            // user sees EncodedStrings.pendingMessage, and the packet is still closed in finally.
            if (count >= numberTable[39]) {
                session.send(packet);
            } else {
                GameScreen.showMessage(EncodedStrings.pendingMessage);
            }
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF name under the opcode at index 68; requestUnit sends a unit's display name through
     * here.
     */
    public void sendFriendNameUtf(String name) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[68]);
            packet.getOutput().writeUTF(name);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Writes the type byte, then a layout chosen by type. Type 0 adds both slot priorities and
     * every non-null item. The type equal to the table entry at index 10 adds slot2 and the items.
     * The types at index 51 or 135 add only slot2. Any other type sends the type byte alone.
     */
    public void sendEquipItems(byte type, MessageItem slot1, MessageItem slot2, MessageItem[] items) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        GameScreen.promptScreen.clearPrompt();
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[134]);
            packet.getOutput().writeByte(type);
            // Only this branch reads slot1, so callers using the other types may pass null for it.
            if (type == 0) {
                packet.getOutput().writeByte(slot1.priority);
                packet.getOutput().writeByte(slot2.priority);
                // The counter advances by the table entry at index 10 and is cast to byte on each
                // step. Null items are skipped, so the packet holds only as many priority bytes as
                // there are filled entries.
                for (int count = numberTable[4]; count < items.length; count = (byte) (count + numberTable[10])) {
                    if (items[count] != null) {
                        packet.getOutput().writeByte(items[count].priority);
                    }
                }
            } else if (type == numberTable[10]) {
                packet.getOutput().writeByte(slot2.priority);
                for (int count = numberTable[4]; count < items.length; count = (byte) (count + numberTable[10])) {
                    if (items[count] != null) {
                        packet.getOutput().writeByte(items[count].priority);
                    }
                }
            } else if (type == numberTable[51] || type == numberTable[135]) {
                packet.getOutput().writeByte(slot2.priority);
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Sends the device report first, then three caller strings, two empty strings, the stored
     * record value and the build id. All of this goes under openPacketBare with sub-command index
     * 5.
     */
    public void sendTripleString(String p1, String p2, String p3) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        // Goes through the shared instance, so the device report reaches the connection before
        // this packet.
        PacketSender.getInstance().sendLoginInfo();
        // The log line holds the first and third arguments and the session status; the second
        // argument is left out of it.
        AppController.noopHook(
                new StringBuilder(encodedJoinPrefix).append(p1).append(encodedJoinMiddle).append(p3).append("\" ")
                        .append(describeSession()).toString());
        Packet p;
        try {
            p = openPacketBare((byte) numberTable[5]);
            p.getOutput().writeUTF(p1);
            p.getOutput().writeUTF(p2);
            p.getOutput().writeUTF(p3);
            // Two empty string fields keep fixed places between the third argument and the stored
            // record value.
            p.getOutput().writeUTF("");
            p.getOutput().writeUTF("");
            // The value stored under the decoded record key is read at send time and sent as a
            // string field.
            p.getOutput().writeUTF(RMS.lookup(encodedRecordKey));
            p.getOutput().writeByte(GameMidlet.buildId);
            session.send(p);
            p.close();
        } catch (IOException e) {
        }
    }

    /**
     * One byte under the opcode at index 83.
     */
    public void sendByteAlt(int byteValue) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[83]);
            packet.getOutput().writeByte(byteValue);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * An empty packet under the opcode at index 46; the opcode alone is the request.
     */
    public void sendRequestEnter() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[46]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacketAlt's sub-command byte, index 82. sendByteInt uses index 82
     * under openPacket.
     */
    public void sendRequestRest() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[82]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 65.
     */
    public void sendRequestStats() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[65]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Sends the local player's facingSign as one byte under the opcode at index 78. The value is
     * read at send time. sendConfirm and sendSelfCast both forward here, so they produce identical
     * packets.
     */
    public void sendRequestOpen() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[78]);
            packet.getOutput().writeByte(Unit.getLocalPlayer().facingSign);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * A short then a string under the opcode at index 31; this is the shorter form of the
     * sendShortStringByte layout.
     */
    public void sendShortAndString(short value, String text) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[31]);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The current World.worldId byte, then the message, under openPacket with sub-command index
     * 104. sendRankInt uses index 104 under openPacketAlt.
     */
    public void sendSayString(String message) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[104]);
            packet.getOutput().writeByte(World.worldId);
            packet.getOutput().writeUTF(message);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the current World.worldId byte, under openPacket with sub-command index 120.
     */
    public void sendRequestAccept() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[120]);
            packet.getOutput().writeByte(World.worldId);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under the opcode at index 43.
     */
    public void sendIdInt(int id) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[43]);
            packet.getOutput().writeInt(id);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under the opcode at index 118.
     */
    public void sendCountInt(int count) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[118]);
            packet.getOutput().writeInt(count);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Clears the prompt, then sends the item's priority byte under the opcode at index 40. A null
     * item makes the read throw, and the request is dropped.
     */
    public void sendSelectItem(MessageItem item) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        GameScreen.promptScreen.clearPrompt();
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[40]);
            packet.getOutput().writeByte(item.priority);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacketAlt with sub-command index 103.
     */
    public void sendLevelInt(int level) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[103]);
            packet.getOutput().writeInt(level);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacketAlt with sub-command index 35, mirroring sendTimeInt's layout under
     * the other outer opcode.
     */
    public void sendStatInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[35]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Writes first and second as bytes under the opcode at index 60.
     */
    public void sendThreeParams(int first, int second, int third) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[60]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The opcode at index 137 with a leading variant byte from the table entry at index 10, then
     * the short. sendSecondaryOrder uses the same opcode with the entry at index 51 as its variant
     * byte.
     */
    public void sendShortOrder(short value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[137]);
            packet.getOutput().writeByte(numberTable[10]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Clears the prompt, then writes param1 and count as bytes under the opcode at index 23.
     * buyItem forwards here.
     */
    public void sendEquipParams(int param1, int count, int amount) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        GameScreen.promptScreen.clearPrompt();
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[23]);
            packet.getOutput().writeByte(param1);
            packet.getOutput().writeByte(count);
            // The amount field is optional. When amount does not exceed the table entry at index
            // 10, the packet ends after count and is two bytes shorter.
            if (amount > numberTable[10]) {
                packet.getOutput().writeShort(amount);
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The type byte, then a string, under the opcode at index 131.
     */
    public void sendTypedString(byte type, String text) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[131]);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The id as an int, a byte counting the non-null items, then each of their priority bytes,
     * under the opcode at index 49.
     */
    public void sendIdAndItems(int id, MessageItem[] items) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[49]);
            packet.getOutput().writeInt(id);
            // Two passes over the array: the first only counts, so that the count byte can precede
            // the priorities. [a, null, b] adds two to the starting value and then writes two
            // bytes.
            int count = numberTable[4];
            for (int i = numberTable[4]; i < items.length; i++) {
                if (items[i] != null) {
                    count++;
                }
            }
            packet.getOutput().writeByte(count);
            for (int i = numberTable[4]; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].priority);
                }
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The item's priority byte, then the quantity as a full int, under the opcode at index 117.
     */
    public void sendItemCount(MessageItem item, int quantity) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[117]);
            packet.getOutput().writeByte(item.priority);
            packet.getOutput().writeInt(quantity);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Clears the prompt, writes the slot's priority, then writes only the items whose kind matches
     * one of three table entries, under the opcode at index 125.
     */
    public void sendFilteredItems(MessageItem slot, MessageItem[] items) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        GameScreen.promptScreen.clearPrompt();
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[125]);
            packet.getOutput().writeByte(slot.priority);
            for (int i = numberTable[4]; i < items.length; i++) {
                if (items[i] != null) {
                    // Items of any kind other than those at indexes 123, 124 or 126 are skipped.
                    // No count is written, so the number of matches shows only in the packet's
                    // length.
                    if (items[i].terrain.kind != numberTable[123] && items[i].terrain.kind != numberTable[124]
                            && items[i].terrain.kind != numberTable[126]) {
                        continue;
                    }
                    packet.getOutput().writeByte(items[i].priority);
                }
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacketAlt's sub-command byte, index 33.
     */
    public void sendRequestClose() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[33]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under the opcode at index 57.
     */
    public void sendByteValue(int byteValue) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[57]);
            packet.getOutput().writeByte(byteValue);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacket with sub-command index 98.
     */
    public void sendAmountInt(int amount) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[98]);
            packet.getOutput().writeInt(amount);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 73.
     */
    public void sendRequestDrop() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[73]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    // The three helpers below start a packet with a fixed opcode whose first byte is the sub-command.
    private static Packet openPacketBare(byte type) {
        if (opaqueFlag != opaqueFlag) {
            return null;
        }
        // The table entry at index 0 is the bare outer opcode; openPacket and openPacketAlt use
        // the entries at indexes 1 and 2.
        Packet p = new Packet((byte) numberTable[0]);
        encodedTagA.concat(String.valueOf(type));
        try {
            // A failed write of the sub-command is swallowed, so the caller still gets a packet
            // and goes on appending its fields.
            p.getOutput().writeByte(type);
        } catch (IOException e) {
        }
        return p;
    }

    private static Packet openPacket(byte type) {
        if (opaqueFlag != opaqueFlag) {
            return null;
        }
        Packet packet = new Packet((byte) numberTable[1]);
        encodedTagB.concat(String.valueOf(type));
        try {
            packet.getOutput().writeByte(type);
        } catch (IOException e) {
        }
        return packet;
    }

    private static Packet openPacketAlt(byte type) {
        if (opaqueFlag != opaqueFlag) {
            return null;
        }
        Packet packet = new Packet((byte) numberTable[2]);
        encodedTagC.concat(String.valueOf(type));
        try {
            packet.getOutput().writeByte(type);
        } catch (IOException e) {
        }
        return packet;
    }

    /**
     * An empty packet under the opcode at index 58.
     */
    public void sendRequestHistory() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[58]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One string under openPacketBare with sub-command index 7. sendRequestJoin uses index 7 under
     * openPacket, so the two do not collide.
     */
    public void sendBroadcast(String message) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        try {
            Packet p = openPacketBare((byte) numberTable[7]);
            p.getOutput().writeUTF(message);
            session.send(p);
            p.close();
        } catch (IOException ex) {
        }
    }

    /**
     * An empty packet under the opcode at index 8. Nothing is written, so there is no try, and an
     * exception from send reaches the caller.
     */
    public void sendRequestPing() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet p = new Packet((byte) numberTable[8]);
        session.send(p);
        p.close();
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 64.
     */
    public void sendRequestLeave() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[64]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 66.
     */
    public void sendRequestMap() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[66]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The head byte is the priority of the first non-null item whose kind matches the table entry
     * at index 122 or 20. Then come the priorities of all items of kind 123 or 124, under the
     * opcode at index 121. If nothing matches the first scan, the packet starts directly with the
     * second group.
     */
    public void sendItemArrayMove(MessageItem[] items) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[121]);
            for (int i = numberTable[4]; i < items.length; i++) {
                if (items[i] != null) {
                    if (items[i].terrain.kind != numberTable[122] && items[i].terrain.kind != numberTable[20]) {
                        continue;
                    }
                    packet.getOutput().writeByte(items[i].priority);
                    // only the first matching item is written
                    break;
                }
            }
            for (int i = numberTable[4]; i < items.length; i++) {
                if (items[i] != null) {
                    if (items[i].terrain.kind != numberTable[123] && items[i].terrain.kind != numberTable[124]) {
                        continue;
                    }
                    packet.getOutput().writeByte(items[i].priority);
                }
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Clears the prompt and sends the priority of every non-null item, with no count in front,
     * under the opcode at index 37.
     */
    public void sendItemsOnly(MessageItem[] items) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        GameScreen.promptScreen.clearPrompt();
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[37]);
            for (int i = numberTable[4]; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].priority);
                }
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * An empty packet under the opcode at index 81; sendUpdate forwards here.
     */
    public void sendQuit() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[81]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF name under openPacket with sub-command index 76. sendIndexByte uses index 76 under
     * openPacketAlt with a byte.
     */
    public void sendNameUtf(String name) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[76]);
            packet.getOutput().writeUTF(name);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string under the opcode at index 87.
     */
    public void sendInfoString(String info) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[87]);
            packet.getOutput().writeUTF(info);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * An empty packet under the opcode at index 48.
     */
    public void sendRequestGet() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[48]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the current World.worldId byte, under openPacket with sub-command index 106.
     */
    public void sendRequestInvite() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[106]);
            packet.getOutput().writeByte(World.worldId);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 105. sendRefreshInt uses index 105
     * under openPacketAlt with an int.
     */
    public void sendRequestRefresh() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[105]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under the opcode at index 41.
     */
    public void sendUseInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[41]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * An empty packet under the opcode at index 47.
     */
    public void sendRequestCancel() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[47]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * x and y as shorts under the opcode at index 10. Coordinates outside the short range keep
     * only their low 16 bits.
     */
    public void sendPosition(int x, int y) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        // No position goes out while Unit reports an active threat, and lastX and lastY keep their
        // earlier values.
        if (Unit.hasActiveThreat()) {
            return;
        }
        try {
            Packet p = new Packet((byte) numberTable[10]);
            p.getOutput().writeShort(x);
            p.getOutput().writeShort(y);
            lastX = x;
            lastY = y;
            session.send(p);
            p.close();
        } catch (Exception e) {
        }
    }

    public void sendRequestJoin() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[7]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * A byte with the list size, then each element's teamId as an int, under the opcode at index
     * 84. Every element is cast to Unit; a failing cast is caught and the request is dropped.
     */
    public void sendListIds(SyncVector list) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[84]);
            packet.getOutput().writeByte(list.size());
            for (int i = numberTable[4]; i < list.size(); i++) {
                Unit player = (Unit) list.elementAt(i);
                packet.getOutput().writeInt(player.teamId);
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string under openPacket with sub-command index 96. sendChoiceByte uses index 96
     * under openPacketAlt.
     */
    public void sendRequestString(String str) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[96]);
            packet.getOutput().writeUTF(str);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string under the opcode at index 89; sendChat forwards its text here.
     */
    public void sendKeyString(String key) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[89]);
            packet.getOutput().writeUTF(key);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 113.
     */
    public void sendRequestReserve() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[113]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * An empty packet under the opcode at index 59.
     */
    public void sendRequestReset() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[59]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacketAlt's sub-command byte, index 25.
     */
    public void sendRequestStatus() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[25]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The name, an int length prefix, the raw bytes, then the flag, under openPacketAlt with
     * sub-command index 94. A 3-byte array gives the int 3 followed by those three bytes. The
     * length prefix marks where the data ends and the flag begins.
     */
    public void sendNamedData(String name, byte[] data, byte flag) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[94]);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            // write with an int argument emits only the low eight bits of the flag, which is a
            // single byte either way.
            packet.getOutput().write(flag);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under the opcode at index 42; sendCreateInt forwards here.
     */
    public void sendTargetInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[42]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under openPacketAlt with sub-command index 32. sendValueInt uses index 32 under
     * openPacket with an int.
     */
    public void sendOptionByte(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[32]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacketAlt with sub-command index 104.
     */
    public void sendRankInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[104]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Clears the prompt and sends every non-null item's priority, with no count, under the opcode
     * at index 39.
     */
    public void sendItemsBatch(MessageItem[] items) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        GameScreen.promptScreen.clearPrompt();
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[39]);
            for (int i = numberTable[4]; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].priority);
                }
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacket with sub-command index 111.
     */
    public void sendQueryInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[111]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Chooses one of four layouts from which lists are non-empty, and sends nothing for mode 0.
     * attack and sendTradeLists both forward here. This method has no finally and does not close
     * the packet.
     */
    public void sendSelection(SyncVector entries, SyncVector players, int mode) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        if (mode != 0) {
            try {
                // Both lists non-empty: a mode equal to the table entry at index 10 picks the
                // opcode at index 50, and a mode equal to the entry at index 51 picks the one at
                // index 52. Any other mode leaves packet null, the first write throws, and the
                // catch drops the request.
                if (entries.size() > 0 && players.size() > 0) {
                    if (mode == numberTable[10]) {
                        packet = new Packet((byte) numberTable[50]);
                    } else if (mode == numberTable[51]) {
                        packet = new Packet((byte) numberTable[52]);
                    }
                    // In the combined form, the entry count byte lets the entry indexes be told
                    // apart from the player ids that follow. Players have no count of their own.
                    packet.getOutput().writeByte(entries.size());
                    for (int i = numberTable[4]; i < entries.size(); i++) {
                        ListEntry entry = (ListEntry) entries.elementAt(i);
                        packet.getOutput().writeByte(entry.index);
                    }
                    for (int i = numberTable[4]; i < players.size(); i++) {
                        Unit player = (Unit) players.elementAt(i);
                        if (player != null) {
                            packet.getOutput().writeInt(player.teamId);
                        } else {
                            // A null player still takes an int slot, the table entry at index 53,
                            // so the ids stay aligned with the players' positions.
                            packet.getOutput().writeInt(numberTable[53]);
                        }
                    }
                } else if (entries.size() > 0) {
                    packet = new Packet((byte) numberTable[54]);
                    for (int i = numberTable[4]; i < entries.size(); i++) {
                        ListEntry entry = (ListEntry) entries.elementAt(i);
                        packet.getOutput().writeByte(entry.index);
                    }
                } else if (players.size() > 0) {
                    packet = new Packet((byte) numberTable[55]);
                    for (int i = numberTable[4]; i < players.size(); i++) {
                        Unit player = (Unit) players.elementAt(i);
                        packet.getOutput().writeInt(player.teamId);
                    }
                }
                // packet stays null when both lists are empty, so nothing is sent.
                if (packet != null) {
                    session.send(packet);
                }
            } catch (Exception err) {
            }
        }
    }

    /**
     * One byte under the opcode at index 17.
     */
    public void sendModeByte(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[17]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    public void sendSkillShort(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        for (int i = numberTable[4]; i < World.itemList.size(); i++) {
            World.itemList.elementAt(i);
        }
        try {
            // One short under the opcode at index 56; sendZoneShort forwards here.
            packet = new Packet((byte) numberTable[56]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Sends the slot byte under the opcode at index 20. Then, if the local player's item in that
     * slot has the category at table index 21, it refreshes the world and clears the info panel.
     * useItem and sendOpenInt both forward here.
     */
    public void sendUseSlot(int slot) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[20]);
            packet.getOutput().writeByte(slot);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
        // This check runs after the packet is closed and outside the try, so an out-of-range slot
        // throws to the caller after the request has gone out.
        if (Unit.getLocalPlayer().slots[slot] != null
                && Unit.getLocalPlayer().slots[slot].terrain.category == numberTable[21]) {
            World.getInstance().refresh();
            InfoPanel.setText("");
        }
    }

    /**
     * One int under openPacketAlt with sub-command index 36.
     */
    public void sendMemberInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[36]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacketAlt with sub-command index 105.
     */
    public void sendRefreshInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[105]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 63.
     */
    public void sendRequestTop() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[63]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacketAlt's sub-command byte, index 79.
     */
    public void sendRequestBoard() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[79]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under openPacketAlt with sub-command index 96; sendMenuInt forwards its index here.
     */
    public void sendChoiceByte(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[96]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacket with sub-command index 32.
     */
    public void sendValueInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[32]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The variant byte from the table entry at index 51, then a short, under the opcode at index
     * 137 shared with sendShortOrder.
     */
    public void sendSecondaryOrder(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[137]);
            packet.getOutput().writeByte(numberTable[51]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under the opcode at index 45.
     */
    public void sendPartnerInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[45]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string under the opcode at index 21.
     */
    public void sendTextCommand(String text) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[21]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One short under the opcode at index 30.
     */
    public void sendShortCode(short value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[30]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * An empty packet under the opcode at index 26.
     */
    public void sendRequestMenu() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[26]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 114.
     */
    public void sendRequestShop() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[114]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under openPacketAlt with sub-command index 76.
     */
    public void sendIndexByte(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[76]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 116; sendIdle forwards here.
     */
    public void sendRequestEvent() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[116]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string under openPacket with sub-command index 75. sendPageByte uses index 75 under
     * openPacketAlt.
     */
    public void sendCodeString(String text) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[75]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string under the opcode at index 90, the same opcode sendMessageWithType follows
     * with a type byte.
     */
    public void sendPlainMessage(String message) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[90]);
            packet.getOutput().writeUTF(message);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /** Decodes an obfuscated string; the last two bytes hold a checksum of the decoded bytes. */
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
            return null;
        }
        // Only the bytes before the two-byte trailer are decoded, so the output is two bytes
        // shorter than the input.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // The checksum multiplies by 31, adds each decoded byte and keeps 16 bits. For decoded
        // bytes {1, 2} it goes 1, then 1*31+2 = 33, so the trailer must be 0x00 0x21.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        // The trailer is read big-endian. On any mismatch the method returns empty text instead of
        // throwing, so bad input shows up as an empty string.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8; if that call throws, the catch returns empty
            // text.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * One short under the opcode at index 129.
     */
    public void sendShortId(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[129]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * A byte then an int under openPacket with sub-command index 82.
     */
    public void sendByteInt(int byteValue, int intValue) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[82]);
            packet.getOutput().writeByte(byteValue);
            packet.getOutput().writeInt(intValue);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under openPacketAlt with sub-command index 77.
     */
    public void sendTypeByte(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[77]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under the opcode at index 18.
     */
    public void sendFlagByte(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[18]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The short goes out through writeByte, so only its low eight bits travel: 300 is sent as 44.
     */
    public void sendShortAsByte(short value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[130]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One short under openPacket with sub-command index 12.
     */
    public void sendShortParam(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[12]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * A constant first byte from the table entry at index 4, then the value byte, under the opcode
     * at index 138. There is no finally, so the packet is not closed here.
     */
    public void sendZeroPrefixedByte(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        try {
            Packet p = new Packet((byte) numberTable[138]);
            p.getOutput().writeByte(numberTable[4]);
            p.getOutput().writeByte(value);
            session.send(p);
        } catch (Exception e) {
        }
    }

    /**
     * Seven UTF strings in parameter order under the opcode at index 133; sendSevenStrings
     * forwards here. close runs only when every write and the send succeed.
     */
    public void sendStringFields(String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        try {
            Packet p = new Packet((byte) numberTable[133]);
            p.getOutput().writeUTF(s1);
            p.getOutput().writeUTF(s2);
            p.getOutput().writeUTF(s3);
            p.getOutput().writeUTF(s4);
            p.getOutput().writeUTF(s5);
            p.getOutput().writeUTF(s6);
            p.getOutput().writeUTF(s7);
            session.send(p);
            p.close();
        } catch (Exception e) {
        }
    }

    /**
     * One int under the opcode at index 67.
     */
    public void sendInviteInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[67]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under the opcode at index 69.
     */
    public void sendKickInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[69]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacketAlt's sub-command byte, index 34.
     */
    public void sendRequestDetails() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[34]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under openPacketAlt with sub-command index 75.
     */
    public void sendPageByte(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacketAlt((byte) numberTable[75]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * The int goes first even though text is the first parameter, under openPacket with
     * sub-command index 97.
     */
    public void sendIntThenString(String text, int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[97]);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One short under the opcode at index 28.
     */
    public void sendMapShort(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[28]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under the opcode at index 72.
     */
    public void sendRemoveInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[72]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * A constant byte from the table entry at index 50, then the value, under openPacket with
     * sub-command index 132, the same code sendByteShortPair uses.
     */
    public void sendByteWithPrefix(byte value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[132]);
            packet.getOutput().writeByte(numberTable[50]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string under openPacket with sub-command index 107; sendOrderString forwards here.
     */
    public void sendSearchString(String text) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[107]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One UTF string under the opcode at index 74.
     */
    public void sendNoteString(String text) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[74]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Clears the prompt and sends every non-null item's priority, with no count, under the opcode
     * at index 136.
     */
    public void sendItemsCombine(MessageItem[] items) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        GameScreen.promptScreen.clearPrompt();
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[136]);
            for (int i = numberTable[4]; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].priority);
                }
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * A byte, then an int that is never below the table entry at index 10, under the opcode at
     * index 22; discardItem forwards here.
     */
    public void sendByteWithMinInt(int byteValue, int amount) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[22]);
            packet.getOutput().writeByte(byteValue);
            // If amount is no greater than that entry, the entry itself is sent in its place. For
            // example, an amount of 0 or a negative amount is raised to that floor.
            if (amount > numberTable[10]) {
                packet.getOutput().writeInt(amount);
            } else {
                packet.getOutput().writeInt(numberTable[10]);
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            // This is the one sender whose finally checks for null before closing.
            if (packet != null) {
                packet.close();
            }
        }
    }

    /**
     * One int under openPacket with sub-command index 110.
     */
    public void sendSelectInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[110]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under the opcode at index 119.
     */
    public void sendConfirmInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[119]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 101.
     */
    public void sendRequestNext() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[101]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * No payload beyond openPacket's sub-command byte, index 102.
     */
    public void sendRequestPrevious() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[102]);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * Clears the prompt, then writes the flag as a boolean, the target item's priority and every
     * non-null list item's priority, under the opcode at index 38. upgradeItem forwards here.
     */
    public void sendItemWithList(MessageItem item, MessageItem[] items, boolean flag) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        GameScreen.promptScreen.clearPrompt();
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[38]);
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(item.priority);
            for (int i = numberTable[4]; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].priority);
                }
            }
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One int under openPacket with sub-command index 115.
     */
    public void sendOfferInt(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = openPacket((byte) numberTable[115]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    /**
     * One byte under the opcode at index 44.
     */
    public void sendActionByte(int value) {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        Packet packet = null;
        try {
            packet = new Packet((byte) numberTable[44]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception err) {
        } finally {
            packet.close();
        }
    }

    public static PacketSender getInstance() {
        if (opaqueFlag != opaqueFlag) {
            return null;
        }
        // The instance is created lazily on the first call, and every later call returns that same
        // object and its connection.
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    // Each group of four chars in the decoded source forms one big-endian int.
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        String source = encodedNumberSource;
        // Integer division drops any trailing characters: a 10-character source yields two entries
        // and ignores the last two characters.
        int count = source.length() / 4;
        numberTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            // Each group of four characters is packed high to low, so characters with values 0, 0,
            // 1, 2 give 258.
            numberTable[idx] = source.charAt(idx * 4) << 24 | source.charAt(idx * 4 + 1) << 16
                    | source.charAt(idx * 4 + 2) << 8 | source.charAt(idx * 4 + 3);
        }
    }

    /**
     * Decodes each text value once for the class. encodedNumberSource is the one string
     * initNumbers turns into numberTable, so it must be set before that call.
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
            return;
        }
        encodedTagA = decodeString(new byte[] {});
        encodedTagB = decodeString(new byte[] {});
        byte[] suffix2Bytes = { -24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48, 22, 125, 97, 100, -126, 82, -43, 117, -106,
                -71, 103, 2, 60 };
        encodedTagC = decodeString(suffix2Bytes);
        encodedPropertyName = decodeString(new byte[] {});
        encodedDefaultProperty = decodeString(new byte[] {});
        encodedSessionPrefix = decodeString(new byte[] {});
        encodedSessionMiddle = decodeString(new byte[] {});
        encodedSessionSuffix = decodeString(new byte[] {});
        encodedUnknownText = decodeString(new byte[] {});
        encodedJoinPrefix = decodeString(new byte[] {});
        encodedJoinMiddle = decodeString(new byte[] {});
        encodedRecordKey = decodeString(new byte[] {});
        encodedChatPrefix = decodeString(new byte[] {});
        encodedEmptyWarning = decodeString(new byte[] {});
        encodedNumberSource = decodeString(new byte[] {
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
                100, -61 });
    }

    /**
     * Builds one status line from the connection's connected, closing and encrypted flags, placed
     * between decoded labels. Any Throwable while reading them returns the decoded fallback text,
     * so the log calls in sendLogin and sendTripleString get a string either way.
     */
    private static String describeSession() {
        if (opaqueFlag != opaqueFlag) {
            return null;
        }
        try {
            return new StringBuilder(encodedSessionPrefix)
                    .append(NetworkConnection.getInstance().connected).append(encodedSessionMiddle)
                    .append(NetworkConnection.getInstance().closing).append(encodedSessionSuffix)
                    .append(NetworkConnection.getInstance().encrypted).toString();
        } catch (Throwable e) {
            return encodedUnknownText;
        }
    }

	// --- the requests the tasks make, under the names they call; each is one of the requests above ---

	public void attack(SyncVector units, SyncVector targets, int mode) {
		// attack and sendTradeLists produce identical packets, since both pass their arguments
		// unchanged to sendSelection.
		sendSelection(units, targets, mode);
	}

	public void buyItem(int first, int second, int amount) {
		// Also clears the prompt, because sendEquipParams does so before building its packet.
		sendEquipParams(first, second, amount);
	}

	public void discardItem(int slot, int amount) {
		// Also raises a low amount to the floor applied in sendByteWithMinInt.
		sendByteWithMinInt(slot, amount);
	}

	// The unit of that id is asked for by its name.
	public void requestUnit(int charId) {
		// Scans World.units in order and sends the first match's display name. An id that matches
		// no unit sends nothing, and null entries are skipped.
		for (int i = 0; i < World.units.size(); i++) {
			Unit unit = (Unit) World.units.elementAt(i);
			if (unit != null && unit.charId == charId) {
				sendFriendNameUtf(unit.displayName);
				return;
			}
		}
	}

	public void sendChat(String text) {
		// The chat text travels as the single string of the opcode at index 89.
		sendKeyString(text);
	}

	public void sendConfirm() {
		// Sends the local player's facing byte through sendRequestOpen, the same packet
		// sendSelfCast sends.
		sendRequestOpen();
	}

	public void sendCreateInt(int value) {
		// Forwards to the opcode at index 42 with the value as an int.
		sendTargetInt(value);
	}

	public void sendIdle() {
		// Forwards to openPacket with sub-command index 116 and no payload.
		sendRequestEvent();
	}

	public void sendItem(int slot) {
		// The slot is sent as one byte through sendNumByte.
		sendNumByte(slot);
	}

	public void sendJumpShort(int kind) {
		// The cast to short keeps the low 16 bits: kind 70000 becomes 4464 before it is written.
		sendShortOrder((short) kind);
	}

	public void sendMapAction(int first, int second) {
		// Both values travel as full ints through sendTwoInts.
		sendTwoInts(first, second);
	}

	public void sendMenuInt(int index) {
		// The index is sent as one byte through sendChoiceByte.
		sendChoiceByte(index);
	}

	public void sendOpenInt(int slot) {
		// Shares sendUseSlot with useItem, including the world refresh that may follow the send.
		sendUseSlot(slot);
	}

	public void sendOrderString(String text) {
		// Forwards to openPacket with sub-command index 107 and the text as its only field.
		sendSearchString(text);
	}

	public void sendSelfCast() {
		// Sends the same packet as sendConfirm.
		sendRequestOpen();
	}

	public void sendSevenStrings(String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
		// Forwards to the seven-string packet under the opcode at index 133.
		sendStringFields(s1, s2, s3, s4, s5, s6, s7);
	}

	public void sendTargetPlayer(int playerId) {
		// The player id goes out as the int of sendGoldInt's openPacketAlt request.
		sendGoldInt(playerId);
	}

	public void sendTradeLists(SyncVector units, SyncVector targets, int mode) {
		// Identical to attack; both reach sendSelection.
		sendSelection(units, targets, mode);
	}

	public void sendUpdate() {
		// Forwards to the empty packet under the opcode at index 81.
		sendQuit();
	}

	public void sendUseItem(int id) {
		// The id goes out as a short through sendShortValue and is cut to 16 bits there.
		sendShortValue(id);
	}

	public void sendZoneShort(int kind) {
		// Forwards to sendSkillShort, which writes kind as a short.
		sendSkillShort(kind);
	}

	public void unequip(int kind) {
		// Forwards to the single-byte packet under the opcode at index 16.
		sendKeyByte(kind);
	}

	public void upgradeItem(MessageItem target, MessageItem[] materials, boolean flag) {
		// Clears the prompt through sendItemWithList before the target and materials are written.
		sendItemWithList(target, materials, flag);
	}

	public void useItem(int slot) {
		// Same request as sendOpenInt, with the same possible refresh after the send.
		sendUseSlot(slot);
	}
}

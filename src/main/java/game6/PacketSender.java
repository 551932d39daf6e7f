/*
 * Turns client requests into MessageBuffer packets and hands each one to the shared AppState
 * session. A static initializer first fills the string fields and the int table opcodes from
 * embedded byte arrays, and every packet type used here comes from that table, so the table must
 * be ready before any send. Packets either carry a bare type taken straight from opcodes or are
 * started by one of three builders, which write an outer type from opcodes[0], [1] or [2] followed
 * by a tag byte. Most send methods write their fields in a fixed order, send, swallow any
 * exception and close the buffer in a finally block. The one-line methods at the end forward to
 * those send methods.
 */
package game6;

import java.io.IOException;

public final class PacketSender {
    /**
     * Captured once, when the single instance is constructed. Every send goes through this
     * reference, so a different object returned later by AppState.getInstance is not picked up
     * here.
     */
    private AppState session = AppState.getInstance();
    /**
     * Filled by initOpcodes from encodedOpcodes. Every packet type and many payload constants are
     * indexes into this table, so reordering the table changes what every method here sends.
     */
    private static int[] opcodes;
    /**
     * lastX and lastY are written only by sendPosition, after both coordinates are written to the
     * packet and before the send.
     */
    private int lastX;
    private int lastY;
    /**
     * Created lazily by getInstance and reused after that.
     */
    private static PacketSender instance;
    private static String opcodeTagA;
    private static String opcodeTagB;
    private static String opcodeTagC;
    private static int guardFlag;
    /**
     * Decoded text whose characters are packed four at a time into opcodes; it is only needed
     * during static initialization.
     */
    private static String encodedOpcodes;
    /**
     * Starts the log line that sendThreeStrings writes.
     */
    private static String logPrefix;
    /**
     * Returned by buildStatusText in place of the trailer whenever building it fails.
     */
    private static String errorText;
    /**
     * Key whose stored value sendThreeStrings reads with RMS.read and appends to its packet.
     */
    private static String rmsKey;
    /**
     * Written by sendClientInfo when the system property named by systemPropertyKey is absent.
     */
    private static String defaultProperty;
    /**
     * Starts the log line in sendLogMessage, ahead of the quoted text.
     */
    private static String logPrefixQuoted;
    /**
     * Logged as an extra entry when sendLogMessage gets null or empty text.
     */
    private static String emptyLogText;
    private static String systemPropertyKey;
    /**
     * statusPrefix, statusSeparator and statusSuffix frame the user name, server name and client
     * version in buildStatusText.
     */
    private static String statusPrefix;
    private static String statusSeparator;
    private static String statusSuffix;
    /**
     * Placed between firstKey and lastVal in the sendThreeStrings log line.
     */
    private static String separator;

    static {
        // initStrings has to come first because initOpcodes reads encodedOpcodes, which only
        // initStrings sets. With the calls reversed, initOpcodes would read a null table and class
        // initialization would fail.
        initStrings();
        initOpcodes();
    }

    /**
     * Runs once from the static initializer. Each field is set through decodeString, so a field
     * ends up as an empty string whenever its bytes fail that method's checksum.
     */
    private static void initStrings() {

        opcodeTagA = decodeString(new byte[]{});
        opcodeTagB = decodeString(new byte[]{});
        opcodeTagC = decodeString(new byte[]{
                -24, -27, -98, 83, -4, 0, 46, -126, -40, 84,
                48, 22, 125, 97, 100, -126, 82, -43, 117, -106,
                -71, 103, 2, 60});
        systemPropertyKey = decodeString(new byte[]{});
        defaultProperty = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        statusSeparator = decodeString(new byte[]{});
        statusSuffix = decodeString(new byte[]{});
        errorText = decodeString(new byte[]{});
        logPrefix = decodeString(new byte[]{});
        separator = decodeString(new byte[]{});
        rmsKey = decodeString(new byte[]{});
        logPrefixQuoted = decodeString(new byte[]{});
        emptyLogText = decodeString(new byte[]{});
        // The only long table here. Its decoded length divided by four decides how many entries
        // opcodes gets.
        encodedOpcodes = decodeString(new byte[]{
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

    // Unpacks four characters of the decoded table into each opcode value.
    private static void initOpcodes() {

        String table = encodedOpcodes;
        // Integer division drops one to three trailing characters if the length is not a multiple
        // of four, so those characters never reach the table.
        int count = table.length() / 4;
        opcodes = new int[count];
        for (int pos = 0; pos < count; pos++) {
            // Big-endian packing: the character at pos*4 supplies the top byte. For the characters
            // 0x00, 0x00, 0x01, 0x02 the entry is 0x0102, which is 258. Shifts bind tighter than
            // |, so each character is shifted before the OR.
            opcodes[pos] = table.charAt(pos * 4) << 24 | table.charAt(pos * 4 + 1) << 16 | table.charAt(pos * 4 + 2) << 8
                    | table.charAt(pos * 4 + 3);
        }
    }

    /**
     * Payload after the tag: text, then text2, each as a UTF string. sendAccount forwards here.
     */
    public final void sendStringPair(String text, String text2) {

        MessageBuffer packet = null;
        try {
            // buildMessageB supplies the outer type opcodes[1] and writes opcodes[93] as the tag
            // byte.
            packet = buildMessageB((byte) opcodes[93]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeUTF(text2);
            session.send(packet);
        } catch (Exception e) {
            // Returning from the catch changes nothing, because the finally block still runs and
            // closes the packet.
            return;
        } finally {
            // Runs after both success and failure, so the buffer is released whether or not send
            // went through.
            packet.close();
        }
    }

    // Packet of the opcodes[1] kind with a leading tag byte
    private static MessageBuffer buildMessageB(byte tag) {

        // The outer type comes from opcodes[1]. All buildMessageB callers share it and are told
        // apart only by the tag byte written next.
        MessageBuffer packet = new MessageBuffer((byte) opcodes[1]);
        opcodeTagB.concat(String.valueOf(tag));

        try {
            // The tag is the first payload byte, and callers append their own fields after it. A
            // write failure is ignored and the packet is still returned, possibly without its tag.
            packet.getOutput().writeByte(tag);
        } catch (IOException e) {
        }

        return packet;
    }

    /**
     * Sends only the tag opcodes[25] under the opcodes[2] outer type; no value byte follows it.
     */
    public final void sendByteRequestE() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageC((byte) opcodes[25]);
            session.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    /**
     * A tag-only packet: buildMessageB with opcodes[66] and no int after it.
     */
    public final void sendIntRequestJ() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[66]);
            session.send(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.close();
        }
    }

    // Packet of the opcodes[2] kind with a leading tag byte
    private static MessageBuffer buildMessageC(byte tag) {

        // Same layout as buildMessageB, but with outer type opcodes[2]. A tag value reused under
        // both builders therefore still names two different packets, as opcodes[35] does in
        // sendIntRequestN and sendIntRequestL.
        MessageBuffer packet = new MessageBuffer((byte) opcodes[2]);
        opcodeTagC.concat(String.valueOf(tag));

        try {
            packet.getOutput().writeByte(tag);
        } catch (IOException e) {
        }

        return packet;
    }

    // Logs the text with the status trailer, then sends it.
    public final void sendLogMessage(String text) {

        // The log line is built before the empty check, so null text appears in it as the word
        // null through StringBuilder.append. The line ends with a quote, a space and
        // buildStatusText's trailer.
        GameEngine.ignoreMessage(new StringBuilder(logPrefixQuoted).append(text).append("\" ").append(buildStatusText()).toString());

        // Null and empty text get one extra log entry, but the method carries on and still tries
        // to send.
        if (text == null || text.length() == 0) {
            // Log empty message case
            GameEngine.ignoreMessage(emptyLogText);
        }

        // Built by hand with the same layout buildMessageB gives: outer type opcodes[1], then the
        // sub byte opcodes[11].
        MessageBuffer packet = new MessageBuffer((byte) opcodes[1]);
        try {
            packet.getOutput().writeByte(opcodes[11]);
            // If a write throws, for example on null text, the catch swallows it and the packet
            // keeps only what was written before the failure.
            packet.getOutput().writeUTF(text);
        } catch (Exception e) {
        }

        // The send sits outside the try, so it happens even after a failed write. This method
        // never closes the packet.
        session.send(packet);
    }

    /**
     * buildMessageB with tag opcodes[76], then one UTF string. The same tag under buildMessageC
     * carries a byte in sendByteRequestH.
     */
    public final void sendStringRequestA(String text) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[76]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * The value goes out as a full four-byte int under the bare type opcodes[118].
     */
    public final void sendShortRequestB(int value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[118]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[43] carrying one int. dismissUnit forwards here.
     */
    public final void sendIntRequestR(int value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[43]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * The text is written before the short, the reverse of the parameter order, so the receiver
     * must read the UTF string first. sendItemNote forwards here, and sendStringTriple shares the
     * outer type opcodes[6].
     */
    public final void sendShortAndString(short value, String text) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[6]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * buildMessageC with tag opcodes[103], followed by one int.
     */
    public final void sendIntRequestG(int value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageC((byte) opcodes[103]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[57] carrying one byte; only the low eight bits of value reach the packet.
     * sendByteValue forwards here.
     */
    public final void sendByteRequestI(int value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[57]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Layout after the tag opcodes[94]: a UTF name, the length of data as an int, the raw bytes,
     * then value as one byte. The length prefix lets the receiver find where data ends and value
     * begins.
     */
    public final void sendNamedBlob(String text, byte[] data, byte value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageC((byte) opcodes[94]);
            packet.getOutput().writeUTF(text);
            // A null data array throws here before any of its bytes are written. The catch
            // swallows the exception and the send is skipped.
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().write(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[81] with no payload.
     */
    public final void sendEventRhoB() {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[81]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendUnitSelection(Unit2 unit) {

        // The dialog closes before the packet is built, so it is closed even when building or
        // sending fails.
        GameCanvas.dialogMenu.close();
        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[40]);
            // Only the unit's slot is sent, as a single byte.
            packet.getOutput().writeByte(unit.slot);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Same two-string layout as sendStringPair, but under the bare type opcodes[91] instead of a
     * buildMessageB tag.
     */
    public final void sendStringPairB(String text, String text2) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[91]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeUTF(text2);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * A tag-only buildMessageB packet with tag opcodes[65].
     */
    public final void sendEventPhi() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[65]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * buildMessageC with tag opcodes[106] and an int. requestItem forwards here, and
     * sendByteRequestF uses the same tag under buildMessageB.
     */
    public final void sendIntRequestC(int value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageC((byte) opcodes[106]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    // Sends only the first unit of the first type group, then every unit of the second group.
    public final void sendUnitList(Unit2[] units) {

        MessageBuffer packet = null;
        try {
            // No count is written, so the receiver can only tell how many slot bytes follow from
            // the packet length.
            packet = new MessageBuffer((byte) opcodes[121]);

            // Both loops start at index opcodes[4], so entries below that index are never looked
            // at.
            for (int i = opcodes[4]; i < units.length; i++) {
                if (units[i] != null && (units[i].template.type == opcodes[122] || units[i].template.type == opcodes[20])) {
                    packet.getOutput().writeByte(units[i].slot);
                    // The break limits this part to at most one slot. With matching units at
                    // indexes i and j, where i < j, only the slot at i is written.
                    break;
                }
            }

            // There is no break here, so every matching unit adds one slot byte. A unit picked by
            // the first loop appears again only if one of opcodes[122] and opcodes[20] equals one
            // of opcodes[123] and opcodes[124].
            for (int i = opcodes[4]; i < units.length; i++) {
                if (units[i] != null && (units[i].template.type == opcodes[123] || units[i].template.type == opcodes[124])) {
                    packet.getOutput().writeByte(units[i].slot);
                }
            }

            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * buildMessageB with tag opcodes[35] and an int. sendIntRequestL uses the same tag under
     * buildMessageC, and sendCode forwards here.
     */
    public final void sendIntRequestN(int value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[35]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[42] carrying one int. selectUnit forwards here.
     */
    public final void sendIntRequestO(int value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[42]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * A tag-only buildMessageB packet with tag opcodes[112].
     */
    public final void sendEventEpsilon() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[112]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * A tag-only buildMessageB packet with tag opcodes[109].
     */
    public final void sendEventZeta() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[109]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[47] with no payload.
     */
    public final void sendEventGamma() {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[47]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * buildMessageC with tag opcodes[32] and one byte. Under buildMessageB the same tag carries an
     * int, in sendIntRequestE.
     */
    public final void sendByteRequestK(int value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageC((byte) opcodes[32]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[16] carrying one byte.
     */
    public final void sendByteRequestB(int value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[16]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendPosition(int y, int x) {

        // While Unit.hasTarget() holds, no position is sent and lastX and lastY keep their old
        // values.
        if (Unit.hasTarget()) {
            return;
        }

        try {
            MessageBuffer packet = new MessageBuffer((byte) opcodes[10]);
            // y is written before x, matching the parameter order. Each value is cut to 16 bits,
            // so 70000 arrives as 4464.
            packet.getOutput().writeShort(y);
            packet.getOutput().writeShort(x);
            // Recorded before the send, so these fields hold the new coordinates even if send
            // throws.
            lastY = y;
            lastX = x;
            session.send(packet);
            // The close sits inside the try after the send, so a failure in either write or in
            // send skips it.
            packet.close();
        } catch (Exception e) {
        }
    }

    /**
     * A tag-only buildMessageB packet with tag opcodes[105]. sendIntRequestB uses the same tag
     * under buildMessageC.
     */
    public final void sendEventTheta() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[105]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * A tag-only buildMessageB packet with tag opcodes[99].
     */
    public final void sendEventUpsilon() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[99]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Created on the first call and reused afterwards. The constructor captures AppState's
     * instance into session at that moment, and sendThreeStrings also reaches sendClientInfo
     * through this method.
     */
    public static PacketSender getInstance() {

        if (instance == null) {
            instance = new PacketSender();
        }

        return instance;
    }

    /**
     * buildMessageB with tag opcodes[98] and one int.
     */
    public final void sendIntRequestD(int value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[98]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * buildMessageB with tag opcodes[96] and a UTF string. The same tag under buildMessageC
     * carries a byte in sendByteRequestG.
     */
    public final void sendStringRequestH(String text) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[96]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[46] with no payload. Both requestList and sendAction() forward here, so
     * they produce identical packets.
     */
    public final void sendEventKappa() {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[46]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * A tag-only buildMessageB packet with tag opcodes[100].
     */
    public final void sendEventOmega() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[100]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Uses buildMessageA, with outer type opcodes[0] and tag opcodes[7]. sendEventXi uses the same
     * tag under buildMessageB, which is a different packet. Only IOException is caught here, so a
     * runtime exception from the write or from send reaches the caller. sendStringOnly forwards
     * here.
     */
    public final void sendStringRequestE(String text) {

        try {
            MessageBuffer packet = buildMessageA((byte) opcodes[7]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
            // Closed only on the success path, because there is no finally block.
            packet.close();
        } catch (IOException e) {
        }
    }

    /**
     * A tag-only buildMessageC packet with tag opcodes[82]. sendByteIntPair uses that tag under
     * buildMessageB.
     */
    public final void sendEventOmicron() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageC((byte) opcodes[82]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * A tag-only buildMessageC packet with tag opcodes[33].
     */
    public final void sendEventPsi() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageC((byte) opcodes[33]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * A tag-only buildMessageB packet with tag opcodes[7].
     */
    public final void sendEventXi() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[7]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Four single bytes in parameter order, type first, under the bare type opcodes[29]. The int
     * values keep only their low eight bits. sendAction(byte, int, int, int) forwards here.
     */
    public final void sendFourBytes(byte type, int value, int value2, int value3) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[29]);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeByte(value2);
            packet.getOutput().writeByte(value3);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[83] carrying one byte.
     */
    public final void sendByteOnly(int value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[83]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntWithUnits(int value, Unit2[] units) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[49]);
            packet.getOutput().writeInt(value);

            // The counter starts from opcodes[4], the same value the loops start from, and grows
            // by one for each non-null unit.
            int selectedCount = opcodes[4];
            for (int i = opcodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    selectedCount++;
                }
            }

            // The count goes out ahead of the slots. Both loops skip the same null entries, so the
            // number of slot bytes equals the count minus its starting value opcodes[4]. With
            // three non-null units, the count byte is opcodes[4] + 3 and three slot bytes follow.
            packet.getOutput().writeByte(selectedCount);

            for (int i = opcodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].slot);
                }
            }

            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[48] with no payload.
     */
    public final void sendEventDelta() {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[48]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[41] carrying one int. chooseItem forwards here.
     */
    public final void sendIntRequestH(int value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[41]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[19] carrying one byte.
     */
    public final void sendByteRequestD(int value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[19]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[13] carrying two bytes in parameter order.
     */
    public final void sendByteFixedPair(int value, int value2) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[13]);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeByte(value2);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[27] carrying two bytes in parameter order.
     */
    public final void sendBytePairB(int value, int value2) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[27]);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeByte(value2);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * buildMessageC with tag opcodes[104] and an int. sendStringRequestG uses the same tag under
     * buildMessageB.
     */
    public final void sendIntRequestI(int value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageC((byte) opcodes[104]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringPairWithByte(String text, String text2, byte value) {

        MessageBuffer packet = null;
        // The two strings travel as one UTF value joined by a single space, so the receiver has to
        // split them again. A null argument becomes the word null through string concatenation.
        String combined = text + " " + text2;

        try {
            // Shares the bare type opcodes[90] with sendStringRequestJ, which sends a UTF string
            // without the trailing byte. sendCredentials forwards here.
            packet = new MessageBuffer((byte) opcodes[90]);
            packet.getOutput().writeUTF(combined);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[61] carrying one UTF string.
     */
    public final void sendStringRequestC(String text) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[61]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * A short and then a UTF string, under the bare type opcodes[31]. sendShortStringByte uses the
     * same type and adds one byte. sendItemText forwards here.
     */
    public final void sendShortStringPair(short value, String text) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[31]);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * buildMessageB with tag opcodes[15] and one byte. The same tag under buildMessageC carries a
     * byte and a short in sendBytePair.
     */
    public final void sendByteRequestC(int value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[15]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Bare type opcodes[89] carrying one UTF string.
     */
    public final void sendStringRequestD(String text) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[89]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendBytePair(int value, int value2) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageC((byte) opcodes[15]);
            packet.getOutput().writeByte(value);
            // The second value is written as a 16-bit short, not a byte, so the payload after the
            // tag is three bytes long.
            packet.getOutput().writeShort(value2);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringByte(String text, int value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[88]);
            packet.getOutput().writeUTF(text);
            // After the text, the byte written is the table constant opcodes[4].
            packet.getOutput().writeByte(opcodes[4]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * buildMessageB with tag opcodes[108], then the UTF text and value as one byte.
     */
    public final void sendStringAndZero(String text, int value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[108]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringAndZeroB(String text, int value, int value2) {

        // Built by hand with buildMessageB's layout: outer type opcodes[1], sub byte opcodes[3],
        // then the text and two bytes. sendStringTwoBytes forwards here.
        MessageBuffer packet = new MessageBuffer((byte) opcodes[1]);
        try {
            packet.getOutput().writeByte(opcodes[3]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeByte(value2);
        } catch (Exception e) {
        }

        // The send sits outside the try, so a failed write still sends whatever was written. This
        // buffer is never closed here.
        session.send(packet);
    }

    public final void sendUnitAndUnits(Unit2 unit, Unit2[] units) {

        // The dialog closes first, whether or not the packet ends up being sent.
        GameCanvas.dialogMenu.close();
        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[127]);
            // The lead unit's slot is written first and is not counted toward the threshold.
            packet.getOutput().writeByte(unit.slot);

            int selectedCount = opcodes[4];

            for (int i = opcodes[4]; i < units.length; i++) {
                // Only units whose template.type equals opcodes[128] are written and counted.
                if (units[i] != null && units[i].template.type == opcodes[128]) {
                    packet.getOutput().writeByte(units[i].slot);
                    selectedCount++;
                }
            }

            // The packet is fully built before this check. When too few units qualify, it is
            // dropped, closed in finally, and a message is shown instead. With the counter
            // starting at opcodes[4] and two qualifying units, the test compares opcodes[4] + 2
            // against opcodes[39]. opcodes[39] is also sendUnitListB's packet type.
            if (selectedCount >= opcodes[39]) {
                session.send(packet);
            } else {
                GameCanvas.showMessage(StringTable.notEnoughText);
            }
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendUnitListB(Unit2[] units) {

        // The dialog closes before the packet is built.
        GameCanvas.dialogMenu.close();
        MessageBuffer packet = null;
        try {
            // Writes every non-null unit's slot, with no count, under the bare type opcodes[39].
            // releaseUnits forwards here. sendUnitsAll and sendUnitListC build the same body under
            // other types.
            packet = new MessageBuffer((byte) opcodes[39]);

            for (int i = opcodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].slot);
                }
            }

            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestU() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[120]);
            // The body is World.worldId as one byte, read at call time; no int is written, despite
            // the method's name.
            packet.getOutput().writeByte(World.worldId);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendObjectList(SyncedList list) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[84]);
            // The count is a single byte, so only its low eight bits survive: a list of 256
            // elements reports 0 but still writes 256 ids.
            packet.getOutput().writeByte(list.size());

            for (int i = opcodes[4]; i < list.size(); i++) {
                // Each element must be a Unit. Any other type throws ClassCastException, which the
                // catch swallows, so nothing is sent.
                Unit unit = (Unit) list.elementAt(i);
                // Each spriteId goes out as a four-byte int.
                packet.getOutput().writeInt(unit.spriteId);
            }

            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortRequest(short value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[137] with sub byte opcodes[10]. sendShortRequestE uses the same
            // type with sub byte opcodes[51], so the receiver tells the two apart by that byte.
            packet = new MessageBuffer((byte) opcodes[137]);
            packet.getOutput().writeByte(opcodes[10]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteString(byte type, String text) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[131]: a type byte, then a UTF string.
            packet = new MessageBuffer((byte) opcodes[131]);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestL(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[35] and one int.
            packet = buildMessageC((byte) opcodes[35]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteShort(byte type, short value) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[132]. value is written as a byte, so a short of 300
            // arrives as 44. sendTypedByte uses the same tag, with opcodes[50] in the type
            // position.
            packet = buildMessageB((byte) opcodes[132]);
            packet.getOutput().writeByte(type);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestF(String text) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[86] and a UTF string.
            packet = buildMessageC((byte) opcodes[86]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventAlphaB() {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[58] with no payload.
            packet = new MessageBuffer((byte) opcodes[58]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestK(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[73] and an int. sendEventSigma sends the same tag
            // alone under buildMessageB.
            packet = buildMessageC((byte) opcodes[73]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventSigma() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageB packet with tag opcodes[73].
            packet = buildMessageB((byte) opcodes[73]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventMu() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageB packet with tag opcodes[64].
            packet = buildMessageB((byte) opcodes[64]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortRequestC(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[24] carrying one short. sendShortRequestA forwards here.
            packet = new MessageBuffer((byte) opcodes[24]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    // Builds the status trailer from the session's user, server and version.
    // Falls back to errorText on any failure.
    private static String buildStatusText() {

        try {
            // Each piece is read through AppState.getInstance() at call time, not from the session
            // field. A null name is appended as the word null rather than causing a failure.
            return new StringBuilder(statusPrefix).append(AppState.getInstance().userName).append(statusSeparator).append(AppState.getInstance().serverName).append(statusSuffix)
                    .append(AppState.getInstance().clientVersion).toString();
        } catch (Throwable e) {
            return errorText;
        }
    }

    public final void sendUnitsByMode(byte mode, Unit2 unit, Unit2 target, Unit2[] units) {

        GameCanvas.dialogMenu.close();
        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[134]);
            // The mode byte always comes first, so the receiver knows which of the layouts below
            // follows.
            packet.getOutput().writeByte(mode);

            if (mode == 0) {
                // Mode 0: the lead unit's slot, the target's slot, then every non-null unit's
                // slot, with no count.
                packet.getOutput().writeByte(unit.slot);
                packet.getOutput().writeByte(target.slot);
                // The index steps by opcodes[10] and is narrowed to a byte on each step.
                for (int i = opcodes[4]; i < units.length; i = (byte) (i + opcodes[10])) {
                    if (units[i] != null) {
                        packet.getOutput().writeByte(units[i].slot);
                    }
                }
            } else if (mode == opcodes[10]) {
                // Mode opcodes[10] leaves out the lead unit: the target's slot, then the units.
                packet.getOutput().writeByte(target.slot);
                for (int i = opcodes[4]; i < units.length; i = (byte) (i + opcodes[10])) {
                    if (units[i] != null) {
                        packet.getOutput().writeByte(units[i].slot);
                    }
                }
            } else if (mode == opcodes[51] || mode == opcodes[135]) {
                // Modes opcodes[51] and opcodes[135] send only the target's slot. Any other mode
                // sends just the mode byte. unit is read only in mode 0, while target is read in
                // every listed mode.
                packet.getOutput().writeByte(target.slot);
            }

            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestN(String text) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[95] and a UTF string.
            packet = buildMessageC((byte) opcodes[95]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventChi() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageB packet with tag opcodes[113]. requestRefresh forwards here.
            packet = buildMessageB((byte) opcodes[113]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestQ(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[71] carrying one int.
            packet = new MessageBuffer((byte) opcodes[71]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntPair(int value, int value2) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[36] and two ints in parameter order. sendIntRequestA
            // uses the same tag under buildMessageC. sendValuePair forwards here.
            packet = buildMessageB((byte) opcodes[36]);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeInt(value2);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendUnitsWithTarget(Unit2 unit, Unit2[] units) {

        // The dialog closes before the packet is built.
        GameCanvas.dialogMenu.close();
        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[125]);
            // The lead slot comes first. After it come slots of units whose type is opcodes[123],
            // [124] or [126]; the first two of these are the same types as sendUnitList's second
            // group.
            packet.getOutput().writeByte(unit.slot);

            for (int i = opcodes[4]; i < units.length; i++) {
                if (units[i] != null && (units[i].template.type == opcodes[123]
                        || units[i].template.type == opcodes[124] || units[i].template.type == opcodes[126])) {
                    packet.getOutput().writeByte(units[i].slot);
                }
            }

            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestP(String text) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[68] carrying one UTF string.
            packet = new MessageBuffer((byte) opcodes[68]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntByte(int value, int value2) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[14]: an int, then one byte.
            packet = new MessageBuffer((byte) opcodes[14]);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeByte(value2);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestG(String text) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[104]);
            // The world id byte goes before the text. sendExchange forwards here.
            packet.getOutput().writeByte(World.worldId);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendUnitsAll(Unit2[] units) {

        // The dialog closes before the packet is built.
        GameCanvas.dialogMenu.close();
        MessageBuffer packet = null;
        try {
            // Every non-null slot, with no count, under the bare type opcodes[37]. sendUnits
            // forwards here.
            packet = new MessageBuffer((byte) opcodes[37]);

            for (int i = opcodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].slot);
                }
            }

            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestX(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[70] carrying one int. confirmOption forwards here.
            packet = new MessageBuffer((byte) opcodes[70]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendThreeBytes(int value, int value2, int value3) {

        MessageBuffer packet = null;
        try {
            // Writes value and then value2 as two bytes under the bare type opcodes[60].
            // sendSelection forwards here.
            packet = new MessageBuffer((byte) opcodes[60]);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeByte(value2);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    // Sends the client info first, logs the first and last values, then sends all three strings.
    public final void sendThreeStrings(String firstKey, String secondVal, String lastVal) {

        // The client info packet goes out first, through the singleton rather than this instance,
        // so the receiver gets it before the strings below.
        getInstance().sendClientInfo();
        // The log line holds firstKey and lastVal joined by separator, plus the status trailer;
        // secondVal is never logged.
        GameEngine.ignoreMessage(new StringBuilder(logPrefix).append(firstKey).append(separator).append(lastVal).append("\" ").append(buildStatusText()).toString());
        try {
            // buildMessageA with tag opcodes[5], the same outer type that sendClientInfo uses with
            // tag opcodes[3].
            MessageBuffer packet = buildMessageA((byte) opcodes[5]);
            packet.getOutput().writeUTF(firstKey);
            packet.getOutput().writeUTF(secondVal);
            packet.getOutput().writeUTF(lastVal);
            // Two empty UTF strings keep their fixed positions between the caller's strings and
            // the stored value, so the fields after them stay where the receiver expects them.
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF("");
            // The value stored under rmsKey is read at send time. Only IOException is caught, so
            // an unchecked exception from RMS.read reaches the caller.
            packet.getOutput().writeUTF(RMS.read(rmsKey));
            // The client type byte closes the payload.
            packet.getOutput().writeByte(GameMidlet.clientType);
            session.send(packet);
            packet.close();
        } catch (IOException e) {
        }
    }

    public final void sendByteShortByte(int b1, int size, int b3) {

        // The dialog closes before the packet is built. sendCommand(int, int, int) forwards here.
        GameCanvas.dialogMenu.close();
        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[23]);
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(size);
            // The third value is optional. Only when b3 exceeds opcodes[10] is it appended as a
            // short; otherwise the packet ends after size, and the receiver has to infer from the
            // packet length whether it is there.
            if (b3 > opcodes[10]) {
                packet.getOutput().writeShort(b3);
            }
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntOrOne(int value, int value2) {

        // Bare type opcodes[9] with two bytes. The close is reached only when both writes and the
        // send succeed.
        MessageBuffer packet = new MessageBuffer((byte) opcodes[9]);
        try {
            packet.getOutput().writeByte(value);
            packet.getOutput().writeByte(value2);
            session.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendIntRequestT(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[111] and an int. sendQuantity forwards here.
            packet = buildMessageB((byte) opcodes[111]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    // The packet kind depends on which lists are non-empty; with both lists filled, mode picks it.
    public final void sendItemsAndUnits(SyncedList items, SyncedList units, int mode) {

        MessageBuffer packet = null;
        // A mode of 0 sends nothing at all.
        if (mode != 0) {
            try {
                // Both lists non-empty: an item count byte, the item indexes, then the unit ids.
                // The ids have no count of their own and run to the end of the packet.
                if (items.size() > 0 && units.size() > 0) {
                    if (mode == opcodes[10]) {
                        packet = new MessageBuffer((byte) opcodes[50]);
                    } else if (mode == opcodes[51]) {
                        packet = new MessageBuffer((byte) opcodes[52]);
                    }
                    // With a mode other than opcodes[10] or opcodes[51], no packet was created.
                    // This write then throws, the catch swallows it and nothing is sent.
                    packet.getOutput().writeByte(items.size());
                    for (int i = opcodes[4]; i < items.size(); i++) {
                        Item item = (Item) items.elementAt(i);
                        packet.getOutput().writeByte(item.index);
                    }
                    for (int i = opcodes[4]; i < units.size(); i++) {
                        Unit unit = (Unit) units.elementAt(i);
                        if (unit != null) {
                            packet.getOutput().writeInt(unit.spriteId);
                        } else {
                            // A null unit still takes an int slot, filled with opcodes[53], so
                            // each id stays at its position in the list.
                            packet.getOutput().writeInt(opcodes[53]);
                        }
                    }
                } else if (items.size() > 0) {
                    // Items only: indexes under type opcodes[54], with no count byte, unlike the
                    // combined layout.
                    packet = new MessageBuffer((byte) opcodes[54]);
                    for (int i = opcodes[4]; i < items.size(); i++) {
                        Item item = (Item) items.elementAt(i);
                        packet.getOutput().writeByte(item.index);
                    }
                } else if (units.size() > 0) {
                    // Units only: ids under type opcodes[55], with no null check, so a null
                    // element throws and the packet is dropped.
                    packet = new MessageBuffer((byte) opcodes[55]);
                    for (int i = opcodes[4]; i < units.size(); i++) {
                        Unit unit = (Unit) units.elementAt(i);
                        packet.getOutput().writeInt(unit.spriteId);
                    }
                }
                // With both lists empty, packet stays null and the send is skipped. No branch in
                // this method closes the packet.
                if (packet != null) {
                    session.send(packet);
                }
            } catch (Exception e) {
            }
        }
    }

    public final void sendByteRequestA(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[17] carrying one byte. sendIdRequest forwards here.
            packet = new MessageBuffer((byte) opcodes[17]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortRequestD(int value) {

        MessageBuffer packet = null;
        for (int i = opcodes[4]; i < World.objectList.size(); i++) {
            World.objectList.elementAt(i);
        }
        try {
            // Bare type opcodes[56] carrying one short.
            packet = new MessageBuffer((byte) opcodes[56]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendItemAction(int index) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[20]);
            // The inventory index goes out as one byte. sendUseItem forwards here.
            packet.getOutput().writeByte(index);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
        // This runs after the finally block and outside any try, so an index outside inventory
        // throws to the caller after the send attempt. When the slot holds an item of category
        // opcodes[21], selections are cleared and a notice is shown.
        if (Unit.getPlayer().inventory[index] != null && Unit.getPlayer().inventory[index].template.category == opcodes[21]) {
            GameCanvas.clearSelections();
            Notice.show("");
        }
    }

    public final void sendIntRequestA(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[36] and one int.
            packet = buildMessageC((byte) opcodes[36]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestB(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[105] and one int. requestSkill forwards here.
            packet = buildMessageC((byte) opcodes[105]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventNu() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageB packet with tag opcodes[63].
            packet = buildMessageB((byte) opcodes[63]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventPi() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageC packet with tag opcodes[79]. sendThreeBytesB uses that tag
            // under buildMessageB.
            packet = buildMessageC((byte) opcodes[79]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteRequestG(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[96] and one byte.
            packet = buildMessageC((byte) opcodes[96]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendClientInfo() {

        try {
            // buildMessageA with tag opcodes[3]. sendThreeStrings calls this method before
            // building its own packet.
            MessageBuffer packet = buildMessageA((byte) opcodes[3]);
            // Field order after the tag: a version byte, a device type byte, the touch flag,
            // screen width and height as ints, the sound and full-screen flags, a property string,
            // a byte, an int, a language byte, another int and a fixed string.
            packet.getOutput().writeByte(GameMidlet.versionCode);
            packet.getOutput().writeByte(DeviceInfo.type);
            packet.getOutput().writeBoolean(GameCanvas.touchScreen);
            packet.getOutput().writeInt(GameCanvas.screenWidth);
            packet.getOutput().writeInt(GameCanvas.screenHeight);
            packet.getOutput().writeBoolean(Settings.soundOn);
            packet.getOutput().writeBoolean(GameCanvas.fullScreen);
            // An absent system property is replaced by defaultProperty, so writeUTF is not handed
            // a null from this lookup.
            String property = System.getProperty(systemPropertyKey);
            packet.getOutput().writeUTF(property != null ? property : defaultProperty);
            // The byte and the two ints taken from opcodes[4] are table constants, not live state.
            packet.getOutput().writeByte(opcodes[4]);
            packet.getOutput().writeInt(opcodes[4]);
            packet.getOutput().writeByte(StringTable.languageId);
            packet.getOutput().writeInt(opcodes[4]);
            packet.getOutput().writeUTF("0");
            session.send(packet);
            // Closed only after a successful send, and only IOException is caught.
            packet.close();
        } catch (IOException e) {
        }
    }

    // Packet of the opcodes[0] kind with a leading tag byte
    private static MessageBuffer buildMessageA(byte tag) {

        // Outer type opcodes[0]. Only sendStringRequestE, sendThreeStrings and sendClientInfo use
        // this builder.
        MessageBuffer packet = new MessageBuffer((byte) opcodes[0]);
        opcodeTagA.concat(String.valueOf(tag));

        try {
            packet.getOutput().writeByte(tag);
        } catch (IOException e) {
        }

        return packet;
    }

    public final void sendIntRequestE(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[32] and an int. sendConversion forwards here.
            packet = buildMessageB((byte) opcodes[32]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortRequestE(int value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[137]);
            // Same bare type opcodes[137] as sendShortRequest, but with sub byte opcodes[51] ahead
            // of the short.
            packet.getOutput().writeByte(opcodes[51]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestF(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[45] with one int. cancelRequest, sendTalk and viewUnit all forward
            // here, so for the same value their packets are identical.
            packet = new MessageBuffer((byte) opcodes[45]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestB(String text) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[21] carrying one UTF string. sendCommand(String) forwards here.
            packet = new MessageBuffer((byte) opcodes[21]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortRequestH(short value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[30] carrying one short. removeItem forwards here.
            packet = new MessageBuffer((byte) opcodes[30]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventBeta() {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[26] with no payload.
            packet = new MessageBuffer((byte) opcodes[26]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventEta() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageB packet with tag opcodes[114].
            packet = buildMessageB((byte) opcodes[114]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteRequestH(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[76] and one byte.
            packet = buildMessageC((byte) opcodes[76]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventIota() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageB packet with tag opcodes[116].
            packet = buildMessageB((byte) opcodes[116]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestI(String text) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[75] and a UTF string. The same tag under
            // buildMessageC carries a byte in sendByteRequestM.
            packet = buildMessageB((byte) opcodes[75]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestJ(String text) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[90] carrying one UTF string, with no trailing byte.
            packet = new MessageBuffer((byte) opcodes[90]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    // Decodes a string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {

        // The last two bytes are kept back for the checksum, so only data.length - 2 bytes are
        // decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A base-31 rolling hash kept to 16 bits. For decoded bytes 1 and 2 it goes 0*31+1 =
            // 1, then 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        // The stored checksum is big-endian in the final two bytes; for 33 those bytes would be 0
        // and 33. A mismatch returns an empty string instead of throwing.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8, and a decoding failure also yields an empty
            // string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void sendShortRequestF(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[129] carrying one short.
            packet = new MessageBuffer((byte) opcodes[129]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteIntPair(int value, int value2) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[82]: a byte, then an int. upgradeSkill forwards here.
            packet = buildMessageB((byte) opcodes[82]);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeInt(value2);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteRequestJ(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[77] and one byte.
            packet = buildMessageC((byte) opcodes[77]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteRequestL(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[18] carrying one byte.
            packet = new MessageBuffer((byte) opcodes[18]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortAsByte(short value) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[130]);
            // The short is written as a single byte, so 511 arrives as 255.
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortRequestG(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[12] and a short. sendShortBytePair uses the same tag
            // under buildMessageC.
            packet = buildMessageB((byte) opcodes[12]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendZeroAndByte(int value) {

        try {
            // Bare type opcodes[138]: the sub byte opcodes[4], then value. This buffer is never
            // closed.
            MessageBuffer packet = new MessageBuffer((byte) opcodes[138]);
            packet.getOutput().writeByte(opcodes[4]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        }
    }

    public final void sendSevenStrings(String text, String text2, String text3, String text4, String text5, String text6, String text7) {

        try {
            // Seven UTF strings in parameter order under the bare type opcodes[133]. If any write
            // throws, the whole packet is dropped, and the close is skipped.
            MessageBuffer packet = new MessageBuffer((byte) opcodes[133]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeUTF(text2);
            packet.getOutput().writeUTF(text3);
            packet.getOutput().writeUTF(text4);
            packet.getOutput().writeUTF(text5);
            packet.getOutput().writeUTF(text6);
            packet.getOutput().writeUTF(text7);
            session.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendIntRequestM(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[67] carrying one int.
            packet = new MessageBuffer((byte) opcodes[67]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestP(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[69] carrying one int. selectOption forwards here.
            packet = new MessageBuffer((byte) opcodes[69]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventLambda() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageC packet with tag opcodes[34].
            packet = buildMessageC((byte) opcodes[34]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteRequestM(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[75] and one byte.
            packet = buildMessageC((byte) opcodes[75]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntAndString(String text, int value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[97]);
            // The int goes before the text, the reverse of the parameter order. sendTextAmount
            // forwards here.
            packet.getOutput().writeInt(value);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortRequestI(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[28] carrying one short.
            packet = new MessageBuffer((byte) opcodes[28]);
            packet.getOutput().writeShort(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestS(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[72] carrying one int.
            packet = new MessageBuffer((byte) opcodes[72]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendTypedByte(byte value) {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[132]);
            // Same tag as sendByteShort, with the constant opcodes[50] in the position where that
            // method writes its type byte.
            packet.getOutput().writeByte(opcodes[50]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestK(String text) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[107] and a UTF string. sendName forwards here.
            packet = buildMessageB((byte) opcodes[107]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestL(String text) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[74] carrying one UTF string.
            packet = new MessageBuffer((byte) opcodes[74]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    // Values not above opcodes[10] are replaced by opcodes[10].
    public final void sendByteAndPositiveInt(int value, int value2) {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[22]);
            packet.getOutput().writeByte(value);
            // For a floor of f = opcodes[10], a value2 of f - 5 is sent as f, and f + 1 is sent
            // unchanged. sendSlotAmount forwards here.
            if (value2 > opcodes[10]) {
                packet.getOutput().writeInt(value2);
            } else {
                packet.getOutput().writeInt(opcodes[10]);
            }
            session.send(packet);
        } catch (Exception e) {
        } finally {
            // Unlike most methods here, this close is guarded against a null packet.
            if (packet != null) {
                packet.close();
            }
        }
    }

    public final void sendIntRequestV(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[110] and an int. sendGoldAmount forwards here.
            packet = buildMessageB((byte) opcodes[110]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestW(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[119] carrying one int.
            packet = new MessageBuffer((byte) opcodes[119]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventTau() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageB packet with tag opcodes[101].
            packet = buildMessageB((byte) opcodes[101]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventRho() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageB packet with tag opcodes[102].
            packet = buildMessageB((byte) opcodes[102]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendUnitsWithFlag(Unit2 unit, Unit2[] units, boolean flag) {

        // The dialog closes before the packet is built. sendUnitsFlag forwards here.
        GameCanvas.dialogMenu.close();
        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[38]);
            // The flag byte comes first, then the lead slot, then every non-null unit's slot, with
            // no count.
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(unit.slot);

            for (int i = opcodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].slot);
                }
            }

            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendIntRequestY(int value) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[115] and an int. sendChoice forwards here.
            packet = buildMessageB((byte) opcodes[115]);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteRequestN(int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[44] carrying one byte. Both answerPrompt overloads end up here.
            packet = new MessageBuffer((byte) opcodes[44]);
            packet.getOutput().writeByte(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendBoolean(boolean value) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[80] and a single boolean byte.
            packet = buildMessageC((byte) opcodes[80]);
            packet.getOutput().writeBoolean(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestM(String text) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[62] and a UTF string.
            packet = buildMessageB((byte) opcodes[62]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendSelectedIndex() {

        MessageBuffer packet = null;
        try {
            packet = new MessageBuffer((byte) opcodes[78]);
            // The player's selectedIndex is read at send time. sendEventPhiB forwards here.
            packet.getOutput().writeByte(Unit.getPlayer().selectedIndex);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringRequestO(String text) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[87] carrying one UTF string.
            packet = new MessageBuffer((byte) opcodes[87]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventBetaB() {

        // There is no try here, so an exception from send reaches the caller and skips the close.
        MessageBuffer packet = new MessageBuffer((byte) opcodes[8]);
        session.send(packet);
        packet.close();
    }

    public final void sendStringRequestQ(String text) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[92] carrying one UTF string.
            packet = new MessageBuffer((byte) opcodes[92]);
            packet.getOutput().writeUTF(text);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendStringTriple(String text, String text2, String text3) {

        try {
            // Three UTF strings under the bare type opcodes[6], the type sendShortAndString also
            // uses. sendThreeStringsB forwards here.
            MessageBuffer packet = new MessageBuffer((byte) opcodes[6]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeUTF(text2);
            packet.getOutput().writeUTF(text3);
            session.send(packet);
            packet.close();
        } catch (Exception e) {
        }
    }

    public final void sendEventAlpha() {

        MessageBuffer packet = null;
        try {
            // A tag-only buildMessageC packet with tag opcodes[85].
            packet = buildMessageC((byte) opcodes[85]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortBytePair(int value, int value2) {

        MessageBuffer packet = null;
        try {
            // buildMessageC with tag opcodes[12]: a short, then a byte.
            packet = buildMessageC((byte) opcodes[12]);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeByte(value2);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendThreeBytesB(int value, int value2, int value3) {

        MessageBuffer packet = null;
        try {
            // buildMessageB with tag opcodes[79] and three bytes in parameter order.
            packet = buildMessageB((byte) opcodes[79]);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeByte(value2);
            packet.getOutput().writeByte(value3);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendEventSigmaB() {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[59] with no payload.
            packet = new MessageBuffer((byte) opcodes[59]);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendShortStringByte(short value, String text, byte value2) {

        MessageBuffer packet = null;
        try {
            // Same type and leading fields as sendShortStringPair, plus a final byte. sendMessage
            // forwards here.
            packet = new MessageBuffer((byte) opcodes[31]);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(value2);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendUnitAndInt(Unit2 unit, int value) {

        MessageBuffer packet = null;
        try {
            // Bare type opcodes[117]: the unit's slot as a byte, then an int.
            packet = new MessageBuffer((byte) opcodes[117]);
            packet.getOutput().writeByte(unit.slot);
            packet.getOutput().writeInt(value);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendByteRequestF() {

        MessageBuffer packet = null;
        try {
            packet = buildMessageB((byte) opcodes[106]);
            // Like sendIntRequestU, the body is World.worldId as one byte, here under tag
            // opcodes[106].
            packet.getOutput().writeByte(World.worldId);
            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    public final void sendUnitListC(Unit2[] units) {

        // The dialog closes before the packet is built.
        GameCanvas.dialogMenu.close();
        MessageBuffer packet = null;
        try {
            // Every non-null slot, with no count, under the bare type opcodes[136].
            packet = new MessageBuffer((byte) opcodes[136]);

            for (int i = opcodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].slot);
                }
            }

            session.send(packet);
        } catch (Exception e) {
        } finally {
            packet.close();
        }
    }

    /**
     * Unboxes the Integer, so a null answer throws NullPointerException before any packet is
     * built.
     */
    public void answerPrompt(Integer answer) {
        answerPrompt(answer.intValue());
    }
    public void answerPrompt(int answer) {
        // Only the low eight bits of answer reach the packet, so 257 arrives as 1.
        sendByteRequestN(answer);
    }
    public void cancelRequest(int value) {
        sendIntRequestF(value);
    }
    public void chooseItem(int itemId) {
        sendIntRequestH(itemId);
    }
    public void confirmOption(int value) {
        sendIntRequestX(value);
    }
    public void dismissUnit(int unitId) {
        sendIntRequestR(unitId);
    }
    public void releaseUnits(Unit2[] units) {
        sendUnitListB(units);
    }
    public void removeItem(short value) {
        sendShortRequestH(value);
    }
    public void requestItem(int itemId) {
        sendIntRequestC(itemId);
    }
    /**
     * Produces the same packet as sendAction(), since both forward to sendEventKappa.
     */
    public void requestList() {
        sendEventKappa();
    }
    public void requestRefresh() {
        sendEventChi();
    }
    public void requestSkill(int skillId) {
        sendIntRequestB(skillId);
    }
    public void selectOption(int option) {
        sendIntRequestP(option);
    }
    public void selectUnit(int unitId) {
        sendIntRequestO(unitId);
    }
    public void sendAccount(String text, String text2) {
        sendStringPair(text, text2);
    }
    public void sendAction() {
        sendEventKappa();
    }
    public void sendAction(byte type, int value, int value2, int value3) {
        sendFourBytes(type, value, value2, value3);
    }
    public void sendByteValue(int value) {
        sendByteRequestI(value);
    }
    public void sendChoice(int choice) {
        sendIntRequestY(choice);
    }
    public void sendCode(int code) {
        sendIntRequestN(code);
    }
    public void sendCommand(String text) {
        sendStringRequestB(text);
    }
    /**
     * The third argument is appended only when it exceeds opcodes[10]; see sendByteShortByte.
     */
    public void sendCommand(int value, int size, int value2) {
        sendByteShortByte(value, size, value2);
    }
    public void sendConversion(int value) {
        sendIntRequestE(value);
    }
    public void sendCredentials(String text, String text2, byte value) {
        sendStringPairWithByte(text, text2, value);
    }
    public void sendEventPhiB() {
        sendSelectedIndex();
    }
    public void sendExchange(String text) {
        sendStringRequestG(text);
    }
    public void sendGoldAmount(int amount) {
        sendIntRequestV(amount);
    }
    public void sendIdRequest(int value) {
        sendByteRequestA(value);
    }
    public void sendItemNote(short value, String text) {
        sendShortAndString(value, text);
    }
    public void sendItemText(short value, String text) {
        sendShortStringPair(value, text);
    }
    public void sendItemsAndPlayers(SyncedList items, SyncedList players, int mode) {
        sendItemsAndUnits(items, players, mode);
    }
    /**
     * The cast keeps the low eight bits, so 200 becomes -56, which is the same byte on the wire.
     */
    public void sendMessage(short value, String text, int value2) {
        sendShortStringByte(value, text, (byte) value2);
    }
    public void sendName(String name) {
        sendStringRequestK(name);
    }
    public void sendQuantity(int quantity) {
        sendIntRequestT(quantity);
    }
    public void sendSelection(byte value, int value2, int value3) {
        sendThreeBytes(value, value2, value3);
    }
    public void sendShortRequestA(int value) {
        sendShortRequestC(value);
    }
    public void sendSlotAmount(int value, int value2) {
        sendByteAndPositiveInt(value, value2);
    }
    public void sendStringOnly(String text) {
        sendStringRequestE(text);
    }
    public void sendStringTwoBytes(String text, int value, int value2) {
        sendStringAndZeroB(text, value, value2);
    }
    /**
     * The short is widened and then sent as a four-byte int, the same packet that cancelRequest
     * and viewUnit produce.
     */
    public void sendTalk(short value) {
        sendIntRequestF(value);
    }
    public void sendTextAmount(String text, int value) {
        sendIntAndString(text, value);
    }
    public void sendThreeStringsB(String text, String text2, String text3) {
        sendStringTriple(text, text2, text3);
    }
    public void sendUnits(Unit2[] units) {
        sendUnitsAll(units);
    }
    public void sendUnitsFlag(Unit2 unit, Unit2[] units, boolean flag) {
        sendUnitsWithFlag(unit, units, flag);
    }
    public void sendUseItem(int index) {
        sendItemAction(index);
    }
    public void sendValuePair(int value, int value2) {
        sendIntPair(value, value2);
    }
    public void upgradeSkill(int value, int value2) {
        sendByteIntPair(value, value2);
    }
    /**
     * Same packet as cancelRequest and sendTalk for the same value.
     */
    public void viewUnit(int unitId) {
        sendIntRequestF(unitId);
    }
}

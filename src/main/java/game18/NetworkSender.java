/*
 * Builds outgoing game messages and hands them to the NetworkClient queue. At class load a packed
 * string is expanded into an int table, and its entries, looked up by index, supply each message's
 * outer id, sub-id, marker bytes and thresholds. A message is either a bare Packet with an outer
 * id, or one from createTypedMessage, createAltMessage or createHelloMessage, which share three
 * outer ids and put the caller's sub-id first in the payload. Each public send method writes its
 * fields in a fixed order, queues the packet through the shared client and usually closes the
 * packet's streams; write errors are swallowed.
 */
package game18;

import java.util.Vector;

import java.io.IOException;

public final class NetworkSender {

    /**
     * Created by the first getInstance call and reused after that. Nothing ever resets it, so the
     * lazily captured device client stays the same for the life of the class.
     */
    private static NetworkSender instance;

    // packed opcode table, four chars per entry
    private static String encodedTable;
    /**
     * Filled by initOpcodes from encodedTable. Send methods index into it for outer ids, sub-ids,
     * fixed marker bytes, loop start values and thresholds. Moving or removing an entry therefore
     * changes the wire format of many messages at once, because the same index can serve as an id
     * in one method and as a marker in another.
     */
    private static int[] opcodeTable;

    // never assigned; only read by the always-false guards
    private static int guardFlag;

    /**
     * Captured once, when the singleton is constructed, and used by every instance send method to
     * queue packets. buildDeviceInfo does not use this field: it calls NetworkClient.getInstance()
     * again for each property.
     */
    private NetworkClient device = NetworkClient.getInstance();
    /**
     * Written only by sendPosition, and only after both coordinates have been written into the
     * packet. No code in this class reads it back.
     */
    private int lastX;
    private int lastY;
    private static String byteTagA;
    private static String byteTag;

    private static String byteTagC;

    /**
     * Key passed to System.getProperty during the handshake. When that lookup returns null,
     * defaultProperty is written in its place, so the handshake always carries a string in that
     * slot.
     */
    private static String systemPropKey;
    private static String defaultProperty;

    /**
     * Logged by sendCommandText as a second log entry when the command text is null or empty.
     */
    private static String emptyNote;
    /**
     * logHeader and separatorB frame the username and platform in the log line written by
     * sendLoginInfo. The password is not part of that line.
     */
    private static String logHeader;
    private static String separatorB;
    /**
     * deviceHeader, separatorA and separatorC sit between the three client properties that
     * buildDeviceInfo joins. fallbackId replaces the whole result when reading those properties
     * throws.
     */
    private static String deviceHeader;
    private static String separatorA;
    private static String separatorC;
    private static String fallbackId;
    /**
     * Record-store key whose stored string sendLoginInfo reads with RMS.readString and writes into
     * the login packet.
     */
    private static String platformKey;
    /**
     * Prefix of the log line sendCommandText writes before it builds its packet.
     */
    private static String errorPrefix;

    static {
        // The order matters: initOpcodes reads encodedTable, which is only set here. Reversing the
        // two calls would make initOpcodes read a null string during class initialisation.
        initStrings();
        initOpcodes();
    }

    /**
     * Lazily creates the single sender the first time it is called and returns the same object on
     * later calls. It has no locking, so the check and the assignment are not atomic.
     */
    public static NetworkSender getInstance() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        if (instance == null) {
            instance = new NetworkSender();
        }

        return instance;
    }

    /**
     * Fills every static text field by running its byte array through unscrambleText. Each result
     * is either the decoded UTF-8 text or an empty string when the trailing checksum does not
     * match.
     */
    private static void initStrings() {
        if (guardFlag != guardFlag) {
            throw null;
        }
        byteTagA = unscrambleText(new byte[0]);
        byteTag = unscrambleText(new byte[0]);
        byteTagC = unscrambleText(new byte[] { -24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48, 22, 125, 97, 100, -126, 82, -43, 117, -106, -71, 103, 2, 60 });
        systemPropKey = unscrambleText(new byte[0]);
        defaultProperty = unscrambleText(new byte[0]);
        deviceHeader = unscrambleText(new byte[0]);
        separatorA = unscrambleText(new byte[0]);
        separatorC = unscrambleText(new byte[0]);
        fallbackId = unscrambleText(new byte[0]);
        logHeader = unscrambleText(new byte[0]);
        separatorB = unscrambleText(new byte[0]);
        platformKey = unscrambleText(new byte[0]);
        errorPrefix = unscrambleText(new byte[0]);
        emptyNote = unscrambleText(new byte[0]);
        // The packed opcode table. initOpcodes reads four chars of the decoded text per table
        // entry, so the number of usable entries is the decoded length divided by four.
        encodedTable = unscrambleText(new byte[]{
                104, -101, 31, -12, 12, -106, -83, -34, 88, -60, -70, -124, -29, -34, -27, 30, -72, 75, -17, 36,
                60, -58, -3, -81, 8, -12, 106, 84, 19, 14, -42, 111, 13, -6, -6, -45, -20, 54, 13, -126,
                56, -92, 27, -30, 28, 127, 88, -120, 24, -21, -113, 68, -100, 102, 94, 107, -24, 84, -54, -12,
                115, 110, 117, -29, -19, 26, 26, 23, 15, 23, 32, -96, -104, 4, -6, -60, -93, -98, -90, -4,
                120, -117, 47, -28, 124, -122, -66, -3, -117, -11, -11, -21, -116, -113, -56, -48, -120, 123, -1, -44,
                44, -10, -50, -82, -69, 37, 5, 52, 92, -65, -104, -74, 29, -22, -118, -45, -97, 103, 80, 32,
                -21, 85, 85, 104, 108, 111, 104, 58, 45, -38, -38, -91, -49, 87, 96, -12, 27, -123, 101, 122,
                99, 94, 101, -29, 56, -53, 104, -112, -1, 7, 48, -83, 75, -75, -75, -119, -52, -49, 8, 74,
                -115, 122, 122, 54, 47, -9, -64, 127, 123, -27, -59, 9, -61, -66, -123, 67, -104, 107, 8, -22,
                28, -26, -35, 50, 104, -44, 75, -98, -13, -18, -11, 19, -88, 91, -40, 29, -52, -42, -19, 98,
                24, -124, 123, -84, 35, 30, 37, 35, -8, 11, -88, 75, -65, 71, 112, -2, 11, 117, 117, 126,
                12, 15, 72, 30, -51, 58, 58, -3, -17, 55, 0, -75, 59, -91, -123, 64, -36, 63, 24, 52,
                -99, 106, 10, -8, 31, -25, -48, 111, 107, -43, -43, 61, -20, -17, -24, -43, -83, 90, 90, 69,
                79, -41, -32, 84, -101, 5, -27, -63, -68, -97, -72, -68, 125, -118, -86, -70, 60, -58, -3, 82,
                8, -12, 106, 84, 76, 79, -120, -74, 13, -6, -6, -106, -20, 54, 13, -126, 56, -92, 26, -45,
                67, 62, 5, -61, 24, -21, -113, 79, -100, 102, 93, -78, -24, 84, -54, -4, 115, 110, 117, -109,
                40, -37, 95, -67, 15, 23, 32, -110, -104, 4, -6, -60, -93, -98, -91, -43, 120, -117, 47, -28,
                124, -122, -66, 31, 72, 52, -86, -108, -45, -50, -106, 43, -120, 123, -1, -44, 44, -10, -50, -103,
                120, -28, 90, 100, 3, -2, -58, 85, -40, 43, -49, 4, -36, 38, 30, -106, -21, 85, 85, 72,
                108, 111, 104, 87, 45, -38, -38, -29, -49, 87, 96, 48, 27, -123, 101, -126, 60, 31, 56, 126,
                56, -53, 111, -92, -68, 70, 126, 32, 75, -75, -75, 68, -109, -114, 85, -77, 72, -69, 56, -80,
                108, -74, -115, 2, -72, 36, -101, 90, -61, -66, -123, 67, -104, 107, 8, -7, 95, -89, -112, -89,
                104, -44, 74, 116, -13, -18, -10, 106, -88, 91, -33, 52, -52, -42, -18, 109, -37, 69, 37, -48,
                35, 30, 37, 35, -8, 11, -88, 88, -65, 71, 112, 45, 11, 117, 117, 122, 83, 78, 21, -13,
                8, -5, 120, 103, -84, 118, 77, -62, -8, 100, -37, 22, -36, 63, 24, 107, -99, 106, 10, -26,
                92, -90, -99, -14, -88, 20, -118, 73, -77, -82, -75, 83, 104, -101, 31, -56, 12, -106, -83, 34,
                88, -60, -70, 123, -29, -34, -27, 99, -72, 75, -17, 22, 60, -58, -3, 82, 8, -12, 107, -74,
                19, 14, -43, 51, -56, 59, -72, 22, -20, 54, 13, -126, 56, -92, 27, 36, 67, 62, 5, -61,
                24, -21, -120, 73, -100, 102, 93, -78, -24, 84, -53, 20, 115, 110, 117, -109, 40, -37, 88, -26,
                76, 86, 109, -30, -104, 4, -5, 20, -93, -98, -91, -93, 120, -117, 40, -77, 124, -122, -67, 18,
                72, 52, -85, 66, -45, -50, -107, 115, -120, 123, -8, -123, 44, -10, -51, 66, 120, -28, 90, -94,
                3, -2, -59, 3, -40, 43, -49, 64, -36, 38, 29, 114, 40, -108, 10, -13, 51, 46, 53, -45,
                -24, 27, -97, 47, -116, 22, 45, -94, -40, 68, 59, -30, 99, 94, 101, -29, 56, -53, 104, -127,
                -68, 70, 125, -46, -120, 116, -21, 49, -109, -114, 85, -77, 72, -69, 56, -83, 108, -74, -115, 2,
                -72, 36, -101, 92, -61, -66, -123, 67, -104, 107, 8, -2, 28, -26, -35, 50, 104, -44, 75, 121,
                -13, -18, -11, 19, -88, 91, -40, 56, -52, -42, -19, 98, 24, -124, 123, -85, 35, 30, 37, 35,
                -8, 11, -88, 85, -65, 71, 112, 43, 11, 117, 117, -83, 12, 15, 72, 69, 8, -5, 127, 84,
                -84, 118, 78, -55, 59, -91, -123, 87, -36, 63, 24, 84, -99, 106, 9, -128, -112, -25, -48, -80,
                -88, 77, -43, -11, -20, 126, -24, -110, -82, -97, 33, 51, 79, -41, 112, 97, -101, 6, -70, 95,
                -68, -97, -72, 45, 125, -118, -86, 108, 127, -121, -80, -104, -53, 53, 53, -101, 76, 79, -120, 119,
                13, -6, -6, 87, -81, 119, 64, -34, -5, 101, 69, -25, 28, 127, 88, -127, -35, 42, -54, 14,
                100, -61});
    }

    /**
     * Expands encodedTable into opcodeTable. Entries are built big-endian from groups of four
     * chars. For example, the chars 0x00, 0x01, 0x02, 0x03 give 0x00010203, which is 66051.
     */
    private static void initOpcodes() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        // Integer division drops any trailing chars that do not make a full group. A 10-char
        // string gives 2 entries, and the last 2 chars are ignored.
        int entryCount = encodedTable.length() / 4;
        opcodeTable = new int[entryCount];

        for (int idx = 0; idx < entryCount; idx++) {
            // The chars are combined with OR, not addition. A char above 0xFF would therefore
            // carry bits into the neighbouring byte's position instead of staying in its own 8-bit
            // slot. Only chars in the range 0 to 255 produce a clean four-byte value.
            opcodeTable[idx] = encodedTable.charAt(idx * 4) << 24 |
                    encodedTable.charAt(idx * 4 + 1) << 16 |
                    encodedTable.charAt(idx * 4 + 2) << 8 |
                    encodedTable.charAt(idx * 4 + 3);
        }
    }

    // the last two bytes of the input hold a checksum of the decoded text
    private static String unscrambleText(byte[] encoded) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        // Only the bytes before the two-byte checksum trailer are text, so the output buffer is
        // two bytes shorter than the input.
        int textLength = encoded.length - 2;
        byte[] mixed = new byte[textLength];
        byte[] keyBlock = new byte[] {};

        for (int pos = 0; pos < textLength; pos++) {
            // Two key indices are derived from each position and masked to 0 to 15, so a 16-byte
            // key is walked in two different orders. At position 0 they are 3 and 0; at position 1
            // they are 10 and 1; at position 2 they are 17 & 15 = 1 and 2.
            int keyPosA = ((pos * 7) + 3) & 0x0F;
            int keyPosB = pos & 0x0F;

            int current = encoded[pos] & 0xFF;
            // The steps run in a fixed order: XOR with (pos*13) & 0xFF, XOR with the first key
            // byte, then subtract the second key byte. The final & 0xFF wraps any negative
            // difference back into a byte. For example, 5 minus 10 becomes 251.
            current ^= (pos * 13) & 0xFF;
            current ^= keyBlock[keyPosA] & 0xFF;
            current -= keyBlock[keyPosB] & 0xFF;
            mixed[pos] = (byte)(current & 0xFF);
        }

        // Rolling hash over the rebuilt bytes: multiply by 31, add the unsigned byte, keep the low
        // 16 bits. For the bytes 0x41, 0x42 this gives 0*31+65 = 65, then 65*31+66 = 2081.
        int checksum = 0;
        for (int pos = 0; pos < textLength; pos++) {
            checksum = (checksum * 31) + (mixed[pos] & 0xFF);
            checksum &= 0xFFFF;
        }

        // The last two input bytes hold the expected checksum with the high byte first. For
        // example, the trailer bytes 0x08, 0x21 mean 0x0821, which is 2081.
        int expected = ((encoded[textLength] & 0xFF) << 8) | (encoded[textLength + 1] & 0xFF);
        if (checksum != expected) {
            // A mismatch gives an empty string rather than an exception, so a bad entry shows up
            // as blank text. For encodedTable it shows up as an empty opcode table.
            return "";
        }

        try {
            return new String(mixed, 0, textLength, "UTF-8");
        } catch (Exception ignore) {
            return "";
        }
    }

    /**
     * Starts a packet under the outer id at opcodeTable[1] and writes the caller's sub-id as the
     * first payload byte. The sub-id is cast to byte by the caller, so only its low 8 bits travel;
     * a table value of 300 arrives as 44.
     */
    private static Packet createTypedMessage(byte opcode) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = new Packet((byte) opcodeTable[1]);
        byteTag.concat(String.valueOf(opcode));

        try {
            // If this write throws, the packet is still returned, but without the sub-id byte. The
            // caller cannot tell the difference.
            packet.getOutput().writeByte(opcode);
        } catch (IOException ignore) {
        }

        return packet;
    }

    /**
     * Same layout as createTypedMessage, but under the outer id at opcodeTable[2]. The same table
     * index passed here and to createTypedMessage therefore produces two distinct messages.
     */
    private static Packet createAltMessage(byte opcode) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = new Packet((byte) opcodeTable[2]);
        byteTagC.concat(String.valueOf(opcode));

        try {
            packet.getOutput().writeByte(opcode);
        } catch (IOException ignore) {
        }

        return packet;
    }

    /**
     * Same layout again, under the outer id at opcodeTable[0]. Only the login, handshake and
     * broadcast senders use this builder.
     */
    private static Packet createHelloMessage(byte opcode) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = new Packet((byte) opcodeTable[0]);
        byteTagA.concat(String.valueOf(opcode));

        try {
            packet.getOutput().writeByte(opcode);
        } catch (IOException ignore) {
        }

        return packet;
    }

    /**
     * Joins three properties of the current NetworkClient instance, separated by fixed texts, for
     * use in log lines. Any Throwable while reading them, including one raised by getInstance,
     * makes it return fallbackId instead.
     */
    private static String buildDeviceInfo() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        try {
            return deviceHeader +
                    NetworkClient.getInstance().connected +
                    separatorA +
                    NetworkClient.getInstance().stopped +
                    separatorC +
                    NetworkClient.getInstance().encrypted;
        } catch (Throwable ignore) {
            return fallbackId;
        }
    }

    /**
     * Logs the command together with the client state, then sends it under outer id [1] with
     * sub-id [11] written inline rather than through createTypedMessage.
     */
    public final void sendCommandText(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Scheduler.clearLog(errorPrefix + text + "\" " + buildDeviceInfo());

        // An empty or null command is only logged a second time. The packet below is still built
        // and queued.
        if (text == null || text.length() == 0) {
            Scheduler.clearLog(emptyNote);
        }

        Packet packet = new Packet((byte) opcodeTable[1]);

        // Any write failure is swallowed and the packet is queued anyway, possibly carrying only
        // the sub-id. This method does not call closeStreams.
        try {
            packet.getOutput().writeByte(opcodeTable[11]);
            packet.getOutput().writeUTF(text);
        } catch (Exception ignore) {
        }

        device.queueMessage(packet);
    }

    /**
     * Queues a typed message carrying only the sub-id at [7]. The finally block closes the streams
     * after queueing, and also when the return in the catch block runs.
     */
    public final void sendJoin() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[7]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [105] with no extra payload. sendIntD uses the same index under the alt
     * builder, so the two are different messages.
     */
    public final void sendPause() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[105]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [99] with no payload, following the same queue-then-close pattern as sendJoin.
     */
    public final void sendResume() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[99]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [65] with no payload.
     */
    public final void sendCancel() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[65]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [33] with no payload.
     */
    public final void sendConfirm() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[33]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [73] with no payload. sendIndexC puts the same index under the alt builder and
     * adds an int.
     */
    public final void sendHold() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[73]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [113] with no payload.
     */
    public final void sendWork() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[113]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [114] with no payload.
     */
    public final void sendTick() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[114]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [116] with no payload.
     */
    public final void sendTock() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[116]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [100] with no payload.
     */
    public final void sendUpdate() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[100]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [112] with no payload.
     */
    public final void sendPing() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[112]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [109] with no payload.
     */
    public final void sendRefresh() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[109]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [101] with no payload.
     */
    public final void sendRequest() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[101]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [102] with no payload.
     */
    public final void sendNotify() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[102]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [25] with no payload.
     */
    public final void sendRetreat() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[25]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare packet: outer id [81] and no body at all, unlike sendQuitAlt, which sends [82] as an
     * alt sub-id.
     */
    public final void sendQuit() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[81]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [82]. The typed sub-id at the same index is used by sendIntWord, with a
     * byte and an int after it.
     */
    public final void sendQuitAlt() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[82]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare packet with outer id [46] and an empty body.
     */
    public final void sendReset() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[46]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare packet with outer id [59] and an empty body.
     */
    public final void sendRestart() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[59]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare packet with outer id [47] and an empty body.
     */
    public final void sendFinish() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[47]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare packet with outer id [48] and an empty body.
     */
    public final void sendAccept() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[48]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Queues the device-description packet under the hello builder with sub-id [3]. The field
     * order here is the wire layout: device type byte, scale byte, test-build flag, screen width
     * and height ints, hint and pointer flags, platform string, then the trailing fields.
     */
    public final void sendLoginHandshake() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        try {
            Packet packet = createHelloMessage((byte) opcodeTable[3]);

            packet.getOutput().writeByte(GameMidlet.deviceType);
            packet.getOutput().writeByte(Graphics2.scale);
            packet.getOutput().writeBoolean(MainGameCanvas.isTestBuild);
            packet.getOutput().writeInt(MainGameCanvas.screenWidth);
            packet.getOutput().writeInt(MainGameCanvas.screenHeight);
            packet.getOutput().writeBoolean(TextInputField.hintShown);
            packet.getOutput().writeBoolean(MainGameCanvas.hasPointer);

            // A null property is replaced by defaultProperty, so the UTF string slot is never
            // skipped and the fields after it stay at their positions.
            String platform = System.getProperty(systemPropKey);
            packet.getOutput().writeUTF(platform != null ? platform : defaultProperty);

            // Table entry [4] is written twice, once as a byte and once as an int, with the
            // language code between it and a second [4] int. A literal "0" string closes the
            // packet.
            packet.getOutput().writeByte(opcodeTable[4]);
            packet.getOutput().writeInt(opcodeTable[4]);
            packet.getOutput().writeByte(MessageManager.languageCode);
            packet.getOutput().writeInt(opcodeTable[4]);
            packet.getOutput().writeUTF("0");

            device.queueMessage(packet);
            // Streams are closed only when every write succeeds. On an IOException the method
            // returns before both queueing and closing.
            packet.closeStreams();
        } catch (IOException ignore) {
            return;
        }
    }

    /**
     * Queues a fresh handshake first, through the singleton, so the handshake always sits ahead of
     * the credentials in the client queue. It then logs the username and platform and sends the
     * login packet under hello sub-id [5].
     */
    public final void sendLoginInfo(String username, String password, String platform) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        getInstance().sendLoginHandshake();
        Scheduler.clearLog(logHeader + username + separatorB + platform + "\" " + buildDeviceInfo());

        try {
            Packet packet = createHelloMessage((byte) opcodeTable[5]);

            // The layout is username, password, platform, two empty strings, the string stored
            // under platformKey, and finally the login type byte.
            packet.getOutput().writeUTF(username);
            packet.getOutput().writeUTF(password);
            packet.getOutput().writeUTF(platform);
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF(RMS.readString(platformKey));
            packet.getOutput().writeByte(GameMidlet.loginType);

            device.queueMessage(packet);
            packet.closeStreams();
        } catch (IOException ignore) {
            return;
        }
    }

    /**
     * A bare outer id [91] followed by two UTF strings in argument order.
     */
    public final void sendLoginPair(String first, String second) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[91]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [93] followed by two UTF strings, the same body as sendLoginPair but under a
     * different id.
     */
    public final void sendTypedTextPair(String first, String second) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[93]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Builds, queues and closes a bare [8] packet with no try block. A failure in the constructor
     * or in the queue call propagates to the caller.
     */
    public final void sendEmpty() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = new Packet((byte) opcodeTable[8]);
        device.queueMessage(packet);
        packet.closeStreams();
    }

    /**
     * Typed sub-id [75] with one UTF string. sendByteI uses the same index under the alt builder,
     * followed by a byte.
     */
    public final void sendTextP(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[75]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [21] followed by one UTF string.
     */
    public final void sendTextJ(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[21]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [106] followed by the player id from World as a byte. sendAltIndex uses index
     * [106] under the alt builder, followed by an int.
     */
    public final void sendAcknowledge() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[106]);
            packet.getOutput().writeByte(World.playerId);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [58] with an empty body.
     */
    public final void sendDismiss() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[58]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [98] followed by a 4-byte int.
     */
    public final void sendAmount(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[98]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [89] with one UTF string.
     */
    public final void sendLabel(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[89]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [79] with no payload. sendByteTriple2 uses the typed sub-id at the same
     * index, followed by three bytes.
     */
    public final void sendCollect() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[79]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [35] followed by an int. sendTypedCount sends the same body under the
     * typed builder.
     */
    public final void sendCountB(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[35]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed counterpart of sendCountB. The builder, not the index, distinguishes the two messages.
     */
    public final void sendTypedCount(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[35]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [34] with no payload.
     */
    public final void sendHeartbeat() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[34]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [32] followed by an int. sendOptionByte uses alt [32], followed by a byte.
     */
    public final void sendIntE(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[32]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [105] followed by an int.
     */
    public final void sendIntD(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[105]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [106] followed by an int.
     */
    public final void sendAltIndex(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[106]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [82], then the flag as a byte and the value as an int. Only the flag's low 8
     * bits are sent.
     */
    public final void sendIntWord(int flag, int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[82]);
            packet.getOutput().writeByte(flag);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [70] followed by an int.
     */
    public final void sendIntA(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[70]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [111] followed by an int.
     */
    public final void sendIntB(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[111]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [69] followed by an int.
     */
    public final void sendIntH(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[69]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [118] followed by an int.
     */
    public final void sendScoreInt(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[118]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [43] followed by an int.
     */
    public final void sendIntValue(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[43]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [36] followed by an int. sendIntPair uses typed [36], followed by two
     * ints.
     */
    public final void sendIntC(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[36]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [110] followed by an int.
     */
    public final void sendIntJ(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[110]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [119] followed by an int.
     */
    public final void sendIntK(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[119]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [115] followed by an int.
     */
    public final void sendIntL(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[115]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [72] followed by an int.
     */
    public final void sendIntI(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[72]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [67] followed by an int.
     */
    public final void sendIntG(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[67]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [45] followed by an int.
     */
    public final void sendIntF(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[45]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [71] followed by an int.
     */
    public final void sendLevelCount(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[71]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [14]: the int comes first, then the flag byte. That is the reverse of the
     * order in sendIntWord.
     */
    public final void sendIntWithByte(int value, int flag) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[14]);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeByte(flag);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [18] followed by one byte. Values above 255 keep only their low 8 bits; for
     * example, 257 is sent as 1.
     */
    public final void sendByteH(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[18]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [77] followed by one byte.
     */
    public final void sendByteG(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[77]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [76] followed by one byte.
     */
    public final void sendByteF(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[76]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [96] followed by one byte. sendTextR uses typed [96] with a string
     * instead.
     */
    public final void sendByteE(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[96]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Sends the slot under bare id [20], then updates local state. Its empty catch does not
     * return, so the follow-up below runs whether or not the send succeeded.
     */
    public final void sendByteD(int slot) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[20]);
            packet.getOutput().writeByte(slot);
            device.queueMessage(packet);
        } catch (Exception ignore) {
        } finally {
            packet.closeStreams();
        }

        // slot must be a valid index into the player's units array. An out-of-range slot throws
        // here, outside any try block. When the unit's group equals table entry [21], the world is
        // refreshed and the text panel is cleared.
        if (Player.getInstance().units[slot] != null && Player.getInstance().units[slot].info.group == opcodeTable[21]) {
            World.getInstance().refresh();
            TextPanel.setText("");
        }
    }

    /**
     * Alt-builder sub-id [80] followed by a one-byte boolean.
     */
    public final void sendBoolean(boolean value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[80]);
            packet.getOutput().writeBoolean(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [44] followed by one byte.
     */
    public final void sendByteM(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[44]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [132], with the kind byte fixed to table entry [50], then the caller's byte.
     * sendTypedShort uses the same sub-id but lets the caller choose the kind.
     */
    public final void sendByteK(byte value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[132]);
            packet.getOutput().writeByte(opcodeTable[50]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [75] followed by one byte.
     */
    public final void sendByteI(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[75]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [17] followed by one byte.
     */
    public final void sendByteC(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[17]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [16] followed by one byte.
     */
    public final void sendByteSlot(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[16]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [57] followed by one byte.
     */
    public final void sendByteChoice(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[57]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [28] followed by a 2-byte short. Ints outside the short range keep their low
     * 16 bits; for example, 70000 becomes 70000 - 65536 = 4464.
     */
    public final void sendShortF(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[28]);
            packet.getOutput().writeShort(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [32] followed by one byte.
     */
    public final void sendOptionByte(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[32]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [56] followed by a short.
     */
    public final void sendShortA(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        for (int idx = opcodeTable[4]; idx < World.pending.size(); idx++) {
            World.pending.elementAt(idx);
        }

        try {
            packet = new Packet((byte) opcodeTable[56]);
            packet.getOutput().writeShort(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [137] with marker byte [51] before the short. sendShortMarked uses the same outer
     * id with marker [10], so the marker byte is what separates the two messages.
     */
    public final void sendShortB(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[137]);
            packet.getOutput().writeByte(opcodeTable[51]);
            packet.getOutput().writeShort(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [137] with marker [10], then the short.
     */
    public final void sendShortMarked(short value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[137]);
            packet.getOutput().writeByte(opcodeTable[10]);
            packet.getOutput().writeShort(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [30] followed by a short.
     */
    public final void sendShortC(short value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[30]);
            packet.getOutput().writeShort(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [129] followed by a short.
     */
    public final void sendShortD(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[129]);
            packet.getOutput().writeShort(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [24] followed by a short.
     */
    public final void sendShortE(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[24]);
            packet.getOutput().writeShort(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [12] followed by a short. sendShortByte uses alt [12], followed by a short and
     * a byte.
     */
    public final void sendShortTyped(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[12]);
            packet.getOutput().writeShort(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [130]. The short parameter is written with writeByte, so only its low 8 bits
     * are sent.
     */
    public final void sendShortG(short value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[130]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [12]: the short first, then the flag byte.
     */
    public final void sendShortByte(int value, int flag) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[12]);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeByte(flag);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [15]: the flag byte first, then the short. sendSelection uses typed [15],
     * followed by one byte.
     */
    public final void sendByteShort(int flag, int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[15]);
            packet.getOutput().writeByte(flag);
            packet.getOutput().writeShort(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [31] with a short, a UTF string and a flag byte. sendShortText uses the same id and
     * omits the trailing flag byte.
     */
    public final void sendShortTextByte(short value, String text, byte flag) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[31]);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(flag);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [31] with a short and a string. The lack of a trailing byte is the only difference
     * from sendShortTextByte.
     */
    public final void sendShortText(short value, String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[31]);
            packet.getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [6] with the string first, then the short. sendTripleText reuses [6] with three
     * strings.
     */
    public final void sendTextShort(short value, String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[6]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeShort(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [9] followed by two bytes. The streams are closed only when every write and
     * the queue call succeed.
     */
    public final void sendTwoBytes(int first, int second) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = new Packet((byte) opcodeTable[9]);

        try {
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            device.queueMessage(packet);
            packet.closeStreams();
        } catch (Exception ignore) {
            return;
        }
    }

    /**
     * Sends the coordinates as two shorts under bare id [10], unless Mob.isPlayerActive() returns
     * true, in which case nothing is sent and lastX and lastY keep their old values.
     */
    public final void sendPosition(int x, int y) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        if (Mob.isPlayerActive()) {
            return;
        }

        try {
            Packet packet = new Packet((byte) opcodeTable[10]);
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            // The coordinates are stored only after both writes succeed. If either write throws,
            // the stored position stays at the previous coordinates.
            lastX = x;
            lastY = y;
            device.queueMessage(packet);
            packet.closeStreams();
        } catch (Exception ignore) {
            return;
        }
    }

    /**
     * A bare outer id [60] carrying first and second as bytes. The third argument is not written.
     */
    public final void sendByteTriple(int first, int second, int third) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[60]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [79] followed by all three arguments as bytes.
     */
    public final void sendByteTriple2(int first, int second, int third) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[79]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Dismisses the alert screen, then sends two bytes under bare id [23]. The short amount is
     * added only when it is above table entry [10].
     */
    public final void sendBytesWithShort(int first, int second, int amount) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        MainGameCanvas.alertScreen.dismiss();
        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[23]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);

            // The packet length depends on amount: it is 2 bytes when amount is at or below the
            // threshold and 4 bytes above it. The receiver has to tell the two forms apart by
            // length.
            if (amount > opcodeTable[10]) {
                packet.getOutput().writeShort(amount);
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [29] with the kind and three values, each written as a single byte.
     */
    public final void sendTriple(byte kind, int first, int second, int third) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[29]);
            packet.getOutput().writeByte(kind);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [26] with an empty body.
     */
    public final void sendBlank() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[26]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [107] with one UTF string.
     */
    public final void sendTextO(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[107]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [87] with one UTF string.
     */
    public final void sendTextI(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[87]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [61] with one UTF string.
     */
    public final void sendSimpleText(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[61]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [95] with one UTF string.
     */
    public final void sendTextN(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[95]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [62] with one UTF string.
     */
    public final void sendTextE(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[62]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [92] with one UTF string.
     */
    public final void sendTextM(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[92]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [104]: the player id byte first, then the string. sendIndexB uses alt [104],
     * followed by an int.
     */
    public final void sendTextS(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[104]);
            packet.getOutput().writeByte(World.playerId);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [90] with one string. sendNamedMessage shares this id and appends a flag
     * byte.
     */
    public final void sendTextL(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[90]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [68] with one UTF string.
     */
    public final void sendTextF(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[68]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [86] with one UTF string.
     */
    public final void sendTextC(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[86]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [96] with one UTF string.
     */
    public final void sendTextR(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[96]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Hello-builder sub-id [7] with one string. sendJoin uses the same index under the typed
     * builder.
     */
    public final void sendBroadcastText(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        try {
            Packet packet = createHelloMessage((byte) opcodeTable[7]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
            packet.closeStreams();
        } catch (IOException ignore) {
            return;
        }
    }

    /**
     * Joins the two parts with a single space, for example "ab" and "cd" become "ab cd". The
     * joined string and the flag byte go under bare id [90].
     */
    public final void sendNamedMessage(String first, String second, byte flag) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;
        String joined = first + " " + second;

        try {
            packet = new Packet((byte) opcodeTable[90]);
            packet.getOutput().writeUTF(joined);
            packet.getOutput().writeByte(flag);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [88]: the text, then table entry [4] as a byte. The value parameter is not
     * written.
     */
    public final void sendTextZero(String text, int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[88]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(opcodeTable[4]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [108]: the text, then the low 8 bits of value.
     */
    public final void sendTextByte(String text, int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[108]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [19] with one byte.
     */
    public final void sendNumber(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[19]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [15] with one byte.
     */
    public final void sendSelection(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[15]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [13] with two bytes in argument order.
     */
    public final void sendBytePair(int first, int second) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[13]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [27] with two bytes, the same body as sendBytePair.
     */
    public final void sendBytePairB(int first, int second) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[27]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [76] with one UTF string.
     */
    public final void sendNameRequest(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[76]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [103] followed by an int.
     */
    public final void sendIndexInt(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[103]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [97]: the int is written before the text, which is the reverse of the parameter
     * order.
     */
    public final void sendStringInt(String text, int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[97]);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [104] followed by an int.
     */
    public final void sendIndexB(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[104]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [6] with three strings. The streams are closed only when all writes and the queue
     * call succeed.
     */
    public final void sendTripleText(String first, String second, String third) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        try {
            Packet packet = new Packet((byte) opcodeTable[6]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            device.queueMessage(packet);
            packet.closeStreams();
        } catch (Exception ignore) {
            return;
        }
    }

    /**
     * Typed sub-id [64] with no payload.
     */
    public final void sendHeartbeatByte() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[64]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [63] with no payload.
     */
    public final void sendDrop() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[63]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [85] with no payload.
     */
    public final void sendSaveA() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[85]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Alt-builder sub-id [73] followed by an int.
     */
    public final void sendIndexC(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[73]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [74] with one UTF string.
     */
    public final void sendTextG(String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[74]);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Writes the typed layout by hand: outer id [1], sub-id [3], then the text and two bytes. As
     * in sendCommandText, the packet is queued even if a write failed, and closeStreams is not
     * called.
     */
    public final void sendTextPair(String text, int first, int second) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = new Packet((byte) opcodeTable[1]);

        try {
            packet.getOutput().writeByte(opcodeTable[3]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
        } catch (Exception ignore) {
        }

        device.queueMessage(packet);
    }

    /**
     * Bare outer id [22]: the flag byte, then an int that is never below table entry [10]. Any
     * smaller value is replaced by that entry. Unlike the other senders, the finally block checks
     * for null before closing.
     */
    public final void sendByteLevel(int flag, int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[22]);
            packet.getOutput().writeByte(flag);

            if (value > opcodeTable[10]) {
                packet.getOutput().writeInt(value);
            } else {
                packet.getOutput().writeInt(opcodeTable[10]);
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            if (packet != null) {
                packet.closeStreams();
            }
        }
    }

    /**
     * Outer id [138] with table entry [4] as a byte, then the value's low 8 bits. The packet is
     * queued but closeStreams is not called.
     */
    public final void sendShortAltAck(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        try {
            Packet packet = new Packet((byte) opcodeTable[138]);
            packet.getOutput().writeByte(opcodeTable[4]);
            packet.getOutput().writeByte(value);

            device.queueMessage(packet);
            return;
        } catch (Exception ignore) {
            return;
        }
    }

    /**
     * A bare outer id [131] with the kind byte, then the UTF text.
     */
    public final void sendTypedText(byte kind, String text) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[131]);
            packet.getOutput().writeByte(kind);
            packet.getOutput().writeUTF(text);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [132] with the kind byte and the value. The short is written with writeByte, so
     * only its low 8 bits are sent.
     */
    public final void sendTypedShort(byte kind, short value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[132]);
            packet.getOutput().writeByte(kind);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [133] with seven UTF strings in parameter order. The streams are closed only on
     * full success.
     */
    public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        try {
            Packet packet = new Packet((byte) opcodeTable[133]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            packet.getOutput().writeUTF(fourth);
            packet.getOutput().writeUTF(fifth);
            packet.getOutput().writeUTF(sixth);
            packet.getOutput().writeUTF(seventh);
            device.queueMessage(packet);
            packet.closeStreams();
        } catch (Exception ignore) {
            return;
        }
    }

    /**
     * Outer id [49] with the int, a count byte, then one level byte per non-null unit. The first
     * pass counts so that the count sits ahead of the levels it describes. For example, three
     * slots with one null add 2 to the starting value taken from [4].
     */
    public final void sendUnitsWithCount(int value, Actor[] units) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[49]);
            packet.getOutput().writeInt(value);

            int count = opcodeTable[4];
            for (int idx = opcodeTable[4]; idx < units.length; idx++) {
                if (units[idx] != null) {
                    count++;
                }
            }

            packet.getOutput().writeByte(count);

            for (int idx = opcodeTable[4]; idx < units.length; idx++) {
                if (units[idx] != null) {
                    packet.getOutput().writeByte(units[idx].level);
                }
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [121]. At most one level from the first pair of types, then every level from the
     * second pair of types, so the body length varies with the array's contents.
     */
    public final void sendUnitsPrimary(Actor[] units) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[121]);

            // only the first unit of either leading type is written
            for (int idx = opcodeTable[4]; idx < units.length; idx++) {
                if (units[idx] != null && (units[idx].info.type == opcodeTable[122] || units[idx].info.type == opcodeTable[20])) {
                    packet.getOutput().writeByte(units[idx].level);
                    break;
                }
            }

            // Units are matched against types [123] and [124] only. A unit of type [122] or [20]
            // appears here only through the first loop.
            for (int idx = opcodeTable[4]; idx < units.length; idx++) {
                if (units[idx] != null && (units[idx].info.type == opcodeTable[123] || units[idx].info.type == opcodeTable[124])) {
                    packet.getOutput().writeByte(units[idx].level);
                }
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Dismisses the alert, then sends the level of each non-null unit under outer id [136], in
     * array order and with no count prefix.
     */
    public final void sendUnitsMore(Actor[] units) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        MainGameCanvas.alertScreen.dismiss();
        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[136]);

            for (int idx = opcodeTable[4]; idx < units.length; idx++) {
                if (units[idx] != null) {
                    packet.getOutput().writeByte(units[idx].level);
                }
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Same body as sendUnitsMore, under outer id [37].
     */
    public final void sendUnitsAll(Actor[] units) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        MainGameCanvas.alertScreen.dismiss();
        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[37]);

            for (int idx = opcodeTable[4]; idx < units.length; idx++) {
                if (units[idx] != null) {
                    packet.getOutput().writeByte(units[idx].level);
                }
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [125]: the target's level first, then the levels of units whose type is [123],
     * [124] or [126]. The target must be non-null, or the first write throws and nothing is
     * queued.
     */
    public final void sendUnitsSelect(Actor target, Actor[] units) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        MainGameCanvas.alertScreen.dismiss();
        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[125]);
            packet.getOutput().writeByte(target.level);

            for (int idx = opcodeTable[4]; idx < units.length; idx++) {
                if (units[idx] != null && (units[idx].info.type == opcodeTable[123] || units[idx].info.type == opcodeTable[124]
                        || units[idx].info.type == opcodeTable[126])) {
                    packet.getOutput().writeByte(units[idx].level);
                }
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [127] with the target's level and the levels of units of type [128]. The packet is
     * queued only when at least [39] units matched.
     */
    public final void sendUnitsFilter(Actor target, Actor[] units) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        MainGameCanvas.alertScreen.dismiss();
        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[127]);
            packet.getOutput().writeByte(target.level);

            // The counter starts at table entry [4] and rises once per level written, so the
            // threshold test below compares against that starting value plus the number of
            // matches.
            int count = opcodeTable[4];
            for (int idx = opcodeTable[4]; idx < units.length; idx++) {
                if (units[idx] != null && units[idx].info.type == opcodeTable[128]) {
                    packet.getOutput().writeByte(units[idx].level);
                    count++;
                }
            }

            if (count >= opcodeTable[39]) {
                device.queueMessage(packet);
            } else {
                // Too few matches shows an alert instead of sending. The finally block still
                // closes the unsent packet.
                MainGameCanvas.showAlert(MessageManager.tooFewSelected);
            }
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [39] with the level of each non-null unit in array order. The same table entry also
     * serves as the minimum count in sendUnitsFilter.
     */
    public final void sendUnits(Actor[] units) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        MainGameCanvas.alertScreen.dismiss();
        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[39]);

            for (int idx = opcodeTable[4]; idx < units.length; idx++) {
                if (units[idx] != null) {
                    packet.getOutput().writeByte(units[idx].level);
                }
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [134] with the mode byte, then a body chosen by mode. Mode 0 adds source, target
     * and units; mode [10] adds target and units; modes [51] and [135] add only the target; any
     * other mode sends the mode byte alone.
     */
    public final void sendMoveOrder(byte mode, Actor source, Actor target, Actor[] units) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        MainGameCanvas.alertScreen.dismiss();
        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[134]);
            packet.getOutput().writeByte(mode);

            if (mode == 0) {
                packet.getOutput().writeByte(source.level);
                packet.getOutput().writeByte(target.level);

                // The index is narrowed to byte on each step. Past 127 it would wrap negative, so
                // the unit loops rely on arrays that fit in a byte index.
                for (int idx = opcodeTable[4]; idx < units.length; idx = (byte) (idx + opcodeTable[10])) {
                    if (units[idx] != null) {
                        packet.getOutput().writeByte(units[idx].level);
                    }
                }
            } else if (mode == opcodeTable[10]) {
                packet.getOutput().writeByte(target.level);

                for (int idx = opcodeTable[4]; idx < units.length; idx = (byte) (idx + opcodeTable[10])) {
                    if (units[idx] != null) {
                        packet.getOutput().writeByte(units[idx].level);
                    }
                }
            } else if (mode == opcodeTable[51] || mode == opcodeTable[135]) {
                packet.getOutput().writeByte(target.level);
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [117] with the unit's level as a byte, then the int.
     */
    public final void sendUnitCount(Actor unit, int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[117]);
            packet.getOutput().writeByte(unit.level);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Dismisses the alert, then sends the unit's level under outer id [40].
     */
    public final void sendSelectUnit(Actor unit) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        MainGameCanvas.alertScreen.dismiss();
        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[40]);
            packet.getOutput().writeByte(unit.level);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [41] followed by an int.
     */
    public final void sendUnitIdAlt(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[41]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * A bare outer id [42] followed by an int.
     */
    public final void sendUnitId(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[42]);
            packet.getOutput().writeInt(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [36] followed by two ints in argument order.
     */
    public final void sendIntPair(int first, int second) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[36]);
            packet.getOutput().writeInt(first);
            packet.getOutput().writeInt(second);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [120] followed by the player id byte from World.
     */
    public final void sendFaction() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[120]);
            packet.getOutput().writeByte(World.playerId);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [78] with the current player's status as one byte.
     */
    public final void sendPlayerState() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[78]);
            packet.getOutput().writeByte(Player.getInstance().status);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Dismisses the alert, then sends the flag, the target's level and the level of each non-null
     * unit under outer id [38].
     */
    public final void sendUnitsFlag(Actor target, Actor[] units, boolean flag) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        MainGameCanvas.alertScreen.dismiss();
        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[38]);
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(target.level);

            for (int idx = opcodeTable[4]; idx < units.length; idx++) {
                if (units[idx] != null) {
                    packet.getOutput().writeByte(units[idx].level);
                }
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Outer id [84]: a size byte, then each player's cooldown as an int. Each element is cast to
     * Player, so another element type throws and nothing is queued.
     */
    public final void sendSelectedList(SyncVector players) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[84]);
            // The size is taken before the loop and written as a byte. The loop re-reads size(),
            // so a list that changes in between would no longer match its prefix.
            packet.getOutput().writeByte(players.size());

            for (int idx = opcodeTable[4]; idx < players.size(); idx++) {
                Player player = (Player) players.elementAt(idx);
                packet.getOutput().writeInt(player.cooldown);
            }

            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    public final void sendMode(int value) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) opcodeTable[83]);
            packet.getOutput().writeByte(value);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Typed sub-id [66] with no payload.
     */
    public final void sendMessageTemplate2() {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createTypedMessage((byte) opcodeTable[66]);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Chooses the outer id from which lists are non-empty: both lists give [50] or [52] depending
     * on mode, mobs only give [54], players only give [55]. Mode 0, or two empty lists, sends
     * nothing.
     */
    public final void sendSelectionLists(SyncVector mobs, SyncVector players, int mode) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        if (mode != 0) {
            try {
                if (mobs.size() > 0 && players.size() > 0) {
                    if (mode == opcodeTable[10]) {
                        packet = new Packet((byte) opcodeTable[50]);
                    } else if (mode == opcodeTable[51]) {
                        packet = new Packet((byte) opcodeTable[52]);
                    }

                    // In the combined form only the mob count is written. The player cooldowns
                    // follow with no count of their own.
                    packet.getOutput().writeByte(mobs.size());

                    for (int idx = opcodeTable[4]; idx < mobs.size(); idx++) {
                        Mob mob = (Mob) mobs.elementAt(idx);
                        packet.getOutput().writeByte(mob.flags);
                    }

                    for (int idx = opcodeTable[4]; idx < players.size(); idx++) {
                        Player player = (Player) players.elementAt(idx);
                        if (player != null) {
                            packet.getOutput().writeInt(player.cooldown);
                        } else {
                            // A null player slot is written as table entry [53], so the combined
                            // form keeps one int per player position. The players-only branch
                            // below has no such check.
                            packet.getOutput().writeInt(opcodeTable[53]);
                        }
                    }
                } else if (mobs.size() > 0) {
                    packet = new Packet((byte) opcodeTable[54]);

                    for (int idx = opcodeTable[4]; idx < mobs.size(); idx++) {
                        Mob mob = (Mob) mobs.elementAt(idx);
                        packet.getOutput().writeByte(mob.flags);
                    }
                } else if (players.size() > 0) {
                    packet = new Packet((byte) opcodeTable[55]);

                    for (int idx = opcodeTable[4]; idx < players.size(); idx++) {
                        Player player = (Player) players.elementAt(idx);
                        packet.getOutput().writeInt(player.cooldown);
                    }
                }

                // packet stays null when both lists are empty, so this check is what keeps a null
                // packet out of the queue.
                if (packet != null) {
                    device.queueMessage(packet);
                }
            } catch (Exception ignore) {
                return;
            }
        }
    }

    /**
     * Alt-builder sub-id [94]: the name, the data length as an int, the raw bytes, then the flag.
     * The length prefix lets the receiver find where the data ends and the flag byte starts.
     */
    public final void sendDataBlob(String name, byte[] data, byte flag) {
        if (guardFlag != guardFlag) {
            throw null;
        }

        Packet packet = null;

        try {
            packet = createAltMessage((byte) opcodeTable[94]);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().write(flag);
            device.queueMessage(packet);
        } catch (Exception ignore) {
            return;
        } finally {
            packet.closeStreams();
        }
    }
    public static void sendTargetId(int arg0) {
        // Does nothing: the route walk's target send has no known packet id or layout.
    }
}

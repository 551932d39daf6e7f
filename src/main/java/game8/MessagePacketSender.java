package game8;

import java.io.IOException;

public final class MessagePacketSender {
    /**
     * Captured once, when the singleton is constructed, so instance senders keep using that
     * GameConnection object even if GameConnection.getInstance() later returns another one.
     */
    private GameConnection connection = GameConnection.getInstance();
    /**
     * Text that buildClientInfo returns when building the status text throws.
     */
    private static String errorInfo;
    /**
     * Holds the first argument of the last sendShortPair call that got past the busy check and
     * wrote both shorts.
     */
    private int lastY;
    /**
     * Fallback string that sendDefaults sends when the system property named by systemPropertyKey
     * is absent.
     */
    private static String defaultProperty;
    private static String tagC;
    /**
     * RMS record key whose stored string sendTripleString writes near the end of its packet.
     */
    private static String recordName;
    /**
     * The single shared sender, created on the first getInstance call.
     */
    private static MessagePacketSender instance;
    private static String tagA;
    /**
     * Placed between the username and the version in sendTripleString's log line.
     */
    private static String loginSeparator;
    /**
     * Name of the system property that sendDefaults reads and sends.
     */
    private static String systemPropertyKey;
    /**
     * Placed before the cipherEnabled flag in buildClientInfo's text.
     */
    private static String cipherSeparator;
    /**
     * Holds the second argument of the last sendShortPair call that got past the busy check and
     * wrote both shorts.
     */
    private int lastX;
    /**
     * Starts sendTripleString's log line.
     */
    private static String logPrefix;
    /**
     * Starts sendChat's log line, which is followed by the message and the connection status.
     */
    private static String chatLogPrefix;
    /**
     * Message codes and constants indexed by every sender. The highest index used in this class is
     * 138, so the decoded table must yield at least 139 ints, that is, at least 556 characters; a
     * shorter table makes the sender that reads a missing index throw.
     */
    private static int[] numbers;
    /**
     * Logged by sendChat when the message is null or empty.
     */
    private static String emptyChatMessage;
    /**
     * Placed before the closing flag in buildClientInfo's text.
     */
    private static String midSeparator;
    private static String unusedTag;
    /**
     * Starts buildClientInfo's text, before the connected flag.
     */
    private static String infoSeparator;
    private static int sentinel;
    /**
     * Decoded string that initNumbers packs into numbers; it is only read during static
     * initialization.
     */
    private static String encodedTable;

    static {
        // The order matters: initStrings assigns encodedTable, and initNumbers reads it next.
        // Swapping the two calls would leave encodedTable null when initNumbers calls
        // data.length().
        initStrings();
        initNumbers();
    }

    /**
     * The payload follows the openPacket header with inner code numbers[93]: str1, then str2, in
     * argument order.
     */
    public final void sendStringPair(String str1, String str2) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[93]);
            packet.txt().writeUTF(str1);
            packet.txt().writeUTF(str2);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            // The packet is closed whether or not the writes and the queue call succeeded.
            packet.close();
        }
    }

    /**
     * Starts a two-level message. The DataPacket carries the outer code numbers[1], and the
     * caller's type is written as the first payload byte, after which the caller appends its own
     * fields. A failing write is swallowed, so a packet is returned in every case.
     */
    private static DataPacket openPacket(byte type) {
        if (sentinel != sentinel) {
        }
        // The outer code is the same for every openPacket message, so the receiver tells them
        // apart only by the type byte written below.
        DataPacket packet = new DataPacket((byte) numbers[1]);
        unusedTag.concat(String.valueOf(type));
        try {
            // The (byte) casts at the call sites keep only the low eight bits of each table value,
            // so a value such as 0x1FF arrives as -1.
            packet.txt().writeByte(type);
        } catch (IOException _) {
        }
        return packet;
    }

    /**
     * A signal with no payload beyond the inner code numbers[25] under openTaggedPacket's outer
     * code.
     */
    public final void sendSignalA() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[25]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Carries only the openPacket header with inner code numbers[66].
     */
    public final void sendSignalB() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[66]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Same layout as openPacket but with outer code numbers[2]. sendIntAu and sendIntS, for
     * example, both use inner code numbers[35] and differ only in this outer code.
     */
    private static DataPacket openTaggedPacket(byte type) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = new DataPacket((byte) numbers[2]);
        tagC.concat(String.valueOf(type));
        try {
            packet.txt().writeByte(type);
        } catch (IOException _) {
        }
        return packet;
    }

    /**
     * Logs the message together with the connection status, then sends it as an openPacket-style
     * message with inner code numbers[11].
     */
    public final void sendChat(String message) {
        if (sentinel != sentinel) {
        }
        // Logging runs before the empty check, so the log records every attempt, including empty
        // ones, together with the connection flags at that moment.
        SessionManager.placeholder(chatLogPrefix + message + "\" " + buildClientInfo());

        // The check only logs a second line; it does not return, so an empty message is still
        // packed and queued.
        if (message == null || message.length() == 0) {
            SessionManager.placeholder(emptyChatMessage);
        }
        // Writing outer code numbers[1] and then numbers[11] as the first byte gives the same
        // layout that openPacket((byte) numbers[11]) would produce.
        DataPacket packet = new DataPacket((byte) numbers[1]);
        try {
            packet.txt().writeByte(numbers[11]);
            packet.txt().writeUTF(message);
        } catch (Exception _) {
        }
        // Queued outside the try, so the packet goes out even if writing the message threw part
        // way through. Unlike most senders, this one does not close the packet.
        connection.queueMessage(packet);
    }

    /**
     * The payload is one string under the openPacket header with inner code numbers[76];
     * sendByteAj uses the same inner code under openTaggedPacket with a byte payload.
     */
    public final void sendNameString(String name) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[76]);
            packet.txt().writeUTF(name);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[118] and no inner code byte; the payload is the int
     * alone.
     */
    public final void sendIntA(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[118]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[43] carrying one int.
     */
    public final void sendIntW(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[43]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[6]. The text is written before the short, the reverse of
     * the parameter order; sendThreeStrings uses the same code with three strings.
     */
    public final void sendShortString(short value, String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[6]);
            packet.txt().writeUTF(text);
            packet.txt().writeShort(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one int under openTaggedPacket with inner code numbers[103].
     */
    public final void sendIntAo(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[103]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[57] carrying one byte.
     */
    public final void sendByteAa(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[57]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under openTaggedPacket with inner code numbers[94], the payload is: the name, the int length
     * of data, the raw bytes, then the extra byte. The length prefix marks where data ends and
     * extra begins; an empty array gives a length of 0 and no bytes.
     */
    public final void sendBlob(String name, byte[] data, byte extra) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[94]);
            packet.txt().writeUTF(name);
            // If data is null, this dereference throws before queueMessage, the catch drops the
            // exception, and nothing is queued.
            packet.txt().writeInt(data.length);
            packet.txt().write(data);
            packet.txt().write(extra);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[81] and an empty payload.
     */
    public final void sendEmptyQ() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[81]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Key state is cleared before the packet is built. The payload, under direct code numbers[40],
     * is the unit's colorIndex as one byte.
     */
    public final void sendUnitSelect(Reminder unit) {
        if (sentinel != sentinel) {
        }
        GameView.clearKeys();
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[40]);
            packet.txt().writeByte(unit.colorIndex);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[91] carrying two strings in argument order.
     */
    public final void sendStringPairI(String first, String second) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[91]);
            packet.txt().writeUTF(first);
            packet.txt().writeUTF(second);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[65].
     */
    public final void sendSignalC() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[65]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one int under openTaggedPacket with inner code numbers[106]; sendEmptyFb uses
     * the same inner code under openPacket.
     */
    public final void sendIntAr(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[106]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[121]. The first entry is at most one colorIndex, from a
     * unit of either the numbers[122] or the numbers[20] type; after it comes every unit of the
     * numbers[123] or numbers[124] type.
     */
    public final void sendUnitListC(Reminder[] units) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;

        try {
            packet = new DataPacket((byte) numbers[121]);
            // The break keeps only the first match. For example, for [null, A(122), B(122),
            // C(123)] this loop writes A alone, and the next loop adds C.
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null
                        && (units[i].info.type == numbers[122]
                        || units[i].info.type == numbers[20])) {
                    packet.txt().writeByte(units[i].colorIndex);
                    break;
                }
            }
            // This loop has no break, so every matching unit is written in array order; null slots
            // are skipped.
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null
                        && (units[i].info.type == numbers[123]
                        || units[i].info.type == numbers[124])) {
                    packet.txt().writeByte(units[i].colorIndex);
                }
            }
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one int under the openPacket header with inner code numbers[35].
     */
    public final void sendIntAu(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[35]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[42] carrying one int.
     */
    public final void sendIntV(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[42]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[112].
     */
    public final void sendEmptyHY() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[112]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[109].
     */
    public final void sendEmptyHX() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[109]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[47] and an empty payload.
     */
    public final void sendSignalD() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[47]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one byte under openTaggedPacket with inner code numbers[32]; sendIntAw uses
     * the same inner code under openPacket with an int.
     */
    public final void sendByteR(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[32]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[16] carrying one byte.
     */
    public final void sendByteK(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[16]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[10] carrying two shorts. It is suppressed while
     * Actor.isBusy() reports true, and on success it records the pair in lastY and lastX.
     */
    public final void sendShortPair(int first, int second) {
        if (sentinel != sentinel) {
        }
        // Returning here builds nothing, so no packet is sent and lastY and lastX keep their
        // earlier values.
        if (Actor.isBusy()) {
            return;
        }
        try {
            DataPacket packet = new DataPacket((byte) numbers[10]);
            packet.txt().writeShort(first);
            packet.txt().writeShort(second);
            // The fields are updated only after both shorts were written; if a write throws, the
            // catch skips these lines and the earlier values stay.
            lastY = first;
            lastX = second;
            connection.queueMessage(packet);
            // The close is inside the try, so it is skipped when an earlier step throws.
            packet.close();
        } catch (Exception _) {
        }
    }

    /**
     * Only the openPacket header with inner code numbers[105]; sendIntAq uses the same inner code
     * under openTaggedPacket.
     */
    public final void sendSignalE() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[105]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[99].
     */
    public final void sendSignalF() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[99]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Creates the sender on first use and returns that same object on later calls; the constructor
     * reads GameConnection.getInstance() at that moment.
     */
    public static MessagePacketSender getInstance() {
        if (sentinel != sentinel) {
        }
        if (instance == null) {
            instance = new MessagePacketSender();
        }
        return instance;
    }

    /**
     * The payload is one int under the openPacket header with inner code numbers[98].
     */
    public final void sendIntAn(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[98]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one string under the openPacket header with inner code numbers[96];
     * sendByteAm uses the same inner code under openTaggedPacket.
     */
    public final void sendStringR(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[96]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[46] and an empty payload.
     */
    public final void sendSignalG() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[46]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[100].
     */
    public final void sendSignalH() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[100]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one string under openRawPacket with inner code numbers[7]; sendSignalK sends
     * the same inner code under openPacket. Only IOException is caught here, so other exceptions
     * reach the caller.
     */
    public final void sendStringB(String text) {
        if (sentinel != sentinel) {
        }
        try {
            DataPacket packet = openRawPacket((byte) numbers[7]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
            packet.close();
        } catch (IOException _) {
        }
    }

    /**
     * Only the openTaggedPacket header with inner code numbers[82]; sendBytePairS uses the same
     * inner code under openPacket.
     */
    public final void sendSignalI() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[82]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openTaggedPacket header with inner code numbers[33].
     */
    public final void sendSignalJ() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[33]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[7].
     */
    public final void sendSignalK() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[7]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[29] carrying four bytes in argument order: a, b, c, d.
     */
    public final void sendBytes3(byte a, int b, int c, int d) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[29]);
            packet.txt().writeByte(a);
            packet.txt().writeByte(b);
            packet.txt().writeByte(c);
            packet.txt().writeByte(d);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[83] carrying one byte.
     */
    public final void sendByteAl(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[83]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[49]. The payload is: the int value, a count byte, then
     * the colorIndex of each non-null unit.
     */
    public final void sendUnitsWithCount(int value, Reminder[] units) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[49]);
            packet.txt().writeInt(value);
            // The count starts from numbers[4], the same value the loops start from, and grows by
            // one per non-null slot. For example, with a start of 0 and units [X, null, Y], the
            // count is 2 and the two entries that follow are X and Y.
            int count = numbers[4];
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null) {
                    count++;
                }
            }
            // The count has to precede the entries, which is why the array is scanned twice: once
            // to count and once to write.
            packet.txt().writeByte(count);
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null) {
                    packet.txt().writeByte(units[i].colorIndex);
                }
            }
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[48] and an empty payload.
     */
    public final void sendSignalL() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[48]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[41] carrying one int.
     */
    public final void sendIntU(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[41]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[19] carrying one byte.
     */
    public final void sendByteN(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[19]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[13] carrying firstByte, then secondByte.
     */
    public final void sendBytePair(int firstByte, int secondByte) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[13]);
            packet.txt().writeByte(firstByte);
            packet.txt().writeByte(secondByte);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[27], laid out like sendBytePair: two bytes in argument
     * order.
     */
    public final void sendBytePairR(int firstByte, int secondByte) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[27]);
            packet.txt().writeByte(firstByte);
            packet.txt().writeByte(secondByte);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one int under openTaggedPacket with inner code numbers[104]; sendStringS uses
     * the same inner code under openPacket.
     */
    public final void sendIntAp(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[104]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Joins the two strings with one space and sends them as a single string, followed by extra,
     * under direct code numbers[90]. For example, "ab" and "cd" go out as "ab cd". sendStringL
     * uses the same code without the trailing byte.
     */
    public final void sendStringPairByte(String first, String second, byte extra) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        // The join is done outside the try, so it runs even if building the packet later fails.
        String combined = first + " " + second;
        try {
            packet = new DataPacket((byte) numbers[90]);
            packet.txt().writeUTF(combined);
            packet.txt().writeByte(extra);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[61] carrying one string.
     */
    public final void sendStringD(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[61]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[31]: the short, then the text. sendShortStringByte uses
     * the same code and adds a trailing byte.
     */
    public final void sendShortStringB(short value, String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[31]);
            packet.txt().writeShort(value);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one byte under the openPacket header with inner code numbers[15];
     * sendByteShort uses the same inner code under openTaggedPacket.
     */
    public final void sendByteAh(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[15]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[89] carrying one string.
     */
    public final void sendStringK(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[89]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under openTaggedPacket with inner code numbers[15], the payload is firstByte, then second as
     * a short.
     */
    public final void sendByteShort(int firstByte, int second) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[15]);
            packet.txt().writeByte(firstByte);
            packet.txt().writeShort(second);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[88]: the text, then the constant numbers[4] as one byte.
     */
    public final void sendStringByteZero(String text, int unused) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[88]);
            packet.txt().writeUTF(text);
            packet.txt().writeByte(numbers[4]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under the openPacket header with inner code numbers[108], the payload is the name, then the
     * value as one byte.
     */
    public final void sendNamedByte(String name, int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[108]);
            packet.txt().writeUTF(name);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Built by hand with outer code numbers[1] and inner code numbers[3], the same layout
     * openPacket would give, followed by the text and two bytes.
     */
    public final void sendStringBytePair(String text, int byteA, int byteB) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = new DataPacket((byte) numbers[1]);
        try {
            packet.txt().writeByte(numbers[3]);
            packet.txt().writeUTF(text);
            packet.txt().writeByte(byteA);
            packet.txt().writeByte(byteB);
        } catch (Exception _) {
        }
        // Queued outside the try, so a packet that is only partly written still goes out; this
        // sender does not close it.
        connection.queueMessage(packet);
    }

    /**
     * A direct message with code numbers[127]. The payload is the leader's colorIndex, then the
     * colorIndex of each unit of the numbers[128] type. It is queued only when enough such units
     * were found.
     */
    public final void sendUnitPair(Reminder leader, Reminder[] units) {
        if (sentinel != sentinel) {
        }
        // Key state is cleared even when the packet is later held back for having too few units.
        GameView.clearKeys();
        DataPacket packet = null;

        try {
            packet = new DataPacket((byte) numbers[127]);
            packet.txt().writeByte(leader.colorIndex);
            // Only units of the numbers[128] type add to this count; the leader does not.
            int count = numbers[4];

            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null && units[i].info.type == numbers[128]) {
                    packet.txt().writeByte(units[i].colorIndex);
                    count++;
                }
            }

            // When the count is at least numbers[39], the packet is queued. Otherwise the user
            // sees the notEnoughItems alert and nothing is sent, although the finally still closes
            // the packet.
            if (count >= numbers[39]) {
                connection.queueMessage(packet);
            } else {
                GameView.showAlert(StringTable.notEnoughItems);
            }
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[39] holding the colorIndex of each non-null unit. No
     * count precedes the entries, so their number is given only by the payload length.
     */
    public final void sendUnitsBytes(Reminder[] units) {
        if (sentinel != sentinel) {
        }
        GameView.clearKeys();
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[39]);
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null) {
                    packet.txt().writeByte(units[i].colorIndex);
                }
            }
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under the openPacket header with inner code numbers[120], the payload is World.selectedIndex
     * as one byte, read at the moment of sending.
     */
    public final void sendFbByte() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[120]);
            packet.txt().writeByte(World.selectedIndex);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[84]: the vector's size as a byte, then each element's
     * Creature id as an int.
     */
    public final void sendUnitIds(SyncVector units) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[84]);
            // The size is written before the loop, so the count and the entries come from the same
            // size() value only if the vector does not change between these calls.
            packet.txt().writeByte(units.size());
            for (int i = numbers[4]; i < units.size(); i++) {
                // An element that is not a Creature makes this cast throw; the catch drops the
                // exception and nothing is queued.
                Creature creature = (Creature) units.elementAt(i);
                packet.txt().writeInt(creature.id);
            }
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[137]: the leading byte numbers[10], then the short.
     * sendShortAA shares the code and uses the leading byte numbers[51], which is what tells the
     * two apart.
     */
    public final void sendShortG(short value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[137]);
            packet.txt().writeByte(numbers[10]);
            packet.txt().writeShort(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[131]: the byte, then the text.
     */
    public final void sendByteString(byte value, String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[131]);
            packet.txt().writeByte(value);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one int under openTaggedPacket with inner code numbers[35].
     */
    public final void sendIntS(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[35]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under the openPacket header with inner code numbers[132], the payload is value, then extra.
     * sendFlagByte shares this header but writes numbers[50] first.
     */
    public final void sendByteShortA(byte value, short extra) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[132]);
            packet.txt().writeByte(value);
            // extra is passed to writeByte, not writeShort, so it takes one byte in the payload.
            packet.txt().writeByte(extra);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one string under openTaggedPacket with inner code numbers[86].
     */
    public final void sendStringH(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[86]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[58] and an empty payload.
     */
    public final void sendSignalM() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[58]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one int under openTaggedPacket with inner code numbers[73]; requestRevive
     * forwards here, and sendSignalN uses the same inner code under openPacket.
     */
    public final void sendIntAg(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[73]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[73].
     */
    public final void sendSignalN() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[73]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Fills every string field once during static initialization by passing a byte table to
     * decodeString. encodedTable has to be set here because initNumbers reads it right after this
     * method returns.
     */
    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        tagA = decodeString(new byte[]{});
        unusedTag = decodeString(new byte[]{});
        tagC = decodeString(new byte[]{
                -24, -27, -98, 83, -4, 0, 46, -126, -40, 84,
                48, 22, 125, 97, 100, -126, 82, -43, 117, -106,
                -71, 103, 2, 60});
        systemPropertyKey = decodeString(new byte[]{});
        defaultProperty = decodeString(new byte[]{});
        infoSeparator = decodeString(new byte[]{});
        midSeparator = decodeString(new byte[]{});
        cipherSeparator = decodeString(new byte[]{});
        errorInfo = decodeString(new byte[]{});
        logPrefix = decodeString(new byte[]{});
        loginSeparator = decodeString(new byte[]{});
        recordName = decodeString(new byte[]{});
        chatLogPrefix = decodeString(new byte[]{});
        emptyChatMessage = decodeString(new byte[]{});
        // The decoded length of this table, divided by four, sets how many entries numbers gets.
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
     * Only the openPacket header with inner code numbers[64].
     */
    public final void sendSignalO() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[64]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[24] carrying one short; sendSpriteIndex forwards here.
     */
    public final void sendShortP(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[24]);
            packet.txt().writeShort(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Joins the connected, closing and cipherEnabled values of the current GameConnection with the
     * separator strings, for sendChat's and sendTripleString's log lines. It calls
     * GameConnection.getInstance() each time instead of using the instance field, so it reflects
     * whatever instance exists when it runs.
     */
    private static String buildClientInfo() {
        if (sentinel != sentinel) {
        }
        try {
            return infoSeparator
                    + GameConnection.getInstance().connected
                    + midSeparator
                    + GameConnection.getInstance().closing
                    + cipherSeparator
                    + GameConnection.getInstance().cipherEnabled;
        } catch (Throwable _) {
            // Any Throwable while building the text, for example a null getInstance() result being
            // dereferenced, produces errorInfo instead of reaching the logging caller.
            return errorInfo;
        }
    }

    /**
     * A direct message with code numbers[134]. The flag byte comes first and decides what follows:
     * for 0, a, b and the units; for numbers[10], b and the units; for numbers[51] or
     * numbers[135], only b; for any other flag, nothing.
     */
    public final void sendFlagBytes(byte flag, Reminder a, Reminder b, Reminder[] units) {
        if (sentinel != sentinel) {
        }
        GameView.clearKeys();
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[134]);
            packet.txt().writeByte(flag);
            // Only the flag-0 branch writes a, so a may be null for the other flags without
            // causing a throw.
            if (flag == 0) {
                packet.txt().writeByte(a.colorIndex);
                packet.txt().writeByte(b.colorIndex);
                // After each step the index is narrowed to a byte, so it advances normally only
                // while it stays below 128.
                for (int i = numbers[4]; i < units.length; i = (byte) (i + numbers[10])) {
                    if (units[i] != null) {
                        packet.txt().writeByte(units[i].colorIndex);
                    }
                }
            } else if (flag == numbers[10]) {
                // Like the flag-0 case but without a.
                packet.txt().writeByte(b.colorIndex);
                for (int i = numbers[4]; i < units.length; i = (byte) (i + numbers[10])) {
                    if (units[i] != null) {
                        packet.txt().writeByte(units[i].colorIndex);
                    }
                }
            } else if (flag == numbers[51] || flag == numbers[135]) {
                // b is written alone, with no unit list.
                packet.txt().writeByte(b.colorIndex);
            }
            // Queued for every flag value, including ones that matched no branch and so carry only
            // the flag byte.
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one string under openTaggedPacket with inner code numbers[95].
     */
    public final void sendStringN(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[95]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[113].
     */
    public final void sendSignalP() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[113]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[71] carrying one int.
     */
    public final void sendIntAe(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[71]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under the openPacket header with inner code numbers[36], the payload is two ints in argument
     * order; sendIntT uses the same inner code under openTaggedPacket.
     */
    public final void sendIntPair(int first, int second) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[36]);
            packet.txt().writeInt(first);
            packet.txt().writeInt(second);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[125]: the target's colorIndex, then the colorIndex of
     * each unit of the numbers[123], numbers[124] or numbers[126] type. Key state is cleared
     * first.
     */
    public final void sendUnitsTo(Reminder target, Reminder[] units) {
        if (sentinel != sentinel) {
        }
        GameView.clearKeys();
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[125]);
            packet.txt().writeByte(target.colorIndex);
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null
                        && (units[i].info.type == numbers[123]
                        || units[i].info.type == numbers[124]
                        || units[i].info.type == numbers[126])) {
                    packet.txt().writeByte(units[i].colorIndex);
                }
            }
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[68] carrying one string.
     */
    public final void sendStringF(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[68]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[14]: the int, then the byte.
     */
    public final void sendIntByte(int intValue, int byteValue) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[14]);
            packet.txt().writeInt(intValue);
            packet.txt().writeByte(byteValue);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under the openPacket header with inner code numbers[104], the payload is World.selectedIndex
     * as a byte, then the text.
     */
    public final void sendStringS(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[104]);
            packet.txt().writeByte(World.selectedIndex);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[37] holding the colorIndex of each non-null unit, with no
     * count in front. Key state is cleared first.
     */
    public final void sendUnitsAll(Reminder[] units) {
        if (sentinel != sentinel) {
        }
        GameView.clearKeys();
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[37]);
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null) {
                    packet.txt().writeByte(units[i].colorIndex);
                }
            }
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[70] carrying one int.
     */
    public final void sendIntAd(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[70]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[60] whose payload is firstByte followed by secondByte;
     * sendSelection and sendInteract forward here.
     */
    public final void sendBytes3F(int firstByte, int secondByte, int otherByte) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[60]);
            packet.txt().writeByte(firstByte);
            packet.txt().writeByte(secondByte);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Sends the settings packet from sendDefaults, logs the attempt, then sends one openRawPacket
     * message with inner code numbers[5] carrying the three strings, two empty strings, a stored
     * record and a state byte.
     */
    public final void sendTripleString(String username, String password, String version) {
        if (sentinel != sentinel) {
        }
        // sendDefaults queues its packet before this one is built, so the defaults go out ahead of
        // this message on the same connection.
        getInstance().sendDefaults();
        // The log line contains the username and the version together with the connection status;
        // the password is not included.
        SessionManager.placeholder(logPrefix + username + loginSeparator + version + "\" " + buildClientInfo());
        try {
            DataPacket packet = openRawPacket((byte) numbers[5]);
            packet.txt().writeUTF(username);
            packet.txt().writeUTF(password);
            packet.txt().writeUTF(version);
            // Two empty strings sit between the version and the stored record, so the receiver's
            // field positions stay fixed.
            packet.txt().writeUTF("");
            packet.txt().writeUTF("");
            // The string stored under recordName in RMS is sent as the sixth string.
            packet.txt().writeUTF(RMS.loadString(recordName));
            // GameMidlet.stateFlag is the last field, written as one byte.
            packet.txt().writeByte(GameMidlet.stateFlag);
            connection.queueMessage(packet);
            packet.close();
        } catch (IOException _) {
        }
    }

    /**
     * A direct message with code numbers[23] carrying two bytes and, when shortArg is above
     * numbers[10], a short, so the payload length varies with shortArg. Key state is cleared
     * first.
     */
    public final void sendIntTriple(int byteValue, int secondByte, int shortArg) {
        if (sentinel != sentinel) {
        }
        GameView.clearKeys();
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[23]);
            packet.txt().writeByte(byteValue);
            packet.txt().writeByte(secondByte);
            if (shortArg > numbers[10]) {
                packet.txt().writeShort(shortArg);
            }
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[9] carrying two bytes. The packet is created outside the
     * try, and it is closed only when the queue call returns normally.
     */
    public final void sendBytePairK(int a, int b) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = new DataPacket((byte) numbers[9]);
        try {
            packet.txt().writeByte(a);
            packet.txt().writeByte(b);
            connection.queueMessage(packet);
            packet.close();
        } catch (Exception _) {
        }
    }

    /**
     * The payload is one int under the openPacket header with inner code numbers[111].
     */
    public final void sendIntAt(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[111]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Sends up to two target lists, choosing the message code from which lists are non-empty and,
     * when both are, from type. Neither list empty: code numbers[50] or numbers[52], then the unit
     * count, the entity ids, and the creature ids. Only units non-empty: code numbers[54] with the
     * entity ids. Only positions non-empty: code numbers[55] with the creature ids.
     */
    public final void sendUnitLists(SyncVector units, SyncVector positions, int type) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;

        // A type of 0 ends the call before anything is built, whatever the lists hold.
        if (type == 0) {
            return;
        }

        try {
            // Both lists present: type numbers[10] selects code numbers[50] and type numbers[51]
            // selects code numbers[52]. Any other nonzero type leaves packet null, the write below
            // throws, the catch drops it, and nothing is sent.
            if (units.size() > 0 && positions.size() > 0) {
                if (type == numbers[10]) {
                    packet = new DataPacket((byte) numbers[50]);
                } else if (type == numbers[51]) {
                    packet = new DataPacket((byte) numbers[52]);
                }

                // Only the unit count is written; the number of position entries is not, so it is
                // given only by the payload length.
                packet.txt().writeByte(units.size());
                for (int i = numbers[4]; i < units.size(); i++) {
                    Actor actor = (Actor) units.elementAt(i);
                    packet.txt().writeByte(actor.entityId);
                }

                // Position entries follow the unit ids in list order, one int each.
                for (int i = numbers[4]; i < positions.size(); i++) {
                    Creature creature = (Creature) positions.elementAt(i);
                    if (creature != null) {
                        packet.txt().writeInt(creature.id);
                    } else {
                        // A null entry is sent as the constant numbers[53], so each slot still
                        // takes one int and the order is kept.
                        packet.txt().writeInt(numbers[53]);
                    }
                }
            } else if (units.size() > 0) {
                // No count byte is written in the units-only form.
                packet = new DataPacket((byte) numbers[54]);
                for (int i = numbers[4]; i < units.size(); i++) {
                    Actor actor = (Actor) units.elementAt(i);
                    packet.txt().writeByte(actor.entityId);
                }
            } else if (positions.size() > 0) {
                // Unlike the combined form, this loop has no null check, so a null entry throws
                // and the packet is not sent.
                packet = new DataPacket((byte) numbers[55]);
                for (int i = numbers[4]; i < positions.size(); i++) {
                    Creature creature = (Creature) positions.elementAt(i);
                    packet.txt().writeInt(creature.id);
                }
            }

            // packet is still null when both lists are empty, so there is nothing to queue.
            if (packet != null) {
                connection.queueMessage(packet);
            }
        } catch (Exception _) {
        }
    }

    /**
     * A direct message with code numbers[17] carrying one byte.
     */
    public final void sendByteL(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[17]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[56] carrying one short.
     */
    public final void sendShortZ(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        for (int i = numbers[4]; i < World.entries.size(); i++) {
            World.entries.elementAt(i);
        }
        try {
            packet = new DataPacket((byte) numbers[56]);
            packet.txt().writeShort(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Sends value under direct code numbers[20]. Then, if the player's item in slot value has
     * category numbers[21], it resets the World and clears the Banner title. sendUse and
     * sendTarget forward here.
     */
    public final void sendByteO(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[20]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }

        // This check runs after the send, even if the send failed. It is outside any try, so value
        // must be a valid index into items or the exception reaches the caller.
        if (Creature.getInstance().items[value] != null
                && Creature.getInstance().items[value].info.category == numbers[21]) {
            World.getInstance().reset();
            Banner.setTitle("");
        }
    }

    /**
     * The payload is one int under openTaggedPacket with inner code numbers[36].
     */
    public final void sendIntT(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[36]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one int under openTaggedPacket with inner code numbers[105].
     */
    public final void sendIntAq(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[105]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[63].
     */
    public final void sendSignalQ() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[63]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openTaggedPacket header with inner code numbers[79]; sendBytes3G uses the same
     * inner code under openPacket.
     */
    public final void sendSignalR() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[79]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one byte under openTaggedPacket with inner code numbers[96].
     */
    public final void sendByteAm(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[96]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Sends the client's settings as an openRawPacket message with inner code numbers[3]. In
     * order, the fields are: mode, scale, touch flag, view width and height, tip flag, full-screen
     * flag, a system property string, then fixed constants and the language id. sendTripleString
     * calls this first.
     */
    public final void sendDefaults() {
        if (sentinel != sentinel) {
        }
        try {
            DataPacket packet = openRawPacket((byte) numbers[3]);
            packet.txt().writeByte(GameMidlet.mode);
            packet.txt().writeByte(ScaledGraphics.scale);
            packet.txt().writeBoolean(GameView.touchEnabled);
            packet.txt().writeInt(GameView.viewWidth);
            packet.txt().writeInt(GameView.viewHeight);
            packet.txt().writeBoolean(TextInput.tipShown);
            packet.txt().writeBoolean(GameView.fullScreen);
            // If the property is absent, defaultProperty is sent instead, so this string field is
            // present in every packet that gets this far.
            String property = System.getProperty(systemPropertyKey);
            packet.txt().writeUTF(property != null ? property : defaultProperty);
            // The constant numbers[4] fills a byte slot here and int slots in the next lines; the
            // language id sits between them, so the field positions stay fixed.
            packet.txt().writeByte(numbers[4]);
            packet.txt().writeInt(numbers[4]);
            packet.txt().writeByte(StringTable.languageId);
            packet.txt().writeInt(numbers[4]);
            // The literal "0" ends the packet.
            packet.txt().writeUTF("0");
            connection.queueMessage(packet);
            packet.close();
        } catch (IOException _) {
        }
    }

    /**
     * Same layout as openPacket, with outer code numbers[0]. Its callers are sendDefaults,
     * sendTripleString and sendStringB.
     */
    private static DataPacket openRawPacket(byte type) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = new DataPacket((byte) numbers[0]);
        tagA.concat(String.valueOf(type));
        try {
            packet.txt().writeByte(type);
        } catch (IOException _) {
        }
        return packet;
    }

    /**
     * The payload is one int under the openPacket header with inner code numbers[32].
     */
    public final void sendIntAw(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[32]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[137]: the leading byte numbers[51], then the short. It
     * shares the code with sendShortG, and the leading byte tells them apart.
     */
    public final void sendShortAA(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[137]);
            packet.txt().writeByte(numbers[51]);
            packet.txt().writeShort(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[45] carrying one int.
     */
    public final void sendIntY(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[45]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[21] carrying one string.
     */
    public final void sendStringJ(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[21]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[30] carrying one short.
     */
    public final void sendShortE(short value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[30]);
            packet.txt().writeShort(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[26] and an empty payload.
     */
    public final void sendSignalS() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[26]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[114].
     */
    public final void sendSignalT() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[114]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one byte under openTaggedPacket with inner code numbers[76].
     */
    public final void sendByteAj(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[76]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[116].
     */
    public final void sendSignalU() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[116]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one string under the openPacket header with inner code numbers[75];
     * sendByteAi uses the same inner code under openTaggedPacket.
     */
    public final void sendStringP(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[75]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[90] carrying one string; sendStringPairByte shares the
     * code and adds a trailing byte.
     */
    public final void sendStringL(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[90]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    private static String decodeString(byte[] data) {
        // XOR decryption routine
        if (sentinel != sentinel) {
        }
        // The last two bytes of data hold a checksum, so only the bytes before them are decoded.
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            // The first layer XORs each byte with the low eight bits of i*13. For example, at i =
            // 2 the mask is 26, so a byte 0x40 becomes 0x5A.
            byte decrypted = (byte) ((data[i] & 0xFF) ^ (i * 13 & 0xFF));
            // The second layer XORs with a key byte at position (i*7+3) & 15; at i = 2 that is 17
            // & 15 = 1.
            decrypted = (byte) ((decrypted & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF));
            // The last step subtracts the key byte at i & 15, and the (byte) cast wraps the
            // difference into eight bits.
            result[i] = (byte) ((decrypted & 0xFF) - (key[i & 0x0F] & 0xFF));
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash with multiplier 31 over the decoded bytes, kept to 16 bits. For
            // example, bytes [1, 2] give 0*31+1 = 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is read high byte first; trailing bytes 0x01 and 0x21 give 289.
        int storedChecksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // On a mismatch the decoded bytes are discarded and the method returns "".
        if (checksum != storedChecksum) {
            return "";
        }

        try {
            // The decoded bytes are read as UTF-8; an encoding failure also returns "".
            return new String(result, 0, len, "UTF-8");
        } catch (Exception _) {
            return "";
        }
    }

    /**
     * A direct message with code numbers[129] carrying one short.
     */
    public final void sendShortAz(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[129]);
            packet.txt().writeShort(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under the openPacket header with inner code numbers[82], the payload is a as one byte, then
     * b as an int.
     */
    public final void sendBytePairS(int a, int b) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[82]);
            packet.txt().writeByte(a);
            packet.txt().writeInt(b);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one byte under openTaggedPacket with inner code numbers[77].
     */
    public final void sendByteAk(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[77]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[18] carrying one byte.
     */
    public final void sendByteM(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[18]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[130]; the short value is passed to writeByte, so it takes
     * one byte in the payload.
     */
    public final void sendFlagShort(short value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[130]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one short under the openPacket header with inner code numbers[12];
     * sendBytePairP uses the same inner code under openTaggedPacket.
     */
    public final void sendShortJ(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[12]);
            packet.txt().writeShort(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[138]: the leading byte numbers[4], then value. This
     * sender does not close its packet.
     */
    public final void sendByteAB(int value) {
        if (sentinel != sentinel) {
        }
        try {
            DataPacket packet = new DataPacket((byte) numbers[138]);
            packet.txt().writeByte(numbers[4]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        }
    }

    /**
     * A direct message with code numbers[133] carrying the seven strings in argument order. The
     * close runs only after the queue call returns normally.
     */
    public final void sendSevenStrings(String a, String b, String c, String d, String e, String f, String g) {
        if (sentinel != sentinel) {
        }
        try {
            DataPacket packet = new DataPacket((byte) numbers[133]);
            packet.txt().writeUTF(a);
            packet.txt().writeUTF(b);
            packet.txt().writeUTF(c);
            packet.txt().writeUTF(d);
            packet.txt().writeUTF(e);
            packet.txt().writeUTF(f);
            packet.txt().writeUTF(g);
            connection.queueMessage(packet);
            packet.close();
        } catch (Exception _) {
        }
    }

    /**
     * A direct message with code numbers[67] carrying one int.
     */
    public final void sendIntAb(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[67]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[69] carrying one int.
     */
    public final void sendIntAc(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[69]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openTaggedPacket header with inner code numbers[34].
     */
    public final void sendSignalV() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[34]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one byte under openTaggedPacket with inner code numbers[75].
     */
    public final void sendByteAi(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[75]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under the openPacket header with inner code numbers[97], the payload is the int first and
     * then the name, the reverse of the order sendNamedByte uses.
     */
    public final void sendNamedInt(String name, int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[97]);
            packet.txt().writeInt(value);
            packet.txt().writeUTF(name);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[28] carrying one short.
     */
    public final void sendShortQ(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[28]);
            packet.txt().writeShort(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[72] carrying one int.
     */
    public final void sendIntAf(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[72]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under the openPacket header with inner code numbers[132], the payload is numbers[50], then
     * value. In sendByteShortA, which shares the header, the first payload byte is the caller's
     * own value.
     */
    public final void sendFlagByte(byte value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[132]);
            packet.txt().writeByte(numbers[50]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one string under the openPacket header with inner code numbers[107].
     */
    public final void sendStringO(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[107]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[74] carrying one string.
     */
    public final void sendStringG(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[74]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[136] holding the colorIndex of each non-null unit, with
     * no count. Key state is cleared first.
     */
    public final void sendUnitsDown(Reminder[] units) {
        if (sentinel != sentinel) {
        }
        GameView.clearKeys();
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[136]);
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null) {
                    packet.txt().writeByte(units[i].colorIndex);
                }
            }
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[22]: a as one byte, then an int that is b when b is above
     * numbers[10] and numbers[10] otherwise.
     */
    public final void sendBytePairQ(int a, int b) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[22]);
            packet.txt().writeByte(a);
            // This clamps b from below. For example, if numbers[10] were 1, a b of 0 or -5 would
            // be sent as 1, and a b of 7 as 7.
            if (b > numbers[10]) {
                packet.txt().writeInt(b);
            } else {
                packet.txt().writeInt(numbers[10]);
            }
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            // Unlike most senders here, the close is skipped when no packet was made.
            if (packet != null) {
                packet.close();
            }
        }
    }

    /**
     * The payload is one int under the openPacket header with inner code numbers[110].
     */
    public final void sendIntAs(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[110]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[119] carrying one int.
     */
    public final void sendIntAy(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[119]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[101].
     */
    public final void sendSignalW() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[101]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Only the openPacket header with inner code numbers[102].
     */
    public final void sendSignalX() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[102]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[38]: the flag as a boolean, then the unit's colorIndex,
     * then the colorIndex of each non-null entry. Key state is cleared first.
     */
    public final void sendUnitsFlag(Reminder unit, Reminder[] units, boolean flag) {
        if (sentinel != sentinel) {
        }
        GameView.clearKeys();
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[38]);
            packet.txt().writeBoolean(flag);
            packet.txt().writeByte(unit.colorIndex);
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null) {
                    packet.txt().writeByte(units[i].colorIndex);
                }
            }
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one int under the openPacket header with inner code numbers[115].
     */
    public final void sendIntAv(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[115]);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[44] carrying one byte.
     */
    public final void sendByteX(int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[44]);
            packet.txt().writeByte(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one boolean under openTaggedPacket with inner code numbers[80].
     */
    public final void sendBool(boolean value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[80]);
            packet.txt().writeBoolean(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * The payload is one string under the openPacket header with inner code numbers[62].
     */
    public final void sendStringE(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[62]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[117]: the unit's colorIndex as a byte, then the int.
     */
    public final void sendUnitInt(Reminder unit, int value) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[117]);
            packet.txt().writeByte(unit.colorIndex);
            packet.txt().writeInt(value);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[78] carrying the player Creature's direction as one byte,
     * read at the moment of sending; flush and confirmUse forward here.
     */
    public final void sendFacing() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[78]);
            packet.txt().writeByte(Creature.getInstance().direction);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[87] carrying one string.
     */
    public final void sendStringI(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[87]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[8] and an empty payload. It has no try block, so any
     * exception from creating, queueing or closing reaches the caller.
     */
    public final void sendPing() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = new DataPacket((byte) numbers[8]);
        connection.queueMessage(packet);
        packet.close();
    }

    /**
     * Same payload as sendFbByte, World.selectedIndex as one byte, but under inner code
     * numbers[106] instead of numbers[120].
     */
    public final void sendEmptyFb() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[106]);
            packet.txt().writeByte(World.selectedIndex);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[92] carrying one string.
     */
    public final void sendStringM(String text) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[92]);
            packet.txt().writeUTF(text);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[31]: the short, the text, then extra as a byte. It has
     * the same layout as sendShortStringB plus the trailing byte.
     */
    public final void sendShortStringByte(short value, String text, byte extra) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[31]);
            packet.txt().writeShort(value);
            packet.txt().writeUTF(text);
            packet.txt().writeByte(extra);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[6] carrying three strings in argument order. It shares
     * the code with sendShortString, which sends a string and a short.
     */
    public final void sendThreeStrings(String a, String b, String c) {
        if (sentinel != sentinel) {
        }
        try {
            DataPacket packet = new DataPacket((byte) numbers[6]);
            packet.txt().writeUTF(a);
            packet.txt().writeUTF(b);
            packet.txt().writeUTF(c);
            connection.queueMessage(packet);
            packet.close();
        } catch (Exception _) {
        }
    }

    /**
     * Runs once during static initialization, after initStrings, and sizes numbers from the
     * decoded table.
     */
    private static void initNumbers() {
        if (sentinel != sentinel) {
        }
        // Every four chars of the decoded table pack one int, high byte first.
        String data = encodedTable;
        // Characters left over after the last full group of four are ignored; a 10-character table
        // gives 2 ints.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // For example, the characters 0, 0, 1, 2 pack into 0x00000102, which is 258.
            numbers[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Only the openTaggedPacket header with inner code numbers[85].
     */
    public final void sendSignalY() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[85]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under openTaggedPacket with inner code numbers[12], the payload is a as a short, then b as
     * one byte.
     */
    public final void sendBytePairP(int a, int b) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openTaggedPacket((byte) numbers[12]);
            packet.txt().writeShort(a);
            packet.txt().writeByte(b);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * Under the openPacket header with inner code numbers[79], the payload is three bytes in
     * argument order.
     */
    public final void sendBytes3G(int a, int b, int c) {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = openPacket((byte) numbers[79]);
            packet.txt().writeByte(a);
            packet.txt().writeByte(b);
            packet.txt().writeByte(c);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }

    /**
     * A direct message with code numbers[59] and an empty payload.
     */
    public final void sendSignalZ() {
        if (sentinel != sentinel) {
        }
        DataPacket packet = null;
        try {
            packet = new DataPacket((byte) numbers[59]);
            connection.queueMessage(packet);
        } catch (Exception _) {
        } finally {
            packet.close();
        }
    }
    // The requests below are the tasks' names for the sends above; setTarget sends nothing.
    public static boolean isConnected() {
        GameConnection connection = GameConnection.getInstance();
        // The null check keeps this from throwing when GameConnection.getInstance() returns null;
        // in that case the method reports false.
        return connection != null && connection.isConnected();
    }
    /** The task's pick at the target (SessionTask): the three-byte sendBytes3F. */
    public static void sendSelection(byte p0, int p1, int p2) {
        getInstance().sendBytes3F(p0, p1, p2);
    }
    /** The use of a carried unit (RoundTask, CountdownTask): sendByteO. */
    public static void sendUse(int p0) {
        getInstance().sendByteO(p0);
    }
    /** The skill's two target lists (BotAttackHandler, AutoMoveState, StateTracker): sendUnitLists. */
    public static void sendUnitsSplit(SyncVector p0, SyncVector p1, int p2) {
        getInstance().sendUnitLists(p0, p1, p2);
    }
    /** After a skill with no target list (BotAttackHandler): sendFacing. */
    public static void flush() {
        getInstance().sendFacing();
    }
    /** The pick of the slot's unit (PlayState): sendByteO. */
    public static void sendTarget(int p0) {
        getInstance().sendByteO(p0);
    }
    /** The help to a fallen peer (AutoTravelTask): sendIntAg. */
    public static void requestRevive(int p0) {
        getInstance().sendIntAg(p0);
    }
    /** After the use on a peer (AutoTravelTask): sendFacing. */
    public static void confirmUse() {
        getInstance().sendFacing();
    }
    /** The talk to the character (RoundTask): the three-byte sendBytes3F. */
    public static void sendInteract(int p0, int p1, int p2) {
        getInstance().sendBytes3F(p0, p1, p2);
    }
    /** The use of a carried item (ActionLabel): the package's item use, as GameView's use command sends it. */
    public static void useItem(short itemId) {
        CommandSender.getInstance().useItem(itemId);
    }
    /** The skill's sprite (BotAttackHandler): sendShortP. */
    public static void sendSpriteIndex(int p0) {
        getInstance().sendShortP(p0);
    }
    /** Sends nothing: the pick of the unit before its order (TileMap) has no packet of its own. */
    public static void setTarget(int p0) {
    }
}

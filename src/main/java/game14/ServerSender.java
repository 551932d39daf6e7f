/*
 * Builds outgoing request messages and queues them on a network session: each public method writes
 * a fixed sequence of fields into a PacketBuffer and passes it to the shared SocketClient through
 * queueMessage. Message codes are not literals. A static initializer first decodes a packed string
 * and then unpacks it into the packetCodes array, so every sender depends on that setup having
 * finished. Some methods construct a PacketBuffer with a code directly. Others go through
 * openPacketByte, openPacket or openTaggedPacket, which create a container packet and write a
 * sub-type byte before the payload. Write failures are caught inside each sender, so callers get
 * no signal when a request was not built or queued.
 */
package game14;

import java.io.IOException;

public final class ServerSender {

    /**
     * Single sender built lazily by getInstance; it stays null until the first call.
     */
    private static ServerSender instance;
    /**
     * Assigned once, when the sender is constructed, from the SocketClient singleton, and every
     * sender queues on it. If SocketClient.getInstance() later returns a different object, this
     * field still refers to the one taken at construction.
     */
    private SocketClient session = SocketClient.getInstance();
    /**
     * Last coordinates given to sendPosition. Both fields are written only there, and only after
     * both values were written into the packet.
     */
    private int posX;
    private int posY;
    private static int guardFlag = 0;


    /**
     * Decoded text that initPacketCodes unpacks four characters at a time into packetCodes.
     * initStrings must set it before that unpacking runs.
     */
    private static String packetCodeTable;
    private static String packetPrefix;
    private static String subPacketTag;

    private static String keyedPacketTag;
    /**
     * Name of the system property sendClientInfo reports. defaultProperty is written in its place
     * when System.getProperty returns null.
     */
    private static String propertyKey;
    private static String defaultProperty;

    /**
     * Table indexed by position that supplies message codes, sub-type bytes, lead bytes, loop
     * starts and thresholds. Each entry is an int built from four characters. Most callers cast
     * the entry to byte, so only its low eight bits reach the packet in those places.
     */
    private static int[] packetCodes;
    /**
     * Pieces that buildInfoString places around the three connection flags. infoFallback replaces
     * the whole text when building it throws.
     */
    private static String infoPrefix;
    private static String infoSeparatorA;
    private static String infoSeparatorB;
    private static String infoFallback;

    /**
     * Prefix and separator of the log line that sendLoginInfo writes before it sends the login.
     */
    private static String logPrefix;
    private static String logSeparator;

    /**
     * Key whose stored RMS string is appended to the login packet after the two empty strings.
     */
    private static String rmsKey;

    /**
     * Prefix of the log line sendLoggedText writes. emptyTextWarning is logged as well when that
     * text is null or empty.
     */
    private static String chatLogPrefix;

    private static String emptyTextWarning;
    static {
        initStrings();
        initPacketCodes();
    }

    /**
     * Sends name, then value, as two strings under the openPacket sub-type packetCodes[93]. Most
     * senders below share this try/catch/finally shape. Every write comes before queueMessage, so
     * an exception from a write skips queueing, and finally closes the buffer either way.
     */
    public final void sendStringPair(String name, String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[93]);
            header.getOutput().writeUTF(name);
            header.getOutput().writeUTF(value);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Creates a container packet with code packetCodes[1] and writes the given sub-type as its
     * first byte, so the receiver meets the sub-type before any payload the caller adds. An
     * IOException from that write is swallowed and the packet is returned anyway. openPacketByte
     * and openTaggedPacket follow the same steps with containers packetCodes[0] and
     * packetCodes[2].
     */
    private static PacketBuffer openPacket(byte type) {
        if (guardFlag != guardFlag) { }
        PacketBuffer packet = new PacketBuffer((byte) packetCodes[1]);
        // result is discarded; the tag itself is left unchanged
        subPacketTag.concat(String.valueOf(type));

        try {
            packet.getOutput().writeByte(type);
        } catch (IOException e) {
        }
        return packet;
        
    }

    /**
     * Empty request: only the openTaggedPacket header with sub-type packetCodes[25], and no
     * payload.
     */
    public final void sendAckA() {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[25]);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Empty request made of the openPacket header with sub-type packetCodes[66].
     */
    public final void sendQueryN() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[66]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Same steps as openPacket, but the container is packetCodes[2]. A sub-type value passed here
     * therefore names a different message from the same value passed to openPacket. For example,
     * packetCodes[35] is used by both sendIntS and sendIntRequestAu.
     */
    private static PacketBuffer openTaggedPacket(byte type) {
        if (guardFlag != guardFlag) { }
        PacketBuffer packet = new PacketBuffer((byte) packetCodes[2]);
        keyedPacketTag.concat(String.valueOf(type));

        try {
            packet.getOutput().writeByte(type);
        } catch (IOException e) {
        }
        return packet;
        
    }

    /**
     * Writes a log line and then sends the text. The log line joins chatLogPrefix, the text, a
     * closing quote and a space, and the connection flags from buildInfoString. The warning for
     * null or empty text is only logged; the text is still sent.
     */
    public final void sendLoggedText(String text) {
        if (guardFlag != guardFlag) { }
        RuntimeState.clearMessage(new StringBuilder(chatLogPrefix).append(text).append("\" ")
                .append(buildInfoString()).toString());
        if (text == null || text.length() == 0) {
            RuntimeState.clearMessage(emptyTextWarning);
        }
        // Builds by hand the header that openPacket would make for sub-type packetCodes[11]:
        // container packetCodes[1], then the sub-type byte. queueMessage sits after the try, so a
        // failed write still queues whatever bytes were written before the failure.
        PacketBuffer header = new PacketBuffer((byte) packetCodes[1]);
        try {
            header.getOutput().writeByte(packetCodes[11]);
            header.getOutput().writeUTF(text);
        } catch (Exception e) {
        }
        session.queueMessage(header);
    }

    /**
     * One string under the openPacket sub-type packetCodes[76]. sendByteAj uses the same index as
     * a tagged sub-type with a one-byte payload.
     */
    public final void sendNameQuery(String name) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[76]);
            header.getOutput().writeUTF(name);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Direct code packetCodes[118] followed by one four-byte int. No sub-type byte comes between
     * them.
     */
    public final void sendIntRequestAx(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[118]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[43] followed by one int. It has the same shape as sendIntRequestV,
     * which uses packetCodes[42].
     */
    public final void sendIntRequestW(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[43]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Field order is the reverse of the parameter order: targetName is written as a string first,
     * then skillId as a short. Code packetCodes[6] also carries the three strings of
     * sendThreeStrings.
     */
    public final void sendShortAndString(short skillId, String targetName) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = new PacketBuffer((byte) packetCodes[6]);
            header.getOutput().writeUTF(targetName);
            header.getOutput().writeShort(skillId);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[103] carrying one int.
     */
    public final void sendIntRequestAo(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[103]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[57] with a single byte payload.
     */
    public final void sendByteValueAa(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[57]);
            subPacket.getOutput().writeByte(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Layout: the file name string, an int byte count, the raw bytes, then flags as one byte
     * through write. The count comes before the data so a reader knows where the data ends and the
     * flags byte begins. A null data array throws at data.length, so nothing is queued.
     */
    public final void sendDataBlob(String fileName, byte[] data, byte flags) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[94]);
            subPacket.getOutput().writeUTF(fileName);
            subPacket.getOutput().writeInt(data.length);
            subPacket.getOutput().write(data);
            subPacket.getOutput().write(flags);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Bare message with direct code packetCodes[81] and no payload.
     */
    public final void sendReset() {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[81]);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Hides the shared message box before building, then sends the target's priority as one byte
     * under code packetCodes[40]. A null target throws inside the try, so nothing is queued, but
     * the box has already been hidden by then.
     */
    public final void sendUnitAction(Unit2 target) {
        if (guardFlag != guardFlag) { }
        GameScreen.messageBox.hide();
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[40]);
            subPacket.getOutput().writeByte(target.priority);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Key, then value, as two strings under direct code packetCodes[91]. sendStringPair sends the
     * same two-string shape as an openPacket sub-type instead.
     */
    public final void sendStringPairI(String key, String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[91]);
            subPacket.getOutput().writeUTF(key);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[65].
     */
    public final void sendSimpleM() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[65]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[106] with one int. sendItemSelect uses 106 with openPacket and
     * sends a slot byte instead.
     */
    public final void sendIntRequestAr(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[106]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Makes two passes over the same array. The first writes the priority of at most one unit: the
     * first non-null unit whose def.kind equals packetCodes[122] or packetCodes[20]. The second
     * writes every non-null unit whose kind equals packetCodes[123] or packetCodes[124]. No count
     * is written. Example: units at slots 0, 1 and 3 with kinds matching [122], [123] and [124]
     * give three bytes in slot order 0, 1, 3.
     */
    public final void sendUnitIndexes(Unit2[] units) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[121]);
            for (int i = packetCodes[4]; i < units.length; i++) {
                if (units[i] != null
                        && (units[i].def.kind == packetCodes[122]
                                || units[i].def.kind == packetCodes[20])) {
                    subPacket.getOutput().writeByte(units[i].priority);
                    // The break keeps the first pass to one unit even when later slots also match
                    // its kinds.
                    break;
                }
            }
            // This pass has no break, so every match is written, in array order.
            for (int i = packetCodes[4]; i < units.length; i++) {
                if (units[i] != null
                        && (units[i].def.kind == packetCodes[123]
                                || units[i].def.kind == packetCodes[124])) {
                    subPacket.getOutput().writeByte(units[i].priority);
                }
            }
            // A null units array throws at units.length before this line, so nothing is queued in
            // that case.
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[35] with one int. The tagged form of the same value is
     * sendIntS.
     */
    public final void sendIntRequestAu(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[35]);
            header.getOutput().writeInt(value);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Direct code packetCodes[42] with one int.
     */
    public final void sendIntRequestV(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[42]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[112].
     */
    public final void sendSimpleHy() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[112]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[109].
     */
    public final void sendSimpleHx() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[109]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Bare message with direct code packetCodes[47].
     */
    public final void sendSimpleHf() {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[47]);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[32] with one byte. sendIntAw uses the same value under
     * openPacket with an int instead.
     */
    public final void sendByteR(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[32]);
            subPacket.getOutput().writeByte(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[16] with one byte.
     */
    public final void sendByteK(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = new PacketBuffer((byte) packetCodes[16]);
            header.getOutput().writeByte(value);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Returns without sending anything, and without touching posX and posY, while
     * Unit.hasNearbyHazard() reports true. Otherwise it writes x and y as shorts under direct code
     * packetCodes[10], records them and queues the packet.
     */
    public final void sendPosition(int x, int y) {
        if (guardFlag != guardFlag) { }
        if (Unit.hasNearbyHazard()) {
            return;
        }
        try {
            PacketBuffer header;
            header = new PacketBuffer((byte) packetCodes[10]);
            header.getOutput().writeShort(x);
            header.getOutput().writeShort(y);
            // The position is recorded only after both shorts were written, so a write failure
            // leaves the previous position stored.
            posX = x;
            posY = y;
            session.queueMessage(header);
            header.close();
        } catch (Exception e) {
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[105]. sendIntAq uses 105 as a tagged
     * sub-type with an int.
     */
    public final void sendSimpleIb() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[105]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[99].
     */
    public final void sendSimpleHt() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[99]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Creates the sender on the first call and returns that same object on every later call. Its
     * session is fixed when it is created.
     */
    public static ServerSender getInstance() {
        if (guardFlag != guardFlag) { }
        if (instance == null) {
            instance = new ServerSender();
        }
        return instance;
    }

    /**
     * openPacket sub-type packetCodes[98] with one int.
     */
    public final void sendIntRequestAn(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[98]);
            header.getOutput().writeInt(value);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[96] with one string. sendByteAm uses 96 as a tagged sub-type
     * carrying a byte.
     */
    public final void sendStringR(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[96]);
            header.getOutput().writeUTF(value);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Bare message with direct code packetCodes[46].
     */
    public final void sendSimpleHe() {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[46]);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[100].
     */
    public final void sendSimpleHu() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[100]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Uses the openPacketByte container with sub-type packetCodes[7]. openPacket with the same
     * sub-type is sendSimpleHj, which has no payload. Only IOException is caught here, so any
     * other exception reaches the caller. The buffer is closed only after a successful queue.
     */
    public final void sendStringB(String value) {
        if (guardFlag != guardFlag) { }
        try {
            PacketBuffer subPacket;
            subPacket = openPacketByte((byte) packetCodes[7]);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
            subPacket.close();
        } catch (IOException e) {
        }
    }

    /**
     * Empty request with tagged sub-type packetCodes[82]. sendBytePairS uses 82 under openPacket.
     */
    public final void sendSimpleHr() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openTaggedPacket((byte) packetCodes[82]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Empty request with tagged sub-type packetCodes[33].
     */
    public final void sendSimpleHc() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openTaggedPacket((byte) packetCodes[33]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[7].
     */
    public final void sendSimpleHj() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[7]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Writes opCode, then first, second and third, one byte each, under direct code
     * packetCodes[29]. opCode comes from the caller and not from the table.
     */
    public final void sendFourBytes(byte opCode, int first, int second, int third) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[29]);
            subPacket.getOutput().writeByte(opCode);
            subPacket.getOutput().writeByte(first);
            subPacket.getOutput().writeByte(second);
            subPacket.getOutput().writeByte(third);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[83] with one byte.
     */
    public final void sendByteAl(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[83]);
            subPacket.getOutput().writeByte(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Writes value as an int, then a one-byte count, then one priority byte for each non-null
     * unit. The count starts at packetCodes[4] and adds one per non-null slot, so with three
     * non-null units out of five it is packetCodes[4] + 3. Both loops test the same condition, so
     * the count matches the bytes that follow, as long as the array is not changed between the
     * loops.
     */
    public final void sendIntAndUnits(int value, Unit2[] units) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[49]);
            subPacket.getOutput().writeInt(value);
            int count = packetCodes[4];
            for (int i = packetCodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    count++;
                }
            }
            subPacket.getOutput().writeByte(count);
            for (int i = packetCodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    subPacket.getOutput().writeByte(units[i].priority);
                }
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Bare message with direct code packetCodes[48].
     */
    public final void sendSimpleHg() {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[48]);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[41] with one int.
     */
    public final void sendIntU(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[41]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[19] with one byte.
     */
    public final void sendByteN(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[19]);
            subPacket.getOutput().writeByte(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[13], then skillId and value as single bytes, in that order.
     */
    public final void sendBytePairM(int skillId, int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = new PacketBuffer((byte) packetCodes[13]);
            header.getOutput().writeByte(skillId);
            header.getOutput().writeByte(value);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Direct code packetCodes[27] with two single bytes in parameter order.
     */
    public final void sendBytePairR(int value1, int value2) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = new PacketBuffer((byte) packetCodes[27]);
            header.getOutput().writeByte(value1);
            header.getOutput().writeByte(value2);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[104] with one int. sendStringS uses 104 under openPacket.
     */
    public final void sendIntAp(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[104]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Joins the two names with one space, so the receiver gets a single string; "ab" and "cd"
     * become "ab cd". A null name turns into the text "null" through string concatenation. flags
     * follows as one byte under code packetCodes[90]. sendStringL uses the same code without the
     * trailing byte.
     */
    public final void sendTwoStringsAndByte(String name1, String name2, byte flags) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        String combined = name1 + " " + name2;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[90]);
            subPacket.getOutput().writeUTF(combined);
            subPacket.getOutput().writeByte(flags);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[61] with one string.
     */
    public final void sendStringD(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[61]);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * skillId as a short, then the text, under code packetCodes[31]. sendShortStringByte shares
     * this code and adds one more byte after the text.
     */
    public final void sendShortAndStringB(short skillId, String text) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[31]);
            subPacket.getOutput().writeShort(skillId);
            subPacket.getOutput().writeUTF(text);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[15] with one byte. The tagged form of 15 is
     * sendByteAndShortO.
     */
    public final void sendByteAh(int index) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[15]);
            header.getOutput().writeByte(index);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Direct code packetCodes[89] with one string.
     */
    public final void sendStringK(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[89]);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[15]. The two values get different widths: absX is written as one
     * byte and absY as a short.
     */
    public final void sendByteAndShortO(int absX, int absY) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[15]);
            subPacket.getOutput().writeByte(absX);
            subPacket.getOutput().writeShort(absY);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Writes the string, then one byte taken from packetCodes[4]. The trailing byte comes from the
     * table, not from the int parameter.
     */
    public final void sendStringAndZeroC(String value, int ignored) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[88]);
            subPacket.getOutput().writeUTF(value);
            subPacket.getOutput().writeByte(packetCodes[4]);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[108], then name as a string and spriteIndex as one byte.
     */
    public final void sendStringAndByteE(String name, int spriteIndex) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[108]);
            subPacket.getOutput().writeUTF(name);
            subPacket.getOutput().writeByte(spriteIndex);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Builds by hand the header that openPacket would make for sub-type packetCodes[3]: container
     * packetCodes[1], then the sub-type byte. sendClientInfo uses the same index with
     * openPacketByte instead.
     */
    public final void sendStringAndTwoBytes(String name, int selectedIndex, int itemValue) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = new PacketBuffer((byte) packetCodes[1]);

        try {

            subPacket.getOutput().writeByte(packetCodes[3]);
            subPacket.getOutput().writeUTF(name);

            subPacket.getOutput().writeByte(selectedIndex);
            subPacket.getOutput().writeByte(itemValue);
        } catch (Exception ignored) {
        }
        // This sits outside the try, so a failed write still queues whatever bytes were written
        // before the failure.
        session.queueMessage(subPacket);
    }

    /**
     * Hides the message box, writes mainUnit's priority, then the priority of each unit whose kind
     * equals packetCodes[128], counting those units. The count starts at packetCodes[4] and leaves
     * mainUnit out.
     */
    public final void sendUnitAndUnits(Unit2 mainUnit, Unit2[] units) {
        if (guardFlag != guardFlag) { }
        GameScreen.messageBox.hide();
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[127]);
            subPacket.getOutput().writeByte(mainUnit.priority);
            int count = packetCodes[4];
            for (int i = packetCodes[4]; i < units.length; i++) {
                if (units[i] != null && units[i].def.kind == packetCodes[128]) {
                    subPacket.getOutput().writeByte(units[i].priority);
                    count++;
                }
            }
            // The check runs after the bytes were written. When it fails, the notice is shown and
            // the return skips queueing, but finally still closes the filled buffer.
            if (count < packetCodes[39]) {
                GameScreen.showMessage(EncodedStrings.notEnoughUnitsText);
                return;
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Hides the message box and sends the priority of every non-null unit under code
     * packetCodes[39]. No count byte comes first, so the payload length equals the number of
     * non-null slots.
     */
    public final void sendUnitsB(Unit2[] units) {
        if (guardFlag != guardFlag) { }
        GameScreen.messageBox.hide();
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[39]);
            for (int i = packetCodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    subPacket.getOutput().writeByte(units[i].priority);
                }
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[120] with World.selectedSlot, which is read when the method
     * is called.
     */
    public final void sendItemUse() {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[120]);
            subPacket.getOutput().writeByte(World.selectedSlot);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Writes the list size as one byte, then each element's teamId as an int. Every element must
     * be a Unit; otherwise the cast throws and nothing is queued.
     */
    public final void sendUnitList(SyncVector unitList) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[84]);
            subPacket.getOutput().writeByte(unitList.size());
            for (int i = packetCodes[4]; i < unitList.size(); i++) {
                Unit targetUnit = (Unit) unitList.elementAt(i);
                subPacket.getOutput().writeInt(targetUnit.teamId);
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Code packetCodes[137] with lead byte packetCodes[10], then the short. sendShortAA shares
     * code 137 but leads with packetCodes[51], and that lead byte is what tells the two apart in
     * the packet.
     */
    public final void sendShortG(short skillId) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[137]);
            subPacket.getOutput().writeByte(packetCodes[10]);
            subPacket.getOutput().writeShort(skillId);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[131], then skillId as a byte and the text as a string.
     */
    public final void sendByteAndString(byte skillId, String text) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[131]);
            subPacket.getOutput().writeByte(skillId);
            subPacket.getOutput().writeUTF(text);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[35] with one int. sendIntRequestAu sends the same sub-type value
     * inside the openPacket container.
     */
    public final void sendIntS(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[35]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[132], then index and amount, each through writeByte.
     * sendByteF uses the same sub-type but leads with a packetCodes[50] byte.
     */
    public final void sendByteAndShort(byte index, short amount) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[132]);
            subPacket.getOutput().writeByte(index);
            subPacket.getOutput().writeByte(amount);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[86] with one string.
     */
    public final void sendStringH(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[86]);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Bare message with direct code packetCodes[58].
     */
    public final void sendSimpleHh() {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[58]);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[73] with one int. sendSimpleId uses 73 under openPacket with no
     * payload.
     */
    public final void sendIntAg(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[73]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[73].
     */
    public final void sendSimpleId() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[73]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Called only from the static initializer. It sets every string field through decodeString and
     * sets packetCodeTable last. initPacketCodes reads that field, so this method must finish
     * before the table is unpacked.
     */
    private static void initStrings() {
        if (guardFlag != guardFlag) { }
        packetPrefix = decodeString(new byte[]{});
        subPacketTag = decodeString(new byte[]{});
        keyedPacketTag = decodeString(new byte[]{(byte) 232, (byte) 229, (byte) 158, (byte) 83,
                (byte) 252, 0, (byte) 46, (byte) 130, (byte) 216, (byte) 84, (byte) 48, (byte) 22,
                (byte) 125, (byte) 97, (byte) 100, (byte) 130, (byte) 82, (byte) 213, (byte) 117,
                (byte) 150, (byte) 185, (byte) 103, (byte) 2, (byte) 60});
        propertyKey = decodeString(new byte[]{});
        defaultProperty = decodeString(new byte[]{});
        infoPrefix = decodeString(new byte[]{});
        infoSeparatorA = decodeString(new byte[]{});
        infoSeparatorB = decodeString(new byte[]{});
        infoFallback = decodeString(new byte[]{});
        logPrefix = decodeString(new byte[]{});
        logSeparator = decodeString(new byte[]{});
        rmsKey = decodeString(new byte[]{});
        chatLogPrefix = decodeString(new byte[]{});
        emptyTextWarning = decodeString(new byte[]{});

        packetCodeTable = decodeString(new byte[]{0x68, (byte) 0x9B, 0x1F, (byte) 0xF4, 0x0C,
                (byte) 0x96, (byte) 0xAD, (byte) 0xDE, 0x58, (byte) 0xC4, (byte) 0xBA, (byte) 0x84,
                (byte) 0xE3, (byte) 0xDE, (byte) 0xE5, 0x1E, (byte) 0xB8, 0x4B, (byte) 0xEF, 0x24,
                0x3C, (byte) 0xC6, (byte) 0xFD, (byte) 0xAF, 0x08, (byte) 0xF4, 0x6A, 0x54, 0x13,
                0x0E, (byte) 0xD6, 0x6F, 0x0D, (byte) 0xFA, (byte) 0xFA, (byte) 0xD3, (byte) 0xEC,
                0x36, 0x0D, (byte) 0x82, 0x38, (byte) 0xA4, 0x1B, (byte) 0xE2, 0x1C, 0x7F, 0x58,
                (byte) 0x88, 0x18, (byte) 0xEB, (byte) 0x8F, 0x44, (byte) 0x9C, 0x66, 0x5E, 0x6B,
                (byte) 0xE8, 0x54, (byte) 0xCA, (byte) 0xF4, 0x73, 0x6E, 0x75, (byte) 0xE3,
                (byte) 0xED, 0x1A, 0x1A, 0x17, 0x0F, 0x17, 0x20, (byte) 0xA0, (byte) 0x98, 0x04,
                (byte) 0xFA, (byte) 0xC4, (byte) 0xA3, (byte) 0x9E, (byte) 0xA6, (byte) 0xFC, 0x78,
                (byte) 0x8B, 0x2F, (byte) 0xE4, 0x7C, (byte) 0x86, (byte) 0xBE, (byte) 0xFD,
                (byte) 0x8B, (byte) 0xF5, (byte) 0xF5, (byte) 0xEB, (byte) 0x8C, (byte) 0x8F,
                (byte) 0xC8, (byte) 0xD0, (byte) 0x88, 0x7B, (byte) 0xFF, (byte) 0xD4, 0x2C,
                (byte) 0xF6, (byte) 0xCE, (byte) 0xAE, (byte) 0xBB, 0x25, 0x05, 0x34, 0x5C,
                (byte) 0xBF, (byte) 0x98, (byte) 0xB6, 0x1D, (byte) 0xEA, (byte) 0x8A, (byte) 0xD3,
                (byte) 0x9F, 0x67, 0x50, 0x20, (byte) 0xEB, 0x55, 0x55, 0x68, 0x6C, 0x6F, 0x68,
                0x3A, 0x2D, (byte) 0xDA, (byte) 0xDA, (byte) 0xA5, (byte) 0xCF, 0x57, 0x60,
                (byte) 0xF4, 0x1B, (byte) 0x85, 0x65, 0x7A, 0x63, 0x5E, 0x65, (byte) 0xE3, 0x38,
                (byte) 0xCB, 0x68, (byte) 0x90, (byte) 0xFF, 0x07, 0x30, (byte) 0xAD, 0x4B,
                (byte) 0xB5, (byte) 0xB5, (byte) 0x89, (byte) 0xCC, (byte) 0xCF, 0x08, 0x4A,
                (byte) 0x8D, 0x7A, 0x7A, 0x36, 0x2F, (byte) 0xF7, (byte) 0xC0, 0x7F, 0x7B,
                (byte) 0xE5, (byte) 0xC5, 0x09, (byte) 0xC3, (byte) 0xBE, (byte) 0x85, 0x43,
                (byte) 0x98, 0x6B, 0x08, (byte) 0xEA, 0x1C, (byte) 0xE6, (byte) 0xDD, 0x32, 0x68,
                (byte) 0xD4, 0x4B, (byte) 0x9E, (byte) 0xF3, (byte) 0xEE, (byte) 0xF5, 0x13,
                (byte) 0xA8, 0x5B, (byte) 0xD8, 0x1D, (byte) 0xCC, (byte) 0xD6, (byte) 0xED, 0x62,
                0x18, (byte) 0x84, 0x7B, (byte) 0xAC, 0x23, 0x1E, 0x25, 0x23, (byte) 0xF8, 0x0B,
                (byte) 0xA8, 0x4B, (byte) 0xBF, 0x47, 0x70, (byte) 0xFE, 0x0B, 0x75, 0x75, 0x7E,
                0x0C, 0x0F, 0x48, 0x1E, (byte) 0xCD, 0x3A, 0x3A, (byte) 0xFD, (byte) 0xEF, 0x37,
                0x00, (byte) 0xB5, 0x3B, (byte) 0xA5, (byte) 0x85, 0x40, (byte) 0xDC, 0x3F, 0x18,
                0x34, (byte) 0x9D, 0x6A, 0x0A, (byte) 0xF8, 0x1F, (byte) 0xE7, (byte) 0xD0, 0x6F,
                0x6B, (byte) 0xD5, (byte) 0xD5, 0x3D, (byte) 0xEC, (byte) 0xEF, (byte) 0xE8,
                (byte) 0xD5, (byte) 0xAD, 0x5A, 0x5A, 0x45, 0x4F, (byte) 0xD7, (byte) 0xE0, 0x54,
                (byte) 0x9B, 0x05, (byte) 0xE5, (byte) 0xC1, (byte) 0xBC, (byte) 0x9F, (byte) 0xB8,
                (byte) 0xBC, 0x7D, (byte) 0x8A, (byte) 0xAA, (byte) 0xBA, 0x3C, (byte) 0xC6,
                (byte) 0xFD, 0x52, 0x08, (byte) 0xF4, 0x6A, 0x54, 0x4C, 0x4F, (byte) 0x88,
                (byte) 0xB6, 0x0D, (byte) 0xFA, (byte) 0xFA, (byte) 0x96, (byte) 0xEC, 0x36, 0x0D,
                (byte) 0x82, 0x38, (byte) 0xA4, 0x1A, (byte) 0xD3, 0x43, 0x3E, 0x05, (byte) 0xC3,
                0x18, (byte) 0xEB, (byte) 0x8F, 0x4F, (byte) 0x9C, 0x66, 0x5D, (byte) 0xB2,
                (byte) 0xE8, 0x54, (byte) 0xCA, (byte) 0xFC, 0x73, 0x6E, 0x75, (byte) 0x93, 0x28,
                (byte) 0xDB, 0x5F, (byte) 0xBD, 0x0F, 0x17, 0x20, (byte) 0x92, (byte) 0x98, 0x04,
                (byte) 0xFA, (byte) 0xC4, (byte) 0xA3, (byte) 0x9E, (byte) 0xA5, (byte) 0xD5, 0x78,
                (byte) 0x8B, 0x2F, (byte) 0xE4, 0x7C, (byte) 0x86, (byte) 0xBE, 0x1F, 0x48, 0x34,
                (byte) 0xAA, (byte) 0x94, (byte) 0xD3, (byte) 0xCE, (byte) 0x96, 0x2B, (byte) 0x88,
                0x7B, (byte) 0xFF, (byte) 0xD4, 0x2C, (byte) 0xF6, (byte) 0xCE, (byte) 0x99, 0x78,
                (byte) 0xE4, 0x5A, 0x64, 0x03, (byte) 0xFE, (byte) 0xC6, 0x55, (byte) 0xD8, 0x2B,
                (byte) 0xCF, 0x04, (byte) 0xDC, 0x26, 0x1E, (byte) 0x96, (byte) 0xEB, 0x55, 0x55,
                0x48, 0x6C, 0x6F, 0x68, 0x57, 0x2D, (byte) 0xDA, (byte) 0xDA, (byte) 0xE3, (byte) 0xCF,
                0x57, 0x60, 0x30, 0x1B, (byte) 0x85, 0x65, (byte) 0x82, 0x3C, 0x1F, 0x38, 0x7E,
                0x38, (byte) 0xCB, 0x6F, (byte) 0xA4, (byte) 0xBC, 0x46, 0x7E, 0x20, 0x4B, (byte) 0xB5,
                (byte) 0xB5, 0x44, (byte) 0x93, (byte) 0x8E, 0x55, (byte) 0xB3, 0x48, (byte) 0xBB,
                0x38, (byte) 0xB0, 0x6C, (byte) 0xB6, (byte) 0x8D, 0x02, (byte) 0xB8, 0x24, (byte) 0x9B,
                0x5A, (byte) 0xC3, (byte) 0xBE, (byte) 0x85, 0x43, (byte) 0x98, 0x6B, 0x08, (byte) 0xF9,
                0x5F, (byte) 0xA7, (byte) 0x90, (byte) 0xA7, 0x68, (byte) 0xD4, 0x4A, 0x74, (byte) 0xF3,
                (byte) 0xEE, (byte) 0xF6, 0x6A, (byte) 0xA8, 0x5B, (byte) 0xDF, 0x34, (byte) 0xCC, (byte) 0xD6,
                (byte) 0xEE, 0x6D, (byte) 0xDB, 0x45, 0x25, (byte) 0xD0, 0x23, 0x1E, 0x25, 0x23,
                (byte) 0xF8, 0x0B, (byte) 0xA8, 0x58, (byte) 0xBF, 0x47, 0x70, 0x2D, 0x0B, 0x75,
                0x75, 0x7A, 0x53, 0x4E, 0x15, (byte) 0xF3, 0x08, (byte) 0xFB, 0x78, 0x67, (byte) 0xAC,
                0x76, 0x4D, (byte) 0xC2, (byte) 0xF8, 0x64, (byte) 0xDB, 0x16, (byte) 0xDC, 0x3F, 0x18,
                0x6B, (byte) 0x9D, 0x6A, 0x0A, (byte) 0xE6, 0x5C, (byte) 0xA6, (byte) 0x9D, (byte) 0xF2,
                (byte) 0xA8, 0x14, (byte) 0x8A, 0x49, (byte) 0xB3, (byte) 0xAE, (byte) 0xB5, 0x53,
                0x68, (byte) 0x9B, 0x1F, (byte) 0xC8, 0x0C, (byte) 0x96, (byte) 0xAD, 0x22, 0x58,
                (byte) 0xC4, (byte) 0xBA, 0x7B, (byte) 0xE3, (byte) 0xDE, (byte) 0xE5, 0x63, (byte) 0xB8,
                0x4B, (byte) 0xEF, 0x16, 0x3C, (byte) 0xC6, (byte) 0xFD, 0x52, 0x08, (byte) 0xF4,
                0x6B, (byte) 0xB6, 0x13, 0x0E, (byte) 0xD5, 0x33, (byte) 0xC8, 0x3B, (byte) 0xB8, 0x16,
                (byte) 0xEC, 0x36, 0x0D, (byte) 0x82, 0x38, (byte) 0xA4, 0x1B, 0x24, 0x43, 0x3E,
                0x05, (byte) 0xC3, 0x18, (byte) 0xEB, (byte) 0x88, 0x49, (byte) 0x9C, 0x66, 0x5D,
                (byte) 0xB2, (byte) 0xE8, 0x54, (byte) 0xCB, 0x14, 0x73, 0x6E, 0x75, (byte) 0x93,
                0x28, (byte) 0xDB, 0x58, (byte) 0xE6, 0x4C, 0x56, 0x6D, (byte) 0xE2, (byte) 0x98,
                0x04, (byte) 0xFB, 0x14, (byte) 0xA3, (byte) 0x9E, (byte) 0xA5, (byte) 0xA3, 0x78, (byte) 0x8B,
                0x28, (byte) 0xB3, 0x7C, (byte) 0x86, (byte) 0xBD, 0x12, 0x48, 0x34, (byte) 0xAB,
                0x42, (byte) 0xD3, (byte) 0xCE, (byte) 0x95, 0x73, (byte) 0x88, 0x7B, (byte) 0xF8,
                (byte) 0x85, 0x2C, (byte) 0xF6, (byte) 0xCD, 0x42, 0x78, (byte) 0xE4, 0x5A, (byte) 0xA2,
                0x03, (byte) 0xFE, (byte) 0xC5, 0x03, (byte) 0xD8, 0x2B, (byte) 0xCF, 0x40, (byte) 0xDC,
                0x26, 0x1D, 0x72, 0x28, (byte) 0x94, 0x0A, (byte) 0xF3, 0x33, 0x2E, 0x35, (byte) 0xD3,
                (byte) 0xE8, 0x1B, (byte) 0x9F, 0x2F, (byte) 0x8C, 0x16, 0x2D, (byte) 0xA2, (byte) 0xD8,
                0x44, 0x3B, (byte) 0xE2, 0x63, 0x5E, 0x65, (byte) 0xE3, 0x38, (byte) 0xCB, 0x68,
                (byte) 0x81, (byte) 0xBC, 0x46, 0x7D, (byte) 0xD2, (byte) 0x88, 0x74, (byte) 0xEB,
                0x31, (byte) 0x93, (byte) 0x8E, 0x55, (byte) 0xB3, 0x48, (byte) 0xBB, 0x38, (byte) 0xAD,
                0x6C, (byte) 0xB6, (byte) 0x8D, 0x02, (byte) 0xB8, 0x24, (byte) 0x9B, 0x5C, (byte) 0xC3,
                (byte) 0xBE, (byte) 0x85, 0x43, (byte) 0x98, 0x6B, 0x08, (byte) 0xFE, 0x1C, (byte) 0xE6,
                (byte) 0xDD, 0x32, 0x68, (byte) 0xD4, 0x4B, 0x79, (byte) 0xF3, (byte) 0xEE, (byte) 0xF5,
                0x13, (byte) 0xA8, 0x5B, (byte) 0xD8, 0x38, (byte) 0xCC, (byte) 0xD6, (byte) 0xED, 0x62,
                0x18, (byte) 0x84, 0x7B, (byte) 0xAB, 0x23, 0x1E, 0x25, 0x23, (byte) 0xF8, 0x0B, (byte) 0xA8,
                0x55, (byte) 0xBF, 0x47, 0x70, 0x2B, 0x0B, 0x75, 0x75, (byte) 0xAD, 0x0C, 0x0F, 0x48,
                0x45, 0x08, (byte) 0xFB, 0x7F, 0x54, (byte) 0xAC, 0x76, 0x4E, (byte) 0xC9, 0x3B,
                (byte) 0xA5, (byte) 0x85, 0x57, (byte) 0xDC, 0x3F, 0x18, 0x54, (byte) 0x9D, 0x6A,
                0x09, (byte) 0x80, (byte) 0x90, (byte) 0xE7, (byte) 0xD0, (byte) 0xB0, (byte) 0xA8, 0x4D,
                (byte) 0xD5, (byte) 0xF5, (byte) 0xEC, 0x7E, (byte) 0xE8, (byte) 0x92, (byte) 0xAE,
                (byte) 0x9F, 0x21, 0x33, 0x4F, (byte) 0xD7, 0x70, 0x61, (byte) 0x9B, 0x06, (byte) 0xBA,
                0x5F, (byte) 0xBC, (byte) 0x9F, (byte) 0xB8, 0x2D, 0x7D, (byte) 0x8A, (byte) 0xAA, 0x6C,
                0x7F, (byte) 0x87, (byte) 0xB0, (byte) 0x98, (byte) 0xCB, 0x35, 0x35, (byte) 0x9B,
                0x4C, 0x4F, (byte) 0x88, 0x77, 0x0D, (byte) 0xFA, (byte) 0xFA, 0x57, (byte) 0xAF, 0x77,
                0x40, (byte) 0xDE, (byte) 0xFB, 0x65, 0x45, (byte) 0xE7, 0x1C, 0x7F, 0x58, (byte) 0x81,
                (byte) 0xDD, 0x2A, (byte) 0xCA, 0x0E, 0x64, (byte) 0xC3});
    }

    /**
     * Bare message with direct code packetCodes[59].
     */
    public final void sendSimpleHi() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = new PacketBuffer((byte) packetCodes[59]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[64].
     */
    public final void sendSimpleHl() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[64]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Direct code packetCodes[24] with one short.
     */
    public final void sendShortP(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[24]);
            subPacket.getOutput().writeShort(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Joins the connected, shuttingDown and encrypted flags of the SocketClient singleton between
     * infoPrefix, infoSeparatorA and infoSeparatorB. It reads the singleton afresh rather than the
     * session field. Catching Throwable means any failure while reading those flags, errors
     * included, yields infoFallback, so the logging callers are never interrupted.
     */
    private static String buildInfoString() {
        if (guardFlag != guardFlag) { }
        try {
            return new StringBuilder(infoPrefix)
                    .append(SocketClient.getInstance().connected)
                    .append(infoSeparatorA)
                    .append(SocketClient.getInstance().shuttingDown)
                    .append(infoSeparatorB)
                    .append(SocketClient.getInstance().encrypted)
                    .toString();
        } catch (Throwable e) {
            return infoFallback;
        }
    }

    /**
     * Hides the message box and writes the variant byte first. Variant 0 adds primary, secondary,
     * then the units. Variant packetCodes[10] adds secondary, then the units. Variants
     * packetCodes[51] and packetCodes[135] add secondary only. Any other variant sends the variant
     * byte alone. Null slots in units are skipped and no count is written.
     */
    public final void sendOrderedUnits(byte variant, Unit2 primary, Unit2 secondary,
                                      Unit2[] units) {
        if (guardFlag != guardFlag) { }
        GameScreen.messageBox.hide();
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[134]);
            subPacket.getOutput().writeByte(variant);
            if (variant == 0) {
                subPacket.getOutput().writeByte(primary.priority);
                subPacket.getOutput().writeByte(secondary.priority);

                for (int i = packetCodes[4]; i < units.length; i = (byte) (i + packetCodes[10])) {
                    if (units[i] != null) {
                        subPacket.getOutput().writeByte(units[i].priority);
                    }
                }
            } else if (variant == packetCodes[10]) {
                // Here primary is not read, so it may be null for this variant without affecting
                // the packet.
                subPacket.getOutput().writeByte(secondary.priority);
                for (int i = packetCodes[4]; i < units.length; i = (byte) (i + packetCodes[10])) {
                    if (units[i] != null) {
                        subPacket.getOutput().writeByte(units[i].priority);
                    }
                }
            } else if (variant == packetCodes[51] || variant == packetCodes[135]) {

                // Only secondary is used for these two variants, so neither primary nor units is
                // read.
                subPacket.getOutput().writeByte(secondary.priority);
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[95] with one string.
     */
    public final void sendStringN(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[95]);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[113].
     */
    public final void sendSimpleHz() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[113]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Direct code packetCodes[71] with one int.
     */
    public final void sendIntAe(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[71]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[36] with two ints, spellValue first. sendIntT sends one int
     * under the tagged form of 36.
     */
    public final void sendIntPairT(int spellValue, int options) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[36]);
            header.getOutput().writeInt(spellValue);
            header.getOutput().writeInt(options);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Hides the message box, writes the leader's priority, then each unit whose kind equals
     * packetCodes[123], packetCodes[124] or packetCodes[126]. sendUnitIndexes filters its second
     * pass on the first two of these kinds but not the third.
     */
    public final void sendUnitAndList(Unit2 leader, Unit2[] units) {
        if (guardFlag != guardFlag) { }
        GameScreen.messageBox.hide();
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[125]);
            subPacket.getOutput().writeByte(leader.priority);
            for (int i = packetCodes[4]; i < units.length; i++) {
                if (units[i] != null && (units[i].def.kind == packetCodes[123]
                        || units[i].def.kind == packetCodes[124]
                        || units[i].def.kind == packetCodes[126])) {
                    subPacket.getOutput().writeByte(units[i].priority);
                }
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[68] with one string.
     */
    public final void sendStringF(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[68]);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[14], then householdId as an int and state as one byte.
     */
    public final void sendIntByteN(int householdId, int state) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[14]);
            subPacket.getOutput().writeInt(householdId);
            subPacket.getOutput().writeByte(state);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[104], then World.selectedSlot as a byte, then the string.
     * sendIntAp uses 104 as a tagged sub-type.
     */
    public final void sendStringS(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[104]);
            subPacket.getOutput().writeByte(World.selectedSlot);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Hides the message box and sends every non-null unit's priority under code packetCodes[37].
     * It has the same shape as sendUnitsB and sendUnitsD, which use other codes.
     */
    public final void sendUnitsA(Unit2[] units) {
        if (guardFlag != guardFlag) { }
        GameScreen.messageBox.hide();
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[37]);
            for (int i = packetCodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    subPacket.getOutput().writeByte(units[i].priority);
                }
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[70] with one int.
     */
    public final void sendIntAd(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[70]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Writes first and then second, one byte each, under direct code packetCodes[60].
     */
    public final void sendThreeBytes(int first, int second, int third) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[60]);
            subPacket.getOutput().writeByte(first);
            subPacket.getOutput().writeByte(second);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Calls sendClientInfo first, so the client description is queued before the login packet. The
     * log line holds the username and version but not the password. The login itself uses the
     * openPacketByte container with sub-type packetCodes[5]. Only IOException is caught, so other
     * exceptions reach the caller.
     */
    public final void sendLoginInfo(String username, String password, String version) {
        if (guardFlag != guardFlag) { }
        getInstance().sendClientInfo();
        RuntimeState.clearMessage(new StringBuilder(logPrefix).append(username)
                .append(logSeparator).append(version).append("\" ")
                .append(buildInfoString()).toString());

        try {
            PacketBuffer subPacket;
            subPacket = openPacketByte((byte) packetCodes[5]);
            subPacket.getOutput().writeUTF(username);
            subPacket.getOutput().writeUTF(password);
            subPacket.getOutput().writeUTF(version);
            // The two empty strings hold fixed slots between the version and the stored RMS
            // string. Removing either one would shift every later field.
            subPacket.getOutput().writeUTF("");
            subPacket.getOutput().writeUTF("");
            subPacket.getOutput().writeUTF(RMS.readString(rmsKey));
            subPacket.getOutput().writeByte(GameMidlet.buildFlags);
            session.queueMessage(subPacket);
            subPacket.close();
        } catch (IOException e) {
        }
    }

    /**
     * Hides the message box, then writes direction and slot as bytes. optionMask is added as a
     * short only when it is greater than packetCodes[10], so the packet length varies with its
     * value.
     */
    public final void sendIntsE(int direction, int slot, int optionMask) {
        if (guardFlag != guardFlag) { }
        GameScreen.messageBox.hide();
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[23]);
            subPacket.getOutput().writeByte(direction);
            subPacket.getOutput().writeByte(slot);
            if (optionMask > packetCodes[10]) {
                subPacket.getOutput().writeShort(optionMask);
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[9], then first and second as single bytes. The buffer is closed
     * inside the try, only after the packet was queued.
     */
    public final void sendBytePairK(int first, int second) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = new PacketBuffer((byte) packetCodes[9]);
        try {

            subPacket.getOutput().writeByte(first);
            subPacket.getOutput().writeByte(second);

            session.queueMessage(subPacket);
            subPacket.close();
        } catch (Exception ignored) {
        }

    }

    /**
     * openPacket sub-type packetCodes[111] with one int.
     */
    public final void sendIntAt(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[111]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Does nothing at all when listType is 0. Otherwise the code and layout depend on which lists
     * have entries. When neither list has any, no buffer is created and nothing is queued.
     */
    public final void sendMixedLists(SyncVector primaryList, SyncVector secondaryList, int listType) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        if (listType != 0) {
            try {
                // With both lists non-empty, listType picks the code: packetCodes[10] selects
                // packetCodes[50] and packetCodes[51] selects packetCodes[52]. Then comes the
                // primary size byte, each creature's actorId byte, and each secondary entry's
                // teamId as an int. No size is written for the secondary list.
                if (primaryList.size() > 0 && secondaryList.size() > 0) {
                    if (listType == packetCodes[10]) {
                        subPacket = new PacketBuffer((byte) packetCodes[50]);
                    } else if (listType == packetCodes[51]) {
                        subPacket = new PacketBuffer((byte) packetCodes[52]);
                    }
                    subPacket.getOutput().writeByte(primaryList.size());

                    for (int i = packetCodes[4]; i < primaryList.size(); i++) {
                        Creature2 targetCreature = (Creature2) primaryList.elementAt(i);
                        subPacket.getOutput().writeByte(targetCreature.actorId);
                    }

                    for (int i = packetCodes[4]; i < secondaryList.size(); i++) {
                        Unit targetUnit;
                        targetUnit = (Unit) secondaryList.elementAt(i);
                        if (targetUnit != null) {
                            subPacket.getOutput().writeInt(targetUnit.teamId);
                        } else {
                            // A null entry still takes up one int, packetCodes[53], so the ints
                            // stay aligned with the positions in the list.
                            subPacket.getOutput().writeInt(packetCodes[53]);
                        }
                    }
                } else if (primaryList.size() > 0) {
                    // With only the primary list filled, code packetCodes[54] is followed by the
                    // actorIds, and no count is written, unlike the combined form.
                    subPacket = new PacketBuffer((byte) packetCodes[54]);

                    for (int i = packetCodes[4]; i < primaryList.size(); i++) {
                        Creature2 targetCreature = (Creature2) primaryList.elementAt(i);
                        subPacket.getOutput().writeByte(targetCreature.actorId);
                    }
                } else if (secondaryList.size() > 0) {
                    // With only the secondary list filled, code packetCodes[55] carries one teamId
                    // per entry. This branch has no null check, unlike the combined form.
                    subPacket = new PacketBuffer((byte) packetCodes[55]);
                    for (int i = packetCodes[4]; i < secondaryList.size(); i++) {
                        Unit targetUnit = (Unit) secondaryList.elementAt(i);
                        subPacket.getOutput().writeInt(targetUnit.teamId);
                    }
                }
                // Guards the case where both lists are empty and no buffer was created.
                if (subPacket != null) {
                    session.queueMessage(subPacket);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Direct code packetCodes[17] with one byte.
     */
    public final void sendByteL(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[17]);
            subPacket.getOutput().writeByte(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[56] with the index written as a short.
     */
    public final void sendShortZ(int index) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        for (int i = packetCodes[4]; i < World.entries.size(); i++) {
            World.entries.elementAt(i);
        }
        try {
            subPacket = new PacketBuffer((byte) packetCodes[56]);
            subPacket.getOutput().writeShort(index);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Sends householdId as one byte under direct code packetCodes[20]. The same value is then used
     * as an index into the Unit singleton's items. That lookup sits outside the try, so an index
     * out of range propagates to the caller even after the packet was queued.
     */
    public final void sendByteO(int householdId) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[20]);
            subPacket.getOutput().writeByte(householdId);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
        if (Unit.getInstance().items[householdId] != null) {
            // Only an item whose def.effectType equals packetCodes[21] triggers the world refresh
            // and the busy notice. Empty slots are skipped by the null check above.
            if (Unit.getInstance().items[householdId].def.effectType == packetCodes[21]) {
                World.current().refresh();
                Notice.showBusy("");
            }
        }
    }

    /**
     * Tagged sub-type packetCodes[36] with one int.
     */
    public final void sendIntT(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[36]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[105] with one int.
     */
    public final void sendIntAq(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[105]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[63].
     */
    public final void sendSimpleHk() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[63]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Empty request with tagged sub-type packetCodes[79]. sendThreeBytesG uses 79 under
     * openPacket.
     */
    public final void sendSimpleHp() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openTaggedPacket((byte) packetCodes[79]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[96] with one byte.
     */
    public final void sendByteAm(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[96]);
            subPacket.getOutput().writeByte(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Describes the client with the openPacketByte container and sub-type packetCodes[3]. The
     * fields are the platform id and the graphics scale as bytes, the pointer flag, screen width
     * and height as ints, the first-run and full-keyboard flags, and the property string. Table
     * values, the language id and the literal "0" follow. A reader takes each field's position
     * from the ones before it, so the order must not change.
     */
    public final void sendClientInfo() {
        if (guardFlag != guardFlag) { }
        try {
            PacketBuffer subPacket;
            subPacket = openPacketByte((byte) packetCodes[3]);

            subPacket.getOutput().writeByte(GameMidlet.platformId);
            subPacket.getOutput().writeByte(ScaledGraphics.scale);

            subPacket.getOutput().writeBoolean(GameScreen.hasPointer);
            subPacket.getOutput().writeInt(GameScreen.screenWidth);
            subPacket.getOutput().writeInt(GameScreen.screenHeight);

            subPacket.getOutput().writeBoolean(TextEditor.firstRun);

            subPacket.getOutput().writeBoolean(GameScreen.fullKeyboard);

            // System.getProperty returns null when the property is undefined. The fallback keeps a
            // null value out of writeUTF.
            String property = System.getProperty(propertyKey);
            subPacket.getOutput().writeUTF(property != null ? property : defaultProperty);
            // These values, and the int after the language id, come from the table rather than
            // from game state, so they are the same on every call.
            subPacket.getOutput().writeByte(packetCodes[4]);
            subPacket.getOutput().writeInt(packetCodes[4]);

            subPacket.getOutput().writeByte(EncodedStrings.languageId);

            subPacket.getOutput().writeInt(packetCodes[4]);
            subPacket.getOutput().writeUTF("0");

            session.queueMessage(subPacket);
            subPacket.close();
        } catch (IOException e) {
        }
    }

    /**
     * Same steps as openPacket with container code packetCodes[0]. It is used by sendStringB,
     * sendLoginInfo and sendClientInfo.
     */
    private static PacketBuffer openPacketByte(byte type) {
        if (guardFlag != guardFlag) { }
        PacketBuffer packet = new PacketBuffer((byte) packetCodes[0]);
        packetPrefix.concat(String.valueOf(type));

        try {
            packet.getOutput().writeByte(type);
        } catch (IOException e) {
        }
        return packet;
        
    }

    /**
     * openPacket sub-type packetCodes[32] with one int.
     */
    public final void sendIntAw(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[32]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Code packetCodes[137] with lead byte packetCodes[51], then the value as a short. sendShortG
     * shares the code with a different lead byte.
     */
    public final void sendShortAA(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[137]);
            subPacket.getOutput().writeByte(packetCodes[51]);
            subPacket.getOutput().writeShort(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[45] with one int.
     */
    public final void sendIntY(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[45]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[21] with one string.
     */
    public final void sendStringJ(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[21]);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[30] with skillId as a short.
     */
    public final void sendShortE(short skillId) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[30]);
            subPacket.getOutput().writeShort(skillId);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Bare message with direct code packetCodes[26].
     */
    public final void sendSimpleHb() {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[26]);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[114].
     */
    public final void sendSimpleIa() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[114]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[76] with buttonId as one byte.
     */
    public final void sendByteAj(int buttonId) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openTaggedPacket((byte) packetCodes[76]);
            header.getOutput().writeByte(buttonId);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[116].
     */
    public final void sendSimpleIc() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[116]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[75] with one string. The tagged form of 75 is sendByteAi.
     */
    public final void sendStringP(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[75]);
            header.getOutput().writeUTF(value);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Direct code packetCodes[90] with one string and no trailing byte, unlike
     * sendTwoStringsAndByte.
     */
    public final void sendStringL(String text) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[90]);
            subPacket.getOutput().writeUTF(text);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Turns all but the last two input bytes into text bytes and computes a 16-bit checksum of the
     * result. That checksum is compared with the two-byte trailer. A mismatch or a failed UTF-8
     * conversion returns an empty string instead of throwing, so a bad input shows up later as
     * missing text or codes.
     */
    private static String decodeString(byte[] encoded) {
        if (guardFlag != guardFlag) { }
        int length = encoded.length - 2;
        byte[] key = new byte[]{};
        byte[] decoded = new byte[length];

        for (int i = 0; i < length; i++) {
            // Each output byte mixes the input byte with a position term i * 13 and with a key
            // byte picked by position. A second key byte is then subtracted, and each step is
            // masked to eight bits.
            decoded[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash: multiply by 31, add the byte, and keep 16 bits. For bytes 0x41 and
            // 0x42 it goes 65, then 65 * 31 + 66 = 2081 = 0x0821, so the trailer would have to be
            // 0x08 followed by 0x21.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        // the last two bytes hold the checksum of the decoded text
        int expectedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);

        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Direct code packetCodes[129] with the index as a short.
     */
    public final void sendShortAz(int index) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[129]);
            subPacket.getOutput().writeShort(index);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[82], then kind as one byte and value as a full int.
     */
    public final void sendBytePairS(int kind, int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[82]);
            subPacket.getOutput().writeByte(kind);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[77] with the index as one byte.
     */
    public final void sendByteAk(int index) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[77]);
            subPacket.getOutput().writeByte(index);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[18] with one byte.
     */
    public final void sendByteM(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[18]);
            subPacket.getOutput().writeByte(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[130] with skillId written through writeByte.
     */
    public final void sendShortF(short skillId) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[130]);
            subPacket.getOutput().writeByte(skillId);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[12] with the value as a short. sendBytePairP uses 12 as a
     * tagged sub-type.
     */
    public final void requestAnimationImages(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[12]);
            subPacket.getOutput().writeShort(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[138], a lead byte from packetCodes[4], then the value as one byte.
     */
    public final void sendByteAB(int value) {
        if (guardFlag != guardFlag) { }
        try {
            PacketBuffer header;
            header = new PacketBuffer((byte) packetCodes[138]);
            header.getOutput().writeByte(packetCodes[4]);
            header.getOutput().writeByte(value);
            session.queueMessage(header);
        } catch (Exception e) {
        }
    }

    /**
     * Direct code packetCodes[133] followed by the seven strings in parameter order. The buffer is
     * closed only when every write and the queueing succeeded.
     */
    public final void sendSevenStrings(String s1, String s2, String s3, String s4, String s5,
                                      String s6, String s7) {
        if (guardFlag != guardFlag) { }
        try {
            PacketBuffer header;
            header = new PacketBuffer((byte) packetCodes[133]);
            header.getOutput().writeUTF(s1);
            header.getOutput().writeUTF(s2);
            header.getOutput().writeUTF(s3);
            header.getOutput().writeUTF(s4);
            header.getOutput().writeUTF(s5);
            header.getOutput().writeUTF(s6);
            header.getOutput().writeUTF(s7);
            session.queueMessage(header);
            header.close();
        } catch (Exception e) {
        }
    }

    /**
     * Direct code packetCodes[67] with one int.
     */
    public final void sendIntAb(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[67]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[69] with one int.
     */
    public final void sendIntAc(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[69]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Empty request with tagged sub-type packetCodes[34].
     */
    public final void sendSimpleHd() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openTaggedPacket((byte) packetCodes[34]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[75] with one byte.
     */
    public final void sendByteAi(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[75]);
            subPacket.getOutput().writeByte(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[97]. The order is the reverse of the parameters: skillId as
     * an int first, then the string.
     */
    public final void sendStringAndIntD(String value, int skillId) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[97]);
            subPacket.getOutput().writeInt(skillId);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[28] with one short.
     */
    public final void sendShortQ(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[28]);
            subPacket.getOutput().writeShort(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[72] with one int.
     */
    public final void sendIntAf(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[72]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[132] with lead byte packetCodes[50], then skillId. The lead
     * byte separates this form from sendByteAndShort, which uses the same sub-type.
     */
    public final void sendByteF(byte skillId) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[132]);
            subPacket.getOutput().writeByte(packetCodes[50]);
            subPacket.getOutput().writeByte(skillId);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[107] with one string.
     */
    public final void sendStringO(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[107]);
            subPacket.getOutput().writeUTF(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[74] with one string.
     */
    public final void sendStringG(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = new PacketBuffer((byte) packetCodes[74]);
            header.getOutput().writeUTF(value);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Hides the message box and sends every non-null unit's priority under code packetCodes[136].
     */
    public final void sendUnitsD(Unit2[] units) {
        if (guardFlag != guardFlag) { }
        GameScreen.messageBox.hide();
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[136]);
            for (int i = packetCodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    subPacket.getOutput().writeByte(units[i].priority);
                }
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Sends householdId as a byte, then an int equal to the larger of householdIndex and
     * packetCodes[10]. Any index at or below that threshold is replaced by the threshold itself.
     * The finally checks for null before closing.
     */
    public final void sendByteAndIntQ(int householdId, int householdIndex) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[22]);
            subPacket.getOutput().writeByte(householdId);
            if (householdIndex > packetCodes[10]) {
                subPacket.getOutput().writeInt(householdIndex);
            } else {
                subPacket.getOutput().writeInt(packetCodes[10]);
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            if (subPacket != null) {
                subPacket.close();
            }
        }
    }

    /**
     * openPacket sub-type packetCodes[110] with one int.
     */
    public final void sendIntAs(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[110]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[119] with one int.
     */
    public final void sendIntAy(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[119]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[101].
     */
    public final void sendSimpleHv() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[101]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Empty request with openPacket sub-type packetCodes[102].
     */
    public final void sendSimpleHw() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[102]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Hides the message box, then writes the flag as a boolean first, the main unit's priority
     * next, and each non-null unit after that, under code packetCodes[38].
     */
    public final void sendUnitsWithFlag(Unit2 mainUnit, Unit2[] units, boolean flag) {
        if (guardFlag != guardFlag) { }
        GameScreen.messageBox.hide();
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[38]);
            subPacket.getOutput().writeBoolean(flag);
            subPacket.getOutput().writeByte(mainUnit.priority);
            for (int i = packetCodes[4]; i < units.length; i++) {
                if (units[i] != null) {
                    subPacket.getOutput().writeByte(units[i].priority);
                }
            }
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[115] with one int.
     */
    public final void sendIntAv(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[115]);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[44] with one byte.
     */
    public final void sendByteX(int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[44]);
            subPacket.getOutput().writeByte(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[80] with one boolean.
     */
    public final void sendBoolean(boolean flag) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[80]);
            subPacket.getOutput().writeBoolean(flag);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[62] with one string.
     */
    public final void sendStringE(String value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openPacket((byte) packetCodes[62]);
            header.getOutput().writeUTF(value);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Direct code packetCodes[117], then the target's priority as a byte and the value as an int.
     */
    public final void sendUnitAndInt(Unit2 target, int value) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[117]);
            subPacket.getOutput().writeByte(target.priority);
            subPacket.getOutput().writeInt(value);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[78] with the Unit singleton's facingDir, which is read when the
     * method is called.
     */
    public final void sendSimpleHo() {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[78]);
            subPacket.getOutput().writeByte(Unit.getInstance().facingDir);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[87] with one string.
     */
    public final void sendStringI(String text) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[87]);
            subPacket.getOutput().writeUTF(text);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Bare message with direct code packetCodes[8]. No try is needed because nothing is written
     * after construction.
     */
    public final void sendSimpleHz2() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = new PacketBuffer((byte) packetCodes[8]);

        session.queueMessage(header);
        header.close();
    }

    /**
     * openPacket sub-type packetCodes[106] with World.selectedSlot as one byte.
     */
    public final void sendItemSelect() {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[106]);
            subPacket.getOutput().writeByte(World.selectedSlot);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[92] with one string.
     */
    public final void sendStringM(String text) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[92]);
            subPacket.getOutput().writeUTF(text);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[31], then kind as a short, the text, and zone as one byte. The
     * trailing byte is the only difference from sendShortAndStringB.
     */
    public final void sendShortStringByte(short kind, String text, byte zone) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = new PacketBuffer((byte) packetCodes[31]);
            subPacket.getOutput().writeShort(kind);
            subPacket.getOutput().writeUTF(text);
            subPacket.getOutput().writeByte(zone);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * Direct code packetCodes[6] with three strings in parameter order. sendShortAndString shares
     * this code with a string and a short.
     */
    public final void sendThreeStrings(String userName, String password, String extra) {
        if (guardFlag != guardFlag) { }
        try {
            PacketBuffer header;
            header = new PacketBuffer((byte) packetCodes[6]);
            header.getOutput().writeUTF(userName);
            header.getOutput().writeUTF(password);
            header.getOutput().writeUTF(extra);
            session.queueMessage(header);
            header.close();
        } catch (Exception e) {
        }
    }

    /**
     * Runs second in the static initializer and reads packetCodeTable. It joins characters i * 4
     * to i * 4 + 3 high to low into one int, so the characters 0, 0, 1, 2 give (1 << 8) | 2 = 258.
     */
    private static void initPacketCodes() {
        if (guardFlag != guardFlag) { }

        // every four chars of the decoded table form one packet code
        String table = packetCodeTable;
        // Integer division drops any remainder: a 10-character table gives two codes and ignores
        // the last two characters.
        int count = table.length() / 4;
        packetCodes = new int[count];
        for (int i = 0; i < count; i++) {
            packetCodes[i] = (table.charAt(i * 4) << 24)
                    | (table.charAt(i * 4 + 1) << 16)
                    | (table.charAt(i * 4 + 2) << 8)
                    | table.charAt(i * 4 + 3);
        }
    }

    /**
     * Empty request with tagged sub-type packetCodes[85].
     */
    public final void sendSimpleHs() {
        if (guardFlag != guardFlag) { }
        PacketBuffer header = null;
        try {
            header = openTaggedPacket((byte) packetCodes[85]);
            session.queueMessage(header);
        } catch (Exception e) {
        } finally {
            header.close();
        }
    }

    /**
     * Tagged sub-type packetCodes[12], then value1 as a short and value2 as one byte.
     */
    public final void sendBytePairP(int value1, int value2) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openTaggedPacket((byte) packetCodes[12]);
            subPacket.getOutput().writeShort(value1);
            subPacket.getOutput().writeByte(value2);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /**
     * openPacket sub-type packetCodes[79] with three single bytes in parameter order.
     */
    public final void sendThreeBytesG(int first, int second, int third) {
        if (guardFlag != guardFlag) { }
        PacketBuffer subPacket = null;
        try {
            subPacket = openPacket((byte) packetCodes[79]);
            subPacket.getOutput().writeByte(first);
            subPacket.getOutput().writeByte(second);
            subPacket.getOutput().writeByte(third);
            session.queueMessage(subPacket);
        } catch (Exception e) {
        } finally {
            subPacket.close();
        }
    }

    /** The codes of the requests below; their values are in the hidden packet tables. */
    public static byte useSkillCode;
    /**
     * Like useSkillCode, these are public static fields that this class never assigns. Until other
     * code sets them they hold Java's default 0, and that value becomes the sub-type byte of the
     * requests that use them.
     */
    public static byte stepCode;
    public static byte stageRequestCode;
    public static byte imageRequestCode;
    public static byte iconRequestCode;
    public static byte pairModeCode;

    /**
     * Shared body for the empty requests below: open the packet with the given sub-type, then
     * queue it. The null check means finally only closes a buffer that was actually created.
     */
    private void sendEmpty(byte code) {
        PacketBuffer packet = null;
        try {
            packet = openPacket(code);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            if (packet != null) {
                packet.close();
            }
        }
    }

    /**
     * Same shape as sendEmpty, plus one short id after the sub-type byte. requestImage and
     * requestIcon differ only in the code they pass.
     */
    private void sendShortRequest(byte code, short id) {
        PacketBuffer packet = null;
        try {
            packet = openPacket(code);
            packet.getOutput().writeShort(id);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            if (packet != null) {
                packet.close();
            }
        }
    }

    /** Uses the skill chosen with sendSelectSkill. */
    public final void sendUseSkill() {
        sendEmpty(useSkillCode);
    }

    /** Tells the server the player took a step (after a move on the map). */
    public final void sendSimple() {
        sendEmpty(stepCode);
    }

    /**
     * Empty request whose sub-type is stageRequestCode.
     */
    public final void sendStageRequest() {
        sendEmpty(stageRequestCode);
    }

    /**
     * Sends the id as a short under imageRequestCode.
     */
    public final void requestImage(short id) {
        sendShortRequest(imageRequestCode, id);
    }

    /**
     * Sends the id as a short under iconRequestCode.
     */
    public final void requestIcon(short id) {
        sendShortRequest(iconRequestCode, id);
    }

    /** The two texts of the entry dialog with the mode they were entered in. */
    public final void sendStringPairByte(String first, String second, byte mode) {
        // Writes first, second, then mode as one byte, under openPacket sub-type pairModeCode.
        PacketBuffer packet = null;
        try {
            packet = openPacket(pairModeCode);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeByte(mode);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            if (packet != null) {
                packet.close();
            }
        }
    }

    /**
     * These two are set outside this class too, and until then they default to 0 like the codes
     * above.
     */
    public static byte selectSkillCode;
    public static byte attackCode;

    /**
     * openPacket sub-type selectSkillCode with the skill index written as a single byte.
     */
    public final void sendSelectSkill(int skill) {
        PacketBuffer packet = null;
        try {
            packet = openPacket(selectSkillCode);
            packet.getOutput().writeByte(skill);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            if (packet != null) {
                packet.close();
            }
        }
    }

    /**
     * openPacket sub-type attackCode, then target as a short and mode as one byte.
     */
    public final void sendAttack(int target, int mode) {
        PacketBuffer packet = null;
        try {
            packet = openPacket(attackCode);
            packet.getOutput().writeShort(target);
            packet.getOutput().writeByte(mode);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            if (packet != null) {
                packet.close();
            }
        }
    }
}

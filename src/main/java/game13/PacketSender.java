/*
 * Builds the client's outgoing server messages and queues them through one shared PacketSender
 * instance. Most senders create a PacketBuffer, write their fields in a fixed order through
 * getOutput(), hand the buffer to the ServerConnection held in session, and then close the
 * buffer's streams. Command bytes are read from the numbers table, which the static initializer
 * builds from a string that initStrings must decode first. A message is either a plain buffer
 * whose constructor argument is the command, or a buffer from openPacket, openFrame or openHeader
 * whose shared type is followed by a sub-command byte. Most senders swallow every exception, so a
 * failure while building or queuing is not reported to the caller.
 */
package game13;

import java.io.IOException;

public final class PacketSender {
    /**
     * Text constants filled in by initStrings; loginLogPrefix starts the log line built in
     * sendTripleLog, and statusFallback is what buildStatus returns when reading the connection
     * flags throws.
     */
    private static String loginLogPrefix; private static String statusFallback;
    /**
     * The separator and prefixes here are used only to build the strings passed to Session.noop,
     * while storedKeyName is the record-store key whose stored value sendTripleLog sends.
     * readyLabel is the first part of the buildStatus text.
     */
    private static String loginLogSeparator; private static String storedKeyName; private static String chatLogPrefix; private static String emptyChatNote; private static String readyLabel;
    /**
     * numberTableData is the source text for the numbers table and is read once by
     * initNumericTable. propertyKey names the system property reported by sendLoginInfo, and
     * encryptedLabel is the last label in the buildStatus text.
     */
    private static String packetTag; private static String headerTag; private static String numberTableData; private static String propertyKey; private static String frameTag; private static String encryptedLabel;
    /**
     * closingLabel sits between the ready and closing flags in buildStatus, and propertyFallback
     * is sent in place of the property when System.getProperty returns null.
     */
    private static String closingLabel; private static String propertyFallback;
    /**
     * Command and constant table that nearly every sender indexes to choose its command byte and
     * some fixed payload values. It must hold at least 139 entries because sendByteCommand138
     * reads index 138. Each entry is narrowed with a (byte) cast where it is used as a command, so
     * for example a value of 200 would become -56.
     */
    private static int[] numbers;
    private static int guard;
    /**
     * The connection obtained when this object is constructed. Every sender queues its finished
     * buffer here through enqueue, so the order in which senders are called is the order in which
     * buffers reach the queue.
     */
    private ServerConnection session = ServerConnection.getInstance();
    /**
     * Lazily created by getInstance and reused for every later call.
     */
    private static PacketSender instance;
    /**
     * Set by setTile only after both coordinates have been written into the buffer, so a write
     * failure leaves the previous values in place.
     */
    private int tileX;
    private int tileY;

    static {
        // The order matters: initNumericTable reads numberTableData, which initStrings sets, so
        // swapping the two calls would make the table build from a null string.
        initStrings(); initNumericTable();
    }

    /**
     * Sends the two strings in argument order after the openPacket sub-command numbers[93]. If
     * openPacket throws, buf stays null when the finally block runs.
     */
    public final void sendPacketStringPair93(String first, String second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[93]);
            buf.getOutput().writeUTF(first);
            buf.getOutput().writeUTF(second);
            // The buffer is queued before its streams are closed in finally. Any exception thrown
            // before this line is swallowed, so nothing is queued for that call.
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Starts a sub-command message. The buffer is built with the shared type numbers[1] and the
     * given command is written as its first payload byte, so the receiver has to dispatch on that
     * byte. A failed write is swallowed and the buffer is still returned to the caller.
     */
    private static PacketBuffer openPacket(byte command) {
        if (guard != guard) { }
        PacketBuffer buf = new PacketBuffer((byte) numbers[1]);
        packetTag.concat(String.valueOf(command));
        try {
            // Because this is the first write, every field a caller adds afterwards follows the
            // sub-command byte.
            buf.getOutput().writeByte(command);
        } catch (IOException e) {
        }
        return buf;
    }

    /**
     * The payload is only the frame sub-command numbers[25]; openFrame has already written it.
     */
    public final void sendFrameCommand25() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[25]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Sends the bare openPacket sub-command numbers[66] with no further fields.
     */
    public final void sendPacketCommand66() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[66]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Works like openPacket, but the outer type is numbers[2], so frame messages and packet
     * messages that share a sub-command value still reach different handlers. For example,
     * sendFrameInt73 and sendPacketCommand73 both use index 73.
     */
    private static PacketBuffer openFrame(byte command) {
        if (guard != guard) { }
        PacketBuffer buf = new PacketBuffer((byte) numbers[2]);
        frameTag.concat(String.valueOf(command));
        try {
            buf.getOutput().writeByte(command);
        } catch (IOException e) {
        }
        return buf;
    }

    /**
     * Sends a chat line. Before it builds the message, it passes a log string to Session.noop that
     * combines chatLogPrefix, the text, a closing quote and the connection status from
     * buildStatus.
     */
    public final void sendChat(String text) {
        if (guard != guard) { }
        Session.noop(chatLogPrefix + text + "\" " + buildStatus());
        // An empty or null text only adds an extra call with emptyChatNote. The method does not
        // return here, so the packet is still built and queued.
        if (text == null || text.length() == 0) {
            Session.noop(emptyChatNote);
        }
        // This builds by hand the same shape openPacket produces: shared type numbers[1], then the
        // sub-command numbers[11], then the text.
        PacketBuffer buf = new PacketBuffer((byte) numbers[1]);
        try {
            buf.getOutput().writeByte(numbers[11]);
            buf.getOutput().writeUTF(text);
        } catch (Exception e) {
        }
        // The enqueue is outside the try block, so the buffer is queued even when writing the text
        // failed, carrying whatever bytes were written before the failure. This buffer's streams
        // are not closed here.
        session.enqueue(buf);
    }

    /**
     * Packet sub-command numbers[76] followed by one string.
     */
    public final void sendPacketString76(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[76]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * A plain message: the command numbers[118] is the PacketBuffer constructor argument and no
     * sub-command byte is written, so the only payload is the int.
     */
    public final void sendIntCommand118(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[118]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[43] carrying one int.
     */
    public final void sendIntCommand43(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[43]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Writes the text before the short. sendShortString and sendShortStringByte use the opposite
     * order under a different command, so the receiver's field order depends on which method sent
     * the message.
     */
    public final void sendStringShortCommand6(short value, String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[6]);
            buf.getOutput().writeUTF(text);
            buf.getOutput().writeShort(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[103] followed by one int.
     */
    public final void sendFrameInt103(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[103]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[57] carrying one byte-sized value.
     */
    public final void sendByteCommand57(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[57]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[94] carrying a name, the array length as an int, the raw bytes and
     * one trailing byte. For a three-byte array, the payload after the name is the int 3, the
     * three bytes, then extra. The length prefix is what lets the receiver find extra after a
     * variable-length block.
     */
    public final void sendBytesWithName(String name, byte[] data, byte extra) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[94]);
            buf.getOutput().writeUTF(name);
            buf.getOutput().writeInt(data.length);
            // A null data array has already failed on data.length above; the exception is
            // swallowed after the name has been written, so that message is not queued.
            buf.getOutput().write(data);
            buf.getOutput().write(extra);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[81] with an empty payload.
     */
    public final void sendCommand81() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[81]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Closes the dialog screen before building the message, so the dialog is gone even if the send
     * fails. The payload is the item's rank as a single byte.
     */
    public final void sendItemCommand40(Message item) {
        if (guard != guard) { }
        MainCanvas.dialogScreen.dismiss();
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[40]);
            buf.getOutput().writeByte(item.rank);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[91] with two strings in argument order. sendPacketStringPair93 sends
     * the same layout under a packet sub-command instead.
     */
    public final void sendStringPairCommand91(String first, String second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[91]);
            buf.getOutput().writeUTF(first);
            buf.getOutput().writeUTF(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[65].
     */
    public final void sendPacketCommand65() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[65]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[106] carrying one int. The same index, 106, is also a packet
     * sub-command in sendPacketSelectedIndex106.
     */
    public final void sendFrameInt106(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[106]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Sends, under plain command numbers[121], at most one leading rank followed by the ranks of
     * every item of two other kinds. The first block chooses that leading rank.
     */
    public final void sendItemListFull(Message[] items) {
        if (guard != guard) { }
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) numbers[121]);

            int i;
            // The empty loop only advances i. It stops at the first non-null item whose info.kind
            // equals numbers[122] or numbers[20], or it stops at items.length if no item matches.
            for (i = numbers[4]; i < items.length && (items[i] == null
                    || items[i].info.kind != numbers[122] && items[i].info.kind != numbers[20]); ++i) {
            }

            // When no item matched, the leading rank is omitted instead of being sent as a
            // placeholder, so the payload starts directly with the second group.
            if (i < items.length) {
                packet.getOutput().writeByte(items[i].rank);
            }

            // This second pass rescans the whole array from the start and adds every non-null item
            // whose kind is numbers[123] or numbers[124], in array order.
            for (i = numbers[4]; i < items.length; ++i) {
                if (items[i] != null && (items[i].info.kind == numbers[123] || items[i].info.kind == numbers[124])) {
                    packet.getOutput().writeByte(items[i].rank);
                }
            }

            this.session.enqueue(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[35] carrying one int. Frame sub-command 35 is sent separately by
     * sendFrameInt35.
     */
    public final void sendPacketInt35(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[35]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[42] carrying one int.
     */
    public final void sendIntCommand42(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[42]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[112].
     */
    public final void sendPacketCommand112() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[112]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[109].
     */
    public final void sendPacketCommand109() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[109]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[47] with no payload.
     */
    public final void sendCommand47() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[47]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[32] carrying one byte. The same index is a packet sub-command with
     * an int payload in sendPacketInt32.
     */
    public final void sendFrameByte32(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[32]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[16] carrying one byte-sized value.
     */
    public final void sendByteCommand16(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[16]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Reports the tile the player moves to, as two shorts under plain command numbers[10]. It does
     * nothing at all while Actor2.isPlayerEngaged() returns true.
     */
    public final void setTile(int x, int y) {
        if (guard != guard) { }

        if (!Actor2.isPlayerEngaged()) {
            try {
                PacketBuffer buf = new PacketBuffer((byte) numbers[10]);
                buf.getOutput().writeShort(x);
                buf.getOutput().writeShort(y);
                // The coordinates are recorded after both writes have succeeded but before the
                // enqueue, so they change even if enqueue later throws.
                this.tileX = x;
                this.tileY = y;
                this.session.enqueue(buf);
                // closeStreams is inside the try block, so it is skipped when an earlier step
                // throws.
                buf.closeStreams();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Bare packet sub-command numbers[105].
     */
    public final void sendPacketCommand105() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[105]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[99].
     */
    public final void sendPacketCommand99() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[99]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Creates the shared instance on first use; every later call returns that same object and its
     * session.
     */
    public static PacketSender getInstance() {
        if (guard != guard) { }

        if (instance == null) {
            instance = new PacketSender();
        }

        return instance;
    }

    /**
     * Packet sub-command numbers[98] carrying one int.
     */
    public final void sendPacketInt98(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[98]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[96] carrying one string. Frame sub-command 96 carries a byte
     * instead, in sendFrameByte96.
     */
    public final void sendPacketString96(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[96]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[46] with no payload.
     */
    public final void sendCommand46() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[46]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[100].
     */
    public final void sendPacketCommand100() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[100]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Header sub-command numbers[7] followed by a string. Only IOException is caught, so a runtime
     * exception, such as one from a null text, reaches the caller.
     */
    public final void sendHeaderString7(String text) {
        if (guard != guard) { }
        try {
            PacketBuffer buf = openHeader((byte) numbers[7]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
            buf.closeStreams();
        } catch (IOException e) {
        }
    }

    /**
     * Bare frame sub-command numbers[82]; the packet form of index 82 carries a byte and an int in
     * sendPacketByteInt82.
     */
    public final void sendFrameCommand82() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[82]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare frame sub-command numbers[33].
     */
    public final void sendFrameCommand33() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[33]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[7]. It is a different message from sendHeaderString7,
     * because openHeader wraps the same sub-command in the outer type numbers[0].
     */
    public final void sendPacketCommand7() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[7]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[29] carrying four byte fields. The first value arrives as a byte and
     * the other three as ints, but all four are written with writeByte.
     */
    public final void sendFourBytesCommand29(byte first, int second, int third, int fourth) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[29]);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeByte(second);
            buf.getOutput().writeByte(third);
            buf.getOutput().writeByte(fourth);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[83] carrying one byte-sized value.
     */
    public final void sendByteCommand83(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[83]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[49]: an int, then a count byte, then one rank byte for each non-null
     * item. The count tells the receiver how many ranks follow.
     */
    public final void sendItemsWithCount(int value, Message[] items) {
        if (guard != guard) { }
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) numbers[49]);
            packet.getOutput().writeInt(value);
            // The counting pass starts from numbers[4] and adds one for each non-null slot. For
            // example, three slots holding one null add 2 to that starting value.
            int count = numbers[4];
            for (int i = numbers[4]; i < items.length; i++) {
                if (items[i] != null) {
                    count++;
                }
            }
            packet.getOutput().writeByte(count);
            // This pass must skip exactly the slots the counting pass skipped, otherwise the count
            // byte would disagree with the number of ranks written.
            for (int i = numbers[4]; i < items.length; i++) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].rank);
                }
            }
            session.enqueue(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Plain message numbers[48] with no payload.
     */
    public final void sendCommand48() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[48]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[41] carrying one int.
     */
    public final void sendIntCommand41(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[41]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[19] carrying one byte-sized value.
     */
    public final void sendByteCommand19(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[19]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[13] carrying two byte fields in argument order.
     */
    public final void sendTwoBytesCommand13(int first, int second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[13]);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeByte(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[27] carrying two byte fields in argument order.
     */
    public final void sendTwoBytesCommand27(int first, int second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[27]);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeByte(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[104] carrying one int. Packet sub-command 104 carries the selected
     * index and a string instead.
     */
    public final void sendFrameInt104(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[104]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Joins name and action with one space into a single string, then sends it and a byte under
     * plain command numbers[90]. For example, "a" and "b" become "a b". A null argument is
     * concatenated as the text "null" instead of failing.
     */
    public final void sendNamedTriple(String name, String action, byte value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        String combined = name + " " + action;
        try {
            buf = new PacketBuffer((byte) numbers[90]);
            buf.getOutput().writeUTF(combined);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[61] carrying one string.
     */
    public final void sendStringCommand61(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[61]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[31] carrying a short and then a string. sendShortStringByte uses the
     * same command and appends one more byte, so the receiver has to accept both lengths.
     */
    public final void sendShortString(short value, String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[31]);
            buf.getOutput().writeShort(value);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[15] carrying one byte. The frame form of index 15 carries a byte
     * and a short.
     */
    public final void sendPacketByte15(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[15]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[89] carrying one string.
     */
    public final void sendStringCommand89(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[89]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[15] carrying a byte and then a short. sendFrameShortByte12 writes
     * the same two field types in the opposite order.
     */
    public final void sendFrameByteShort15(int first, int second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[15]);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeShort(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[88] whose payload is the name string followed by the byte numbers[4].
     */
    public final void sendStringInt(String name, int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[88]);
            buf.getOutput().writeUTF(name);
            buf.getOutput().writeByte(numbers[4]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[108] carrying a string and then a byte.
     */
    public final void sendPacketStringByte108(String text, int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[108]);
            buf.getOutput().writeUTF(text);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Like sendChat, this builds the openPacket shape by hand: shared type numbers[1], sub-command
     * numbers[3], then the text and two bytes.
     */
    public final void sendStringTwoByte(String text, int first, int second) {
        if (guard != guard) { }
        PacketBuffer buf = new PacketBuffer((byte) numbers[1]);
        try {
            buf.getOutput().writeByte(numbers[3]);
            buf.getOutput().writeUTF(text);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeByte(second);
        } catch (Exception e) {
        }
        // The enqueue sits outside the try block, so a write failure still queues the partly
        // written buffer. The buffer's streams are not closed in this method.
        session.enqueue(buf);
    }

    /**
     * Sends a leader item followed by the ranks of the selected items whose kind is numbers[128],
     * under plain command numbers[127]. The dialog screen is closed first, whatever the outcome.
     */
    public final void sendItemGroup(Message leader, Message[] items) {
        if (guard != guard) { }
        MainCanvas.dialogScreen.dismiss();
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) numbers[127]);
            // The leader's rank is written before the loop, so it is not included in count and
            // does not help reach the threshold.
            packet.getOutput().writeByte(leader.rank);
            int count = numbers[4];
            for (int i = numbers[4]; i < items.length; i++) {
                // Items of other kinds, and null slots, are skipped without being counted.
                if (items[i] != null && items[i].info.kind == numbers[128]) {
                    packet.getOutput().writeByte(items[i].rank);
                    count++;
                }
            }
            // Only sent when enough matching items were chosen; otherwise the player is told.
            if (count >= numbers[39]) {
                session.enqueue(packet);
            } else {
                MainCanvas.showDefault(StringTable.notEnoughSelected);
            }
        } catch (Exception e) {
        } finally {
            // The streams are closed whether the packet was queued or rejected for too few items.
            packet.closeStreams();
        }
    }

    /**
     * Closes the dialog, then sends one rank byte for every non-null item under plain command
     * numbers[39]. No count is written, so the receiver has to infer it from the message length.
     */
    public final void sendItemListB(Message[] items) {
        if (guard != guard) { }
        MainCanvas.dialogScreen.dismiss();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) numbers[39]);

            for (int i = numbers[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].rank);
                }
            }

            this.session.enqueue(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[120] carrying World.selectedIndex as one byte, read at the moment
     * of the call.
     */
    public final void sendPacketSelectedIndex120() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[120]);
            buf.getOutput().writeByte(World.selectedIndex);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[84]: the collection size as a byte, then each element's typeId as an
     * int. Every element must be a Unit; a ClassCastException or a null element is swallowed and
     * nothing is queued.
     */
    public final void sendCollection(SyncVector coll) {
        if (guard != guard) { }
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) numbers[84]);
            // The size is read again in the loop condition, so the count byte matches only if the
            // collection does not change while the message is being written.
            packet.getOutput().writeByte(coll.size());

            for (int i = numbers[4]; i < coll.size(); ++i) {
                Unit u = (Unit) coll.elementAt(i);
                packet.getOutput().writeInt(u.typeId);
            }

            this.session.enqueue(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Plain message numbers[137] with a fixed leading byte numbers[10] and then the short.
     * sendIntAsShortCommand137 shares this command but leads with numbers[51].
     */
    public final void sendShortCommand137(short value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[137]);
            buf.getOutput().writeByte(numbers[10]);
            buf.getOutput().writeShort(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[131] carrying a byte and then a string.
     */
    public final void sendByteStringCommand131(byte value, String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[131]);
            buf.getOutput().writeByte(value);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[35] carrying one int.
     */
    public final void sendFrameInt35(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[35]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[132] carrying two byte fields. The short second argument is
     * written with writeByte, not writeShort. sendPacketByte132 shares this sub-command.
     */
    public final void sendPacketTwoBytes132(byte first, short second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[132]);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeByte(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[86] carrying one string.
     */
    public final void sendFrameString86(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[86]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[58] with no payload.
     */
    public final void sendCommand58() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[58]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[73] carrying one int.
     */
    public final void sendFrameInt73(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[73]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[73]; see sendFrameInt73 for the frame form of the same
     * index.
     */
    public final void sendPacketCommand73() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[73]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Fills every text constant through decode, which must happen before initNumericTable runs. A
     * string whose checksum does not match comes back from decode as an empty string.
     */
    private static void initStrings() {
        if (guard != guard) { }
        headerTag = decode(new byte[] {});
        packetTag = decode(new byte[] {});
        frameTag = decode(new byte[] {-24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48, 22, 125, 97, 100, -126, 82, -43,
                117, -106, -71, 103, 2, 60});
        propertyKey = decode(new byte[] {});
        propertyFallback = decode(new byte[] {});
        readyLabel = decode(new byte[] {});
        closingLabel = decode(new byte[] {});
        encryptedLabel = decode(new byte[] {});
        statusFallback = decode(new byte[] {});
        loginLogPrefix = decode(new byte[] {});
        loginLogSeparator = decode(new byte[] {});
        storedKeyName = decode(new byte[] {});
        chatLogPrefix = decode(new byte[] {});
        emptyChatNote = decode(new byte[] {});
        // numberTableData has to be ready before initNumericTable runs; the static initializer
        // ensures this by calling initStrings first.
        numberTableData = decode(new byte[] {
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
     * Bare packet sub-command numbers[64].
     */
    public final void sendPacketCommand64() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[64]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[24] carrying one short.
     */
    public final void sendShortCommand24(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[24]);
            buf.getOutput().writeShort(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Returns a one-line summary of the connection's ready, closing and encrypted fields, each
     * placed after its label. Because Throwable is caught, any failure while reading the
     * connection returns statusFallback instead of breaking the logging caller.
     */
    private static String buildStatus() {
        if (guard != guard) { }
        try {
            return new StringBuilder(readyLabel).append(ServerConnection.getInstance().ready).append(closingLabel)
                    .append(ServerConnection.getInstance().closing).append(encryptedLabel)
                    .append(ServerConnection.getInstance().encrypted).toString();
        } catch (Throwable e) {
            return statusFallback;
        }
    }

    /**
     * Closes the dialog, then sends under plain command numbers[134] a mode byte followed by
     * mode-dependent fields. The receiver can work out the layout only from the mode byte that
     * comes first.
     */
    public final void sendItemsByMode(byte mode, Message msg1, Message msg2, Message[] items) {
        if (guard != guard) { }

        MainCanvas.dialogScreen.dismiss();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) numbers[134]);
            packet.getOutput().writeByte(mode);
            int i;
            // Mode 0 sends both messages' ranks and then the item ranks. Mode numbers[10] drops
            // msg1. Modes numbers[51] and numbers[135] send only msg2's rank. Any other mode sends
            // just the mode byte.
            if (mode == 0) {
                packet.getOutput().writeByte(msg1.rank);
                packet.getOutput().writeByte(msg2.rank);

                // The index advances by numbers[10], narrowed to a byte, on each step, and null
                // slots are skipped.
                for (i = numbers[4]; i < items.length; i = (byte) (i + numbers[10])) {
                    if (items[i] != null) {
                        packet.getOutput().writeByte(items[i].rank);
                    }
                }
            } else if (mode == numbers[10]) {
                packet.getOutput().writeByte(msg2.rank);

                for (i = numbers[4]; i < items.length; i = (byte) (i + numbers[10])) {
                    if (items[i] != null) {
                        packet.getOutput().writeByte(items[i].rank);
                    }
                }
            } else if (mode == numbers[51] || mode == numbers[135]) {
                packet.getOutput().writeByte(msg2.rank);
            }

            this.session.enqueue(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[95] carrying one string.
     */
    public final void sendFrameString95(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[95]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[113].
     */
    public final void sendPacketCommand113() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[113]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[71] carrying one int.
     */
    public final void sendIntCommand71(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[71]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[36] carrying two ints in argument order; frame sub-command 36
     * carries a single int.
     */
    public final void sendIntPair(int first, int second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[36]);
            buf.getOutput().writeInt(first);
            buf.getOutput().writeInt(second);
            this.session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Closes the dialog, then sends msg's rank followed by the ranks of non-null items whose kind
     * is numbers[123], numbers[124] or numbers[126], under plain command numbers[125].
     */
    public final void sendItemUse(Message msg, Message[] items) {
        if (guard != guard) { }

        MainCanvas.dialogScreen.dismiss();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) numbers[125]);
            packet.getOutput().writeByte(msg.rank);

            for (int i = numbers[4]; i < items.length; ++i) {
                // This accepts the same two kinds as the second pass of sendItemListFull, plus
                // numbers[126].
                if (items[i] != null && (items[i].info.kind == numbers[123] || items[i].info.kind == numbers[124]
                        || items[i].info.kind == numbers[126])) {
                    packet.getOutput().writeByte(items[i].rank);
                }
            }

            this.session.enqueue(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Plain message numbers[68] carrying one string.
     */
    public final void sendStringCommand68(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[68]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[14] carrying an int and then a byte.
     */
    public final void sendIntByteCommand14(int first, int second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[14]);
            buf.getOutput().writeInt(first);
            buf.getOutput().writeByte(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[104] carrying World.selectedIndex as a byte and then the text.
     */
    public final void sendPacketSelectedIndexString104(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[104]);
            buf.getOutput().writeByte(World.selectedIndex);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Closes the dialog, then sends the rank of each non-null item, in array order, under plain
     * command numbers[37]; no count precedes them.
     */
    public final void sendItemList(Message[] items) {
        if (guard != guard) { }

        MainCanvas.dialogScreen.dismiss();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) numbers[37]);

            for (int i = numbers[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].rank);
                }
            }

            this.session.enqueue(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Plain message numbers[70] carrying one int.
     */
    public final void sendIntCommand70(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[70]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[60] whose payload is first and second, each written as a byte.
     */
    public final void sendTwoBytesCommand60(int first, int second, int third) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[60]);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeByte(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Sends a login request made of two messages: the device report from sendLoginInfo is queued
     * first, then a header message numbers[5] carrying the player, rank and chapter strings.
     */
    public final void sendTripleLog(String player, String rank, String chapter) {
        if (guard != guard) { }
        // Calling this before building the header message fixes the queue order, so the device
        // report always comes ahead of the credentials.
        getInstance().sendLoginInfo();
        // The log line includes player and chapter but not rank.
        Session.noop(loginLogPrefix + player + loginLogSeparator + chapter + "\" " + buildStatus());
        try {
            PacketBuffer buf = openHeader((byte) numbers[5]);
            buf.getOutput().writeUTF(player);
            buf.getOutput().writeUTF(rank);
            buf.getOutput().writeUTF(chapter);
            // The two empty strings fill fixed positions in the layout, so the stored value and
            // login source still land at the offsets the receiver expects.
            buf.getOutput().writeUTF("");
            buf.getOutput().writeUTF("");
            // The value read from the record store under storedKeyName is sent as written. If
            // RMS.loadString throws a runtime exception, that exception passes to the caller,
            // because only IOException is caught.
            buf.getOutput().writeUTF(RMS.loadString(storedKeyName));
            buf.getOutput().writeByte(GameMidlet.loginSource);
            session.enqueue(buf);
            buf.closeStreams();
        } catch (IOException e) {
        }
    }

    /**
     * Closes the dialog, then sends two bytes under plain command numbers[23]. A third field is
     * appended only when it is larger than numbers[10].
     */
    public final void sendBytesWithOptionalShort23(int first, int second, int third) {
        if (guard != guard) { }
        MainCanvas.dialogScreen.dismiss();
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[23]);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeByte(second);
            // Values of third at or below numbers[10] leave the short out, so the message is two
            // bytes shorter and the receiver must tell the cases apart by length.
            if (third > numbers[10]) {
                buf.getOutput().writeShort(third);
            }
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[9] carrying two bytes. The buffer is created outside the try block,
     * and its streams are closed only when the enqueue succeeds.
     */
    public final void sendByteTwo(int b1, int b2) {
        if (guard != guard) { }

        PacketBuffer packet = new PacketBuffer((byte) numbers[9]);

        try {
            packet.getOutput().writeByte(b1);
            packet.getOutput().writeByte(b2);
            this.session.enqueue(packet);
            packet.closeStreams();
        } catch (Exception e) {
        }
    }

    /**
     * Packet sub-command numbers[111] carrying one int.
     */
    public final void sendPacketInt111(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[111]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Sends the selected actors' phases and the crew's typeIds, choosing the command from the mode
     * and from which lists are empty. A mode of 0 sends nothing.
     */
    public final void sendSelectionMode(SyncVector selected, SyncVector crewList, int mode) {
        if (guard != guard) { }

        PacketBuffer packet = null;
        if (mode != 0) {
            try {
                // When both lists are non-empty, the mode picks numbers[50] or numbers[52]. The
                // payload is the selected count, one phase byte per actor, then one int per crew
                // slot.
                if (selected.size() > 0 && crewList.size() > 0) {
                    if (mode == numbers[10]) {
                        packet = new PacketBuffer((byte) numbers[50]);
                    } else if (mode == numbers[51]) {
                        packet = new PacketBuffer((byte) numbers[52]);
                    }

                    packet.getOutput().writeByte(selected.size());

                    int i;
                    for (i = numbers[4]; i < selected.size(); ++i) {
                        Actor2 a = (Actor2) selected.elementAt(i);
                        packet.getOutput().writeByte(a.phase);
                    }

                    for (i = numbers[4]; i < crewList.size(); ++i) {
                        Unit u;
                        if ((u = (Unit) crewList.elementAt(i)) != null) {
                            packet.getOutput().writeInt(u.typeId);
                        } else {
                            // A null crew slot is sent as the int numbers[53], which keeps every
                            // later crew entry at its position.
                            packet.getOutput().writeInt(numbers[53]);
                        }
                    }
                } else if (selected.size() > 0) {
                    // With only actors selected, the message numbers[54] carries their phases and
                    // no leading count.
                    packet = new PacketBuffer((byte) numbers[54]);

                    for (int i = numbers[4]; i < selected.size(); ++i) {
                        Actor2 a = (Actor2) selected.elementAt(i);
                        packet.getOutput().writeByte(a.phase);
                    }
                } else if (crewList.size() > 0) {
                    // With only crew, the message numbers[55] carries one typeId int per element;
                    // here a null element throws and is swallowed, unlike the placeholder used
                    // above.
                    packet = new PacketBuffer((byte) numbers[55]);

                    for (int i = numbers[4]; i < crewList.size(); ++i) {
                        Unit u = (Unit) crewList.elementAt(i);
                        packet.getOutput().writeInt(u.typeId);
                    }
                }

                // With both lists empty, no packet is built and nothing is queued; this method
                // never closes the buffer's streams.
                if (packet != null) {
                    this.session.enqueue(packet);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plain message numbers[17] carrying one byte-sized value.
     */
    public final void sendByteCommand17(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[17]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[56] carrying one short.
     */
    public final void sendShortGroup8(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        for (int i = numbers[4]; i < World.coordinateList.size(); i++) {
            World.coordinateList.elementAt(i);
        }
        try {
            buf = new PacketBuffer((byte) numbers[56]);
            buf.getOutput().writeShort(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Sends the slot index under plain command numbers[20]. If the unit's active slot at that
     * index holds an item whose useType is numbers[21], it also clears the world's focus and shows
     * empty notice text.
     */
    public final void sendDeselect(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[20]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
        // This check runs after the send and outside the try block, so value must be a valid index
        // into activeSlots; otherwise the exception reaches the caller after the packet has
        // already been queued.
        if (Unit.getInstance().activeSlots[value] != null
                && Unit.getInstance().activeSlots[value].info.useType == numbers[21]) {
            World.getInstance().clearFocus();
            NoticeBox.showText("");
        }
    }

    /**
     * Frame sub-command numbers[36] carrying one int.
     */
    public final void sendFrameInt36(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[36]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[105] carrying one int.
     */
    public final void sendFrameInt105(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[105]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[63].
     */
    public final void sendPacketCommand63() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[63]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare frame sub-command numbers[79]. Packet sub-command 79 carries three bytes in
     * sendThreeByte.
     */
    public final void sendFrameCommand79() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[79]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[96] carrying one byte.
     */
    public final void sendFrameByte96(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[96]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Reports the client and device to the server under header sub-command numbers[3]: client
     * type, graphics scale, debug flag, screen width and height, the tip flag, pointer support and
     * a system property. Fixed filler fields and the language index follow. The receiver reads
     * them by position, so the order must not change.
     */
    public final void sendLoginInfo() {
        if (guard != guard) { }
        try {
            PacketBuffer buf = openHeader((byte) numbers[3]);
            buf.getOutput().writeByte(GameMidlet.clientType);
            buf.getOutput().writeByte(ScaledGraphics.scale);
            buf.getOutput().writeBoolean(MainCanvas.debugMode);
            buf.getOutput().writeInt(MainCanvas.screenWidth);
            buf.getOutput().writeInt(MainCanvas.screenHeight);
            buf.getOutput().writeBoolean(MultiTapEditor.tipShown);
            buf.getOutput().writeBoolean(MainCanvas.hasPointer);
            // A device without this property yields null, and propertyFallback is sent instead so
            // that writeUTF always gets a string.
            String modelInfo = System.getProperty(propertyKey);
            buf.getOutput().writeUTF(modelInfo != null ? modelInfo : propertyFallback);
            // These fixed values and the literal "0" keep their slots in the layout. Only the
            // language index between them comes from the running client.
            buf.getOutput().writeByte(numbers[4]);
            buf.getOutput().writeInt(numbers[4]);
            buf.getOutput().writeByte(StringTable.languageIndex);
            buf.getOutput().writeInt(numbers[4]);
            buf.getOutput().writeUTF("0");
            session.enqueue(buf);
            buf.closeStreams();
        } catch (IOException e) {
        }
    }

    /**
     * Works like openPacket, but the outer type is numbers[0]. It is used only by the
     * login-related senders sendLoginInfo, sendTripleLog and sendHeaderString7.
     */
    private static PacketBuffer openHeader(byte command) {
        if (guard != guard) { }
        PacketBuffer buf = new PacketBuffer((byte) numbers[0]);
        headerTag.concat(String.valueOf(command));
        try {
            buf.getOutput().writeByte(command);
        } catch (IOException e) {
        }
        return buf;
    }

    /**
     * Packet sub-command numbers[32] carrying one int.
     */
    public final void sendPacketInt32(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[32]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[137] led by the byte numbers[51] and then the value as a short. The
     * leading byte is what separates it from sendShortCommand137.
     */
    public final void sendIntAsShortCommand137(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[137]);
            buf.getOutput().writeByte(numbers[51]);
            buf.getOutput().writeShort(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[45] carrying one int.
     */
    public final void sendIntCommand45(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[45]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[21] carrying one string.
     */
    public final void sendStringCommand21(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[21]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[30] carrying one short.
     */
    public final void sendShortCommand30(short value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[30]);
            buf.getOutput().writeShort(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[26] with no payload.
     */
    public final void sendCommand26() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[26]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[114].
     */
    public final void sendPacketCommand114() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[114]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[76] carrying one byte; packet sub-command 76 carries a string.
     */
    public final void sendFrameByte76(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[76]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[116].
     */
    public final void sendPacketCommand116() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[116]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[75] carrying one string.
     */
    public final void sendPacketString75(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[75]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[90] carrying one string, the same command sendNamedTriple uses with an
     * extra trailing byte.
     */
    public final void sendStringCommand90(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[90]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Turns an encoded array into text. All bytes except the last two are unscrambled, the result
     * is checked against the stored 16-bit checksum, and it is then read as UTF-8. A checksum
     * mismatch or a decoding failure both return an empty string.
     */
    private static String decode(byte[] data) {
        if (guard != guard) { }
        // The final two bytes are the checksum, so only data.length - 2 bytes are decoded; for
        // example, a 10-byte input yields at most 8 bytes of text.
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each byte is XORed with (i * 13) & 0xff and with the key byte at (i * 7 + 3) & 15,
            // then the key byte at i & 15 is subtracted and the result kept to 8 bits. For i = 2
            // this uses 26 and key positions 1 and 2.
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // The last two bytes hold a 16-bit checksum of the decoded text.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        // The stored checksum is big-endian. For example, decoded bytes 65 and 66 give 65 * 31 +
        // 66 = 2081, which must be stored as 8 then 33.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            // This runs only after the checksum matches, so corrupted input never reaches the
            // UTF-8 conversion.
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Plain message numbers[129] carrying one short.
     */
    public final void sendShortCommand129(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[129]);
            buf.getOutput().writeShort(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[82] carrying a byte and then an int.
     */
    public final void sendPacketByteInt82(int first, int second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[82]);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeInt(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[77] carrying one byte.
     */
    public final void sendFrameByte77(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[77]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[18] carrying one byte-sized value.
     */
    public final void sendByteCommand18(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[18]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[130]; the short argument is widened and written with writeByte.
     */
    public final void sendByteCommand130(short value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[130]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[12] carrying one short; the frame form of index 12 carries a
     * short and a byte.
     */
    public final void sendPacketShort12(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[12]);
            buf.getOutput().writeShort(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[138] with a fixed leading byte numbers[4] followed by value. The
     * buffer's streams are not closed in this method.
     */
    public final void sendByteCommand138(int value) {
        if (guard != guard) { }
        try {
            PacketBuffer buf = new PacketBuffer((byte) numbers[138]);
            buf.getOutput().writeByte(numbers[4]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        }
    }

    /**
     * Plain message numbers[133] carrying seven strings in argument order. A null argument stops
     * the writing partway; the exception is swallowed and nothing is queued.
     */
    public final void sendStringFields(String first, String second, String third, String fourth, String fifth,
            String sixth, String seventh) {
        if (guard != guard) { }
        try {
            PacketBuffer buf = new PacketBuffer((byte) numbers[133]);
            buf.getOutput().writeUTF(first);
            buf.getOutput().writeUTF(second);
            buf.getOutput().writeUTF(third);
            buf.getOutput().writeUTF(fourth);
            buf.getOutput().writeUTF(fifth);
            buf.getOutput().writeUTF(sixth);
            buf.getOutput().writeUTF(seventh);
            session.enqueue(buf);
            buf.closeStreams();
        } catch (Exception e) {
        }
    }

    /**
     * Plain message numbers[67] carrying one int.
     */
    public final void sendIntCommand67(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[67]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[69] carrying one int.
     */
    public final void sendIntCommand69(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[69]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare frame sub-command numbers[34].
     */
    public final void sendFrameCommand34() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[34]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[75] carrying one byte.
     */
    public final void sendFrameByte75(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[75]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[97]. The int is written before the text even though the
     * parameters are listed the other way round.
     */
    public final void sendPacketIntString97(String text, int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[97]);
            buf.getOutput().writeInt(value);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[28] carrying one short.
     */
    public final void sendShortCommand28(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[28]);
            buf.getOutput().writeShort(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[72] carrying one int.
     */
    public final void sendIntCommand72(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[72]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[132] led by the fixed byte numbers[50] and then value; it shares
     * the sub-command with sendPacketTwoBytes132.
     */
    public final void sendPacketByte132(byte value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[132]);
            buf.getOutput().writeByte(numbers[50]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[107] carrying one string.
     */
    public final void sendPacketString107(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[107]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[74] carrying one string.
     */
    public final void sendStringCommand74(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[74]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Closes the dialog, then sends the rank of each non-null item under plain command
     * numbers[136]. It has the same layout as sendItemList and sendItemListB but a different
     * command.
     */
    public final void sendItemsAll(Message[] items) {
        if (guard != guard) { }

        MainCanvas.dialogScreen.dismiss();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) numbers[136]);

            for (int i = numbers[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].rank);
                }
            }

            this.session.enqueue(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Plain message numbers[22]: a byte, then an int that is never below numbers[10], so the value
     * sent is the larger of second and numbers[10].
     */
    public final void sendByteIntCommand22(int first, int second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[22]);
            buf.getOutput().writeByte(first);
            // The comparison is strict, so a second equal to numbers[10] takes the else branch,
            // which writes the same number anyway.
            if (second > numbers[10]) {
                buf.getOutput().writeInt(second);
            } else {
                buf.getOutput().writeInt(numbers[10]);
            }
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            // The null check lets the finally block run cleanly when building the buffer fails
            // before buf is assigned.
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /**
     * Packet sub-command numbers[110] carrying one int.
     */
    public final void sendPacketInt110(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[110]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[119] carrying one int.
     */
    public final void sendIntCommand119(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[119]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[101].
     */
    public final void sendPacketCommand101() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[101]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Bare packet sub-command numbers[102].
     */
    public final void sendPacketCommand102() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[102]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Closes the dialog, then sends under plain command numbers[38] the flag, msg's rank and the
     * rank of each non-null item. The flag is written first, so it always sits at the same
     * position regardless of how many items follow.
     */
    public final void sendItemsFlag(Message msg, Message[] items, boolean flag) {
        if (guard != guard) { }

        MainCanvas.dialogScreen.dismiss();
        PacketBuffer packet = null;

        try {
            packet = new PacketBuffer((byte) numbers[38]);
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(msg.rank);

            for (int i = numbers[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    packet.getOutput().writeByte(items[i].rank);
                }
            }

            this.session.enqueue(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[115] carrying one int.
     */
    public final void sendPacketInt115(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[115]);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[44] carrying one byte-sized value.
     */
    public final void sendByteCommand44(int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[44]);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[80] carrying one boolean.
     */
    public final void sendBool(boolean flag) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[80]);
            buf.getOutput().writeBoolean(flag);
            this.session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[62] carrying one string.
     */
    public final void sendPacketString62(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[62]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[117] carrying the item's rank as a byte and then an int. A null item
     * is swallowed and nothing is queued.
     */
    public final void sendItemIntCommand117(Message item, int value) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[117]);
            buf.getOutput().writeByte(item.rank);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[78] carrying the current facing of Unit.getInstance() as one byte,
     * read when the method is called.
     */
    public final void sendFacing() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[78]);
            buf.getOutput().writeByte(Unit.getInstance().facing);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[87] carrying one string.
     */
    public final void sendStringCommand87(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[87]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[8] with no payload and no try block, so any exception from enqueue
     * reaches the caller and the streams are not closed.
     */
    public final void sendCommand8() {
        if (guard != guard) { }
        PacketBuffer buf = new PacketBuffer((byte) numbers[8]);
        session.enqueue(buf);
        buf.closeStreams();
    }

    /**
     * Packet sub-command numbers[106] carrying World.selectedIndex as one byte.
     */
    public final void sendPacketSelectedIndex106() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[106]);
            buf.getOutput().writeByte(World.selectedIndex);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[92] carrying one string.
     */
    public final void sendStringCommand92(String text) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[92]);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Same command and leading fields as sendShortString, numbers[31], with one extra trailing
     * byte.
     */
    public final void sendShortStringByte(short value, String text, byte extra) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[31]);
            buf.getOutput().writeShort(value);
            buf.getOutput().writeUTF(text);
            buf.getOutput().writeByte(extra);
            this.session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[6] carrying three strings. sendStringShortCommand6 uses the same
     * command with a string and a short, so the receiver has to tell the two apart.
     */
    public final void sendThreeString(String first, String second, String third) {
        if (guard != guard) { }
        try {
            PacketBuffer buf = new PacketBuffer((byte) numbers[6]);
            buf.getOutput().writeUTF(first);
            buf.getOutput().writeUTF(second);
            buf.getOutput().writeUTF(third);
            this.session.enqueue(buf);
            buf.closeStreams();
        } catch (Exception e) {
        }
    }

    /**
     * Fills numbers from numberTableData, four characters per entry; count is the length divided
     * by 4, so one to three leftover characters are ignored.
     */
    private static void initNumericTable() {
        if (guard != guard) { }
        String s = numberTableData;
        int count = s.length() / 4;
        numbers = new int[count];
        // Every four characters are packed into one int, high byte first.
        for (int i = 0; i < count; i++) {
            // For example, the characters with codes 0, 0, 1 and 2 give 258. A character above 255
            // would overlap the bits of its neighbour, so the packing is exact only when every
            // character fits in 8 bits.
            numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Bare frame sub-command numbers[85].
     */
    public final void sendFrameCommand85() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[85]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Frame sub-command numbers[12] carrying a short and then a byte.
     */
    public final void sendFrameShortByte12(int first, int second) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openFrame((byte) numbers[12]);
            buf.getOutput().writeShort(first);
            buf.getOutput().writeByte(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Packet sub-command numbers[79] carrying three bytes in argument order.
     */
    public final void sendThreeByte(int first, int second, int third) {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = openPacket((byte) numbers[79]);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeByte(second);
            buf.getOutput().writeByte(third);
            this.session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }

    /**
     * Plain message numbers[59] with no payload.
     */
    public final void sendCommand59() {
        if (guard != guard) { }
        PacketBuffer buf = null;
        try {
            buf = new PacketBuffer((byte) numbers[59]);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            buf.closeStreams();
        }
    }
    /** The packet type of this request, one of the hidden constants. */
    static byte sendByteCOp;

    /**
     * Packet whose sub-command is sendByteCOp, followed by typeId as one byte. This group of
     * senders reads the sub-command from its own static field instead of the numbers table, so
     * that field has to be set before the first call.
     */
    public void sendByteC(int typeId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendByteCOp);
            buf.getOutput().writeByte(typeId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendByteEOp;

    /**
     * Packet sub-command sendByteEOp carrying rank as one byte.
     */
    public void sendByteE(int rank) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendByteEOp);
            buf.getOutput().writeByte(rank);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendByteHOp;

    /**
     * Packet sub-command sendByteHOp carrying index as one byte.
     */
    public void sendByteH(int index) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendByteHOp);
            buf.getOutput().writeByte(index);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendByteIntOp;

    /**
     * Packet sub-command sendByteIntOp carrying the slot index as a byte and then the count as an
     * int.
     */
    public void sendByteInt(int slotIndex, int count) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendByteIntOp);
            buf.getOutput().writeByte(slotIndex);
            buf.getOutput().writeInt(count);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendByteIntOptOp;

    /**
     * Packet sub-command sendByteIntOptOp carrying a byte and an int; it has the same layout as
     * sendByteInt under a different sub-command.
     */
    public void sendByteIntOpt(int first, int second) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendByteIntOptOp);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeInt(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendByteO2Op;

    /**
     * Unboxes value before writing it, so a null Integer throws inside the try block and nothing
     * is queued.
     */
    public void sendByteO2(Integer value) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendByteO2Op);
            buf.getOutput().writeByte(value.intValue());
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /**
     * Primitive overload of the method above; both send under sendByteO2Op with the same one-byte
     * layout.
     */
    public void sendByteO2(int value) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendByteO2Op);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendByteShort2Op;

    /**
     * Packet sub-command sendByteShort2Op carrying kind as a byte and then id as a short.
     */
    public void sendByteShort2(byte kind, short id) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendByteShort2Op);
            buf.getOutput().writeByte(kind);
            buf.getOutput().writeShort(id);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendByteShortOptOp;

    /**
     * Packet sub-command sendByteShortOptOp carrying a byte, a short and an int in argument order.
     */
    public void sendByteShortOpt(int first, int second, int third) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendByteShortOptOp);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeShort(second);
            buf.getOutput().writeInt(third);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendEmptyAOp;

    /**
     * Bare packet carrying only the sub-command sendEmptyAOp.
     */
    public void sendEmptyA() {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendEmptyAOp);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendEmptyDOp;

    /**
     * Bare packet carrying only the sub-command sendEmptyDOp.
     */
    public void sendEmptyD() {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendEmptyDOp);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendIntActionOp;

    /**
     * Packet sub-command sendIntActionOp carrying the action id as an int.
     */
    public void sendIntAction(int actionId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendIntActionOp);
            buf.getOutput().writeInt(actionId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendIntBOp;

    /**
     * Packet sub-command sendIntBOp carrying typeId as an int.
     */
    public void sendIntB(int typeId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendIntBOp);
            buf.getOutput().writeInt(typeId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendEntityIdOp;

    /**
     * Packet sub-command sendEntityIdOp carrying the entity id as an int.
     */
    public void sendEntityId(int entityId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendEntityIdOp);
            buf.getOutput().writeInt(entityId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendIntEOp;

    /**
     * Packet sub-command sendIntEOp carrying one int.
     */
    public void sendIntE(int value) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendIntEOp);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendIntFOp;

    /**
     * Packet sub-command sendIntFOp carrying typeId as an int.
     */
    public void sendIntF(int typeId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendIntFOp);
            buf.getOutput().writeInt(typeId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte requestSpriteImageOp;

    /**
     * Packet sub-command requestSpriteImageOp carrying itemId as an int.
     */
    public void requestSpriteImage(int itemId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(requestSpriteImageOp);
            buf.getOutput().writeInt(itemId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /**
     * The overload chosen for a short argument writes two bytes instead of four under the same
     * sub-command, so the receiver sees different lengths depending on which overload the caller
     * matched.
     */
    public void requestSpriteImage(short itemId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(requestSpriteImageOp);
            buf.getOutput().writeShort(itemId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendIntKOp;

    /**
     * Packet sub-command sendIntKOp carrying one int.
     */
    public void sendIntK(int value) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendIntKOp);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendShopSlotOp;

    /**
     * Packet sub-command sendShopSlotOp carrying the shop slot as an int.
     */
    public void sendShopSlot(int shopSlot) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendShopSlotOp);
            buf.getOutput().writeInt(shopSlot);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendQuantityOp;

    /**
     * Packet sub-command sendQuantityOp carrying the quantity as an int.
     */
    public void sendQuantity(int quantity) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendQuantityOp);
            buf.getOutput().writeInt(quantity);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendPinIdOp;

    /**
     * Packet sub-command sendPinIdOp carrying the pin id as an int.
     */
    public void sendPinId(int pinId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendPinIdOp);
            buf.getOutput().writeInt(pinId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendIntQOp;

    /**
     * Packet sub-command sendIntQOp carrying one int.
     */
    public void sendIntQ(int value) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendIntQOp);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendIntROp;

    /**
     * Packet sub-command sendIntROp carrying typeId as an int.
     */
    public void sendIntR(int typeId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendIntROp);
            buf.getOutput().writeInt(typeId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendIntSOp;

    /**
     * Packet sub-command sendIntSOp carrying typeId as an int.
     */
    public void sendIntS(int typeId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendIntSOp);
            buf.getOutput().writeInt(typeId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendIntStringOp;

    /**
     * Packet sub-command sendIntStringOp. The text is written before the int, matching the
     * parameter order; sendPacketIntString97 uses the reverse.
     */
    public void sendIntString(String text, int value) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendIntStringOp);
            buf.getOutput().writeUTF(text);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendBuyOp;

    /**
     * Packet sub-command sendBuyOp carrying the buy id as an int.
     */
    public void sendBuy(int buyId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendBuyOp);
            buf.getOutput().writeInt(buyId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendDepositOp;

    /**
     * Packet sub-command sendDepositOp carrying the deposit as an int.
     */
    public void sendDeposit(int deposit) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendDepositOp);
            buf.getOutput().writeInt(deposit);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendIntXOp;

    /**
     * Packet sub-command sendIntXOp carrying one int.
     */
    public void sendIntX(int value) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendIntXOp);
            buf.getOutput().writeInt(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendItemAndListOp;

    /**
     * Sends the item's rank, then the member count as a byte, then one entry per member slot. The
     * count is the array length, so it counts null slots too.
     */
    public void sendItemAndList(Message item, Message[] members) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendItemAndListOp);
            buf.getOutput().writeByte(item.rank);
            buf.getOutput().writeByte(members.length);
            for (int i = 0; i < members.length; i++) {
                // A null slot is sent as -1, which keeps every later member at its original
                // position instead of closing the gap. For example, members a, null, b send three
                // entries: a's rank, -1, b's rank.
                buf.getOutput().writeByte(members[i] != null ? members[i].rank : -1);
            }
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendItemsOp;

    /**
     * Packet sub-command sendItemsOp whose payload is items.length as one byte. A null array
     * throws, the exception is swallowed and nothing is queued.
     */
    public void sendItems(ItemEntry[] items) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendItemsOp);
            buf.getOutput().writeByte(items.length);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendItemsAtOp;

    /**
     * Sends kind as an int, the slot count as a byte, then one rank per slot, with -1 standing in
     * for a null slot, as in sendItemAndList.
     */
    public void sendItemsAt(int kind, Message[] items) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendItemsAtOp);
            buf.getOutput().writeInt(kind);
            buf.getOutput().writeByte(items.length);
            for (int i = 0; i < items.length; i++) {
                buf.getOutput().writeByte(items[i] != null ? items[i].rank : -1);
            }
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendNameOp;

    /**
     * Packet sub-command sendNameOp carrying the name as a string.
     */
    public void sendName(String name) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendNameOp);
            buf.getOutput().writeUTF(name);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendNamedWithByteOp;

    /**
     * Packet sub-command sendNamedWithByteOp carrying two strings and then the option byte.
     */
    public void sendNamedWithByte(String first, String second, byte option) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendNamedWithByteOp);
            buf.getOutput().writeUTF(first);
            buf.getOutput().writeUTF(second);
            buf.getOutput().writeByte(option);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendOtherItemsOp;

    /**
     * Packet sub-command sendOtherItemsOp whose payload is items.length as one byte, the same
     * layout as sendItems under a different sub-command.
     */
    public void sendOtherItems(ItemEntry[] items) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendOtherItemsOp);
            buf.getOutput().writeByte(items.length);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte requestImageOp;

    /**
     * Packet sub-command requestImageOp carrying one short.
     */
    public void requestImage(short value) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(requestImageOp);
            buf.getOutput().writeShort(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendShortBOp;

    /**
     * Packet sub-command sendShortBOp. The int entity id is written with writeShort.
     */
    public void sendShortB(int entityId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendShortBOp);
            buf.getOutput().writeShort(entityId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendShortCOp;

    /**
     * Packet sub-command sendShortCOp. The int typeId is written with writeShort.
     */
    public void sendShortC(int typeId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendShortCOp);
            buf.getOutput().writeShort(typeId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendShortEOp;

    /**
     * Packet sub-command sendShortEOp carrying the key as a short.
     */
    public void sendShortE(short key) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendShortEOp);
            buf.getOutput().writeShort(key);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte requestAnimationImagesOp;

    /**
     * Packet sub-command requestAnimationImagesOp. The int typeId is written with writeShort.
     */
    public void requestAnimationImages(int typeId) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(requestAnimationImagesOp);
            buf.getOutput().writeShort(typeId);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendShortTextOp;

    /**
     * Packet sub-command sendShortTextOp carrying the code as a short and then the text.
     */
    public void sendShortText(short code, String text) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendShortTextOp);
            buf.getOutput().writeShort(code);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendSimpleOOp;

    /**
     * Bare packet carrying only the sub-command sendSimpleOOp.
     */
    public void sendSimpleO() {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendSimpleOOp);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendSimpleRequestOp;

    /**
     * Bare packet carrying only the sub-command sendSimpleRequestOp.
     */
    public void sendSimpleRequest() {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendSimpleRequestOp);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendSimpleWOp;

    /**
     * Bare packet carrying only the sub-command sendSimpleWOp.
     */
    public void sendSimpleW() {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendSimpleWOp);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendStringCOp;

    /**
     * Packet sub-command sendStringCOp carrying one string.
     */
    public void sendStringC(String text) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendStringCOp);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendStringFOp;

    /**
     * Packet sub-command sendStringFOp carrying the name as a string.
     */
    public void sendStringF(String name) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendStringFOp);
            buf.getOutput().writeUTF(name);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendAccountNameOp;

    /**
     * Packet sub-command sendAccountNameOp carrying the account name as a string.
     */
    public void sendAccountName(String accountName) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendAccountNameOp);
            buf.getOutput().writeUTF(accountName);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendStringKOp;

    /**
     * Packet sub-command sendStringKOp carrying the name as a string.
     */
    public void sendStringK(String name) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendStringKOp);
            buf.getOutput().writeUTF(name);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendTextOp;

    /**
     * Packet sub-command sendTextOp carrying one string.
     */
    public void sendText(String text) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendTextOp);
            buf.getOutput().writeUTF(text);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendThreeByteValuesOp;

    /**
     * Packet sub-command sendThreeByteValuesOp carrying three bytes in argument order.
     */
    public void sendThreeByteValues(int first, int second, int third) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendThreeByteValuesOp);
            buf.getOutput().writeByte(first);
            buf.getOutput().writeByte(second);
            buf.getOutput().writeByte(third);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendThreeBytesOp;

    /**
     * Despite the name, this writes four byte fields: option, playerId, selectedIndex and value,
     * in that order, under sendThreeBytesOp.
     */
    public void sendThreeBytes(byte option, int playerId, int selectedIndex, int value) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendThreeBytesOp);
            buf.getOutput().writeByte(option);
            buf.getOutput().writeByte(playerId);
            buf.getOutput().writeByte(selectedIndex);
            buf.getOutput().writeByte(value);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendThreeStringsOp;

    /**
     * Packet sub-command sendThreeStringsOp carrying three strings in argument order; a null
     * argument is swallowed and nothing is queued.
     */
    public void sendThreeStrings(String name, String first, String second) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendThreeStringsOp);
            buf.getOutput().writeUTF(name);
            buf.getOutput().writeUTF(first);
            buf.getOutput().writeUTF(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }

    /** The packet type of this request, one of the hidden constants. */
    static byte sendTwoStringsOp;

    /**
     * Packet sub-command sendTwoStringsOp carrying two strings in argument order.
     */
    public void sendTwoStrings(String first, String second) {
        PacketBuffer buf = null;
        try {
            buf = openPacket(sendTwoStringsOp);
            buf.getOutput().writeUTF(first);
            buf.getOutput().writeUTF(second);
            session.enqueue(buf);
        } catch (Exception e) {
        } finally {
            if (buf != null) {
                buf.closeStreams();
            }
        }
    }
}

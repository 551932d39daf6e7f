/*
 * Builds and queues the client's outgoing binary messages. Most public senders create a
 * StreamPacket whose leading byte is taken from opCodes, write a fixed payload through its
 * DataOutput-style stream, hand the packet to the Session3 captured at construction, and close it.
 * Three private helpers add a sub-code byte under one of three shared outer codes, so the same
 * sub-code can mean different messages depending on which helper framed it. The static block fills
 * the string fields first and then the opcode table, which is read from one of those strings.
 * Write failures are caught and dropped, and a few senders also change local state, such as
 * lastX/lastY, the current scene or Assets.
 */
package app.strings;

import java.io.IOException;

/**
 * Most methods send one message shape. The trailing methods are aliases that forward to a sender
 * with the same payload.
 */
public final class MessageSender {

    /**
     * Session that receives every enqueued packet. It is read from Session3.getInstance() once per
     * MessageSender, so later changes to that singleton are not seen by an existing sender.
     */
    private Session3 state;

    /**
     * Horizontal coordinate last written by sendPosition. It is updated only after both coordinate
     * shorts were written into the packet.
     */
    private int lastX;

    /**
     * Vertical coordinate last written by sendPosition, updated together with lastX.
     */
    private int lastY;

    static {
        // initStrings must run first: it assigns encodedOpTable, and initOpCodes reads that field
        // to build opCodes, which every sender indexes.
        initStrings();
        initOpCodes();
    }

    /**
     * Public, so extra instances can exist beside the singleton. Each one binds to whatever
     * Session3.getInstance() returns at this moment.
     */
    public MessageSender() {
        this.state = Session3.getInstance();
    }

    /**
     * Creates the shared instance on the first call and returns the same object on every later
     * call, with no locking around the check.
     */
    public static final MessageSender getInstance() {
        if (MessageSender.instance == null) {
            MessageSender.instance = new MessageSender();
        }
        return MessageSender.instance;
    }

    /**
     * These static fields are declared after the static block, and they have no initializers, so
     * the values the block assigns are kept. Adding "= null" to any of them would wipe the decoded
     * value, because field initializers run in textual order after the block.
     */
    private static MessageSender instance;

    /**
     * Decoded by initStrings like the other string fields. Each helper below concatenates its
     * prefix with the sub-code but discards the result, so no packet contents depend on it.
     */
    private static String tagPrefixA;
    private static String tagPrefixB;
    private static String tagPrefixC;
    /**
     * System property name looked up in sendHello. The value found is sent to the server, or
     * defaultProperty when the property is absent.
     */
    private static String propertyKey;
    private static String defaultProperty;
    private static String infoPrefix;
    private static String infoSeparatorA;
    private static String infoSeparatorB;
    private static String fallbackInfo;
    private static String logPrefixC;
    private static String middleSeparator;
    /**
     * Record-store key whose stored string is sent in the login message.
     */
    private static String recordName;
    private static String errorPrefix;
    private static String nullMessage;
    /**
     * Numeric codes used as packet opcodes, sub-codes, fixed payload bytes, loop starts and
     * thresholds. The meaning of each index is fixed by how the senders use it, so reordering the
     * table changes the wire format.
     */
    private static int[] opCodes;

    /**
     * Only initOpCodes reads this string. If its checksum fails it becomes empty, and opCodes ends
     * up with zero entries.
     */
    private static String encodedOpTable;

    // Every four characters of the decoded table form one big-endian int.
    private static void initOpCodes() {
        final String a = MessageSender.encodedOpTable;
        // Integer division drops a trailing group of fewer than four characters. For example, a
        // 10-character table yields 2 ints and ignores the last 2 characters.
        final int length = a.length() / 4;
        MessageSender.opCodes = new int[length];
        for (int i = 0; i < length; ++i) {
            // The characters are not masked, so a character above 0xFF spills into the next higher
            // byte lane. For characters 0x00, 0x00, 0x01, 0x02 the result is 0x0102, which is 258.
            MessageSender.opCodes[i] = (a.charAt(i * 4) << 24 | a.charAt(i * 4 + 1) << 16 | a.charAt(i * 4 + 2) << 8 | a.charAt(i * 4 + 3));
        }
    }

    /**
     * Runs once from the static block. Every field is passed through decodeString, and
     * encodedOpTable is assigned last so that it is ready when initOpCodes runs next.
     */
    private static void initStrings() {
        MessageSender.tagPrefixA = decodeString(new byte[0]);
        MessageSender.tagPrefixB = decodeString(new byte[0]);
        MessageSender.tagPrefixC = decodeString(new byte[] { -24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48, 22, 125, 97, 100, -126, 82, -43, 117, -106, -71, 103, 2, 60 });
        MessageSender.propertyKey = decodeString(new byte[0]);
        MessageSender.defaultProperty = decodeString(new byte[0]);
        MessageSender.infoPrefix = decodeString(new byte[0]);
        MessageSender.infoSeparatorA = decodeString(new byte[0]);
        MessageSender.infoSeparatorB = decodeString(new byte[0]);
        MessageSender.fallbackInfo = decodeString(new byte[0]);
        MessageSender.logPrefixC = decodeString(new byte[0]);
        MessageSender.middleSeparator = decodeString(new byte[0]);
        MessageSender.recordName = decodeString(new byte[0]);
        MessageSender.errorPrefix = decodeString(new byte[0]);
        MessageSender.nullMessage = decodeString(new byte[0]);
        // This assignment must stay inside initStrings, or at least before initOpCodes runs, since
        // the opcode table is parsed from it.
        MessageSender.encodedOpTable = decodeString(new byte[] {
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
                -35, 42, -54, 14, 100, -61 });
    }

    /**
     * Typical sender shape: build the packet with its opcode byte, write the payload, enqueue, and
     * close in finally. An exception from any write skips enqueue, so the message is dropped
     * without notice, and the packet is still closed.
     */
    public final void sendShortIndex(final int index) {
        StreamPacket sp = null;
        try {
            // The cast keeps only the low 8 bits of the table entry, so entries above 127 go out
            // as negative bytes.
            sp = new StreamPacket((byte) opCodes[24]);
            // writeShort sends the low 16 bits, high byte first. For example, 300 goes out as 0x01
            // 0x2C, and values above 65535 lose their upper bits.
            sp.getOutput().writeShort(index);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends a single signed short under opCodes[30].
     */
    public final void sendShortValue(final short value) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[30]);
            sp.getOutput().writeShort(value);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends the page index as a two-byte short under opCodes[56].
     */
    public final void sendPageIndex(final int pageIndex) {
        StreamPacket sp = null;
        for (int i = opCodes[4]; i < Assets.entries.size(); ++i) {
            Assets.entries.elementAt(i);
        }
        try {
            sp = new StreamPacket((byte) opCodes[56]);
            sp.getOutput().writeShort(pageIndex);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * @param a selects the message kind; 0 sends nothing
     */
    public final void sendListsByMode(final SyncVector sv, final SyncVector sv2, final int a) {
        StreamPacket sp = null;
        // A mode of 0 skips everything, including the session call.
        if (a != 0) {
            try {
                // The branch depends on which lists are non-empty. With both empty, sp stays null
                // and nothing is enqueued.
                if (sv.size() > 0 && sv2.size() > 0) {
                    // The opcode depends on the mode. If a matches neither opCodes[10] nor
                    // opCodes[51], sp stays null, the following write throws, and the catch drops
                    // the message.
                    if (a == opCodes[10]) {
                        sp = new StreamPacket((byte) opCodes[50]);
                    } else if (a == opCodes[51]) {
                        sp = new StreamPacket((byte) opCodes[52]);
                    }
                    // Only the first list gets a count byte in this combined form. writeByte keeps
                    // the low 8 bits, so a list of 256 entries would be counted as 0.
                    sp.getOutput().writeByte(sv.size());
                    for (int i = opCodes[4]; i < sv.size(); ++i) {
                        // Each element of the first list must be a Creature, otherwise the cast
                        // throws and the whole message is dropped.
                        final Creature x = (Creature) sv.elementAt(i);
                        sp.getOutput().writeByte(x.phase);
                    }
                    for (int j = opCodes[4]; j < sv2.size(); ++j) {
                        final Unit u;
                        // A null slot in the second list is sent as opCodes[53] in place of a team
                        // id, so the entry count stays equal to the list size.
                        if ((u = (Unit) sv2.elementAt(j)) != null) {
                            sp.getOutput().writeInt(u.teamId);
                        } else {
                            sp.getOutput().writeInt(opCodes[53]);
                        }
                    }
                } else if (sv.size() > 0) {
                    // The single-list forms write no count byte, so the receiver takes the length
                    // from the packet size.
                    sp = new StreamPacket((byte) opCodes[54]);
                    for (int i = opCodes[4]; i < sv.size(); ++i) {
                        final Creature x = (Creature) sv.elementAt(i);
                        sp.getOutput().writeByte(x.phase);
                    }
                } else if (sv2.size() > 0) {
                    // Unlike the combined form, this branch does not check for null elements, so a
                    // null entry aborts the message.
                    sp = new StreamPacket((byte) opCodes[55]);
                    for (int k = opCodes[4]; k < sv2.size(); ++k) {
                        final Unit u2 = (Unit) sv2.elementAt(k);
                        sp.getOutput().writeInt(u2.teamId);
                    }
                }
                // This method never closes the packet, unlike most senders.
                if (sp != null) {
                    this.state.enqueue(sp);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tagged-header form: the opCodes[2] header and sub-code opCodes[36] come first, then the
     * offset as a four-byte int.
     */
    public final void sendOffset(final int offset) {
        StreamPacket sp = null;
        try {
            sp = openTaggedMessage((byte) opCodes[36]);
            sp.getOutput().writeInt(offset);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * writeUTF writes a two-byte length followed by modified UTF-8. A null nickname or one longer
     * than 65535 encoded bytes throws, and the message is dropped.
     */
    public final void sendNickname(final String nickname) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[21]);
            sp.getOutput().writeUTF(nickname);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * prepareCommand on the current scene runs before the packet is built, so it happens even if
     * sending fails.
     */
    public final void sendUnitsOnly(final Post[] array) {
        MainCanvas.currentScene.prepareCommand();
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[39]);
            // Null slots are skipped and no count is written, so an array such as [A, null, B]
            // sends A.votes and then B.votes.
            for (int i = opCodes[4]; i < array.length; ++i) {
                if (array[i] != null) {
                    sp.getOutput().writeByte(array[i].votes);
                }
            }
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * The n argument is not written. The trailing byte is always opCodes[4], whatever the caller
     * passes.
     */
    public final void sendTextZero(final String s, final int n) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[88]);
            sp.getOutput().writeUTF(s);
            sp.getOutput().writeByte(opCodes[4]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Framing helper for the connection-level messages (hello, login, join request). It writes
     * outer code opCodes[0] and then sub-code b. A write failure is swallowed, and the packet is
     * returned either way.
     */
    private static StreamPacket openRawMessage(final byte b) {
        final StreamPacket sp = new StreamPacket((byte) MessageSender.opCodes[0]);
        MessageSender.tagPrefixA.concat(String.valueOf(b));
        try {
            sp.getOutput().writeByte(b);
        } catch (IOException ex) {}
        return sp;
    }

    /**
     * Sends only the opCodes[1] header and sub-code opCodes[64], with no payload.
     */
    public final void sendHelloPing() {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) MessageSender.opCodes[64]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Framing helper shared by many senders: outer code opCodes[1] followed by the sub-code b.
     * Senders that need the same frame but a special payload, such as sendTextPair, write it by
     * hand.
     */
    private static StreamPacket openMessage(final byte b) {
        final StreamPacket sp = new StreamPacket((byte) opCodes[1]);
        MessageSender.tagPrefixB.concat(String.valueOf(b));
        try {
            sp.getOutput().writeByte(b);
        } catch (IOException ex) {
        }
        return sp;
    }

    /**
     * Writes the openMessage frame by hand with sub-code opCodes[3]. Because enqueue sits outside
     * the try, a packet whose writes failed part way is still sent, and this packet is never
     * closed.
     */
    public final void sendTextPair(final String s, final int n, final int n2) {
        final StreamPacket sp = new StreamPacket((byte) opCodes[1]);
        try {
            sp.getOutput().writeByte(opCodes[3]);
            sp.getOutput().writeUTF(s);
            // The two trailing values go out as single bytes, so only their low 8 bits reach the
            // server.
            sp.getOutput().writeByte(n);
            sp.getOutput().writeByte(n2);
        } catch (Exception e) {}
        this.state.enqueue(sp);
    }

    /**
     * Under the openMessage frame with sub-code opCodes[93]: two UTF strings in argument order.
     */
    public final void sendTextPairRequest(final String s, final String s2) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[93]);
            sp.getOutput().writeUTF(s);
            sp.getOutput().writeUTF(s2);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * The opCodes[76] sub-code means this text request only under openMessage. sendRepeat uses the
     * same sub-code under the tagged header.
     */
    public final void sendTextRequest(final String text) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[76]);
            sp.getOutput().writeUTF(text);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends the record id as a four-byte big-endian int under opCodes[118].
     */
    public final void sendRecordId(final int recordId) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[118]);
            sp.getOutput().writeInt(recordId);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Shares opcode opCodes[6] with sendTripleText but writes the string first and then the short.
     * The receiver must tell the two apart by their contents.
     */
    public final void sendTextAndShort(final short n, final String s) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[6]);
            sp.getOutput().writeUTF(s);
            sp.getOutput().writeShort(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Only the low 8 bits of the selection are sent.
     */
    public final void sendSelectByte(final int selection) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[57]);
            sp.getOutput().writeByte(selection);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Tagged frame with sub-code opCodes[94]. The layout is a UTF name, the data length as an int,
     * the raw bytes, then one trailing byte.
     */
    public final void sendData(final String s, final byte[] data, final byte b) {
        StreamPacket sp = null;
        try {
            sp = openTaggedMessage((byte) opCodes[94]);
            sp.getOutput().writeUTF(s);
            // The explicit length lets the reader find where the raw bytes end and the trailing
            // byte begins. A null array throws here, and the message is dropped.
            sp.getOutput().writeInt(data.length);
            sp.getOutput().write(data);
            // write(int) outputs the low 8 bits of b as a single byte.
            sp.getOutput().write(b);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Tagged frame with sub-code opCodes[106]. sendPlayerSwitch uses the same sub-code under
     * openMessage.
     */
    public final void sendTaggedId(final int id) {
        StreamPacket sp = null;
        try {
            sp = openTaggedMessage((byte) opCodes[106]);
            sp.getOutput().writeInt(id);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * The opcode byte alone forms the whole message.
     */
    public final void sendConfirm() {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[48]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Writes one byte then a UTF string under opCodes[131].
     */
    public final void sendByteAndText(final byte b, final String s) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[131]);
            sp.getOutput().writeByte(b);
            sp.getOutput().writeUTF(s);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends only the opcode opCodes[58], with no payload.
     */
    public final void sendStatusRequest() {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[58]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendLogin(final String userName, final String password, final String s3) {
        // The hello packet is enqueued before the login packet is built, so the session receives
        // the two in that order.
        getInstance().sendHello();
        // The logged line holds the user name, the third argument and the session flags, but not
        // the password.
        Delay.placeholder(new StringBuilder(MessageSender.logPrefixC).append(userName).append(MessageSender.middleSeparator).append(s3).append("\" ").append(buildClientInfo()).toString());
        try {
            // Only IOException is caught below, so other runtime failures propagate to the caller.
            // The packet is closed only when every write and the enqueue succeed.
            final StreamPacket sp = openRawMessage((byte) opCodes[5]);
            sp.getOutput().writeUTF(userName);
            sp.getOutput().writeUTF(password);
            sp.getOutput().writeUTF(s3);
            // Two empty strings fill fixed positions in the login layout. Each one costs only its
            // two-byte length prefix.
            sp.getOutput().writeUTF("");
            sp.getOutput().writeUTF("");
            // Sends the string stored under recordName, read fresh from the record store on every
            // login.
            sp.getOutput().writeUTF(RMS.loadString(MessageSender.recordName));
            sp.getOutput().writeByte(GameMidlet.clientType);
            this.state.enqueue(sp);
            sp.closeStreams();
        } catch (IOException ex) {
        }
    }

    /**
     * Tagged frame with sub-code opCodes[105]. sendEndTurn uses that sub-code under openMessage.
     */
    public final void sendTaggedCount(final int count) {
        StreamPacket sp = null;
        try {
            sp = openTaggedMessage((byte) opCodes[105]);
            sp.getOutput().writeInt(count);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendIdAndText(final String s, final int n) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[97]);
            // The int is written before the string, which is the reverse of the parameter order.
            sp.getOutput().writeInt(n);
            sp.getOutput().writeUTF(s);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends the code as a two-byte short under opCodes[28].
     */
    public final void sendShortCode(final int code) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[28]);
            sp.getOutput().writeShort(code);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends the target as a four-byte int under opCodes[72].
     */
    public final void sendTargetInt(final int target) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[72]);
            sp.getOutput().writeInt(target);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * openMessage frame with sub-code opCodes[110], followed by one int.
     */
    public final void sendRequestInt(final int n) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[110]);
            sp.getOutput().writeInt(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Tagged frame with sub-code opCodes[12]: a short and then a byte. sendCodeShort uses the same
     * sub-code under openMessage with only a short.
     */
    public final void sendShortAndByte(final int n, final int n2) {
        StreamPacket sp = null;
        try {
            sp = openTaggedMessage((byte) opCodes[12]);
            sp.getOutput().writeShort(n);
            sp.getOutput().writeByte(n2);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendShortWithBaseType(final short n) {
        StreamPacket sp = null;
        try {
            // Shares opcode opCodes[137] with sendShortWithType. The leading byte, opCodes[10]
            // here and opCodes[51] there, tells the two forms apart.
            sp = new StreamPacket((byte) opCodes[137]);
            sp.getOutput().writeByte(opCodes[10]);
            sp.getOutput().writeShort(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends the cost as a four-byte int under opCodes[41].
     */
    public final void sendCost(final int cost) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[41]);
            sp.getOutput().writeInt(cost);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendShortTextByte(final short n, final String s, final byte b) {
        StreamPacket sp = null;
        try {
            // Shares opcode opCodes[31] with sendRankedName. This form adds a trailing byte after
            // the short and the string.
            sp = new StreamPacket((byte) opCodes[31]);
            sp.getOutput().writeShort(n);
            sp.getOutput().writeUTF(s);
            sp.getOutput().writeByte(b);
            this.state.enqueue(sp);
        } catch (Exception ex) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends the bonus as a four-byte int under opCodes[69].
     */
    public final void sendBonusInt(final int bonus) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[69]);
            sp.getOutput().writeInt(bonus);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendTextByte(final String s, final int n) {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[108]: a UTF string followed by one byte.
            sp = openMessage((byte) opCodes[108]);
            sp.getOutput().writeUTF(s);
            sp.getOutput().writeByte(n);
            this.state.enqueue(sp);
        } catch (Exception ex) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Three UTF strings under opCodes[6]. There is no finally here, so the packet is closed only
     * after a successful enqueue.
     */
    public final void sendTripleText(final String s, final String s2, final String s3) {
        try {
            final StreamPacket sp = new StreamPacket((byte) opCodes[6]);
            sp.getOutput().writeUTF(s);
            sp.getOutput().writeUTF(s2);
            sp.getOutput().writeUTF(s3);
            this.state.enqueue(sp);
            sp.closeStreams();
        } catch (Exception e) {
        }
    }

    /**
     * Sends the timer as a four-byte int under opCodes[45].
     */
    public final void sendTimerInt(final int timer) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[45]);
            sp.getOutput().writeInt(timer);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * A four-byte int followed by one byte under opCodes[14].
     */
    public final void sendIdAndByte(final int n, final int n2) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[14]);
            sp.getOutput().writeInt(n);
            sp.getOutput().writeByte(n2);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends the query as one UTF string under opCodes[74].
     */
    public final void sendQueryText(final String query) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[74]);
            sp.getOutput().writeUTF(query);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    private static String buildClientInfo() {
        try {
            // Joins the prefix, the session's connected, closing and encrypted fields and two
            // separators through string conversion. String.valueOf makes a null prefix read
            // "null".
            return String.valueOf(MessageSender.infoPrefix) + Session3.getInstance().connected + MessageSender.infoSeparatorA + Session3.getInstance().closing + MessageSender.infoSeparatorB + Session3.getInstance().encrypted;
        } catch (Throwable t) {
            // Any failure while reading the session, including an Error, yields the fixed fallback
            // text.
            return MessageSender.fallbackInfo;
        }
    }

    /**
     * Sends the message as one UTF string under opCodes[61].
     */
    public final void sendMessageText(final String message) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[61]);
            sp.getOutput().writeUTF(message);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * openMessage frame with sub-code opCodes[12], followed by one short.
     */
    public final void sendCodeShort(final int code) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[12]);
            sp.getOutput().writeShort(code);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends the key name as one UTF string under opCodes[89].
     */
    public final void sendKeyName(final String keyName) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[89]);
            sp.getOutput().writeUTF(keyName);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Tagged frame with sub-code opCodes[15]: a byte and then a short. sendWithdraw uses
     * opCodes[15] under openMessage with a single byte.
     */
    public final void sendCodeAndValue(final int n, final int n2) {
        StreamPacket sp = null;
        try {
            sp = openTaggedMessage((byte) opCodes[15]);
            sp.getOutput().writeByte(n);
            sp.getOutput().writeShort(n2);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Framing helper with outer code opCodes[2] followed by the sub-code. A failed write is
     * swallowed, so callers always get a packet back.
     */
    private static StreamPacket openTaggedMessage(final byte b) {
        final StreamPacket sp = new StreamPacket((byte) opCodes[2]);
        MessageSender.tagPrefixC.concat(String.valueOf(b));
        try {
            sp.getOutput().writeByte(b);
        } catch (IOException ex) {}
        return sp;
    }

    /**
     * Sends the count as a four-byte int under opCodes[119].
     */
    public final void sendCountInt(final int count) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[119]);
            sp.getOutput().writeInt(count);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Shares opcode opCodes[90] with sendNamedFlag, which adds a trailing byte after its string.
     */
    public final void sendNoticeText(final String notice) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[90]);
            sp.getOutput().writeUTF(notice);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendTierByte(final short tier) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[130]);
            // The short is written with writeByte, so only its low 8 bits go out. For example, 300
            // is sent as 44.
            sp.getOutput().writeByte(tier);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * The current player index is written as a byte ahead of the name.
     */
    public final void sendPlayerName(final String playerName) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[104]);
            sp.getOutput().writeByte(Assets.currentPlayer);
            sp.getOutput().writeUTF(playerName);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sub-code opCodes[102] alone. sendOpenMenu uses opCodes[101] in the same frame.
     */
    public final void sendCloseMenu() {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[102]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Opcode opCodes[46] with no payload. sendQuitGame uses a different opcode, opCodes[59].
     */
    public final void sendQuit() {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[46]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Opcode opCodes[59] alone.
     */
    public final void sendQuitGame() {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[59]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Tagged frame with sub-code opCodes[96] and one byte. sendRegionName reuses opCodes[96] under
     * openMessage with a string.
     */
    public final void sendEquipByte(final int n) {
        StreamPacket sp = null;
        try {
            sp = openTaggedMessage((byte) opCodes[96]);
            sp.getOutput().writeByte(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * openMessage frame with sub-code opCodes[115], followed by one int.
     */
    public final void sendExchange(final int n) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[115]);
            sp.getOutput().writeInt(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends the amount as a four-byte int under opCodes[67].
     */
    public final void sendAmountInt(final int amount) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[67]);
            sp.getOutput().writeInt(amount);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendTwoBytesNoReply(final int n, final int n2) {
        // The packet is built outside the try, and it is closed only on the success path.
        final StreamPacket sp = new StreamPacket((byte) opCodes[9]);
        try {
            sp.getOutput().writeByte(n);
            sp.getOutput().writeByte(n2);
            this.state.enqueue(sp);
            sp.closeStreams();
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the option's low 8 bits under opCodes[17].
     */
    public final void sendOption(final int option) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[17]);
            sp.getOutput().writeByte(option);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * openMessage frame with sub-code opCodes[75]. sendToggleByte uses opCodes[75] under the
     * tagged header.
     */
    public final void sendLogMessage(final String message) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[75]);
            sp.getOutput().writeUTF(message);
            this.state.enqueue(sp);
        } catch (Exception ex) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * A fixed opCodes[4] byte precedes the target id. Only the id's low 8 bits are sent, and this
     * packet is not closed.
     */
    public final void sendCancelTarget(final int targetId) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[138]);
            sp.getOutput().writeByte(opCodes[4]);
            sp.getOutput().writeByte(targetId);
            this.state.enqueue(sp);
        } catch (Exception ex) {
        }
    }

    /**
     * Seven UTF strings in argument order. A null or oversized string aborts the whole message
     * before enqueue.
     */
    public final void sendSevenStrings(final String s, final String s2, final String s3, final String s4, final String s5, final String s6, final String s7) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[133]);
            sp.getOutput().writeUTF(s);
            sp.getOutput().writeUTF(s2);
            sp.getOutput().writeUTF(s3);
            sp.getOutput().writeUTF(s4);
            sp.getOutput().writeUTF(s5);
            sp.getOutput().writeUTF(s6);
            sp.getOutput().writeUTF(s7);
            this.state.enqueue(sp);
            sp.closeStreams();
        } catch (Exception ex) {
        }
    }

    /**
     * openMessage frame with sub-code opCodes[100] and no payload.
     */
    public final void sendReady() {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[100]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Under openMessage sub-code opCodes[106], this sends the current player index. The tagged
     * frame with the same sub-code is sendTaggedId.
     */
    public final void sendPlayerSwitch() {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[106]);
            sp.getOutput().writeByte(Assets.currentPlayer);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * openMessage frame with sub-code opCodes[113] and no payload.
     */
    public final void sendSessionIdPlaceholder() {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[113]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * Sends the level as a four-byte int under opCodes[43]. sendLevelByte sends a single byte
     * under a tagged frame instead.
     */
    public final void sendLevel(final int level) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[43]);
            sp.getOutput().writeInt(level);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    /**
     * openMessage frame with sub-code opCodes[98], followed by the gold amount as an int.
     */
    public final void sendGold(final int gold) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[98]);
            sp.getOutput().writeInt(gold);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendRegionName(final String regionName) {
        StreamPacket sp = null;
        try {
            // The region name is sent as a UTF string under openMessage sub-code opCodes[96].
            sp = openMessage((byte) opCodes[96]);
            sp.getOutput().writeUTF(regionName);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendRegionByte(final int region) {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[32] and one byte. sendRecruit uses opCodes[32]
            // under openMessage with an int.
            sp = openTaggedMessage((byte) opCodes[32]);
            sp.getOutput().writeByte(region);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendNameText(final String name) {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[107], followed by a UTF string.
            sp = openMessage((byte) opCodes[107]);
            sp.getOutput().writeUTF(name);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendCountInt2(final int count) {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[103], followed by one int.
            sp = openTaggedMessage((byte) opCodes[103]);
            sp.getOutput().writeInt(count);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendRepeat(final int n) {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[76] and one byte.
            sp = openTaggedMessage((byte) opCodes[76]);
            sp.getOutput().writeByte(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendByteAndSize(final int n, final int n2) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[22]);
            sp.getOutput().writeByte(n);
            // Sends the larger of n2 and opCodes[10]. A value at or below that floor is replaced
            // by opCodes[10] itself, so anything under the floor never goes out.
            if (n2 > opCodes[10]) {
                sp.getOutput().writeInt(n2);
            } else {
                sp.getOutput().writeInt(opCodes[10]);
            }
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            // Unlike most senders, this one checks for a null packet before closing.
            if (sp != null) {
                sp.closeStreams();
            }
        }
    }

    public final void sendToggleByte(final int n) {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[75] and one byte. sendFlag forwards here.
            sp = openTaggedMessage((byte) opCodes[75]);
            sp.getOutput().writeByte(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendTagText(final String tag) {
        StreamPacket sp = null;
        try {
            // Sends the tag as one UTF string under opCodes[92].
            sp = new StreamPacket((byte) opCodes[92]);
            sp.getOutput().writeUTF(tag);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendCommandText(final String command) {
        StreamPacket sp = null;
        try {
            // Sends the command as one UTF string under opCodes[68].
            sp = new StreamPacket((byte) opCodes[68]);
            sp.getOutput().writeUTF(command);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendTargetId(final int targetId) {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[35] and one int. sendAmount pairs the same
            // sub-code with the tagged header.
            sp = MessageSender.openMessage((byte) MessageSender.opCodes[35]);
            sp.getOutput().writeInt(targetId);
            this.state.enqueue(sp);
        } catch (Exception ex) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendSelectedUnits(final int n, final Post[] array) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[49]);
            sp.getOutput().writeInt(n);
            // The first pass counts non-null entries so the count byte can come before them. For
            // [A, null, B] the payload is n, 2, A.votes, B.votes.
            int count = opCodes[4];
            for (int i = opCodes[4]; i < array.length; ++i) {
                if (array[i] != null) {
                    ++count;
                }
            }
            sp.getOutput().writeByte(count);
            for (int j = opCodes[4]; j < array.length; ++j) {
                if (array[j] != null) {
                    sp.getOutput().writeByte(array[j].votes);
                }
            }
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendShortWithType(final int n) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[137]);
            // Leading byte opCodes[51] marks this variant of the opCodes[137] message.
            sp.getOutput().writeByte(opCodes[51]);
            sp.getOutput().writeShort(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendExperience(final int experience) {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[73] and one int. sendRequestInfo uses opCodes[73]
            // under openMessage with no payload.
            sp = openTaggedMessage((byte) opCodes[73]);
            sp.getOutput().writeInt(experience);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendMapPoint(final int x, final int y) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[27]);
            // Both coordinates go out as single bytes, so values outside 0..255 lose their upper
            // bits.
            sp.getOutput().writeByte(x);
            sp.getOutput().writeByte(y);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendDuration(final int duration) {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[104] and one int.
            sp = openTaggedMessage((byte) opCodes[104]);
            sp.getOutput().writeInt(duration);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendChoice(final int choice) {
        StreamPacket sp = null;
        try {
            // Sends the choice's low 8 bits under opCodes[19].
            sp = new StreamPacket((byte) opCodes[19]);
            sp.getOutput().writeByte(choice);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendNamedFlag(final String s, final String str, final byte b) {
        StreamPacket sp = null;
        // The two parts are joined with one space, so "a" and "b" become "a b". A null part turns
        // into the text "null" and does not throw.
        final String s2 = s + " " + str;
        try {
            sp = new StreamPacket((byte) opCodes[90]);
            sp.getOutput().writeUTF(s2);
            sp.getOutput().writeByte(b);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendRankedName(final short n, final String s) {
        StreamPacket sp = null;
        try {
            // Same opcode as sendShortTextByte, but without the trailing byte.
            sp = new StreamPacket((byte) opCodes[31]);
            sp.getOutput().writeShort(n);
            sp.getOutput().writeUTF(s);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendWithdraw(final int amount) {
        StreamPacket sp = null;
        try {
            // Only the low 8 bits of the amount are sent, so 256 arrives as 0.
            sp = openMessage((byte) opCodes[15]);
            sp.getOutput().writeByte(amount);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendUndo() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[114] and no payload.
            sp = openMessage((byte) opCodes[114]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendLevelByte(final int level) {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[77], followed by the level as one byte.
            sp = openTaggedMessage((byte) opCodes[77]);
            sp.getOutput().writeByte(level);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendAck() {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[25] and no payload.
            sp = openTaggedMessage((byte) opCodes[25]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendPassTurn() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[116]. sendSkip forwards here.
            sp = openMessage((byte) opCodes[116]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendPause() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[65] and no payload. sendContinue uses
            // opCodes[63].
            sp = openMessage((byte) opCodes[65]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendContinue() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[63] and no payload.
            sp = openMessage((byte) opCodes[63]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendRestart() {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[79]. sendRoutePoint uses opCodes[79] under
            // openMessage with three bytes.
            sp = openTaggedMessage((byte) opCodes[79]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendKeyValue(final String key, final String value) {
        StreamPacket sp = null;
        try {
            // Key then value, as two UTF strings under opCodes[91].
            sp = new StreamPacket((byte) opCodes[91]);
            sp.getOutput().writeUTF(key);
            sp.getOutput().writeUTF(value);
            this.state.enqueue(sp);
        } catch (Exception ex) {
        }
        finally {
            sp.closeStreams();
        }
    }

    public final void sendAmount(final int amount) {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[35], followed by one int.
            sp = openTaggedMessage((byte) opCodes[35]);
            sp.getOutput().writeInt(amount);
            this.state.enqueue(sp);
        } catch (Exception ex) {}
        finally {
            sp.closeStreams();
        }
    }

    public final void sendJoinRequest(final String s) {
        try {
            // Raw connection frame with sub-code opCodes[7]. sendJoin uses opCodes[7] under
            // openMessage with no payload. Only IOException is caught, and the packet is closed
            // only on success.
            final StreamPacket openRawMessage = openRawMessage((byte) opCodes[7]);
            openRawMessage.getOutput().writeUTF(s);
            this.state.enqueue(openRawMessage);
            openRawMessage.closeStreams();
        } catch (IOException ex) {
        }
    }

    public final void sendRequestInfo() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[73] and no payload.
            sp = openMessage((byte) opCodes[73]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendRecruit(final int n) {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[32], followed by one int.
            sp = openMessage((byte) opCodes[32]);
            sp.getOutput().writeInt(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendJoin() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[7] and no payload.
            sp = openMessage((byte) opCodes[7]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendIntPair(final int n, final int n2) {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[36] and two ints in argument order.
            // sendOffset pairs opCodes[36] with the tagged header.
            sp = openMessage((byte) opCodes[36]);
            sp.getOutput().writeInt(n);
            sp.getOutput().writeInt(n2);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendHello() {
        try {
            // Raw connection frame with sub-code opCodes[3]. The field order below is fixed, and
            // the server reads it positionally.
            final StreamPacket openRawMessage = openRawMessage((byte) opCodes[3]);
            // Client version and display scale each go out as a single byte.
            openRawMessage.getOutput().writeByte(GameMidlet.clientVersion);
            openRawMessage.getOutput().writeByte(ScaledGraphics.scale);
            // writeBoolean writes one byte each for the vibration, first-run and touch flags.
            openRawMessage.getOutput().writeBoolean(MainCanvas.vibrationOn);
            openRawMessage.getOutput().writeInt(MainCanvas.screenWidth);
            openRawMessage.getOutput().writeInt(MainCanvas.screenHeight);
            openRawMessage.getOutput().writeBoolean(TextEditor.firstRun);
            openRawMessage.getOutput().writeBoolean(MainCanvas.touchEnabled);
            // When the system property is absent, the decoded default string is sent so the field
            // is never missing.
            final String property = System.getProperty(MessageSender.propertyKey);
            openRawMessage.getOutput().writeUTF((property != null) ? property : MessageSender.defaultProperty);
            // Fixed opCodes[4] filler values occupy a byte slot and an int slot. The language id
            // sits between them and a second int filler.
            openRawMessage.getOutput().writeByte(opCodes[4]);
            openRawMessage.getOutput().writeInt(opCodes[4]);
            openRawMessage.getOutput().writeByte(StringTable.languageId);
            openRawMessage.getOutput().writeInt(opCodes[4]);
            // The last field is always the one-character string "0".
            openRawMessage.getOutput().writeUTF("0");
            this.state.enqueue(openRawMessage);
            openRawMessage.closeStreams();
        } catch (IOException ex) {
        }
    }

    public final void sendReset() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[66] and no payload.
            sp = openMessage((byte) opCodes[66]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendTileCoords(final int x, final int y) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[13]);
            // Both coordinates go out as single bytes under opCodes[13].
            sp.getOutput().writeByte(x);
            sp.getOutput().writeByte(y);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendToggle(final boolean enabled) {
        StreamPacket sp = null;
        try {
            sp = openTaggedMessage((byte) opCodes[80]);
            // writeBoolean sends 1 for true and 0 for false.
            sp.getOutput().writeBoolean(enabled);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendPlayerState() {
        StreamPacket sp = null;
        try {
            // Sends the current player index as a byte under openMessage sub-code opCodes[120].
            sp = openMessage((byte) opCodes[120]);
            sp.getOutput().writeByte(Assets.currentPlayer);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendStart() {
        StreamPacket sp = null;
        try {
            // Opcode opCodes[81] with no payload.
            sp = new StreamPacket((byte) opCodes[81]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendNamedText(final String str) {
        // Logs the text and the session flags before sending. When the text is null or empty, a
        // second fixed line is logged as well.
        Delay.placeholder(new StringBuilder(MessageSender.errorPrefix).append(str).append("\" ").append(buildClientInfo()).toString());
        if (str == null || str.length() == 0) {
            Delay.placeholder(MessageSender.nullMessage);
        }
        // Writes the openMessage frame by hand with sub-code opCodes[11]. enqueue sits outside the
        // try, so a null str still sends the frame with only its sub-code, and this packet is
        // never closed.
        final StreamPacket sp = new StreamPacket((byte) opCodes[1]);
        try {
            sp.getOutput().writeByte(opCodes[11]);
            sp.getOutput().writeUTF(str);
        } catch (Exception ex) {}
        this.state.enqueue(sp);
    }

    public final void sendPlayerStateCheck() {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[85] and no payload.
            sp = openTaggedMessage((byte) opCodes[85]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendAbilityA() {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[82] and no payload. sendSlotValue pairs
            // opCodes[82] with openMessage.
            sp = openTaggedMessage((byte) opCodes[82]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendDirection(final int direction) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[83]);
            // Sends the direction's low 8 bits under opCodes[83].
            sp.getOutput().writeByte(direction);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendSessionId() {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[78]);
            // Sends the local player's direction as one byte. If getLocalPlayer returns null, the
            // access throws and the message is dropped.
            sp.getOutput().writeByte(Unit.getLocalPlayer().direction);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendUnitCheck() {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[34] and no payload.
            sp = openTaggedMessage((byte) opCodes[34]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendAttack() {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[33] and no payload.
            sp = openTaggedMessage((byte) opCodes[33]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendNameQuery(final String name) {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[95], followed by a UTF string.
            sp = openTaggedMessage((byte) opCodes[95]);
            sp.getOutput().writeUTF(name);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendPing() {
        // No try block here, so any exception from building, enqueueing or closing reaches the
        // caller.
        final StreamPacket sp = new StreamPacket((byte) opCodes[8]);
        this.state.enqueue(sp);
        sp.closeStreams();
    }

    public final void sendSpeedShort(final int speed) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[129]);
            // Sends the speed as a two-byte short under its own opcode. sendSpeed sends an int
            // under openMessage instead.
            sp.getOutput().writeShort(speed);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendMode(final int mode) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[18]);
            // Sends the mode's low 8 bits under opCodes[18].
            sp.getOutput().writeByte(mode);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendCancel() {
        StreamPacket sp = null;
        try {
            // Opcode opCodes[47] with no payload.
            sp = new StreamPacket((byte) opCodes[47]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendTickTop(final int n) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[42]);
            // Sends one four-byte int under opCodes[42]. sendTick forwards here.
            sp.getOutput().writeInt(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendValueInt(final int n) {
        StreamPacket sp = null;
        try {
            // Sends one four-byte int under opCodes[70].
            sp = new StreamPacket((byte) opCodes[70]);
            sp.getOutput().writeInt(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendUnitsAll(final Post[] unitList) {
        // prepareCommand runs first, and only the votes of non-null entries follow the opcode.
        MainCanvas.currentScene.prepareCommand();
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[37]);
            for (int i = opCodes[4]; i < unitList.length; ++i) {
                if (unitList[i] != null) {
                    sp.getOutput().writeByte(unitList[i].votes);
                }
            }
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendUnitsFlag(final Post post, final Post[] unitList, final boolean b) {
        MainCanvas.currentScene.prepareCommand();
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[38]);
            // The flag byte comes first, then the votes of the leading post, then the votes of
            // each non-null entry. A null post aborts the message.
            sp.getOutput().writeBoolean(b);
            sp.getOutput().writeByte(post.votes);
            for (int i = opCodes[4]; i < unitList.length; ++i) {
                if (unitList[i] != null) {
                    sp.getOutput().writeByte(unitList[i].votes);
                }
            }
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendRoutePoint(final int n, final int n2, final int n3) {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[79], then three bytes in argument order.
            // sendChoice and sendCommand forward here.
            sp = openMessage((byte) opCodes[79]);
            sp.getOutput().writeByte(n);
            sp.getOutput().writeByte(n2);
            sp.getOutput().writeByte(n3);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendDeselectIndex(final int index) {
        StreamPacket sp = null;
        try {
            // The index goes out as a full four-byte int, even though other index senders use a
            // byte.
            sp = new StreamPacket((byte) opCodes[71]);
            sp.getOutput().writeInt(index);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendDismiss(final int n) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[20]);
            sp.getOutput().writeByte(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
        // This check runs after the send, whether or not it succeeded, and outside the try. An
        // index outside the slots array throws to the caller. A matching slot category resets
        // Assets and clears the primary banner.
        if (Unit.getLocalPlayer().slots[n] != null && Unit.getLocalPlayer().slots[n].source.category == opCodes[21]) {
            Assets.getInstance().reset();
            Banner.showPrimary("");
        }
    }

    public final void sendCheckpoint() {
        StreamPacket sp = null;
        try {
            // Opcode opCodes[26] with no payload.
            sp = new StreamPacket((byte) opCodes[26]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendByteWithFlag(final byte figureFlag) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[132]);
            // Fixed byte opCodes[50] precedes the flag. sendByteShort uses the same sub-code but
            // writes the flag first.
            sp.getOutput().writeByte(opCodes[50]);
            sp.getOutput().writeByte(figureFlag);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendEndTurn() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[105] and no payload.
            sp = openMessage((byte) opCodes[105]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendByteCoords(final int n, final int n2, final int n3) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[60]);
            // Only n and n2 are written, one byte each, under opCodes[60].
            sp.getOutput().writeByte(n);
            sp.getOutput().writeByte(n2);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendBuy() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[99] and no payload.
            sp = openMessage((byte) opCodes[99]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendIndex(final int index) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[16]);
            // Sends the index's low 8 bits under opCodes[16].
            sp.getOutput().writeByte(index);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendPosition(final int canvasX, final int lastY) {
        // Returns early when Unit.playerIsPresent() is true, so a position is sent only when it
        // reports false, and lastX/lastY stay unchanged in that case.
        if (Unit.playerIsPresent()) {
            return;
        }

        try {
            final StreamPacket sp = new StreamPacket((byte) opCodes[10]);
            sp.getOutput().writeShort(canvasX);
            sp.getOutput().writeShort(lastY);
            // The remembered coordinates are set only after both writes succeed, but before
            // enqueue.
            this.lastX = canvasX;
            this.lastY = lastY;
            this.state.enqueue(sp);
            sp.closeStreams();
        } catch (Exception ex) {}
    }

    public final void sendSpeed(final int speed) {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[111], followed by the speed as an int.
            sp = openMessage((byte) opCodes[111]);
            sp.getOutput().writeInt(speed);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendSlotValue(final int n, final int n2) {
        StreamPacket sp = null;
        try {
            // A byte then an int under openMessage sub-code opCodes[82].
            sp = openMessage((byte) opCodes[82]);
            sp.getOutput().writeByte(n);
            sp.getOutput().writeInt(n2);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendMoveCommand(final byte b, final int n, final int n2, final int n3) {
        StreamPacket sp = null;
        try {
            // Four single bytes under opCodes[29], in argument order.
            sp = new StreamPacket((byte) opCodes[29]);
            sp.getOutput().writeByte(b);
            sp.getOutput().writeByte(n);
            sp.getOutput().writeByte(n2);
            sp.getOutput().writeByte(n3);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendSurrender() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[109] and no payload. sendRetreat uses
            // opCodes[112].
            sp = openMessage((byte) opCodes[109]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendRetreat() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[112] and no payload.
            sp = openMessage((byte) opCodes[112]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendSelectionLevel(final int n, final int n2, final int n3) {
        MainCanvas.currentScene.prepareCommand();
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[23]);
            sp.getOutput().writeByte(n);
            sp.getOutput().writeByte(n2);
            // The trailing short is sent only when n3 exceeds opCodes[10], so the message is
            // either two or four payload bytes long.
            if (n3 > opCodes[10]) {
                sp.getOutput().writeShort(n3);
            }
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendNoteText(final String note) {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[62], followed by a UTF string.
            sp = openMessage((byte) opCodes[62]);
            sp.getOutput().writeUTF(note);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendUnitValue(final Post post, final int n) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[117]);
            // The post's votes byte, then an int, under opCodes[117]. A null post aborts the
            // message.
            sp.getOutput().writeByte(post.votes);
            sp.getOutput().writeInt(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendOpenMenu() {
        StreamPacket sp = null;
        try {
            // openMessage frame with sub-code opCodes[101] and no payload.
            sp = openMessage((byte) opCodes[101]);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendUnitList(final Post[] unitList) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[121]);
            // Only the first unit of the leading kinds is written, then every unit of the following kinds.
            for (int i = opCodes[4]; i < unitList.length; ++i) {
                // A match needs a non-null entry whose source kind is opCodes[122] or opCodes[20].
                // Entries of any other kind are never written.
                if (unitList[i] != null && (unitList[i].source.kind == opCodes[122]
                                || unitList[i].source.kind == opCodes[20])) {
                    sp.getOutput().writeByte(unitList[i].votes);
                    break;
                }
            }
            for (int j = opCodes[4]; j < unitList.length; ++j) {
                // Kinds opCodes[123] and opCodes[124] are written in array order. With no match in
                // either loop, only the opcode is sent.
                if (unitList[j] != null && (unitList[j].source.kind == opCodes[123]
                                || unitList[j].source.kind == opCodes[124])) {
                    sp.getOutput().writeByte(unitList[j].votes);
                }
            }
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendUnitSelect(final Post post) {
        MainCanvas.currentScene.prepareCommand();
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[40]);
            // prepareCommand has already run, so the scene is prepared even if this write fails.
            sp.getOutput().writeByte(post.votes);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendTargetUnits(final Post post, final Post[] unitList) {
        MainCanvas.currentScene.prepareCommand();
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[125]);
            sp.getOutput().writeByte(post.votes);
            for (int i = opCodes[4]; i < unitList.length; ++i) {
                // Only entries whose kind is opCodes[123], opCodes[124] or opCodes[126] follow the
                // leading post's votes.
                if (unitList[i] != null && (unitList[i].source.kind == opCodes[123]
                                || unitList[i].source.kind == opCodes[124]
                                || unitList[i].source.kind == opCodes[126])) {
                    sp.getOutput().writeByte(unitList[i].votes);
                }
            }
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendUnitAndTargets(final Post post, final Post[] unitList) {
        MainCanvas.currentScene.prepareCommand();
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[127]);
            sp.getOutput().writeByte(post.votes);
            int n = opCodes[4];
            for (int i = opCodes[4]; i < unitList.length; ++i) {
                // Writes the votes of each entry of kind opCodes[128] and counts them.
                if (unitList[i] != null && (unitList[i].source.kind == opCodes[128])) {
                    sp.getOutput().writeByte(unitList[i].votes);
                    ++n;
                }
            }
            // The message is sent only when at least opCodes[39] matching entries were written.
            // Otherwise the user sees the not-enough-units text, and the packet is closed without
            // being sent.
            if (n >= opCodes[39]) {
                this.state.enqueue(sp);
            } else {
                MainCanvas.showMessage(StringTable.notEnoughUnits);
            }
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendObjectList(final SyncVector syncVector) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[84]);
            // The count byte keeps the low 8 bits of the size. Each element must be a Unit, and
            // its team id follows as an int.
            sp.getOutput().writeByte(syncVector.size());
            for (int i = opCodes[4]; i < syncVector.size(); ++i) {
                final Unit unit = (Unit) syncVector.elementAt(i);
                sp.getOutput().writeInt(unit.teamId);
            }
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendUnitsSimple(final Post[] unitList) {
        MainCanvas.currentScene.prepareCommand();
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[136]);
            // Writes only the votes of non-null entries, with no count, under opCodes[136].
            for (int i = opCodes[4]; i < unitList.length; ++i) {
                if (unitList[i] != null) {
                    sp.getOutput().writeByte(unitList[i].votes);
                }
            }
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendStance(final int stance) {
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[44]);
            // Sends the stance's low 8 bits under opCodes[44].
            sp.getOutput().writeByte(stance);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendStatus(final String status) {
        StreamPacket sp = null;
        try {
            // Tagged frame with sub-code opCodes[86], followed by a UTF string.
            sp = openTaggedMessage((byte) opCodes[86]);
            sp.getOutput().writeUTF(status);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendByteShort(final byte figureFlag, final short n) {
        StreamPacket sp = null;
        try {
            sp = openMessage((byte) opCodes[132]);
            sp.getOutput().writeByte(figureFlag);
            // The short is written with writeByte, so only its low 8 bits follow the flag.
            sp.getOutput().writeByte(n);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendMoveUnits(final byte b, final Post post, final Post post2, final Post[] unitList) {
        MainCanvas.currentScene.prepareCommand();
        StreamPacket sp = null;
        try {
            sp = new StreamPacket((byte) opCodes[134]);
            sp.getOutput().writeByte(b);
            // A mode of 0 sends both posts and then the list. opCodes[10] sends the second post
            // and then the list. opCodes[51] or opCodes[135] sends only the second post. Any other
            // mode sends the mode byte alone.
            if (b == 0) {
                sp.getOutput().writeByte(post.votes);
                sp.getOutput().writeByte(post2.votes);
                for (int i = opCodes[4]; i < unitList.length; i = (byte) (i + opCodes[10])) {
                    if (unitList[i] != null) {
                        sp.getOutput().writeByte(unitList[i].votes);
                    }
                }
            } else if (b == opCodes[10]) {
                // The first post is not written in this mode, so it may be null here.
                sp.getOutput().writeByte(post2.votes);
                for (int i = opCodes[4]; i < unitList.length; i = (byte) (i + opCodes[10])) {
                    if (unitList[i] != null) {
                        sp.getOutput().writeByte(unitList[i].votes);
                    }
                }
            } else if (b == opCodes[51] || b == opCodes[135]) {
                // Only the destination post is written in these modes, and the list is ignored.
                sp.getOutput().writeByte(post2.votes);
            }
            // Enqueue happens for every mode value, including ones that matched no branch.
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    public final void sendInfoText(final String info) {
        StreamPacket sp = null;
        try {
            // Sends the info as one UTF string under opCodes[87].
            sp = new StreamPacket((byte) opCodes[87]);
            sp.getOutput().writeUTF(info);
            this.state.enqueue(sp);
        } catch (Exception e) {
        } finally {
            sp.closeStreams();
        }
    }

    // The last two bytes hold a 16-bit checksum of the decoded text.
    private static String decodeString(final byte[] array) {
        // The last two bytes are the checksum, so n counts only the payload bytes.
        final int n = array.length - 2;
        final byte[] p1 = new byte[n];
        final byte[] key = {};
        for (int i = 0; i < n; ++i) {
            // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3) mod
            // 16. The key byte at i mod 16 is then subtracted, wrapping modulo 256.
            p1[i] = (byte)(((array[i] & 0xFF) ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int j = 0;
        for (int k = 0; k < n; ++k) {
            // Rolling hash over the decoded bytes, kept to 16 bits. For the bytes 0x41 and 0x42 it
            // gives 65, then 65*31+66 = 2081, which is 0x0821.
            j = (j * 31 + (p1[k] & 0xFF) & 0xFFFF);
        }
        // The checksum is read high byte first from the last two bytes. A mismatch yields an empty
        // string and not an exception.
        if (j != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
            return "";
        }
        try {
            // The checked bytes are read as UTF-8, and a decoding failure also yields an empty
            // string.
            return new String(p1, 0, n, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // The senders below are the ones above of the same shape, under the names their callers use.

    /** A board cell: type, column and row, as three bytes. */
    public final void sendBoard(byte type, int column, int row) {
        // Forwards to sendByteCoords, whose body writes only the type and column bytes.
        sendByteCoords(type, column, row);
    }

    /** A choice: slot, option and mode, as three bytes. */
    public final void sendChoice(byte slot, int option, int mode) {
        // This overload takes three arguments, so it does not clash with the one-argument
        // sendChoice. It sends through the openMessage route-point form.
        sendRoutePoint(slot, option, mode);
    }

    public final void sendCommand(int action, int value, int mode) {
        // Same wire form as sendChoice(byte, int, int): three bytes under openMessage sub-code
        // opCodes[79].
        sendRoutePoint(action, value, mode);
    }

    public final void sendFlag(int flag) {
        // Sends the flag as one byte under tagged sub-code opCodes[75].
        sendToggleByte(flag);
    }

    public final void sendRegistration(String name, String password, String title) {
        // The name, password and title are sent as three plain UTF strings under opCodes[6].
        sendTripleText(name, password, title);
    }

    public final void sendSkip() {
        // Sends the same sub-code-only packet as sendPassTurn.
        sendPassTurn();
    }

    public final void sendTarget(int id) {
        // Sends the id as an int under openMessage sub-code opCodes[35].
        sendTargetId(id);
    }

    public final void sendTick(int value) {
        // Sends the value as a four-byte int under opCodes[42].
        sendTickTop(value);
    }

    public final void sessionId() {
        // Sends the local player's direction byte, like sendSessionId.
        sendSessionId();
    }
}

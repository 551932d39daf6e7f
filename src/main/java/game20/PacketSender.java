/*
 * Turns game actions into outgoing packets and hands them to the shared ServerConnection. Most
 * send methods build a DataPacket, write their fields through the packet's DataOutputStream in a
 * fixed order, queue it and then close the packet's streams. Command and sub-type bytes are read
 * from messageIds, which the static block fills at class load by running initStrings and then
 * initMessageIds over encoded byte tables. newPacket, newTaggedPacket and newLoginPacket put a
 * header command first and the specific sub-type second. The later senders route through
 * request(), which writes each value by its runtime type. One instance is reached through
 * getInstance.
 */
package game20;

import java.io.IOException;

public final class PacketSender {
    /**
     * X coordinate from the last sendPosition call whose writes succeeded; it is set before that
     * packet is queued.
     */
    private int lastX;
    /**
     * Y counterpart of lastX, set in the same step.
     */
    private int lastY;
    /**
     * Filled by initStrings at class load, like the other text fields down to emptyInputNotice.
     */
    private static String loginTagText;
    private static String packetTagText;
    private static String plainTagText;
    /**
     * Name of the system property read in sendLoginInfo; propertyFallbackText replaces a null
     * result.
     */
    private static String systemPropertyKey;
    private static String propertyFallbackText;
    /**
     * infoPrefix, infoMiddle and infoSuffix frame the three connection flags in buildInfoText;
     * errorText is returned if building that text fails.
     */
    private static String infoPrefix;
    private static String infoMiddle;
    private static String infoSuffix;
    private static String errorText;
    /**
     * logPrefixA and separatorText frame the first and third login strings in the log text built
     * by sendTriple.
     */
    private static String logPrefixA;
    private static String separatorText;
    /**
     * Key passed to RMS.read in sendTriple; the value read is written into the login packet.
     */
    private static String storedValueKey;
    /**
     * sendLogPrefix heads the log text built by sendStringC; emptyInputNotice is passed on when
     * that method's input is null or empty.
     */
    private static String sendLogPrefix;
    private static String emptyInputNotice;
    /**
     * Opcode table indexed by position throughout the class; initMessageIds builds it from
     * encodedTable, four chars per entry.
     */
    private static int[] messageIds;
    /**
     * Singleton returned by getInstance, created on first use.
     */
    private static PacketSender instance;
    /**
     * Connection fetched once when the instance is built; the packets below are queued on it.
     */
    private ServerConnection session = ServerConnection.getInstance();
    /**
     * Decoded text that initMessageIds unpacks into messageIds; set by initStrings.
     */
    private static String encodedTable;
    private static int unusedOpFlag;

    static {
        // initStrings must run first: initMessageIds reads encodedTable, which only initStrings
        // sets, and no opcode can be looked up before both finish.
        initStrings();
        initMessageIds();
    }

    public static PacketSender getInstance() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        // Created on the first call; later calls return the same object, so all callers share one
        // session reference and the lastX/lastY state.
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Tagged packet: header messageIds[2], then sub-type messageIds[25], with no payload;
     * newTaggedPacket writes both bytes before returning.
     */
    public final void sendSignalA() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[25]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            // closeStreams runs after queueMessage, so the packet is queued before its streams are
            // released; the same order holds in the methods that follow this pattern.
            pkt.closeStreams();
        }
    }

    /**
     * Plain-header packet (messageIds[1]) with sub-type messageIds[66] and no further bytes.
     */
    public final void sendSignalN() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[66]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Sends a string under the plain header with sub-type messageIds[11], written by hand instead
     * of through newPacket, so the bytes match newPacket(messageIds[11]) followed by the UTF
     * string.
     */
    public final void sendStringC(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        // A log text holding the input and the connection flags from buildInfoText is handed to
        // AppController.ignore before anything is written.
        AppController.ignore(sendLogPrefix + s + "\" " + buildInfoText());
        // A null or empty input only adds the notice; the method carries on and still queues a
        // packet.
        if (s == null || s.length() == 0) {
            AppController.ignore(emptyInputNotice);
        }
        DataPacket pkt = new DataPacket((byte) messageIds[1]);
        // The catch covers only the two writes, so queueMessage below runs even when a write
        // throws; a null s, for example, makes writeUTF throw and the packet leaves with just its
        // leading byte.
        try {
            pkt.getOutput().writeByte(messageIds[11]);
            pkt.getOutput().writeUTF(s);
        } catch (Exception e) {
        }
        session.queueMessage(pkt);
    }

    /**
     * Command messageIds[6]: the string first, then the short, the reverse of sendShortStringB;
     * sendTripleD uses the same command with three strings.
     */
    public final void sendShortStringC(short val, String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[6]);
            pkt.getOutput().writeUTF(s);
            pkt.getOutput().writeShort(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[103] carrying one big-endian four-byte int.
     */
    public final void sendIntAo(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[103]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[33], no payload.
     */
    public final void sendSignalC() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[33]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[65], no payload.
     */
    public final void sendSignalM() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[65]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Bare command messageIds[81] with no sub-type byte and no payload, unlike the senders built
     * on newPacket.
     */
    public final void sendSignalQ() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[81]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[114], no payload.
     */
    public final void sendSignalIa() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[114]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[60]; a and b go out as single bytes, keeping only their low eight bits.
     */
    public final void sendThreeByteF(int a, int b, int c) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[60]);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeByte(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[116], no payload.
     */
    public final void sendSignalIe() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[116]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[93] with two UTF strings, a before b; each is a two-byte length
     * followed by its modified UTF-8 bytes.
     */
    public final void sendStringPair(String a, String b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[93]);
            pkt.getOutput().writeUTF(a);
            pkt.getOutput().writeUTF(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[67] with one int; sendIntAc through sendIntAf follow the same shape with
     * commands 69 to 72 of the table.
     */
    public final void sendIntAb(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[67]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntAc(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[69]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntAd(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[70]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntAe(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[71]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[79] with three bytes a, b, c; sendSignalP uses the same index
     * under the tagged header with no payload.
     */
    public final void sendThreeByteG(int a, int b, int c) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[79]);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeByte(b);
            pkt.getOutput().writeByte(c);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[34], no payload.
     */
    public final void sendSignalD() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[34]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[108]: a UTF string, then b as one byte.
     */
    public final void sendStringByteE(String a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[108]);
            pkt.getOutput().writeUTF(a);
            pkt.getOutput().writeByte(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[72] with one int.
     */
    public final void sendIntAf(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[72]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[73]; sendIntAg uses the same index under the tagged header, so the
     * two packets differ in their first byte.
     */
    public final void sendSignalId() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[73]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[133] with seven UTF strings in argument order. closeStreams sits inside
     * the try, so it runs only when every write and the queueing succeed; a string whose encoding
     * exceeds 65535 bytes makes writeUTF throw UTFDataFormatException and ends the method quietly.
     */
    public final void sendSevenStrings(String a, String b, String c, String d, String e, String f, String g) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        try {
            DataPacket pkt = new DataPacket((byte) messageIds[133]);
            pkt.getOutput().writeUTF(a);
            pkt.getOutput().writeUTF(b);
            pkt.getOutput().writeUTF(c);
            pkt.getOutput().writeUTF(d);
            pkt.getOutput().writeUTF(e);
            pkt.getOutput().writeUTF(f);
            pkt.getOutput().writeUTF(g);
            session.queueMessage(pkt);
            pkt.closeStreams();
        } catch (Exception e2) {
        }
    }

    /**
     * Command messageIds[19] with one byte; sendByteK, sendByteL, sendByteM and sendByteO use the
     * neighbouring commands 16 to 20 of the table the same way.
     */
    public final void sendByteN(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[19]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[106] carrying World.selectedIndex as a byte, read at the moment of
     * the call.
     */
    public final void sendSignalIf() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[106]);
            pkt.getOutput().writeByte(World.selectedIndex);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Sends the coordinates as two shorts under command messageIds[10]. writeShort keeps the low
     * 16 bits, so x = 70000 goes out as 4464 (70000 - 65536).
     */
    public final void sendPosition(int x, int y) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        // While Actor.hasSpecialTarget() is true nothing is sent and lastX/lastY keep their old
        // values.
        if (Actor.hasSpecialTarget()) {
            return;
        }
        try {
            DataPacket pkt = new DataPacket((byte) messageIds[10]);
            pkt.getOutput().writeShort(x);
            pkt.getOutput().writeShort(y);
            // The coordinates are recorded after both writes succeed and before queueing; if a
            // write throws, the fields are left unchanged.
            this.lastX = x;
            this.lastY = y;
            session.queueMessage(pkt);
            pkt.closeStreams();
        } catch (Exception e) {
        }
    }

    /**
     * Plain sub-type messageIds[105], no payload; sendIntAq uses that index under the tagged
     * header with an int.
     */
    public final void sendSignalIb() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[105]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[73] with an int.
     */
    public final void sendIntAg(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[73]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[74] with one UTF string.
     */
    public final void sendStringG(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[74]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendByteK(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[16]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendByteL(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[17]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Joins a and b with one space into a single UTF string, then appends c; for a = "x" and b =
     * "y" the string is "x y", and a null argument becomes the text "null" through concatenation.
     * sendStringL uses the same command messageIds[90] without the trailing byte.
     */
    public final void sendStringPairByte(String a, String b, byte c) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        String combined = a + " " + b;
        try {
            pkt = new DataPacket((byte) messageIds[90]);
            pkt.getOutput().writeUTF(combined);
            pkt.getOutput().writeByte(c);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[89] with one UTF string.
     */
    public final void sendStringK(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[89]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendByteM(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[18]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[87] with one UTF string.
     */
    public final void sendStringI(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[87]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[86] with one UTF string.
     */
    public final void sendStringH(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[86]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[68] with one UTF string.
     */
    public final void sendStringF(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[68]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[62] with one UTF string; the overload taking three ints further
     * down sends a different command.
     */
    public final void sendStringE(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[62]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendStringByte(String a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[88]);
            pkt.getOutput().writeUTF(a);
            pkt.getOutput().writeByte(messageIds[4]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain header with sub-type messageIds[3] written by hand, then the string and two bytes. As
     * in sendStringC, the catch wraps only the writes, so queueMessage runs even after a failed
     * write.
     */
    public final void sendStringTwoBytes(String s, int a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = new DataPacket((byte) messageIds[1]);
        try {
            pkt.getOutput().writeByte(messageIds[3]);
            pkt.getOutput().writeUTF(s);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeByte(b);
        } catch (Exception e) {
        }
        session.queueMessage(pkt);
    }

    /**
     * Tagged sub-type messageIds[94]: UTF name, the array length as an int, the raw bytes, then c
     * as one byte. The length prefix marks where the raw bytes end; for a 3-byte array the payload
     * after the name is 4 + 3 + 1 = 8 bytes.
     */
    public final void sendNamedBytes(String a, byte[] data, byte c) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[94]);
            pkt.getOutput().writeUTF(a);
            pkt.getOutput().writeInt(data.length);
            pkt.getOutput().write(data);
            pkt.getOutput().write(c);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[44] with one byte.
     */
    public final void sendByteX(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[44]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[22] with a byte, then an int that is b when b is strictly greater than
     * messageIds[10] and messageIds[10] otherwise, so the written value never falls below that
     * table entry.
     */
    public final void sendByteQ(int a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[22]);
            pkt.getOutput().writeByte(a);
            if (b > messageIds[10]) {
                pkt.getOutput().writeInt(b);
            } else {
                pkt.getOutput().writeInt(messageIds[10]);
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            if (pkt != null) {
                pkt.closeStreams();
            }
        }
    }

    /**
     * Command messageIds[57] with one byte.
     */
    public final void sendByteAa(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[57]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendByteO(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[20]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
        // After the send, whether or not it succeeded, the local player's groundItems entry at val
        // is checked; if it exists and its info.type equals messageIds[21], the world's current
        // action is cancelled and an empty subtitle text is shown. This check sits outside any
        // try, so an out-of-range val throws to the caller.
        if (Actor.getLocalPlayer().groundItems[val] != null
                && Actor.getLocalPlayer().groundItems[val].info.type == messageIds[21]) {
            World.getInstance().cancelAction();
            Subtitle.showText("");
        }
    }

    /**
     * Tagged sub-type messageIds[32] with one byte; sendIntAw uses the same index under the plain
     * header with an int.
     */
    public final void sendByteR(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[32]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[80] with the flag as one byte, 1 for true and 0 for false.
     */
    public final void sendBoolean(boolean val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[80]);
            pkt.getOutput().writeBoolean(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Bare command messageIds[46], no payload.
     */
    public final void sendSignalE() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[46]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[76] with a UTF string; sendByteAj uses that index under the tagged
     * header with a byte.
     */
    public final void sendStringQ(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[76]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-types messageIds[99] to [102] are sent with no payload by sendSignalT through
     * sendSignalW.
     */
    public final void sendSignalT() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[99]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendSignalU() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[100]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendSignalV() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[101]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendSignalW() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[102]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[97]: the int first, then the string, the reverse of the parameter
     * order.
     */
    public final void sendStringIntD(String s, int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[97]);
            pkt.getOutput().writeInt(val);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Clears the dialog selection, then sends command messageIds[23] with bytes a and b; the
     * clearing happens even if the send later fails.
     */
    public final void sendStringE(int a, int b, int c) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        MainCanvas.dialogScreen.clearSelection();
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[23]);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeByte(b);
            // c is written as a short only when it is greater than messageIds[10]; otherwise the
            // packet ends after b, so its length varies by two bytes.
            if (c > messageIds[10]) {
                pkt.getOutput().writeShort(c);
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[15] with one byte; sendBytePairO uses that index under the tagged
     * header.
     */
    public final void sendByteAh(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[15]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[6] with three UTF strings; closeStreams is reached only if all writes and
     * the queueing succeed.
     */
    public final void sendTripleD(String a, String b, String c) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        try {
            DataPacket pkt = new DataPacket((byte) messageIds[6]);
            pkt.getOutput().writeUTF(a);
            pkt.getOutput().writeUTF(b);
            pkt.getOutput().writeUTF(c);
            session.queueMessage(pkt);
            pkt.closeStreams();
        } catch (Exception e) {
        }
    }

    /**
     * Command messageIds[121] carrying speed bytes of selected pieces; null entries are skipped in
     * both passes.
     */
    public final void sendPlayerArrayTagged(Piece[] pieces) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[121]);
            int i = messageIds[4];
            // only the first piece of either of these two kinds is written
            while (i < pieces.length) {
                if (pieces[i] != null
                        && (pieces[i].info.category == messageIds[122] || pieces[i].info.category == messageIds[20])) {
                    pkt.getOutput().writeByte(pieces[i].speed);
                    break;
                }
                i++;
            }
            // The second pass writes every piece whose category is messageIds[123] or [124], so
            // the packet is one optional leading byte followed by any number of these, with no
            // count.
            for (i = messageIds[4]; i < pieces.length; i++) {
                if (pieces[i] != null
                        && (pieces[i].info.category == messageIds[123] || pieces[i].info.category == messageIds[124])) {
                    pkt.getOutput().writeByte(pieces[i].speed);
                }
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Clears the dialog selection before sending the target's speed byte under command
     * messageIds[40]; a null target throws inside the try and nothing is queued.
     */
    public final void sendPlayerRef(Piece target) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        MainCanvas.dialogScreen.clearSelection();
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[40]);
            pkt.getOutput().writeByte(target.speed);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[104] with an int; sendStringS uses that index under the plain
     * header.
     */
    public final void sendIntAp(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[104]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Clears the dialog selection, then command messageIds[38]: the flag byte, the source's speed
     * byte, and the speed byte of each non-null piece in array order.
     */
    public final void sendPlayersFlag(Piece source, Piece[] pieces, boolean val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        MainCanvas.dialogScreen.clearSelection();
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[38]);
            pkt.getOutput().writeBoolean(val);
            pkt.getOutput().writeByte(source.speed);
            int i = messageIds[4];
            while (i < pieces.length) {
                if (pieces[i] != null) {
                    pkt.getOutput().writeByte(pieces[i].speed);
                }
                i++;
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[37] with the speed byte of each non-null piece; the number of pieces is
     * not written. sendPlayerArray and sendPlayerArrayD send the same shape under commands 39 and
     * 136 of the table.
     */
    public final void sendPlayerList(Piece[] pieces) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        MainCanvas.dialogScreen.clearSelection();
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[37]);
            int i = messageIds[4];
            while (i < pieces.length) {
                if (pieces[i] != null) {
                    pkt.getOutput().writeByte(pieces[i].speed);
                }
                i++;
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendPlayerArray(Piece[] pieces) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        MainCanvas.dialogScreen.clearSelection();
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[39]);
            int i = messageIds[4];
            while (i < pieces.length) {
                if (pieces[i] != null) {
                    pkt.getOutput().writeByte(pieces[i].speed);
                }
                i++;
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Clears the dialog selection, writes the source's speed byte, then the speed byte of each
     * piece whose category equals messageIds[128], counting those written from a start of
     * messageIds[4].
     */
    public final void sendPlayersMatching(Piece source, Piece[] pieces) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        MainCanvas.dialogScreen.clearSelection();
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[127]);
            pkt.getOutput().writeByte(source.speed);
            int count = messageIds[4];
            for (int i = messageIds[4]; i < pieces.length; i++) {
                if (pieces[i] != null && pieces[i].info.category == messageIds[128]) {
                    pkt.getOutput().writeByte(pieces[i].speed);
                    count++;
                }
            }
            // too few matching pieces: nothing is sent, a message is shown instead
            if (count >= messageIds[39]) {
                session.queueMessage(pkt);
            } else {
                MainCanvas.showMessage(StringConstants.tooFewSelectedText);
            }
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Clears the dialog selection; a chooses the layout after its own byte. a == 0 writes b and c
     * then the pieces; a == messageIds[10] writes c then the pieces; a equal to messageIds[51] or
     * messageIds[135] writes c alone; any other a sends just the a byte.
     */
    public final void sendFormation(byte a, Piece b, Piece c, Piece[] pieces) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        MainCanvas.dialogScreen.clearSelection();
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[134]);
            pkt.getOutput().writeByte(a);
            if (a == 0) {
                pkt.getOutput().writeByte(b.speed);
                pkt.getOutput().writeByte(c.speed);
                int i = messageIds[4];
                while (i < pieces.length) {
                    if (pieces[i] != null) {
                        pkt.getOutput().writeByte(pieces[i].speed);
                    }
                    // The index advances by messageIds[10] and is narrowed to a byte after each
                    // step.
                    i = (byte) (i + messageIds[10]);
                }
            } else if (a == messageIds[10]) {
                pkt.getOutput().writeByte(c.speed);
                int i = messageIds[4];
                while (i < pieces.length) {
                    if (pieces[i] != null) {
                        pkt.getOutput().writeByte(pieces[i].speed);
                    }
                    i = (byte) (i + messageIds[10]);
                }
            } else if (a == messageIds[51] || a == messageIds[135]) {
                pkt.getOutput().writeByte(c.speed);
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[136]: one speed byte per non-null piece, sent after the dialog selection
     * is cleared.
     */
    public final void sendPlayerArrayD(Piece[] pieces) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        MainCanvas.dialogScreen.clearSelection();
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[136]);
            int i = messageIds[4];
            while (i < pieces.length) {
                if (pieces[i] != null) {
                    pkt.getOutput().writeByte(pieces[i].speed);
                }
                i++;
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Clears the dialog selection, writes the source's speed byte, then speed bytes of pieces
     * whose category is messageIds[123], [124] or [126]; the first two are the categories the
     * second pass of sendPlayerArrayTagged keeps.
     */
    public final void sendPlayersWithFlag(Piece source, Piece[] pieces) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        MainCanvas.dialogScreen.clearSelection();
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[125]);
            pkt.getOutput().writeByte(source.speed);
            int i = messageIds[4];
            while (i < pieces.length) {
                if (pieces[i] != null
                        && (pieces[i].info.category == messageIds[123]
                                || pieces[i].info.category == messageIds[124]
                                || pieces[i].info.category == messageIds[126])) {
                    pkt.getOutput().writeByte(pieces[i].speed);
                }
                i++;
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[91] with two UTF strings; sendStringPair sends two strings under plain
     * sub-type messageIds[93] instead.
     */
    public final void sendStringPairI(String a, String b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[91]);
            pkt.getOutput().writeUTF(a);
            pkt.getOutput().writeUTF(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[96] with a string; sendByteAm uses the same index under the tagged
     * header.
     */
    public final void sendStringR(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[96]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Login-header packet (messageIds[0]) with sub-type messageIds[7] and a UTF string. Only
     * IOException is caught here, so a runtime exception such as the NullPointerException from a
     * null string reaches the caller.
     */
    public final void sendStringB(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        try {
            DataPacket pkt = newLoginPacket((byte) messageIds[7]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
            pkt.closeStreams();
        } catch (IOException e) {
        }
    }

    /**
     * Tagged sub-type messageIds[95] with one UTF string.
     */
    public final void sendStringN(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[95]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[21] with a string; the same table index is the item type tested in
     * sendByteO.
     */
    public final void sendStringJ(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[21]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[61] with one UTF string.
     */
    public final void sendStringD(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[61]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[92] with one UTF string.
     */
    public final void sendStringM(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[92]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[117]: the receiver's speed byte, then the int.
     */
    public final void sendPlayerInt(Piece receiver, int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[117]);
            pkt.getOutput().writeByte(receiver.speed);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[49]: the int, a count byte, then one speed byte per non-null piece.
     */
    public final void sendIntWithPieces(int val, Piece[] pieces) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[49]);
            pkt.getOutput().writeInt(val);
            // Counting comes first because the count byte must precede the entries; for [p, null,
            // q] the count grows by two from messageIds[4] and two speed bytes follow. writeByte
            // keeps only the low eight bits of the count.
            int count = messageIds[4];
            for (int i = messageIds[4]; i < pieces.length; i++) {
                if (pieces[i] != null) {
                    count++;
                }
            }
            pkt.getOutput().writeByte(count);
            for (int i = messageIds[4]; i < pieces.length; i++) {
                if (pieces[i] != null) {
                    pkt.getOutput().writeByte(pieces[i].speed);
                }
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[84]: the list size as one byte, then each element's aggression as an int.
     * Elements must be Actor instances or the cast throws and nothing is queued; a size over 255
     * is cut by writeByte, so 300 goes out as 44.
     */
    public final void sendActorList(SynchronizedVector list) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[84]);
            pkt.getOutput().writeByte(list.size());
            for (int i = messageIds[4]; i < list.size(); i++) {
                Actor actor = (Actor) list.elementAt(i);
                pkt.getOutput().writeInt(actor.aggression);
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Commands messageIds[41], [42], [43] and [45] each carry one int, in sendIntU, sendIntV,
     * sendIntW and sendIntY.
     */
    public final void sendIntU(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[41]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntV(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[42]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntW(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[43]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntY(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[45]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[35] with an int; sendIntAu sends the plain-header form of the
     * same index.
     */
    public final void sendIntS(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[35]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[36] with two ints; sendIntT sends the tagged form of that index
     * with one int.
     */
    public final void sendIntPairT(int a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[36]);
            pkt.getOutput().writeInt(a);
            pkt.getOutput().writeInt(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[30] with one short.
     */
    public final void sendShortE(short val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[30]);
            pkt.getOutput().writeShort(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[24]; the int is written as a short, keeping its low 16 bits, as
     * sendShortQ does under messageIds[28].
     */
    public final void sendShortP(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[24]);
            pkt.getOutput().writeShort(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendShortQ(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[28]);
            pkt.getOutput().writeShort(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[36] with an int.
     */
    public final void sendIntT(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[36]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[105] with an int.
     */
    public final void sendIntAq(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[105]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[106] with an int; sendSignalIf uses that index under the plain
     * header with a byte.
     */
    public final void sendIntAr(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[106]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-types messageIds[110], [111], [115] and [32] each carry one int, in sendIntAs,
     * sendIntAt, sendIntAv and sendIntAw.
     */
    public final void sendIntAs(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[110]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntAt(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[111]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntAu(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[35]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntAv(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[115]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntAw(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[32]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Commands messageIds[118] and [119] carry one int each, in sendIntAx and sendIntAy.
     */
    public final void sendIntAx(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[118]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendIntAy(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[119]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[129]; although the parameter is an int, only its low 16 bits are written,
     * as a short.
     */
    public final void sendIntAz(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[129]);
            pkt.getOutput().writeShort(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[137] with a discriminator byte messageIds[10] before the short;
     * sendShortAA shares the command with messageIds[51] as its discriminator.
     */
    public final void sendShortG(short val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[137]);
            pkt.getOutput().writeByte(messageIds[10]);
            pkt.getOutput().writeShort(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[12] with a short; sendShortBytePair sends the tagged form with an
     * extra byte.
     */
    public final void sendShortJ(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[12]);
            pkt.getOutput().writeShort(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[31]: short then UTF string; sendShortStringByte below adds one trailing
     * byte under the same command.
     */
    public final void sendShortStringB(short val, String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[31]);
            pkt.getOutput().writeShort(val);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendShortStringByte(short a, String s, byte c) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[31]);
            pkt.getOutput().writeShort(a);
            pkt.getOutput().writeUTF(s);
            pkt.getOutput().writeByte(c);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendShortZ(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        int i = messageIds[4];
        while (i < World.entryList.size()) {
            World.entryList.elementAt(i);
            i++;
        }
        try {
            pkt = new DataPacket((byte) messageIds[56]);
            pkt.getOutput().writeShort(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[12]: a as a short, b as a byte.
     */
    public final void sendShortBytePair(int a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[12]);
            pkt.getOutput().writeShort(a);
            pkt.getOutput().writeByte(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-types messageIds[75], [76] and [77] carry one byte each, in sendByteAi,
     * sendByteAj and sendByteAk.
     */
    public final void sendByteAi(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[75]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendByteAj(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[76]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendByteAk(int a) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[77]);
            pkt.getOutput().writeByte(a);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[83] with one byte.
     */
    public final void sendByteAl(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[83]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[96] with one byte.
     */
    public final void sendByteAm(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[96]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Commands messageIds[13] and [27] each carry two bytes, a then b, in sendBytePair and
     * sendBytePairR.
     */
    public final void sendBytePair(int a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[13]);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeByte(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendBytePairR(int a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[27]);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeByte(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[82]: a as a byte and b as a full four-byte int; sendSignalR sends
     * the tagged form of this index with no payload.
     */
    public final void sendBytePairS(int a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[82]);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeInt(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[15]: a as a byte, b as a short.
     */
    public final void sendBytePairO(int a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[15]);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeShort(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[9] with two bytes. The packet is created before the try, so a constructor
     * failure reaches the caller, and closeStreams runs only on the success path.
     */
    public final void sendBytePairK(int a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = new DataPacket((byte) messageIds[9]);
        try {
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeByte(b);
            session.queueMessage(pkt);
            pkt.closeStreams();
        } catch (Exception e) {
        }
    }

    /**
     * Command messageIds[29] with four single bytes; b, c and d keep only their low eight bits.
     */
    public final void sendFourBytes(byte a, int b, int c, int d) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[29]);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeByte(b);
            pkt.getOutput().writeByte(c);
            pkt.getOutput().writeByte(d);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[14]: an int, then a byte.
     */
    public final void sendIntByte(int a, int b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[14]);
            pkt.getOutput().writeInt(a);
            pkt.getOutput().writeByte(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[131]: one byte, then a UTF string.
     */
    public final void sendByteString(byte a, String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[131]);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[132] with two bytes; the short b is narrowed to its low eight
     * bits, so 300 goes out as 44. sendByteFb sends the same sub-type with messageIds[50] as its
     * first byte.
     */
    public final void sendTwoBytes(byte a, short b) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[132]);
            pkt.getOutput().writeByte(a);
            pkt.getOutput().writeByte(b);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[130]; the short is written as a single byte.
     */
    public final void sendByteF(short a) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[130]);
            pkt.getOutput().writeByte(a);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendByteFb(byte val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[132]);
            pkt.getOutput().writeByte(messageIds[50]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[138]: a leading byte messageIds[4], then val as a byte.
     */
    public final void sendByteAB(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        try {
            DataPacket pkt = new DataPacket((byte) messageIds[138]);
            pkt.getOutput().writeByte(messageIds[4]);
            pkt.getOutput().writeByte(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        }
    }

    /**
     * Command messageIds[137] with discriminator messageIds[51], then a short.
     */
    public final void sendShortAA(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[137]);
            pkt.getOutput().writeByte(messageIds[51]);
            pkt.getOutput().writeShort(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Login sub-type messageIds[3] describing the client: volume, scale, the nokia-mode flag,
     * screen width and height as ints, two more flags, a system property string, then fixed table
     * values, StringConstants.code and a trailing UTF "0". The write order is the wire format, so
     * reordering these writes changes what the receiver reads.
     */
    public final void sendLoginInfo() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        try {
            DataPacket pkt = newLoginPacket((byte) messageIds[3]);
            pkt.getOutput().writeByte(GameMidlet.volume);
            pkt.getOutput().writeByte(ScaledGraphics.scale);
            pkt.getOutput().writeBoolean(MainCanvas.nokiaMode);
            pkt.getOutput().writeInt(MainCanvas.screenWidth);
            pkt.getOutput().writeInt(MainCanvas.screenHeight);
            pkt.getOutput().writeBoolean(TextInputField.tipShown);
            pkt.getOutput().writeBoolean(MainCanvas.hasPointer);
            String prop = System.getProperty(systemPropertyKey);
            // System.getProperty returns null for an unknown key; substituting the fallback text
            // keeps writeUTF from throwing on null.
            if (prop == null) {
                prop = propertyFallbackText;
            }
            pkt.getOutput().writeUTF(prop);
            pkt.getOutput().writeByte(messageIds[4]);
            pkt.getOutput().writeInt(messageIds[4]);
            pkt.getOutput().writeByte(StringConstants.code);
            pkt.getOutput().writeInt(messageIds[4]);
            pkt.getOutput().writeUTF("0");
            session.queueMessage(pkt);
            pkt.closeStreams();
        } catch (IOException e) {
        }
    }

    /**
     * Login sequence: the client info packet from sendLoginInfo is queued first, then sub-type
     * messageIds[5] with the three strings, so the two reach the queue in that order.
     */
    public final void sendTriple(String a, String b, String c) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        getInstance().sendLoginInfo();
        // The log text built here includes a and c but not b.
        AppController.ignore(logPrefixA + a
                + separatorText + c + "\" " + buildInfoText());
        try {
            DataPacket pkt = newLoginPacket((byte) messageIds[5]);
            pkt.getOutput().writeUTF(a);
            pkt.getOutput().writeUTF(b);
            pkt.getOutput().writeUTF(c);
            // Two empty strings, the value stored under storedValueKey and GameMidlet.mode follow
            // in this fixed order.
            pkt.getOutput().writeUTF("");
            pkt.getOutput().writeUTF("");
            pkt.getOutput().writeUTF(RMS.read(storedValueKey));
            pkt.getOutput().writeByte(GameMidlet.mode);
            session.queueMessage(pkt);
            pkt.closeStreams();
        } catch (IOException e) {
        }
    }

    /**
     * Builds a packet with command messageIds[0] and writes type as its first payload byte;
     * callers append their fields after it. An IOException from that write is swallowed and the
     * packet is returned either way.
     */
    private static DataPacket newLoginPacket(byte type) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = new DataPacket((byte) messageIds[0]);
        loginTagText.concat(String.valueOf(type));
        try {
            pkt.getOutput().writeByte(type);
        } catch (IOException e) {
        }
        return pkt;
    }

    /**
     * Same as newLoginPacket but with command messageIds[1], the plain header.
     */
    private static DataPacket newPacket(byte type) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = new DataPacket((byte) messageIds[1]);
        plainTagText.concat(String.valueOf(type));
        try {
            pkt.getOutput().writeByte(type);
        } catch (IOException e) {
        }
        return pkt;
    }

    /**
     * Same pattern with command messageIds[2], the tagged header.
     */
    private static DataPacket newTaggedPacket(byte type) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = new DataPacket((byte) messageIds[2]);
        packetTagText.concat(String.valueOf(type));
        try {
            pkt.getOutput().writeByte(type);
        } catch (IOException e) {
        }
        return pkt;
    }

    /**
     * Tagged sub-type messageIds[85], no payload.
     */
    public final void sendSignalS() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[85]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[120] carrying World.selectedIndex as a byte.
     */
    public final void sendItemIe() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[120]);
            pkt.getOutput().writeByte(World.selectedIndex);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[109], no payload.
     */
    public final void sendSignalX() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[109]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[104]: World.selectedIndex as a byte, then the string.
     */
    public final void sendStringS(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[104]);
            pkt.getOutput().writeByte(World.selectedIndex);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[98] with an int.
     */
    public final void sendIntAn(int val) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[98]);
            pkt.getOutput().writeInt(val);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Bare commands messageIds[47], [48], [58], [26] and [59] are sent with no payload by
     * sendSignalF, sendSignalG, sendSignalH, sendSignalB and sendSignalI.
     */
    public final void sendSignalF() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[47]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendSignalG() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[48]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendSignalH() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[58]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-types messageIds[63] and [64] are sent with no payload by sendSignalK and
     * sendSignalL.
     */
    public final void sendSignalK() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[63]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendSignalL() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[64]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Tagged sub-type messageIds[79], no payload.
     */
    public final void sendSignalP() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[79]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Bare command messageIds[8] with no payload; nothing here is inside a try, so exceptions
     * reach the caller.
     */
    public final void sendBarePacket() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = new DataPacket((byte) messageIds[8]);
        session.queueMessage(pkt);
        pkt.closeStreams();
    }

    public final void sendSignalB() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[26]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendSignalR() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newTaggedPacket((byte) messageIds[82]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendSignalY() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[112]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    public final void sendSignalI() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[59]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Bare command messageIds[78] carrying the local player's direction as one byte.
     */
    public final void sendSignalO() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[78]);
            pkt.getOutput().writeByte(Actor.getLocalPlayer().direction);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[7], no payload; sendStringB uses the same index under the login
     * header.
     */
    public final void sendSignalJ() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[7]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[113], no payload.
     */
    public final void sendSignalZ() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[113]);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Sends two actor lists with a layout chosen by which lists are non-empty and by mode.
     */
    public final void sendTwoListsWithMode(SynchronizedVector list1, SynchronizedVector list2, int mode) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        // Mode 0 skips everything, including the size checks, and sends nothing.
        if (mode != 0) {
            try {
                int i;
                Mob mob;
                // With at least one list empty, whichever is non-empty goes out alone: list1 as
                // Mob actorId bytes under messageIds[54], or list2 as aggression ints under
                // messageIds[55], with no count in either form. If both are empty pkt stays null
                // and nothing is queued.
                if (list1.size() <= 0 || list2.size() <= 0) {
                    if (list1.size() > 0) {
                        pkt = new DataPacket((byte) messageIds[54]);
                        i = messageIds[4];
                        while (i < list1.size()) {
                            mob = (Mob) list1.elementAt(i);
                            pkt.getOutput().writeByte(mob.actorId);
                            i++;
                        }
                    } else if (list2.size() > 0) {
                        pkt = new DataPacket((byte) messageIds[55]);
                        i = messageIds[4];
                        while (i < list2.size()) {
                            Actor merchant = (Actor) list2.elementAt(i);
                            pkt.getOutput().writeInt(merchant.aggression);
                            i++;
                        }
                    }
                } else {
                    // Both lists non-empty: mode picks the command, messageIds[50] for mode
                    // messageIds[10] and messageIds[52] for mode messageIds[51]. For any other
                    // mode pkt stays null, the next write throws NullPointerException, the catch
                    // absorbs it, and nothing is sent.
                    if (mode == messageIds[10]) {
                        pkt = new DataPacket((byte) messageIds[50]);
                    } else if (mode == messageIds[51]) {
                        pkt = new DataPacket((byte) messageIds[52]);
                    }
                    // Only list1's size is written; list2's entries follow list1's actor ids
                    // without a count of their own.
                    pkt.getOutput().writeByte(list1.size());
                    i = messageIds[4];
                    while (i < list1.size()) {
                        mob = (Mob) list1.elementAt(i);
                        pkt.getOutput().writeByte(mob.actorId);
                        i++;
                    }
                    i = messageIds[4];
                    while (i < list2.size()) {
                        Actor actor = (Actor) list2.elementAt(i);
                        if (actor != null) {
                            pkt.getOutput().writeInt(actor.aggression);
                        } else {
                            // A null actor in list2 is written as messageIds[53], so its position
                            // still takes four bytes.
                            pkt.getOutput().writeInt(messageIds[53]);
                        }
                        i++;
                    }
                }
                // pkt is null when both lists are empty, so this check keeps a null packet off the
                // queue.
                if (pkt != null) {
                    session.queueMessage(pkt);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plain sub-type messageIds[107] with one UTF string.
     */
    public final void sendStringO(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[107]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Command messageIds[90] with one UTF string.
     */
    public final void sendStringL(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = new DataPacket((byte) messageIds[90]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    /**
     * Plain sub-type messageIds[75] with a string; sendByteAi uses that index under the tagged
     * header.
     */
    public final void sendStringP(String s) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        DataPacket pkt = null;
        try {
            pkt = newPacket((byte) messageIds[75]);
            pkt.getOutput().writeUTF(s);
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            pkt.closeStreams();
        }
    }

    // The last two bytes of the input hold a 16-bit checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (unusedOpFlag != unusedOpFlag) {
        }
        // Everything but the trailing two checksum bytes is payload, so an input of length n
        // decodes to n - 2 bytes.
        int datalen = data.length - 2;
        byte[] decoded = new byte[datalen];
        byte[] keybytes = new byte[0];
        for (int j = 0; j < datalen; j++) {
            // Each byte is XORed with a position term (j * 13, low eight bits, so 26 for j = 2)
            // and with the keybytes entry at (j * 7 + 3) & 15, then the keybytes entry at j & 15
            // is subtracted, all modulo 256.
            decoded[j] = (byte) (((data[j] & 255) ^ (j * 13 & 255) ^ (keybytes[(j * 7 + 3) & 15] & 255))
                    - (keybytes[j & 15] & 255) & 255);
        }
        int hash = 0;
        for (int j = 0; j < datalen; j++) {
            // Rolling hash: multiply by 31, add the byte, keep 16 bits. For decoded bytes 65, 66
            // it goes 65, then 65 * 31 + 66 = 2081, which matches trailing bytes 8 and 33 (8 * 256
            // + 33).
            hash = ((hash * 31) + (decoded[j] & 255)) & 65535;
        }
        int expected = ((data[datalen] & 255) << 8) | (data[datalen + 1] & 255);
        // A checksum mismatch returns an empty string instead of the decoded text.
        if (hash != expected) {
            return "";
        }
        try {
            // The bytes are read as UTF-8; an encoding failure also returns an empty string.
            return new String(decoded, 0, datalen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins the connection's connected, closing and encrypted flags between the three info texts;
     * any Throwable while reading them returns errorText, so building the log text never throws.
     */
    private static String buildInfoText() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        try {
            return infoPrefix + ServerConnection.getInstance().connected + infoMiddle + ServerConnection.getInstance().closing + infoSuffix + ServerConnection.getInstance().encrypted;
        } catch (Throwable th) {
            return errorText;
        }
    }

    /**
     * Sets each text field and encodedTable from its encoded byte array; called once from the
     * static block, before initMessageIds.
     */
    private static void initStrings() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        loginTagText = decodeString(new byte[0]);
        plainTagText = decodeString(new byte[0]);
        packetTagText = decodeString(new byte[]{-24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48, 22, 125, 97, 100, -126, 82, -43, 117, -106, -71, 103, 2, 60});
        systemPropertyKey = decodeString(new byte[0]);
        propertyFallbackText = decodeString(new byte[0]);
        infoPrefix = decodeString(new byte[0]);
        infoMiddle = decodeString(new byte[0]);
        infoSuffix = decodeString(new byte[0]);
        errorText = decodeString(new byte[0]);
        logPrefixA = decodeString(new byte[0]);
        separatorText = decodeString(new byte[0]);
        storedValueKey = decodeString(new byte[0]);
        sendLogPrefix = decodeString(new byte[0]);
        emptyInputNotice = decodeString(new byte[0]);
        encodedTable = decodeString(new byte[]{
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
                13, -6, -6, 87, -81, 119, 64, -34, -5, 101, 69, -25, 28, 127, 88, -127, -35, 42, -54, 14, 100, -61});
    }

    // Each message id is packed into four consecutive chars of the decoded table.
    private static void initMessageIds() {
        if (unusedOpFlag != unusedOpFlag) {
        }
        String s = encodedTable;
        // count is length / 4, so trailing chars that do not fill a group of four are ignored.
        int count = s.length() / 4;
        messageIds = new int[count];
        for (int i = 0; i < count; i++) {
            // The four chars are combined high to low with shifts of 24, 16, 8 and 0; chars 0, 0,
            // 1, 44 give 256 + 44 = 300.
            messageIds[i] = (((s.charAt(i * 4) << 24) | (s.charAt((i * 4) + 1) << 16))
                    | (s.charAt((i * 4) + 2) << 8)) | s.charAt((i * 4) + 3);
        }
    }

    // Requests with no sender above: each goes out through request() with its opcode from
    // requestIds.
    public final void sendUseItem(int slot) {
        // The int argument is boxed to Integer, so request writes it as four bytes.
        request(0, new Object[] {slot});
    }

    public final void sendSkillCast() {
        // An empty value array sends just the opcode requestIds[1].
        request(1, new Object[] {});
    }

    public final void sendZoneExit() {
        request(2, new Object[] {});
    }

    public final void sendString(String name) {
        request(3, new Object[] {name});
    }

    public final void sendSignal() {
        request(4, new Object[] {});
    }

    /**
     * The int goes out first, then the speed bytes of non-null pieces with no count, unlike
     * sendIntWithPieces, which writes a count byte.
     */
    public final void sendIntAndPlayers(int value, Piece[] pieces) {
        request(5, new Object[] {value, pieces});
    }

    public final void sendSignalIc() {
        request(6, new Object[] {});
    }

    public final void sendSelection(int index) {
        request(7, new Object[] {index});
    }

    public final void sendTarget(int charId) {
        request(8, new Object[] {charId});
    }

    /**
     * Three Integers give twelve payload bytes after the opcode.
     */
    public final void sendTarget(int x, int y, int value) {
        request(9, new Object[] {x, y, value});
    }

    public final void sendItemAction(int slot) {
        request(10, new Object[] {slot});
    }

    /**
     * The byte is boxed to Byte and the ints to Integer, so the payload is 1 + 4 + 4 = 9 bytes.
     */
    public final void sendAction(byte id, int first, int second) {
        request(11, new Object[] {id, first, second});
    }

    /**
     * Short, UTF string, then tag as a four-byte int.
     */
    public final void sendShortStringExtra(short id, String text, int tag) {
        request(12, new Object[] {id, text, tag});
    }

    public final void sendIndexRequest(int index) {
        request(13, new Object[] {index});
    }

    public final void sendSimpleRequest() {
        request(14, new Object[] {});
    }

    /**
     * A short argument is boxed to Short and written as two bytes.
     */
    public final void sendActorAction(short actorId) {
        request(15, new Object[] {actorId});
    }

    /**
     * One byte then three ints: 13 payload bytes.
     */
    public final void sendByteAndInts(byte kind, int playerId, int index, int extra) {
        request(16, new Object[] {kind, playerId, index, extra});
    }

    public final void sendShortText(short id, String text) {
        request(17, new Object[] {id, text});
    }

    public final void sendShortValue(short value) {
        request(18, new Object[] {value});
    }

    public final void sendStringInt(String text, int value) {
        request(19, new Object[] {text, value});
    }

    public final void sendValueRequest(int value) {
        request(20, new Object[] {value});
    }

    public final void sendValueCancel(int value) {
        request(21, new Object[] {value});
    }

    public final void sendTextInput(String text) {
        request(22, new Object[] {text});
    }

    public final void sendItemAmount(int amount) {
        request(23, new Object[] {amount});
    }

    public final void sendPositiveAmount(int amount) {
        request(24, new Object[] {amount});
    }

    public final void sendItemCount(int first, int second) {
        request(25, new Object[] {first, second});
    }

    public final void sendTrimmedNumber(int number) {
        request(26, new Object[] {number});
    }

    public final void sendConfirmedNumber(int number) {
        request(27, new Object[] {number});
    }

    public final void sendIntPair(int first, int second) {
        request(28, new Object[] {first, second});
    }

    /**
     * Overload with a byte first: 1 + 4 bytes under requestIds[29], against 4 + 4 for the int
     * version under requestIds[28].
     */
    public final void sendIntPair(byte first, int second) {
        request(29, new Object[] {first, second});
    }

    public final void sendShortString(short id, String text) {
        request(30, new Object[] {id, text});
    }

    public final void sendActorAccept(short actorId) {
        request(31, new Object[] {actorId});
    }

    public final void sendCodeNumber(int code) {
        request(32, new Object[] {code});
    }

    public final void sendActorDecline(short actorId) {
        request(33, new Object[] {actorId});
    }

    public final void sendCloseRequest() {
        request(34, new Object[] {});
    }

    public final void sendNameInput(String name) {
        request(35, new Object[] {name});
    }

    public final void sendMenuChoice(int index) {
        request(36, new Object[] {index});
    }

    public final void sendMenuConfirm(int index) {
        request(37, new Object[] {index});
    }

    public final void sendTextChoice(String text) {
        request(38, new Object[] {text});
    }

    public final void sendOptionIndex(int index) {
        request(39, new Object[] {index});
    }

    public final void sendThreeBytes(byte kind, int id, int first, int second) {
        request(40, new Object[] {kind, id, first, second});
    }

    public final void update() {
        request(41, new Object[] {});
    }

    public final void sendSelect(int id) {
        request(42, new Object[] {id});
    }

    public final void sendChatMessage(String text) {
        request(43, new Object[] {text});
    }

    /**
     * The Piece writes its speed byte, and the array follows with one byte per non-null entry.
     */
    public final void sendPlayerPair(Piece piece, Piece[] pieces) {
        request(44, new Object[] {piece, pieces});
    }

    public final void requestImage(int animIndex) {
        request(45, new Object[] {animIndex});
    }

    /**
     * Byte then short: three payload bytes.
     */
    public final void sendByteShort(byte kind, short pageId) {
        request(46, new Object[] {kind, pageId});
    }

    /** The opcodes of the requests that go through request(), in their order; from the hidden packet tables. */
    private static int[] requestIds;

    /**
     * Builds the request requestIds[index] with the values in order (bytes, shorts, ints as such,
     * strings as UTF, a Piece as its slot byte, a Piece array as the slot bytes of its items) and
     * queues it on the session.
     */
    final void request(int index, Object[] values) {
        DataPacket pkt = null;
        try {
            // The index selects the opcode from requestIds; an index past its length throws inside
            // the try and nothing is queued.
            pkt = new DataPacket((byte) requestIds[index]);
            java.io.DataOutputStream out = pkt.getOutput();
            for (int i = 0; i < values.length; i++) {
                Object v = values[i];
                // Values are matched by runtime type in this order; a null or any other type
                // matches no branch and adds no bytes.
                if (v instanceof Byte) {
                    out.writeByte(((Byte) v).byteValue());
                } else if (v instanceof Short) {
                    out.writeShort(((Short) v).shortValue());
                } else if (v instanceof Integer) {
                    out.writeInt(((Integer) v).intValue());
                } else if (v instanceof String) {
                    out.writeUTF((String) v);
                } else if (v instanceof Piece) {
                    // A Piece contributes its speed byte, the same field the dedicated Piece
                    // senders above write.
                    out.writeByte(((Piece) v).speed);
                } else if (v instanceof Piece[]) {
                    Piece[] pieces = (Piece[]) v;
                    // Null entries of a Piece array are skipped and no count is written, so only
                    // the present pieces appear in the payload.
                    for (int j = 0; j < pieces.length; j++) {
                        if (pieces[j] != null) {
                            out.writeByte(pieces[j].speed);
                        }
                    }
                }
            }
            session.queueMessage(pkt);
        } catch (Exception e) {
        } finally {
            // pkt is null only when the DataPacket constructor threw, and closing is skipped in
            // that case.
            if (pkt != null) {
                pkt.closeStreams();
            }
        }
    }
}

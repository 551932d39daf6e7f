/*
 * Builds the client's outgoing server commands and hands each one to the shared ServerConnection,
 * with one public method per command layout. A sender either creates a Message with its own type
 * byte, or gets one from createPacketA, createPacketB or createPacketC. Those three wrap the
 * command under one of three outer types and write its sub-type as the first payload byte. The
 * sender then writes its fields in a fixed order, queues the message on session and usually closes
 * it. Every type byte and most constants come from the numbers table, which the static initializer
 * unpacks from numberData once initStrings has decoded the string fields. The class is used as a
 * singleton through getInstance, and sendPosition keeps the last coordinates it sent in posX and
 * posY.
 */
package game11;

import java.io.IOException;

public final class ServerCommands {

    /**
     * Text placed between the first and third arguments in the log line that sendRegister writes
     * before registering.
     */
    private static String registerPrefix;
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ServerCommands instance;
    /**
     * Connection that every sender queues its messages on; it is fetched once, when the instance
     * is constructed.
     */
    private ServerConnection session = ServerConnection.getInstance();
    /**
     * Constant table that initNumbers fills from numberData. It supplies every message type byte,
     * every loop start index and every comparison value used below, so no sender works until the
     * static initializer has filled it.
     */
    private static int[] numbers;
    /**
     * X coordinate last written by sendPosition; it changes only after both coordinates were
     * written to the outgoing message.
     */
    private int posX;
    /**
     * Opening text of the tag built by buildClientTag.
     */
    private static String sessionPrefix;
    /**
     * Opening text of the log line that sendChatMessage writes before sending.
     */
    private static String chatPrefix;
    /**
     * Decoded text whose characters initNumbers packs, four at a time, into the numbers table.
     */
    private static String numberData;
    /**
     * Extra log line that sendChatMessage writes when the text is null or empty.
     */
    private static String emptyChatMessage;
    /**
     * Key passed to RMS.loadString in sendRegister; the value it yields is sent as the sixth
     * string of the register packet.
     */
    private static String serverKey;
    /**
     * Returned by buildClientTag in place of the tag if reading the connection flags throws
     * anything.
     */
    private static String fallbackText;
    private static String emptyStringA;
    /**
     * Separator between the shuttingDown and encrypted values in buildClientTag.
     */
    private static String separatorB;
    /**
     * Separator between the connected and shuttingDown values in buildClientTag.
     */
    private static String separatorC;
    /**
     * System property whose value sendClientInfo reports; defaultValue is sent when the property
     * is unset.
     */
    private static String propertyName;
    /**
     * Opening text of the log line in sendRegister.
     */
    private static String registerPrefix2;
    /**
     * Sent by sendClientInfo in place of the system property when System.getProperty returns null.
     */
    private static String defaultValue;
    private static String packetPrefix;
    private static String blankPrefix;
    /**
     * Y coordinate last written by sendPosition, updated together with posX.
     */
    private int posY;
    private static int guard;

    static {
        // initStrings must run before initNumbers, because initNumbers reads numberData and only
        // initStrings assigns it.
        initStrings();
        initNumbers();
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[7]. Like most senders here,
     * it swallows any exception from building or queueing in the empty catch, and it closes the
     * message in the finally block. createPacketA reuses the same sub-type index in sendStringA.
     */
    public final void sendTrade() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[7]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value under type numbers[129] with writeShort, which puts only the low 16 bits on the
     * wire, so callers should keep the value within short range.
     */
    public final void sendAmountO(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[129]);
            msg.getOutput().writeShort(value);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }

    }

    /**
     * Wrapped by createPacketB with sub-type numbers[104]. Level2.selectedId goes first as one
     * byte, then the server name as a UTF string. The field order is fixed, and sendAmountN reuses
     * numbers[104] under the other wrapper, createPacketC.
     */
    public final void sendServerName(String serverName) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[104]);
            msg.getOutput().writeByte(Level2.selectedId);
            msg.getOutput().writeUTF(serverName);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload is the list size as one byte, then one int id per element. Every element must be an
     * Actor, otherwise the cast throws, the catch swallows it and nothing is queued. Example: two
     * actors with ids 5 and 9 give the count 2, then 5 and 9 as four-byte ints.
     */
    public final void sendList(SyncVector list) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[84]);
            msg.getOutput().writeByte(list.size());
            Actor cActor;
            for (int i = numbers[4]; i < list.size(); i++) {
                cActor = (Actor) list.elementAt(i);
                msg.getOutput().writeInt(cActor.id);
            }

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Layout is name, the data length as an int, the raw bytes, then flag as one byte. The length
     * prefix tells the reader where the raw block ends and flag begins. A null data array throws
     * at data.length, so nothing is queued.
     */
    public final void sendBytes(String name, byte[] data, byte flag) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[94]);
            msg.getOutput().writeUTF(name);
            msg.getOutput().writeInt(data.length);
            msg.getOutput().write(data);
            msg.getOutput().write(flag);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[112].
     */
    public final void sendWait() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[112]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketC with sub-type numbers[79]. sendThreeInts uses the
     * same sub-type index under createPacketB, so the two differ on the wire only by their outer
     * type.
     */
    public final void sendBuild() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[79]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends targetId as a four-byte int under type numbers[67].
     */
    public final void sendIntD(int targetId) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[67]);

            msg.getOutput().writeInt(targetId);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Dismisses the notice screen first, so it is cleared even if sending later fails. The payload
     * is the leader's posX as one byte, followed by the posX of each non-null unit whose info.kind
     * is numbers[123], numbers[124] or numbers[126]. No count is written, so the payload length
     * alone shows how many entries follow.
     */
    public final void sendUnitList(Post leader, Post[] unitList) {
        if (guard != guard) {
        }
        MainCanvas.noticeScreen.dismiss();

        Message msg = null;
        try {
            msg = new Message((byte) numbers[125]);

            msg.getOutput().writeByte(leader.posX);
            for (int i = numbers[4]; i < unitList.length; ++i) {
                // Null slots and other kinds are skipped without leaving a gap. Example: for [A
                // with kind numbers[123], null, B with another kind], only A.posX follows the
                // leader byte. The leader is not filtered out, so a leader that also sits in
                // unitList and matches is written twice.
                if (unitList[i] != null && (unitList[i].info.kind == numbers[123] || unitList[i].info.kind == numbers[124] || unitList[i].info.kind == numbers[126])) {
                    msg.getOutput().writeByte(unitList[i].posX);
                }
            }

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Dismisses the notice screen, then writes the leader's posX and the posX of each non-null
     * unit whose kind is numbers[128]. It counts the matches as it writes them, and that count
     * decides below whether anything is sent.
     */
    public final void sendUnitArray(Post leader, Post[] units) {
        if (guard != guard) {
        }
        MainCanvas.noticeScreen.dismiss();
        Message msg = null;
        try {
            msg = new Message((byte) numbers[127]);

            msg.getOutput().writeByte(leader.posX);
            int count = numbers[4];
            for (int i = numbers[4]; i < units.length; ++i) {
                if (units[i] != null && units[i].info.kind == numbers[128]) {
                    msg.getOutput().writeByte(units[i].posX);
                    ++count;
                }
            }

            // The message is queued only when at least numbers[39] units matched. Otherwise the
            // user is shown StringTable.notEnoughUnits, and the message that was built is just
            // closed in finally.
            if (count >= numbers[39]) {
                this.session.queueMessage(msg);
            } else {
                MainCanvas.showMessage(StringTable.notEnoughUnits);
            }
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free message of type numbers[8]. Nothing is written, so there is no IOException to
     * catch and no try block around it.
     */
    public final void sendPing() {
        if (guard != guard) {
        }
        Message msg = new Message((byte) numbers[8]);
        this.session.queueMessage(msg);
        msg.close();
    }

    /**
     * Writes name as a UTF string, then the constant numbers[4] as a single byte, under type
     * numbers[88].
     */
    public final void sendStringByteB(String name, int code) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[88]);
            msg.getOutput().writeUTF(name);
            msg.getOutput().writeByte(numbers[4]);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Uses createPacketC with sub-type numbers[12], then writes param1 as a short and param2 as
     * one byte. sendShortE uses the same sub-type under createPacketB.
     */
    public final void sendShortByte(int param1, int param2) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[12]);

            msg.getOutput().writeShort(param1);
            msg.getOutput().writeByte(param2);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends the posX argument, not the field of the same name, as one byte under type numbers[19].
     */
    public final void sendByteL(int posX) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[19]);
            msg.getOutput().writeByte(posX);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[109].
     */
    public final void sendHold() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[109]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Both values are written with writeByte, so spriteId keeps only its low eight bits on the
     * wire. sendByteD shares this createPacketB sub-type, numbers[132], with its first byte fixed
     * to numbers[50].
     */
    public final void sendByteShortPair(byte kind, short spriteId) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[132]);
            msg.getOutput().writeByte(kind);
            msg.getOutput().writeByte(spriteId);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends the direction of Actor.getInstance() as one byte; the value is read at call time, not
     * cached.
     */
    public final void sendReady() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[78]);
            msg.getOutput().writeByte(Actor.getInstance().direction);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketC with sub-type numbers[85].
     */
    public final void sendThreats() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[85]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[116].
     */
    public final void sendRepair() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[116]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Bare message of type numbers[81] with no payload.
     */
    public final void sendRecruit() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[81]);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends note as one UTF string under type numbers[74].
     */
    public final void sendNotice(String note) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[74]);
            msg.getOutput().writeUTF(note);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes a, b and c as three UTF strings, in that order, under type numbers[6]. Unlike most
     * senders, this one calls close inside the try, so close runs only after every write and the
     * queueing have succeeded.
     */
    public final void sendTriple(String a, String b, String c) {
        if (guard != guard) {
        }
        try {
            Message msg = new Message((byte) numbers[6]);
            msg.getOutput().writeUTF(a);
            msg.getOutput().writeUTF(b);
            msg.getOutput().writeUTF(c);
            this.session.queueMessage(msg);
            msg.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[99].
     */
    public final void sendAttack() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[99]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[101]; sendEndTurn uses the
     * neighbouring numbers[100].
     */
    public final void sendEndTurn2() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[101]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[102].
     */
    public final void sendSkip() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[102]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Bare message of type numbers[26] with no payload.
     */
    public final void sendPause() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[26]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as a four-byte int under createPacketB with sub-type numbers[98].
     */
    public final void sendAmountH(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[98]);
            msg.getOutput().writeInt(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends Level2.selectedId as one byte under createPacketB with sub-type numbers[120]. The id
     * is read at call time.
     */
    public final void sendItemUseA() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[120]);
            msg.getOutput().writeByte(Level2.selectedId);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Same layout as sendItemUseA, with sub-type numbers[106]. createPacketC reuses numbers[106]
     * in sendAmountM for an int payload.
     */
    public final void sendItemUseB() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[106]);
            msg.getOutput().writeByte(Level2.selectedId);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * First payload byte is the constant numbers[50], then param1. This is sendByteShortPair's
     * layout under the same sub-type numbers[132], with the first byte fixed.
     */
    public final void sendByteD(byte param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[132]);
            msg.getOutput().writeByte(numbers[50]);
            msg.getOutput().writeByte(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as a four-byte int under type numbers[118].
     */
    public final void sendCountI(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[118]);
            msg.getOutput().writeInt(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as an int under createPacketC with sub-type numbers[104]; sendServerName uses
     * that index under createPacketB.
     */
    public final void sendAmountN(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[104]);
            msg.getOutput().writeInt(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends text as one UTF string under createPacketC with sub-type numbers[95].
     */
    public final void sendFooter(String text) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[95]);
            msg.getOutput().writeUTF(text);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes param1 as one byte, then param2 as a UTF string, under type numbers[131].
     */
    public final void sendByteString(byte param1, String param2) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[131]);

            msg.getOutput().writeByte(param1);
            msg.getOutput().writeUTF(param2);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends tag as one UTF string under createPacketB with sub-type numbers[107].
     */
    public final void sendFlag(String tag) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[107]);
            msg.getOutput().writeUTF(tag);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Joins first and second with one space into a single UTF string, then appends kind as a byte.
     * Example: "Red" and "Team" are sent as "Red Team". String concatenation turns a null part
     * into the text "null" instead of throwing. sendGroupName uses the same type numbers[90]
     * without the trailing byte.
     */
    public final void sendNamedByte(String first, String second, byte kind) {
        if (guard != guard) {
        }
        Message msg = null;
        String combined = first + " " + second;
        try {
            msg = new Message((byte) numbers[90]);

            msg.getOutput().writeUTF(combined);
            msg.getOutput().writeByte(kind);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends text as one UTF string under type numbers[89].
     */
    public final void sendCode(String text) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[89]);
            msg.getOutput().writeUTF(text);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends index as one byte under createPacketC with sub-type numbers[96]. sendRawText uses
     * numbers[96] under createPacketB with a string payload.
     */
    public final void sendAmountK(int index) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[96]);
            msg.getOutput().writeByte(index);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as one byte under createPacketC with sub-type numbers[75]. sendSelectName uses
     * numbers[75] under createPacketB.
     */
    public final void sendAmountG(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[75]);
            msg.getOutput().writeByte(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as one byte under type numbers[83].
     */
    public final void sendAmountJ(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[83]);
            msg.getOutput().writeByte(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends groupId as a full int under createPacketC with sub-type numbers[73]. sendSignalE sends
     * numbers[73] under createPacketB with no payload.
     */
    public final void sendAmountE(int groupId) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[73]);
            msg.getOutput().writeInt(groupId);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as a four-byte int under type numbers[69].
     */
    public final void sendAmountA(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[69]);

            msg.getOutput().writeInt(value);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[100].
     */
    public final void sendEndTurn() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[100]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends a as one UTF string under type numbers[21].
     */
    public final void sendTag(String a) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[21]);
            msg.getOutput().writeUTF(a);
            this.session.queueMessage(msg);
        } catch (Exception ex) {
        } finally {
            msg.close();
        }
    }

    /**
     * Sends name alone as a UTF string under type numbers[68]. Unlike sendRegister, it queues no
     * client info and writes no log line.
     */
    public final void sendLogin(String name) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[68]);
            msg.getOutput().writeUTF(name);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Registration runs three steps in a fixed order. First sendClientInfo queues the device
     * description, then a log line goes to GameRuntime.onMessage, then the createPacketA message
     * with sub-type numbers[5] is queued. The description is therefore queued ahead of the account
     * fields.
     */
    public final void sendRegister(String a, String b, String c) {
        if (guard != guard) {
        }
        getInstance().sendClientInfo();

        // The log line holds a and c but not b. The quote and the space close c off before the
        // connection tag from buildClientTag.
        GameRuntime.onMessage(new StringBuilder(registerPrefix2).
                append(a).
                append(registerPrefix).
                append(c).
                append("\" ").
                append(buildClientTag()).
                toString());
        // Only IOException is caught here, so runtime exceptions from the writes or the queueing
        // reach the caller.
        try {
            // Fields in order: a, b, c, two empty UTF strings, the value RMS.loadString gives for
            // serverKey, then GameMidlet.channelId as one byte.
            Message msg = this.createPacketA((byte) numbers[5]);
            msg.getOutput().writeUTF(a);
            msg.getOutput().writeUTF(b);

            msg.getOutput().writeUTF(c);
            msg.getOutput().writeUTF("");
            msg.getOutput().writeUTF("");
            msg.getOutput().writeUTF(RMS.loadString(serverKey));
            msg.getOutput().writeByte(GameMidlet.channelId);
            this.session.queueMessage(msg);
            msg.close();
        } catch (IOException ex) {

        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[65].
     */
    public final void sendCapture() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[65]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Bare message of type numbers[59] with no payload.
     */
    public final void sendDisconnect() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[59]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as one byte under createPacketB with sub-type numbers[15]. sendByteShort uses
     * numbers[15] under createPacketC with a byte and a short.
     */
    public final void sendAmountF(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[15]);

            msg.getOutput().writeByte(param1);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends info as one UTF string under type numbers[87].
     */
    public final void sendInfo(String info) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[87]);
            msg.getOutput().writeUTF(info);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Starts a wrapped message whose outer type is numbers[1] and whose first payload byte is the
     * given sub-type. Callers then append only their own fields. An IOException from that first
     * write is swallowed, and the message is returned anyway.
     */
    private static Message createPacketB(byte type) {
        if (guard != guard) {
        }
        Message msg = new Message((byte) numbers[1]);
        blankPrefix.concat(String.valueOf(type));
        try {
            msg.getOutput().writeByte(type);
        } catch (IOException ex) {
        }
        return msg;
    }

    /**
     * Payload-free command under createPacketC with sub-type numbers[82]. sendByteInt uses
     * numbers[82] under createPacketB.
     */
    public final void sendCancel() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[82]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Builds the numbers[1] wrapper by hand with sub-type numbers[3] instead of calling
     * createPacketB, then writes text, level and frame. queueMessage sits outside the try, so the
     * message is queued even if a write throws, carrying whatever was written before the failure.
     */
    public final void sendStringTwoBytes(String text, int level, int frame) {
        if (guard != guard) {
        }
        Message msg = new Message((byte) numbers[1]);
        try {
            msg.getOutput().writeByte(numbers[3]);
            msg.getOutput().writeUTF(text);
            msg.getOutput().writeByte(level);

            msg.getOutput().writeByte(frame);

        } catch (Exception ex) {
        }
        this.session.queueMessage(msg);

    }

    /**
     * Sends title as one UTF string under createPacketC with sub-type numbers[86].
     */
    public final void sendTitle(String title) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[86]);

            msg.getOutput().writeUTF(title);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as one byte under createPacketC with sub-type numbers[76]. sendName uses
     * numbers[76] under createPacketB.
     */
    public final void sendAmountH2(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[76]);
            msg.getOutput().writeByte(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as an int under createPacketC with sub-type numbers[105]. sendMove uses
     * numbers[105] under createPacketB with no payload.
     */
    public final void sendAmountQ(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[105]);
            msg.getOutput().writeInt(value);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Bare message of type numbers[47] with no payload.
     */
    public final void sendScout() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[47]);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Takes ints but writes each of the three values as one byte, under createPacketB with
     * sub-type numbers[79]. Each value must therefore fit in eight bits.
     */
    public final void sendThreeInts(int param1, int param2, int param3) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[79]);

            msg.getOutput().writeByte(param1);
            msg.getOutput().writeByte(param2);
            msg.getOutput().writeByte(param3);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as one byte under type numbers[44].
     */
    public final void sendAmountS(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[44]);

            msg.getOutput().writeByte(value);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as a short under type numbers[28].
     */
    public final void sendShortF(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[28]);

            msg.getOutput().writeShort(param1);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Decodes every string field once, when the class loads. numberData is assigned last, and
     * initNumbers unpacks it immediately afterwards.
     */
    private static void initStrings() {
        if (guard != guard) {
        }
        emptyStringA = decodeString(new byte[]{});
        blankPrefix = decodeString(new byte[]{});
        packetPrefix = decodeString(new byte[]{-24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48,
            22, 125, 97, 100, -126, 82, -43, 117, -106, -71, 103, 2, 60});
        propertyName = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        sessionPrefix = decodeString(new byte[]{});
        separatorC = decodeString(new byte[]{});
        separatorB = decodeString(new byte[]{});
        fallbackText = decodeString(new byte[]{});
        registerPrefix2 = decodeString(new byte[]{});
        registerPrefix = decodeString(new byte[]{});
        serverKey = decodeString(new byte[]{});
        chatPrefix = decodeString(new byte[]{});
        emptyChatMessage = decodeString(new byte[]{});
        numberData = decodeString(new byte[]{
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
     * Reverses a byte transform and verifies it. The last two bytes of data hold a 16-bit
     * checksum, and the first data.length - 2 bytes hold the encoded text. Each byte is XORed with
     * (i * 13) & 0xFF and with one key byte, then another key byte is subtracted modulo 256. The
     * checksum of the result must match; a mismatch, or bytes that are not valid UTF-8, returns
     * the empty string instead of throwing.
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Both key positions are masked with 0x0F, which keeps them in 0..15. The i * 13 term
            // wraps at 256; for example, i = 20 gives 260 & 0xFF = 4.
            buf[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash cs = cs * 31 + b, cut to 16 bits at each step. Example: decoded bytes 1
            // and 2 give 1, then 1 * 31 + 2 = 33, so the stored tail must be 0x00 0x21.
            cs = cs * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is read high byte first from the two trailing bytes.
        if (cs != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Packs each run of four numberData chars into one int, with the first char shifted to the top
     * byte. Example: chars with codes 0, 0, 1, 2 give (1 << 8) | 2 = 258. When the length is not a
     * multiple of four, the trailing chars are ignored.
     */
    private static void initNumbers() {
        if (guard != guard) {
        }
        String data = numberData;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Writes param1's posX as one byte, then param2 as an int, under type numbers[117].
     */
    public final void sendUnitInt(Post param1, int param2) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[117]);
            msg.getOutput().writeByte(param1.posX);
            msg.getOutput().writeInt(param2);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as an int under createPacketB with sub-type numbers[110].
     */
    public final void sendAmountP(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[110]);
            msg.getOutput().writeInt(value);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends id as one byte under type numbers[18].
     */
    public final void requestImage(int id) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[18]);
            msg.getOutput().writeByte(id);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[64].
     */
    public final void sendByteH() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[64]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as a four-byte int under type numbers[71].
     */
    public final void sendAmountC(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[71]);
            msg.getOutput().writeInt(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * The int value goes out before the text, even though text is the first parameter. The
     * receiver's read order must follow the wire, not the signature.
     */
    public final void sendStringInt(String text, int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[97]);
            msg.getOutput().writeInt(value);
            msg.getOutput().writeUTF(text);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as an int under createPacketB with sub-type numbers[35]. sendValueF uses
     * numbers[35] under createPacketC.
     */
    public final void sendAmountU(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[35]);
            msg.getOutput().writeInt(value);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Dismisses the notice screen, then sends targetId and targetType as single bytes under type
     * numbers[23].
     */
    public final void sendUnitAction(int targetId, int targetType, int code) {
        if (guard != guard) {
        }
        MainCanvas.noticeScreen.dismiss();
        Message msg = null;
        try {
            msg = new Message((byte) numbers[23]);

            msg.getOutput().writeByte(targetId);
            msg.getOutput().writeByte(targetType);

            // code is added as a short only when it exceeds numbers[10]. The payload is therefore
            // two bytes without it and four bytes with it, and only the length shows which form
            // arrived.
            if (code > numbers[10]) {
                msg.getOutput().writeShort(code);
            }

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Dismisses the notice screen, then writes the posX of every non-null entry, with no count
     * prefix. Null slots are skipped, so array positions are not kept. Example: [A, null, B] sends
     * A.posX, then B.posX.
     */
    public final void sendUnits(Post[] list) {
        if (guard != guard) {
        }
        MainCanvas.noticeScreen.dismiss();

        Message msg = null;
        try {
            msg = new Message((byte) numbers[37]);
            for (int i = numbers[4]; i < list.length; ++i) {
                if (list[i] != null) {
                    msg.getOutput().writeByte(list[i].posX);
                }
            }

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }

    }

    /**
     * Sends param1 as one byte under createPacketC with sub-type numbers[77].
     */
    public final void sendAmountI(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[77]);
            msg.getOutput().writeByte(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as an int under createPacketC with sub-type numbers[36]. sendIntPair uses
     * numbers[36] under createPacketB with two ints.
     */
    public final void sendCountA2(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[36]);
            msg.getOutput().writeInt(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends two single bytes under type numbers[9]. close is inside the try, so it runs only when
     * both writes and the queueing succeed.
     */
    public final void sendByteTwo(int param1, int param2) {
        if (guard != guard) {
        }
        Message msg = new Message((byte) numbers[9]);
        try {
            msg.getOutput().writeByte(param1);
            msg.getOutput().writeByte(param2);
            this.session.queueMessage(msg);
            msg.close();
        } catch (Exception ex) {

        }

    }

    /**
     * Writes param1 as one byte, then param2 as a short, under createPacketC with sub-type
     * numbers[15].
     */
    public final void sendByteShort(int param1, int param2) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[15]);
            msg.getOutput().writeByte(param1);
            msg.getOutput().writeShort(param2);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Same as createPacketB, but with outer type numbers[2]. Pairs such as sendAmountF and
     * sendByteShort share the sub-type numbers[15] and still differ on the wire through this outer
     * type.
     */
    private static Message createPacketC(byte type) {
        if (guard != guard) {
        }
        Message msg = new Message((byte) numbers[2]);
        packetPrefix.concat(String.valueOf(type));
        try {
            msg.getOutput().writeByte(type);
        } catch (IOException ex) {
        }
        return msg;
    }

    /**
     * Sends name as one UTF string under createPacketB with sub-type numbers[75].
     */
    public final void sendSelectName(String name) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[75]);
            msg.getOutput().writeUTF(name);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Returns sessionPrefix followed by the connection's connected, shuttingDown and encrypted
     * values, with separatorC and separatorB between them. sendRegister and sendChatMessage append
     * it to their log lines. Any Throwable while building it yields fallbackText.
     */
    private static String buildClientTag() {
        if (guard != guard) {
        }
        try {
            return new StringBuilder(sessionPrefix).
                    append(ServerConnection.getInstance().connected).
                    append(separatorC).
                    append(ServerConnection.getInstance().shuttingDown).
                    append(separatorB).
                    append(ServerConnection.getInstance().encrypted).
                    toString();
        } catch (Throwable e) {
            return fallbackText;
        }
    }

    /**
     * Payload-free command under createPacketC with sub-type numbers[34].
     */
    public final void sendQuit() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[34]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes seven UTF strings in parameter order under type numbers[133]. The layout has no field
     * tags, so position alone identifies each string. close runs only if every write and the
     * queueing succeed.
     */
    public final void sendSevenStrings(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
        if (guard != guard) {
        }
        try {
            Message msg = new Message((byte) numbers[133]);

            msg.getOutput().writeUTF(p1);
            msg.getOutput().writeUTF(p2);

            msg.getOutput().writeUTF(p3);

            msg.getOutput().writeUTF(p4);

            msg.getOutput().writeUTF(p5);

            msg.getOutput().writeUTF(p6);

            msg.getOutput().writeUTF(p7);

            this.session.queueMessage(msg);
            msg.close();
        } catch (Exception ex) {

        }

    }

    /**
     * Writes param1, then param2, as single bytes under type numbers[60].
     */
    public final void sendThreeBytes(int param1, int param2, int param3) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[60]);
            msg.getOutput().writeByte(param1);
            msg.getOutput().writeByte(param2);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * The short argument is written with writeByte, so only its low eight bits are sent under type
     * numbers[130].
     */
    public final void sendShortC(short param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[130]);

            msg.getOutput().writeByte(param1);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes slot as one byte, then quantity as an int, under createPacketB with sub-type
     * numbers[82].
     */
    public final void sendByteInt(int slot, int quantity) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[82]);
            msg.getOutput().writeByte(slot);
            msg.getOutput().writeInt(quantity);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends actorId as a four-byte int under type numbers[45].
     */
    public final void sendCountF(int actorId) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[45]);

            msg.getOutput().writeInt(actorId);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends the constant numbers[4] as a leading byte, then param1 as one byte, under type
     * numbers[138].
     */
    public final void sendValueE(int param1) {
        if (guard != guard) {
        }
        try {
            Message msg = new Message((byte) numbers[138]);

            msg.getOutput().writeByte(numbers[4]);
            msg.getOutput().writeByte(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        }

    }

    /**
     * Sends only name, as a UTF string, under type numbers[90]. sendNamedByte shares this type and
     * adds a trailing byte.
     */
    public final void sendGroupName(String name) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[90]);
            msg.getOutput().writeUTF(name);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Dismisses the notice screen, then writes flag as a boolean, the leader's posX, and the posX
     * of every non-null unit. Unlike sendUnitList, it applies no kind filter; like it, it writes
     * no count.
     */
    public final void sendUnitListFlag(Post leader, Post[] units, boolean flag) {
        if (guard != guard) {
        }
        MainCanvas.noticeScreen.dismiss();

        Message msg = null;
        try {
            msg = new Message((byte) numbers[38]);

            msg.getOutput().writeBoolean(flag);
            msg.getOutput().writeByte(leader.posX);
            for (int i = numbers[4]; i < units.length; ++i) {
                if (units[i] != null) {
                    msg.getOutput().writeByte(units[i].posX);
                }
            }

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Dismisses the notice screen, then sends the posX of every non-null unit under type
     * numbers[39], with no count prefix and nulls skipped.
     */
    public final void sendUnitGroup(Post[] unitList) {
        if (guard != guard) {
        }
        MainCanvas.noticeScreen.dismiss();

        Message msg = null;
        try {
            msg = new Message((byte) numbers[39]);

            for (int i = numbers[4]; i < unitList.length; ++i) {
                if (unitList[i] != null) {
                    msg.getOutput().writeByte(unitList[i].posX);
                }
            }

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as one byte under createPacketC with sub-type numbers[32]. sendAmountV uses
     * numbers[32] under createPacketB with an int.
     */
    public final void sendByteB(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[32]);
            msg.getOutput().writeByte(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes the selector byte numbers[10], then itemType as a short, under type numbers[137].
     * sendShortA shares the type with the selector numbers[51], so the first byte tells the two
     * apart.
     */
    public final void sendShort(short itemType) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[137]);
            msg.getOutput().writeByte(numbers[10]);
            msg.getOutput().writeShort(itemType);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as one byte under type numbers[17].
     */
    public final void sendCountA(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[17]);
            msg.getOutput().writeByte(param1);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Describes the device through createPacketA with sub-type numbers[3]. It writes the device
     * type, the graphics scale, the full-screen flag, screen width and height as ints, and the
     * first-run and touch flags. A system property string, fixed constant fields and the language
     * byte follow. sendRegister calls it before queueing the account fields.
     */
    public final void sendClientInfo() {
        if (guard != guard) {
        }
        try {

            Message msg = createPacketA((byte) numbers[3]);

            msg.getOutput().writeByte(GameMidlet.deviceType);
            msg.getOutput().writeByte(ScaledGraphics.scale);

            msg.getOutput().writeBoolean(MainCanvas.fullScreen);

            msg.getOutput().writeInt(MainCanvas.screenWidth);
            msg.getOutput().writeInt(MainCanvas.screenHeight);

            msg.getOutput().writeBoolean(TextEditor.firstRun);
            msg.getOutput().writeBoolean(MainCanvas.touchMode);
            // System.getProperty returns null for an unset property, so defaultValue is written in
            // its place and writeUTF always receives a string.
            String value = System.getProperty(propertyName);
            msg.getOutput().writeUTF((value != null) ? value : defaultValue);
            // The remaining writes put constants and StringTable.language into fixed slots. Their
            // order has to match the read order of the receiving side.
            msg.getOutput().writeByte(numbers[4]);

            msg.getOutput().writeInt(numbers[4]);
            msg.getOutput().writeByte(StringTable.language);
            msg.getOutput().writeInt(numbers[4]);
            msg.getOutput().writeUTF("0");
            this.session.queueMessage(msg);
            msg.close();
        } catch (IOException ex) {

        }
    }

    /**
     * Same as createPacketB, but with outer type numbers[0]. sendRegister, sendClientInfo and
     * sendStringA build their messages with it.
     */
    private static Message createPacketA(byte type) {
        if (guard != guard) {
        }
        Message msg = new Message((byte) numbers[0]);
        emptyStringA.concat(String.valueOf(type));
        try {
            msg.getOutput().writeByte(type);
        } catch (IOException ex) {
        }
        return msg;
    }

    /**
     * Sends text as one UTF string under type numbers[92].
     */
    public final void sendHeader(String text) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[92]);

            msg.getOutput().writeUTF(text);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes param1, then param2, as single bytes under type numbers[27].
     */
    public final void sendTwoByteA(int param1, int param2) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[27]);
            msg.getOutput().writeByte(param1);
            msg.getOutput().writeByte(param2);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends text as one UTF string under createPacketB with sub-type numbers[96].
     */
    public final void sendRawText(String text) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[96]);
            msg.getOutput().writeUTF(text);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends nothing while Actor.isPlayerTracked() is true, and posX and posY then stay as they
     * were.
     */
    public final void sendPosition(int x, int y) {
        if (guard != guard) {
        }
        if (Actor.isPlayerTracked()) {
            return;
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[10]);

            msg.getOutput().writeShort(x);
            msg.getOutput().writeShort(y);

            // The coordinates are stored only after both shorts were written, so a failed write
            // leaves the last recorded position unchanged. They are stored before queueing,
            // though, so a failure inside queueMessage still updates them.
            this.posX = x;
            this.posY = y;
            this.session.queueMessage(msg);
            msg.close();
        } catch (Exception ex) {

        }

    }

    /**
     * Sends target as a short under type numbers[56].
     */
    public final void sendTargetSelection(int target) {
        if (guard != guard) {
        }
        Message msg = null;
        for (int i = numbers[4]; i < Level2.entries.size(); i++) {
            Level2.entries.elementAt(i);
        }

        try {
            msg = new Message((byte) numbers[56]);

            msg.getOutput().writeShort(target);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as a four-byte int under type numbers[72].
     */
    public final void sendAmountD(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[72]);
            msg.getOutput().writeInt(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }

    }

    /**
     * Sends value as an int under createPacketB with sub-type numbers[111].
     */
    public final void sendAmountR(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[111]);
            msg.getOutput().writeInt(value);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as a four-byte int under type numbers[119].
     */
    public final void sendAmountT(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[119]);
            msg.getOutput().writeInt(value);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Chooses the message type by which lists hold entries. When both do, mode selects numbers[50]
     * (mode numbers[10]) or numbers[52] (mode numbers[51]). With only ids filled it sends
     * numbers[54] with the creature serials. With only otherIds filled it sends numbers[55] with
     * the actor ids. Mode 0, or two empty lists, sends nothing.
     */
    public final void sendListPair(SyncVector ids, SyncVector otherIds, int mode) {
        if (guard != guard) {
        }
        Actor cActor;
        Creature c;
        Message msg = null;
        if (mode == 0) {
            return;
        }
        try {
            // In the two-list case, only ids gets a count byte, so the length of the actor section
            // follows from the payload size. Example: two creatures and one actor give the count
            // 2, two serial bytes, then one int.
            if ((ids.size() > 0) && (otherIds.size() > 0)) {
                if (mode == numbers[10]) {
                    msg = new Message((byte) numbers[50]);
                } else if (mode == numbers[51]) {
                    msg = new Message((byte) numbers[52]);
                }
                msg.getOutput().writeByte(ids.size());
                for (int i = numbers[4]; i < ids.size(); i++) {
                    c = (Creature) ids.elementAt(i);
                    msg.getOutput().writeByte(c.serial);
                }
                for (int i = numbers[4]; i < otherIds.size(); i++) {
                    cActor = (Actor) otherIds.elementAt(i);
                    if (cActor != null) {
                        msg.getOutput().writeInt(cActor.id);
                    } else {
                        // A null actor slot is written as numbers[53], so every position in
                        // otherIds still takes four bytes.
                        msg.getOutput().writeInt(numbers[53]);
                    }
                }
            } else if (ids.size() > 0) {
                msg = new Message((byte) numbers[54]);
                for (int i = numbers[4]; i < ids.size(); i++) {
                    c = (Creature) ids.elementAt(i);
                    msg.getOutput().writeByte(c.serial);
                }
            } else if (otherIds.size() > 0) {
                msg = new Message((byte) numbers[55]);
                for (int i = numbers[4]; i < otherIds.size(); i++) {
                    cActor = (Actor) otherIds.elementAt(i);
                    msg.getOutput().writeInt(cActor.id);
                }
            }
            // msg is still null when both lists are empty, and then nothing is queued.
            if (msg != null) {
                this.session.queueMessage(msg);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Dismisses the notice screen, then sends the posX of every non-null unit under type
     * numbers[136], with no count prefix.
     */
    public final void sendUnitArrayB(Post[] units) {
        if (guard != guard) {
        }
        MainCanvas.noticeScreen.dismiss();
        Message msg = null;
        try {
            msg = new Message((byte) numbers[136]);

            for (int i = numbers[4]; i < units.length; ++i) {
                if (units[i] != null) {
                    msg.getOutput().writeByte(units[i].posX);
                }
            }
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Builds type numbers[121] in two passes over the same array. The second pass appends the posX
     * of every non-null unit whose kind is numbers[123] or numbers[124]. If nothing matches the
     * first pass, the payload starts directly with the second list.
     */
    public final void sendUnitGroupMoves(Post[] units) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[121]);

            // only the first unit of the first kind group is sent
            for (int i = numbers[4]; i < units.length; i++) {
                if ((units[i] != null) && ((units[i].info.kind == numbers[122]) || (units[i].info.kind == numbers[20]))) {
                    msg.getOutput().writeByte(units[i].posX);
                    break;
                }

            }

            for (int i = numbers[4]; i < units.length; i++) {
                if ((units[i] != null) && ((units[i].info.kind == numbers[123]) || (units[i].info.kind == numbers[124]))) {
                    msg.getOutput().writeByte(units[i].posX);
                }

            }

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as an int under createPacketB with sub-type numbers[115].
     */
    public final void sendValueB2(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[115]);
            msg.getOutput().writeInt(value);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }

    }

    /**
     * Dismisses the notice screen, then writes mode, which decides what follows. Mode 0 sends
     * first, second and every non-null unit. Mode numbers[10] sends second and the units. Modes
     * numbers[51] and numbers[135] send second only. Any other mode sends the mode byte alone.
     * first is read only in mode 0.
     */
    public final void sendOrders(byte mode, Post first, Post second, Post[] units) {
        if (guard != guard) {
        }

        MainCanvas.noticeScreen.dismiss();

        Message msg = null;
        try {
            msg = new Message((byte) numbers[134]);
            msg.getOutput().writeByte(mode);
            if (mode == 0) {
                msg.getOutput().writeByte(first.posX);
                msg.getOutput().writeByte(second.posX);
                int i = numbers[4];
                while (i < units.length) {
                    if (units[i] != null) {
                        msg.getOutput().writeByte(units[i].posX);
                    }
                    i = (byte) (i + numbers[10]);
                }

            } else if (mode == numbers[10]) {
                msg.getOutput().writeByte(second.posX);
                int i = numbers[4];
                while (i < units.length) {
                    if (units[i] != null) {
                        msg.getOutput().writeByte(units[i].posX);
                    }
                    i = (byte) (i + numbers[10]);
                }

            } else if ((mode == numbers[51]) || (mode == numbers[135])) {

                msg.getOutput().writeByte(second.posX);
            }

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes first, then second, as four-byte ints under createPacketB with sub-type numbers[36].
     */
    public final void sendIntPair(int first, int second) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[36]);
            msg.getOutput().writeInt(first);
            msg.getOutput().writeInt(second);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as a four-byte int under type numbers[41].
     */
    public final void sendCountB(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[41]);

            msg.getOutput().writeInt(value);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Bare message of type numbers[48] with no payload.
     */
    public final void sendStartGame() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[48]);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketC with sub-type numbers[33].
     */
    public final void sendDefend() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[33]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends id as a four-byte int under type numbers[42].
     */
    public final void sendCountC(int id) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[42]);
            msg.getOutput().writeInt(id);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as one byte under type numbers[16].
     */
    public final void sendByteA(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[16]);
            msg.getOutput().writeByte(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends actorId as a four-byte int under type numbers[43].
     */
    public final void sendCountD(int actorId) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[43]);

            msg.getOutput().writeInt(actorId);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes param1, then param2, as single bytes under type numbers[13].
     */
    public final void sendTwoBytes(int param1, int param2) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[13]);
            msg.getOutput().writeByte(param1);
            msg.getOutput().writeByte(param2);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends name as one UTF string under createPacketB with sub-type numbers[76].
     */
    public final void sendName(String name) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[76]);

            msg.getOutput().writeUTF(name);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[105].
     */
    public final void sendMove() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[105]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Dismisses the notice screen, then sends the unit's posX as one byte under type numbers[40].
     */
    public final void sendSelectUnit(Post unit) {
        if (guard != guard) {
        }
        MainCanvas.noticeScreen.dismiss();

        Message msg = null;
        try {
            msg = new Message((byte) numbers[40]);
            msg.getOutput().writeByte(unit.posX);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }

    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     * Construction also binds it to ServerConnection.getInstance().
     */
    public static ServerCommands getInstance() {
        if (guard != guard) {
        }
        if (instance == null) {
            instance = new ServerCommands();
        }
        return instance;
    }

    /**
     * Writes code as a short, then text as UTF, under type numbers[31]. sendShortStringByte
     * extends this layout with a trailing byte.
     */
    public final void sendShortString(short code, String text) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[31]);

            msg.getOutput().writeShort(code);
            msg.getOutput().writeUTF(text);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as an int under createPacketC with sub-type numbers[35].
     */
    public final void sendValueF(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[35]);
            msg.getOutput().writeInt(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends posX as one byte under type numbers[20]. The follow-up check below then runs whether
     * or not the send succeeded.
     */
    public final void sendByteI(int posX) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[20]);
            msg.getOutput().writeByte(posX);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }

        // When the actor's group at posX exists and its info.category equals numbers[21], Level2
        // is refreshed and the banner is shown. posX must be a valid index into groups; this check
        // is outside the try, so an index out of range throws to the caller.
        if ((Actor.getInstance().groups[posX] != null) && (Actor.getInstance().groups[posX].info.category == numbers[21])) {
            Level2.getInstance().refresh();
            MessageBanner.showText("");
        }
    }

    /**
     * Logs chatPrefix, the text, a quote and the buildClientTag tag; StringBuilder shows a null
     * text as "null". emptyChatMessage is logged as well when the text is null or empty.
     */
    public final void sendChatMessage(String text) {
        if (guard != guard) {
        }
        GameRuntime.onMessage(new StringBuilder(chatPrefix).append(text).append("\" ").append(buildClientTag()).toString());

        if ((text == null) || (text.length() == 0)) {
            GameRuntime.onMessage(emptyChatMessage);
        }

        // Builds the numbers[1] wrapper by hand with sub-type numbers[11] and the text.
        // queueMessage is outside the try, so the message is queued even when writing the text
        // fails.
        Message msg = new Message((byte) numbers[1]);
        try {

            msg.getOutput().writeByte(numbers[11]);
            msg.getOutput().writeUTF(text);
        } catch (Exception ex) {
        }
        this.session.queueMessage(msg);
    }

    /**
     * Sends param1 as one byte under type numbers[57].
     */
    public final void sendByteC(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[57]);

            msg.getOutput().writeByte(param1);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends itemId as a short under type numbers[24].
     */
    public final void sendShortD(int itemId) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[24]);
            msg.getOutput().writeShort(itemId);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as a short under createPacketB with sub-type numbers[12].
     */
    public final void sendShortE(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[12]);

            msg.getOutput().writeShort(param1);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Uses the same type numbers[6] as sendTriple, but writes text first and code as a short after
     * it, the reverse of sendShortString's order.
     */
    public final void sendShortStringAlt(short code, String text) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[6]);

            msg.getOutput().writeUTF(text);

            msg.getOutput().writeShort(code);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as a short under type numbers[30].
     */
    public final void sendShortB(short value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[30]);

            msg.getOutput().writeShort(value);

            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * sendShortString's layout under the same type numbers[31], with tag added as a final byte.
     */
    public final void sendShortStringByte(short code, String text, byte tag) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[31]);

            msg.getOutput().writeShort(code);
            msg.getOutput().writeUTF(text);
            msg.getOutput().writeByte(tag);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes param1 as an int, then param2 as one byte, under type numbers[14].
     */
    public final void sendIntByte(int param1, int param2) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[14]);

            msg.getOutput().writeInt(param1);
            msg.getOutput().writeByte(param2);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * param1 goes first as one byte. param2 has a floor: any value not above numbers[10] is
     * written as numbers[10]. This finally block, unlike the others, checks msg for null before
     * closing.
     */
    public final void sendIntClamped(int param1, int param2) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[22]);
            msg.getOutput().writeByte(param1);
            if (param2 > numbers[10]) {
                msg.getOutput().writeInt(param2);
            } else {
                msg.getOutput().writeInt(numbers[10]);
            }
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            if (msg != null) {
                msg.close();
            }
        }
    }

    /**
     * Writes first, then second, as UTF strings under createPacketB with sub-type numbers[93].
     */
    public final void sendStringPair(String first, String second) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[93]);
            msg.getOutput().writeUTF(first);
            msg.getOutput().writeUTF(second);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes first, then second, as UTF strings under type numbers[91].
     */
    public final void sendTextPair(String first, String second) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[91]);
            msg.getOutput().writeUTF(first);
            msg.getOutput().writeUTF(second);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as UTF under createPacketA with sub-type numbers[7]. Only IOException is
     * caught, and close runs only on success.
     */
    public final void sendStringA(String param1) {
        if (guard != guard) {
        }
        try {
            Message msg = this.createPacketA((byte) numbers[7]);
            msg.getOutput().writeUTF(param1);
            this.session.queueMessage(msg);
            msg.close();
        } catch (IOException ex) {

        }
    }

    /**
     * Sends param1 as one UTF string under type numbers[61].
     */
    public final void sendStringB(String param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[61]);
            msg.getOutput().writeUTF(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as one UTF string under createPacketB with sub-type numbers[62].
     */
    public final void sendStringC(String param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[62]);
            msg.getOutput().writeUTF(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes param1 as UTF, then param2 as one byte, under createPacketB with sub-type
     * numbers[108].
     */
    public final void sendStringByte(String param1, int param2) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[108]);
            msg.getOutput().writeUTF(param1);
            msg.getOutput().writeByte(param2);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * All four values go out as single bytes, in parameter order, under type numbers[29]. The int
     * arguments keep only their low eight bits.
     */
    public final void sendFourBytes(byte kind, int ownerId, int value, int extra) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[29]);
            msg.getOutput().writeByte(kind);
            msg.getOutput().writeByte(ownerId);
            msg.getOutput().writeByte(value);
            msg.getOutput().writeByte(extra);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * A first pass counts the non-null units so that the count byte can come before the entries;
     * the second pass writes their posX. Example: [A, null, B] sends code, the count 2, A.posX,
     * B.posX.
     */
    public final void sendIntUnits(int code, Post[] units) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[49]);
            msg.getOutput().writeInt(code);
            int count = numbers[4];
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null) {
                    count++;
                }
            }
            msg.getOutput().writeByte(count);
            for (int i = numbers[4]; i < units.length; i++) {
                if (units[i] != null) {
                    msg.getOutput().writeByte(units[i].posX);
                }
            }
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as an int under createPacketC with sub-type numbers[103].
     */
    public final void sendAmountB(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[103]);
            msg.getOutput().writeInt(value);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as an int under createPacketC with sub-type numbers[106].
     */
    public final void sendAmountM(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[106]);
            msg.getOutput().writeInt(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends param1 as an int under createPacketB with sub-type numbers[32].
     */
    public final void sendAmountV(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[32]);
            msg.getOutput().writeInt(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends value as a four-byte int under type numbers[70].
     */
    public final void sendCountE(int value) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[70]);
            msg.getOutput().writeInt(value);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Writes the selector byte numbers[51], then param1 as a short, under type numbers[137], the
     * type sendShort uses with a different selector.
     */
    public final void sendShortA(int param1) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[137]);
            msg.getOutput().writeByte(numbers[51]);
            msg.getOutput().writeShort(param1);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Sends enabled as a boolean under createPacketC with sub-type numbers[80].
     */
    public final void sendToggle(boolean enabled) {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[80]);
            msg.getOutput().writeBoolean(enabled);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketC with sub-type numbers[25].
     */
    public final void sendSignalA() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketC((byte) numbers[25]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[66].
     */
    public final void sendSignalB() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[66]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Bare message of type numbers[46] with no payload.
     */
    public final void sendSignalC() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[46]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Bare message of type numbers[58] with no payload.
     */
    public final void sendSignalD() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = new Message((byte) numbers[58]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[73]; sendAmountE sends
     * numbers[73] under createPacketC with an int.
     */
    public final void sendSignalE() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[73]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[113].
     */
    public final void sendSignalF() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[113]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[63].
     */
    public final void sendSignalG() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[63]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }

    /**
     * Payload-free command under createPacketB with sub-type numbers[114].
     */
    public final void sendSignalH() {
        if (guard != guard) {
        }
        Message msg = null;
        try {
            msg = this.createPacketB((byte) numbers[114]);
            this.session.queueMessage(msg);
        } catch (Exception ex) {

        } finally {
            msg.close();
        }
    }
}

/*
 * Builds and queues the client's outgoing server messages, with one public method for each message
 * kind, all reached through one shared instance. Each sender creates a Packet whose command byte
 * comes from intTable, either directly or through openMessage, openRawMessage or openTypedMessage.
 * Those three helpers pick an outer command and write the sender's sub-type as the first payload
 * byte. The sender then writes its fields in wire order, hands the packet to the ServerConnection
 * captured at construction, and usually closes the packet's streams in a finally block. Write
 * failures are caught and dropped, so callers get no signal, and the static initializer must fill
 * the string fields and intTable before any sender can run.
 */
package game17;

import java.io.IOException;

/**
 * Singleton that holds the connection reference and the last position sent. Every opcode and many
 * constants are read from the static intTable by index, so nothing can be sent until the static
 * initializer has filled that table.
 */
public final class PacketSender {
    private static int opaqueFlag;
    /**
     * Created by getInstance on first use and reused for every later call.
     */
    private static PacketSender instance;
    /**
     * Taken from ServerConnection.getInstance() when the sender is constructed, so every packet
     * from this object goes to that one connection object for the sender's whole life.
     */
    private ServerConnection session = ServerConnection.getInstance();
    /**
     * Set by sendPosition after both coordinates are written but before queueing, so these hold
     * the last values put into a position packet even if queueMessage then throws.
     */
    private int lastSentX;
    private int lastSentY;
    /**
     * These strings are produced by decodeString in initStrings. Where a stored checksum does not
     * match, decodeString returns an empty string rather than null.
     */
    private static String systemPropertyKey;
    private static String defaultValue;
    private static String separatorA;
    private static String separatorB;
    private static String separatorC;
    private static String encodedKey;
    private static String fallbackText;
    private static String logPrefix;
    private static String errorPrefix;
    private static String nullMessage;
    private static String infoPrefix;
    private static String typeTagA;
    private static String typeTagB;
    private static String typeTagC;
    /**
     * Ints read by index throughout the class as command bytes, sub-types, selector bytes, unit
     * kinds and thresholds. initIntTable builds it from encodedTable, four chars per entry;
     * indexes up to 138 are read, so it must hold at least 139 entries.
     */
    private static int[] intTable;
    /**
     * Text from which intTable is packed; only initIntTable reads it.
     */
    private static String encodedTable;

    /**
     * Returns the shared sender and builds it on first use; building it also runs the session
     * field initializer, which fetches the ServerConnection instance.
     */
    public static PacketSender getInstance() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Sends x and then y as shorts under command intTable[10], unless Actor.hasLocalPlayerEffect()
     * is true, in which case no packet is built and the stored coordinates keep their old values.
     * Any exception is swallowed, and the streams are closed only on the path where queueing
     * returns normally.
     */
    public final void sendPosition(int x, int y) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The early return skips packet creation entirely while this check holds.
        if (Actor.hasLocalPlayerEffect()) {
            return;
        } else {
            try {
                Packet packet = new Packet((byte) intTable[10]);
                packet.getOutput().writeShort(x);

                packet.getOutput().writeShort(y);
                // The coordinates are recorded only after both writes succeed, so a write failure
                // leaves the previous pair in place.
                this.lastSentX = x;
                this.lastSentY = y;
                session.queueMessage(packet);
                packet.closeStreams();
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Queues client info first and then the login packet, so both reach the same session in that
     * order. The login packet is a typed message of sub-type intTable[5] that carries email, uid,
     * pass, two empty strings, a value loaded from RMS under encodedKey, and GameMidlet.loginType
     * as one byte. Only IOException is caught, so other exceptions from RMS or the output reach
     * the caller after client info has already been queued.
     */
    public final void sendLogin(String email, String uid, String pass) {
        if (opaqueFlag != opaqueFlag) {
        }
        PacketSender pb;
        // Client info goes through the shared instance rather than this; the two are the same
        // object when the caller got this sender from getInstance.
        pb = getInstance();
        pb.sendClientInfo();
        // The log line holds the email and the connection flags from buildSessionInfo. It is
        // written before the login packet is built, so it appears even when building fails.
        AppController.logMessage(new StringBuilder(logPrefix).append(email).append(separatorB).append("\" ")
                .append(buildSessionInfo()).toString());
        try {
            Packet packet;
            (packet = openTypedMessage((byte) intTable[5])).getOutput().writeUTF(email);
            packet.getOutput().writeUTF(uid);
            packet.getOutput().writeUTF(pass);
            // The two empty strings hold their slots in the field order, which keeps the RMS value
            // and the login type at fixed positions after them.
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF("");
            // The RMS value is read at send time, so whatever was last saved under that key before
            // this call is what gets sent.
            packet.getOutput().writeUTF(RMS.loadString(encodedKey));
            packet.getOutput().writeByte(GameMidlet.loginType);
            session.queueMessage(packet);
            packet.closeStreams();
            return;
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Sends first and then second as one byte each under command intTable[13].
     */
    public final void sendTwoBytes(int first, int second) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[13])).getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            // The finally block closes the packet whether or not it was queued, so a packet whose
            // writes failed is closed without being sent.
            packet.closeStreams();
        }

    }

    /**
     * Writes at most one leading unit width, for tile kinds intTable[122] or intTable[20], and
     * then the width of every unit of kind intTable[123] or intTable[124]. There is no count
     * field, so the receiver has to find the end from the packet length. Example, with all slots
     * at or after the start index intTable[4]: {A kind 122 width 3, null, B kind 123 width 5, C
     * kind 124 width 7} gives the payload bytes 3, 5, 7, and without A it would be 5, 7.
     */
    public final void sendUnitList(Unit2[] units) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[121]);

            // only the first unit of the leading kinds is written
            for (int i = intTable[4]; i < units.length; ++i) {
                // Null slots are skipped, and the scan starts at the index held in intTable[4],
                // not at a literal.
                if (units[i] != null && (units[i].tile.kind == intTable[122] || units[i].tile.kind == intTable[20])) {
                    packet.getOutput().writeByte(units[i].width);
                    break;
                }
            }

            // This pass has no break, so each matching unit adds one byte to the payload.
            for (int i = intTable[4]; i < units.length; ++i) {
                if (units[i] != null && (units[i].tile.kind == intTable[123] || units[i].tile.kind == intTable[124])) {
                    packet.getOutput().writeByte(units[i].width);
                }
            }

            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends the short id and then the corps name as UTF under command intTable[31].
     * sendShortStringByte uses the same command with the same first two fields and adds one more
     * byte.
     */
    public final void sendJoinCorps(short id, String corpsName) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[31])).getOutput().writeShort(id);
            packet.getOutput().writeUTF(corpsName);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Empty payload; the command byte intTable[81] alone is the request.
     */
    public final void sendRequestQ() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[81]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[15] that carries xF as one byte and yF as a short.
     * sendMessageByte15 uses the same index under the openMessage outer command instead.
     */
    public final void sendBattleFormation(int xF, int yF) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[15])).getOutput().writeByte(xF);
            packet.getOutput().writeShort(yF);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Empty payload under command intTable[58].
     */
    public final void sendRequestH() {
        if (opaqueFlag != opaqueFlag) {
        }

        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[58]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends the target's width and then the widths of units of tile kinds intTable[123],
     * intTable[124] or intTable[126], with no count, under command intTable[125]. A null target
     * makes the first write throw; the exception is swallowed and nothing is queued.
     */
    public final void sendUnitsWithTarget(Unit2 target, Unit2[] units) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The dialog is hidden before any packet work, so it closes even when sending fails.
        GameCanvas.dialogScreen.hide();
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[125])).getOutput().writeByte(target.width);

            for (int i = intTable[4]; i < units.length; ++i) {
                if (units[i] != null) {
                    if ((units[i].tile.kind == intTable[123] || units[i].tile.kind == intTable[124]
                            || units[i].tile.kind == intTable[126])) {
                        packet.getOutput().writeByte(units[i].width);
                    }
                }
            }

            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Builds by hand the same framing openMessage produces: outer command intTable[1], a leading
     * sub-type byte intTable[3], then the dialog code string and two bytes. queueMessage sits
     * outside the try, so the packet is queued even when a write throws, holding only the bytes
     * written before the failure, and this method never closes its streams.
     */
    public final void sendStringTwoBytes(String dialogCode, int first, int second) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = new Packet((byte) intTable[1]);

        try {
            packet.getOutput().writeByte(intTable[3]);
            packet.getOutput().writeUTF(dialogCode);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
        } catch (Exception e) {
        }

        session.queueMessage(packet);
    }

    /**
     * Joins first and second with one space into a single UTF field, followed by the value byte,
     * under command intTable[90]. "ab" and "cd" become "ab cd", and string concatenation turns a
     * null argument into the text "null". sendString90 uses the same command but sends only a
     * string.
     */
    public final void sendStringPairByte(String first, String second, byte value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;
        String joined = first + " " + second;
        try {
            (packet = new Packet((byte) intTable[90])).getOutput().writeUTF(joined);
            packet.getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends cityCode and then id as one byte each under command intTable[27].
     */
    public final void sendTwoBytesR(int cityCode, int id) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[27])).getOutput().writeByte(cityCode);
            packet.getOutput().writeByte(id);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
    }

    /**
     * Sends an empty packet under command intTable[8] with no try block, so any exception from
     * building, queueing or closing reaches the caller, unlike the other empty requests.
     */
    public final void sendRequestHz() {
        if (opaqueFlag != opaqueFlag) {
        }

        Packet packet = new Packet((byte) intTable[8]);
        session.queueMessage(packet);
        packet.closeStreams();
    }

    /**
     * Empty payload under command intTable[59].
     */
    public final void sendRequestI() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[59]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[114] with nothing after the sub-type byte.
     */
    public final void sendRequestIa() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[114]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends cardId and then cardLevel as bytes under command intTable[9]. The streams are closed
     * only when queueing returns normally.
     */
    public final void sendTwoBytesK(int cardId, int cardLevel) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = new Packet((byte) intTable[9]);

        try {
            packet.getOutput().writeByte(cardId);
            packet.getOutput().writeByte(cardLevel);
            session.queueMessage(packet);
            packet.closeStreams();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Message of sub-type intTable[73] with no further fields. sendRawInt73 pairs the same index
     * with the raw outer command and an int.
     */
    public final void sendRequestId() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[73]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends kind and then first, second and third, one byte each, under command intTable[29].
     */
    public final void sendThreeBytes(byte kind, int first, int second, int third) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[29])).getOutput().writeByte(kind);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Logs the text with the connection flags, also logs nullMessage when the text is null or
     * empty, and still sends the text. The framing is outer command intTable[1] with the sub-type
     * byte intTable[11], the same shape openMessage builds. As in sendStringTwoBytes, queueing
     * sits outside the try, so if writeUTF throws, a packet holding just the sub-type byte is
     * still queued.
     */
    public final void sendChatText(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        AppController.logMessage(new StringBuilder(errorPrefix).append(text).append("\" ")
                .append(buildSessionInfo()).toString());
        // This check only adds a log line; it does not stop the send.
        if (text == null || text.length() == 0) {
            AppController.logMessage(nullMessage);
        }

        Packet packet = new Packet((byte) intTable[1]);

        try {
            packet.getOutput().writeByte(intTable[11]);
            packet.getOutput().writeUTF(text);
        } catch (Exception e) {
        }

        session.queueMessage(packet);
    }

    /**
     * Sends the local Actor's facing as one byte under command intTable[78]; the facing is read at
     * call time.
     */
    public final void sendRequestO() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[78])).getOutput().writeByte(Actor.getInstance().facing);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[63] with no fields.
     */
    public final void sendRequestK() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[63]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[85] with no fields.
     */
    public final void sendRequestS() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openRawMessage((byte) intTable[85]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[105] with no fields. sendRawInt105 uses the same index under
     * the raw outer command.
     */
    public final void sendRequestIb() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[105]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Typed message of sub-type intTable[3] that describes the device and its settings; sendLogin
     * sends it ahead of the login packet. The field order is: client type byte, graphics scale
     * byte, debug flag, screen width and height as ints, two booleans from TextInput and
     * GameCanvas, a system property string, the byte and the int held in intTable[4], the language
     * id byte, the int in intTable[4] again, and finally the string "0". Only IOException is
     * caught.
     */
    public final void sendClientInfo() {
        if (opaqueFlag != opaqueFlag) {
        }

        try {
            Packet packet;
            (packet = openTypedMessage((byte) intTable[3])).getOutput().writeByte(GameMidlet.clientType);
            packet.getOutput().writeByte(ScaledGraphics.scale);
            packet.getOutput().writeBoolean(GameCanvas.debugMode);
            packet.getOutput().writeInt(GameCanvas.screenWidth);
            packet.getOutput().writeInt(GameCanvas.screenHeight);
            packet.getOutput().writeBoolean(TextInput.inputSeen);
            packet.getOutput().writeBoolean(GameCanvas.optionEnabled);
            // System.getProperty returns null for an unset property, and in that case defaultValue
            // is sent in its place.
            String property = System.getProperty(systemPropertyKey);
            packet.getOutput().writeUTF(property != null ? property : defaultValue);
            // These slots are filled from intTable[4], not from game state, so they are the same
            // on every call.
            packet.getOutput().writeByte(intTable[4]);
            packet.getOutput().writeInt(intTable[4]);
            packet.getOutput().writeByte(StringConstants.languageId);
            packet.getOutput().writeInt(intTable[4]);
            packet.getOutput().writeUTF("0");
            session.queueMessage(packet);
            packet.closeStreams();
            return;
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Empty payload under command intTable[46].
     */
    public final void sendRequestE() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[46]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[79] that carries three bytes. sendRequestP uses the same index
     * with the raw outer command and no fields.
     */
    public final void sendThreeBytesG(int first, int second, int third) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[79])).getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[79] with no fields.
     */
    public final void sendRequestP() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openRawMessage((byte) intTable[79]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[35] with id as an int. sendRawInt35 uses the same index under
     * the raw outer command.
     */
    public final void sendMailId(int id) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[35])).getOutput().writeInt(id);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[96] with one UTF string. sendRawByte96 shares the index under
     * the raw outer command.
     */
    public final void sendMailTo(String to) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[96])).getOutput().writeUTF(to);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[94]: the id string, the data length as an int, the data
     * bytes, then crc. The length prefix tells the receiver where the data ends and crc begins; a
     * 3-byte array is sent as its length 3, three data bytes and then crc. A null array throws at
     * data.length, the exception is swallowed, and nothing is queued.
     */
    public final void sendBlob(String id, byte[] data, byte crc) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;
        try {
            (packet = openRawMessage((byte) intTable[94])).getOutput().writeUTF(id);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().write(crc);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[7] with no fields. sendTypedString uses the same index under
     * the typed outer command.
     */
    public final void sendRequestJ() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[7]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends seven UTF strings under command intTable[133], in parameter order from landKey to
     * smsMobile. Any exception is swallowed, and the streams are closed only after queueing
     * returns normally.
     */
    public final void sendRegisterInfo(String landKey, String pascode, String email, String name, String messenger,
                                       String referral, String smsMobile) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            Packet packet;
            (packet = new Packet((byte) intTable[133])).getOutput().writeUTF(landKey);
            packet.getOutput().writeUTF(pascode);
            packet.getOutput().writeUTF(email);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeUTF(messenger);
            packet.getOutput().writeUTF(referral);
            packet.getOutput().writeUTF(smsMobile);
            session.queueMessage(packet);
            packet.closeStreams();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Message of sub-type intTable[101] with no fields.
     */
    public final void sendRequestV() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[101]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[65] with no fields. The return in the catch still runs the
     * finally block first, so the streams are closed on failure as well.
     */
    public final void sendRequestM() {
        if (opaqueFlag != opaqueFlag) {
        }

        Packet packet = null;
        try {
            packet = openMessage((byte) intTable[65]);
            session.queueMessage(packet);
        } catch (Exception e) {
            return;
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[32] with the privilege as one byte. sendMessageInt32 shares
     * the index under the message outer command.
     */
    public final void sendByteManagePrivilege(int privilege) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[32])).getOutput().writeByte(privilege);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends warId as an int under command intTable[42].
     */
    public final void sendWarId(int warId) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[42])).getOutput().writeInt(warId);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[36] with one int. sendMessageTwoInts shares the index under
     * the message outer command.
     */
    public final void sendResourceId(int resourceId) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[36])).getOutput().writeInt(resourceId);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[97]. The amount int goes before the sub-password string, the
     * reverse of the parameter order, so the wire order is the one the receiver reads.
     */
    public final void sendAmountAndSubPassword(String subPassword, int amount) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[97])).getOutput().writeInt(amount);
            packet.getOutput().writeUTF(subPassword);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends command intTable[137], the selector byte intTable[10], and then the short. sendShortAA
     * sends the same command with selector intTable[51], so this leading byte is what tells the
     * two apart.
     */
    public final void sendShort(short value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[137])).getOutput().writeByte(intTable[10]);
            packet.getOutput().writeShort(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Builds a one-line status text from the connection's connected, connecting and encrypted
     * fields for the login and chat logs. Any Throwable, including one from
     * ServerConnection.getInstance(), yields fallbackText instead, so the log calls that use it
     * never fail here.
     */
    private static String buildSessionInfo() {
        if (opaqueFlag != opaqueFlag) {
        }
        try {

            // The connection instance is fetched again for each field because this static method
            // has no sender whose session field it could read.
            return new StringBuilder(infoPrefix).append(ServerConnection.getInstance().connected)
                    .append(separatorA).append(ServerConnection.getInstance().connecting).append(separatorC)
                    .append(ServerConnection.getInstance().encrypted).toString();
        } catch (Throwable e) {
            return fallbackText;
        }
    }

    /**
     * Message of sub-type intTable[93] with two UTF strings in parameter order.
     */
    public final void sendStringString(String first, String second) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;
        try {
            packet = openMessage((byte) intTable[93]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends the text and then the byte held in intTable[4] under command intTable[88].
     */
    public final void sendStringByte(String text, int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[88])).getOutput().writeUTF(text);
            packet.getOutput().writeByte(intTable[4]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Hides the dialog screen, then sends the selected unit's width as one byte under command
     * intTable[40]. A null unit leaves the dialog hidden and sends nothing.
     */
    public final void sendUnitSelect(Unit2 selected) {
        if (opaqueFlag != opaqueFlag) {
        }
        GameCanvas.dialogScreen.hide();
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[40])).getOutput().writeByte(selected.width);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends value as a short under command intTable[129].
     */
    public final void sendShortAz(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[129])).getOutput().writeShort(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends the warfare type as one byte under command intTable[18].
     */
    public final void sendByteWarfareMode(int warfareType) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[18])).getOutput().writeByte(warfareType);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[80] with one boolean.
     */
    public final void sendBooleanValueAd(boolean enabled) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;
        try {
            (packet = openRawMessage((byte) intTable[80])).getOutput().writeBoolean(enabled);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends two UTF strings under command intTable[91], in parameter order.
     */
    public final void sendTwoStrings(String first, String second) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[91])).getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends command intTable[137], the selector byte intTable[51], and then corpsId as a short.
     * sendShort uses the other selector on this command.
     */
    public final void sendShortAA(int corpsId) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[137])).getOutput().writeByte(intTable[51]);
            packet.getOutput().writeShort(corpsId);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends the unit's width as a byte and then toPosition as an int under command intTable[117].
     */
    public final void sendUnitInt(Unit2 whichUnit, int toPosition) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[117])).getOutput().writeByte(whichUnit.width);
            packet.getOutput().writeInt(toPosition);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Hides the dialog and sends the width of each non-null unit, in array order and with no
     * count, under command intTable[136]. sendUnitListB and sendUnitArray build the same layout
     * under intTable[39] and intTable[37]. An empty or all-null array still queues a packet with
     * no payload.
     */
    public final void sendUnitListD(Unit2[] units) {
        if (opaqueFlag != opaqueFlag) {
        }
        GameCanvas.dialogScreen.hide();
        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[136]);

            for (int i = intTable[4]; i < units.length; ++i) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].width);
                }
            }

            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one UTF string under command intTable[92].
     */
    public final void sendStringM(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[92])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one UTF name under command intTable[87].
     */
    public final void sendStringI(String name) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[87])).getOutput().writeUTF(name);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Empty payload under command intTable[26].
     */
    public final void sendRequestB() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[26]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends size as a short under command intTable[56].
     */
    public final void sendShortZ(int size) {
        if (opaqueFlag != opaqueFlag) {
        }

        Packet packet = null;

        for (int i = intTable[4]; i < World.entries.size(); ++i) {
            World.entries.elementAt(i);
        }

        try {
            (packet = new Packet((byte) intTable[56])).getOutput().writeShort(size);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[34] with no fields.
     */
    public final void sendRequestD() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openRawMessage((byte) intTable[34]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Same layout as sendUnitListD, with the dialog hidden and non-null unit widths sent
     * uncounted, under command intTable[39].
     */
    public final void sendUnitListB(Unit2[] units) {
        if (opaqueFlag != opaqueFlag) {
        }
        GameCanvas.dialogScreen.hide();
        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[39]);

            for (int i = intTable[4]; i < units.length; ++i) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].width);
                }
            }

            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Same layout again under command intTable[37].
     */
    public final void sendUnitArray(Unit2[] units) {
        if (opaqueFlag != opaqueFlag) {
        }
        GameCanvas.dialogScreen.hide();
        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[37]);

            for (int i = intTable[4]; i < units.length; ++i) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].width);
                }
            }

            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends three UTF strings under command intTable[6]. sendStringAndShort uses the same command
     * with a string and a short, so the two packets differ only in their payload.
     */
    public final void sendThreeStrings(String first, String second, String third) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            Packet packet;
            (packet = new Packet((byte) intTable[6])).getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            session.queueMessage(packet);
            packet.closeStreams();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Raw message of sub-type intTable[25] with no fields.
     */
    public final void sendRawRequest25() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openRawMessage((byte) intTable[25]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[66] with no fields.
     */
    public final void sendMessageRequest66() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[66]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[76] with one string. sendRawByte76 shares the index under the
     * raw outer command.
     */
    public final void sendMessageString76(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[76])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one int under command intTable[118].
     */
    public final void sendInt118(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[118])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one int under command intTable[43].
     */
    public final void sendInt43(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[43])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends the text first and then the short under command intTable[6], the reverse of the
     * parameter order.
     */
    public final void sendStringAndShort(short value, String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[6])).getOutput().writeUTF(text);
            packet.getOutput().writeShort(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[103] with one int.
     */
    public final void sendRawInt103(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[103])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one byte under command intTable[57].
     */
    public final void sendByte57(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[57])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[106] with one int. sendMessageWorldByte106 shares the index
     * under the message outer command.
     */
    public final void sendRawInt106(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[106])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[112] with no fields.
     */
    public final void sendMessageRequest112() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[112]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[109] with no fields.
     */
    public final void sendMessageRequest109() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[109]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Empty payload under command intTable[47].
     */
    public final void sendRequest47() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[47]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one byte under command intTable[16].
     */
    public final void sendByte16(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[16])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[99] with no fields.
     */
    public final void sendMessageRequest99() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[99]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[98] with one int.
     */
    public final void sendMessageInt98(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[98])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[100] with no fields.
     */
    public final void sendMessageRequest100() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[100]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Typed message of sub-type intTable[7] that carries one string. Only IOException is caught,
     * and the streams are closed only after queueing returns normally.
     */
    public final void sendTypedString(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            Packet packet;
            (packet = openTypedMessage((byte) intTable[7])).getOutput().writeUTF(text);
            session.queueMessage(packet);
            packet.closeStreams();
            return;
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Raw message of sub-type intTable[82] with no fields. sendMessageByteAndInt shares the index
     * under the message outer command.
     */
    public final void sendRawRequest82() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openRawMessage((byte) intTable[82]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[33] with no fields.
     */
    public final void sendRawRequest33() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openRawMessage((byte) intTable[33]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one byte under command intTable[83].
     */
    public final void sendByte83(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[83])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends value as an int under command intTable[49], then a count byte, then the widths of the
     * non-null units. A first pass computes the count so it can be written before the widths. The
     * count starts from intTable[4] and grows by one for each non-null slot the scan passes.
     */
    public final void sendIntAndUnits(int value, Unit2[] units) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[49])).getOutput().writeInt(value);
            int count = intTable[4];
            for (int i = intTable[4]; i < units.length; ++i) {
                if (units[i] != null) {
                    ++count;
                }
            }
            packet.getOutput().writeByte(count);
            for (int i = intTable[4]; i < units.length; ++i) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].width);
                }
            }
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Empty payload under command intTable[48].
     */
    public final void sendRequest48() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = new Packet((byte) intTable[48]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one int under command intTable[41].
     */
    public final void sendInt41(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[41])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one byte under command intTable[19].
     */
    public final void sendByte19(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[19])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[104] with one int. sendMessageWorldByteString shares the
     * index under the message outer command.
     */
    public final void sendRawInt104(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[104])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one UTF string under command intTable[61].
     */
    public final void sendString61(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[61])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[15] with one byte; sendBattleFormation uses the same index as a
     * raw message.
     */
    public final void sendMessageByte15(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[15])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one UTF string under command intTable[89].
     */
    public final void sendString89(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[89])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[108] with a string followed by a byte.
     */
    public final void sendMessageStringByte(String text, int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[108])).getOutput().writeUTF(text);
            packet.getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Hides the dialog, writes the leader's width, then writes the width of each unit whose tile
     * kind equals intTable[128] and counts them from a start of intTable[4]. The packet is queued
     * only when that count reaches intTable[39]; otherwise the notEnoughUnits toast is shown and
     * the finished packet is only closed. For example, with a start of 0 and a threshold of 2, one
     * matching unit shows the toast and two send the packet.
     */
    public final void sendUnitGroup(Unit2 leader, Unit2[] units) {
        if (opaqueFlag != opaqueFlag) {
        }
        GameCanvas.dialogScreen.hide();
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[127])).getOutput().writeByte(leader.width);
            int count = intTable[4];
            for (int i = intTable[4]; i < units.length; ++i) {
                if (units[i] != null && units[i].tile.kind == intTable[128]) {
                    packet.getOutput().writeByte(units[i].width);
                    ++count;
                }
            }
            // too few matching units: show a message instead of sending
            if (count >= intTable[39]) {
                session.queueMessage(packet);
            } else {
                GameCanvas.showToast(StringConstants.notEnoughUnits);
            }
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[120] with World.selectedIndex as one byte, read at send time.
     */
    public final void sendMessageWorldByte120() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[120])).getOutput().writeByte(World.selectedIndex);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends the player count as one byte under command intTable[84], then each player's actorId as
     * an int, so three players give one count byte and three ints. An element that is null or not
     * an Actor throws inside the loop; the exception is swallowed and nothing is queued.
     */
    public final void sendPlayerIds(SyncVector players) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[84])).getOutput().writeByte(players.size());
            for (int i = intTable[4]; i < players.size(); ++i) {
                Actor player = (Actor) players.elementAt(i);
                packet.getOutput().writeInt(player.actorId);
            }
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends the kind byte and then a string under command intTable[131].
     */
    public final void sendByteAndString(byte kind, String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[131])).getOutput().writeByte(kind);
            packet.getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[35] with one int; sendMailId is the message form of this
     * index.
     */
    public final void sendRawInt35(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[35])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[132] with kind and value as one byte each. sendMessageByte132
     * uses the same sub-type with the fixed byte intTable[50] in the kind slot.
     */
    public final void sendMessageTwoBytes(byte kind, short value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[132])).getOutput().writeByte(kind);
            packet.getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[86] with one string.
     */
    public final void sendRawString86(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[86])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[73] with one int.
     */
    public final void sendRawInt73(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[73])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[64] with no fields.
     */
    public final void sendMessageRequest64() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[64]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one short under command intTable[24].
     */
    public final void sendShort24(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[24])).getOutput().writeShort(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Hides the dialog, then writes mode and a body that depends on it under command
     * intTable[134]. Mode 0 sends the source width, the target width and every non-null unit
     * width; mode intTable[10] sends the target width and the units; modes intTable[51] or
     * intTable[135] send only the target width; any other mode sends just the mode byte. Unit
     * widths carry no count.
     */
    public final void sendUnitOrder(byte mode, Unit2 source, Unit2 target, Unit2[] units) {
        if (opaqueFlag != opaqueFlag) {
        }
        GameCanvas.dialogScreen.hide();
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[134])).getOutput().writeByte(mode);
            // Mode 0 is tested as a literal, while the other modes are compared with table
            // entries.
            if (mode == 0) {
                packet.getOutput().writeByte(source.width);
                packet.getOutput().writeByte(target.width);
                // The index advances by intTable[10], and the sum is cast to byte before it is
                // stored back in the int loop variable.
                for (int i = intTable[4]; i < units.length; i = (byte) (i + intTable[10])) {
                    if (units[i] != null) {
                        packet.getOutput().writeByte(units[i].width);
                    }
                }
            } else if (mode == intTable[10]) {
                packet.getOutput().writeByte(target.width);
                for (int i = intTable[4]; i < units.length; i = (byte) (i + intTable[10])) {
                    if (units[i] != null) {
                        packet.getOutput().writeByte(units[i].width);
                    }
                }
            } else if (mode == intTable[51] || mode == intTable[135]) {
                packet.getOutput().writeByte(target.width);
            }
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[95] with one string.
     */
    public final void sendRawString95(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[95])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[113] with no fields.
     */
    public final void sendMessageRequest113() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[113]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one int under command intTable[71].
     */
    public final void sendInt71(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[71])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[36] with two ints in parameter order.
     */
    public final void sendMessageTwoInts(int first, int second) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[36])).getOutput().writeInt(first);
            packet.getOutput().writeInt(second);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one string under command intTable[68].
     */
    public final void sendString68(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[68])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends first as an int and second as a byte under command intTable[14].
     */
    public final void sendIntAndByte(int first, int second) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[14])).getOutput().writeInt(first);
            packet.getOutput().writeByte(second);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[104] with World.selectedIndex as a byte, followed by the text.
     */
    public final void sendMessageWorldByteString(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[104])).getOutput().writeByte(World.selectedIndex);
            packet.getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one int under command intTable[70].
     */
    public final void sendInt70(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[70])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends first and second as bytes under command intTable[60].
     */
    public final void sendBytePair(int first, int second, int ignored) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[60])).getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Hides the dialog, sends first and second as bytes under command intTable[23], and appends
     * amount as a short only when it exceeds intTable[10]. Only the packet length shows which
     * layout was sent: with a threshold of 1, an amount of 1 gives two payload bytes, while an
     * amount of 5 gives two bytes plus a short.
     */
    public final void sendBytePairWithShort(int first, int second, int amount) {
        if (opaqueFlag != opaqueFlag) {
        }
        GameCanvas.dialogScreen.hide();
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[23])).getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            if (amount > intTable[10]) {
                packet.getOutput().writeShort(amount);
            }
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[111] with one int.
     */
    public final void sendMessageInt111(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[111])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends list positions, player ids, or both; mode 0 sends nothing. With both lists non-empty,
     * mode intTable[10] picks command intTable[50] and mode intTable[51] picks intTable[52]. The
     * payload is then an entry count byte, each entry position as a byte, and each player id as an
     * int with no count. With only entries the command is intTable[54] and the positions have no
     * count; with only players it is intTable[55] and the ids have no count.
     */
    public final void sendSelection(SyncVector entries, SyncVector players, int mode) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;
        if (mode != 0) {
            try {
                if (entries.size() > 0 && players.size() > 0) {
                    // Any other non-zero mode leaves packet null here, so the first write throws
                    // and the catch returns without sending.
                    if (mode == intTable[10]) {
                        packet = new Packet((byte) intTable[50]);
                    } else if (mode == intTable[51]) {
                        packet = new Packet((byte) intTable[52]);
                    }
                    packet.getOutput().writeByte(entries.size());
                    for (int i = intTable[4]; i < entries.size(); ++i) {
                        ListEntry entry = (ListEntry) entries.elementAt(i);
                        packet.getOutput().writeByte(entry.position);
                    }
                    for (int i = intTable[4]; i < players.size(); ++i) {
                        Actor player;
                        if ((player = (Actor) players.elementAt(i)) != null) {
                            packet.getOutput().writeInt(player.actorId);
                        } else {
                            // A null player is written as the int intTable[53], so the id list
                            // keeps one int per slot, null or not.
                            packet.getOutput().writeInt(intTable[53]);
                        }
                    }
                } else if (entries.size() > 0) {
                    packet = new Packet((byte) intTable[54]);
                    for (int i = intTable[4]; i < entries.size(); ++i) {
                        ListEntry entry = (ListEntry) entries.elementAt(i);
                        packet.getOutput().writeByte(entry.position);
                    }
                } else if (players.size() > 0) {
                    packet = new Packet((byte) intTable[55]);
                    for (int i = intTable[4]; i < players.size(); ++i) {
                        Actor player = (Actor) players.elementAt(i);
                        // Unlike the combined branch, a null player here throws; the exception is
                        // caught and nothing is sent.
                        packet.getOutput().writeInt(player.actorId);
                    }
                }
                // The packet is still null when both lists are empty, and this check then skips
                // queueing.
                if (packet != null) {
                    session.queueMessage(packet);
                }
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Sends one byte under command intTable[17].
     */
    public final void sendByte17(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[17])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends index as a byte under command intTable[20]. Then, outside the try, it looks at the
     * local Actor's unit at that index: if the unit exists and its tile category equals
     * intTable[21], the world is refreshed and an empty text is queued on Notifier. This check
     * runs whether or not the send succeeded, and an index outside the units array throws to the
     * caller.
     */
    public final void sendByte20(int index) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[20])).getOutput().writeByte(index);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }
        if (Actor.getInstance().units[index] != null
                && Actor.getInstance().units[index].tile.category == intTable[21]) {
            World.getInstance().refresh();
            Notifier.enqueueText("");
        }
    }

    /**
     * Raw message of sub-type intTable[105] with one int.
     */
    public final void sendRawInt105(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[105])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[96] with one byte.
     */
    public final void sendRawByte96(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[96])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[32] with one int.
     */
    public final void sendMessageInt32(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[32])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one int under command intTable[45].
     */
    public final void sendInt45(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[45])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one string under command intTable[21].
     */
    public final void sendString21(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[21])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one short under command intTable[30].
     */
    public final void sendShort30(short value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[30])).getOutput().writeShort(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[76] with one byte.
     */
    public final void sendRawByte76(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[76])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[116] with no fields.
     */
    public final void sendMessageRequest116() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[116]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[75] with one string. sendRawByte75 shares the index under the
     * raw outer command.
     */
    public final void sendMessageString75(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[75])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one string under command intTable[90], the same command sendStringPairByte uses with a
     * joined string and an extra byte.
     */
    public final void sendString90(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[90])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[82] with first as a byte and second as an int.
     */
    public final void sendMessageByteAndInt(int first, int second) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[82])).getOutput().writeByte(first);
            packet.getOutput().writeInt(second);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[77] with one byte.
     */
    public final void sendRawByte77(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[77])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends command intTable[130] with the short passed to writeByte, so the payload holds a byte
     * field for it rather than a short field.
     */
    public final void sendShortAsByte(short value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[130])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[12] with one short. sendRawShortAndByte shares the index under
     * the raw outer command.
     */
    public final void sendMessageShort12(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[12])).getOutput().writeShort(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends command intTable[138], the fixed byte intTable[4], and then value. Exceptions are
     * swallowed, and this method does not call closeStreams on either path.
     */
    public final void sendByte138(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            Packet packet;
            (packet = new Packet((byte) intTable[138])).getOutput().writeByte(intTable[4]);
            packet.getOutput().writeByte(value);
            session.queueMessage(packet);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sends one int under command intTable[67].
     */
    public final void sendInt67(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[67])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one int under command intTable[69].
     */
    public final void sendInt69(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[69])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[75] with one byte.
     */
    public final void sendRawByte75(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[75])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one short under command intTable[28].
     */
    public final void sendShort28(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[28])).getOutput().writeShort(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one int under command intTable[72].
     */
    public final void sendInt72(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[72])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[132] with the fixed byte intTable[50] followed by value.
     */
    public final void sendMessageByte132(byte value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[132])).getOutput().writeByte(intTable[50]);
            packet.getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[107] with one string.
     */
    public final void sendMessageString107(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[107])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one string under command intTable[74].
     */
    public final void sendString74(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[74])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends kind as a byte under command intTable[22], then value as an int that is raised to at
     * least intTable[10]. A value not above that entry is replaced by the entry itself: with an
     * entry of 1, inputs 0 and -5 both send 1, while 7 sends 7. This is the only sender whose
     * finally block checks packet for null before closing it.
     */
    public final void sendByteAndPositiveInt(int kind, int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[22])).getOutput().writeByte(kind);
            if (value > intTable[10]) {
                packet.getOutput().writeInt(value);
            } else {
                packet.getOutput().writeInt(intTable[10]);
            }
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            if (packet != null) {
                packet.closeStreams();
            }
        }

    }

    /**
     * Message of sub-type intTable[110] with one int.
     */
    public final void sendMessageInt110(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[110])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one int under command intTable[119].
     */
    public final void sendInt119(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[119])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[102] with no fields.
     */
    public final void sendMessageRequest102() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            packet = openMessage((byte) intTable[102]);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Hides the dialog, then sends the flag as a boolean, the leader's width, and every non-null
     * unit width without a count, under command intTable[38].
     */
    public final void sendUnitsWithFlag(Unit2 leader, Unit2[] units, boolean flag) {
        if (opaqueFlag != opaqueFlag) {
        }
        GameCanvas.dialogScreen.hide();
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[38])).getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(leader.width);
            for (int i = intTable[4]; i < units.length; ++i) {
                if (units[i] != null) {
                    packet.getOutput().writeByte(units[i].width);
                }
            }
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[115] with one int.
     */
    public final void sendMessageInt115(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[115])).getOutput().writeInt(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends one byte under command intTable[44].
     */
    public final void sendByte44(int value) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[44])).getOutput().writeByte(value);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[62] with one string.
     */
    public final void sendMessageString62(String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[62])).getOutput().writeUTF(text);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Message of sub-type intTable[106] with World.selectedIndex as one byte.
     */
    public final void sendMessageWorldByte106() {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openMessage((byte) intTable[106])).getOutput().writeByte(World.selectedIndex);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Sends value as a short, then the text, then kind as a byte, under command intTable[31]. This
     * is the sendJoinCorps layout plus the trailing byte.
     */
    public final void sendShortStringByte(short value, String text, byte kind) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = new Packet((byte) intTable[31])).getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(kind);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Raw message of sub-type intTable[12] with first as a short and second as a byte.
     */
    public final void sendRawShortAndByte(int first, int second) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = null;

        try {
            (packet = openRawMessage((byte) intTable[12])).getOutput().writeShort(first);
            packet.getOutput().writeByte(second);
            session.queueMessage(packet);
        } catch (Exception e) {
        } finally {
            packet.closeStreams();
        }

    }

    /**
     * Starts a packet with outer command intTable[2] and writes opcode as its first payload byte;
     * callers then append fields, queue the packet and close it. If that write throws IOException,
     * the packet is returned without the sub-type byte, and callers send it anyway.
     */
    private static Packet openRawMessage(byte opcode) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = new Packet((byte) intTable[2]);
        typeTagC.concat(String.valueOf(opcode));

        try {
            packet.getOutput().writeByte(opcode);
        } catch (IOException e) {
        }

        return packet;
    }

    /**
     * Same framing with outer command intTable[0]; only sendLogin, sendClientInfo and
     * sendTypedString use it.
     */
    private static Packet openTypedMessage(byte type) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = new Packet((byte) intTable[0]);
        typeTagA.concat(String.valueOf(type));

        try {
            packet.getOutput().writeByte(type);
        } catch (IOException e) {
        }

        return packet;
    }

    /**
     * Same framing with outer command intTable[1]. sendStringTwoBytes and sendChatText write this
     * framing by hand with their own sub-type bytes.
     */
    private static Packet openMessage(byte type) {
        if (opaqueFlag != opaqueFlag) {
        }
        Packet packet = new Packet((byte) intTable[1]);
        typeTagB.concat(String.valueOf(type));

        try {
            packet.getOutput().writeByte(type);
        } catch (IOException e) {
        }

        return packet;
    }

    /**
     * Turns a stored byte array into a string. Every byte but the last two is transformed one at a
     * time, a 16-bit checksum of the result is compared with the big-endian value in the final two
     * bytes, and on a match the bytes are read as UTF-8. A checksum mismatch or a failed UTF-8
     * conversion returns an empty string.
     */
    private static String decodeString(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        // The last two bytes hold the checksum, so a 24-byte input yields 22 payload bytes.
        int payloadLength = data.length - 2;
        byte[] decodedBytes = new byte[payloadLength];
        byte[] keyTable = new byte[]{};

        // For byte i, the input byte is XORed with the low 8 bits of i*13 and with the key byte at
        // slot (i*7+3)&15. The key byte at slot i&15 is then subtracted, and the result is cut to
        // 8 bits. For i = 5 the key slots are 38&15 = 6 and 5, and the i*13 term is 65.
        for (int index = 0; index < payloadLength; ++index) {
            decodedBytes[index] = (byte) (((data[index] & 255 ^ index * 13 & 255 ^
                    keyTable[index * 7 + 3 & 15] & 255) - (keyTable[index & 15] & 255)) & 255);
        }

        int checksum = 0;

        for (int idx = 0; idx < payloadLength; ++idx) {
            // Each step multiplies by 31, adds the unsigned byte and keeps the low 16 bits;
            // decoded bytes 1 and 2 give 1 and then 31 + 2 = 33.
            checksum = checksum * 31 + (decodedBytes[idx] & 255) & '\uffff';
        }

        // The high byte comes first: final bytes 1 and 33 give (1 << 8) | 33 = 289.
        int storedChecksum = (data[payloadLength] & 255) << 8 | data[payloadLength + 1] & 255;
        if (checksum != storedChecksum) {
            return "";
        }

        try {
            // Any exception from the String constructor here also returns the empty string.
            return new String(decodedBytes, 0, payloadLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets every static string field, encodedTable included, through decodeString. It must finish
     * before initIntTable, which reads encodedTable. typeTagC and encodedTable are decoded from
     * byte arrays built here; the other fields are decoded from array literals.
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        typeTagA = decodeString(new byte[]{});
        typeTagB = decodeString(new byte[]{});
        // A 24-byte input: 22 payload bytes plus the 2-byte checksum. Any slot that is not
        // assigned keeps Java's default of 0.
        byte[] tagData = new byte[24];
        tagData[0] = -24;
        tagData[1] = -27;
        tagData[2] = -98;
        tagData[3] = 83;
        tagData[4] = -4;
        tagData[6] = 46;
        tagData[7] = -126;
        tagData[8] = -40;
        tagData[9] = 84;
        tagData[10] = 48;
        tagData[11] = 22;
        tagData[12] = 125;
        tagData[13] = 97;
        tagData[14] = 100;
        tagData[15] = -126;
        tagData[16] = 82;
        tagData[17] = -43;
        tagData[18] = 117;
        tagData[19] = -106;
        tagData[20] = -71;
        tagData[21] = 103;
        tagData[22] = 2;
        tagData[23] = 60;
        typeTagC = decodeString(tagData);
        systemPropertyKey = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        infoPrefix = decodeString(new byte[]{});
        separatorA = decodeString(new byte[]{});
        separatorC = decodeString(new byte[]{});
        fallbackText = decodeString(new byte[]{});
        logPrefix = decodeString(new byte[]{});
        separatorB = decodeString(new byte[]{});
        encodedKey = decodeString(new byte[]{});
        errorPrefix = decodeString(new byte[]{});
        nullMessage = decodeString(new byte[]{});
        // An 822-byte input: 820 payload bytes plus the checksum. Its decoded text must supply at
        // least 139 groups of four chars, enough for every intTable index the senders read.
        byte[] tableData = new byte[822];
        tableData[0] = 104;
        tableData[1] = -101;
        tableData[2] = 31;
        tableData[3] = -12;
        tableData[4] = 12;
        tableData[5] = -106;
        tableData[6] = -83;
        tableData[7] = -34;
        tableData[8] = 88;
        tableData[9] = -60;
        tableData[10] = -70;
        tableData[11] = -124;
        tableData[12] = -29;
        tableData[13] = -34;
        tableData[14] = -27;
        tableData[15] = 30;
        tableData[16] = -72;
        tableData[17] = 75;
        tableData[18] = -17;
        tableData[19] = 36;
        tableData[20] = 60;
        tableData[21] = -58;
        tableData[22] = -3;
        tableData[23] = -81;
        tableData[24] = 8;
        tableData[25] = -12;
        tableData[26] = 106;
        tableData[27] = 84;
        tableData[28] = 19;
        tableData[29] = 14;
        tableData[30] = -42;
        tableData[31] = 111;
        tableData[32] = 13;
        tableData[33] = -6;
        tableData[34] = -6;
        tableData[35] = -45;
        tableData[36] = -20;
        tableData[37] = 54;
        tableData[38] = 13;
        tableData[39] = -126;
        tableData[40] = 56;
        tableData[41] = -92;
        tableData[42] = 27;
        tableData[43] = -30;
        tableData[44] = 28;
        tableData[45] = 127;
        tableData[46] = 88;
        tableData[47] = -120;
        tableData[48] = 24;
        tableData[49] = -21;
        tableData[50] = -113;
        tableData[51] = 68;
        tableData[52] = -100;
        tableData[53] = 102;
        tableData[54] = 94;
        tableData[55] = 107;
        tableData[56] = -24;
        tableData[57] = 84;
        tableData[58] = -54;
        tableData[59] = -12;
        tableData[60] = 115;
        tableData[61] = 110;
        tableData[62] = 117;
        tableData[63] = -29;
        tableData[64] = -19;
        tableData[65] = 26;
        tableData[66] = 26;
        tableData[67] = 23;
        tableData[68] = 15;
        tableData[69] = 23;
        tableData[70] = 32;
        tableData[71] = -96;
        tableData[72] = -104;
        tableData[73] = 4;
        tableData[74] = -6;
        tableData[75] = -60;
        tableData[76] = -93;
        tableData[77] = -98;
        tableData[78] = -90;
        tableData[79] = -4;
        tableData[80] = 120;
        tableData[81] = -117;
        tableData[82] = 47;
        tableData[83] = -28;
        tableData[84] = 124;
        tableData[85] = -122;
        tableData[86] = -66;
        tableData[87] = -3;
        tableData[88] = -117;
        tableData[89] = -11;
        tableData[90] = -11;
        tableData[91] = -21;
        tableData[92] = -116;
        tableData[93] = -113;
        tableData[94] = -56;
        tableData[95] = -48;
        tableData[96] = -120;
        tableData[97] = 123;
        tableData[98] = -1;
        tableData[99] = -44;
        tableData[100] = 44;
        tableData[101] = -10;
        tableData[102] = -50;
        tableData[103] = -82;
        tableData[104] = -69;
        tableData[105] = 37;
        tableData[106] = 5;
        tableData[107] = 52;
        tableData[108] = 92;
        tableData[109] = -65;
        tableData[110] = -104;
        tableData[111] = -74;
        tableData[112] = 29;
        tableData[113] = -22;
        tableData[114] = -118;
        tableData[115] = -45;
        tableData[116] = -97;
        tableData[117] = 103;
        tableData[118] = 80;
        tableData[119] = 32;
        tableData[120] = -21;
        tableData[121] = 85;
        tableData[122] = 85;
        tableData[123] = 104;
        tableData[124] = 108;
        tableData[125] = 111;
        tableData[126] = 104;
        tableData[127] = 58;
        tableData[128] = 45;
        tableData[129] = -38;
        tableData[130] = -38;
        tableData[131] = -91;
        tableData[132] = -49;
        tableData[133] = 87;
        tableData[134] = 96;
        tableData[135] = -12;
        tableData[136] = 27;
        tableData[137] = -123;
        tableData[138] = 101;
        tableData[139] = 122;
        tableData[140] = 99;
        tableData[141] = 94;
        tableData[142] = 101;
        tableData[143] = -29;
        tableData[144] = 56;
        tableData[145] = -53;
        tableData[146] = 104;
        tableData[147] = -112;
        tableData[148] = -1;
        tableData[149] = 7;
        tableData[150] = 48;
        tableData[151] = -83;
        tableData[152] = 75;
        tableData[153] = -75;
        tableData[154] = -75;
        tableData[155] = -119;
        tableData[156] = -52;
        tableData[157] = -49;
        tableData[158] = 8;
        tableData[159] = 74;
        tableData[160] = -115;
        tableData[161] = 122;
        tableData[162] = 122;
        tableData[163] = 54;
        tableData[164] = 47;
        tableData[165] = -9;
        tableData[166] = -64;
        tableData[167] = 127;
        tableData[168] = 123;
        tableData[169] = -27;
        tableData[170] = -59;
        tableData[171] = 9;
        tableData[172] = -61;
        tableData[173] = -66;
        tableData[174] = -123;
        tableData[175] = 67;
        tableData[176] = -104;
        tableData[177] = 107;
        tableData[178] = 8;
        tableData[179] = -22;
        tableData[180] = 28;
        tableData[181] = -26;
        tableData[182] = -35;
        tableData[183] = 50;
        tableData[184] = 104;
        tableData[185] = -44;
        tableData[186] = 75;
        tableData[187] = -98;
        tableData[188] = -13;
        tableData[189] = -18;
        tableData[190] = -11;
        tableData[191] = 19;
        tableData[192] = -88;
        tableData[193] = 91;
        tableData[194] = -40;
        tableData[195] = 29;
        tableData[196] = -52;
        tableData[197] = -42;
        tableData[198] = -19;
        tableData[199] = 98;
        tableData[200] = 24;
        tableData[201] = -124;
        tableData[202] = 123;
        tableData[203] = -84;
        tableData[204] = 35;
        tableData[205] = 30;
        tableData[206] = 37;
        tableData[207] = 35;
        tableData[208] = -8;
        tableData[209] = 11;
        tableData[210] = -88;
        tableData[211] = 75;
        tableData[212] = -65;
        tableData[213] = 71;
        tableData[214] = 112;
        tableData[215] = -2;
        tableData[216] = 11;
        tableData[217] = 117;
        tableData[218] = 117;
        tableData[219] = 126;
        tableData[220] = 12;
        tableData[221] = 15;
        tableData[222] = 72;
        tableData[223] = 30;
        tableData[224] = -51;
        tableData[225] = 58;
        tableData[226] = 58;
        tableData[227] = -3;
        tableData[228] = -17;
        tableData[229] = 55;
        tableData[231] = -75;
        tableData[232] = 59;
        tableData[233] = -91;
        tableData[234] = -123;
        tableData[235] = 64;
        tableData[236] = -36;
        tableData[237] = 63;
        tableData[238] = 24;
        tableData[239] = 52;
        tableData[240] = -99;
        tableData[241] = 106;
        tableData[242] = 10;
        tableData[243] = -8;
        tableData[244] = 31;
        tableData[245] = -25;
        tableData[246] = -48;
        tableData[247] = 111;
        tableData[248] = 107;
        tableData[249] = -43;
        tableData[250] = -43;
        tableData[251] = 61;
        tableData[252] = -20;
        tableData[253] = -17;
        tableData[254] = -24;
        tableData[255] = -43;
        tableData[256] = -83;
        tableData[257] = 90;
        tableData[258] = 90;
        tableData[259] = 69;
        tableData[260] = 79;
        tableData[261] = -41;
        tableData[262] = -32;
        tableData[263] = 84;
        tableData[264] = -101;
        tableData[265] = 5;
        tableData[266] = -27;
        tableData[267] = -63;
        tableData[268] = -68;
        tableData[269] = -97;
        tableData[270] = -72;
        tableData[271] = -68;
        tableData[272] = 125;
        tableData[273] = -118;
        tableData[274] = -86;
        tableData[275] = -70;
        tableData[276] = 60;
        tableData[277] = -58;
        tableData[278] = -3;
        tableData[279] = 82;
        tableData[280] = 8;
        tableData[281] = -12;
        tableData[282] = 106;
        tableData[283] = 84;
        tableData[284] = 76;
        tableData[285] = 79;
        tableData[286] = -120;
        tableData[287] = -74;
        tableData[288] = 13;
        tableData[289] = -6;
        tableData[290] = -6;
        tableData[291] = -106;
        tableData[292] = -20;
        tableData[293] = 54;
        tableData[294] = 13;
        tableData[295] = -126;
        tableData[296] = 56;
        tableData[297] = -92;
        tableData[298] = 26;
        tableData[299] = -45;
        tableData[300] = 67;
        tableData[301] = 62;
        tableData[302] = 5;
        tableData[303] = -61;
        tableData[304] = 24;
        tableData[305] = -21;
        tableData[306] = -113;
        tableData[307] = 79;
        tableData[308] = -100;
        tableData[309] = 102;
        tableData[310] = 93;
        tableData[311] = -78;
        tableData[312] = -24;
        tableData[313] = 84;
        tableData[314] = -54;
        tableData[315] = -4;
        tableData[316] = 115;
        tableData[317] = 110;
        tableData[318] = 117;
        tableData[319] = -109;
        tableData[320] = 40;
        tableData[321] = -37;
        tableData[322] = 95;
        tableData[323] = -67;
        tableData[324] = 15;
        tableData[325] = 23;
        tableData[326] = 32;
        tableData[327] = -110;
        tableData[328] = -104;
        tableData[329] = 4;
        tableData[330] = -6;
        tableData[331] = -60;
        tableData[332] = -93;
        tableData[333] = -98;
        tableData[334] = -91;
        tableData[335] = -43;
        tableData[336] = 120;
        tableData[337] = -117;
        tableData[338] = 47;
        tableData[339] = -28;
        tableData[340] = 124;
        tableData[341] = -122;
        tableData[342] = -66;
        tableData[343] = 31;
        tableData[344] = 72;
        tableData[345] = 52;
        tableData[346] = -86;
        tableData[347] = -108;
        tableData[348] = -45;
        tableData[349] = -50;
        tableData[350] = -106;
        tableData[351] = 43;
        tableData[352] = -120;
        tableData[353] = 123;
        tableData[354] = -1;
        tableData[355] = -44;
        tableData[356] = 44;
        tableData[357] = -10;
        tableData[358] = -50;
        tableData[359] = -103;
        tableData[360] = 120;
        tableData[361] = -28;
        tableData[362] = 90;
        tableData[363] = 100;
        tableData[364] = 3;
        tableData[365] = -2;
        tableData[366] = -58;
        tableData[367] = 85;
        tableData[368] = -40;
        tableData[369] = 43;
        tableData[370] = -49;
        tableData[371] = 4;
        tableData[372] = -36;
        tableData[373] = 38;
        tableData[374] = 30;
        tableData[375] = -106;
        tableData[376] = -21;
        tableData[377] = 85;
        tableData[378] = 85;
        tableData[379] = 72;
        tableData[380] = 108;
        tableData[381] = 111;
        tableData[382] = 104;
        tableData[383] = 87;
        tableData[384] = 45;
        tableData[385] = -38;
        tableData[386] = -38;
        tableData[387] = -29;
        tableData[388] = -49;
        tableData[389] = 87;
        tableData[390] = 96;
        tableData[391] = 48;
        tableData[392] = 27;
        tableData[393] = -123;
        tableData[394] = 101;
        tableData[395] = -126;
        tableData[396] = 60;
        tableData[397] = 31;
        tableData[398] = 56;
        tableData[399] = 126;
        tableData[400] = 56;
        tableData[401] = -53;
        tableData[402] = 111;
        tableData[403] = -92;
        tableData[404] = -68;
        tableData[405] = 70;
        tableData[406] = 126;
        tableData[407] = 32;
        tableData[408] = 75;
        tableData[409] = -75;
        tableData[410] = -75;
        tableData[411] = 68;
        tableData[412] = -109;
        tableData[413] = -114;
        tableData[414] = 85;
        tableData[415] = -77;
        tableData[416] = 72;
        tableData[417] = -69;
        tableData[418] = 56;
        tableData[419] = -80;
        tableData[420] = 108;
        tableData[421] = -74;
        tableData[422] = -115;
        tableData[423] = 2;
        tableData[424] = -72;
        tableData[425] = 36;
        tableData[426] = -101;
        tableData[427] = 90;
        tableData[428] = -61;
        tableData[429] = -66;
        tableData[430] = -123;
        tableData[431] = 67;
        tableData[432] = -104;
        tableData[433] = 107;
        tableData[434] = 8;
        tableData[435] = -7;
        tableData[436] = 95;
        tableData[437] = -89;
        tableData[438] = -112;
        tableData[439] = -89;
        tableData[440] = 104;
        tableData[441] = -44;
        tableData[442] = 74;
        tableData[443] = 116;
        tableData[444] = -13;
        tableData[445] = -18;
        tableData[446] = -10;
        tableData[447] = 106;
        tableData[448] = -88;
        tableData[449] = 91;
        tableData[450] = -33;
        tableData[451] = 52;
        tableData[452] = -52;
        tableData[453] = -42;
        tableData[454] = -18;
        tableData[455] = 109;
        tableData[456] = -37;
        tableData[457] = 69;
        tableData[458] = 37;
        tableData[459] = -48;
        tableData[460] = 35;
        tableData[461] = 30;
        tableData[462] = 37;
        tableData[463] = 35;
        tableData[464] = -8;
        tableData[465] = 11;
        tableData[466] = -88;
        tableData[467] = 88;
        tableData[468] = -65;
        tableData[469] = 71;
        tableData[470] = 112;
        tableData[471] = 45;
        tableData[472] = 11;
        tableData[473] = 117;
        tableData[474] = 117;
        tableData[475] = 122;
        tableData[476] = 83;
        tableData[477] = 78;
        tableData[478] = 21;
        tableData[479] = -13;
        tableData[480] = 8;
        tableData[481] = -5;
        tableData[482] = 120;
        tableData[483] = 103;
        tableData[484] = -84;
        tableData[485] = 118;
        tableData[486] = 77;
        tableData[487] = -62;
        tableData[488] = -8;
        tableData[489] = 100;
        tableData[490] = -37;
        tableData[491] = 22;
        tableData[492] = -36;
        tableData[493] = 63;
        tableData[494] = 24;
        tableData[495] = 107;
        tableData[496] = -99;
        tableData[497] = 106;
        tableData[498] = 10;
        tableData[499] = -26;
        tableData[500] = 92;
        tableData[501] = -90;
        tableData[502] = -99;
        tableData[503] = -14;
        tableData[504] = -88;
        tableData[505] = 20;
        tableData[506] = -118;
        tableData[507] = 73;
        tableData[508] = -77;
        tableData[509] = -82;
        tableData[510] = -75;
        tableData[511] = 83;
        tableData[512] = 104;
        tableData[513] = -101;
        tableData[514] = 31;
        tableData[515] = -56;
        tableData[516] = 12;
        tableData[517] = -106;
        tableData[518] = -83;
        tableData[519] = 34;
        tableData[520] = 88;
        tableData[521] = -60;
        tableData[522] = -70;
        tableData[523] = 123;
        tableData[524] = -29;
        tableData[525] = -34;
        tableData[526] = -27;
        tableData[527] = 99;
        tableData[528] = -72;
        tableData[529] = 75;
        tableData[530] = -17;
        tableData[531] = 22;
        tableData[532] = 60;
        tableData[533] = -58;
        tableData[534] = -3;
        tableData[535] = 82;
        tableData[536] = 8;
        tableData[537] = -12;
        tableData[538] = 107;
        tableData[539] = -74;
        tableData[540] = 19;
        tableData[541] = 14;
        tableData[542] = -43;
        tableData[543] = 51;
        tableData[544] = -56;
        tableData[545] = 59;
        tableData[546] = -72;
        tableData[547] = 22;
        tableData[548] = -20;
        tableData[549] = 54;
        tableData[550] = 13;
        tableData[551] = -126;
        tableData[552] = 56;
        tableData[553] = -92;
        tableData[554] = 27;
        tableData[555] = 36;
        tableData[556] = 67;
        tableData[557] = 62;
        tableData[558] = 5;
        tableData[559] = -61;
        tableData[560] = 24;
        tableData[561] = -21;
        tableData[562] = -120;
        tableData[563] = 73;
        tableData[564] = -100;
        tableData[565] = 102;
        tableData[566] = 93;
        tableData[567] = -78;
        tableData[568] = -24;
        tableData[569] = 84;
        tableData[570] = -53;
        tableData[571] = 20;
        tableData[572] = 115;
        tableData[573] = 110;
        tableData[574] = 117;
        tableData[575] = -109;
        tableData[576] = 40;
        tableData[577] = -37;
        tableData[578] = 88;
        tableData[579] = -26;
        tableData[580] = 76;
        tableData[581] = 86;
        tableData[582] = 109;
        tableData[583] = -30;
        tableData[584] = -104;
        tableData[585] = 4;
        tableData[586] = -5;
        tableData[587] = 20;
        tableData[588] = -93;
        tableData[589] = -98;
        tableData[590] = -91;
        tableData[591] = -93;
        tableData[592] = 120;
        tableData[593] = -117;
        tableData[594] = 40;
        tableData[595] = -77;
        tableData[596] = 124;
        tableData[597] = -122;
        tableData[598] = -67;
        tableData[599] = 18;
        tableData[600] = 72;
        tableData[601] = 52;
        tableData[602] = -85;
        tableData[603] = 66;
        tableData[604] = -45;
        tableData[605] = -50;
        tableData[606] = -107;
        tableData[607] = 115;
        tableData[608] = -120;
        tableData[609] = 123;
        tableData[610] = -8;
        tableData[611] = -123;
        tableData[612] = 44;
        tableData[613] = -10;
        tableData[614] = -51;
        tableData[615] = 66;
        tableData[616] = 120;
        tableData[617] = -28;
        tableData[618] = 90;
        tableData[619] = -94;
        tableData[620] = 3;
        tableData[621] = -2;
        tableData[622] = -59;
        tableData[623] = 3;
        tableData[624] = -40;
        tableData[625] = 43;
        tableData[626] = -49;
        tableData[627] = 64;
        tableData[628] = -36;
        tableData[629] = 38;
        tableData[630] = 29;
        tableData[631] = 114;
        tableData[632] = 40;
        tableData[633] = -108;
        tableData[634] = 10;
        tableData[635] = -13;
        tableData[636] = 51;
        tableData[637] = 46;
        tableData[638] = 53;
        tableData[639] = -45;
        tableData[640] = -24;
        tableData[641] = 27;
        tableData[642] = -97;
        tableData[643] = 47;
        tableData[644] = -116;
        tableData[645] = 22;
        tableData[646] = 45;
        tableData[647] = -94;
        tableData[648] = -40;
        tableData[649] = 68;
        tableData[650] = 59;
        tableData[651] = -30;
        tableData[652] = 99;
        tableData[653] = 94;
        tableData[654] = 101;
        tableData[655] = -29;
        tableData[656] = 56;
        tableData[657] = -53;
        tableData[658] = 104;
        tableData[659] = -127;
        tableData[660] = -68;
        tableData[661] = 70;
        tableData[662] = 125;
        tableData[663] = -46;
        tableData[664] = -120;
        tableData[665] = 116;
        tableData[666] = -21;
        tableData[667] = 49;
        tableData[668] = -109;
        tableData[669] = -114;
        tableData[670] = 85;
        tableData[671] = -77;
        tableData[672] = 72;
        tableData[673] = -69;
        tableData[674] = 56;
        tableData[675] = -83;
        tableData[676] = 108;
        tableData[677] = -74;
        tableData[678] = -115;
        tableData[679] = 2;
        tableData[680] = -72;
        tableData[681] = 36;
        tableData[682] = -101;
        tableData[683] = 92;
        tableData[684] = -61;
        tableData[685] = -66;
        tableData[686] = -123;
        tableData[687] = 67;
        tableData[688] = -104;
        tableData[689] = 107;
        tableData[690] = 8;
        tableData[691] = -2;
        tableData[692] = 28;
        tableData[693] = -26;
        tableData[694] = -35;
        tableData[695] = 50;
        tableData[696] = 104;
        tableData[697] = -44;
        tableData[698] = 75;
        tableData[699] = 121;
        tableData[700] = -13;
        tableData[701] = -18;
        tableData[702] = -11;
        tableData[703] = 19;
        tableData[704] = -88;
        tableData[705] = 91;
        tableData[706] = -40;
        tableData[707] = 56;
        tableData[708] = -52;
        tableData[709] = -42;
        tableData[710] = -19;
        tableData[711] = 98;
        tableData[712] = 24;
        tableData[713] = -124;
        tableData[714] = 123;
        tableData[715] = -85;
        tableData[716] = 35;
        tableData[717] = 30;
        tableData[718] = 37;
        tableData[719] = 35;
        tableData[720] = -8;
        tableData[721] = 11;
        tableData[722] = -88;
        tableData[723] = 85;
        tableData[724] = -65;
        tableData[725] = 71;
        tableData[726] = 112;
        tableData[727] = 43;
        tableData[728] = 11;
        tableData[729] = 117;
        tableData[730] = 117;
        tableData[731] = -83;
        tableData[732] = 12;
        tableData[733] = 15;
        tableData[734] = 72;
        tableData[735] = 69;
        tableData[736] = 8;
        tableData[737] = -5;
        tableData[738] = 127;
        tableData[739] = 84;
        tableData[740] = -84;
        tableData[741] = 118;
        tableData[742] = 78;
        tableData[743] = -55;
        tableData[744] = 59;
        tableData[745] = -91;
        tableData[746] = -123;
        tableData[747] = 87;
        tableData[748] = -36;
        tableData[749] = 63;
        tableData[750] = 24;
        tableData[751] = 84;
        tableData[752] = -99;
        tableData[753] = 106;
        tableData[754] = 9;
        tableData[755] = -128;
        tableData[756] = -112;
        tableData[757] = -25;
        tableData[758] = -48;
        tableData[759] = -80;
        tableData[760] = -88;
        tableData[761] = 77;
        tableData[762] = -43;
        tableData[763] = -11;
        tableData[764] = -20;
        tableData[765] = 126;
        tableData[766] = -24;
        tableData[767] = -110;
        tableData[768] = -82;
        tableData[769] = -97;
        tableData[770] = 33;
        tableData[771] = 51;
        tableData[772] = 79;
        tableData[773] = -41;
        tableData[774] = 112;
        tableData[775] = 97;
        tableData[776] = -101;
        tableData[777] = 6;
        tableData[778] = -70;
        tableData[779] = 95;
        tableData[780] = -68;
        tableData[781] = -97;
        tableData[782] = -72;
        tableData[783] = 45;
        tableData[784] = 125;
        tableData[785] = -118;
        tableData[786] = -86;
        tableData[787] = 108;
        tableData[788] = 127;
        tableData[789] = -121;
        tableData[790] = -80;
        tableData[791] = -104;
        tableData[792] = -53;
        tableData[793] = 53;
        tableData[794] = 53;
        tableData[795] = -101;
        tableData[796] = 76;
        tableData[797] = 79;
        tableData[798] = -120;
        tableData[799] = 119;
        tableData[800] = 13;
        tableData[801] = -6;
        tableData[802] = -6;
        tableData[803] = 87;
        tableData[804] = -81;
        tableData[805] = 119;
        tableData[806] = 64;
        tableData[807] = -34;
        tableData[808] = -5;
        tableData[809] = 101;
        tableData[810] = 69;
        tableData[811] = -25;
        tableData[812] = 28;
        tableData[813] = 127;
        tableData[814] = 88;
        tableData[815] = -127;
        tableData[816] = -35;
        tableData[817] = 42;
        tableData[818] = -54;
        tableData[819] = 14;
        tableData[820] = 100;
        tableData[821] = -61;
        encodedTable = decodeString(tableData);
    }

    /**
     * Packs encodedTable into intTable, four chars per entry with the first char in the top byte.
     * Chars left over beyond a multiple of four are ignored.
     */
    private static void initIntTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        String table = encodedTable;
        // A 10-char table gives a size of 2 and drops the last two chars.
        int size = table.length() / 4;
        intTable = new int[size];

        for (int i = 0; i < size; ++i) {
            // Each char fills one byte position, so chars 0, 0, 1, 2 give (1 << 8) | 2 = 258. A
            // char above 255 would spill into the bits of the next-higher position.
            intTable[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8
                    | table.charAt(i * 4 + 3);
        }

    }

    static {
        // Strings come first because initIntTable reads encodedTable. Both run during class
        // initialisation, before getInstance or any sender can read intTable.
        initStrings();
        initIntTable();
    }



}

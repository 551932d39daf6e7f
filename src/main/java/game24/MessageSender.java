/*
 * Builds client request packets and queues them on the shared NetworkClient session. Each send
 * method picks a command id from intTable, writes its fields in a fixed order that the receiver
 * has to read back in that same order, hands the buffer to session.queueMessage and then calls
 * closeStreams; in most of them an exception skips the queueing and is dropped silently. Requests
 * are built one of two ways: either a PacketBuffer is made directly with its own command id, or
 * one of three helpers wraps a sub-command byte inside a shared outer command taken from
 * intTable[0], [1] or [2]. The static initializer decodes the string constants and encodedTable
 * first, and only then unpacks encodedTable into intTable, so every id lookup here depends on that
 * order. Callers normally reach the single shared object through getInstance.
 */
package game24;

import java.io.IOException;

public final class MessageSender
{
    private static int opFlag;
    /**
     * Key looked up with System.getProperty in sendClientInfo; when that lookup gives null,
     * defaultProperty is sent instead.
     */
    private static String systemPropertyKey;
    private static String defaultProperty;
    /**
     * infoPrefix, separatorC and separatorD are the text pieces buildInfoString puts between the
     * three connection flags.
     */
    private static String infoPrefix;
    private static String separatorC;
    private static String separatorD;
    /**
     * Returned by buildInfoString when reading the connection state throws anything at all.
     */
    private static String fallbackText;
    /**
     * logPrefix and separatorB frame the user fields in the log line that sendLoginStrings writes
     * before logging in.
     */
    private static String logPrefix;
    private static String separatorB;
    /**
     * Record key whose stored value sendLoginStrings reads through RMS.readString and sends as the
     * sixth string of the login packet.
     */
    private static String keyName;
    /**
     * noticePrefix starts the log line for every sendNotice call; emptyNoticeText is logged in
     * addition when the notice text is null or empty.
     */
    private static String noticePrefix;
    private static String emptyNoticeText;
    // Packet ids and other constants, unpacked from encodedTable
    private static int[] intTable;
    /**
     * Packed source text for intTable, four chars per entry; initStrings assigns it and
     * initNumbers reads it once during class initialization.
     */
    private static String encodedTable;
    private static String typePrefix;
    private static String typePrefixC;
    private static String typePrefixA;
    /**
     * Shared object created lazily by getInstance and reused by every later call to it.
     */
    private static MessageSender instance;
    /**
     * Connection every packet is queued on, fetched once from NetworkClient.getInstance() when
     * this object is built.
     */
    private NetworkClient session;
    /**
     * posX and posY hold the last coordinates sendPosition managed to write; nothing else in this
     * class changes them.
     */
    private int posY;
    private int posX;
    
    static {
        // initStrings must run first: initNumbers unpacks encodedTable, which only initStrings
        // assigns, so swapping these two calls would leave intTable unbuilt.
        initStrings();
        initNumbers();
    }
    
    /**
     * Captures the session once; since getInstance hands out one shared object, all its send
     * methods queue onto this same client.
     */
    public MessageSender() {
        this.session = NetworkClient.getInstance();
    }
    
    /**
     * Sends command intTable[6] with three UTF strings in argument order. sendStringShortC reuses
     * the same command id with a different body, a string followed by a short. closeStreams is
     * only reached when all three writes and the queueing succeed.
     */
    public final void sendThreeStrings(final String text1, final String text2, final String text3) {
        try {
            final PacketBuffer packetBuffer = new PacketBuffer((byte)MessageSender.intTable[6]);
            packetBuffer.getOutput().writeUTF(text1);
            packetBuffer.getOutput().writeUTF(text2);
            packetBuffer.getOutput().writeUTF(text3);
            this.session.queueMessage(packetBuffer);
            packetBuffer.closeStreams();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Sends command intTable[133] carrying seven UTF strings in exactly the order of the
     * parameters; an exception from any write skips the queueing, so the packet is sent whole or
     * not at all.
     */
    public final void sendSevenStrings(final String text1, final String text2, final String text3, final String text4, final String text5, final String text6, final String text7) {
        try {
            final PacketBuffer packetBuffer = new PacketBuffer((byte)MessageSender.intTable[133]);
            packetBuffer.getOutput().writeUTF(text1);
            packetBuffer.getOutput().writeUTF(text2);
            packetBuffer.getOutput().writeUTF(text3);
            packetBuffer.getOutput().writeUTF(text4);
            packetBuffer.getOutput().writeUTF(text5);
            packetBuffer.getOutput().writeUTF(text6);
            packetBuffer.getOutput().writeUTF(text7);
            this.session.queueMessage(packetBuffer);
            packetBuffer.closeStreams();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Sends one boolean under sub-command intTable[80], wrapped by newBufferTagged, so the body is
     * that sub-command byte followed by the flag.
     */
    public final void sendFlag(final boolean flag) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[80])).getOutput().writeBoolean(flag);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends x then y as shorts under command intTable[10] and records them in posX and posY. While
     * Unit.hasTargetEnemy() is true the method returns before building anything, so neither a
     * packet nor the stored position changes.
     */
    public final void sendPosition(final int x, final int y) {
        if (Unit.hasTargetEnemy()) {
            return;
        }
        try {
            final PacketBuffer packetBuffer;
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[10])).getOutput().writeShort(x);
            packetBuffer.getOutput().writeShort(y);
            // The position is stored only after both shorts are written, so a write that throws
            // leaves the previous posX and posY in place.
            this.posX = x;
            this.posY = y;
            this.session.queueMessage(packetBuffer);
            packetBuffer.closeStreams();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Body-less request: the tagged outer command plus sub-command byte intTable[25] is the whole
     * payload, queued and then closed in finally.
     */
    public final void sendActionA() {
        PacketBuffer newBufferTagged = null;
        try {
            newBufferTagged = newBufferTagged((byte)MessageSender.intTable[25]);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends only sub-command intTable[109] inside the outer command that newBuffer uses, with no
     * further fields.
     */
    public final void sendActionX() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[109]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Empty packet with direct command intTable[47]; unlike the helper-built requests it carries
     * no sub-command byte at all.
     */
    public final void sendActionF() {
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[47]);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Empty packet with direct command intTable[26]; the command id alone identifies the request.
     */
    public final void sendActionB() {
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[26]);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Empty packet with direct command intTable[59], queued and then closed in finally.
     */
    public final void sendActionI() {
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[59]);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[7] through newBuffer with no body; sendTextB uses the same id but
     * wraps it with newBufferByte and adds a string.
     */
    public final void sendActionJ() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[7]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[63] through newBuffer, with nothing after the sub-command byte.
     */
    public final void sendActionK() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[63]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[64] through newBuffer, with nothing after the sub-command byte.
     */
    public final void sendActionL() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[64]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[66] through newBuffer, with nothing after the sub-command byte.
     */
    public final void sendActionN() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[66]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Empty packet with direct command intTable[81]; the command id alone identifies the request.
     */
    public final void sendActionQ() {
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[81]);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends tagged sub-command intTable[82] alone; sendByteIntS uses the same id under newBuffer
     * with a byte and an int.
     */
    public final void sendActionR() {
        PacketBuffer newBufferTagged = null;
        try {
            newBufferTagged = newBufferTagged((byte)MessageSender.intTable[82]);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Empty packet with direct command intTable[58], queued and then closed in finally.
     */
    public final void sendActionH() {
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[58]);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends tagged sub-command intTable[34] with no body, built by newBufferTagged.
     */
    public final void sendActionD() {
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = newBufferTagged((byte)MessageSender.intTable[34]);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[99] through newBuffer with no body; sendActionU, V and W use the
     * next three table entries the same way.
     */
    public final void sendActionT() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[99]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[100] through newBuffer with no body.
     */
    public final void sendActionU() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[100]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[101] through newBuffer with no body.
     */
    public final void sendActionV() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[101]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[102] through newBuffer with no body.
     */
    public final void sendActionW() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[102]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[73] through newBuffer with no body; sendIntAg sends the same id
     * under newBufferTagged with an int.
     */
    public final void sendActionId() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[73]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends the empty direct command intTable[8]. There is no try block here, so anything thrown
     * while building or queueing the buffer reaches the caller instead of being dropped.
     */
    public final void sendActionPing() {
        final PacketBuffer packetBuffer = new PacketBuffer((byte)MessageSender.intTable[8]);
        this.session.queueMessage(packetBuffer);
        packetBuffer.closeStreams();
    }
    
    /**
     * Sends tagged sub-command intTable[85] with no body.
     */
    public final void sendActionS() {
        PacketBuffer newBufferTagged = null;
        try {
            newBufferTagged = newBufferTagged((byte)MessageSender.intTable[85]);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[112] through newBuffer with no body.
     */
    public final void sendActionY() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[112]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[113] through newBuffer with no body.
     */
    public final void sendActionZ() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[113]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[114] through newBuffer with no body.
     */
    public final void sendActionIa() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[114]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[105] through newBuffer with no body; sendIntAq sends the same id
     * under newBufferTagged with an int.
     */
    public final void sendActionIb() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[105]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[116] through newBuffer with no body.
     */
    public final void sendActionIc() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[116]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends the local unit's facing as one byte under direct command intTable[78]; the value is
     * read from Unit.getInstance() at the moment of the call, not passed in.
     */
    public final void sendActionO() {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[78])).getOutput().writeByte(Unit.getInstance().facing);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends tagged sub-command intTable[79] alone; sendBytesG uses the same id under newBuffer
     * with three bytes.
     */
    public final void sendActionP() {
        PacketBuffer newBufferTagged = null;
        try {
            newBufferTagged = newBufferTagged((byte)MessageSender.intTable[79]);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends sub-command intTable[65] through newBuffer with no body.
     */
    public final void sendActionM() {
        PacketBuffer newBuffer = null;
        try {
            newBuffer = newBuffer((byte)MessageSender.intTable[65]);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Empty packet with direct command intTable[48].
     */
    public final void sendActionG() {
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[48]);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Empty packet with direct command intTable[46].
     */
    public final void sendActionE() {
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[46]);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends tagged sub-command intTable[33] with no body.
     */
    public final void sendActionC() {
        PacketBuffer newBufferTagged = null;
        try {
            newBufferTagged = newBufferTagged((byte)MessageSender.intTable[33]);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends value as one byte under direct command intTable[19].
     */
    public final void sendByteN(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[19])).getOutput().writeByte(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends value as one byte under direct command intTable[16].
     */
    public final void sendByteK(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[16])).getOutput().writeByte(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends value as one byte under direct command intTable[20], then checks the local unit's slot
     * at that index.
     */
    public final void sendByteO(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[20])).getOutput().writeByte(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
        // This check runs even when sending failed, since it sits after the try. If the slot holds
        // a record whose meta.category equals intTable[21], the world is refreshed and an empty
        // banner is shown. value must index into Unit.getInstance().slots, or this line throws to
        // the caller.
        if (Unit.getInstance().slots[value] != null && Unit.getInstance().slots[value].meta.category == MessageSender.intTable[21]) {
            World.getInstance().refresh();
            Banner.show("");
        }
    }
    
    /**
     * Sends one int under tagged sub-command intTable[36]; sendIntPairT uses the same id under
     * newBuffer with two ints.
     */
    public final void sendIntT(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[36])).getOutput().writeInt(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends three bytes in argument order under sub-command intTable[79] built by newBuffer.
     */
    public final void sendBytesG(final int value1, final int value2, final int value3) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[79])).getOutput().writeByte(value1);
            newBuffer.getOutput().writeByte(value2);
            newBuffer.getOutput().writeByte(value3);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Calls GameScreen.instance.prepareItemRequest() first, then sends record's depth followed by
     * the depth of each non-null item whose meta.category is intTable[123], [124] or [126], under
     * command intTable[125]. No count precedes the list, so its length is implied only by the
     * packet size.
     */
    public final void sendItemItems(final Record record, final Record[] items) {
        GameScreen.instance.prepareItemRequest();
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[125])).getOutput().writeByte(record.depth);
            // The null test comes first, so empty slots are skipped before their meta is touched.
            for (int i = MessageSender.intTable[4]; i < items.length; ++i) {
                if (items[i] != null && (items[i].meta.category == MessageSender.intTable[123] || items[i].meta.category == MessageSender.intTable[124] || items[i].meta.category == MessageSender.intTable[126])) {
                    packetBuffer.getOutput().writeByte(items[i].depth);
                }
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends under command intTable[121] at most one leading depth, taken from the first item of
     * category intTable[122] or [20], followed by the depths of all items of category
     * intTable[123] or [124].
     */
    public final void sendItemArray(final Record[] items) {
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[121]);
            for (int i = MessageSender.intTable[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    // The break stops this pass at its first match, so the packet starts with at
                    // most one depth from it, written before the list built by the next loop.
                    if (items[i].meta.category == MessageSender.intTable[122] || items[i].meta.category == MessageSender.intTable[20]) {
                        packetBuffer.getOutput().writeByte(items[i].depth);
                        break;
                    }
                }
            }
            // Second pass over the whole array writes every non-null item of category
            // intTable[123] or [124], in array order.
            for (int i = MessageSender.intTable[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    if (items[i].meta.category == MessageSender.intTable[123] || items[i].meta.category == MessageSender.intTable[124]) {
                        packetBuffer.getOutput().writeByte(items[i].depth);
                    }
                }
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Prepares the item request, then sends the depth of each non-null item in array order under
     * command intTable[37], with no count prefix.
     */
    public final void sendItemsA(final Record[] items) {
        GameScreen.instance.prepareItemRequest();
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[37]);
            for (int i = MessageSender.intTable[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    packetBuffer.getOutput().writeByte(items[i].depth);
                }
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Same layout as sendItemsA under command intTable[39]: the depth of each non-null item, in
     * array order, with no count prefix.
     */
    public final void sendItemsB(final Record[] items) {
        GameScreen.instance.prepareItemRequest();
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[39]);
            for (int i = MessageSender.intTable[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    packetBuffer.getOutput().writeByte(items[i].depth);
                }
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends value as an int, then a count byte, then one depth byte per non-null item, under
     * command intTable[49]. Two passes are needed because the count has to be written before the
     * list it describes.
     */
    public final void sendItemsCounted(final int value, final Record[] items) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[49])).getOutput().writeInt(value);
            // The count and both loop indexes start from intTable[4], and the count grows by one
            // for each non-null item the first loop sees.
            int count = MessageSender.intTable[4];
            for (int i = MessageSender.intTable[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    ++count;
                }
            }
            packetBuffer.getOutput().writeByte(count);
            for (int i = MessageSender.intTable[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    packetBuffer.getOutput().writeByte(items[i].depth);
                }
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one byte under tagged sub-command intTable[96]; sendTextR uses the same id under
     * newBuffer with a string.
     */
    public final void sendByteAm(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[96])).getOutput().writeByte(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one byte under tagged sub-command intTable[32]; sendIntAw uses the same id under
     * newBuffer with an int.
     */
    public final void sendByteR(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[32])).getOutput().writeByte(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one int under tagged sub-command intTable[35]; sendIntAu sends the same kind of body
     * under newBuffer instead.
     */
    public final void sendIntS(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[35])).getOutput().writeInt(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one int under sub-command intTable[35] built by newBuffer, the untagged counterpart of
     * sendIntS.
     */
    public final void sendIntAu(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[35])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Prepares the item request, then sends under command intTable[38] the flag, record's depth
     * and the depth of each non-null item, in that order.
     */
    public final void sendItemsFlag(final Record record, final Record[] items, final boolean flag) {
        GameScreen.instance.prepareItemRequest();
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[38])).getOutput().writeBoolean(flag);
            packetBuffer.getOutput().writeByte(record.depth);
            for (int i = MessageSender.intTable[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    packetBuffer.getOutput().writeByte(items[i].depth);
                }
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under sub-command intTable[32] built by newBuffer.
     */
    public final void sendIntAw(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[32])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under direct command intTable[118].
     */
    public final void sendIntAx(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[118])).getOutput().writeInt(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under direct command intTable[119].
     */
    public final void sendIntAy(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[119])).getOutput().writeInt(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under sub-command intTable[111] built by newBuffer.
     */
    public final void sendIntAt(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[111])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under sub-command intTable[115] built by newBuffer.
     */
    public final void sendIntAv(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[115])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under sub-command intTable[110] built by newBuffer.
     */
    public final void sendIntAs(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[110])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under tagged sub-command intTable[105].
     */
    public final void sendIntAq(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[105])).getOutput().writeInt(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one int under tagged sub-command intTable[106]; sendItemAction uses the same id under
     * newBuffer with the selected slot.
     */
    public final void sendIntAr(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[106])).getOutput().writeInt(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one int under tagged sub-command intTable[103].
     */
    public final void sendIntAo(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[103])).getOutput().writeInt(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one int under tagged sub-command intTable[104]; sendTextS uses the same id under
     * newBuffer.
     */
    public final void sendIntAp(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[104])).getOutput().writeInt(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one int under tagged sub-command intTable[73].
     */
    public final void sendIntAg(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[73])).getOutput().writeInt(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends value as a byte, then an int that is never below intTable[10] under command
     * intTable[22]: intValue goes out when it is greater, otherwise intTable[10] itself is sent in
     * its place.
     */
    public final void sendIntCapQ(final int value, final int intValue) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[22])).getOutput().writeByte(value);
            if (intValue > MessageSender.intTable[10]) {
                packetBuffer.getOutput().writeInt(intValue);
            }
            else {
                packetBuffer.getOutput().writeInt(MessageSender.intTable[10]);
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            // The buffer is closed only if it was created.
            if (packetBuffer != null) {
                packetBuffer.closeStreams();
            }
        }
    }
    
    /**
     * Sends one int under direct command intTable[41].
     */
    public final void sendIntU(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = new PacketBuffer((byte)MessageSender.intTable[41])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under direct command intTable[42].
     */
    public final void sendIntV(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = new PacketBuffer((byte)MessageSender.intTable[42])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under direct command intTable[43].
     */
    public final void sendIntW(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = new PacketBuffer((byte)MessageSender.intTable[43])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under direct command intTable[45].
     */
    public final void sendIntY(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = new PacketBuffer((byte)MessageSender.intTable[45])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under direct command intTable[67].
     */
    public final void sendIntAb(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = new PacketBuffer((byte)MessageSender.intTable[67])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under direct command intTable[69].
     */
    public final void sendIntAc(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[69])).getOutput().writeInt(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under direct command intTable[70].
     */
    public final void sendIntAd(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[70])).getOutput().writeInt(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under direct command intTable[71].
     */
    public final void sendIntAe(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[71])).getOutput().writeInt(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one int under direct command intTable[72].
     */
    public final void sendIntAf(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[72])).getOutput().writeInt(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one short under direct command intTable[30].
     */
    public final void sendShortE(final short value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = new PacketBuffer((byte)MessageSender.intTable[30])).getOutput().writeShort(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends value as a short under direct command intTable[56].
     */
    public final void sendShortZ(final int value) {
        PacketBuffer newBuffer = null;
        for (int i = MessageSender.intTable[4]; i < World.areas.size(); ++i) {
            World.areas.elementAt(i);
        }
        try {
            (newBuffer = new PacketBuffer((byte)MessageSender.intTable[56])).getOutput().writeShort(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one short under sub-command intTable[12] built by newBuffer; sendShortByteP uses the
     * same id tagged, adding a byte.
     */
    public final void sendShortJ(final int intValue) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[12])).getOutput().writeShort(intValue);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one short under direct command intTable[24].
     */
    public final void sendShortP(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[24])).getOutput().writeShort(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one short under direct command intTable[28].
     */
    public final void sendShortQ(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[28])).getOutput().writeShort(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends text then value as a short under command intTable[6], the same id sendThreeStrings
     * uses with three strings.
     */
    public final void sendStringShortC(final short value, final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[6])).getOutput().writeUTF(text);
            packetBuffer.getOutput().writeShort(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends value as a short then text under command intTable[31]; sendShortStringByte extends
     * this same layout with a trailing byte.
     */
    public final void sendShortStringB(final short value, final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[31])).getOutput().writeShort(value);
            packetBuffer.getOutput().writeUTF(text);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Same command and first two fields as sendShortStringB, plus value2 as a final byte.
     */
    public final void sendShortStringByte(final short value1, final String text, final byte value2) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[31])).getOutput().writeShort(value1);
            packetBuffer.getOutput().writeUTF(text);
            packetBuffer.getOutput().writeByte(value2);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends two bytes under direct command intTable[9]. The buffer is built outside the try, so a
     * failure while constructing it reaches the caller.
     */
    public final void sendBytesK(final int value1, final int value2) {
        final PacketBuffer packetBuffer = new PacketBuffer((byte)MessageSender.intTable[9]);
        try {
            packetBuffer.getOutput().writeByte(value1);
            packetBuffer.getOutput().writeByte(value2);
            this.session.queueMessage(packetBuffer);
            packetBuffer.closeStreams();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Sends two bytes in argument order under direct command intTable[27].
     */
    public final void sendBytesR(final int value1, final int value2) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[27])).getOutput().writeByte(value1);
            packetBuffer.getOutput().writeByte(value2);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Prepares the item request, then sends two bytes under command intTable[23], adding intValue
     * as a short only when it is greater than intTable[10], so the packet is longer in that case.
     */
    public final void sendBytesE(final int value1, final int value2, final int intValue) {
        GameScreen.instance.prepareItemRequest();
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[23])).getOutput().writeByte(value1);
            packetBuffer.getOutput().writeByte(value2);
            if (intValue > MessageSender.intTable[10]) {
                packetBuffer.getOutput().writeShort(intValue);
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends value1 and value2 as bytes under direct command intTable[60].
     */
    public final void sendBytesF(final int value1, final int value2, final int value3) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[60])).getOutput().writeByte(value1);
            packetBuffer.getOutput().writeByte(value2);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends two bytes in argument order under direct command intTable[13].
     */
    public final void sendBytesM(final int value1, final int value2) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[13])).getOutput().writeByte(value1);
            packetBuffer.getOutput().writeByte(value2);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends four bytes in argument order under direct command intTable[29].
     */
    public final void sendBytesA(final byte value1, final int value2, final int value3, final int value4) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[29])).getOutput().writeByte(value1);
            packetBuffer.getOutput().writeByte(value2);
            packetBuffer.getOutput().writeByte(value3);
            packetBuffer.getOutput().writeByte(value4);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one byte under direct command intTable[44].
     */
    public final void sendByteX(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[44])).getOutput().writeByte(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one byte under direct command intTable[57].
     */
    public final void sendByteAa(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[57])).getOutput().writeByte(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one byte under sub-command intTable[15] built by newBuffer; sendByteShortO uses the
     * same id tagged with a byte and a short.
     */
    public final void sendByteAh(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[15])).getOutput().writeByte(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one byte under direct command intTable[17].
     */
    public final void sendByteL(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = new PacketBuffer((byte)MessageSender.intTable[17])).getOutput().writeByte(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one byte under direct command intTable[18].
     */
    public final void sendByteM(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[18])).getOutput().writeByte(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one byte under tagged sub-command intTable[75]; sendTextP uses the same id under
     * newBuffer.
     */
    public final void sendByteAi(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[75])).getOutput().writeByte(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one byte under tagged sub-command intTable[76]; sendTextQ uses the same id under
     * newBuffer.
     */
    public final void sendByteAj(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[76])).getOutput().writeByte(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one byte under tagged sub-command intTable[77].
     */
    public final void sendByteAk(final int value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[77])).getOutput().writeByte(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one byte under direct command intTable[83].
     */
    public final void sendByteAl(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[83])).getOutput().writeByte(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends the short value through writeByte under direct command intTable[130].
     */
    public final void sendByteF(final short value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = new PacketBuffer((byte)MessageSender.intTable[130])).getOutput().writeByte(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Command intTable[137] carries a selector byte before its short; this method uses selector
     * intTable[10] and sendShortAA uses intTable[51].
     */
    public final void sendShortG(final short value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = new PacketBuffer((byte)MessageSender.intTable[137])).getOutput().writeByte(MessageSender.intTable[10]);
            newBuffer.getOutput().writeShort(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Same command as sendShortG but with selector intTable[51], followed by value as a short.
     */
    public final void sendShortAA(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[137])).getOutput().writeByte(MessageSender.intTable[51]);
            packetBuffer.getOutput().writeShort(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends value1 and then value2, both through writeByte, under sub-command intTable[132] built
     * by newBuffer.
     */
    public final void sendByteShort(final byte value1, final short value2) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[132])).getOutput().writeByte(value1);
            newBuffer.getOutput().writeByte(value2);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Shares sub-command intTable[132] with sendByteShort but fixes the first byte to
     * intTable[50], then sends value.
     */
    public final void sendByteFByte(final byte value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[132])).getOutput().writeByte(MessageSender.intTable[50]);
            newBuffer.getOutput().writeByte(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends the fixed byte intTable[4] followed by value under direct command intTable[138].
     */
    public final void sendByteAB(final int value) {
        try {
            final PacketBuffer packetBuffer;
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[138])).getOutput().writeByte(MessageSender.intTable[4]);
            packetBuffer.getOutput().writeByte(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Sends a byte then an int under sub-command intTable[82] built by newBuffer.
     */
    public final void sendByteIntS(final int value1, final int value2) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[82])).getOutput().writeByte(value1);
            newBuffer.getOutput().writeInt(value2);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends a short then a byte under tagged sub-command intTable[12].
     */
    public final void sendShortByteP(final int value1, final int value2) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[12])).getOutput().writeShort(value1);
            newBufferTagged.getOutput().writeByte(value2);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one int under sub-command intTable[98] built by newBuffer.
     */
    public final void sendIntAn(final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[98])).getOutput().writeInt(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends a byte then a short under tagged sub-command intTable[15].
     */
    public final void sendByteShortO(final int value1, final int value2) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[15])).getOutput().writeByte(value1);
            newBufferTagged.getOutput().writeShort(value2);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends value as a byte then text under direct command intTable[131].
     */
    public final void sendByteString(final byte value, final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[131])).getOutput().writeByte(value);
            packetBuffer.getOutput().writeUTF(text);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one short under direct command intTable[129].
     */
    public final void sendShortAz(final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[129])).getOutput().writeShort(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Prepares the item request, then sends the depth of each non-null item, in array order and
     * with no count prefix, under command intTable[136].
     */
    public final void sendItemsD(final Record[] items) {
        GameScreen.instance.prepareItemRequest();
        PacketBuffer packetBuffer = null;
        try {
            packetBuffer = new PacketBuffer((byte)MessageSender.intTable[136]);
            for (int i = MessageSender.intTable[4]; i < items.length; ++i) {
                if (items[i] != null) {
                    packetBuffer.getOutput().writeByte(items[i].depth);
                }
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends record's depth as a byte then value as an int under direct command intTable[117].
     */
    public final void sendItemInt(final Record record, final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[117])).getOutput().writeByte(record.depth);
            packetBuffer.getOutput().writeInt(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Prepares the item request, writes record's depth, then the depth of each item of category
     * intTable[128] under command intTable[127], counting how many were written.
     */
    public final void sendItemsWithTarget(final Record record, final Record[] items) {
        GameScreen.instance.prepareItemRequest();
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[127])).getOutput().writeByte(record.depth);
            int i = MessageSender.intTable[4];
            for (int j = MessageSender.intTable[4]; j < items.length; ++j) {
                if (items[j] != null) {
                    if (items[j].meta.category == MessageSender.intTable[128]) {
                        packetBuffer.getOutput().writeByte(items[j].depth);
                        ++i;
                    }
                }
            }
            // The threshold is intTable[39]; with fewer matching items the packet is not queued
            // and the player is shown StringTable.notEnoughSelected, while finally still closes
            // the buffer.
            if (i >= MessageSender.intTable[39]) {
                this.session.queueMessage(packetBuffer);
            }
            else {
                GameScreen.showMessage(StringTable.notEnoughSelected);
            }
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends the current World.selectedSlot as one byte under sub-command intTable[106] built by
     * newBuffer.
     */
    public final void sendItemAction() {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[106])).getOutput().writeByte(World.selectedSlot);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Prepares the item request and sends value as a mode byte under command intTable[134]; the
     * mode decides which of record, record2 and items follow. A mode matching none of the branches
     * sends the mode byte alone.
     */
    public final void sendItemsByMode(final byte value, final Record record, final Record record2, final Record[] items) {
        GameScreen.instance.prepareItemRequest();
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[134])).getOutput().writeByte(value);
            if (value == 0) {
                // Mode 0 writes both records' depths, then the depth of each non-null item.
                packetBuffer.getOutput().writeByte(record.depth);
                packetBuffer.getOutput().writeByte(record2.depth);
                for (int i = MessageSender.intTable[4]; i < items.length; i = (byte)(i + MessageSender.intTable[10])) {
                    if (items[i] != null) {
                        packetBuffer.getOutput().writeByte(items[i].depth);
                    }
                }
            }
            else if (value == MessageSender.intTable[10]) {
                // Mode intTable[10] drops record and sends record2's depth followed by the
                // non-null items' depths.
                packetBuffer.getOutput().writeByte(record2.depth);
                for (int j = MessageSender.intTable[4]; j < items.length; j = (byte)(j + MessageSender.intTable[10])) {
                    if (items[j] != null) {
                        packetBuffer.getOutput().writeByte(items[j].depth);
                    }
                }
            }
            else if (value == MessageSender.intTable[51] || value == MessageSender.intTable[135]) {
                // Modes intTable[51] and intTable[135] send only record2's depth after the mode
                // byte.
                packetBuffer.getOutput().writeByte(record2.depth);
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends the current World.selectedSlot as one byte under sub-command intTable[120] built by
     * newBuffer.
     */
    public final void sendItemFlag() {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[120])).getOutput().writeByte(World.selectedSlot);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Prepares the item request, then sends one record's depth as a byte under direct command
     * intTable[40].
     */
    public final void sendItem(final Record record) {
        GameScreen.instance.prepareItemRequest();
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[40])).getOutput().writeByte(record.depth);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends a count byte taken from units.size(), then each unit's entityId as an int, under
     * command intTable[84]. Every element is cast to Unit, so a foreign element throws and the
     * catch drops the packet.
     */
    public final void sendUnitList(final SyncVector units) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[84])).getOutput().writeByte(units.size());
            for (int i = MessageSender.intTable[4]; i < units.size(); ++i) {
                final Unit unit = (Unit)units.elementAt(i);
                packetBuffer.getOutput().writeInt(unit.entityId);
            }
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends a selection of monster slot indexes and unit ids; mode 0 sends nothing. The command id
     * and layout depend on which lists are non-empty, and only the both-lists layout carries a
     * slot count.
     */
    public final void sendSelection(final SyncVector slots, final SyncVector units, final int mode) {
        PacketBuffer packetBuffer = null;
        if (mode != 0) {
            try {
                // When both lists have entries, mode intTable[10] picks command intTable[50] and
                // mode intTable[51] picks intTable[52]; the slot count byte, slot indexes and unit
                // ids follow.
                if (slots.size() > 0 && units.size() > 0) {
                    if (mode == MessageSender.intTable[10]) {
                        packetBuffer = new PacketBuffer((byte)MessageSender.intTable[50]);
                    }
                    else if (mode == MessageSender.intTable[51]) {
                        packetBuffer = new PacketBuffer((byte)MessageSender.intTable[52]);
                    }
                    packetBuffer.getOutput().writeByte(slots.size());
                    for (int i = MessageSender.intTable[4]; i < slots.size(); ++i) {
                        final Monster slotItem = (Monster)slots.elementAt(i);
                        packetBuffer.getOutput().writeByte(slotItem.index);
                    }
                    for (int i = MessageSender.intTable[4]; i < units.size(); ++i) {
                        final Unit unit;
                        if ((unit = (Unit)units.elementAt(i)) != null) {
                            packetBuffer.getOutput().writeInt(unit.entityId);
                        }
                        else {
                            // A null unit still fills its place in the list by sending
                            // intTable[53] as its id, so later ids stay at the same positions.
                            packetBuffer.getOutput().writeInt(MessageSender.intTable[53]);
                        }
                    }
                }
                else if (slots.size() > 0) {
                    // Slots only: command intTable[54] with each slot index as a byte and no count
                    // prefix.
                    packetBuffer = new PacketBuffer((byte)MessageSender.intTable[54]);
                    for (int i = MessageSender.intTable[4]; i < slots.size(); ++i) {
                        final Monster slotItem = (Monster)slots.elementAt(i);
                        packetBuffer.getOutput().writeByte(slotItem.index);
                    }
                }
                else if (units.size() > 0) {
                    // Units only: command intTable[55] with each entityId as an int and no count
                    // prefix.
                    packetBuffer = new PacketBuffer((byte)MessageSender.intTable[55]);
                    for (int i = MessageSender.intTable[4]; i < units.size(); ++i) {
                        final Unit unit = (Unit)units.elementAt(i);
                        packetBuffer.getOutput().writeInt(unit.entityId);
                    }
                }
                // The buffer is still null when both lists are empty, and then nothing is queued.
                if (packetBuffer != null) {
                    this.session.queueMessage(packetBuffer);
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Sends two ints in argument order under sub-command intTable[36] built by newBuffer.
     */
    public final void sendIntPairT(final int value1, final int value2) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[36])).getOutput().writeInt(value1);
            newBuffer.getOutput().writeInt(value2);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends an int then a byte under direct command intTable[14].
     */
    public final void sendIntByteN(final int value1, final int value2) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[14])).getOutput().writeInt(value1);
            packetBuffer.getOutput().writeByte(value2);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends text, the data length as an int, the raw data bytes, then value as one final byte,
     * under tagged sub-command intTable[94]. The length prefix is what marks where data ends and
     * value begins.
     */
    public final void sendData(final String text, final byte[] data, final byte value) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[94])).getOutput().writeUTF(text);
            newBufferTagged.getOutput().writeInt(data.length);
            newBufferTagged.getOutput().write(data);
            newBufferTagged.getOutput().write(value);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends two UTF strings in argument order under direct command intTable[91].
     */
    public final void sendTextA(final String text1, final String text2) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[91])).getOutput().writeUTF(text1);
            packetBuffer.getOutput().writeUTF(text2);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends text under sub-command intTable[7] built by newBufferByte. Only IOException is caught
     * here, so runtime exceptions reach the caller.
     */
    public final void sendTextB(final String text) {
        try {
            final PacketBuffer newBufferByte;
            (newBufferByte = newBufferByte((byte)MessageSender.intTable[7])).getOutput().writeUTF(text);
            this.session.queueMessage(newBufferByte);
            newBufferByte.closeStreams();
        }
        catch (IOException ex) {}
    }
    
    /**
     * Sends the joined text and then value as a byte under command intTable[90]; sendTextL uses
     * the same command with the text alone.
     */
    public final void sendJoinedText(final String text1, final String text2, final byte value) {
        PacketBuffer packetBuffer = null;
        // The two parts are joined with one space: "ab" and "cd" become "ab cd", and a null part
        // is appended as the text null.
        final String joined = text1 + " " + text2;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[90])).getOutput().writeUTF(joined);
            packetBuffer.getOutput().writeByte(value);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under direct command intTable[61].
     */
    public final void sendTextD(final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[61])).getOutput().writeUTF(text);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under sub-command intTable[62] built by newBuffer.
     */
    public final void sendTextE(final String text) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[62])).getOutput().writeUTF(text);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under direct command intTable[68].
     */
    public final void sendTextF(final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[68])).getOutput().writeUTF(text);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under direct command intTable[74].
     */
    public final void sendTextG(final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[74])).getOutput().writeUTF(text);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under tagged sub-command intTable[86].
     */
    public final void sendTextH(final String text) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[86])).getOutput().writeUTF(text);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under direct command intTable[87].
     */
    public final void sendTextI(final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[87])).getOutput().writeUTF(text);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under direct command intTable[21].
     */
    public final void sendTextJ(final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[21])).getOutput().writeUTF(text);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under direct command intTable[89].
     */
    public final void sendTextK(final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[89])).getOutput().writeUTF(text);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under direct command intTable[90], with no trailing byte, unlike
     * sendJoinedText.
     */
    public final void sendTextL(final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[90])).getOutput().writeUTF(text);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under direct command intTable[92].
     */
    public final void sendTextM(final String text) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[92])).getOutput().writeUTF(text);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under tagged sub-command intTable[95].
     */
    public final void sendTextN(final String text) {
        PacketBuffer newBufferTagged = null;
        try {
            (newBufferTagged = newBufferTagged((byte)MessageSender.intTable[95])).getOutput().writeUTF(text);
            this.session.queueMessage(newBufferTagged);
        }
        catch (Exception ex) {}
        finally {
            newBufferTagged.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under sub-command intTable[107] built by newBuffer.
     */
    public final void sendTextO(final String text) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[107])).getOutput().writeUTF(text);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under sub-command intTable[75] built by newBuffer.
     */
    public final void sendTextP(final String text) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[75])).getOutput().writeUTF(text);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under sub-command intTable[76] built by newBuffer.
     */
    public final void sendTextQ(final String text) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[76])).getOutput().writeUTF(text);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends one UTF string under sub-command intTable[96] built by newBuffer.
     */
    public final void sendTextR(final String text) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[96])).getOutput().writeUTF(text);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends the current World.selectedSlot as a byte, then text, under sub-command intTable[104]
     * built by newBuffer.
     */
    public final void sendTextS(final String text) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[104])).getOutput().writeByte(World.selectedSlot);
            newBuffer.getOutput().writeUTF(text);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends text followed by the fixed byte intTable[4] under direct command intTable[88].
     */
    public final void sendStringC(final String text, final int value) {
        PacketBuffer packetBuffer = null;
        try {
            (packetBuffer = new PacketBuffer((byte)MessageSender.intTable[88])).getOutput().writeUTF(text);
            packetBuffer.getOutput().writeByte(MessageSender.intTable[4]);
            this.session.queueMessage(packetBuffer);
        }
        catch (Exception ex) {}
        finally {
            packetBuffer.closeStreams();
        }
    }
    
    /**
     * Sends text then value as a byte under sub-command intTable[108] built by newBuffer.
     */
    public final void sendStringByteE(final String text, final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[108])).getOutput().writeUTF(text);
            newBuffer.getOutput().writeByte(value);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Builds by hand the same shape newBuffer produces, outer command intTable[1] with sub-byte
     * intTable[3], then adds text and two bytes. The queue call sits after the catch, so the
     * packet is queued even when a write throws partway.
     */
    public final void sendStringBytes(final String text, final int value1, final int value2) {
        final PacketBuffer packetBuffer = new PacketBuffer((byte)MessageSender.intTable[1]);
        try {
            packetBuffer.getOutput().writeByte(MessageSender.intTable[3]);
            packetBuffer.getOutput().writeUTF(text);
            packetBuffer.getOutput().writeByte(value1);
            packetBuffer.getOutput().writeByte(value2);
        }
        catch (Exception ex) {}
        this.session.queueMessage(packetBuffer);
    }
    
    /**
     * Writes value before text even though the parameters list them the other way round; the
     * packet goes out under sub-command intTable[97] built by newBuffer.
     */
    public final void sendStringIntD(final String text, final int value) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[97])).getOutput().writeInt(value);
            newBuffer.getOutput().writeUTF(text);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends two UTF strings in argument order under sub-command intTable[93] built by newBuffer.
     */
    public final void sendStringPair(final String text1, final String text2) {
        PacketBuffer newBuffer = null;
        try {
            (newBuffer = newBuffer((byte)MessageSender.intTable[93])).getOutput().writeUTF(text1);
            newBuffer.getOutput().writeUTF(text2);
            this.session.queueMessage(newBuffer);
        }
        catch (Exception ex) {}
        finally {
            newBuffer.closeStreams();
        }
    }
    
    /**
     * Sends the client info packet, logs the attempt, then sends the login packet under
     * sub-command intTable[5] built by newBufferByte. Only IOException is caught, so runtime
     * exceptions reach the caller.
     */
    public final void sendLoginStrings(final String text1, final String text2, final String text3) {
        // Client info is built and queued first, so it goes into the queue ahead of the login
        // packet built below.
        getInstance().sendClientInfo();
        // The log line carries text1 and text3 plus the connection state from buildInfoString;
        // text2 is not part of it.
        Bootstrap.log(MessageSender.logPrefix + text1 + MessageSender.separatorB + text3 + "\" " + buildInfoString());
        try {
            final PacketBuffer newBufferByte;
            (newBufferByte = newBufferByte((byte)MessageSender.intTable[5])).getOutput().writeUTF(text1);
            newBufferByte.getOutput().writeUTF(text2);
            newBufferByte.getOutput().writeUTF(text3);
            // Two empty strings take fixed places after the three arguments, ahead of the value
            // RMS holds under keyName and the GameMidlet.loginFlag byte.
            newBufferByte.getOutput().writeUTF("");
            newBufferByte.getOutput().writeUTF("");
            newBufferByte.getOutput().writeUTF(RMS.readString(MessageSender.keyName));
            newBufferByte.getOutput().writeByte(GameMidlet.loginFlag);
            this.session.queueMessage(newBufferByte);
            newBufferByte.closeStreams();
        }
        catch (IOException ex) {}
    }
    
    /**
     * Sends device and client details under sub-command intTable[3] built by newBufferByte: client
     * type, scale, build flag, screen size, two input flags, a property string, filler values, the
     * language byte and a closing "0" string. The order of these writes is the layout.
     */
    public final void sendClientInfo() {
        try {
            final PacketBuffer newBufferByte;
            (newBufferByte = newBufferByte((byte)MessageSender.intTable[3])).getOutput().writeByte(GameMidlet.clientType);
            newBufferByte.getOutput().writeByte(ScaledGraphics.scale);
            newBufferByte.getOutput().writeBoolean(GameScreen.isTestBuild);
            newBufferByte.getOutput().writeInt(GameScreen.screenWidth);
            newBufferByte.getOutput().writeInt(GameScreen.screenHeight);
            newBufferByte.getOutput().writeBoolean(TextEditor.hintShown);
            newBufferByte.getOutput().writeBoolean(GameScreen.hasPointerEvents);
            // When the system property is unset, defaultProperty is sent so the UTF field never
            // receives null.
            final String property = System.getProperty(MessageSender.systemPropertyKey);
            newBufferByte.getOutput().writeUTF((property != null) ? property : MessageSender.defaultProperty);
            // Fixed values from intTable[4] fill three positions around the language byte, keeping
            // later fields at their expected offsets.
            newBufferByte.getOutput().writeByte(MessageSender.intTable[4]);
            newBufferByte.getOutput().writeInt(MessageSender.intTable[4]);
            newBufferByte.getOutput().writeByte(Strings.language);
            newBufferByte.getOutput().writeInt(MessageSender.intTable[4]);
            newBufferByte.getOutput().writeUTF("0");
            this.session.queueMessage(newBufferByte);
            newBufferByte.closeStreams();
        }
        catch (IOException ex) {}
    }
    
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MessageSender getInstance() {
        if (MessageSender.instance == null) {
            MessageSender.instance = new MessageSender();
        }
        return MessageSender.instance;
    }
    
    /**
     * Joins the client's connected, closing and encrypting flags into one line with the decoded
     * prefix and separators; any Throwable, such as a failure in NetworkClient.getInstance(),
     * gives fallbackText instead.
     */
    private static String buildInfoString() {
        try {
            return new StringBuilder(MessageSender.infoPrefix).append(NetworkClient.getInstance().connected).append(MessageSender.separatorC).append(NetworkClient.getInstance().closing).append(MessageSender.separatorD).append(NetworkClient.getInstance().encrypting).toString();
        }
        catch (Throwable t) {
            return MessageSender.fallbackText;
        }
    }
    
    /**
     * Starts a packet under the shared outer command intTable[1] and writes b as its first body
     * byte; an IOException from that write is ignored and the buffer is returned anyway.
     */
    private static PacketBuffer newBuffer(final byte b) {
        final PacketBuffer packetBuffer = new PacketBuffer((byte)MessageSender.intTable[1]);
        MessageSender.typePrefix.concat(String.valueOf(b));
        try {
            packetBuffer.getOutput().writeByte(b);
        }
        catch (IOException ex) {}
        return packetBuffer;
    }
    
    /**
     * Same as newBuffer but under outer command intTable[2], so a given sub-command byte under
     * this helper and under newBuffer is told apart by the outer command.
     */
    private static PacketBuffer newBufferTagged(final byte b) {
        final PacketBuffer packetBuffer = new PacketBuffer((byte)MessageSender.intTable[2]);
        MessageSender.typePrefixC.concat(String.valueOf(b));
        try {
            packetBuffer.getOutput().writeByte(b);
        }
        catch (IOException ex) {}
        return packetBuffer;
    }
    
    /**
     * Same as newBuffer but under outer command intTable[0]; sendTextB, sendLoginStrings and
     * sendClientInfo build their packets with it.
     */
    private static PacketBuffer newBufferByte(final byte b) {
        final PacketBuffer packetBuffer = new PacketBuffer((byte)MessageSender.intTable[0]);
        MessageSender.typePrefixA.concat(String.valueOf(b));
        try {
            packetBuffer.getOutput().writeByte(b);
        }
        catch (IOException ex) {}
        return packetBuffer;
    }
    
    /**
     * Unpacks encodedTable into intTable; it must run after initStrings, which sets encodedTable.
     */
    private static void initNumbers() {
        final String encodedTable = MessageSender.encodedTable;
        // Integer division drops a tail shorter than four chars, so a 10-char string yields two
        // entries.
        final int count = encodedTable.length() / 4;
        MessageSender.intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            // Four chars form one entry, first char highest: chars 0, 0, 1, 2 give (1 << 8) | 2 =
            // 258.
            MessageSender.intTable[i] = (encodedTable.charAt(i * 4) << 24 | encodedTable.charAt(i * 4 + 1) << 16 | encodedTable.charAt(i * 4 + 2) << 8 | encodedTable.charAt(i * 4 + 3));
        }
    }
    
    /**
     * Assigns each string constant by running decodeString over its byte array, and assigns
     * encodedTable last, which initNumbers then unpacks.
     */
    private static void initStrings() {
        MessageSender.typePrefixA = decodeString(new byte[] {});
        MessageSender.typePrefix = decodeString(new byte[] {});
        // The last two of these 24 bytes are the checksum that decodeString compares, leaving 22
        // bytes of text for typePrefixC.
        byte[] array = new byte[24];
        array[0] = -24;
        array[1] = -27;
        array[2] = -98;
        array[3] = 83;
        array[4] = -4;
        array[5] = 0;
        array[6] = 46;
        array[7] = -126;
        array[8] = -40;
        array[9] = 84;
        array[10] = 48;
        array[11] = 22;
        array[12] = 125;
        array[13] = 97;
        array[14] = 100;
        array[15] = -126;
        array[16] = 82;
        array[17] = -43;
        array[18] = 117;
        array[19] = -106;
        array[20] = -71;
        array[21] = 103;
        array[22] = 2;
        array[23] = 60;
        MessageSender.typePrefixC = decodeString(array);
        MessageSender.systemPropertyKey = decodeString(new byte[] {});
        MessageSender.defaultProperty = decodeString(new byte[] {});
        MessageSender.infoPrefix = decodeString(new byte[] {});
        MessageSender.separatorC = decodeString(new byte[] {});
        MessageSender.separatorD = decodeString(new byte[] {});
        MessageSender.fallbackText = decodeString(new byte[] {});
        MessageSender.logPrefix = decodeString(new byte[] {});
        MessageSender.separatorB = decodeString(new byte[] {});
        MessageSender.keyName = decodeString(new byte[] {});
        MessageSender.noticePrefix = decodeString(new byte[] {});
        MessageSender.emptyNoticeText = decodeString(new byte[] {});
        // 822 bytes: 820 bytes of encoded text followed by the two checksum bytes.
        final byte[] encodedTable = new byte[822];
        encodedTable[0] = 104;
        encodedTable[1] = -101;
        encodedTable[2] = 31;
        encodedTable[3] = -12;
        encodedTable[4] = 12;
        encodedTable[5] = -106;
        encodedTable[6] = -83;
        encodedTable[7] = -34;
        encodedTable[8] = 88;
        encodedTable[9] = -60;
        encodedTable[10] = -70;
        encodedTable[11] = -124;
        encodedTable[12] = -29;
        encodedTable[13] = -34;
        encodedTable[14] = -27;
        encodedTable[15] = 30;
        encodedTable[16] = -72;
        encodedTable[17] = 75;
        encodedTable[18] = -17;
        encodedTable[19] = 36;
        encodedTable[20] = 60;
        encodedTable[21] = -58;
        encodedTable[22] = -3;
        encodedTable[23] = -81;
        encodedTable[24] = 8;
        encodedTable[25] = -12;
        encodedTable[26] = 106;
        encodedTable[27] = 84;
        encodedTable[28] = 19;
        encodedTable[29] = 14;
        encodedTable[30] = -42;
        encodedTable[31] = 111;
        encodedTable[32] = 13;
        encodedTable[33] = -6;
        encodedTable[34] = -6;
        encodedTable[35] = -45;
        encodedTable[36] = -20;
        encodedTable[37] = 54;
        encodedTable[38] = 13;
        encodedTable[39] = -126;
        encodedTable[40] = 56;
        encodedTable[41] = -92;
        encodedTable[42] = 27;
        encodedTable[43] = -30;
        encodedTable[44] = 28;
        encodedTable[45] = 127;
        encodedTable[46] = 88;
        encodedTable[47] = -120;
        encodedTable[48] = 24;
        encodedTable[49] = -21;
        encodedTable[50] = -113;
        encodedTable[51] = 68;
        encodedTable[52] = -100;
        encodedTable[53] = 102;
        encodedTable[54] = 94;
        encodedTable[55] = 107;
        encodedTable[56] = -24;
        encodedTable[57] = 84;
        encodedTable[58] = -54;
        encodedTable[59] = -12;
        encodedTable[60] = 115;
        encodedTable[61] = 110;
        encodedTable[62] = 117;
        encodedTable[63] = -29;
        encodedTable[64] = -19;
        encodedTable[65] = 26;
        encodedTable[66] = 26;
        encodedTable[67] = 23;
        encodedTable[68] = 15;
        encodedTable[69] = 23;
        encodedTable[70] = 32;
        encodedTable[71] = -96;
        encodedTable[72] = -104;
        encodedTable[73] = 4;
        encodedTable[74] = -6;
        encodedTable[75] = -60;
        encodedTable[76] = -93;
        encodedTable[77] = -98;
        encodedTable[78] = -90;
        encodedTable[79] = -4;
        encodedTable[80] = 120;
        encodedTable[81] = -117;
        encodedTable[82] = 47;
        encodedTable[83] = -28;
        encodedTable[84] = 124;
        encodedTable[85] = -122;
        encodedTable[86] = -66;
        encodedTable[87] = -3;
        encodedTable[88] = -117;
        encodedTable[89] = -11;
        encodedTable[90] = -11;
        encodedTable[91] = -21;
        encodedTable[92] = -116;
        encodedTable[93] = -113;
        encodedTable[94] = -56;
        encodedTable[95] = -48;
        encodedTable[96] = -120;
        encodedTable[97] = 123;
        encodedTable[98] = -1;
        encodedTable[99] = -44;
        encodedTable[100] = 44;
        encodedTable[101] = -10;
        encodedTable[102] = -50;
        encodedTable[103] = -82;
        encodedTable[104] = -69;
        encodedTable[105] = 37;
        encodedTable[106] = 5;
        encodedTable[107] = 52;
        encodedTable[108] = 92;
        encodedTable[109] = -65;
        encodedTable[110] = -104;
        encodedTable[111] = -74;
        encodedTable[112] = 29;
        encodedTable[113] = -22;
        encodedTable[114] = -118;
        encodedTable[115] = -45;
        encodedTable[116] = -97;
        encodedTable[117] = 103;
        encodedTable[118] = 80;
        encodedTable[119] = 32;
        encodedTable[120] = -21;
        encodedTable[121] = 85;
        encodedTable[122] = 85;
        encodedTable[123] = 104;
        encodedTable[124] = 108;
        encodedTable[125] = 111;
        encodedTable[126] = 104;
        encodedTable[127] = 58;
        encodedTable[128] = 45;
        encodedTable[129] = -38;
        encodedTable[130] = -38;
        encodedTable[131] = -91;
        encodedTable[132] = -49;
        encodedTable[133] = 87;
        encodedTable[134] = 96;
        encodedTable[135] = -12;
        encodedTable[136] = 27;
        encodedTable[137] = -123;
        encodedTable[138] = 101;
        encodedTable[139] = 122;
        encodedTable[140] = 99;
        encodedTable[141] = 94;
        encodedTable[142] = 101;
        encodedTable[143] = -29;
        encodedTable[144] = 56;
        encodedTable[145] = -53;
        encodedTable[146] = 104;
        encodedTable[147] = -112;
        encodedTable[148] = -1;
        encodedTable[149] = 7;
        encodedTable[150] = 48;
        encodedTable[151] = -83;
        encodedTable[152] = 75;
        encodedTable[153] = -75;
        encodedTable[154] = -75;
        encodedTable[155] = -119;
        encodedTable[156] = -52;
        encodedTable[157] = -49;
        encodedTable[158] = 8;
        encodedTable[159] = 74;
        encodedTable[160] = -115;
        encodedTable[161] = 122;
        encodedTable[162] = 122;
        encodedTable[163] = 54;
        encodedTable[164] = 47;
        encodedTable[165] = -9;
        encodedTable[166] = -64;
        encodedTable[167] = 127;
        encodedTable[168] = 123;
        encodedTable[169] = -27;
        encodedTable[170] = -59;
        encodedTable[171] = 9;
        encodedTable[172] = -61;
        encodedTable[173] = -66;
        encodedTable[174] = -123;
        encodedTable[175] = 67;
        encodedTable[176] = -104;
        encodedTable[177] = 107;
        encodedTable[178] = 8;
        encodedTable[179] = -22;
        encodedTable[180] = 28;
        encodedTable[181] = -26;
        encodedTable[182] = -35;
        encodedTable[183] = 50;
        encodedTable[184] = 104;
        encodedTable[185] = -44;
        encodedTable[186] = 75;
        encodedTable[187] = -98;
        encodedTable[188] = -13;
        encodedTable[189] = -18;
        encodedTable[190] = -11;
        encodedTable[191] = 19;
        encodedTable[192] = -88;
        encodedTable[193] = 91;
        encodedTable[194] = -40;
        encodedTable[195] = 29;
        encodedTable[196] = -52;
        encodedTable[197] = -42;
        encodedTable[198] = -19;
        encodedTable[199] = 98;
        encodedTable[200] = 24;
        encodedTable[201] = -124;
        encodedTable[202] = 123;
        encodedTable[203] = -84;
        encodedTable[204] = 35;
        encodedTable[205] = 30;
        encodedTable[206] = 37;
        encodedTable[207] = 35;
        encodedTable[208] = -8;
        encodedTable[209] = 11;
        encodedTable[210] = -88;
        encodedTable[211] = 75;
        encodedTable[212] = -65;
        encodedTable[213] = 71;
        encodedTable[214] = 112;
        encodedTable[215] = -2;
        encodedTable[216] = 11;
        encodedTable[217] = 117;
        encodedTable[218] = 117;
        encodedTable[219] = 126;
        encodedTable[220] = 12;
        encodedTable[221] = 15;
        encodedTable[222] = 72;
        encodedTable[223] = 30;
        encodedTable[224] = -51;
        encodedTable[225] = 58;
        encodedTable[226] = 58;
        encodedTable[227] = -3;
        encodedTable[228] = -17;
        encodedTable[229] = 55;
        encodedTable[231] = -75;
        encodedTable[232] = 59;
        encodedTable[233] = -91;
        encodedTable[234] = -123;
        encodedTable[235] = 64;
        encodedTable[236] = -36;
        encodedTable[237] = 63;
        encodedTable[238] = 24;
        encodedTable[239] = 52;
        encodedTable[240] = -99;
        encodedTable[241] = 106;
        encodedTable[242] = 10;
        encodedTable[243] = -8;
        encodedTable[244] = 31;
        encodedTable[245] = -25;
        encodedTable[246] = -48;
        encodedTable[247] = 111;
        encodedTable[248] = 107;
        encodedTable[249] = -43;
        encodedTable[250] = -43;
        encodedTable[251] = 61;
        encodedTable[252] = -20;
        encodedTable[253] = -17;
        encodedTable[254] = -24;
        encodedTable[255] = -43;
        encodedTable[256] = -83;
        encodedTable[257] = 90;
        encodedTable[258] = 90;
        encodedTable[259] = 69;
        encodedTable[260] = 79;
        encodedTable[261] = -41;
        encodedTable[262] = -32;
        encodedTable[263] = 84;
        encodedTable[264] = -101;
        encodedTable[265] = 5;
        encodedTable[266] = -27;
        encodedTable[267] = -63;
        encodedTable[268] = -68;
        encodedTable[269] = -97;
        encodedTable[270] = -72;
        encodedTable[271] = -68;
        encodedTable[272] = 125;
        encodedTable[273] = -118;
        encodedTable[274] = -86;
        encodedTable[275] = -70;
        encodedTable[276] = 60;
        encodedTable[277] = -58;
        encodedTable[278] = -3;
        encodedTable[279] = 82;
        encodedTable[280] = 8;
        encodedTable[281] = -12;
        encodedTable[282] = 106;
        encodedTable[283] = 84;
        encodedTable[284] = 76;
        encodedTable[285] = 79;
        encodedTable[286] = -120;
        encodedTable[287] = -74;
        encodedTable[288] = 13;
        encodedTable[289] = -6;
        encodedTable[290] = -6;
        encodedTable[291] = -106;
        encodedTable[292] = -20;
        encodedTable[293] = 54;
        encodedTable[294] = 13;
        encodedTable[295] = -126;
        encodedTable[296] = 56;
        encodedTable[297] = -92;
        encodedTable[298] = 26;
        encodedTable[299] = -45;
        encodedTable[300] = 67;
        encodedTable[301] = 62;
        encodedTable[302] = 5;
        encodedTable[303] = -61;
        encodedTable[304] = 24;
        encodedTable[305] = -21;
        encodedTable[306] = -113;
        encodedTable[307] = 79;
        encodedTable[308] = -100;
        encodedTable[309] = 102;
        encodedTable[310] = 93;
        encodedTable[311] = -78;
        encodedTable[312] = -24;
        encodedTable[313] = 84;
        encodedTable[314] = -54;
        encodedTable[315] = -4;
        encodedTable[316] = 115;
        encodedTable[317] = 110;
        encodedTable[318] = 117;
        encodedTable[319] = -109;
        encodedTable[320] = 40;
        encodedTable[321] = -37;
        encodedTable[322] = 95;
        encodedTable[323] = -67;
        encodedTable[324] = 15;
        encodedTable[325] = 23;
        encodedTable[326] = 32;
        encodedTable[327] = -110;
        encodedTable[328] = -104;
        encodedTable[329] = 4;
        encodedTable[330] = -6;
        encodedTable[331] = -60;
        encodedTable[332] = -93;
        encodedTable[333] = -98;
        encodedTable[334] = -91;
        encodedTable[335] = -43;
        encodedTable[336] = 120;
        encodedTable[337] = -117;
        encodedTable[338] = 47;
        encodedTable[339] = -28;
        encodedTable[340] = 124;
        encodedTable[341] = -122;
        encodedTable[342] = -66;
        encodedTable[343] = 31;
        encodedTable[344] = 72;
        encodedTable[345] = 52;
        encodedTable[346] = -86;
        encodedTable[347] = -108;
        encodedTable[348] = -45;
        encodedTable[349] = -50;
        encodedTable[350] = -106;
        encodedTable[351] = 43;
        encodedTable[352] = -120;
        encodedTable[353] = 123;
        encodedTable[354] = -1;
        encodedTable[355] = -44;
        encodedTable[356] = 44;
        encodedTable[357] = -10;
        encodedTable[358] = -50;
        encodedTable[359] = -103;
        encodedTable[360] = 120;
        encodedTable[361] = -28;
        encodedTable[362] = 90;
        encodedTable[363] = 100;
        encodedTable[364] = 3;
        encodedTable[365] = -2;
        encodedTable[366] = -58;
        encodedTable[367] = 85;
        encodedTable[368] = -40;
        encodedTable[369] = 43;
        encodedTable[370] = -49;
        encodedTable[371] = 4;
        encodedTable[372] = -36;
        encodedTable[373] = 38;
        encodedTable[374] = 30;
        encodedTable[375] = -106;
        encodedTable[376] = -21;
        encodedTable[377] = 85;
        encodedTable[378] = 85;
        encodedTable[379] = 72;
        encodedTable[380] = 108;
        encodedTable[381] = 111;
        encodedTable[382] = 104;
        encodedTable[383] = 87;
        encodedTable[384] = 45;
        encodedTable[385] = -38;
        encodedTable[386] = -38;
        encodedTable[387] = -29;
        encodedTable[388] = -49;
        encodedTable[389] = 87;
        encodedTable[390] = 96;
        encodedTable[391] = 48;
        encodedTable[392] = 27;
        encodedTable[393] = -123;
        encodedTable[394] = 101;
        encodedTable[395] = -126;
        encodedTable[396] = 60;
        encodedTable[397] = 31;
        encodedTable[398] = 56;
        encodedTable[399] = 126;
        encodedTable[400] = 56;
        encodedTable[401] = -53;
        encodedTable[402] = 111;
        encodedTable[403] = -92;
        encodedTable[404] = -68;
        encodedTable[405] = 70;
        encodedTable[406] = 126;
        encodedTable[407] = 32;
        encodedTable[408] = 75;
        encodedTable[409] = -75;
        encodedTable[410] = -75;
        encodedTable[411] = 68;
        encodedTable[412] = -109;
        encodedTable[413] = -114;
        encodedTable[414] = 85;
        encodedTable[415] = -77;
        encodedTable[416] = 72;
        encodedTable[417] = -69;
        encodedTable[418] = 56;
        encodedTable[419] = -80;
        encodedTable[420] = 108;
        encodedTable[421] = -74;
        encodedTable[422] = -115;
        encodedTable[423] = 2;
        encodedTable[424] = -72;
        encodedTable[425] = 36;
        encodedTable[426] = -101;
        encodedTable[427] = 90;
        encodedTable[428] = -61;
        encodedTable[429] = -66;
        encodedTable[430] = -123;
        encodedTable[431] = 67;
        encodedTable[432] = -104;
        encodedTable[433] = 107;
        encodedTable[434] = 8;
        encodedTable[435] = -7;
        encodedTable[436] = 95;
        encodedTable[437] = -89;
        encodedTable[438] = -112;
        encodedTable[439] = -89;
        encodedTable[440] = 104;
        encodedTable[441] = -44;
        encodedTable[442] = 74;
        encodedTable[443] = 116;
        encodedTable[444] = -13;
        encodedTable[445] = -18;
        encodedTable[446] = -10;
        encodedTable[447] = 106;
        encodedTable[448] = -88;
        encodedTable[449] = 91;
        encodedTable[450] = -33;
        encodedTable[451] = 52;
        encodedTable[452] = -52;
        encodedTable[453] = -42;
        encodedTable[454] = -18;
        encodedTable[455] = 109;
        encodedTable[456] = -37;
        encodedTable[457] = 69;
        encodedTable[458] = 37;
        encodedTable[459] = -48;
        encodedTable[460] = 35;
        encodedTable[461] = 30;
        encodedTable[462] = 37;
        encodedTable[463] = 35;
        encodedTable[464] = -8;
        encodedTable[465] = 11;
        encodedTable[466] = -88;
        encodedTable[467] = 88;
        encodedTable[468] = -65;
        encodedTable[469] = 71;
        encodedTable[470] = 112;
        encodedTable[471] = 45;
        encodedTable[472] = 11;
        encodedTable[473] = 117;
        encodedTable[474] = 117;
        encodedTable[475] = 122;
        encodedTable[476] = 83;
        encodedTable[477] = 78;
        encodedTable[478] = 21;
        encodedTable[479] = -13;
        encodedTable[480] = 8;
        encodedTable[481] = -5;
        encodedTable[482] = 120;
        encodedTable[483] = 103;
        encodedTable[484] = -84;
        encodedTable[485] = 118;
        encodedTable[486] = 77;
        encodedTable[487] = -62;
        encodedTable[488] = -8;
        encodedTable[489] = 100;
        encodedTable[490] = -37;
        encodedTable[491] = 22;
        encodedTable[492] = -36;
        encodedTable[493] = 63;
        encodedTable[494] = 24;
        encodedTable[495] = 107;
        encodedTable[496] = -99;
        encodedTable[497] = 106;
        encodedTable[498] = 10;
        encodedTable[499] = -26;
        encodedTable[500] = 92;
        encodedTable[501] = -90;
        encodedTable[502] = -99;
        encodedTable[503] = -14;
        encodedTable[504] = -88;
        encodedTable[505] = 20;
        encodedTable[506] = -118;
        encodedTable[507] = 73;
        encodedTable[508] = -77;
        encodedTable[509] = -82;
        encodedTable[510] = -75;
        encodedTable[511] = 83;
        encodedTable[512] = 104;
        encodedTable[513] = -101;
        encodedTable[514] = 31;
        encodedTable[515] = -56;
        encodedTable[516] = 12;
        encodedTable[517] = -106;
        encodedTable[518] = -83;
        encodedTable[519] = 34;
        encodedTable[520] = 88;
        encodedTable[521] = -60;
        encodedTable[522] = -70;
        encodedTable[523] = 123;
        encodedTable[524] = -29;
        encodedTable[525] = -34;
        encodedTable[526] = -27;
        encodedTable[527] = 99;
        encodedTable[528] = -72;
        encodedTable[529] = 75;
        encodedTable[530] = -17;
        encodedTable[531] = 22;
        encodedTable[532] = 60;
        encodedTable[533] = -58;
        encodedTable[534] = -3;
        encodedTable[535] = 82;
        encodedTable[536] = 8;
        encodedTable[537] = -12;
        encodedTable[538] = 107;
        encodedTable[539] = -74;
        encodedTable[540] = 19;
        encodedTable[541] = 14;
        encodedTable[542] = -43;
        encodedTable[543] = 51;
        encodedTable[544] = -56;
        encodedTable[545] = 59;
        encodedTable[546] = -72;
        encodedTable[547] = 22;
        encodedTable[548] = -20;
        encodedTable[549] = 54;
        encodedTable[550] = 13;
        encodedTable[551] = -126;
        encodedTable[552] = 56;
        encodedTable[553] = -92;
        encodedTable[554] = 27;
        encodedTable[555] = 36;
        encodedTable[556] = 67;
        encodedTable[557] = 62;
        encodedTable[558] = 5;
        encodedTable[559] = -61;
        encodedTable[560] = 24;
        encodedTable[561] = -21;
        encodedTable[562] = -120;
        encodedTable[563] = 73;
        encodedTable[564] = -100;
        encodedTable[565] = 102;
        encodedTable[566] = 93;
        encodedTable[567] = -78;
        encodedTable[568] = -24;
        encodedTable[569] = 84;
        encodedTable[570] = -53;
        encodedTable[571] = 20;
        encodedTable[572] = 115;
        encodedTable[573] = 110;
        encodedTable[574] = 117;
        encodedTable[575] = -109;
        encodedTable[576] = 40;
        encodedTable[577] = -37;
        encodedTable[578] = 88;
        encodedTable[579] = -26;
        encodedTable[580] = 76;
        encodedTable[581] = 86;
        encodedTable[582] = 109;
        encodedTable[583] = -30;
        encodedTable[584] = -104;
        encodedTable[585] = 4;
        encodedTable[586] = -5;
        encodedTable[587] = 20;
        encodedTable[588] = -93;
        encodedTable[589] = -98;
        encodedTable[590] = -91;
        encodedTable[591] = -93;
        encodedTable[592] = 120;
        encodedTable[593] = -117;
        encodedTable[594] = 40;
        encodedTable[595] = -77;
        encodedTable[596] = 124;
        encodedTable[597] = -122;
        encodedTable[598] = -67;
        encodedTable[599] = 18;
        encodedTable[600] = 72;
        encodedTable[601] = 52;
        encodedTable[602] = -85;
        encodedTable[603] = 66;
        encodedTable[604] = -45;
        encodedTable[605] = -50;
        encodedTable[606] = -107;
        encodedTable[607] = 115;
        encodedTable[608] = -120;
        encodedTable[609] = 123;
        encodedTable[610] = -8;
        encodedTable[611] = -123;
        encodedTable[612] = 44;
        encodedTable[613] = -10;
        encodedTable[614] = -51;
        encodedTable[615] = 66;
        encodedTable[616] = 120;
        encodedTable[617] = -28;
        encodedTable[618] = 90;
        encodedTable[619] = -94;
        encodedTable[620] = 3;
        encodedTable[621] = -2;
        encodedTable[622] = -59;
        encodedTable[623] = 3;
        encodedTable[624] = -40;
        encodedTable[625] = 43;
        encodedTable[626] = -49;
        encodedTable[627] = 64;
        encodedTable[628] = -36;
        encodedTable[629] = 38;
        encodedTable[630] = 29;
        encodedTable[631] = 114;
        encodedTable[632] = 40;
        encodedTable[633] = -108;
        encodedTable[634] = 10;
        encodedTable[635] = -13;
        encodedTable[636] = 51;
        encodedTable[637] = 46;
        encodedTable[638] = 53;
        encodedTable[639] = -45;
        encodedTable[640] = -24;
        encodedTable[641] = 27;
        encodedTable[642] = -97;
        encodedTable[643] = 47;
        encodedTable[644] = -116;
        encodedTable[645] = 22;
        encodedTable[646] = 45;
        encodedTable[647] = -94;
        encodedTable[648] = -40;
        encodedTable[649] = 68;
        encodedTable[650] = 59;
        encodedTable[651] = -30;
        encodedTable[652] = 99;
        encodedTable[653] = 94;
        encodedTable[654] = 101;
        encodedTable[655] = -29;
        encodedTable[656] = 56;
        encodedTable[657] = -53;
        encodedTable[658] = 104;
        encodedTable[659] = -127;
        encodedTable[660] = -68;
        encodedTable[661] = 70;
        encodedTable[662] = 125;
        encodedTable[663] = -46;
        encodedTable[664] = -120;
        encodedTable[665] = 116;
        encodedTable[666] = -21;
        encodedTable[667] = 49;
        encodedTable[668] = -109;
        encodedTable[669] = -114;
        encodedTable[670] = 85;
        encodedTable[671] = -77;
        encodedTable[672] = 72;
        encodedTable[673] = -69;
        encodedTable[674] = 56;
        encodedTable[675] = -83;
        encodedTable[676] = 108;
        encodedTable[677] = -74;
        encodedTable[678] = -115;
        encodedTable[679] = 2;
        encodedTable[680] = -72;
        encodedTable[681] = 36;
        encodedTable[682] = -101;
        encodedTable[683] = 92;
        encodedTable[684] = -61;
        encodedTable[685] = -66;
        encodedTable[686] = -123;
        encodedTable[687] = 67;
        encodedTable[688] = -104;
        encodedTable[689] = 107;
        encodedTable[690] = 8;
        encodedTable[691] = -2;
        encodedTable[692] = 28;
        encodedTable[693] = -26;
        encodedTable[694] = -35;
        encodedTable[695] = 50;
        encodedTable[696] = 104;
        encodedTable[697] = -44;
        encodedTable[698] = 75;
        encodedTable[699] = 121;
        encodedTable[700] = -13;
        encodedTable[701] = -18;
        encodedTable[702] = -11;
        encodedTable[703] = 19;
        encodedTable[704] = -88;
        encodedTable[705] = 91;
        encodedTable[706] = -40;
        encodedTable[707] = 56;
        encodedTable[708] = -52;
        encodedTable[709] = -42;
        encodedTable[710] = -19;
        encodedTable[711] = 98;
        encodedTable[712] = 24;
        encodedTable[713] = -124;
        encodedTable[714] = 123;
        encodedTable[715] = -85;
        encodedTable[716] = 35;
        encodedTable[717] = 30;
        encodedTable[718] = 37;
        encodedTable[719] = 35;
        encodedTable[720] = -8;
        encodedTable[721] = 11;
        encodedTable[722] = -88;
        encodedTable[723] = 85;
        encodedTable[724] = -65;
        encodedTable[725] = 71;
        encodedTable[726] = 112;
        encodedTable[727] = 43;
        encodedTable[728] = 11;
        encodedTable[729] = 117;
        encodedTable[730] = 117;
        encodedTable[731] = -83;
        encodedTable[732] = 12;
        encodedTable[733] = 15;
        encodedTable[734] = 72;
        encodedTable[735] = 69;
        encodedTable[736] = 8;
        encodedTable[737] = -5;
        encodedTable[738] = 127;
        encodedTable[739] = 84;
        encodedTable[740] = -84;
        encodedTable[741] = 118;
        encodedTable[742] = 78;
        encodedTable[743] = -55;
        encodedTable[744] = 59;
        encodedTable[745] = -91;
        encodedTable[746] = -123;
        encodedTable[747] = 87;
        encodedTable[748] = -36;
        encodedTable[749] = 63;
        encodedTable[750] = 24;
        encodedTable[751] = 84;
        encodedTable[752] = -99;
        encodedTable[753] = 106;
        encodedTable[754] = 9;
        encodedTable[755] = -128;
        encodedTable[756] = -112;
        encodedTable[757] = -25;
        encodedTable[758] = -48;
        encodedTable[759] = -80;
        encodedTable[760] = -88;
        encodedTable[761] = 77;
        encodedTable[762] = -43;
        encodedTable[763] = -11;
        encodedTable[764] = -20;
        encodedTable[765] = 126;
        encodedTable[766] = -24;
        encodedTable[767] = -110;
        encodedTable[768] = -82;
        encodedTable[769] = -97;
        encodedTable[770] = 33;
        encodedTable[771] = 51;
        encodedTable[772] = 79;
        encodedTable[773] = -41;
        encodedTable[774] = 112;
        encodedTable[775] = 97;
        encodedTable[776] = -101;
        encodedTable[777] = 6;
        encodedTable[778] = -70;
        encodedTable[779] = 95;
        encodedTable[780] = -68;
        encodedTable[781] = -97;
        encodedTable[782] = -72;
        encodedTable[783] = 45;
        encodedTable[784] = 125;
        encodedTable[785] = -118;
        encodedTable[786] = -86;
        encodedTable[787] = 108;
        encodedTable[788] = 127;
        encodedTable[789] = -121;
        encodedTable[790] = -80;
        encodedTable[791] = -104;
        encodedTable[792] = -53;
        encodedTable[793] = 53;
        encodedTable[794] = 53;
        encodedTable[795] = -101;
        encodedTable[796] = 76;
        encodedTable[797] = 79;
        encodedTable[798] = -120;
        encodedTable[799] = 119;
        encodedTable[800] = 13;
        encodedTable[801] = -6;
        encodedTable[802] = -6;
        encodedTable[803] = 87;
        encodedTable[804] = -81;
        encodedTable[805] = 119;
        encodedTable[806] = 64;
        encodedTable[807] = -34;
        encodedTable[808] = -5;
        encodedTable[809] = 101;
        encodedTable[810] = 69;
        encodedTable[811] = -25;
        encodedTable[812] = 28;
        encodedTable[813] = 127;
        encodedTable[814] = 88;
        encodedTable[815] = -127;
        encodedTable[816] = -35;
        encodedTable[817] = 42;
        encodedTable[818] = -54;
        encodedTable[819] = 14;
        encodedTable[820] = 100;
        encodedTable[821] = -61;
        // decodeString gives an empty string when the checksum or UTF-8 step fails; initNumbers
        // would then build a zero-length intTable.
        MessageSender.encodedTable = decodeString(encodedTable);
    }
    
    // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum of the result
    private static String decodeString(final byte[] array) {
        // n is the payload length; the two trailing bytes are left out here and read back below as
        // the expected checksum.
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] key = {};
        for (int i = 0; i < n; ++i) {
            // Each output byte is the input byte XORed with i*13 (low eight bits) and with the key
            // byte at (i*7+3) mod 16, then reduced by the key byte at i mod 16, all masked to
            // eight bits; at i = 2 the position term is 26 and the key indexes are 1 and 2.
            array2[i] = (byte)((((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            // Rolling hash over the decoded bytes, kept to 16 bits: bytes 1 and 2 give 1, then
            // 1*31 + 2 = 33.
            n2 = n2 * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        // The expected value is the two trailing bytes read high byte first, so 33 must be stored
        // as 0 then 33; any mismatch yields an empty string rather than an exception.
        if (n2 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
            return "";
        }
        try {
            // Bytes that passed the checksum are read as UTF-8; a failure there also gives an
            // empty string.
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Logs the notice with the connection state, then sends it under outer command intTable[1]
     * with sub-byte intTable[11]. The queue call sits after the catch, so the packet is queued
     * even when writing the text fails.
     */
    public final void sendNotice(final String text) {
        // text is joined before the null check, so a null notice is logged as the word null.
        Bootstrap.log(MessageSender.noticePrefix + text + "\" " + buildInfoString());
        // An empty or null notice is logged a second time with emptyNoticeText but is still sent.
        if (text == null || text.length() == 0) {
            Bootstrap.log(MessageSender.emptyNoticeText);
        }
        final PacketBuffer packetBuffer = new PacketBuffer((byte)MessageSender.intTable[1]);
        try {
            packetBuffer.getOutput().writeByte(MessageSender.intTable[11]);
            packetBuffer.getOutput().writeUTF(text);
        }
        catch (Exception ex) {}
        this.session.queueMessage(packetBuffer);
    }
}

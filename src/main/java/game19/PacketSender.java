/*
 * Builds and queues outgoing client messages. Each public send method creates a PacketBuffer whose
 * constructor byte comes from the decoded opcodes table, writes its arguments in a fixed order
 * through the buffer's output stream, and passes the buffer to the shared Config object's enqueue.
 * Many messages share one of three headers, opcodes[0], opcodes[1] or opcodes[2], and are told
 * apart by a code byte written first; newPacketA, newPacketWithOpcode and newPacketWithOpcodeC
 * build those. The static initializer must decode the strings before unpacking the opcode table,
 * because the table is one of those strings. Most senders catch and drop exceptions, so a caller
 * gets no signal when a message is lost.
 */
package game19;

import java.io.IOException;

/**
 * Final, with one shared instance handed out by getInstance; per-instance state is only the Config
 * reference and the last position written by sendPosition.
 */
public final class PacketSender
{
    /**
     * Captured once when the instance is constructed. Every sender hands its finished packet to
     * this object's enqueue, so all messages pass through the same Config object.
     */
    private Config          connection = Config.getInstance();
    /**
     * Set by sendPosition only after both coordinates have been written, so they keep their old
     * values when that method returns early or a write throws.
     */
    private int             lastY, lastX;

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static PacketSender instance;
    /**
     * Filled by initOpcodes from opcodeTable. Every header byte, code byte and many constants in
     * the senders are read from it by index, so each index used must be below its length.
     */
    private static int[]    opcodes;
    private static int      guardValue;
    /**
     * Set by initStrings and read only by newPacketA.
     */
    private static String   loginPrefix;
    /**
     * Set by initStrings and read only by newPacketWithOpcode.
     */
    private static String   logPrefix;
    /**
     * Set by initStrings and read only by newPacketWithOpcodeC.
     */
    private static String   packetPrefix;
    /**
     * Key passed to System.getProperty in sendClientInfo; the property's value is sent as a
     * string, or defaultText when the property is absent.
     */
    private static String   systemPropertyKey;
    /**
     * Sent by sendClientInfo in place of a missing system property, which keeps writeUTF from
     * receiving null at that point.
     */
    private static String   defaultText;
    /**
     * versionPrefix, revisionSuffix and buildSuffix are placed before the three Config values that
     * buildClientInfo joins, in that order.
     */
    private static String   versionPrefix;
    private static String   revisionSuffix;
    private static String   buildSuffix;
    /**
     * Returned by buildClientInfo when reading the Config values throws anything.
     */
    private static String   fallbackText;
    /**
     * chatPrefix and chatSeparator frame the log text that sendLoginInfo builds around its first
     * and third arguments.
     */
    private static String   chatPrefix;
    private static String   chatSeparator;
    /**
     * Record-store key whose stored value sendLoginInfo sends as the sixth string of the login
     * message.
     */
    private static String   clientTag;
    /**
     * chatMessagePrefix and emptyNameMessage are the two log texts that sendChatMessage passes to
     * SessionManager.ignore.
     */
    private static String   chatMessagePrefix;
    private static String   emptyNameMessage;
    /**
     * Decoded source for the opcodes table; initOpcodes reads it four chars per entry.
     */
    private static String   opcodeTable;

    /**
     * Runs once when the class loads. initOpcodes reads opcodeTable, which initStrings assigns, so
     * swapping the two calls would leave the table unset when it is read.
     */
    static
    {
        initStrings();
        initOpcodes();
    }

    /**
     * Writes name and then value as length-prefixed UTF strings after code byte opcodes[93] on the
     * opcodes[1] header. Because enqueue sits inside the try, a failing write leaves the packet
     * unqueued, while the finally still closes it.
     */
    public final void sendNamePair(String name, String value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[93]);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeUTF(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Shared builder for messages on the opcodes[1] header. The caller's code byte becomes the
     * first payload byte, and each caller appends its own fields after it. An IOException on that
     * write is dropped, and the buffer is returned anyway.
     */
    private static PacketBuffer newPacketWithOpcode(byte opcode)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = new PacketBuffer((byte) opcodes[1]);
        logPrefix.concat(String.valueOf(opcode));

        try
        {
            packet.getOutput().writeByte(opcode);
        }
        catch (IOException e)
        {
            ;
        }

        return packet;
    }

    /**
     * The payload is only code byte opcodes[25] on the opcodes[2] header; the header and code byte
     * alone carry the meaning.
     */
    public final void sendResetA()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[25]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Same shape as sendResetA, but built on the opcodes[1] header with code byte opcodes[66], so
     * it names a different message.
     */
    public final void sendResetN()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[66]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Same steps as newPacketWithOpcode, but the buffer is created with opcodes[2], so one code
     * byte names different messages under the two builders. For example, opcodes[35] is used by
     * sendIntAu through the first builder and by sendIntAs through this one.
     */
    private static PacketBuffer newPacketWithOpcodeC(byte opcode)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = new PacketBuffer((byte) opcodes[2]);
        packetPrefix.concat(String.valueOf(opcode));

        try
        {
            packet.getOutput().writeByte(opcode);
        }
        catch (IOException e)
        {
            ;
        }

        return packet;
    }

    /**
     * Logs the message through SessionManager.ignore before sending it, with buildClientInfo's
     * text appended after a closing quote. For a null or empty message it also passes
     * emptyNameMessage, and it still sends the message either way.
     */
    public final void sendChatMessage(String message)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        SessionManager.ignore(
                new StringBuilder(chatMessagePrefix).append(message)
                        .append("\" ").append(buildClientInfo()).toString());
        if (message == null || message.length() == 0)
            SessionManager.ignore(emptyNameMessage);

        // Builds the opcodes[1] header inline instead of calling newPacketWithOpcode, then writes
        // opcodes[11] as the code byte and the message as UTF.
        PacketBuffer output = new PacketBuffer((byte) opcodes[1]);
        try
        {
            output.getOutput().writeByte(opcodes[11]);
            output.getOutput().writeUTF(message);
        }
        catch (Exception e)
        {
            ;
        }
        // enqueue sits outside the try, so the packet is queued even after a failed write, holding
        // whatever was written before the failure. This buffer is never closed in this method.
        this.connection.enqueue(output);
    }

    /**
     * Code byte opcodes[76] on the opcodes[1] header, then one UTF string. sendByteAj reuses
     * opcodes[76] on the opcodes[2] header with a byte payload instead.
     */
    public final void sendStringQ(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[76]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * A direct header, opcodes[118], with no code byte, followed by one four-byte big-endian int.
     */
    public final void sendIntAx(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;

        try
        {
            packet = new PacketBuffer((byte) opcodes[118]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[43] followed by one int. The int always takes four bytes; for example, 5 goes
     * out as 00 00 00 05.
     */
    public final void sendIntW(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[43]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Here the string comes before the short, the reverse of sendShortAndString, and writeShort
     * keeps only the low sixteen bits of id. sendThreeStrings uses the same header, opcodes[6],
     * with three strings instead.
     */
    public final void sendShortString(short id, String value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[6]);
            packet.getOutput().writeUTF(value);
            packet.getOutput().writeShort(id);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[103] on the opcodes[2] header, then one four-byte int.
     */
    public final void sendIntAo(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[103]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[57] and one byte. Only the low eight bits of value are written, so 300 goes
     * out as 44.
     */
    public final void sendByteAa(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[57]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Writes the name, then the array length as an int so the receiver knows how many raw bytes
     * follow, then the bytes themselves, then flag as one byte. A null data array throws at
     * data.length, and nothing is queued.
     */
    public final void sendBlob(String name, byte[] data, byte flag)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[94]);
            packet.getOutput().writeUTF(name);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().write(flag);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[81] with no payload at all.
     */
    public final void sendSignalHQ()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[81]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Hides the dialog before building the packet, so the dialog is hidden even if writing fails.
     * The payload is the unit's depth as one byte under header opcodes[40]; a null unit throws at
     * unit.depth, and nothing is queued.
     */
    public final void sendUnitSelect(Post unit)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        MainCanvas.dialogPanel.hideDialog();
        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[40]);
            packet.getOutput().writeByte(unit.depth);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[91] with two UTF strings in argument order; each string carries its own
     * two-byte length prefix, so the receiver can split them.
     */
    public final void sendStringPair(String first, String second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[91]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[65] on the opcodes[1] header, with no further payload.
     */
    public final void sendSignalHM()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[65]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[106] on the opcodes[2] header, then one int. sendSignalIf uses
     * opcodes[106] on the opcodes[1] header with the world id byte instead.
     */
    public final void sendIntAr(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[106]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[121]. No count is written, so the receiver can tell how many depth bytes
     * follow only from the packet length.
     */
    public final void sendUnitArrayC(Post[] units)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[121]);
            // Only the first unit of the first group is written.
            for (int i = opcodes[4]; i < units.length; i++)
                if (units[i] != null
                        && (units[i].template.type == opcodes[122] ||
                                units[i].template.type == opcodes[20]))
                {
                    packet.getOutput().writeByte(units[i].depth);
                    break;
                }

            // Every non-null unit whose template type is opcodes[123] or opcodes[124] adds one
            // more depth byte after the byte chosen above; for example, two such units add two
            // bytes. If the first loop found nothing, these bytes start the body.
            for (int i = opcodes[4]; i < units.length; i++)
                if (units[i] != null
                        && (units[i].template.type == opcodes[123] ||
                                units[i].template.type == opcodes[124]))
                    packet.getOutput().writeByte(units[i].depth);

            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[35] on the opcodes[1] header, then one int.
     */
    public final void sendIntAu(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[35]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[42] with one int. sendIntU and sendIntW use the same layout with opcodes[41]
     * and opcodes[43].
     */
    public final void sendIntV(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[42]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[112] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalHY()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[112]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[109] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalHX()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[109]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[47] with no payload and no code byte.
     */
    public final void sendSignalHF()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[47]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[32] on the opcodes[2] header, then one byte. sendIntAw uses opcodes[32] on
     * the opcodes[1] header with an int instead.
     */
    public final void sendByteR(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[32]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[16] followed by the low eight bits of value.
     */
    public final void sendByteK(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[16]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Skipped entirely while Unit.hasActiveTarget() is true, so no position goes out and lastX and
     * lastY keep their old values. Otherwise x and then y are written as shorts, each keeping its
     * low sixteen bits, under header opcodes[10].
     */
    public final void sendPosition(int x, int y)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        if (Unit.hasActiveTarget())
            return;

        try
        {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[10]);
            packet.getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            // Recorded only after both writes have succeeded, and before enqueue.
            this.lastX = x;
            this.lastY = y;
            this.connection.enqueue(packet);
            // closeStreams sits inside the try here, so it is skipped if a write or enqueue
            // throws.
            packet.closeStreams();
        }
        catch (Exception e)
        {
            ;
        }
    }

    /**
     * Code byte opcodes[105] on the opcodes[1] header, with no payload. sendIntAq sends the same
     * code byte on the opcodes[2] header with an int.
     */
    public final void sendSignalIb()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[105]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[99] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalHT()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[99]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards. The
     * constructor is implicit, so the only per-instance set-up is the Config.getInstance() capture
     * in the field initializer.
     */
    public static PacketSender getInstance()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        if (instance == null)
            instance = new PacketSender();

        return instance;
    }

    /**
     * Code byte opcodes[98] on the opcodes[1] header, then one int.
     */
    public final void sendIntAn(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[98]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[96] on the opcodes[1] header, then one UTF string. sendByteAm sends
     * opcodes[96] on the opcodes[2] header with a byte.
     */
    public final void sendStringR(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[96]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[46] with no payload.
     */
    public final void sendSignalHE()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[46]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[100] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalHU()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[100]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Uses the opcodes[0] header from newPacketWithOpcode's sibling newPacketA, with code byte
     * opcodes[7]; sendSignalHJ sends the same code byte on the opcodes[1] header. Only IOException
     * is caught, so an unchecked exception from a write or from enqueue reaches the caller.
     */
    public final void sendStringB(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        try
        {
            PacketBuffer message = newPacketA((byte) opcodes[7]);
            message.getOutput().writeUTF(text);
            this.connection.enqueue(message);
            // Closed only on success; an IOException skips this line.
            message.closeStreams();
        }
        catch (IOException e)
        {
            ;
        }
    }

    /**
     * Code byte opcodes[82] on the opcodes[2] header, with no payload. sendIntByteS uses
     * opcodes[82] on the opcodes[1] header.
     */
    public final void sendSignalHR()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[82]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[33] on the opcodes[2] header, with no payload.
     */
    public final void sendSignalHC()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[33]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[7] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalHJ()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[7]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[29] followed by four single bytes, kind first, so the body is four bytes long
     * for any input. The int arguments keep only their low eight bits.
     */
    public final void sendThreeBytes(byte kind, int first, int second,
            int third)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[29]);
            packet.getOutput().writeByte(kind);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[83] followed by the low eight bits of value.
     */
    public final void sendByteAl(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[83]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Writes the int, then a count byte, then one depth byte per non-null unit, so the receiver
     * can read exactly that many depths.
     */
    public final void sendIntAndUnits(int value, Post[] units)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[49]);
            packet.getOutput().writeInt(value);
            // The count starts from opcodes[4] and rises by one for each non-null entry. For [a,
            // null, b] it is opcodes[4] plus 2, and the second loop then writes a.depth followed
            // by b.depth; only the low eight bits of the count are sent.
            int digit = opcodes[4];
            for (int i = opcodes[4]; i < units.length; i++)
                if (units[i] != null)
                    digit++;

            packet.getOutput().writeByte(digit);
            for (int i = opcodes[4]; i < units.length; i++)
                if (units[i] != null)
                    packet.getOutput().writeByte(units[i].depth);

            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[48] with no payload.
     */
    public final void sendSignalHG()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[48]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[41] with one four-byte int.
     */
    public final void sendIntU(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[41]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[19] followed by the low eight bits of value.
     */
    public final void sendByteN(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[19]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[13] with first and second as single bytes, in argument order.
     */
    public final void sendBytePairM(int first, int second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[13]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[27] with first and second as single bytes; same layout as sendBytePairM under
     * a different header.
     */
    public final void sendBytePairR(int first, int second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[27]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[104] on the opcodes[2] header, then one int. sendStringS uses opcodes[104]
     * on the opcodes[1] header.
     */
    public final void sendIntAp(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[104]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Joins the two strings with one space into a single UTF string and then writes flag. For
     * example, "a" and "b" become "a b"; a null argument is joined as the text null, because Java
     * string concatenation does that.
     */
    public final void sendStringStringByte(String first, String second,
            byte flag)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        String data = first + " " + second;
        try
        {
            packet = new PacketBuffer((byte) opcodes[90]);
            packet.getOutput().writeUTF(data);
            packet.getOutput().writeByte(flag);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[61] followed by one UTF string.
     */
    public final void sendStringD(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[61]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[31], the short and then the string. sendShortStringByte uses the same header
     * and adds a trailing flag byte, so the two differ only in length.
     */
    public final void sendShortAndString(short id, String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[31]);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[15] on the opcodes[1] header, then one byte. sendBytePairO uses
     * opcodes[15] on the opcodes[2] header.
     */
    public final void sendByteAh(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[15]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[89] followed by one UTF string.
     */
    public final void sendStringK(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[89]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[15] on the opcodes[2] header, then first as one byte and second as a
     * two-byte short, so second keeps sixteen bits rather than eight.
     */
    public final void sendBytePairO(int first, int second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[15]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeShort(second);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[88], the text as UTF, and then one more byte.
     */
    public final void sendStringByteC(String text, int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[88]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(opcodes[4]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[108] on the opcodes[1] header, the text, then the low eight bits of value.
     */
    public final void sendStringByteE(String text, int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[108]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Builds the opcodes[1] header inline with code byte opcodes[3], then writes the text and two
     * bytes. Like sendChatMessage, it enqueues outside the try and never closes the buffer.
     */
    public final void sendStringTwoBytes(String text, int first, int second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer output = new PacketBuffer((byte) opcodes[1]);
        try
        {
            output.getOutput().writeByte(opcodes[3]);
            output.getOutput().writeUTF(text);
            output.getOutput().writeByte(first);
            output.getOutput().writeByte(second);
        }
        catch (Exception e)
        {
            ;
        }
        this.connection.enqueue(output);
    }

    /**
     * Hides the dialog, writes the unit's depth, then writes the depth of every non-null unit
     * whose template type equals opcodes[128], counting those units as it goes.
     */
    public final void sendUnitAndUnits(Post unit, Post[] units)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        MainCanvas.dialogPanel.hideDialog();
        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[127]);
            packet.getOutput().writeByte(unit.depth);
            int counter = opcodes[4];
            for (int i = opcodes[4]; i < units.length; i++)
                if (units[i] != null && units[i].template.type == opcodes[128])
                {
                    packet.getOutput().writeByte(units[i].depth);
                    counter++;
                }

            // Queued only when at least opcodes[39] units matched; otherwise the error dialog is
            // shown instead, and the finally still closes the unsent buffer.
            if (counter >= opcodes[39])
                this.connection.enqueue(packet);
            else
                MainCanvas.showDialog(EncodedStrings.errorMessage);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Hides the dialog, then writes one depth byte per non-null unit, with no count, under header
     * opcodes[39]. sendUnitArrayA and sendUnitArrayD build the same body under opcodes[37] and
     * opcodes[136].
     */
    public final void sendUnitArrayB(Post[] units)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        MainCanvas.dialogPanel.hideDialog();
        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[39]);
            for (int i = opcodes[4]; i < units.length; i++)
                if (units[i] != null)
                    packet.getOutput().writeByte(units[i].depth);

            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[120] on the opcodes[1] header, then World.worldId as one byte, read when
     * the method runs.
     */
    public final void sendSignalIe()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[120]);
            packet.getOutput().writeByte(World.worldId);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Writes the vector's size as one byte, then each actor's targetId as a four-byte int in
     * element order; for example, three actors give 1 + 12 bytes. Each element is cast to Actor,
     * so a null or non-Actor element throws, and nothing is queued.
     */
    public final void sendActorIds(SyncVector actors)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[84]);
            packet.getOutput().writeByte(actors.size());
            for (int i = opcodes[4]; i < actors.size(); i++)
            {
                Actor actor = (Actor) actors.elementAt(i);
                packet.getOutput().writeInt(actor.targetId);
            }
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[137] with opcodes[10] as a leading byte, then the short. sendShortAA sends
     * the same header with opcodes[51] as the leading byte, so that byte tells the receiver which
     * form it has.
     */
    public final void sendIntAe(short value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[137]);
            packet.getOutput().writeByte(opcodes[10]);
            packet.getOutput().writeShort(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[131] with kind as one byte and then the text.
     */
    public final void sendByteString(byte kind, String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[131]);
            packet.getOutput().writeByte(kind);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[35] on the opcodes[2] header, then one int.
     */
    public final void sendIntAs(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[35]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[132] on the opcodes[1] header, then kind, then value through writeByte, so
     * only the low eight bits of value go out. sendByteFB shares this code byte and writes
     * opcodes[50] first and its kind second.
     */
    public final void sendByteShort(byte kind, short value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[132]);
            packet.getOutput().writeByte(kind);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[86] on the opcodes[2] header, then one UTF string.
     */
    public final void sendStringH(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[86]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[58] with no payload.
     */
    public final void sendSignalHH()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[58]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[73] on the opcodes[2] header, then one int. sendSignalId sends the same
     * code byte on the opcodes[1] header with no payload.
     */
    public final void sendIntAg(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[73]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[73] on the opcodes[1] header and nothing else.
     */
    public final void sendSignalId()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[73]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Assigns every decoded string field in one pass through decodeString. It must finish before
     * initOpcodes runs, because that method reads opcodeTable.
     */
    private static void initStrings()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        loginPrefix = decodeString(new byte[] {});
        logPrefix = decodeString(new byte[] {});
        packetPrefix = decodeString(new byte[] { -24, -27, -98, 83, -4, 0, 46, -126,
                -40, 84, 48, 22, 125, 97, 100, -126, 82, -43, 117, -106, -71, 103, 2, 60 });
        systemPropertyKey = decodeString(new byte[] {});
        defaultText = decodeString(new byte[] {});
        versionPrefix = decodeString(new byte[] {});
        revisionSuffix = decodeString(new byte[] {});
        buildSuffix = decodeString(new byte[] {});
        fallbackText = decodeString(new byte[] {});
        chatPrefix = decodeString(new byte[] {});
        chatSeparator = decodeString(new byte[] {});
        clientTag = decodeString(new byte[] {});
        chatMessagePrefix = decodeString(new byte[] {});
        emptyNameMessage = decodeString(new byte[] {});
        // The largest input; the decoded length of this table sets how many entries initOpcodes
        // produces.
        opcodeTable = decodeString(new byte[] {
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
     * Code byte opcodes[64] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalHL()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[64]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[24] followed by one short holding the low sixteen bits of value.
     */
    public final void sendShortJ(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[24]);
            packet.getOutput().writeShort(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Joins versionPrefix, Config's connected value, revisionSuffix, its connecting value,
     * buildSuffix and its encrypted value, in that order, for the log texts in sendChatMessage and
     * sendLoginInfo. Any Throwable while reading Config, an Error included, yields fallbackText
     * instead.
     */
    private static String buildClientInfo()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        try
        {
            return new StringBuilder(versionPrefix)
                    .append(Config.getInstance().connected)
                    .append(revisionSuffix)
                    .append(Config.getInstance().connecting)
                    .append(buildSuffix).append(Config.getInstance().encrypted)
                    .toString();
        }
        catch (Throwable e)
        {
            return fallbackText;
        }
    }

    /**
     * The body depends on kind. Kind 0 writes first's and second's depths, then every non-null
     * unit depth; kind opcodes[10] drops first. Kind opcodes[51] or opcodes[135] sends second's
     * depth alone, and any other kind sends only the kind byte, so arguments a branch does not
     * read may be null.
     */
    public final void sendMoveOrder(byte kind, Post first, Post second,
            Post[] units)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        MainCanvas.dialogPanel.hideDialog();
        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[134]);
            packet.getOutput().writeByte(kind);
            if (kind == 0)
            {
                packet.getOutput().writeByte(first.depth);
                packet.getOutput().writeByte(second.depth);
                // The index steps by opcodes[10] and is narrowed to a byte on each step, so index
                // arithmetic is done within byte range.
                for (int i = opcodes[4]; i < units.length; i = (byte) (i + opcodes[10]))
                    if (units[i] != null)
                        packet.getOutput().writeByte(units[i].depth);
            }
            else if (kind == opcodes[10])
            {
                packet.getOutput().writeByte(second.depth);
                for (int i = opcodes[4]; i < units.length; i = (byte) (i + opcodes[10]))
                    if (units[i] != null)
                        packet.getOutput().writeByte(units[i].depth);
            }
            else if (kind == opcodes[51] || kind == opcodes[135])
                packet.getOutput().writeByte(second.depth);

            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[95] on the opcodes[2] header, then one UTF string.
     */
    public final void sendStringN(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[95]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[113] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalHZ()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[113]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[71] with one four-byte int.
     */
    public final void sendIntAe2(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[71]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[36] on the opcodes[1] header, then two ints, eight payload bytes in all.
     * sendIntT uses opcodes[36] on the opcodes[2] header with one int.
     */
    public final void sendIntPairT(int first, int second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[36]);
            packet.getOutput().writeInt(first);
            packet.getOutput().writeInt(second);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[125]: the unit's depth, then the depths of non-null units whose template type
     * is opcodes[123], opcodes[124] or opcodes[126]. This is a wider filter than the second loop
     * of sendUnitArrayC, which accepts only the first two types.
     */
    public final void sendUnitAndArray(Post unit, Post[] units)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        MainCanvas.dialogPanel.hideDialog();
        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[125]);
            packet.getOutput().writeByte(unit.depth);
            for (int i = opcodes[4]; i < units.length; i++)
                if (units[i] != null
                        && (units[i].template.type == opcodes[123]
                                || units[i].template.type == opcodes[124] ||
                                units[i].template.type == opcodes[126]))
                    packet.getOutput().writeByte(units[i].depth);

            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[68] followed by one UTF string.
     */
    public final void sendStringF(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[68]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[14]: value as a four-byte int, then second as one byte.
     */
    public final void sendIntByteN(int value, int second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[14]);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeByte(second);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[104] on the opcodes[1] header, then World.worldId as a byte, then the
     * text.
     */
    public final void sendStringS(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[104]);
            packet.getOutput().writeByte(World.worldId);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Hides the dialog, then writes one depth byte per non-null unit under header opcodes[37],
     * with no count; a null array throws at units.length, and nothing is queued.
     */
    public final void sendUnitArrayA(Post[] units)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        MainCanvas.dialogPanel.hideDialog();
        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[37]);
            for (int i = opcodes[4]; i < units.length; i++)
                if (units[i] != null)
                    packet.getOutput().writeByte(units[i].depth);

            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[70] with one four-byte int.
     */
    public final void sendIntAd(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[70]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[60] followed by first and second as single bytes.
     */
    public final void sendThreeByteF(int first, int second, int third)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[60]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Queues the client info message through the shared instance before the login message is
     * built, then logs first and third together with the client info text, then sends a newPacketA
     * message with code byte opcodes[5].
     */
    public final void sendLoginInfo(String first, String second, String third)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketSender.getInstance().sendClientInfo();
        SessionManager.ignore(new StringBuilder(chatPrefix).append(first)
                .append(chatSeparator).append(third).append("\" ")
                .append(buildClientInfo()).toString());
        try
        {
            // Field order is first, second, third, two empty strings, the record stored under
            // clientTag, and then GameMidlet.status as a byte. Each empty string still costs its
            // two-byte length prefix.
            PacketBuffer output = newPacketA((byte) opcodes[5]);
            output.getOutput().writeUTF(first);
            output.getOutput().writeUTF(second);
            output.getOutput().writeUTF(third);
            output.getOutput().writeUTF("");
            output.getOutput().writeUTF("");
            output.getOutput().writeUTF(
                    RMS.read(clientTag));
            output.getOutput().writeByte(GameMidlet.status);
            this.connection.enqueue(output);
            // As in sendStringB, only IOException is caught, and the buffer is closed only on
            // success.
            output.closeStreams();
        }
        catch (IOException e)
        {
            ;
        }
    }

    /**
     * Hides the dialog, writes first and second as bytes, and appends third as a short only when
     * it exceeds opcodes[10]. Otherwise the packet ends after two bytes, so the receiver must use
     * the length to tell whether third is present.
     */
    public final void sendTripleE(int first, int second, int third)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        MainCanvas.dialogPanel.hideDialog();
        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[23]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            if (third > opcodes[10])
                packet.getOutput().writeShort(third);

            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[9] with first and second as single bytes, despite the int parameters. The
     * buffer is created outside the try and closed only when nothing threw.
     */
    public final void sendIntPairK(int first, int second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = new PacketBuffer((byte) opcodes[9]);
        try
        {
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.connection.enqueue(packet);
            packet.closeStreams();
        }
        catch (Exception e)
        {
            ;
        }
    }

    /**
     * Code byte opcodes[111] on the opcodes[1] header, then one int.
     */
    public final void sendIntAt(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[111]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Picks one of three packet shapes according to which vectors are non-empty. Kind 0 sends
     * nothing, and when both vectors are empty no packet is built.
     */
    public final void sendCellsAndUnits(SyncVector cells, SyncVector actors,
            int kind)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        if (kind == 0)
            return;
        try
        {
            // With both vectors non-empty, kind opcodes[10] selects header opcodes[50] and kind
            // opcodes[51] selects opcodes[52]. For any other kind the packet stays null, the first
            // write throws inside the try, and nothing is sent.
            if (cells.size() > 0 && actors.size() > 0)
            {
                if (kind == opcodes[10])
                    packet = new PacketBuffer((byte) opcodes[50]);
                else if (kind == opcodes[51])
                    packet = new PacketBuffer((byte) opcodes[52]);
                // Only this combined shape carries a count byte, and only for the cells; the actor
                // ints that follow fill the rest of the packet.
                packet.getOutput().writeByte(cells.size());
                for (int i = opcodes[4]; i < cells.size(); i++)
                {
                    Unit unit = (Unit) cells.elementAt(i);
                    packet.getOutput().writeByte(unit.jitter);
                }
                for (int i = opcodes[4]; i < actors.size(); i++)
                {
                    Actor actor;
                    // A null actor slot still takes four bytes, filled with opcodes[53], so the
                    // ids keep their positions; for example, actors [x, null] give x.targetId and
                    // then opcodes[53].
                    if ((actor = (Actor) actors.elementAt(i)) != null)
                        packet.getOutput().writeInt(actor.targetId);
                    else
                        packet.getOutput().writeInt(opcodes[53]);
                }
            }
            else if (cells.size() > 0)
            {
                // Cells only: header opcodes[54] and one jitter byte per cell, with no count.
                packet = new PacketBuffer((byte) opcodes[54]);
                for (int i = opcodes[4]; i < cells.size(); i++)
                {
                    Unit unit = (Unit) cells.elementAt(i);
                    packet.getOutput().writeByte(unit.jitter);
                }
            }
            else if (actors.size() > 0)
            {
                // Actors only: header opcodes[55] with one targetId int per actor. Unlike the
                // combined shape, a null element here throws, and nothing is queued.
                packet = new PacketBuffer((byte) opcodes[55]);
                for (int i = opcodes[4]; i < actors.size(); i++)
                {
                    Actor actor = (Actor) actors.elementAt(i);
                    packet.getOutput().writeInt(actor.targetId);
                }
            }
            // This method never calls closeStreams, on any path.
            if (packet != null)
                this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
    }

    /**
     * Header opcodes[17] followed by the low eight bits of value.
     */
    public final void sendSignalIa2(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[17]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    public final void sendShortZ(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        for (int i = opcodes[4]; i < World.queuedItems.size(); i++)
            World.queuedItems.elementAt(i);

        try
        {
            // Header opcodes[56] followed by one short holding the low sixteen bits of value.
            packet = new PacketBuffer((byte) opcodes[56]);
            packet.getOutput().writeShort(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Sends value as one byte under header opcodes[20]. Afterwards, if that slot of the actor's
     * activeUnits is filled and its template category equals opcodes[21], it clears the world draw
     * offset and blanks the status bar.
     */
    public final void sendSignalO(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[20]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
        // This check runs after the finally and outside any try, so a value outside the range of
        // activeUnits throws to the caller even though the packet was already queued.
        if (Actor.getInstance().activeUnits[value] != null
                && Actor.getInstance().activeUnits[value].template.category == opcodes[21])
        {
            World.getInstance().clearDrawOffset();
            StatusBar.showText("");
        }
    }

    /**
     * Code byte opcodes[36] on the opcodes[2] header, then one int.
     */
    public final void sendIntT(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[36]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[105] on the opcodes[2] header, then one int.
     */
    public final void sendIntAq(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[105]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[63] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalHK()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[63]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[79] on the opcodes[2] header, with no payload. sendThreeBytesG uses
     * opcodes[79] on the opcodes[1] header.
     */
    public final void sendSignalHP()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[79]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[96] on the opcodes[2] header, then the low eight bits of value.
     */
    public final void sendByteAm(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[96]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Describes the device and display, using code byte opcodes[3] on the opcodes[0] header.
     * sendLoginInfo calls it before queuing its own message.
     */
    public final void sendClientInfo()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        try
        {
            PacketBuffer output = newPacketA((byte) opcodes[3]);
            // The receiver parses these fields by position: mode and scale as bytes, the
            // full-screen flag, width and height as ints, then the hint and pointer flags as
            // booleans.
            output.getOutput().writeByte(GameMidlet.mode);
            output.getOutput().writeByte(ScaledGraphics.scale);
            output.getOutput().writeBoolean(MainCanvas.fullScreen);
            output.getOutput().writeInt(MainCanvas.screenWidth);
            output.getOutput().writeInt(MainCanvas.screenHeight);
            output.getOutput().writeBoolean(TextInputField.hintShown);
            output.getOutput().writeBoolean(MainCanvas.hasPointerEvents);
            // A missing property is replaced by defaultText, so writeUTF never receives null at
            // this point.
            String property = System.getProperty(systemPropertyKey);
            output.getOutput().writeUTF(property != null ? property : defaultText);
            // The tail is opcodes[4] as a byte and as an int, the client type byte, opcodes[4] as
            // an int again, and the literal string "0".
            output.getOutput().writeByte(opcodes[4]);
            output.getOutput().writeInt(opcodes[4]);
            output.getOutput().writeByte(EncodedStrings.clientType);
            output.getOutput().writeInt(opcodes[4]);
            output.getOutput().writeUTF("0");
            this.connection.enqueue(output);
            output.closeStreams();
        }
        catch (IOException e)
        {
            ;
        }
    }

    /**
     * Builder for the opcodes[0] header, used by sendStringB, sendLoginInfo and sendClientInfo.
     * Like the other two builders, it writes the code byte first and returns the buffer even if
     * that write failed.
     */
    private static PacketBuffer newPacketA(byte opcode)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = new PacketBuffer((byte) opcodes[0]);
        loginPrefix.concat(String.valueOf(opcode));
        try
        {
            packet.getOutput().writeByte(opcode);
        }
        catch (IOException e)
        {
            ;
        }
        return packet;
    }

    /**
     * Code byte opcodes[32] on the opcodes[1] header, then one int.
     */
    public final void sendIntAw(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[32]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[137] with opcodes[51] as the leading byte, then one short; sendIntAe sends
     * the opcodes[10] form of the same header.
     */
    public final void sendShortAA(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[137]);
            packet.getOutput().writeByte(opcodes[51]);
            packet.getOutput().writeShort(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[45] with one four-byte int.
     */
    public final void sendIntY(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[45]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[21] followed by one UTF string.
     */
    public final void sendStringJ(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[21]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[30] followed by one short.
     */
    public final void sendShortE(short value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[30]);
            packet.getOutput().writeShort(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[26] with no payload.
     */
    public final void sendSignalHB()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[26]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[114] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalIa()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[114]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[76] on the opcodes[2] header, then the low eight bits of value.
     */
    public final void sendByteAj(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[76]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[116] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalIc()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[116]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[75] on the opcodes[1] header, then one UTF string. sendByteAi uses
     * opcodes[75] on the opcodes[2] header.
     */
    public final void sendStringP(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[75]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[90] with one UTF string. sendStringStringByte uses the same header but adds a
     * flag byte after its joined text.
     */
    public final void sendStringL(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[90]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and
    // an empty string is returned when it does not match.
    private static String decodeString(byte[] data)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        // The final two bytes are kept out of the text, so the decoded length is two less than the
        // input length; for example, a 24-byte input yields 22 bytes of text.
        int length = data.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = new byte[] {};
        // Each byte is XORed with the low byte of i*13 and with the key byte at index (i*7+3) &
        // 15, then the key byte at index i & 15 is subtracted. Because & binds tighter than ^, i *
        // 13 & 0xFF groups as (i*13) & 0xFF; for i = 2 that is 26, with key indices 1 and 2.
        for (int i = 0; i < length; i++)
            buffer[i] = (byte) (((data[i] & 0xFF) ^ i * 13 & 0xFF
                    ^ key[(i * 7 + 3 & 0xF)] & 0xFF) - (key[i & 0xF] & 0xFF));

        int checksum = 0;
        // A base-31 polynomial over the decoded bytes, cut to sixteen bits after every step; for
        // example, decoded bytes 1 and 2 give (0*31+1)*31+2 = 33.
        for (int i = 0; i < length; i++)
            checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;

        // The stored value is read big-endian from the two trailing bytes, high byte first, so
        // trailing bytes 0 and 33 stand for 33.
        if (checksum != (((data[length] & 0xFF) << 8) | data[length + 1] & 0xFF))
            return "";
        try
        {
            // The bytes are read as UTF-8; an exception from this constructor also leads to the
            // empty string.
            return new String(buffer, 0, length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Header opcodes[129] followed by one short.
     */
    public final void sendShortAz(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[129]);
            packet.getOutput().writeShort(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[82] on the opcodes[1] header, then value as one byte and second as an int,
     * the reverse of sendIntByteN's int-then-byte order.
     */
    public final void sendIntByteS(int value, int second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[82]);
            packet.getOutput().writeByte(value);
            packet.getOutput().writeInt(second);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[77] on the opcodes[2] header, then the low eight bits of value.
     */
    public final void sendByteAk(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[77]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[18] followed by the low eight bits of value.
     */
    public final void sendByteL(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[18]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[130] with the short written through writeByte, so only its low eight bits go
     * out.
     */
    public final void sendByteF(short value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[130]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[12] on the opcodes[1] header, then one short. sendBytePairP uses
     * opcodes[12] on the opcodes[2] header.
     */
    public final void sendShortStringB2(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[12]);
            packet.getOutput().writeShort(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[138], the byte opcodes[4], then value. This method has no closeStreams call.
     */
    public final void sendByteAB(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        try
        {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[138]);
            packet.getOutput().writeByte(opcodes[4]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
    }

    /**
     * Header opcodes[133] with seven UTF strings in argument order. If any write throws, nothing
     * is queued and the buffer is not closed.
     */
    public final void sendSevenStrings(String first, String second,
            String third, String fourth, String fifth, String sixth,
            String seventh)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        try
        {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[133]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            packet.getOutput().writeUTF(fourth);
            packet.getOutput().writeUTF(fifth);
            packet.getOutput().writeUTF(sixth);
            packet.getOutput().writeUTF(seventh);
            this.connection.enqueue(packet);
            packet.closeStreams();
        }
        catch (Exception e)
        {
            ;
        }
    }

    /**
     * Header opcodes[67] with one four-byte int.
     */
    public final void sendIntAb(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[67]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[69] with one four-byte int.
     */
    public final void sendIntAc(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[69]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[34] on the opcodes[2] header, with no payload.
     */
    public final void sendSignalHD()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[34]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[75] on the opcodes[2] header, then the low eight bits of value.
     */
    public final void sendByteAi(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[75]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[97] on the opcodes[1] header. The int is written before the text, even
     * though the parameter list puts the text first.
     */
    public final void sendStringIntD(String text, int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[97]);
            packet.getOutput().writeInt(value);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[28] followed by one short.
     */
    public final void sendShortQ(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[28]);
            packet.getOutput().writeShort(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[72] with one four-byte int.
     */
    public final void sendIntAf(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[72]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[132] on the opcodes[1] header, then opcodes[50] as a byte, then kind; it
     * shares the code byte with sendByteShort.
     */
    public final void sendByteFB(byte kind)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[132]);
            packet.getOutput().writeByte(opcodes[50]);
            packet.getOutput().writeByte(kind);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[107] on the opcodes[1] header, then one UTF string.
     */
    public final void sendStringO(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[107]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[74] followed by one UTF string.
     */
    public final void sendStringG(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[74]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Hides the dialog, then writes one depth byte per non-null unit under header opcodes[136],
     * with no count.
     */
    public final void sendUnitArrayD(Post[] units)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        MainCanvas.dialogPanel.hideDialog();
        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[136]);
            for (int i = opcodes[4]; i < units.length; i++)
                if (units[i] != null)
                    packet.getOutput().writeByte(units[i].depth);

            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Writes first as a byte, then second as an int when it exceeds opcodes[10] and opcodes[10]
     * itself otherwise, so the int field is never below opcodes[10]. Unlike most senders, the
     * finally here checks for null before closing.
     */
    public final void sendBytePairQ(int first, int second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[22]);
            packet.getOutput().writeByte(first);
            if (second > opcodes[10])
                packet.getOutput().writeInt(second);
            else
                packet.getOutput().writeInt(opcodes[10]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            if (packet != null)
                packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[110] on the opcodes[1] header, then one int.
     */
    public final void sendIntAs2(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[110]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[119] with one four-byte int.
     */
    public final void sendIntAy(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[119]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[101] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalHV()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[101]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[102] on the opcodes[1] header, with no payload.
     */
    public final void sendSignalHW()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[102]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Hides the dialog, then under header opcodes[38] writes the flag as a boolean, then the
     * unit's depth, then every non-null unit depth.
     */
    public final void sendUnitsWithFlag(Post unit, Post[] units, boolean flag)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        MainCanvas.dialogPanel.hideDialog();
        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[38]);
            packet.getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(unit.depth);
            for (int i = opcodes[4]; i < units.length; i++)
                if (units[i] != null)
                    packet.getOutput().writeByte(units[i].depth);

            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[115] on the opcodes[1] header, then one int.
     */
    public final void sendIntAv(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[115]);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[44] followed by the low eight bits of value.
     */
    public final void sendByteX(int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[44]);
            packet.getOutput().writeByte(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[80] on the opcodes[2] header, then the flag as a single boolean byte.
     */
    public final void sendBoolean(boolean flag)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[80]);
            packet.getOutput().writeBoolean(flag);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[62] on the opcodes[1] header, then one UTF string.
     */
    public final void sendStringE(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[62]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[117]: the unit's depth as one byte, then value as an int. A null unit throws,
     * and nothing is queued.
     */
    public final void sendUnitAndInt(Post unit, int value)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[117]);
            packet.getOutput().writeByte(unit.depth);
            packet.getOutput().writeInt(value);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[78] with the actor's current facing as one byte, read when the method runs.
     */
    public final void sendSignalHO()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[78]);
            packet.getOutput().writeByte(Actor.getInstance().facing);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[87] followed by one UTF string.
     */
    public final void sendStringI(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[87]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[8] with no payload and no try, so an exception from enqueue reaches the
     * caller and skips closeStreams.
     */
    public final void sendSignalHz()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = new PacketBuffer((byte) opcodes[8]);
        this.connection.enqueue(packet);
        packet.closeStreams();
    }

    /**
     * Code byte opcodes[106] on the opcodes[1] header, then World.worldId as one byte.
     */
    public final void sendSignalIf()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[106]);
            packet.getOutput().writeByte(World.worldId);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[92] followed by one UTF string.
     */
    public final void sendStringM(String text)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[92]);
            packet.getOutput().writeUTF(text);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[31]: the short, the text, then flag; it shares the header with
     * sendShortAndString and is one byte longer.
     */
    public final void sendShortStringByte(short id, String text, byte flag)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[31]);
            packet.getOutput().writeShort(id);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(flag);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[6] with three UTF strings. sendShortString uses the same header with a string
     * and a short, so the receiver must tell them apart by content.
     */
    public final void sendThreeStrings(String first, String second,
            String third)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        try
        {
            PacketBuffer packet = new PacketBuffer((byte) opcodes[6]);
            packet.getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            this.connection.enqueue(packet);
            packet.closeStreams();
        }
        catch (Exception e)
        {
            ;
        }
    }

    // Each opcode is packed from four consecutive chars of the table.
    private static void initOpcodes()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        String table = opcodeTable;
        // Integer division drops the one to three chars left over that cannot form a full entry;
        // for example, a 10-char table gives 2 opcodes.
        int count = table.length() / 4;
        opcodes = new int[count];
        for (int i = 0; i < count; i++)
        {
            // The chars are shifted without masking, so each must fit in eight bits for the four
            // parts to stay separate; for example, chars 0, 0, 1, 2 give (1<<8)|2 = 258.
            opcodes[i] = (table.charAt(i * 4) << 24);
            opcodes[i] |= (table.charAt(i * 4 + 1) << 16);
            opcodes[i] |= (table.charAt(i * 4 + 2) << 8);
            opcodes[i] |= table.charAt(i * 4 + 3);
        }
    }

    /**
     * Code byte opcodes[85] on the opcodes[2] header, with no payload.
     */
    public final void sendSignalHI()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[85]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[12] on the opcodes[2] header, then first as a short and second as a byte.
     */
    public final void sendBytePairP(int first, int second)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcodeC((byte) opcodes[12]);
            packet.getOutput().writeShort(first);
            packet.getOutput().writeByte(second);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Code byte opcodes[79] on the opcodes[1] header, then three single bytes in argument order.
     */
    public final void sendThreeBytesG(int first, int second, int third)
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = newPacketWithOpcode((byte) opcodes[79]);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }

    /**
     * Header opcodes[59] with no payload.
     */
    public final void sendSignalHI2()
    {
        if (guardValue != guardValue)
            guardValue = guardValue;

        PacketBuffer packet = null;
        try
        {
            packet = new PacketBuffer((byte) opcodes[59]);
            this.connection.enqueue(packet);
        }
        catch (Exception e)
        {
            ;
        }
        finally
        {
            packet.closeStreams();
        }
    }
}

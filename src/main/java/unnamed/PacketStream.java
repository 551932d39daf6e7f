package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Data input/output stream for packets. Wraps a ByteArrayOutputStream
 * for writing outbound data and a ByteArrayInputStream for reading inbound
 * data, tagged with a packet type byte.
 */
public final class PacketStream {

    /** Input stream for reading inbound packet data. */
    private DataInputStream input;
    /** Packet type identifier byte. */
    public byte type;
    private static int opaqueSeedD;
    /** Output stream for writing outbound packet data. */
    private DataOutputStream output;
    private ByteArrayOutputStream outBuffer;
    private ByteArrayInputStream inBuffer;

    /** Creates an empty packet stream with no type or data. */
    public PacketStream() {
        this.outBuffer = null;
        this.output = null;
        this.inBuffer = null;
        this.input = null;
    }

    /**
     * Creates a packet stream for writing outbound data with the given type.
     *
     * @param type the packet type identifier
     */
    public PacketStream(byte type) {
        this.outBuffer = null;
        this.output = null;
        this.inBuffer = null;
        this.input = null;
        this.type = type;
        this.outBuffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.outBuffer);
    }

    /**
     * Creates a packet stream for reading inbound data with the given type
     * and raw byte array, and passes both to Alert2.
     *
     * @param type the packet type identifier
     * @param indata the raw inbound byte array
     */
    public PacketStream(byte type, byte[] indata) {
        this.outBuffer = null;
        this.output = null;
        this.inBuffer = null;
        this.input = null;
        this.type = type;
        this.inBuffer = new ByteArrayInputStream(indata);
        this.input = new DataInputStream(this.inBuffer);
        Alert2.onPacket(type, indata);
    }

    /**
     * Returns the accumulated outbound byte array.
     *
     * @return the byte array from the output buffer
     */
    public final byte[] getBytes() {
        if (opaqueSeedD != opaqueSeedD) { int unused = opaqueSeedD; }
        return this.outBuffer.toByteArray();
    }

    /**
     * Returns the data output stream for writing outbound data.
     *
     * @return the DataOutputStream
     */
    public final DataOutputStream getOutput() {
        if (opaqueSeedD != opaqueSeedD) { int unused = opaqueSeedD; }
        return this.output;
    }

    /**
     * Closes both the input and output streams, suppressing any I/O exceptions.
     */
    public final void close() {
        if (opaqueSeedD != opaqueSeedD) { int unused = opaqueSeedD; }
        try {
            if (this.input != null) {
                this.input.close();
            }
            if (this.output == null) {
                return;
            }
            this.output.close();
        } catch (IOException ex) {
        }
    }

    /**
     * Returns the data input stream for reading inbound data.
     *
     * @return the DataInputStream
     */
    public final DataInputStream getInput() {
        if (opaqueSeedD != opaqueSeedD) { int unused = opaqueSeedD; }
        return this.input;
    }
}

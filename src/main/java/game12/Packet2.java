package game12;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One packet of the connection: a type byte and its body, written through getOutput when it is
 * sent, read through getInput when it has arrived.
 */
public final class Packet2 {
    public byte type;
    private DataInputStream input;
    private DataOutputStream output;
    private ByteArrayOutputStream outBuffer;

    /** A packet to send: its body is written through getOutput. */
    public Packet2(byte type) {
        this.type = type;
        this.outBuffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.outBuffer);
    }

    /** A packet that has arrived: its body is read through getInput. */
    public Packet2(byte type, byte[] data) {
        this.type = type;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final DataOutputStream getOutput() {
        return this.output;
    }

    public final DataInputStream getInput() {
        return this.input;
    }

    /** The body written so far. */
    public final byte[] toBytes() {
        return this.outBuffer == null ? new byte[0] : this.outBuffer.toByteArray();
    }

    public final void close() {
        try {
            if (this.input != null) {
                this.input.close();
            }
            if (this.output != null) {
                this.output.close();
            }
        } catch (IOException ignored) {
        }
    }
}

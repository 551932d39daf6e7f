package game7;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One packet: its type byte and its payload. A packet to send is written through getOutput(); a
 * packet received is read through getInput().
 */
public final class Message {
    public byte type;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    /** A packet to send. */
    public Message(byte type) {
        this.type = type;
        this.buffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.buffer);
    }

    /** A packet received with its payload. */
    public Message(byte type, byte[] payload) {
        this.type = type;
        this.input = new DataInputStream(new ByteArrayInputStream(payload == null ? new byte[0] : payload));
    }

    public DataOutputStream getOutput() {
        return this.output;
    }

    public DataInputStream getInput() {
        return this.input;
    }

    /** The payload written so far (null for a received packet). */
    public byte[] toByteArray() {
        return this.buffer == null ? null : this.buffer.toByteArray();
    }
}

package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message of the connection: its type byte and its body. A packet made to send (type only) is
 * written through getOutput() and handed to ServerConnection, which reads toByteArray(); a packet read
 * by ReadLoop (type and body) is read through getInput().
 */
public class PacketBuffer {
    public byte type;
    /** The type as read from the connection (the same byte, as an int for the reader's checks). */
    public int packetType;
    private ByteArrayOutputStream bytes;
    private DataOutputStream output;
    private DataInputStream input;

    public PacketBuffer() {
    }

    /** A packet to send. */
    public PacketBuffer(byte type) {
        this.type = type;
        this.packetType = type;
    }

    /** A packet read from the connection. */
    public PacketBuffer(byte type, byte[] body) {
        this.type = type;
        this.packetType = type;
        this.input = new DataInputStream(new ByteArrayInputStream(body == null ? new byte[0] : body));
    }

    public DataOutputStream getOutput() {
        if (this.output == null) {
            this.bytes = new ByteArrayOutputStream();
            this.output = new DataOutputStream(this.bytes);
        }
        return this.output;
    }

    public DataInputStream getInput() {
        if (this.input == null) {
            this.input = new DataInputStream(new ByteArrayInputStream(this.toByteArray() == null ? new byte[0] : this.toByteArray()));
        }
        return this.input;
    }

    /** The body written so far; null when nothing was written. */
    public byte[] toByteArray() {
        return this.bytes == null ? null : this.bytes.toByteArray();
    }

    public void close() {
        try {
            if (this.output != null) {
                this.output.close();
            }
            if (this.input != null) {
                this.input.close();
            }
        } catch (Exception ignored) {
        }
    }
}

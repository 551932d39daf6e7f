package game19;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One packet: its type byte and its payload, written through getOutput() when sent,
 * read through getInput() when received.
 */
public class PacketBuffer {
    public byte type;
    private ByteArrayOutputStream bytes;
    private DataOutputStream output;
    private DataInputStream input;

    public PacketBuffer(byte type) {
        this.type = type;
        this.bytes = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytes);
    }

    public PacketBuffer(byte type, byte[] data) {
        this.type = type;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public DataOutputStream getOutput() {
        return this.output;
    }

    public DataInputStream getInput() {
        return this.input;
    }

    public byte[] toBytes() {
        if (this.bytes == null) {
            return null;
        }
        return this.bytes.toByteArray();
    }

    public void closeStreams() {
        try {
            if (this.input != null) {
                this.input.close();
            }
            if (this.output != null) {
                this.output.close();
            }
        } catch (Exception ignored) {
        }
    }
}

package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** One packet: its type byte and a body written through getOutput() or read through getInput(). */
public class PacketBuffer {
    public byte type;
    private ByteArrayOutputStream bytes;
    private DataOutputStream output;
    private byte[] data;
    private DataInputStream input;

    public PacketBuffer() {
        this((byte) 0);
    }

    public PacketBuffer(byte type) {
        this.type = type;
        this.bytes = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytes);
    }

    public PacketBuffer(byte type, byte[] data) {
        this.type = type;
        this.data = data;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public DataInputStream getInput() {
        return this.input;
    }

    public DataOutputStream getOutput() {
        return this.output;
    }

    public byte[] toByteArray() {
        return this.bytes != null ? this.bytes.toByteArray() : this.data;
    }

    public void closeStreams() {
        try {
            if (this.output != null) {
                this.output.close();
            }
            if (this.input != null) {
                this.input.close();
            }
        } catch (Exception e) {
        }
    }
}

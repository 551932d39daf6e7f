package game21;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** One message: written through getOutput() when it is sent, read through getInput() when it came in. */
public class PacketBuffer {
    public int type;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    public PacketBuffer(byte type) {
        this.type = type;
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    public PacketBuffer(byte type, byte[] data) {
        this.type = type;
        input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public byte[] toBytes() {
        return buffer == null ? new byte[0] : buffer.toByteArray();
    }

    public void close() {
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
        }
    }

    public java.io.DataInputStream getInput() {
        return input;
    }

    public java.io.DataOutputStream getOutput() {
        return output;
    }
}

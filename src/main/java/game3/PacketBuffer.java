package game3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message of the connection: its type and its data. A message that is received holds the data
 * read from the socket; a message that is sent collects its data as it is written.
 */
public class PacketBuffer {
    public byte type;
    private byte[] data;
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
        this.data = data;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public DataInputStream getInput() {
        return input;
    }

    public DataOutputStream getOutput() {
        return output;
    }

    public void close() {
        try {
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
        }
    }

    public byte[] toByteArray() {
        return data != null ? data : bytes.toByteArray();
    }
}

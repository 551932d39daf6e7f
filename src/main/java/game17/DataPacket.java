package game17;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** One message of the connection: its type byte and its body, written (outgoing) or read (incoming). */
public class DataPacket {
    public byte type;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;
    private byte[] data;

    public DataPacket(byte type) {
        this.type = type;
        this.buffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.buffer);
    }

    public DataPacket(byte type, byte[] data) {
        this.type = type;
        this.data = data;
        this.input = new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
    }

    public DataOutputStream getOutput() {
        return this.output;
    }

    public DataInputStream getInput() {
        return this.input;
    }

    public byte[] toBytes() {
        if (this.buffer != null) {
            return this.buffer.toByteArray();
        }
        return this.data;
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

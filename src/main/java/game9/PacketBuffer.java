package game9;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message of the game protocol: a type byte and its body. A message to send is built through
 * getOutput; a received one is read through getInput.
 */
public class PacketBuffer {
    public byte type;
    private ByteArrayOutputStream bytesOut;
    private DataOutputStream output;
    private byte[] data;
    private DataInputStream input;

    public PacketBuffer(byte type) {
        this.type = type;
        this.bytesOut = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytesOut);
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

    /** The body: what was written so far, or the bytes received. */
    public byte[] toByteArray() {
        if (this.bytesOut != null) {
            return this.bytesOut.toByteArray();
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

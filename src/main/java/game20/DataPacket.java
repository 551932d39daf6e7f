package game20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message to or from the server: its type byte and its body. An outgoing packet is written
 * through getOutput(); an incoming one is read through getInput().
 */
public final class DataPacket {
    public byte type;
    private ByteArrayOutputStream bytes;
    private DataOutputStream output;
    private DataInputStream input;

    public DataPacket(byte type) {
        this.type = type;
        this.bytes = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytes);
    }

    public DataPacket(byte type, byte[] data) {
        this.type = type;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final DataInputStream getInput() {
        return this.input;
    }

    public final DataOutputStream getOutput() {
        return this.output;
    }

    public final byte[] toBytes() {
        return this.bytes == null ? null : this.bytes.toByteArray();
    }

    public final void closeStreams() {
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

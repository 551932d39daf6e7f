package game24;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One message: its type byte and a stream to write its body, or to read a received body. */
public final class PacketBuffer {
    public byte type;
    private ByteArrayOutputStream bytesOut;
    private DataOutputStream output;
    private DataInputStream input;

    public PacketBuffer(byte type) {
        this.type = type;
        this.bytesOut = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytesOut);
    }

    public PacketBuffer(byte type, byte[] body) {
        this.type = type;
        this.input = new DataInputStream(new ByteArrayInputStream(body));
    }

    public final DataOutputStream getOutput() {
        return this.output;
    }

    public final DataInputStream getInput() {
        return this.input;
    }

    public final byte[] toBytes() {
        return this.bytesOut.toByteArray();
    }

    public final void closeStreams() {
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

package game23;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// One message of the server protocol: a type byte and its payload, written through getOutput()
// when it is sent, or read through getInput() when it came in.
public class PacketBuffer {
    public byte type;
    private ByteArrayOutputStream bytes;
    private DataOutputStream output;
    private DataInputStream input;

    public PacketBuffer() {
    }

    // A received message over its payload.
    public PacketBuffer(byte type, byte[] payload) {
        this.type = type;
        this.input = new DataInputStream(new ByteArrayInputStream(payload == null ? new byte[0] : payload));
    }

    // A message to send.
    public PacketBuffer(byte type) {
        this.type = type;
        this.bytes = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytes);
    }

    public void close() {
        try {
            if (this.output != null) {
                this.output.close();
            }
            if (this.input != null) {
                this.input.close();
            }
        } catch (IOException e) {
        }
    }

    public DataInputStream getInput() {
        return this.input;
    }

    public DataOutputStream getOutput() {
        return this.output;
    }

    // The payload written so far, or null for a message that holds none.
    public byte[] toByteArray() {
        if (this.bytes == null || this.bytes.size() == 0) {
            return null;
        }
        return this.bytes.toByteArray();
    }
}

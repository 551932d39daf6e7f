package game11;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// One packet: its type byte and its body, written through getOutput() when sent,
// read through getInput() when received.
public class Message {
    public byte type;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    public Message(byte type) {
        this.type = type;
        this.buffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.buffer);
    }

    public Message(byte type, byte[] data) {
        this.type = type;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public DataOutputStream getOutput() {
        return this.output;
    }

    public DataInputStream getInput() {
        return this.input;
    }

    // The body written so far; null for a received packet.
    public byte[] toBytes() {
        if (this.buffer == null) {
            return null;
        }
        try {
            this.output.flush();
        } catch (Exception e) {
        }
        return this.buffer.toByteArray();
    }

    public void close() {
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

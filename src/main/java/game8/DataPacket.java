package game8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message of the game protocol: a type byte and a body. An outgoing packet is written through
 * txt(); a received one is read through getInput().
 */
public class DataPacket {
    public byte type;
    private byte[] body;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    /** A packet to be written. */
    public DataPacket(byte type) {
        this.type = type;
        this.buffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.buffer);
    }

    /** A received packet with its body. */
    public DataPacket(byte type, byte[] body) {
        this.type = type;
        this.body = body;
        this.input = new DataInputStream(new ByteArrayInputStream(body));
    }

    public DataOutputStream txt() {
        return this.output;
    }

    public DataInputStream getInput() {
        return this.input;
    }

    /** The body: what was received, or what has been written so far. */
    public byte[] getBytes() {
        if (this.buffer != null) {
            return this.buffer.toByteArray();
        }
        return this.body;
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

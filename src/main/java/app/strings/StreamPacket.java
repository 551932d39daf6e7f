package app.strings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message of the connection: a type byte and a payload. A message to send is written through
 * getOutput and taken as bytes by toBytes; a received one is read through getInput.
 */
public class StreamPacket {
    public byte type;
    private ByteArrayOutputStream bytesOut;
    private DataOutputStream output;
    private DataInputStream input;
    private byte[] data;

    public StreamPacket() {
    }

    /** A message to send, of the given type. */
    public StreamPacket(byte type) {
        this.type = type;
        this.bytesOut = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytesOut);
    }

    /** A received message, of the given type and payload. */
    public StreamPacket(byte type, byte[] data) {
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

    /** The payload: what was written so far, or what was received; null when there is none. */
    public byte[] toBytes() {
        if (this.bytesOut != null) {
            try {
                this.output.flush();
            } catch (Exception e) {
                Delay.log(String.valueOf(e));
            }
            byte[] bytes = this.bytesOut.toByteArray();
            return bytes.length == 0 ? null : bytes;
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
            Delay.log(String.valueOf(e));
        }
    }
}

/*
 * Holds one message type byte with either a buffer to write into or a stream over received bytes.
 * The single-byte constructor builds a DataOutputStream over an in-memory buffer: callers write
 * through getOutput and then take the result with toBytes. The two-argument constructor wraps the
 * given array for reading through getInput and hands the type and bytes to Config.onPacket. The
 * no-argument constructor leaves every stream null.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {

    public byte type;
    private DataInputStream input;
    private DataOutputStream output;
    private ByteArrayInputStream byteInput;
    private ByteArrayOutputStream buffer;
    private static int opaque;


    public Packet() {
        this.buffer = null;
        this.output = null;
        this.byteInput = null;
        this.input = null;
    }

    public Packet(byte type) {
        this.buffer = null;
        this.output = null;
        this.byteInput = null;
        this.input = null;
        this.type = type;
        this.buffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.buffer);
    }

    public Packet(final byte b, final byte[] array) {
        this.buffer = null;
        this.output = null;
        this.byteInput = null;
        this.input = null;
        this.type = b;
        this.byteInput = new ByteArrayInputStream(array);
        this.input = new DataInputStream(this.byteInput);
        // Runs only after the input stream is in place, so Config.onPacket sees a fully built
        // packet.
        Config.onPacket(b, array);
    }

    /**
     * Meant for packets built with the single-byte constructor; in the other two constructors
     * buffer stays null.
     */
    public final byte[] toBytes() {
        return this.buffer.toByteArray();
    }

    public final DataOutputStream getOutput() {
        return this.output;
    }

    /**
     * Closes whichever stream exists; an IOException from either close is dropped.
     */
    public final void closeStreams() {
        try {
            if (this.input != null) {
                this.input.close();
            }
            if (this.output != null) {
                this.output.close();
            }
        } catch (IOException ex) {}
    }

    public final DataInputStream getInput() {
        return this.input;
    }

}

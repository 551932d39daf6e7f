/*
 * Wraps a typed message either for writing, through a DataOutputStream over an in-memory buffer,
 * or for reading, through a DataInputStream over a received payload. The constructor decides which
 * accessors work: toByteArray and getOutput need the writing form, getInput the reading form, and
 * the no-argument form leaves every stream null.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {

    private DataOutputStream output = null;
    public byte type;
    private static int dummyOp2;
    private ByteArrayOutputStream buffer = null;
    private ByteArrayInputStream byteInput = null;
    private DataInputStream input = null;

    public Packet() {
    }

    public Packet(byte packetType) {
        this.type = packetType;
        this.buffer = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.buffer);
    }

    public Packet(byte packetType, byte[] payload) {
        this.type = packetType;
        this.byteInput = new ByteArrayInputStream(payload);
        this.input = new DataInputStream(this.byteInput);
        // The reading constructor also reports the type and raw payload to
        // Settings2.onPacketReceived before any caller reads from the stream.
        Settings2.onPacketReceived(packetType, payload);
    }

    public final byte[] toByteArray() {
        if (dummyOp2 != dummyOp2) {
        }
        return this.buffer.toByteArray();
    }

    public final DataOutputStream getOutput() {
        if (dummyOp2 != dummyOp2) {
        }
        return this.output;
    }

    /**
     * Closes whichever streams exist; an IOException while closing the input skips closing the
     * output.
     */
    public final void closeStreams() {
        if (dummyOp2 != dummyOp2) {
        }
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

    public final DataInputStream getInput() {
        if (dummyOp2 != dummyOp2) {
        }
        return this.input;
    }
}

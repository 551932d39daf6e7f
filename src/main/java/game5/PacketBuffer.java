/*
 * Holds one packet's type byte together with either a growable output stream for building a
 * payload or an input stream over received bytes. The constructor with data also hands the type
 * and bytes to `Game.onPacket`.
 */
package game5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketBuffer {
    public byte type;
    private ByteArrayOutputStream byteOut = null;
    private DataOutputStream output = null;
    private ByteArrayInputStream byteIn = null;
    private DataInputStream input = null;
    private static int opGuard = 0;

    /**
     * Only this outgoing constructor creates `byteOut`, so `toByteArray` and `getOutput` are meant
     * for buffers built this way.
     */
    public PacketBuffer(byte type) {
        this.type = type;
        this.byteOut = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.byteOut);
    }

    public PacketBuffer(byte type, byte[] data) {
        this.type = type;
        this.byteIn = new ByteArrayInputStream(data);
        this.input = new DataInputStream(this.byteIn);
        // The handler is called before the constructor returns, with the same array the input
        // stream reads from.
        Game.onPacket(type, data);
    }

    public final byte[] toByteArray() {
        return this.byteOut.toByteArray();
    }

    public final DataOutputStream getOutput() {
        return this.output;
    }

    public final DataInputStream getInput() {
        return this.input;
    }

    /**
     * Closes whichever stream this buffer owns; an `IOException` during close is swallowed.
     */
    public final void close() {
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

    /**
     * Leaves every stream null, so only `type` and `close` are usable.
     */
    public PacketBuffer() {
    }
}

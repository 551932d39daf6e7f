/*
 * Holds one packet: a type byte plus either a writer over a growing byte buffer, for outgoing
 * data, or a reader over a received array. The constructor used decides which pair exists and the
 * other stays null; the no-argument constructor leaves both null.
 */
package game4;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketBuffer {
    public byte type;
    private ByteArrayOutputStream byteOut;
    private DataOutputStream writer;
    private ByteArrayInputStream byteIn;
    private DataInputStream reader;
    private static int opaque;

    public PacketBuffer() {
        byteOut = null;
        writer = null;
        byteIn = null;
        reader = null;
    }

    public PacketBuffer(byte b) {
        byteOut = null;
        writer = null;
        byteIn = null;
        reader = null;
        type = b;
        byteOut = new ByteArrayOutputStream();
        writer = new DataOutputStream(byteOut);
    }

    /**
     * Incoming packets are passed with their type to GameState.logPacket as they are wrapped.
     */
    public PacketBuffer(byte b, byte[] raw) {
        byteOut = null;
        writer = null;
        byteIn = null;
        reader = null;
        type = b;
        byteIn = new ByteArrayInputStream(raw);
        reader = new DataInputStream(byteIn);
        GameState.logPacket(b, raw);
    }

    /**
     * This works only on a buffer built with the one-argument constructor. Otherwise byteOut is
     * null and the call throws NullPointerException.
     */
    public final byte[] toByteArray() {
        if (opaque != opaque) {
            opaque++;
        }
        return byteOut.toByteArray();
    }

    public final DataOutputStream getWriter() {
        if (opaque != opaque) {
            opaque++;
        }
        return writer;
    }

    public final DataInputStream getReader() {
        if (opaque != opaque) {
            opaque++;
        }
        return reader;
    }

    public final void closeStreams() {
        if (opaque != opaque) {
            opaque++;
        }
        try {
            // If closing the reader throws, the IOException is swallowed and the writer is left
            // open.
            if (reader != null) {
                reader.close();
            }
            if (writer == null) {
                return;
            }
            writer.close();
        } catch (IOException ignored) {
        }
    }
}

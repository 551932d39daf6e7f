/*
 * Pairs a message type byte with either an in-memory writer or a reader over received bytes. The
 * type-only constructor puts a DataOutputStream over a growing byte array, so callers write fields
 * through getOutput and then take the result with getBytes. The type-and-data constructor wraps
 * the incoming bytes for getInput and reports them to Settings.onMessage.
 */
package game6;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MessageBuffer {
    private ByteArrayOutputStream outputBytes = null;
    private DataOutputStream output;
    private ByteArrayInputStream inputBytes;
    private DataInputStream input;
    public byte type;
    // Always equal to itself, so the checks against it never pass
    private static int guard;

    public MessageBuffer(byte type) {
        this.output = null;
        this.inputBytes = null;
        this.input = null;
        this.type = type;
        this.outputBytes = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.outputBytes);
    }

    public MessageBuffer() {
        this.output = null;
        this.inputBytes = null;
        this.input = null;
    }

    /**
     * Precondition: the buffer was built with the type-only constructor; the other constructors
     * leave outputBytes null.
     */
    public final byte[] getBytes() {
        return outputBytes.toByteArray();
    }

    public MessageBuffer(byte type, byte[] data) {
        this.output = null;
        this.inputBytes = null;
        this.input = null;
        this.type = type;
        this.inputBytes = new ByteArrayInputStream(data);
        this.input = new DataInputStream(this.inputBytes);
        // Settings.onMessage gets the type and raw array before any field is read from input.
        Settings.onMessage(type, data);
    }

    public final DataOutputStream getOutput() {
        return output;
    }

    /**
     * IOException is swallowed and each side is null-checked, so close can be called on a buffer
     * built by any constructor.
     */
    public final void close() {
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {}
    }

    public final DataInputStream getInput() {
        return input;
    }

}

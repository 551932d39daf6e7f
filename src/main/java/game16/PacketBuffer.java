package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class PacketBuffer {
    public byte type;
    public void close() {
        try {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
        }
    }
    public DataInputStream getInput() {
        if (in == null) {
            in = new DataInputStream(new ByteArrayInputStream(payload == null ? new byte[0] : payload));
        }
        return in;
    }
    public byte[] toByteArray() {
        if (bytes != null) {
            return bytes.toByteArray();
        }
        return payload == null ? new byte[0] : payload;
    }
    public DataOutputStream writer() {
        if (out == null) {
            bytes = new ByteArrayOutputStream();
            out = new DataOutputStream(bytes);
        }
        return out;
    }
    private ByteArrayOutputStream bytes;
    private DataOutputStream out;
    private byte[] payload;
    private DataInputStream in;
    /** A packet to send: its type, then what is written through writer(). */
    public PacketBuffer(byte type) {
        this.type = type;
    }

    /** A received packet: its type and its payload, read through getInput(). */
    public PacketBuffer(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }
}

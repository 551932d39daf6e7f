package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class PacketBuffer {
    public byte type;
    public PacketBuffer(byte p0) {
    }
    public PacketBuffer(byte p0, byte[] p1) {
    }
    public void close() {}
    public DataInputStream getInput() { return null; }
    public byte[] toByteArray() { return null; }
    public DataOutputStream writer() { return null; }
}

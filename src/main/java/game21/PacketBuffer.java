package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class PacketBuffer {
    public int type;
    public PacketBuffer(byte p0) {
    }
    public PacketBuffer(byte p0, byte[] p1) {
    }
    public void close() {}
    public java.io.DataInputStream getInput() { return null; }
    public java.io.DataOutputStream getOutput() { return null; }
}

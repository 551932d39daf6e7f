package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class PacketBuffer {
    public byte type;
    public java.io.DataInputStream getInput() { return null; }
    public java.io.DataOutputStream getOutput() { return null; }
    public void closeStreams() { }
    public byte[] toByteArray() { return null; }
    public PacketBuffer(byte a0) { }
    public PacketBuffer(byte a0, byte[] a1) { }
    public PacketBuffer() { }
}

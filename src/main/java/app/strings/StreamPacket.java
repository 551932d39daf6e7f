package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class StreamPacket {
    public byte type;
    public void closeStreams() {
        
    }
    public DataInputStream getInput() {
        return null;
    }
    public DataOutputStream getOutput() {
        return null;
    }
    public byte[] toBytes() {
        return null;
    }
    public StreamPacket() {
    }
    public StreamPacket(byte p0, byte[] p1) {
    }
    public StreamPacket(byte p0) {
    }
}

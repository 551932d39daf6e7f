package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class PacketBuffer {
    public int type;
    public PacketBuffer(byte p0) {
    }
    public PacketBuffer(byte p0, byte[] p1) {
    }
    public int close() { return 0; }
    public Object getInput() { return null; }
    public int toByteArray() { return 0; }
    public GameMidlet writer() { return null; }
}

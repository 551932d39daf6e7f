package game16;

import java.util.*;
import javax.microedition.lcdui.*;

public class ImageDecoder {
    public int filterWords;
    public void connectionLost() {}
    public static CacheEntry2 createImage(byte[] p0) { return null; }
    public static boolean decode(String p0) { return false; }
    public static int decode(byte[] p0) { return 0; }
    public void handlePacket(PacketBuffer p0) {}
}

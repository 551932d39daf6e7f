package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ImageDecoder implements Runnable {
    public static SyncVector filterWords;
    public void connectionLost() {}
    public static Image createImage(String p0) { return null; }
    public static Image createImage(byte[] p0) { return null; }
    public static Image decode(String p0) { return null; }
    public static Image decode(byte[] p0) { return null; }
    public void handlePacket(PacketBuffer p0) {}
    public void run() {}
}

package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ImageDecoder implements Runnable {
    public static SyncVector filterWords = new SyncVector();
    public void connectionLost() {}
    public static Image createImage(String p0) {
        try {
            return Image.createImage(p0.startsWith("/") ? p0 : "/" + p0);
        } catch (Exception e) {
            return null;
        }
    }
    public static Image createImage(byte[] p0) {
        return p0 == null ? null : Image.createImage(p0, 0, p0.length);
    }
    public static Image decode(String p0) {
        return createImage(p0);
    }
    public static Image decode(byte[] p0) {
        try {
            return createImage(p0);
        } catch (Exception e) {
            return null;
        }
    }
    public void handlePacket(PacketBuffer p0) {}
    public void run() {}
}

package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class ImageDecoder implements Runnable {
    public static SyncVector filterWords = new SyncVector();
    /** The packet types handed on, in the order of the handlers below (hidden values). */
    private static int[] packetTypes = new int[0];
    /** The connection was lost: the automatic play stops, as the connection's own disconnect stops it. */
    public void connectionLost() {
        SessionManager.running = false;
    }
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
    /** One packet from the server goes to the handler its type names: the map's regions to LevelData. */
    public void handlePacket(PacketBuffer p0) {
        if (p0.type == packetTypes[0]) {
            LevelData.load(p0);
        }
    }
    /**
     * The loader thread the level screen starts: it builds the cosine and tangent tables that TrigTable's cos and
     * arcTangent2 read (TrigTable.buildTables).
     */
    public void run() {
        TrigTable.buildTables();
    }
}

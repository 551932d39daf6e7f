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
    public static Image createImage(String path) {
        try {
            return Image.createImage(path.startsWith("/") ? path : "/" + path);
        } catch (Exception e) {
            return null;
        }
    }
    public static Image createImage(byte[] bytes) {
        return bytes == null ? null : Image.createImage(bytes, 0, bytes.length);
    }
    public static Image decode(String path) {
        return createImage(path);
    }
    public static Image decode(byte[] bytes) {
        try {
            return createImage(bytes);
        } catch (Exception e) {
            return null;
        }
    }
    /** One packet from the server goes to the handler its type names: the map's regions to LevelData. */
    public void handlePacket(PacketBuffer packet) {
        if (packet.type == packetTypes[0]) {
            LevelData.load(packet);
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

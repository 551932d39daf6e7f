package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class ImageDecoder implements Runnable {
    public static SyncVector blockedTerms = new SyncVector();
    public static ImageDecoder getInstance() { return null; }
    public static String keyOf(String a0) { return null; }
    public static Image decode(byte[] a0) { return null; }
    public void handleMessage(PacketBuffer a0) { }
    public void onConnectionLost() { }
    public void run() { }
}

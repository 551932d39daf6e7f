package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class Decoder implements Runnable {
    public static SyncVector filterWords;
    public static Decoder createDecoder() { return new Decoder(); }
    public static Image decode(byte[] p0) { return null; }
    public static Image decodeImage(byte[] p0) { return null; }
    public void dispatch(PacketBuffer p0) {}
    public void run() {}
    public void stop() {}
    public static Image toImage(byte[] p0) { return null; }
}

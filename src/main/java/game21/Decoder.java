package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class Decoder {
    public static SyncVector filterWords;
    public static Decoder createDecoder() { return null; }
    public static Image decode(byte[] p0) { return null; }
    public static void decodeImage(byte[] p0) {}
    public static void toImage(byte[] p0) {}
}

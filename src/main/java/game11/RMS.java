package game11;

import javax.microedition.lcdui.Image;

public class RMS {
    public static void deleteAllResInNso() {
        
    }
    public static void deleteRMS(String p0) {
        
    }
    public static byte[] load() {
        return null;
    }
    public static String load(String p0) {
        return null;
    }
    public static byte[] loadBytes(String p0) {
        return null;
    }
    public static int loadInt(String p0) {
        return 0;
    }
    public static byte[] loadRMS(String p0) {
        return null;
    }
    public static String loadString(String p0) {
        return null;
    }
    public static byte[] read(String p0) {
        return null;
    }
    public static int readBytes(String p0) {
        return 0;
    }
    public static int readInt(String p0) {
        return 0;
    }
    public static byte[] readRecord(String p0) {
        return null;
    }
    public static int readValue(String p0) {
        return 0;
    }
    public static void save(String p0, String p1) {
        
    }
    public static void save(String p0, byte[] p1) {
        
    }
    public static void saveBytes(String p0, byte[] p1) {
        
    }
    public static void saveInt(String p0, int p1) {
        
    }
    public static void saveRMS(String p0, byte[] p1) {
        
    }
    public static void saveString(String p0, String p1) {
        
    }
    public static void write(String p0, String p1) {
        
    }
    public static void write(String p0, byte[] p1) {
        
    }
    public static void write(String p0, int p1) {
        
    }
    public static void writeRecord(String p0, byte[] p1) {
        
    }
}

package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class RMS {
    public static void closeStore() {
        
    }
    public static void deleteAllResInNso() {
        
    }
    public static void deleteRMS(String p0) {
        
    }
    public static byte[] getBytes(String p0) {
        return null;
    }
    public static int getInt(String p0) {
        return 0;
    }
    public static byte[] getRecord(String p0) {
        return null;
    }
    public static String getString(String p0) {
        return null;
    }
    public static void load() {
        
    }
    public static byte[] load(String p0) {
        return null;
    }
    public static byte[] loadData(String p0) {
        return null;
    }
    public static byte[] loadRMS(String p0) {
        return null;
    }
    public static String loadString(String p0) {
        return null;
    }
    public static void putFlag(String p0, int p1) {
        
    }
    public static void putInt(String p0, int p1) {
        
    }
    public static void putRecord(String p0, byte[] p1) {
        
    }
    public static void putString(String p0, String p1) {
        
    }
    public static byte[] read(String p0) {
        return null;
    }
    public static byte[] readBytes(String p0) {
        return null;
    }
    public static int readInt(String p0) {
        return 0;
    }
    public static byte[] readRecord(String p0) {
        return null;
    }
    public static void save(String p0, String p1) {
        
    }
    public static void saveData(String p0, byte[] p1) {
        
    }
    public static void saveInt(String p0, int p1) {
        
    }
    public static void saveRMS(String p0, byte[] p1) {
        
    }
    public static void saveString(String p0, String p1) {
        
    }
    public static void setBytes(String p0, byte[] p1) {
        
    }
    public static void setInt(String p0, int p1) {
        
    }
    public static void setString(String p0, String p1) {
        
    }
    public static void write(String p0, byte[] p1) {
        
    }
    public static void writeBytes(String p0, byte[] p1) {
        
    }
    public static void writeInt(String p0, int p1) {
        
    }
    public static void writeRecord(String p0, byte[] p1) {
        
    }
    public static void writeValue(String p0, int p1) {
        
    }
}

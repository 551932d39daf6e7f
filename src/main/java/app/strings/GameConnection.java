package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class GameConnection {
    public int bytesWritten;
    public boolean closing;
    public Thread connectThread;
    public boolean connected;
    public boolean encrypted;
    public DataInputStream input;
    public static GameConnection instance;
    public String keyStream;
    public ConnectionListener listener;
    public String name;
    public Thread pingThread;
    public Vector queue;
    public Thread readerThread;
    public int retryCount;
    public SocketConnection socket;
    public long timestamp;
    public Thread writerThread;
    public void enqueue(StreamPacket p0) {
        
    }
    public static GameConnection getInstance() {
        return null;
    }
    public static void getPipeline(GameConnection p0) {
        
    }
    public static Vector getQueue(GameConnection p0) {
        return null;
    }
    public boolean isConnected() {
        return false;
    }
    public static byte nextKeyByte(GameConnection p0, byte p1) {
        return 0;
    }
    public static void resetStateOf(GameConnection p0) {
        
    }
    public static void setOutput(GameConnection p0, DataOutputStream p1) {
        
    }
    public static void setQueue(GameConnection p0, SyncVector p1) {
        
    }
    public void shutdown() {
        
    }
    public static void writeMessageTo(GameConnection p0, StreamPacket p1) {
        
    }
    public static void writeMessageTo2(GameConnection p0, StreamPacket p1) {
        
    }
}

package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class AppInfo {
    private static AppInfo shared;
    public int bytesReceived;
    public boolean connected;
    public Decoder decoder;
    public boolean encrypted;
    public boolean flushRequested;
    public int host;
    public java.io.DataInputStream inputStream;
    public boolean linked;
    public byte[] payload;
    public Thread pingThread;
    public int port;
    public String progress;
    public int protocol;
    public Thread readerThread;
    public boolean ready;
    public boolean running;
    public static AppHost screen;
    public SocketConnection socket;
    public long startTime;
    public boolean wasConnected;
    public Thread writerThread;
    public void clearSession() {}
    public static void closeConnection(AppInfo p0) {}
    public void closeSession() {}
    public static Runnable createWriter(AppInfo p0) { return null; }
    public static ReaderTask current() { return null; }
    public static byte decodeByte(AppInfo p0, byte p1) { return 0; }
    public void disconnect() {}
    public static AppInfo getInstance() {
        if (shared == null) {
            shared = new AppInfo();
        }
        return shared;
    }
    public static SyncVector getQueue(AppInfo p0) { return null; }
    public boolean hasActiveSession() { return false; }
    public boolean isOnline() { return false; }
    public boolean isOpen() { return false; }
    public static void process(AppInfo p0, PacketBuffer p1) {}
    public static void send(AppInfo p0, PacketBuffer p1) {}
    public void send(PacketBuffer p0) {}
    public void setDecoder(Decoder p0) { decoder = p0; }
    public static void setOutput(AppInfo p0, DataOutputStream p1) {}
    public static void setQueue(AppInfo p0, SyncVector p1) {}

}

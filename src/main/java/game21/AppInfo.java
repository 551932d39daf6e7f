package game21;

import java.io.DataOutputStream;

import javax.microedition.io.SocketConnection;

/**
 * The connection session: its socket and streams, the queue of packets the writer sends, the key that
 * hides the bytes once the server has sent it, and the reader and writer threads.
 */
public class AppInfo {
    private static AppInfo shared;
    private static ReaderTask reader;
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
    private DataOutputStream output;
    private SyncVector queue;
    private int readIndex;
    private int writeIndex;

    public static AppInfo getInstance() {
        if (shared == null) {
            shared = new AppInfo();
        }
        return shared;
    }

    /** Opens the connection on its own thread. */
    public void connect(String url) {
        running = true;
        new Thread(new ConnectTask(this, url)).start();
    }

    public boolean isOpen() {
        return running && socket != null && inputStream != null;
    }

    public boolean isOnline() {
        return isOpen() && connected;
    }

    public void clearSession() {
        disconnect();
        payload = null;
        encrypted = false;
        readIndex = 0;
        writeIndex = 0;
        bytesReceived = 0;
        linked = false;
        ready = false;
    }

    public void disconnect() {
        running = false;
        connected = false;
        closeConnection(this);
    }

    public static void closeConnection(AppInfo session) {
        try {
            if (session.inputStream != null) {
                session.inputStream.close();
            }
            if (session.output != null) {
                session.output.close();
            }
            if (session.socket != null) {
                session.socket.close();
            }
        } catch (Exception e) {
        }
        session.inputStream = null;
        session.output = null;
        session.socket = null;
    }

    public static Runnable createWriter(AppInfo session) {
        return new QueuePump(session);
    }

    /** The reader of the open connection. */
    public static ReaderTask current() {
        return reader;
    }

    static void setReader(ReaderTask task) {
        reader = task;
    }

    /** Undoes the hiding of one received byte with the session key. */
    public static byte decodeByte(AppInfo session, byte value) {
        if (session.payload == null || session.payload.length == 0) {
            return value;
        }
        byte result = (byte) (value ^ session.payload[session.readIndex]);
        session.readIndex = (session.readIndex + 1) % session.payload.length;
        return result;
    }

    private static byte encodeByte(AppInfo session, byte value) {
        if (!session.encrypted || session.payload == null || session.payload.length == 0) {
            return value;
        }
        byte result = (byte) (value ^ session.payload[session.writeIndex]);
        session.writeIndex = (session.writeIndex + 1) % session.payload.length;
        return result;
    }

    public static SyncVector getQueue(AppInfo session) {
        return session.queue;
    }

    public static void setQueue(AppInfo session, SyncVector queue) {
        session.queue = queue;
    }

    public static void setOutput(AppInfo session, DataOutputStream output) {
        session.output = output;
    }

    /** Queues a packet for the writer. */
    public static void send(AppInfo session, PacketBuffer packet) {
        if (session.queue == null) {
            session.queue = new SyncVector();
        }
        session.queue.addElement(packet);
        session.flushRequested = true;
    }

    public void send(PacketBuffer packet) {
        send(this, packet);
    }

    /** Writes one queued packet: its type, its size and its bytes. */
    public static void process(AppInfo session, PacketBuffer packet) {
        if (session.output == null) {
            return;
        }
        try {
            byte[] data = packet.toBytes();
            session.output.writeByte(encodeByte(session, (byte) packet.type));
            session.output.writeByte(encodeByte(session, (byte) (data.length >> 8)));
            session.output.writeByte(encodeByte(session, (byte) data.length));
            for (int i = 0; i < data.length; i++) {
                data[i] = encodeByte(session, data[i]);
            }
            session.output.write(data);
            session.output.flush();
        } catch (Exception e) {
            session.disconnect();
        }
    }

    public void setDecoder(Decoder decoder) {
        this.decoder = decoder;
    }
}

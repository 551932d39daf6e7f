/*
 * Holds a single socket client, created in the static initializer after the strings and constants
 * it reads. connect refuses while connected or connecting, then builds a ConnectTask thread.
 * sendMessage only enqueues packets on a shared queue set through setQueue; writeMessage frames a
 * packet as a type byte, a two-byte length and the payload, optionally XOR-ciphering each byte
 * against cipherKey. reset, reached from disconnect or resetInstance, clears the cipher state and
 * queue, closes the socket and streams and interrupts the worker threads. Package-level static
 * accessors let other classes set the queue and output, read the dispatcher and write or cipher
 * bytes.
 */
package game22;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkClient
{
    public TextNormalizer listener;

    /**
     * connect refuses while this or connecting is set; reset clears both.
     */
    public boolean connected;

    public boolean connecting;

    public int attempts;

    public SocketConnection socket;

    public String host = "";

    public DataInputStream input;

    private DataOutputStream output;

    /**
     * Must be set through setQueue before sendMessage or reset, both of which dereference it.
     */
    private SyncVector queue;

    public Thread writerThread;

    public Thread readerThread;

    public Thread pingThread;

    public Thread connectThread;

    private final FlushWorker dispatcher = new FlushWorker(this);

    /**
     * Cursor used only by encryptFor, independent of cipherPos, which encryptByte uses.
     */
    private byte cipherIndex;

    /**
     * Both cipher methods index into it, so it must be set before encrypted writes.
     */
    public byte[] cipherKey = null;

    private byte cipherPos;

    private boolean useCipher = NetworkClient.constants[0] != 0;

    /**
     * Counts header bytes as well as payload.
     */
    public int bytesSent;

    long lastActivity;

    /**
     * When set, writeMessage passes type, length and payload bytes through encryptByte; connect
     * and reset set it from constants[0].
     */
    boolean encrypted;

    protected static NetworkClient instance;

    /**
     * Copied from GameMidlet.flags on each connect.
     */
    public static byte protocolVersion;

    private static int opaqueFlag;

    private static String strConnectPrefix;

    private static String strConnectMiddle;

    private static String strSeparator;

    private static String strConnectingMsg;

    private static String strAlreadyConnectedMsg;

    private static String strError;

    private static String strDisconnectPrefix;

    private static String strWriteLogPrefix;

    private static String constantsStr;

    private static int[] constants;

    private static String disconnectStartPrefix;

    /**
     * Order matters: strings, then constants parsed from them, then the instance, whose field
     * initializers read constants.
     */
    static
    {
        initStrings();
        initConstants();
        NetworkClient.instance = new NetworkClient();
    }

    public final void disconnect()
    {
        // Logs state before and after, and swallows any error from closing the title screen so
        // reset always runs.
        Launcher.ignore(disconnectStartPrefix + connected + strSeparator + connecting);
        try
        {
            Config.titleScreen.close();
        }
        catch(Throwable e)
        {
            Launcher.ignore(strError + e);
        }
        reset();
        Launcher.ignore(strDisconnectPrefix + connected + strSeparator + connecting);
    }

    public final void setListener(TextNormalizer listener)
    {
        this.listener = listener;
    }

    /**
     * Fills every message string and constantsStr; must run before initConstants.
     */
    private static void initStrings()
    {

        strConnectPrefix = decodeString(new byte[] {  });

        strConnectMiddle = decodeString(new byte[] {  });

        strSeparator = decodeString(new byte[] {  });

        byte[] encoded = new byte[45];
        encoded[0] = 123;
        encoded[1] = -63;
        encoded[2] = -123;
        encoded[3] = 76;
        encoded[4] = -123;
        encoded[5] = 11;
        encoded[6] = -4;
        encoded[7] = -121;
        encoded[8] = 72;
        encoded[9] = -15;
        encoded[10] = 109;
        encoded[11] = -126;
        encoded[12] = 3;
        encoded[13] = 66;
        encoded[14] = -78;
        encoded[15] = 106;
        encoded[16] = -83;
        encoded[17] = 53;
        encoded[18] = 12;
        encoded[19] = -55;
        encoded[20] = -91;
        encoded[21] = -72;
        encoded[22] = -66;
        encoded[23] = -86;
        encoded[24] = 2;
        encoded[26] = 61;
        encoded[27] = 109;
        encoded[28] = 97;
        encoded[29] = 87;
        encoded[30] = -114;
        encoded[31] = 60;
        encoded[32] = -56;
        encoded[33] = 119;
        encoded[34] = 75;
        encoded[35] = -115;
        encoded[36] = -110;
        encoded[37] = 112;
        encoded[38] = 71;
        encoded[39] = 123;
        encoded[40] = 32;
        encoded[41] = 94;
        encoded[42] = 79;
        encoded[43] = 66;
        encoded[44] = -111;
        strConnectingMsg = decodeString(encoded);

        strAlreadyConnectedMsg = decodeString(new byte[] {  });

        strWriteLogPrefix = decodeString(new byte[] {  });

        disconnectStartPrefix = decodeString(new byte[] {  });

        strError = decodeString(new byte[] {  });

        strDisconnectPrefix = decodeString(new byte[] {  });

        constantsStr = decodeString(new byte[] {  });
    }

    static void setQueue(NetworkClient client, SyncVector queue)
    {
        client.queue = queue;
    }

    // Packs every four chars of the constants string into one int.
    private static void initConstants()
    {
        // Packs four characters into each int, as in AnimatedEffect.
        String data = constantsStr;
        int count = data.length() / 4;
        constants = new int[count];
        for(int i = 0; i < count; i++)
        {
            int b0 = data.charAt(i * 4);
            int b1 = data.charAt(i * 4 + 1);
            int b2 = data.charAt(i * 4 + 2);
            int b3 = data.charAt(i * 4 + 3);
            constants[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    public static NetworkClient getInstance()
    {
        return instance;
    }

    /**
     * Returns at once: it adds to the queue of the client the dispatcher refers to.
     */
    public final void sendMessage(Packet msg)
    {
        dispatcher.owner.queue.addElement(msg);
    }

    static void resetInstance(NetworkClient client)
    {
        client.reset();
    }

    /**
     * XORs the byte with the key byte at cipherPos, both masked by constants[5], then advances
     * cipherPos by constants[4] and wraps it by key length, so a 4-byte key with a position
     * reaching 5 continues at 1.
     */
    private byte encryptByte(byte b)
    {
        byte[] key = cipherKey;
        byte pos = cipherPos;
        cipherPos = (byte)(pos + constants[4]);
        byte r = (byte)((key[pos] & constants[5]) ^ (b & constants[5]));
        if(cipherPos >= cipherKey.length)
        {
            cipherPos %= cipherKey.length;
        }
        return r;
    }

    /**
     * Drops the key and both cursors first so a later session cannot continue the old key stream,
     * and clears queued packets, which are then never sent.
     */
    private void reset()
    {
        cipherKey = null;
        cipherIndex = (byte)constants[0];
        cipherPos = (byte)constants[0];
        encrypted = constants[0] != 0;
        connected = constants[0] != 0;
        connecting = constants[0] != 0;
        queue.removeAllElements();
        try
        {
            // Each resource is nulled after closing, so a repeated reset skips it.
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
            if(output != null)
            {
                output.close();
                output = null;
            }
            if(input != null)
            {
                input.close();
                input = null;
            }
            // Threads are interrupted only while alive, then their references are dropped.
            if(readerThread != null)
            {
                if(readerThread.isAlive())
                {
                    readerThread.interrupt();
                }
                readerThread = null;
            }
            if(pingThread != null)
            {
                if(pingThread.isAlive())
                {
                    pingThread.interrupt();
                }
                pingThread = null;
            }
            if(connectThread != null)
            {
                if(connectThread.isAlive())
                {
                    connectThread.interrupt();
                }
                connectThread = null;
            }
            if(writerThread != null)
            {
                if(writerThread.isAlive())
                {
                    writerThread.interrupt();
                }
                writerThread = null;
            }
            System.gc();
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Synchronized so frames from different threads do not interleave and the cipher position
     * advances in write order.
     */
    private synchronized void writeMessage(Packet message)
    {
        byte[] content = message.toBytes();
        try
        {
            if(encrypted)
            {
                byte encrypted = encryptByte(message.type);
                output.writeByte(encrypted);
            }
            else
            {
                output.writeByte(message.type);
            }
            new StringBuffer(strWriteLogPrefix).append(message.type);
            // A packet without content writes constants[0] as its length and counts constants[1]
            // bytes.
            if(content == null)
            {
                output.writeShort(constants[0]);
                bytesSent += constants[1];
            }
            else
            {
                int len = content.length;
                // Packets of type constants[2] keep a plain length even when encrypted; others
                // cipher the high byte (len shifted by constants[3]) and low byte separately.
                if(message.type != constants[2] && encrypted)
                {
                    byte high = encryptByte((byte)(len >> constants[3]));
                    output.writeByte(high);
                    byte low = encryptByte((byte) len);
                    output.writeByte(low);
                }
                else
                {
                    output.writeShort(len);
                }
                if(encrypted)
                {
                    // Payload bytes are ciphered in place, continuing the same key stream used for
                    // the type and length.
                    for(int i = constants[0]; i < content.length; i++)
                    {
                        content[i] = encryptByte(content[i]);
                    }
                }
                output.write(content);
                bytesSent += constants[1] + content.length;
            }
            // Each message is flushed immediately; an IOException is only printed.
            output.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] raw)
    {
        int length = raw.length - 2;

        byte[] result = new byte[length];
        byte[] noise = {};
        for(int i = 0; i < length; i++)
        {
            int a = raw[i] & 0xFF;
            int b1 = (i * 13) & 0xFF;
            int b2 = noise[(i * 7 + 3) & 0xF] & 0xFF;
            int b = (a ^ b1 ^ b2) & 0xFF;
            int key = noise[i & 0xF] & 0xFF;
            result[i] = (byte)((b - key) & 0xFF);
        }

        int expected = 0;
        for(int i = 0; i < length; i++)
        {
            // Same 16-bit rolling hash as AnimatedEffect.decodeString.
            expected = ((expected * 31) + (result[i] & 0xFF)) & 0xFFFF;
        }
        int actual = ((raw[length] & 0xFF) << 8) | (raw[length + 1] & 0xFF);

        if(expected != actual)
        {
            return "";
        }

        try
        {
            return new String(result, 0, length, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    static void writeMessageTo(NetworkClient client, Packet message)
    {
        client.writeMessage(message);
    }

    public final boolean isConnected()
    {
        return connected;
    }

    static void setOutput(NetworkClient client, DataOutputStream output)
    {
        client.output = output;
    }

    public final void connect(String host)
    {
        Launcher.ignore(strConnectPrefix + host + strConnectMiddle + connected + strSeparator + connecting);
        if(connected || connecting)
        {
            Launcher.ignore(strAlreadyConnectedMsg);
            return;
        }
        // Encryption is reset for the new session; the connect thread is constructed here but not
        // started by this method.
        encrypted = constants[0] != 0;
        socket = null;
        connectThread = new Thread(new ConnectTask(this, host));
        protocolVersion = GameMidlet.flags;
        ThreadLauncher.startWorker();
        Launcher.ignore(strConnectingMsg);
    }

    static SyncVector getQueue(NetworkClient client)
    {
        return client.queue;
    }

    static FlushWorker getDispatcher(NetworkClient client)
    {
        return client.dispatcher;
    }

    static byte encryptFor(NetworkClient client, byte b)
    {
        byte[] key = client.cipherKey;
        byte index = client.cipherIndex;
        client.cipherIndex = (byte)(index + constants[4]);
        byte r = (byte)((key[index] & constants[5]) ^ (b & constants[5]));
        if(client.cipherIndex >= client.cipherKey.length)
        {
            client.cipherIndex %= client.cipherKey.length;
        }
        return r;
    }

    public int bytesReceived;
    public String trafficText;
}

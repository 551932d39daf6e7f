/*
 * Sends and tracks packets over one socket connection held by a single shared instance created at
 * class load. connect sets up a connect thread running a ConnectTask; queueMessage adds packets to
 * a send queue, and writeMessage writes each one as a type byte, a two-byte length and the
 * payload, passing every byte through the outbound keystream when encrypting is set. Inbound bytes
 * go through encryptWith, which keeps its own keystream position. shutdown and closeResources
 * reset the keystream, the flags and the queue and release the streams, socket and worker threads.
 */
package game24;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

/**
 * TCP transport over a SocketConnection. When encryption is on, packet
 * types, lengths and payloads are XORed with a keystream; inbound bytes
 * use a separate keystream position.
 */
public final class NetworkClient {

    /** State flags. */
    public  boolean connected;
    /**
     * Checked per packet in writeMessage; connect and closeResources reset it to constants[0] !=
     * 0.
     */
    boolean encrypting;
    public boolean closing;

    /**
     * Initialized from constants, so an instance can only be built after initConstants has run.
     */
    private boolean ready = constants[0] != 0;
    long timestamp;
    public Thread connectThread;
    public Thread readerThread;
    public Thread writerThread;
    public Thread keepAliveThread;

    private DataOutputStream output;
    public  DataInputStream  input;
    public  String host     = "";
    public  int    port;
    public  SocketConnection socket;

    /** XOR keystream shared by both directions. */
    public byte[] keyStream = null;
    /**
     * One keystream position per direction, so sending and receiving advance independently; both
     * are reset in closeResources.
     */
    private byte keyPosOut;
    private byte keyPosIn;

    /**
     * Built with this client; queueMessage reaches the send queue through its owner reference.
     */
    private final LogPump buffers    = new LogPump(this);
    /**
     * Assigned through setSendQueue; closeResources clears it, so it has to be set before the
     * first close.
     */
    private SyncVector sendQueue;

    public  int    bytesSent;  // total outbound bytes
    public  int    lastSeq;    // total inbound bytes
    public  long   lastTime;   // when the connection was opened

    public  ImageDecoder listener;
    public static byte platform;

    protected static NetworkClient instance;

    public final void shutdown() {
        // State is logged before and after closing so the change in the connected and closing
        // flags can be seen.
        Bootstrap.log(statusPrefix
                + this.connected + stateSuffix + this.closing);
        
        // Any failure while stopping Notifier.target is logged and ignored so the connection is
        // still closed.
        try {
            Notifier.target.stopAll();
        } catch (Throwable ex) {
            Bootstrap.log(errorPrefix.concat(String.valueOf(ex)));
        }
        closeResources();
        Bootstrap.log(disconnectLogPrefix
                + this.connected + stateSuffix + this.closing);
    }

    public final void setListener(ImageDecoder l) {
        listener = l;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        // Same decoding scheme and 16-bit checksum as the string decoder in Animation.
        int payloadLen = encoded.length - 2;
        final byte[] payload = new byte[payloadLen];
        final byte[] guard = new byte[] {};
        for (int i = 0; i < payloadLen; i++) {
            int value = encoded[i] & 0xFF;
            int mask1 = i * 13 & 0xFF;
            int mask2 = guard[i * 7 + 3 & 0xF] & 0xFF;
            int key2 = guard[i & 0xF] & 0xFF;
            payload[i] = (byte) ((value ^ mask1 ^ mask2) - key2 & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            checksum = checksum * 31 + (payload[i] & 0xFF) & 0xFFFF;
        }
        int expectedChecksum = ((encoded[payloadLen] & 0xFF) << 8)
                | (encoded[payloadLen + 1] & 0xFF);
        if (checksum != expectedChecksum) {
            return "";
        }
        try {
            String e = new String(payload, 0, payloadLen, "UTF-8");
            return e;
        } catch (Exception ex) {
            return "";
        }
    }
    
    private static String connectLogPrefix;
    private static String midText;
    private static String stateSuffix;
    private static String connectedMsg;
    private static String alreadyConnectedMsg;
    private static String statusPrefix;
    private static String errorPrefix;
    private static String disconnectLogPrefix;
    private static String debugSendPrefix;
    private static String packedConstants;

    private static void initStrings() {
        connectLogPrefix = decodeString(new byte[] {
        });
        midText = decodeString(new byte[] {
        });
        stateSuffix = decodeString(new byte[] {
        });
        connectedMsg = decodeString(new byte[] {
            123, -63, -123, 76, -123, 11, -4, 
            -121, 72, -15, 109, -126, 3, 66, -78, 
            106, -83, 53, 12, -55, -91, -72, -66, 
            -86, 2, 0, 61, 109, 97, 
            87, -114, 60, -56, 119, 75, -115, 
            -110, 112, 71, 123, 32, 94, 79, 
            66, -111
        });
        alreadyConnectedMsg = decodeString(new byte[] {
        });
        debugSendPrefix = decodeString(new byte[] {
        });
        statusPrefix = decodeString(new byte[] {
        });
        errorPrefix = decodeString(new byte[] {
        });
        disconnectLogPrefix = decodeString(new byte[] {
        });
        packedConstants = decodeString(new byte[] {
        });
    }

    static {
        // Order matters: constants are unpacked from packedConstants, which initStrings decodes,
        // and the instance comes last because its ready initializer reads constants.
        initStrings();
        initConstants();
        instance = new NetworkClient();
    }
    
    /**
     * Declared after the static block but without an initializer, so the array filled there is not
     * overwritten when this declaration is reached.
     */
    private static int[] constants;

    // Unpacks four chars of the packed text into each int constant.
    private static void initConstants() {
        // Packs four chars per int in the same way as Animation's constants table.
        int count = packedConstants.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            int high   = packedConstants.charAt(i * 4);
            int low    = packedConstants.charAt(i * 4 + 1);
            int second = packedConstants.charAt(i * 4 + 2);
            int first  = packedConstants.charAt(i * 4 + 3);
            constants[i] = high << 24 | low << 16 | second << 8 | first;
        }
    }
    
    static void setSendQueue(NetworkClient networkClient, SyncVector vector) {
        networkClient.sendQueue = vector;
    }

    public static NetworkClient getInstance() {
        return instance;
    }

    /** Enqueues a packet on the send queue. */
    public final void queueMessage(PacketBuffer pkt) {
        buffers.owner.sendQueue.addElement(pkt);
    }

    static void closeResourcesOf(NetworkClient networkClient) {
        networkClient.closeResources();
    }

    // XORs one outbound byte with the next keystream byte.
    private byte encryptByte(byte inByte) {
        // Takes the key byte at keyPosOut, advances the position by constants[4] and wraps it
        // modulo the key length at the end; both operands are masked with constants[5] before the
        // XOR. Each call consumes keystream, so bytes must be encrypted in the order they are
        // written.
        byte[] key = keyStream;
        int keyIdx = this.keyPosOut;
        this.keyPosOut = (byte) (this.keyPosOut + constants[4]);
        byte result = (byte) (key[keyIdx] & constants[5] ^ inByte & constants[5]);
        if (this.keyPosOut >= this.keyStream.length) {
            this.keyPosOut = (byte) (this.keyPosOut % this.keyStream.length);
        }
        return result;
    }

    private void closeResources() {
        // Dropping the key and rewinding both positions makes the next encrypted session start its
        // keystream at position constants[0].
        keyStream = null;
        keyPosIn = (byte) constants[0];
        keyPosOut = (byte) constants[0];
        encrypting = connected = closing = (constants[0] != 0);
        // Pending packets are discarded, not sent.
        sendQueue.removeAllElements();
        // Each resource is closed and nulled in turn; one catch covers them all, so an exception
        // from any step skips the ones after it.
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (output != null) {
                output.close();
                output = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
            // Worker threads are interrupted only if still alive, then dropped.
            if (readerThread != null) {
                if (readerThread.isAlive()) {
                    readerThread.interrupt();
                }
                readerThread = null;
            }
            if (keepAliveThread != null) {
                if (keepAliveThread.isAlive()) {
                    keepAliveThread.interrupt();
                }
                keepAliveThread = null;
            }
            if (connectThread != null) {
                if (connectThread.isAlive()) {
                    connectThread.interrupt();
                }
                connectThread = null;
            }
            if (writerThread != null) {
                if (writerThread.isAlive()) {
                    writerThread.interrupt();
                }
                writerThread = null;
            }
            System.gc();
        } catch (Exception ex) {
        }
    }

    /**
     * Synchronized so the type, length and payload of one packet are written with no other
     * packet's bytes between them, which also keeps keyPosOut in step with the written bytes.
     */
    private synchronized void writeMessage(PacketBuffer pkt) {
        byte[] data = pkt.toBytes();
        try {
            if (encrypting) {
                byte lenByte = encryptByte(pkt.type);
                output.writeByte(lenByte);
            } else {
                output.writeByte(pkt.type);
            }
            new StringBuffer(debugSendPrefix).append(pkt.type);
            // bytesSent grows by constants[1] for a packet with no payload and by constants[1]
            // plus the payload length otherwise.
            if (data == null) {
                output.writeShort(constants[0]);
                bytesSent += constants[1];
            } else {
                int len = data.length;
                // The length is split into a high byte (len >> constants[3]) and a low byte so
                // each can be encrypted; packets of type constants[2] keep a plain length even
                // when encrypting, though their type and payload are still encrypted.
                if (pkt.type != constants[2] && encrypting) {
                    byte hi = encryptByte((byte) (len >> constants[3]));
                    output.writeByte(hi);
                    byte lo = encryptByte((byte) len);
                    output.writeByte(lo);
                } else {
                    output.writeShort(len);
                }
                if (encrypting) {
                    // Payload bytes are encrypted in place in the array returned by toBytes before
                    // it is written.
                    for (int i = constants[0]; i < data.length; i++) {
                        data[i] = encryptByte(data[i]);
                    }
                }
                output.write(data);
                bytesSent += constants[1] + data.length;
            }
            output.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    static void sendMessage(NetworkClient networkClient, PacketBuffer pkt) {
        networkClient.writeMessage(pkt);
    }

    public final boolean isConnected() {
        return connected;
    }

    static void setOutput(NetworkClient networkClient, DataOutputStream out) {
        networkClient.output = out;
    }

    public final void connect(String endpoint) {
        Bootstrap.log(connectLogPrefix + endpoint
                + midText + this.connected + stateSuffix + this.closing);
        // Skipped while connected or closing, so a second connect cannot replace an active socket
        // or connect thread.
        if (!connected && !closing) {
            encrypting = constants[0] != 0;
            socket = null;
            connectThread = new Thread(new ConnectTask(this, endpoint));
            // Copies the platform from GameMidlet into the static field.
            platform = GameMidlet.platform;
            ThreadLauncher.startWatchdog();
            Bootstrap.log(connectedMsg);
        } else {
            Bootstrap.log(alreadyConnectedMsg);
        }
    }

    static SyncVector getSendQueue(NetworkClient networkClient) {
        return networkClient.sendQueue;
    }

    static LogPump getBuffers(NetworkClient networkClient) {
        return networkClient.buffers;
    }

    static byte encryptWith(NetworkClient networkClient, byte inByte) {
        // Inbound counterpart of encryptByte: the same masked XOR, but it reads and advances
        // keyPosIn, so incoming bytes must be passed in arrival order.
        byte[] key = networkClient.keyStream;
        int keyIdx = networkClient.keyPosIn;
        networkClient.keyPosIn = (byte) (networkClient.keyPosIn + constants[4]);
        byte result = (byte) (key[keyIdx] & constants[5] ^ inByte & constants[5]);
        if (networkClient.keyPosIn >= networkClient.keyStream.length) {
            networkClient.keyPosIn = (byte) (networkClient.keyPosIn % networkClient.keyStream.length);
        }
        return result;
    }
}

/*
 * Opens a socket to a server URL on a background thread and wires the resulting streams and worker
 * threads into a ServerConnection. run starts a watchdog, opens the connection through Connector,
 * hands the output stream to ServerConnection.setOutput and stores the input stream, then starts a
 * monitor thread and a ReceiveLoop thread before sending the first packet. Any exception along
 * that path is reported, followed by a half-second pause, a disconnect and a listener
 * notification. The static block fills the message strings before the integer table because the
 * table is parsed from one of those strings.
 */
package game16;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class LinkThread implements Runnable {
    private static int opaqueCheck;
    private static String logPrefix;
    private static String statusMid;
    private static String statusPrefix;
    private static String connectedMsg;
    private static String errorPrefix;
    private static String intTableSource;
    /**
     * Integers unpacked from intTableSource; run reads entries 0 to 2.
     */
    private static int[] intTable;

    private ServerConnection owner;
    private final String url;

    static { initStrings(); initIntTable(); }

    LinkThread(ServerConnection conn, String url) {
        this.owner = conn;
        this.url = url;
    }

    private static void initStrings() {
        if (opaqueCheck > opaqueCheck);
        logPrefix = decodeString(new byte[]{});
        connectedMsg = decodeString(new byte[]{});
        statusPrefix = decodeString(new byte[]{});
        statusMid = decodeString(new byte[]{});
        byte[] t = new byte[29];
        t[0] = -50; t[1] = 46; t[2] = -33; t[3] = -37; t[4] = -54; t[5] = -97; t[6] = -11; t[7] = 64;
        t[8] = -118; t[9] = 126; t[10] = -105; t[11] = 55; t[12] = 50; t[13] = -81; t[14] = 123; t[15] = -55;
        t[16] = 6; t[17] = -79; t[18] = -5; t[20] = -56; t[21] = -39; t[22] = -112; t[23] = 45; t[24] = -75;
        t[25] = 107; t[26] = 71; t[27] = 6; t[28] = -79;
        errorPrefix = decodeString(t);
        intTableSource = decodeString(new byte[]{});
    }

    public final void run() {
        if (opaqueCheck > opaqueCheck);

        SessionManager.showStatus(new StringBuilder(logPrefix).append(url).toString());

        // The watchdog starts before Connector.open, so it is already running while the open call
        // blocks.
        owner.watchdogThread = new Thread(new WatchdogTask());
        owner.watchdogThread.start();

        owner.connecting = intTable[0] != 0;
        owner.connected = intTable[0] != 0;

        try {
            owner.socket = (SocketConnection) Connector.open(url);
            SessionManager.showStatus(connectedMsg);

            ServerConnection.setOutput(owner, owner.socket.openDataOutputStream());
            // The input stream must be stored before the ReceiveLoop thread starts, since that
            // loop reads owner.input at once.
            owner.input = owner.socket.openDataInputStream();

            owner.monitorThread = new Thread(ServerConnection.createMonitorTask(owner));
            owner.monitorThread.start();

            Runnable r = new ReceiveLoop(owner);
            owner.receiveThread = new Thread(r);
            owner.receiveThread.start();

            // ReceiveLoop compares the time since this stamp against 500 ms when it exits, to
            // choose between retry and reconnect handling.
            owner.lastActivity = System.currentTimeMillis();

            // The first packet sent carries only a type byte taken from intTable[1].
            PacketBuffer m = new PacketBuffer((byte) intTable[1]);
            ServerConnection.sendPacket(owner, m);

            owner.connecting = intTable[2] != 0;
            SessionManager.showStatus(new StringBuilder(statusPrefix).append(owner.connected).append(statusMid).append(owner.connecting).toString());
            ImageDecoder db = owner.listener;
        } catch (Exception ex) {
            SessionManager.showStatus(errorPrefix.concat(ex + ""));
            try { Thread.sleep(500L); } catch (InterruptedException ie) {}
            // Disconnecting before connectionLost means the listener is told only after the
            // connection is already torn down.
            owner.disconnect();
            if (owner.listener != null) owner.listener.connectionLost();
        }
    }

    /**
     * Each output byte is p[i] XOR (i*13) XOR key[(i*7+3)&15], minus key[i&15], kept to 8 bits.
     * The last two bytes of p are a big-endian checksum built as c = c*31 + byte, masked to 16
     * bits, and a mismatch returns "". For example, result bytes 1 and 2 give c = 1 and then 33,
     * so the trailer must be 0x00 0x21.
     */
    private static String decodeString(byte[] p) {
        if (opaqueCheck > opaqueCheck);
        int len = p.length - 2;
        byte[] result = new byte[len];
        byte[] key={};
        for(int i=0;i<len;i++)result[i]=(byte)(((p[i]&0xFF)^(i*13&0xFF)^(key[((i*7+3)&0xF)]&0xFF))-(key[(i&0xF)]&0xFF)&0xFF);
        int c=0;for(int i=0;i<len;i++)c=(c*31+(result[i]&0xFF))&0xFFFF;
        if(c!=(((p[len]&0xFF)<<8)|(p[len+1]&0xFF)))return"";
        try{return new String(result,0,len,"UTF-8");}catch(Exception u){return"";}
    }

    /**
     * Each group of four characters is packed high to low into one int, so the characters 0, 0, 1,
     * 2 give 258; leftover characters past a multiple of four are ignored.
     */
    private static void initIntTable() {
        if (opaqueCheck > opaqueCheck);
        String enc = intTableSource;
        int count = enc.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16) | (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
        }
    }
}

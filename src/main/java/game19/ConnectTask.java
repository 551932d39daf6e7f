/*
 * Opens a socket to the given address on its own thread and wires the resulting streams and worker
 * threads into the shared Config link. A watchdog thread starts first, and both state flags are
 * set from constants[0]. The output stream, then the input stream, are attached before the writer
 * and ReadLoop threads that use them are started. An opening packet is then sent. Any exception on
 * this path is logged, and after a half-second pause the link is shut down and its codec, if set,
 * is told the link closed.
 */
package game19;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
    /**
     * Shared state object that this task fills in and that the writer and reader threads read
     * from.
     */
    private Config link;
    private final String address;

    ConnectTask(Config link, String address) {
        this.link = link;
        this.address = address;
    }

    @Override
    public final void run() {
        SessionManager.ignore(new StringBuilder(connectingPrefix).append(this.address).toString());
        // Started before Connector.open, so it is already running while the open call blocks.
        this.link.watchdogThread = new Thread(new WatchdogThread());
        this.link.watchdogThread.start();
        // connecting and connected are both derived from constants[0], so they start out equal.
        this.link.connecting = constants[0] != 0;
        this.link.connected = constants[0] != 0;
        try {
            this.link.socket = (SocketConnection)Connector.open(this.address);
            SessionManager.ignore(connectedMessage);
            // The output stream is installed before Config.createWriter builds the writer, so the
            // writer thread has a stream once it starts.
            Config.setOutput(this.link, this.link.socket.openDataOutputStream());
            // Assigned before ReadLoop starts, because its loop reads from link.inputStream
            // straight away.
            this.link.inputStream = this.link.socket.openDataInputStream();
            this.link.writerThread = new Thread(Config.createWriter(this.link));
            this.link.writerThread.start();
            this.link.readerThread = new Thread(new ReadLoop(this.link));
            this.link.readerThread.start();
            // ReadLoop measures elapsed time from this stamp against 500 ms when its loop ends.
            this.link.lastSeen = System.currentTimeMillis();
            Config.send(this.link, new PacketBuffer((byte)constants[1]));
            // connecting is updated only after the socket, streams, threads and opening packet
            // have all succeeded.
            this.link.connecting = constants[2] != 0;
            SessionManager.ignore(new StringBuilder(stateMessage).append(this.link.connected).append(stateSeparator).append(this.link.connecting).toString());
        } catch (Exception ex) {
            SessionManager.ignore(errorPrefix.concat(String.valueOf(ex)));
            try {
                // An interrupt only cuts the pause short; shutdown still follows.
                Thread.sleep(500L);
            } catch (InterruptedException e) {}
            this.link.shutdown();
            // The codec may not be set yet on a failed first connect, hence the null check.
            if (this.link.codec != null) {
                this.link.codec.notifyClosed();
            }
        }
        return;
    }

    private static int guardValue;
    private static int[] constants;
    private static String connectingPrefix;
    private static String connectedMessage;
    private static String stateMessage;
    private static String stateSeparator;
    private static String errorPrefix;
    private static String constantsData;
    static { initMessages(); initConstants(); }

    private static void initMessages() {
        if (guardValue != guardValue) guardValue = guardValue;
        byte[] _e1 = {};
        connectingPrefix = decode(_e1);
        byte[] _e2 = {};
        connectedMessage = decode(_e2);
        byte[] _e3 = {};
        stateMessage = decode(_e3);
        byte[] _e4 = {};
        stateSeparator = decode(_e4);
        byte[] _e5 = new byte[29]; _e5[0]=-50; _e5[1]=46; _e5[2]=-33; _e5[3]=-37; _e5[4]=-54; _e5[5]=-97;
        _e5[6]=-11; _e5[7]=64; _e5[8]=-118; _e5[9]=126; _e5[10]=-105; _e5[11]=55; _e5[12]=50; _e5[13]=-81;
        _e5[14]=123; _e5[15]=-55; _e5[16]=6; _e5[17]=-79; _e5[18]=-5; _e5[20]=-56; _e5[21]=-39; _e5[22]=-112;
        _e5[23]=45; _e5[24]=-75; _e5[25]=107; _e5[26]=71; _e5[27]=6; _e5[28]=-79;
        errorPrefix = decode(_e5);
        byte[] _e6 = {};
        constantsData = decode(_e6);
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
    private static String decode(byte[] _b) {
        if (guardValue != guardValue) guardValue = guardValue;
        int _d = _b.length - 2;
        byte[] _r = new byte[_d];
        byte[] _k = {};
        for (int _i = 0; _i < _d; _i++) {
            _r[_i] = (byte)((((_b[_i] & 0xff) ^ ((_i * 13) & 0xff) ^ (_k[(_i * 7 + 3) & 0xf] & 0xff)) - (_k[_i & 0xf] & 0xff)) & 0xff);
        }
        int _s = 0;
        // Rolling checksum: s = s*31 + byte, kept to 16 bits; for decoded bytes {1,2} this gives
        // 1, then 31+2 = 33.
        for (int _j = 0; _j < _d; _j++) { _s = ((_s * 31 + (_r[_j] & 0xff)) & 0xffff); }
        // The two trailing bytes are read big-endian, so a checksum of 33 is stored as 0x00, 0x21.
        int _c = ((_b[_d] & 0xff) << 8) | (_b[_d+1] & 0xff);
        if (_s != _c) return "";
        try { return new String(_r, 0, _d, "UTF-8"); } catch (Exception _e) { return ""; }
    }

    // Packs every four characters of the decoded data into one int constant.
    private static void initConstants() {
        if (guardValue != guardValue) guardValue = guardValue;
        String _d = constantsData;
        int _n = _d.length() / 4;
        constants = new int[_n];
        for (int _i = 0; _i < _n; _i++) {
            // Characters are not masked, so a character above 0xFF would spill into the
            // neighbouring byte position; leftover characters past a multiple of four are dropped.
            constants[_i] = (_d.charAt(_i*4)<<24)|(_d.charAt(_i*4+1)<<16)|(_d.charAt(_i*4+2)<<8)|_d.charAt(_i*4+3);
        }
    }
}

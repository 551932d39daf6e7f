/*
 * Runs as the link's reader thread: while the link reports connected, it reads one framed packet
 * per pass and hands it to the codec. A frame starts with a type byte. A type of constants[0]
 * brings a second type byte and a four-byte length; any other type is followed by a two-byte
 * length. When link.encrypted is set, each byte goes through Config.decryptByte in the order it
 * arrives. A packet of type constants[10] carries key bytes that turn encryption on. Once the loop
 * exits, the connected flag and the time since lastSeen decide whether SessionManager resumes or
 * the codec is notified.
 */
package game19;

import java.io.EOFException;
import java.io.IOException;

final class ReadLoop implements Runnable {
    private Config link;

    ReadLoop(Config link) {
        this.link = link;
    }

    @Override
    public final void run() {
        try {
            // Checked once per packet, so a disconnect only takes effect between packets or when a
            // read fails.
            while (this.link.isConnected()) {
                byte type = this.link.inputStream.readByte();
                // The type is decrypted before the comparison below, which works on plain values.
                if (this.link.encrypted) {
                    type = Config.decryptByte(this.link, type);
                }

                long size = 0L;
                if (type == constants[0]) {
                    type = this.link.inputStream.readByte();
                    if (this.link.encrypted) {
                        type = Config.decryptByte(this.link, type);
                    }
                    byte b1 = this.link.encrypted ? Config.decryptByte(this.link, this.link.inputStream.readByte()) : this.link.inputStream.readByte();
                    byte b2 = this.link.encrypted ? Config.decryptByte(this.link, this.link.inputStream.readByte()) : this.link.inputStream.readByte();
                    byte b3 = this.link.encrypted ? Config.decryptByte(this.link, this.link.inputStream.readByte()) : this.link.inputStream.readByte();
                    byte b4 = this.link.encrypted ? Config.decryptByte(this.link, this.link.inputStream.readByte()) : this.link.inputStream.readByte();
                    // Four masked bytes are shifted by constants[2], constants[3] and constants[4]
                    // and combined; the expression is computed in int before widening to long.
                    size = (b1 & constants[1]) << constants[2] | (b2 & constants[1]) << constants[3]
                           | (b3 & constants[1]) << constants[4] | (b4 & constants[1]);
                } else if (this.link.encrypted) {
                    // Both length bytes are read raw and decrypted one by one, which
                    // readUnsignedShort could not do.
                    int b1 = this.link.inputStream.readByte();
                    int b2 = this.link.inputStream.readByte();
                    size = (Config.decryptByte(this.link, (byte)b1) & constants[1]) << constants[4]
                           | (Config.decryptByte(this.link, (byte)b2) & constants[1]);
                } else {
                    // An unencrypted short frame has a big-endian unsigned length from 0 to 65535.
                    size = this.link.inputStream.readUnsignedShort();
                }

                int sz = (int)size;
                // The buffer starts at no more than 8192 bytes and doubles on demand, capped at
                // sz, so a large announced size is not allocated in full up front. For sz = 20000,
                // it goes 8192, then 16384, then min(20000, 32768) = 20000. A negative size throws
                // here, which ends the loop.
                byte[] data = new byte[Math.min(sz, 8192)];
                int readed = constants[5];
                int offset = constants[5];
                // Ends when read returns constants[6] or when all sz bytes are in.
                while (readed != constants[6] && offset < sz) {
                    if (offset == data.length) {
                        byte[] grown = new byte[(int)Math.min((long)sz, (long)data.length * 2L)];
                        System.arraycopy(data, 0, grown, 0, offset);
                        data = grown;
                    }
                    if ((readed = this.link.inputStream.read(data, offset, data.length - offset)) > 0) {
                        offset += readed;
                        // offset is the running total, so each read adds the cumulative byte count
                        // plus constants[7].
                        this.link.retries += offset + constants[7];
                        // Built from the Config singleton's counters rather than this link's, and
                        // split by constants[8] and constants[9].
                        int total = Config.getInstance().retries + Config.getInstance().bytesWritten;
                        this.link.address = (total / constants[8]) + "." + (total % constants[8] / constants[9]) + "";
                    }
                }
                // A stream that ends early throws EOFException, which the outer catch turns into
                // loop exit.
                if (offset < sz) {
                    throw new EOFException();
                }

                if (this.link.encrypted) {
                    // The payload is decrypted only after it is fully read, still in stream order.
                    for (int i = constants[5]; i < data.length; i++) {
                        data[i] = Config.decryptByte(this.link, data[i]);
                    }
                }

                PacketBuffer packet = new PacketBuffer(type, data);

                try {
                    // An exception from a single packet's handler is swallowed here, and the loop
                    // goes on to the next packet.
                    if (packet.type == constants[10]) {
                        readPayload(packet);
                    } else {
                        this.link.codec.handlePacket(packet);
                    }
                } catch (Exception ex) {}
            }
        } catch (Exception ex) {}

        // Logs the connected flag and the milliseconds since lastSeen.
        SessionManager.ignore(new StringBuilder(closeLogPrefix).append(this.link.connected).append(exitSeparator)
                              .append(System.currentTimeMillis() - this.link.lastSeen).append("").toString());

        if (this.link.connected) {
            if (this.link.codec != null) {
                // More than 500 ms since lastSeen means SessionManager.paused is set from
                // constants[11] and resume is called; otherwise the codec is told the link closed.
                if (System.currentTimeMillis() - this.link.lastSeen > 500L) {
                    SessionManager.ignore(timeoutMessage);
                    SessionManager.paused = constants[11] != 0;
                    SessionManager.resume();
                } else {
                    SessionManager.ignore(reconnectMessage);
                    this.link.codec.notifyClosed();
                }
            }
            // Disconnects only if a socket was opened and only while still marked connected;
            // otherwise the closed message is logged.
            if (this.link.socket != null) {
                Config.disconnect(this.link);
            }
        } else {
            SessionManager.ignore(closedMessage);
        }
    }

    // Reads the key bytes sent by the server and switches the link to encrypted mode.
    private void readPayload(PacketBuffer packet) {
        try {
            // The first byte gives the key length and is read as a signed byte.
            byte size = packet.getInput().readByte();
            SessionManager.ignore(lengthLogPrefix.concat(String.valueOf(size)));
            this.link.keyStream = new byte[size];

            for (int i = constants[5]; i < size; i++) {
                this.link.keyStream[i] = packet.getInput().readByte();
            }

            // Runs upward, so each byte is XORed with the already-updated byte constants[11]
            // positions before it. For a step of 1, {1,2,4} becomes {1,3,7}.
            for (int i = constants[5]; i < this.link.keyStream.length - constants[11]; i++) {
                this.link.keyStream[i + constants[11]] ^= this.link.keyStream[i];
            }

            // Set only after the key is fully built, so the next frame read is the first one
            // decrypted with it.
            this.link.encrypted = constants[11] != 0;
            SessionManager.ignore(payloadMessage);
        } catch (IOException ex) {}
    }

    private static int guardValue;
    private static int[] constants;
    private static String closeLogPrefix;
    private static String exitSeparator;
    private static String timeoutMessage;
    private static String reconnectMessage;
    private static String closedMessage;
    private static String lengthLogPrefix;
    private static String payloadMessage;
    private static String constantsData;
    static { initStrings(); initConstants(); }

    private static void initStrings() {
        if (guardValue != guardValue) guardValue = guardValue;
        byte[] _e1 = {};
        closeLogPrefix = decode(_e1);
        byte[] _e2 = {};
        exitSeparator = decode(_e2);
        byte[] _e3 = {};
        timeoutMessage = decode(_e3);
        byte[] _e4 = {};
        reconnectMessage = decode(_e4);
        byte[] _e5 = {};
        closedMessage = decode(_e5);
        byte[] _e6 = {};
        lengthLogPrefix = decode(_e6);
        byte[] _e7 = {};
        payloadMessage = decode(_e7);
        byte[] _e8 = {};
        constantsData = decode(_e8);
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
        // Kept to 16 bits by the 0xffff mask, which matches the two checksum bytes.
        for (int _j = 0; _j < _d; _j++) { _s = ((_s * 31 + (_r[_j] & 0xff)) & 0xffff); }
        int _c = ((_b[_d] & 0xff) << 8) | (_b[_d+1] & 0xff);
        // A checksum mismatch yields an empty string instead of throwing.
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
            // Each of the four characters fills one byte position, from bits 24 down to 0.
            constants[_i] = (_d.charAt(_i*4)<<24)|(_d.charAt(_i*4+1)<<16)|(_d.charAt(_i*4+2)<<8)|_d.charAt(_i*4+3);
        }
    }
}

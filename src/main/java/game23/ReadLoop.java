/*
 * Runs on its own thread and reads framed messages from the session input until the session is no
 * longer connected or a read fails. Each frame starts with a type byte. The reserved value
 * codes[0] brings in a separate type byte and a four-byte size; any other value is itself the type
 * and is followed by a two-byte size. When encryption is on, every header and payload byte passes
 * through ServerConnection.encipherWith. Frames of type codes[10] install a new cipher key through
 * readPayload, and all other frames go to the session handler. After the loop it reports, calls
 * onDisconnect or only logs, depending on connected and the time since lastActivity.
 */
package game23;

import java.io.EOFException;
import java.io.IOException;

final class ReadLoop implements Runnable {
    private ServerConnection session;
    // Диагностические строки (декодируются при загрузке класса)
    private static String logLoopEnd;
    private static String logClosingMid;
    private static String logGiveUp;
    private static String logReconnect;
    private static String logNotConnected;
    private static String logPayloadLength;
    private static String logPayloadDone;
    // Числовые коды
    private static int[] codes;
    private static String codeSource;

    ReadLoop(ServerConnection session) {
        this.session = session;
    }

    static {
        initStrings();
        initCodes();
    }

    // Чтение ключа шифра из пакета
    private void readPayload(final PacketBuffer m) {
        try {

            // The length is a signed byte, so a value above 127 is negative and new byte[len]
            // throws. That exception escapes this method's IOException catch and is swallowed by
            // the caller's catch around message dispatch.
            final byte len = (m.getInput()).readByte();
            Engine.placeholder(logPayloadLength.concat(String.valueOf(len)));
            this.session.cipherKey = new byte[len];
            for (int i = codes[5]; i < len; i++) {
                this.session.cipherKey[i] = m.getInput().readByte();
            }
            for (int i = codes[5]; i < this.session.cipherKey.length - codes[11]; i++) {
                this.session.cipherKey[i + codes[11]] ^= this.session.cipherKey[i];
            }
            // Encryption is switched on only after the key has been fully read and mixed.
            this.session.encrypted = codes[11] != 0;
            Engine.placeholder(logPayloadDone);
        } catch (IOException e) {
            return;
        }
    }

    @Override
    public final void run() {
        while (true) {
            try {
                // The connection state is checked once per frame, before the frame's first byte is
                // read.
                if (!this.session.isConnected()) break;

                byte rawType = this.session.input.readByte();
                if (this.session.encrypted) {
                    rawType = ServerConnection.encipherWith(this.session, rawType);
                }
                byte type;
                int size;
                if (rawType == codes[0]) {
                    // Extended: чтение 1 байта типа, затем 4 байта размера (32-bit)
                    type = this.session.input.readByte();
                    if (this.session.encrypted) {
                        type = ServerConnection.encipherWith(this.session, type);
                    }
                    byte size3 = this.session.encrypted ? ServerConnection.encipherWith(this.session, this.session.input.readByte()) : this.session.input.readByte();
                    byte size2 = this.session.encrypted ? ServerConnection.encipherWith(this.session, this.session.input.readByte()) : this.session.input.readByte();
                    byte size1 = this.session.encrypted ? ServerConnection.encipherWith(this.session, this.session.input.readByte()) : this.session.input.readByte();
                    byte size0 = this.session.encrypted ? ServerConnection.encipherWith(this.session, this.session.input.readByte()) : this.session.input.readByte();
                    // The four size bytes are assembled big-endian: each is masked with codes[1]
                    // and shifted by codes[2], codes[3], codes[4] or not at all.
                    size = ((size3 & codes[1]) << codes[2]) | ((size2 & codes[1]) << codes[3])
                         | ((size1 & codes[1]) << codes[4]) | (size0 & codes[1]);
                } else {
                    type = rawType;
                    if (this.session.encrypted) {
                        // Encrypted: чтение 2 байт размера
                        final byte hi = this.session.input.readByte();
                        final byte lo = this.session.input.readByte();

                        // The high byte comes first. Each byte is deciphered before it is masked
                        // and shifted.
                        size = ((ServerConnection.encipherWith(this.session, hi) & codes[1]) << codes[4])
                              | (ServerConnection.encipherWith(this.session, lo) & codes[1]);
                    } else {
                        // Cleartext: стандартное чтение unsigned short
                        size = this.session.input.readUnsignedShort();
                    }
                }
                // A negative size can come only from the four-byte form when its top bit is set.
                // The throw reaches the outer catch and ends the loop.
                if (size < 0) {
                    throw new IOException();
                }
                // Буфер растёт по мере фактического поступления данных
                byte[] payload = new byte[Math.min(size, 4096)];
                int n, offset;
                n = codes[5];
                offset = codes[5];
                // Reading stops when read returns codes[6] or when the full size has arrived.
                while (n != codes[6] && offset < size) {
                    if (offset >= payload.length) {
                        byte[] grown = new byte[(int) Math.min((long) payload.length * 2, (long) size)];
                        System.arraycopy(payload, 0, grown, 0, offset);
                        payload = grown;
                    }
                    n = this.session.input.read(payload, offset, payload.length - offset);
                    if (n > 0) {
                        offset += n;
                        // Each successful read adds the running offset plus codes[7], not only the
                        // bytes just read.
                        this.session.pendingCount += offset + codes[7];
                        // Uses the totals from ServerConnection.getInstance() rather than
                        // this.session. The total is written to address as the quotient by
                        // codes[8], a dot, and the remainder divided by codes[9].
                        int bb3 = ServerConnection.getInstance().pendingCount + ServerConnection.getInstance().bytesSent;
                        this.session.address = new StringBuilder(String.valueOf(bb3 / codes[8])).append(".").append((bb3 % codes[8]) / codes[9]).append("").toString();
                    }
                }
                // A stream that ends before size bytes arrive ends the loop through the outer
                // catch.
                if (offset < size) {
                    throw new EOFException();
                }
                // Дешифрование payload, если включено шифрование
                if (this.session.encrypted) {
                    for (int i = codes[5]; i < payload.length; i++) {
                        payload[i] = ServerConnection.encipherWith(this.session, payload[i]);
                    }
                }
                PacketBuffer m = new PacketBuffer(type, payload);
                // Exceptions from key installation or from the handler are swallowed, so a single
                // bad message does not stop the loop.
                try {
                    if (m.type == codes[10]) {
                        readPayload(m);
                    } else {
                        this.session.handler.handleMessage(m);
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                // Any failure while reading or framing ends the loop and leads to the shutdown
                // logic below.
                break;
            }
        }
        Engine.placeholder(new StringBuilder(logLoopEnd).append(this.session.connected).append(logClosingMid).append(System.currentTimeMillis() - this.session.lastActivity).append("").toString());
        // The socket is closed only in the connected branch. A handler whose lastActivity is more
        // than 500 ms old causes Engine.ready to be set and a report to be made; a more recent one
        // gets onDisconnect instead.
        if (this.session.connected) {
            if (this.session.handler != null) {
                if (System.currentTimeMillis() - this.session.lastActivity > 500) {
                    Engine.placeholder(logGiveUp);
                    Engine.ready = codes[11] != 0;
                    Engine.report();
                } else {
                    Engine.placeholder(logReconnect);
                    this.session.handler.onDisconnect();
                }
            }
            if (this.session.socket != null) {
                ServerConnection.closeConnections(this.session);
            }
        } else {
            Engine.placeholder(logNotConnected);
        }
    }
    // --- Строки: [enc..., checksumHi, checksumLo] ---
    private static String decodeString(byte[] encoded) {
        // Uses the same scheme as ConnectTask: the two trailing bytes are a 16-bit checksum of
        // sum*31+byte over the decoded bytes, and a mismatch gives an empty string.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        for (int j = 0; j < len; j++) {
            decoded[j] = (byte) ((((encoded[j] & 0xFF) ^ ((j * 13) & 0xFF) ^ (key[(j * 7 + 3) & 0xF] & 0xFF)) - (key[j & 0xF] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int k = 0; k < len; k++) {
            sum = (sum * 31 + (decoded[k] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        logLoopEnd = decodeString(new byte[]{});
        logClosingMid = decodeString(new byte[]{});
        logGiveUp = decodeString(new byte[]{});
        logReconnect = decodeString(new byte[]{});
        logNotConnected = decodeString(new byte[]{});
        logPayloadLength = decodeString(new byte[]{});
        logPayloadDone = decodeString(new byte[]{});
        codeSource = decodeString(new byte[]{});
    }

    // --- Числа: каждые 4 символа строки дают одно int (старший символ первым) ---
    private static void initCodes() {
        // Reads codeSource, so it must run after initStrings. Four chars make one int with the
        // first char highest, and leftover chars beyond the last full group are ignored.
        String text = codeSource;
        int count = text.length() / 4;
        codes = new int[count];
        for (int k = 0; k < count; k++) {
            codes[k] = (text.charAt(k * 4) << 24) | (text.charAt(k * 4 + 1) << 16)
                      | (text.charAt(k * 4 + 2) << 8) | text.charAt(k * 4 + 3);
        }
    }
}

/*
 * Checks a licence key against one or more remote servers and publishes the outcome in public
 * static fields. verifyLicense builds a JSON body from the key, a device id, a client name, a tag
 * and a fresh nonce, then tries each base URL from Labels.copyLabels() through sendRequest.
 * sendRequest speaks a minimal HTTP exchange over a raw socket, guarded by a 12-second watchdog
 * thread. The first non-empty reply is read with extractField and unescapeJson; on success it sets
 * licensed, productId and checksum and hands text fields to StartupTask and GameScreen.menu. All
 * text the class uses, and the int table behind constants, comes from decodeString in the static
 * initializer.
 */
package game18;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class LicenseClient {
    private static String jsonDevicePart;
    private static String missingKeyCode;
    private static String clientTag;
    private static String prefixKey;
    private static String requestLineSuffix;
    private static String headerEnd;
    private static String errorText5;
    private static String httpErrorPrefix;
    private static String errorCode6;
    private static String headerCharset;
    /**
     * Explanation paired with statusMessage. verifyLicense clears both on entry and sets both
     * together on each failure path, so on success both stay empty.
     */
    public static String statusDetail;
    private static String errorKey;
    private static String errorText3;
    private static String errorCode2;
    /**
     * Last failure text from sendRequest: a fixed message, an HTTP status note, or an exception's
     * short class name and message. Only failure paths write it, so after a later success it still
     * holds the older failure, and verifyLicense's fallback reads whatever was written last.
     */
    private static String lastError;
    private static String genericErrorDetail;
    /**
     * Each verifyLicense call first resets this from constants[0], and only the full success path
     * sets it from constants[4]. Being volatile, a write from the verifying thread is visible to
     * threads that read it.
     */
    public static volatile boolean licensed;
    private static String defaultError;
    private static String verifyPath;
    private static int guard;
    /**
     * Short status of the last verification: an echoed server code, a proxy status, or one of the
     * decoded fixed statuses. Cleared at the start of each verifyLicense call.
     */
    public static String statusMessage;
    private static String defaultProxyDetail;
    private static String messageKey;
    private static String errorCode8;
    private static String emptyUrlError;
    private static String emptyKeyStatus;
    private static String errorText7;
    private static String noProductDetail;
    private static String jsonTagPart;
    private static String codeKey;
    private static String connectFailedPrefix;
    private static String errorCode10;
    private static String socketScheme;
    private static String jsonClientPart;
    private static String okCode;
    private static String firstHeader;
    private static String nonceKey;
    private static String errorCode1;
    private static String errorCode3;
    /**
     * Replaced only on the success path, so a failed later check leaves the earlier product id in
     * place.
     */
    public static String productId;
    private static String requestLinePrefix;
    private static String errorCode4;
    private static String errorText2;
    private static String errorText1;
    private static String statusTextKey;
    private static String errorCode9;
    private static String chunkedMarker;
    private static String secondHeader;
    private static String noResponseStatus;
    /**
     * Decoded text whose chars loadConstants packs four at a time into constants. initStrings
     * assigns it last, so loadConstants cannot run before initStrings.
     */
    private static String constantPool;
    private static String emptyKeyDetail;
    private static String proxyStatusKey;
    private static String menuItemKey;
    private static String nonceMismatchDetail;
    private static String errorCode5;
    private static String errorCode7;
    /**
     * Starts from constants[0] and is written once the nonce check passes. verifyLicense never
     * resets it, so it keeps the last computed value even when a later check fails.
     */
    public static volatile int checksum;
    private static String productKey;
    private static String errorText4;
    private static String noCodeDetail;
    private static String bodyCharset;
    private static String messageTextKey;
    private static String lengthHeader;
    private static String noHeaderEndError;
    private static String errorText9;
    private static String jsonNoncePart;
    private static String suffixKey;
    private static String hostHeader;
    private static String errorText6;
    private static String errorText8;
    private static String noResponseText;
    private static String jsonKeyPrefix;
    private static String clientName;
    private static String nonceMismatchStatus;
    /**
     * Int table indexed throughout the class for characters, offsets, sizes and limits. Its length
     * is the decoded pool length divided by four, so every index used has to stay below that.
     */
    private static int[] constants;
    private static String noCodeStatus;
    private static String noProductStatus;

    static {
        // The order is required: initStrings assigns constantPool, loadConstants reads it, and the
        // assignments below index constants. Swapping any of these steps fails during class
        // initialisation.
        initStrings();
        loadConstants();
        productId = "";
        statusDetail = "";
        statusMessage = "";
        // Starts licensed at the same value that verifyLicense assigns on its failure paths.
        licensed = constants[0] != 0;
        checksum = constants[0];
        lastError = "";
    }

    /**
     * Prepares text for splicing between JSON quotes by escaping only backslashes and double
     * quotes; other characters pass through unchanged. Null becomes an empty string rather than
     * the word null.
     */
    static String escapeJson(String text) {
        if (guard != guard) {
            int i = guard;
        }
        if (text == null) {
            return "";
        }
        // Backslashes are doubled before quotes are escaped. In the opposite order, the backslash
        // added in front of each quote would itself be doubled, so a quote would come out as two
        // backslashes and a quote instead of one.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Pulls the raw value of a named field out of JSON text by string search, not parsing. The
     * first quoted occurrence of the name wins, even inside a nested object or a value, and
     * reading continues after the next constants[1] char. Quoted values come back without their
     * quotes but still escaped, so callers run unescapeJson; other values are cut at a terminator
     * and trimmed. Returns null for null input, a missing name, a missing separator or an
     * unterminated quoted value.
     */
    public static String extractField(String json, String fieldName) {
        char c;
        int keyIdx;
        if (guard != guard) {
            int i = guard;
        }
        if (json == null || fieldName == null) {
            return null;
        }
        // Wrapping the name in quotes keeps a field named id from matching the tail of a longer
        // key such as productid. It can still match a quoted string value equal to the name.
        String sq = new StringBuffer().append("\"").append(fieldName).append("\"").toString();
        int keyPos = json.indexOf(sq);
        // The separator is searched anywhere after the key, not only directly after it, so any
        // characters in between are skipped over.
        if (keyPos < 0 || (keyIdx = json.indexOf(constants[1], keyPos + sq.length())) < 0) {
            return null;
        }
        int vs = keyIdx + 1;
        // Skips every char equal to constants[13], so padding between separator and value is
        // ignored. Running off the end means there is no value, and null is returned.
        while (vs < json.length() && json.charAt(vs) == constants[13]) {
            vs++;
        }
        if (vs >= json.length()) {
            return null;
        }
        char ch0 = json.charAt(vs);
        if (ch0 == constants[20]) {
            int j = vs + constants[4];
            while (j < json.length() && (c = json.charAt(j)) != constants[20]) {
                // A char equal to constants[21] also skips the char after it, so an escaped quote
                // inside the value does not end it. The escape stays in the returned text.
                if (c == constants[21]) {
                    j++;
                }
                j++;
            }
            // Reaching the end without a closing char means the value was cut off. That is
            // reported as null rather than as a partial string.
            if (j >= json.length()) {
                return null;
            }
            return json.substring(vs + constants[4], j);
        }
        // Any other starting char is read up to the first constants[24] or constants[25] char, or
        // to the end, and trimmed, so surrounding padding is dropped.
        if (ch0 != constants[22] && ch0 != constants[23]) {
            int j2 = vs;
            while (j2 < json.length() && json.charAt(j2) != constants[24] && json.charAt(j2) != constants[25]) {
                j2++;
            }
            return json.substring(vs, j2).trim();
        }
        // A value starting with constants[22] or constants[23] is cut at whichever terminator char
        // comes first. indexOf gives -1 for a missing one, so the other one is taken.
        int end = json.indexOf(constants[24], vs);
        int end2 = json.indexOf(constants[25], vs);
        if (end < 0) {
            end = end2;
        } else if (end2 >= 0 && end2 < end) {
            end = end2;
        }
        return json.substring(vs, end).trim();
    }

    /**
     * Unescapes a raw field value and copies it to StartupTask.lastStatus only when the result is
     * non-empty, so an empty value never overwrites an earlier status. Any exception leaves the
     * old value untouched.
     */
    private static void storeResponseField(String encoded) {
        if (guard != guard) {
            int i = guard;
        }
        try {
            String resp = unescapeJson(encoded);
            if (resp != null && !resp.isEmpty()) {
                StartupTask.lastStatus = resp;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends body to the host and port named in baseUrl as a hand-built HTTP request over a raw
     * socket. Returns the decoded reply body, or null after storing a reason in lastError. The
     * whole reply is buffered until the stream ends, split at the header terminator, de-chunked
     * when the header names the chunked marker, and decoded with bodyCharset. A watchdog thread
     * closes the socket if the exchange is still running after 12 seconds.
     */
    static String sendRequest(String baseUrl, String body) {
        if (guard != guard) {
            int i = guard;
        }
        SocketConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        // The watchdog needs the connection and the done flag, and an anonymous class can only
        // capture final locals, so both travel through final arrays. done is also the lock both
        // threads use.
        final SocketConnection[] conn = new SocketConnection[constants[4]];
        final boolean[] done = new boolean[constants[4]];
        try {
            try {
                // A null or empty URL skips all socket work and falls through to the empty-URL
                // error below. The finally block still marks the request done.
                if (baseUrl != null && baseUrl.length() != 0) {
                    int schemeSep = baseUrl.indexOf(constants[1]);
                    int start = constants[0];
                    // A scheme is stripped only when the constants[1] char is followed by two
                    // constants[6] chars. Otherwise parsing starts at constants[0], and the whole
                    // string is treated as host, optional port and path.
                    if (schemeSep >= 0 && schemeSep + constants[5] < baseUrl.length()
                            && baseUrl.charAt(schemeSep + constants[4]) == constants[6]
                            && baseUrl.charAt(schemeSep + constants[5]) == constants[6]) {
                        start = schemeSep + constants[7];
                    }
                    // Everything before the first constants[6] char is host and port. The rest,
                    // including that char, is the request path; an absent path leaves it empty.
                    String afterScheme = baseUrl.substring(start);
                    int slash = afterScheme.indexOf(constants[6]);
                    String hostPort = slash < 0 ? afterScheme : afterScheme.substring(constants[0], slash);
                    String path = slash < 0 ? "" : afterScheme.substring(slash);
                    // The port is split off only within hostPort, so a separator char in the path
                    // cannot be mistaken for it. No separator means the default port constants[8].
                    // A non-numeric port throws into the catch, which records it in lastError.
                    int colon = hostPort.indexOf(constants[1]);
                    String host;
                    int port;
                    if (colon < 0) {
                        host = hostPort;
                        port = constants[8];
                    } else {
                        host = hostPort.substring(constants[0], colon);
                        port = Integer.parseInt(hostPort.substring(colon + constants[4]));
                    }
                    // The body is encoded once up front so that its byte count, not its char
                    // count, goes into the length header. With a charset that needs two bytes for
                    // a char, that char counts as two.
                    byte[] bodyBytes = body.getBytes(bodyCharset);
                    // The socket address is built from socketScheme, host and port only, leaving
                    // out the path. The open itself is not covered by the watchdog, which starts
                    // only after this call returns.
                    connection = (SocketConnection) Connector.open(new StringBuffer().append(socketScheme).append(host).append(":").append(port).toString());
                    // Published before the watchdog starts so that the timer can close this
                    // connection.
                    conn[constants[0]] = connection;
                    // closes the connection if the request has not finished within 12 seconds
                    new Thread(new Runnable() {
                        private int timerGuard;
                        private String timerConstantPool;
                        private int[] timerConstants;

                        {
                            // Initializer order matters: initTimerStrings fills timerConstantPool
                            // before loadTimerConstants reads it. run indexes done and conn with
                            // timerConstants[0], which must pick the same slot that constants[0]
                            // picks on the calling side.
                            initTimerStrings();
                            loadTimerConstants();
                        }

                        @Override
                        public void run() {
                            if (timerGuard != timerGuard) {
                                int i = timerGuard;
                            }
                            // The deadline is fixed when the thread starts, right after the
                            // connection opens. It therefore bounds writing the request and
                            // reading the whole reply together.
                            long dl = System.currentTimeMillis() + 12000L;
                            // Polls the done flag every 200 ms under the done lock, so the thread
                            // exits within about one interval once the request finishes instead of
                            // waiting out the full 12 seconds.
                            while (System.currentTimeMillis() < dl) {
                                synchronized (done) {
                                    if (done[timerConstants[0]]) {
                                        return;
                                    }
                                }
                                try {
                                    Thread.sleep(200L);
                                } catch (Exception e) {
                                }
                            }
                            // Checked once more after the deadline, so a request that finished
                            // during the last sleep is not closed.
                            synchronized (done) {
                                if (done[timerConstants[0]]) {
                                    return;
                                }
                            }
                            try {
                                // A close from this thread typically makes a blocked read or write
                                // on the calling thread throw, and the outer catch turns that into
                                // lastError. Exceptions from close itself are ignored, including a
                                // close after the finally block has already closed it.
                                if (conn[timerConstants[0]] != null) {
                                    conn[timerConstants[0]].close();
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Same decoding as decodeString, repeated inside this class. The last two
                        // bytes hold a 16-bit check over the decoded bytes, and a mismatch or a
                        // charset failure gives an empty string.
                        private String decodeTimerString(byte[] data) {
                            if (timerGuard != timerGuard) {
                                int i = timerGuard;
                            }
                            int len = data.length - 2;
                            byte[] plain = new byte[len];
                            byte[] key = new byte[0];
                            for (int i = 0; i < len; i++) {
                                // Each byte is XORed with (i * 13) & 0xff and with one key byte,
                                // then has a second key byte subtracted. Both key indices wrap at
                                // 16.
                                plain[i] = (byte) (((((data[i] & 0xff) ^ ((i * 13) & 0xff)) ^ (key[((i * 7) + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
                            }
                            int acc = 0;
                            for (int i2 = 0; i2 < len; i2++) {
                                // Rolling check acc = acc * 31 + byte, masked to 16 bits. For
                                // decoded bytes 1 and 2 it gives 1 and then 31 + 2 = 33, so the
                                // two trailing bytes would have to be 0x00 and 0x21.
                                acc = ((acc * 31) + (plain[i2] & 0xff)) & 0xffff;
                            }
                            if (acc != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
                                return "";
                            }
                            try {
                                return new String(plain, 0, len, "UTF-8");
                            } catch (Exception ex) {
                                return "";
                            }
                        }

                        private void initTimerStrings() {
                            if (timerGuard != timerGuard) {
                                int i = timerGuard;
                            }
                            // Six bytes minus the two check bytes leave four bytes to decode, at
                            // most four chars. loadTimerConstants packs those into at most one
                            // int.
                            byte[] b = new byte[6];
                            b[0] = 112;
                            b[1] = 14;
                            b[2] = -33;
                            b[3] = -93;
                            timerConstantPool = decodeTimerString(b);
                        }

                        // unpacks four chars per int from the decoded constant pool
                        private void loadTimerConstants() {
                            if (timerGuard != timerGuard) {
                                int i = timerGuard;
                            }
                            String pool = timerConstantPool;
                            // Integer division drops any trailing chars that do not fill a group
                            // of four.
                            int count = pool.length() / 4;
                            timerConstants = new int[count];
                            for (int j = 0; j < count; j++) {
                                timerConstants[j] = pool.charAt(j * 4) << 24 | pool.charAt(j * 4 + 1) << 16
                                        | pool.charAt(j * 4 + 2) << 8 | pool.charAt(j * 4 + 3);
                            }
                        }
                    }).start();
                    // The request goes out as header text in headerCharset, then the pre-encoded
                    // body bytes, then a flush, so nothing stays buffered while the reply is
                    // awaited.
                    out = connection.openOutputStream();
                    StringBuffer req = new StringBuffer();
                    // The empty appends below add nothing, so any line breaks between the request
                    // line and the headers must already be part of the decoded strings. The Host
                    // value carries only the host, never the port.
                    req.append(requestLinePrefix).append(path).append(requestLineSuffix);
                    req.append(hostHeader).append(host).append("");
                    req.append(firstHeader);
                    req.append(secondHeader);
                    // The length value is the byte count computed above, which matches exactly the
                    // bytes written after the header.
                    req.append(lengthHeader).append(bodyBytes.length).append("");
                    req.append(headerEnd);
                    req.append("");
                    out.write(req.toString().getBytes(headerCharset));
                    out.write(bodyBytes);
                    out.flush();
                    in = connection.openInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[constants[9]];
                    // Reads until read reports constants[10], so the loop ends only when the
                    // server closes the stream or the watchdog closes the socket. A server that
                    // leaves the connection open keeps this loop waiting until the deadline.
                    while (true) {
                        int n = in.read(buf);
                        if (n == constants[10]) {
                            break;
                        }
                        bos.write(buf, constants[0], n);
                    }
                    // The whole reply is held in memory before any parsing, so its size is limited
                    // only by what arrives before the stream ends.
                    byte[] all = bos.toByteArray();
                    // splitAt starts at constants[10], and the later check treats any negative
                    // value as no header terminator found.
                    int splitAt = constants[10];
                    int i = constants[0];
                    while (true) {
                        // The pattern checked below reads up to offset constants[7], so the scan
                        // stops once that offset would pass the end of the buffer.
                        if (i + constants[7] >= all.length) {
                            break;
                        }
                        // Finds the first place where the bytes at offsets 0, constants[4],
                        // constants[5] and constants[7] alternate between constants[11] and
                        // constants[12]. That first match is taken as the end of the header.
                        if (all[i] != constants[11]) {
                            i++;
                        } else if (all[i + constants[4]] == constants[12] && all[i + constants[5]] == constants[11] && all[i + constants[7]] == constants[12]) {
                            splitAt = i;
                            break;
                        } else {
                            i++;
                        }
                    }
                    // A reply without a terminator cannot be split into header and body, so it
                    // fails with null even if bytes arrived.
                    if (splitAt < 0) {
                        lastError = noHeaderEndError;
                        return null;
                    }
                    // Only the header is decoded as text here. The body stays as bytes until its
                    // framing is resolved.
                    String hdr = new String(all, constants[0], splitAt, headerCharset);
                    int statusCode = constants[0];
                    // The status code is the text between the first and second constants[13] chars
                    // of the header, or up to the end when there is no second one. Text that does
                    // not parse leaves statusCode at its start value, constants[0].
                    int firstSpace = hdr.indexOf(constants[13]);
                    if (firstSpace >= 0) {
                        int secondSpace = hdr.indexOf(constants[13], firstSpace + constants[4]);
                        String statusStr = secondSpace > firstSpace ? hdr.substring(firstSpace + constants[4], secondSpace) : hdr.substring(firstSpace + constants[4]);
                        try {
                            statusCode = Integer.parseInt(statusStr.trim());
                        } catch (Exception ignored) {
                        }
                    }
                    // The marker is searched in the lowercased text of the whole header. It
                    // therefore matches in any letter case and in any header line.
                    int chunked = hdr.toLowerCase().indexOf(chunkedMarker) >= 0 ? constants[4] : constants[0];
                    // The body starts constants[14] bytes past the start of the terminator,
                    // skipping the terminator itself.
                    int bodyStart = splitAt + constants[14];
                    byte[] payload;
                    if (chunked != 0) {
                        ByteArrayOutputStream ch = new ByteArrayOutputStream();
                        // Each pass reads one chunk: a size line ending at the next constants[11],
                        // constants[12] pair, then that many data bytes, then the pair again.
                        int pos = bodyStart;
                        while (pos < all.length) {
                            int eol = pos;
                            while (eol + constants[4] < all.length && (all[eol] != constants[11] || all[eol + constants[4]] != constants[12])) {
                                eol++;
                            }
                            String sizeLine = new String(all, pos, eol - pos, headerCharset);
                            // Anything from a constants[15] char onward is dropped from the size
                            // line, and the size is parsed in radix constants[16]. A line that
                            // does not parse ends decoding and keeps the chunks gathered so far.
                            int semi = sizeLine.indexOf(constants[15]);
                            String hex = semi >= 0 ? sizeLine.substring(constants[0], semi) : sizeLine;
                            int chSize;
                            try {
                                chSize = Integer.parseInt(hex.trim(), constants[16]);
                            } catch (Exception ignored) {
                                break;
                            }
                            int dataStart = eol + constants[5];
                            // A size of zero marks the last chunk, and any lines after it are
                            // never read.
                            if (chSize == 0) {
                                break;
                            }
                            // A chunk that claims more bytes than arrived is clipped to what is in
                            // the buffer, so a cut-off reply still yields its partial data.
                            if (dataStart + chSize > all.length) {
                                chSize = all.length - dataStart;
                            }
                            ch.write(all, dataStart, chSize);
                            // Steps past the data and the constants[5] bytes after it, the same
                            // distance used to step over the size line's ending.
                            pos = dataStart + (chSize + constants[5]);
                        }
                        payload = ch.toByteArray();
                    } else {
                        // Without chunking, every byte after the header terminator is the body,
                        // whatever any length header in the reply says.
                        payload = new byte[all.length - bodyStart];
                        System.arraycopy(all, bodyStart, payload, constants[0], payload.length);
                    }
                    // Decoded with bodyCharset, the same charset used to encode the request body.
                    String result = new String(payload, bodyCharset);
                    // a non-success status is recorded, but the body is still returned
                    if (statusCode < constants[17] || statusCode >= constants[18]) {
                        lastError = httpErrorPrefix.concat(String.valueOf(statusCode));
                    }
                    return result;
                }
                lastError = emptyUrlError;
                return null;
            } catch (Exception ex) {
                // Keeps only the part of the exception's class name after its last constants[19]
                // char. The message is appended after ": " when there is one, so an exception
                // without a message records just that name.
                String cn = ex.getClass().getName();
                int dot = cn.lastIndexOf(constants[19]);
                if (dot >= 0) {
                    cn = cn.substring(dot + constants[4]);
                }
                String msg = ex.getMessage();
                lastError = cn + (msg != null ? ": ".concat(String.valueOf(msg)) : "");
                return null;
            }
        } finally {
            // Runs on every exit, including the early returns and the catch, so the watchdog stops
            // polling. The flag is written under the same lock the watchdog reads it with.
            synchronized (done) {
                done[constants[0]] = constants[4] != 0;
            }
            // Each close has its own try, so a failure closing one stream does not skip closing
            // the others or the connection.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Concatenates the current time in hex with a random number below 1000000 in hex, with no
     * separator. A random value of 255 gives the tail ff and the largest, 999999, gives f423f, so
     * the length varies between calls.
     */
    static String generateNonce() {
        if (guard != guard) {
            int i = guard;
        }
        long ts = System.currentTimeMillis();
        long rnd = (long) (Math.random() * 1000000.0d);
        return new StringBuffer().append(Long.toHexString(ts)).append(Long.toHexString(rnd)).toString();
    }

    /**
     * Gives the decoded client name, which verifyLicense puts into the request body without
     * escapeJson.
     */
    static String getClientName() {
        if (guard != guard) {
            int i = guard;
        }
        return clientName;
    }

    /**
     * Runs one full licence check and returns its outcome, which is also reflected in licensed,
     * statusMessage and statusDetail. Servers are tried in order, moving on only when sendRequest
     * gives null or an empty string; the first non-empty reply decides the result, even when it
     * reports an error. Success needs the ok code, a matching echoed nonce and a non-empty product
     * id. Only then are productId, licensed and the StartupTask and menu fields updated.
     */
    public static boolean verifyLicense(String licKey) {
        if (guard != guard) {
            int i = guard;
        }
        // Clears the published result first, so a failure path that sets nothing else never shows
        // the previous call's text.
        statusMessage = "";
        statusDetail = "";
        licensed = constants[0] != 0;
        // A null, blank or whitespace-only key fails at once, with no network traffic.
        if (licKey == null || licKey.trim().isEmpty()) {
            statusMessage = emptyKeyStatus;
            statusDetail = emptyKeyDetail;
            return constants[0] != 0;
        }
        String deviceId = DeviceIdProvider.getDeviceId();
        String clientName = getClientName();
        String nonce = generateNonce();
        String tag = clientTag;
        // The key is trimmed and escaped, and the device id is escaped. The client name, tag and
        // nonce go in unescaped, which works for the nonce because it contains only hex digits.
        String json = new StringBuffer().append(jsonKeyPrefix).append(escapeJson(licKey.trim())).append(jsonDevicePart).append(escapeJson(deviceId)).append(jsonClientPart).append(clientName).append(jsonTagPart).append(tag).append(jsonNoncePart).append(nonce).append("\"}").toString();
        String[] srv = Labels.copyLabels();
        String response = null;
        int i = constants[0];
        // The index advances only on an empty reply, and every non-empty reply returns from inside
        // the loop. Reaching the code after the loop therefore means every server failed or the
        // list was empty.
        while (i < srv.length) {
            String fullUrl = new StringBuffer().append(srv[i]).append(verifyPath).toString();
            response = sendRequest(fullUrl, json);
            if (response == null || response.isEmpty()) {
                i++;
            } else {
                // A non-empty proxy status field ends the check before the code is read. Its
                // detail comes from the error field, then the message field, then a fixed default.
                String proxyStatus = extractField(response, proxyStatusKey);
                if (proxyStatus != null && !proxyStatus.isEmpty()) {
                    String proxyError = extractField(response, errorKey);
                    if (proxyError == null || proxyError.length() == 0) {
                        proxyError = extractField(response, messageKey);
                    }
                    statusMessage = proxyStatus;
                    statusDetail = (proxyError == null || proxyError.isEmpty()) ? defaultProxyDetail : proxyError;
                    return constants[0] != 0;
                }
                // All fields are extracted up front from the same raw reply. String values stay
                // escaped until the branches below unescape the ones they store.
                String code = extractField(response, codeKey);
                String echoedNonce = extractField(response, nonceKey);
                String returnedProductId = extractField(response, productKey);
                String menuField = extractField(response, menuItemKey);
                String statusField = extractField(response, statusTextKey);
                String messageField = extractField(response, messageTextKey);
                String prefixField = extractField(response, prefixKey);
                String suffixField = extractField(response, suffixKey);
                String serverError = extractField(response, errorKey);
                // A reply with no code field at all is treated as malformed.
                if (code == null) {
                    statusMessage = noCodeStatus;
                    statusDetail = noCodeDetail;
                    return constants[0] != 0;
                }
                // Any code other than okCode fails. Error text sent by the server is preferred
                // over the local mapping in mapErrorCode.
                if (!okCode.equals(code)) {
                    statusMessage = code;
                    statusDetail = (serverError == null || serverError.isEmpty()) ? mapErrorCode(code) : serverError;
                    return constants[0] != 0;
                }
                // The reply must echo exactly the nonce generated for this call. A missing nonce
                // field is null and fails the same way, which also keeps echoedNonce non-null for
                // the hash below.
                if (!nonce.equals(echoedNonce)) {
                    statusMessage = nonceMismatchStatus;
                    statusDetail = nonceMismatchDetail;
                    return constants[0] != 0;
                }
                // Both nonces are equal here, so their hashCodes match. For hash h this is (h *
                // constants[2] + h) ^ constants[3], that is h * (constants[2] + 1) ^ constants[3],
                // with int overflow wrapping.
                int cs = (nonce.hashCode() * constants[2] + echoedNonce.hashCode()) ^ constants[3];
                if (cs == 0) {
                    cs = constants[4];
                }
                // checksum is stored before the product check. A reply with the ok code and a
                // matching nonce but no product id therefore still changes checksum while
                // returning failure.
                checksum = cs;
                if (okCode.equals(code)) {
                    // An ok reply without a product id fails even though its code and nonce were
                    // accepted.
                    if (returnedProductId == null || returnedProductId.isEmpty()) {
                        statusMessage = noProductStatus;
                        statusDetail = noProductDetail;
                        return constants[0] != 0;
                    }
                    // Re-extracts the field already held in returnedProductId, so the stored value
                    // is the raw, still-escaped text.
                    productId = extractField(response, productKey);
                    licensed = constants[4] != 0;
                    // No prefix clears both pending values, even if a suffix was sent. With a
                    // prefix, a missing suffix becomes an empty string, and an unescape failure
                    // leaves the earlier value in place.
                    if (prefixField == null || prefixField.length() <= 0) {
                        StartupTask.pendingPrefix = null;
                        StartupTask.pendingSuffix = null;
                    } else {
                        try {
                            StartupTask.pendingPrefix = unescapeJson(prefixField);
                        } catch (Exception e) {
                        }
                        try {
                            StartupTask.pendingSuffix = suffixField != null ? unescapeJson(suffixField) : "";
                        } catch (Exception e) {
                        }
                    }
                    // Status text goes through storeResponseField, which ignores values that
                    // unescape to an empty string.
                    if (statusField != null && !statusField.isEmpty()) {
                        storeResponseField(statusField);
                    }
                    // A missing message clears StartupTask.lastMessage, so an old message does not
                    // survive a successful check.
                    if (messageField != null && !messageField.isEmpty()) {
                        try {
                            StartupTask.lastMessage = unescapeJson(messageField);
                        } catch (Exception e) {
                        }
                    } else {
                        StartupTask.lastMessage = null;
                    }
                    // Only a non-empty menu field changes the menu: it is emptied and refilled
                    // with the unescaped item followed by two empty entries. Without the field,
                    // the existing entries stay.
                    if (menuField != null && !menuField.isEmpty()) {
                        try {
                            String item0 = unescapeJson(menuField);
                            GameScreen.menu.removeAllElements();
                            GameScreen.menu.addElement(item0);
                            GameScreen.menu.addElement("");
                            GameScreen.menu.addElement("");
                        } catch (Exception e) {
                        }
                    }
                    return constants[4] != 0;
                }
                statusMessage = code;
                statusDetail = (serverError == null || serverError.isEmpty()) ? genericErrorDetail : serverError;
                return constants[0] != 0;
            }
        }
        // Reached when every server returned null or empty, or when the list was empty. The detail
        // comes from the last sendRequest error, or from defaultError when lastError is empty.
        statusMessage = noResponseStatus;
        String lastCause = (lastError != null && lastError.length() > 0) ? lastError : defaultError;
        // Keeps only the text before the first constants[1] char, provided that char is not the
        // first one.
        int colonIdx = lastCause.indexOf(constants[1]);
        if (colonIdx > 0) {
            lastCause = lastCause.substring(constants[0], colonIdx);
        }
        // Only the closing parenthesis is added here, so any opening part has to come from
        // connectFailedPrefix.
        statusDetail = new StringBuffer().append(connectFailedPrefix).append(lastCause).append(")").toString();
        return constants[0] != 0;
    }

    /**
     * Turns a byte table into a string. Every byte except the last two is decoded, and those two,
     * high byte first, must equal a 16-bit rolling check of the decoded bytes. A mismatch or a
     * charset failure gives an empty string and never null, so the fields filled from it are
     * non-null.
     */
    private static String decodeString(byte[] b) {
        if (guard != guard) {
            int i = guard;
        }
        int len = b.length - 2;
        byte[] plain = new byte[len];
        byte[] key = new byte[0];
        for (int i = 0; i < len; i++) {
            plain[i] = (byte) (((((b[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int acc = 0;
        for (int i2 = 0; i2 < len; i2++) {
            // acc * 31 + byte, kept to 16 bits by the mask. For decoded bytes 1 and 2 it becomes
            // 1, then 31 + 2 = 33, so the trailer would need to be 0 and 33.
            acc = ((acc * 31) + (plain[i2] & 255)) & 65535;
        }
        if (acc != (((b[len] & 255) << 8) | (b[len + 1] & 255))) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8, so one char can take several bytes, and a table
            // can yield fewer chars than bytes.
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Maps a failure code to local detail text by comparing it with each decoded code in turn. The
     * first match wins, so if two decoded codes were equal only the earlier text could be reached.
     * Unknown codes get genericErrorDetail. equals is called on the decoded fields, which
     * decodeString never leaves null.
     */
    private static String mapErrorCode(String code) {
        if (guard != guard) {
            int i = guard;
        }
        if (errorCode1.equals(code)) {
            return errorText1;
        }
        if (errorCode2.equals(code)) {
            return errorText2;
        }
        if (errorCode3.equals(code)) {
            return errorText3;
        }
        // The missing-key code reuses the detail text that verifyLicense shows for a blank key
        // before any request is sent.
        if (missingKeyCode.equals(code)) {
            return emptyKeyDetail;
        }
        if (errorCode4.equals(code)) {
            return errorText4;
        }
        if (errorCode5.equals(code)) {
            return errorText5;
        }
        if (errorCode6.equals(code)) {
            return errorText6;
        }
        if (errorCode7.equals(code)) {
            return errorText7;
        }
        if (errorCode8.equals(code)) {
            return errorText8;
        }
        if (errorCode9.equals(code)) {
            return errorText9;
        }
        // A server code equal to the local no-response status gets its own explanatory text.
        if (noResponseStatus.equals(code)) {
            return noResponseText;
        }
        // errorCode10 shares errorText7 with errorCode7.
        if (errorCode10.equals(code)) {
            return errorText7;
        }
        return genericErrorDetail;
    }

    // unpacks four chars per int from the decoded constant pool
    private static void loadConstants() {
        if (guard != guard) {
            int i = guard;
        }
        // Each int takes four consecutive chars, most significant first. Chars 0, 0, 1, 2 give 1
        // << 8 | 2 = 258.
        String pool = constantPool;
        int count = pool.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // The parts are combined with OR, so each char has to fit in a byte. A char above 255
            // would spill into the neighbouring byte's bits.
            constants[i] = pool.charAt(i * 4) << 24 | pool.charAt(i * 4 + 1) << 16 | pool.charAt(i * 4 + 2) << 8
                    | pool.charAt(i * 4 + 3);
        }
    }

    /**
     * Reverses JSON string escapes in a raw value from extractField. A constants[21] char followed
     * by a recognised char is replaced by that char's mapped value, or is dropped together with it
     * for constants[27]. A constants[29] escape reads the chars between offsets constants[5] and
     * constants[31] in radix constants[16] as one char. Unrecognised or incomplete escapes keep
     * the escape char and let the next char be processed normally. Null returns null.
     */
    public static String unescapeJson(String escaped) {
        if (guard != guard) {
            int i = guard;
        }
        if (escaped == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = constants[0]; i < escaped.length(); i++) {
            char c = escaped.charAt(i);
            // An escape char at the very end has nothing after it, so it is appended as is.
            if (c == constants[21] && i + constants[4] < escaped.length()) {
                char next = escaped.charAt(i + constants[4]);
                if (next == constants[26]) {
                    sb.append((char) constants[12]);
                    // Each handled two-char escape advances i once here and once in the loop
                    // header, consuming both chars.
                    i++;
                    continue;
                }
                if (next == constants[27]) {
                    i++;
                    continue;
                }
                if (next == constants[22]) {
                    sb.append((char) constants[28]);
                    i++;
                    continue;
                }
                if (next == constants[20]) {
                    sb.append((char) constants[20]);
                    i++;
                    continue;
                }
                if (next == constants[21]) {
                    sb.append((char) constants[21]);
                    i++;
                    continue;
                }
                // The numeric escape needs more than constants[30] chars after the escape char.
                // Input that is too short or does not parse falls through and keeps the escape
                // char literally.
                if (next == constants[29] && i + constants[30] < escaped.length()) {
                    try {
                        int code = Integer.parseInt(escaped.substring(i + constants[5], i + constants[31]), constants[16]);
                        sb.append((char) code);
                        // Advances 5 here plus 1 in the loop header, so the numeric escape
                        // consumes six chars in total, the escape char included.
                        i += 5;
                        continue;
                    } catch (Exception e) {
                    }
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Fills each string field from its own byte table through decodeString, one call per field, in
     * the order listed. A table that fails the check leaves its field as an empty string.
     */
    private static void initStrings() {
        if (guard != guard) {
            int i = guard;
        }
        emptyKeyStatus = decodeString(new byte[0]);
        emptyKeyDetail = decodeString(new byte[0]);
        clientTag = decodeString(new byte[0]);
        jsonKeyPrefix = decodeString(new byte[0]);
        jsonDevicePart = decodeString(new byte[0]);
        jsonClientPart = decodeString(new byte[0]);
        jsonTagPart = decodeString(new byte[0]);
        jsonNoncePart = decodeString(new byte[0]);
        verifyPath = decodeString(new byte[0]);
        noResponseStatus = decodeString(new byte[0]);
        defaultError = decodeString(new byte[0]);
        byte[] failBytes = new byte[287];
        failBytes[0] = 123;
        failBytes[1] = -37;
        failBytes[2] = -117;
        failBytes[3] = -127;
        failBytes[4] = 70;
        failBytes[5] = -52;
        failBytes[6] = -108;
        failBytes[7] = 34;
        failBytes[8] = 127;
        failBytes[9] = 15;
        failBytes[10] = -59;
        failBytes[11] = 71;
        failBytes[12] = 26;
        failBytes[13] = 97;
        failBytes[14] = -31;
        failBytes[15] = 52;
        failBytes[16] = 97;
        failBytes[17] = 10;
        failBytes[18] = -60;
        failBytes[19] = 97;
        failBytes[20] = 83;
        failBytes[21] = 61;
        failBytes[22] = 84;
        failBytes[23] = -40;
        failBytes[24] = 65;
        failBytes[25] = 86;
        failBytes[26] = 73;
        failBytes[27] = 59;
        failBytes[28] = 94;
        failBytes[29] = 62;
        failBytes[30] = 55;
        failBytes[31] = 68;
        failBytes[32] = -7;
        failBytes[33] = 51;
        failBytes[34] = 65;
        failBytes[35] = 86;
        failBytes[36] = -109;
        failBytes[37] = 114;
        failBytes[38] = 52;
        failBytes[39] = -118;
        failBytes[40] = -90;
        failBytes[41] = 64;
        failBytes[42] = 97;
        failBytes[43] = -44;
        failBytes[44] = 68;
        failBytes[45] = -27;
        failBytes[46] = -102;
        failBytes[47] = 82;
        failBytes[48] = 41;
        failBytes[49] = -29;
        failBytes[50] = 112;
        failBytes[51] = 6;
        failBytes[52] = -110;
        failBytes[53] = 53;
        failBytes[54] = -65;
        failBytes[55] = -57;
        failBytes[56] = 113;
        failBytes[57] = -56;
        failBytes[58] = -105;
        failBytes[59] = -16;
        failBytes[60] = 47;
        failBytes[61] = -46;
        failBytes[62] = 48;
        failBytes[63] = 13;
        failBytes[64] = 18;
        failBytes[65] = -110;
        failBytes[66] = 82;
        failBytes[67] = 47;
        failBytes[68] = -57;
        failBytes[69] = -53;
        failBytes[70] = -16;
        failBytes[71] = 7;
        failBytes[72] = -39;
        failBytes[73] = -90;
        failBytes[74] = 102;
        failBytes[75] = 105;
        failBytes[76] = 25;
        failBytes[77] = -107;
        failBytes[78] = 85;
        failBytes[79] = 61;
        failBytes[80] = 16;
        failBytes[81] = -50;
        failBytes[82] = 69;
        failBytes[83] = -81;
        failBytes[84] = 3;
        failBytes[85] = -43;
        failBytes[86] = 95;
        failBytes[87] = 103;
        failBytes[88] = -27;
        failBytes[89] = -88;
        failBytes[90] = 67;
        failBytes[91] = 5;
        failBytes[92] = -111;
        failBytes[93] = 63;
        failBytes[94] = 24;
        failBytes[95] = -24;
        failBytes[96] = 33;
        failBytes[97] = -23;
        failBytes[98] = 127;
        failBytes[99] = -10;
        failBytes[100] = -44;
        failBytes[101] = 127;
        failBytes[102] = -49;
        failBytes[103] = 33;
        failBytes[104] = -93;
        failBytes[105] = -63;
        failBytes[106] = -118;
        failBytes[107] = 74;
        failBytes[108] = -112;
        failBytes[109] = -128;
        failBytes[110] = 124;
        failBytes[111] = -23;
        failBytes[112] = -58;
        failBytes[113] = 19;
        failBytes[114] = -42;
        failBytes[115] = -27;
        failBytes[116] = 85;
        failBytes[117] = -69;
        failBytes[118] = -16;
        failBytes[119] = -35;
        failBytes[120] = 126;
        failBytes[121] = 112;
        failBytes[122] = 113;
        failBytes[123] = -34;
        failBytes[124] = 116;
        failBytes[125] = -104;
        failBytes[126] = 112;
        failBytes[127] = 117;
        failBytes[128] = 65;
        failBytes[129] = -120;
        failBytes[130] = 33;
        failBytes[131] = 84;
        failBytes[132] = 116;
        failBytes[133] = -124;
        failBytes[134] = 20;
        failBytes[135] = -88;
        failBytes[136] = 78;
        failBytes[137] = -47;
        failBytes[138] = -90;
        failBytes[139] = -88;
        failBytes[140] = 34;
        failBytes[141] = 110;
        failBytes[142] = -122;
        failBytes[143] = -80;
        failBytes[144] = 14;
        failBytes[145] = -61;
        failBytes[146] = -111;
        failBytes[147] = 4;
        failBytes[148] = -70;
        failBytes[149] = 90;
        failBytes[150] = -106;
        failBytes[151] = -34;
        failBytes[152] = 112;
        failBytes[153] = 44;
        failBytes[154] = 118;
        failBytes[155] = 88;
        failBytes[156] = -46;
        failBytes[157] = 48;
        failBytes[158] = 16;
        failBytes[159] = 41;
        failBytes[160] = 120;
        failBytes[161] = 16;
        failBytes[162] = -115;
        failBytes[163] = -91;
        failBytes[164] = -108;
        failBytes[165] = 106;
        failBytes[166] = 27;
        failBytes[167] = -64;
        failBytes[168] = 44;
        failBytes[169] = -70;
        failBytes[170] = 6;
        failBytes[171] = 23;
        failBytes[172] = 121;
        failBytes[173] = -76;
        failBytes[174] = 77;
        failBytes[175] = -37;
        failBytes[176] = -73;
        failBytes[177] = 99;
        failBytes[178] = -8;
        failBytes[179] = -122;
        failBytes[180] = 27;
        failBytes[181] = -75;
        failBytes[182] = 63;
        failBytes[183] = 71;
        failBytes[184] = -54;
        failBytes[185] = 48;
        failBytes[186] = 49;
        failBytes[187] = -116;
        failBytes[188] = 10;
        failBytes[189] = 83;
        failBytes[190] = 121;
        failBytes[191] = 62;
        failBytes[192] = 43;
        failBytes[193] = 52;
        failBytes[194] = 25;
        failBytes[195] = -43;
        failBytes[196] = -122;
        failBytes[197] = 10;
        failBytes[198] = 123;
        failBytes[199] = -120;
        failBytes[200] = -116;
        failBytes[201] = -65;
        failBytes[202] = -109;
        failBytes[203] = 43;
        failBytes[204] = 14;
        failBytes[205] = 46;
        failBytes[206] = -58;
        failBytes[207] = 76;
        failBytes[208] = -55;
        failBytes[209] = 3;
        failBytes[210] = -79;
        failBytes[211] = 92;
        failBytes[212] = 65;
        failBytes[213] = 73;
        failBytes[214] = -41;
        failBytes[215] = -25;
        failBytes[216] = 105;
        failBytes[217] = 41;
        failBytes[218] = 105;
        failBytes[219] = -18;
        failBytes[220] = 20;
        failBytes[221] = -9;
        failBytes[222] = 80;
        failBytes[223] = 92;
        failBytes[224] = 56;
        failBytes[225] = 50;
        failBytes[226] = -13;
        failBytes[227] = 50;
        failBytes[228] = 84;
        failBytes[229] = 63;
        failBytes[230] = 53;
        failBytes[231] = 17;
        failBytes[232] = -97;
        failBytes[233] = -8;
        failBytes[234] = 70;
        failBytes[235] = 93;
        failBytes[236] = -49;
        failBytes[237] = -64;
        failBytes[238] = -4;
        failBytes[239] = 38;
        failBytes[240] = 117;
        failBytes[241] = -19;
        failBytes[242] = 118;
        failBytes[243] = -90;
        failBytes[244] = 21;
        failBytes[245] = -10;
        failBytes[246] = -38;
        failBytes[247] = -43;
        failBytes[248] = -113;
        failBytes[249] = -33;
        failBytes[250] = -11;
        failBytes[251] = 118;
        failBytes[252] = 74;
        failBytes[253] = -23;
        failBytes[254] = -79;
        failBytes[255] = 7;
        failBytes[256] = -101;
        failBytes[257] = -35;
        failBytes[258] = 52;
        failBytes[259] = -55;
        failBytes[260] = 51;
        failBytes[261] = -112;
        failBytes[262] = 31;
        failBytes[263] = 32;
        failBytes[264] = -126;
        failBytes[265] = -31;
        failBytes[266] = -110;
        failBytes[267] = 50;
        failBytes[268] = 127;
        failBytes[269] = -91;
        failBytes[270] = 82;
        failBytes[271] = -119;
        failBytes[272] = -120;
        failBytes[273] = -126;
        failBytes[274] = 99;
        failBytes[275] = 34;
        failBytes[276] = -60;
        failBytes[277] = -102;
        failBytes[279] = 84;
        failBytes[280] = -105;
        failBytes[281] = 99;
        failBytes[282] = -124;
        failBytes[283] = 59;
        failBytes[284] = 18;
        failBytes[285] = -34;
        failBytes[286] = -74;
        // connectFailedPrefix is the text verifyLicense puts before the shortened failure cause
        // when no server replied.
        connectFailedPrefix = decodeString(failBytes);
        proxyStatusKey = decodeString(new byte[0]);
        byte[] errorKeyBytes = new byte[9];
        errorKeyBytes[0] = 93;
        errorKeyBytes[1] = -42;
        errorKeyBytes[2] = -37;
        errorKeyBytes[3] = -58;
        errorKeyBytes[4] = -77;
        errorKeyBytes[5] = -52;
        errorKeyBytes[6] = 81;
        errorKeyBytes[8] = 7;
        // verifyLicense reads errorKey twice: for the proxy error detail and for the server error
        // text on a failed code.
        errorKey = decodeString(errorKeyBytes);
        messageKey = decodeString(new byte[0]);
        defaultProxyDetail = decodeString(new byte[0]);
        codeKey = decodeString(new byte[0]);
        nonceKey = decodeString(new byte[0]);
        productKey = decodeString(new byte[0]);
        menuItemKey = decodeString(new byte[0]);
        statusTextKey = decodeString(new byte[0]);
        messageTextKey = decodeString(new byte[0]);
        prefixKey = decodeString(new byte[0]);
        suffixKey = decodeString(new byte[0]);
        noCodeStatus = decodeString(new byte[0]);
        noCodeDetail = decodeString(new byte[0]);
        okCode = decodeString(new byte[0]);
        nonceMismatchStatus = decodeString(new byte[0]);
        nonceMismatchDetail = decodeString(new byte[0]);
        genericErrorDetail = decodeString(new byte[0]);
        noProductStatus = decodeString(new byte[0]);
        noProductDetail = decodeString(new byte[0]);
        errorCode1 = decodeString(new byte[0]);
        byte[] text1Bytes = new byte[45];
        text1Bytes[0] = 99;
        text1Bytes[1] = 82;
        text1Bytes[2] = -110;
        text1Bytes[3] = -110;
        text1Bytes[4] = 70;
        text1Bytes[5] = 11;
        text1Bytes[6] = 83;
        text1Bytes[7] = 47;
        text1Bytes[8] = 127;
        text1Bytes[9] = 14;
        text1Bytes[10] = -93;
        text1Bytes[11] = -21;
        text1Bytes[12] = -82;
        text1Bytes[13] = 103;
        text1Bytes[14] = 15;
        text1Bytes[15] = 7;
        text1Bytes[16] = -115;
        text1Bytes[17] = 67;
        text1Bytes[18] = 40;
        text1Bytes[19] = 23;
        text1Bytes[20] = 46;
        text1Bytes[21] = -53;
        text1Bytes[22] = -123;
        text1Bytes[23] = -126;
        text1Bytes[24] = 97;
        text1Bytes[25] = -106;
        text1Bytes[26] = -10;
        text1Bytes[27] = -32;
        text1Bytes[28] = 82;
        text1Bytes[29] = -74;
        text1Bytes[30] = -112;
        text1Bytes[31] = 125;
        text1Bytes[32] = 17;
        text1Bytes[33] = -14;
        text1Bytes[34] = 51;
        text1Bytes[36] = 91;
        text1Bytes[37] = -85;
        text1Bytes[38] = -23;
        text1Bytes[39] = 42;
        text1Bytes[40] = 95;
        text1Bytes[41] = 40;
        text1Bytes[42] = -12;
        text1Bytes[43] = 4;
        text1Bytes[44] = 88;
        errorText1 = decodeString(text1Bytes);
        errorCode2 = decodeString(new byte[0]);
        errorText2 = decodeString(new byte[0]);
        errorCode3 = decodeString(new byte[0]);
        errorText3 = decodeString(new byte[0]);
        missingKeyCode = decodeString(new byte[0]);
        errorCode4 = decodeString(new byte[0]);
        errorText4 = decodeString(new byte[0]);
        errorCode5 = decodeString(new byte[0]);
        errorText5 = decodeString(new byte[0]);
        errorCode6 = decodeString(new byte[0]);
        errorText6 = decodeString(new byte[0]);
        errorCode7 = decodeString(new byte[0]);
        errorText7 = decodeString(new byte[0]);
        errorCode8 = decodeString(new byte[0]);
        errorText8 = decodeString(new byte[0]);
        errorCode9 = decodeString(new byte[0]);
        byte[] text9Bytes = new byte[42];
        text9Bytes[0] = 124;
        text9Bytes[1] = 82;
        text9Bytes[2] = -109;
        text9Bytes[3] = -30;
        text9Bytes[4] = -69;
        text9Bytes[5] = 11;
        text9Bytes[6] = 73;
        text9Bytes[7] = -118;
        text9Bytes[8] = 63;
        text9Bytes[9] = 72;
        text9Bytes[10] = 38;
        text9Bytes[11] = 40;
        text9Bytes[12] = -94;
        text9Bytes[13] = -18;
        text9Bytes[14] = 7;
        text9Bytes[16] = -50;
        text9Bytes[17] = 67;
        text9Bytes[18] = 14;
        text9Bytes[19] = 16;
        text9Bytes[20] = -117;
        text9Bytes[21] = 91;
        text9Bytes[22] = 24;
        text9Bytes[23] = -6;
        text9Bytes[24] = 88;
        text9Bytes[25] = 99;
        text9Bytes[26] = 77;
        text9Bytes[27] = 59;
        text9Bytes[28] = 94;
        text9Bytes[29] = -73;
        text9Bytes[30] = -47;
        text9Bytes[31] = 100;
        text9Bytes[32] = 61;
        text9Bytes[33] = 51;
        text9Bytes[34] = 64;
        text9Bytes[35] = -76;
        text9Bytes[36] = -22;
        text9Bytes[37] = 42;
        text9Bytes[38] = -19;
        text9Bytes[39] = -59;
        text9Bytes[40] = 30;
        text9Bytes[41] = 116;
        errorText9 = decodeString(text9Bytes);
        noResponseText = decodeString(new byte[0]);
        errorCode10 = decodeString(new byte[0]);
        emptyUrlError = decodeString(new byte[0]);
        // bodyCharset encodes the request body and also decodes the reply body. An unsupported
        // name makes getBytes throw, which sendRequest's catch records in lastError.
        bodyCharset = decodeString(new byte[0]);
        socketScheme = decodeString(new byte[0]);
        requestLinePrefix = decodeString(new byte[0]);
        byte[] suffixBytes = new byte[13];
        suffixBytes[1] = -69;
        suffixBytes[2] = -8;
        suffixBytes[3] = 33;
        suffixBytes[4] = -92;
        suffixBytes[5] = 4;
        suffixBytes[6] = -123;
        suffixBytes[7] = 101;
        suffixBytes[8] = -113;
        suffixBytes[9] = -4;
        suffixBytes[10] = 48;
        suffixBytes[11] = -70;
        suffixBytes[12] = 42;
        requestLineSuffix = decodeString(suffixBytes);
        hostHeader = decodeString(new byte[0]);
        firstHeader = decodeString(new byte[0]);
        secondHeader = decodeString(new byte[0]);
        lengthHeader = decodeString(new byte[0]);
        headerEnd = decodeString(new byte[0]);
        headerCharset = decodeString(new byte[0]);
        noHeaderEndError = decodeString(new byte[0]);
        chunkedMarker = decodeString(new byte[0]);
        httpErrorPrefix = decodeString(new byte[0]);
        clientName = decodeString(new byte[0]);
        // Assigned last, because loadConstants, which runs right after this method, packs this
        // pool into constants.
        constantPool = decodeString(new byte[0]);
    }
    public static String levelList;
    public static boolean verified;
}

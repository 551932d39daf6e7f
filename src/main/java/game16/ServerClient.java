/*
 * Checks a license key against a remote service: it sends the key, a device identifier and a
 * random nonce as a JSON-style body to each host from NameTable in turn over a raw socket, then
 * interprets the first nonempty reply. The static initializer runs initStrings, which fills every
 * string field through decodeString, and then loadNumericTable, which packs numericTableEncoded
 * into numericTable. Almost every later step reads numericTable, so that order must hold.
 * checkLicense builds the body, calls sendRequest per host, reads reply fields with extractValue
 * and unescape, and publishes the outcome through status, detail, token, active, checksum and
 * fields of GameStarter and LevelScreen. sendRequest reports failures through lastError, which
 * checkLicense turns into detail text.
 */
package game16;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class ServerClient {
    /**
     * Integer constants addressed by position, built once from numericTableEncoded. The methods
     * read entries from it for characters, offsets, radixes and limits, so it must be loaded
     * before any of them runs.
     */
    private static int[] numericTable;
    /**
     * String constants assigned once by initStrings through decodeString. They serve as request
     * parts, reply field names, status values and messages, and are read-only afterwards.
     */
    private static String bodyPartA, codeAliasB, emptyField, configKeyB, requestLineHead, requestLineTail, codeAliasC, retryPrefix, codeAliasD, charsetName, configKeyA, codeAliasE, codeAliasF, fallbackMessage, endpointSuffix, defaultErrorText;
    private static String defaultDetail, altKeyB, codeAliasG, timeoutText, emptyStatus, codeAliasH, unknownDetail, bodyPartB, fieldStatusKey, errorPrefixText, codeAliasI, socketScheme, bodyPartD, okStatusValue, requestHeaderA, fieldSignKey, codeAliasA, requestPrefix, codeAliasK, codeMessageB, codeMessageA, fieldMessageKey, codeAliasL;
    private static String chunkedMarker, requestHeaderC, codeAliasM, numericTableEncoded, emptyDetail, fieldNoticeKey, mismatchDetailText, codeAliasN, codeAliasO, fieldSessionKey, codeMessageF, missingDetailText, utf8Name, fieldConfigKey, contentLengthHeader;
    private static String noResponseText, codeMessageD, bodyPartC, fieldSecretKey, requestHostPrefix, codeMessageG, codeMessageC, codeMessageE, bodyStart, baseHost, mismatchStatusText, missingStatusText;
    private static String emptyResponseStatus, errorStatusKey, codeMessageH;
    private static int zeroValue = 0;

    static {
        // initStrings must come first because loadNumericTable reads numericTableEncoded, which
        // initStrings sets.
        initStrings();
        loadNumericTable();

        // Public state starts empty. active starts as numericTable[0] != 0, the same expression
        // checkLicense returns on each failure path, and checksum starts at numericTable[0].
        token = "";
        detail = "";
        status = "";
        active = numericTable[0] != 0;
        checksum = numericTable[0];
        lastError = "";
    }

    /**
     * Short result code of the last checkLicense call. It is reset to "" at the start of each call
     * and set on each failure path, so it stays "" after a successful check.
     */
    public static String status;

    /**
     * Readable text explaining the last result, set together with status on each failure path of
     * checkLicense.
     */
    public static String detail;

    /**
     * Backslashes are doubled first and quotes are prefixed second; the reverse order would double
     * the backslashes just added for quotes. For example, a"b\ becomes a\"b\\. Null input gives
     * "".
     */
    static String escape(String text) {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        if (text != null) {
            return text.replace("\\", "\\\\").replace("\"", "\\\"");
        }

        return "";
    }

    /**
     * Copies text one character at a time. A character equal to numericTable[21] that has a
     * follower is treated as a two-character sequence: the follower chooses what to append, and
     * the extra i++ skips it. Null input returns null.
     */
    public static String unescape(String text) {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        if (text == null) {
            return null;
        }

        StringBuffer result = new StringBuffer();
        for (int i = numericTable[0]; i < text.length(); i++) {
            char c = text.charAt(i);
            // The length check means a marker at the very end of text has no follower and is
            // copied unchanged by the final else.
            if (c == numericTable[21] && i + numericTable[4] < text.length()) {
                char next = text.charAt(i + numericTable[4]);
                if (next == numericTable[26]) {
                    result.append((char)numericTable[12]);
                    // The i++ here plus the loop's own increment consume the marker and its
                    // follower together. The branches below follow the same rule.
                    i++;
                } else if (next == numericTable[27]) {
                    // This follower appends nothing, so both characters disappear from the output.
                    i++;
                } else if (next == numericTable[22]) {
                    result.append((char)numericTable[28]);
                    i++;
                } else if (next == numericTable[20]) {
                    result.append((char)numericTable[20]);
                    i++;
                } else if (next == numericTable[21]) {
                    result.append((char)numericTable[21]);
                    i++;
                } else if (next == numericTable[29] && i + numericTable[30] < text.length()) {
                    try {
                        int code = Integer.parseInt(text.substring(i + numericTable[5], i + numericTable[31]), numericTable[16]);
                        result.append((char)code);
                        i += 5;
                    } catch (Exception e) {
                        // On a parse failure, only the marker is appended and i is not advanced,
                        // so the follower is handled as an ordinary character on the next pass.
                        result.append(c);
                    }
                } else {
                    // For any other follower, the marker is copied and the follower is processed
                    // on the next pass.
                    result.append(c);
                }
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Finds the first occurrence of the quoted key anywhere in json, including inside nested
     * objects or string values, then the first numericTable[1] character after it. It returns the
     * raw value text, or null when the key, the separator or the value is missing. Escapes inside
     * string values are kept for unescape to handle.
     */
    public static String extractValue(String json, String key) {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        if (json == null || key == null) {
            return null;
        }

        // Wrapping the key in quotes stops a partial match. For example, searching for "id" cannot
        // hit inside "userid", because no quote comes right before the i.
        String searchKey = new StringBuilder("\"").append(key).append("\"").toString();
        int keyIndex = json.indexOf(searchKey);

        if (keyIndex < 0) {
            return null;
        }

        int colonIndex = json.indexOf(numericTable[1], keyIndex + searchKey.length());

        if (colonIndex < 0) {
            return null;
        }

        int valueStart = colonIndex + 1;

        // Skips leading characters equal to numericTable[13] so that valueStart lands on the
        // value's first significant character.
        while (valueStart < json.length() && json.charAt(valueStart) == numericTable[13]) {
            valueStart++;
        }

        if (valueStart >= json.length()) {
            return null;
        }

        char firstChar = json.charAt(valueStart);

        // For a value that opens with numericTable[20], the scan runs to the next
        // numericTable[20]. A numericTable[21] character skips the one after it, so an escaped
        // closing character does not end the value. An unterminated value gives null, and the
        // result excludes both delimiters.
        if (firstChar == numericTable[20]) {
            int valueEnd = valueStart + numericTable[4];
            while (valueEnd < json.length()) {
                char c = json.charAt(valueEnd);
                if (c == numericTable[20]) {
                    break;
                }
                if (c == numericTable[21]) {
                    valueEnd++;
                }
                valueEnd++;
            }
            if (valueEnd >= json.length()) {
                return null;
            }
            return json.substring(valueStart + numericTable[4], valueEnd);
        }

        // For values that open with numericTable[22] or numericTable[23], the value ends at
        // whichever comes first of the next numericTable[24] or numericTable[25]. braceIndex is
        // chosen when no numericTable[24] follows or when it comes earlier.
        if (firstChar == numericTable[22] || firstChar == numericTable[23]) {
            int commaIndex = json.indexOf(numericTable[24], valueStart);
            int braceIndex = json.indexOf(numericTable[25], valueStart);
            int endIndex = commaIndex;
            if (endIndex < 0
                || (braceIndex >= 0 && braceIndex < endIndex)) {
                endIndex = braceIndex;
            }
            return json.substring(valueStart, endIndex).trim();
        }

        // Any other value runs up to the first numericTable[24] or numericTable[25] character, or
        // to the end of json, and is then trimmed.
        int endIndex = valueStart;
        while (endIndex < json.length()
            && json.charAt(endIndex) != numericTable[24]
            && json.charAt(endIndex) != numericTable[25]) {
            endIndex++;
        }

        return json.substring(valueStart, endIndex).trim();
    }

    /**
     * Session value from the reply, assigned only on the success path of checkLicense.
     */
    public static String token;

    /**
     * Volatile so other threads see the value checkLicense writes. It is set to numericTable[0] !=
     * 0 at the start of each check and to numericTable[4] != 0 only on the success path.
     */
    public static volatile boolean active;

    /**
     * Volatile. It is assigned only after the reply's signature field matches the nonce sent, and
     * is derived from both values.
     */
    public static volatile int checksum;

    /**
     * Written by sendRequest on an exception, a missing header separator or a status outside the
     * accepted range. checkLicense reads it only when no host returned a nonempty body.
     */
    private static String lastError;

    /**
     * Unescapes the reply's message field and stores it in GameStarter.pendingMessage only when
     * the result is nonempty. Any exception is swallowed, so a malformed field cannot abort
     * checkLicense.
     */
    private static void applyConfig(String data) {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        try {
            String decoded = unescape(data);
            if (decoded != null && !decoded.isEmpty()) {
                GameStarter.pendingMessage = decoded;
            }
        } catch (Exception e) {}
    }

    /**
     * Splits urlString into host, port and path, opens a socket through Connector, writes a
     * request built from fixed parts followed by the body, and reads until the stream ends. It
     * then separates the header from the body and decodes a chunked body when the marker is
     * present. It returns the body text, or null with lastError set.
     */
    static String sendRequest(String urlString, String jsonBody) {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        SocketConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        // These are arrays so that the anonymous watchdog, which can capture only final locals,
        // shares the connection and the closed flag with this method. Access to closed is
        // synchronized on the array itself.
        final SocketConnection[] connRef = new SocketConnection[numericTable[4]];
        boolean[] closed = new boolean[numericTable[4]];

        try {
            // A null or empty url returns null with lastError set to timeoutText. The finally
            // block still runs and marks the request closed.
            if (urlString == null || urlString.length() == 0) {
                lastError = timeoutText;
                return null;
            }

            int schemeEnd = urlString.indexOf(numericTable[1]);
            int slashStart = numericTable[0];

            // If the first numericTable[1] character is followed by two numericTable[6]
            // characters, the host starts numericTable[7] characters after it. Otherwise the whole
            // string is parsed as host plus path.
            if (schemeEnd >= 0 && schemeEnd + numericTable[5] < urlString.length()) {
                if (urlString.charAt(schemeEnd + numericTable[4]) == numericTable[6]
                    && urlString.charAt(schemeEnd + numericTable[5]) == numericTable[6]) {
                    slashStart = schemeEnd + numericTable[7];
                }
            }

            String remainder = urlString.substring(slashStart);
            // The path keeps its leading numericTable[6] character. With none present, the whole
            // remainder is the host and the path is empty.
            int pathStart = remainder.indexOf(numericTable[6]);
            String host;
            String path;

            if (pathStart < 0) {
                host = remainder;
                path = "";
            } else {
                host = remainder.substring(numericTable[0], pathStart);
                path = remainder.substring(pathStart);
            }

            int port;
            // The port follows the numericTable[1] character in the host, or defaults to
            // numericTable[8]. A non-numeric port throws NumberFormatException, which the catch
            // below records as lastError.
            int portColon = host.indexOf(numericTable[1]);
            if (portColon < 0) {
                port = numericTable[8];
            } else {
                port = Integer.parseInt(host.substring(portColon + numericTable[4]));
                host = host.substring(numericTable[0], portColon);
            }

            // The body is encoded before connecting so its byte count can go into the length
            // header. A null jsonBody throws here and ends up in the catch.
            byte[] bodyBytes = jsonBody.getBytes(utf8Name);

            // The address is socketScheme, then host, ":" and port. For example, host h with port
            // 8080 gives socketScheme followed by h:8080.
            String url = new StringBuilder(socketScheme).append(host).append(":").append(port).toString();
            conn = (SocketConnection) Connector.open(url);
            // The connection is stored before the watchdog starts so the watchdog can close it.
            connRef[numericTable[0]] = conn;

            // Watchdog: closes the connection if the request is still running after the timeout
            new Thread(new Runnable() {
                // The watchdog's own integer table, loaded by its instance initializer. Only
                // timerTable[0] is read, as the slot index into closed and connRef.
                private int[] timerTable;
                private int timerZero;
                private String timerTableEncoded;

                 {
                    // The initializer runs on the calling thread when the Runnable is constructed,
                    // so timerTable is ready before start() runs.
                    initTimerStrings();
                    loadTimerTable();
                }

                @Override
                public void run() {
                    if (timerZero != timerZero) {
                        int i = timerZero;
                    }

                    // The deadline is 12000 ms. Every 200 ms the loop reads closed under the lock
                    // and returns as soon as sendRequest's finally block has set it.
                    long deadline = System.currentTimeMillis() + 12000L;
                    while (System.currentTimeMillis() < deadline) {
                        synchronized (closed) {
                            if (closed[timerTable[0]]) {
                                return;
                            }
                        }
                        try {
                            Thread.sleep(200L);
                        } catch (Exception e) {}
                    }

                    // A second check after the deadline keeps the watchdog from closing a
                    // connection that sendRequest has already finished with.
                    synchronized (closed) {
                        if (closed[timerTable[0]]) {
                            return;
                        }
                    }
                    // Closing the connection from this thread makes a blocked write or read in
                    // sendRequest throw, and the catch there turns that into lastError. Close
                    // errors are ignored.
                    try {
                        if (connRef[timerTable[0]] != null) {
                            connRef[timerTable[0]].close();
                        }
                    } catch (Exception e) {}
                }

                // Uses the same scheme as decodeString. The last two bytes of src hold a 16-bit
                // checksum, high byte first. Each earlier byte is XORed with (i * 13) and a
                // keyData byte, then reduced by another keyData byte, all modulo 256. If the
                // recomputed checksum differs, the result is "".
                private String decodeTimerString(byte[] src) {
                    if (timerZero != timerZero) {
                        int i = timerZero;
                    }

                    int len = src.length - 2;
                    byte[] result = new byte[len];
                    byte[] keyData = new byte[0];
                    for (int i = 0; i < len; i++) {
                        result[i] = (byte)(((src[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyData[(i * 7 + 3) & 0x0F] & 0xFF)) - (keyData[i & 0x0F] & 0xFF) & 0xFF);
                    }
                    int check = 0;
                    for (int i = 0; i < len; i++) {
                        check = ((check * 31) + (result[i] & 0xFF)) & 0xFFFF;
                    }
                    if (check != (((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF))) {
                        return "";
                    }
                    try {
                        return new String(result, 0, len, "UTF-8");
                    } catch (Exception e) {
                        return "";
                    }
                }

                // Produces timerTableEncoded from a fixed byte array, which loadTimerTable then
                // unpacks.
                private void initTimerStrings() {
                    if (timerZero != timerZero) {
                        int i = timerZero;
                    }

                    byte[] tT = new byte[6];
                    tT[0] = 112;
                    tT[1] = 14;
                    tT[2] = -33;
                    tT[3] = -93;
                    timerTableEncoded = decodeTimerString(tT);
                }

                // Packs four characters into each int, first character in the high byte. For
                // example, characters with codes 0, 0, 0, 5 give 5. Characters past the last full
                // group of four are ignored.
                private void loadTimerTable() {
                    if (timerZero != timerZero) {
                        int i = timerZero;
                    }

                    String enc = timerTableEncoded;
                    int count = enc.length() / 4;
                    timerTable = new int[count];
                    for (int i = 0; i < count; i++) {
                        timerTable[i] = (enc.charAt(i * 4) << 24)
                            | (enc.charAt(i * 4 + 1) << 16)
                            | (enc.charAt(i * 4 + 2) << 8)
                            | enc.charAt(i * 4 + 3);
                    }
                }
            }).start();

            // From here on, the watchdog covers both writing the request and reading the reply.
            os = conn.openOutputStream();

            StringBuffer request = new StringBuffer();
            // The request is built from the prefix and path, the line head, a host line, two fixed
            // headers, a length header carrying the body's byte count, and a tail.
            request.append(requestPrefix).append(path).append(requestLineHead);
            request.append(requestHostPrefix).append(host).append("");
            request.append(requestHeaderA);
            request.append(requestHeaderC);
            request.append(contentLengthHeader).append(bodyBytes.length).append("");
            request.append(requestLineTail);
            request.append("");

            // The header text is encoded with charsetName. The body bytes were already encoded
            // with utf8Name.
            os.write(request.toString().getBytes(charsetName));
            os.write(bodyBytes);
            os.flush();

            is = conn.openInputStream();
            // Reads until read returns numericTable[10], so this depends on the peer closing the
            // stream. If the watchdog closes it first, the read throws instead.
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[numericTable[9]];
            int bytesRead;
            while ((bytesRead = is.read(chunk)) != numericTable[10]) {
                buf.write(chunk, numericTable[0], bytesRead);
            }
            // headerRaw holds the entire reply, header and body together. The code below splits
            // it.
            byte[] headerRaw = buf.toByteArray();

            // The scan looks for the first four bytes matching numericTable[11], [12], [11], [12].
            // headerEnd keeps its starting value numericTable[10] when there is no match, and a
            // negative headerEnd is reported as noResponseText.
            int headerEnd = numericTable[10];
            for (int i = numericTable[0]; i + numericTable[7] < headerRaw.length; i++) {
                if (headerRaw[i] == numericTable[11]
                    && headerRaw[i + numericTable[4]] == numericTable[12]
                    && headerRaw[i + numericTable[5]] == numericTable[11]
                    && headerRaw[i + numericTable[7]] == numericTable[12]) {
                    headerEnd = i;
                    break;
                }
            }
            if (headerEnd < 0) {
                lastError = noResponseText;
                return null;
            }

            String headerStr = new String(headerRaw, numericTable[0], headerEnd, charsetName);
            // The status code is the text between the first and second numericTable[13] characters
            // of the header. If parsing fails, it stays numericTable[0].
            int statusCode = numericTable[0];

            int statusStart = headerStr.indexOf(numericTable[13]);
            if (statusStart >= 0) {
                int nextSpace = headerStr.indexOf(numericTable[13], statusStart + numericTable[4]);
                String codeStr = nextSpace > statusStart
                    ? headerStr.substring(statusStart + numericTable[4], nextSpace) : headerStr.substring(statusStart + numericTable[4]);
                try {
                    statusCode = Integer.parseInt(codeStr.trim());
                } catch (Exception e) {}
            }

            // The case-insensitive search for chunkedMarker covers the whole header text and
            // selects the chunked decoding below.
            boolean chunkedTransfer = headerStr.toLowerCase().indexOf(chunkedMarker) >= 0;
            // The body begins numericTable[14] bytes after headerEnd, past the separator pattern.
            int bodyOffset = headerEnd + numericTable[14];
            byte[] bodyRaw;

            if (chunkedTransfer) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int idx = bodyOffset;
                // Each size line ends at the next numericTable[11], numericTable[12] byte pair,
                // and any text from a numericTable[15] character onward is dropped. The size is
                // parsed in radix numericTable[16], and a zero or unparseable size ends the loop.
                while (idx < headerRaw.length) {
                    int lineEnd = idx;
                    while (lineEnd + numericTable[4] < headerRaw.length
                        && (headerRaw[lineEnd] != numericTable[11]
                        || headerRaw[lineEnd + numericTable[4]] != numericTable[12])) {
                        lineEnd++;
                    }
                    String chunkHead = new String(headerRaw, idx, lineEnd - idx, charsetName);
                    int semi = chunkHead.indexOf(numericTable[15]);
                    if (semi >= 0) {
                        chunkHead = chunkHead.substring(numericTable[0], semi);
                    }

                    int chunkSize;
                    try {
                        chunkSize = Integer.parseInt(chunkHead.trim(), numericTable[16]);
                    } catch (Exception e) {
                        break;
                    }
                    // Chunk data starts numericTable[5] bytes past the size line's end. A size
                    // larger than the remaining bytes is cut down to what is left. The next size
                    // line is read numericTable[5] bytes after the data.
                    int start = lineEnd + numericTable[5];
                    if (chunkSize == 0) {
                        break;
                    }
                    if (start + chunkSize > headerRaw.length) {
                        chunkSize = headerRaw.length - start;
                    }
                    body.write(headerRaw, start, chunkSize);
                    idx = start + (chunkSize + numericTable[5]);
                }
                bodyRaw = body.toByteArray();
            } else {
                // Without the chunked marker, everything after the separator is the body, and no
                // length header is checked.
                bodyRaw = new byte[headerRaw.length - bodyOffset];
                System.arraycopy(headerRaw, bodyOffset, bodyRaw, numericTable[0], bodyRaw.length);
            }

            String response = new String(bodyRaw, utf8Name);

            // A status outside the accepted range is recorded, but the body is still returned
            if (statusCode < numericTable[17] || statusCode >= numericTable[18]) {
                // For example, status 503 gives retryPrefix followed by "503". The body is still
                // returned, so checkLicense stops at this host if the body is nonempty.
                lastError = retryPrefix.concat(String.valueOf(statusCode));
            }

            return response;

        } catch (Exception e) {
            // The exception is recorded by its simple class name, cut after the last
            // numericTable[19] character, plus ": " and the message when there is one. For
            // example, an IOException with message "reset" gives "IOException: reset".
            String errorType = e.getClass().getName();
            int dotIndex = errorType.lastIndexOf(numericTable[19]);
            if (dotIndex >= 0) {
                errorType = errorType.substring(dotIndex + numericTable[4]);
            }
            String msg = e.getMessage();
            lastError = errorType + (msg != null ? ": ".concat(msg) : "");
            return null;
        } finally {
            // Setting closed under the lock lets the watchdog exit without closing anything. Then
            // the input stream, output stream and connection are closed in that order, with each
            // error ignored.
            synchronized (closed) {
                closed[numericTable[0]] = numericTable[4] != 0;
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {}
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {}
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * The current time in hex is joined directly to a random number from 0 to 999999 in hex. For
     * example, time 4096 and random value 255 give "1000ff". There is no separator, so the length
     * varies.
     */
    static String generateNonce() {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        long time = System.currentTimeMillis();
        long rand = (long)(Math.random() * 1000000);
        return Long.toHexString(time) + Long.toHexString(rand);
    }

    /**
     * The returned value is placed, unescaped, into the request body by checkLicense.
     */
    static String getPrefix() {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        return baseHost;
    }

    /**
     * Returns numericTable[4] != 0 only when a reply has an accepted status, echoes this call's
     * nonce and carries a nonempty session field. Every other path returns numericTable[0] != 0
     * and sets status and detail. The network calls block the caller, each host for up to the
     * watchdog's 12 seconds.
     */
    public static boolean checkLicense(String licenseKey) {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        // The reset runs before any work so a failure path never leaves a result from an earlier
        // call in place.
        status = "";
        detail = "";
        active = numericTable[0] != 0;

        // A null or blank key fails at once, without any network traffic.
        if (licenseKey == null || licenseKey.trim().isEmpty()) {
            status = emptyStatus;
            detail = emptyDetail;
            return numericTable[0] != 0;
        }

        String machCode = DeviceId.getDeviceId();
        String prefix = getPrefix();
        String cacheBuster = generateNonce();

        String signature = emptyField;

        // The key is trimmed and escaped, and the device id is escaped. The prefix, signature and
        // nonce are inserted unescaped, and the body ends with a quote and a closing brace.
        String json = new StringBuilder(bodyStart)
            .append(escape(licenseKey.trim()))
            .append(bodyPartA).append(escape(machCode)).append(bodyPartD)
            .append(prefix).append(bodyPartB).append(signature).append(bodyPartC).append(cacheBuster).append("\"}")
            .toString();

        // Hosts are tried in NameTable order with endpointSuffix appended. The first nonempty body
        // stops the loop, and the remaining hosts are not contacted.
        String[] hosts = NameTable.copyNames();
        String response = null;

        for (int i = numericTable[0]; i < hosts.length; i++) {
            response = sendRequest(hosts[i] + endpointSuffix, json);

            if (response != null && !response.isEmpty()) {
                break;
            }
        }

        // When no host returned a body, detail becomes errorPrefixText, then lastError up to its
        // first numericTable[1] character, then ")". For example, lastError A, separator, B gives
        // errorPrefixText + A + ")". If the separator is at index 0 or absent, the whole text is
        // used.
        if (response == null || response.isEmpty()) {
            status = codeAliasM;
            String errorDetail = lastError != null && lastError.length() > 0 ? lastError : defaultErrorText;
            int errSemiIdx = errorDetail.indexOf(numericTable[1]);
            String errName = errSemiIdx > 0 ? errorDetail.substring(numericTable[0], errSemiIdx) : errorDetail;
            detail = new StringBuilder(errorPrefixText).append(errName).append(")").toString();
            return numericTable[0] != 0;
        }

        // A nonempty errorStatusKey field is the server's own error. Its value becomes status, and
        // detail is taken from the configKeyA field, then the altKeyB field, then defaultDetail.
        String simpleStatus = extractValue(response, errorStatusKey);
        if (simpleStatus != null && !simpleStatus.isEmpty()) {
            String msg = extractValue(response, configKeyA);
            if (msg == null || msg.length() == 0) {
                msg = extractValue(response, altKeyB);
            }
            status = simpleStatus;
            detail = msg != null && !msg.isEmpty() ? msg : defaultDetail;
            return numericTable[0] != 0;
        }

        // Each field is the first match anywhere in the reply, read with extractValue's rules, so
        // a key that also appears earlier in nested data returns that earlier value.
        String rspStatus = extractValue(response, fieldStatusKey);
        String rspSignature = extractValue(response, fieldSignKey);
        String rspToken = extractValue(response, fieldSessionKey);
        String rspNotice = extractValue(response, fieldNoticeKey);
        String rspMsg = extractValue(response, fieldMessageKey);
        String rspEncKey = extractValue(response, fieldConfigKey);
        String rspEncIV = extractValue(response, configKeyB);
        String rspNonce = extractValue(response, fieldSecretKey);
        String rspDetail = extractValue(response, configKeyA);

        if (rspStatus == null) {
            status = missingStatusText;
            detail = missingDetailText;
            return numericTable[0] != 0;
        }

        // Any status other than okStatusValue fails. detail comes from the reply's configKeyA
        // field when present, else from mapStatus.
        if (!okStatusValue.equals(rspStatus)) {
            status = rspStatus;
            detail = rspDetail != null && !rspDetail.isEmpty() ? rspDetail : mapStatus(rspStatus);
            return numericTable[0] != 0;
        }

        // The reply's signature field must equal the nonce generated for this call. A missing
        // field is null, which equals rejects.
        if (!cacheBuster.equals(rspSignature)) {
            status = mismatchStatusText;
            detail = mismatchDetailText;
            return numericTable[0] != 0;
        }

        // The precedence is (nonceHash * numericTable[2] + signatureHash) ^ numericTable[3], and
        // int overflow wraps. Both hashes are equal here because the strings matched. A zero
        // result is replaced by numericTable[4].
        int rspCode = (cacheBuster.hashCode() * numericTable[2] + rspSignature.hashCode() ^ numericTable[3]);
        if (rspCode == 0) {
            rspCode = numericTable[4];
        }
        checksum = rspCode;

        if (!okStatusValue.equals(rspStatus)) {
            status = rspStatus;
            detail = rspDetail != null && !rspDetail.isEmpty() ? rspDetail : fallbackMessage;
            return numericTable[0] != 0;
        }

        // An accepted status without a nonempty session field still fails.
        if (rspToken == null || rspToken.isEmpty()) {
            status = emptyResponseStatus;
            detail = unknownDetail;
            return numericTable[0] != 0;
        }

        // token is taken from the same field as rspToken, so it holds the same value.
        token = extractValue(response, fieldSessionKey);
        // active is set before the side effects below. Each of those is wrapped in try, so none of
        // them can change the return value.
        active = numericTable[4] != 0;

        // With a configKeyB field, primaryKey gets its unescaped value and secondaryKey gets the
        // unescaped fieldSecretKey value or "". Without it, both are cleared to null, so no values
        // from an earlier check survive.
        if (rspEncIV != null && rspEncIV.length() > 0) {
            try {
                GameStarter.primaryKey = unescape(rspEncIV);
            } catch (Exception e) {}
            try {
                GameStarter.secondaryKey = rspNonce != null ? unescape(rspNonce) : "";
            } catch (Exception e) {}
        } else {
            GameStarter.primaryKey = null;
            GameStarter.secondaryKey = null;
        }

        if (rspMsg != null && !rspMsg.isEmpty()) {
            applyConfig(rspMsg);
        }

        // lastKey gets the unescaped fieldConfigKey value, or is cleared to null when the field is
        // missing or empty.
        if (rspEncKey != null && !rspEncKey.isEmpty()) {
            try {
                GameStarter.lastKey = unescape(rspEncKey);
            } catch (Exception e) {}
        } else {
            GameStarter.lastKey = null;
        }

        // A notice replaces the hud's entries with the decoded text followed by two empty entries.
        // Any exception here is ignored.
        if (rspNotice != null && !rspNotice.isEmpty()) {
            try {
                String decodedNotice = unescape(rspNotice);
                LevelScreen.hud.removeAllElements();
                LevelScreen.hud.addElement(decodedNotice);
                LevelScreen.hud.addElement("");
                LevelScreen.hud.addElement("");
            } catch (Exception e) {}
        }

        return numericTable[4] != 0;
    }

    /**
     * Uses the same four-characters-per-int packing as loadTimerTable. For example, characters 0,
     * 0, 1, 0 give 256. It must run after initStrings has set numericTableEncoded.
     */
    private static void loadNumericTable() {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        String enc = numericTableEncoded;
        int count = enc.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++) {
            numericTable[i] = (enc.charAt(i * 4) << 24)
                | (enc.charAt(i * 4 + 1) << 16)
                | (enc.charAt(i * 4 + 2) << 8)
                | enc.charAt(i * 4 + 3);
        }
    }

    /**
     * Assigns every string field through decodeString. numericTableEncoded is assigned last and
     * then read by loadNumericTable, so this method must finish before that one runs.
     */
    private static void initStrings() {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        emptyStatus = decodeString(new byte[0]);
        emptyDetail = decodeString(new byte[0]);

        // Request body parts
        emptyField = decodeString(new byte[0]);
        bodyStart = decodeString(new byte[0]);
        bodyPartA = decodeString(new byte[0]);
        bodyPartD = decodeString(new byte[0]);
        bodyPartB = decodeString(new byte[0]);
        bodyPartC = decodeString(new byte[0]);

        endpointSuffix = decodeString(new byte[0]);
        codeAliasM = decodeString(new byte[0]);
        defaultErrorText = decodeString(new byte[0]);

        byte[] bErr = new byte[287];
        bErr[0] = 123;
        bErr[1] = -37;
        bErr[2] = -117;
        bErr[3] = -127;
        bErr[4] = 70;
        bErr[5] = -52;
        bErr[6] = -108;
        bErr[7] = 34;
        bErr[8] = 127;
        bErr[9] = 15;
        bErr[10] = -59;
        bErr[11] = 71;
        bErr[12] = 26;
        bErr[13] = 97;
        bErr[14] = -31;
        bErr[15] = 52;
        bErr[16] = 97;
        bErr[17] = 10;
        bErr[18] = -60;
        bErr[19] = 97;
        bErr[20] = 83;
        bErr[21] = 61;
        bErr[22] = 84;
        bErr[23] = -40;
        bErr[24] = 65;
        bErr[25] = 86;
        bErr[26] = 73;
        bErr[27] = 59;
        bErr[28] = 94;
        bErr[29] = 62;
        bErr[30] = 55;
        bErr[31] = 68;
        bErr[32] = -7;
        bErr[33] = 51;
        bErr[34] = 65;
        bErr[35] = 86;
        bErr[36] = -109;
        bErr[37] = 114;
        bErr[38] = 52;
        bErr[39] = -118;
        bErr[40] = -90;
        bErr[41] = 64;
        bErr[42] = 97;
        bErr[43] = -44;
        bErr[44] = 68;
        bErr[45] = -27;
        bErr[46] = -102;
        bErr[47] = 82;
        bErr[48] = 41;
        bErr[49] = -29;
        bErr[50] = 112;
        bErr[51] = 6;
        bErr[52] = -110;
        bErr[53] = 53;
        bErr[54] = -65;
        bErr[55] = -57;
        bErr[56] = 113;
        bErr[57] = -56;
        bErr[58] = -105;
        bErr[59] = -16;
        bErr[60] = 47;
        bErr[61] = -46;
        bErr[62] = 48;
        bErr[63] = 13;
        bErr[64] = 18;
        bErr[65] = -110;
        bErr[66] = 82;
        bErr[67] = 47;
        bErr[68] = -57;
        bErr[69] = -53;
        bErr[70] = -16;
        bErr[71] = 7;
        bErr[72] = -39;
        bErr[73] = -90;
        bErr[74] = 102;
        bErr[75] = 105;
        bErr[76] = 25;
        bErr[77] = -107;
        bErr[78] = 85;
        bErr[79] = 61;
        bErr[80] = 16;
        bErr[81] = -50;
        bErr[82] = 69;
        bErr[83] = -81;
        bErr[84] = 3;
        bErr[85] = -43;
        bErr[86] = 95;
        bErr[87] = 103;
        bErr[88] = -27;
        bErr[89] = -88;
        bErr[90] = 67;
        bErr[91] = 5;
        bErr[92] = -111;
        bErr[93] = 63;
        bErr[94] = 24;
        bErr[95] = -24;
        bErr[96] = 33;
        bErr[97] = -23;
        bErr[98] = 127;
        bErr[99] = -10;
        bErr[100] = -44;
        bErr[101] = 127;
        bErr[102] = -49;
        bErr[103] = 33;
        bErr[104] = -93;
        bErr[105] = -63;
        bErr[106] = -118;
        bErr[107] = 74;
        bErr[108] = -112;
        bErr[109] = -128;
        bErr[110] = 124;
        bErr[111] = -23;
        bErr[112] = -58;
        bErr[113] = 19;
        bErr[114] = -42;
        bErr[115] = -27;
        bErr[116] = 85;
        bErr[117] = -69;
        bErr[118] = -16;
        bErr[119] = -35;
        bErr[120] = 126;
        bErr[121] = 112;
        bErr[122] = 113;
        bErr[123] = -34;
        bErr[124] = 116;
        bErr[125] = -104;
        bErr[126] = 112;
        bErr[127] = 117;
        bErr[128] = 65;
        bErr[129] = -120;
        bErr[130] = 33;
        bErr[131] = 84;
        bErr[132] = 116;
        bErr[133] = -124;
        bErr[134] = 20;
        bErr[135] = -88;
        bErr[136] = 78;
        bErr[137] = -47;
        bErr[138] = -90;
        bErr[139] = -88;
        bErr[140] = 34;
        bErr[141] = 110;
        bErr[142] = -122;
        bErr[143] = -80;
        bErr[144] = 14;
        bErr[145] = -61;
        bErr[146] = -111;
        bErr[147] = 4;
        bErr[148] = -70;
        bErr[149] = 90;
        bErr[150] = -106;
        bErr[151] = -34;
        bErr[152] = 112;
        bErr[153] = 44;
        bErr[154] = 118;
        bErr[155] = 88;
        bErr[156] = -46;
        bErr[157] = 48;
        bErr[158] = 16;
        bErr[159] = 41;
        bErr[160] = 120;
        bErr[161] = 16;
        bErr[162] = -115;
        bErr[163] = -91;
        bErr[164] = -108;
        bErr[165] = 106;
        bErr[166] = 27;
        bErr[167] = -64;
        bErr[168] = 44;
        bErr[169] = -70;
        bErr[170] = 6;
        bErr[171] = 23;
        bErr[172] = 121;
        bErr[173] = -76;
        bErr[174] = 77;
        bErr[175] = -37;
        bErr[176] = -73;
        bErr[177] = 99;
        bErr[178] = -8;
        bErr[179] = -122;
        bErr[180] = 27;
        bErr[181] = -75;
        bErr[182] = 63;
        bErr[183] = 71;
        bErr[184] = -54;
        bErr[185] = 48;
        bErr[186] = 49;
        bErr[187] = -116;
        bErr[188] = 10;
        bErr[189] = 83;
        bErr[190] = 121;
        bErr[191] = 62;
        bErr[192] = 43;
        bErr[193] = 52;
        bErr[194] = 25;
        bErr[195] = -43;
        bErr[196] = -122;
        bErr[197] = 10;
        bErr[198] = 123;
        bErr[199] = -120;
        bErr[200] = -116;
        bErr[201] = -65;
        bErr[202] = -109;
        bErr[203] = 43;
        bErr[204] = 14;
        bErr[205] = 46;
        bErr[206] = -58;
        bErr[207] = 76;
        bErr[208] = -55;
        bErr[209] = 3;
        bErr[210] = -79;
        bErr[211] = 92;
        bErr[212] = 65;
        bErr[213] = 73;
        bErr[214] = -41;
        bErr[215] = -25;
        bErr[216] = 105;
        bErr[217] = 41;
        bErr[218] = 105;
        bErr[219] = -18;
        bErr[220] = 20;
        bErr[221] = -9;
        bErr[222] = 80;
        bErr[223] = 92;
        bErr[224] = 56;
        bErr[225] = 50;
        bErr[226] = -13;
        bErr[227] = 50;
        bErr[228] = 84;
        bErr[229] = 63;
        bErr[230] = 53;
        bErr[231] = 17;
        bErr[232] = -97;
        bErr[233] = -8;
        bErr[234] = 70;
        bErr[235] = 93;
        bErr[236] = -49;
        bErr[237] = -64;
        bErr[238] = -4;
        bErr[239] = 38;
        bErr[240] = 117;
        bErr[241] = -19;
        bErr[242] = 118;
        bErr[243] = -90;
        bErr[244] = 21;
        bErr[245] = -10;
        bErr[246] = -38;
        bErr[247] = -43;
        bErr[248] = -113;
        bErr[249] = -33;
        bErr[250] = -11;
        bErr[251] = 118;
        bErr[252] = 74;
        bErr[253] = -23;
        bErr[254] = -79;
        bErr[255] = 7;
        bErr[256] = -101;
        bErr[257] = -35;
        bErr[258] = 52;
        bErr[259] = -55;
        bErr[260] = 51;
        bErr[261] = -112;
        bErr[262] = 31;
        bErr[263] = 32;
        bErr[264] = -126;
        bErr[265] = -31;
        bErr[266] = -110;
        bErr[267] = 50;
        bErr[268] = 127;
        bErr[269] = -91;
        bErr[270] = 82;
        bErr[271] = -119;
        bErr[272] = -120;
        bErr[273] = -126;
        bErr[274] = 99;
        bErr[275] = 34;
        bErr[276] = -60;
        bErr[277] = -102;
        bErr[279] = 84;
        bErr[280] = -105;
        bErr[281] = 99;
        bErr[282] = -124;
        bErr[283] = 59;
        bErr[284] = 18;
        bErr[285] = -34;
        bErr[286] = -74;
        errorPrefixText = decodeString(bErr);

        // Response field names
        errorStatusKey = decodeString(new byte[0]);

        byte[] cK = new byte[9];
        cK[0] = 93;
        cK[1] = -42;
        cK[2] = -37;
        cK[3] = -58;
        cK[4] = -77;
        cK[5] = -52;
        cK[6] = 81;
        cK[8] = 7;
        configKeyA = decodeString(cK);

        altKeyB = decodeString(new byte[0]);
        defaultDetail = decodeString(new byte[0]);
        fieldStatusKey = decodeString(new byte[0]);
        fieldSignKey = decodeString(new byte[0]);
        fieldSessionKey = decodeString(new byte[0]);
        fieldNoticeKey = decodeString(new byte[0]);
        fieldMessageKey = decodeString(new byte[0]);
        fieldConfigKey = decodeString(new byte[0]);
        configKeyB = decodeString(new byte[0]);
        fieldSecretKey = decodeString(new byte[0]);

        // Status values
        missingStatusText = decodeString(new byte[0]);
        missingDetailText = decodeString(new byte[0]);
        okStatusValue = decodeString(new byte[0]);
        mismatchStatusText = decodeString(new byte[0]);
        mismatchDetailText = decodeString(new byte[0]);

        fallbackMessage = decodeString(new byte[0]);
        emptyResponseStatus = decodeString(new byte[0]);
        unknownDetail = decodeString(new byte[0]);

        // Status code to message mapping
        codeAliasA = decodeString(new byte[0]);

        byte[] cA = new byte[45];
        cA[0] = 99;
        cA[1] = 82;
        cA[2] = -110;
        cA[3] = -110;
        cA[4] = 70;
        cA[5] = 11;
        cA[6] = 83;
        cA[7] = 47;
        cA[8] = 127;
        cA[9] = 14;
        cA[10] = -93;
        cA[11] = -21;
        cA[12] = -82;
        cA[13] = 103;
        cA[14] = 15;
        cA[15] = 7;
        cA[16] = -115;
        cA[17] = 67;
        cA[18] = 40;
        cA[19] = 23;
        cA[20] = 46;
        cA[21] = -53;
        cA[22] = -123;
        cA[23] = -126;
        cA[24] = 97;
        cA[25] = -106;
        cA[26] = -10;
        cA[27] = -32;
        cA[28] = 82;
        cA[29] = -74;
        cA[30] = -112;
        cA[31] = 125;
        cA[32] = 17;
        cA[33] = -14;
        cA[34] = 51;
        cA[36] = 91;
        cA[37] = -85;
        cA[38] = -23;
        cA[39] = 42;
        cA[40] = 95;
        cA[41] = 40;
        cA[42] = -12;
        cA[43] = 4;
        cA[44] = 88;
        codeMessageA = decodeString(cA);

        codeAliasF = decodeString(new byte[0]);
        codeMessageB = decodeString(new byte[0]);
        codeAliasE = decodeString(new byte[0]);
        codeMessageH = decodeString(new byte[0]);
        codeAliasB = decodeString(new byte[0]);
        codeAliasK = decodeString(new byte[0]);
        codeMessageF = decodeString(new byte[0]);
        codeAliasN = decodeString(new byte[0]);
        codeAliasC = decodeString(new byte[0]);
        codeAliasD = decodeString(new byte[0]);
        codeMessageG = decodeString(new byte[0]);
        codeAliasO = decodeString(new byte[0]);
        codeAliasH = decodeString(new byte[0]);
        codeAliasG = decodeString(new byte[0]);
        codeMessageC = decodeString(new byte[0]);
        codeAliasL = decodeString(new byte[0]);

        byte[] cM = new byte[42];
        cM[0] = 124;
        cM[1] = 82;
        cM[2] = -109;
        cM[3] = -30;
        cM[4] = -69;
        cM[5] = 11;
        cM[6] = 73;
        cM[7] = -118;
        cM[8] = 63;
        cM[9] = 72;
        cM[10] = 38;
        cM[11] = 40;
        cM[12] = -94;
        cM[13] = -18;
        cM[14] = 7;
        cM[16] = -50;
        cM[17] = 67;
        cM[18] = 14;
        cM[19] = 16;
        cM[20] = -117;
        cM[21] = 91;
        cM[22] = 24;
        cM[23] = -6;
        cM[24] = 88;
        cM[25] = 99;
        cM[26] = 77;
        cM[27] = 59;
        cM[28] = 94;
        cM[29] = -73;
        cM[30] = -47;
        cM[31] = 100;
        cM[32] = 61;
        cM[33] = 51;
        cM[34] = 64;
        cM[35] = -76;
        cM[36] = -22;
        cM[37] = 42;
        cM[38] = -19;
        cM[39] = -59;
        cM[40] = 30;
        cM[41] = 116;
        codeMessageD = decodeString(cM);

        codeMessageE = decodeString(new byte[0]);
        codeAliasI = decodeString(new byte[0]);

        timeoutText = decodeString(new byte[0]);
        utf8Name = decodeString(new byte[0]);
        socketScheme = decodeString(new byte[0]);

        // HTTP request parts
        requestPrefix = decodeString(new byte[0]);

        byte[] rLH = new byte[13];
        rLH[1] = -69;
        rLH[2] = -8;
        rLH[3] = 33;
        rLH[4] = -92;
        rLH[5] = 4;
        rLH[6] = -123;
        rLH[7] = 101;
        rLH[8] = -113;
        rLH[9] = -4;
        rLH[10] = 48;
        rLH[11] = -70;
        rLH[12] = 42;
        requestLineHead = decodeString(rLH);

        requestHostPrefix = decodeString(new byte[0]);
        requestHeaderA = decodeString(new byte[0]);
        requestHeaderC = decodeString(new byte[0]);
        contentLengthHeader = decodeString(new byte[0]);
        requestLineTail = decodeString(new byte[0]);
        charsetName = decodeString(new byte[0]);
        noResponseText = decodeString(new byte[0]);
        chunkedMarker = decodeString(new byte[0]);
        retryPrefix = decodeString(new byte[0]);

        baseHost = decodeString(new byte[0]);
        numericTableEncoded = decodeString(new byte[0]);
    }

    /**
     * Compares raw with the alias fields in a fixed order, and the first match wins. Some matches
     * return other alias or detail fields rather than message fields; for example, codeAliasO and
     * codeAliasI both give codeAliasH. A null raw or any unmatched value gives fallbackMessage.
     */
    private static String mapStatus(String raw) {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        if (codeAliasA.equals(raw)) {
            return codeMessageA;
        }
        if (codeAliasF.equals(raw)) {
            return codeMessageB;
        }
        if (codeAliasE.equals(raw)) {
            return codeMessageH;
        }
        if (codeAliasB.equals(raw)) {
            return emptyDetail;
        }
        if (codeAliasK.equals(raw)) {
            return codeMessageF;
        }
        if (codeAliasN.equals(raw)) {
            return codeAliasC;
        }
        if (codeAliasD.equals(raw)) {
            return codeMessageG;
        }
        if (codeAliasO.equals(raw)) {
            return codeAliasH;
        }
        if (codeAliasG.equals(raw)) {
            return codeMessageC;
        }
        if (codeAliasL.equals(raw)) {
            return codeMessageD;
        }
        if (codeAliasM.equals(raw)) {
            return codeMessageE;
        }
        if (codeAliasI.equals(raw)) {
            return codeAliasH;
        }
        return fallbackMessage;
    }

    /**
     * Reverses the encoding of a byte array whose last two bytes are a checksum. Each earlier byte
     * is XORed with (i * 13) and one keyData byte, then reduced by another keyData byte, all
     * modulo 256.
     */
    private static String decodeString(byte[] src) {
        if (zeroValue != zeroValue) {
            int i = zeroValue;
        }

        int len = src.length - 2;
        byte[] result = new byte[len];
        byte[] keyData = new byte[0];
        for (int i = 0; i < len; i++) {
            result[i] = (byte)(((src[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyData[(i * 7 + 3) & 0x0F] & 0xFF)) - (keyData[i & 0x0F] & 0xFF) & 0xFF);
        }
        int check = 0;
        // The checksum is a rolling check * 31 + byte, kept to 16 bits. For example, decoded bytes
        // 1 and 2 give 1, then 1 * 31 + 2 = 33.
        for (int i = 0; i < len; i++) {
            check = ((check * 31) + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The expected checksum is read high byte first, and a mismatch returns "" instead of
        // throwing.
        int expected = ((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF);
        if (check != expected) {
            return "";
        }
        try {
            // The checked bytes are read as UTF-8, and an encoding failure also gives "".
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}

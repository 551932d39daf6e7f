/*
 * Sends a login request for a user name over a raw socket, checks the server's reply, records the
 * signed-in user and copies reply fields into shared state held by other classes. authenticate
 * builds a JSON-style body from the trimmed name, a device id, a client id and a fresh nonce. It
 * tries each host from StringTable2 in turn through postRequest, then reads the reply with
 * extractValue and unescape. postRequest writes the request by hand, lets a timer thread close a
 * stalled socket, and splits the reply into header and body, decoding chunked bodies. All text and
 * integer constants come from tables the static initializer fills, and results reach callers only
 * through the public static fields.
 */
package game24;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

/**
 * Every member is static, so the whole program shares one login result, and each call to
 * authenticate overwrites the previous one.
 */
public final class LoginClient {
    /**
     * Set through the success expression only after every reply check has passed. Each new attempt
     * resets it at its start.
     */
    public static volatile boolean loggedIn;
    public static String userName;
    /**
     * Written only after the nonce echo check succeeds. It mixes the hash of the nonce with the
     * hash of the echoed session value.
     */
    public static volatile int sessionHash;
    /**
     * statusCode and statusMessage are cleared at the start of each attempt, and every failing
     * exit fills both before returning.
     */
    public static String statusCode;
    public static String statusMessage;

    /**
     * postRequest writes this when a request throws, finds no header end, or gets a status outside
     * the accepted range. authenticate only reads it, and only after every host has failed.
     */
    private static String lastError;

    /**
     * Returns the same expression at every failing exit and a different one at the single success
     * exit, so callers can test the result and then read statusCode and statusMessage for the
     * reason.
     */
    public static boolean authenticate(String user) {
        statusCode = "";
        statusMessage = "";
        // loggedIn is given the same value every failing exit returns, so an attempt that fails
        // part way does not leave an earlier success standing.
        loggedIn = constantTable[0] != 0;

        // A null name or one made only of whitespace stops here without any network traffic. It
        // reuses the same message as errorCodeKey01 in mapErrorMessage.
        if (user == null || user.trim().isEmpty()) {
            statusCode = emptyStatus;
            statusMessage = errorMessage07;
            return constantTable[0] != 0;
        }

        String dev = DeviceIdentifier.getDeviceId();
        String clientId = getClientId();
        String nonce = newNonce();

        // The user name and device id pass through escapeQuotes, so a quote or backslash in them
        // cannot end the string value early. clientId, deviceId and nonce are inserted exactly as
        // they are.
        String payload = payloadPrefix
                + escapeQuotes(user.trim())
                + jsonMidSeparator
                + escapeQuotes(dev) + jsonSeparatorC
                + clientId + jsonSeparatorB
                + deviceId + jsonSeparatorD
                + nonce + "\"}";

        // Try each base URL until one works
        String response = null;
        // The loop stops at the first host whose body is non-empty. postRequest also returns
        // bodies sent with an error status, so an error page from one host ends the search. A host
        // that throws or sends an empty body falls through to the next.
        String[] hosts = StringTable2.copyStrings();
        for (int i = constantTable[0]; i < hosts.length; i++) {
            response = postRequest(hosts[i] + endpointPath, payload);
            if (response != null && !response.isEmpty()) {
                break;
            }
        }

        // Reached when every host failed or none was listed. The detail comes from the last host's
        // failure, because lastError keeps only the most recent write.
        if (response == null || response.isEmpty()) {
            statusCode = errorCodeKey10;
            String detail = (lastError != null && lastError.length() > 0) ? lastError : unknownErrorText;
            // The detail is cut at the first occurrence of the character held in constantTable[1].
            // If that character sits at index 14, only the first 14 characters are kept. At index
            // 0 nothing is cut, because end must be positive.
            int end = detail.indexOf(constantTable[1]);
            if (end > 0) {
                detail = detail.substring(constantTable[0], end);
            }
            statusMessage = statusPrefix + detail + ")";
            return constantTable[0] != 0;
        }

        // A response carrying this field is reported as a failed status with its message.
        String flatSessionId = extractValue(response, sessionIdKey);
        // The message falls back from altKeyA to altTokenKey, then to a fixed default. The field's
        // own value becomes statusCode.
        if (flatSessionId != null && !flatSessionId.isEmpty()) {
            String flatMsg = extractValue(response, altKeyA);
            if (flatMsg == null || flatMsg.length() == 0) {
                flatMsg = extractValue(response, altTokenKey);
            }
            statusCode = flatSessionId;
            statusMessage = (flatMsg != null && !flatMsg.isEmpty()) ? flatMsg : defaultStatusMessage;
            return constantTable[0] != 0;
        }

        // Every field is read from the raw reply before any check. Each is null when its key is
        // missing, and quoted values still carry their escapes until unescape runs.
        String code = extractValue(response, nameKey);
        String session = extractValue(response, sessionKeyName);
        String username = extractValue(response, userNameKey);
        String accountFlag = extractValue(response, userFieldKey);
        String baseUrlRaw = extractValue(response, redirectKey);
        String token2Raw = extractValue(response, cookieDataKey);
        String token1Raw = extractValue(response, cookieKey);
        String extraDataRaw = extractValue(response, extraDataKey);
        String serverMsg = extractValue(response, altKeyA);

        // A missing code field is treated apart from a wrong code, so the caller sees a distinct
        // status.
        if (code == null) {
            statusCode = missingFieldStatus;
            statusMessage = unknownFailureMessage;
            return constantTable[0] != 0;
        }

        // A server-supplied message wins. Otherwise mapErrorMessage turns the code into a local
        // message.
        if (!okCode.equals(code)) {
            statusCode = code;
            statusMessage = (serverMsg != null && !serverMsg.isEmpty()) ? serverMsg : mapErrorMessage(code);
            return constantTable[0] != 0;
        }

        // The reply must echo the nonce sent in this very request, which ties it to this attempt.
        // A null session fails equals, so session is non-null below, where its hashCode is taken.
        if (!nonce.equals(session)) {
            statusCode = invalidResponseStatus;
            statusMessage = mismatchMessage;
            return constantTable[0] != 0;
        }

        // Java precedence groups this as (nonce.hashCode() * constantTable[2] +
        // session.hashCode()) ^ constantTable[3]. The multiply and add wrap silently on int
        // overflow. Both hashes are equal here, because session equals nonce.
        int hash = nonce.hashCode() * constantTable[2] + session.hashCode() ^ constantTable[3];
        // A computed zero is replaced by constantTable[4] before storing, so zero never comes out
        // of this step.
        if (hash == 0) {
            hash = constantTable[4];
        }
        sessionHash = hash;

        if (!okCode.equals(code)) {
            statusCode = code;
            statusMessage = (serverMsg != null && !serverMsg.isEmpty()) ? serverMsg : defaultErrorMessage;
            return constantTable[0] != 0;
        }

        // A reply with an ok code and a matching nonce is still rejected when it names no user.
        if (username == null || username.isEmpty()) {
            statusCode = unexpectedStatus;
            statusMessage = failureStatusMessage;
            return constantTable[0] != 0;
        }

        // Authenticated
        userName = extractValue(response, userNameKey);
        // The flag is set before the optional fields below. Their exceptions are swallowed, so
        // none of them can change the returned result.
        loggedIn = constantTable[4] != 0;

        // Each path is set in its own try, so a bad escape in one leaves the other assigned. When
        // token1Raw is absent, both paths are cleared, even if extraDataRaw is present.
        if (token1Raw != null && token1Raw.length() > 0) {
            try {
                GameBootstrap.primaryPath = unescape(token1Raw);
            } catch (Exception e) {
            }
            try {
                GameBootstrap.secondaryPath = (extraDataRaw != null) ? unescape(extraDataRaw) : "";
            } catch (Exception e) {
            }
        } else {
            GameBootstrap.primaryPath = null;
            GameBootstrap.secondaryPath = null;
        }

        // Unlike the paths, statusText is left unchanged when the reply has no redirect field.
        if (baseUrlRaw != null && !baseUrlRaw.isEmpty()) {
            applyHost(baseUrlRaw);
        }

        // lastMessage is cleared when the field is missing or empty. A failing unescape keeps the
        // earlier value.
        if (token2Raw != null && !token2Raw.isEmpty()) {
            try {
                GameBootstrap.lastMessage = unescape(token2Raw);
            } catch (Exception e) {
            }
        } else {
            GameBootstrap.lastMessage = null;
        }

        // Replace the loader entries with the unescaped value followed by two blanks
        if (accountFlag != null && !accountFlag.isEmpty()) {
            try {
                String profile = unescape(accountFlag);
                // unescape runs before removeAllElements, so an exception from it leaves the
                // previous loader entries untouched.
                GameScreen3.loader.removeAllElements();
                GameScreen3.loader.addElement(profile);
                GameScreen3.loader.addElement("");
                GameScreen3.loader.addElement("");
            } catch (Exception e) {
            }
        }

        return constantTable[4] != 0;
    }

    /**
     * The previous statusText stays in place when unescaping fails or yields an empty string.
     */
    private static void applyHost(String baseUrlRaw) {
        try {
            String newHost = unescape(baseUrlRaw);
            if (newHost != null && !newHost.isEmpty()) {
                GameBootstrap.statusText = newHost;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the decoded body text whenever a header end was found, even for a failing status,
     * which is recorded in lastError. It returns null for an empty url, a missing header end, or
     * any exception. done and socketHolder are arrays so the timer thread, which can only capture
     * final locals, sees later writes to their contents.
     */
    static String postRequest(String url, String jsonBody) {
        boolean[] done = new boolean[constantTable[4]];
        javax.microedition.io.SocketConnection[] socketHolder =
                new javax.microedition.io.SocketConnection[constantTable[4]];
        OutputStream out = null;
        InputStream in = null;
        try {
            if (url == null || url.length() == 0) {
                lastError = noResponseError;
                return null;
            }
            // Looks for the scheme separator: if the character from constantTable[1] is followed
            // by two copies of the constantTable[6] character, the authority starts
            // constantTable[7] places after it. Otherwise the whole url is parsed as authority
            // plus path.
            int schemeIdx = url.indexOf(constantTable[1]);
            int authorityStart = constantTable[0];
            if (schemeIdx >= 0 && schemeIdx + constantTable[5] < url.length()
                    && url.charAt(schemeIdx + constantTable[4]) == constantTable[6]
                    && url.charAt(schemeIdx + constantTable[5]) == constantTable[6]) {
                authorityStart = schemeIdx + constantTable[7];
            }
            String remainder = url.substring(authorityStart);
            // The path keeps its leading constantTable[6] character, because it is sliced from
            // pathIdx onward. It is empty when the url has no such character after the authority.
            int pathIdx = remainder.indexOf(constantTable[6]);
            String authority;
            String pathPart;
            if (pathIdx < 0) {
                authority = remainder;
                pathPart = "";
            } else {
                authority = remainder.substring(constantTable[0], pathIdx);
                pathPart = remainder.substring(pathIdx);
            }
            String host;
            int port;
            // With no port separator the port falls back to constantTable[8]. A non-numeric port
            // makes parseInt throw, and the outer catch reports it in lastError.
            int colon = authority.indexOf(constantTable[1]);
            if (colon < 0) {
                host = authority;
                port = constantTable[8];
            } else {
                host = authority.substring(constantTable[0], colon);
                port = Integer.parseInt(authority.substring(colon + constantTable[4]));
            }

            // The body is encoded before the header is built, so the length header counts bytes
            // rather than characters. A two-byte character therefore adds 2.
            byte[] bodyBytes = jsonBody.getBytes(bodyCharset);
            // Only host and port go into the connection string. The path travels in the request
            // line instead.
            String connUrl = socketScheme + host + ":" + port;
            javax.microedition.io.SocketConnection conn =
                    (javax.microedition.io.SocketConnection) Connector.open(connUrl);
            // The socket is stored before the timer starts, so the timer always has something to
            // close.
            socketHolder[constantTable[0]] = conn;
            // Closes the socket if the request has not finished within 12 seconds
            new Thread(new Runnable() {
                // Filled by the instance initializer below before the thread starts. The thread
                // indexes both shared arrays with timerConstants[0].
                private int[] timerConstants;
                private String timerTableSource;

                {
                    initTimerStrings();
                    initTimerConstants();
                }

                @Override
                public void run() {
                    // Polls done every 200 ms, so a finished request ends the thread within about
                    // one poll instead of waiting out the full deadline.
                    long deadline = System.currentTimeMillis() + 12000L;
                    while (System.currentTimeMillis() < deadline) {
                        // Locks the same done array the finally block locks when it sets the flag,
                        // so this read sees that write.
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
                    // Checks once more after the deadline, so a request that finished during the
                    // last sleep is not cut off.
                    synchronized (done) {
                        if (done[timerConstants[0]]) {
                            return;
                        }
                    }
                    // Closing the socket from this thread makes a blocked read or write in
                    // postRequest throw. The outer catch then records the exception in lastError
                    // and returns null.
                    try {
                        if (socketHolder[timerConstants[0]] != null) {
                            socketHolder[timerConstants[0]].close();
                        }
                    } catch (Exception e) {
                    }
                }

                // Works the same way as decodeStringBytes: the last two bytes hold a big-endian
                // 16-bit checksum of the decoded bytes, and a mismatch yields an empty string
                // rather than an exception.
                private String decodeTimerString(byte[] data) {
                    int len = data.length - 2;
                    byte[] output = new byte[len];
                    byte[] key = new byte[0];
                    for (int i = 0; i < len; i++) {
                        int val = data[i] & 0xFF;
                        val ^= (i * 0x0D) & 0xFF;
                        val ^= (key[(i * 7 + 3) & 15] & 0xFF);
                        val -= (key[i & 15] & 0xFF);
                        output[i] = (byte) (val & 0xFF);
                    }
                    int checksum = 0;
                    for (int i = 0; i < len; i++) {
                        checksum = checksum * 31 + (output[i] & 0xFF);
                        checksum &= 0xFFFF;
                    }
                    int storedChecksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
                    if (checksum != storedChecksum) {
                        return "";
                    }
                    try {
                        return new String(output, 0, len, "UTF-8");
                    } catch (Exception e) {
                        return "";
                    }
                }

                private void initTimerStrings() {
                    timerTableSource = decodeTimerString(new byte[]{
                        (byte) 0x70, (byte) 0x0E, (byte) 0xDF, (byte) 0xA3, (byte) 0x00, (byte) 0x00
                    });
                }

                private void initTimerConstants() {
                    // Packs each run of four characters big-endian into one int and ignores one to
                    // three leftover characters. Characters 0x00, 0x00, 0x01, 0x02 give
                    // 0x00000102, which is 258.
                    int count = timerTableSource.length() / 4;
                    timerConstants = new int[count];
                    for (int i = 0; i < count; i++) {
                        int b0 = timerTableSource.charAt(i * 4);
                        int b1 = timerTableSource.charAt(i * 4 + 1);
                        int b2 = timerTableSource.charAt(i * 4 + 2);
                        int b3 = timerTableSource.charAt(i * 4 + 3);
                        timerConstants[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
                    }
                }
            }).start();

            // The request is assembled by hand: the request line with the path, the host line, two
            // fixed header lines, the byte length, then the header terminator. The header uses
            // charsetName and the body uses bodyCharset.
            out = conn.openOutputStream();
            StringBuffer header = new StringBuffer();
            header.append(requestHeaderStart)
                    .append(pathPart)
                    .append(requestLineSuffix);
            header.append(requestLinePrefix)
                    .append(host)
                    .append("");
            header.append(headerLine1);
            header.append(headerLine2);
            header.append(contentLengthHeader)
                    .append(bodyBytes.length)
                    .append("");
            header.append(headerEnd);
            header.append("");

            out.write(header.toString().getBytes(charsetName));
            out.write(bodyBytes);
            out.flush();

            in = conn.openInputStream();
            // Reads until the stream signals its end, so the whole reply, header included, sits in
            // memory before any parsing. A reply that never ends is stopped only when the timer
            // closes the socket.
            ByteArrayOutputStream bodyBuffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[constantTable[9]];
            int n;
            while ((n = in.read(chunk)) != constantTable[10]) {
                bodyBuffer.write(chunk, constantTable[0], n);
            }

            byte[] rawBytes = bodyBuffer.toByteArray();

            // Finds the first place where the byte pair constantTable[11], constantTable[12]
            // occurs twice in a row, which marks the end of the header. If there is none,
            // headerEndPos keeps its start value and the check below reports noFrameError.
            int headerEndPos = constantTable[10];
            for (int i = constantTable[0]; i + constantTable[7] < rawBytes.length; i++) {
                if (rawBytes[i] == constantTable[11] && rawBytes[i + constantTable[4]] == constantTable[12]
                        && rawBytes[i + constantTable[5]] == constantTable[11]
                        && rawBytes[i + constantTable[7]] == constantTable[12]) {
                    headerEndPos = i;
                    break;
                }
            }

            if (headerEndPos < 0) {
                lastError = noFrameError;
                return null;
            }

            String headerStr = new String(rawBytes, constantTable[0], headerEndPos, charsetName);
            int status = constantTable[0];
            // The status is the text between the first and second constantTable[13] characters of
            // the header, or everything after the first one if there is no second. Text that does
            // not parse leaves status at its start value, which the range check below rejects as
            // failing.
            int space1 = headerStr.indexOf(constantTable[13]);
            if (space1 >= 0) {
                int space2 = headerStr.indexOf(constantTable[13], space1 + constantTable[4]);
                String statusToken = space2 > space1
                        ? headerStr.substring(space1 + constantTable[4], space2)
                        : headerStr.substring(space1 + constantTable[4]);
                try {
                    status = Integer.parseInt(statusToken.trim());
                } catch (Exception e) {
                }
            }

            // Searches the whole lower-cased header, not one named field, so chunkedMarker found
            // anywhere in the header selects chunked decoding.
            boolean chunked = (headerStr.toLowerCase().indexOf(chunkedMarker) >= 0
                    ? constantTable[4] : constantTable[0]) != 0;
            byte[] bodyBytesOut;
            // The body starts constantTable[14] bytes past headerEndPos, just after the separator.
            int bodyOffset = headerEndPos + constantTable[14];
            if (chunked) {
                ByteArrayOutputStream decoded = new ByteArrayOutputStream();
                int pos = bodyOffset;
                // Each pass reads a size line up to the next byte pair, drops anything after a
                // constantTable[15] character, and parses the rest in radix constantTable[16]. A
                // zero size or an unparsable size ends decoding with the bytes gathered so far.
                while (pos < rawBytes.length) {
                    int lineStart = pos;
                    int lineEnd2 = lineStart;
                    while (lineEnd2 + constantTable[4] < rawBytes.length) {
                        if (rawBytes[lineEnd2] == constantTable[11]
                                && rawBytes[lineEnd2 + constantTable[4]] == constantTable[12]) {
                            break;
                        }
                        lineEnd2++;
                    }
                    String sizeStr = new String(rawBytes, lineStart, lineEnd2 - lineStart, charsetName);
                    int semicolon = sizeStr.indexOf(constantTable[15]);
                    if (semicolon >= 0) {
                        sizeStr = sizeStr.substring(constantTable[0], semicolon);
                    }
                    int size;
                    try {
                        size = Integer.parseInt(sizeStr.trim(), constantTable[16]);
                    } catch (Exception e) {
                        break;
                    }
                    pos = lineEnd2 + constantTable[5];
                    if (size == 0) {
                        break;
                    }
                    // A chunk that claims more bytes than were received is cut to what is left. If
                    // it claims 10 and only 6 remain, only 6 are copied, and the loop then ends
                    // because pos passes the end.
                    if (pos + size > rawBytes.length) {
                        size = rawBytes.length - pos;
                    }
                    decoded.write(rawBytes, pos, size);
                    // Skips the chunk data plus the line break after it, to land on the next size
                    // line.
                    pos += size + constantTable[5];
                }
                bodyBytesOut = decoded.toByteArray();
            } else {
                // Without chunking, the body is everything after the separator, whatever the
                // length header says.
                bodyBytesOut = new byte[rawBytes.length - bodyOffset];
                System.arraycopy(rawBytes, bodyOffset, bodyBytesOut, constantTable[0], bodyBytesOut.length);
            }

            String bodyStr = new String(bodyBytesOut, bodyCharset);
            // A status outside the range from constantTable[17] up to but not including
            // constantTable[18] is noted in lastError, but the body is still returned to the
            // caller.
            if (status < constantTable[17] || status >= constantTable[18]) {
                lastError = errorPrefix + status;
            }
            return bodyStr;
        } catch (Exception e) {
            // lastError becomes the class name after its last constantTable[19] character,
            // followed by the message when there is one.
            String cls = e.getClass().getName();
            int dot = cls.lastIndexOf(constantTable[19]);
            if (dot >= 0) {
                cls = cls.substring(dot + constantTable[4]);
            }
            String msg = e.getMessage();
            lastError = cls + (msg != null ? ": " + msg : "");
            return null;
        } finally {
            synchronized (done) {
                // Sets the flag under the lock the timer reads, so the timer sees it and does not
                // close the socket after the method has returned. Each close then sits in its own
                // try, so one failing close does not skip the rest, and closing a socket the timer
                // already closed is absorbed.
                done[constantTable[0]] = constantTable[4] != 0;
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                }
            }
            if (socketHolder[constantTable[0]] != null) {
                try {
                    socketHolder[constantTable[0]].close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Hex of the current millisecond time followed by hex of a random number in [0, 1000000), with
     * no separator, so its length varies. A time of 255 and a random value of 16 give "ff10".
     */
    static String newNonce() {
        long t = System.currentTimeMillis();
        long r = (long) (Math.random() * 1000000);
        return Long.toHexString(t) + Long.toHexString(r);
    }

    /**
     * Returns the decoded constant, which authenticate inserts into the body without escaping.
     */
    static String getClientId() {
        return clientIdValue;
    }

    /**
     * Scans text rather than parsing JSON. It takes the first quoted occurrence of the key
     * anywhere, nested objects and string contents included, then the first constantTable[1]
     * character after it, and skips constantTable[13] characters. Quoted values come back with
     * their escapes still in place, so callers run unescape where they need the plain text.
     */
    public static String extractValue(String json, String key) {
        if (json == null || key == null) {
            return null;
        }
        String pattern = "\"" + key + "\"";
        int idx = json.indexOf(pattern);
        if (idx < 0) {
            return null;
        }
        idx += pattern.length();
        int colon = json.indexOf(constantTable[1], idx);
        if (colon < 0) {
            return null;
        }
        int start = colon + 1;
        while (start < json.length() && json.charAt(start) == constantTable[13]) {
            start++;
        }
        if (start >= json.length()) {
            return null;
        }
        char first = json.charAt(start);
        // A quoted value ends at the first constantTable[20] character that is not preceded by a
        // constantTable[21] escape, because the escape character also skips the character after
        // it. An unterminated string returns null.
        if (first == constantTable[20]) {
            int end = start + constantTable[4];
            while (end < json.length()) {
                char c = json.charAt(end);
                if (c == constantTable[20]) {
                    break;
                }
                if (c == constantTable[21]) {
                    end++;
                }
                end++;
            }
            if (end >= json.length()) {
                return null;
            }
            return json.substring(start + constantTable[4], end);
        } else if (first == constantTable[22] || first == constantTable[23]) {
            // Value runs up to the nearest of the two terminator characters
            int end = json.indexOf(constantTable[24], start);
            // The end is the nearer of the two terminators. If only one of them appears after
            // start, that one is used.
            int alt = json.indexOf(constantTable[25], start);
            if (end < 0) {
                end = alt;
            } else if (alt >= 0 && alt < end) {
                end = alt;
            }
            return json.substring(start, end).trim();
        } else {
            // Any other value is a bare token up to either terminator or the end of the text, with
            // surrounding whitespace trimmed.
            int end = start;
            while (end < json.length() && json.charAt(end) != constantTable[24]
                    && json.charAt(end) != constantTable[25]) {
                end++;
            }
            return json.substring(start, end).trim();
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, because the reverse order would also
     * double the backslash added in front of each quote. The input a"b\ becomes a\"b\\, and null
     * becomes an empty string.
     */
    static String escapeQuotes(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Walks the text once. Each recognised two-character escape becomes one character and i skips
     * the second. The constantTable[27] escape is dropped entirely. An unknown escape keeps its
     * escape character, and the following character is handled on the next pass as ordinary text.
     */
    public static String unescape(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        for (int i = constantTable[0]; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == constantTable[21] && i + constantTable[4] < str.length()) {
                char next = str.charAt(i + constantTable[4]);
                if (next == constantTable[26]) {
                    result.append((char) constantTable[12]);
                    i++;
                } else if (next == constantTable[27]) {
                    i++;
                } else if (next == constantTable[22]) {
                    result.append((char) constantTable[28]);
                    i++;
                } else if (next == constantTable[20]) {
                    result.append((char) constantTable[20]);
                    i++;
                } else if (next == constantTable[21]) {
                    result.append((char) constantTable[21]);
                    i++;
                } else if (next == constantTable[29] && i + constantTable[30] < str.length()) {
                    try {
                        int code = Integer.parseInt(str.substring(i + constantTable[5], i + constantTable[31]),
                                constantTable[16]);
                        result.append((char) code);
                        i += 5;
                    } catch (Exception e) {
                        result.append(c);
                    }
                } else {
                    result.append(c);
                }
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Compares the code against each known key in turn, and the first match wins. Codes that match
     * no key return defaultErrorMessage. errorCodeKey12 and errorCodeKey05 both map to
     * errorMessage04.
     */
    private static String mapErrorMessage(String code) {
        if (errorCodeKey06.equals(code)) {
            return errorMessage06;
        }
        if (errorCodeKey03.equals(code)) {
            return errorMessage05;
        }
        if (errorCodeKey07.equals(code)) {
            return errorMessage03;
        }
        if (errorCodeKey01.equals(code)) {
            return errorMessage07;
        }
        if (errorCodeKey08.equals(code)) {
            return errorMessage08;
        }
        if (errorCodeKey11.equals(code)) {
            return errorMessage02;
        }
        if (errorCodeKey02.equals(code)) {
            return errorMessage10;
        }
        if (errorCodeKey12.equals(code)) {
            return errorMessage04;
        }
        if (errorCodeKey04.equals(code)) {
            return errorMessage11;
        }
        if (errorCodeKey09.equals(code)) {
            return errorMessage09;
        }
        if (errorCodeKey10.equals(code)) {
            return errorMessage12;
        }
        if (errorCodeKey05.equals(code)) {
            return errorMessage04;
        }
        return defaultErrorMessage;
    }

    // --- encoded string constants, decoded at class load ---
    private static String emptyStatus;
    private static String errorMessage07;
    private static String deviceId;
    private static String payloadPrefix;
    private static String jsonMidSeparator;
    private static String jsonSeparatorC;
    private static String jsonSeparatorB;
    private static String jsonSeparatorD;
    private static String endpointPath;
    private static String errorCodeKey10;
    private static String unknownErrorText;
    private static String statusPrefix;
    private static String sessionIdKey;
    private static String altKeyA;
    private static String altTokenKey;
    private static String defaultStatusMessage;
    private static String nameKey;
    private static String sessionKeyName;
    private static String userNameKey;
    private static String userFieldKey;
    private static String redirectKey;
    private static String cookieDataKey;
    private static String cookieKey;
    private static String extraDataKey;
    private static String missingFieldStatus;
    private static String unknownFailureMessage;
    private static String okCode;
    private static String invalidResponseStatus;
    private static String mismatchMessage;
    private static String defaultErrorMessage;
    private static String unexpectedStatus;
    private static String failureStatusMessage;
    private static String errorCodeKey06;
    private static String errorMessage06;
    private static String errorCodeKey03;
    private static String errorMessage05;
    private static String errorCodeKey07;
    private static String errorMessage03;
    private static String errorCodeKey01;
    private static String errorCodeKey08;
    private static String errorMessage08;
    private static String errorCodeKey11;
    private static String errorMessage02;
    private static String errorCodeKey02;
    private static String errorMessage10;
    private static String errorCodeKey12;
    private static String errorMessage04;
    private static String errorCodeKey04;
    private static String errorMessage11;
    private static String errorCodeKey09;
    private static String errorMessage09;
    private static String errorMessage12;
    private static String errorCodeKey05;
    private static String noResponseError;
    private static String bodyCharset;
    private static String socketScheme;
    private static String requestHeaderStart;
    private static String requestLineSuffix;
    private static String requestLinePrefix;
    private static String headerLine1;
    private static String headerLine2;
    private static String contentLengthHeader;
    private static String headerEnd;
    private static String charsetName;
    private static String noFrameError;
    private static String chunkedMarker;
    private static String errorPrefix;
    private static String clientIdValue;
    private static int opaqueGuard = 0;
    /**
     * Decoded last in initStrings and read only by initConstantTable, which turns it into
     * constantTable.
     */
    private static String opaqueTableSource;
    /**
     * Holds every integer and character constant the methods above use, so it must be built before
     * any of them runs. The static block below uses it as soon as it has been built.
     */
    private static int[] constantTable;

    static {
        // initStrings must run first, because initConstantTable reads opaqueTableSource, which
        // initStrings decodes.
        initStrings();
        initConstantTable();
        // Gives the public result fields known start values before any call to authenticate.
        userName = "";
        statusMessage = "";
        statusCode = "";
        loggedIn = (constantTable[0] != 0);
        sessionHash = constantTable[0];
        lastError = "";
    }

    /**
     * The input is the encoded bytes followed by a two-byte big-endian checksum. Each decoded byte
     * updates the checksum as checksum * 31 + byte, kept to 16 bits. Decoded bytes 0x01, 0x02 give
     * 0 * 31 + 1 = 1, then 1 * 31 + 2 = 33, so the stored pair must be 0x00, 0x21. A mismatch
     * returns an empty string instead of throwing.
     */
    private static String decodeStringBytes(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        int len = data.length - 2;
        byte[] key = new byte[0];
        byte[] output = new byte[len];
        for (int i = 0; i < len; i++) {
            int val = data[i] & 0xFF;
            val ^= (i * 0x0D) & 0xFF;
            val ^= (key[(i * 7 + 3) & 15] & 0xFF);
            val -= (key[i & 15] & 0xFF);
            output[i] = (byte) (val & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (output[i] & 0xFF);
            checksum &= 0xFFFF;
        }
        int storedChecksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != storedChecksum) {
            return "";
        }
        try {
            return new String(output, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same packing as the timer's table: four characters per int, big-endian, with one to three
     * leftover characters ignored.
     */
    private static void initConstantTable() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        int count = opaqueTableSource.length() / 4;
        constantTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b0 = opaqueTableSource.charAt(i * 4);
            int b1 = opaqueTableSource.charAt(i * 4 + 1);
            int b2 = opaqueTableSource.charAt(i * 4 + 2);
            int b3 = opaqueTableSource.charAt(i * 4 + 3);
            constantTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    /**
     * Each constant is assigned exactly once, when the class is initialised. opaqueTableSource
     * comes last because initConstantTable reads it next.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        emptyStatus = decodeStringBytes(new byte[]{
        });
        errorMessage07 = decodeStringBytes(new byte[]{
        });
        deviceId = decodeStringBytes(new byte[]{
        });
        payloadPrefix = decodeStringBytes(new byte[]{
        });
        jsonMidSeparator = decodeStringBytes(new byte[]{
        });
        jsonSeparatorC = decodeStringBytes(new byte[]{
        });
        jsonSeparatorB = decodeStringBytes(new byte[]{
        });
        jsonSeparatorD = decodeStringBytes(new byte[]{
        });
        endpointPath = decodeStringBytes(new byte[]{
        });
        errorCodeKey10 = decodeStringBytes(new byte[]{
        });
        unknownErrorText = decodeStringBytes(new byte[]{
        });
        statusPrefix = decodeStringBytes(new byte[]{
            (byte) 0x7B, (byte) 0xDB, (byte) 0x8B, (byte) 0x81, (byte) 0x46, (byte) 0xCC, (byte) 0x94, (byte) 0x22, (byte) 0x7F, (byte) 0x0F, (byte) 0xC5, (byte) 0x47, (byte) 0x1A, (byte) 0x61, (byte) 0xE1,
            (byte) 0x34, (byte) 0x61, (byte) 0x0A, (byte) 0xC4, (byte) 0x61, (byte) 0x53, (byte) 0x3D, (byte) 0x54, (byte) 0xD8, (byte) 0x41, (byte) 0x56, (byte) 0x49, (byte) 0x3B, (byte) 0x5E,
            (byte) 0x3E, (byte) 0x37, (byte) 0x44, (byte) 0xF9, (byte) 0x33, (byte) 0x41, (byte) 0x56, (byte) 0x93, (byte) 0x72, (byte) 0x34, (byte) 0x8A, (byte) 0xA6, (byte) 0x40, (byte) 0x61,
            (byte) 0xD4, (byte) 0x44, (byte) 0xE5, (byte) 0x9A, (byte) 0x52, (byte) 0x29, (byte) 0xE3, (byte) 0x70, (byte) 0x06, (byte) 0x92, (byte) 0x35, (byte) 0xBF, (byte) 0xC7, (byte) 0x71,
            (byte) 0xC8, (byte) 0x97, (byte) 0xF0, (byte) 0x2F, (byte) 0xD2, (byte) 0x30, (byte) 0x0D, (byte) 0x12, (byte) 0x92, (byte) 0x52, (byte) 0x2F, (byte) 0xC7, (byte) 0xCB, (byte) 0xF0,
            (byte) 0x07, (byte) 0xD9, (byte) 0xA6, (byte) 0x66, (byte) 0x69, (byte) 0x19, (byte) 0x95, (byte) 0x55, (byte) 0x3D, (byte) 0x10, (byte) 0xCE, (byte) 0x45, (byte) 0xAF, (byte) 0x03,
            (byte) 0xD5, (byte) 0x5F, (byte) 0x67, (byte) 0xE5, (byte) 0xA8, (byte) 0x43, (byte) 0x05, (byte) 0x91, (byte) 0x3F, (byte) 0x18, (byte) 0xE8, (byte) 0x21, (byte) 0xE9, (byte) 0x7F,
            (byte) 0xF6, (byte) 0xD4, (byte) 0x7F, (byte) 0xCF, (byte) 0x21, (byte) 0xA3, (byte) 0xC1, (byte) 0x8A, (byte) 0x4A, (byte) 0x90, (byte) 0x80, (byte) 0x7C, (byte) 0xE9, (byte) 0xC6,
            (byte) 0x13, (byte) 0xD6, (byte) 0xE5, (byte) 0x55, (byte) 0xBB, (byte) 0xF0, (byte) 0xDD, (byte) 0x7E, (byte) 0x70, (byte) 0x71, (byte) 0xDE, (byte) 0x74, (byte) 0x98, (byte) 0x70,
            (byte) 0x75, (byte) 0x41, (byte) 0x88, (byte) 0x21, (byte) 0x54, (byte) 0x74, (byte) 0x84, (byte) 0x14, (byte) 0xA8, (byte) 0x4E, (byte) 0xD1, (byte) 0xA6, (byte) 0xA8, (byte) 0x22,
            (byte) 0x6E, (byte) 0x86, (byte) 0xB0, (byte) 0x0E, (byte) 0xC3, (byte) 0x91, (byte) 0x04, (byte) 0xBA, (byte) 0x5A, (byte) 0x96, (byte) 0xDE, (byte) 0x70, (byte) 0x2C, (byte) 0x76,
            (byte) 0x58, (byte) 0xD2, (byte) 0x30, (byte) 0x10, (byte) 0x29, (byte) 0x78, (byte) 0x10, (byte) 0x8D, (byte) 0xA5, (byte) 0x94, (byte) 0x6A, (byte) 0x1B, (byte) 0xC0, (byte) 0x2C,
            (byte) 0xBA, (byte) 0x06, (byte) 0x17, (byte) 0x79, (byte) 0xB4, (byte) 0x4D, (byte) 0xDB, (byte) 0xB7, (byte) 0x63, (byte) 0xF8, (byte) 0x86, (byte) 0x1B, (byte) 0xB5, (byte) 0x3F,
            (byte) 0x47, (byte) 0xCA, (byte) 0x30, (byte) 0x31, (byte) 0x8C, (byte) 0x0A, (byte) 0x53, (byte) 0x79, (byte) 0x3E, (byte) 0x2B, (byte) 0x34, (byte) 0x19, (byte) 0xD5, (byte) 0x86,
            (byte) 0x0A, (byte) 0x7B, (byte) 0x88, (byte) 0x8C, (byte) 0xBF, (byte) 0x93, (byte) 0x2B, (byte) 0x0E, (byte) 0x2E, (byte) 0xC6, (byte) 0x4C, (byte) 0xC9, (byte) 0x03, (byte) 0xB1,
            (byte) 0x5C, (byte) 0x41, (byte) 0x49, (byte) 0xD7, (byte) 0xE7, (byte) 0x69, (byte) 0x29, (byte) 0x69, (byte) 0xEE, (byte) 0x14, (byte) 0xF7, (byte) 0x50, (byte) 0x5C, (byte) 0x38,
            (byte) 0x32, (byte) 0xF3, (byte) 0x32, (byte) 0x54, (byte) 0x3F, (byte) 0x35, (byte) 0x11, (byte) 0x9F, (byte) 0xF8, (byte) 0x46, (byte) 0x5D, (byte) 0xCF, (byte) 0xC0, (byte) 0xFC,
            (byte) 0x26, (byte) 0x75, (byte) 0xED, (byte) 0x76, (byte) 0xA6, (byte) 0x15, (byte) 0xF6, (byte) 0xDA, (byte) 0xD5, (byte) 0x8F, (byte) 0xDF, (byte) 0xF5, (byte) 0x76, (byte) 0x4A,
            (byte) 0xE9, (byte) 0xB1, (byte) 0x07, (byte) 0x9B, (byte) 0xDD, (byte) 0x34, (byte) 0xC9, (byte) 0x33, (byte) 0x90, (byte) 0x1F, (byte) 0x20, (byte) 0x82, (byte) 0xE1, (byte) 0x92,
            (byte) 0x32, (byte) 0x7F, (byte) 0xA5, (byte) 0x52, (byte) 0x89, (byte) 0x88, (byte) 0x82, (byte) 0x63, (byte) 0x22, (byte) 0xC4, (byte) 0x9A, (byte) 0x00, (byte) 0x54, (byte) 0x97,
            (byte) 0x63, (byte) 0x84, (byte) 0x3B, (byte) 0x12, (byte) 0xDE, (byte) 0xB6
        });
        sessionIdKey = decodeStringBytes(new byte[]{
        });
        altKeyA = decodeStringBytes(new byte[]{
            (byte) 0x5D, (byte) 0xD6, (byte) 0xDB, (byte) 0xC6, (byte) 0xB3, (byte) 0xCC, (byte) 0x51, (byte) 0x00, (byte) 0x07
        });
        altTokenKey = decodeStringBytes(new byte[]{
        });
        defaultStatusMessage = decodeStringBytes(new byte[]{
        });
        nameKey = decodeStringBytes(new byte[]{
        });
        sessionKeyName = decodeStringBytes(new byte[]{
        });
        userNameKey = decodeStringBytes(new byte[]{
        });
        userFieldKey = decodeStringBytes(new byte[]{
        });
        redirectKey = decodeStringBytes(new byte[]{
        });
        cookieDataKey = decodeStringBytes(new byte[]{
        });
        cookieKey = decodeStringBytes(new byte[]{
        });
        extraDataKey = decodeStringBytes(new byte[]{
        });
        missingFieldStatus = decodeStringBytes(new byte[]{
        });
        unknownFailureMessage = decodeStringBytes(new byte[]{
        });
        okCode = decodeStringBytes(new byte[]{
        });
        invalidResponseStatus = decodeStringBytes(new byte[]{
        });
        mismatchMessage = decodeStringBytes(new byte[]{
        });
        defaultErrorMessage = decodeStringBytes(new byte[]{
        });
        unexpectedStatus = decodeStringBytes(new byte[]{
        });
        failureStatusMessage = decodeStringBytes(new byte[]{
        });
        errorCodeKey06 = decodeStringBytes(new byte[]{
        });
        errorMessage06 = decodeStringBytes(new byte[]{
            (byte) 0x63, (byte) 0x52, (byte) 0x92, (byte) 0x92, (byte) 0x46, (byte) 0x0B, (byte) 0x53, (byte) 0x2F, (byte) 0x7F, (byte) 0x0E, (byte) 0xA3,
            (byte) 0xEB, (byte) 0xAE, (byte) 0x67, (byte) 0x0F, (byte) 0x07, (byte) 0x8D, (byte) 0x43, (byte) 0x28, (byte) 0x17, (byte) 0x2E, (byte) 0xCB,
            (byte) 0x85, (byte) 0x82, (byte) 0x61, (byte) 0x96, (byte) 0xF6, (byte) 0xE0, (byte) 0x52, (byte) 0xB6, (byte) 0x90, (byte) 0x7D, (byte) 0x11,
            (byte) 0xF2, (byte) 0x33, (byte) 0x00, (byte) 0x5B, (byte) 0xAB, (byte) 0xE9, (byte) 0x2A, (byte) 0x5F, (byte) 0x28, (byte) 0xF4,
            (byte) 0x04, (byte) 0x58
        });
        errorCodeKey03 = decodeStringBytes(new byte[]{
        });
        errorMessage05 = decodeStringBytes(new byte[]{
        });
        errorCodeKey07 = decodeStringBytes(new byte[]{
        });
        errorMessage03 = decodeStringBytes(new byte[]{
        });
        errorCodeKey01 = decodeStringBytes(new byte[]{
        });
        errorCodeKey08 = decodeStringBytes(new byte[]{
        });
        errorMessage08 = decodeStringBytes(new byte[]{
        });
        errorCodeKey11 = decodeStringBytes(new byte[]{
        });
        errorMessage02 = decodeStringBytes(new byte[]{
        });
        errorCodeKey02 = decodeStringBytes(new byte[]{
        });
        errorMessage10 = decodeStringBytes(new byte[]{
        });
        errorCodeKey12 = decodeStringBytes(new byte[]{
        });
        errorMessage04 = decodeStringBytes(new byte[]{
        });
        errorCodeKey04 = decodeStringBytes(new byte[]{
        });
        errorMessage11 = decodeStringBytes(new byte[]{
        });
        errorCodeKey09 = decodeStringBytes(new byte[]{
        });
        errorMessage09 = decodeStringBytes(new byte[]{
            (byte) 0x7C, (byte) 0x52, (byte) 0x93, (byte) 0xE2, (byte) 0xBB, (byte) 0x0B, (byte) 0x49, (byte) 0x8A, (byte) 0x3F, (byte) 0x48,
            (byte) 0x26, (byte) 0x28, (byte) 0xA2, (byte) 0xEE, (byte) 0x07, (byte) 0x00, (byte) 0xCE, (byte) 0x43, (byte) 0x0E, (byte) 0x10,
            (byte) 0x8B, (byte) 0x5B, (byte) 0x18, (byte) 0xFA, (byte) 0x58, (byte) 0x63, (byte) 0x4D, (byte) 0x3B, (byte) 0x5E, (byte) 0xB7,
            (byte) 0xD1, (byte) 0x64, (byte) 0x3D, (byte) 0x33, (byte) 0x40, (byte) 0xB4, (byte) 0xEA, (byte) 0x2A, (byte) 0xED, (byte) 0xC5,
            (byte) 0x1E, (byte) 0x74
        });
        errorMessage12 = decodeStringBytes(new byte[]{
        });
        errorCodeKey05 = decodeStringBytes(new byte[]{
        });
        noResponseError = decodeStringBytes(new byte[]{
        });
        bodyCharset = decodeStringBytes(new byte[]{
        });
        socketScheme = decodeStringBytes(new byte[]{
        });
        requestHeaderStart = decodeStringBytes(new byte[]{
        });
        requestLineSuffix = decodeStringBytes(new byte[]{
            (byte) 0x00, (byte) 0xBB, (byte) 0xF8, (byte) 0x21, (byte) 0xA4, (byte) 0x04, (byte) 0x85,
            (byte) 0x65, (byte) 0x8F, (byte) 0xFC, (byte) 0x30, (byte) 0xBA, (byte) 0x2A
        });
        requestLinePrefix = decodeStringBytes(new byte[]{
        });
        headerLine1 = decodeStringBytes(new byte[]{
        });
        headerLine2 = decodeStringBytes(new byte[]{
        });
        contentLengthHeader = decodeStringBytes(new byte[]{
        });
        headerEnd = decodeStringBytes(new byte[]{
        });
        charsetName = decodeStringBytes(new byte[]{
        });
        noFrameError = decodeStringBytes(new byte[]{
        });
        chunkedMarker = decodeStringBytes(new byte[]{
        });
        errorPrefix = decodeStringBytes(new byte[]{
        });
        clientIdValue = decodeStringBytes(new byte[]{
        });
        opaqueTableSource = decodeStringBytes(new byte[]{
        });
    }
}

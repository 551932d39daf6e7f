/*
 * Activates a product with a server and records the outcome in shared static fields. activate
 * builds a JSON body from the activation code, device id, product id and a fresh nonce, then posts
 * it with postRequest to each server name in turn until one returns a non-empty reply. postRequest
 * writes HTTP by hand over a socket and leaves a failure reason in lastError, which activate reads
 * afterwards. The reply is scanned with extractValue and unescape; on success the nonce echo is
 * checked, keyHash is derived, activated is set, and server values go to GameBootstrap and
 * GameScene.session. The static initializer must run first, since it fills every string field and
 * then builds the STR int table.
 */
package game8;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

/**
 * Holds only static state and static methods, plus one anonymous Runnable created inside
 * postRequest.
 */
public final class ActivationClient {

    private static int OPAQUE;

    /**
     * Doubles each backslash first and only then puts a backslash before each double quote, so the
     * text can sit inside a JSON string literal. Doing quotes first would double the backslashes
     * just added, so a"b would become a\\"b instead of a\"b. Null gives an empty string.
     */
    static String escapeQuotes(String str) {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        if (str == null)
            return "";
        return str.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Works by plain text search rather than full parsing, so the first place the quoted key
     * appears wins, wherever it is. Returns null when json or key is null, the key is absent, no
     * STR[1] follows it, or the value is unterminated. Quoted values come back with their escape
     * sequences untouched; callers run unescape on them.
     */
    public static String extractValue(String json, String key) {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        if (json == null || key == null)
            return null;

        // Wrapping the key in double quotes stops a short key matching the tail of a longer one:
        // the quoted id is not found inside the quoted userid, because a u stands before the i.
        String searchKey = "\"" + key + "\"";
        int keyIdx = json.indexOf(searchKey);
        if (keyIdx < 0)
            return null;

        // The first STR[1] anywhere after the key is taken, even if other text lies between them.
        int colonIdx = json.indexOf(STR[1], keyIdx + searchKey.length());
        if (colonIdx < 0)
            return null;

        int valStart = colonIdx + 1;
        // Characters equal to STR[13] between the separator and the value are skipped.
        while (valStart < json.length() && json.charAt(valStart) == STR[13])
            valStart++;
        if (valStart >= json.length())
            return null;

        char firstChar = json.charAt(valStart);

        // A value starting with STR[20] is read up to the next STR[20]. Each STR[21] makes the
        // scan skip the character after it, so an escaped delimiter does not end the value early.
        if (firstChar == STR[20]) {
            int valEnd = valStart + STR[4];
            while (valEnd < json.length()) {
                char c = json.charAt(valEnd);
                if (c == STR[20])
                    break;
                if (c == STR[21])
                    valEnd++;
                valEnd++;
            }
            // Running off the end without a closing STR[20] means the value is unterminated, so
            // null is returned.
            if (valEnd >= json.length())
                return null;
            return json.substring(valStart + STR[4], valEnd);
        }

        // A value starting with STR[22] or STR[23] ends at whichever of STR[24] or STR[25] comes
        // first after it, so the closing character itself is included only if it is the nearer
        // one.
        if (firstChar == STR[22] || firstChar == STR[23]) {
            int closeBracket = json.indexOf(STR[24], valStart);
            int closeBrace = json.indexOf(STR[25], valStart);
            int end;
            if (closeBracket < 0)
                end = closeBrace;
            else if (closeBrace < 0)
                end = closeBracket;
            else
                end = Math.min(closeBracket, closeBrace);
            return json.substring(valStart, end).trim();
        }

        // Any other value runs up to the next STR[24] or STR[25], or to the end of the text, and
        // is trimmed.
        int valEnd = valStart;
        while (valEnd < json.length() && json.charAt(valEnd) != STR[24]
                && json.charAt(valEnd) != STR[25]) {
            valEnd++;
        }
        return json.substring(valStart, valEnd).trim();
    }

    /**
     * Unescapes the value and stores it in GameBootstrap.pendingMessage. Null or empty results are
     * ignored, and any exception is swallowed, leaving the earlier value in place.
     */
    private static void storeRedirect(String rawUrl) {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        try {
            String gameUrl = unescape(rawUrl);
            if (gameUrl == null || gameUrl.isEmpty())
                return;
            GameBootstrap.pendingMessage = gameUrl;
        } catch (Exception e) {
        }
    }

    /**
     * Sends jsonBody as an HTTP request over a raw SocketConnection and returns the response body
     * as text. It returns null only on an empty URL, a response without a header terminator, or an
     * exception, and each of these sets lastError. A non-success status still returns the body but
     * sets lastError. A watchdog thread closes the socket after 12 seconds if the request has not
     * finished.
     */
    static String postRequest(String fullUrl, String jsonBody) {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        SocketConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        // Local variables captured by the anonymous Runnable must be final, so these final arrays,
        // sized STR[4] and indexed by STR[0], let the watchdog see the connection stored later and
        // the finished flag set in the finally block.
        final SocketConnection[] connHolder = new SocketConnection[STR[4]];
        final boolean[] finished = new boolean[STR[4]];

        try {
            // A null jsonBody is not checked here; getBytes would throw, and the catch below turns
            // that into lastError.
            if (fullUrl == null || fullUrl.length() == 0) {
                lastError = errorDetailA;
                return null;
            }

            int schemeEnd = fullUrl.indexOf(STR[1]);
            int hostStart = 0;
            // The host starts after STR[1] only when two STR[6] characters follow it. Otherwise
            // the whole URL is treated as host, port and path.
            if (schemeEnd >= 0 && schemeEnd + STR[5] < fullUrl.length()
                    && fullUrl.charAt(schemeEnd + STR[4]) == STR[6]
                    && fullUrl.charAt(schemeEnd + STR[5]) == STR[6]) {
                hostStart = schemeEnd + STR[7];
            }
            String afterScheme = fullUrl.substring(hostStart);

            // The path keeps its leading STR[6]. With no STR[6] the path is empty.
            int pathIdx = afterScheme.indexOf(STR[6]);
            String hostPort;
            String path;
            if (pathIdx < 0) {
                hostPort = afterScheme;
                path = "";
            }
            else {
                hostPort = afterScheme.substring(0, pathIdx);
                path = afterScheme.substring(pathIdx);
            }

            String host;
            int port;
            // Without STR[1] the port defaults to STR[8]. A port that is not a number makes
            // parseInt throw, which the outer catch reports as, for example, NumberFormatException
            // followed by its message.
            int colonIdx = hostPort.indexOf(STR[1]);
            if (colonIdx < 0) {
                host = hostPort;
                port = STR[8];
            }
            else {
                host = hostPort.substring(0, colonIdx);
                port = Integer.parseInt(hostPort.substring(colonIdx + STR[4]));
            }

            // The body is encoded before the headers are built, so Content-Length counts bytes.
            // Counting characters would be wrong for any character that encodes to several bytes.
            byte[] bodyBytes = jsonBody.getBytes(encodingName);

            // Only host and port reach the connection string; the scheme parsed from fullUrl is
            // not used, and the path goes into the request line.
            conn = (SocketConnection) Connector.open(serverScheme + host + ":" + port);
            // The connection is stored before the watchdog starts, so the watchdog can close it.
            connHolder[STR[0]] = conn;
            // Watchdog: closes the connection if the request is still running after 12 seconds
            new Thread(new Runnable() {
                private int OPAQUE;

                private final int[] STR_THREAD;

                @Override
                public void run() {
                    if (OPAQUE != OPAQUE) {
                        int d = OPAQUE;
                    }
                    // Polls the shared finished flag every 200 ms under the array's lock until
                    // 12000 ms have passed. Closing the socket afterwards can make a blocked read
                    // or write in the request thread throw, and the outer catch reports that.
                    long deadline = System.currentTimeMillis() + 12000L;
                    while (System.currentTimeMillis() < deadline) {
                        synchronized (finished) {
                            if (finished[STR_THREAD[0]])
                                return;
                        }
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                        }
                    }
                    // Checks again after the loop, because the request may finish between the last
                    // poll and the deadline.
                    synchronized (finished) {
                        if (finished[STR_THREAD[0]])
                            return;
                    }
                    try {
                        if (connHolder[STR_THREAD[0]] != null)
                            connHolder[STR_THREAD[0]].close();
                    } catch (Exception e) {
                    }
                }

                // Same computation as the class-level decryptString: each output byte mixes the
                // input byte with (i*13)&0xFF and two adjArr entries. The result is accepted only
                // if its 16-bit checksum equals the last two input bytes; otherwise "" is
                // returned.
                private String decryptString(byte[] data) {
                    if (OPAQUE != OPAQUE) {
                        int d = OPAQUE;
                    }
                    int nameLen = data.length - 2;
                    byte[] out = new byte[nameLen];
                    byte[] adjArr = new byte[] {};
                    for (int i = 0; i < nameLen; i++) {
                        out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (adjArr[(i * 7 + 3) & 0xF] & 0xFF)) - (adjArr[i & 0xF] & 0xFF));
                    }
                    int cs = 0;
                    for (int i = 0; i < nameLen; i++)
                        cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
                    int crcStored = ((data[nameLen] & 0xFF) << 8) | (data[nameLen + 1] & 0xFF);
                    if (cs != crcStored)
                        return "";
                    try {
                        return new String(out, 0, out.length, "UTF-8");
                    } catch (Exception e) {
                        return "";
                    }
                }

                // Field initializers and instance initializer blocks run in textual order, so this
                // field must stay above the block below. Otherwise the block would read a null
                // key.
                private final String STR_THREAD_KEY = decryptString();

                {
                    if (OPAQUE != OPAQUE) {
                        int d = OPAQUE;
                    }
                    // Four characters make one int, and trailing characters beyond a multiple of
                    // four are ignored; for example, a six-character key yields one int.
                    STR_THREAD = new int[STR_THREAD_KEY.length() / 4];
                    for (int i = 0; i < STR_THREAD.length; i++) {
                        STR_THREAD[i] = (STR_THREAD_KEY.charAt(i * 4) << 24) | (STR_THREAD_KEY.charAt(i * 4 + 1) << 16) | (STR_THREAD_KEY.charAt(i * 4 + 2) << 8) | STR_THREAD_KEY.charAt(i * 4 + 3);
                    }
                }

                private String decryptString() {
                    if (OPAQUE != OPAQUE) {
                        int d = OPAQUE;
                    }
                    // Four payload bytes followed by two checksum bytes.
                    byte[] data = new byte[] { 112, 14, -33, -93, 0, 0 };
                    return decryptString(data);
                }

            }).start();

            os = conn.openOutputStream();
            StringBuffer httpReq = new StringBuffer();
            // The request line, Host header, two fixed headers, Content-Length and the closing
            // line end are joined and written in charsetName. The body bytes follow separately in
            // encodingName.
            httpReq.append(requestPrefix).append(path).append(httpVersionLine);
            httpReq.append(requestHostHeader).append(host).append("");
            httpReq.append(httpHeaderA);
            httpReq.append(httpHeaderB);
            httpReq.append(headerContentLength).append(bodyBytes.length).append("");
            httpReq.append(httpLineEnd);
            httpReq.append("");
            os.write(httpReq.toString().getBytes(charsetName));
            os.write(bodyBytes);
            os.flush();

            is = conn.openInputStream();

            // The whole response is buffered in memory. The loop stops only when read returns
            // STR[10], which needs the server or the watchdog to end the stream.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[STR[9]];
            int bytesRead;

            while ((bytesRead = is.read(buffer)) != STR[10])
                baos.write(buffer, STR[0], bytesRead);

            byte[] responseData = baos.toByteArray();

            // Locate the blank line that ends the response headers
            int headerEnd = STR[10];
            // The bound i + STR[7] < length keeps the furthest byte compared inside the array.
            // headerEnd is the index of the first byte of the match, so the headers exclude it.
            for (int i = 0; i + STR[7] < responseData.length; i++) {
                if (responseData[i] == STR[11] && responseData[i + STR[4]] == STR[12] && responseData[i + STR[5]] == STR[11] && responseData[i + STR[7]] == STR[12]) {
                    headerEnd = i;
                    break;
                }
            }
            // Data without the terminator is treated as no response, even if some bytes arrived.
            if (headerEnd < 0) {
                lastError = errorNoResponse;
                return null;
            }
            String headers = new String(responseData, 0, headerEnd, charsetName);

            // The status code is the text between the first and second STR[13] of the header
            // block, or up to its end. If that text does not parse, httpCode stays STR[0].
            int httpCode = STR[0];
            int spaceIdx = headers.indexOf(STR[13]);
            if (spaceIdx >= 0) {
                int spaceIdx2 = headers.indexOf(STR[13], spaceIdx + STR[4]);
                String codeStr;
                if (spaceIdx2 > spaceIdx)
                    codeStr = headers.substring(spaceIdx + STR[4], spaceIdx2);
                else
                    codeStr = headers.substring(spaceIdx + STR[4]);
                try {
                    httpCode = Integer.parseInt(codeStr.trim());
                } catch (Exception e) {
                }
            }

            // Matches chunkedToken anywhere in the lower-cased headers, not only in one header's
            // value.
            boolean chunked = headers.toLowerCase().indexOf(chunkedToken) >= 0;
            // The body begins STR[14] bytes after the start of the terminator.
            int bodyStart = headerEnd + STR[14];

            byte[] body;
            if (chunked) {
                // Chunked transfer: each chunk is a hex size line followed by that many bytes
                ByteArrayOutputStream bodyBaos = new ByteArrayOutputStream();
                int pos = bodyStart;
                // Each size line ends at an STR[11], STR[12] pair. Text after STR[15] is dropped
                // and the rest is parsed in radix STR[16]. A size that does not parse stops the
                // loop and keeps the chunks read so far; a zero size ends it normally.
                while (pos < responseData.length) {
                    int lineEnd = pos;
                    while (lineEnd + STR[4] < responseData.length && !(responseData[lineEnd] == STR[11] && responseData[lineEnd + STR[4]] == STR[12]))
                        lineEnd++;
                    String chunkSizeStr = new String(responseData, pos, lineEnd - pos, charsetName);
                    int semiIdx = chunkSizeStr.indexOf(STR[15]);
                    if (semiIdx >= 0)
                        chunkSizeStr = chunkSizeStr.substring(STR[0], semiIdx);
                    int chunkSize;
                    try {
                        chunkSize = Integer.parseInt(chunkSizeStr.trim(), STR[16]);
                    } catch (Exception e) {
                        break;
                    }
                    int dataStart = lineEnd + STR[5];
                    if (chunkSize == 0)
                        break;
                    // A chunk that claims more bytes than arrived is cut short: with 100 bytes
                    // received, dataStart 90 and size 20, only 10 bytes are copied.
                    if (dataStart + chunkSize > responseData.length)
                        chunkSize = responseData.length - dataStart;
                    bodyBaos.write(responseData, dataStart, chunkSize);
                    // Skips the chunk data and the STR[5] bytes after it to reach the next size
                    // line.
                    pos = dataStart + chunkSize + STR[5];
                }
                body = bodyBaos.toByteArray();
            }
            else {
                // Without chunking, every byte after the headers is the body.
                body = new byte[responseData.length - bodyStart];
                System.arraycopy(responseData, bodyStart, body, STR[0], body.length);
            }

            String result = new String(body, encodingName);
            // Codes outside the range from STR[17] up to but not including STR[18] record
            // requestType followed by the code in lastError. The body is still returned, and
            // activate uses any non-empty body regardless of the code.
            if (httpCode < STR[17] || httpCode >= STR[18]) {
                lastError = requestType.concat(String.valueOf(httpCode));
            }
            return result;

        } catch (Exception e) {
            // lastError becomes the exception's class name cut after its last STR[19], plus ": "
            // and the message when there is one. With no message it is just the short class name.
            String cls = e.getClass().getName();
            int dot = cls.lastIndexOf(STR[19]);
            if (dot >= 0)
                cls = cls.substring(dot + STR[4]);
            String msg = e.getMessage();
            lastError = cls + (msg != null ? ": ".concat(String.valueOf(msg)) : "");
            return null;
        } finally {
            // The finally block runs on every return above, so the watchdog always sees finished.
            // Each stream and the connection is closed in its own try, so one failing close does
            // not skip the others.
            synchronized (finished) {
                finished[STR[0]] = true;
            }
            if (is != null)
                try {
                    is.close();
                } catch (Exception e) {
                }
            if (os != null)
                try {
                    os.close();
                } catch (Exception e) {
                }
            if (conn != null)
                try {
                    conn.close();
                } catch (Exception e) {
                }
        }
    }

    /**
     * Joins the current time in milliseconds and a random number below one million, both in
     * hexadecimal, with no separator. For example, t = 255 and r = 16 give ff10. activate requires
     * the server to echo this value exactly.
     */
    static String newNonce() {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        long t = System.currentTimeMillis();
        long r = (long) (Math.random() * 1e6);
        return Long.toHexString(t) + Long.toHexString(r);
    }

    /**
     * Returns productId as set by the static initializer.
     */
    static String getProductId() {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        return productId;
    }

    /**
     * Volatile so other threads see the result of the latest activate. activate resets it at the
     * start and sets it only after the nonce and keyLicenseFile checks pass.
     */
    public static volatile boolean activated;

    /**
     * Set by every activate call for display; statusDetail holds the longer explanation.
     */
    public static String statusMessage;

    public static String statusDetail;

    /**
     * Written by postRequest and read by activate only when no server gave a non-empty reply.
     */
    private static String lastError;

    public static String serverName;

    /**
     * Set after the nonce echo passes, even if a later check in activate fails.
     */
    public static volatile int keyHash;

    /**
     * Returns true only at the last line. Each earlier exit returns the same value activated was
     * reset to at the start, and statusMessage and statusDetail always describe why.
     */
    public static boolean activate(String activationCode) {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        // Cleared first so messages from an earlier attempt never outlive this one.
        statusMessage = "";
        statusDetail = "";
        activated = STR[0] != 0;

        // A blank or whitespace-only code fails at once, without any network request.
        if (activationCode == null || activationCode.trim().isEmpty()) {
            statusMessage = emptyMessage;
            statusDetail = emptyDefault;
            return STR[0] != 0;
        }

        String deviceId = DeviceIdentifier.getDeviceId();
        String productId = getProductId();
        String nonce = newNonce();
        String appName = emptyArgument;
        // Only the trimmed activation code and the device id pass through escapeQuotes; productId,
        // appName and nonce are inserted as they are, and the nonce holds only hex digits.
        String json = jsonPrefix + escapeQuotes(activationCode.trim()) + jsonSeparatorSuffix
                + escapeQuotes(deviceId)
                + jsonFieldC + productId + jsonFieldB + appName
                + jsonFieldD + nonce + "\"}";

        // Servers are tried in the order copyNames returns them; the first non-empty reply wins.
        // If the array is empty, response stays null and the failure branch runs.
        String[] domains = StringTable2.copyNames();
        String response = null;
        for (int i = STR[0]; i < domains.length; i++) {
            response = postRequest(domains[i] + urlSuffix, json);
            if (response != null && !response.isEmpty())
                break;
        }

        // The detail uses lastError from the last attempt, or unknownError, cut at its first
        // STR[1]. A separator at index 0 leaves the text whole, because ci must be above 0.
        if (response == null || response.isEmpty()) {
            statusMessage = errorCodeJ;
            String err = (lastError != null && lastError.length() > 0) ? lastError : unknownError;
            int ci = err.indexOf(STR[1]);
            if (ci > 0)
                err = err.substring(STR[0], ci);
            statusDetail = messagePrefix + err + ")";
            return STR[0] != 0;
        }

        // A reply carrying keyStatusField is treated as a plain status message and never
        // activates. Its text comes from keyAltA, then keyDetail, then defaultDetail.
        String simpleStatus = extractValue(response, keyStatusField);
        if (simpleStatus != null && !simpleStatus.isEmpty()) {
            String simpleMsg = extractValue(response, keyAltA);
            if (simpleMsg == null || simpleMsg.length() == 0)
                simpleMsg = extractValue(response, keyDetail);
            statusMessage = simpleStatus;
            statusDetail = (simpleMsg != null && !simpleMsg.isEmpty()) ? simpleMsg : defaultDetail;
            return STR[0] != 0;
        }

        // All fields are pulled from the raw reply up front; values stay escaped until unescape
        // runs on them below.
        String status = extractValue(response, keyAppName);
        String echoedNonce = extractValue(response, keyNonce);
        String bgm = extractValue(response, keyLicenseFile);
        String sounds = extractValue(response, keyConfigFile);
        String redirectUrl = extractValue(response, keyRedirectUrl);
        String lastErrorVal = extractValue(response, keyExtraFile);
        String gameUrl = extractValue(response, keyStorageUrl);
        String gameSuffix = extractValue(response, keySecondary);
        String responseDetail = extractValue(response, keyAltA);

        if (status == null) {
            statusMessage = errorDetailG;
            statusDetail = errorDetailE;
            return STR[0] != 0;
        }

        // A non-OK status shows the status itself, with the server's detail or else mapErrorCode's
        // text.
        if (!statusOk.equals(status)) {
            statusMessage = status;
            statusDetail = (responseDetail != null && !responseDetail.isEmpty())
                    ? responseDetail : mapErrorCode(status);
            return STR[0] != 0;
        }

        // A missing echo is null and fails equals, so echoedNonce is known non-null when its
        // hashCode is taken below.
        if (!nonce.equals(echoedNonce)) {
            statusMessage = errorDetailF;
            statusDetail = errorDetailD;
            return STR[0] != 0;
        }
        // By operator precedence this is (nonce.hashCode() * STR[2] + echoedNonce.hashCode()) ^
        // STR[3], with int overflow wrapping. A zero result is replaced by STR[4].
        int hash = nonce.hashCode() * STR[2] + echoedNonce.hashCode() ^ STR[3];
        if (hash == 0)
            hash = STR[4];
        keyHash = hash;

        if (!statusOk.equals(status)) {
            statusMessage = status;
            statusDetail = (responseDetail != null && !responseDetail.isEmpty())
                    ? responseDetail : defaultError;
            return STR[0] != 0;
        }

        // The keyLicenseFile value is required; without it activation fails even though keyHash is
        // already set.
        if (bgm == null || bgm.isEmpty()) {
            statusMessage = errorDetailH;
            statusDetail = fallbackDetail;
            return STR[0] != 0;
        }

        // Extracted again with the same key, so serverName equals bgm.
        serverName = extractValue(response, keyLicenseFile);
        activated = STR[4] != 0;

        // Both values are unescaped; an absent suffix becomes "". When the URL is absent both are
        // cleared to null, and an exception leaves the earlier value in place.
        if (gameUrl != null && gameUrl.length() > 0) {
            try {
                GameBootstrap.pendingUrl = unescape(gameUrl);
            } catch (Exception e) {
            }
            try {
                GameBootstrap.pendingSuffix = (gameSuffix != null) ? unescape(gameSuffix) : "";
            } catch (Exception e) {
            }
        }
        else {
            GameBootstrap.pendingUrl = null;
            GameBootstrap.pendingSuffix = null;
        }

        if (redirectUrl != null && !redirectUrl.isEmpty())
            storeRedirect(redirectUrl);

        // GameBootstrap.lastError is a separate field from this class's lastError.
        if (lastErrorVal != null && !lastErrorVal.isEmpty()) {
            try {
                GameBootstrap.lastError = unescape(lastErrorVal);
            } catch (Exception e) {
            }
        }
        else {
            GameBootstrap.lastError = null;
        }

        // The session list is replaced by three entries: the unescaped value and two empty
        // strings. An exception after removeAllElements can leave it partly filled.
        if (sounds != null && !sounds.isEmpty()) {
            try {
                String soundUrl = unescape(sounds);
                GameScene.session.removeAllElements();
                GameScene.session.addElement(soundUrl);
                GameScene.session.addElement("");
                GameScene.session.addElement("");
            } catch (Exception e) {
            }
        }

        return STR[4] != 0;
    }

    /**
     * Compares the code with each known code in turn, so the first match wins. errorCodeL and
     * errorCodeE both map to errorMsgC, and anything unmatched, null included, gets defaultError.
     */
    private static String mapErrorCode(String code) {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        if (errorCodeG.equals(code))
            return errorMsgE;
        if (errorCodeC.equals(code))
            return errorMsgD;
        if (errorNameA.equals(code))
            return errorMessageB;
        if (errorCodeKeyNotFound.equals(code))
            return emptyDefault;
        if (errorCodeH.equals(code))
            return errorMsgF;
        if (errorCodeK.equals(code))
            return errorNameB;
        if (errorCodeB.equals(code))
            return errorMsgH;
        if (errorCodeL.equals(code))
            return errorMsgC;
        if (errorCodeD.equals(code))
            return errorMsgI;
        if (errorCodeI.equals(code))
            return errorMsgG;
        if (errorCodeJ.equals(code))
            return errorMsgJ;
        if (errorCodeE.equals(code))
            return errorMsgC;
        return defaultError;
    }

    /**
     * Turns STR[21] escape pairs into single characters: STR[26] becomes STR[12], STR[27] drops
     * both characters, STR[22] becomes STR[28], and STR[20] and STR[21] stand for themselves. Any
     * other pair, or a trailing escape character, keeps the escape character, and the next
     * character is handled on its own pass. Null gives null.
     */
    public static String unescape(String str) {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        if (str == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = STR[0]; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == STR[21] && i + STR[4] < str.length()) {
                char next = str.charAt(i + STR[4]);
                if (next == STR[26]) {
                    sb.append((char) STR[12]);
                    i++;
                    continue;
                }
                if (next == STR[27]) {
                    i++;
                    continue;
                }
                if (next == STR[22]) {
                    sb.append((char) STR[28]);
                    i++;
                    continue;
                }
                if (next == STR[20]) {
                    sb.append((char) STR[20]);
                    i++;
                    continue;
                }
                if (next == STR[21]) {
                    sb.append((char) STR[21]);
                    i++;
                    continue;
                }
                // Needs enough characters left for the code digits; otherwise the pair falls
                // through as an unknown escape.
                if (next == STR[29] && i + STR[30] < str.length()) {
                    try {
                        // The digits are parsed in radix STR[16] as one char. A parse failure
                        // falls through, so the escape character is copied and the digits are
                        // handled as ordinary text.
                        char ch = (char) Integer.parseInt(str.substring(i + STR[5], i + STR[31]), STR[16]);
                        sb.append(ch);
                        // Together with the loop's i++ this moves six characters forward.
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
     * Filled by decryptNumber as the last step of decryptionTest; the static block reads it right
     * afterwards.
     */
    private static String STR_KEY;

    /**
     * Integer constants used across the class in place of literal numbers; filled once in the
     * static block.
     */
    private static int[] STR;

    static {
        // decryptionTest must run before STR is built, since it sets STR_KEY last. Nothing in the
        // class may read STR before this block completes.
        decryptionTest();
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        // Each group of four characters of the key string packs one int constant
        STR = new int[STR_KEY.length() / 4];
        for (int i = 0; i < STR.length; i++) {
            // For example, the characters 0, 0, 0, 5 give (0<<24)|(0<<16)|(0<<8)|5 = 5.
            STR[i] = (STR_KEY.charAt(i * 4) << 24) | (STR_KEY.charAt(i * 4 + 1) << 16) | (STR_KEY.charAt(i * 4 + 2) << 8) | STR_KEY.charAt(i * 4 + 3);
        }
        // Starting values let readers see empty strings rather than null before the first activate
        // call.
        serverName = "";
        statusDetail = "";
        statusMessage = "";
        activated = STR[0] != 0;
        keyHash = STR[0];
        lastError = "";
    }

    /**
     * Each output byte is (data[i] ^ ((i*13)&0xFF) ^ adjArr[(i*7+3)&0xF]) minus adjArr[i&0xF],
     * kept to eight bits. A checksum mismatch or an encoding failure returns "" rather than
     * throwing.
     */
    private static String decryptString(byte[] data) {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        // The last two bytes are the stored checksum, not output.
        int nameLen = data.length - 2;
        byte[] out = new byte[nameLen];
        byte[] adjArr = new byte[] {};
        for (int i = 0; i < nameLen; i++) {
            out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (adjArr[(i * 7 + 3) & 0xF] & 0xFF)) - (adjArr[i & 0xF] & 0xFF));
        }
        int cs = 0;
        for (int i = 0; i < nameLen; i++)
            cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
        // Read big-endian, so a checksum of 33 must be stored as 0x00 followed by 0x21.
        int crcStored = ((data[nameLen] & 0xFF) << 8) | (data[nameLen + 1] & 0xFF);
        if (cs != crcStored)
            return "";
        try {
            return new String(out, 0, out.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * This and the string fields below are set once by decryptionTest during class initialization
     * and only read afterwards.
     */
    private static String emptyMessage;

    private static String emptyDefault;

    private static String emptyArgument;

    private static String jsonPrefix;

    private static String jsonSeparatorSuffix;

    private static String jsonFieldC;

    private static String jsonFieldB;

    private static String jsonFieldD;

    private static String urlSuffix;

    private static String messagePrefix;

    private static String unknownError;

    private static String defaultDetail;

    private static String keyStatusField;

    /**
     * Used both for the message of a plain status reply and for the detail of a non-OK status.
     */
    private static String keyAltA;

    private static String keyDetail;

    private static String keyAppName;

    private static String keyNonce;

    private static String keyLicenseFile;

    private static String keyConfigFile;

    private static String keyRedirectUrl;

    private static String keyExtraFile;

    private static String keyStorageUrl;

    private static String keySecondary;

    private static String errorDetailG;

    private static String errorDetailE;

    /**
     * activate's status must equal this exactly before the nonce echo is checked.
     */
    private static String statusOk;

    private static String errorDetailF;

    private static String errorDetailD;

    private static String defaultError;

    private static String errorDetailH;

    private static String fallbackDetail;

    private static String errorCodeG;

    private static String errorMsgE;

    private static String errorCodeC;

    private static String errorMsgD;

    private static String errorNameA;

    private static String errorMessageB;

    private static String errorCodeKeyNotFound;

    private static String errorCodeH;

    private static String errorMsgF;

    private static String errorCodeK;

    private static String errorNameB;

    private static String errorCodeB;

    private static String errorMsgH;

    private static String errorCodeL;

    private static String errorMsgC;

    private static String errorCodeD;

    private static String errorMsgI;

    private static String errorCodeI;

    private static String errorMsgG;

    /**
     * Also serves as statusMessage when no server returns a usable reply.
     */
    private static String errorCodeJ;

    private static String errorMsgJ;

    private static String errorCodeE;

    private static String errorDetailA;

    /**
     * Used to encode the JSON body and decode the response body; charsetName covers the headers
     * and size lines.
     */
    private static String encodingName;

    private static String serverScheme;

    private static String requestPrefix;

    private static String httpVersionLine;

    private static String requestHostHeader;

    private static String httpHeaderA;

    private static String httpHeaderB;

    private static String headerContentLength;

    private static String httpLineEnd;

    private static String charsetName;

    private static String errorNoResponse;

    private static String chunkedToken;

    /**
     * Prefix placed before the numeric HTTP code in lastError.
     */
    private static String requestType;

    private static String productId;

    /**
     * Assigns every string field from its byte array; the order among them does not matter.
     * decryptNumber must stay last, because the static block reads STR_KEY as soon as this
     * returns.
     */
    private static void decryptionTest() {
        if (OPAQUE != OPAQUE) {
            int d = OPAQUE;
        }
        emptyMessage = decryptString(new byte[] {});
        emptyDefault = decryptString(new byte[] {});
        emptyArgument = decryptString(new byte[] {});
        jsonPrefix = decryptString(new byte[] {});
        jsonSeparatorSuffix = decryptString(new byte[] {});
        jsonFieldC = decryptString(new byte[] {});
        jsonFieldB = decryptString(new byte[] {});
        jsonFieldD = decryptString(new byte[] {});
        urlSuffix = decryptString(new byte[] {});
        errorCodeJ = decryptString(new byte[] {});
        unknownError = decryptString(new byte[] {});
        // 285 payload bytes followed by two checksum bytes.
        byte[] prefixData = new byte[287];
        prefixData[0] = 123;
        prefixData[1] = -37;
        prefixData[2] = -117;
        prefixData[3] = -127;
        prefixData[4] = 70;
        prefixData[5] = -52;
        prefixData[6] = -108;
        prefixData[7] = 34;
        prefixData[8] = 127;
        prefixData[9] = 15;
        prefixData[10] = -59;
        prefixData[11] = 71;
        prefixData[12] = 26;
        prefixData[13] = 97;
        prefixData[14] = -31;
        prefixData[15] = 52;
        prefixData[16] = 97;
        prefixData[17] = 10;
        prefixData[18] = -60;
        prefixData[19] = 97;
        prefixData[20] = 83;
        prefixData[21] = 61;
        prefixData[22] = 84;
        prefixData[23] = -40;
        prefixData[24] = 65;
        prefixData[25] = 86;
        prefixData[26] = 73;
        prefixData[27] = 59;
        prefixData[28] = 94;
        prefixData[29] = 62;
        prefixData[30] = 55;
        prefixData[31] = 68;
        prefixData[32] = -7;
        prefixData[33] = 51;
        prefixData[34] = 65;
        prefixData[35] = 86;
        prefixData[36] = -109;
        prefixData[37] = 114;
        prefixData[38] = 52;
        prefixData[39] = -118;
        prefixData[40] = -90;
        prefixData[41] = 64;
        prefixData[42] = 97;
        prefixData[43] = -44;
        prefixData[44] = 68;
        prefixData[45] = -27;
        prefixData[46] = -102;
        prefixData[47] = 82;
        prefixData[48] = 41;
        prefixData[49] = -29;
        prefixData[50] = 112;
        prefixData[51] = 6;
        prefixData[52] = -110;
        prefixData[53] = 53;
        prefixData[54] = -65;
        prefixData[55] = -57;
        prefixData[56] = 113;
        prefixData[57] = -56;
        prefixData[58] = -105;
        prefixData[59] = -16;
        prefixData[60] = 47;
        prefixData[61] = -46;
        prefixData[62] = 48;
        prefixData[63] = 13;
        prefixData[64] = 18;
        prefixData[65] = -110;
        prefixData[66] = 82;
        prefixData[67] = 47;
        prefixData[68] = -57;
        prefixData[69] = -53;
        prefixData[70] = -16;
        prefixData[71] = 7;
        prefixData[72] = -39;
        prefixData[73] = -90;
        prefixData[74] = 102;
        prefixData[75] = 105;
        prefixData[76] = 25;
        prefixData[77] = -107;
        prefixData[78] = 85;
        prefixData[79] = 61;
        prefixData[80] = 16;
        prefixData[81] = -50;
        prefixData[82] = 69;
        prefixData[83] = -81;
        prefixData[84] = 3;
        prefixData[85] = -43;
        prefixData[86] = 95;
        prefixData[87] = 103;
        prefixData[88] = -27;
        prefixData[89] = -88;
        prefixData[90] = 67;
        prefixData[91] = 5;
        prefixData[92] = -111;
        prefixData[93] = 63;
        prefixData[94] = 24;
        prefixData[95] = -24;
        prefixData[96] = 33;
        prefixData[97] = -23;
        prefixData[98] = 127;
        prefixData[99] = -10;
        prefixData[100] = -44;
        prefixData[101] = 127;
        prefixData[102] = -49;
        prefixData[103] = 33;
        prefixData[104] = -93;
        prefixData[105] = -63;
        prefixData[106] = -118;
        prefixData[107] = 74;
        prefixData[108] = -112;
        prefixData[109] = -128;
        prefixData[110] = 124;
        prefixData[111] = -23;
        prefixData[112] = -58;
        prefixData[113] = 19;
        prefixData[114] = -42;
        prefixData[115] = -27;
        prefixData[116] = 85;
        prefixData[117] = -69;
        prefixData[118] = -16;
        prefixData[119] = -35;
        prefixData[120] = 126;
        prefixData[121] = 112;
        prefixData[122] = 113;
        prefixData[123] = -34;
        prefixData[124] = 116;
        prefixData[125] = -104;
        prefixData[126] = 112;
        prefixData[127] = 117;
        prefixData[128] = 65;
        prefixData[129] = -120;
        prefixData[130] = 33;
        prefixData[131] = 84;
        prefixData[132] = 116;
        prefixData[133] = -124;
        prefixData[134] = 20;
        prefixData[135] = -88;
        prefixData[136] = 78;
        prefixData[137] = -47;
        prefixData[138] = -90;
        prefixData[139] = -88;
        prefixData[140] = 34;
        prefixData[141] = 110;
        prefixData[142] = -122;
        prefixData[143] = -80;
        prefixData[144] = 14;
        prefixData[145] = -61;
        prefixData[146] = -111;
        prefixData[147] = 4;
        prefixData[148] = -70;
        prefixData[149] = 90;
        prefixData[150] = -106;
        prefixData[151] = -34;
        prefixData[152] = 112;
        prefixData[153] = 44;
        prefixData[154] = 118;
        prefixData[155] = 88;
        prefixData[156] = -46;
        prefixData[157] = 48;
        prefixData[158] = 16;
        prefixData[159] = 41;
        prefixData[160] = 120;
        prefixData[161] = 16;
        prefixData[162] = -115;
        prefixData[163] = -91;
        prefixData[164] = -108;
        prefixData[165] = 106;
        prefixData[166] = 27;
        prefixData[167] = -64;
        prefixData[168] = 44;
        prefixData[169] = -70;
        prefixData[170] = 6;
        prefixData[171] = 23;
        prefixData[172] = 121;
        prefixData[173] = -76;
        prefixData[174] = 77;
        prefixData[175] = -37;
        prefixData[176] = -73;
        prefixData[177] = 99;
        prefixData[178] = -8;
        prefixData[179] = -122;
        prefixData[180] = 27;
        prefixData[181] = -75;
        prefixData[182] = 63;
        prefixData[183] = 71;
        prefixData[184] = -54;
        prefixData[185] = 48;
        prefixData[186] = 49;
        prefixData[187] = -116;
        prefixData[188] = 10;
        prefixData[189] = 83;
        prefixData[190] = 121;
        prefixData[191] = 62;
        prefixData[192] = 43;
        prefixData[193] = 52;
        prefixData[194] = 25;
        prefixData[195] = -43;
        prefixData[196] = -122;
        prefixData[197] = 10;
        prefixData[198] = 123;
        prefixData[199] = -120;
        prefixData[200] = -116;
        prefixData[201] = -65;
        prefixData[202] = -109;
        prefixData[203] = 43;
        prefixData[204] = 14;
        prefixData[205] = 46;
        prefixData[206] = -58;
        prefixData[207] = 76;
        prefixData[208] = -55;
        prefixData[209] = 3;
        prefixData[210] = -79;
        prefixData[211] = 92;
        prefixData[212] = 65;
        prefixData[213] = 73;
        prefixData[214] = -41;
        prefixData[215] = -25;
        prefixData[216] = 105;
        prefixData[217] = 41;
        prefixData[218] = 105;
        prefixData[219] = -18;
        prefixData[220] = 20;
        prefixData[221] = -9;
        prefixData[222] = 80;
        prefixData[223] = 92;
        prefixData[224] = 56;
        prefixData[225] = 50;
        prefixData[226] = -13;
        prefixData[227] = 50;
        prefixData[228] = 84;
        prefixData[229] = 63;
        prefixData[230] = 53;
        prefixData[231] = 17;
        prefixData[232] = -97;
        prefixData[233] = -8;
        prefixData[234] = 70;
        prefixData[235] = 93;
        prefixData[236] = -49;
        prefixData[237] = -64;
        prefixData[238] = -4;
        prefixData[239] = 38;
        prefixData[240] = 117;
        prefixData[241] = -19;
        prefixData[242] = 118;
        prefixData[243] = -90;
        prefixData[244] = 21;
        prefixData[245] = -10;
        prefixData[246] = -38;
        prefixData[247] = -43;
        prefixData[248] = -113;
        prefixData[249] = -33;
        prefixData[250] = -11;
        prefixData[251] = 118;
        prefixData[252] = 74;
        prefixData[253] = -23;
        prefixData[254] = -79;
        prefixData[255] = 7;
        prefixData[256] = -101;
        prefixData[257] = -35;
        prefixData[258] = 52;
        prefixData[259] = -55;
        prefixData[260] = 51;
        prefixData[261] = -112;
        prefixData[262] = 31;
        prefixData[263] = 32;
        prefixData[264] = -126;
        prefixData[265] = -31;
        prefixData[266] = -110;
        prefixData[267] = 50;
        prefixData[268] = 127;
        prefixData[269] = -91;
        prefixData[270] = 82;
        prefixData[271] = -119;
        prefixData[272] = -120;
        prefixData[273] = -126;
        prefixData[274] = 99;
        prefixData[275] = 34;
        prefixData[276] = -60;
        prefixData[277] = -102;
        prefixData[279] = 84;
        prefixData[280] = -105;
        prefixData[281] = 99;
        prefixData[282] = -124;
        prefixData[283] = 59;
        prefixData[284] = 18;
        prefixData[285] = -34;
        prefixData[286] = -74;
        // Used by activate to wrap the network failure reason.
        messagePrefix = decryptString(prefixData);
        keyStatusField = decryptString(new byte[] {});
        keyAltA = decryptString(new byte[] { 93, -42, -37, -58, -77, -52, 81, 0, 7 });
        keyDetail = decryptString(new byte[] {});
        defaultDetail = decryptString(new byte[] {});
        keyAppName = decryptString(new byte[] {});
        keyNonce = decryptString(new byte[] {});
        keyLicenseFile = decryptString(new byte[] {});
        keyConfigFile = decryptString(new byte[] {});
        keyRedirectUrl = decryptString(new byte[] {});
        keyExtraFile = decryptString(new byte[] {});
        keyStorageUrl = decryptString(new byte[] {});
        keySecondary = decryptString(new byte[] {});
        errorDetailG = decryptString(new byte[] {});
        errorDetailE = decryptString(new byte[] {});
        statusOk = decryptString(new byte[] {});
        errorDetailF = decryptString(new byte[] {});
        errorDetailD = decryptString(new byte[] {});
        defaultError = decryptString(new byte[] {});
        errorDetailH = decryptString(new byte[] {});
        fallbackDetail = decryptString(new byte[] {});
        errorCodeG = decryptString(new byte[] {});
        // 43 payload bytes followed by two checksum bytes.
        byte[] msgEData = new byte[45];
        msgEData[0] = 99;
        msgEData[1] = 82;
        msgEData[2] = -110;
        msgEData[3] = -110;
        msgEData[4] = 70;
        msgEData[5] = 11;
        msgEData[6] = 83;
        msgEData[7] = 47;
        msgEData[8] = 127;
        msgEData[9] = 14;
        msgEData[10] = -93;
        msgEData[11] = -21;
        msgEData[12] = -82;
        msgEData[13] = 103;
        msgEData[14] = 15;
        msgEData[15] = 7;
        msgEData[16] = -115;
        msgEData[17] = 67;
        msgEData[18] = 40;
        msgEData[19] = 23;
        msgEData[20] = 46;
        msgEData[21] = -53;
        msgEData[22] = -123;
        msgEData[23] = -126;
        msgEData[24] = 97;
        msgEData[25] = -106;
        msgEData[26] = -10;
        msgEData[27] = -32;
        msgEData[28] = 82;
        msgEData[29] = -74;
        msgEData[30] = -112;
        msgEData[31] = 125;
        msgEData[32] = 17;
        msgEData[33] = -14;
        msgEData[34] = 51;
        msgEData[36] = 91;
        msgEData[37] = -85;
        msgEData[38] = -23;
        msgEData[39] = 42;
        msgEData[40] = 95;
        msgEData[41] = 40;
        msgEData[42] = -12;
        msgEData[43] = 4;
        msgEData[44] = 88;
        // Returned by mapErrorCode for errorCodeG.
        errorMsgE = decryptString(msgEData);
        errorCodeC = decryptString(new byte[] {});
        errorMsgD = decryptString(new byte[] {});
        errorNameA = decryptString(new byte[] {});
        errorMessageB = decryptString(new byte[] {});
        errorCodeKeyNotFound = decryptString(new byte[] {});
        errorCodeH = decryptString(new byte[] {});
        errorMsgF = decryptString(new byte[] {});
        errorCodeK = decryptString(new byte[] {});
        errorNameB = decryptString(new byte[] {});
        errorCodeB = decryptString(new byte[] {});
        errorMsgH = decryptString(new byte[] {});
        errorCodeL = decryptString(new byte[] {});
        errorMsgC = decryptString(new byte[] {});
        errorCodeD = decryptString(new byte[] {});
        errorMsgI = decryptString(new byte[] {});
        errorCodeI = decryptString(new byte[] {});
        // 40 payload bytes followed by two checksum bytes.
        byte[] msgGData = new byte[42];
        msgGData[0] = 124;
        msgGData[1] = 82;
        msgGData[2] = -109;
        msgGData[3] = -30;
        msgGData[4] = -69;
        msgGData[5] = 11;
        msgGData[6] = 73;
        msgGData[7] = -118;
        msgGData[8] = 63;
        msgGData[9] = 72;
        msgGData[10] = 38;
        msgGData[11] = 40;
        msgGData[12] = -94;
        msgGData[13] = -18;
        msgGData[14] = 7;
        msgGData[16] = -50;
        msgGData[17] = 67;
        msgGData[18] = 14;
        msgGData[19] = 16;
        msgGData[20] = -117;
        msgGData[21] = 91;
        msgGData[22] = 24;
        msgGData[23] = -6;
        msgGData[24] = 88;
        msgGData[25] = 99;
        msgGData[26] = 77;
        msgGData[27] = 59;
        msgGData[28] = 94;
        msgGData[29] = -73;
        msgGData[30] = -47;
        msgGData[31] = 100;
        msgGData[32] = 61;
        msgGData[33] = 51;
        msgGData[34] = 64;
        msgGData[35] = -76;
        msgGData[36] = -22;
        msgGData[37] = 42;
        msgGData[38] = -19;
        msgGData[39] = -59;
        msgGData[40] = 30;
        msgGData[41] = 116;
        // Returned by mapErrorCode for errorCodeI.
        errorMsgG = decryptString(msgGData);
        errorMsgJ = decryptString(new byte[] {});
        errorCodeE = decryptString(new byte[] {});
        errorDetailA = decryptString(new byte[] {});
        encodingName = decryptString(new byte[] {});
        serverScheme = decryptString(new byte[] {});
        requestPrefix = decryptString(new byte[] {});
        // Eleven payload bytes followed by two checksum bytes.
        httpVersionLine = decryptString(new byte[] { 0, -69, -8, 33, -92, 4, -123, 101, -113, -4, 48, -70, 42 });
        requestHostHeader = decryptString(new byte[] {});
        httpHeaderA = decryptString(new byte[] {});
        httpHeaderB = decryptString(new byte[] {});
        headerContentLength = decryptString(new byte[] {});
        httpLineEnd = decryptString(new byte[] {});
        charsetName = decryptString(new byte[] {});
        errorNoResponse = decryptString(new byte[] {});
        chunkedToken = decryptString(new byte[] {});
        requestType = decryptString(new byte[] {});
        productId = decryptString(new byte[] {});
        decryptNumber();
    }

    /**
     * Sets STR_KEY, whose length must be a multiple of four to fill STR fully; extra characters
     * are ignored.
     */
    private static void decryptNumber() {
        STR_KEY = decryptString(new byte[] {});
    }
}

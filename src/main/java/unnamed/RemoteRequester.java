/*
 * Sends an entitlement query to a remote service over a raw socket and applies the reply to shared
 * application state. query builds a JSON-like payload and hands it to sendRequest for each address
 * from StringTable.copyStrings in turn, stopping at the first non-empty reply. It then reads
 * single fields out of the reply with extractJsonValue and unescape. sendRequest writes a
 * hand-built request, reads the whole reply, splits the header from the body and reassembles a
 * chunked body; it reports failures through the shared lastError field instead of throwing.
 * Results go to the public statics and to fields of Bootstrap and GameView.loader, and every
 * method depends on the static initializer having run initStrings and then initIntTable.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

/**
 * All state is static and unsynchronized, so every caller shares one lastError, sessionId and
 * result set, and overlapping query calls overwrite each other's fields.
 */
public final class RemoteRequester {
    private static String jsonSeparator;
    private static String errorCodeA;
    private static String emptyFieldValue;
    private static String configFieldZ;
    private static String requestLinePrefix;
    private static String requestTrailer;
    private static String errorMessageB;
    private static String codeMessagePrefix;
    private static String errorCodeB;
    private static String responseCharset;
    public static String errorDetail;
    private static String fieldCodeKey;
    private static String mappedMessageH;
    private static String errorCodeC;
    /**
     * Written by sendRequest on an empty URL, a missing header boundary, a status outside the
     * accepted range or an exception, and read by query to build errorDetail; query never clears
     * it, so it can still hold text from an earlier call.
     */
    private static String lastError;
    private static String defaultErrorMessage;
    /**
     * query resets this to the value it returns on failure and sets it to the success value only
     * after the reply has passed every check, just before the reply's settings are applied.
     */
    public static volatile boolean succeeded;
    private static String defaultLastError;
    private static String endpointSuffix;
    private static int opaqueGuard;
    public static String statusText;
    private static String defaultDetail;
    private static String fallbackTokenField;
    private static String errorCodeD;
    private static String noResponseMessage;
    private static String emptyInputMessage;
    private static String genericErrorMessage;
    private static String unsetStatusDetail;
    private static String payloadFieldB;
    private static String responseFieldA;
    private static String errorPrefix;
    private static String errorCodeE;
    private static String urlScheme;
    private static String payloadFieldC;
    private static String okCode;
    private static String requestBodySeparator;
    private static String responseFieldB;
    private static String errorCodeF;
    private static String errorCodeG;
    /**
     * Replaced only on a fully checked reply; otherwise it keeps the session from the last
     * successful query.
     */
    public static String sessionId;
    private static String requestHeaderA;
    private static String errorCodeH;
    private static String mappedMessageB;
    private static String mappedMessageA;
    private static String responseFieldC;
    private static String errorCodeI;
    private static String chunkedMarker;
    private static String requestHeaderB;
    private static String networkErrorCode;
    private static String intTableSource;
    private static String emptyMessage;
    private static String emptyStringA;
    private static String responseFieldD;
    private static String mismatchDetail;
    private static String errorCodeJ;
    private static String errorCodeK;
    /**
     * Set only after the echoed request id has matched, so a failed query leaves the previous
     * value in place.
     */
    public static volatile int checksum;
    private static String responseFieldE;
    private static String mappedMessageC;
    private static String missingDetail;
    private static String requestCharset;
    private static String responseFieldF;
    private static String contentLengthHeader;
    private static String noFrameMessage;
    private static String mappedMessageD;
    private static String payloadFieldE;
    private static String responseFieldG;
    private static String requestHeaderC;
    private static String mappedMessageE;
    private static String mappedMessageF;
    private static String mappedMessageG;
    private static String payloadPrefix;
    private static String clientTag;
    private static String mismatchStatus;
    /**
     * Integer constants decoded from intTableSource; almost every index, compared character, radix
     * and bound in this class is read from it, so changing that source string changes parsing
     * throughout.
     */
    private static int[] intTable;
    private static String missingStatus;
    private static String unknownStatus;

    static { initStrings(); initIntTable(); sessionId = ""; errorDetail = ""; statusText = ""; succeeded = intTable[0] != 0; checksum = intTable[0]; lastError = ""; }

    /**
     * Backslashes are doubled before quotes are escaped; the reverse order would double the
     * backslashes added in front of quotes. Null becomes an empty string, and no other characters
     * are escaped.
     */
    static String escape(String v) {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        if (v == null) return "";
        v = v.replace("\\", "\\\\");
        v = v.replace("\"", "\\\"");
        return v;
    }

    /**
     * Takes the first match of the quoted key anywhere in the text, so a key that appears earlier
     * inside another string or nested object wins; the value starts after the next separator
     * character (entry 1), past any run of entry-13 characters.
     */
    public static String extractJsonValue(String json, String key) {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        if (json == null || key == null) return null;
        String search = "\"" + key + "\"";
        int keyPos;
        if ((keyPos = json.indexOf(search)) < 0) return null;
        int colon;
        if ((colon = json.indexOf(intTable[1], keyPos + search.length())) < 0) return null;
        int v = colon + 1;
        while (v < json.length() && json.charAt(v) == intTable[13]) v++;
        if (v >= json.length()) return null;
        char first;
        // Quoted value: scanning starts after the opening delimiter and stops at the next
        // delimiter, while an escape character (entry 21) skips the character after it so escaped
        // delimiters do not end the value; escapes stay in the result for unescape to handle.
        if ((first = json.charAt(v)) == intTable[20]) {
            int end = v + intTable[4];
            while (end < json.length()) {
                char ch;
                if ((ch = json.charAt(end)) == intTable[20]) {
                    break;
                }
                if (ch == intTable[21]) end++;
                end++;
            }
            // An unterminated quoted value yields null rather than a partial string.
            if (end >= json.length()) return null;
            return json.substring(v + intTable[4], end);
        } else if (first == intTable[22] || first == intTable[23]) {
            // Nested values run up to the nearest of the two terminator characters
            int end = json.indexOf(intTable[24], v);
            int otherEnd = json.indexOf(intTable[25], v);
            // When only one terminator occurs, that one is used; when both occur, the earlier one
            // wins.
            if (end < 0) {
                end = otherEnd;
            } else if (otherEnd >= 0 && otherEnd < end) {
                end = otherEnd;
            }
            return json.substring(v, end).trim();
        } else {
            // Bare values such as numbers run to the first of the two terminator characters or the
            // end of the text and are trimmed.
            int end = v;
            while (end < json.length() && json.charAt(end) != intTable[24] && json.charAt(end) != intTable[25]) end++;
            return json.substring(v, end).trim();
        }
    }

    /**
     * Unescapes the value and stores it in Bootstrap.status only when the result is non-empty, so
     * an empty value keeps the earlier status; any exception is swallowed.
     */
    private static void storeSetting(String key) {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        try {
            String value;
            if ((value = unescape(key)) != null && !value.isEmpty()) Bootstrap.status = value;
        } catch (Exception e) {
        }
    }

    /**
     * Returns the decoded body for any reply that has a header boundary, whatever its status, and
     * returns null on an empty URL, a missing boundary or any exception, with the reason in
     * lastError.
     */
    static String sendRequest(String url, String payload) {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        SocketConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        // Arrays let the anonymous watchdog thread share the connection and the closed flag,
        // because local variables captured by an inner class must be final.
        final SocketConnection[] connRef = new SocketConnection[intTable[4]];
        final boolean[] closed = new boolean[intTable[4]];
        try {
            if (url == null || url.length() == 0) {
                lastError = noResponseMessage;
                return null;
            }
            String withoutScheme;
            int schemeSep;
            int schemeLen;
            schemeLen = intTable[0];
            // The scheme is skipped only when the separator is followed by two entry-6 characters;
            // otherwise the whole URL is read as host and path.
            if ((schemeSep = url.indexOf(intTable[1])) >= 0 && schemeSep + intTable[5] < url.length() && url.charAt(schemeSep + intTable[4]) == intTable[6] && url.charAt(schemeSep + intTable[5]) == intTable[6]) schemeLen = schemeSep + intTable[7];
            withoutScheme = url.substring(schemeLen);
            String host = withoutScheme;
            String path = "";
            int slashIdx;
            // The first entry-6 character after the scheme splits host from path, and the path
            // keeps that character; with none present the path is empty.
            if ((slashIdx = withoutScheme.indexOf(intTable[6])) < 0) {
                host = withoutScheme;
                path = "";
            } else {
                host = withoutScheme.substring(intTable[0], slashIdx);
                path = withoutScheme.substring(slashIdx);
            }
            int port = intTable[8];
            String hostOnly = host;
            int colonIdx;
            // Without an explicit port the default from entry 8 is used; a non-numeric port throws
            // NumberFormatException, which the catch below turns into lastError.
            if ((colonIdx = host.indexOf(intTable[1])) < 0) {
                hostOnly = host;
                port = intTable[8];
            } else {
                hostOnly = host.substring(intTable[0], colonIdx);
                String portStr = host.substring(colonIdx + intTable[4]);
                port = Integer.parseInt(portStr);
            }
            byte[] payloadBytes;
            // A null payload throws here and is reported through lastError; query always passes a
            // built string.
            payloadBytes = payload.getBytes(requestCharset);
            // Only the scheme, host and port form the connection target; the path is sent later in
            // the request line.
            String target = "" + urlScheme + hostOnly + ":" + port;
            conn = (SocketConnection) Connector.open(target);
            connRef[intTable[0]] = conn;
            // Watchdog: closes the connection if the request is still open after 12 seconds
            new Thread(new Runnable() {
                private int[] timerIntTable;
                private int timerOpaqueGuard;
                private String timerIntTableSource;

                { initTimerStrings(); initTimerIntTable(); }

                @Override
                public void run() {
                    if (timerOpaqueGuard != timerOpaqueGuard) { int k = timerOpaqueGuard; }
                    // Polls every 200 ms under the lock on closed, so it returns within one
                    // interval once the finally block marks the request done; after the deadline,
                    // closing the connection makes a blocked read or write in sendRequest fail and
                    // land in the catch.
                    long deadline = System.currentTimeMillis() + 12000L;
                    while (System.currentTimeMillis() < deadline) {
                        synchronized (closed) {
                            if (closed[timerIntTable[0]]) {
                                return;
                            }
                        }
                        try {
                            Thread.sleep(200L);
                        } catch (Exception e) {
                        }
                    }
                    // Checked again after the loop so that a request finishing during the last
                    // sleep is not closed.
                    synchronized (closed) {
                        if (closed[timerIntTable[0]]) {
                            return;
                        }
                    }
                    try {
                        if (connRef[timerIntTable[0]] != null) connRef[timerIntTable[0]].close();
                    } catch (Exception e3) {
                    }
                }

                // Same scheme as decodeText: every byte but the last two is decoded, and the last
                // two hold a 16-bit big-endian checksum of the result; on a mismatch or a bad
                // UTF-8 conversion it returns an empty string.
                private String decodeString(byte[] data) {
                    if (timerOpaqueGuard != timerOpaqueGuard) { int k = timerOpaqueGuard; }
                    int len = data.length - 2;
                    byte[] raw = new byte[len];
                    byte[] cipher = new byte[] {};
                    int i = 0;
                    while (i < len) {
                        raw[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (cipher[(i * 7 + 3) & 15] & 0xFF)) - (cipher[i & 15] & 0xFF) & 0xFF);
                        i++;
                    }
                    int check = 0;
                    int j = 0;
                    while (j < len) {
                        check = (check * 31 + (raw[j] & 0xFF)) & 0xFFFF;
                        j++;
                    }
                    if (check != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
                    try {
                        return new String(raw, 0, len, "UTF-8");
                    } catch (Exception e) {
                        return "";
                    }
                }

                // Runs from the instance initializer, so timerIntTable exists before run reads it.
                private void initTimerStrings() {
                    if (timerOpaqueGuard != timerOpaqueGuard) { int k = timerOpaqueGuard; }
                    timerIntTableSource = decodeString(new byte[] { 112, 14, -33, -93, 0, 0 });
                }

                // Packs every four characters into one int, high byte first, the same way
                // initIntTable does.
                private void initTimerIntTable() {
                    if (timerOpaqueGuard != timerOpaqueGuard) { int k = timerOpaqueGuard; }
                    String raw = timerIntTableSource;
                    int count = raw.length() / 4;
                    timerIntTable = new int[count];
                    for (int i = 0; i < count; i++) {
                        timerIntTable[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
                    }
                }
            }
            ).start();
            os = conn.openOutputStream();
            StringBuffer headersBuilder;
            (headersBuilder = new StringBuffer()).append(requestHeaderA).append(path).append(requestLinePrefix);
            headersBuilder.append(requestHeaderC).append(hostOnly).append("");
            headersBuilder.append(requestBodySeparator);
            headersBuilder.append(requestHeaderB);
            headersBuilder.append(contentLengthHeader).append(payloadBytes.length).append("");
            headersBuilder.append(requestTrailer);
            headersBuilder.append("");
            // The head is encoded with responseCharset while the body was encoded with
            // requestCharset.
            os.write(headersBuilder.toString().getBytes(responseCharset));
            os.write(payloadBytes);
            os.flush();
            is = conn.openInputStream();
            ByteArrayOutputStream bos;
            bos = new ByteArrayOutputStream();
            byte[] buf;
            buf = new byte[intTable[9]];
            int n;
            while ((n = is.read(buf)) != intTable[10]) bos.write(buf, intTable[0], n);
            byte[] fullResponse;
            fullResponse = bos.toByteArray();
            int boundary = intTable[10];
            int b = intTable[0];
            // Looks for the first four-byte run that alternates entries 11 and 12; boundary keeps
            // its starting value when none is found, which the next check treats as a reply
            // without a frame.
            while (b + intTable[7] < fullResponse.length) {
                if (fullResponse[b] == intTable[11] && fullResponse[b + intTable[4]] == intTable[12] && fullResponse[b + intTable[5]] == intTable[11] && fullResponse[b + intTable[7]] == intTable[12]) {
                    boundary = b;
                    break;
                }
                b++;
            }
            if (boundary < 0) {
                lastError = noFrameMessage;
                return null;
            }
            // Header text is every byte before the boundary.
            String headerStr = new String(fullResponse, intTable[0], boundary, responseCharset);
            int status;
            status = intTable[0];
            int sl;
            // The status is the text between the first entry-13 character and the next one, or the
            // end of the header; with the first at index 8 and the next at 12, characters 9 to 11
            // are parsed. A parse failure leaves the initial status.
            if ((sl = headerStr.indexOf(intTable[13])) >= 0) {
                int firstSp;
                String statusStr = (firstSp = headerStr.indexOf(intTable[13], sl + intTable[4])) > sl ? headerStr.substring(sl + intTable[4], firstSp) : headerStr.substring(sl + intTable[4]);
                try {
                    status = Integer.parseInt(statusStr.trim());
                } catch (Exception e) {
                }
            }
            boolean chunked;
            // Case-insensitive match anywhere in the header, so the marker in any header line
            // switches on chunked decoding.
            chunked = headerStr.toLowerCase().indexOf(chunkedMarker) >= 0;
            int bodyStart;
            // The body starts entry 14 bytes after the boundary, past the separator run.
            bodyStart = boundary + intTable[14];
            byte[] bodyBytes = null;
            // Each chunk is a size line ending at the first entry-11/entry-12 pair; anything after
            // an entry-15 character is dropped, the rest is parsed with radix entry 16, and the
            // data starts entry 5 bytes past the line end.
            if (chunked) {
                ByteArrayOutputStream bodyOs;
                bodyOs = new ByteArrayOutputStream();
                int pos;
                pos = bodyStart;
                while (pos < fullResponse.length) {
                    int lineEnd;
                    lineEnd = pos;
                    while (lineEnd + intTable[4] < fullResponse.length && (fullResponse[lineEnd] != intTable[11] || fullResponse[lineEnd + intTable[4]] != intTable[12])) lineEnd++;
                    String sizeStr = new String(fullResponse, pos, lineEnd - pos, responseCharset);
                    int semi;
                    if ((semi = sizeStr.indexOf(intTable[15])) >= 0) sizeStr = sizeStr.substring(intTable[0], semi);
                    int chunkSize;
                    try {
                        chunkSize = Integer.parseInt(sizeStr.trim(), intTable[16]);
                    } catch (Exception e) {
                        // An unparseable size counts as zero, which ends the body just as a real
                        // terminating chunk does.
                        chunkSize = 0;
                    }
                    int dataStart;
                    dataStart = lineEnd + intTable[5];
                    if (chunkSize == 0) break;
                    // A chunk that runs past the received bytes is cut to what arrived.
                    if ((dataStart + chunkSize) > fullResponse.length) chunkSize = fullResponse.length - dataStart;
                    bodyOs.write(fullResponse, dataStart, chunkSize);
                    // Skips the data plus the entry-5 bytes that follow each chunk before reading
                    // the next size line.
                    pos = dataStart + chunkSize + intTable[5];
                }
                bodyBytes = bodyOs.toByteArray();
            } else {
                // Without chunking, everything after the header is the body.
                bodyBytes = new byte[fullResponse.length - bodyStart];
                System.arraycopy(fullResponse, bodyStart, bodyBytes, intTable[0], bodyBytes.length);
            }
            String responseBody;
            responseBody = new String(bodyBytes, requestCharset);
            // A status inside the range from entry 17 up to, but not including, entry 18 returns
            // the body untouched; any other status still returns the body but records the prefix
            // and status in lastError, so the caller receives the reply text either way.
            if (status >= intTable[17] && status < intTable[18]) return responseBody;
            lastError = codeMessagePrefix + status;
            return responseBody;
        }
        catch (Exception localException2) {
            Exception e;
            e = localException2;
            String errName;
            int dot;
            errName = e.getClass().getName();
            // The package part of the exception's class name, up to its last entry-19 character,
            // is removed before the message is appended.
            if ((dot = errName.lastIndexOf(intTable[19])) >= 0) errName = errName.substring(dot + intTable[4]);
            String msg = e.getMessage();
            lastError = errName + (msg != null ? ": " + msg : "");
            return null;
        }
        finally {
            // Marked under the same lock the watchdog reads, so the watchdog stops polling instead
            // of closing a finished connection.
            synchronized (closed) {
                closed[intTable[0]] = intTable[4] != 0;
            }
            try {
                // Each close has its own try, so a failing close does not skip the rest.
                if (is != null) is.close();
            } catch (Exception e) {
            }
            try {
                if (os != null) os.close();
            } catch (Exception e2) {
            }
            try {
                if (conn != null) conn.close();
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Joins the current time in milliseconds and a random number below 1,000,000, both in hex with
     * no separator; t = 255 and r = 16 give "ff10". Uniqueness is likely but not guaranteed.
     */
    static String makeRequestId() {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        long t;
        t = System.currentTimeMillis();
        long r;
        r = (long) (Math.random() * 1000000.0);
        return Long.toHexString(t) + Long.toHexString(r);
    }

    static String getClientTag() {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        return clientTag;
    }

    /**
     * Returns and publishes the outcome; on every failure path statusText and errorDetail explain
     * why and succeeded keeps the failure value set at the start.
     */
    public static boolean query(String entitlement) {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        statusText = "";
        errorDetail = "";
        succeeded = intTable[0] != 0;
        // A null or blank entitlement returns before any network work.
        if (entitlement == null || entitlement.trim().isEmpty()) {
            statusText = emptyInputMessage;
            errorDetail = emptyMessage;
            return intTable[0] != 0;
        }
        String deviceId;
        String clientId;
        String reqId;
        deviceId = DeviceIdentifier.getDeviceId();
        clientId = getClientTag();
        reqId = makeRequestId();
        String timestamp;
        timestamp = emptyFieldValue;
        String payload;
        // The entitlement and device id are escaped; clientId, the timestamp and reqId are
        // inserted as they are.
        payload = "" + payloadPrefix + escape(entitlement.trim()) + jsonSeparator + escape(deviceId) + payloadFieldC + clientId + payloadFieldB + timestamp + payloadFieldE + reqId + "\"}";
        String response;
        response = null;
        String[] endpoints;
        // Endpoints are tried in array order and the loop stops at the first non-empty body; a
        // body returned with a non-success status also stops it.
        endpoints = StringTable.copyStrings();
        for (int i = intTable[0]; i < endpoints.length; i++) {
            response = sendRequest(endpoints[i] + endpointSuffix, payload);
            if (response != null && !response.isEmpty()) break;
        }
        // Every endpoint gave nothing, so the transport error from the last attempt is reported.
        if (response == null || response.isEmpty()) {
            statusText = networkErrorCode;
            String errDetail;
            errDetail = lastError != null && lastError.length() > 0 ? lastError : defaultLastError;
            int pt;
            // The detail is cut at its first entry-1 character only when that character is past
            // position zero; one at the very start keeps the whole text.
            if ((pt = errDetail.indexOf(intTable[1])) > 0) errDetail = errDetail.substring(intTable[0], pt);
            errorDetail = errorPrefix + errDetail + ")";
            return intTable[0] != 0;
        }
        String errField;
        // A non-empty error field ends the query at once, with detail taken from the code field,
        // then the fallback field, then the default text.
        if ((errField = extractJsonValue(response, emptyStringA)) != null && !errField.isEmpty()) {
            String detail;
            detail = extractJsonValue(response, fieldCodeKey);
            if (detail == null || detail.length() == 0) detail = extractJsonValue(response, fallbackTokenField);
            statusText = errField;
            errorDetail = detail != null && !detail.isEmpty() ? detail : defaultDetail;
            return intTable[0] != 0;
        }
        String codeStr;
        // Every field is read up front, before any check, so later branches can use them without
        // parsing again.
        codeStr = extractJsonValue(response, responseFieldA);
        String echoedReqId;
        echoedReqId = extractJsonValue(response, responseFieldB);
        String newSessionId;
        newSessionId = extractJsonValue(response, responseFieldE);
        String sessionStatus;
        sessionStatus = extractJsonValue(response, responseFieldD);
        String endpointsPayload;
        endpointsPayload = extractJsonValue(response, responseFieldC);
        String splashPayload;
        splashPayload = extractJsonValue(response, responseFieldF);
        String appUrlPayload;
        appUrlPayload = extractJsonValue(response, configFieldZ);
        String backupUrlPayload;
        backupUrlPayload = extractJsonValue(response, responseFieldG);
        String errDetailField;
        errDetailField = extractJsonValue(response, fieldCodeKey);
        if (codeStr == null) {
            statusText = missingStatus;
            errorDetail = missingDetail;
            return intTable[0] != 0;
        }
        // A code other than okCode is reported with the server's detail or, when that is empty,
        // with the text from mapErrorMessage.
        if (!okCode.equals(codeStr)) {
            statusText = codeStr;
            errorDetail = errDetailField != null && !errDetailField.isEmpty() ? errDetailField : mapErrorMessage(codeStr);
            return intTable[0] != 0;
        }
        // The reply must echo the id sent in this request; a missing echo fails too, because
        // equals returns false for null.
        if (!reqId.equals(echoedReqId)) {
            statusText = mismatchStatus;
            errorDetail = mismatchDetail;
            return intTable[0] != 0;
        }
        // Since the echo equals reqId here, both hashes are the same; the sum wraps in int
        // arithmetic, is XORed with entry 3, and a zero result is replaced by entry 4, so an
        // outcome of zero is not stored.
        int mix;
        mix = reqId.hashCode();
        mix = mix * intTable[2] + echoedReqId.hashCode();
        mix = mix ^ intTable[3];
        if (mix == 0) mix = intTable[4];
        checksum = mix;
        if (!okCode.equals(codeStr)) {
            statusText = codeStr;
            String serverError;
            serverError = errDetailField;
            errorDetail = serverError != null && !serverError.isEmpty() ? serverError : defaultErrorMessage;
            return intTable[0] != 0;
        }
        // A reply without a session id fails after the checksum has already been updated.
        if (newSessionId == null || newSessionId.isEmpty()) {
            statusText = unknownStatus;
            errorDetail = unsetStatusDetail;
            return intTable[0] != 0;
        }
        // Extracted with the same key as newSessionId, so it holds the same raw text and is not
        // unescaped.
        sessionId = extractJsonValue(response, responseFieldE);
        succeeded = intTable[4] != 0;
        // The primary and backup URLs are set together; when no primary is sent both are cleared,
        // even if a backup is present. A failing unescape leaves that field unchanged.
        if (appUrlPayload != null && appUrlPayload.length() > 0) {
            try {
                Bootstrap.primaryUrl = unescape(appUrlPayload);
            } catch (Exception e2) {
            }
            try {
                Bootstrap.secondaryUrl = backupUrlPayload != null ? unescape(backupUrlPayload) : "";
            } catch (Exception e3) {
            }
        } else {
            Bootstrap.primaryUrl = null;
            Bootstrap.secondaryUrl = null;
        }
        if (endpointsPayload != null && !endpointsPayload.isEmpty()) {
            storeSetting(endpointsPayload);
        }
        // A missing message clears any pending one.
        if (splashPayload != null && !splashPayload.isEmpty()) {
            try {
                Bootstrap.pendingMessage = unescape(splashPayload);
            } catch (Exception e4) {
            }
        } else {
            Bootstrap.pendingMessage = null;
        }
        // When present, the loader list is replaced with the unescaped value followed by two empty
        // strings; when absent, the list is left as it was.
        if (sessionStatus != null && !sessionStatus.isEmpty()) {
            try {
                String raw;
                raw = unescape(sessionStatus);
                GameView.loader.removeAllElements();
                GameView.loader.addElement(raw);
                GameView.loader.addElement("");
                GameView.loader.addElement("");
            } catch (Exception e5) {
            }
        }
        return intTable[4] != 0;
    }

    /**
     * Decodes every byte but the last two; those two form a 16-bit big-endian checksum that the
     * decoded bytes must match, folded as check * 31 + byte and masked to 16 bits, and a mismatch
     * or a bad UTF-8 conversion gives an empty string.
     */
    private static String decodeText(byte[] key) {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        int len = key.length - 2;
        byte[] raw = new byte[len];
        byte[] pad = new byte[] {};
        int i = 0;
        while (i < len) {
            raw[i] = (byte) (((key[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (pad[(i * 7 + 3) & 15] & 0xFF)) - (pad[i & 15] & 0xFF) & 0xFF);
            i++;
        }
        int check = 0;
        int j = 0;
        while (j < len) {
            check = (check * 31 + (raw[j] & 0xFF)) & 0xFFFF;
            j++;
        }
        if (check != (((key[len] & 0xFF) << 8) | (key[len + 1] & 0xFF))) return "";
        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Codes are compared in a fixed order and the first match wins, so if two code constants held
     * the same text the earlier one would decide; two codes share genericErrorMessage and any
     * unknown code gets defaultErrorMessage.
     */
    private static String mapErrorMessage(String errorCode) {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        if (errorCodeF.equals(errorCode)) return mappedMessageA;
        if (errorCodeC.equals(errorCode)) return mappedMessageB;
        if (errorCodeG.equals(errorCode)) return mappedMessageH;
        if (errorCodeA.equals(errorCode)) return emptyMessage;
        if (errorCodeH.equals(errorCode)) return mappedMessageC;
        if (errorCodeJ.equals(errorCode)) return errorMessageB;
        if (errorCodeB.equals(errorCode)) return mappedMessageE;
        if (errorCodeK.equals(errorCode)) return genericErrorMessage;
        if (errorCodeD.equals(errorCode)) return mappedMessageF;
        if (errorCodeI.equals(errorCode)) return mappedMessageD;
        if (networkErrorCode.equals(errorCode)) return mappedMessageG;
        if (errorCodeE.equals(errorCode)) return genericErrorMessage;
        return defaultErrorMessage;
    }

    // Every four characters of the decoded source string form one int constant
    private static void initIntTable() {
        // Characters are packed high byte first with no masking, so each must fit in one byte; the
        // codes 0, 0, 1, 2 give 258. Leftover characters beyond a multiple of four are ignored.
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        String raw = intTableSource;
        int count = raw.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
        }
    }

    /**
     * Handles an escape character (entry 21) followed by a selector: several selectors append a
     * mapped character, the entry-27 selector drops both, and an unknown selector or an escape at
     * the end keeps the escape character and treats the next one as plain text.
     */
    public static String unescape(String v) {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        if (v == null) return null;
        StringBuffer sb;
        sb = new StringBuffer();
        for (int i = intTable[0]; i < v.length(); i++) {
            char c;
            if ((c = v.charAt(i)) == intTable[21] && i + intTable[4] < v.length()) {
                char next;
                if ((next = v.charAt(i + intTable[4])) == intTable[26]) {
                    sb.append((char) intTable[12]);
                    i++;
                } else if (next == intTable[27]) {
                    i++;
                } else if (next == intTable[22]) {
                    sb.append((char) intTable[28]);
                    i++;
                } else if (next == intTable[20]) {
                    sb.append((char) intTable[20]);
                    i++;
                } else if (next == intTable[21]) {
                    sb.append((char) intTable[21]);
                    i++;
                } else if (next == intTable[29] && i + intTable[30] < v.length()) {
                    try {
                        int code = Integer.parseInt(v.substring(i + intTable[5], i + intTable[31]), intTable[16]);
                        sb.append((char) code);
                        i += 5;
                    } catch (Exception e) {
                        sb.append(c);
                    }
                } else {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Decodes every text constant once at class load, before initIntTable runs; code that reads
     * intTable cannot run until both have finished.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) { int k = opaqueGuard; }
        emptyInputMessage = decodeText(new byte[] {  });
        emptyMessage = decodeText(new byte[] {  });
        emptyFieldValue = decodeText(new byte[] {  });
        payloadPrefix = decodeText(new byte[] {  });
        jsonSeparator = decodeText(new byte[] {  });
        payloadFieldC = decodeText(new byte[] {  });
        payloadFieldB = decodeText(new byte[] {  });
        payloadFieldE = decodeText(new byte[] {  });
        endpointSuffix = decodeText(new byte[] {  });
        networkErrorCode = decodeText(new byte[] {  });
        defaultLastError = decodeText(new byte[] {  });
        errorPrefix = decodeText(new byte[] { 123, -37, -117, -127, 70, -52, -108, 34, 127, 15, -59, 71, 26, 97, -31, 52, 97, 10, -60, 97, 83, 61, 84, -40, 65, 86, 73, 59, 94, 62, 55, 68, -7, 51, 65, 86, -109, 114, 52, -118, -90, 64, 97, -44, 68, -27, -102, 82, 41, -29, 112, 6, -110, 53, -65, -57, 113, -56, -105, -16, 47, -46, 48, 13, 18, -110, 82, 47, -57, -53, -16, 7, -39, -90, 102, 105, 25, -107, 85, 61, 16, -50, 69, -81, 3, -43, 95, 103, -27, -88, 67, 5, -111, 63, 24, -24, 33, -23, 127, -10, -44, 127, -49, 33, -93, -63, -118, 74, -112, -128, 124, -23, -58, 19, -42, -27, 85, -69, -16, -35, 126, 112, 113, -34, 116, -104, 112, 117, 65, -120, 33, 84, 116, -124, 20, -88, 78, -47, -90, -88, 34, 110, -122, -80, 14, -61, -111, 4, -70, 90, -106, -34, 112, 44, 118, 88, -46, 48, 16, 41, 120, 16, -115, -91, -108, 106, 27, -64, 44, -70, 6, 23, 121, -76, 77, -37, -73, 99, -8, -122, 27, -75, 63, 71, -54, 48, 49, -116, 10, 83, 121, 62, 43, 52, 25, -43, -122, 10, 123, -120, -116, -65, -109, 43, 14, 46, -58, 76, -55, 3, -79, 92, 65, 73, -41, -25, 105, 41, 105, -18, 20, -9, 80, 92, 56, 50, -13, 50, 84, 63, 53, 17, -97, -8, 70, 93, -49, -64, -4, 38, 117, -19, 118, -90, 21, -10, -38, -43, -113, -33, -11, 118, 74, -23, -79, 7, -101, -35, 52, -55, 51, -112, 31, 32, -126, -31, -110, 50, 127, -91, 82, -119, -120, -126, 99, 34, -60, -102, 0, 84, -105, 99, -124, 59, 18, -34, -74 });
        emptyStringA = decodeText(new byte[] {  });
        fieldCodeKey = decodeText(new byte[] { 93, -42, -37, -58, -77, -52, 81, 0, 7 });
        fallbackTokenField = decodeText(new byte[] {  });
        defaultDetail = decodeText(new byte[] {  });
        responseFieldA = decodeText(new byte[] {  });
        responseFieldB = decodeText(new byte[] {  });
        responseFieldE = decodeText(new byte[] {  });
        responseFieldD = decodeText(new byte[] {  });
        responseFieldC = decodeText(new byte[] {  });
        responseFieldF = decodeText(new byte[] {  });
        configFieldZ = decodeText(new byte[] {  });
        responseFieldG = decodeText(new byte[] {  });
        missingStatus = decodeText(new byte[] {  });
        missingDetail = decodeText(new byte[] {  });
        okCode = decodeText(new byte[] {  });
        mismatchStatus = decodeText(new byte[] {  });
        mismatchDetail = decodeText(new byte[] {  });
        defaultErrorMessage = decodeText(new byte[] {  });
        unknownStatus = decodeText(new byte[] {  });
        unsetStatusDetail = decodeText(new byte[] {  });
        errorCodeF = decodeText(new byte[] {  });
        mappedMessageA = decodeText(new byte[] { 99, 82, -110, -110, 70, 11, 83, 47, 127, 14, -93, -21, -82, 103, 15, 7, -115, 67, 40, 23, 46, -53, -123, -126, 97, -106, -10, -32, 82, -74, -112, 125, 17, -14, 51, 0, 91, -85, -23, 42, 95, 40, -12, 4, 88 });
        errorCodeC = decodeText(new byte[] {  });
        mappedMessageB = decodeText(new byte[] {  });
        errorCodeG = decodeText(new byte[] {  });
        mappedMessageH = decodeText(new byte[] {  });
        errorCodeA = decodeText(new byte[] {  });
        errorCodeH = decodeText(new byte[] {  });
        mappedMessageC = decodeText(new byte[] {  });
        errorCodeJ = decodeText(new byte[] {  });
        errorMessageB = decodeText(new byte[] {  });
        errorCodeB = decodeText(new byte[] {  });
        mappedMessageE = decodeText(new byte[] {  });
        errorCodeK = decodeText(new byte[] {  });
        genericErrorMessage = decodeText(new byte[] {  });
        errorCodeD = decodeText(new byte[] {  });
        mappedMessageF = decodeText(new byte[] {  });
        errorCodeI = decodeText(new byte[] {  });
        mappedMessageD = decodeText(new byte[] { 124, 82, -109, -30, -69, 11, 73, -118, 63, 72, 38, 40, -94, -18, 7, 0, -50, 67, 14, 16, -117, 91, 24, -6, 88, 99, 77, 59, 94, -73, -47, 100, 61, 51, 64, -76, -22, 42, -19, -59, 30, 116 });
        mappedMessageG = decodeText(new byte[] {  });
        errorCodeE = decodeText(new byte[] {  });
        noResponseMessage = decodeText(new byte[] {  });
        requestCharset = decodeText(new byte[] {  });
        urlScheme = decodeText(new byte[] {  });
        requestHeaderA = decodeText(new byte[] {  });
        requestLinePrefix = decodeText(new byte[] { 0, -69, -8, 33, -92, 4, -123, 101, -113, -4, 48, -70, 42 });
        requestHeaderC = decodeText(new byte[] {  });
        requestBodySeparator = decodeText(new byte[] {  });
        requestHeaderB = decodeText(new byte[] {  });
        contentLengthHeader = decodeText(new byte[] {  });
        requestTrailer = decodeText(new byte[] {  });
        responseCharset = decodeText(new byte[] {  });
        noFrameMessage = decodeText(new byte[] {  });
        chunkedMarker = decodeText(new byte[] {  });
        codeMessagePrefix = decodeText(new byte[] {  });
        clientTag = decodeText(new byte[] {  });
        // Must be set before initIntTable reads it, which the static initializer ensures by
        // calling initStrings first.
        intTableSource = decodeText(new byte[] {  });
    }
}

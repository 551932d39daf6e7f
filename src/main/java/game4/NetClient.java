/*
 * Sends a request code, the device identifier, an app tag, a version and a fresh request id as a
 * JSON body in an HTTP POST written over a raw socket, then reads fields out of the reply by plain
 * string search and publishes the outcome through public static fields. The static block must run
 * first: initStrings fills every text constant through decodeBytes, then initIntTable builds the
 * integer table that the parsing and socket code index for characters, offsets and limits.
 * requestInfo drives the flow: it builds the body and calls sendRequest for each server URL in
 * turn until a non-empty reply arrives. It then uses extractJsonValue and unescapeJson to check
 * status, verify the echoed request id and set checksum, sessionId and success. sendRequest leaves
 * its failure reason in lastError, which requestInfo reads after the loop, and results also flow
 * out to GameLoader fields and the GameScreen2 renderer list.
 */
package game4;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

/**
 * 基于 SocketConnection 的 HTTP POST 客户端，并解析服务器返回的 JSON。
 */
public final class NetClient {

    /**
     * Text constants assigned once by initStrings from byte arrays through decodeBytes; the
     * request building, header writing, JSON key lookup and message code below read them by these
     * names, and a constant whose bytes fail the checksum holds the empty string.
     */
    private static String emptyStatus;
    private static String emptyDetail;
    private static String versionValue;
    private static String payloadStart;
    private static String fieldSeparatorA;
    private static String requestFieldD;
    private static String fieldSeparatorC;
    private static String fieldSeparatorB;
    private static String urlSuffix;
    private static String unknownError;
    private static String unknownStatus;
    private static String detailPrefix;
    private static String keyRedirect;
    private static String altKeyA;
    private static String keyAltFallback;
    private static String fallbackDetail;
    private static String keyStatus;
    private static String keyChecksum;
    private static String keySession;
    private static String keyWarning;
    private static String keyRetry;
    private static String keyConfig;
    private static String keyTagD;
    private static String keyExtra;
    private static String nullStatus;
    private static String nullDetail;
    private static String okCode;
    private static String mismatchStatus;
    private static String mismatchDetail;
    private static String defaultError;
    private static String signatureStatus;
    private static String failureDetail;
    private static String errorCodeG;
    private static String errorMsgE;
    private static String errorCodeD;
    private static String errorMsgD;
    private static String errorCodeH;
    private static String errorMsgB;
    private static String errorCodeA;
    private static String errorCodeI;
    private static String errorMsgF;
    private static String errorCodeK;
    private static String errorMsgA;
    private static String errorCodeC;
    private static String errorMsgH;
    private static String errorCodeL;
    private static String errorMsgC;
    private static String errorCodeE;
    private static String errorMsgI;
    private static String errorCodeJ;
    private static String errorMsgG;
    private static String errorMsgJ;
    private static String errorCodeF;
    private static String noResponseError;
    private static String utf8Name;
    private static String connectScheme;
    private static String headerStart;
    private static String requestLineEnd;
    private static String headerHostLabel;
    private static String headerLineB;
    private static String headerLineC;
    private static String contentLengthLabel;
    private static String requestTrailer;
    private static String charsetName;
    private static String noSeparatorError;
    private static String chunkMarker;
    private static String codeErrorPrefix;
    private static String appTag;
    /**
     * Decoded text whose characters, packed four per int by initIntTable, become intTable.
     */
    private static String intTableSource;
    /**
     * Integers read by index throughout the class as characters to compare against, offsets,
     * buffer sizes, radix values and boolean flags; which value each index holds is fixed entirely
     * by intTableSource.
     */
    private static int[] intTable;

    static {
        // initStrings must run before initIntTable, because initIntTable reads intTableSource,
        // which initStrings assigns.
        initStrings();
        initIntTable();
        sessionId = "";
        statusDetail = "";
        statusText = "";
        // success and checksum are seeded from intTable[0], so the table has to be built before
        // these lines.
        success = intTable[0] != 0;
        checksum  = intTable[0];
        lastError = "";
    }
    /**
     * Written by requestInfo: reset at the start of each call and set from intTable[4] only at the
     * end of the full success path; volatile so other threads reading it see the latest write.
     */
    public static volatile boolean success;

    /** 最近一次请求的状态码（成功时为空串） */
    public static String statusText;
    /** 错误的具体说明文案（成功时为空串） */
    public static String statusDetail;

    /** 当前会话 ID（请求成功后由服务器下发） */
    public static String sessionId;

    /**
     * Set by requestInfo from the hash of the request id and the echoed check value, once the echo
     * matches; volatile for cross-thread reads.
     */
    public static volatile int checksum;
    private static int opaqueGuard;
    /**
     * Failure reason from the last sendRequest call: a fixed message, the HTTP error prefix plus
     * the numeric code, or the exception's simple class name with its message.
     */
    private static String lastError;

    /**
     * Backslashes are doubled before quotes are escaped; reversing the order would double the
     * backslash just added for each quote. Example: a"b\ becomes a\"b\\. Null gives the empty
     * string, and other characters such as newlines pass through unchanged.
     */
    static String escapeJson(String s) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (s == null) return "";
        String result = s;
        result = result.replace("\\", "\\\\");
        result = result.replace("\"", "\\\"");
        return result;
    }

    /**
     * Finds the first occurrence of the key wrapped in double quotes anywhere in the text, with no
     * notion of nesting, then looks for the intTable[1] character after it and skips repeated
     * intTable[13] characters. The value is read in one of three forms chosen by its first
     * character. Returns null when the key, that separator or any value text is missing. A string
     * value equal to the quoted key also matches, since the search is purely textual.
     */
    public static String extractJsonValue(String json, String key) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (json == null || key == null) return null;
        String quotedKey = new StringBuilder("\"").append(key).append("\"").toString();
        int keyIdx = json.indexOf(quotedKey);
        if (keyIdx < 0) return null;
        int colonIdx = json.indexOf(intTable[1], keyIdx + quotedKey.length());
        if (colonIdx < 0) return null;
        int vstart = colonIdx + 1;
        while (vstart < json.length() && json.charAt(vstart) == intTable[13]) vstart++;
        if (vstart >= json.length()) return null;
        char firstCh = json.charAt(vstart);
        // Quoted form: scanning starts intTable[4] past the opening character; an intTable[21]
        // character makes the scan skip the following character, so an escaped delimiter does not
        // end the value. The returned text is still escaped, and callers run unescapeJson on it.
        // Null is returned if no closing character is found.
        if (firstCh == intTable[20]) {
            int vend = vstart + intTable[4];
            int loopGuard = 2321;
            // The loop runs until the else branch stores the terminal guard value, which happens
            // at the closing character or at the end of the text.
            while (loopGuard != 9912) {
                if (vend < json.length() && json.charAt(vend) != intTable[20]) {
                    if (json.charAt(vend) == intTable[21])
                        vend++;
                    vend++;
                } else {
                    loopGuard = 9912;
                }
            }
            if (vend >= json.length()) return null;
            return json.substring(vstart + intTable[4], vend);
        }
        // For values starting with intTable[22] or intTable[23], the value ends at whichever of
        // intTable[24] or intTable[25] comes first. Example: next = 10 and next2 = 7 gives 7; if
        // only one of them is found, that one is used. The result is trimmed.
        if (firstCh == intTable[22] || firstCh == intTable[23]) {
            int next = json.indexOf(intTable[24], vstart);
            int next2 = json.indexOf(intTable[25], vstart);
            if (next < 0) next = next2;
            else if (next2 >= 0 && next2 < next) next = next2;
            return json.substring(vstart, next).trim();
        } else {
            // Any other value runs up to the first intTable[24] or intTable[25] character or to
            // the end of the text, then is trimmed.
            int vend = vstart;
            int loopGuard = 1209;
            while (loopGuard != 8908) {
                if (vend < json.length() && json.charAt(vend) != intTable[24] && json.charAt(vend) != intTable[25]) {
                    vend++;
                } else {
                    loopGuard = 8908;
                }
            }
            return json.substring(vstart, vend).trim();
        }
    }

    /**
     * Stores the unescaped value in GameLoader.pendingMessage only when it is non-empty; any
     * exception is swallowed, so a bad value leaves the previous pendingMessage in place.
     */
    private static void setUrlValue(String decoded) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        try {
            String unescapedUrl = unescapeJson(decoded);
            if (unescapedUrl != null && !unescapedUrl.isEmpty()) {
                GameLoader.pendingMessage = unescapedUrl;
            }
        } catch (Exception e) {}
    }

    /**
     * Splits the URL into host, port and path by hand, opens a socket through Connector, writes
     * headers built from the text constants and then the body, and reads until end of stream. It
     * finds the header/body boundary and returns the body, decoding it if chunked. On a
     * non-success HTTP code the body is still returned and lastError is set. Null is returned for
     * an empty URL, a missing header separator or any exception.
     */
    static String sendRequest(String urlString, String jsonBody) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        SocketConnection sc = null;
        OutputStream os = null;
        InputStream is = null;
        // These arrays, sized by intTable[4], are mutable holders shared with the watchdog thread,
        // because the anonymous Runnable can capture only final references and the flag and
        // connection must change after it starts.
        boolean[] requestClosed = new boolean[intTable[4]];
        SocketConnection[] connRef = new SocketConnection[intTable[4]];
        try {
            if (urlString == null || urlString.length() == 0) {
                lastError = noResponseError;
                return null;
            }
            // Scheme detection: if the intTable[1] character is followed by two intTable[6]
            // characters, the host begins intTable[7] past it. Otherwise parsing starts at
            // intTable[0].
            int pathStart = urlString.indexOf(intTable[1]);
            int schemeEnd = intTable[0];
            if (pathStart >= 0 && pathStart + intTable[5] < urlString.length()
                    && urlString.charAt(pathStart + intTable[4]) == intTable[6]
                    && urlString.charAt(pathStart + intTable[5]) == intTable[6]) {
                schemeEnd = pathStart + intTable[7];
            }
            String rest = urlString.substring(schemeEnd);
            int firstSlash = rest.indexOf(intTable[6]);
            String base;
            String path;
            // With no path character after the host, the path written into the request line is
            // empty.
            if (firstSlash < 0) {
                base = rest;
                path = "";
            } else {
                base = rest.substring(intTable[0], firstSlash);
                path = rest.substring(firstSlash);
            }
            // Without a port separator the default port intTable[8] is used; a non-numeric port
            // throws NumberFormatException, which the catch below turns into lastError and a null
            // result.
            int colon = base.indexOf(intTable[1]);
            String host;
            int port;
            if (colon < 0) {
                host = base;
                port = intTable[8];
            } else {
                host = base.substring(intTable[0], colon);
                port = Integer.parseInt(base.substring(colon + intTable[4]));
            }
            // The body is encoded before connecting so that the Content-Length header carries the
            // encoded byte count, which differs from the character count for non-ASCII text.
            byte[] bodyBytes = jsonBody.getBytes(utf8Name);
            String conUrl = new StringBuilder().append(connectScheme).append(host).append(":").append(port).toString();
            sc = (SocketConnection) Connector.open(conUrl);
            // Publishing the socket here lets the watchdog close it if the exchange stalls.
            connRef[intTable[0]] = sc;
            {
                final SocketConnection[] connRefAlias = connRef;
                final boolean[] finishedAlias = requestClosed;
                // 超时看门狗：12 秒内请求未结束则强制关闭连接
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (opaqueGuard != opaqueGuard) {
                            int i = opaqueGuard;
                        }
                        long deadline = System.currentTimeMillis() + 12000L;
                        while (System.currentTimeMillis() < deadline) {
                            synchronized (finishedAlias) {
                                if (finishedAlias[intTable[0]]) return;
                            }
                            try {
                                Thread.sleep(200);
                            } catch (Exception e) {}
                        }
                        synchronized (finishedAlias) {
                            if (finishedAlias[intTable[0]]) return;
                        }
                        try {
                            if (connRefAlias[intTable[0]] != null)
                                connRefAlias[intTable[0]].close();
                        } catch (Exception e) {}
                    }
                })).start();
            }
            os = sc.openOutputStream();
            // The header is assembled in one buffer and written in a single call, followed by the
            // body bytes and a flush, before the input stream is opened.
            StringBuffer headerSb = new StringBuffer();
            headerSb.append(headerStart).append(path).append(requestLineEnd);
            headerSb.append(headerHostLabel).append(host).append("");
            headerSb.append(headerLineB);
            headerSb.append(headerLineC);
            headerSb.append(contentLengthLabel).append(bodyBytes.length).append("");
            headerSb.append(requestTrailer);
            headerSb.append("");
            os.write(headerSb.toString().getBytes(charsetName));
            os.write(bodyBytes);
            os.flush();
            is = sc.openInputStream();
            // The whole response is buffered in memory. The loop ends only when read returns the
            // value held in intTable[10], so the reply must finish with the server closing the
            // stream or the watchdog closing the socket.
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buf = new byte[intTable[9]];
            int n = intTable[10];
            boolean extractGuard = true;
            while (extractGuard) {
                n = is.read(buf);
                if (n == intTable[10]) {
                    extractGuard = false;
                } else {
                    received.write(buf, intTable[0], n);
                }
            }
            byte[] raw = received.toByteArray();
            // headEnd starts at intTable[10] and becomes the index of the first four-byte run
            // alternating intTable[11] and intTable[12]. The scan stops once searching +
            // intTable[7] reaches the buffer length, and a negative headEnd is reported as a
            // missing separator.
            int headEnd = intTable[10];
            int searching = intTable[0];
            extractGuard = true;
            while (extractGuard) {
                if (searching + intTable[7] >= raw.length) {
                    extractGuard = false;
                } else if (raw[searching]            != intTable[11] || raw[searching + intTable[4]] != intTable[12]
                        || raw[searching + intTable[5]] != intTable[11] || raw[searching + intTable[7]]  != intTable[12]) {
                    searching++;
                } else {
                    headEnd = searching;
                    extractGuard = false;
                }
            }
            if (headEnd < 0) {
                lastError = noSeparatorError;
                return null;
            }
            // The status code is taken as the text between the first and second intTable[13]
            // characters of the headers (or to the end if there is no second one); an unparsable
            // code leaves httpCode at intTable[0].
            String headersStr = new String(raw, intTable[0], headEnd, charsetName);
            int httpCode = intTable[0];
            int sp1 = headersStr.indexOf(intTable[13]);
            if (sp1 >= 0) {
                int sp2 = headersStr.indexOf(intTable[13], sp1 + intTable[4]);
                String codeStr = sp2 > sp1
                        ? headersStr.substring(sp1 + intTable[4], sp2)
                        : headersStr.substring(sp1 + intTable[4]);
                try {
                    httpCode = Integer.parseInt(codeStr.trim());
                } catch (Exception e) {}
            }
            // Chunked transfer is detected by a case-insensitive search for chunkMarker anywhere
            // in the header text, not by parsing a particular header line.
            boolean isChunked = headersStr.toLowerCase().indexOf(chunkMarker) >= 0;
            // The body begins intTable[14] bytes after headEnd, past the separator run.
            int bodyStart = headEnd + intTable[14];
            byte[] bodyBytes2;
            // Each chunk size line is read up to the next intTable[11]/intTable[12] pair. Any
            // extension after an intTable[15] character is dropped, and the size is parsed in
            // radix intTable[16]. A zero size or an unparsable line ends decoding. Otherwise the
            // data is copied and pos moves past the data and its trailing pair; a chunk cut short
            // by the end of the buffer is truncated to the bytes that arrived.
            if (isChunked) {
                ByteArrayOutputStream chunkBaos = new ByteArrayOutputStream();
                int pos = bodyStart;
                extractGuard = true;
                while (extractGuard) {
                    if (pos >= raw.length) {
                        extractGuard = false;
                    } else {
                        int crlfIdx = pos;
                        while (crlfIdx + intTable[4] < raw.length
                                && (raw[crlfIdx] != intTable[11] || raw[crlfIdx + intTable[4]] != intTable[12])) {
                            crlfIdx++;
                        }
                        String lenHexStr = new String(raw, pos, crlfIdx - pos, charsetName);
                        int sc2 = lenHexStr.indexOf(intTable[15]);
                        if (sc2 >= 0) lenHexStr = lenHexStr.substring(intTable[0], sc2);
                        int chunkLen;
                        try {
                            chunkLen = Integer.parseInt(lenHexStr.trim(), intTable[16]);
                        } catch (Exception e) {
                            extractGuard = false;
                            // With the guard cleared, continue exits the loop instead of retrying
                            // the same position.
                            continue;
                        }
                        int dataStart = crlfIdx + intTable[5];
                        if (chunkLen == 0) {
                            extractGuard = false;
                        } else {
                            if (dataStart + chunkLen > raw.length) chunkLen = raw.length - dataStart;
                            chunkBaos.write(raw, dataStart, chunkLen);
                            pos = dataStart + chunkLen + intTable[5];
                        }
                    }
                }
                bodyBytes2 = chunkBaos.toByteArray();
            } else {
                // Without chunking, every byte after the separator is the body.
                byte[] rawBody = new byte[raw.length - bodyStart];
                System.arraycopy(raw, bodyStart, rawBody, intTable[0], rawBody.length);
                bodyBytes2 = rawBody;
            }
            String body = new String(bodyBytes2, utf8Name);
            // Codes outside the range from intTable[17] up to but not including intTable[18] only
            // record lastError; the body is still returned, so requestInfo still reads the
            // server's JSON.
            if (httpCode < intTable[17] || httpCode >= intTable[18]) {
                lastError = codeErrorPrefix.concat(String.valueOf(httpCode));
            }
            return body;
        } catch (Exception e) {
            // Builds the message from the exception's class name after its last intTable[19]
            // character, plus the message text when present.
            String typeName = e.getClass().getName();
            int lastDot = typeName.lastIndexOf(intTable[19]);
            if (lastDot >= 0) typeName = typeName.substring(lastDot + intTable[4]);
            String msg = e.getMessage();
            lastError = typeName + (msg != null ? ": ".concat(String.valueOf(msg)) : "");
            return null;
        } finally {
            // Marks the request finished under the watchdog's lock, then closes the stream and
            // socket; each close swallows its own failure so one error does not skip the remaining
            // closes.
            synchronized (requestClosed) {
                requestClosed[intTable[0]] = intTable[4] != 0;
            }
            if (is != null) try { is.close(); } catch (Exception e) {}
            if (os != null) try { os.close(); } catch (Exception e) {}
            if (sc != null) try { sc.close(); } catch (Exception e) {}
        }
    }

    /**
     * Concatenates the hex forms of the current millisecond time and a random number below
     * 1000000, with no separator, so the length varies. Example: t = 255 and r = 16 give "ff10".
     * requestInfo requires the server to echo this exact string.
     */
    static String newRequestId() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        long t = System.currentTimeMillis();
        long r = (long)(Math.random() * 1000000);
        return Long.toHexString(t) + Long.toHexString(r);
    }

    /**
     * Returns the decoded appTag, which requestInfo inserts into the body without escaping.
     */
    static String getAppTag() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        return appTag;
    }

    /**
     * Resets statusText, statusDetail and success first, so values from an earlier call do not
     * carry over. Every early exit returns intTable[0] != 0, with the reason in statusText and
     * statusDetail. The last line returns intTable[4] != 0, reached only when the reply's status
     * equals okCode, the request id is echoed and a session id is present.
     */
    public static boolean requestInfo(String mscc) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        statusText   = "";
        statusDetail = "";
        success      = intTable[0] != 0;
        // A null or blank code fails at once without any network traffic.
        if (mscc == null || mscc.trim().isEmpty()) {
            statusText   = emptyStatus;
            statusDetail = emptyDetail;
            return intTable[0] != 0;
        }
        String deviceId  = DeviceId.getDeviceId();
        String appName   = getAppTag();
        String requestId = newRequestId();
        String verName   = versionValue;
        // The code and device id pass through escapeJson; the app tag, version and request id are
        // inserted as they are.
        String body      = new StringBuilder().append(payloadStart).append(escapeJson(mscc.trim())).append(fieldSeparatorA).append(escapeJson(deviceId)).append(requestFieldD).append(appName).append(fieldSeparatorC).append(verName).append(fieldSeparatorB).append(requestId).append("\"}").toString();
        // Server URLs are tried in the order StringTable2.copyTable returns them, stopping at the
        // first non-empty reply, so lastError reflects the last attempt.
        String[] urls = StringTable2.copyTable();
        String resp = null;
        for (int i = intTable[0]; i < urls.length; i++) {
            resp = sendRequest(urls[i] + urlSuffix, body);
            if (resp != null && !resp.isEmpty()) break;
        }
        if (resp == null || resp.isEmpty()) {
            statusText = unknownError;
            // The reported detail is lastError, or unknownStatus when lastError is empty, cut
            // before its first intTable[1] character when that character is not at index 0, then
            // wrapped between detailPrefix and a closing parenthesis.
            String errDetail = (lastError != null && lastError.length() > 0) ? lastError : unknownStatus;
            int excIdx = errDetail.indexOf(intTable[1]);
            if (excIdx > 0) errDetail = errDetail.substring(intTable[0], excIdx);
            statusDetail = new StringBuilder().append(detailPrefix).append(errDetail).append(")").toString();
            return intTable[0] != 0;
        }
        // A non-empty redirect value ends the call as a failure: the value becomes statusText, and
        // the detail comes from altKeyA, then keyAltFallback, then fallbackDetail.
        String redirect = extractJsonValue(resp, keyRedirect);
        if (redirect != null && !redirect.isEmpty()) {
            String displayValue = extractJsonValue(resp, altKeyA);
            if (displayValue == null || displayValue.length() == 0) displayValue = extractJsonValue(resp, keyAltFallback);
            statusText   = redirect;
            statusDetail = (displayValue != null && !displayValue.isEmpty()) ? displayValue : fallbackDetail;
            return intTable[0] != 0;
        }
        // All fields are pulled from the same reply before any check; string values are still
        // escaped at this point.
        String status   = extractJsonValue(resp, keyStatus);
        String rChk     = extractJsonValue(resp, keyChecksum);
        String sid      = extractJsonValue(resp, keySession);
        String warn     = extractJsonValue(resp, keyWarning);
        String urlVal   = extractJsonValue(resp, keyRetry);
        String cfgVal   = extractJsonValue(resp, keyConfig);
        String tagVal   = extractJsonValue(resp, keyTagD);
        String extraVal = extractJsonValue(resp, keyExtra);
        String msgVal   = extractJsonValue(resp, altKeyA);
        if (status == null) {
            statusText   = nullStatus;
            statusDetail = nullDetail;
            return intTable[0] != 0;
        }
        // A status other than okCode is shown as is, with the server's message or, failing that,
        // the text from mapErrorCode.
        if (!okCode.equals(status)) {
            statusText   = status;
            statusDetail = (msgVal != null && !msgVal.isEmpty()) ? msgVal : mapErrorCode(status);
            return intTable[0] != 0;
        }
        // The reply must echo this call's request id exactly; a missing check value also fails,
        // since equals(null) is false.
        if (!requestId.equals(rChk)) {
            statusText   = mismatchStatus;
            statusDetail = mismatchDetail;
            return intTable[0] != 0;
        }
        // By operator precedence this is (hash(requestId) * intTable[2] + hash(rChk)) ^
        // intTable[3], with int overflow wrapping; a zero result is replaced by intTable[4].
        // checksum is updated here, before the session check, so it changes even when that check
        // fails.
        int calc = requestId.hashCode() * intTable[2] + rChk.hashCode() ^ intTable[3];
        if (calc == 0) calc = intTable[4];
        checksum = calc;
        if (!okCode.equals(status)) {
            statusText   = status;
            statusDetail = (msgVal != null && !msgVal.isEmpty()) ? msgVal : defaultError;
            return intTable[0] != 0;
        }
        // A missing or empty session id fails the call after checksum has already been updated.
        if (sid == null || sid.isEmpty()) {
            statusText   = signatureStatus;
            statusDetail = failureDetail;
            return intTable[0] != 0;
        }
        // success is set before the side effects below, and each of those catches its own
        // exceptions, so a failure there does not undo success.
        sessionId = extractJsonValue(resp, keySession);
        success   = intTable[4] != 0;
        // The tag value controls both GameLoader.savedUrl and GameLoader.extraParam: when present
        // both are set (extraParam falls back to the empty string), and when absent both are
        // cleared to null.
        if (tagVal != null && tagVal.length() > 0) {
            try { GameLoader.savedUrl = unescapeJson(tagVal); } catch (Exception e) {}
            try { GameLoader.extraParam = extraVal != null ? unescapeJson(extraVal) : ""; } catch (Exception e) {}
        } else { GameLoader.savedUrl = null; GameLoader.extraParam = null; }
        // Unlike the other fields, an absent value here leaves GameLoader.pendingMessage unchanged
        // rather than clearing it.
        if (urlVal != null && !urlVal.isEmpty()) setUrlValue(urlVal);
        // The config value goes to GameLoader.lastError, which is cleared to null when the value
        // is absent.
        if (cfgVal != null && !cfgVal.isEmpty()) {
            try { GameLoader.lastError = unescapeJson(cfgVal); } catch (Exception e) {}
        } else { GameLoader.lastError = null; }
        // A warning replaces the renderer's contents with the message followed by two empty
        // entries; any failure is swallowed and the call still succeeds.
        if (warn != null && !warn.isEmpty()) {
            try {
                String msgStr = unescapeJson(warn);
                GameScreen2.renderer.removeAllElements();
                GameScreen2.renderer.addElement(msgStr);
                GameScreen2.renderer.addElement("");
                GameScreen2.renderer.addElement("");
            } catch (Exception e) {}
        }
        return intTable[4] != 0;
    }

    /**
     * The final two bytes of the input are a big-endian 16-bit check value, and the bytes before
     * them are the payload. Each payload byte is XORed with (i * 13) and with a byte of k selected
     * by index masked to 16 positions, then has another k byte subtracted, keeping the low 8 bits.
     * The result is the payload as UTF-8, or the empty string on a check mismatch or a decoding
     * failure.
     */
    private static String decodeBytes(byte[] b) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        int n = b.length - 2;
        byte[] c = new byte[n];
        byte[] k = new byte[]{};
        for (int i = 0; i < n; i++) {
            c[i] = (byte) ((((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
        }
        // Running hash cs = cs * 31 + byte, kept to 16 bits. Example: bytes 1, 2 give 0*31+1 = 1,
        // then 1*31+2 = 33, which matches trailer bytes 0x00, 0x21.
        int cs = 0;
        for (int i = 0; i < n; i++) {
            cs = (cs * 31 + (c[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF);
        if (cs != expected) return "";
        try {
            return new String(c, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares the code against each constant in turn; the first match wins and anything unmatched
     * gives defaultError. errorCodeL and errorCodeF share errorMsgC, errorCodeA maps to
     * emptyDetail, and unknownError is also checked here as a code.
     */
    private static String mapErrorCode(String code) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (errorCodeG.equals(code)) return errorMsgE;
        if (errorCodeD.equals(code)) return errorMsgD;
        if (errorCodeH.equals(code)) return errorMsgB;
        if (errorCodeA.equals(code)) return emptyDetail;
        if (errorCodeI.equals(code)) return errorMsgF;
        if (errorCodeK.equals(code)) return errorMsgA;
        if (errorCodeC.equals(code)) return errorMsgH;
        if (errorCodeL.equals(code)) return errorMsgC;
        if (errorCodeE.equals(code)) return errorMsgI;
        if (errorCodeJ.equals(code)) return errorMsgG;
        if (unknownError.equals(code)) return errorMsgJ;
        if (errorCodeF.equals(code)) return errorMsgC;
        return defaultError;
    }

    /**
     * Packs each run of four characters into one int, shifted by 24, 16, 8 and 0 bits, and ignores
     * leftover characters beyond a multiple of four. Example: character values 0, 0, 1, 2 give
     * 258. A character above 255 overlaps its neighbour through the OR.
     */
    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        String s = intTableSource;
        int n = s.length() / 4;
        intTable = new int[n];
        for (int idx = 0; idx < n; idx++) {
            intTable[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16)
                | (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3);
        }
    }

    /**
     * Copies characters one by one. An intTable[21] character followed by a recognised character
     * emits the mapped character (or nothing, for intTable[27]) and skips both. For intTable[29],
     * the text from offset intTable[5] to intTable[31] is parsed in radix intTable[16] and the
     * index jumps past it; invalid hex keeps the escape character and resumes at the next one.
     * Unrecognised escapes and a trailing lone escape character are copied as they are. Null in
     * gives null out.
     */
    public static String unescapeJson(String s) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (s == null) return null;
        StringBuffer sb = new StringBuffer();
        int i = intTable[0];
        boolean loopGuard = true;
        while (loopGuard) {
            if (i >= s.length()) {
                loopGuard = false;
            } else {
                char ch = s.charAt(i);
                if (ch == intTable[21] && i + intTable[4] < s.length()) {
                    char next = s.charAt(i + intTable[4]);
                    if (next == intTable[26]) {
                        sb.append((char) intTable[12]); i++;
                    } else if (next == intTable[27]) {
                        i++;
                    } else if (next == intTable[22]) {
                        sb.append((char) intTable[28]); i++;
                    } else if (next == intTable[20]) {
                        sb.append((char) intTable[20]); i++;
                    } else if (next == intTable[21]) {
                        sb.append((char) intTable[21]); i++;
                    } else if (next == intTable[29] && i + intTable[30] < s.length()) {
                        try {
                            String hex = s.substring(i + intTable[5], i + intTable[31]);
                            sb.append((char) Integer.parseInt(hex, intTable[16]));
                            i += 5;
                        } catch (Exception e) {
                            sb.append(ch);
                        }
                    } else {
                        sb.append(ch);
                    }
                } else {
                    sb.append(ch);
                }
                // This shared increment, together with the increment inside each matched branch,
                // moves past both characters of an escape pair.
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * Assigns each text constant in turn from its own byte array through decodeBytes; nothing here
     * depends on another constant except that intTableSource must be set before the static block
     * calls initIntTable.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        emptyStatus = decodeBytes(new byte[] {
});
        emptyDetail = decodeBytes(new byte[] {
});
        versionValue = decodeBytes(new byte[] {
});
        payloadStart = decodeBytes(new byte[] {
});
        fieldSeparatorA = decodeBytes(new byte[] {
});
        requestFieldD = decodeBytes(new byte[] {
});
        fieldSeparatorC = decodeBytes(new byte[] {
});
        fieldSeparatorB = decodeBytes(new byte[] {
});
        urlSuffix = decodeBytes(new byte[] {
});
        unknownError = decodeBytes(new byte[] {
});
        unknownStatus = decodeBytes(new byte[] {
});
        detailPrefix = decodeBytes(new byte[] {
(byte)0x7b, (byte)0xdb, (byte)0x8b, (byte)0x81, (byte)0x46, (byte)0xcc, (byte)0x94, (byte)0x22, (byte)0x7f, (byte)0x0f, (byte)0xc5, (byte)0x47, (byte)0x1a, (byte)0x61, (byte)0xe1, (byte)0x34,
(byte)0x61, (byte)0x0a, (byte)0xc4, (byte)0x61, (byte)0x53, (byte)0x3d, (byte)0x54, (byte)0xd8, (byte)0x41, (byte)0x56, (byte)0x49, (byte)0x3b, (byte)0x5e, (byte)0x3e, (byte)0x37, (byte)0x44,
(byte)0xf9, (byte)0x33, (byte)0x41, (byte)0x56, (byte)0x93, (byte)0x72, (byte)0x34, (byte)0x8a, (byte)0xa6, (byte)0x40, (byte)0x61, (byte)0xd4, (byte)0x44, (byte)0xe5, (byte)0x9a, (byte)0x52,
(byte)0x29, (byte)0xe3, (byte)0x70, (byte)0x06, (byte)0x92, (byte)0x35, (byte)0xbf, (byte)0xc7, (byte)0x71, (byte)0xc8, (byte)0x97, (byte)0xf0, (byte)0x2f, (byte)0xd2, (byte)0x30, (byte)0x0d,
(byte)0x12, (byte)0x92, (byte)0x52, (byte)0x2f, (byte)0xc7, (byte)0xcb, (byte)0xf0, (byte)0x07, (byte)0xd9, (byte)0xa6, (byte)0x66, (byte)0x69, (byte)0x19, (byte)0x95, (byte)0x55, (byte)0x3d,
(byte)0x10, (byte)0xce, (byte)0x45, (byte)0xaf, (byte)0x03, (byte)0xd5, (byte)0x5f, (byte)0x67, (byte)0xe5, (byte)0xa8, (byte)0x43, (byte)0x05, (byte)0x91, (byte)0x3f, (byte)0x18, (byte)0xe8,
(byte)0x21, (byte)0xe9, (byte)0x7f, (byte)0xf6, (byte)0xd4, (byte)0x7f, (byte)0xcf, (byte)0x21, (byte)0xa3, (byte)0xc1, (byte)0x8a, (byte)0x4a, (byte)0x90, (byte)0x80, (byte)0x7c, (byte)0xe9,
(byte)0xc6, (byte)0x13, (byte)0xd6, (byte)0xe5, (byte)0x55, (byte)0xbb, (byte)0xf0, (byte)0xdd, (byte)0x7e, (byte)0x70, (byte)0x71, (byte)0xde, (byte)0x74, (byte)0x98, (byte)0x70, (byte)0x75,
(byte)0x41, (byte)0x88, (byte)0x21, (byte)0x54, (byte)0x74, (byte)0x84, (byte)0x14, (byte)0xa8, (byte)0x4e, (byte)0xd1, (byte)0xa6, (byte)0xa8, (byte)0x22, (byte)0x6e, (byte)0x86, (byte)0xb0,
(byte)0x0e, (byte)0xc3, (byte)0x91, (byte)0x04, (byte)0xba, (byte)0x5a, (byte)0x96, (byte)0xde, (byte)0x70, (byte)0x2c, (byte)0x76, (byte)0x58, (byte)0xd2, (byte)0x30, (byte)0x10, (byte)0x29,
(byte)0x78, (byte)0x10, (byte)0x8d, (byte)0xa5, (byte)0x94, (byte)0x6a, (byte)0x1b, (byte)0xc0, (byte)0x2c, (byte)0xba, (byte)0x06, (byte)0x17, (byte)0x79, (byte)0xb4, (byte)0x4d, (byte)0xdb,
(byte)0xb7, (byte)0x63, (byte)0xf8, (byte)0x86, (byte)0x1b, (byte)0xb5, (byte)0x3f, (byte)0x47, (byte)0xca, (byte)0x30, (byte)0x31, (byte)0x8c, (byte)0x0a, (byte)0x53, (byte)0x79, (byte)0x3e,
(byte)0x2b, (byte)0x34, (byte)0x19, (byte)0xd5, (byte)0x86, (byte)0x0a, (byte)0x7b, (byte)0x88, (byte)0x8c, (byte)0xbf, (byte)0x93, (byte)0x2b, (byte)0x0e, (byte)0x2e, (byte)0xc6, (byte)0x4c,
(byte)0xc9, (byte)0x03, (byte)0xb1, (byte)0x5c, (byte)0x41, (byte)0x49, (byte)0xd7, (byte)0xe7, (byte)0x69, (byte)0x29, (byte)0x69, (byte)0xee, (byte)0x14, (byte)0xf7, (byte)0x50, (byte)0x5c,
(byte)0x38, (byte)0x32, (byte)0xf3, (byte)0x32, (byte)0x54, (byte)0x3f, (byte)0x35, (byte)0x11, (byte)0x9f, (byte)0xf8, (byte)0x46, (byte)0x5d, (byte)0xcf, (byte)0xc0, (byte)0xfc, (byte)0x26,
(byte)0x75, (byte)0xed, (byte)0x76, (byte)0xa6, (byte)0x15, (byte)0xf6, (byte)0xda, (byte)0xd5, (byte)0x8f, (byte)0xdf, (byte)0xf5, (byte)0x76, (byte)0x4a, (byte)0xe9, (byte)0xb1, (byte)0x07,
(byte)0x9b, (byte)0xdd, (byte)0x34, (byte)0xc9, (byte)0x33, (byte)0x90, (byte)0x1f, (byte)0x20, (byte)0x82, (byte)0xe1, (byte)0x92, (byte)0x32, (byte)0x7f, (byte)0xa5, (byte)0x52, (byte)0x89,
(byte)0x88, (byte)0x82, (byte)0x63, (byte)0x22, (byte)0xc4, (byte)0x9a, (byte)0x00, (byte)0x54, (byte)0x97, (byte)0x63, (byte)0x84, (byte)0x3b, (byte)0x12, (byte)0xde, (byte)0xb6,
});
        keyRedirect = decodeBytes(new byte[] {
});
        altKeyA = decodeBytes(new byte[] {
(byte)0x5d, (byte)0xd6, (byte)0xdb, (byte)0xc6, (byte)0xb3, (byte)0xcc, (byte)0x51, (byte)0x00, (byte)0x07,
});
        keyAltFallback = decodeBytes(new byte[] {
});
        fallbackDetail = decodeBytes(new byte[] {
});
        keyStatus = decodeBytes(new byte[] {
});
        keyChecksum = decodeBytes(new byte[] {
});
        keySession = decodeBytes(new byte[] {
});
        keyWarning = decodeBytes(new byte[] {
});
        keyRetry = decodeBytes(new byte[] {
});
        keyConfig = decodeBytes(new byte[] {
});
        keyTagD = decodeBytes(new byte[] {
});
        keyExtra = decodeBytes(new byte[] {
});
        nullStatus = decodeBytes(new byte[] {
});
        nullDetail = decodeBytes(new byte[] {
});
        okCode = decodeBytes(new byte[] {
});
        mismatchStatus = decodeBytes(new byte[] {
});
        mismatchDetail = decodeBytes(new byte[] {
});
        defaultError = decodeBytes(new byte[] {
});
        signatureStatus = decodeBytes(new byte[] {
});
        failureDetail = decodeBytes(new byte[] {
});
        errorCodeG = decodeBytes(new byte[] {
});
        errorMsgE = decodeBytes(new byte[] {
(byte)0x63, (byte)0x52, (byte)0x92, (byte)0x92, (byte)0x46, (byte)0x0b, (byte)0x53, (byte)0x2f, (byte)0x7f, (byte)0x0e, (byte)0xa3, (byte)0xeb,
(byte)0xae, (byte)0x67, (byte)0x0f, (byte)0x07, (byte)0x8d, (byte)0x43, (byte)0x28, (byte)0x17, (byte)0x2e, (byte)0xcb, (byte)0x85, (byte)0x82,
(byte)0x61, (byte)0x96, (byte)0xf6, (byte)0xe0, (byte)0x52, (byte)0xb6, (byte)0x90, (byte)0x7d, (byte)0x11, (byte)0xf2, (byte)0x33, (byte)0x00,
(byte)0x5b, (byte)0xab, (byte)0xe9, (byte)0x2a, (byte)0x5f, (byte)0x28, (byte)0xf4, (byte)0x04, (byte)0x58, });
        errorCodeD = decodeBytes(new byte[] {
});
        errorMsgD = decodeBytes(new byte[] {
});
        errorCodeH = decodeBytes(new byte[] {
});
        errorMsgB = decodeBytes(new byte[] {
});
        errorCodeA = decodeBytes(new byte[] {
});
        errorCodeI = decodeBytes(new byte[] {
});
        errorMsgF = decodeBytes(new byte[] {
});
        errorCodeK = decodeBytes(new byte[] {
});
        errorMsgA = decodeBytes(new byte[] {
});
        errorCodeC = decodeBytes(new byte[] {
});
        errorMsgH = decodeBytes(new byte[] {
});
        errorCodeL = decodeBytes(new byte[] {
});
        errorMsgC = decodeBytes(new byte[] {
});
        errorCodeE = decodeBytes(new byte[] {
});
        errorMsgI = decodeBytes(new byte[] {
});
        errorCodeJ = decodeBytes(new byte[] {
});
        errorMsgG = decodeBytes(new byte[] {
(byte)0x7c, (byte)0x52, (byte)0x93, (byte)0xe2, (byte)0xbb, (byte)0x0b, (byte)0x49, (byte)0x8a, (byte)0x3f, (byte)0x48, (byte)0x26, (byte)0x28,
(byte)0xa2, (byte)0xee, (byte)0x07, (byte)0x00, (byte)0xce, (byte)0x43, (byte)0x0e, (byte)0x10, (byte)0x8b, (byte)0x5b, (byte)0x18, 
(byte)0xfa, (byte)0x58, (byte)0x63, (byte)0x4d, (byte)0x3b, (byte)0x5e, (byte)0xb7, (byte)0xd1, (byte)0x64, (byte)0x3d, (byte)0x33, (byte)0x40,
(byte)0xb4, (byte)0xea, (byte)0x2a, (byte)0xed, (byte)0xc5, (byte)0x1e, (byte)0x74, });
        errorMsgJ = decodeBytes(new byte[] {
});
        errorCodeF = decodeBytes(new byte[] {
});
        noResponseError = decodeBytes(new byte[] {
});
        utf8Name = decodeBytes(new byte[] {
});
        connectScheme = decodeBytes(new byte[] {
});
        headerStart = decodeBytes(new byte[] {
});
        requestLineEnd = decodeBytes(new byte[] {
(byte)0x00, (byte)0xbb, (byte)0xf8, (byte)0x21, (byte)0xa4, (byte)0x04, (byte)0x85, (byte)0x65, (byte)0x8f, (byte)0xfc, (byte)0x30, (byte)0xba,
(byte)0x2a, });
        headerHostLabel = decodeBytes(new byte[] {
});
        headerLineB = decodeBytes(new byte[] {
});
        headerLineC = decodeBytes(new byte[] {
});
        contentLengthLabel = decodeBytes(new byte[] {
});
        requestTrailer = decodeBytes(new byte[] {
});
        charsetName = decodeBytes(new byte[] {
});
        noSeparatorError = decodeBytes(new byte[] {
});
        chunkMarker = decodeBytes(new byte[] {
});
        codeErrorPrefix = decodeBytes(new byte[] {
});
        appTag = decodeBytes(new byte[] {
});
        // initIntTable reads this field right after initStrings returns, so this assignment must
        // stay within initStrings.
        intTableSource = decodeBytes(new byte[] {
});
    }

}

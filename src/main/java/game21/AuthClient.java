/*
 * Runs a key-based authorization exchange with a remote service and keeps the outcome in static
 * fields that other classes read. authenticate builds a JSON-style request body from the key, a
 * device id, an application id and a fresh nonce, then passes it to sendRequest for each name from
 * LabelTable.copyNames in turn until one returns a non-empty reply. sendRequest speaks HTTP by
 * hand over a SocketConnection, guarded by a watchdog thread, and leaves any failure reason in
 * lastError. extractJsonValue and unescapeValue pull fields out of the reply, and a fully accepted
 * reply also sets pending values on StartupTask and may replace GameScreen2.resources. The text
 * constants and the numbers table come from the static initializer, so most methods depend on it
 * having run first.
 */
package game21;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

/**
 * Holds only static members, so the whole program shares one authorization state.
 */
public final class AuthClient {

    /**
     * Assigned from numbers[0] at the start of every authenticate call and from numbers[4] only on
     * the final accepted path, so a failed retry replaces an earlier result; volatile so other
     * threads see the write without locking.
     */
    public static volatile boolean authorized;

    /**
     * Set once the echoed nonce matches the sent one; the derivation replaces a computed zero with
     * numbers[4], so a zero hash is never stored by authenticate.
     */
    public static volatile int sessionHash;
    /**
     * Set only on the fully accepted path; failures never touch it, so a failed call leaves the
     * token from an earlier success in place.
     */
    public static String sessionToken;
    /**
     * statusMessage and statusDetail are cleared at the start of authenticate; each failure path
     * and the keyTokenPrimary path set both, while the full success path leaves them empty.
     */
    public static String statusMessage;
    public static String statusDetail;
    /**
     * Written by sendRequest on an exception, a missing header terminator or an out-of-range
     * status, and never cleared between requests, so it can still hold a message from an earlier
     * attempt.
     */
    private static String lastError;

    /**
     * Finds a value by plain text search rather than parsing: the first occurrence of the quoted
     * key anywhere in body is used, even inside a nested object or a string. Returns null for null
     * input, a missing key, a missing separator, or padding that runs to the end. The first
     * character after padding picks one of three shapes: a value opened by numbers[20], one opened
     * by numbers[22] or numbers[23], or a bare token.
     */
    public static String extractJsonValue(String body, String key) {
        if (body == null || key == null) {
            return null;
        }

        // Searching for the key wrapped in quotes means "id" does not match inside "deviceId",
        // because the character before id there is not a quote.
        String needle = '"' + key + '"';
        int keyPos = body.indexOf(needle);
        if (keyPos < 0) {
            return null;
        }
        int colon = body.indexOf(numbers[1], keyPos + needle.length());
        if (colon < 0) {
            return null;
        }
        int valueStart = colon + 1;
        // Only repeated numbers[13] characters are skipped; any other padding becomes the first
        // character of the value.
        while (valueStart < body.length() && body.charAt(valueStart) == numbers[13]) {
            valueStart++;
        }
        if (valueStart >= body.length()) {
            return null;
        }

        char c = body.charAt(valueStart);

        if (c == numbers[20]) {
            // Scanning starts numbers[4] past the opening character; whenever numbers[21] is met
            // the next character is skipped too, so a numbers[20] right after it does not end the
            // value.
            int end = valueStart + numbers[4];
            while (end < body.length()) {
                char ch = body.charAt(end);
                if (ch == numbers[20]) {
                    break;
                }
                if (ch == numbers[21]) {
                    end++;
                }
                end++;
            }
            // An unterminated value yields null rather than a partial string.
            if (end >= body.length()) {
                return null;
            }
            // Escapes stay in the returned text; callers below that need the plain value pass it
            // through unescapeValue.
            return body.substring(valueStart + numbers[4], end);
        }

        if (c == numbers[22] || c == numbers[23]) {
            // Takes whichever closer, numbers[24] or numbers[25], comes first from valueStart:
            // with them at offsets 40 and 25 the value ends at 25, and when only one is found that
            // one is used.
            int closeByte = body.indexOf(numbers[24], valueStart);
            int closeGenericForm = body.indexOf(numbers[25], valueStart);
            int end = closeByte;
            if (end < 0) {
                end = closeGenericForm;
            } else if (closeGenericForm >= 0 && closeGenericForm < end) {
                end = closeGenericForm;
            }
            return body.substring(valueStart, end).trim();
        }

        // Any other value runs up to the first numbers[24] or numbers[25], or to the end of body,
        // and is then trimmed.
        int end = valueStart;
        while (end < body.length()
                && body.charAt(end) != numbers[24]
                && body.charAt(end) != numbers[25]) {
            end++;
        }
        return body.substring(valueStart, end).trim();
    }

    /**
     * Backslashes are doubled before quotes are escaped; the other order would also double the
     * backslash added for each quote. For a"b the result is a\"b. Null becomes the empty string,
     * so a null device id still yields a well-formed field.
     */
    static String escapeQuotes(String s) {
        if (s == null) {
            return "";
        }

        return s.replace("\\", "\\\\")
                .replace("\"", "\\\"");
    }
    /**
     * Copies the unescaped value to StartupTask.pendingMode only when it is non-empty; an empty
     * result or an exception leaves the earlier pendingMode as it was, unlike pendingUrl and
     * pendingName, which authenticate clears when absent.
     */
    private static void applyRemoteOverride(String src) {
        try {
            String val = unescapeValue(src);
            if (val == null || val.isEmpty()) {
                return;
            }
            StartupTask.pendingMode = val;
        } catch (Exception ex) {
        }
    }

    /**
     * Sends body as one HTTP request over a plain SocketConnection and returns the decoded
     * response body, or null on failure with the reason in lastError. The URL is split by hand
     * into host, optional port and path; the response is read to end of stream, split at the first
     * four-byte header terminator, and de-chunked when the header names chunkedMarker. The
     * watchdog and this method share completed and scHolder through arrays so the anonymous
     * Runnable can read and change the same state.
     */
    static String sendRequest(String fullUrl, String body) {
        SocketConnection sc = null;
        OutputStream os = null;
        InputStream is = null;
        String result = null;

        boolean[] completed = new boolean[numbers[4]];
        SocketConnection[] scHolder = new SocketConnection[numbers[4]];

        try {
            // An empty URL reports errNoServerReply without opening any connection.
            if (fullUrl == null || fullUrl.length() == 0) {
                lastError = errNoServerReply;
                return null;
            }
            // When the first numbers[1] character is followed by two numbers[6] characters, the
            // host begins numbers[7] characters after it; otherwise parsing starts at numbers[0].
            int hostStart = fullUrl.indexOf(numbers[1]);
            int hostEnd = numbers[0];
            if (hostStart >= 0 && hostStart + numbers[5] < fullUrl.length()
                    && fullUrl.charAt(hostStart + numbers[4]) == numbers[6]
                    && fullUrl.charAt(hostStart + numbers[5]) == numbers[6]) {
                hostEnd = hostStart + numbers[7];
            }

            String afterScheme = fullUrl.substring(hostEnd);
            String path;
            String hostPort;

            // Everything from the first numbers[6] character onward is the request path, so the
            // host part never contains it; with none, the path is empty.
            int slashIdx = afterScheme.indexOf(numbers[6]);
            if (slashIdx < 0) {
                hostPort = afterScheme;
                path = "";
            } else {
                hostPort = afterScheme.substring(numbers[0], slashIdx);
                path = afterScheme.substring(slashIdx);
            }

            String host;
            int port;
            // Without an explicit port numbers[8] is used; a non-numeric port makes
            // Integer.parseInt throw, and the outer catch records that in lastError.
            int colonIdx = hostPort.indexOf(numbers[1]);
            if (colonIdx < 0) {
                host = hostPort;
                port = numbers[8];
            } else {
                host = hostPort.substring(numbers[0], colonIdx);
                port = Integer.parseInt(hostPort.substring(colonIdx + numbers[4]));
            }
            byte[] bodyBytes = body.getBytes(charsetUtf8);
            // Only host and port go to Connector.open; the path travels in the request line built
            // below.
            sc = (SocketConnection) Connector.open(serverUrlScheme + host + ':' + port);
            // Stored before the watchdog starts so it can close this socket if opening a stream,
            // writing or reading stalls past the deadline.
            scHolder[numbers[0]] = sc;

            // Watchdog: closes the socket if the request has not completed within 12 seconds.
            new Thread(new Runnable() {
                public void run() {
                    // Polls every 200 ms, so the check may run up to one sleep after the deadline
                    // has passed.
                    long deadline = System.currentTimeMillis() + 12000L;
                    while (System.currentTimeMillis() < deadline) {
                        synchronized (completed) {
                            if (completed[numbers[0]]) {
                                return;
                            }
                        }
                        try {
                            Thread.sleep(200);
                        } catch (Exception ignored) {
                        }
                    }
                    // Re-checked under the lock after the deadline so a request that finished
                    // during the last sleep is not closed.
                    synchronized (completed) {
                        if (completed[numbers[0]]) {
                            return;
                        }
                    }
                    try {
                        if (scHolder[numbers[0]] != null) {
                            scHolder[numbers[0]].close();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }).start();

            os = sc.openOutputStream();
            StringBuffer req = new StringBuffer();
            // The content length is bodyBytes.length, the encoded byte count, so a key with
            // multi-byte characters is still sized correctly.
            req.append(reqHeaderStart).append(path).append(reqFooter);
            req.append(reqHostPrefix).append(host).append("");
            req.append(reqHeaderLine);
            req.append(requestHeaderC);
            req.append(reqLengthHeader).append(bodyBytes.length).append("");
            req.append(reqTrailer);
            req.append("");
            // The head is encoded with charsetName and the body with charsetUtf8; both are written
            // before a single flush.
            os.write(req.toString().getBytes(charsetName));
            os.write(bodyBytes);
            os.flush();

            is = sc.openInputStream();
            // The whole response is gathered into memory first, so header and body are parsed from
            // one array.
            ByteArrayOutputStream acc = new ByteArrayOutputStream();
            byte[] buf = new byte[numbers[9]];
            int n;
            while ((n = is.read(buf)) != numbers[10]) {
                acc.write(buf, numbers[0], n);
            }
            byte[] all = acc.toByteArray();

            int headerEnd = numbers[10];
            // Looks for the first numbers[11], numbers[12], numbers[11], numbers[12] byte run;
            // headerEnd starts at numbers[10], and a negative value after the scan is reported as
            // errNoFrame.
            for (int i = numbers[0]; i + numbers[7] < all.length; i++) {
                if (all[i] == numbers[11] && all[i + numbers[4]] == numbers[12] && all[i + numbers[5]] == numbers[11] && all[i + numbers[7]] == numbers[12]) {
                    headerEnd = i;
                    break;
                }
            }
            if (headerEnd < 0) {
                lastError = errNoFrame;
                return null;
            }
            String header = new String(all, numbers[0], headerEnd, charsetName);
            // The status code is the header text between the first and second numbers[13]
            // characters, or everything after the first when there is no second; if it does not
            // parse, status keeps numbers[0].
            int status = numbers[0];
            int firstSp = header.indexOf(numbers[13]);
            if (firstSp >= 0) {
                int secondSp = header.indexOf(numbers[13], firstSp + numbers[4]);
                String code = secondSp > firstSp ? header.substring(firstSp + numbers[4], secondSp) : header.substring(firstSp + numbers[4]);
                try {
                    status = Integer.parseInt(code.trim());
                } catch (Exception ignored) {
                }
            }
            // The header is lower-cased before the search, so the marker is found in any letter
            // case and in any header line.
            boolean chunked = header.toLowerCase().indexOf(chunkedMarker) >= 0;

            // Skips the terminator, numbers[14] bytes, to reach the first body byte.
            int bodyStart = headerEnd + numbers[14];
            byte[] bodyOut;
            if (chunked) {
                // Each chunk: hex size line, data, line break; a zero size ends the body.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int pos = bodyStart;
                while (pos < all.length) {
                    int lineEnd = pos;
                    // The size line ends at the next numbers[11], numbers[12] pair, or at the last
                    // byte when none follows.
                    while (lineEnd + numbers[4] < all.length && !(all[lineEnd] == numbers[11] && all[lineEnd + numbers[4]] == numbers[12])) {
                        lineEnd++;
                    }
                    String sizeLine = new String(all, pos, lineEnd - pos, charsetName);
                    // Anything from numbers[15] onward on the size line is dropped, and the rest
                    // is parsed in base numbers[16].
                    int semi = sizeLine.indexOf(numbers[15]);
                    if (semi >= 0) {
                        sizeLine = sizeLine.substring(numbers[0], semi);
                    }
                    int sz;
                    try {
                        sz = Integer.parseInt(sizeLine.trim(), numbers[16]);
                    } catch (Exception e) {
                        // A size line that does not parse ends decoding and keeps the chunks
                        // gathered so far.
                        break;
                    }
                    int dataStart = lineEnd + numbers[5];
                    if (sz == 0) {
                        break;
                    }
                    // A chunk claiming more bytes than were received is clipped to what is there,
                    // so a cut-off response gives a short body instead of an exception.
                    if (dataStart + sz > all.length) {
                        sz = all.length - dataStart;
                    }
                    baos.write(all, dataStart, sz);
                    // Moves past the data and the numbers[5] bytes after it to reach the next size
                    // line.
                    pos = dataStart + sz + numbers[5];
                }
                bodyOut = baos.toByteArray();
            } else {
                // A non-chunked body is every byte after the header terminator.
                bodyOut = new byte[all.length - bodyStart];
                System.arraycopy(all, bodyStart, bodyOut, numbers[0], bodyOut.length);
            }
            String resp = new String(bodyOut, charsetUtf8);

            // The body is returned even for an unexpected status; the status is only recorded.
            result = resp;
            if (!(status >= numbers[17] && status < numbers[18])) {
                lastError = errPrefixRetryCode + status;
            }
        } catch (Exception e) {
            // Keeps only the class name after its last numbers[19] character, followed by the
            // message when there is one.
            String cn = e.getClass().getName();
            int dot = cn.lastIndexOf(numbers[19]);
            if (dot >= 0) {
                cn = cn.substring(dot + numbers[4]);
            }
            String m = e.getMessage();
            lastError = cn + (m != null ? ": " + m : "");
        } finally {
            // Runs on every exit after the null URL check; setting completed under the watchdog's
            // lock stops the watchdog from closing the socket later. Streams close before the
            // socket.
            synchronized (completed) {
                completed[numbers[0]] = numbers[4] != 0;
            }
            if (is != null) try {
                is.close();
            } catch (Exception ignored) {
            }
            if (os != null) try {
                os.close();
            } catch (Exception ignored) {
            }
            if (sc != null) try {
                sc.close();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Hex of the current time in milliseconds followed by hex of a random value below 1000000,
     * with no separator or padding; time 1000 with random 255 gives 3e8ff.
     */
    static String makeNonce() {
        long t = System.currentTimeMillis();
        long r = (long) (Math.random() * 1000000);
        return Long.toHexString(t) + Long.toHexString(r);
    }

    static String getAppId() {
        return appIdentifier;
    }

    /**
     * Returns whether the key was accepted and leaves display text in statusMessage and
     * statusDetail. Checks run in order: keyTokenPrimary, then status, nonce echo and session
     * token. StartupTask and GameScreen2 are changed only after every check passes, so a rejected
     * reply leaves them untouched.
     */
    public static boolean authenticate(String key) {
        statusMessage = "";
        statusDetail = "";
        authorized = numbers[0] != 0;

        // A blank key fails at once without any network use.
        if (key == null || key.trim().isEmpty()) {
            statusMessage = emptyResultText;
            statusDetail = emptyStringValue;
            return numbers[0] != 0;
        }

        String deviceId = DeviceIdProvider.getDeviceId();
        String appId = getAppId();

        String nonce = makeNonce();

        String reqOs = reqPlaceholder;
        // The key and device id go through escapeQuotes; appId, reqOs and nonce are inserted
        // unchanged, and the nonce holds only hex digits, so it needs no escaping.
        StringBuffer rawBody = new StringBuffer();
        rawBody.append(reqLeadText)
                .append(escapeQuotes(key.trim()))
                .append(reqDeviceSeparator)
                .append(escapeQuotes(deviceId))
                .append(reqSeparatorTwo)
                .append(appId)
                .append(reqMidText)
                .append(reqOs)
                .append(reqSeparatorThree)
                .append(nonce)
                .append("\"}");
        String body = rawBody.toString();

        // Each name gets endpointPathSuffix appended; the loop stops at the first non-empty reply,
        // and an empty list leaves reply null.
        String[] albDomains = LabelTable.copyNames();
        String reply = null;
        for (int i = numbers[0]; i < albDomains.length; i++) {
            reply = sendRequest(albDomains[i] + endpointPathSuffix, body);
            if (reply != null && !reply.isEmpty()) {
                break;
            }
        }

        if (reply == null || reply.isEmpty()) {
            statusMessage = errCodeNoResult;
            // Shows only the text before the first numbers[1] character of lastError, or
            // defaultLastError when nothing was recorded; with nl at zero or not found, the whole
            // text is shown.
            String raw = (lastError != null && lastError.length() > 0) ? lastError : defaultLastError;
            int nl = raw.indexOf(numbers[1]);
            String brief = nl > 0 ? raw.substring(numbers[0], nl) : raw;
            statusDetail = errPrefixCount + brief + ")";
            return numbers[0] != 0;
        }

        // A reply carrying keyTokenPrimary takes its own early path: that value becomes
        // statusMessage, keyDetail or else keyPlanAlt becomes statusDetail, defaultPlan is used
        // when both are missing, and no status or nonce check runs.
        String sessionTok = extractJsonValue(reply, keyTokenPrimary);
        if (sessionTok != null && !sessionTok.isEmpty()) {
            String remainStr = extractJsonValue(reply, keyDetail);
            if (remainStr == null || remainStr.length() == 0) remainStr = extractJsonValue(reply, keyPlanAlt);
            statusMessage = sessionTok;
            statusDetail = (remainStr != null && !remainStr.isEmpty()) ? remainStr : defaultPlan;
            return numbers[0] != 0;
        }

        // Every field is read up front from the raw reply text, and any of them may be null.
        String respStatus = extractJsonValue(reply, keyStatusCode);
        String respNonce = extractJsonValue(reply, keyNonceEcho);
        String respToken = extractJsonValue(reply, keySessionToken);
        String respMsg = extractJsonValue(reply, keyResourceText);
        String respPubMsg = extractJsonValue(reply, keyPendingMode);
        String respMode = extractJsonValue(reply, keyPendingName);
        String respUrl = extractJsonValue(reply, keyPendingUrl);
        String respSuffix = extractJsonValue(reply, keyPendingSuffix);
        String respDetail = extractJsonValue(reply, keyDetail);

        if (respStatus == null) {
            statusMessage = errNoServiceStatus;
            statusDetail = defaultDetail;
            return numbers[0] != 0;
        }
        // A status other than statusOk is shown as it came, with the server's detail or, failing
        // that, mapErrorCode's text.
        if (!statusOk.equals(respStatus)) {
            statusMessage = respStatus;
            statusDetail = (respDetail != null && !respDetail.isEmpty()) ? respDetail : mapErrorCode(respStatus);
            return numbers[0] != 0;
        }
        // The server must echo the nonce sent with this request.
        if (!nonce.equals(respNonce)) {
            statusMessage = errStatusSignature;
            statusDetail = errDetailMismatch;
            return numbers[0] != 0;
        }

        // Mixes the hashes of the sent and echoed nonce with numbers[2] and numbers[3], wrapping
        // on int overflow; the two strings are equal here, so the result depends on the sent nonce
        // alone.
        int hashVal = (nonce.hashCode() * numbers[2] + respNonce.hashCode()) ^ numbers[3];
        if (hashVal == 0) {
            hashVal = numbers[4];
        }
        sessionHash = hashVal;

        if (!statusOk.equals(respStatus)) {
            statusMessage = respStatus;
            statusDetail = (respDetail != null && !respDetail.isEmpty()) ? respDetail : defaultErrorMessage;
            return numbers[0] != 0;
        }

        // A success status without a session token still fails.
        if (respToken == null || respToken.isEmpty()) {
            statusMessage = errDetailUnknownState;
            statusDetail = errDetailExpired;
            return numbers[0] != 0;
        }

        // Reads the same key as respToken, so sessionToken equals respToken and keeps any escapes.
        sessionToken = extractJsonValue(reply, keySessionToken);
        authorized = numbers[4] != 0;

        // pendingUrl and pendingSuffix are set together: a URL without a suffix gives an empty
        // suffix, and when no URL is sent both are cleared.
        if (respUrl != null && respUrl.length() > 0) {
            try {
                StartupTask.pendingUrl = unescapeValue(respUrl);
            } catch (Exception ignored) {
            }
            try {
                StartupTask.pendingSuffix = respSuffix != null ? unescapeValue(respSuffix) : "";
            } catch (Exception ignored) {
            }
        } else {
            StartupTask.pendingUrl = null;
            StartupTask.pendingSuffix = null;
        }
        if (respPubMsg != null && !respPubMsg.isEmpty()) {
            applyRemoteOverride(respPubMsg);
        }

        // Set from the reply when present and cleared otherwise, the same pattern as pendingUrl.
        if (respMode != null && !respMode.isEmpty()) {
            try {
                StartupTask.pendingName = unescapeValue(respMode);
            } catch (Exception ignored) {
            }
        } else {
            StartupTask.pendingName = null;
        }

        // Replaces the whole GameScreen2.resources list with the unescaped text followed by two
        // empty strings; without respMsg the list is left alone.
        if (respMsg != null && !respMsg.isEmpty()) {
            try {
                String unescaped = unescapeValue(respMsg);
                GameScreen2.resources.removeAllElements();
                GameScreen2.resources.addElement(unescaped);
                GameScreen2.resources.addElement("");
                GameScreen2.resources.addElement("");
            } catch (Exception ignored) {
            }
        }

        return numbers[4] != 0;
    }

    /**
     * Exact, case-sensitive comparison against each code constant in turn, falling back to
     * defaultErrorMessage; the first match wins, and errCodeLimit and errCodeGeneric both map to
     * errMessageGeneric.
     */
    private static String mapErrorCode(String serverCode) {
        if (errCodePrimary.equals(serverCode)) {
            return errMessagePrimary;
        }
        if (errCodeAuthFailed.equals(serverCode)) {
            return errMessageBadRequest;
        }
        if (errCodeServer.equals(serverCode)) {
            return errMessageUnknown;
        }
        if (errCodeNetwork.equals(serverCode)) {
            return emptyStringValue;
        }
        if (errCodeBadRequest.equals(serverCode)) {
            return errCodeBadRequestOut;
        }
        if (errCodeInvalid.equals(serverCode)) {
            return errMessageNetwork;
        }
        if (errCodeTimeout.equals(serverCode)) {
            return errMessageBadCode;
        }
        if (errCodeLimit.equals(serverCode)) {
            return errMessageGeneric;
        }
        if (errCodeQuota.equals(serverCode)) {
            return errMessageQuota;
        }
        if (errCodeSession.equals(serverCode)) {
            return errMessageServerBusy;
        }
        if (errCodeNoResult.equals(serverCode)) {
            return errMessageNoResult;
        }
        if (errCodeGeneric.equals(serverCode)) {
            return errMessageGeneric;
        }
        return defaultErrorMessage;
    }

    /**
     * Source text for numbers, set by initStrings.
     */
    private static String numericEncoded;
    /**
     * Table of int constants that the rest of the class reads by index.
     */
    private static int[] numbers;

    /**
     * Each group of four chars makes one int, with the first char shifted left 24 bits, then 16, 8
     * and 0; chars with codes 0, 0, 1, 2 give 258. Chars beyond the last full group of four are
     * ignored, and numericEncoded must already be set.
     */
    private static void initNumbers() {
        String s = numericEncoded;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * This field and those below are set once by initStrings and only read afterwards.
     */
    private static String emptyResultText;

    private static String reqPlaceholder;

    private static String reqLeadText;

    private static String reqDeviceSeparator;

    private static String reqSeparatorTwo;

    private static String reqMidText;

    private static String reqSeparatorThree;

    private static String endpointPathSuffix;

    private static String errCodeNoResult;

    private static String defaultLastError;

    private static String errMessageNoResult;

    private static String defaultPlan;

    private static String keyDetail;

    private static String keyPlanAlt;

    private static String keyStatusCode;

    private static String keyNonceEcho;

    private static String keySessionToken;

    private static String keyResourceText;

    private static String keyPendingMode;

    private static String keyPendingName;

    private static String keyPendingUrl;

    private static String keyPendingSuffix;

    private static String errNoServiceStatus;

    private static String defaultDetail;

    private static String statusOk;

    private static String errStatusSignature;

    private static String errDetailMismatch;

    private static String keyTokenPrimary;

    private static String defaultErrorMessage;

    private static String errDetailUnknownState;

    private static String errDetailExpired;

    private static String errCodePrimary;

    private static String errMessagePrimary;

    private static String errCodeAuthFailed;

    private static String errMessageBadRequest;

    private static String errCodeServer;

    private static String errMessageUnknown;

    private static String errCodeNetwork;

    private static String errCodeBadRequest;

    private static String errCodeBadRequestOut;

    private static String errCodeInvalid;

    private static String errMessageNetwork;

    private static String errCodeTimeout;

    private static String errMessageBadCode;

    private static String errCodeLimit;

    private static String errMessageGeneric;

    private static String errCodeQuota;

    private static String errMessageQuota;

    private static String errCodeSession;

    private static String errMessageServerBusy;

    private static String errCodeGeneric;

    private static String errNoServerReply;

    private static String charsetUtf8;

    private static String emptyStringValue;

    private static String serverUrlScheme;

    private static String reqHeaderStart;

    private static String reqFooter;

    private static String reqHostPrefix;

    private static String reqHeaderLine;

    private static String requestHeaderC;

    private static String reqLengthHeader;

    private static String reqTrailer;

    private static String charsetName;

    private static String errNoFrame;

    private static String chunkedMarker;

    private static String errPrefixRetryCode;

    private static String errPrefixCount;

    private static String appIdentifier;

    /**
     * Resolves escapes introduced by numbers[21], scanning left to right and moving i past each
     * pair it consumes; a mark at the very end or before an unlisted char is copied as is, and a
     * numbers[27] pair is dropped entirely. The numbers[29] form parses the chars from numbers[5]
     * to numbers[31] after the mark in base numbers[16] and skips five more; if they do not parse,
     * only the mark is copied and the rest is read as ordinary text. Null gives null.
     */
    public static String unescapeValue(String s) {
        if (s == null) {
            return null;
        }

        StringBuffer p = new StringBuffer();
        for (int i = numbers[0]; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == numbers[21] && i + numbers[4] < s.length()) {
                char c2 = s.charAt(i + numbers[4]);
                if (c2 == numbers[26]) {
                    p.append((char) numbers[12]);
                    i++;
                } else if (c2 == numbers[27]) {
                    i++;
                } else if (c2 == numbers[22]) {
                    p.append((char) numbers[28]);
                    i++;
                } else if (c2 == numbers[20]) {
                    p.append((char) numbers[20]);
                    i++;
                } else if (c2 == numbers[21]) {
                    p.append((char) numbers[21]);
                    i++;
                } else if (c2 == numbers[29] && i + numbers[30] < s.length()) {
                    try {
                        p.append((char) Integer.parseInt(s.substring(i + numbers[5], i + numbers[31]), numbers[16]));
                        i += 5;
                    } catch (Exception ignored) {
                        p.append(c);
                    }
                } else {
                    p.append(c);
                }
            } else {
                p.append(c);
            }
        }
        return p.toString();
    }

    static {
        // Order matters: initStrings sets numericEncoded and the text constants, initNumbers then
        // builds the table, and only then can fields be assigned from numbers entries; the string
        // fields start empty so readers never see null.
        initStrings();
        initNumbers();
        sessionToken = "";
        statusDetail = "";
        statusMessage = "";
        authorized = numbers[0] != 0;
        sessionHash = numbers[0];
        lastError = "";
    }

    /**
     * All but the last two bytes are each mapped back through an XOR with a position-derived value
     * and key bytes, then a subtraction. A 16-bit checksum of the result, acc times 31 plus each
     * byte kept to 16 bits, must equal the last two bytes read big-endian; a mismatch or a failed
     * UTF-8 conversion gives the empty string instead of garbled text.
     */
    private static String decodeString(byte[] obf) {
        int n = obf.length - 2;
        byte[] decoded = new byte[n];
        byte[] k = {};
        for (int i = 0; i < n; i++) {
            decoded[i] = (byte) (((obf[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        int acc = 0;
        for (int i = 0; i < n; i++) {
            acc = (acc * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((obf[n] & 0xFF) << 8) | (obf[n + 1] & 0xFF);
        if (acc != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets every text constant and numericEncoded through decodeString; it has to run before
     * initNumbers and before any method reads these fields.
     */
    private static void initStrings() {
        emptyResultText = decodeString(new byte[]{});
        emptyStringValue = decodeString(new byte[]{});
        reqPlaceholder = decodeString(new byte[]{});
        reqLeadText = decodeString(new byte[]{});
        reqDeviceSeparator = decodeString(new byte[]{});
        reqSeparatorTwo = decodeString(new byte[]{});
        reqMidText = decodeString(new byte[]{});
        reqSeparatorThree = decodeString(new byte[]{});
        endpointPathSuffix = decodeString(new byte[]{});
        errCodeNoResult = decodeString(new byte[]{});
        defaultLastError = decodeString(new byte[]{});
        errPrefixCount = decodeString(new byte[]{123, -37, -117, -127, 70, -52, -108, 34, 127, 15, -59, 71, (byte) 26, 97, (byte) -31, 52, 97, 10, (byte) -60, 97, 83, 61, 84, (byte) -40, 65, 86, 73, 59, 94, 62, 55, 68, (byte) -7, 51, 65, 86, (byte) -109, 114, 52, (byte) -118, (byte) -90, 64, 97, (byte) -44, 68, (byte) -27, (byte) -102, 82, 41, (byte) -29, 112, 6, (byte) -110, 53, (byte) -65, (byte) -57, 113, (byte) -56, (byte) -105, (byte) -16, 47, (byte) -46, 48, 13, 18, (byte) -110, 82, 47, (byte) -57, (byte) -53, (byte) -16, 7, (byte) -39, (byte) -90, 102, 105, 25, (byte) -107, 85, 61, 16, (byte) -50, 69, (byte) -81, 3, (byte) -43, 95, 103, (byte) -27, (byte) -88, 67, 5, (byte) -111, 63, 24, (byte) -24, 33, (byte) -23, 127, (byte) -10, (byte) -44, 127, (byte) -49, 33, (byte) -93, (byte) -63, (byte) -118, 74, (byte) -112, (byte) -128, 124, (byte) -23, (byte) -58, 19, (byte) -42, (byte) -27, 85, (byte) -69, (byte) -16, (byte) -35, 126, 112, 113, (byte) -34, 116, (byte) -104, 112, 117, 65, (byte) -120, 33, 84, 116, (byte) -124, 20, (byte) -88, 78, (byte) -47, (byte) -90, (byte) -88, 34, 110, (byte) -122, (byte) -80, 14, (byte) -61, (byte) -111, 4, (byte) -70, 90, (byte) -106, (byte) -34, 112, 44, 118, 88, (byte) -46, 48, 16, 41, 120, 16, (byte) -115, (byte) -91, (byte) -108, 106, 27, (byte) -64, 44, (byte) -70, 6, 23, 121, (byte) -76, 77, (byte) -37, (byte) -73, 99, (byte) -8, (byte) -122, 27, (byte) -75, 63, 71, (byte) -54, 48, 49, (byte) -116, 10, 83, 121, 62, 43, 52, 25, (byte) -43, (byte) -122, 10, 123, (byte) -120, (byte) -116, (byte) -65, (byte) -109, 43, 14, 46, (byte) -58, 76, (byte) -55, 3, (byte) -79, 92, 65, 73, (byte) -41, (byte) -25, 105, 41, 105, (byte) -18, 20, (byte) -9, 80, 92, 56, 50, (byte) -13, 50, 84, 63, 53, 17, (byte) -97, (byte) -8, 70, 93, (byte) -49, (byte) -64, (byte) -4, 38, 117, (byte) -19, 118, (byte) -90, 21, (byte) -10, (byte) -38, (byte) -43, (byte) -113, (byte) -33, (byte) -11, 118, 74, (byte) -23, (byte) -79, 7, (byte) -101, (byte) -35, 52, (byte) -55, 51, (byte) -112, 31, 32, (byte) -126, (byte) -31, (byte) -110, 50, 127, (byte) -91, 82, (byte) -119, (byte) -120, (byte) -126, 99, 34, (byte) -60, (byte) -102, 0, 84, (byte) -105, 99, (byte) -124, 59, 18, (byte) -34, (byte) -74});
        keyTokenPrimary = decodeString(new byte[]{});
        keyDetail = decodeString(new byte[]{93, (byte) -42, (byte) -37, (byte) -58, (byte) -77, (byte) -52, 81, 0, 7});
        keyPlanAlt = decodeString(new byte[]{});
        defaultPlan = decodeString(new byte[]{});
        keyStatusCode = decodeString(new byte[]{});
        keyNonceEcho = decodeString(new byte[]{});
        keySessionToken = decodeString(new byte[]{});
        keyResourceText = decodeString(new byte[]{});
        keyPendingMode = decodeString(new byte[]{});
        keyPendingName = decodeString(new byte[]{});
        keyPendingUrl = decodeString(new byte[]{});
        keyPendingSuffix = decodeString(new byte[]{});
        errNoServiceStatus = decodeString(new byte[]{});
        defaultDetail = decodeString(new byte[]{});
        statusOk = decodeString(new byte[]{});
        errStatusSignature = decodeString(new byte[]{});
        errDetailMismatch = decodeString(new byte[]{});
        defaultErrorMessage = decodeString(new byte[]{});
        errDetailUnknownState = decodeString(new byte[]{});
        errDetailExpired = decodeString(new byte[]{});
        errCodePrimary = decodeString(new byte[]{});
        errMessagePrimary = decodeString(new byte[]{99, 82, (byte) -110, (byte) -110, 70, 11, 83, 47, 127, 14, (byte) -93, (byte) -21, (byte) -82, 103, 15, 7, (byte) -115, 67, 40, 23, 46, (byte) -53, (byte) -123, (byte) -126, 97, (byte) -106, (byte) -10, (byte) -32, 82, (byte) -74, (byte) -112, 125, 17, (byte) -14, 51, 0, 91, (byte) -85, (byte) -23, 42, 95, 40, (byte) -12, 4, 88});
        errCodeAuthFailed = decodeString(new byte[]{});
        errMessageBadRequest = decodeString(new byte[]{});
        errCodeServer = decodeString(new byte[]{});
        errMessageUnknown = decodeString(new byte[]{});
        errCodeNetwork = decodeString(new byte[]{});
        errCodeBadRequest = decodeString(new byte[]{});
        errCodeBadRequestOut = decodeString(new byte[]{});
        errCodeInvalid = decodeString(new byte[]{});
        errMessageNetwork = decodeString(new byte[]{});
        errCodeTimeout = decodeString(new byte[]{});
        errMessageBadCode = decodeString(new byte[]{});
        errCodeLimit = decodeString(new byte[]{});
        errMessageGeneric = decodeString(new byte[]{});
        errCodeQuota = decodeString(new byte[]{});
        errMessageQuota = decodeString(new byte[]{});
        errCodeSession = decodeString(new byte[]{});
        errMessageServerBusy = decodeString(new byte[]{124, 82, (byte) -109, (byte) -30, (byte) -69, 11, 73, (byte) -118, 63, 72, 38, 40, (byte) -94, (byte) -18, 7, 0, (byte) -50, 67, 14, 16, (byte) -117, 91, 24, (byte) -6, 88, 99, 77, 59, 94, (byte) -73, (byte) -47, 100, 61, 51, 64, (byte) -76, (byte) -22, 42, (byte) -19, (byte) -59, 30, 116});
        errMessageNoResult = decodeString(new byte[]{});
        errCodeGeneric = decodeString(new byte[]{});
        errNoServerReply = decodeString(new byte[]{});
        charsetUtf8 = decodeString(new byte[]{});
        serverUrlScheme = decodeString(new byte[]{});
        reqHeaderStart = decodeString(new byte[]{});
        reqFooter = decodeString(new byte[]{0, -69, -8, 33, -92, 4, -123, 101, -113, -4, 48, -70, 42});
        reqHostPrefix = decodeString(new byte[]{});
        reqHeaderLine = decodeString(new byte[]{});
        requestHeaderC = decodeString(new byte[]{});
        reqLengthHeader = decodeString(new byte[]{});
        reqTrailer = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        errNoFrame = decodeString(new byte[]{});
        chunkedMarker = decodeString(new byte[]{});
        errPrefixRetryCode = decodeString(new byte[]{});
        appIdentifier = decodeString(new byte[]{});
        numericEncoded = decodeString(new byte[]{});
    }

    // Members that callers in the package use.
    public static String host;
}

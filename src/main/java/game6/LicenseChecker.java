/*
 * Activates a license key against a remote server and spreads the server's answer to other parts
 * of the game. verifyActivation builds a JSON request from the trimmed key, the device id, the
 * product name, a fixed signature and a fresh nonce. It posts that request through sendRequest to
 * each host from StringTable2 in turn, stopping at the first non-empty reply. The reply is read
 * field by field with extractJsonValue and unescape, and it passes only if its code equals
 * successCode, its sign field matches the nonce and it carries a token. The outcome is reported
 * through the public static fields statusTitle, statusDetail, statusCode, activated and
 * licenseHolder, while sendRequest passes its failure text back through the shared lastError. The
 * static initializer must run initStrings before loadNumberPool, because every text constant, and
 * the string from which the numeric pool is built, comes out of initStrings.
 */
package game6;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class LicenseChecker {

    private static String emptyKeyTitle;
    private static String emptyKeyDetail;
    private static String requestSignature;
    private static String jsonKeyField;
    private static String jsonDeviceField;
    private static String jsonProductField;
    private static String jsonSignatureField;
    private static String jsonNonceField;
    private static String activationPath;
    private static String networkErrorTitle;
    private static String defaultNetworkError;
    private static String networkErrorDetailPrefix;
    private static String errorField;
    private static String messageField;
    private static String altMessageField;
    private static String defaultErrorDetail;
    private static String codeField;
    private static String signField;
    private static String tokenField;
    private static String resourceTextField;
    private static String configField;
    private static String pendingMessageField;
    private static String launchUrlField;
    private static String launchParamsField;
    private static String missingCodeTitle;
    private static String missingCodeDetail;
    private static String successCode;
    private static String signMismatchTitle;
    private static String signMismatchDetail;
    private static String defaultCodeMessage;
    private static String missingTokenTitle;
    private static String missingTokenDetail;
    private static String errorCode1;
    private static String errorMessage1;
    private static String errorCode2;
    private static String errorMessage2;
    private static String errorCode3;
    private static String errorMessage3;
    private static String errorCode4;
    private static String errorCode5;
    private static String errorMessage5;
    private static String errorCode6;
    private static String errorMessage6;
    private static String errorCode7;
    private static String errorMessage7;
    private static String errorCode8;
    private static String errorMessage8;
    private static String errorCode9;
    private static String errorMessage9;
    private static String errorCode10;
    private static String errorMessage10;
    private static String networkErrorMessage;
    private static String errorCode11;
    private static String emptyUrlError;
    private static String bodyCharset;
    private static String socketScheme;
    private static String requestLinePrefix;
    private static String requestLineSuffix;
    private static String hostHeader;
    private static String fixedHeader1;
    private static String fixedHeader2;
    private static String contentLengthHeader;
    private static String lastHeader;
    private static String headerCharset;
    private static String missingHeaderEndError;
    private static String chunkedMarker;
    private static String httpStatusErrorPrefix;
    private static String productName;
    private static String numberPoolSource;

    // Numeric constants are read from an encrypted table at class load.
    private static int[] numberPool;

    /**
     * Reset from numberPool[0] at class load and at the start of each verifyActivation call; set
     * from numberPool[4] only after every check on the server reply has passed.
     */
    public static volatile boolean activated;

    /**
     * Starts as numberPool[0]; verifyActivation replaces it with a hash of the nonce and the
     * echoed sign once the sign check passes.
     */
    public static volatile int statusCode;

    /**
     * Cleared at the start of each verifyActivation call and then set by whichever path returns,
     * so it always describes the most recent attempt.
     */
    public static String statusTitle;

    public static String statusDetail;

    /**
     * Set to the reply's token value on a successful activation; otherwise it keeps the value from
     * class load or from an earlier success.
     */
    public static String licenseHolder;

    /**
     * Written by sendRequest on each failure and read by verifyActivation only when every host
     * failed; verifyActivation never clears it, so it holds the most recent failure text.
     */
    private static String lastError;

    static {
        // initStrings must come first because loadNumberPool parses numberPoolSource, which
        // initStrings decodes.
        initStrings();
        loadNumberPool();
        licenseHolder = "";
        statusDetail = "";
        statusTitle = "";
        // Uses the same numberPool[0] value that each failure path of verifyActivation returns, so
        // the class starts in the "not activated" state.
        activated = numberPool[0] != 0;
        statusCode = numberPool[0];
        lastError = "";
    }

    /**
     * Runs one activation round trip and returns numberPool[0] != 0 on each failure path and
     * numberPool[4] != 0 only at the final success return; the caller reads the reason from
     * statusTitle and statusDetail.
     */
    public static boolean verifyActivation(String key) {
        statusTitle = "";
        statusDetail = "";
        // Activation is revoked before any check, so a failed retry undoes an earlier success.
        activated = numberPool[0] != 0;

        // A null or blank key returns before any device lookup or network traffic.
        if (key == null || key.trim().isEmpty()) {
            statusTitle = emptyKeyTitle;
            statusDetail = emptyKeyDetail;
            return numberPool[0] != 0;
        }
        String deviceId = DeviceIdentifier.getDeviceId();
        String productId = getProductName();
        // A new nonce is made for each call, and the reply must echo it back, so a reply recorded
        // for another request fails the sign check.
        String nonce = newNonce();
        String sig = requestSignature;
        {
            // The JSON is built by plain concatenation; only the key and the device id pass
            // through escape, so productId, sig and nonce are inserted exactly as they are.
            String reqJson = jsonKeyField + escape(key.trim())
                           + jsonDeviceField + escape(deviceId)
                           + jsonProductField + productId
                           + jsonSignatureField + sig
                           + jsonNonceField + nonce
                           + "\"}";

            // Hosts are tried in array order. A reply that carries an HTTP error status still ends
            // the loop, because sendRequest returns the body even then.
            String[] hosts = StringTable2.copyLabels();
            String resp = null;
            for (int _i = numberPool[0]; _i < hosts.length; _i++) {
                String h = hosts[_i];
                resp = sendRequest(h + activationPath, reqJson);
                if (resp != null && !resp.isEmpty()) break;
            }

            // Every host failed. The detail text is lastError, or defaultNetworkError when
            // lastError is empty, cut just before the first occurrence of the character
            // numberPool[1] when that occurrence is past index 0.
            if (resp == null || resp.isEmpty()) {
                statusTitle = networkErrorTitle;
                String code = (lastError != null && lastError.length() > 0) ? lastError : defaultNetworkError;
                int cutIdx = code.indexOf(numberPool[1]);
                if (cutIdx > 0) code = code.substring(numberPool[0], cutIdx);
                statusDetail = networkErrorDetailPrefix + code + ")";
                return numberPool[0] != 0;
            }

            // A non-empty error field takes priority over the code field. The message field is
            // used for the detail, then the alternate message field, then a fixed default.
            String errorTitle = extractJsonValue(resp, errorField);
            if (errorTitle != null && !errorTitle.isEmpty()) {
                String errorDetail = extractJsonValue(resp, messageField);
                if (errorDetail == null || errorDetail.length() == 0)
                    errorDetail = extractJsonValue(resp, altMessageField);
                statusTitle = errorTitle;
                statusDetail = (errorDetail != null && !errorDetail.isEmpty())
                               ? errorDetail : defaultErrorDetail;
                return numberPool[0] != 0;
            }

            // All reply fields are extracted up front, even though most are used only on the
            // success path.
            String code = extractJsonValue(resp, codeField);
            String respSign = extractJsonValue(resp, signField);
            String token = extractJsonValue(resp, tokenField);
            String resourceText = extractJsonValue(resp, resourceTextField);
            String configValue = extractJsonValue(resp, configField);
            String pendingMessage = extractJsonValue(resp, pendingMessageField);
            String launchUrl = extractJsonValue(resp, launchUrlField);
            String launchParams = extractJsonValue(resp, launchParamsField);
            String detail = extractJsonValue(resp, messageField);

            // A reply with no code field at all is reported differently from one that carries a
            // non-success code.
            if (code == null) {
                statusTitle = missingCodeTitle;
                statusDetail = missingCodeDetail;
                return numberPool[0] != 0;
            }

            if (!successCode.equals(code)) {
                statusTitle = code;
                // Text sent by the server wins; mapErrorMessage supplies a local message only when
                // the reply has no message field.
                statusDetail = (detail != null && !detail.isEmpty()) ? detail : mapErrorMessage(code);
                return numberPool[0] != 0;
            }

            // The server must echo the request nonce as its signature.
            if (!nonce.equals(respSign)) {
                statusTitle = signMismatchTitle;
                statusDetail = signMismatchDetail;
                return numberPool[0] != 0;
            }

            // Java precedence makes this ((nonce hash * numberPool[2]) + sign hash) ^
            // numberPool[3], with int overflow wrapping silently; since respSign equals nonce at
            // this point, both hashes are the same value.
            int signHash = nonce.hashCode() * numberPool[2] + respSign.hashCode() ^ numberPool[3];
            // A zero hash is replaced with numberPool[4], so zero never reaches statusCode from
            // this line.
            statusCode = signHash == 0 ? numberPool[4] : signHash;
            if (!successCode.equals(code)) {
                statusTitle = code;
                statusDetail = (detail != null && !detail.isEmpty()) ? detail : defaultCodeMessage;
                return numberPool[0] != 0;
            }

            // Even with a matching code and sign, the activation fails without a non-empty token.
            if (token == null || token.isEmpty()) {
                statusTitle = missingTokenTitle;
                statusDetail = missingTokenDetail;
                return numberPool[0] != 0;
            }

            // This reads the same field as token, so licenseHolder ends up equal to the token
            // string.
            licenseHolder = extractJsonValue(resp, tokenField);
            activated = numberPool[4] != 0;

            // The launch URL and the launch parameters are unescaped in separate try blocks, so a
            // failure in one leaves the other intact. When there is no launch URL, both GameLoader
            // fields are cleared so values from an earlier activation do not persist.
            if (launchUrl != null && launchUrl.length() > 0) {
                try {
                    GameLoader.launchUrl = unescape(launchUrl);
                } catch (Exception _e) {}
                try {
                    GameLoader.launchParams = launchParams != null ? unescape(launchParams) : "";
                } catch (Exception _e) {}
            } else {
                GameLoader.launchUrl = null;
                GameLoader.launchParams = null;
            }

            // When the config field is missing, GameLoader.statusText is left as it was; the field
            // is not cleared the way the launch fields are.
            if (configValue != null && !configValue.isEmpty()) {
                applyConfigValue(configValue);
            }

            // An absent or empty pending message clears GameLoader.pendingMessage, so a message
            // from an earlier activation is not shown again.
            if (pendingMessage != null && !pendingMessage.isEmpty()) {
                try {
                    GameLoader.pendingMessage = unescape(pendingMessage);
                } catch (Exception _e) {}
            } else {
                GameLoader.pendingMessage = null;
            }

            // The resource list is replaced only when the reply carries this field. The list then
            // holds the unescaped text followed by two empty strings; if unescape throws, the list
            // is left unchanged.
            if (resourceText != null && !resourceText.isEmpty()) {
                try {
                    String textContent = unescape(resourceText);
                    GameScreen.resources.removeAllElements();
                    GameScreen.resources.addElement(textContent);
                    GameScreen.resources.addElement("");
                    GameScreen.resources.addElement("");
                } catch (Exception _e) {}
            }
            return numberPool[4] != 0;
        }
    }


    /**
     * Only JSON-unescapes the value and stores it in GameLoader.statusText. A null or empty
     * result, or an exception, leaves statusText unchanged.
     */
    private static void applyConfigValue(String b64) {
        try {
            String url = unescape(b64);
            if (url == null || url.isEmpty()) return;
            GameLoader.statusText = url;
        } catch (Exception e) {
        }
    }

    /**
     * Joins the hex current time in milliseconds and the hex of a random number from 0 to 999999,
     * with no separator; for example, ts 255 and rnd 16 give "ff10".
     */
    static String newNonce() {
        long ts = System.currentTimeMillis();
        long rnd = (long)(Math.random() * 1000000);
        return Long.toHexString(ts) + Long.toHexString(rnd);
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again; a"b\ becomes a\"b\\. Other control characters pass through unchanged, and
     * null becomes "".
     */
    static String escape(String s) {
        if (s == null) return "";
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static String getProductName() {
        return productName;
    }

    /**
     * Scans text rather than parsing JSON. It takes the first occurrence of the quoted key
     * anywhere in the string, even inside a nested object or a value, then the next numberPool[1]
     * character after it, skips numberPool[13] characters, and picks one of three cases by the
     * first character of the value.
     */
    public static String extractJsonValue(String json, String key) {
        if (json == null || key == null) return null;
        String search = "\"" + key + "\"";
        int idx = json.indexOf(search);
        if (idx < 0) return null;
        idx = json.indexOf(numberPool[1], idx + search.length());
        if (idx < 0) return null;
        idx++;
        while (idx < json.length() && json.charAt(idx) == numberPool[13]) idx++;
        if (idx >= json.length()) return null;
        char c = json.charAt(idx);
        // Quoted-style value: the scan stops at the next numberPool[20] character, and a
        // numberPool[21] character skips the one after it. The returned text is the raw inner
        // content with its escapes still in place, which is why callers pass it to unescape.
        if (c == numberPool[20]) {
            int end = idx + numberPool[4];
            while (end < json.length()) {
                char ch = json.charAt(end);
                if (ch == numberPool[20]) break;
                if (ch == numberPool[21]) end++;
                end++;
            }
            // A value whose closing character is never found yields null rather than a partial
            // string.
            if (end >= json.length()) return null;
            return json.substring(idx + numberPool[4], end);
        } else if (c == numberPool[22] || c == numberPool[23]) {
            int endComma = json.indexOf(numberPool[24], idx);
            int endBrace = json.indexOf(numberPool[25], idx);
            int end = endComma < 0 ? endBrace :
                      (endBrace >= 0 && endBrace < endComma ? endBrace : endComma);
            return json.substring(idx, end).trim();
        } else {
            // Any other value runs to the first numberPool[24] or numberPool[25] character, or to
            // the end of the text, and is then trimmed.
            int end = idx;
            while (end < json.length() &&
                   json.charAt(end) != numberPool[24] && json.charAt(end) != numberPool[25]) end++;
            return json.substring(idx, end).trim();
        }
    }

    /**
     * Walks the string once. A numberPool[21] character followed by a known marker is replaced by
     * the mapped character, or dropped entirely for numberPool[27]. Anything else, including a
     * lone trailing numberPool[21], is copied as is. null returns null.
     */
    public static String unescape(String s) {
        if (s == null) return null;
        StringBuffer sb = new StringBuffer();
        for (int i = numberPool[0]; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == numberPool[21] && i + numberPool[4] < s.length()) {
                char next = s.charAt(i + numberPool[4]);
                if (next == numberPool[26]) { sb.append((char) numberPool[12]); i++; continue; }
                if (next == numberPool[27]) { i++; continue; }
                if (next == numberPool[22]) { sb.append((char) numberPool[28]); i++; continue; }
                if (next == numberPool[20]) { sb.append((char) numberPool[20]); i++; continue; }
                if (next == numberPool[21]) { sb.append((char) numberPool[21]); i++; continue; }
                // Code-point escape: the digits between offsets numberPool[5] and numberPool[31]
                // are parsed in radix numberPool[16]. i += 5 plus the loop's i++ moves six
                // positions past the escape character. If parsing fails, the code falls through
                // and the escape character is copied literally.
                if (next == numberPool[29] && i + numberPool[30] < s.length()) {
                    try {
                        int cp = Integer.parseInt(s.substring(i + numberPool[5], i + numberPool[31]), numberPool[16]);
                        sb.append((char) cp);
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
     * Sends jsonBody as a hand-built HTTP request over a raw socket to the host and port taken
     * from urlStr. It returns the decoded body for any status it can parse; it returns null with
     * lastError set when the URL is empty, the header end is missing or any exception occurs.
     */
    static String sendRequest(String urlStr, String jsonBody) {
        SocketConnection sc = null;
        OutputStream out = null;
        InputStream in = null;
        // These are single-element arrays so the anonymous watchdog thread can share them with
        // this method. The done array is also the lock for every read and write of its flag.
        final SocketConnection[] connHolder = new SocketConnection[numberPool[4]];
        final boolean[] done = new boolean[numberPool[4]];
        try {
            if (urlStr == null || urlStr.length() == 0) {
                lastError = emptyUrlError;
                return null;
            }
            // The host part starts after the first numberPool[1] character only when two
            // numberPool[6] characters follow it; otherwise the whole string is parsed as host and
            // path.
            int hostStart = urlStr.indexOf(numberPool[1]);
            int afterSlash = numberPool[0];
            if (hostStart >= 0 && hostStart + numberPool[5] < urlStr.length()) {
                if (urlStr.charAt(hostStart + numberPool[4]) == numberPool[6]
                        && urlStr.charAt(hostStart + numberPool[5]) == numberPool[6]) {
                    afterSlash = hostStart + numberPool[7];
                }
            }
            String rest = urlStr.substring(afterSlash);
            int pathStart = rest.indexOf(numberPool[6]);
            String hostPort;
            String path;
            if (pathStart < 0) {
                hostPort = rest;
                path = "";
            } else {
                hostPort = rest.substring(numberPool[0], pathStart);
                path = rest.substring(pathStart);
            }
            // Without a numberPool[1] character the port defaults to numberPool[8]. A non-numeric
            // port makes parseInt throw, which the outer catch turns into lastError.
            int portPos = hostPort.indexOf(numberPool[1]);
            String host;
            int port;
            if (portPos < 0) {
                host = hostPort;
                port = numberPool[8];
            } else {
                host = hostPort.substring(numberPool[0], portPos);
                port = Integer.parseInt(hostPort.substring(portPos + numberPool[4]));
            }
            // The body is encoded before connecting so the Content-Length header counts bytes, not
            // characters.
            byte[] bodyBytes = jsonBody.getBytes(bodyCharset);
            String connUrl = socketScheme + host + ":" + port;
            sc = (SocketConnection) Connector.open(connUrl);
            connHolder[numberPool[0]] = sc;
            // Watchdog: closes the connection if the exchange is still running after 12 seconds.
            new Thread(new Runnable() {
                private int[] indexPool;
                private String indexPoolSource;

                 {
                    initIndexSource();
                    loadIndexPool();
                }

                @Override
                public void run() {
                    long _start = System.currentTimeMillis();
                    while (System.currentTimeMillis() - _start < 12000L) {
                        synchronized (done) {
                            if (done[indexPool[0]]) return;
                        }
                        try {
                            Thread.sleep(200L);
                        } catch (Exception e) {}
                    }
                    synchronized (done) {
                        if (done[indexPool[0]]) return;
                    }
                    try {
                        if (connHolder[indexPool[0]] != null) connHolder[indexPool[0]].close();
                    } catch (Exception e) {}
                }

                // Uses the same byte transform and checksum test as decryptString, and returns ""
                // when the checksum fails or the UTF-8 decode throws.
                private String decryptIndexString(byte[] data) {
                    int length = data.length - 2;
                    byte[] plain = new byte[length];
                    byte[] key = {};
                    for (int i = 0; i < length; i++) {
                        plain[i] = (byte) ((((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff))
                                - (key[i & 0xf] & 0xff)) & 0xff);
                    }
                    int checksum = 0;
                    for (int i = 0; i < length; i++) {
                        checksum = (checksum * 31 + (plain[i] & 0xff)) & 0xffff;
                    }
                    if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
                        return "";
                    }
                    try {
                        return new String(plain, 0, length, "UTF-8");
                    } catch (Exception e) {
                        return "";
                    }
                }

                private void initIndexSource() {
                    indexPoolSource = decryptIndexString(new byte[]{112, 14, -33, -93, 0, 0});
                }

                // Packs every four characters into one int, with the first character in the
                // highest bits; characters beyond a multiple of four are ignored.
                private void loadIndexPool() {
                    String s = indexPoolSource;
                    int count = s.length() / 4;
                    indexPool = new int[count];
                    for (int i = 0; i < count; i++) {
                        indexPool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16
                                | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
                    }
                }
            }).start();
            out = sc.openOutputStream();
            StringBuffer header = new StringBuffer();
            // The header parts are written in a fixed order: request line with the path, host, two
            // fixed headers, content length, then the last header.
            header.append(requestLinePrefix).append(path).append(requestLineSuffix);
            header.append(hostHeader).append(host).append("");
            header.append(fixedHeader1);
            header.append(fixedHeader2);
            header.append(contentLengthHeader).append(bodyBytes.length).append("");
            header.append(lastHeader);
            header.append("");
            out.write(header.toString().getBytes(headerCharset));
            out.write(bodyBytes);
            out.flush();
            in = sc.openInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // The whole response is buffered in memory until read returns numberPool[10], so the
            // method finishes only when the server closes the stream or the watchdog closes the
            // socket.
            byte[] tmp = new byte[numberPool[9]];
            int n;
            while ((n = in.read(tmp)) != numberPool[10]) {
                buf.write(tmp, numberPool[0], n);
            }
            byte[] rawBytes = buf.toByteArray();
            int sep = numberPool[10];
            // Searches for the four-byte header terminator pattern; sep keeps the numberPool[10]
            // start value when the pattern is not found.
            for (int i = numberPool[0]; i + numberPool[7] < rawBytes.length; i++) {
                if (rawBytes[i] == numberPool[11] && rawBytes[i + numberPool[4]] == numberPool[12] &&
                    rawBytes[i + numberPool[5]] == numberPool[11] && rawBytes[i + numberPool[7]] == numberPool[12]) {
                    sep = i;
                    break;
                }
            }
            if (sep < 0) {
                lastError = missingHeaderEndError;
                return null;
            }
            // The status is the text between the first and second numberPool[13] characters. If it
            // does not parse as a number, statusLen stays numberPool[0], which then falls into the
            // non-success branch unless that value lies in the accepted range.
            String headerSection = new String(rawBytes, numberPool[0], sep, headerCharset);
            int statusLen = numberPool[0];
            int spPos = headerSection.indexOf(numberPool[13]);
            if (spPos >= 0) {
                int spPos2 = headerSection.indexOf(numberPool[13], spPos + numberPool[4]);
                String statusStr = spPos2 > spPos ?
                    headerSection.substring(spPos + numberPool[4], spPos2) : headerSection.substring(spPos + numberPool[4]);
                try {
                    statusLen = Integer.parseInt(statusStr.trim());
                } catch (Exception e) {}
            }
            String headerLower = headerSection.toLowerCase();
            // Chunked encoding is detected by the marker appearing anywhere in the lower-cased
            // headers, not only in a transfer-encoding header.
            int isChunked = headerLower.indexOf(chunkedMarker) >= 0 ? numberPool[4] : numberPool[0];
            int bodyStart = sep + numberPool[14];
            byte[] responseBody;
            if (isChunked != 0) {
                ByteArrayOutputStream chunkBuf = new ByteArrayOutputStream();
                int pos = bodyStart;
                // For each chunk, the size line is read up to the numberPool[11], numberPool[12]
                // pair, any extension after numberPool[15] is dropped, and the size is parsed in
                // radix numberPool[16]. A size of zero or a line that cannot be parsed ends the
                // loop. A chunk that runs past the buffer is cut to the bytes present, and pos
                // then skips the data plus numberPool[5] bytes.
                while (pos < rawBytes.length) {
                    int lineEnd = pos;
                    while (lineEnd + numberPool[4] < rawBytes.length) {
                        if (rawBytes[lineEnd] == numberPool[11] && rawBytes[lineEnd + numberPool[4]] == numberPool[12]) break;
                        lineEnd++;
                    }
                    String chunkSizeStr = new String(rawBytes, pos, lineEnd - pos, headerCharset);
                    int semiPos = chunkSizeStr.indexOf(numberPool[15]);
                    if (semiPos >= 0) chunkSizeStr = chunkSizeStr.substring(numberPool[0], semiPos);
                    int chunkSize;
                    try {
                        chunkSize = Integer.parseInt(chunkSizeStr.trim(), numberPool[16]);
                    } catch (Exception e) { break; }
                    int chunkDataStart = lineEnd + numberPool[5];
                    if (chunkSize == 0) break;
                    if (chunkDataStart + chunkSize > rawBytes.length)
                        chunkSize = rawBytes.length - chunkDataStart;
                    chunkBuf.write(rawBytes, chunkDataStart, chunkSize);
                    pos = chunkDataStart + (chunkSize + numberPool[5]);
                }
                responseBody = chunkBuf.toByteArray();
            } else {
                responseBody = new byte[rawBytes.length - bodyStart];
                System.arraycopy(rawBytes, bodyStart, responseBody, numberPool[0], responseBody.length);
            }
            String resultStr = new String(responseBody, bodyCharset);
            // Only a status at or above numberPool[17] and below numberPool[18] returns without
            // touching lastError.
            if (statusLen >= numberPool[17] && statusLen < numberPool[18]) {
                return resultStr;
            }
            // A non-success status is recorded, but the body is still handed back.
            lastError = httpStatusErrorPrefix.concat(String.valueOf(statusLen));
            return resultStr;
        } catch (Exception e) {
            // lastError becomes the exception's short class name, plus ": " and its message when
            // one exists.
            String eName = e.getClass().getName();
            int dot = eName.lastIndexOf(numberPool[19]);
            if (dot >= 0) eName = eName.substring(dot + numberPool[4]);
            String eMsg = e.getMessage();
            lastError = eName + (eMsg != null ? ": ".concat(String.valueOf(eMsg)) : "");
        } finally {
            // done is set before the socket is closed so a watchdog still polling returns instead
            // of closing it. The input stream, output stream and socket are then closed in that
            // order, each in its own try.
            synchronized (done) {
                done[numberPool[0]] = numberPool[4] != 0;
            }
            if (in != null) try { in.close(); } catch (Exception e) {}
            if (out != null) try { out.close(); } catch (Exception e) {}
            if (sc != null) try { sc.close(); } catch (Exception e) {}
        }
        return null;
    }

    /**
     * The first matching code wins. errorCode4 reuses emptyKeyDetail, errorCode11 shares
     * errorMessage8, networkErrorTitle also serves as a code, and any unknown code falls back to
     * defaultCodeMessage.
     */
    private static String mapErrorMessage(String code) {
        if (errorCode1.equals(code)) return errorMessage1;
        if (errorCode2.equals(code)) return errorMessage2;
        if (errorCode3.equals(code)) return errorMessage3;
        if (errorCode4.equals(code)) return emptyKeyDetail;
        if (errorCode5.equals(code)) return errorMessage5;
        if (errorCode6.equals(code)) return errorMessage6;
        if (errorCode7.equals(code)) return errorMessage7;
        if (errorCode8.equals(code)) return errorMessage8;
        if (errorCode9.equals(code)) return errorMessage9;
        if (errorCode10.equals(code)) return errorMessage10;
        if (networkErrorTitle.equals(code)) return networkErrorMessage;
        if (errorCode11.equals(code)) return errorMessage8;
        return defaultCodeMessage;
    }

    /**
     * For each byte, it XORs the byte with the low byte of i*13 and with the key byte at
     * (i*7+3)&0xf, then subtracts the key byte at i&0xf, modulo 256. Returning "" on a checksum or
     * decode failure means callers cannot tell a failed decode from an empty string.
     */
    private static String decryptString(byte[] data) {
        int length = data.length - 2;
        byte[] plain = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            plain[i] = (byte) ((((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff))
                    - (key[i & 0xf] & 0xff)) & 0xff);
        }
        // The last two bytes hold a checksum of the decrypted text.
        int checksum = 0;
        // This is a multiply-by-31 rolling sum kept to 16 bits, compared with the final two bytes
        // read big-endian.
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (plain[i] & 0xff)) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each group of four characters becomes one int, with the first character shifted highest; for
     * example, the characters 0, 0, 0, 5 give 5, and any leftover characters are dropped.
     */
    private static void loadNumberPool() {
        String s = numberPoolSource;
        int count = s.length() / 4;
        numberPool = new int[count];
        for (int i = 0; i < count; i++) {
            numberPool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Each field is decoded from its own array; the only order that matters is that
     * numberPoolSource is set here before the static initializer calls loadNumberPool.
     */
    private static void initStrings() {
        emptyKeyTitle = decryptString(new byte[]{});
        emptyKeyDetail = decryptString(new byte[]{});
        requestSignature = decryptString(new byte[]{});
        jsonKeyField = decryptString(new byte[]{});
        jsonDeviceField = decryptString(new byte[]{});
        jsonProductField = decryptString(new byte[]{});
        jsonSignatureField = decryptString(new byte[]{});
        jsonNonceField = decryptString(new byte[]{});
        activationPath = decryptString(new byte[]{});
        networkErrorTitle = decryptString(new byte[]{});
        defaultNetworkError = decryptString(new byte[]{});
        networkErrorDetailPrefix = decryptString(new byte[]{
                123, -37, -117, -127, 70, -52, -108, 34, 127, 15,
                -59, 71, 26, 97, -31, 52, 97, 10, -60, 97,
                83, 61, 84, -40, 65, 86, 73, 59, 94, 62,
                55, 68, -7, 51, 65, 86, -109, 114, 52, -118,
                -90, 64, 97, -44, 68, -27, -102, 82, 41, -29,
                112, 6, -110, 53, -65, -57, 113, -56, -105, -16,
                47, -46, 48, 13, 18, -110, 82, 47, -57, -53,
                -16, 7, -39, -90, 102, 105, 25, -107, 85, 61,
                16, -50, 69, -81, 3, -43, 95, 103, -27, -88,
                67, 5, -111, 63, 24, -24, 33, -23, 127, -10,
                -44, 127, -49, 33, -93, -63, -118, 74, -112, -128,
                124, -23, -58, 19, -42, -27, 85, -69, -16, -35,
                126, 112, 113, -34, 116, -104, 112, 117, 65, -120,
                33, 84, 116, -124, 20, -88, 78, -47, -90, -88,
                34, 110, -122, -80, 14, -61, -111, 4, -70, 90,
                -106, -34, 112, 44, 118, 88, -46, 48, 16, 41,
                120, 16, -115, -91, -108, 106, 27, -64, 44, -70,
                6, 23, 121, -76, 77, -37, -73, 99, -8, -122,
                27, -75, 63, 71, -54, 48, 49, -116, 10, 83,
                121, 62, 43, 52, 25, -43, -122, 10, 123, -120,
                -116, -65, -109, 43, 14, 46, -58, 76, -55, 3,
                -79, 92, 65, 73, -41, -25, 105, 41, 105, -18,
                20, -9, 80, 92, 56, 50, -13, 50, 84, 63,
                53, 17, -97, -8, 70, 93, -49, -64, -4, 38,
                117, -19, 118, -90, 21, -10, -38, -43, -113, -33,
                -11, 118, 74, -23, -79, 7, -101, -35, 52, -55,
                51, -112, 31, 32, -126, -31, -110, 50, 127, -91,
                82, -119, -120, -126, 99, 34, -60, -102, 0, 84,
                -105, 99, -124, 59, 18, -34, -74});
        errorField = decryptString(new byte[]{});
        messageField = decryptString(new byte[]{93, -42, -37, -58, -77, -52, 81, 0, 7});
        altMessageField = decryptString(new byte[]{});
        defaultErrorDetail = decryptString(new byte[]{});
        codeField = decryptString(new byte[]{});
        signField = decryptString(new byte[]{});
        tokenField = decryptString(new byte[]{});
        resourceTextField = decryptString(new byte[]{});
        configField = decryptString(new byte[]{});
        pendingMessageField = decryptString(new byte[]{});
        launchUrlField = decryptString(new byte[]{});
        launchParamsField = decryptString(new byte[]{});
        missingCodeTitle = decryptString(new byte[]{});
        missingCodeDetail = decryptString(new byte[]{});
        successCode = decryptString(new byte[]{});
        signMismatchTitle = decryptString(new byte[]{});
        signMismatchDetail = decryptString(new byte[]{});
        defaultCodeMessage = decryptString(new byte[]{});
        missingTokenTitle = decryptString(new byte[]{});
        missingTokenDetail = decryptString(new byte[]{});
        errorCode1 = decryptString(new byte[]{});
        errorMessage1 = decryptString(new byte[]{
                99, 82, -110, -110, 70, 11, 83, 47, 127, 14,
                -93, -21, -82, 103, 15, 7, -115, 67, 40, 23,
                46, -53, -123, -126, 97, -106, -10, -32, 82, -74,
                -112, 125, 17, -14, 51, 0, 91, -85, -23, 42,
                95, 40, -12, 4, 88});
        errorCode2 = decryptString(new byte[]{});
        errorMessage2 = decryptString(new byte[]{});
        errorCode3 = decryptString(new byte[]{});
        errorMessage3 = decryptString(new byte[]{});
        errorCode4 = decryptString(new byte[]{});
        errorCode5 = decryptString(new byte[]{});
        errorMessage5 = decryptString(new byte[]{});
        errorCode6 = decryptString(new byte[]{});
        errorMessage6 = decryptString(new byte[]{});
        errorCode7 = decryptString(new byte[]{});
        errorMessage7 = decryptString(new byte[]{});
        errorCode8 = decryptString(new byte[]{});
        errorMessage8 = decryptString(new byte[]{});
        errorCode9 = decryptString(new byte[]{});
        errorMessage9 = decryptString(new byte[]{});
        errorCode10 = decryptString(new byte[]{});
        errorMessage10 = decryptString(new byte[]{
                124, 82, -109, -30, -69, 11, 73, -118, 63, 72,
                38, 40, -94, -18, 7, 0, -50, 67, 14, 16,
                -117, 91, 24, -6, 88, 99, 77, 59, 94, -73,
                -47, 100, 61, 51, 64, -76, -22, 42, -19, -59,
                30, 116});
        networkErrorMessage = decryptString(new byte[]{});
        errorCode11 = decryptString(new byte[]{});
        emptyUrlError = decryptString(new byte[]{});
        bodyCharset = decryptString(new byte[]{});
        socketScheme = decryptString(new byte[]{});
        requestLinePrefix = decryptString(new byte[]{});
        requestLineSuffix = decryptString(new byte[]{0, -69, -8, 33, -92, 4, -123, 101, -113, -4, 48, -70, 42});
        hostHeader = decryptString(new byte[]{});
        fixedHeader1 = decryptString(new byte[]{});
        fixedHeader2 = decryptString(new byte[]{});
        contentLengthHeader = decryptString(new byte[]{});
        lastHeader = decryptString(new byte[]{});
        headerCharset = decryptString(new byte[]{});
        missingHeaderEndError = decryptString(new byte[]{});
        chunkedMarker = decryptString(new byte[]{});
        httpStatusErrorPrefix = decryptString(new byte[]{});
        productName = decryptString(new byte[]{});
        numberPoolSource = decryptString(new byte[]{});
    }
}

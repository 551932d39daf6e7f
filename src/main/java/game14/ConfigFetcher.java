/*
 * Builds a JSON request from a user name, the device id, a client tag, a fixed value and a fresh
 * nonce, then posts it over a hand-written HTTP exchange on a raw socket to each configured server
 * in turn until one returns a non-empty body. fetch drives the whole flow: it calls post for
 * transport, reads reply fields with jsonValue and unescapeJson, and writes the outcome into the
 * static result fields and into fields of Bootstrap and GameScreen2. post reports transport
 * problems only through lastError, which fetch reads once every endpoint has failed, so the two
 * methods are coupled through that field. All constant strings and numbers are set up by the
 * static initializer, which must run initStrings before initNumbers because initNumbers unpacks a
 * string that initStrings produces.
 */
package game14;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

/**
 * Sends a JSON payload (user, device, a fixed tag and a nonce) to the endpoints
 * from NameTable and applies the server's reply to the shared state.
 *
 * On success, sets serverId and updates the Bootstrap notices and the menu items
 * of GameScreen2. On failure, sets resultCode and resultDetail.
 */
public final class ConfigFetcher {

    /**
     * Mirrors fetch's result on the success path, where it is set from numbers[4] just before
     * fetch returns the same expression. Every other return path leaves it at the value assigned
     * from numbers[0] at the start of the call.
     */
    public static volatile boolean success;
    /**
     * After a reply whose echoed nonce matches, holds the value mixed from both nonce hash codes
     * in fetch; otherwise it keeps its earlier value, because fetch does not reset it.
     */
    public static volatile int checksum;
    /**
     * Not cleared at the start of fetch, so a failed call leaves the server id from the last
     * successful reply in place.
     */
    public static String serverId;
    /**
     * Both result fields are reset to "" at the start of fetch and set together on each failure
     * path; the success path leaves them empty.
     */
    public static String resultCode;
    public static String resultDetail;
    /**
     * Written by post when it fails, and also when it returns a body whose status lies outside the
     * accepted range. Neither post nor fetch clears it, so fetch may show a reason left over from
     * an earlier call.
     */
    private static String lastError;

    // Never assigned; the self-comparisons against it below are always false.
    private static int opaqueGuard;

    /**
     * Integer constants unpacked from packedNumbers; post, jsonValue and unescapeJson index it at
     * fixed positions and use the entries as characters, offsets, lengths and radixes.
     */
    private static int[] numbers;

    /**
     * Every string field from here down is assigned once in initStrings and not reassigned
     * anywhere else in the class.
     */
    private static String jsonDeviceKey;
    /**
     * describeCode maps this code to emptyUserDetail, which is the same text fetch uses when it is
     * given a blank user, rather than to a status text of its own.
     */
    private static String statusCode4;
    private static String fixedValue;
    private static String noticeTitleKey;
    private static String requestLineEnd;
    private static String headersEnd;
    private static String statusText6;
    private static String badStatusPrefix;
    private static String statusCode7;
    private static String headerCharset;
    private static String messageKey;
    private static String statusText3;
    private static String statusCode2;
    private static String genericDetail;
    private static String defaultError;
    private static String endpointPath;
    private static String defaultErrorDetail;
    private static String altMessageKey;
    private static String statusCode9;
    private static String emptyUrlError;
    private static String emptyUserCode;
    private static String statusText8;
    private static String noServerIdDetail;
    private static String jsonFixedKey;
    private static String statusKey;
    private static String noResponsePrefix;
    /**
     * describeCode maps this code to statusText8, the same text it uses for statusCode8.
     */
    private static String statusCode11;
    private static String connectPrefix;
    private static String jsonTagKey;
    /**
     * fetch compares the reply's status field against this value; any other value is treated as a
     * failure.
     */
    private static String statusOk;
    private static String firstFixedHeader;
    private static String nonceKey;
    private static String statusCode1;
    private static String statusCode3;
    private static String requestStart;
    private static String statusCode5;
    private static String statusText2;
    private static String statusText1;
    private static String serverMessageKey;
    private static String statusCode10;
    private static String chunkedMarker;
    private static String secondFixedHeader;
    private static String noResponseCode;
    /**
     * Source string for numbers; initStrings assigns it last, and the static block calls
     * initNumbers only after that.
     */
    private static String packedNumbers;
    private static String emptyUserDetail;
    private static String errorKey;
    private static String menuKey;
    private static String nonceMismatchDetail;
    private static String statusCode6;
    private static String statusCode8;
    private static String serverIdKey;
    private static String statusText5;
    private static String noStatusDetail;
    private static String bodyCharset;
    private static String extraNoticeKey;
    private static String lengthHeader;
    private static String noHeaderEndError;
    private static String statusText10;
    private static String jsonNonceKey;
    private static String noticeTextKey;
    private static String hostHeader;
    private static String statusText7;
    private static String statusText9;
    private static String noResponseDetail;
    private static String jsonPrefix;
    private static String clientTagValue;
    private static String nonceMismatchCode;
    private static String noStatusCode;
    private static String noServerIdCode;

    static {
        // The order matters: initNumbers reads packedNumbers, which initStrings assigns, while
        // decodeString itself uses only literals and does not depend on numbers.
        initStrings();
        initNumbers();
        serverId = "";
        resultDetail = "";
        resultCode = "";
        // Starts success at the same value that each failure path in fetch assigns.
        success = numbers[0] != 0;
        checksum = numbers[0];
        lastError = "";
    }

    /**
     * Escapes only backslash and double quote, backslashes first, so the backslashes added in
     * front of quotes are not doubled again; for example a"b\ becomes a\"b\\. Other control
     * characters pass through unchanged, and null yields an empty string.
     */
    static String escapeJson(String value) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * A flat text scan rather than a parser: it takes the first place where the quoted key occurs
     * anywhere in the text, so an equal string appearing earlier as a value or in a nested object
     * wins. Returns null when json or key is null, when the key or the following numbers[1]
     * separator is missing, when nothing follows the skipped padding, or when a quoted value is
     * not terminated.
     */
    public static String jsonValue(String json, String key) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (json != null && key != null) {
            String quotedKey = "\"" + key + "\"";
            int keyPos;
            if ((keyPos = json.indexOf(quotedKey)) < 0) {
                return null;
            }
            int pos;
            // The search for numbers[1] starts just after the quoted key, so a key name that
            // contains that character does not confuse it.
            if ((pos = json.indexOf(numbers[1], keyPos + quotedKey.length())) < 0) {
                return null;
            }
            pos++;
            // Skips repeated numbers[13] characters, the same character post uses to split the
            // status line.
            while (pos < json.length() && json.charAt(pos) == numbers[13]) {
                pos++;
            }
            if (pos >= json.length()) {
                return null;
            }
            char first;
            // A value opening with numbers[20] is read as a quoted string, and the text between
            // the delimiters is returned raw with its escapes kept, which is why fetch passes
            // notice and menu values through unescapeJson afterwards.
            if ((first = json.charAt(pos)) == numbers[20]) {
                int end;
                char current;
                // Scans from numbers[4] past the opening character; when a numbers[21] escape
                // character is met, the extra increment skips the next character so an escaped
                // delimiter does not end the value.
                for (end = pos + numbers[4]; end < json.length() && (current = json.charAt(end)) != numbers[20]; end++) {
                    // skip the character after an escape
                    if (current == numbers[21]) {
                        end++;
                    }
                }
                if (end >= json.length()) {
                    return null;
                }
                return json.substring(pos + numbers[4], end);
            }
            // Any other value is taken up to the nearest numbers[24] or numbers[25] character, or
            // to the end of the text, and trimmed.
            if (first != numbers[22] && first != numbers[23]) {
                int end;
                for (end = pos; end < json.length() && json.charAt(end) != numbers[24] && json.charAt(end) != numbers[25]; end++) {
                }
                return json.substring(pos, end).trim();
            }
            // For values opening with numbers[22] or numbers[23], the end is the nearer of the
            // next numbers[24] and numbers[25] found by indexOf.
            int end = json.indexOf(numbers[24], pos);
            int otherEnd = json.indexOf(numbers[25], pos);
            if (end < 0) {
                end = otherEnd;
            } else if (otherEnd >= 0 && otherEnd < end) {
                end = otherEnd;
            }
            return json.substring(pos, end).trim();
        }
        return null;
    }

    /**
     * Stores the unescaped text in Bootstrap.serverMessage only when it is non-empty. An exception
     * from unescapeJson is swallowed, so a malformed value leaves the previous message in place.
     */
    private static void applyServerMessage(String raw) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            String text;
            if ((text = unescapeJson(raw)) != null && !text.isEmpty()) {
                Bootstrap.serverMessage = text;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Splits the URL into host, port and path by hand, opens a socket through Connector, writes a
     * request built from header constants and the encoded body, and buffers the entire response
     * before parsing it. The result is the decoded body text or null; when it is null, lastError
     * holds the reason. A response whose status is out of range still returns its body and only
     * records the status in lastError.
     */
    static String post(String url, String body) {
        if (opaqueGuard != opaqueGuard) {
        }
        SocketConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        // These are arrays because the anonymous watchdog Runnable can capture only final locals
        // while their elements can still change; done also serves as the lock that both threads
        // synchronize on.
        final SocketConnection[] watched = new SocketConnection[numbers[4]];
        final boolean[] done = new boolean[numbers[4]];
        try {
            // An empty URL fails before any socket is opened; the finally block still runs and
            // marks the request done.
            if (url == null || url.length() == 0) {
                lastError = emptyUrlError;
                return null;
            }
            int schemeMark = url.indexOf(numbers[1]);
            int start = numbers[0];
            // The bounds check keeps both charAt calls in range; the scheme is skipped only when
            // numbers[1] is followed by two numbers[6] characters, and otherwise host parsing
            // starts at numbers[0].
            if (schemeMark >= 0 && schemeMark + numbers[5] < url.length()
                    && url.charAt(schemeMark + numbers[4]) == numbers[6]
                    && url.charAt(schemeMark + numbers[5]) == numbers[6]) {
                start = schemeMark + numbers[7];
            }
            String rest;
            int pathMark;
            String hostPort;
            String path;
            // The path begins at the first numbers[6] after the host and keeps that character;
            // with none, the request line is built with an empty path.
            if ((pathMark = (rest = url.substring(start)).indexOf(numbers[6])) < 0) {
                hostPort = rest;
                path = "";
            } else {
                hostPort = rest.substring(numbers[0], pathMark);
                path = rest.substring(pathMark);
            }
            int portMark;
            String host;
            int port;
            if ((portMark = hostPort.indexOf(numbers[1])) < 0) {
                host = hostPort;
                port = numbers[8];
            } else {
                host = hostPort.substring(numbers[0], portMark);
                // A port that does not parse throws NumberFormatException, which the outer catch
                // turns into a lastError message.
                port = Integer.parseInt(hostPort.substring(portMark + numbers[4]));
            }
            // The body is encoded before the connection opens, and the length header uses
            // payload.length, so it counts bytes rather than characters.
            byte[] payload = body.getBytes(bodyCharset);
            connection = (SocketConnection) Connector.open(connectPrefix + host + ":" + port);
            // Registers the connection so the watchdog can close it if the exchange is still
            // running when its deadline passes.
            watched[numbers[0]] = connection;
            // Watchdog: closes the connection after 12 seconds unless the request has finished.
            new Thread(new Runnable() {
                private int[] watchNumbers;
                private int watchGuard;
                private String watchPacked;

                {
                    initWatchString();
                    initWatchNumbers();
                }

                @Override
                public void run() {
                    if (watchGuard != watchGuard) {
                    }
                    long deadline = System.currentTimeMillis() + 12000L;
                    while (System.currentTimeMillis() < deadline) {
                        synchronized (done) {
                            if (done[watchNumbers[0]]) {
                                return;
                            }
                        }
                        try {
                            Thread.sleep(200L);
                        } catch (Exception ex) {
                        }
                    }
                    synchronized (done) {
                        if (done[watchNumbers[0]]) {
                            return;
                        }
                    }
                    try {
                        if (watched[watchNumbers[0]] != null) {
                            watched[watchNumbers[0]].close();
                        }
                    } catch (Exception ex) {
                    }
                }

                // Uses the same scheme as decodeString: it returns an empty string when the
                // trailing two-byte checksum does not match or when UTF-8 decoding fails.
                private String decodeWatch(byte[] data) {
                    if (watchGuard != watchGuard) {
                    }
                    int length = data.length - 2;
                    byte[] decoded = new byte[length];
                    byte[] key = {};
                    for (int i = 0; i < length; i++) {
                        decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff
                                ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
                    }
                    int hash = 0;
                    for (int i = 0; i < length; i++) {
                        hash = hash * 31 + (decoded[i] & 0xff) & 0xffff;
                    }
                    if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
                        return "";
                    }
                    try {
                        return new String(decoded, 0, length, "UTF-8");
                    } catch (Exception ex) {
                        return "";
                    }
                }

                private void initWatchString() {
                    if (watchGuard != watchGuard) {
                    }
                    watchPacked = decodeWatch(new byte[]{112, 14, -33, -93, 0, 0});
                }

                // Packs four characters into each int, most significant first; characters left
                // over past a multiple of four are ignored. Because there is no masking, each
                // character must be below 256, or its bits would overlap those of its neighbour.
                private void initWatchNumbers() {
                    if (watchGuard != watchGuard) {
                    }
                    String packed = watchPacked;
                    int count = packed.length() / 4;
                    watchNumbers = new int[count];
                    for (int i = 0; i < count; i++) {
                        watchNumbers[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16
                                | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
                    }
                }
            }).start();
            out = connection.openOutputStream();
            StringBuffer request = new StringBuffer();
            // The request line and headers are appended in a fixed order; headersEnd has to come
            // after every header, because the body bytes are written straight after this text.
            request.append(requestStart).append(path).append(requestLineEnd);
            request.append(hostHeader).append(host).append("");
            request.append(firstFixedHeader);
            request.append(secondFixedHeader);
            request.append(lengthHeader).append(payload.length).append("");
            request.append(headersEnd);
            request.append("");
            // Headers and body go out as two separate writes: the header text is encoded with
            // headerCharset, while the body is already encoded with bodyCharset.
            out.write(request.toString().getBytes(headerCharset));
            out.write(payload);
            out.flush();
            in = connection.openInputStream();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buffer = new byte[numbers[9]];
            int read;
            // Reads until read returns numbers[10]; because the whole response is buffered before
            // parsing, the loop ends only when the peer closes the stream, the watchdog closes the
            // socket, or an exception is thrown.
            while ((read = in.read(buffer)) != numbers[10]) {
                received.write(buffer, numbers[0], read);
            }
            byte[] response = received.toByteArray();
            int headerLength = numbers[10];
            // Looks for the four-byte pattern numbers[11], numbers[12], numbers[11], numbers[12];
            // headerLength becomes the index of its first byte, and the loop bound keeps i +
            // numbers[7] inside the array.
            for (int i = numbers[0]; i + numbers[7] < response.length; i++) {
                if (response[i] == numbers[11] && response[i + numbers[4]] == numbers[12]
                        && response[i + numbers[5]] == numbers[11]
                        && response[i + numbers[7]] == numbers[12]) {
                    headerLength = i;
                    break;
                }
            }
            if (headerLength < 0) {
                lastError = noHeaderEndError;
                return null;
            }
            String headers = new String(response, numbers[0], headerLength, headerCharset);
            int status = numbers[0];
            int statusStart;
            // The status is the token between the first and second numbers[13] in the header text,
            // or everything after the first one when there is no second; a token that does not
            // parse leaves status at numbers[0].
            if ((statusStart = headers.indexOf(numbers[13])) >= 0) {
                int statusEnd;
                String statusText = (statusEnd = headers.indexOf(numbers[13], statusStart + numbers[4])) > statusStart
                        ? headers.substring(statusStart + numbers[4], statusEnd)
                        : headers.substring(statusStart + numbers[4]);
                try {
                    status = Integer.parseInt(statusText.trim());
                } catch (Exception ex) {
                }
            }
            // Matches chunkedMarker anywhere in the lower-cased header block, so the match ignores
            // case and does not check which header the marker appears in.
            int chunked = headers.toLowerCase().indexOf(chunkedMarker) >= 0 ? numbers[4] : numbers[0];
            // The body starts numbers[14] bytes after the start of the separator pattern.
            int bodyStart = headerLength + numbers[14];
            byte[] content;
            if (chunked != 0) {
                ByteArrayOutputStream chunks = new ByteArrayOutputStream();
                int pos = bodyStart;
                // Each chunk is a size line ended by numbers[11] and numbers[12], cut at
                // numbers[15] when present and parsed in radix numbers[16]. A zero size or a size
                // line that does not parse ends decoding, and pos then skips the data plus
                // numbers[5] trailing bytes.
                while (pos < response.length) {
                    int lineEnd;
                    for (lineEnd = pos; lineEnd + numbers[4] < response.length && (response[lineEnd] != numbers[11]
                            || response[lineEnd + numbers[4]] != numbers[12]); lineEnd++) {
                    }
                    String sizeLine;
                    int sizeEnd;
                    if ((sizeEnd = (sizeLine = new String(response, pos, lineEnd - pos, headerCharset))
                            .indexOf(numbers[15])) >= 0) {
                        sizeLine = sizeLine.substring(numbers[0], sizeEnd);
                    }
                    int size;
                    try {
                        size = Integer.parseInt(sizeLine.trim(), numbers[16]);
                    } catch (Exception ex) {
                        break;
                    }
                    int dataStart = lineEnd + numbers[5];
                    if (size == 0) {
                        break;
                    }
                    // A final chunk that claims more bytes than were received is cut to what
                    // actually arrived.
                    if (dataStart + size > response.length) {
                        size = response.length - dataStart;
                    }
                    chunks.write(response, dataStart, size);
                    pos = dataStart + (size + numbers[5]);
                }
                content = chunks.toByteArray();
            } else {
                // Without chunking, the body is every byte after the headers, whatever any length
                // header says.
                content = new byte[response.length - bodyStart];
                System.arraycopy(response, bodyStart, content, numbers[0], content.length);
            }
            String result = new String(content, bodyCharset);
            // A status outside numbers[17] to numbers[18] still returns the body; only lastError
            // records the prefix and the status number.
            if (status < numbers[17] || status >= numbers[18]) {
                lastError = badStatusPrefix.concat(String.valueOf(status));
            }
            return result;
        } catch (Exception ex) {
            String name;
            int lastMark;
            // lastError becomes the part of the exception class name after its last numbers[19]
            // character, followed by the message when there is one.
            if ((lastMark = (name = ex.getClass().getName()).lastIndexOf(numbers[19])) >= 0) {
                name = name.substring(lastMark + numbers[4]);
            }
            String message = ex.getMessage();
            lastError = name + (message != null ? ": ".concat(String.valueOf(message)) : "");
            return null;
        } finally {
            // Every exit path reaches this point, including the early return for an empty URL.
            // Setting done under the lock stops the watchdog before the streams and the socket are
            // closed, and each close swallows its own exception so the remaining ones still run.
            synchronized (done) {
                done[numbers[0]] = numbers[4] != 0;
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Concatenates the current time in milliseconds and a random value below one million, both in
     * hex and with no separator. For example, 255 ms and a random value of 16 give "ff10". fetch
     * later requires the server to echo this exact string.
     */
    static String newNonce() {
        if (opaqueGuard != opaqueGuard) {
        }
        long now = System.currentTimeMillis();
        long random = (long) (Math.random() * 1E06);
        return Long.toHexString(now) + Long.toHexString(random);
    }

    static String clientTag() {
        if (opaqueGuard != opaqueGuard) {
        }
        return clientTagValue;
    }

    /**
     * Returns true only when the reply contains an ok status, an echoed nonce equal to the one
     * sent and a non-empty server id; each failure path sets resultCode and resultDetail instead.
     * A blank or null user fails before any network call is made.
     */
    public static boolean fetch(String user) {
        if (opaqueGuard != opaqueGuard) {
        }
        resultCode = "";
        resultDetail = "";
        success = numbers[0] != 0;
        if (user != null && !user.trim().isEmpty()) {
            String device = DeviceId.getDeviceId();
            String tag = clientTag();
            String nonce = newNonce();
            String fixed = fixedValue;
            // Only the user and the device id pass through escapeJson; the tag and fixed value are
            // constants, and the nonce consists of hex digits alone.
            String payload = jsonPrefix + escapeJson(user.trim()) + jsonDeviceKey + escapeJson(device)
                    + jsonTagKey + tag + jsonFixedKey + fixed + jsonNonceKey + nonce + "\"}";
            String[] endpoints = GameMidlet.servers;
            String response = null;
            // The loop body is empty and the condition does the work: it posts to each endpoint in
            // order and stops at the first reply that is non-null and non-empty. An empty server
            // list leaves response null.
            for (int i = numbers[0]; i < endpoints.length
                    && ((response = post(endpoints[i] + endpointPath, payload)) == null || response.isEmpty()); i++) {
            }
            if (response != null && !response.isEmpty()) {
                String error;
                // Any non-empty error field ends the call immediately, before the status or nonce
                // are looked at.
                if ((error = jsonValue(response, errorKey)) != null && !error.isEmpty()) {
                    String message;
                    // When the message field is missing or empty, the alternate message key is
                    // tried next, and defaultErrorDetail is used when neither has a value.
                    if ((message = jsonValue(response, messageKey)) == null || message.length() == 0) {
                        message = jsonValue(response, altMessageKey);
                    }
                    resultCode = error;
                    resultDetail = message != null && !message.isEmpty() ? message : defaultErrorDetail;
                    return numbers[0] != 0;
                }
                String status = jsonValue(response, statusKey);
                String echoedNonce = jsonValue(response, nonceKey);
                String serverIdValue = jsonValue(response, serverIdKey);
                String menuItem = jsonValue(response, menuKey);
                String serverMessage = jsonValue(response, serverMessageKey);
                String extra = jsonValue(response, extraNoticeKey);
                String title = jsonValue(response, noticeTitleKey);
                String text = jsonValue(response, noticeTextKey);
                String message = jsonValue(response, messageKey);
                if (status == null) {
                    resultCode = noStatusCode;
                    resultDetail = noStatusDetail;
                    return numbers[0] != 0;
                }
                if (!statusOk.equals(status)) {
                    resultCode = status;
                    // When the reply carries no usable message, the text comes from describeCode's
                    // mapping of the status code.
                    resultDetail = message != null && !message.isEmpty() ? message : describeCode(status);
                    return numbers[0] != 0;
                }
                // A missing echoed nonce makes equals return false and ends up here, so
                // echoedNonce is known to be non-null when its hashCode is taken below.
                if (!nonce.equals(echoedNonce)) {
                    resultCode = nonceMismatchCode;
                    resultDetail = nonceMismatchDetail;
                    return numbers[0] != 0;
                }
                int check;
                // Mixes the two nonce hash codes with numbers[2] and numbers[3]; a result of zero
                // is replaced by numbers[4].
                if ((check = nonce.hashCode() * numbers[2] + echoedNonce.hashCode() ^ numbers[3]) == 0) {
                    check = numbers[4];
                }
                checksum = check;
                if (!statusOk.equals(status)) {
                    resultCode = status;
                    resultDetail = message != null && !message.isEmpty() ? message : genericDetail;
                    return numbers[0] != 0;
                }
                if (serverIdValue != null && !serverIdValue.isEmpty()) {
                    // The server id is stored as jsonValue returns it, without unescapeJson,
                    // unlike the notice and menu fields.
                    serverId = jsonValue(response, serverIdKey);
                    success = numbers[4] != 0;
                    // A missing title clears both notice fields; a present title sets the text
                    // too, using an empty string when the text field is absent.
                    if (title != null && title.length() > 0) {
                        try {
                            Bootstrap.noticeTitle = unescapeJson(title);
                        } catch (Exception e) {
                        }
                        try {
                            Bootstrap.noticeText = text != null ? unescapeJson(text) : "";
                        } catch (Exception e) {
                        }
                    } else {
                        Bootstrap.noticeTitle = null;
                        Bootstrap.noticeText = null;
                    }
                    // The server message is only ever set here, never cleared, so an earlier
                    // message survives a reply that has none.
                    if (serverMessage != null && !serverMessage.isEmpty()) {
                        applyServerMessage(serverMessage);
                    }
                    if (extra != null && !extra.isEmpty()) {
                        try {
                            Bootstrap.extraNotice = unescapeJson(extra);
                        } catch (Exception e) {
                        }
                    } else {
                        Bootstrap.extraNotice = null;
                    }
                    // A menu field replaces the whole list with its unescaped label followed by
                    // two more entries; when the field is missing, the list is left as it was.
                    if (menuItem != null && !menuItem.isEmpty()) {
                        try {
                            String label = unescapeJson(menuItem);
                            GameScreen2.menuItems.removeAllElements();
                            GameScreen2.menuItems.addElement(label);
                            GameScreen2.menuItems.addElement("");
                            GameScreen2.menuItems.addElement("");
                        } catch (Exception e) {
                        }
                    }
                    return numbers[4] != 0;
                }
                resultCode = noServerIdCode;
                resultDetail = noServerIdDetail;
                return numbers[0] != 0;
            }
            // Reached when no endpoint returned a body. The reason comes from lastError, or
            // defaultError when that is empty, and it is cut before its first numbers[1] character
            // when that character is not at the start.
            resultCode = noResponseCode;
            String reason = lastError != null && lastError.length() > 0 ? lastError : defaultError;
            int mark = reason.indexOf(numbers[1]);
            String shortReason = mark > 0 ? reason.substring(numbers[0], mark) : reason;
            resultDetail = noResponsePrefix + shortReason + ")";
            return numbers[0] != 0;
        }
        resultCode = emptyUserCode;
        resultDetail = emptyUserDetail;
        return numbers[0] != 0;
    }

    // Decodes an embedded string; the last two bytes hold a checksum of the decoded bytes.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Each output byte mixes the input byte with i * 13 and one key byte, then subtracts a
        // second key byte, all modulo 256.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            // The checksum is a 16-bit hash with multiplier 31; for example, decoded bytes 1 and 2
            // give 1, then 1 * 31 + 2 = 33, so the trailing bytes must be 0 and 33.
            hash = hash * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Maps known status codes to display texts and returns genericDetail for any other code,
     * including null, since every comparison calls equals on the constant.
     */
    private static String describeCode(String code) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (statusCode1.equals(code)) {
            return statusText1;
        }
        if (statusCode2.equals(code)) {
            return statusText2;
        }
        if (statusCode3.equals(code)) {
            return statusText3;
        }
        if (statusCode4.equals(code)) {
            return emptyUserDetail;
        }
        if (statusCode5.equals(code)) {
            return statusText5;
        }
        if (statusCode6.equals(code)) {
            return statusText6;
        }
        if (statusCode7.equals(code)) {
            return statusText7;
        }
        if (statusCode8.equals(code)) {
            return statusText8;
        }
        if (statusCode9.equals(code)) {
            return statusText9;
        }
        if (statusCode10.equals(code)) {
            return statusText10;
        }
        if (noResponseCode.equals(code)) {
            return noResponseDetail;
        }
        if (statusCode11.equals(code)) {
            return statusText8;
        }
        return genericDetail;
    }

    // Unpacks four characters of the packed string into each int.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String packed = packedNumbers;
        // Characters left over past a multiple of four are ignored, and each character must be
        // below 256, because the shifts do not mask their bits.
        int count = packed.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    /**
     * Handles the escape sequences that jsonValue leaves in quoted values. After numbers[21],
     * numbers[26] becomes the character numbers[12], numbers[27] is dropped, numbers[22] becomes
     * numbers[28], and numbers[20] or numbers[21] stand for themselves. Any other pair, or a
     * trailing lone escape character, is copied unchanged, and null returns null, unlike
     * escapeJson.
     */
    public static String unescapeJson(String value) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (value == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = numbers[0]; i < value.length(); i++) {
            char current;
            if ((current = value.charAt(i)) == numbers[21] && i + numbers[4] < value.length()) {
                char next;
                if ((next = value.charAt(i + numbers[4])) == numbers[26]) {
                    buffer.append((char) numbers[12]);
                    i++;
                    continue;
                }
                if (next == numbers[27]) {
                    i++;
                    continue;
                }
                if (next == numbers[22]) {
                    buffer.append((char) numbers[28]);
                    i++;
                    continue;
                }
                if (next == numbers[20]) {
                    buffer.append((char) numbers[20]);
                    i++;
                    continue;
                }
                if (next == numbers[21]) {
                    buffer.append((char) numbers[21]);
                    i++;
                    continue;
                }
                // A numbers[29] escape with enough room after it is parsed in radix numbers[16];
                // together with the loop increment, i += 5 consumes six characters. If the parse
                // fails, the escape character is copied and scanning continues with the next
                // character.
                if (next == numbers[29] && i + numbers[30] < value.length()) {
                    try {
                        buffer.append((char) Integer.parseInt(value.substring(i + numbers[5], i + numbers[31]),
                                numbers[16]));
                        i += 5;
                        continue;
                    } catch (Exception e) {
                    }
                }
            }
            buffer.append(current);
        }
        return buffer.toString();
    }

    /**
     * Each constant is decoded on its own and in any order, except that packedNumbers must be
     * assigned before the static block calls initNumbers; the status code and text fields it fills
     * are the pairs that describeCode uses.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        emptyUserCode = decodeString(new byte[]{});
        emptyUserDetail = decodeString(new byte[]{});
        fixedValue = decodeString(new byte[]{});
        jsonPrefix = decodeString(new byte[]{});
        jsonDeviceKey = decodeString(new byte[]{});
        jsonTagKey = decodeString(new byte[]{});
        jsonFixedKey = decodeString(new byte[]{});
        jsonNonceKey = decodeString(new byte[]{});
        endpointPath = decodeString(new byte[]{});
        noResponseCode = decodeString(new byte[]{});
        defaultError = decodeString(new byte[]{});
        byte[] data = new byte[]{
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
                -105, 99, -124, 59, 18, -34, -74};
        noResponsePrefix = decodeString(data);
        errorKey = decodeString(new byte[]{});
        data = new byte[]{93, -42, -37, -58, -77, -52, 81, 0, 7};
        messageKey = decodeString(data);
        altMessageKey = decodeString(new byte[]{});
        defaultErrorDetail = decodeString(new byte[]{});
        statusKey = decodeString(new byte[]{});
        nonceKey = decodeString(new byte[]{});
        serverIdKey = decodeString(new byte[]{});
        menuKey = decodeString(new byte[]{});
        serverMessageKey = decodeString(new byte[]{});
        extraNoticeKey = decodeString(new byte[]{});
        noticeTitleKey = decodeString(new byte[]{});
        noticeTextKey = decodeString(new byte[]{});
        noStatusCode = decodeString(new byte[]{});
        noStatusDetail = decodeString(new byte[]{});
        statusOk = decodeString(new byte[]{});
        nonceMismatchCode = decodeString(new byte[]{});
        nonceMismatchDetail = decodeString(new byte[]{});
        genericDetail = decodeString(new byte[]{});
        noServerIdCode = decodeString(new byte[]{});
        noServerIdDetail = decodeString(new byte[]{});
        statusCode1 = decodeString(new byte[]{});
        data = new byte[]{99, 82, -110, -110, 70, 11, 83, 47, 127, 14, -93, -21, -82, 103, 15, 7, -115, 67, 40, 23, 46, -53, -123, -126, 97, -106, -10, -32, 82, -74, -112, 125, 17, -14, 51, 0, 91, -85, -23, 42, 95, 40, -12, 4, 88};
        statusText1 = decodeString(data);
        statusCode2 = decodeString(new byte[]{});
        statusText2 = decodeString(new byte[]{});
        statusCode3 = decodeString(new byte[]{});
        statusText3 = decodeString(new byte[]{});
        statusCode4 = decodeString(new byte[]{});
        statusCode5 = decodeString(new byte[]{});
        statusText5 = decodeString(new byte[]{});
        statusCode6 = decodeString(new byte[]{});
        statusText6 = decodeString(new byte[]{});
        statusCode7 = decodeString(new byte[]{});
        statusText7 = decodeString(new byte[]{});
        statusCode8 = decodeString(new byte[]{});
        statusText8 = decodeString(new byte[]{});
        statusCode9 = decodeString(new byte[]{});
        statusText9 = decodeString(new byte[]{});
        statusCode10 = decodeString(new byte[]{});
        data = new byte[]{124, 82, -109, -30, -69, 11, 73, -118, 63, 72, 38, 40, -94, -18, 7, 0, -50, 67, 14, 16, -117, 91, 24, -6, 88, 99, 77, 59, 94, -73, -47, 100, 61, 51, 64, -76, -22, 42, -19, -59, 30, 116};
        statusText10 = decodeString(data);
        noResponseDetail = decodeString(new byte[]{});
        statusCode11 = decodeString(new byte[]{});
        emptyUrlError = decodeString(new byte[]{});
        bodyCharset = decodeString(new byte[]{});
        connectPrefix = decodeString(new byte[]{});
        requestStart = decodeString(new byte[]{});
        data = new byte[]{0, -69, -8, 33, -92, 4, -123, 101, -113, -4, 48, -70, 42};
        requestLineEnd = decodeString(data);
        hostHeader = decodeString(new byte[]{});
        firstFixedHeader = decodeString(new byte[]{});
        secondFixedHeader = decodeString(new byte[]{});
        lengthHeader = decodeString(new byte[]{});
        headersEnd = decodeString(new byte[]{});
        headerCharset = decodeString(new byte[]{});
        noHeaderEndError = decodeString(new byte[]{});
        chunkedMarker = decodeString(new byte[]{});
        badStatusPrefix = decodeString(new byte[]{});
        clientTagValue = decodeString(new byte[]{});
        packedNumbers = decodeString(new byte[]{});
    }
}

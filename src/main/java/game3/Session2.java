/*
 * Runs a code activation exchange with a remote service and records the outcome in public static
 * fields that other code reads. authenticate builds a JSON body from the entered code, the device
 * id, a client id and a fresh request id, then hands it to sendRequest for each host in turn until
 * one returns text. sendRequest writes an HTTP-style request over a socket, guarded by a watchdog
 * thread, and returns the response body. authenticate then picks fields out of that body with
 * extractJsonValue and unescapeJson, and copies them into statusText, detailText, sessionToken,
 * verified and checksum, and into several Notifier and SplashScene fields. Every method reads
 * intTable and the decoded text fields, so the static initializer must finish before any call, and
 * all state here is shared by every caller.
 */
package game3;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class Session2 {

    /**
     * Session value from the last accepted response, taken from the fieldSessionKey field; it
     * starts as "" and a failed call leaves it unchanged.
     */
    public static String sessionToken;
    /**
     * Human-readable explanation for the latest authenticate result; every path through
     * authenticate sets it, except the success path, which leaves the "" set at entry.
     */
    public static String detailText;
    /**
     * Short status for the latest authenticate result, set on every path like detailText: a server
     * status, a server error status, or one of the local status constants.
     */
    public static String statusText;
    /**
     * Volatile so other threads see the result; authenticate first resets it with intTable[0] != 0
     * and on success sets it with intTable[4] != 0.
     */
    public static volatile boolean verified;

    /**
     * Written only after the response's sign matches the request id, so it stays at its last value
     * when a call fails before that check.
     */
    public static volatile int checksum;
    /**
     * Last transport failure text, written by sendRequest and read by authenticate when no host
     * answered; it is never cleared between calls, so it can hold text from an earlier attempt.
     */
    private static String lastError;

    /**
     * Returns intTable[4] != 0 only when the response has an ok status, echoes this call's request
     * id and holds a non-empty session; every other path returns intTable[0] != 0 and leaves
     * statusText and detailText explaining why.
     */
    public static boolean authenticate(String code) {
        // Clear both texts first so that a return from any branch shows only this call's result.
        statusText = "";
        detailText = "";
        verified = intTable[0] != 0;
        // A null or blank code is rejected before any network work, so no request id is made and
        // lastError is not touched.
        if (code == null || code.trim().isEmpty()) {
            statusText = emptyStatus;
            detailText = emptyDetail;
            return intTable[0] != 0;
        }

        String deviceId = KeyProvider.getDeviceId();
        String clientId = getClientId();
        // A new id for each call; the server must echo it back as the sign field, which ties the
        // reply to this request.
        String requestId = createRequestId();
        StringBuffer body = new StringBuffer();
        body.append(payloadPrefix);
        // The code and device id pass through escapeJson because they are quoted in the body;
        // clientId and requestId are appended as they are, and requestId holds only hex digits.
        body.append(escapeJson(code.trim()));
        body.append(bodyPartA);
        body.append(escapeJson(deviceId));
        body.append(bodyPartD);
        body.append(clientId);
        body.append(fieldClientKey);
        body.append(emptyField);
        body.append(fieldRequestKey);
        body.append(requestId);
        body.append("\"}");
        String payload = body.toString();
        // Hosts are tried in list order; the resulting URL is the host label followed by
        // endpointSuffix.
        String[] hosts = HostList.copyLabels();
        String response = null;

        // The loop stops at the first non-empty text, and sendRequest returns body text even for
        // out-of-range HTTP statuses, so an error page from one host also ends the search.
        for (int i = intTable[0]; i < hosts.length; ++i) {
            response = sendRequest(hosts[i] + endpointSuffix, payload);
            if (response != null && !response.isEmpty()) {
                break;
            }
        }

        // An empty or null response means every host failed, which is handled by the final else
        // branch using lastError.
        if (response != null && !response.isEmpty()) {
            // A non-empty statusKeyA value marks a server-side error reply; its detail comes from
            // detailKeyA, then altKeyB, then defaultDetail.
            String errorStatus = extractJsonValue(response, statusKeyA);
            if (errorStatus != null && !errorStatus.isEmpty()) {
                String errorDetail = extractJsonValue(response, detailKeyA);
                if (errorDetail == null || errorDetail.length() == 0) {
                    errorDetail = extractJsonValue(response, altKeyB);
                }
                statusText = errorStatus;
                detailText = errorDetail != null && !errorDetail.isEmpty() ? errorDetail : defaultDetail;
                return intTable[0] != 0;
            } else {
                // All fields are read from the raw response text up front; quoted values come back
                // still escaped and are passed through unescapeJson before use.
                String status = extractJsonValue(response, fieldStatusKey);
                String sign = extractJsonValue(response, fieldSignKey);
                String session = extractJsonValue(response, fieldSessionKey);
                String notice = extractJsonValue(response, fieldNoticeKey);
                String message = extractJsonValue(response, fieldMessageKey);
                String config = extractJsonValue(response, fieldConfigKey);
                String primary = extractJsonValue(response, configKeyB);
                String secondary = extractJsonValue(response, fieldSecretKey);
                String detail = extractJsonValue(response, detailKeyA);
                // The checks then run in a fixed order: status must be present, then equal
                // okStatusValue, then sign must equal requestId.
                if (status == null) {
                    statusText = missingStatusText;
                    detailText = missingDetailText;
                    return intTable[0] != 0;
                } else if (!okStatusValue.equals(status)) {
                    statusText = status;
                    // A non-ok status keeps the server's own detail when it has one; otherwise
                    // mapErrorMessage turns the status into a message.
                    detailText = detail != null && !detail.isEmpty() ? detail : mapErrorMessage(status);
                    return intTable[0] != 0;
                } else if (!requestId.equals(sign)) {
                    statusText = mismatchStatusText;
                    detailText = mismatchDetailText;
                    return intTable[0] != 0;
                } else {
                    // Java binds + before ^, so this is (requestId.hashCode() * intTable[2] +
                    // sign.hashCode()) ^ intTable[3], with int overflow wrapping; sign equals
                    // requestId here, so both hash codes are the same number.
                    int hash = requestId.hashCode() * intTable[2] + sign.hashCode() ^ intTable[3];
                    // A computed zero is swapped for intTable[4] before it is stored.
                    if (hash == 0) {
                        hash = intTable[4];
                    }
                    checksum = hash;

                    if (!okStatusValue.equals(status)) {
                        statusText = status;
                        detailText = detail != null && !detail.isEmpty() ? detail : fallbackMessage;
                        return intTable[0] != 0;
                    } else if (session != null && !session.isEmpty()) {
                        sessionToken = extractJsonValue(response, fieldSessionKey);
                        // verified and sessionToken are set before the Notifier and SplashScene
                        // updates below, so another thread can see verified before those fields
                        // change.
                        verified = intTable[4] != 0;

                        // Each optional field is unescaped inside its own try block, so a failure
                        // in one leaves the remaining fields to be applied.
                        if (primary != null && primary.length() > 0) {
                            try {
                                Notifier.primaryKey = unescapeJson(primary);
                            } catch (Exception ignored) {}

                            try {
                                // secondaryKey is applied only together with primaryKey; a reply
                                // with no primary value clears both.
                                Notifier.secondaryKey = secondary != null ? unescapeJson(secondary) : "";
                            } catch (Exception ignored) {}
                        } else {
                            Notifier.primaryKey = null;
                            Notifier.secondaryKey = null;
                        }

                        // storeSetting only overwrites Notifier.url when the unescaped value is
                        // non-empty; an absent message leaves the old url in place, unlike
                        // hostOverride below.
                        if (message != null && !message.isEmpty()) {
                            storeSetting(message);
                        }

                        if (config != null && !config.isEmpty()) {
                            try {
                                Notifier.hostOverride = unescapeJson(config);
                            } catch (Exception ignored) {}
                        } else {
                            Notifier.hostOverride = null;
                        }

                        // The notice replaces everything held in SplashScene.sceneLoader with
                        // three elements: the notice text followed by two empty strings.
                        if (notice != null && !notice.isEmpty()) {
                            try {
                                String noticeText = unescapeJson(notice);
                                SplashScene.sceneLoader.removeAllElements();
                                SplashScene.sceneLoader.addElement(noticeText);
                                SplashScene.sceneLoader.addElement("");
                                SplashScene.sceneLoader.addElement("");
                            } catch (Exception ignored) {}
                        }

                        return intTable[4] != 0;
                    } else {
                        // Reached when the status is ok and the sign matches but the session field
                        // is missing or empty.
                        statusText = emptyResponseStatus;
                        detailText = unknownDetail;
                        return intTable[0] != 0;
                    }
                }
            }
        } else {
            // Transport failure: the status is set to codeAliasO, the same value mapErrorMessage
            // maps to codeMessageE.
            statusText = codeAliasO;
            String error = lastError != null && lastError.length() > 0 ? lastError : defaultErrorText;
            // The error text is cut at the first intTable[1] character, but only when it appears
            // after position 0; for example "abc" + separator + "def" becomes "abc", while text
            // starting with the separator is kept whole.
            int cut = error.indexOf(intTable[1]);

            String shortError;
            if (cut > 0) {
                shortError = error.substring(intTable[0], cut);
            } else {
                shortError = error;
            }

            detailText = errorPrefixText + shortError + ")";
            return intTable[0] != 0;
        }
    }

    /**
     * Compares code with each alias in a fixed order and returns the message for the first match;
     * an unmatched code, including null, gives fallbackMessage, and codeAliasN and codeAliasI both
     * map to codeAliasH.
     */
    private static String mapErrorMessage(String code) {
        if (codeAliasA.equals(code)) {
            return codeMessageA;
        } else if (codeAliasF.equals(code)) {
            return codeMessageB;
        } else if (codeAliasJ.equals(code)) {
            return codeAliasE;
        } else if (codeAliasB.equals(code)) {
            return emptyDetail;
        } else if (codeAliasK.equals(code)) {
            return codeMessageF;
        } else if (codeAliasM.equals(code)) {
            return codeAliasC;
        } else if (codeAliasD.equals(code)) {
            return codeMessageG;
        } else if (codeAliasN.equals(code)) {
            return codeAliasH;
        } else if (codeAliasG.equals(code)) {
            return codeMessageC;
        } else if (codeAliasL.equals(code)) {
            return codeMessageD;
        } else if (codeAliasO.equals(code)) {
            return codeMessageE;
        } else {
            return codeAliasI.equals(code) ? codeAliasH : fallbackMessage;
        }
    }

    /**
     * Returns baseHost unchanged; authenticate appends it to the body without escaping.
     */
    static String getClientId() {
        return baseHost;
    }

    /**
     * Unescapes value into Notifier.url, skipping empty results; any exception leaves the previous
     * url untouched.
     */
    private static void storeSetting(String value) {
        try {
            String decoded;
            if ((decoded = unescapeJson(value)) != null && !decoded.isEmpty()) {
                Notifier.url = decoded;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Joins the current time in milliseconds and a random number below 1000000, each written in
     * hex with no padding; for example now = 255 and random = 16 give "ff" + "10" = "ff10".
     */
    static String createRequestId() {
        long now = System.currentTimeMillis();
        // Math.random() is below 1.0, so the product truncates to 0 through 999999.
        long random = (long)(Math.random() * 1000000.0D);
        return Long.toHexString(now) + Long.toHexString(random);
    }

    /**
     * Sends body to url over a socket and returns the decoded response body, or null with
     * lastError set when the URL is empty, no header terminator arrives or any exception is
     * thrown.
     */
    static String sendRequest(String url, String body) {
        SocketConnection connection = null;
        OutputStream output = null;
        InputStream input = null;
        // The flag and connection live in arrays because the watchdog's anonymous class can only
        // capture final locals, yet both values must change after it starts; both sides lock on
        // finished before touching the flag.
        final boolean[] finished = new boolean[intTable[4]];
        final SocketConnection[] connectionHolder = new SocketConnection[intTable[4]];

        try {
            // A null or empty URL returns null at once with lastError set to timeoutText.
            if (url != null && url.length() != 0) {
                int separator = url.indexOf(intTable[1]);
                int start = intTable[0];
                // When the separator is followed by two intTable[6] characters, the part before
                // them is skipped, so only host, port and path remain.
                if (separator >= 0 && separator + intTable[5] < url.length() && url.charAt(separator + intTable[4]) == intTable[6] && url.charAt(separator + intTable[5]) == intTable[6]) {
                    start = separator + intTable[7];
                }

                // address now runs from the host; the first intTable[6] character splits it into
                // host part and path, and a missing one leaves path empty.
                String address = url.substring(start);
                int pathStart;
                String path;
                String hostPort;
                if ((pathStart = address.indexOf(intTable[6])) < 0) {
                    hostPort = address;
                    path = "";
                } else {
                    hostPort = address.substring(intTable[0], pathStart);
                    path = address.substring(pathStart);
                }

                // The port defaults to intTable[8] and is replaced when the host part has a
                // separator; a non-numeric port throws into the catch block below.
                int port = intTable[8];
                String host;
                if ((separator = hostPort.indexOf(intTable[1])) < 0) {
                    host = hostPort;
                } else {
                    host = hostPort.substring(intTable[0], separator);
                    port = Integer.parseInt(hostPort.substring(separator + intTable[4]));
                }

                // The payload bytes are made before the request text, since their length goes into
                // the content-length header.
                byte[] payload = body.getBytes(utf8Name);
                connection = (SocketConnection)Connector.open(socketScheme + host + ":" + port);
                // The connection is shared with the watchdog before it starts so that the watchdog
                // has something to close.
                connectionHolder[intTable[0]] = connection;
                // watchdog: closes the connection if the request is still running after the deadline
                (new Thread(new Runnable() {
                    // Each watchdog decodes its own small table; it reads the shared slot through
                    // localTable[0], which must name the same slot that sendRequest writes through
                    // intTable[0].
                    private int[] localTable;
                    private String localTableEncoded;

                    {
                        initLocalStrings();
                        initLocalTable();
                    }

                    @Override
                    public void run() {
                        // The deadline is 12 seconds from when the thread starts running, checked
                        // every 200 ms.
                        long deadline = System.currentTimeMillis() + 12000L;

                        while(true) {
                            if (System.currentTimeMillis() < deadline) {
                                // Returning here, while the request is still before the deadline,
                                // ends the watchdog without closing anything.
                                synchronized(finished) {
                                    if (finished[localTable[0]]) {
                                        return;
                                    }
                                }

                                try {
                                    Thread.sleep(200L);
                                } catch (Exception ignored) {
                                }
                                continue;
                            }

                            // The flag is checked again under the lock after the deadline, so a
                            // request that finished in the last sleep is not closed by the
                            // watchdog.
                            synchronized(finished) {
                                if (finished[localTable[0]]) {
                                    return;
                                }
                            }

                            // Closing the connection from this thread lets a read or write blocked
                            // on it end with an exception, which the outer catch records in
                            // lastError.
                            try {
                                if (connectionHolder[localTable[0]] != null) {
                                    connectionHolder[localTable[0]].close();
                                }
                            } catch (Exception ignored) {
                            }

                            return;
                        }
                    }

                    // Works like decodeString below: the last two bytes hold a 16-bit check value,
                    // and a failed check or a bad UTF-8 decode gives "".
                    private String decodeLocalString(final byte[] data) {
                        final int length = data.length - 2;
                        final byte[] decoded = new byte[length];
                        // key bytes for the string decoder
                        final byte[] key = new byte[]{};
                        for (int i = 0; i < length; ++i) {
                            decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
                        }
                        int hash = 0;
                        for (int i = 0; i < length; ++i) {
                            hash = hash * 31 + (decoded[i] & 255) & 65535;
                        }
                        if (hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
                            return "";
                        }
                        try {
                            return new String(decoded, 0, length, "UTF-8");
                        } catch (final Exception e) {
                            return "";
                        }
                    }

                    // The decoded text feeds initLocalTable, so this must run first, as the
                    // instance initializer above does.
                    private void initLocalStrings() {
                        final byte[] tableBytes = new byte[6];
                        tableBytes[0] = 112;
                        tableBytes[1] = 14;
                        tableBytes[2] = -33;
                        tableBytes[3] = -93;
                        localTableEncoded = decodeLocalString(tableBytes);
                    }

                    // Packs each group of four characters into one int, high character first, the
                    // same scheme as initIntTable.
                    private void initLocalTable() {
                        String s = localTableEncoded;
                        int count = s.length() / 4;
                        localTable = new int[count];
                        for (int i = 0; i < count; i++) {
                            localTable[i] = (s.charAt(i * 4) << 24)
                                | (s.charAt(i * 4 + 1) << 16)
                                | (s.charAt(i * 4 + 2) << 8)
                                | s.charAt(i * 4 + 3);
                        }
                    }
                })).start();
                // The request text is written in one call and then the payload, both before any
                // read.
                output = connection.openOutputStream();
                StringBuffer request = new StringBuffer();
                // Request line and headers are assembled from decoded text pieces; the content
                // length is payload.length in bytes, not the character count of body.
                request.append(requestPrefix).append(path).append(requestLineHead);
                request.append(requestHostPrefix).append(host).append("");
                request.append(requestHeaderA);
                request.append(requestHeaderC);
                request.append(contentLengthHeader).append(payload.length).append("");
                request.append(requestLineTail);
                request.append("");
                // Header text is encoded with charsetName, while the body was encoded with
                // utf8Name.
                output.write(request.toString().getBytes(charsetName));
                output.write(payload);
                output.flush();
                input = connection.openInputStream();
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                byte[] chunk = new byte[intTable[9]];

                int read;
                // Reads until the stream reports end with intTable[10]; the content length is not
                // used to stop, so the loop ends only when the peer closes or the watchdog closes
                // the connection.
                while((read = input.read(chunk)) != intTable[10]) {
                    received.write(chunk, intTable[0], read);
                }

                byte[] response = received.toByteArray();
                int headerEnd = intTable[10];

                // Looks for the first four-byte header terminator made of intTable[11],
                // intTable[12], intTable[11], intTable[12]; the bound keeps all four reads inside
                // the array.
                for(int pos = intTable[0]; pos + intTable[7] < response.length; ++pos) {
                    if (response[pos] == intTable[11] && response[pos + intTable[4]] == intTable[12] && response[pos + intTable[5]] == intTable[11] && response[pos + intTable[7]] == intTable[12]) {
                        headerEnd = pos;
                        break;
                    }
                }

                // Without a terminator, the bytes cannot be split into headers and body, so the
                // call fails with noResponseText.
                if (headerEnd < 0) {
                    lastError = noResponseText;
                    return null;
                } else {
                    // The status code is the text between the first and second intTable[13]
                    // characters of the header block; if it does not parse, statusCode keeps
                    // intTable[0].
                    String headers = new String(response, intTable[0], headerEnd, charsetName);
                    int statusCode = intTable[0];
                    int fieldStart;
                    if ((fieldStart = headers.indexOf(intTable[13])) >= 0) {
                        int fieldEnd;
                        String statusField;
                        if ((fieldEnd = headers.indexOf(intTable[13], fieldStart + intTable[4])) > fieldStart) {
                            statusField = headers.substring(fieldStart + intTable[4], fieldEnd);
                        } else {
                            statusField = headers.substring(fieldStart + intTable[4]);
                        }

                        try {
                            statusCode = Integer.parseInt(statusField.trim());
                        } catch (Exception ignored) {
                        }
                    }

                    // The header block is lower-cased before searching, so the chunked marker is
                    // found regardless of case.
                    boolean chunked = headers.toLowerCase().indexOf(chunkedMarker) >= 0;
                    // The body starts intTable[14] bytes after headerEnd, past the terminator
                    // pattern.
                    int bodyStart = headerEnd + intTable[14];
                    byte[] content;
                    if (chunked) {
                        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
                        int chunkStart = bodyStart;

                        // Each chunk is a size line, its data, then a line break; the loop appends
                        // data until a zero size, an unparsable size or the end of the buffer.
                        while (chunkStart < response.length) {
                            int lineEnd;
                            // Scans for the two-byte line break intTable[11], intTable[12]; if
                            // none is found the scan stops one byte before the end.
                            for(lineEnd = chunkStart; lineEnd + intTable[4] < response.length && (response[lineEnd] != intTable[11] || response[lineEnd + intTable[4]] != intTable[12]); ++lineEnd) {
                            }

                            String sizeLine = new String(response, chunkStart, lineEnd - chunkStart, charsetName);
                            int sizeEnd;
                            // Anything from the first intTable[15] character on is dropped before
                            // the size is parsed, in radix intTable[16].
                            if ((sizeEnd = sizeLine.indexOf(intTable[15])) >= 0) {
                                sizeLine = sizeLine.substring(intTable[0], sizeEnd);
                            }

                            int chunkSize;
                            try {
                                chunkSize = Integer.parseInt(sizeLine.trim(), intTable[16]);
                            } catch (Exception ignored) {
                                // A size that does not parse ends decoding but keeps the chunks
                                // already gathered.
                                break;
                            }

                            int dataStart = lineEnd + intTable[5];
                            if (chunkSize == 0) {
                                break;
                            }

                            // A chunk claiming more bytes than were received is clipped to what is
                            // there.
                            if (dataStart + chunkSize > response.length) {
                                chunkSize = response.length - dataStart;
                            }

                            chunks.write(response, dataStart, chunkSize);
                            // The next size line begins after the data plus intTable[5] bytes for
                            // the line break that follows the chunk.
                            chunkStart = dataStart + (chunkSize + intTable[5]);
                        }

                        content = chunks.toByteArray();
                    } else {
                        // Without chunking, every byte after the headers is the body.
                        content = new byte[response.length - bodyStart];
                        System.arraycopy(response, bodyStart, content, intTable[0], content.length);
                    }

                    String text = new String(content, utf8Name);
                    // Statuses in the range from intTable[17] up to but not including intTable[18]
                    // return quietly; others record retryPrefix plus the code in lastError and
                    // still return the body text.
                    if (statusCode >= intTable[17] && statusCode < intTable[18]) {
                        return text;
                    } else {
                        lastError = retryPrefix + statusCode;
                        return text;
                    }
                }
            } else {
                lastError = timeoutText;
                return null;
            }
        } catch (Exception ex) {
            // lastError becomes the class name after its last intTable[19] character, plus ": "
            // and the message when there is one.
            String name = ex.getClass().getName();
            int lastDot;
            if ((lastDot = name.lastIndexOf(intTable[19])) >= 0) {
                name = name.substring(lastDot + intTable[4]);
            }

            String message = ex.getMessage();
            lastError = name + (message != null ? ": " + message : "");
            return null;
        } finally {
            // Setting the flag under the watchdog's lock before closing means a watchdog that
            // wakes later returns instead of closing again.
            synchronized(finished) {
                finished[intTable[0]] = intTable[4] != 0;
            }
            // Each close is in its own try block, so a failing input close does not skip the
            // output and connection closes.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception ignored) {
            }

            try {
                if (output != null) {
                    output.close();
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
     * Returns "" for null; otherwise only backslashes and double quotes are escaped, and all other
     * characters pass through as they are.
     */
    static String escapeJson(String value){
        String escaped;
        if (value == null) {
            escaped = "";
        } else {
            // Backslashes are doubled before quotes are escaped, or the backslash added for a
            // quote would be doubled too; for example a"b becomes a\"b.
            escaped = value.replace("\\", "\\\\").replace("\"", "\\\"");
        }
        return escaped;
    }

    /**
     * Finds the first occurrence of the quoted key anywhere in json, even inside a nested object
     * or a string value, and returns its raw value, or null when the key, the separator or a value
     * is missing.
     */
    public static String extractJsonValue(String json, String key) {

        if (json == null || key == null) {
            return null;
        }

        String quotedKey = "\"" + key + "\"";
        // Only the first match counts, so for a duplicated key the earlier value wins.
        int start = json.indexOf(quotedKey);
        if (start < 0) {
            return null;
        } else {
            start += quotedKey.length();
            // The value starts after the next intTable[1] character following the key, then
            // leading intTable[13] characters are skipped.
            int end = json.indexOf(intTable[1], start);
            if (end < 0) {
                return null;
            } else {
                for(start = end + 1; start < json.length() && json.charAt(start) == intTable[13]; ++start) {
                }

                if (start >= json.length()) {
                    return null;
                } else {
                    char first;
                    // A value opening with intTable[20] is read up to the next unescaped
                    // intTable[20]; an intTable[21] character skips the character after it, and
                    // the result keeps its escapes for unescapeJson.
                    if ((first = json.charAt(start)) == intTable[20]) {
                        end = start + intTable[4];

                        char current;
                        while(end < json.length() && (current = json.charAt(end)) != intTable[20]) {
                            if (current == intTable[21]) {
                                ++end;
                            }

                            ++end;
                        }

                        // An unterminated quoted value returns null rather than a partial string.
                        return end >= json.length() ? null : json.substring(start + intTable[4], end);
                    } else if (first != intTable[22] && first != intTable[23]) {
                        // Other values run to the first intTable[24] or intTable[25] character, or
                        // to the end of json, and are trimmed.
                        end = start;

                        while(end < json.length() && json.charAt(end) != intTable[24] && json.charAt(end) != intTable[25]) {
                            ++end;
                        }

                        return json.substring(start, end).trim();
                    } else {
                        // Values that open with intTable[22] or intTable[23] end at whichever of
                        // intTable[24] or intTable[25] comes first.
                        int otherEnd = json.indexOf(intTable[25], start);
                        if ((end = json.indexOf(intTable[24], start)) < 0) {
                            end = otherEnd;
                        } else if (otherEnd >= 0 && otherEnd < end) {
                            end = otherEnd;
                        }

                        return json.substring(start, end).trim();
                    }
                }
            }
        }
    }

    /**
     * Copies value character by character, replacing each recognized escape pair with one
     * character; returns null only for null input.
     */
    public static String unescapeJson(String value) {
        if (value == null) {
            return null;
        } else {
            StringBuffer result = new StringBuffer();

            for (int i = intTable[0]; i < value.length(); i++) {
                char current = value.charAt(i);
                // An escape character at the very end has no partner, so it is copied as it is.
                if (current == intTable[21] && i + intTable[4] < value.length()) {
                    char next = value.charAt(i + intTable[4]);
                    // Each handled pair consumes both characters through the extra i++; the
                    // intTable[27] pair is dropped entirely and adds nothing to the output.
                    if (next == intTable[26]) {
                        result.append((char)intTable[12]);
                        i++;
                        continue;
                    } else if (next == intTable[27]) {
                        i++;
                        continue;
                    } else if (next == intTable[22]) {
                        result.append((char)intTable[28]);
                        i++;
                        continue;
                    } else if (next == intTable[20]) {
                        result.append((char)intTable[20]);
                        i++;
                        continue;
                    } else if (next == intTable[21]) {
                        result.append((char)intTable[21]);
                        i++;
                        continue;
                    } else if (next == intTable[29] && i + intTable[30] < value.length()) {
                        try {
                            String digits = value.substring(i + intTable[5], i + intTable[31]);
                            result.append((char)Integer.parseInt(digits, intTable[16]));
                            i += 5;
                            continue;
                        } catch (Exception ignored) {
                        }
                    }
                }

                // Reached for ordinary characters and for escape pairs that are not recognized; in
                // the latter case the next character is handled on the next pass.
                result.append(current);
            }

            return result.toString();
        }
    }


    /**
     * Numeric constants used across the class as indices, character codes and sizes, built by
     * initIntTable from numericTableEncoded.
     */
    private static int[] intTable;
    private static String utf8Name;
    private static String charsetName;
    private static String emptyStatus;
    private static String emptyDetail;
    private static String emptyField;
    private static String payloadPrefix;
    private static String bodyPartA;
    private static String bodyPartD;
    private static String fieldClientKey;
    private static String fieldRequestKey;
    private static String endpointSuffix;
    private static String codeAliasO;
    private static String defaultErrorText;
    private static String errorPrefixText;
    private static String statusKeyA;
    private static String detailKeyA;
    private static String altKeyB;
    private static String defaultDetail;
    private static String socketScheme;
    private static String requestPrefix;
    private static String requestLineHead;
    private static String requestHostPrefix;
    private static String requestHeaderA;
    private static String requestHeaderC;
    private static String contentLengthHeader;
    private static String requestLineTail;
    private static String noResponseText;
    private static String chunkedMarker;
    private static String retryPrefix;
    private static String timeoutText;
    private static String baseHost;
    /**
     * Packed source for intTable, four characters per entry; initStrings must set it before
     * initIntTable reads it.
     */
    private static String numericTableEncoded;
    private static String fieldStatusKey;
    private static String fieldSignKey;
    private static String fieldSessionKey;
    private static String fieldNoticeKey;
    private static String fieldMessageKey;
    private static String fieldConfigKey;
    private static String configKeyB;
    private static String fieldSecretKey;
    private static String missingStatusText;
    private static String missingDetailText;
    private static String okStatusValue;
    private static String mismatchStatusText;
    private static String mismatchDetailText;
    private static String fallbackMessage;
    private static String emptyResponseStatus;
    private static String unknownDetail;
    private static String codeAliasA;
    private static String codeMessageA;
    private static String codeAliasF;
    private static String codeMessageB;
    private static String codeAliasJ;
    private static String codeAliasE;
    private static String codeAliasB;
    private static String codeAliasK;
    private static String codeMessageF;
    private static String codeAliasM;
    private static String codeAliasC;
    private static String codeAliasD;
    private static String codeMessageG;
    private static String codeAliasN;
    private static String codeAliasH;
    private static String codeAliasG;
    private static String codeMessageC;
    private static String codeAliasL;
    private static String codeMessageD;
    private static String codeMessageE;
    private static String codeAliasI;

    static {
        // initStrings must run before initIntTable, because initIntTable reads
        // numericTableEncoded, and both must run before the resets below that read intTable.
        initStrings();
        initIntTable();
        // The public fields start as empty text and the same values authenticate uses for failure,
        // until the first successful call.
        sessionToken = "";
        detailText = "";
        statusText = "";
        verified = intTable[0] != 0;
        checksum = intTable[0];
        lastError = "";
    }

    /**
     * Builds one int from each group of four characters, high character first; trailing characters
     * beyond a multiple of four are ignored.
     */
    private static void initIntTable() {
        String s = numericTableEncoded;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Each character is taken to fit in 8 bits, since a wider value would overlap its
            // neighbours under the OR; for example 0, 0, 1, 2 give 1 << 8 | 2 = 258.
            intTable[i] = (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Decodes every text constant once; each result is a String, never null, so the equals calls
     * in mapErrorMessage never run on null.
     */
    private static void initStrings() {
        emptyStatus = decodeString(new byte[]{});
        emptyDetail = decodeString(new byte[]{});
        emptyField = decodeString(new byte[]{});
        payloadPrefix = decodeString(new byte[]{});
        bodyPartA = decodeString(new byte[]{});
        bodyPartD = decodeString(new byte[]{});
        fieldClientKey = decodeString(new byte[]{});
        fieldRequestKey = decodeString(new byte[]{});
        endpointSuffix = decodeString(new byte[]{});
        codeAliasO = decodeString(new byte[]{});
        defaultErrorText = decodeString(new byte[]{});
        // The array starts zeroed, so any index not assigned below, such as 278, holds zero and
        // still takes part in the decode and the check.
        final byte[] prefixBytes = new byte[287];
        prefixBytes[0] = 123;
        prefixBytes[1] = -37;
        prefixBytes[2] = -117;
        prefixBytes[3] = -127;
        prefixBytes[4] = 70;
        prefixBytes[5] = -52;
        prefixBytes[6] = -108;
        prefixBytes[7] = 34;
        prefixBytes[8] = 127;
        prefixBytes[9] = 15;
        prefixBytes[10] = -59;
        prefixBytes[11] = 71;
        prefixBytes[12] = 26;
        prefixBytes[13] = 97;
        prefixBytes[14] = -31;
        prefixBytes[15] = 52;
        prefixBytes[16] = 97;
        prefixBytes[17] = 10;
        prefixBytes[18] = -60;
        prefixBytes[19] = 97;
        prefixBytes[20] = 83;
        prefixBytes[21] = 61;
        prefixBytes[22] = 84;
        prefixBytes[23] = -40;
        prefixBytes[24] = 65;
        prefixBytes[25] = 86;
        prefixBytes[26] = 73;
        prefixBytes[27] = 59;
        prefixBytes[28] = 94;
        prefixBytes[29] = 62;
        prefixBytes[30] = 55;
        prefixBytes[31] = 68;
        prefixBytes[32] = -7;
        prefixBytes[33] = 51;
        prefixBytes[34] = 65;
        prefixBytes[35] = 86;
        prefixBytes[36] = -109;
        prefixBytes[37] = 114;
        prefixBytes[38] = 52;
        prefixBytes[39] = -118;
        prefixBytes[40] = -90;
        prefixBytes[41] = 64;
        prefixBytes[42] = 97;
        prefixBytes[43] = -44;
        prefixBytes[44] = 68;
        prefixBytes[45] = -27;
        prefixBytes[46] = -102;
        prefixBytes[47] = 82;
        prefixBytes[48] = 41;
        prefixBytes[49] = -29;
        prefixBytes[50] = 112;
        prefixBytes[51] = 6;
        prefixBytes[52] = -110;
        prefixBytes[53] = 53;
        prefixBytes[54] = -65;
        prefixBytes[55] = -57;
        prefixBytes[56] = 113;
        prefixBytes[57] = -56;
        prefixBytes[58] = -105;
        prefixBytes[59] = -16;
        prefixBytes[60] = 47;
        prefixBytes[61] = -46;
        prefixBytes[62] = 48;
        prefixBytes[63] = 13;
        prefixBytes[64] = 18;
        prefixBytes[65] = -110;
        prefixBytes[66] = 82;
        prefixBytes[67] = 47;
        prefixBytes[68] = -57;
        prefixBytes[69] = -53;
        prefixBytes[70] = -16;
        prefixBytes[71] = 7;
        prefixBytes[72] = -39;
        prefixBytes[73] = -90;
        prefixBytes[74] = 102;
        prefixBytes[75] = 105;
        prefixBytes[76] = 25;
        prefixBytes[77] = -107;
        prefixBytes[78] = 85;
        prefixBytes[79] = 61;
        prefixBytes[80] = 16;
        prefixBytes[81] = -50;
        prefixBytes[82] = 69;
        prefixBytes[83] = -81;
        prefixBytes[84] = 3;
        prefixBytes[85] = -43;
        prefixBytes[86] = 95;
        prefixBytes[87] = 103;
        prefixBytes[88] = -27;
        prefixBytes[89] = -88;
        prefixBytes[90] = 67;
        prefixBytes[91] = 5;
        prefixBytes[92] = -111;
        prefixBytes[93] = 63;
        prefixBytes[94] = 24;
        prefixBytes[95] = -24;
        prefixBytes[96] = 33;
        prefixBytes[97] = -23;
        prefixBytes[98] = 127;
        prefixBytes[99] = -10;
        prefixBytes[100] = -44;
        prefixBytes[101] = 127;
        prefixBytes[102] = -49;
        prefixBytes[103] = 33;
        prefixBytes[104] = -93;
        prefixBytes[105] = -63;
        prefixBytes[106] = -118;
        prefixBytes[107] = 74;
        prefixBytes[108] = -112;
        prefixBytes[109] = -128;
        prefixBytes[110] = 124;
        prefixBytes[111] = -23;
        prefixBytes[112] = -58;
        prefixBytes[113] = 19;
        prefixBytes[114] = -42;
        prefixBytes[115] = -27;
        prefixBytes[116] = 85;
        prefixBytes[117] = -69;
        prefixBytes[118] = -16;
        prefixBytes[119] = -35;
        prefixBytes[120] = 126;
        prefixBytes[121] = 112;
        prefixBytes[122] = 113;
        prefixBytes[123] = -34;
        prefixBytes[124] = 116;
        prefixBytes[125] = -104;
        prefixBytes[126] = 112;
        prefixBytes[127] = 117;
        prefixBytes[128] = 65;
        prefixBytes[129] = -120;
        prefixBytes[130] = 33;
        prefixBytes[131] = 84;
        prefixBytes[132] = 116;
        prefixBytes[133] = -124;
        prefixBytes[134] = 20;
        prefixBytes[135] = -88;
        prefixBytes[136] = 78;
        prefixBytes[137] = -47;
        prefixBytes[138] = -90;
        prefixBytes[139] = -88;
        prefixBytes[140] = 34;
        prefixBytes[141] = 110;
        prefixBytes[142] = -122;
        prefixBytes[143] = -80;
        prefixBytes[144] = 14;
        prefixBytes[145] = -61;
        prefixBytes[146] = -111;
        prefixBytes[147] = 4;
        prefixBytes[148] = -70;
        prefixBytes[149] = 90;
        prefixBytes[150] = -106;
        prefixBytes[151] = -34;
        prefixBytes[152] = 112;
        prefixBytes[153] = 44;
        prefixBytes[154] = 118;
        prefixBytes[155] = 88;
        prefixBytes[156] = -46;
        prefixBytes[157] = 48;
        prefixBytes[158] = 16;
        prefixBytes[159] = 41;
        prefixBytes[160] = 120;
        prefixBytes[161] = 16;
        prefixBytes[162] = -115;
        prefixBytes[163] = -91;
        prefixBytes[164] = -108;
        prefixBytes[165] = 106;
        prefixBytes[166] = 27;
        prefixBytes[167] = -64;
        prefixBytes[168] = 44;
        prefixBytes[169] = -70;
        prefixBytes[170] = 6;
        prefixBytes[171] = 23;
        prefixBytes[172] = 121;
        prefixBytes[173] = -76;
        prefixBytes[174] = 77;
        prefixBytes[175] = -37;
        prefixBytes[176] = -73;
        prefixBytes[177] = 99;
        prefixBytes[178] = -8;
        prefixBytes[179] = -122;
        prefixBytes[180] = 27;
        prefixBytes[181] = -75;
        prefixBytes[182] = 63;
        prefixBytes[183] = 71;
        prefixBytes[184] = -54;
        prefixBytes[185] = 48;
        prefixBytes[186] = 49;
        prefixBytes[187] = -116;
        prefixBytes[188] = 10;
        prefixBytes[189] = 83;
        prefixBytes[190] = 121;
        prefixBytes[191] = 62;
        prefixBytes[192] = 43;
        prefixBytes[193] = 52;
        prefixBytes[194] = 25;
        prefixBytes[195] = -43;
        prefixBytes[196] = -122;
        prefixBytes[197] = 10;
        prefixBytes[198] = 123;
        prefixBytes[199] = -120;
        prefixBytes[200] = -116;
        prefixBytes[201] = -65;
        prefixBytes[202] = -109;
        prefixBytes[203] = 43;
        prefixBytes[204] = 14;
        prefixBytes[205] = 46;
        prefixBytes[206] = -58;
        prefixBytes[207] = 76;
        prefixBytes[208] = -55;
        prefixBytes[209] = 3;
        prefixBytes[210] = -79;
        prefixBytes[211] = 92;
        prefixBytes[212] = 65;
        prefixBytes[213] = 73;
        prefixBytes[214] = -41;
        prefixBytes[215] = -25;
        prefixBytes[216] = 105;
        prefixBytes[217] = 41;
        prefixBytes[218] = 105;
        prefixBytes[219] = -18;
        prefixBytes[220] = 20;
        prefixBytes[221] = -9;
        prefixBytes[222] = 80;
        prefixBytes[223] = 92;
        prefixBytes[224] = 56;
        prefixBytes[225] = 50;
        prefixBytes[226] = -13;
        prefixBytes[227] = 50;
        prefixBytes[228] = 84;
        prefixBytes[229] = 63;
        prefixBytes[230] = 53;
        prefixBytes[231] = 17;
        prefixBytes[232] = -97;
        prefixBytes[233] = -8;
        prefixBytes[234] = 70;
        prefixBytes[235] = 93;
        prefixBytes[236] = -49;
        prefixBytes[237] = -64;
        prefixBytes[238] = -4;
        prefixBytes[239] = 38;
        prefixBytes[240] = 117;
        prefixBytes[241] = -19;
        prefixBytes[242] = 118;
        prefixBytes[243] = -90;
        prefixBytes[244] = 21;
        prefixBytes[245] = -10;
        prefixBytes[246] = -38;
        prefixBytes[247] = -43;
        prefixBytes[248] = -113;
        prefixBytes[249] = -33;
        prefixBytes[250] = -11;
        prefixBytes[251] = 118;
        prefixBytes[252] = 74;
        prefixBytes[253] = -23;
        prefixBytes[254] = -79;
        prefixBytes[255] = 7;
        prefixBytes[256] = -101;
        prefixBytes[257] = -35;
        prefixBytes[258] = 52;
        prefixBytes[259] = -55;
        prefixBytes[260] = 51;
        prefixBytes[261] = -112;
        prefixBytes[262] = 31;
        prefixBytes[263] = 32;
        prefixBytes[264] = -126;
        prefixBytes[265] = -31;
        prefixBytes[266] = -110;
        prefixBytes[267] = 50;
        prefixBytes[268] = 127;
        prefixBytes[269] = -91;
        prefixBytes[270] = 82;
        prefixBytes[271] = -119;
        prefixBytes[272] = -120;
        prefixBytes[273] = -126;
        prefixBytes[274] = 99;
        prefixBytes[275] = 34;
        prefixBytes[276] = -60;
        prefixBytes[277] = -102;
        prefixBytes[279] = 84;
        prefixBytes[280] = -105;
        prefixBytes[281] = 99;
        prefixBytes[282] = -124;
        prefixBytes[283] = 59;
        prefixBytes[284] = 18;
        prefixBytes[285] = -34;
        prefixBytes[286] = -74;
        errorPrefixText = decodeString(prefixBytes);
        statusKeyA = decodeString(new byte[]{});
        final byte[] detailKeyBytes = new byte[]{93, -42, -37, -58, -77, -52, 81, 0, 7};
        detailKeyA = decodeString(detailKeyBytes);
        altKeyB = decodeString(new byte[]{});
        defaultDetail = decodeString(new byte[]{});
        fieldStatusKey = decodeString(new byte[]{});
        fieldSignKey = decodeString(new byte[]{});
        fieldSessionKey = decodeString(new byte[]{});
        fieldNoticeKey = decodeString(new byte[]{});
        fieldMessageKey = decodeString(new byte[]{});
        fieldConfigKey = decodeString(new byte[]{});
        configKeyB = decodeString(new byte[]{});
        fieldSecretKey = decodeString(new byte[]{});
        missingStatusText = decodeString(new byte[]{});
        missingDetailText = decodeString(new byte[]{});
        okStatusValue = decodeString(new byte[]{});
        mismatchStatusText = decodeString(new byte[]{});
        mismatchDetailText = decodeString(new byte[]{});
        fallbackMessage = decodeString(new byte[]{});
        emptyResponseStatus = decodeString(new byte[]{});
        unknownDetail = decodeString(new byte[]{});
        codeAliasA = decodeString(new byte[]{});
        final byte[] codeMessageABytes = new byte[]{99, 82, -110, -110, 70, 11, 83, 47, 127, 14, -93, -21, -82, 103, 15, 7, -115, 67, 40, 23, 46, -53, -123, -126, 97, -106, -10, -32, 82, -74, -112, 125, 17, -14, 51, 0, 91, -85, -23, 42, 95, 40, -12, 4, 88};
        codeMessageA = decodeString(codeMessageABytes);
        codeAliasF = decodeString(new byte[]{});
        codeMessageB = decodeString(new byte[]{});
        codeAliasJ = decodeString(new byte[]{});
        codeAliasE = decodeString(new byte[]{});
        codeAliasB = decodeString(new byte[]{});
        codeAliasK = decodeString(new byte[]{});
        codeMessageF = decodeString(new byte[]{});
        codeAliasM = decodeString(new byte[]{});
        codeAliasC = decodeString(new byte[]{});
        codeAliasD = decodeString(new byte[]{});
        codeMessageG = decodeString(new byte[]{});
        codeAliasN = decodeString(new byte[]{});
        codeAliasH = decodeString(new byte[]{});
        codeAliasG = decodeString(new byte[]{});
        codeMessageC = decodeString(new byte[]{});
        codeAliasL = decodeString(new byte[]{});
        final byte[] codeMessageDBytes = new byte[]{124, 82, -109, -30, -69, 11, 73, -118, 63, 72, 38, 40, -94, -18, 7, 0, -50, 67, 14, 16, -117, 91, 24, -6, 88, 99, 77, 59, 94, -73, -47, 100, 61, 51, 64, -76, -22, 42, -19, -59, 30, 116};
        codeMessageD = decodeString(codeMessageDBytes);
        codeMessageE = decodeString(new byte[]{});
        codeAliasI = decodeString(new byte[]{});
        timeoutText = decodeString(new byte[]{});
        utf8Name = decodeString(new byte[]{});
        socketScheme = decodeString(new byte[]{});
        requestPrefix = decodeString(new byte[]{});
        final byte[] requestLineHeadBytes = new byte[]{0, -69, -8, 33, -92, 4, -123, 101, -113, -4, 48, -70, 42};
        requestLineHead = decodeString(requestLineHeadBytes);
        requestHostPrefix = decodeString(new byte[]{});
        requestHeaderA = decodeString(new byte[]{});
        requestHeaderC = decodeString(new byte[]{});
        contentLengthHeader = decodeString(new byte[]{});
        requestLineTail = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        noResponseText = decodeString(new byte[]{});
        chunkedMarker = decodeString(new byte[]{});
        retryPrefix = decodeString(new byte[]{});
        baseHost = decodeString(new byte[]{});
        numericTableEncoded = decodeString(new byte[]{});
    }


    /**
     * Decodes data into text; its last two bytes hold a big-endian 16-bit check value, and "" is
     * returned when the check fails or the bytes are not valid UTF-8.
     */
    private static String decodeString(final byte[] data) {
        // The final two bytes are the check value, so only length bytes are decoded.
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        // key bytes for the string decoder
        final byte[] key = new byte[]{};
        // Each byte is XORed with (i * 13) & 255 and with key byte (i * 7 + 3) & 15, then key byte
        // i & 15 is subtracted, all modulo 256.
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        // The check is a rolling hash h = h * 31 + byte kept to 16 bits; for example bytes 1 and 2
        // give 1 and then 31 + 2 = 33, so the check bytes would need to be 0 and 33.
        int hash = 0;
        for (int i = 0; i < length; ++i) {
            hash = hash * 31 + (decoded[i] & 255) & 65535;
        }
        // A mismatch returns "" instead of text, so a wrong table or key shows up as empty strings
        // rather than an exception.
        if (hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (final Exception e) {
            return "";
        }
    }
}

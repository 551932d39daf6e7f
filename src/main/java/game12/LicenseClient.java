/*
 * Checks a user-entered license key against a list of servers and keeps the outcome in public
 * static fields that other classes read. checkLicense builds a JSON request body from the key, a
 * device identifier, two tokens and a fresh request ID. It posts that body through sendRequest to
 * each host from StringTable in turn until one returns a non-empty body. The reply is read field
 * by field with extractValue and unescapeJson and checked for a failure status, the expected
 * status value and an echo of the request ID; on success its host, configuration, parameter and
 * message fields are copied into GameLoader and GameScreen. Most literal text comes from
 * decodeString and most character and numeric constants come from numberTable, both filled by the
 * static initializer, so every method depends on class initialization having completed.
 */
package game12;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

/**
 * 授权验证：将用户输入的授权码与设备标识发送至授权服务器核验，
 * 并保存服务器返回的状态、说明文字与配置。
 */
public final class LicenseClient {
    /**
     * 服务器返回的状态码，或本地产生的错误状态。
     */
    public static String statusText;
    /**
     * 与当前状态对应的说明文字。
     */
    public static String authCode;
    /**
     * 授权通过后服务器返回的主机地址。
     */
    public static String primaryHost;
    /**
     * 最近一次网络请求的错误描述。
     */
    private static String lastError;
    /**
     * 由请求 ID 与服务器回传的 ID 计算出的会话哈希。
     */
    public static volatile int sessionHash;
    /**
     * 授权状态标志，true 表示验证通过。
     */
    public static volatile boolean licensed;
    // ---------------------------------------------------------------
    // JSON 转义/反转义
    // ---------------------------------------------------------------

    /**
     * 对字符串进行 JSON 特殊字符转义。
     * <p>
     * 将反斜杠转换为双反斜杠，将双引号转换为转义双引号。
     *
     * @param s 待转义的字符串
     * @return 转义后的字符串，若输入为 null 则返回空字符串
     */
    static String escapeJson(String s) {
        // Null maps to an empty string, so the concatenation in checkLicense never inserts the
        // text null.
        if (s == null) return "";
        // Backslashes must be doubled before quotes are escaped; in the other order the backslash
        // added before each quote would itself be doubled. Example: a"b\ becomes a\"b\\.
        return s.replace("\\", "\\\\")
                .replace("\"", "\\\"");
    }

    // ---------------------------------------------------------------
    // JSON 解析
    // ---------------------------------------------------------------

    /**
     * 从 JSON 字符串中提取指定字段的值。
     * <p>
     * 支持字符串值（带引号）和非字符串值（数字、布尔等）的提取，
     * 会跳过冒号后的空白字符；字符串值不做反转义。
     *
     * @param json 完整的 JSON 字符串
     * @param key  要提取的字段名
     * @return 字段值字符串，若字段不存在则返回 null
     */
    public static String extractValue(String json, String key) {
        // Missing arguments give null, so callers treat them the same as an absent field.
        if (json == null || key == null) return null;

        // The key is matched with its surrounding quotes but anywhere in the text: the first
        // occurrence wins even if it lies inside a string value or a nested object, and nothing
        // checks that the match is a key rather than a value.
        String searchKey = "\"" + key + "\"";
        int keyStart = json.indexOf(searchKey);
        if (keyStart < 0) return null;

        // 查找冒号
        int colonPos = json.indexOf(numberTable[1], keyStart + searchKey.length());
        if (colonPos < 0) return null;

        // 跳过冒号后的空白字符
        int valStart = colonPos + 1;
        // Only the character held in numberTable[13] is skipped; any other leading character
        // decides the value type below.
        while (valStart < json.length() && json.charAt(valStart) == numberTable[13]) {
            valStart++;
        }

        // A separator at the very end of the text leaves no value, reported as absent.
        if (valStart >= json.length()) return null;

        // 判断值类型
        char firstChar = json.charAt(valStart);

        // String branch: the value runs from just after this opening delimiter to the next
        // unescaped occurrence of the same character.
        if (firstChar == numberTable[20]) {
            // 字符串值
            int end = valStart + numberTable[4];
            while (end < json.length()) {
                char ch = json.charAt(end);
                if (ch == numberTable[20]) break;
                // The escape marker from numberTable[21] makes the loop step over the following
                // character, so an escaped delimiter does not end the value.
                if (ch == numberTable[21]) end++; // 跳过转义字符
                end++;
            }
            // An unterminated string yields null rather than a partial value.
            if (end >= json.length()) return null;
            // Returned raw, escapes included; callers pass it through unescapeJson when they need
            // the decoded text.
            return json.substring(valStart + numberTable[4], end);
        }

        // Values starting with numberTable[22] or numberTable[23] are cut at the nearest
        // numberTable[24] or numberTable[25], so only the text up to the first inner separator is
        // returned, not a balanced structure.
        if (firstChar == numberTable[22] || firstChar == numberTable[23]) {
            int nextComma = json.indexOf(numberTable[24], valStart);
            int nextBrace = json.indexOf(numberTable[25], valStart);
            int valEnd;
            // When one of the two separators is missing, the position of the other is used.
            if (nextComma < 0) valEnd = nextBrace;
            else if (nextBrace < 0) valEnd = nextComma;
            else valEnd = nextComma < nextBrace ? nextComma : nextBrace;
            String nested = json.substring(valStart, valEnd).trim();
            return nested;
        }

        // 非字符串值：数字、布尔值等
        int end = valStart;
        // Scalars end at the next numberTable[24] or numberTable[25] or at the end of the text;
        // trim() then removes surrounding spaces, so 12 followed by spaces yields 12.
        while (end < json.length()
                && json.charAt(end) != numberTable[24]
                && json.charAt(end) != numberTable[25]) {
            end++;
        }
        return json.substring(valStart, end).trim();
    }

    // ---------------------------------------------------------------
    // 配置应用
    // ---------------------------------------------------------------

    /**
     * 从 JSON 字符串值中解析并应用应用配置。
     * <p>
     * 反转义后，若结果非空则存储到 {@link GameLoader#statusText} 中。
     *
     * @param jsonValue JSON 格式的配置值
     */
    private static void applyConfig(String jsonValue) {
        // Any exception from unescaping is swallowed, leaving GameLoader.statusText as it was.
        try {
            String unescaped = unescapeJson(jsonValue);
            // An empty result is not stored, so an empty configuration never overwrites an earlier
            // one.
            if (unescaped != null && !unescaped.isEmpty()) {
                GameLoader.statusText = unescaped;
            }
        } catch (Exception ignored) {
        }
    }

    // ---------------------------------------------------------------
    // 网络通信
    // ---------------------------------------------------------------

    /**
     * 通过套接字连接向服务器发送 HTTP 请求。
     * <p>
     * 连接建立后由后台线程计时，12 秒内请求仍未结束则关闭连接。
     * 响应状态码不在允许范围内时只记录错误，仍返回响应体。
     *
     * @param endpoint 服务器端点地址
     * @param body     请求体内容
     * @return 服务器响应字符串，若请求失败则返回 null
     */
    static String sendRequest(String endpoint, String body) {
        // conn, os and is stay null until opened, so the finally block closes only what was
        // actually opened.
        SocketConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        // Arrays give the anonymous watchdog Runnable final references to values written after it
        // is created: the connection and the completion flag.
        final SocketConnection[] connHolder = new SocketConnection[numberTable[4]];
        final boolean[] done = new boolean[numberTable[4]];

        try {
            // A missing endpoint is reported through lastError without any network activity.
            if (endpoint == null || endpoint.length() == 0) {
                lastError = emptyEndpointError;
                return null;
            }

            // --- 解析端点地址：主机、端口和路径 ---
            int pathStart = endpoint.indexOf(numberTable[1]);
            int hostStart = numberTable[0];

            // A scheme prefix is recognized when the first numberTable[1] character is followed by
            // two numberTable[6] characters; hostStart then moves forward by numberTable[7],
            // otherwise parsing starts at numberTable[0].
            if (pathStart >= 0 && pathStart + numberTable[5] < endpoint.length()
                    && endpoint.charAt(pathStart + numberTable[4]) == numberTable[6]
                    && endpoint.charAt(pathStart + numberTable[5]) == numberTable[6]) {
                hostStart = pathStart + numberTable[7]; // 跳过协议前缀
            }

            String hostPart;
            String path;
            // The first numberTable[6] after the host starts the path, which keeps that character;
            // with none the path is empty and the request line holds only headerPrefix and
            // headerTail.
            int slash = endpoint.substring(hostStart).indexOf(numberTable[6]);
            if (slash < 0) {
                hostPart = endpoint.substring(hostStart);
                path = "";
            } else {
                hostPart = endpoint.substring(hostStart).substring(numberTable[0], slash);
                path = endpoint.substring(hostStart).substring(slash);
            }

            // --- 拆分主机和端口 ---
            String host;
            // Used only when the host part has no port separator; a non-numeric port makes
            // parseInt throw, which the outer catch turns into a lastError message and a null
            // result.
            int port = numberTable[8]; // 默认端口
            int colonPos = hostPart.indexOf(numberTable[1]);
            if (colonPos < 0) {
                host = hostPart;
            } else {
                host = hostPart.substring(numberTable[0], colonPos);
                port = Integer.parseInt(hostPart.substring(colonPos + numberTable[4]));
            }

            // --- 构建 HTTP 请求 ---
            byte[] bodyBytes = body.getBytes(bodyCharset);
            String sock = socketScheme + host + ":" + port;
            // The connection string is socketScheme plus host and port, so the path plays no part
            // in opening the connection.
            conn = (SocketConnection) Connector.open(sock);
            connHolder[numberTable[0]] = conn;

            // 启动定时关闭线程
            new Thread(new Runnable() {
                public void run() {
                    long t = System.currentTimeMillis() + 12000L;
                    while (System.currentTimeMillis() < t) {
                        // Reads of done lock the same array the finally block locks when writing
                        // it, so the value written there is seen here.
                        synchronized (done) {
                            if (done[numberTable[0]]) return;
                        }
                        try {
                            Thread.sleep(200L);
                        } catch (Exception ignored) {
                        }
                    }
                    // Checked once more after the deadline so a request that finished during the
                    // last sleep is left alone.
                    synchronized (done) {
                        if (done[numberTable[0]]) return;
                    }
                    try {
                        if (connHolder[numberTable[0]] != null) connHolder[numberTable[0]].close();
                    } catch (Exception ignored) {
                    }
                }
            }).start();
            os = conn.openOutputStream();

            StringBuffer http = new StringBuffer();
            // The header is assembled in a fixed order: request line from headerPrefix, path and
            // headerTail, then the host header, the two extra header fragments, the length header
            // and headerEnd; the empty appends add nothing.
            http.append(headerPrefix)
                    .append(path)
                    .append(headerTail);
            http.append(hostHeaderPrefix)
                    .append(host)
                    .append("");
            http.append(extraHeader);

            http.append(extraHeaderNext);
            http.append(lengthHeaderPrefix)
                    .append(bodyBytes.length)
                    .append("");
            http.append(headerEnd);
            http.append("");

            // Header and body use separate charsets, headerCharset and bodyCharset, and are
            // flushed before any reading starts.
            os.write(http.toString().getBytes(headerCharset));
            os.write(bodyBytes);
            os.flush();

            // --- 读取响应 ---
            is = conn.openInputStream();
            // The whole response is buffered; the loop stops only when read returns
            // numberTable[10], so it waits for the stream to end, either closed by the server or
            // by the watchdog.
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] tmp = new byte[numberTable[9]];
            int n;
            while ((n = is.read(tmp)) != numberTable[10]) {
                buf.write(tmp, numberTable[0], n);
            }
            byte[] all = buf.toByteArray();

            // 查找响应头的结束位置
            int bodyStart = numberTable[10];
            // Searches for the first four-byte sequence numberTable[11], numberTable[12],
            // numberTable[11], numberTable[12]; bodyStart keeps the index of its first byte.
            for (int i = numberTable[0]; i + numberTable[7] < all.length; i++) {
                if (all[i] == numberTable[11] && all[i + numberTable[4]] == numberTable[12]
                        && all[i + numberTable[5]] == numberTable[11] && all[i + numberTable[7]] == numberTable[12]) {
                    bodyStart = i;
                    break;
                }
            }

            // Without that separator the response counts as failed even if bytes were received.
            if (bodyStart < 0) {
                lastError = noEndMarkerError;
                return null;
            }

            // 解析 HTTP 状态码
            String headerStr = new String(all, numberTable[0], bodyStart, headerCharset);
            int statusCode = numberTable[0];
            int sp1 = headerStr.indexOf(numberTable[13]);
            if (sp1 >= 0) {
                int sp2 = headerStr.indexOf(numberTable[13], sp1 + numberTable[4]);
                String statusStr = sp2 > sp1 ? headerStr.substring(sp1 + numberTable[4], sp2) : headerStr.substring(sp1 + numberTable[4]);
                try {
                    statusCode = Integer.parseInt(statusStr.trim());
                } catch (Exception ignored) {
                }
            }

            // 检查是否为分块传输
            boolean chunked = headerStr.toLowerCase().indexOf(chunkedMarker) >= 0;
            // The body starts numberTable[14] bytes after the first byte of the separator.
            int bodyOffset = bodyStart + numberTable[14];

            byte[] bodyBytes2;
            if (chunked) {
                // 解析分块编码响应体
                ByteArrayOutputStream resultBuf = new ByteArrayOutputStream();
                int pos = bodyOffset;
                // Each pass reads one size line, copies that many bytes and skips the line ending
                // after them; the loop ends at the buffer end, at a zero-size chunk or at a size
                // line that does not parse, keeping whatever was copied before.
                while (pos < all.length) {
                    // 读取块大小行
                    int lineEnd = pos;
                    // Finds the end of the size line; without a line ending lineEnd stops at the
                    // last byte.
                    while (lineEnd + numberTable[4] < all.length) {
                        if (all[lineEnd] == numberTable[11] && all[lineEnd + numberTable[4]] == numberTable[12]) break;
                        lineEnd++;
                    }
                    String sizeStr = new String(all, pos, lineEnd - pos, headerCharset);
                    // 去掉块扩展部分
                    int semi = sizeStr.indexOf(numberTable[15]);
                    // Anything after numberTable[15] on the size line is an extension and is
                    // dropped before parsing.
                    if (semi >= 0) sizeStr = sizeStr.substring(numberTable[0], semi);
                    int chunkSize;
                    try {
                        // The size is parsed with radix numberTable[16]; a malformed line ends
                        // decoding instead of failing the request.
                        chunkSize = Integer.parseInt(sizeStr.trim(), numberTable[16]);
                    } catch (Exception e) {
                        break;
                    }
                    int dataStart = lineEnd + numberTable[5]; // 跳过行结束符
                    if (chunkSize == 0) break; // 最终块
                    // A chunk longer than the received data is cut to what is available, so a
                    // truncated response still yields its partial content.
                    if (dataStart + chunkSize > all.length) {
                        chunkSize = all.length - dataStart;
                    }
                    resultBuf.write(all, dataStart, chunkSize);
                    // Moves past the data and the line ending after it to the next size line.
                    pos = dataStart + chunkSize + numberTable[5]; // 跳过块数据后的行结束符
                }
                bodyBytes2 = resultBuf.toByteArray();
            } else {
                // A non-chunked body is everything after the header separator.
                bodyBytes2 = new byte[all.length - bodyOffset];
                System.arraycopy(all, bodyOffset, bodyBytes2, numberTable[0], bodyBytes2.length);
            }

            String responseBody = new String(bodyBytes2, bodyCharset);

            // 检查 HTTP 响应码，不在范围内时只记录错误
            if (statusCode < numberTable[17] || statusCode >= numberTable[18]) {
                lastError = errorCodePrefix + String.valueOf(statusCode);
            }

            return responseBody;

        } catch (Exception e) {
            // The message is shortened to the class name after its last numberTable[19] character,
            // plus the exception message if there is one.
            String cls = e.getClass().getName();
            int dot = cls.lastIndexOf(numberTable[19]);
            if (dot >= 0) cls = cls.substring(dot + numberTable[4]);
            String msg = e.getMessage();
            lastError = cls + (msg != null ? ": " + msg : "");
            return null;
        } finally {
            // Writes the done flag under the watchdog's lock before the streams close; this runs
            // on every exit path, including the early returns.
            synchronized (done) {
                done[numberTable[0]] = numberTable[4] != 0;
            }
            // Each close has its own catch, so a failure closing one stream does not skip the
            // others.
            if (is != null) try {
                is.close();
            } catch (Exception ignored) {
            }
            if (os != null) try {
                os.close();
            } catch (Exception ignored) {
            }
            if (conn != null) try {
                conn.close();
            } catch (Exception ignored) {
            }
        }
    }

    // ---------------------------------------------------------------
    // 授权验证核心流程
    // ---------------------------------------------------------------

    static String generateRequestId() {
        // The ID is the current time in milliseconds in hex followed by a random value below
        // 1,000,000 in hex, with no separator: for time 255 and random value 4096 it is ff1000.
        // checkLicense later requires the server to echo it exactly and hashes it.
        long ts = System.currentTimeMillis();
        long rand = (long) (Math.random() * 1000000.0);
        return Long.toHexString(ts) + Long.toHexString(rand);
    }

    static String getFixedToken() {
        // checkLicense inserts this token into the body without JSON escaping.
        return fixedToken;
    }

    /**
     * 执行完整的授权验证流程。
     * <ol>
     *   <li>重置所有授权状态</li>
     *   <li>验证用户输入不为空</li>
     *   <li>收集设备标识（{@link DeviceIdentifier#getDeviceId()}）并生成请求 ID</li>
     *   <li>依次向各个服务器端点发送验证请求，直到得到非空响应</li>
     *   <li>核对状态码与回传的请求 ID，计算 {@link #sessionHash}</li>
     *   <li>若成功，保存主机地址与附加配置并标记授权通过</li>
     * </ol>
     *
     * @param key 用户输入的授权密钥
     * @return true 表示授权验证通过，false 表示验证失败
     */
    public static boolean checkLicense(String key) {
        // ---- 第1步：重置状态 ----
        statusText = "";
        // Every run starts from cleared texts and licensed set to the failure value, so an earlier
        // success never survives a later failed check.
        authCode = "";
        licensed = numberTable[0] != 0;

        // ---- 第2步：校验用户输入 ----
        if (key == null || key.trim().isEmpty()) {
            // Blank keys fail before any device lookup or network call.
            statusText = emptyInputStatus;
            authCode = emptyInputDetail;
            return numberTable[0] != 0;
        }

        // ---- 第3步：收集设备标识 ----
        String deviceId = DeviceIdentifier.getDeviceId();
        String fixed = getFixedToken();
        String reqId = generateRequestId();

        // ---- 第4步：构建请求 ----
        String token = clientToken;
        // The key is trimmed and escaped and the device ID escaped; fixed, token and reqId go in
        // as they are, and the closing literal ends the last string field and the object.
        String body = bodyPrefix
                + escapeJson(key.trim())
                + deviceIdField + escapeJson(deviceId)
                + fixedTokenField + fixed
                + clientTokenField + token
                + requestIdField + reqId + "\"}";

        // ---- 第5步：多端点重试 ----
        String[] hosts = StringTable.copy();
        String response = null;

        for (int i = numberTable[0]; i < hosts.length; i++) {
            response = sendRequest(hosts[i] + endpointSuffix, body);
            if (response != null && !response.isEmpty()) {
                break;
            }
        }

        // ---- 第6步：处理响应 ----
        if (response == null || response.isEmpty()) {
            // 所有端点均未返回内容
            statusText = networkFailStatus;
            // lastError holds the message from the most recent failing request and sendRequest
            // never clears it on success, so it is read only here, after every host failed.
            String err = lastError != null && lastError.length() > 0 ? lastError : unknownErrorText;
            // The error is cut at its first numberTable[1] character when that is not the first
            // character; a message that starts with it, or lacks it, is kept whole.
            int parenIdx = err.indexOf(numberTable[1]);
            if (parenIdx > 0) err = err.substring(numberTable[0], parenIdx);
            // authCode becomes errorPrefix, the shortened error and a closing parenthesis.
            authCode = errorPrefix + err + ")";
            return numberTable[0] != 0;
        }

        // ---- 第7步：检查服务器直接返回的失败状态 ----
        String dataStr = extractValue(response, failureStatusKey);
        if (dataStr != null && !dataStr.isEmpty()) {
            String authToken = extractValue(response, detailKey);
            if (authToken == null || authToken.length() == 0) {
                authToken = extractValue(response, altDetailKey);
            }
            statusText = dataStr;
            authCode = (authToken != null && !authToken.isEmpty()) ? authToken : defaultDetail;
            return numberTable[0] != 0;
        }

        // ---- 第8步：解析业务响应 ----
        String status = extractValue(response, statusKey);
        String echoId = extractValue(response, echoIdKey);
        String hostUrl = extractValue(response, hostKey);
        String message = extractValue(response, messageKey);
        String configValue = extractValue(response, configKey);
        String primaryParam = extractValue(response, reserveKey);
        String secondaryParam = extractValue(response, primaryParamKey);
        String hostsUrl = extractValue(response, secondaryParamKey);

        String authToken2 = extractValue(response, detailKey);

        // ---- 第9步：验证状态码 ----
        if (status == null) {
            statusText = missingFieldStatus;
            authCode = missingFieldDetail;
            return numberTable[0] != 0;
        }

        // Any status other than okStatusValue ends the check; the reply's own detail text wins,
        // else mapStatusMessage supplies one.
        if (!okStatusValue.equals(status)) {
            statusText = status;
            authCode = (authToken2 != null && !authToken2.isEmpty()) ? authToken2 : mapStatusMessage(status);
            return numberTable[0] != 0;
        }

        // ---- 第10步：验证请求 ID ----
        if (!reqId.equals(echoId)) {
            statusText = mismatchStatus;
            authCode = mismatchDetail;
            return numberTable[0] != 0;
        }

        // ---- 第11步：生成会话哈希 ----
        int hash = reqId.hashCode() * numberTable[2] + echoId.hashCode() ^ numberTable[3];
        // A computed zero is never stored as is; numberTable[4] takes its place.
        if (hash == 0) hash = numberTable[4];
        sessionHash = hash;

        // ---- 第12步：最终成功验证 ----
        if (!okStatusValue.equals(status)) {
            statusText = status;
            authCode = (authToken2 != null && !authToken2.isEmpty()) ? authToken2 : defaultStatusMessage;
            return numberTable[0] != 0;
        }

        // Success also needs a non-empty hostKey value; without it the check fails even though
        // status and echo matched, with sessionHash already updated.
        if (hostUrl == null || hostUrl.isEmpty()) {
            statusText = noHostStatus;
            authCode = noHostDetail;
            return numberTable[0] != 0;
        }

        // primaryHost gets the raw, still escaped hostKey value; licensed changes only after this
        // point.
        primaryHost = extractValue(response, hostKey);
        licensed = numberTable[4] != 0;

        // ---- 存储附加参数 ----
        if (secondaryParam != null && secondaryParam.length() > 0) {
            try {
                GameLoader.primaryParam = unescapeJson(secondaryParam);
            } catch (Exception ignored) {
            }
            try {
                GameLoader.secondaryParam = hostsUrl != null ? unescapeJson(hostsUrl) : "";
            } catch (Exception ignored) {
            }
        } else {
            GameLoader.primaryParam = null;
            GameLoader.secondaryParam = null;
        }

        // ---- 更新配置 ----
        if (configValue != null && !configValue.isEmpty()) {
            // applyConfig unescapes the value and stores it in GameLoader.statusText.
            applyConfig(configValue);
        }

        // The reserveKey value replaces GameLoader.reserveText, or sets it to null when absent.
        if (primaryParam != null && !primaryParam.isEmpty()) {
            try {
                GameLoader.reserveText = unescapeJson(primaryParam);
            } catch (Exception ignored) {
            }
        } else {
            GameLoader.reserveText = null;
        }

        // ---- 更新消息列表 ----
        if (message != null && !message.isEmpty()) {
            // The message replaces everything in GameScreen.loader, followed by two empty entries;
            // unescaping runs before removal, so if it throws the list is left untouched.
            try {
                String unescaped = unescapeJson(message);
                GameScreen.loader.removeAllElements();
                GameScreen.loader.addElement(unescaped);
                GameScreen.loader.addElement("");
                GameScreen.loader.addElement("");
            } catch (Exception ignored) {
            }
        }

        // Reached only after every check passed and all optional fields were applied.
        return numberTable[4] != 0;
    }

    // ---------------------------------------------------------------
    // 状态码映射
    // ---------------------------------------------------------------

    /**
     * 将服务器返回的状态码映射为说明文字。
     *
     * @param statusCode 服务器返回的状态码
     * @return 对应的说明文字，未知状态码返回默认说明
     */
    private static String mapStatusMessage(String statusCode) {
        // Each constant is the receiver of equals, so a null statusCode matches nothing and falls
        // through to defaultStatusMessage. The first match wins; the fourth code reuses
        // emptyInputDetail and the eighth and eleventh share sharedStatusText.
        if (firstStatusCode.equals(statusCode)) return firstStatusText;
        if (secondStatusCode.equals(statusCode)) return secondStatusText;
        if (thirdStatusCode.equals(statusCode)) return thirdStatusText;
        if (fourthStatusCode.equals(statusCode)) return emptyInputDetail;
        if (fifthStatusCode.equals(statusCode)) return fifthStatusText;
        if (sixthStatusCode.equals(statusCode)) return sixthStatusText;
        if (seventhStatusCode.equals(statusCode)) return seventhStatusText;
        if (eighthStatusCode.equals(statusCode)) return sharedStatusText;
        if (ninthStatusCode.equals(statusCode)) return ninthStatusText;
        if (tenthStatusCode.equals(statusCode)) return tenthStatusText;
        // networkFailStatus, which checkLicense sets itself when no host answers, is also accepted
        // from a server and mapped to networkFailText.
        if (networkFailStatus.equals(statusCode)) return networkFailText;
        if (eleventhStatusCode.equals(statusCode)) return sharedStatusText;
        return defaultStatusMessage;
    }

    // ---------------------------------------------------------------
    // 初始化方法
    // ---------------------------------------------------------------

    /**
     * 由编码字符串构建数字常量表，每 4 个字符组成一个 int。
     */
    private static void initNumericTable() {
        // numberTableSource is decoded in initStrings, so this must run after it; characters
        // beyond the last full group of four are ignored.
        String raw = numberTableSource;
        numberTable = new int[raw.length() / 4];
        for (int i = 0; i < numberTable.length; i++) {
            // Big-endian packing: the first character supplies the top 8 bits, so characters 0, 0,
            // 1, 2 give 1 * 256 + 2 = 258. Parts are combined with OR, so a character above 255
            // would spill into the neighbouring bits.
            numberTable[i] = (raw.charAt(i * 4) << 24)
                    | (raw.charAt(i * 4 + 1) << 16)
                    | (raw.charAt(i * 4 + 2) << 8)
                    | raw.charAt(i * 4 + 3);
        }
    }

    /**
     * 对 JSON 字符串值进行反转义。
     *
     * @param s 待反转义的字符串
     * @return 反转义后的字符串，若输入为 null 则返回 null
     */
    public static String unescapeJson(String s) {
        // Null passes through, unlike escapeJson, which turns null into an empty string.
        if (s == null) return null;

        StringBuffer sb = new StringBuffer();
        int i = numberTable[0];
        while (i < s.length()) {
            char c = s.charAt(i);
            // The escape marker from numberTable[21] only counts when another character follows; a
            // trailing marker is copied as is.
            if (c == numberTable[21] && i + numberTable[4] < s.length()) {
                char next = s.charAt(i + numberTable[4]);
                // Recognized second characters map to one output character and consume two input
                // characters; after numberTable[27] nothing is emitted, so that pair vanishes from
                // the output.
                if (next == numberTable[26]) {
                    sb.append((char) numberTable[12]);
                    i += 2;
                } else if (next == numberTable[27]) {
                    i += 2;
                } else if (next == numberTable[22]) {
                    sb.append((char) numberTable[28]);
                    i += 2;
                } else if (next == numberTable[20]) {
                    sb.append((char) numberTable[20]);
                    i += 2;
                } else if (next == numberTable[21]) {
                    sb.append((char) numberTable[21]);
                    i += 2;
                } else if (next == numberTable[29] && i + numberTable[30] < s.length()) {
                    try {
                        int code = Integer.parseInt(s.substring(i + numberTable[5], i + numberTable[31]), numberTable[16]);
                        sb.append((char) code);
                        i += 6;
                    } catch (Exception e) {
                        sb.append(c);
                        i++;
                    }
                } else {
                    // Unrecognized escapes keep the marker; the following character is handled on
                    // its own in the next pass.
                    sb.append(c);
                    i++;
                }
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------
    // 内部字符串（请求体格式片段、响应字段名和提示文字）
    // ---------------------------------------------------------------

    /*
     * 请求/响应处理中使用的常量字符串，以编码字节的形式存储，
     * 在类初始化时由 decodeString 解码。
     */
    private static String emptyInputStatus;
    /**
     * Shared detail text: set for blank input and also returned by mapStatusMessage for
     * fourthStatusCode.
     */
    private static String emptyInputDetail;
    /**
     * Sent in the body after clientTokenField without escaping.
     */
    private static String clientToken;
    private static String bodyPrefix;
    private static String deviceIdField;
    private static String fixedTokenField;
    private static String clientTokenField;
    private static String requestIdField;
    /**
     * Appended to every host from StringTable to form the endpoint passed to sendRequest.
     */
    private static String endpointSuffix;
    /**
     * Set by checkLicense as statusText when no host returns a body; also a key in
     * mapStatusMessage.
     */
    private static String networkFailStatus;
    private static String unknownErrorText;
    private static String errorPrefix;
    private static String failureStatusKey;
    private static String detailKey;
    private static String altDetailKey;
    private static String defaultDetail;
    private static String statusKey;
    private static String echoIdKey;
    private static String hostKey;
    private static String messageKey;
    private static String configKey;
    private static String reserveKey;
    private static String primaryParamKey;
    private static String secondaryParamKey;
    private static String missingFieldStatus;
    private static String missingFieldDetail;
    /**
     * The only status value that lets checkLicense continue past the status checks.
     */
    private static String okStatusValue;
    private static String mismatchStatus;
    private static String mismatchDetail;
    private static String defaultStatusMessage;
    private static String noHostStatus;
    private static String noHostDetail;
    private static String firstStatusCode;
    private static String firstStatusText;
    private static String secondStatusCode;
    private static String secondStatusText;
    private static String thirdStatusCode;
    private static String thirdStatusText;
    private static String fourthStatusCode;
    private static String fifthStatusCode;
    private static String fifthStatusText;
    private static String sixthStatusCode;
    private static String sixthStatusText;
    private static String seventhStatusCode;
    private static String seventhStatusText;
    private static String eighthStatusCode;
    private static String sharedStatusText;
    private static String ninthStatusCode;
    private static String ninthStatusText;
    private static String tenthStatusCode;
    private static String tenthStatusText;
    private static String networkFailText;
    private static String eleventhStatusCode;
    /**
     * Stored in lastError when sendRequest is given no endpoint.
     */
    private static String emptyEndpointError;
    /**
     * Charset for the request body bytes and for decoding the response body.
     */
    private static String bodyCharset;
    private static String socketScheme;
    private static String headerPrefix;
    private static String headerTail;
    private static String hostHeaderPrefix;
    private static String extraHeader;
    private static String extraHeaderNext;
    private static String lengthHeaderPrefix;
    private static String headerEnd;
    /**
     * Charset for the request header, the response header and the chunk size lines.
     */
    private static String headerCharset;
    private static String noEndMarkerError;
    /**
     * Compared against the lower-cased response header, so it matches only if it is itself lower
     * case.
     */
    private static String chunkedMarker;
    private static String errorCodePrefix;
    private static String fixedToken;
    /**
     * Decoded text whose characters initNumericTable packs into numberTable, four per int.
     */
    private static String numberTableSource;

    /**
     * Fills every string constant through decodeString, most from inline literals and a few from
     * arrays built element by element. It must finish before initNumericTable, which reads
     * numberTableSource, and before any request is made.
     */
    private static void initStrings() {
        emptyInputStatus = decodeString(new byte[]{});
        emptyInputDetail = decodeString(new byte[]{});
        clientToken = decodeString(new byte[]{});
        bodyPrefix = decodeString(new byte[]{});
        deviceIdField = decodeString(new byte[]{});
        fixedTokenField = decodeString(new byte[]{});
        clientTokenField = decodeString(new byte[]{});
        requestIdField = decodeString(new byte[]{});
        endpointSuffix = decodeString(new byte[]{});
        networkFailStatus = decodeString(new byte[]{});
        unknownErrorText = decodeString(new byte[]{});

        // Built element by element; an index that is not assigned keeps the default value zero.
        byte[] errBuf = new byte[287];
        errBuf[0] = 123;
        errBuf[1] = -37;
        errBuf[2] = -117;
        errBuf[3] = -127;
        errBuf[4] = 70;
        errBuf[5] = -52;
        errBuf[6] = -108;
        errBuf[7] = 34;
        errBuf[8] = 127;
        errBuf[9] = 15;
        errBuf[10] = -59;
        errBuf[11] = 71;
        errBuf[12] = 26;
        errBuf[13] = 97;
        errBuf[14] = -31;
        errBuf[15] = 52;
        errBuf[16] = 97;
        errBuf[17] = 10;
        errBuf[18] = -60;
        errBuf[19] = 97;
        errBuf[20] = 83;
        errBuf[21] = 61;
        errBuf[22] = 84;
        errBuf[23] = -40;
        errBuf[24] = 65;
        errBuf[25] = 86;
        errBuf[26] = 73;
        errBuf[27] = 59;
        errBuf[28] = 94;
        errBuf[29] = 62;
        errBuf[30] = 55;
        errBuf[31] = 68;
        errBuf[32] = -7;
        errBuf[33] = 51;
        errBuf[34] = 65;
        errBuf[35] = 86;
        errBuf[36] = -109;
        errBuf[37] = 114;
        errBuf[38] = 52;
        errBuf[39] = -118;
        errBuf[40] = -90;
        errBuf[41] = 64;
        errBuf[42] = 97;
        errBuf[43] = -44;
        errBuf[44] = 68;
        errBuf[45] = -27;
        errBuf[46] = -102;
        errBuf[47] = 82;
        errBuf[48] = 41;
        errBuf[49] = -29;
        errBuf[50] = 112;
        errBuf[51] = 6;
        errBuf[52] = -110;
        errBuf[53] = 53;
        errBuf[54] = -65;
        errBuf[55] = -57;
        errBuf[56] = 113;
        errBuf[57] = -56;
        errBuf[58] = -105;
        errBuf[59] = -16;
        errBuf[60] = 47;
        errBuf[61] = -46;
        errBuf[62] = 48;
        errBuf[63] = 13;
        errBuf[64] = 18;
        errBuf[65] = -110;
        errBuf[66] = 82;
        errBuf[67] = 47;
        errBuf[68] = -57;
        errBuf[69] = -53;
        errBuf[70] = -16;
        errBuf[71] = 7;
        errBuf[72] = -39;
        errBuf[73] = -90;
        errBuf[74] = 102;
        errBuf[75] = 105;
        errBuf[76] = 25;
        errBuf[77] = -107;
        errBuf[78] = 85;
        errBuf[79] = 61;
        errBuf[80] = 16;
        errBuf[81] = -50;
        errBuf[82] = 69;
        errBuf[83] = -81;
        errBuf[84] = 3;
        errBuf[85] = -43;
        errBuf[86] = 95;
        errBuf[87] = 103;
        errBuf[88] = -27;
        errBuf[89] = -88;
        errBuf[90] = 67;
        errBuf[91] = 5;
        errBuf[92] = -111;
        errBuf[93] = 63;
        errBuf[94] = 24;
        errBuf[95] = -24;
        errBuf[96] = 33;
        errBuf[97] = -23;
        errBuf[98] = 127;
        errBuf[99] = -10;
        errBuf[100] = -44;
        errBuf[101] = 127;
        errBuf[102] = -49;
        errBuf[103] = 33;
        errBuf[104] = -93;
        errBuf[105] = -63;
        errBuf[106] = -118;
        errBuf[107] = 74;
        errBuf[108] = -112;
        errBuf[109] = -128;
        errBuf[110] = 124;
        errBuf[111] = -23;
        errBuf[112] = -58;
        errBuf[113] = 19;
        errBuf[114] = -42;
        errBuf[115] = -27;
        errBuf[116] = 85;
        errBuf[117] = -69;
        errBuf[118] = -16;
        errBuf[119] = -35;
        errBuf[120] = 126;
        errBuf[121] = 112;
        errBuf[122] = 113;
        errBuf[123] = -34;
        errBuf[124] = 116;
        errBuf[125] = -104;
        errBuf[126] = 112;
        errBuf[127] = 117;
        errBuf[128] = 65;
        errBuf[129] = -120;
        errBuf[130] = 33;
        errBuf[131] = 84;
        errBuf[132] = 116;
        errBuf[133] = -124;
        errBuf[134] = 20;
        errBuf[135] = -88;
        errBuf[136] = 78;
        errBuf[137] = -47;
        errBuf[138] = -90;
        errBuf[139] = -88;
        errBuf[140] = 34;
        errBuf[141] = 110;
        errBuf[142] = -122;
        errBuf[143] = -80;
        errBuf[144] = 14;
        errBuf[145] = -61;
        errBuf[146] = -111;
        errBuf[147] = 4;
        errBuf[148] = -70;
        errBuf[149] = 90;
        errBuf[150] = -106;
        errBuf[151] = -34;
        errBuf[152] = 112;
        errBuf[153] = 44;
        errBuf[154] = 118;
        errBuf[155] = 88;
        errBuf[156] = -46;
        errBuf[157] = 48;
        errBuf[158] = 16;
        errBuf[159] = 41;
        errBuf[160] = 120;
        errBuf[161] = 16;
        errBuf[162] = -115;
        errBuf[163] = -91;
        errBuf[164] = -108;
        errBuf[165] = 106;
        errBuf[166] = 27;
        errBuf[167] = -64;
        errBuf[168] = 44;
        errBuf[169] = -70;
        errBuf[170] = 6;
        errBuf[171] = 23;
        errBuf[172] = 121;
        errBuf[173] = -76;
        errBuf[174] = 77;
        errBuf[175] = -37;
        errBuf[176] = -73;
        errBuf[177] = 99;
        errBuf[178] = -8;
        errBuf[179] = -122;
        errBuf[180] = 27;
        errBuf[181] = -75;
        errBuf[182] = 63;
        errBuf[183] = 71;
        errBuf[184] = -54;
        errBuf[185] = 48;
        errBuf[186] = 49;
        errBuf[187] = -116;
        errBuf[188] = 10;
        errBuf[189] = 83;
        errBuf[190] = 121;
        errBuf[191] = 62;
        errBuf[192] = 43;
        errBuf[193] = 52;
        errBuf[194] = 25;
        errBuf[195] = -43;
        errBuf[196] = -122;
        errBuf[197] = 10;
        errBuf[198] = 123;
        errBuf[199] = -120;
        errBuf[200] = -116;
        errBuf[201] = -65;
        errBuf[202] = -109;
        errBuf[203] = 43;
        errBuf[204] = 14;
        errBuf[205] = 46;
        errBuf[206] = -58;
        errBuf[207] = 76;
        errBuf[208] = -55;
        errBuf[209] = 3;
        errBuf[210] = -79;
        errBuf[211] = 92;
        errBuf[212] = 65;
        errBuf[213] = 73;
        errBuf[214] = -41;
        errBuf[215] = -25;
        errBuf[216] = 105;
        errBuf[217] = 41;
        errBuf[218] = 105;
        errBuf[219] = -18;
        errBuf[220] = 20;
        errBuf[221] = -9;
        errBuf[222] = 80;
        errBuf[223] = 92;
        errBuf[224] = 56;
        errBuf[225] = 50;
        errBuf[226] = -13;
        errBuf[227] = 50;
        errBuf[228] = 84;
        errBuf[229] = 63;
        errBuf[230] = 53;
        errBuf[231] = 17;
        errBuf[232] = -97;
        errBuf[233] = -8;
        errBuf[234] = 70;
        errBuf[235] = 93;
        errBuf[236] = -49;
        errBuf[237] = -64;
        errBuf[238] = -4;
        errBuf[239] = 38;
        errBuf[240] = 117;
        errBuf[241] = -19;
        errBuf[242] = 118;
        errBuf[243] = -90;
        errBuf[244] = 21;
        errBuf[245] = -10;
        errBuf[246] = -38;
        errBuf[247] = -43;
        errBuf[248] = -113;
        errBuf[249] = -33;
        errBuf[250] = -11;
        errBuf[251] = 118;
        errBuf[252] = 74;
        errBuf[253] = -23;
        errBuf[254] = -79;
        errBuf[255] = 7;
        errBuf[256] = -101;
        errBuf[257] = -35;
        errBuf[258] = 52;
        errBuf[259] = -55;
        errBuf[260] = 51;
        errBuf[261] = -112;
        errBuf[262] = 31;
        errBuf[263] = 32;
        errBuf[264] = -126;
        errBuf[265] = -31;
        errBuf[266] = -110;
        errBuf[267] = 50;
        errBuf[268] = 127;
        errBuf[269] = -91;
        errBuf[270] = 82;
        errBuf[271] = -119;
        errBuf[272] = -120;
        errBuf[273] = -126;
        errBuf[274] = 99;
        errBuf[275] = 34;
        errBuf[276] = -60;
        errBuf[277] = -102;
        errBuf[279] = 84;
        errBuf[280] = -105;
        errBuf[281] = 99;
        errBuf[282] = -124;
        errBuf[283] = 59;
        errBuf[284] = 18;
        errBuf[285] = -34;
        errBuf[286] = -74;
        // The decoded value precedes the shortened network error in authCode.
        errorPrefix = decodeString(errBuf);

        failureStatusKey = decodeString(new byte[]{});

        byte[] detailKeyBuf = new byte[9];
        detailKeyBuf[0] = 93;
        detailKeyBuf[1] = -42;
        detailKeyBuf[2] = -37;
        detailKeyBuf[3] = -58;
        detailKeyBuf[4] = -77;
        detailKeyBuf[5] = -52;
        detailKeyBuf[6] = 81;
        detailKeyBuf[8] = 7;
        // detailKey is read twice in checkLicense: for the detail of a failure status and for the
        // reply's detail text.
        detailKey = decodeString(detailKeyBuf);
        altDetailKey = decodeString(new byte[]{});
        defaultDetail = decodeString(new byte[]{});
        statusKey = decodeString(new byte[]{});
        echoIdKey = decodeString(new byte[]{});
        hostKey = decodeString(new byte[]{});
        messageKey = decodeString(new byte[]{});
        configKey = decodeString(new byte[]{});
        reserveKey = decodeString(new byte[]{});
        primaryParamKey = decodeString(new byte[]{});
        secondaryParamKey = decodeString(new byte[]{});
        missingFieldStatus = decodeString(new byte[]{});
        missingFieldDetail = decodeString(new byte[]{});
        okStatusValue = decodeString(new byte[]{});
        mismatchStatus = decodeString(new byte[]{});
        mismatchDetail = decodeString(new byte[]{});
        defaultStatusMessage = decodeString(new byte[]{});
        noHostStatus = decodeString(new byte[]{});
        noHostDetail = decodeString(new byte[]{});
        firstStatusCode = decodeString(new byte[]{});

        byte[] firstTextBuf = new byte[45];
        firstTextBuf[0] = 99;
        firstTextBuf[1] = 82;
        firstTextBuf[2] = -110;
        firstTextBuf[3] = -110;
        firstTextBuf[4] = 70;
        firstTextBuf[5] = 11;
        firstTextBuf[6] = 83;
        firstTextBuf[7] = 47;
        firstTextBuf[8] = 127;
        firstTextBuf[9] = 14;
        firstTextBuf[10] = -93;
        firstTextBuf[11] = -21;
        firstTextBuf[12] = -82;
        firstTextBuf[13] = 103;
        firstTextBuf[14] = 15;
        firstTextBuf[15] = 7;
        firstTextBuf[16] = -115;
        firstTextBuf[17] = 67;
        firstTextBuf[18] = 40;
        firstTextBuf[19] = 23;
        firstTextBuf[20] = 46;
        firstTextBuf[21] = -53;
        firstTextBuf[22] = -123;
        firstTextBuf[23] = -126;
        firstTextBuf[24] = 97;
        firstTextBuf[25] = -106;
        firstTextBuf[26] = -10;
        firstTextBuf[27] = -32;
        firstTextBuf[28] = 82;
        firstTextBuf[29] = -74;
        firstTextBuf[30] = -112;
        firstTextBuf[31] = 125;
        firstTextBuf[32] = 17;
        firstTextBuf[33] = -14;
        firstTextBuf[34] = 51;
        firstTextBuf[36] = 91;
        firstTextBuf[37] = -85;
        firstTextBuf[38] = -23;
        firstTextBuf[39] = 42;
        firstTextBuf[40] = 95;
        firstTextBuf[41] = 40;
        firstTextBuf[42] = -12;
        firstTextBuf[43] = 4;
        firstTextBuf[44] = 88;
        // Returned by mapStatusMessage for firstStatusCode.
        firstStatusText = decodeString(firstTextBuf);
        secondStatusCode = decodeString(new byte[]{});
        secondStatusText = decodeString(new byte[]{});
        thirdStatusCode = decodeString(new byte[]{});
        thirdStatusText = decodeString(new byte[]{});
        fourthStatusCode = decodeString(new byte[]{});
        fifthStatusCode = decodeString(new byte[]{});
        fifthStatusText = decodeString(new byte[]{});
        sixthStatusCode = decodeString(new byte[]{});
        sixthStatusText = decodeString(new byte[]{});
        seventhStatusCode = decodeString(new byte[]{});
        seventhStatusText = decodeString(new byte[]{});
        eighthStatusCode = decodeString(new byte[]{});
        sharedStatusText = decodeString(new byte[]{});
        ninthStatusCode = decodeString(new byte[]{});
        ninthStatusText = decodeString(new byte[]{});
        tenthStatusCode = decodeString(new byte[]{});

        byte[] tenthTextBuf = new byte[42];
        tenthTextBuf[0] = 124;
        tenthTextBuf[1] = 82;
        tenthTextBuf[2] = -109;
        tenthTextBuf[3] = -30;
        tenthTextBuf[4] = -69;
        tenthTextBuf[5] = 11;
        tenthTextBuf[6] = 73;
        tenthTextBuf[7] = -118;
        tenthTextBuf[8] = 63;
        tenthTextBuf[9] = 72;
        tenthTextBuf[10] = 38;
        tenthTextBuf[11] = 40;
        tenthTextBuf[12] = -94;
        tenthTextBuf[13] = -18;
        tenthTextBuf[14] = 7;
        tenthTextBuf[16] = -50;
        tenthTextBuf[17] = 67;
        tenthTextBuf[18] = 14;
        tenthTextBuf[19] = 16;
        tenthTextBuf[20] = -117;
        tenthTextBuf[21] = 91;
        tenthTextBuf[22] = 24;
        tenthTextBuf[23] = -6;
        tenthTextBuf[24] = 88;
        tenthTextBuf[25] = 99;
        tenthTextBuf[26] = 77;
        tenthTextBuf[27] = 59;
        tenthTextBuf[28] = 94;
        tenthTextBuf[29] = -73;
        tenthTextBuf[30] = -47;
        tenthTextBuf[31] = 100;
        tenthTextBuf[32] = 61;
        tenthTextBuf[33] = 51;
        tenthTextBuf[34] = 64;
        tenthTextBuf[35] = -76;
        tenthTextBuf[36] = -22;
        tenthTextBuf[37] = 42;
        tenthTextBuf[38] = -19;
        tenthTextBuf[39] = -59;
        tenthTextBuf[40] = 30;
        tenthTextBuf[41] = 116;
        // Returned by mapStatusMessage for tenthStatusCode.
        tenthStatusText = decodeString(tenthTextBuf);
        networkFailText = decodeString(new byte[]{});
        eleventhStatusCode = decodeString(new byte[]{});
        emptyEndpointError = decodeString(new byte[]{});
        bodyCharset = decodeString(new byte[]{});
        socketScheme = decodeString(new byte[]{});
        headerPrefix = decodeString(new byte[]{});

        byte[] httpBuf = new byte[13];
        httpBuf[1] = -69;
        httpBuf[2] = -8;
        httpBuf[3] = 33;
        httpBuf[4] = -92;
        httpBuf[5] = 4;
        httpBuf[6] = -123;
        httpBuf[7] = 101;
        httpBuf[8] = -113;
        httpBuf[9] = -4;
        httpBuf[10] = 48;
        httpBuf[11] = -70;
        httpBuf[12] = 42;
        // Follows the path in the HTTP request line.
        headerTail = decodeString(httpBuf);

        hostHeaderPrefix = decodeString(new byte[]{});
        extraHeader = decodeString(new byte[]{});
        extraHeaderNext = decodeString(new byte[]{});
        lengthHeaderPrefix = decodeString(new byte[]{});
        headerEnd = decodeString(new byte[]{});
        headerCharset = decodeString(new byte[]{});
        noEndMarkerError = decodeString(new byte[]{});
        chunkedMarker = decodeString(new byte[]{});
        errorCodePrefix = decodeString(new byte[]{});
        fixedToken = decodeString(new byte[]{});
        // Decoded last; initNumericTable turns it into numberTable right after initStrings
        // returns.
        numberTableSource = decodeString(new byte[]{});
    }

    /**
     * 解码编码字节：末尾两个字节为校验和，校验失败时返回空字符串。
     */
    private static String decodeString(byte[] m) {
        // The last two bytes hold the checksum, so l counts only the payload.
        int l = m.length - 2;
        byte[] r = new byte[l];
        byte[] k = {};
        int i;
        for (i = 0; i < l; i++) {
            // Each payload byte is XORed with (i * 13) & 0xFF and with the key byte at (i * 7 + 3)
            // & 0xF, then reduced by the key byte at i & 0xF and truncated to 8 bits; the 0xF
            // masks keep key indexes within 0 to 15.
            r[i] = (byte) (((m[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF));
        }
        int h = 0;
        for (i = 0; i < l; i++) {
            // 16-bit rolling hash of the decoded bytes: for payload bytes 1 and 2 it is 1, then 1
            // * 31 + 2 = 33.
            h = (h * 31 + (r[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian, so 33 is stored as bytes 0 and 33; a mismatch yields
        // an empty string instead of garbled text.
        int e = ((m[l] & 0xFF) << 8) | (m[l + 1] & 0xFF);
        if (h != e) {
            return "";
        }
        try {
            // Decoding as UTF-8 lets constants hold multi-byte characters.
            return new String(r, 0, l, "UTF-8");
        } catch (Exception e2) {
            return "";
        }
    }

    /**
     * Filled once by initNumericTable during class initialization; every method indexes it for
     * character, length and numeric constants, so none of them may run earlier.
     */
    private static int[] numberTable;

    static {
        // initStrings must precede initNumericTable because the table is built from
        // numberTableSource, and both must precede the resets below, which read numberTable[0].
        initStrings();
        initNumericTable();
        primaryHost = "";
        authCode = "";
        statusText = "";
        // licensed starts at the same failure value checkLicense uses, and sessionHash at
        // numberTable[0].
        licensed = numberTable[0] != 0;
        sessionHash = numberTable[0];
        // lastError starts empty, so checkLicense falls back to unknownErrorText until a request
        // fails.
        lastError = "";
    }

}

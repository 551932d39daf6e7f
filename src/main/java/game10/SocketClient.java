/*
 * Runs a login exchange against a list of servers over raw sockets and records the outcome in
 * public static fields. `authenticate` builds a JSON-like payload from the user's input, the
 * device id, a client tag and a fresh nonce. It posts the payload through `sendRequest` to each
 * base address from `LabelTable` until one gives a non-empty reply. It then reads fields out of
 * that reply with `extractJsonValue` and `unescape`, and on success fills `Bootstrap` and
 * `GameScreen3.scoreBoard`. Every text and character constant comes from `initStrings` and
 * `numericTable`, so the static initializer must finish before any method is used.
 */
package game10;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class SocketClient {
  /**
   * Set to true only at the end of a fully successful `authenticate`; every earlier exit leaves
   * the value from `numericTable[0] != 0`. Volatile so other threads polling it see the update.
   */
  public static volatile boolean sessionReady;
  /**
   * Holds the nonce-derived hash from `authenticate`; it is written only after the nonce echo
   * matches.
   */
  public static volatile int resultCode;
  /**
   * Short outcome label shown to the user; `authenticate` clears it on entry and sets it on every
   * exit path.
   */
  public static String statusTitle;
  public static String statusDetail;
  /**
   * Filled from the reply's `keyUserId` field on success; stays the empty string otherwise.
   */
  public static String userId;
  /**
   * Written by `sendRequest` on an empty URL, a missing header end, a status outside the accepted
   * range or a thrown exception. `authenticate` reads it to build its retry detail. It is never
   * cleared between calls, so it can still hold an older message.
   */
  private static String lastError;
  private static String emptyResponseText;
  private static String emptyDetail;
  private static String defaultSessionKey;
  private static String payloadPrefix;
  private static String payloadSeparatorB;
  private static String payloadSeparatorD;
  private static String payloadSeparatorC;
  private static String payloadSeparatorE;
  private static String hostPathSuffix;
  private static String statusErrorKey;
  private static String altKeyA;
  private static String fallbackError;
  private static String sessionIdKey;
  private static String altValueField;
  private static String defaultStatusDetail;
  private static String keyFieldOne;
  private static String keyFieldTwo;
  private static String keyFieldThree;
  private static String keyUserId;
  private static String keyFieldFive;
  private static String keyFieldSix;
  private static String keyTokenField;
  private static String keyFieldSeven;
  private static String missingStatus;
  private static String serverErrorDetail;
  private static String okStatusValue;
  private static String mismatchStatus;
  private static String mismatchDetail;
  private static String defaultErrorCode;
  private static String unsignedStatus;
  private static String unknownStatusDetail;
  private static String mapKeyA;
  private static String mappedValueF;
  private static String mapKeyD;
  private static String mappedValueE;
  private static String mapKeyH;
  private static String mappedValueC;
  private static String mapKeyB;
  private static String mapKeyI;
  private static String mappedValueG;
  private static String mapKeyK;
  private static String mappedValueB;
  private static String mapKeyC;
  private static String mappedValueI;
  private static String mapKeyL;
  private static String mappedValueD;
  private static String mapKeyE;
  private static String mappedValueJ;
  private static String mapKeyJ;
  private static String mappedValueH;
  private static String mappedValueK;
  private static String missingStatusDetail;
  private static String connectFailedText;
  private static String byteEncodingName;
  private static String connectUrlScheme;
  private static String requestHeaderStart;
  private static String requestSuffix;
  private static String requestHeaderD;
  private static String requestHeaderA;
  private static String requestHeaderB;
  private static String requestHeaderC;
  private static String requestFooter;
  private static String charsetName;
  private static String noResponseText;
  private static String chunkedMarker;
  private static String retryPrefix;
  private static String clientTagValue;
  private static String mapKeyF;
  private static String opaqueTableData;
  /**
   * Packed integer constants built by `initNumericTable`. Every index, character code, port,
   * buffer size and radix used by this class is read from here by position.
   */
  private static int[] numericTable;

  static {
    // `initStrings` must run first, because `initNumericTable` reads `opaqueTableData`, which
    // `initStrings` sets.
    initStrings();
    initNumericTable();
    userId = "";
    statusDetail = "";
    statusTitle = "";
    // The same expression `numericTable[0] != 0` is reused as the failure value in `authenticate`,
    // so the initial state matches a failed login.
    sessionReady = numericTable[0] != 0;
    resultCode = numericTable[0];
    lastError = "";
  }

  /**
   * Doubles backslashes before escaping quotes, so the backslashes added for quotes are not
   * doubled again. For example, `a"b\` becomes `a\"b\\`. A null input yields the empty string, so
   * payload building never sees null.
   */
  static String escapeQuotes(String text) {
    if (text == null) {
      return "";
    }
    return text.replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /**
   * Pulls one value out of flat JSON-like text by searching, not parsing. It finds the first
   * occurrence of the quoted key, then the next separator character `numericTable[1]`, and skips
   * padding characters `numericTable[13]`. Branching on the first character, it returns one of
   * three things: a quoted string with escapes left in place, a token starting with
   * `numericTable[22]` or `numericTable[23]`, or any other token. The text is returned raw;
   * callers run `unescape` when needed. It returns null if the key, separator or value is absent,
   * or if a quoted value has no closing character.
   */
  public static String extractJsonValue(String json, String key) {
    if (json == null || key == null) {
      return null;
    }
    String quotedKey = "\"" + key + "\"";
    int keyIdx = json.indexOf(quotedKey);
    if (keyIdx < 0) {
      return null;
    }
    // The search starts just past the quoted key, so a separator inside the key itself is never
    // picked up.
    int colonIdx = json.indexOf(numericTable[1], keyIdx + quotedKey.length());
    if (colonIdx < 0) {
      return null;
    }
    colonIdx++;
    while (colonIdx < json.length() && json.charAt(colonIdx) == numericTable[13]) {
      colonIdx++;
    }
    if (colonIdx >= json.length()) {
      return null;
    }
    char first = json.charAt(colonIdx);
    // In a quoted value, the escape character `numericTable[21]` makes the loop step over the next
    // character. As a result, an escaped quote does not end the value.
    if (first == numericTable[20]) {
      int end = colonIdx + numericTable[4];
      while (end < json.length()) {
        char ch = json.charAt(end);
        if (ch == numericTable[20]) {
          break;
        }
        if (ch == numericTable[21]) {
          end += 1;
        }
        end += 1;
      }
      // Running off the end without a closing character means the value is truncated, so null is
      // returned rather than a partial string.
      if (end >= json.length()) {
        return null;
      }
      return json.substring(colonIdx + numericTable[4], end);
    } else if (first == numericTable[22] || first == numericTable[23]) {
      // The value ends at whichever comes first, the delimiter `numericTable[24]` or the closer
      // `numericTable[25]`. For example, with a comma at 40 and a brace at 35, `end` is 35. With
      // no comma, the brace position is used.
      int commaIdx = json.indexOf(numericTable[24], colonIdx);
      int braceIdx = json.indexOf(numericTable[25], colonIdx);
      int end;
      if (commaIdx < 0) {
        end = braceIdx;
      } else if (braceIdx < 0 || braceIdx >= commaIdx) {
        end = commaIdx;
      } else {
        end = braceIdx;
      }
      return json.substring(colonIdx, end).trim();
    } else {
      // An unquoted value runs to the first `numericTable[24]` or `numericTable[25]`, or to the
      // end of the text, and is trimmed.
      int end = colonIdx;
      while (end < json.length()) {
        char ch = json.charAt(end);
        if (ch == numericTable[24] || ch == numericTable[25]) {
          break;
        }
        end += 1;
      }
      return json.substring(colonIdx, end).trim();
    }
  }

  /**
   * Stores the unescaped value as `Bootstrap.pendingUser` only when it is non-empty. Any exception
   * is swallowed, so a malformed value leaves `pendingUser` as it was.
   */
  private static void applyConfigValue(String value) {
    try {
      String decoded = unescape(value);
      if (decoded != null && !decoded.isEmpty()) {
        Bootstrap.pendingUser = decoded;
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Sends one HTTP-style POST over a raw socket and returns the response body as a string, or null
   * on failure with `lastError` set. It parses the URL by hand, starts a watchdog thread, writes
   * the headers and body, reads until end of stream, then splits headers from body and decodes
   * chunked transfer when the header text contains `chunkedMarker`. A non-success status still
   * returns the body but records an error.
   */
  static String sendRequest(String url, String body) {
    SocketConnection connection = null;
    OutputStream outStream = null;
    InputStream inStream = null;
    // One-element arrays let the anonymous watchdog share the connection and the done flag with
    // this method. `doneFlags` is also the lock both sides synchronize on.
    final SocketConnection[] connections = new SocketConnection[numericTable[4]];
    final boolean[] doneFlags = new boolean[numericTable[4]];
    try {
      if (url == null || url.length() == 0) {
        lastError = connectFailedText;
        return null;
      }
      int pathStart = numericTable[0];
      int schemeIdx = url.indexOf(numericTable[1]);
      // A scheme prefix is recognized only when the separator is followed by two `numericTable[6]`
      // characters. The host then starts `numericTable[7]` characters after the separator;
      // otherwise the whole URL is treated as host and path.
      if (schemeIdx >= 0 && schemeIdx + numericTable[5] < url.length()) {
        if (url.charAt(schemeIdx + numericTable[4]) == numericTable[6]
            && url.charAt(schemeIdx + numericTable[5]) == numericTable[6]) {
          pathStart = schemeIdx + numericTable[7];
        }
      }
      String hostPart = url.substring(pathStart);
      String hostAndPort;
      String pathPart;
      // The first `numericTable[6]` character after the host splits off the path, which keeps its
      // leading character. With no such character the path is empty.
      int pathIdx = hostPart.indexOf(numericTable[6]);
      if (pathIdx < 0) {
        hostAndPort = hostPart;
        pathPart = "";
      } else {
        hostAndPort = hostPart.substring(numericTable[0], pathIdx);
        pathPart = hostPart.substring(pathIdx);
      }
      String host;
      int port;
      // Without an explicit port, `numericTable[8]` is used. A non-numeric port throws, and the
      // catch below turns that into `lastError`.
      int portIdx = hostAndPort.indexOf(numericTable[1]);
      if (portIdx < 0) {
        host = hostAndPort;
        port = numericTable[8];
      } else {
        host = hostAndPort.substring(numericTable[0], portIdx);
        port =
            Integer.parseInt(hostAndPort.substring(portIdx + numericTable[4]));
      }

      byte[] bodyBytes = body.getBytes(byteEncodingName);
      connection =
          (SocketConnection) Connector.open(
              connectUrlScheme + host + ":" + port);
      // The connection is published before the watchdog starts, so the watchdog can close it if
      // the exchange hangs.
      connections[numericTable[0]] = connection;
      // Watchdog: closes the connection if the exchange is not done within 12 seconds.
      new Thread(
              new Runnable() {
                // Index table private to the watchdog; only its first entry is used, as the slot
                // in `doneFlags` and `connections`.
                private int[] flagTable;
                private String tableSource;

                {
                  // Runs when the watchdog object is created, before the thread starts, so
                  // `flagTable` is ready by the time `run` reads it.
                  initTableSource();
                  initFlagTable();
                }

                @Override
                public void run() {
                  // Polls every 200 ms until the 12-second deadline, returning early once the
                  // request thread sets its done flag.
                  long deadline = System.currentTimeMillis() + 12000L;
                  while (System.currentTimeMillis() < deadline) {
                    synchronized (doneFlags) {
                      if (doneFlags[flagTable[0]]) {
                        return;
                      }
                    }
                    try {
                      Thread.sleep(200L);
                    } catch (Exception ignored) {
                    }
                  }
                  // Checked once more after the deadline so a request that finished during the
                  // final sleep is not closed.
                  synchronized (doneFlags) {
                    if (doneFlags[flagTable[0]]) {
                      return;
                    }
                  }
                  try {
                    // Closing the connection from this thread makes a blocked read or write in
                    // `sendRequest` throw. The catch there then reports the failure.
                    if (connections[flagTable[0]] != null) {
                      connections[flagTable[0]].close();
                    }
                  } catch (Exception ignored) {
                  }
                }

                // Same routine as `decodeBytes`: each byte is un-mixed with its index and the key,
                // and the result is checked against the 16-bit checksum stored in the last two
                // bytes. A mismatch yields the empty string.
                private String decodeTableBytes(byte[] data) {
                  int length = data.length - 2;
                  byte[] out = new byte[length];
                  byte[] keyBytes = {};
                  for (int idx = 0; idx < length; idx++) {
                    int value = data[idx] & 0xFF;
                    value ^= (idx * 13) & 0xFF;
                    value ^= keyBytes[(idx * 7 + 3) & 0x0F] & 0xFF;
                    value -= (keyBytes[idx & 0x0F] & 0xFF);
                    out[idx] = (byte) (value & 0xFF);
                  }
                  int checksum = 0;
                  for (int idx = 0; idx < length; idx++) {
                    checksum = (checksum * 31 + (out[idx] & 0xFF)) & 0xFFFF;
                  }
                  int expect = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
                  if (checksum != expect) {
                    return "";
                  }
                  try {
                    return new String(out, 0, length, "UTF-8");
                  } catch (Exception e) {
                    return "";
                  }
                }

                private void initTableSource() {
                  byte[] data = new byte[6];
                  data[0] = 112;
                  data[1] = 14;
                  data[2] = -33;
                  data[3] = -93;
                  tableSource = decodeTableBytes(data);
                }

                // Packs every four characters of `tableSource` into one int, high byte first, in
                // the same way as `initNumericTable`.
                private void initFlagTable() {
                  String s = tableSource;
                  int len = s.length() / 4;
                  flagTable = new int[len];
                  for (int idx = 0; idx < len; idx++) {
                    flagTable[idx] =
                        (s.charAt(idx * 4) << 24)
                            | (s.charAt(idx * 4 + 1) << 16)
                            | (s.charAt(idx * 4 + 2) << 8)
                            | s.charAt(idx * 4 + 3);
                  }
                }
              })
          .start();
      outStream = connection.openOutputStream();
      StringBuffer requestBuf = new StringBuffer();
      // Headers are appended in a fixed order: request line with the path, host header, two fixed
      // headers, content length taken from the encoded body bytes, then the footer.
      requestBuf
          .append(requestHeaderStart)
          .append(pathPart)
          .append(requestSuffix);
      requestBuf.append(requestHeaderD).append(host).append("");
      requestBuf.append(requestHeaderA);
      requestBuf.append(requestHeaderB);
      requestBuf
          .append(requestHeaderC)
          .append(bodyBytes.length)
          .append("");
      requestBuf.append(requestFooter);
      requestBuf.append("");
      // The header text and the body are written separately. The body was encoded earlier so that
      // the content length matches the bytes actually sent.
      outStream.write(requestBuf.toString().getBytes(charsetName));
      outStream.write(bodyBytes);
      outStream.flush();

      inStream = connection.openInputStream();
      ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
      byte[] chunk = new byte[numericTable[9]];
      int count;
      // Reads until the stream reports `numericTable[10]`. The whole response is buffered in
      // memory before any parsing.
      while ((count = inStream.read(chunk)) != numericTable[10]) {
        byteBuffer.write(chunk, numericTable[0], count);
      }
      byte[] raw = byteBuffer.toByteArray();
      // Starts at the sentinel `numericTable[10]`. If the four-byte separator pattern below is
      // never found, the value stays unchanged and the response is rejected.
      int headerEnd = numericTable[10];
      for (int scanIdx = numericTable[0];
          scanIdx + numericTable[7] < raw.length;
          scanIdx++) {
        // Looks for the two-byte pair `numericTable[11]`, `numericTable[12]` occurring twice in a
        // row, which marks the end of the header block. The loop bound keeps all four reads inside
        // the array.
        if (raw[scanIdx] == numericTable[11]) {
          if (raw[scanIdx + numericTable[4]] == numericTable[12]) {
            if (raw[scanIdx + numericTable[5]] == numericTable[11]) {
              if (raw[scanIdx + numericTable[7]] == numericTable[12]) {
                headerEnd = scanIdx;
                break;
              }
            }
          }
        }
      }
      if (headerEnd < 0) {
        lastError = noResponseText;
        return null;
      }
      String headerText =
          new String(raw, numericTable[0], headerEnd, charsetName);
      int status = numericTable[0];
      // The status is taken from the text between the first and second `numericTable[13]`
      // characters of the header, or to the end if there is only one. If parsing fails, the status
      // stays at `numericTable[0]`.
      int firstColon = headerText.indexOf(numericTable[13]);
      if (firstColon >= 0) {
        int secondColon =
            headerText.indexOf(numericTable[13], firstColon + numericTable[4]);
        String statusField;
        if (secondColon > firstColon) {
          statusField =
              headerText.substring(
                  firstColon + numericTable[4], secondColon);
        } else {
          statusField = headerText.substring(firstColon + numericTable[4]);
        }
        try {
          status = Integer.parseInt(statusField.trim());
        } catch (Exception ignored) {
        }
      }
      boolean chunked =
          (headerText.toLowerCase().indexOf(chunkedMarker) >= 0
                  ? numericTable[4]
                  : numericTable[0])
              != 0;
      // The body begins `numericTable[14]` bytes after the start of the separator pattern.
      int bodyStart = headerEnd + numericTable[14];
      byte[] payload;
      if (chunked) {
        // Reassemble a chunked body: each chunk is a hex size line followed by its data.
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        int cursor = bodyStart;
        while (cursor < raw.length) {
          // Finds the end of the size line: the next `numericTable[11]`, `numericTable[12]` pair,
          // or the last byte if none exists.
          int lineEnd = cursor;
          while (lineEnd + numericTable[4] < raw.length) {
            if (raw[lineEnd] == numericTable[11]) {
              if (raw[lineEnd + numericTable[4]] == numericTable[12]) {
                break;
              }
            }
            lineEnd++;
          }
          String sizeText =
              new String(raw, cursor, lineEnd - cursor, charsetName);
          // Anything after `numericTable[15]` on the size line is dropped before the size is
          // parsed in radix `numericTable[16]`.
          int semiIdx = sizeText.indexOf(numericTable[15]);
          if (semiIdx >= 0) {
            sizeText = sizeText.substring(
                numericTable[0], semiIdx);
          }
          int chunkSize;
          try {
            chunkSize =
                Integer.parseInt(
                    sizeText.trim(), numericTable[16]);
          } catch (Exception ignored) {
            // A size line that does not parse ends decoding, keeping the chunks gathered so far.
            break;
          }
          int dataStart = lineEnd + numericTable[5];
          if (chunkSize == 0) {
            break;
          }
          // A chunk that claims more bytes than were received is cut to what is left, so `write`
          // never reads past the buffer.
          if (dataStart + chunkSize > raw.length) {
            chunkSize = raw.length - dataStart;
          }
          decoded.write(raw, dataStart, chunkSize);
          // Skips the chunk data plus the `numericTable[5]` bytes that follow it, landing on the
          // next size line.
          cursor = dataStart + chunkSize + numericTable[5];
        }
        payload = decoded.toByteArray();
      } else {
        payload = new byte[raw.length - bodyStart];
        System.arraycopy(raw, bodyStart, payload, numericTable[0], payload.length);
      }
      String result = new String(payload, byteEncodingName);
      // Statuses outside the range from `numericTable[17]` up to but not including
      // `numericTable[18]` set `lastError`. The body is still returned, so callers decide from its
      // contents.
      if (status < numericTable[17] || status >= numericTable[18]) {
        lastError = serverErrorDetail + status;
      }
      return result;
    } catch (Exception err) {
      String name = err.getClass().getName();
      // Strips the package from the exception class name. For example, `java.io.IOException`
      // becomes `IOException`, and the message is appended after a colon.
      int lastIndexOf = name.lastIndexOf(numericTable[19]);
      if (lastIndexOf >= 0) {
        name = name.substring(lastIndexOf + numericTable[4]);
      }
      String message = err.getMessage();
      lastError = name + (message != null ? ": " + message : "");
      return null;
    } finally {
      // Marks the exchange done under the shared lock before closing, so the watchdog stops
      // polling. Each stream and the connection is closed separately, so one close failure does
      // not skip the others.
      synchronized (doneFlags) {
        doneFlags[numericTable[0]] = numericTable[4] != 0;
      }
      if (inStream != null) {
        try {
          inStream.close();
        } catch (Exception ignored) {
        }
      }
      if (outStream != null) {
        try {
          outStream.close();
        } catch (Exception ignored) {
        }
      }
      if (connection != null) {
        try {
          connection.close();
        } catch (Exception ignored) {
        }
      }
    }
  }

  /**
   * Joins the current time and a random number below one million as hex. For example, time 255 and
   * random 16 give `ff10`. The server must echo this exact string for `authenticate` to accept the
   * reply.
   */
  static String generateNonce() {
    long now = System.currentTimeMillis();
    long rnd = (long) (Math.random() * 1000000);
    return Long.toHexString(now) + Long.toHexString(rnd);
  }

  static String getClientTag() {
    return clientTagValue;
  }

  /**
   * Runs the full login for the given input and returns whether it succeeded. Every exit sets
   * `statusTitle` and `statusDetail`, and only the final path sets `sessionReady`, `userId` and
   * the `Bootstrap` fields. Failure exits return `numericTable[0] != 0`, while success returns
   * `numericTable[4] != 0`.
   */
  public static boolean authenticate(String input) {
    statusTitle = "";
    statusDetail = "";
    sessionReady = numericTable[0] != 0;
    // Blank or null input stops here, before any network traffic.
    if (input == null || input.trim().isEmpty()) {
      statusTitle = emptyResponseText;
      statusDetail = emptyDetail;
      return numericTable[0] != 0;
    }
    String trimmed = input.trim();
    String deviceId = DeviceIdentifier.getDeviceId();
    String clientTag = getClientTag();
    String nonce = generateNonce();
    String sessionKeyValue = defaultSessionKey;
    // User-supplied and device values go through `escapeQuotes` so they cannot end the quoted
    // field early. The tag, session key and nonce are appended as they are.
    String payload =
        new StringBuilder()
            .append(payloadPrefix)
            .append(escapeQuotes(trimmed))
            .append(payloadSeparatorB)
            .append(escapeQuotes(deviceId))
            .append(payloadSeparatorD)
            .append(clientTag)
            .append(payloadSeparatorC)
            .append(sessionKeyValue)
            .append(payloadSeparatorE)
            .append(nonce)
            .append("\"}")
            .toString();
    // Tries each base address in order and stops at the first non-empty reply. If all fail,
    // `response` holds the last attempt's result.
    String[] hosts = LabelTable.copyLabels();
    String response = null;
    for (int idx = numericTable[0]; idx < hosts.length; idx++) {
      String hostBase = hosts[idx];
      response = sendRequest(hostBase + hostPathSuffix, payload);
      if (response != null) {
        if (!response.isEmpty()) {
          break;
        }
      }
    }
    if (response == null || response.isEmpty()) {
      statusTitle = statusErrorKey;
      String errText = lastError;
      if (errText == null || errText.length() <= 0) {
        errText = fallbackError;
      }
      // Keeps only the part of the error text before the first `numericTable[1]` character. For
      // example, `IOException: timed out` becomes `IOException`. If that character is at index 0
      // or absent, the whole text is used.
      int errIdx = errText.indexOf(numericTable[1]);
      String errCode =
          (errIdx > 0) ? errText.substring(
              numericTable[0], errIdx) : errText;
      statusDetail = retryPrefix + errCode + ")";
      return numericTable[0] != 0;
    }
    // A reply carrying `sessionIdKey` is treated as a message to show, not a login result. Its
    // value becomes the title, and the detail comes from `altKeyA`, then `altValueField`, then
    // `defaultStatusDetail`. The call still returns the failure value.
    String userIdValue = extractJsonValue(response, sessionIdKey);
    if (userIdValue != null && !userIdValue.isEmpty()) {
      String detailValue = extractJsonValue(response, altKeyA);
      if (detailValue == null || detailValue.length() == 0) {
        detailValue = extractJsonValue(response, altValueField);
      }
      statusTitle = userIdValue;
      statusDetail =
          (detailValue != null && !detailValue.isEmpty()) ? detailValue
              : defaultStatusDetail;
      return numericTable[0] != 0;
    }
    // All fields are read up front. The checks below then run in a fixed order: status present,
    // status accepted, nonce echoed, user id present.
    String statusCode = extractJsonValue(response, keyFieldOne);
    String nonceEcho = extractJsonValue(response, keyFieldTwo);
    String keyUser = extractJsonValue(response, keyUserId);
    String notice = extractJsonValue(response, keyFieldFive);
    String configValue = extractJsonValue(response, keyFieldThree);
    String aliasValue = extractJsonValue(response, keyFieldSix);
    String tokenValue = extractJsonValue(response, keyTokenField);
    String secretValue = extractJsonValue(response, keyFieldSeven);
    String altValue = extractJsonValue(response, altKeyA);
    if (statusCode == null) {
      statusTitle = missingStatus;
      statusDetail = missingStatusDetail;
      return numericTable[0] != 0;
    }
    // For a rejected status, a server-supplied text in `altKeyA` wins; otherwise `translateStatus`
    // picks a local message.
    if (!okStatusValue.equals(statusCode)) {
      statusTitle = statusCode;
      statusDetail =
          (altValue != null && !altValue.isEmpty()) ? altValue
              : translateStatus(statusCode);
      return numericTable[0] != 0;
    }
    // A reply that does not echo this call's nonce is refused. This check comes before
    // `resultCode` is written, so a mismatched reply never updates it.
    if (!nonce.equals(nonceEcho)) {
      statusTitle = mismatchStatus;
      statusDetail = mismatchDetail;
      return numericTable[0] != 0;
    }
    // Mixes both nonce hashes with constants from the table. A zero result is replaced by
    // `numericTable[4]`. The check that the nonce matches ensures both hashes come from equal
    // strings.
    int hashValue =
        (nonce.hashCode() * numericTable[2]
            + nonceEcho.hashCode())
            ^ numericTable[3];
    if (hashValue == 0) {
      hashValue = numericTable[4];
    }
    resultCode = hashValue;
    if (!okStatusValue.equals(statusCode)) {
      statusTitle = statusCode;
      statusDetail =
          (altValue != null && !altValue.isEmpty()) ? altValue
              : defaultErrorCode;
      return numericTable[0] != 0;
    }
    if (keyUser == null || keyUser.isEmpty()) {
      statusTitle = unsignedStatus;
      statusDetail = unknownStatusDetail;
      return numericTable[0] != 0;
    }
    userId = extractJsonValue(response, keyUserId);
    sessionReady = numericTable[4] != 0;
    // A token sets both `Bootstrap.sessionKey` and `sessionSuffix`, with the suffix falling back
    // to the empty string. Without a token, both are cleared to null so an earlier session's
    // values do not carry over.
    if (tokenValue != null && tokenValue.length() > 0) {
      try {
        Bootstrap.sessionKey = unescape(tokenValue);
      } catch (Exception ignored) {
      }
      try {
        Bootstrap.sessionSuffix =
            (secretValue != null) ? unescape(secretValue)
                : "";
      } catch (Exception ignored) {
      }
    } else {
      Bootstrap.sessionKey = null;
      Bootstrap.sessionSuffix = null;
    }
    if (configValue != null && !configValue.isEmpty()) {
      applyConfigValue(configValue);
    }
    if (aliasValue != null && !aliasValue.isEmpty()) {
      try {
        Bootstrap.pendingAlias = unescape(aliasValue);
      } catch (Exception ignored) {
      }
    } else {
      Bootstrap.pendingAlias = null;
    }
    if (notice != null && !notice.isEmpty()) {
      // The unescaped notice replaces the whole score board, followed by two empty entries. If
      // unescaping fails, the board is left untouched.
      try {
        String noticeText = unescape(notice);
        GameScreen3.scoreBoard.removeAllElements();
        GameScreen3.scoreBoard.addElement(
            noticeText);
        GameScreen3.scoreBoard.addElement("");
        GameScreen3.scoreBoard.addElement("");
      } catch (Exception ignored) {
      }
    }
    return numericTable[4] != 0;
  }

  // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
  private static String decodeBytes(byte[] data) {
    // Each data byte is XORed with `(idx * 13) & 0xFF` and with a key byte chosen by `(idx * 7 +
    // 3) & 0x0F`, then has a second key byte subtracted. Only the low eight bits are kept.
    int length = data.length - 2;
    byte[] out = new byte[length];
    byte[] keyBytes = {};
    for (int idx = 0; idx < length; idx++) {
      int value = data[idx] & 0xFF;
      value ^= (idx * 13) & 0xFF;
      value ^= keyBytes[(idx * 7 + 3) & 0x0F] & 0xFF;
      value -= (keyBytes[idx & 0x0F] & 0xFF);
      out[idx] = (byte) (value & 0xFF);
    }
    // The 16-bit checksum is `checksum * 31 + byte`, masked each step, and is compared big-endian
    // with the last two input bytes. For example, decoded bytes 1 and 2 give 1, then 33, so the
    // trailer must be 0 and 33. On a mismatch the empty string is returned.
    int checksum = 0;
    for (int idx = 0; idx < length; idx++) {
      checksum = (checksum * 31 + (out[idx] & 0xFF)) & 0xFFFF;
    }
    int expect = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
    if (checksum != expect) {
      return "";
    }
    try {
      return new String(out, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Maps a rejected status code to a local message by exact string match. The first match wins.
   * `mapKeyL` and `mapKeyF` share `mappedValueD`, `mapKeyB` reuses `emptyDetail`, and any code not
   * listed gets `defaultErrorCode`.
   */
  private static String translateStatus(String code) {
    if (mapKeyA.equals(code)) {
      return mappedValueF;
    }
    if (mapKeyD.equals(code)) {
      return mappedValueE;
    }
    if (mapKeyH.equals(code)) {
      return mappedValueC;
    }
    if (mapKeyB.equals(code)) {
      return emptyDetail;
    }
    if (mapKeyI.equals(code)) {
      return mappedValueG;
    }
    if (mapKeyK.equals(code)) {
      return mappedValueB;
    }
    if (mapKeyC.equals(code)) {
      return mappedValueI;
    }
    if (mapKeyL.equals(code)) {
      return mappedValueD;
    }
    if (mapKeyE.equals(code)) {
      return mappedValueJ;
    }
    if (mapKeyJ.equals(code)) {
      return mappedValueH;
    }
    if (statusErrorKey.equals(code)) {
      return mappedValueK;
    }
    if (mapKeyF.equals(code)) {
      return mappedValueD;
    }
    return defaultErrorCode;
  }

  private static void initNumericTable() {
    String s = opaqueTableData;
    // Every four characters become one int, high byte first. For example, characters with codes 0,
    // 0, 1 and 44 give `(1 << 8) | 44 = 300`. Leftover characters beyond a multiple of four are
    // ignored.
    int len = s.length() / 4;
    numericTable = new int[len];
    for (int idx = 0; idx < len; idx++) {
      numericTable[idx] =
          (s.charAt(idx * 4) << 24)
              | (s.charAt(idx * 4 + 1) << 16)
              | (s.charAt(idx * 4 + 2) << 8)
              | s.charAt(idx * 4 + 3);
    }
  }

  /**
   * Turns escape sequences led by `numericTable[21]` into plain characters. Recognized followers
   * either map to a single character or, like `numericTable[27]`, are dropped. A
   * `numericTable[29]` follower with enough room reads a hex code point from `i + numericTable[5]`
   * to `i + numericTable[31]`. Unrecognized followers and bad hex keep the escape character, and
   * the next character is then handled on the following pass. Null input returns null.
   */
  public static String unescape(String text) {
    if (text == null) {
      return null;
    }
    StringBuffer out = new StringBuffer();
    for (int i = numericTable[0]; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == numericTable[21] && i + numericTable[4] < text.length()) {
        char next = text.charAt(i + numericTable[4]);
        if (next == numericTable[26]) {
          out.append((char) numericTable[12]);
          i++;
          continue;
        } else if (next == numericTable[27]) {
          i++;
          continue;
        } else if (next == numericTable[22]) {
          out.append((char) numericTable[28]);
          i++;
          continue;
        } else if (next == numericTable[20]) {
          out.append((char) numericTable[20]);
          i++;
          continue;
        } else if (next == numericTable[21]) {
          out.append((char) numericTable[21]);
          i++;
          continue;
        } else if (next == numericTable[29]
            && i + numericTable[30] < text.length()) {
          try {
            out.append(
                (char)
                    Integer.parseInt(
                        text.substring(
                            i + numericTable[5], i + numericTable[31]),
                        numericTable[16]));
            // Together with the loop's own increment, this skips the follower and the four hex
            // digits, six characters in all.
            i += 5;
            continue;
          } catch (Exception ignored) {
          }
        }
      }
      out.append(c);
    }
    return out.toString();
  }

  /**
   * Assigns every string field exactly once at class load; `opaqueTableData` is set last and is
   * read by `initNumericTable` next.
   */
  private static void initStrings() {
    emptyResponseText = decodeBytes(new byte[] {});
    emptyDetail = decodeBytes(new byte[] {});
    defaultSessionKey = decodeBytes(new byte[] {});
    payloadPrefix = decodeBytes(new byte[] {});
    payloadSeparatorB = decodeBytes(new byte[] {});
    payloadSeparatorD = decodeBytes(new byte[] {});
    payloadSeparatorC = decodeBytes(new byte[] {});
    payloadSeparatorE = decodeBytes(new byte[] {});
    hostPathSuffix = decodeBytes(new byte[] {});
    statusErrorKey = decodeBytes(new byte[] {});
    fallbackError = decodeBytes(new byte[] {});
    retryPrefix =
        decodeBytes(
            new byte[] {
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
              -105, 99, -124, 59, 18, -34, -74
            });
    sessionIdKey = decodeBytes(new byte[] {});
    altKeyA = decodeBytes(new byte[] {93, -42, -37, -58, -77, -52, 81, 0, 7});
    altValueField = decodeBytes(new byte[] {});
    defaultStatusDetail = decodeBytes(new byte[] {});
    keyFieldOne = decodeBytes(new byte[] {});
    keyFieldTwo = decodeBytes(new byte[] {});
    keyUserId = decodeBytes(new byte[] {});
    keyFieldFive = decodeBytes(new byte[] {});
    keyFieldThree = decodeBytes(new byte[] {});
    keyFieldSix = decodeBytes(new byte[] {});
    keyTokenField = decodeBytes(new byte[] {});
    keyFieldSeven = decodeBytes(new byte[] {});
    missingStatus = decodeBytes(new byte[] {});
    missingStatusDetail = decodeBytes(new byte[] {});
    okStatusValue = decodeBytes(new byte[] {});
    mismatchStatus = decodeBytes(new byte[] {});
    mismatchDetail = decodeBytes(new byte[] {});
    defaultErrorCode = decodeBytes(new byte[] {});
    unsignedStatus = decodeBytes(new byte[] {});
    unknownStatusDetail = decodeBytes(new byte[] {});
    mapKeyA = decodeBytes(new byte[] {});
    mappedValueF =
        decodeBytes(
            new byte[] {
              99, 82, -110, -110, 70, 11, 83, 47, 127, 14,
              -93, -21, -82, 103, 15, 7, -115, 67, 40, 23,
              46, -53, -123, -126, 97, -106, -10, -32, 82, -74,
              -112, 125, 17, -14, 51, 0, 91, -85, -23, 42,
              95, 40, -12, 4, 88
            });
    mapKeyD = decodeBytes(new byte[] {});
    mappedValueE = decodeBytes(new byte[] {});
    mapKeyH = decodeBytes(new byte[] {});
    mappedValueC = decodeBytes(new byte[] {});
    mapKeyB = decodeBytes(new byte[] {});
    mapKeyI = decodeBytes(new byte[] {});
    mappedValueG = decodeBytes(new byte[] {});
    mapKeyK = decodeBytes(new byte[] {});
    mappedValueB = decodeBytes(new byte[] {});
    mapKeyC = decodeBytes(new byte[] {});
    mappedValueI = decodeBytes(new byte[] {});
    mapKeyL = decodeBytes(new byte[] {});
    mappedValueD = decodeBytes(new byte[] {});
    mapKeyE = decodeBytes(new byte[] {});
    mappedValueJ = decodeBytes(new byte[] {});
    mapKeyJ = decodeBytes(new byte[] {});
    mappedValueH =
        decodeBytes(
            new byte[] {
              124, 82, -109, -30, -69, 11, 73, -118, 63, 72,
              38, 40, -94, -18, 7, 0, -50, 67, 14, 16,
              -117, 91, 24, -6, 88, 99, 77, 59, 94, -73,
              -47, 100, 61, 51, 64, -76, -22, 42, -19, -59,
              30, 116
            });
    mappedValueK = decodeBytes(new byte[] {});
    mapKeyF = decodeBytes(new byte[] {});
    connectFailedText = decodeBytes(new byte[] {});
    byteEncodingName = decodeBytes(new byte[] {});
    connectUrlScheme = decodeBytes(new byte[] {});
    requestHeaderStart = decodeBytes(new byte[] {});
    requestSuffix =
        decodeBytes(new byte[] {0, -69, -8, 33, -92, 4, -123, 101, -113, -4, 48, -70, 42});
    requestHeaderD = decodeBytes(new byte[] {});
    requestHeaderA = decodeBytes(new byte[] {});
    requestHeaderB = decodeBytes(new byte[] {});
    requestHeaderC = decodeBytes(new byte[] {});
    requestFooter = decodeBytes(new byte[] {});
    charsetName = decodeBytes(new byte[] {});
    noResponseText = decodeBytes(new byte[] {});
    chunkedMarker = decodeBytes(new byte[] {});
    serverErrorDetail = decodeBytes(new byte[] {});
    clientTagValue = decodeBytes(new byte[] {});
    opaqueTableData = decodeBytes(new byte[] {});
  }
}

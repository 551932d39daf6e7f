/*
 * Checks a key against a remote service over a raw socket and publishes the outcome in static
 * fields. validateKey builds a JSON-like body and passes it to sendRequest for each host from
 * LabelTable until one returns a non-empty body. It then reads fields from the reply with
 * extractValue and unescape, and copies the results into statusText, statusDetail, sessionToken,
 * checksum, ready and several GameLauncher and GameScreen fields. All text comes from decodeText
 * and all numbers and character codes from numericTable, so the static initializer must finish
 * before any method runs. sendRequest reports failures through lastError, which validateKey turns
 * into statusDetail.
 */
package game11;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class ServerProbe {
/**
 * Reset to numericTable[0] != 0 at the start of every validateKey call. It becomes numericTable[4]
 * != 0 only after a reply passes every check and carries a non-empty session value.
 */
public static volatile boolean ready;
/**
 * Written only after the echoed sign matches the nonce; any earlier failure leaves the previous
 * value, which starts as numericTable[0].
 */
public static volatile int checksum;
public static String sessionToken;
public static String statusText;
public static String statusDetail;
/**
 * Set by sendRequest when the URL is empty, when no header terminator is found, when the status is
 * outside the accepted range, or when an exception occurs. validateKey reads it only when no host
 * returned a body.
 */
private static String lastError;
private static String missingDetailText;
/**
 * Filled by initNumbers. Its entries serve both as integer constants and as character codes
 * compared against single chars, and every method indexes it directly, so changing the order of
 * the encoded table changes behavior throughout the class.
 */
private static int[] numericTable;
private static String numericTableEncoded;
private static String errorPrefixText;
private static String okStatusValue;
private static String utf8Name;
private static String fieldSessionKey;
private static String emptyField;
private static String emptyStatus;
private static String fieldNoticeKey;
private static String fieldMessageKey;
private static String requestPrefix;
private static String mismatchDetailText;
private static String codeAliasI;
private static String codeAliasE;
private static String codeAliasF;
private static String codeMessageA;
private static String defaultDetail;
private static String fallbackMessage;
private static String fieldConfigKey;
private static String fieldSignKey;
private static String bodyPartB;
private static String contentLengthHeader;
private static String requestHeaderA;
private static String baseHost;
private static String fieldStatusKey;
private static String retryPrefix;
private static String emptyResponseStatus;
private static String codeAliasK;
private static String codeAliasD;
private static String detailKey;
private static String altKeyA;
private static String codeMessageD;
private static String codeAliasH;
private static String unknownStatusText;
private static String mismatchStatusText;
private static String codeMessageB;
private static String socketScheme;
private static String noResponseText;
private static String codeAliasG;
private static String codeAliasJ;
private static String bodyPartA;
private static String endpointSuffix;
private static String codeAliasM;
private static String codeAliasA;
private static String codeMessageF;
private static String codeAliasN;
private static String emptyDetailText;
private static String codeMessageC;
private static String unknownDetail;
private static String codeAliasB;
private static String codeAliasC;
private static String bodyPartC;
private static String timeoutText;
private static String codeMessageE;
private static String charsetName;
private static String chunkedMarker;
private static String missingStatusText;
private static String bodyPartD;
private static String fieldSecretKey;
private static String defaultErrorText;
private static String codeMessageG;
private static String requestHeaderC;
private static String configKeyB;
private static String requestHostPrefix;
private static String codeAliasL;
private static String requestLineTail;
private static String altKeyB;
private static String bodyPartE;
private static String requestLineHead;
// Decodes an embedded string; the last two bytes carry a checksum of the decoded text.
private static String decodeText(byte[] bytes) {
int length = bytes.length - 2;
byte[] output = new byte[length];
byte[] key = {};
// Each output byte is recovered by XOR with a position mask and one key byte, then by subtracting
// a second key byte modulo 256. For example, at i = 2 the mask is 26 and the key indexes are 1 and
// 2.
for (int i = 0; i < length; i++) {
int encoded = bytes[i] & 255;
int maskValue = (i * 13) & 255;
int keyValue = key[(i * 7 + 3) & 15] & 255;
int decoded = encoded ^ maskValue ^ keyValue;
int shifted = decoded - (key[i & 15] & 255);
output[i] = (byte) (shifted & 255);
}
int check = 0;
for (int i = 0; i < length; i++) {
// Rolling hash modulo 65536 over the decoded bytes. For decoded bytes 1 and 2, check goes 0*31+1 =
// 1, then 1*31+2 = 33.
check = (check * 31 + (output[i] & 255)) & 65535;
}
// The stored checksum is big-endian: the first trailing byte is the high half.
int expected = ((bytes[length] & 255) << 8) | (bytes[length + 1] & 255);
// A checksum mismatch or an encoding failure both yield an empty string rather than an exception,
// so callers see "" for bad data.
if (check != expected) {
return "";
}
try {
return new String(output, 0, length, "UTF-8");
} catch (Exception ignored) {
return "";
}
}
// Unpacks the decoded table string into ints, four characters per value.
private static void initNumbers() {
String encoded = numericTableEncoded;
// Any one to three trailing characters beyond a multiple of four are ignored.
int count = encoded.length() / 4;
numericTable = new int[count];
for (int i = 0; i < count; i++) {
// Each char is shifted into the next byte position, so chars must stay below 256 or their high
// bits overlap the byte before. For example, chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
int block = encoded.charAt(i * 4);
block = (block << 8) | encoded.charAt(i * 4 + 1);
block = (block << 8) | encoded.charAt(i * 4 + 2);
block = (block << 8) | encoded.charAt(i * 4 + 3);
numericTable[i] = block;
}
}
/**
 * Decodes every text constant once. numericTableEncoded must be set here before initNumbers reads
 * it.
 */
private static void initStrings() {
emptyStatus = decodeText(new byte[] {
});
emptyDetailText = decodeText(new byte[] {
});
emptyField = decodeText(new byte[] {
});
bodyPartB = decodeText(new byte[] {
});
bodyPartA = decodeText(new byte[] {
});
bodyPartD = decodeText(new byte[] {
});
bodyPartC = decodeText(new byte[] {
});
bodyPartE = decodeText(new byte[] {
});
endpointSuffix = decodeText(new byte[] {
});
unknownStatusText = decodeText(new byte[] {
});
defaultErrorText = decodeText(new byte[] {
});
errorPrefixText = decodeText(new byte[] {
123, -37, -117, -127, 70, -52, -108, 34,
127, 15, -59, 71, 26, 97, -31, 52,
97, 10, -60, 97, 83, 61, 84, -40,
65, 86, 73, 59, 94, 62, 55, 68,
-7, 51, 65, 86, -109, 114, 52, -118,
-90, 64, 97, -44, 68, -27, -102, 82,
41, -29, 112, 6, -110, 53, -65, -57,
113, -56, -105, -16, 47, -46, 48, 13,
18, -110, 82, 47, -57, -53, -16, 7,
-39, -90, 102, 105, 25, -107, 85, 61
,16,-50,69,-81,3,-43,95,103,
-27,-88,67,5,-111,63,24,-24,
33,-23,127,-10,-44,127,-49,33,
-93,-63,-118,74,-112,-128,124,-23,
-58,19,-42,-27,85,-69,-16,-35,
126,112,113,-34,116,-104,112,117,
65,-120,33,84,116,-124,20,-88,
78,-47,-90,-88,34,110,-122,-80,
14,-61,-111,4,-70,90,-106,-34,
112,44,118,88,-46,48,16,41,
120,16,-115,-91,-108,106,27,-64,
44,-70,6,23,121,-76,77,-37,
-73,99,-8,-122,27,-75,63,71,
-54,48,49,-116,10,83,121,62,
43,52,25,-43,-122,10,123,-120,
-116,-65,-109,43,14,46,-58,76,
-55,3,-79,92,65,73,-41,-25,
105,41,105,-18,20,-9,80,92,
56,50,-13,50,84,63,53,17,
-97,-8,70,93,-49,-64,-4,38,
117,-19,118,-90,21,-10,-38,-43,
-113,-33,-11,118,74,-23,-79,7,
-101,-35,52,-55,51,-112,31,32,
-126,-31,-110,50,127,-91,82,-119,
-120,-126,99,34,-60,-102,0,84,
-105,99,-124,59,18,-34,-74
});
altKeyA = decodeText(new byte[] {
});
detailKey = decodeText(new byte[] {
93,-42,-37,-58,-77,-52,81,0,
7
});
altKeyB = decodeText(new byte[] {
});
defaultDetail = decodeText(new byte[] {
});
fieldStatusKey = decodeText(new byte[] {
});
fieldSignKey = decodeText(new byte[] {
});
fieldSessionKey = decodeText(new byte[] {
});
fieldNoticeKey = decodeText(new byte[] {
});
fieldMessageKey = decodeText(new byte[] {
});
fieldConfigKey = decodeText(new byte[] {
});
configKeyB = decodeText(new byte[] {
});
fieldSecretKey = decodeText(new byte[] {
});
missingStatusText = decodeText(new byte[] {
});
missingDetailText = decodeText(new byte[] {
});
okStatusValue = decodeText(new byte[] {
});
mismatchStatusText = decodeText(new byte[] {
});
mismatchDetailText = decodeText(new byte[] {
});
fallbackMessage = decodeText(new byte[] {
});
emptyResponseStatus = decodeText(new byte[] {
});
unknownDetail = decodeText(new byte[] {
});
codeAliasA = decodeText(new byte[] {
});
codeMessageA = decodeText(new byte[] {
99,82,-110,-110,70,11,83,47,
127,14,-93,-21,-82,103,15,7,
-115,67,40,23,46,-53,-123,-126,
97,-106,-10,-32,82,-74,-112,125,
17,-14,51,0,91,-85,-23,42,
95,40,-12,4,88
});
codeAliasF = decodeText(new byte[] {
});
codeMessageB = decodeText(new byte[] {
});
codeAliasJ = decodeText(new byte[] {
});
codeAliasE = decodeText(new byte[] {
});
codeAliasB = decodeText(new byte[] {
});
codeAliasK = decodeText(new byte[] {
});
codeMessageF = decodeText(new byte[] {
});
codeAliasM = decodeText(new byte[] {
});
codeAliasC = decodeText(new byte[] {
});
codeAliasD = decodeText(new byte[] {
});
codeMessageG = decodeText(new byte[] {
});
codeAliasN = decodeText(new byte[] {
});
codeAliasH = decodeText(new byte[] {
});
codeAliasG = decodeText(new byte[] {
});
codeMessageC = decodeText(new byte[] {
});
codeAliasL = decodeText(new byte[] {
});
codeMessageD = decodeText(new byte[] {
124,82,-109,-30,-69,11,73,-118,
63,72,38,40,-94,-18,7,0,
-50,67,14,16,-117,91,24,-6,
88,99,77,59,94,-73,-47,100,
61,51,64,-76,-22,42,-19,-59,
30,116
});
codeMessageE = decodeText(new byte[] {
});
codeAliasI = decodeText(new byte[] {
});
timeoutText = decodeText(new byte[] {
});
utf8Name = decodeText(new byte[] {
});
socketScheme = decodeText(new byte[] {
});
requestPrefix = decodeText(new byte[] {
});
requestLineHead = decodeText(new byte[] {
0,-69,-8,33,-92,4,-123,101,
-113,-4,48,-70,42
});
requestHostPrefix = decodeText(new byte[] {
});
requestHeaderA = decodeText(new byte[] {
});
requestHeaderC = decodeText(new byte[] {
});
contentLengthHeader = decodeText(new byte[] {
});
requestLineTail = decodeText(new byte[] {
});
charsetName = decodeText(new byte[] {
});
noResponseText = decodeText(new byte[] {
});
chunkedMarker = decodeText(new byte[] {
});
retryPrefix = decodeText(new byte[] {
});
baseHost = decodeText(new byte[] {
});
numericTableEncoded = decodeText(new byte[] {
});
}
/**
 * Runs one full check and reports through the static fields rather than only the return value.
 * Every failure path returns numericTable[0] != 0; only the final success path returns
 * numericTable[4] != 0.
 */
public static boolean validateKey(String key) {
statusText = "";
statusDetail = "";
ready = numericTable[0] != 0;
// A null or blank key stops before any network traffic.
if (key == null || key.trim().isEmpty()) {
statusText = emptyStatus;
statusDetail = emptyDetailText;
return numericTable[0] != 0;
}
String deviceId = DeviceIdentifier.getDeviceId();
String platform = getPlatformTag();
String nonce = generateNonce();
String versionValue = emptyField;
// Key and device id pass through escape so embedded quotes or backslashes cannot end the quoted
// value early. The platform tag and nonce are inserted unescaped.
String body = bodyPartB + escape(key.trim()) + bodyPartA + escape(deviceId);
body = body + bodyPartD + platform;
body = body + bodyPartC + versionValue;
body = body + bodyPartE + nonce;
body = body + "\"}";
String[] hosts = LabelTable.getHosts();
String response = null;
// Hosts are tried in order from index numericTable[0]. The first non-empty body wins, even if
// sendRequest also recorded a non-success status in lastError.
for (int i = numericTable[0]; i < hosts.length; i++) {
response = sendRequest(hosts[i] + endpointSuffix, body);
if (response != null && !response.isEmpty()) {
break;
}
}
if (response == null || response.isEmpty()) {
statusText = unknownStatusText;
String detail = (lastError == null || lastError.length() <= 0) ? defaultErrorText : lastError;
// Keeps only the text before the first character whose code is numericTable[1], but only when that
// character is not at position 0.
int colon = detail.indexOf(numericTable[1]);
if (colon > 0) {
detail = detail.substring(numericTable[0], colon);
}
statusDetail = errorPrefixText + detail + ")";
return numericTable[0] != 0;
}
// A non-empty altKeyA field ends the check at once. The detail falls back from detailKey to
// altKeyB to defaultDetail.
String shortStatus = extractValue(response, altKeyA);
if (shortStatus != null && !shortStatus.isEmpty()) {
String detailVal = extractValue(response, detailKey);
if (detailVal == null || detailVal.length() == 0) {
detailVal = extractValue(response, altKeyB);
}
statusText = shortStatus;
statusDetail = (detailVal != null && !detailVal.isEmpty()) ? detailVal : defaultDetail;
return numericTable[0] != 0;
}
String statusVal = extractValue(response, fieldStatusKey);
String signVal = extractValue(response, fieldSignKey);
String sessionVal = extractValue(response, fieldSessionKey);
String noticeVal = extractValue(response, fieldNoticeKey);
String messageVal = extractValue(response, fieldMessageKey);
String configVal = extractValue(response, fieldConfigKey);
String configKeyVal = extractValue(response, configKeyB);
String secretVal = extractValue(response, fieldSecretKey);
String userVal = extractValue(response, detailKey);
// A missing status field is treated separately from a status that is present but differs from
// okStatusValue.
if (statusVal == null) {
statusText = missingStatusText;
statusDetail = missingDetailText;
return numericTable[0] != 0;
}
if (!okStatusValue.equals(statusVal)) {
statusText = statusVal;
// The server's own detail text takes priority; otherwise the status code is translated by
// mapErrorMessage.
statusDetail = (userVal != null && !userVal.isEmpty()) ? userVal : mapErrorMessage(statusVal);
return numericTable[0] != 0;
}
// The reply must echo the nonce sent in this request under fieldSignKey. A reply captured from an
// earlier call carries a different nonce and fails here.
if (!nonce.equals(signVal)) {
statusText = mismatchStatusText;
statusDetail = mismatchDetailText;
return numericTable[0] != 0;
}
// Since signVal equals nonce at this point, both hashCodes are the same h. The result is
// (h*numericTable[2] + h) XOR numericTable[3], with zero replaced by numericTable[4].
int hash = nonce.hashCode();
hash = hash * numericTable[2] + signVal.hashCode();
hash ^= numericTable[3];
if (hash == 0) {
hash = numericTable[4];
}
checksum = hash;
if (!okStatusValue.equals(statusVal)) {
statusText = statusVal;
String msgVal = (userVal != null && !userVal.isEmpty()) ? userVal : fallbackMessage;
statusDetail = msgVal;
return numericTable[0] != 0;
}
if (sessionVal == null || sessionVal.isEmpty()) {
statusText = emptyResponseStatus;
statusDetail = unknownDetail;
return numericTable[0] != 0;
}
sessionToken = extractValue(response, fieldSessionKey);
ready = numericTable[4] != 0;
// pendingName and pendingSuffix are set only when the configKeyB field is non-empty; otherwise
// both are cleared to null. A failing unescape leaves that one field at its previous value.
if (configKeyVal != null && configKeyVal.length() > 0) {
try {
GameLauncher.pendingName = unescape(configKeyVal);
} catch (Exception ignored) {}
try {
// A missing secret field gives an empty suffix rather than null.
GameLauncher.pendingSuffix = secretVal != null ? unescape(secretVal) : "";
} catch (Exception ignored) {}
} else {
GameLauncher.pendingName = null;
GameLauncher.pendingSuffix = null;
}
if (messageVal != null && !messageVal.isEmpty()) {
applyServerUrl(messageVal);
}
// lastMessage is cleared whenever the reply lacks the field, unlike pendingMessage, which
// applyServerUrl only ever overwrites.
if (configVal != null && !configVal.isEmpty()) {
try {
String msg = unescape(configVal);
GameLauncher.lastMessage = msg;
} catch (Exception ignored) {}
} else {
GameLauncher.lastMessage = null;
}
// A notice replaces the entire contents of GameScreen.state with the notice followed by two empty
// strings. Without a notice, the existing state is left untouched.
if (noticeVal != null && !noticeVal.isEmpty()) {
try {
String notice = unescape(noticeVal);
GameScreen.state.removeAllElements();
GameScreen.state.addElement(notice);
GameScreen.state.addElement("");
GameScreen.state.addElement("");
} catch (Exception ignored) {}
}
return numericTable[4] != 0;
}
/**
 * Checks run in order and the first match wins. equals is called on the alias, so a null code
 * matches nothing and falls through to fallbackMessage. Some codes map to other alias strings, and
 * codeAliasN and codeAliasI share codeAliasH.
 */
private static String mapErrorMessage(String code) {
if (codeAliasA.equals(code)) return codeMessageA;
if (codeAliasF.equals(code)) return codeMessageB;
if (codeAliasJ.equals(code)) return codeAliasE;
if (codeAliasB.equals(code)) return emptyDetailText;
if (codeAliasK.equals(code)) return codeMessageF;
if (codeAliasM.equals(code)) return codeAliasC;
if (codeAliasD.equals(code)) return codeMessageG;
if (codeAliasN.equals(code)) return codeAliasH;
if (codeAliasG.equals(code)) return codeMessageC;
if (codeAliasL.equals(code)) return codeMessageD;
if (unknownStatusText.equals(code)) return codeMessageE;
if (codeAliasI.equals(code)) return codeAliasH;
return fallbackMessage;
}
/**
 * Hex of the current millisecond time followed, with no separator, by hex of a random value in
 * 0..999999. For example, a random value of 255 contributes "ff". The total length varies with
 * both parts.
 */
static String generateNonce() {
long ts = System.currentTimeMillis();
long rnd = (long) (Math.random() * 1000000);
return Long.toHexString(ts) + Long.toHexString(rnd);
}
static String getPlatformTag() {
return baseHost;
}
/**
 * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
 * doubled again. For example, a"b becomes a\"b. Other control characters pass through as they are.
 */
static String escape(String s) {
if (s == null) return "";
return s.replace("\\", "\\\\").replace("\"", "\\\"");
}
/**
 * Walks the text once. When a char equals numericTable[21] and another char follows, that next
 * char selects a replacement by table index, and the pair is consumed. Any unmatched pair is
 * copied literally.
 */
public static String unescape(String s) {
if (s == null) return null;
StringBuffer sb = new StringBuffer();
for (int i = numericTable[0]; i < s.length(); i++) {
char c = s.charAt(i);
if (c == numericTable[21] && i + numericTable[4] < s.length()) {
char n = s.charAt(i + numericTable[4]);
if (n == numericTable[26]) { sb.append((char) numericTable[12]); i++; continue; }
else if (n == numericTable[27]) { i++; continue; }
else if (n == numericTable[22]) { sb.append((char) numericTable[28]); i++; continue; }
else if (n == numericTable[20]) { sb.append((char) numericTable[20]); i++; continue; }
else if (n == numericTable[21]) { sb.append((char) numericTable[21]); i++; continue; }
else if (n == numericTable[29] && i + numericTable[30] < s.length()) {
try {
String hex = s.substring(i + numericTable[5], i + numericTable[31]);
int code = Integer.parseInt(hex, numericTable[16]);
sb.append((char) code);
i += 5;
continue;
} catch (Exception ignored) {}
}
}
sb.append(c);
}
return sb.toString();
}
/**
 * Finds the first occurrence of the quoted key anywhere in the text, not only in key position. It
 * then looks for the separator numericTable[1] after it and skips chars equal to numericTable[13]
 * before reading the value.
 */
public static String extractValue(String json, String key) {
if (json == null || key == null) return null;
String search = "\"" + key + "\"";
int keyIndex = json.indexOf(search);
if (keyIndex < 0) return null;
int colonIndex = json.indexOf(numericTable[1], keyIndex + search.length());
if (colonIndex < 0) return null;
int p = colonIndex + 1;
while (p < json.length() && json.charAt(p) == numericTable[13]) p++;
if (p >= json.length()) return null;
char firstChar = json.charAt(p);
// A quoted value runs to the next unescaped numericTable[20]; a numericTable[21] char skips the
// one after it. The returned text is still escaped, which is why callers pass it to unescape. An
// unterminated value gives null.
if (firstChar == numericTable[20]) {
int s = p + numericTable[4];
int e = s;
while (e < json.length()) {
char c = json.charAt(e);
if (c == numericTable[20]) break;
if (c == numericTable[21]) e++;
e++;
}
if (e >= json.length()) return null;
return json.substring(s, e);
} else if (firstChar == numericTable[22] || firstChar == numericTable[23]) {
int cm = json.indexOf(numericTable[24], p);
int bb = json.indexOf(numericTable[25], p);
int ce;
if (cm < 0) ce = bb;
else if (bb < 0) ce = cm;
else ce = (cm < bb ? cm : bb);
return json.substring(p, ce).trim();
} else {
// Any other value runs to numericTable[24], numericTable[25] or the end of the text, and is
// trimmed.
int e = p;
while (e < json.length() && json.charAt(e) != numericTable[24] && json.charAt(e) != numericTable[25]) {
e++;
}
return json.substring(p, e).trim();
}
}
/**
 * Stores the unescaped value in GameLauncher.pendingMessage only when it is non-empty. Exceptions
 * are swallowed, leaving the earlier value in place.
 */
private static void applyServerUrl(String value) {
try {
String url = unescape(value);
if (url != null && !url.isEmpty()) {
String data = url;
GameLauncher.pendingMessage = data;
}
} catch (Exception ignored) {}
}
/**
 * Sends one request over a socket and returns the decoded body, or null on failure with lastError
 * set. The one-element arrays let the watchdog thread share the connection and the completion
 * flag.
 */
static String sendRequest(String url, String body) {
SocketConnection conn = null;
OutputStream out = null;
InputStream in = null;
final SocketConnection[] connRef = new SocketConnection[numericTable[4]];
final boolean[] done = new boolean[numericTable[4]];
try {
if (url == null || url.length() == 0) {
lastError = timeoutText;
return null;
}
int hostStart = url.indexOf(numericTable[1]);
int offset = numericTable[0];
// A scheme prefix is skipped only when the separator is directly followed by two numericTable[6]
// chars. Otherwise the whole URL is treated as host and path.
if (hostStart >= 0 && hostStart + numericTable[5] < url.length() && url.charAt(hostStart + numericTable[4]) == numericTable[6] && url.charAt(hostStart + numericTable[5]) == numericTable[6]) {
offset = hostStart + numericTable[7];
}
String data = url.substring(offset);
int pathIndex = data.indexOf(numericTable[6]);
String hostPort;
String path;
if (pathIndex < 0) { hostPort = data; path = ""; }
else { hostPort = data.substring(numericTable[0], pathIndex); path = data.substring(pathIndex); }
int colon = hostPort.indexOf(numericTable[1]);
String host;
int port;
// Without an explicit port, numericTable[8] is used. A non-numeric port throws and is reported
// through the catch block.
if (colon < 0) { host = hostPort; port = numericTable[8]; }
else { host = hostPort.substring(numericTable[0], colon); port = Integer.parseInt(hostPort.substring(colon + numericTable[4])); }
byte[] bodyBytes = body.getBytes(utf8Name);
conn = (SocketConnection) Connector.open(socketScheme + host + ":" + port);
connRef[numericTable[0]] = conn;
// Closes the connection if the request has not finished within the time limit.
new Thread(new Runnable() {
@Override
public void run() {
// Polls every 200 ms for up to 12000 ms. Closing the connection from this thread makes the blocked
// read in the caller fail, so the request ends in the catch block.
long deadline = System.currentTimeMillis() + 12000;
while (System.currentTimeMillis() < deadline) {
synchronized (done) {
if (done[numericTable[0]]) return;
}
try { Thread.sleep(200); } catch (Exception ignored) {}
}
synchronized (done) {
if (done[numericTable[0]]) return;
}
try {
if (connRef[numericTable[0]] != null) connRef[numericTable[0]].close();
} catch (Exception ignored) {}
}
}).start();
out = conn.openOutputStream();
StringBuffer sb = new StringBuffer();
sb.append(requestPrefix).append(path).append(requestLineHead);
sb.append(requestHostPrefix).append(host).append("");
sb.append(requestHeaderA);
sb.append(requestHeaderC);
sb.append(contentLengthHeader).append(bodyBytes.length).append("");
sb.append(requestLineTail);
sb.append("");
out.write(sb.toString().getBytes(charsetName));
out.write(bodyBytes);
out.flush();
in = conn.openInputStream();
ByteArrayOutputStream rawBuf = new ByteArrayOutputStream();
byte[] chunk = new byte[numericTable[9]];
int len;
// Reads until the stream reports numericTable[10], so the whole reply is held in memory before
// parsing.
while ((len = in.read(chunk)) != numericTable[10]) {
rawBuf.write(chunk, numericTable[0], len);
}
byte[] raw = rawBuf.toByteArray();
int headersEnd = numericTable[10];
for (int i = numericTable[0]; i + numericTable[7] < raw.length; i++) {
// Finds the first four-byte pattern numericTable[11], [12], [11], [12] marking the end of the
// headers. The body starts numericTable[14] bytes later.
if (raw[i] == numericTable[11] && raw[i + numericTable[4]] == numericTable[12] && raw[i + numericTable[5]] == numericTable[11] && raw[i + numericTable[7]] == numericTable[12]) {
headersEnd = i;
break;
}
}
if (headersEnd < 0) {
lastError = noResponseText;
return null;
}
String headers = new String(raw, numericTable[0], headersEnd, charsetName);
int statusCode = numericTable[0];
// The status code is the text between the first two numericTable[13] chars. If parsing fails,
// statusCode stays numericTable[0].
int sp1 = headers.indexOf(numericTable[13]);
if (sp1 >= 0) {
int sp2 = headers.indexOf(numericTable[13], sp1 + numericTable[4]);
String codeStr = sp2 > sp1 ? headers.substring(sp1 + numericTable[4], sp2) : headers.substring(sp1 + numericTable[4]);
try { statusCode = Integer.parseInt(codeStr.trim()); } catch (Exception ignored) {}
}
boolean chunked = headers.toLowerCase().indexOf(chunkedMarker) >= 0;
int bodyStart = headersEnd + numericTable[14];
byte[] bodyOut;
if (chunked) {
ByteArrayOutputStream decoded = new ByteArrayOutputStream();
int pos = bodyStart;
while (pos < raw.length) {
int lineEnd = pos;
while (lineEnd + numericTable[4] < raw.length && !(raw[lineEnd] == numericTable[11] && raw[lineEnd + numericTable[4]] == numericTable[12])) lineEnd++;
String sizeLine = new String(raw, pos, lineEnd - pos, charsetName);
int semi = sizeLine.indexOf(numericTable[15]);
if (semi >= 0) sizeLine = sizeLine.substring(numericTable[0], semi);
int chunkLen;
// An unparsable size or a zero size ends decoding. A size larger than the remaining bytes is
// clamped so the copy stays within the array.
try { chunkLen = Integer.parseInt(sizeLine.trim(), numericTable[16]); } catch (Exception ex) { break; }
pos = lineEnd + numericTable[5];
if (chunkLen == 0) break;
if (pos + chunkLen > raw.length) chunkLen = raw.length - pos;
decoded.write(raw, pos, chunkLen);
pos += chunkLen + numericTable[5];
}
bodyOut = decoded.toByteArray();
} else {
bodyOut = new byte[raw.length - bodyStart];
System.arraycopy(raw, bodyStart, bodyOut, numericTable[0], bodyOut.length);
}
String responseStr = new String(bodyOut, utf8Name);
// Statuses in [numericTable[17], numericTable[18]) return the body without touching lastError.
// Others record the code but still return the body, so validateKey accepts a non-empty error body
// as a response.
if (statusCode >= numericTable[17] && statusCode < numericTable[18]) {
return responseStr;
}
lastError = retryPrefix + statusCode;
return responseStr;
} catch (Exception e) {
String errName = e.getClass().getName();
// Only the simple class name is kept. For example, java.io.IOException with message "x" becomes
// "IOException: x".
int dot = errName.lastIndexOf(numericTable[19]);
if (dot >= 0) errName = errName.substring(dot + numericTable[4]);
String errMsg = e.getMessage();
lastError = errName + (errMsg != null ? ": " + errMsg : "");
return null;
} finally {
// Marking done before closing stops the watchdog from closing a connection that is already
// finished.
synchronized (done) { done[numericTable[0]] = numericTable[4] != 0; }
try { if (in != null) in.close(); } catch (Exception ignored) {}
try { if (out != null) out.close(); } catch (Exception ignored) {}
try { if (conn != null) conn.close(); } catch (Exception ignored) {}
}
}
static {
// initStrings must run first because initNumbers reads numericTableEncoded, and the lines that
// follow read numericTable.
initStrings();
initNumbers();
sessionToken = "";
statusDetail = "";
statusText = "";
ready = numericTable[0] != 0;
checksum = numericTable[0];
lastError = "";
}
}

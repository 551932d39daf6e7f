/*
 * Logs a user in to a remote server over a raw socket and, when the reply checks out, publishes
 * session state and server-supplied settings to other classes. authenticate builds a request body
 * from the username, device id, client tag and a fresh nonce, then tries each host from
 * StringTable.copyNames() through requestServer until one returns a non-empty body. It reads reply
 * fields with extractJsonValue and checks the status code and the echoed nonce before storing
 * anything. requestServer writes an HTTP-style request and reads the whole reply into memory,
 * while a watchdog thread closes the socket after 12 seconds unless a shared done flag is set
 * first. The static initializer must run initLiterals before initNumericConsts, because the
 * numericConsts table is read from the encodedTableText string that initLiterals fills in.
 */
package game17;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class AuthClient {
	private static String jsonSeparatorA;
	private static String platformKeyA;
	private static String emptyField;
	private static String settingsKeyY;
	private static String httpLineEnd;
	private static String httpTrailer;
	private static String platformValueB;
	private static String retryPrefix;
	private static String platformKeyC;
	private static String charsetName;
	/**
	 * Human-readable outcome of the latest authenticate call; each failure path sets it together
	 * with statusCode before returning.
	 */
	public static String statusMessage;
	private static String altMessageKey;
	private static String platformValueC;
	private static String platformKeyD;
	/**
	 * Written by requestServer on every failure and on an out-of-range HTTP status; authenticate
	 * reads it only when no host returned a body.
	 */
	private static String lastError;
	private static String unknownError;
	/**
	 * Volatile because it is read from other threads; authenticate resets it at entry and sets it
	 * again only after the code, nonce and account checks all pass.
	 */
	public static volatile boolean authenticated;
	private static String noErrorText;
	private static String pathSuffix;
	private static int guardInt;
	/**
	 * Short result code of the latest authenticate call, either a local code field or the code the
	 * server sent.
	 */
	public static String statusCode;
	private static String defaultMessage;
	private static String altFieldKeyB;
	private static String platformKeyE;
	private static String networkErrorText;
	private static String emptyResultText;
	private static String platformValueD;
	private static String failText2;
	private static String jsonSeparatorB;
	private static String fieldKey55;
	private static String errorPrefix;
	private static String platformKeyF;
	private static String urlScheme;
	private static String jsonKeyC;
	private static String okCode;
	private static String httpHeaderA;
	private static String fieldKey;
	private static String platformKeyG;
	private static String platformKeyH;
	/**
	 * Account identifier from the accepted reply; it is left unchanged by failed attempts.
	 */
	public static String accountId;
	private static String requestHead;
	private static String platformKeyI;
	private static String platformValueE;
	private static String platformValueF;
	private static String fieldKeyY;
	private static String platformKeyJ;
	private static String chunkedMarker;
	private static String httpHeaderB;
	private static String noDataText;
	private static String encodedTableText;
	private static String emptyText2;
	private static String fieldKeyX;
	private static String fieldKeyW;
	private static String fallbackMessage;
	private static String platformKeyK;
	private static String platformKeyL;
	/**
	 * Derived from the sent and echoed nonces on an accepted reply.
	 */
	public static volatile int sessionHash;
	private static String accountFieldKey;
	private static String platformValueG;
	private static String unknownMessage;
	private static String defaultCharset;
	private static String fieldKeyV;
	private static String httpHeaderC;
	private static String noResponseText;
	private static String platformValueH;
	private static String jsonKeyB;
	private static String fieldKeyU;
	private static String httpPathPrefix;
	private static String platformValueI;
	private static String platformValueJ;
	private static String platformValueK;
	private static String jsonHeadA;
	private static String constantZ;
	private static String fallbackCode;
	/**
	 * Integer table read from encodedTableText; the code uses its entries as characters, indices,
	 * sizes and bounds, so it must be filled before any other method runs.
	 */
	private static int[] numericConsts;
	private static String noAccountText;
	private static String failText;

	static {
		// initNumericConsts reads encodedTableText, which only exists after initLiterals, so these
		// two calls must stay in this order.
		initLiterals();
		initNumericConsts();
		statusCode = "";
		accountId = "";
		sessionHash = numericConsts[0];
		statusMessage = "";
		// Every early return in authenticate yields this same expression, so the start-up value
		// matches a failed login.
		authenticated = (numericConsts[0] != 0);
		lastError = "";
	}

	/**
	 * Makes a value fit inside a double-quoted field of the request body.
	 */
	static String escapeQuotes(String value) {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		// value sanitization
		if (value == null) {
			return "";
		}
		// Backslashes are doubled before quotes are escaped; in the other order the backslash
		// added in front of each quote would itself be doubled. Example: a"b\ becomes a\"b\\.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	// reads the value of a simple JSON field
	public static String extractJsonValue(String json, final String key) {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		if (json == null || key == null) {
			return null;
		}
		String needle = new StringBuilder("\"").append(key).append("\"").toString();
		int keyPos;
		if ((keyPos = json.indexOf(needle)) < 0) {
			return null;
		}
		int tmp;
		// The separator searched for is the character in numericConsts[1], looked up only after
		// the end of the quoted key.
		int i = tmp = json.indexOf(numericConsts[1], keyPos + needle.length());
		if (tmp < 0) {
			return null;
		}
		++i;
		// Skips every run of the character numericConsts[13] between the separator and the value.
		while (i < json.length() && json.charAt(i) == numericConsts[13]) {
			++i;
		}
		if (i >= json.length()) {
			return null;
		}
		char first;
		// Quoted branch: the value is returned between the delimiters with its escape sequences
		// still present, which is why callers pass settings through unescapeString.
		if ((first = json.charAt(i)) == numericConsts[20]) {
			int start = i + numericConsts[4];
			for (int end = start; end < json.length(); ++end) {
				char cr;
				if ((cr = json.charAt(end)) == numericConsts[20]) {
					return json.substring(start, end);
				}
				// An escape character makes the loop skip the following character, so an escaped
				// delimiter does not end the value.
				if (cr == numericConsts[21]) {
					++end;
				}
				else {
					continue;
				}
			}
			return null;
		}
		// For values starting with either of these two characters, the value ends at the nearer of
		// the two terminators. Example: terminators at 10 and 7 give 7; if only one is found, that
		// one is used.
		if (first == numericConsts[22] || first == numericConsts[23]) {
			final int cr2 = json.indexOf(numericConsts[24], i);
			final int rb = json.indexOf(numericConsts[25], i);
			final int end2 = (cr2 < 0) ? rb : ((rb < 0 || rb >= cr2) ? cr2 : rb);
			return json.substring(i, end2).trim();
		}
		// Bare values run to the first terminator or the end of the text and are trimmed.
		int j = i;
		while (j < json.length() && json.charAt(j) != numericConsts[24] && json.charAt(j) != numericConsts[25]) {
			++j;
		}
		return json.substring(i, j).trim();
	}

	/**
	 * Stores an unescaped server value in GameBootstrap.statusText only when it is non-empty; any
	 * exception is swallowed, leaving the previous text in place.
	 */
	private static void applySetting(final String obfu) {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		try {
			String url;
			if ((url = unescapeString(obfu)) != null && !url.isEmpty()) {
				GameBootstrap.statusText = url;
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Sends body to url and returns the decoded response body, or null with lastError set. A reply
	 * with an out-of-range status is still returned, so the caller may parse an error body.
	 */
	static String requestServer(final String url, String body) {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		SocketConnection conn = null;
		OutputStream out = null;
		InputStream is = null;
		// Arrays rather than locals, so the watchdog thread and the finally block share the same
		// connection slot and done flag.
		final SocketConnection[] connRef = new SocketConnection[numericConsts[4]];
		final boolean[] done = new boolean[numericConsts[4]];
		String host;
		int port;
		String path;
		try {
			if (url == null || url.length() == 0) {
				lastError = networkErrorText;
				return null;
			}
			int schemeEnd = url.indexOf(numericConsts[1]);
			int pos = numericConsts[0];
			// A scheme part is skipped only when the first numericConsts[1] character is directly
			// followed by two numericConsts[6] characters; otherwise the whole url is treated as
			// host and path.
			if (schemeEnd >= 0 && schemeEnd + numericConsts[5] < url.length() && url.charAt(schemeEnd + numericConsts[4]) == numericConsts[6] && url.charAt(schemeEnd + numericConsts[5]) == numericConsts[6]) {
				pos = schemeEnd + numericConsts[7];
			}
			final String hostThing = url.substring(pos);
			final int firstSlash = hostThing.indexOf(numericConsts[6]);
			String hostPart;
			if (firstSlash < 0) {
				hostPart = hostThing;
				path = "";
			}
			else {
				hostPart = hostThing.substring(numericConsts[0], firstSlash);
				// The path keeps its leading character, so it can be placed straight into the
				// request line.
				path = hostThing.substring(firstSlash);
			}
			final int colon = hostPart.indexOf(numericConsts[1]);
			if (colon < 0) {
				host = hostPart;
				port = numericConsts[8];
			}
			else {
				host = hostPart.substring(numericConsts[0], colon);
				// An unparsable port throws NumberFormatException, which the outer catch turns
				// into lastError.
				port = Integer.parseInt(hostPart.substring(colon + numericConsts[4]));
			}
			// A null body throws here and ends up in lastError as well. The length header below
			// uses this byte count, not the character count, so multi-byte text is measured
			// correctly.
			final byte[] bodyBytes = body.getBytes(defaultCharset);
			final String locator = new StringBuilder(urlScheme).append(host).append(":").append(port).toString();
			conn = (SocketConnection) Connector.open(locator);
			// Stored before the watchdog starts, so the watchdog can always reach the open
			// connection.
			connRef[numericConsts[0]] = conn;
			// watchdog: closes the connection if the request is not done within 12 seconds
			new Thread(new Runnable() {
				private int guardInt2;
				private String encodedText2;
				private int[] numericConsts2;

				{
					initLiterals2();
					initNumericConsts2();
				}

				@Override
				public void run() {
					if (guardInt2 != guardInt2) {
						int guard = guardInt2;
					}
					final long deadline = System.currentTimeMillis() + 12000L;
					while (System.currentTimeMillis() < deadline) {
						synchronized (done) {
							if (done[numericConsts2[0]]) {
								return;
							}
						}
						try {
							Thread.sleep(200L);
						}
						catch (Exception ex) {}
					}
					// The flag is checked once more after the deadline, so a request that finished
					// during the last sleep is not closed here.
					synchronized (done) {
						if (done[numericConsts2[0]]) {
							return;
						}
					}
					try {
						if (connRef[numericConsts2[0]] != null) {
							connRef[numericConsts2[0]].close();
						}
					}
					catch (Exception ex2) {}
				}

				// Same scheme as decodeLiteral: a two-byte trailing checksum must match the
				// decoded bytes, otherwise the result is empty.
				private String decodeLiteral2(final byte[] enc) {
					if (guardInt2 != guardInt2) {
						int guard = guardInt2;
					}
					final int n = enc.length - 2;
					final byte[] outer = new byte[n];
					final byte[] inner = {};
					for (int i = 0; i < n; ++i) {
						final int a = enc[i] & 255;
						final int b = i * 13 & 255;
						final int c = inner[i * 7 + 3 & 15] & 255;
						final int d = inner[i & 15] & 255;
						outer[i] = (byte) (((a ^ b) ^ c) - d & 255);
					}
					int checksum = 0;
					for (int k = 0; k < n; ++k) {
						checksum = checksum * 31 + (outer[k] & 255) & 65535;
					}
					if (checksum != (((enc[n] & 255) << 8) | (enc[n + 1] & 255))) {
						return "";
					}
					try {
						return new String(outer, 0, n, "UTF-8");
					}
					catch (Exception e) {
						return "";
					}
				}

				private void initLiterals2() {
					if (guardInt2 != guardInt2) {
						int guard = guardInt2;
					}
					final byte[] enc = { 112, 14, -33, -93, 0, 0 };
					encodedText2 = decodeLiteral2(enc);
				}

				// Packs each group of four characters into one int, first character highest;
				// trailing characters past a multiple of four are ignored.
				private void initNumericConsts2() {
					if (guardInt2 != guardInt2) {
						int guard = guardInt2;
					}
					final String raw = encodedText2;
					final int len = raw.length() / 4;
					numericConsts2 = new int[len];
					for (int i = 0; i < len; ++i) {
						final char a = raw.charAt(i * 4);
						final char b = raw.charAt(i * 4 + 1);
						final char c = raw.charAt(i * 4 + 2);
						final char d = raw.charAt(i * 4 + 3);
						numericConsts2[i] = (a << 24) | (b << 16) | (c << 8) | d;
					}
				}
			}).start();
			out = conn.openOutputStream();
			final StringBuffer req = new StringBuffer();
			req.append(requestHead).append(path).append(httpLineEnd);
			req.append(httpPathPrefix).append(host).append("");
			req.append(httpHeaderA);
			req.append(httpHeaderB);
			req.append(httpHeaderC).append(bodyBytes.length).append("");
			req.append(httpTrailer);
			req.append("");
			// Header text and body are encoded separately, with charsetName and defaultCharset
			// respectively.
			out.write(req.toString().getBytes(charsetName));
			out.write(bodyBytes);
			out.flush();
			is = conn.openInputStream();
			final ByteArrayOutputStream buf = new ByteArrayOutputStream();
			final byte[] chunk = new byte[numericConsts[9]];
			int read;
			// Reads until read returns numericConsts[10]; there is no length-based stop, so the
			// loop ends only when the server closes the stream or the watchdog closes the socket.
			while ((read = is.read(chunk)) != numericConsts[10]) {
				buf.write(chunk, numericConsts[0], read);
			}
			final byte[] raw = buf.toByteArray();
			// locate the blank line that ends the response headers
			int bodyStart = numericConsts[10];
			// Looks for the four-byte pattern of alternating numericConsts[11] and
			// numericConsts[12] values; bodyStart marks its first byte and bodyOffset skips past
			// it.
			for (int j = numericConsts[0]; j + numericConsts[7] < raw.length; ++j) {
				if (raw[j] == numericConsts[11] && raw[j + numericConsts[4]] == numericConsts[12] && raw[j + numericConsts[5]] == numericConsts[11] && raw[j + numericConsts[7]] == numericConsts[12]) {
					bodyStart = j;
					break;
				}
			}
			// A reply without that separator is treated as no response at all.
			if (bodyStart < 0) {
				lastError = noResponseText;
				return null;
			}
			final String headerStr = new String(raw, numericConsts[0], bodyStart, charsetName);
			int status = numericConsts[0];
			// The status is the text between the first and second numericConsts[13] characters of
			// the header; if that text does not parse, status keeps its initial value and the
			// range check below records it.
			final int spaceIdx = headerStr.indexOf(numericConsts[13]);
			if (spaceIdx >= 0) {
				final int secondSpace = headerStr.indexOf(numericConsts[13], spaceIdx + numericConsts[4]);
				String statusStr;
				if (secondSpace > spaceIdx) {
					statusStr = headerStr.substring(spaceIdx + numericConsts[4], secondSpace);
				}
				else {
					statusStr = headerStr.substring(spaceIdx + numericConsts[4]);
				}
				try {
					status = Integer.parseInt(statusStr.trim());
				}
				catch (Exception ex2) {}
			}
			// Chunked mode is chosen if the marker appears anywhere in the lower-cased header
			// text, not only in a transfer-encoding header.
			final boolean chunked = headerStr.toLowerCase().indexOf(chunkedMarker) >= 0;
			final int bodyOffset = bodyStart + numericConsts[14];
			final byte[] payload;
			if (chunked) {
				// reassemble a chunked transfer-encoded body
				final ByteArrayOutputStream cbuf = new ByteArrayOutputStream();
				int pos2 = bodyOffset;
				while (pos2 < raw.length) {
					int le = pos2;
					while (le + numericConsts[4] < raw.length) {
						if (raw[le] == numericConsts[11] && raw[le + numericConsts[4]] == numericConsts[12]) {
							break;
						}
						++le;
					}
					final String sizeStr = new String(raw, pos2, le - pos2, charsetName);
					String sizeToken = sizeStr;
					// Everything from the first numericConsts[15] character of the size line
					// onward is dropped before the size is parsed in radix numericConsts[16].
					final int semi = sizeToken.indexOf(numericConsts[15]);
					if (semi >= 0) {
						sizeToken = sizeToken.substring(numericConsts[0], semi);
					}
					int chunkLen;
					try {
						chunkLen = Integer.parseInt(sizeToken.trim(), numericConsts[16]);
					}
					catch (Exception ex3) {
						// An unparsable size ends decoding and keeps the chunks gathered so far.
						break;
					}
					int dataStart = le + numericConsts[5];
					if (chunkLen == 0) {
						break;
					}
					// A truncated final chunk is clamped to the bytes actually received. Example:
					// dataStart 100, size 50, 120 bytes read gives 20 bytes, and the next position
					// passes the end, stopping the loop.
					if (dataStart + chunkLen > raw.length) {
						chunkLen = raw.length - dataStart;
					}
					cbuf.write(raw, dataStart, chunkLen);
					pos2 = dataStart + chunkLen + numericConsts[5];
				}
				payload = cbuf.toByteArray();
			}
			else {
				payload = new byte[raw.length - bodyOffset];
				System.arraycopy(raw, bodyOffset, payload, numericConsts[0], payload.length);
			}
			final String bodyStr = new String(payload, defaultCharset);
			// The status must lie between numericConsts[17] inclusive and numericConsts[18]
			// exclusive; otherwise lastError records it, but the body is still returned.
			if (status < numericConsts[17] || status >= numericConsts[18]) {
				AuthClient.lastError = AuthClient.retryPrefix.concat(String.valueOf(status));
			}
			return bodyStr;
		}
		catch (Exception e) {
			// lastError becomes the exception's class name after its last numericConsts[19]
			// character, followed by the message when there is one.
			final String name = e.getClass().getName();
			String shortName;
			final int lastDot = name.lastIndexOf(numericConsts[19]);
			if (lastDot >= 0) {
				shortName = name.substring(lastDot + numericConsts[4]);
			}
			else {
				shortName = name;
			}
			final String msg = e.getMessage();
			lastError = ((msg != null) ? (shortName + ": " + msg) : shortName);
		}
		finally {
			// Set under the same lock the watchdog reads, so the watchdog stops polling; streams
			// and connection are then closed whether the request succeeded or not.
			synchronized (done) {
				done[numericConsts[0]] = (numericConsts[4] != 0);
			}
			if (is != null) {
				try {
					is.close();
				}
				catch (Exception ex4) {}
			}
			if (out != null) {
				try {
					out.close();
				}
				catch (Exception ex5) {}
			}
			if (conn != null) {
				try {
					conn.close();
				}
				catch (Exception ex7) {}
			}
		}
		// Reached only after an exception, because the success path returns inside the try.
		return null;
	}

	/**
	 * Concatenates the current time and a random number below one million in hex, with no
	 * separator; for example t 255 and r 16 give ff10. authenticate uses it as the nonce the
	 * server must echo back.
	 */
	static String newRandomId() {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		final long t = System.currentTimeMillis();
		final long r = (long) (Math.random() * 1000000.0);
		return Long.toHexString(t) + Long.toHexString(r);
	}

	static String getClientTag() {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		return constantZ;
	}

	/**
	 * Returns true only after the reply has a matching code, an echoed nonce equal to the one
	 * sent, and a non-empty account id; every failure sets statusCode and statusMessage instead.
	 */
	public static boolean authenticate(String username) {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		// Results are cleared first, so a caller never sees values left over from an earlier call.
		statusCode = "";
		statusMessage = "";
		authenticated = (numericConsts[0] != 0);
		if (username == null || username.trim().isEmpty()) {
			statusCode = emptyResultText;
			statusMessage = emptyText2;
			return numericConsts[0] != 0;
		}
		final String deviceInfo = DeviceIdentity.getDeviceId();
		final String clientTag = getClientTag();
		final String nonce = newRandomId();
		final String payload = emptyField;
		// Username and device id are escaped because they come from outside; the client tag,
		// payload and nonce are appended as they are.
		final String body = new StringBuilder(jsonHeadA).append(escapeQuotes(username.trim())).append(jsonSeparatorA).append(escapeQuotes(deviceInfo)).append(jsonKeyC).append(clientTag).append(jsonSeparatorB).append(payload).append(jsonKeyB).append(nonce).append("\"}").toString();
		final String[] candidates = StringTable.copyNames();
		String resp = null;
		// Hosts are tried in order, and the first one that returns a non-empty body wins.
		for (int ci = numericConsts[0]; ci < candidates.length; ++ci) {
			resp = requestServer(candidates[ci] + pathSuffix, body);
			if (resp != null && !resp.isEmpty()) {
				break;
			}
		}
		if (resp == null || resp.isEmpty()) {
			statusCode = noDataText;
			// Only the text before the first numericConsts[1] character of the recorded error is
			// shown in the message.
			String detail = (lastError != null && lastError.length() > 0) ? lastError : noErrorText;
			final int colonIdx = detail.indexOf(numericConsts[1]);
			if (colonIdx > 0) {
				detail = detail.substring(numericConsts[0], colonIdx);
			}
			statusMessage = new StringBuilder(errorPrefix).append(detail).append(")").toString();
			return numericConsts[0] != 0;
		}
		// A non-empty value under this key ends the attempt before any code or nonce check, with
		// the message taken from either of two keys or a default.
		final String simplePrefix = extractJsonValue(resp, fieldKeyX);
		if (simplePrefix != null && !simplePrefix.isEmpty()) {
			String msg2;
			if ((msg2 = extractJsonValue(resp, altMessageKey)) == null || msg2.length() == 0) {
				msg2 = extractJsonValue(resp, altFieldKeyB);
			}
			statusCode = simplePrefix;
			statusMessage = ((msg2 != null && !msg2.isEmpty()) ? msg2 : defaultMessage);
			return numericConsts[0] != 0;
		}
		// All fields are read from the same reply up front; later steps only test and store them.
		final String code = extractJsonValue(resp, fieldKey55);
		final String nonceBack = extractJsonValue(resp, fieldKey);
		final String acctId = extractJsonValue(resp, accountFieldKey);
		final String loginMsg = extractJsonValue(resp, fieldKeyW);
		final String restoreStr = extractJsonValue(resp, fieldKeyY);
		final String errMapStr = extractJsonValue(resp, fieldKeyV);
		final String baseObf = extractJsonValue(resp, settingsKeyY);
		final String suffixObf = extractJsonValue(resp, fieldKeyU);
		final String msgFromServer = extractJsonValue(resp, altMessageKey);
		if (code == null) {
			statusCode = noAccountText;
			statusMessage = unknownMessage;
			return numericConsts[0] != 0;
		}
		// A server code other than okCode is reported as it is, preferring the server's own
		// message over the local mapping.
		if (!okCode.equals(code)) {
			statusCode = code;
			statusMessage = ((msgFromServer != null && !msgFromServer.isEmpty()) ? msgFromServer : mapErrorMessage(code));
			return numericConsts[0] != 0;
		}
		// A missing or different echoed nonce fails the login, so a reply that does not answer
		// this request is rejected.
		if (!nonce.equals(nonceBack)) {
			statusCode = fallbackCode;
			statusMessage = fallbackMessage;
			return numericConsts[0] != 0;
		}
		// Evaluated as (nonce hash times numericConsts[2] plus echoed hash) XOR numericConsts[3],
		// with int overflow wrapping; a zero result is replaced with numericConsts[4].
		final int hash = nonce.hashCode() * numericConsts[2] + nonceBack.hashCode() ^ numericConsts[3];
		AuthClient.sessionHash = ((hash == 0) ? numericConsts[4] : hash);
		if (!okCode.equals(code)) {
			statusCode = code;
			statusMessage = ((msgFromServer != null && !msgFromServer.isEmpty()) ? msgFromServer : unknownError);
			return numericConsts[0] != 0;
		}
		if (acctId == null || acctId.isEmpty()) {
			statusCode = failText;
			statusMessage = failText2;
			return numericConsts[0] != 0;
		}
		accountId = extractJsonValue(resp, accountFieldKey);
		// Set before the settings are applied, and those steps swallow their own exceptions, so a
		// bad setting cannot undo an accepted login.
		authenticated = (numericConsts[4] != 0);
		if (baseObf != null && baseObf.length() > 0) {
			try {
				GameBootstrap.baseUrl = unescapeString(baseObf);
			}
			catch (Exception ex) {}
			try {
				GameBootstrap.urlSuffix = ((suffixObf != null) ? unescapeString(suffixObf) : "");
			}
			catch (Exception ex) {}
		}
		else {
			// Both values are cleared when the reply has no base field, so settings from an
			// earlier login do not carry over.
			GameBootstrap.baseUrl = null;
			GameBootstrap.urlSuffix = null;
		}
		// Unlike the other settings, statusText is left as it was when this field is absent.
		if (restoreStr != null && !restoreStr.isEmpty()) {
			applySetting(restoreStr);
		}
		if (errMapStr != null && !errMapStr.isEmpty()) {
			try {
				GameBootstrap.errorText = unescapeString(errMapStr);
			}
			catch (Exception ex) {}
		}
		else {
			// Cleared when absent, for the same reason as the base url.
			GameBootstrap.errorText = null;
		}
		if (loginMsg != null && !loginMsg.isEmpty()) {
			try {
				String appended = unescapeString(loginMsg);
				// The list is rebuilt as the unescaped message followed by two empty entries.
				GameScreen2.sessionManager.removeAllElements();
				GameScreen2.sessionManager.addElement(appended);
				GameScreen2.sessionManager.addElement("");
				GameScreen2.sessionManager.addElement("");
			}
			catch (Exception ex) {}
		}
		// Returns the same expression that was just stored in authenticated.
		return numericConsts[4] != 0;
	}

	// decodes an obfuscated literal; the last two bytes hold a checksum
	private static String decodeLiteral(final byte[] enc) {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		// The last two bytes hold a 16-bit big-endian value that must equal h = h * 31 + byte,
		// masked to 65535, over the decoded bytes. Example: decoded bytes 65 and 66 give 2081, so
		// the trailer must be 8 and 33.
		final int n = enc.length - 2;
		final byte[] outer = new byte[n];
		final byte[] inner = {};
		for (int i = 0; i < n; ++i) {
			final int a = enc[i] & 255;
			final int b = i * 13 & 255;
			final int c = inner[i * 7 + 3 & 15] & 255;
			final int d = inner[i & 15] & 255;
			outer[i] = (byte) (((a ^ b) ^ c) - d & 255);
		}
		int checksum = 0;
		for (int j = 0; j < n; ++j) {
			checksum = checksum * 31 + (outer[j] & 255) & 65535;
		}
		if (checksum != (((enc[n] & 255) << 8) | (enc[n + 1] & 255))) {
			return "";
		}
		try {
			return new String(outer, 0, n, "UTF-8");
		}
		catch (Exception e) {
			return "";
		}
	}

	/**
	 * Maps a server code to display text by a fixed chain of comparisons, where the first match
	 * wins. Two different codes share platformValueD, and noDataText, which authenticate also uses
	 * as its own no-reply status code, has its own entry here. Unmatched codes, including null,
	 * give unknownError.
	 */
	private static String mapErrorMessage(final String code) {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		if (platformKeyG.equals(code)) {
			return platformValueF;
		}
		if (platformKeyD.equals(code)) {
			return platformValueE;
		}
		if (platformKeyH.equals(code)) {
			return platformValueC;
		}
		if (platformKeyA.equals(code)) {
			return emptyText2;
		}
		if (platformKeyI.equals(code)) {
			return platformValueG;
		}
		if (platformKeyK.equals(code)) {
			return platformValueB;
		}
		if (platformKeyC.equals(code)) {
			return platformValueI;
		}
		if (platformKeyL.equals(code)) {
			return platformValueD;
		}
		if (platformKeyE.equals(code)) {
			return platformValueJ;
		}
		if (platformKeyJ.equals(code)) {
			return platformValueH;
		}
		if (noDataText.equals(code)) {
			return platformValueK;
		}
		if (platformKeyF.equals(code)) {
			return platformValueD;
		}
		return unknownError;
	}

	/**
	 * Same packing as the watchdog's table: four characters per int, the first one highest.
	 * Example: characters 0, 0, 1, 2 give 258. Each character is assumed to fit in eight bits, or
	 * it bleeds into the next byte.
	 */
	private static void initNumericConsts() {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		final String raw = encodedTableText;
		final int len = raw.length() / 4;
		numericConsts = new int[len];
		for (int i = 0; i < len; ++i) {
			final char a = raw.charAt(i * 4);
			final char b = raw.charAt(i * 4 + 1);
			final char c = raw.charAt(i * 4 + 2);
			final char d = raw.charAt(i * 4 + 3);
			numericConsts[i] = (a << 24) | (b << 16) | (c << 8) | d;
		}
	}

	/**
	 * Resolves escape sequences that start with the numericConsts[21] character and returns null
	 * for null input. An escape character at the very end, or one followed by an unknown
	 * character, is copied literally.
	 */
	public static String unescapeString(final String src) {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		if (src == null) {
			return null;
		}
		final StringBuffer sb = new StringBuffer();
		for (int i = numericConsts[0]; i < src.length(); ++i) {
			final char c = src.charAt(i);
			if (c == numericConsts[21] && i + numericConsts[4] < src.length()) {
				final char n = src.charAt(i + numericConsts[4]);
				if (n == numericConsts[26]) {
					sb.append((char) numericConsts[12]);
					++i;
				}
				else if (n == numericConsts[27]) {
					// This escape pair is dropped entirely and adds nothing to the output.
					++i;
				}
				else if (n == numericConsts[22]) {
					sb.append((char) numericConsts[28]);
					++i;
				}
				else if (n == numericConsts[20]) {
					sb.append((char) numericConsts[20]);
					++i;
				}
				else if (n == numericConsts[21]) {
					sb.append((char) numericConsts[21]);
					++i;
				}
				else if (n == numericConsts[29] && i + numericConsts[30] < src.length()) {
					try {
						final String hex = src.substring(i + numericConsts[5], i + numericConsts[31]);
						sb.append((char) Integer.parseInt(hex, numericConsts[16]));
						i += 5;
					}
					catch (Exception ex) {
						// On a bad digit group only the escape character is copied; the following
						// characters are then read as ordinary text.
						sb.append(c);
					}
				}
				else {
					sb.append(c);
				}
			}
			else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Fills every string field from its encoded bytes; a checksum mismatch yields an empty string
	 * rather than an error. encodedTableText is set last and must exist before initNumericConsts
	 * runs.
	 */
	private static void initLiterals() {
		if (guardInt != guardInt) {
			int guard = guardInt;
		}
		emptyResultText = decodeLiteral(new byte[0]);
		emptyText2 = decodeLiteral(new byte[0]);
		emptyField = decodeLiteral(new byte[0]);
		jsonHeadA = decodeLiteral(new byte[0]);
		jsonSeparatorA = decodeLiteral(new byte[0]);
		jsonKeyC = decodeLiteral(new byte[0]);
		jsonSeparatorB = decodeLiteral(new byte[0]);
		jsonKeyB = decodeLiteral(new byte[0]);
		pathSuffix = decodeLiteral(new byte[0]);
		noDataText = decodeLiteral(new byte[0]);
		noErrorText = decodeLiteral(new byte[0]);
		byte[] enc = {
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
				-105, 99, -124, 59, 18, -34, -74 };
		errorPrefix = decodeLiteral(enc);
		fieldKeyX = decodeLiteral(new byte[0]);
		altMessageKey = decodeLiteral(new byte[] { 93, -42, -37, -58, -77, -52, 81, 0, 7 });
		altFieldKeyB = decodeLiteral(new byte[0]);
		defaultMessage = decodeLiteral(new byte[0]);
		fieldKey55 = decodeLiteral(new byte[0]);
		fieldKey = decodeLiteral(new byte[0]);
		accountFieldKey = decodeLiteral(new byte[0]);
		fieldKeyW = decodeLiteral(new byte[0]);
		fieldKeyY = decodeLiteral(new byte[0]);
		fieldKeyV = decodeLiteral(new byte[0]);
		settingsKeyY = decodeLiteral(new byte[0]);
		fieldKeyU = decodeLiteral(new byte[0]);
		noAccountText = decodeLiteral(new byte[0]);
		unknownMessage = decodeLiteral(new byte[0]);
		okCode = decodeLiteral(new byte[0]);
		fallbackCode = decodeLiteral(new byte[0]);
		fallbackMessage = decodeLiteral(new byte[0]);
		unknownError = decodeLiteral(new byte[0]);
		failText = decodeLiteral(new byte[0]);
		failText2 = decodeLiteral(new byte[0]);
		platformKeyG = decodeLiteral(new byte[0]);
		platformValueF = decodeLiteral(new byte[] {
				99, 82, -110, -110, 70, 11, 83, 47, 127, 14,
				-93, -21, -82, 103, 15, 7, -115, 67, 40, 23,
				46, -53, -123, -126, 97, -106, -10, -32, 82, -74,
				-112, 125, 17, -14, 51, 0, 91, -85, -23, 42,
				95, 40, -12, 4, 88 });
		platformKeyD = decodeLiteral(new byte[0]);
		platformValueE = decodeLiteral(new byte[0]);
		platformKeyH = decodeLiteral(new byte[0]);
		platformValueC = decodeLiteral(new byte[0]);
		platformKeyA = decodeLiteral(new byte[0]);
		platformKeyI = decodeLiteral(new byte[0]);
		platformValueG = decodeLiteral(new byte[0]);
		platformKeyK = decodeLiteral(new byte[0]);
		platformValueB = decodeLiteral(new byte[0]);
		platformKeyC = decodeLiteral(new byte[0]);
		platformValueI = decodeLiteral(new byte[0]);
		platformKeyL = decodeLiteral(new byte[0]);
		platformValueD = decodeLiteral(new byte[0]);
		platformKeyE = decodeLiteral(new byte[0]);
		platformValueJ = decodeLiteral(new byte[0]);
		platformKeyJ = decodeLiteral(new byte[0]);
		platformValueH = decodeLiteral(new byte[] {
				124, 82, -109, -30, -69, 11, 73, -118, 63, 72,
				38, 40, -94, -18, 7, 0, -50, 67, 14, 16,
				-117, 91, 24, -6, 88, 99, 77, 59, 94, -73,
				-47, 100, 61, 51, 64, -76, -22, 42, -19, -59,
				30, 116 });
		platformValueK = decodeLiteral(new byte[0]);
		platformKeyF = decodeLiteral(new byte[0]);
		networkErrorText = decodeLiteral(new byte[0]);
		defaultCharset = decodeLiteral(new byte[0]);
		urlScheme = decodeLiteral(new byte[0]);
		requestHead = decodeLiteral(new byte[0]);
		httpLineEnd = decodeLiteral(new byte[] { 0, -69, -8, 33, -92, 4, -123, 101, -113, -4, 48, -70, 42 });
		httpPathPrefix = decodeLiteral(new byte[0]);
		httpHeaderA = decodeLiteral(new byte[0]);
		httpHeaderB = decodeLiteral(new byte[0]);
		httpHeaderC = decodeLiteral(new byte[0]);
		httpTrailer = decodeLiteral(new byte[0]);
		charsetName = decodeLiteral(new byte[0]);
		noResponseText = decodeLiteral(new byte[0]);
		chunkedMarker = decodeLiteral(new byte[0]);
		retryPrefix = decodeLiteral(new byte[0]);
		constantZ = decodeLiteral(new byte[0]);
		encodedTableText = decodeLiteral(new byte[0]);
	}

    public static boolean loggedIn;
}

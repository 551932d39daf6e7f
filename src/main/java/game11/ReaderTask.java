/*
 * Reads framed messages from the session input for as long as the session reports it is connected.
 * Each frame is a type byte, a length in either a two-byte or an extended four-byte form, and a
 * payload; when the session is encrypted every one of these bytes goes through
 * ServerConnection.decodeByte in the order it was read. One message type installs a new key and
 * switches encryption on, and all other messages go to the session listener. When the loop ends
 * for any reason, the session's connected flag and the time since its last activity decide between
 * restarting the runtime and telling the listener the connection was lost.
 */
package game11;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class ReaderTask implements Runnable {
	private static String logReadEndPrefix;
	private static String logElapsedSeparator;
	private static String logLateClose;
	private static String logEarlyClose;
	private static String logDisconnectedClose;
	private static String logReadPrefix;
	private static String logKeyApplied;
	private static String keyTableSource;
	private static int[] keyTable;
	private static int opaqueValue;
	/**
	 * Upper bound on both the initial buffer size and each single read call, so a large announced
	 * length does not allocate its full size up front.
	 */
	private static final int READ_CHUNK_SIZE = 4096;
	
	/**
	 * Shared with ConnectTask and ServerConnection; this task reads its input stream and flags and
	 * writes key, counter and host fields.
	 */
	private ServerConnection session;
	
	static {
		initStrings();
		initIntTable();
	}
	
	ReaderTask(ServerConnection session) {
		this.session = session;
	}
	
	private static void initIntTable() {
		if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
		
		String crashLine = keyTableSource;
		keyTable = new int[crashLine.length() / 4];
		
		for (int index = 0; index < keyTable.length; index++) {
			// Packs four characters per entry with the first in the highest bits; trailing
			// characters beyond a multiple of four are dropped.
			keyTable[index] = (crashLine.charAt(index * 4) << 24)
				| (crashLine.charAt(index * 4 + 1) << 16)
				| (crashLine.charAt(index * 4 + 2) << 8)
				| crashLine.charAt(index * 4 + 3);
		}
	}
	
	private void readKeyPacket(final Message message) {
		if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
		try {
			// The length is a signed byte; a negative value makes the array allocation throw
			// NegativeArraySizeException, which this catch does not handle and the caller's
			// dispatch catch swallows.
			byte length = message.getInput().readByte();
			GameRuntime.onMessage(logReadPrefix.concat(String.valueOf(length)));
			
			session.keyBytes = new byte[length];
			
			for (int index = keyTable[5]; index < length; index++) {
				session.keyBytes[index] = message.getInput().readByte();
			}
			
			// Each key byte is chained with the one before it
			for (int index = keyTable[5]; index < session.keyBytes.length - keyTable[11]; index++) {
				// The chaining is cumulative because each step uses the already updated earlier
				// byte: with a step of 1, {1, 2, 4} becomes {1, 3, 7}.
				session.keyBytes[index + keyTable[11]] ^= session.keyBytes[index];
			}
			
			// Encryption is switched on only after the key is complete; an IOException mid-read
			// returns early, leaving the flag unchanged but the key array partly filled.
			session.encrypted = (keyTable[11] != 0);
			GameRuntime.onMessage(logKeyApplied);
		} catch (IOException e) {
			return;
		}
	}
	
	@Override
	public final void run() {
		if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
		try {
			while (session.isConnected()) {
				final ReaderTask task = this;
				// Blocks until a byte arrives; end of stream or a closed socket throws and ends
				// the loop through the outer catch.
				byte messageType = session.input.readByte();
				
				if (session.encrypted) {
					messageType = ServerConnection.decodeByte(session, messageType);
				}
				
				int length;
				if (messageType == keyTable[0]) {
					// Extended header: real type followed by a four-byte length
					messageType = session.input.readByte();
					
					if (session.encrypted) {
						messageType = ServerConnection.decodeByte(session, messageType);
					}
					
					final byte highByte = session.input.readByte();
					final byte lowByte = session.input.readByte();
					final byte cur1b = session.encrypted ? ServerConnection.decodeByte(session, highByte) : highByte;
					final byte cur2b = session.encrypted ? ServerConnection.decodeByte(session, lowByte) : lowByte;
					
					// The four length bytes are read in order and combined most significant first,
					// each masked and shifted by table entries.
					length = ((cur1b & keyTable[1]) << keyTable[2])
						| ((cur2b & keyTable[1]) << keyTable[3])
						| (((session.encrypted ? ServerConnection.decodeByte(session, session.input.readByte()) : session.input.readByte()) & keyTable[1]) << keyTable[4])
						| ((session.encrypted ? ServerConnection.decodeByte(session, session.input.readByte()) : session.input.readByte()) & keyTable[1]);
				} 
				else if (session.encrypted) {
					final byte highByte = session.input.readByte();
					final byte lowByte = session.input.readByte();
					
					length = ((ServerConnection.decodeByte(session, highByte) & keyTable[1]) << keyTable[4])
						| (ServerConnection.decodeByte(session, lowByte) & keyTable[1]);
				} else {
					// Unencrypted short lengths are read as an unsigned 16-bit value, so they
					// range from 0 to 65535.
					length = session.input.readUnsignedShort();
				}
				
				// Only the four-byte form can produce a negative int; throwing here ends the read
				// loop rather than skipping the frame.
				if (length < 0) {
					throw new IOException();
				}
				
				// The payload buffer grows with the bytes actually received
				final ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(length, READ_CHUNK_SIZE));
				final byte[] chunk = new byte[Math.min(length, READ_CHUNK_SIZE)];
				int nread = keyTable[5];
				int complete = keyTable[5];
				
				// Also stops when a read returns the table's end value; a read of zero bytes just
				// loops again.
				while (nread != keyTable[6] && complete < length) {
					if ((nread = task.session.input.read(chunk, 0, Math.min(chunk.length, length - complete))) > 0) {
						received.write(chunk, 0, nread);
						complete += nread;
						final ServerConnection session1 = task.session;
						
						// Adds the running total received so far, not the chunk size: chunks of
						// 100 and 50 add 100 plus the constant, then 150 plus the constant.
						session1.retryCount += complete + keyTable[7];
						
						// Uses the singleton's counters, which need not be this session's, so the
						// host string reflects the global instance.
						final int code = ServerConnection.getInstance().retryCount + ServerConnection.getInstance().bytesSent;
						task.session.host = code / keyTable[8] + "." + code % keyTable[8] / keyTable[9] + "";
					}
				}
				
				final byte[] data = received.toByteArray();
				
				// Payload bytes are decoded after the header bytes and in arrival order, keeping
				// the decoder's sequence aligned with the stream.
				if (task.session.encrypted) {
					for (int index = keyTable[5]; index < data.length; index++) {
						data[index] = ServerConnection.decodeByte(task.session, data[index]);
					}
				}
				
				final Message message = new Message(messageType, data);
				
				try {
					// A failure inside a handler is swallowed below, so one bad message does not
					// stop the read loop.
					if (message.type == keyTable[10]) {
						readKeyPacket(message);
					} else {
						session.listener.handleMessage(message);
					}
				}
				catch (Exception ex) {
				}
			}
		}
		catch (Exception e) {}
		
		// Reached after any exception ends the loop, including a normal close.
		GameRuntime.onMessage(new StringBuilder(logReadEndPrefix)
			.append(session.connected)
			.append(logElapsedSeparator)
			.append(System.currentTimeMillis() - session.lastActivity).append("")
			.toString());
		
		// A still-set connected flag means the stream ended without a deliberate disconnect.
		if (session.connected) {
			if (session.listener != null) {
				// The elapsed time is measured from the stamp set in ConnectTask, which this loop
				// never refreshes.
				if (System.currentTimeMillis() - session.lastActivity > 500L) {
					GameRuntime.onMessage(logLateClose);
					GameRuntime.idle = keyTable[11] != 0;
					GameRuntime.resumeOrStart();
				} else {
					GameRuntime.onMessage(logEarlyClose);
					session.listener.onConnectionLost();
				}
			}
			// The socket is reset only when one was opened, and only on this unexpected-end path.
			if (session.socket != null) {
				ServerConnection.reset(session);
			}
		} else {
			GameRuntime.onMessage(logDisconnectedClose);
		}
	}
	
	private static void initStrings() {
		if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
		logReadEndPrefix = decodeString(new byte[]{});
		logElapsedSeparator = decodeString(new byte[]{});
		logLateClose = decodeString(new byte[]{});
		logEarlyClose = decodeString(new byte[]{});
		logDisconnectedClose = decodeString(new byte[]{});
		logReadPrefix = decodeString(new byte[]{});
		logKeyApplied = decodeString(new byte[]{});
		// Must be assigned here because the static block calls initIntTable next and reads this
		// value.
		keyTableSource = decodeString(new byte[]{});
	}
	
	// Decodes an obfuscated string; a checksum mismatch yields an empty string.
	private static String decodeString(byte[] encoded) {
		if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
		// The final two bytes carry the expected 16-bit checksum, stored high byte first.
		final int textLength = encoded.length - 2;
		final byte[] textBytes = new byte[textLength];
		final byte[] key = new byte[]{};
		
		for (int index = 0; index < textLength; index++) {
			int value = encoded[index] & 0xFF;
			value ^= (index * 13) & 0xFF;
			value ^= key[(index * 7 + 3) & 0xF] & 0xFF;
			value -= key[index & 0xF] & 0xFF;
			textBytes[index] = (byte) (value & 0xFF);
		}
		
		int checksum = 0;
		for (int i = 0; i < textLength; i++) {
			// Same 16-bit rolling hash as in ConnectTask; decoded bytes {1, 2} give 33.
			checksum = (checksum * 31 + (textBytes[i] & 0xFF)) & 0xFFFF;
		}
		
		final int expected = ((encoded[textLength] & 0xFF) << 8) | (encoded[textLength + 1] & 0xFF);
		if (checksum != expected) {
			return "";
		}
		
		try {
			// The conversion failing also gives an empty string rather than an exception.
			return new String(textBytes, 0, textLength, "UTF-8");
		}
		catch (Exception ex) {
			return "";
		}
	}
}

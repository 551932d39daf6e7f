/*
 * Reads framed packets from a NetworkClient's input stream until the session stops reporting
 * itself connected or a read fails. Each frame is a type byte, a length in one of two header
 * forms, then that many body bytes, all passed through NetworkClient.encryptWith once encryption
 * is on. One frame type carries key material that readKeyFrame stores in the session and that
 * turns encryption on; every other frame goes to the session's listener. When the loop ends, the
 * connected flag and the time since lastTime decide whether Bootstrap resumes or the listener is
 * told the connection was lost.
 */
package game24;

import java.io.IOException;

final class ReadLoop implements Runnable {

	private NetworkClient session;

	static {
		// initStrings must run first because initIntTable reads encodedTable, which it assigns.
		ReadLoop.initStrings();
		ReadLoop.initIntTable();
	}

	ReadLoop(final NetworkClient networkClient) {
		this.session = networkClient;
	}

	private static int[] intTable;
	private static String encodedTable;

	// Packs every four chars of the decoded table into one int.
	private static void initIntTable() {
		String table = ReadLoop.encodedTable;
		final int len = table.length() / 4;
		ReadLoop.intTable = new int[len];
		for (int i = 0; i < len; i++) {
			ReadLoop.intTable[i] = (table.charAt(i * 4) << 24)
					| (table.charAt(i * 4 + 1) << 16)
					| (table.charAt(i * 4 + 2) << 8)
					| table.charAt(i * 4 + 3);
		}
	}

	/**
	 * Reads a length with readByte, then that many key bytes into session.keyStream, then chains
	 * them with XOR at the stride in table entry 11: each step folds an already updated byte into
	 * a later one, so with a stride of 1 bytes a, b, c become a, a^b, a^b^c. Encryption turns on
	 * only when that stride entry is nonzero; an IOException skips the rest and is dropped.
	 */
	private void readKeyFrame(final PacketBuffer packetbuffer) {
		try {
			final int i = packetbuffer.getInput().readByte();
			Bootstrap.log(new StringBuilder(
					ReadLoop.readPrefix
							).append(i).toString());
			this.session.keyStream = new byte[i];
			for (int j = ReadLoop.intTable[5]; j < i; j++) {
				this.session.keyStream[j] = packetbuffer.getInput()
						.readByte();
			}
			for (int j = ReadLoop.intTable[5]; j < this.session.keyStream.length
					- ReadLoop.intTable[11]; j++) {
				this.session.keyStream[j + ReadLoop.intTable[11]] ^= this.session.keyStream[j];
			}
			this.session.encrypting = ReadLoop.intTable[11] != 0;
			Bootstrap.log(ReadLoop.completeMessage);
		} catch (final IOException ioexception) {
		}
	}

	@Override
	public final void run() {
		try {
			// The outer catch turns any exception, such as end of stream, into a normal exit to
			// the cleanup below.
			while (this.session.isConnected()) {
				byte byte0 = this.session.input.readByte();
				// While encryption is on, every byte read, header and body alike, goes through
				// encryptWith in arrival order.
				if (this.session.encrypting) {
					byte0 = NetworkClient.encryptWith(this.session,
							byte0);
				}
				int i;
				// A first byte equal to table entry 0 marks the long header: the real type byte
				// follows, then four length bytes, each masked by entry 1 and shifted by entries
				// 2, 3 and 4 before OR-ing, with the last one unshifted.
				if (byte0 == ReadLoop.intTable[0]) {
					byte0 = this.session.input.readByte();
					if (this.session.encrypting) {
						byte0 = NetworkClient.encryptWith(
								this.session, byte0);
					}
					final int j = this.session.encrypting ? NetworkClient.encryptWith(
							this.session, this.session.input.readByte()) : this.session.input.readByte();
					final int k1 = this.session.encrypting ? NetworkClient.encryptWith(
							this.session, this.session.input.readByte()) : this.session.input.readByte();
					final int i1 = this.session.encrypting ? NetworkClient.encryptWith(
							this.session, this.session.input.readByte()) : this.session.input.readByte();
					final int j1 = this.session.encrypting ? NetworkClient.encryptWith(
							this.session, this.session.input.readByte()) : this.session.input.readByte();
					i = ((j & ReadLoop.intTable[1]) << ReadLoop.intTable[2])
							| ((k1 & ReadLoop.intTable[1]) << ReadLoop.intTable[3])
							| ((i1 & ReadLoop.intTable[1]) << ReadLoop.intTable[4])
							| (j1 & ReadLoop.intTable[1]);
				} else if (this.session.encrypting) {
					// Both length bytes are read raw first and decrypted afterwards; Java
					// evaluates the left operand of | first, so k2 still reaches encryptWith
					// before l1.
					final byte k2 = this.session.input.readByte();
					final byte l1 = this.session.input.readByte();
					i = ((NetworkClient.encryptWith(this.session, k2) & ReadLoop.intTable[1]) << ReadLoop.intTable[4])
							| (NetworkClient.encryptWith(
									this.session, l1) & ReadLoop.intTable[1]);
				} else {
					// Without encryption the short length is a plain big-endian unsigned 16-bit
					// value, 0 to 65535.
					i = this.session.input.readUnsignedShort();
				}
				final byte[] abyte1 = new byte[i];
				int l2 = ReadLoop.intTable[5];
				int j2 = ReadLoop.intTable[5];
				// read may return fewer bytes than asked, so this repeats until i bytes are in or
				// read returns the value in table entry 6; a zero-length body skips the loop.
				while (l2 != ReadLoop.intTable[6] && j2 < i) {
					l2 = this.session.input.read(abyte1, j2, i - j2);
					if (l2 > 0) {
						j2 += l2;
						// The running total j2 is added each time, so chunks of 3 and then 2 bytes
						// grow lastSeq by 3 and then by 5, each plus entry 7.
						this.session.lastSeq += j2 + ReadLoop.intTable[7];
						// The total comes from the NetworkClient singleton rather than
						// this.session and includes its bytesSent; host becomes the total divided
						// by entry 8, a dot, then the remainder divided by entry 9.
						final int k3 = NetworkClient.getInstance().lastSeq
								+ NetworkClient.getInstance().bytesSent;
						this.session.host = (new StringBuilder(
								String.valueOf(k3 / ReadLoop.intTable[8])))
								.append(".")
								.append((k3 % ReadLoop.intTable[8])
										/ ReadLoop.intTable[9])
								.append("").toString();
					}
				}
				// Body bytes are decrypted in place only after the whole body has arrived,
				// continuing the same encryptWith sequence that handled the header.
				if (this.session.encrypting) {
					for (int j3 = ReadLoop.intTable[5]; j3 < abyte1.length; j3++) {
						abyte1[j3] = NetworkClient.encryptWith(
								this.session, abyte1[j3]);
					}
				}
				final PacketBuffer packetbuffer = new PacketBuffer(byte0,
						abyte1);
				try {
					// Frames of the type in table entry 10 install the key stream and never reach
					// the listener; exceptions from either handler are swallowed so one bad packet
					// does not end the loop.
					if (packetbuffer.type == ReadLoop.intTable[10]) {
						this.readKeyFrame(packetbuffer);
						continue;
					}
					this.session.listener.onPacket(packetbuffer);
				} catch (final Exception exception) {
				}
			}
		} catch (final Exception exception1) {
		}
		Bootstrap.log(new StringBuilder(ReadLoop.closeLogPrefix)
				.append(this.session.connected)
				.append(ReadLoop.separator)
				.append(System.currentTimeMillis() - this.session.lastTime)
				.append("").toString());
		// More than 500 ms since lastTime sets Bootstrap.resuming from entry 11 and calls
		// Bootstrap.update, while a quicker drop reports connectionLost; with no listener neither
		// happens, but socket resources are still closed whenever a socket exists.
		if (this.session.connected) {
			if (this.session.listener != null) {
				if (System.currentTimeMillis() - this.session.lastTime > 500L) {
					Bootstrap.log(ReadLoop.reconnectingMessage);
					Bootstrap.resuming = ReadLoop.intTable[11] != 0;
					Bootstrap.update();
				} else {
					Bootstrap.log(ReadLoop.reconnectMessage);
					this.session.listener.connectionLost();
				}
			}
			if (this.session.socket != null) {
				NetworkClient.closeResourcesOf(this.session);
			}
		} else {
			// With connected already false the loop only logs and leaves the socket alone.
			Bootstrap.log(ReadLoop.notConnectedMessage);
		}
	}

	private static String closeLogPrefix;
	private static String separator;
	private static String reconnectingMessage;
	private static String reconnectMessage;
	private static String notConnectedMessage;
	private static String readPrefix;
	private static String completeMessage;

	private static void initStrings() {
		ReadLoop.closeLogPrefix = decodeString(new byte[] {});
		ReadLoop.separator = decodeString(new byte[] {});
		ReadLoop.reconnectingMessage = decodeString(new byte[] {});
		ReadLoop.reconnectMessage = decodeString(new byte[] {});
		ReadLoop.notConnectedMessage = decodeString(new byte[] {});
		ReadLoop.readPrefix = decodeString(new byte[] {});
		ReadLoop.completeMessage = decodeString(new byte[] {});
		ReadLoop.encodedTable = decodeString(new byte[] {});
	}

	// Decodes the payload and checks it against the trailing two-byte hash;
	// returns "" on mismatch.
	private static String decodeString(final byte[] data) {
		final byte[] len = {};
		final int moduliCount = data.length - 2;
		final byte[] moduli = new byte[moduliCount];
		for (int i = 0; i < moduliCount; i++) {
			final int key = (i * 13) & 0xFF;
			final int idx = ((i * 7) + 3) & 0xF;
			final int val = data[i] & 0xFF;
			final int xored = val ^ key;
			final int xored2 = xored ^ (len[idx] & 0xFF);
			moduli[i] = (byte) ((xored2 - (len[i & 0xF] & 0xFF)) & 0xFF);
		}
		int hash = 0;
		for (int i = 0; i < moduliCount; i++) {
			hash = ((hash * 31) + (moduli[i] & 0xFF)) & 0xFFFF;
		}
		final int expected = ((data[moduliCount] & 0xFF) << 8)
				| (data[moduliCount + 1] & 0xFF);
		if (hash != expected) {
			return "";
		}
		try {
			// An encoding failure also yields an empty string instead of an exception.
			return new String(moduli, 0, moduliCount, "UTF-8");
		} catch (final Exception e) {
			return "";
		}
	}
}

/*
 * Builds the client's outgoing server messages and queues them. Most send methods create a
 * PacketBuffer whose type byte comes from numberTable, write their arguments through the buffer's
 * data output in a fixed order, pass the buffer to the shared ServerConnection's queueMessage, and
 * close it. Some messages are nested: openPacket, openPacketC and openSessionPacket each create
 * one of three outer types and write the inner type as the first body byte. The static initializer
 * must run initStrings before initNumbers, because numberTable is unpacked from the string that
 * initStrings decodes, and every type byte depends on that table. Write failures are caught and
 * dropped in each method.
 */
package game5;

import java.io.IOException;

public final class ServerSender {
	/**
	 * Coordinates last written by sendPosition. They are set only after both shorts were written,
	 * and a skipped call leaves the previous values in place.
	 */
	private int lastPosX;
	private int lastPosY;
	/**
	 * Connection singleton captured at construction. Every queueMessage call in this class goes
	 * through it.
	 */
	private ServerConnection state;
	/**
	 * Type bytes and numeric constants for the messages built here, unpacked by initNumbers.
	 * Indexes are fixed positions, so the same entry can be a type in one method and a loop start,
	 * threshold or discriminator in another.
	 */
	private static int[] numberTable;
	/**
	 * Created lazily by getInstance.
	 */
	private static ServerSender instance;
	private static String emptyMessage;
	private static String errorPrefix;
	private static String logPrefix;
	private static String pairSeparator;
	private static String typeLabelA;
	private static String typeLabelB;
	private static String typeLabelC;
	private static String defaultProperty;
	/**
	 * Decoded text that initNumbers turns into numberTable, four characters per entry.
	 */
	private static String numberData;
	private static String propertyKey;
	private static String recordKey;
	private static String fallbackText;
	private static String infoPrefix;
	private static String infoSeparator;
	private static String infoMiddle;
	private static int opaqueFlag;

	static {
		// initStrings must come first because it fills numberData, which initNumbers reads.
		// Swapping the calls would make initNumbers call length() on null and fail class
		// initialization.
		initStrings();
		initNumbers();
	}

	/**
	 * Binds this sender to the ServerConnection singleton. getInstance normally creates the one
	 * shared sender.
	 */
	public ServerSender() {
		this.state = ServerConnection.getInstance();
	}

	/**
	 * Writes two modified UTF-8 strings after the inner type set by openPacket, and the receiver
	 * reads them in the same order. If either string cannot be encoded (null, or more than 65535
	 * encoded bytes), the exception is caught before queueMessage and nothing is sent.
	 */
	public final void sendStringPair(final String first, final String second) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[93])).getOutput().writeUTF(first);
			packet.getOutput().writeUTF(second);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			// The finally block also runs after a caught failure, so the buffer is released
			// whether or not the message was queued.
			packet.close();
		}
	}

	/**
	 * Starts a nested message. The buffer takes outer type numberTable[1], and its first body byte
	 * is the caller's inner type, so callers only append their payload. A failed type write is
	 * swallowed and the buffer is still returned.
	 */
	private static PacketBuffer openPacket(final byte packetType) {
		final PacketBuffer packet = new PacketBuffer((byte) ServerSender.numberTable[1]);
		ServerSender.typeLabelA.concat(String.valueOf(packetType));
		try {
			packet.getOutput().writeByte(packetType);
		} catch (IOException ex) {
		}
		return packet;
	}

	/**
	 * Sends a message with an empty body under openPacketC's outer type, so only the inner type
	 * byte numberTable[25] reaches the server.
	 */
	public final void sendSignalA() {
		PacketBuffer packet = null;
		try {
			packet = openPacketC((byte) ServerSender.numberTable[25]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Same as sendSignalA, but nested under openPacket's outer type with inner type
	 * numberTable[66].
	 */
	public final void sendSignalB() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[66]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Same shape as openPacket, but with outer type numberTable[2]. Inner type indexes are reused
	 * across the wrappers (for example numberTable[35] in both sendIntE and sendIntJ), so the
	 * outer type is what separates those messages.
	 */
	private static PacketBuffer openPacketC(final byte packetType) {
		final PacketBuffer packet = new PacketBuffer((byte) ServerSender.numberTable[2]);
		ServerSender.typeLabelC.concat(String.valueOf(packetType));
		try {
			packet.getOutput().writeByte(packetType);
		} catch (IOException ex) {
		}
		return packet;
	}

	/**
	 * Logs the text together with the connection state from buildInfoString. It then sends the
	 * text under outer type numberTable[1] and inner type numberTable[11], writing that nesting by
	 * hand instead of calling openPacket. Unlike most methods here, it queues the packet even if a
	 * write failed.
	 */
	public final void sendNotice(final String text) {
		Engine.log(new StringBuilder(ServerSender.errorPrefix).append(text).append("\" ")
				.append(buildInfoString()).toString());
		// A null or empty text is still sent; this check only adds a second log line. With a null
		// text, writeUTF throws, so the queued packet holds only the inner type byte.
		if (text == null || text.length() == 0) {
			Engine.log(ServerSender.emptyMessage);
		}

		final PacketBuffer packet = new PacketBuffer((byte) ServerSender.numberTable[1]);
		try {
			packet.getOutput().writeByte(ServerSender.numberTable[11]);
			packet.getOutput().writeUTF(text);
		} catch (Exception ex) {
		}

		this.state.queueMessage(packet);
	}

	/**
	 * Sends one string under openPacket with inner type numberTable[76]. sendByteJ uses the same
	 * index under openPacketC with a byte body.
	 */
	public final void sendTextA(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[76])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Top-level message of type numberTable[118] whose body is one big-endian four-byte int.
	 */
	public final void sendIntA(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[118])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Same layout as sendIntA under type numberTable[43].
	 */
	public final void sendIntB(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[43])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Writes the string first and then the short, the reverse of sendShortTextB. Type
	 * numberTable[6] is shared with sendThreeStrings, whose body is three strings instead.
	 */
	public final void sendShortText(final short value, final String text) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[6])).getOutput().writeUTF(text);
			packet.getOutput().writeShort(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends a four-byte int nested under openPacketC with inner type numberTable[103].
	 */
	public final void sendIntC(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[103])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * writeByte keeps only the low eight bits of value, so 300 goes on the wire as 44 and -1 as
	 * 255.
	 */
	public final void sendByteA(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[57])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Length-prefixed blob: name, then data.length as an int, then the raw bytes, then the flag,
	 * so the receiver knows where data ends before it reads the flag. A null data array throws
	 * inside the try, and nothing is queued.
	 */
	public final void sendBlob(final String name, final byte[] data, final byte flag) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[94])).getOutput().writeUTF(name);
			packet.getOutput().writeInt(data.length);
			packet.getOutput().write(data);
			packet.getOutput().write(flag);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends only the type byte numberTable[81], with an empty body.
	 */
	public final void sendSignalC() {
		PacketBuffer packet = null;
		try {
			packet = new PacketBuffer((byte) ServerSender.numberTable[81]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Hides the current dialog before building the packet, so the dialog is dismissed even if the
	 * send then fails. The body is the unit's width field as one byte.
	 */
	public final void sendUnitSelect(final Message unit) {
		GameState.instance.hideDialog();
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[40])).getOutput().writeByte(unit.width);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Same two-string body as sendStringPair, but sent as a top-level message of type
	 * numberTable[91] instead of being nested under openPacket.
	 */
	public final void sendStringPairB(final String first, final String second) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[91])).getOutput().writeUTF(first);
			packet.getOutput().writeUTF(second);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Inner type numberTable[65] under openPacket, with no payload.
	 */
	public final void sendSignalD() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[65]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends an int under openPacketC with inner type numberTable[106]. sendSignalAA uses that
	 * index under openPacket with a zone byte.
	 */
	public final void sendIntD(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[106])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Builds a variable-length body: at most one leading unit byte, then one byte per unit of the
	 * second pair of kinds. There is no count, so the packet's end bounds the list, and null slots
	 * are skipped. Example: one unit of kind numberTable[122] followed by two of kind
	 * numberTable[123] gives three width bytes. If no unit matches, only the type byte is sent.
	 */
	public final void sendUnitList(final Message[] units) {
		PacketBuffer packet = null;
		try {
			packet = new PacketBuffer((byte) ServerSender.numberTable[121]);

			// only the first unit of the leading kinds is written
			for (int i = ServerSender.numberTable[4]; i < units.length; i++) {
				if (units[i] != null && (units[i].info.kind == ServerSender.numberTable[122]
						|| units[i].info.kind == ServerSender.numberTable[20])) {
					packet.getOutput().writeByte(units[i].width);
					break;
				}
			}

			// Unlike the first loop, this one does not stop at a match, so every matching unit is
			// written in array order.
			for (int j = ServerSender.numberTable[4]; j < units.length; j++) {
				if (units[j] != null && (units[j].info.kind == ServerSender.numberTable[123]
						|| units[j].info.kind == ServerSender.numberTable[124])) {
					packet.getOutput().writeByte(units[j].width);
				}
			}
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends an int under openPacket with inner type numberTable[35]. sendIntJ sends the same inner
	 * type under openPacketC's outer type.
	 */
	public final void sendIntE(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[35])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Top-level int message of type numberTable[42].
	 */
	public final void sendIntF(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[42])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalE() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[112]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalF() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[109]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalG() {
		PacketBuffer packet = null;
		try {
			packet = new PacketBuffer((byte) ServerSender.numberTable[47]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends a byte under openPacketC with inner type numberTable[32]. sendIntQ uses that index
	 * under openPacket with an int body.
	 */
	public final void sendByteR(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[32])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendByteC(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[16])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Does nothing while Unit.isPlayerNearby() returns true, and then lastPosX and lastPosY keep
	 * their old values. Coordinates are written as shorts, so values outside -32768..32767 keep
	 * only their low 16 bits; for example, 70000 is sent as 4464.
	 */
	public final void sendPosition(final int x, final int y) {
		if (Unit.isPlayerNearby()) {
			return;
		}
		try {
			final PacketBuffer packet;
			(packet = new PacketBuffer((byte) ServerSender.numberTable[10])).getOutput().writeShort(x);
			packet.getOutput().writeShort(y);
			// The position is recorded before queueing, so it matches what was written even if
			// queueMessage then throws into the catch.
			this.lastPosX = x;
			this.lastPosY = y;
			this.state.queueMessage(packet);
			packet.close();
		} catch (Exception ex) {
		}
	}

	public final void sendSignalH() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[105]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalI() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[99]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Lazy singleton: the first call constructs the sender, and later calls return the same
	 * object. There is no locking around the check.
	 */
	public static ServerSender getInstance() {
		if (ServerSender.instance == null) {
			ServerSender.instance = new ServerSender();
		}
		return ServerSender.instance;
	}

	public final void sendIntG(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[98])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends a string under openPacket with inner type numberTable[96]. sendByteI pairs the same
	 * index with openPacketC and a byte body.
	 */
	public final void sendTextR(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[96])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalJ() {
		PacketBuffer packet = null;
		try {
			packet = new PacketBuffer((byte) ServerSender.numberTable[46]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalK() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[100]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Goes through the session wrapper (outer type numberTable[0]), the same path as sendLogin and
	 * sendTripleText. Only IOException is caught here, so a null text makes writeUTF throw a
	 * NullPointerException that reaches the caller.
	 */
	public final void sendTextC(final String text) {
		try {
			final PacketBuffer packet;
			(packet = openSessionPacket((byte) ServerSender.numberTable[7])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
			packet.close();
		} catch (IOException ex) {
		}
	}

	public final void sendSignalL() {
		PacketBuffer packet = null;
		try {
			packet = openPacketC((byte) ServerSender.numberTable[82]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalM() {
		PacketBuffer packet = null;
		try {
			packet = openPacketC((byte) ServerSender.numberTable[33]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Inner type numberTable[7] under openPacket. sendTextC sends the same index under the session
	 * wrapper.
	 */
	public final void sendSignalN() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[7]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Four bytes in the order kind, first, second, third, each int keeping only its low eight
	 * bits.
	 */
	public final void sendTripleBytes(final byte kind, final int first, final int second, final int third) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[29])).getOutput().writeByte(kind);
			packet.getOutput().writeByte(first);
			packet.getOutput().writeByte(second);
			packet.getOutput().writeByte(third);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendByteD(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[83])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Writes the id as an int, then a count of non-null units, then the width of each non-null
	 * unit, so the receiver can read exactly that many bytes. The count starts at numberTable[4]
	 * and is written as one byte, so it wraps past 255. Example: for units {a, null, b}, the
	 * counting loop adds two, and then a.width and b.width follow.
	 */
	public final void sendUnitIds(final int id, final Message[] units) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[49])).getOutput().writeInt(id);
			int count = ServerSender.numberTable[4];

			// Counting is a separate pass because the count byte must come before the widths it
			// describes.
			for (int i = ServerSender.numberTable[4]; i < units.length; i++) {
				if (units[i] != null) {
					++count;
				}
			}
			packet.getOutput().writeByte(count);
			for (int j = ServerSender.numberTable[4]; j < units.length; j++) {
				if (units[j] != null) {
					packet.getOutput().writeByte(units[j].width);
				}
			}
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalO() {
		PacketBuffer packet = null;
		try {
			packet = new PacketBuffer((byte) ServerSender.numberTable[48]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendIntH(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[41])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendByteE(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[19])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Two low-order bytes under type numberTable[13]. sendByteTwoB has the same layout under
	 * numberTable[27].
	 */
	public final void sendByteTwo(final int first, final int second) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[13])).getOutput().writeByte(first);
			packet.getOutput().writeByte(second);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendByteTwoB(final int first, final int second) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[27])).getOutput().writeByte(first);
			packet.getOutput().writeByte(second);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendIntI(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[104])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Joins the two strings with one space before encoding, so ("a", "b") is sent as the single
	 * string "a b", followed by the flag byte. A null argument becomes the text null in the join
	 * instead of throwing. sendTextL uses the same type numberTable[90] with no flag.
	 */
	public final void sendPairByte(final String first, final String second, final byte flag) {
		PacketBuffer packet = null;
		final String joined = first + " " + second;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[90])).getOutput().writeUTF(joined);
			packet.getOutput().writeByte(flag);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextD(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[61])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Writes the short first, then the string. sendShortTextByte uses the same type
	 * numberTable[31] and the same fields plus a trailing flag byte, so the two bodies differ only
	 * by that last byte.
	 */
	public final void sendShortTextB(final short value, final String text) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[31])).getOutput().writeShort(value);
			packet.getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends a byte under openPacket with inner type numberTable[15]. sendByteShort uses that index
	 * under openPacketC.
	 */
	public final void sendByteF(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[15])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextE(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[89])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends a byte and then a two-byte short, nested under openPacketC.
	 */
	public final void sendByteShort(final int first, final int second) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[15])).getOutput().writeByte(first);
			packet.getOutput().writeShort(second);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextInt(final String text, final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[88])).getOutput().writeUTF(text);
			packet.getOutput().writeByte(ServerSender.numberTable[4]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends the string and then the value's low byte, nested under openPacket with inner type
	 * numberTable[108].
	 */
	public final void sendTextIntB(final String text, final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[108])).getOutput().writeUTF(text);
			packet.getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Builds by hand the same nesting as openPacket (outer type numberTable[1], inner type
	 * numberTable[3]) and then appends the text and two bytes. The packet is queued even when a
	 * write throws, so a null text leaves a body that holds only the inner type byte.
	 */
	public final void sendTextTwoInt(final String text, final int first, final int second) {
		final PacketBuffer packet = new PacketBuffer((byte) ServerSender.numberTable[1]);
		try {
			packet.getOutput().writeByte(ServerSender.numberTable[3]);
			packet.getOutput().writeUTF(text);
			packet.getOutput().writeByte(first);
			packet.getOutput().writeByte(second);
		} catch (Exception ex) {
		}
		this.state.queueMessage(packet);
	}

	/**
	 * Sends a unit byte followed by the widths of units whose kind equals numberTable[128]. It
	 * does so only when the match count, starting from numberTable[4], reaches numberTable[39].
	 * Otherwise no packet is queued and StringTable.insufficientItems is shown. The dialog is
	 * hidden before either outcome.
	 */
	public final void sendUnitAndList(final Message unit, final Message[] units) {
		GameState.instance.hideDialog();
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[127])).getOutput().writeByte(unit.width);
			int count = ServerSender.numberTable[4];
			for (int j = ServerSender.numberTable[4]; j < units.length; j++) {
				if (units[j] != null && units[j].info.kind == ServerSender.numberTable[128]) {
					packet.getOutput().writeByte(units[j].width);
					++count;
				}
			}
			// The threshold is checked after the widths are written, so a list that falls short is
			// built and closed but never queued.
			if (count >= ServerSender.numberTable[39]) {
				this.state.queueMessage(packet);
			} else {
				GameState.showMessage(StringTable.insufficientItems);
			}
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Writes a width byte for each non-null unit with no count prefix, so the end of the packet
	 * bounds the list.
	 */
	public final void sendUnitListB(final Message[] units) {
		GameState.instance.hideDialog();
		PacketBuffer packet = null;
		try {
			packet = new PacketBuffer((byte) ServerSender.numberTable[39]);
			for (int i = ServerSender.numberTable[4]; i < units.length; i++) {
				if (units[i] != null) {
					packet.getOutput().writeByte(units[i].width);
				}
			}
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends the current World.zoneId as one byte after inner type numberTable[120].
	 */
	public final void sendSignalP() {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[120])).getOutput().writeByte(World.zoneId);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Writes a count byte from players.size(), then each element's teamId as an int. Each element
	 * is cast to Unit, so a null or non-Unit element throws and the message is dropped. Counts
	 * above 255 wrap in the count byte.
	 */
	public final void sendSelectionIds(final SyncVector players) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[84])).getOutput().writeByte(players.size());
			for (int i = ServerSender.numberTable[4]; i < players.size(); i++) {
				final Unit player = (Unit) players.elementAt(i);
				packet.getOutput().writeInt(player.teamId);
			}
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Type numberTable[137] is shared with sendShortF. The first body byte (numberTable[10] here,
	 * numberTable[51] there) selects the variant before the short.
	 */
	public final void sendShortC(final short value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[137])).getOutput()
					.writeByte(ServerSender.numberTable[10]);
			packet.getOutput().writeShort(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends a kind byte and then a string under type numberTable[131].
	 */
	public final void sendByteText(final byte kind, final String text) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[131])).getOutput().writeByte(kind);
			packet.getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendIntJ(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[35])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Inner type numberTable[132] also begins sendByteO, which writes numberTable[50] where this
	 * method writes kind. The short is passed to writeByte, so only its low eight bits are sent:
	 * 300 becomes 44.
	 */
	public final void sendByteShortB(final byte kind, final short value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[132])).getOutput().writeByte(kind);
			packet.getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextF(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[86])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalR() {
		PacketBuffer packet = null;
		try {
			packet = new PacketBuffer((byte) ServerSender.numberTable[58]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Inner type numberTable[73] carries an int under openPacketC, while sendSignalAF sends the
	 * same index under openPacket with no payload.
	 */
	public final void sendIntK(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[73])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalAF() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[73]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Decodes each text constant of the class and the numberData source of numberTable. It runs
	 * once, from the static initializer, before initNumbers.
	 */
	private static void initStrings() {
		ServerSender.typeLabelB = decodeString(new byte[] {});
		ServerSender.typeLabelA = decodeString(new byte[] {});

		final byte[] typeLabelData = { -24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48, 22, 125, 97, 100, -126,
				82, -43, 117, -106, -71, 103, 2, 60 };
		ServerSender.typeLabelC = decodeString(typeLabelData);

		ServerSender.propertyKey = decodeString(new byte[] {});
		ServerSender.defaultProperty = decodeString(new byte[] {});
		ServerSender.infoPrefix = decodeString(new byte[] {});
		ServerSender.infoSeparator = decodeString(new byte[] {});
		ServerSender.infoMiddle = decodeString(new byte[] {});
		ServerSender.fallbackText = decodeString(new byte[] {});
		ServerSender.logPrefix = decodeString(new byte[] {});
		ServerSender.pairSeparator = decodeString(new byte[] {});
		ServerSender.recordKey = decodeString(new byte[] {});
		ServerSender.errorPrefix = decodeString(new byte[] {});
		ServerSender.emptyMessage = decodeString(new byte[] {});

		// encoded source of the number table, four chars per entry
		final byte[] numberBytes = {
				104, -101, 31, -12, 12, -106, -83, -34, 88, -60, -70, -124, -29, -34, -27, 30,
				-72, 75, -17, 36, 60, -58, -3, -81, 8, -12, 106, 84, 19, 14, -42, 111,
				13, -6, -6, -45, -20, 54, 13, -126, 56, -92, 27, -30, 28, 127, 88, -120,
				24, -21, -113, 68, -100, 102, 94, 107, -24, 84, -54, -12, 115, 110, 117, -29,
				-19, 26, 26, 23, 15, 23, 32, -96, -104, 4, -6, -60, -93, -98, -90, -4,
				120, -117, 47, -28, 124, -122, -66, -3, -117, -11, -11, -21, -116, -113, -56, -48,
				-120, 123, -1, -44, 44, -10, -50, -82, -69, 37, 5, 52, 92, -65, -104, -74,
				29, -22, -118, -45, -97, 103, 80, 32, -21, 85, 85, 104, 108, 111, 104, 58,
				45, -38, -38, -91, -49, 87, 96, -12, 27, -123, 101, 122, 99, 94, 101, -29,
				56, -53, 104, -112, -1, 7, 48, -83, 75, -75, -75, -119, -52, -49, 8, 74,
				-115, 122, 122, 54, 47, -9, -64, 127, 123, -27, -59, 9, -61, -66, -123, 67,
				-104, 107, 8, -22, 28, -26, -35, 50, 104, -44, 75, -98, -13, -18, -11, 19,
				-88, 91, -40, 29, -52, -42, -19, 98, 24, -124, 123, -84, 35, 30, 37, 35,
				-8, 11, -88, 75, -65, 71, 112, -2, 11, 117, 117, 126, 12, 15, 72, 30,
				-51, 58, 58, -3, -17, 55, 0, -75, 59, -91, -123, 64, -36, 63, 24, 52,
				-99, 106, 10, -8, 31, -25, -48, 111, 107, -43, -43, 61, -20, -17, -24, -43,
				-83, 90, 90, 69, 79, -41, -32, 84, -101, 5, -27, -63, -68, -97, -72, -68,
				125, -118, -86, -70, 60, -58, -3, 82, 8, -12, 106, 84, 76, 79, -120, -74,
				13, -6, -6, -106, -20, 54, 13, -126, 56, -92, 26, -45, 67, 62, 5, -61,
				24, -21, -113, 79, -100, 102, 93, -78, -24, 84, -54, -4, 115, 110, 117, -109,
				40, -37, 95, -67, 15, 23, 32, -110, -104, 4, -6, -60, -93, -98, -91, -43,
				120, -117, 47, -28, 124, -122, -66, 31, 72, 52, -86, -108, -45, -50, -106, 43,
				-120, 123, -1, -44, 44, -10, -50, -103, 120, -28, 90, 100, 3, -2, -58, 85,
				-40, 43, -49, 4, -36, 38, 30, -106, -21, 85, 85, 72, 108, 111, 104, 87,
				45, -38, -38, -29, -49, 87, 96, 48, 27, -123, 101, -126, 60, 31, 56, 126,
				56, -53, 111, -92, -68, 70, 126, 32, 75, -75, -75, 68, -109, -114, 85, -77,
				72, -69, 56, -80, 108, -74, -115, 2, -72, 36, -101, 90, -61, -66, -123, 67,
				-104, 107, 8, -7, 95, -89, -112, -89, 104, -44, 74, 116, -13, -18, -10, 106,
				-88, 91, -33, 52, -52, -42, -18, 109, -37, 69, 37, -48, 35, 30, 37, 35,
				-8, 11, -88, 88, -65, 71, 112, 45, 11, 117, 117, 122, 83, 78, 21, -13,
				8, -5, 120, 103, -84, 118, 77, -62, -8, 100, -37, 22, -36, 63, 24, 107,
				-99, 106, 10, -26, 92, -90, -99, -14, -88, 20, -118, 73, -77, -82, -75, 83,
				104, -101, 31, -56, 12, -106, -83, 34, 88, -60, -70, 123, -29, -34, -27, 99,
				-72, 75, -17, 22, 60, -58, -3, 82, 8, -12, 107, -74, 19, 14, -43, 51,
				-56, 59, -72, 22, -20, 54, 13, -126, 56, -92, 27, 36, 67, 62, 5, -61,
				24, -21, -120, 73, -100, 102, 93, -78, -24, 84, -53, 20, 115, 110, 117, -109,
				40, -37, 88, -26, 76, 86, 109, -30, -104, 4, -5, 20, -93, -98, -91, -93,
				120, -117, 40, -77, 124, -122, -67, 18, 72, 52, -85, 66, -45, -50, -107, 115,
				-120, 123, -8, -123, 44, -10, -51, 66, 120, -28, 90, -94, 3, -2, -59, 3,
				-40, 43, -49, 64, -36, 38, 29, 114, 40, -108, 10, -13, 51, 46, 53, -45,
				-24, 27, -97, 47, -116, 22, 45, -94, -40, 68, 59, -30, 99, 94, 101, -29,
				56, -53, 104, -127, -68, 70, 125, -46, -120, 116, -21, 49, -109, -114, 85, -77,
				72, -69, 56, -83, 108, -74, -115, 2, -72, 36, -101, 92, -61, -66, -123, 67,
				-104, 107, 8, -2, 28, -26, -35, 50, 104, -44, 75, 121, -13, -18, -11, 19,
				-88, 91, -40, 56, -52, -42, -19, 98, 24, -124, 123, -85, 35, 30, 37, 35,
				-8, 11, -88, 85, -65, 71, 112, 43, 11, 117, 117, -83, 12, 15, 72, 69,
				8, -5, 127, 84, -84, 118, 78, -55, 59, -91, -123, 87, -36, 63, 24, 84,
				-99, 106, 9, -128, -112, -25, -48, -80, -88, 77, -43, -11, -20, 126, -24, -110,
				-82, -97, 33, 51, 79, -41, 112, 97, -101, 6, -70, 95, -68, -97, -72, 45,
				125, -118, -86, 108, 127, -121, -80, -104, -53, 53, 53, -101, 76, 79, -120, 119,
				13, -6, -6, 87, -81, 119, 64, -34, -5, 101, 69, -25, 28, 127, 88, -127,
				-35, 42, -54, 14, 100, -61 };
		ServerSender.numberData = decodeString(numberBytes);
	}

	/**
	 * Inner type numberTable[64] under openPacket, with no payload.
	 */
	public final void sendEmptyRequest() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[64]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendShortValue(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[24])).getOutput().writeShort(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Reports the connection's connected, closing and encrypted flags for log lines. Any Throwable
	 * from getInstance or the field reads is caught and fallbackText is returned, so this helper
	 * cannot stop the logging in sendNotice or sendTripleText.
	 */
	private static String buildInfoString() {
		try {
			return new StringBuilder(ServerSender.infoPrefix)
					.append(ServerConnection.getInstance().connected).append(ServerSender.infoSeparator)
					.append(ServerConnection.getInstance().closing).append(ServerSender.infoMiddle)
					.append(ServerConnection.getInstance().encrypted).toString();
		} catch (Throwable t) {
			return ServerSender.fallbackText;
		}
	}

	/**
	 * The body depends on mode. When mode is 0, it is first's width, second's width, then the
	 * width of each non-null unit. When mode equals numberTable[10], first is left out. When mode
	 * equals numberTable[51] or numberTable[135], the body is second's width only. Any other mode
	 * sends just the mode byte. The dialog is hidden first in every case.
	 */
	public final void sendOrderedUnits(final byte mode, final Message first, final Message second,
			final Message[] units) {
		GameState.instance.hideDialog();
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[134])).getOutput().writeByte(mode);
			if (mode == 0) {
				packet.getOutput().writeByte(first.width);
				packet.getOutput().writeByte(second.width);

				for (int i = ServerSender.numberTable[4]; i < units.length; i = (byte) (i
						+ ServerSender.numberTable[10])) {
					if (units[i] != null) {
						packet.getOutput().writeByte(units[i].width);
					}
				}
			} else if (mode == ServerSender.numberTable[10]) {
				packet.getOutput().writeByte(second.width);

				for (int i = ServerSender.numberTable[4]; i < units.length; i = (byte) (i
						+ ServerSender.numberTable[10])) {
					if (units[i] != null) {
						packet.getOutput().writeByte(units[i].width);
					}
				}
			} else if (mode == ServerSender.numberTable[51] || mode == ServerSender.numberTable[135]) {
				packet.getOutput().writeByte(second.width);
			}
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextG(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[95])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalZ2() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[113]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendIntM(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[71])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends two ints in order under openPacket with inner type numberTable[36]. sendIntO sends one
	 * int under openPacketC with that index.
	 */
	public final void sendIntPair(final int first, final int second) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[36])).getOutput().writeInt(first);
			packet.getOutput().writeInt(second);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Writes the target's width byte, then the widths of units whose kind matches any of three
	 * table entries. Other units and null slots are skipped.
	 */
	public final void sendUnitsTo(final Message target, final Message[] units) {
		GameState.instance.hideDialog();
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[125])).getOutput().writeByte(target.width);
			for (int i = ServerSender.numberTable[4]; i < units.length; i++) {
				if (units[i] != null && (units[i].info.kind == ServerSender.numberTable[123]
						|| units[i].info.kind == ServerSender.numberTable[124]
						|| units[i].info.kind == ServerSender.numberTable[126])) {
					packet.getOutput().writeByte(units[i].width);
				}
			}
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextH(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[68])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends an int and then one byte under type numberTable[14].
	 */
	public final void sendIntByte(final int first, final int second) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[14])).getOutput().writeInt(first);
			packet.getOutput().writeByte(second);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * The zone id byte comes before the text. Inner type numberTable[104] is also used under
	 * openPacketC by sendIntI with an int body.
	 */
	public final void sendTextI(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[104])).getOutput().writeByte(World.zoneId);
			packet.getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Same body rule as sendUnitListB and sendUnitListD, under type numberTable[37].
	 */
	public final void sendUnitListC(final Message[] units) {
		GameState.instance.hideDialog();
		PacketBuffer packet = null;
		try {
			packet = new PacketBuffer((byte) ServerSender.numberTable[37]);
			for (int i = ServerSender.numberTable[4]; i < units.length; i++) {
				if (units[i] != null) {
					packet.getOutput().writeByte(units[i].width);
				}
			}
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendIntM2(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[70])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendByteTriple(final int first, final int second, final int third) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[60])).getOutput().writeByte(first);
			packet.getOutput().writeByte(second);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Queues the login packet from sendLogin first, so that packet is queued ahead of this one.
	 * The log line carries first and third but not second. The body is the three strings, two
	 * empty strings, the record read from RMS under recordKey, and GameMidlet.clientType as a
	 * byte.
	 */
	public final void sendTripleText(final String first, final String second, final String third) {
		getInstance().sendLogin();
		Engine.log(new StringBuilder(ServerSender.logPrefix).append(first)
				.append(ServerSender.pairSeparator).append(third).append("\" ").append(buildInfoString())
				.toString());
		try {
			final PacketBuffer packet;
			(packet = openSessionPacket((byte) ServerSender.numberTable[5])).getOutput().writeUTF(first);
			packet.getOutput().writeUTF(second);
			packet.getOutput().writeUTF(third);
			// Each empty string still takes two bytes (a zero length prefix), so the receiver
			// reads them as fields.
			packet.getOutput().writeUTF("");
			packet.getOutput().writeUTF("");
			// If RMS.readRecord returns null, writeUTF throws a NullPointerException, which is not
			// an IOException, so it leaves this method.
			packet.getOutput().writeUTF(RMS.readRecord(ServerSender.recordKey));
			packet.getOutput().writeByte(GameMidlet.clientType);
			this.state.queueMessage(packet);
			packet.close();
		} catch (IOException ex) {
		}
	}

	/**
	 * The amount is appended as a short only when it exceeds numberTable[10], so the body is
	 * either two or four bytes long. The dialog is hidden before anything is sent.
	 */
	public final void sendByteShortC(final int first, final int second, final int amount) {
		GameState.instance.hideDialog();
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[23])).getOutput().writeByte(first);
			packet.getOutput().writeByte(second);
			if (amount > ServerSender.numberTable[10]) {
				packet.getOutput().writeShort(amount);
			}
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends two bytes under type numberTable[9]. The buffer is closed only after a successful
	 * queue.
	 */
	public final void sendBytePair(final int first, final int second) {
		final PacketBuffer packet = new PacketBuffer((byte) ServerSender.numberTable[9]);
		try {
			packet.getOutput().writeByte(first);
			packet.getOutput().writeByte(second);
			this.state.queueMessage(packet);
			packet.close();
		} catch (Exception ex) {
		}
	}

	public final void sendIntN(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[111])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Mode 0 sends nothing. With both lists non-empty, the mode selects the type (numberTable[50]
	 * for mode numberTable[10], numberTable[52] for mode numberTable[51]). That body is a sprite
	 * count byte, each sprite's actorId byte, and then each player's teamId as an int. With only
	 * sprites, the type is numberTable[54] and the body holds the actorIds with no count. With
	 * only players, the type is numberTable[55] and the body holds the teamIds.
	 */
	public final void sendSelection(final SyncVector sprites, final SyncVector players, final int mode) {
		PacketBuffer packetBuffer = null;
		if (mode != 0) {
			try {
				if (sprites.size() > 0 && players.size() > 0) {
					if (mode == ServerSender.numberTable[10]) {
						packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[50]);
					} else if (mode == ServerSender.numberTable[51]) {
						packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[52]);
					}
					packetBuffer.getOutput().writeByte(sprites.size());
					// Only this combined form writes a sprite count. In every form, each sprite
					// contributes one actorId byte.
					for (int i = ServerSender.numberTable[4]; i < sprites.size(); i++) {
						final Sprite2 sprite = (Sprite2) sprites.elementAt(i);
						packetBuffer.getOutput().writeByte(sprite.actorId);
					}
					for (int j = ServerSender.numberTable[4]; j < players.size(); j++) {
						final Unit player;
						if ((player = (Unit) players.elementAt(j)) != null) {
							packetBuffer.getOutput().writeInt(player.teamId);
						} else {
							// A null player still takes a four-byte slot, filled with
							// numberTable[53], so later players keep their positions.
							packetBuffer.getOutput().writeInt(ServerSender.numberTable[53]);
						}
					}
				} else if (sprites.size() > 0) {
					packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[54]);
					for (int k = ServerSender.numberTable[4]; k < sprites.size(); k++) {
						final Sprite2 sprite = (Sprite2) sprites.elementAt(k);
						packetBuffer.getOutput().writeByte(sprite.actorId);
					}
				} else if (players.size() > 0) {
					packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[55]);
					for (int l = ServerSender.numberTable[4]; l < players.size(); l++) {
						final Unit player = (Unit) players.elementAt(l);
						packetBuffer.getOutput().writeInt(player.teamId);
					}
				}
				// A null buffer here means both lists were empty.
				if (packetBuffer != null) {
					this.state.queueMessage(packetBuffer);
				}
			} catch (Exception ex) {
			}
		}
	}

	public final void sendByteL(final int value) {
		PacketBuffer packetBuffer = null;
		try {
			(packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[17])).getOutput().writeByte(value);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	public final void sendShortE(final int value) {
		PacketBuffer packetBuffer = null;
		for (int i = ServerSender.numberTable[4]; i < World.eventList.size(); i++) {
			World.eventList.elementAt(i);
		}
		try {
			(packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[56])).getOutput().writeShort(value);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	/**
	 * After queueing, reads the player's buff in this slot outside the try. If its info.tag equals
	 * numberTable[21], the level screen is refreshed and an empty banner is shown. A slot outside
	 * the buffs array throws to the caller after the packet was already queued.
	 */
	public final void sendByteH(final int slot) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[20])).getOutput().writeByte(slot);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
		if (Unit.getInstance().buffs[slot] != null
				&& Unit.getInstance().buffs[slot].info.tag == ServerSender.numberTable[21]) {
			World.getLevelScreen().refresh();
			Banner.showText("");
		}
	}

	public final void sendIntO(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[36])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendIntP(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[105])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalT() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[63]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalU() {
		PacketBuffer packet = null;
		try {
			packet = openPacketC((byte) ServerSender.numberTable[79]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendByteI(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[96])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Handshake sent through the session wrapper with inner type numberTable[3]. The fields, in
	 * order, are: client version, graphics scale, detail flag, screen width and height as ints,
	 * text input state, and pointer support. Then come a system property (or defaultProperty), a
	 * byte and an int from numberTable[4], the language id, another int from numberTable[4], and
	 * the string "0".
	 */
	public final void sendLogin() {
		try {
			final PacketBuffer packet;
			(packet = openSessionPacket((byte) ServerSender.numberTable[3])).getOutput()
					.writeByte(GameMidlet.clientVersion);
			packet.getOutput().writeByte(ScaledGraphics.scale);
			packet.getOutput().writeBoolean(GameState.isHighDetail);
			packet.getOutput().writeInt(GameState.screenWidth);
			packet.getOutput().writeInt(GameState.screenHeight);
			packet.getOutput().writeBoolean(TextInput.inputActive);
			packet.getOutput().writeBoolean(GameState.hasPointerEvents);
			// System.getProperty returns null for an unset key, and the fallback keeps writeUTF
			// from throwing on it.
			final String property = System.getProperty(ServerSender.propertyKey);
			packet.getOutput().writeUTF((property != null) ? property : ServerSender.defaultProperty);
			packet.getOutput().writeByte(ServerSender.numberTable[4]);
			packet.getOutput().writeInt(ServerSender.numberTable[4]);
			packet.getOutput().writeByte(StringTable.languageId);
			packet.getOutput().writeInt(ServerSender.numberTable[4]);
			packet.getOutput().writeUTF("0");
			this.state.queueMessage(packet);
			packet.close();
		} catch (IOException ex) {
		}
	}

	/**
	 * Third wrapper, with outer type numberTable[0]. It is used by sendLogin, sendTextC and
	 * sendTripleText.
	 */
	private static PacketBuffer openSessionPacket(final byte packetType) {
		final PacketBuffer packet = new PacketBuffer((byte) ServerSender.numberTable[0]);
		ServerSender.typeLabelB.concat(String.valueOf(packetType));
		try {
			packet.getOutput().writeByte(packetType);
		} catch (IOException ex) {
		}
		return packet;
	}

	public final void sendIntQ(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[32])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Variant of sendShortC that uses discriminator byte numberTable[51] before the short.
	 */
	public final void sendShortF(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[137])).getOutput()
					.writeByte(ServerSender.numberTable[51]);
			packet.getOutput().writeShort(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendIntR(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[45])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextJ(final String text) {
		PacketBuffer packetBuffer = null;
		try {
			(packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[21])).getOutput().writeUTF(text);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	public final void sendShortG(final short value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[30])).getOutput().writeShort(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalY() {
		PacketBuffer packetBuffer = null;
		try {
			packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[26]);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	public final void sendSignalX() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[114]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendByteJ(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[76])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalW() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[116]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends a string under openPacket with inner type numberTable[75]. sendByteN uses that index
	 * under openPacketC with a byte body.
	 */
	public final void sendTextK(final String text) {
		PacketBuffer packetBuffer = null;
		try {
			(packetBuffer = openPacket((byte) ServerSender.numberTable[75])).getOutput().writeUTF(text);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	/**
	 * Sends a string alone under type numberTable[90], the type that sendPairByte uses for its
	 * joined string plus flag.
	 */
	public final void sendTextL(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[90])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	// the last two bytes of the input carry a checksum of the decoded text
	private static String decodeString(final byte[] encoded) {
		final int length = encoded.length - 2;
		final byte[] decoded = new byte[length];
		final byte[] key = {};

		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff)
					- (key[i & 0xf] & 0xff) & 0xff);
		}
		// Rolling hash of the decoded bytes: each step multiplies by 31, adds the byte as a value
		// from 0 to 255, and keeps the low 16 bits. Example: decoded bytes {1, 2} give 1*31+2 =
		// 33, which must match the trailing bytes 0x00 0x21.
		int checksum = 0;
		for (int j = 0; j < length; j++) {
			checksum = checksum * 31 + (decoded[j] & 0xff) & 0xffff;
		}
		// The trailing pair is read big-endian. A mismatch returns an empty string instead of
		// wrong text.
		if (checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
			return "";
		}
		try {
			// Decodes as UTF-8; any failure here also returns an empty string.
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Although it takes an int, this writes a two-byte short, so 70000 goes out as 4464.
	 */
	public final void sendByteK(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[129])).getOutput().writeShort(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends a byte and then an int under openPacket with inner type numberTable[82]. sendSignalL
	 * sends that index under openPacketC with no body.
	 */
	public final void sendByteInt(final int first, final int second) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[82])).getOutput().writeByte(first);
			packet.getOutput().writeInt(second);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendByteK2(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[77])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendByteL2(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[18])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * The short is written with writeByte, so only its low eight bits are sent: 300 becomes 44 and
	 * -1 becomes 255.
	 */
	public final void sendShortI(final short value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[130])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends a short under openPacket with inner type numberTable[12]. sendShortByte puts a short
	 * and then a byte under openPacketC with the same index.
	 */
	public final void sendShortJ(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[12])).getOutput().writeShort(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Writes the fixed leading byte numberTable[4] and then value's low byte under type
	 * numberTable[138].
	 */
	public final void sendByteM(final int value) {
		try {
			final PacketBuffer packet;
			(packet = new PacketBuffer((byte) ServerSender.numberTable[138])).getOutput()
					.writeByte(ServerSender.numberTable[4]);
			packet.getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes seven strings in argument order. If any of them fails to encode, the rest are not
	 * written and nothing is queued.
	 */
	public final void sendSevenStrings(final String first, final String second, final String third,
			final String fourth, final String fifth, final String sixth, final String seventh) {
		try {
			final PacketBuffer packet;
			(packet = new PacketBuffer((byte) ServerSender.numberTable[133])).getOutput().writeUTF(first);
			packet.getOutput().writeUTF(second);
			packet.getOutput().writeUTF(third);
			packet.getOutput().writeUTF(fourth);
			packet.getOutput().writeUTF(fifth);
			packet.getOutput().writeUTF(sixth);
			packet.getOutput().writeUTF(seventh);
			this.state.queueMessage(packet);
			packet.close();
		} catch (Exception ex) {
		}
	}

	public final void sendIntS(final int value) {
		PacketBuffer packetBuffer = null;
		try {
			(packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[67])).getOutput().writeInt(value);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	public final void sendIntT(final int value) {
		PacketBuffer packetBuffer = null;
		try {
			(packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[69])).getOutput().writeInt(value);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	public final void sendSignalS() {
		PacketBuffer packetBuffer = null;
		try {
			packetBuffer = openPacketC((byte) ServerSender.numberTable[34]);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	public final void sendByteN(final int value) {
		PacketBuffer packetBuffer = null;
		try {
			(packetBuffer = openPacketC((byte) ServerSender.numberTable[75])).getOutput().writeByte(value);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	/**
	 * The int is written before the text, the reverse of the parameter order.
	 */
	public final void sendTextInt2(final String text, final int value) {
		PacketBuffer packetBuffer = null;
		try {
			(packetBuffer = openPacket((byte) ServerSender.numberTable[97])).getOutput().writeInt(value);
			packetBuffer.getOutput().writeUTF(text);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	public final void sendShortK(final int value) {
		PacketBuffer packetBuffer = null;
		try {
			(packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[28])).getOutput().writeShort(value);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	public final void sendIntU(final int value) {
		PacketBuffer packetBuffer = null;
		try {
			(packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[72])).getOutput().writeInt(value);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

	public final void sendByteO(final byte value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[132])).getOutput()
					.writeByte(ServerSender.numberTable[50]);
			packet.getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextM(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[107])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextN(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[74])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Same width-per-unit body as sendUnitListB, under type numberTable[136], after the dialog is
	 * hidden.
	 */
	public final void sendUnitListD(final Message[] units) {
		GameState.instance.hideDialog();
		PacketBuffer packet = null;
		try {
			packet = new PacketBuffer((byte) ServerSender.numberTable[136]);
			for (int i = ServerSender.numberTable[4]; i < units.length; i++) {
				if (units[i] != null) {
					packet.getOutput().writeByte(units[i].width);
				}
			}

			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Clamps the int to a floor: any intValue not above numberTable[10] is replaced by
	 * numberTable[10]. With a floor F, both F-5 and F send F, while F+1 is sent unchanged. The
	 * finally block checks for null before closing.
	 */
	public final void sendIntByteSafe(final int kind, final int intValue) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[22])).getOutput().writeByte(kind);
			if (intValue > ServerSender.numberTable[10]) {
				packet.getOutput().writeInt(intValue);
			} else {
				packet.getOutput().writeInt(ServerSender.numberTable[10]);
			}
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			if (packet != null) {
				packet.close();
			}
		}
	}

	public final void sendIntV(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[110])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendIntW(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[119])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalAD() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[101]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalAE() {
		PacketBuffer packet = null;
		try {
			packet = openPacket((byte) ServerSender.numberTable[102]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * The flag boolean comes first, then the target's width, then the width of each non-null unit.
	 */
	public final void sendUnitsFlag(final Message target, final Message[] units, final boolean flag) {
		GameState.instance.hideDialog();
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[38])).getOutput().writeBoolean(flag);
			packet.getOutput().writeByte(target.width);
			for (int i = ServerSender.numberTable[4]; i < units.length; i++) {
				if (units[i] != null) {
					packet.getOutput().writeByte(units[i].width);
				}
			}
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendIntX(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[115])).getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendByteP(final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[44])).getOutput().writeByte(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendFlag(final boolean flag) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[80])).getOutput().writeBoolean(flag);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextO(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[62])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends the unit's width byte and then a four-byte int.
	 */
	public final void sendUnitInt(final Message unit, final int value) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[117])).getOutput().writeByte(unit.width);
			packet.getOutput().writeInt(value);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends the player's facingSign as one byte, read from Unit.getInstance() at call time.
	 */
	public final void sendCurrentState() {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[78])).getOutput()
					.writeByte(Unit.getInstance().facingSign);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextP(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[87])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * There is no try block, so an exception from queueMessage reaches the caller and the close is
	 * skipped.
	 */
	public final void sendSignalZ() {
		final PacketBuffer packet = new PacketBuffer((byte) ServerSender.numberTable[8]);
		this.state.queueMessage(packet);
		packet.close();
	}

	/**
	 * Inner type numberTable[106] with the current zone id byte. sendIntD uses the same index
	 * under openPacketC.
	 */
	public final void sendSignalAA() {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[106])).getOutput().writeByte(World.zoneId);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendTextQ(final String text) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[92])).getOutput().writeUTF(text);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendShortTextByte(final short value, final String text, final byte flag) {
		PacketBuffer packet = null;
		try {
			(packet = new PacketBuffer((byte) ServerSender.numberTable[31])).getOutput().writeShort(value);
			packet.getOutput().writeUTF(text);
			packet.getOutput().writeByte(flag);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends three strings in order under type numberTable[6], the type it shares with
	 * sendShortText.
	 */
	public final void sendThreeStrings(final String first, final String second, final String third) {
		try {
			final PacketBuffer packet;
			(packet = new PacketBuffer((byte) ServerSender.numberTable[6])).getOutput().writeUTF(first);
			packet.getOutput().writeUTF(second);
			packet.getOutput().writeUTF(third);
			this.state.queueMessage(packet);
			packet.close();
		} catch (Exception ex) {
		}
	}

	/**
	 * Each entry packs four characters big-endian; for example, characters 0x00, 0x00, 0x01, 0x2C
	 * give 300. Because the length is rounded down, a trailing group of fewer than four characters
	 * is ignored.
	 */
	private static void initNumbers() {
		final String data = ServerSender.numberData;
		final int length = data.length() / 4;

		ServerSender.numberTable = new int[length];

		for (int j = 0; j < length; j++) {
			ServerSender.numberTable[j] = data.charAt(j * 4) << 24 | data.charAt(j * 4 + 1) << 16
					| data.charAt(j * 4 + 2) << 8 | data.charAt(j * 4 + 3);
		}
	}

	public final void sendSignalAB() {
		PacketBuffer packet = null;
		try {
			packet = openPacketC((byte) ServerSender.numberTable[85]);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendShortByte(final int first, final int second) {
		PacketBuffer packet = null;
		try {
			(packet = openPacketC((byte) ServerSender.numberTable[12])).getOutput().writeShort(first);
			packet.getOutput().writeByte(second);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	/**
	 * Sends three bytes under openPacket with inner type numberTable[79]. sendSignalU sends that
	 * index under openPacketC with no body.
	 */
	public final void sendByteTriple2(final int first, final int second, final int third) {
		PacketBuffer packet = null;
		try {
			(packet = openPacket((byte) ServerSender.numberTable[79])).getOutput().writeByte(first);
			packet.getOutput().writeByte(second);
			packet.getOutput().writeByte(third);
			this.state.queueMessage(packet);
		} catch (Exception ex) {
		} finally {
			packet.close();
		}
	}

	public final void sendSignalAC() {
		PacketBuffer packetBuffer = null;
		try {
			packetBuffer = new PacketBuffer((byte) ServerSender.numberTable[59]);
			this.state.queueMessage(packetBuffer);
		} catch (Exception ex) {
		} finally {
			packetBuffer.close();
		}
	}

    /** The packet types of these requests; hidden with the other constants. */
    static byte sendShortDOp;
    static byte sendInteractOp;
    static byte requestImageOp;
    static byte sendNameRequestOp;
    static byte sendSelectOp;
    static byte sendHabOp;
    static byte sendLeanOp;
    static byte requestIconOp;
    static byte sendMenuChoiceOp;
    static byte useItemOp;
    static byte sendCommandOp;
    static byte leavePartyOp;
    static byte selectObjectOp;
    static byte sendRequestOp;
    /**
     * Unlike the methods above, this passes the op byte and argument to PacketWriter.send instead
     * of building a PacketBuffer here.
     */
    public void sendShortD(int value) {
        PacketWriter.send(sendShortDOp, value);
    }
    public void sendInteract(int kind, int x, int y) {
        PacketWriter.send(sendInteractOp, kind, x, y);
    }
    public void requestImage(short imageId) {
        PacketWriter.send(requestImageOp, imageId);
    }
    public void sendNameRequest(String name) {
        PacketWriter.send(sendNameRequestOp, name);
    }
    public void sendSelect(int index) {
        PacketWriter.send(sendSelectOp, index);
    }
    /**
     * Passes the kind byte and the three ints to PacketWriter.send in parameter order.
     */
    public void sendHab(byte kind, int value, int value2, int value3) {
        PacketWriter.send(sendHabOp, kind, value, value2, value3);
    }
    public void sendLean(int kind, int x, int y) {
        PacketWriter.send(sendLeanOp, kind, x, y);
    }
    public void requestIcon(short iconId) {
        PacketWriter.send(requestIconOp, iconId);
    }
    public void sendMenuChoice(byte menu, int choice, int value) {
        PacketWriter.send(sendMenuChoiceOp, menu, choice, value);
    }
    public void useItem(int itemId) {
        PacketWriter.send(useItemOp, itemId);
    }
    public void sendCommand(int command, int value, int value2) {
        PacketWriter.send(sendCommandOp, command, value, value2);
    }
    /**
     * Only the op byte is passed, so this method supplies no payload.
     */
    public void leaveParty() {
        PacketWriter.send(leavePartyOp);
    }
    public void selectObject(int objectId) {
        PacketWriter.send(selectObjectOp, objectId);
    }
    /**
     * Passes both SyncVector lists and the value to PacketWriter.send unchanged. Their layout on
     * the wire is set there.
     */
    public void sendRequest(SyncVector first, SyncVector second, int value) {
        PacketWriter.send(sendRequestOp, first, second, value);
    }
}

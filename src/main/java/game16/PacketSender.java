/*
 * Builds request packets for the game server and queues them on the shared ServerConnection. Every
 * request takes its command byte and many of its constants from opcodeTable. The static
 * initializer fills that table by first decoding embedded byte arrays into text and then packing
 * each four characters of opcodeData into one int, so the strings must be decoded before the table
 * is built. Requests use one of four frames: a plain command byte, or a shared command byte
 * (opcodeTable[0], [1] or [2]) followed by a one-byte sub-command that newSessionCommand,
 * newSubCommand or newExtCommand writes. Most send methods write their fields in a fixed order,
 * queue the packet as the last step of a try, swallow any exception and close the buffer. A group
 * of named wrappers at the end forwards to the numbered senders.
 */
package game16;

import java.io.IOException;

public final class PacketSender {
	/**
	 * The connection that every packet from this instance is queued on, taken from
	 * ServerConnection.getInstance() when the sender is constructed.
	 */
	private ServerConnection device;
	/**
	 * Shared sender that getInstance creates on first use; the constructor is public as well, so
	 * other instances can exist beside it.
	 */
	private static PacketSender instance;
	/**
	 * Together with lastSentX, holds the coordinates of the last sendPosition call that got past
	 * the movement lock; they are set once both shorts have been written and before the packet is
	 * queued.
	 */
	private int lastSentY;
	private int lastSentX;
	/**
	 * Text that connectionInfo returns when reading the connection's host, port or status throws.
	 */
	private static String fallbackInfo;
	/**
	 * Command bytes and other constants that every send method reads by index; initOpcodeTable
	 * fills it once with as many entries as opcodeData has complete groups of four characters.
	 */
	private static int[] opcodeTable;
	private static int opFlag;
	private static String sessionTag;
	private static String subCommandTag;
	private static String extCommandTag;
	/**
	 * Name of the system property whose value sendClientInfo reports as the platform.
	 */
	private static String platformPropertyKey;
	/**
	 * Platform text that sendClientInfo sends when System.getProperty returns null for the
	 * property key.
	 */
	private static String defaultPlatform;
	/**
	 * hostLabel, portLabel and statusLabel go in front of the host, the port and the status in
	 * connectionInfo's text, in that order.
	 */
	private static String hostLabel;
	private static String portLabel;
	private static String statusLabel;
	/**
	 * Starts login's log line, before the user name; loginLogSeparator sits between the user and
	 * the detail argument.
	 */
	private static String loginLogPrefix;
	private static String loginLogSeparator;
	/**
	 * Record-store key whose stored string login sends as its sixth field.
	 */
	private static String storedValueKey;
	/**
	 * Starts the log line that sendSubCommand11 prints, before the command text.
	 */
	private static String commandLogPrefix;
	/**
	 * Second log line that sendSubCommand11 prints when its text is null or empty; the command is
	 * still sent.
	 */
	private static String emptyCommandLog;
	/**
	 * Decoded text that initOpcodeTable turns into opcodeTable, four characters per entry.
	 */
	private static String opcodeData;

	static {
		// initStrings must run first because initOpcodeTable reads opcodeData, which initStrings
		// sets; if the two calls were swapped, the table would be built from an unset field.
		initStrings();
		initOpcodeTable();
	}

	/**
	 * Captures the connection once; each send method queues on this reference rather than asking
	 * ServerConnection again.
	 */
	public PacketSender() {
		this.device = ServerConnection.getInstance();
	}

	/**
	 * Sub-command frame carrying two strings in argument order; sendCommand91 sends the same
	 * two-string payload as a plain command.
	 */
	public final void sendSubCommand93(String first, String second) {
		if (opFlag != opFlag) {
		}
		// Declared outside the try so that the finally block can close the buffer after it is
		// queued or after a write fails.
		PacketBuffer packet = null;

		try {
			// newSubCommand has already written the sub-command byte, so the strings follow it
			// directly.
			packet = newSubCommand((byte) opcodeTable[93]);
			packet.writer().writeUTF(first);
			packet.writer().writeUTF(second);
			// Queueing is the last step in the try, so an exception from either write skips it and
			// the request is dropped without notice.
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			// Runs whether or not the packet was queued.
			packet.close();
		}

	}

	/**
	 * Starts a packet under the shared command opcodeTable[1] and writes the given sub-command as
	 * its first payload byte; callers append their own fields after it. A failed byte write is
	 * ignored and the packet is returned anyway.
	 */
	private static PacketBuffer newSubCommand(byte subCommand) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = new PacketBuffer((byte) opcodeTable[1]);
		subCommandTag.concat(String.valueOf(subCommand));

		try {
			packet.writer().writeByte(subCommand);
		} catch (IOException e) {
		}

		return packet;
	}

	/**
	 * Extended-command frame with no payload: the packet holds only opcodeTable[2] and the
	 * sub-command byte.
	 */
	public final void sendExtCommand25() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[25]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame whose only payload is the sub-command byte.
	 */
	public final void sendSubCommand66() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[66]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Same shape as newSubCommand but under command opcodeTable[2], so one sub-command value names
	 * two different requests. For example, sendSubCommand73 and sendExtCommand73 both write the
	 * byte opcodeTable[73], the first under opcodeTable[1] and the second under opcodeTable[2]
	 * followed by an int.
	 */
	private static PacketBuffer newExtCommand(byte subCommand) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = new PacketBuffer((byte) opcodeTable[2]);
		extCommandTag.concat(String.valueOf(subCommand));

		try {
			packet.writer().writeByte(subCommand);
		} catch (IOException e) {
		}

		return packet;
	}

	/**
	 * Logs the text together with the connection details before sending. It then builds the
	 * sub-command frame by hand instead of through newSubCommand, which gives the same layout:
	 * opcodeTable[1], the sub-command byte opcodeTable[11], then the string.
	 */
	public final void sendSubCommand11(String text) {
		if (opFlag != opFlag) {
		}
		DebugLog.print(new StringBuilder(commandLogPrefix).append(text).append("\" ").append(connectionInfo()).toString());
		// A null or empty text only adds a second log line; the packet is still built and queued.
		if (text == null || text.length() == 0) {
			DebugLog.print(emptyCommandLog);
		}
		PacketBuffer packet = new PacketBuffer((byte) opcodeTable[1]);

		try {
			packet.writer().writeByte(opcodeTable[11]);
			packet.writer().writeUTF(text);
		} catch (Exception e) {
		}

		// Queued outside the try, so a failed write still sends whatever was written before it.
		this.device.enqueue(packet);
	}

	/**
	 * Sub-command frame carrying one string; sendSubCommand75, 96, 107 and 62 have the same layout
	 * under their own sub-command bytes.
	 */
	public final void sendSubCommand76(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[76]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain frame: opcodeTable[118] is itself the command, followed by a four-byte int.
	 */
	public final void sendCommand118(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[118]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command with a four-byte int; sendUnfollow maps a boolean to 1 or 0 before calling
	 * this.
	 */
	public final void sendCommand43(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[43]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Writes the string before the short id, which is the reverse of sendCommand31's order, so the
	 * two layouts cannot be swapped.
	 */
	public final void sendCommand6(short id, String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[6]);
			packet.writer().writeUTF(text);
			packet.writer().writeShort(id);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame followed by a four-byte int, the same layout as sendExtCommand104, 105 and
	 * 106.
	 */
	public final void sendExtCommand103(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[103]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command whose payload is the value written as a single byte.
	 */
	public final void sendCommand57(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[57]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The int length in front of the raw bytes tells the reader where the data ends and the
	 * trailing flag byte begins; for example, a three-byte array gives the length 3, then the
	 * three bytes, then the flag.
	 */
	public final void sendExtCommand94(String name, byte[] data, byte flag) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[94]);
			packet.writer().writeUTF(name);
			packet.writer().writeInt(data.length);
			packet.writer().write(data);
			packet.writer().write(flag);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Command byte only, with no payload; sendHeartbeat forwards here.
	 */
	public final void sendCommand81() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[81]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Hides the list menu before building the packet, even if the send then fails; only the item's
	 * weight goes out, as one byte.
	 */
	public final void sendCommand40(Post item) {
		if (opFlag != opFlag) {
		}
		GameScreen.listMenu.hide();
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[40]);
			packet.writer().writeByte(item.weight);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command carrying two strings in argument order.
	 */
	public final void sendCommand91(String first, String second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[91]);
			packet.writer().writeUTF(first);
			packet.writer().writeUTF(second);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame with no payload beyond the sub-command byte.
	 */
	public final void sendSubCommand65() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[65]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame with a four-byte int; sendLeave forwards here.
	 */
	public final void sendExtCommand106(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[106]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The payload is an optional leading weight followed by a group of weights selected by item
	 * type, with no count bytes, so the reader has to tell the groups apart by their content
	 * alone.
	 */
	public final void sendCommand121(Post[] items) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[121]);
			// only the first item of type 122 or 20 is sent
			int index = opcodeTable[4];
			// Skips null entries and entries whose type matches neither opcodeTable[122] nor
			// opcodeTable[20]. When nothing matches, index ends at items.length, no leading weight
			// is written, and the packet starts directly with the second group.
			while (index < items.length && (items[index] == null
					|| items[index].info.type != opcodeTable[122] && items[index].info.type != opcodeTable[20])) {
				index++;
			}
			if (index < items.length) {
				packet.writer().writeByte(items[index].weight);
			}

			// A second full pass from opcodeTable[4] appends the weight of every item typed
			// opcodeTable[123] or opcodeTable[124].
			for (int other = opcodeTable[4]; other < items.length; other++) {
				if (items[other] != null && (items[other].info.type == opcodeTable[123]
						|| items[other].info.type == opcodeTable[124])) {
					packet.writer().writeByte(items[other].weight);
				}
			}

			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame followed by a four-byte int; sendPin forwards here.
	 */
	public final void sendSubCommand35(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[35]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command with a four-byte int; the single-argument sendFollow forwards here.
	 */
	public final void sendCommand42(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[42]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand112() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[112]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand109() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[109]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Command byte only; sendCommand46, 48, 58, 59 and 81 share this empty-payload shape.
	 */
	public final void sendCommand47() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[47]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame whose payload is one byte.
	 */
	public final void sendExtCommand32(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[32]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command with one byte; sendKick widens its byte argument before it reaches here.
	 */
	public final void sendCommand16(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[16]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendPosition(int x, int y) {
		if (opFlag != opFlag) {
		}
		// While Player.isMovementLocked() is true, the method returns before building anything, so
		// neither a packet nor the last-sent coordinates change.
		if (Player.isMovementLocked()) {
			return;
		}

		try {
			// Both coordinates go out as shorts, x first.
			PacketBuffer packet;
			(packet = new PacketBuffer((byte) opcodeTable[10])).writer().writeShort(x);
			packet.writer().writeShort(y);
			// Recorded after both coordinates have been written but before the packet is queued.
			this.lastSentX = x;
			this.lastSentY = y;
			this.device.enqueue(packet);
			packet.close();
		} catch (Exception e) {
		}

	}

	public final void sendSubCommand105() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[105]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand99() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[99]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Creates the shared sender on its first call, and that construction captures the connection
	 * at that moment; later calls return the same object.
	 */
	public static PacketSender getInstance() {
		if (opFlag != opFlag) {
		}
		if (instance == null) {
			instance = new PacketSender();
		}

		return instance;
	}

	/**
	 * Sub-command frame with a four-byte int.
	 */
	public final void sendSubCommand98(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[98]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame carrying one string.
	 */
	public final void sendSubCommand96(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[96]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand46() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[46]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand100() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[100]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Session frame: command opcodeTable[0], then sub-command opcodeTable[7], then the string.
	 * sendSubCommand7 uses the same sub-command byte under opcodeTable[1] and sends no string.
	 */
	public final void sendSessionCommand7(String text) {
		if (opFlag != opFlag) {
		}

		try {
			PacketBuffer packet;
			(packet = newSessionCommand((byte) opcodeTable[7])).writer().writeUTF(text);
			this.device.enqueue(packet);
			packet.close();
		} catch (IOException e) {
		}

	}

	/**
	 * Extended frame with no payload beyond its sub-command byte.
	 */
	public final void sendExtCommand82() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[82]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendExtCommand33() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[33]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand7() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[7]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Writes all four values as single bytes, in argument order; sendAction, sendThreeBytes and
	 * sendUse all end here.
	 */
	public final void sendCommand29(byte first, int second, int third, int fourth) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[29]);
			packet.writer().writeByte(first);
			packet.writer().writeByte(second);
			packet.writer().writeByte(third);
			packet.writer().writeByte(fourth);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command whose payload is one byte.
	 */
	public final void sendCommand83(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[83]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The int comes first, then a count byte, then one weight byte for each non-null entry.
	 */
	public final void sendCommand49(int value, Post[] items) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[49]);
			packet.writer().writeInt(value);
			// The count starts at opcodeTable[4] and gains one for each non-null entry the loop
			// scans. With three entries a, null and b in range, it gains two, and the weights of a
			// and b follow.
			int count = opcodeTable[4];

			for (int index = opcodeTable[4]; index < items.length; ++index) {
				if (items[index] != null) {
					++count;
				}
			}

			packet.writer().writeByte(count);

			// Uses the same filter and start index as the counting loop, so the number of weights
			// always equals the count's increase.
			for (int index = opcodeTable[4]; index < items.length; ++index) {
				if (items[index] != null) {
					packet.writer().writeByte(items[index].weight);
				}
			}

			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand48() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[48]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command with a four-byte int; sendIndex forwards here.
	 */
	public final void sendCommand41(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[41]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand19(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[19]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Two single-byte fields in argument order; sendCommand27 has the same layout under its own
	 * command.
	 */
	public final void sendCommand13(int first, int second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[13]);
			packet.writer().writeByte(first);
			packet.writer().writeByte(second);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand27(int first, int second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[27]);
			packet.writer().writeByte(first);
			packet.writer().writeByte(second);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame with a four-byte int.
	 */
	public final void sendExtCommand104(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[104]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Joins the two strings with one space, so "red" and "box" are sent as "red box", followed by
	 * the flag byte. sendCommand90 uses the same command but sends only a string and no flag.
	 */
	public final void sendCommand90Pair(String first, String second, byte flag) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;
		String joined = first + " " + second;

		try {
			packet = new PacketBuffer((byte) opcodeTable[90]);
			packet.writer().writeUTF(joined);
			packet.writer().writeByte(flag);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command carrying one string; sendCommand68, 74, 87, 89 and 92 have the same layout.
	 */
	public final void sendCommand61(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[61]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Writes the short id before the string; sendCommand31WithFlag adds a trailing flag byte to
	 * this layout.
	 */
	public final void sendCommand31(short id, String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[31]);
			packet.writer().writeShort(id);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame with a one-byte payload.
	 */
	public final void sendSubCommand15(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[15]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand89(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[89]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * A byte followed by a short; sendExtCommand12 writes the same two kinds of field in the
	 * opposite order.
	 */
	public final void sendExtCommand15(int first, int second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[15]);
			packet.writer().writeByte(first);
			packet.writer().writeShort(second);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The byte after the text is the constant opcodeTable[4].
	 */
	public final void sendCommand88(String text, int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[88]);
			packet.writer().writeUTF(text);
			packet.writer().writeByte(opcodeTable[4]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame: a string followed by one byte.
	 */
	public final void sendSubCommand108(String text, int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[108]);
			packet.writer().writeUTF(text);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Like sendSubCommand11, this builds the sub-command frame by hand with opcodeTable[1] and
	 * sub-command opcodeTable[3], then adds a string and two bytes. It is queued outside the try,
	 * so a failed write still sends the fields written before it.
	 */
	public final void sendSubCommand3(String text, int first, int second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = new PacketBuffer((byte) opcodeTable[1]);

		try {
			packet.writer().writeByte(opcodeTable[3]);
			packet.writer().writeUTF(text);
			packet.writer().writeByte(first);
			packet.writer().writeByte(second);
		} catch (Exception e) {
		}

		this.device.enqueue(packet);
	}

	/**
	 * Starts with the chosen item's weight and then appends the weights of entries typed
	 * opcodeTable[128], counting them as it goes.
	 */
	public final void sendCommand127(Post item, Post[] items) {
		if (opFlag != opFlag) {
		}
		GameScreen.listMenu.hide();
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[127]);
			packet.writer().writeByte(item.weight);
			int count = opcodeTable[4];

			for (int index = opcodeTable[4]; index < items.length; ++index) {
				if (items[index] != null && items[index].info.type == opcodeTable[128]) {
					packet.writer().writeByte(items[index].weight);
					++count;
				}
			}

			// The packet is queued only when at least opcodeTable[39] matching entries were
			// appended. Otherwise the player sees GameText.notEnoughItems and nothing is sent.
			// Either way the finally block closes the buffer.
			if (count >= opcodeTable[39]) {
				this.device.enqueue(packet);
			} else {
				GameScreen.showMessage(GameText.notEnoughItems);
			}
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Writes the weights of the non-null entries with no count byte in front, so the list runs to
	 * the end of the payload; sendCommand37 and sendCommand136 have the same layout under other
	 * commands.
	 */
	public final void sendCommand39(Post[] items) {
		if (opFlag != opFlag) {
		}
		GameScreen.listMenu.hide();
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[39]);

			for (int index = opcodeTable[4]; index < items.length; ++index) {
				if (items[index] != null) {
					packet.writer().writeByte(items[index].weight);
				}
			}

			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sends the world's current selected index as one byte after the sub-command.
	 */
	public final void sendSubCommand120() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[120]);
			packet.writer().writeByte(World.selectedIndex);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * A size byte taken from players.size() comes first, then one four-byte id for each player;
	 * every element is cast to Player.
	 */
	public final void sendCommand84(ObjectList players) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[84]);
			packet.writer().writeByte(players.size());

			for (int index = opcodeTable[4]; index < players.size(); ++index) {
				Player player = (Player) players.elementAt(index);
				packet.writer().writeInt(player.id);
			}

			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Command opcodeTable[137] is shared with sendCommand137With51. The leading byte,
	 * opcodeTable[10] here and opcodeTable[51] there, tells the two apart before the short value.
	 */
	public final void sendCommand137With10(short value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[137]);
			packet.writer().writeByte(opcodeTable[10]);
			packet.writer().writeShort(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * One byte followed by a string.
	 */
	public final void sendCommand131(byte value, String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[131]);
			packet.writer().writeByte(value);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame with a four-byte int.
	 */
	public final void sendExtCommand35(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[35]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Shares sub-command opcodeTable[132] with sendSubCommand132With50, which writes
	 * opcodeTable[50] where this method writes the caller's first byte.
	 */
	public final void sendSubCommand132(byte first, short second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[132]);
			packet.writer().writeByte(first);
			packet.writer().writeByte(second);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame carrying one string.
	 */
	public final void sendExtCommand86(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[86]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand58() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[58]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame with a four-byte int; sendRank forwards here.
	 */
	public final void sendExtCommand73(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[73]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame with no payload; the same sub-command byte under the extended frame is
	 * sendExtCommand73.
	 */
	public final void sendSubCommand73() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[73]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Decodes every text constant from its byte array through decodeString. opcodeData is set
	 * last, and initOpcodeTable reads it right after this method returns.
	 */
	private static void initStrings() {
		if (opFlag != opFlag) {
		}
		sessionTag = decodeString(new byte[] {});
		subCommandTag = decodeString(new byte[] {});
		extCommandTag = decodeString(new byte[] { -24, -27, -98, 83, -4, 0, 46, -126, -40, 84, 48, 22, 125, 97, 100,
				-126, 82, -43, 117, -106, -71, 103, 2, 60 });
		platformPropertyKey = decodeString(new byte[] {});
		defaultPlatform = decodeString(new byte[] {});
		hostLabel = decodeString(new byte[] {});
		portLabel = decodeString(new byte[] {});
		statusLabel = decodeString(new byte[] {});
		fallbackInfo = decodeString(new byte[] {});
		loginLogPrefix = decodeString(new byte[] {});
		loginLogSeparator = decodeString(new byte[] {});
		storedValueKey = decodeString(new byte[] {});
		commandLogPrefix = decodeString(new byte[] {});
		emptyCommandLog = decodeString(new byte[] {});
		opcodeData = decodeString(new byte[] {
				104, -101, 31, -12, 12, -106, -83, -34, 88, -60,
				-70, -124, -29, -34, -27, 30, -72, 75, -17, 36,
				60, -58, -3, -81, 8, -12, 106, 84, 19, 14,
				-42, 111, 13, -6, -6, -45, -20, 54, 13, -126,
				56, -92, 27, -30, 28, 127, 88, -120, 24, -21,
				-113, 68, -100, 102, 94, 107, -24, 84, -54, -12,
				115, 110, 117, -29, -19, 26, 26, 23, 15, 23,
				32, -96, -104, 4, -6, -60, -93, -98, -90, -4,
				120, -117, 47, -28, 124, -122, -66, -3, -117, -11,
				-11, -21, -116, -113, -56, -48, -120, 123, -1, -44,
				44, -10, -50, -82, -69, 37, 5, 52, 92, -65,
				-104, -74, 29, -22, -118, -45, -97, 103, 80, 32,
				-21, 85, 85, 104, 108, 111, 104, 58, 45, -38,
				-38, -91, -49, 87, 96, -12, 27, -123, 101, 122,
				99, 94, 101, -29, 56, -53, 104, -112, -1, 7,
				48, -83, 75, -75, -75, -119, -52, -49, 8, 74,
				-115, 122, 122, 54, 47, -9, -64, 127, 123, -27,
				-59, 9, -61, -66, -123, 67, -104, 107, 8, -22,
				28, -26, -35, 50, 104, -44, 75, -98, -13, -18,
				-11, 19, -88, 91, -40, 29, -52, -42, -19, 98,
				24, -124, 123, -84, 35, 30, 37, 35, -8, 11,
				-88, 75, -65, 71, 112, -2, 11, 117, 117, 126,
				12, 15, 72, 30, -51, 58, 58, -3, -17, 55,
				0, -75, 59, -91, -123, 64, -36, 63, 24, 52,
				-99, 106, 10, -8, 31, -25, -48, 111, 107, -43,
				-43, 61, -20, -17, -24, -43, -83, 90, 90, 69,
				79, -41, -32, 84, -101, 5, -27, -63, -68, -97,
				-72, -68, 125, -118, -86, -70, 60, -58, -3, 82,
				8, -12, 106, 84, 76, 79, -120, -74, 13, -6,
				-6, -106, -20, 54, 13, -126, 56, -92, 26, -45,
				67, 62, 5, -61, 24, -21, -113, 79, -100, 102,
				93, -78, -24, 84, -54, -4, 115, 110, 117, -109,
				40, -37, 95, -67, 15, 23, 32, -110, -104, 4,
				-6, -60, -93, -98, -91, -43, 120, -117, 47, -28,
				124, -122, -66, 31, 72, 52, -86, -108, -45, -50,
				-106, 43, -120, 123, -1, -44, 44, -10, -50, -103,
				120, -28, 90, 100, 3, -2, -58, 85, -40, 43,
				-49, 4, -36, 38, 30, -106, -21, 85, 85, 72,
				108, 111, 104, 87, 45, -38, -38, -29, -49, 87,
				96, 48, 27, -123, 101, -126, 60, 31, 56, 126,
				56, -53, 111, -92, -68, 70, 126, 32, 75, -75,
				-75, 68, -109, -114, 85, -77, 72, -69, 56, -80,
				108, -74, -115, 2, -72, 36, -101, 90, -61, -66,
				-123, 67, -104, 107, 8, -7, 95, -89, -112, -89,
				104, -44, 74, 116, -13, -18, -10, 106, -88, 91,
				-33, 52, -52, -42, -18, 109, -37, 69, 37, -48,
				35, 30, 37, 35, -8, 11, -88, 88, -65, 71,
				112, 45, 11, 117, 117, 122, 83, 78, 21, -13,
				8, -5, 120, 103, -84, 118, 77, -62, -8, 100,
				-37, 22, -36, 63, 24, 107, -99, 106, 10, -26,
				92, -90, -99, -14, -88, 20, -118, 73, -77, -82,
				-75, 83, 104, -101, 31, -56, 12, -106, -83, 34,
				88, -60, -70, 123, -29, -34, -27, 99, -72, 75,
				-17, 22, 60, -58, -3, 82, 8, -12, 107, -74,
				19, 14, -43, 51, -56, 59, -72, 22, -20, 54,
				13, -126, 56, -92, 27, 36, 67, 62, 5, -61,
				24, -21, -120, 73, -100, 102, 93, -78, -24, 84,
				-53, 20, 115, 110, 117, -109, 40, -37, 88, -26,
				76, 86, 109, -30, -104, 4, -5, 20, -93, -98,
				-91, -93, 120, -117, 40, -77, 124, -122, -67, 18,
				72, 52, -85, 66, -45, -50, -107, 115, -120, 123,
				-8, -123, 44, -10, -51, 66, 120, -28, 90, -94,
				3, -2, -59, 3, -40, 43, -49, 64, -36, 38,
				29, 114, 40, -108, 10, -13, 51, 46, 53, -45,
				-24, 27, -97, 47, -116, 22, 45, -94, -40, 68,
				59, -30, 99, 94, 101, -29, 56, -53, 104, -127,
				-68, 70, 125, -46, -120, 116, -21, 49, -109, -114,
				85, -77, 72, -69, 56, -83, 108, -74, -115, 2,
				-72, 36, -101, 92, -61, -66, -123, 67, -104, 107,
				8, -2, 28, -26, -35, 50, 104, -44, 75, 121,
				-13, -18, -11, 19, -88, 91, -40, 56, -52, -42,
				-19, 98, 24, -124, 123, -85, 35, 30, 37, 35,
				-8, 11, -88, 85, -65, 71, 112, 43, 11, 117,
				117, -83, 12, 15, 72, 69, 8, -5, 127, 84,
				-84, 118, 78, -55, 59, -91, -123, 87, -36, 63,
				24, 84, -99, 106, 9, -128, -112, -25, -48, -80,
				-88, 77, -43, -11, -20, 126, -24, -110, -82, -97,
				33, 51, 79, -41, 112, 97, -101, 6, -70, 95,
				-68, -97, -72, 45, 125, -118, -86, 108, 127, -121,
				-80, -104, -53, 53, 53, -101, 76, 79, -120, 119,
				13, -6, -6, 87, -81, 119, 64, -34, -5, 101,
				69, -25, 28, 127, 88, -127, -35, 42, -54, 14,
				100, -61 });
	}

	/**
	 * Sub-command frame with no payload.
	 */
	public final void sendSubCommand64() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[64]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command with a short; sendPath and both sendPort overloads forward here.
	 */
	public final void sendCommand24(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[24]);
			packet.writer().writeShort(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Builds the host, port and status text from the current ServerConnection. Because the catch
	 * takes any Throwable, the log line is still produced, as fallbackInfo, when reading the
	 * connection fails.
	 */
	private static String connectionInfo() {
		if (opFlag != opFlag) {
		}
		try {
			return new StringBuilder(hostLabel).append(ServerConnection.getInstance().host).append(portLabel)
					.append(ServerConnection.getInstance().port).append(statusLabel)
					.append(ServerConnection.getInstance().status).toString();
		} catch (Throwable e) {
			return fallbackInfo;
		}
	}

	/**
	 * The mode byte always comes first, and the mode decides which weights follow it.
	 */
	public final void sendCommand134(byte mode, Post first, Post second, Post[] items) {
		if (opFlag != opFlag) {
		}
		GameScreen.listMenu.hide();
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[134]);
			packet.writer().writeByte(mode);
			// Mode 0 sends the first and second weights, then one weight for each non-null entry.
			if (mode == 0) {
				packet.writer().writeByte(first.weight);
				packet.writer().writeByte(second.weight);
				// The index steps by opcodeTable[10] and is cast to a byte after each step.
				for (int index = opcodeTable[4]; index < items.length; index = (byte) (index + opcodeTable[10])) {
					if (items[index] != null) {
						packet.writer().writeByte(items[index].weight);
					}
				}
			} else if (mode == opcodeTable[10]) {
				packet.writer().writeByte(second.weight);
				for (int index = opcodeTable[4]; index < items.length; index = (byte) (index + opcodeTable[10])) {
					if (items[index] != null) {
						packet.writer().writeByte(items[index].weight);
					}
				}
			} else if (mode == opcodeTable[51] || mode == opcodeTable[135]) {
				packet.writer().writeByte(second.weight);
			}

			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame carrying one string.
	 */
	public final void sendExtCommand95(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[95]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame with no payload; sendPing forwards here.
	 */
	public final void sendSubCommand113() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[113]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command with a four-byte int.
	 */
	public final void sendCommand71(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[71]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame with two four-byte ints; sendIntPair and sendRange both end here.
	 */
	public final void sendSubCommand36(int first, int second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[36]);
			packet.writer().writeInt(first);
			packet.writer().writeInt(second);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sends the chosen item's weight, then the weights of entries typed opcodeTable[123], [124] or
	 * [126]. This is one type more than the second group in sendCommand121 accepts.
	 */
	public final void sendCommand125(Post item, Post[] items) {
		if (opFlag != opFlag) {
		}
		GameScreen.listMenu.hide();
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[125]);
			packet.writer().writeByte(item.weight);

			for (int index = opcodeTable[4]; index < items.length; ++index) {
				if (items[index] != null && (items[index].info.type == opcodeTable[123]
						|| items[index].info.type == opcodeTable[124] || items[index].info.type == opcodeTable[126])) {
					packet.writer().writeByte(items[index].weight);
				}
			}

			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand68(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[68]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * A four-byte int followed by one byte.
	 */
	public final void sendCommand14(int first, int second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[14]);
			packet.writer().writeInt(first);
			packet.writer().writeByte(second);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sends the world's selected index as one byte before the string.
	 */
	public final void sendSubCommand104(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[104]);
			packet.writer().writeByte(World.selectedIndex);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The weights of the non-null entries, with no count; the list menu is hidden first.
	 */
	public final void sendCommand37(Post[] items) {
		if (opFlag != opFlag) {
		}
		GameScreen.listMenu.hide();
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[37]);

			for (int index = opcodeTable[4]; index < items.length; ++index) {
				if (items[index] != null) {
					packet.writer().writeByte(items[index].weight);
				}
			}

			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command with a four-byte int; sendAccept forwards here.
	 */
	public final void sendCommand70(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[70]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The first and second values go out as single bytes.
	 */
	public final void sendCommand60(int first, int second, int third) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[60]);
			packet.writer().writeByte(first);
			packet.writer().writeByte(second);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Queues the client-info packet first, so the server receives the device details ahead of the
	 * credentials. The log line includes the user and the detail argument but not the password.
	 */
	public final void login(String user, String password, String detail) {
		if (opFlag != opFlag) {
		}
		getInstance().sendClientInfo();
		DebugLog.print(new StringBuilder(loginLogPrefix).append(user).append(loginLogSeparator).append(detail)
				.append("\" ").append(connectionInfo()).toString());

		try {
			// Session frame with sub-command opcodeTable[5], in this order: user, password,
			// detail, two empty strings, the string stored under storedValueKey, then the
			// distributor id as one byte.
			PacketBuffer packet;
			(packet = newSessionCommand((byte) opcodeTable[5])).writer().writeUTF(user);
			packet.writer().writeUTF(password);
			packet.writer().writeUTF(detail);
			packet.writer().writeUTF("");
			packet.writer().writeUTF("");
			packet.writer().writeUTF(RMS.loadString(storedValueKey));
			packet.writer().writeByte(GameMidlet.distributorId);
			this.device.enqueue(packet);
			packet.close();
		} catch (IOException e) {
		}

	}

	/**
	 * The list menu is hidden first; the payload is two bytes, plus an optional short.
	 */
	public final void sendCommand23(int first, int second, int third) {
		if (opFlag != opFlag) {
		}
		GameScreen.listMenu.hide();
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[23]);
			packet.writer().writeByte(first);
			packet.writer().writeByte(second);
			// The third value is written as a short only when it is greater than opcodeTable[10];
			// otherwise the packet ends after the two bytes, so its length shows which form was
			// sent.
			if (third > opcodeTable[10]) {
				packet.writer().writeShort(third);
			}
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The buffer is created before the try and closed only after it has been queued.
	 */
	public final void sendCommand9(int first, int second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = new PacketBuffer((byte) opcodeTable[9]);

		try {
			packet.writer().writeByte(first);
			packet.writer().writeByte(second);
			this.device.enqueue(packet);
			packet.close();
		} catch (Exception e) {
		}

	}

	public final void sendSubCommand111(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[111]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Picks one of four commands depending on which lists have entries and on the mode, and sends
	 * nothing when the mode is zero or both lists are empty.
	 */
	public final void sendSelection(ObjectList slots, ObjectList players, int mode) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;
		if (mode != 0) {
			try {
				if (slots.size() > 0 && players.size() > 0) {
					// With both lists non-empty, mode opcodeTable[10] selects command
					// opcodeTable[50] and mode opcodeTable[51] selects opcodeTable[52].
					if (mode == opcodeTable[10]) {
						packet = new PacketBuffer((byte) opcodeTable[50]);
					} else if (mode == opcodeTable[51]) {
						packet = new PacketBuffer((byte) opcodeTable[52]);
					}
					// Only the slot list gets a count byte; the player ids come after the slot
					// indexes with no count of their own.
					packet.writer().writeByte(slots.size());
					for (int index = opcodeTable[4]; index < slots.size(); ++index) {
						Slot slot = (Slot) slots.elementAt(index);
						packet.writer().writeByte(slot.index);
					}
					for (int index = opcodeTable[4]; index < players.size(); ++index) {
						Player player;
						// Each list element takes one four-byte entry; a null player is written as
						// the constant opcodeTable[53].
						if ((player = (Player) players.elementAt(index)) != null) {
							packet.writer().writeInt(player.id);
						} else {
							packet.writer().writeInt(opcodeTable[53]);
						}
					}
				} else if (slots.size() > 0) {
					// With only slots, command opcodeTable[54] carries the slot indexes and no
					// count byte.
					packet = new PacketBuffer((byte) opcodeTable[54]);
					for (int index = opcodeTable[4]; index < slots.size(); ++index) {
						Slot slot = (Slot) slots.elementAt(index);
						packet.writer().writeByte(slot.index);
					}
				} else if (players.size() > 0) {
					// With only players, command opcodeTable[55] carries the ids; here each
					// element is cast and read directly, with no null placeholder.
					packet = new PacketBuffer((byte) opcodeTable[55]);
					for (int index = opcodeTable[4]; index < players.size(); ++index) {
						Player player = (Player) players.elementAt(index);
						packet.writer().writeInt(player.id);
					}
				}
				// packet is still null when both lists are empty, and then nothing is queued.
				if (packet != null) {
					this.device.enqueue(packet);
				}
			} catch (Exception e) {
			}
		}
	}

	public final void sendCommand17(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[17]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sends the value as a short under its own command.
	 */
	public final void sendCommand56(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		for (int index = opcodeTable[4]; index < World.entries.size(); ++index) {
			World.entries.elementAt(index);
		}

		try {
			packet = new PacketBuffer((byte) opcodeTable[56]);
			packet.writer().writeShort(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * After the send, this method can also update the client state, depending on the item in the
	 * given slot.
	 */
	public final void sendCommand20(int slot) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[20]);
			packet.writer().writeByte(slot);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

		// Runs even if the send failed. If the local player's item in that slot has category
		// opcodeTable[21], the world is refreshed and the status text is set to an empty string.
		// slot must be a valid index into the player's items.
		if (Player.getLocalPlayer().items[slot] != null
				&& Player.getLocalPlayer().items[slot].info.category == opcodeTable[21]) {
			World.getInstance().refresh();
			StatusText.show("");
		}
	}

	/**
	 * Extended frame with a four-byte int.
	 */
	public final void sendExtCommand36(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[36]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame with a four-byte int; sendJoin forwards here.
	 */
	public final void sendExtCommand105(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[105]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand63() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[63]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame with no payload; sendDiscard forwards here.
	 */
	public final void sendExtCommand79() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[79]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame whose payload is one byte.
	 */
	public final void sendExtCommand96(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[96]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Session frame with sub-command opcodeTable[3], describing the device in this fixed order:
	 * client type, graphics scale, touch support, screen width and height, sound, the low-graphics
	 * flag, the platform name, opcodeTable[4] as a byte and as an int, the language id,
	 * opcodeTable[4] as another int, and the text "0".
	 */
	public final void sendClientInfo() {
		if (opFlag != opFlag) {
		}

		try {
			PacketBuffer packet;
			(packet = newSessionCommand((byte) opcodeTable[3])).writer().writeByte(GameMidlet.clientType);
			packet.writer().writeByte(ScaledGraphics.scale);
			packet.writer().writeBoolean(GameScreen.touchScreen);
			packet.writer().writeInt(GameScreen.screenWidth);
			packet.writer().writeInt(GameScreen.screenHeight);
			packet.writer().writeBoolean(SoundSettings.enabled);
			packet.writer().writeBoolean(GameScreen.lowGraphics);
			// Falls back to defaultPlatform when the property is not set.
			String property = System.getProperty(platformPropertyKey);
			packet.writer().writeUTF(property != null ? property : defaultPlatform);
			packet.writer().writeByte(opcodeTable[4]);
			packet.writer().writeInt(opcodeTable[4]);
			packet.writer().writeByte(GameText.languageId);
			packet.writer().writeInt(opcodeTable[4]);
			packet.writer().writeUTF("0");
			this.device.enqueue(packet);
			packet.close();
		} catch (IOException e) {
		}

	}

	/**
	 * Frame helper for command opcodeTable[0], used by login, sendClientInfo and
	 * sendSessionCommand7. sendClientInfo writes sub-command byte opcodeTable[3] here, the same
	 * byte sendSubCommand3 writes under opcodeTable[1].
	 */
	private static PacketBuffer newSessionCommand(byte subCommand) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = new PacketBuffer((byte) opcodeTable[0]);
		sessionTag.concat(String.valueOf(subCommand));

		try {
			packet.writer().writeByte(subCommand);
		} catch (IOException e) {
		}

		return packet;
	}

	/**
	 * Sub-command frame with a four-byte int; sendCode forwards here.
	 */
	public final void sendSubCommand32(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[32]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The same command as sendCommand137With10, marked by the leading byte opcodeTable[51]
	 * instead.
	 */
	public final void sendCommand137With51(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[137]);
			packet.writer().writeByte(opcodeTable[51]);
			packet.writer().writeShort(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand45(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[45]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command carrying one string; sendName forwards here.
	 */
	public final void sendCommand21(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[21]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command with a short; sendRemove forwards here.
	 */
	public final void sendCommand30(short value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[30]);
			packet.writer().writeShort(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand26() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[26]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand114() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[114]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame whose payload is one byte.
	 */
	public final void sendExtCommand76(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[76]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand116() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[116]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame carrying one string.
	 */
	public final void sendSubCommand75(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[75]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Shares its command with sendCommand90Pair but sends only the text, with no flag byte.
	 */
	public final void sendCommand90(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[90]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	// decodes an obfuscated string; the last two bytes hold a checksum of the decoded text
	private static String decodeString(byte[] data) {
		if (opFlag != opFlag) {
		}
		// The last two bytes hold the stored checksum, so only the bytes before them are decoded.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};

		// Each output byte is XORed with index * 13 and with the key byte at (index * 7 + 3) & 15,
		// then the key byte at index & 15 is subtracted, all modulo 256.
		for (int index = 0; index < length; ++index) {
			decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
					- (key[index & 0xf] & 0xff) & 0xff);
		}

		int checksum = 0;

		// Rolling hash that multiplies by 31, adds the next byte and keeps the low 16 bits. For
		// decoded bytes 1 and 2 it gives 1, then 1 * 31 + 2 = 33.
		for (int index = 0; index < length; ++index) {
			checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
		}

		// The stored checksum is big-endian, so 33 must be stored as the bytes 0 and 33. Any
		// mismatch returns an empty string instead of throwing.
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			// Checked bytes are read as UTF-8; if decoding fails, the result is also an empty
			// string.
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public final void sendCommand129(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[129]);
			packet.writer().writeShort(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame: one byte followed by a four-byte int; sendSplit forwards here.
	 */
	public final void sendSubCommand82(int first, int second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[82]);
			packet.writer().writeByte(first);
			packet.writer().writeInt(second);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame whose payload is one byte.
	 */
	public final void sendExtCommand77(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[77]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand18(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[18]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The short argument is written through writeByte.
	 */
	public final void sendCommand130(short value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[130]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame with a short.
	 */
	public final void sendSubCommand12(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[12]);
			packet.writer().writeShort(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The fixed byte opcodeTable[4] goes in front of the value byte.
	 */
	public final void sendCommand138(int value) {
		if (opFlag != opFlag) {
		}

		try {
			PacketBuffer packet;
			(packet = new PacketBuffer((byte) opcodeTable[138])).writer().writeByte(opcodeTable[4]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		}

	}

	/**
	 * Seven strings in argument order, with no count or separator between them.
	 */
	public final void sendCommand133(String first, String second, String third, String fourth, String fifth,
			String sixth, String seventh) {
		if (opFlag != opFlag) {
		}

		try {
			PacketBuffer packet;
			(packet = new PacketBuffer((byte) opcodeTable[133])).writer().writeUTF(first);
			packet.writer().writeUTF(second);
			packet.writer().writeUTF(third);
			packet.writer().writeUTF(fourth);
			packet.writer().writeUTF(fifth);
			packet.writer().writeUTF(sixth);
			packet.writer().writeUTF(seventh);
			this.device.enqueue(packet);
			packet.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Plain command with a four-byte int; both sendHealth overloads end here.
	 */
	public final void sendCommand67(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[67]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand69(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[69]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendExtCommand34() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[34]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendExtCommand75(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[75]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The int is written before the string, which is the reverse of the argument order.
	 */
	public final void sendSubCommand97(String text, int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[97]);
			packet.writer().writeInt(value);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command with a short.
	 */
	public final void sendCommand28(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[28]);
			packet.writer().writeShort(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand72(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[72]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Fixes the first byte of sub-command opcodeTable[132] to opcodeTable[50]; sendSubCommand132
	 * lets the caller choose that byte.
	 */
	public final void sendSubCommand132With50(byte value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[132]);
			packet.writer().writeByte(opcodeTable[50]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand107(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[107]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Plain command carrying one string.
	 */
	public final void sendCommand74(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[74]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Hides the list menu, then writes the weights of the non-null entries with no count byte.
	 */
	public final void sendCommand136(Post[] items) {
		if (opFlag != opFlag) {
		}
		GameScreen.listMenu.hide();
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[136]);

			for (int index = opcodeTable[4]; index < items.length; ++index) {
				if (items[index] != null) {
					packet.writer().writeByte(items[index].weight);
				}
			}

			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * One byte followed by a four-byte int.
	 */
	public final void sendCommand22(int first, int second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[22]);
			packet.writer().writeByte(first);
			// The int sent is the larger of second and opcodeTable[10]: any value not above that
			// constant is replaced by the constant.
			if (second > opcodeTable[10]) {
				packet.writer().writeInt(second);
			} else {
				packet.writer().writeInt(opcodeTable[10]);
			}
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			if (packet != null) {
				packet.close();
			}
		}

	}

	/**
	 * Sub-command frame with a four-byte int; the one-argument sendAmount forwards here.
	 */
	public final void sendSubCommand110(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[110]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand119(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[119]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand101() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[101]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand102() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[102]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The boolean flag comes first, then the chosen item's weight, then the weights of the
	 * non-null entries.
	 */
	public final void sendCommand38(Post item, Post[] items, boolean flag) {
		if (opFlag != opFlag) {
		}
		GameScreen.listMenu.hide();
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[38]);
			packet.writer().writeBoolean(flag);
			packet.writer().writeByte(item.weight);

			for (int index = opcodeTable[4]; index < items.length; ++index) {
				if (items[index] != null) {
					packet.writer().writeByte(items[index].weight);
				}
			}

			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Sub-command frame with a four-byte int; sendVote forwards here.
	 */
	public final void sendSubCommand115(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[115]);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand44(int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[44]);
			packet.writer().writeByte(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Extended frame whose payload is one boolean.
	 */
	public final void sendExtCommand80(boolean flag) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[80]);
			packet.writer().writeBoolean(flag);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendSubCommand62(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[62]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The item's weight as one byte, followed by a four-byte int.
	 */
	public final void sendCommand117(Post item, int value) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[117]);
			packet.writer().writeByte(item.weight);
			packet.writer().writeInt(value);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Reads the local player's selected slot when the packet is built and sends it as one byte.
	 */
	public final void sendCommand78() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[78]);
			packet.writer().writeByte(Player.getLocalPlayer().selectedSlot);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand87(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[87]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Command byte only. There is no try here, so an exception from queueing reaches the caller.
	 */
	public final void sendCommand8() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = new PacketBuffer((byte) opcodeTable[8]);
		this.device.enqueue(packet);
		packet.close();
	}

	/**
	 * Sends the world's selected index as one byte after the sub-command.
	 */
	public final void sendSubCommand106() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[106]);
			packet.writer().writeByte(World.selectedIndex);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	public final void sendCommand92(String text) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[92]);
			packet.writer().writeUTF(text);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * The sendCommand31 layout with one flag byte added at the end.
	 */
	public final void sendCommand31WithFlag(short id, String text, byte flag) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[31]);
			packet.writer().writeShort(id);
			packet.writer().writeUTF(text);
			packet.writer().writeByte(flag);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Shares command opcodeTable[6] with sendCommand6 but sends three strings and no id.
	 */
	public final void sendCommand6Strings(String first, String second, String third) {
		if (opFlag != opFlag) {
		}

		try {
			PacketBuffer packet;
			(packet = new PacketBuffer((byte) opcodeTable[6])).writer().writeUTF(first);
			packet.writer().writeUTF(second);
			packet.writer().writeUTF(third);
			this.device.enqueue(packet);
			packet.close();
		} catch (Exception e) {
		}

	}

	// each opcode is packed as four characters of the decoded opcode string
	private static void initOpcodeTable() {
		if (opFlag != opFlag) {
		}
		String data = opcodeData;
		// Leftover characters beyond a multiple of four are ignored, so a ten-character text gives
		// two entries.
		int count = data.length() / 4;
		opcodeTable = new int[count];

		for (int index = 0; index < count; ++index) {
			// The characters are packed high to low: a group of 0, 0, 1 and 2 gives 0x000102,
			// which is 258.
			opcodeTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16
					| data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
		}
	}

	public final void sendExtCommand85() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[85]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * A short followed by one byte.
	 */
	public final void sendExtCommand12(int first, int second) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newExtCommand((byte) opcodeTable[12]);
			packet.writer().writeShort(first);
			packet.writer().writeByte(second);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Three single-byte fields in argument order.
	 */
	public final void sendSubCommand79(int first, int second, int third) {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = newSubCommand((byte) opcodeTable[79]);
			packet.writer().writeByte(first);
			packet.writer().writeByte(second);
			packet.writer().writeByte(third);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}

	/**
	 * Command byte only.
	 */
	public final void sendCommand59() {
		if (opFlag != opFlag) {
		}
		PacketBuffer packet = null;

		try {
			packet = new PacketBuffer((byte) opcodeTable[59]);
			this.device.enqueue(packet);
		} catch (Exception e) {
		} finally {
			packet.close();
		}

	}
    /**
     * From here on, each named method forwards to one numbered send method, in some cases first
     * converting a boolean or narrowing a number.
     */
    public void sendAccept(int p0) {
        sendCommand70(p0);
    }
    public void sendAction(byte p0, int p1, int p2, int p3) {
        sendCommand29(p0, p1, p2, p3);
    }
    public void sendAmount(int p0) {
        sendSubCommand110(p0);
    }
    /**
     * This two-argument overload goes to sendCommand22, not to sendSubCommand110 like the
     * one-argument form.
     */
    public void sendAmount(int p0, int p1) {
        sendCommand22(p0, p1);
    }
    /**
     * The int is narrowed to a short and keeps its low 16 bits, so 40000 goes out as -25536.
     */
    public void sendAnte(int p0) {
        sendCommand137With10((short) p0);
    }
    /**
     * sendAttack, sendTargets and sendUnitsAndCards all take the same path through toList into
     * sendSelection.
     */
    public void sendAttack(SyncVector p0, SyncVector p1, int p2) {
        sendSelection(toList(p0), toList(p1), p2);
    }
    /**
     * login queues the client-info packet before the credentials.
     */
    public void sendAuth(String user, String password, String detail) {
        login(user, password, detail);
    }
    public void sendBare() {
        sendCommand8();
    }
    public void sendByteValue(int p0) {
        sendCommand57(p0);
    }
    public void sendChat(String text) {
        sendSubCommand11(text);
    }
    public void sendChoice(int p0) {
        sendCommand69(p0);
    }
    public void sendCode(int p0) {
        sendSubCommand32(p0);
    }
    public void sendCount(int p0) {
        sendSubCommand111(p0);
    }
    public void sendDiscard() {
        sendExtCommand79();
    }
    public void sendDone() {
        sendCommand48();
    }
    public void sendEvent(String text) {
        sendCommand68(text);
    }
    public void sendFields(String p0, String p1) {
        sendSubCommand93(p0, p1);
    }
    public void sendFollow(int p0) {
        sendCommand42(p0);
    }
    public void sendFollow(int p0, int p1, int p2) {
        sendCommand60(p0, p1, p2);
    }
    /**
     * sendGameName, sendOpen, sendMark and sendNumber all end in sendCommand20, including the item
     * check it runs after sending.
     */
    public void sendGameName(int slot) {
        sendCommand20(slot);
    }
    public void sendGroup(Post p0, Post[] p1) {
        sendCommand127(p0, p1);
    }
    /**
     * true is sent as 1 and false as 0.
     */
    public void sendHealth(boolean p0) {
        sendCommand67(p0 ? 1 : 0);
    }
    public void sendHealth(int p0) {
        sendCommand67(p0);
    }
    public void sendHeartbeat() {
        sendCommand81();
    }
    public void sendIndex(int p0) {
        sendCommand41(p0);
    }
    /**
     * The byte is widened and sent as a four-byte int.
     */
    public void sendIntPair(byte p0, int p1) {
        sendSubCommand36(p0, p1);
    }
    public void sendInvite(String text, int p1) {
        sendSubCommand97(text, p1);
    }
    public void sendJoin(int p0) {
        sendExtCommand105(p0);
    }
    public void sendKick(byte p0) {
        sendCommand16(p0);
    }
    public void sendLeave(int p0) {
        sendExtCommand106(p0);
    }
    public void sendLevelCount(int p0, int p1) {
        sendCommand9(p0, p1);
    }
    public void sendMark(int slot) {
        sendOpen(slot);
    }
    public void sendMessage(short id, String text) {
        sendCommand31(id, text);
    }
    public void sendNameCount(String text, int p1) {
        sendCommand88(text, p1);
    }
    public void sendName(String text) {
        sendCommand21(text);
    }
    public void sendNumber(int slot) {
        sendOpen(slot);
    }
    public void sendOpen(int slot) {
        sendCommand20(slot);
    }
    /**
     * The value is unboxed, so p0 must not be null.
     */
    public void sendOption(Integer p0) {
        sendCommand44(p0.intValue());
    }
    public void sendOption(int p0) {
        sendCommand44(p0);
    }
    public void sendPair(String p0, String p1) {
        sendCommand91(p0, p1);
    }
    public void sendPair(String p0, String p1, byte p2) {
        sendCommand90Pair(p0, p1, p2);
    }
    public void sendPath(int p0) {
        sendCommand24(p0);
    }
    public void sendPing() {
        sendSubCommand113();
    }
    public void sendPin(int p0) {
        sendSubCommand35(p0);
    }
    /**
     * true is sent as the short 1 and false as 0, under the same command as sendPath.
     */
    public void sendPort(boolean p0) {
        sendCommand24(p0 ? 1 : 0);
    }
    public void sendPort(int p0) {
        sendCommand24(p0);
    }
    public void sendPosShort(int p0, int p1, int p2) {
        sendCommand23(p0, p1, p2);
    }
    public void sendPosts(Post[] p0) {
        sendCommand37(p0);
    }
    public void sendRange(int p0, int p1) {
        sendSubCommand36(p0, p1);
    }
    public void sendRank(int p0) {
        sendExtCommand73(p0);
    }
    public void sendRefresh() {
        sendCommand46();
    }
    public void sendRemove(short p0) {
        sendCommand30(p0);
    }
    public void sendRename(String text) {
        sendCommand89(text);
    }
    public void sendReplies(Post[] p0) {
        sendCommand39(p0);
    }
    public void sendReply(short id, String text) {
        sendCommand6(id, text);
    }
    public void sendReset() {
        sendSubCommand116();
    }
    public void sendSearch(String text) {
        sendSubCommand107(text);
    }
    public void sendSelect(int p0) {
        sendCommand17(p0);
    }
    /**
     * Sends the same packet as sendMessage.
     */
    public void sendShortText(short id, String text) {
        sendCommand31(id, text);
    }
    /**
     * The same packet as sendAnte, but the value arrives already as a short.
     */
    public void sendShort(short p0) {
        sendCommand137With10(p0);
    }
    public void sendSizeText(String text) {
        sendSubCommand104(text);
    }
    public void sendSlotShort(int p0) {
        sendCommand56(p0);
    }
    public void sendSplit(int p0, int p1) {
        sendSubCommand82(p0, p1);
    }
    public void sendState() {
        sendCommand78();
    }
    public void sendStatus(String text, int p1, int p2) {
        sendSubCommand3(text, p1, p2);
    }
    public void sendSwitch(Post p0, Post[] p1, boolean p2) {
        sendCommand38(p0, p1, p2);
    }
    public void sendTargets(SyncVector p0, SyncVector p1, int p2) {
        sendSelection(toList(p0), toList(p1), p2);
    }
    public void sendTarget(int p0) {
        sendCommand45(p0);
    }
    /**
     * p2 is narrowed to a byte, so 300 goes out as 44.
     */
    public void sendText(short id, String text, int p2) {
        sendCommand31WithFlag(id, text, (byte) p2);
    }
    public void sendThreeBytes(byte p0, int p1, int p2, int p3) {
        sendCommand29(p0, p1, p2, p3);
    }
    /**
     * Both sendThreeInts overloads go to sendCommand60.
     */
    public void sendThreeInts(byte p0, int p1, int p2) {
        sendCommand60(p0, p1, p2);
    }
    public void sendThreeInts(int p0, int p1, int p2) {
        sendCommand60(p0, p1, p2);
    }
    public void sendTypedShort(byte p0, short p1) {
        sendSubCommand132(p0, p1);
    }
    /**
     * true is sent as the int 1 and false as 0.
     */
    public void sendUnfollow(boolean p0) {
        sendCommand43(p0 ? 1 : 0);
    }
    public void sendUnfollow(int p0) {
        sendCommand43(p0);
    }
    public void sendUnitsAndCards(SyncVector p0, SyncVector p1, int p2) {
        sendSelection(toList(p0), toList(p1), p2);
    }
    public void sendUse(byte p0, int p1, int p2, int p3) {
        sendCommand29(p0, p1, p2, p3);
    }
    public void sendVote(int p0) {
        sendSubCommand115(p0);
    }
    /** The posts as the slot list of the selection packet; it goes out with no players listed. */
    public final void sendSelection(int mode, Post[] posts) {
        // A null posts array counts as empty and null entries are skipped, so when no post is
        // non-null both lists are empty and nothing is sent.
        ObjectList slots = new ObjectList();
        for (int i = 0; posts != null && i < posts.length; i++) {
            if (posts[i] != null) {
                slots.addElement(posts[i]);
            }
        }
        sendSelection(slots, new ObjectList(), mode);
    }

    /** The lists the tasks fill, as the list the selection packet reads. */
    private static ObjectList toList(SyncVector items) {
        ObjectList list = new ObjectList();
        // A null vector gives an empty list; the elements are copied in order, nulls included.
        for (int i = 0; items != null && i < items.size(); i++) {
            list.addElement(items.elementAt(i));
        }
        return list;
    }
}

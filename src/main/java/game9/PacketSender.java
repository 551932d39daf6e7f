/*
 * Builds the client's outgoing messages and queues them on the server connection, with one public
 * method for each message layout. Each method fills a PacketBuffer whose command byte comes from
 * the static codes table. It either uses a table entry directly or goes through openPacketA,
 * openPacketB or openPacketC, which write a sub-type byte after one of three group commands. It
 * then writes the arguments in a fixed order and passes the buffer to ServerConnection.enqueue.
 * The static initializer must finish first: initStrings turns byte arrays into text with
 * decodeBytes, and initCodes then packs that text into the int table. Most methods swallow their
 * own exceptions, so a caller gets no sign that a message was left unqueued.
 */
package game9;

import java.io.IOException;

/**
 * Holds the connection captured at construction and the last position sent. It also holds the
 * static text and code tables that every sender reads. getInstance hands out a shared object.
 */
public final class PacketSender {
	/**
	 * Captured once, when the object is built. Every send method enqueues on this reference, so
	 * the object keeps whatever connection instance existed when it was made.
	 */
	private ServerConnection session = ServerConnection.getInstance();
	/**
	 * X coordinate last written by sendPosition. It is set only after both coordinates were
	 * written into the buffer.
	 */
	private int posX;
	/**
	 * Y coordinate partner of posX, updated in the same step.
	 */
	private int posY;
	/**
	 * Created by getInstance on its first call and returned by every later call.
	 */
	private static PacketSender instance;

	/**
	 * The text fields below are filled by initStrings through decodeBytes. Any of them is the
	 * empty string when its bytes fail the checksum in decodeBytes.
	 */
	private static String emptyA;
	private static String emptyB;
	/**
	 * Passed to GameRuntime.noOp by sendTextC when the text it is given is null or empty.
	 */
	private static String emptyNameMessage;
	/**
	 * Leading text of the connection summary built by buildClientInfo, placed before the connected
	 * flag.
	 */
	private static String sessionPrefix;
	/**
	 * Placed between the connected and connecting flags in buildClientInfo.
	 */
	private static String sessionSepA;
	/**
	 * Placed between the connecting and encrypted flags in buildClientInfo.
	 */
	private static String sessionSepB;
	/**
	 * Leading text of the string handed to GameRuntime.noOp in sendTextC.
	 */
	private static String logPrefixB;
	/**
	 * Leading text of the string handed to GameRuntime.noOp in sendThreeStrings.
	 */
	private static String logPrefixC;
	/**
	 * Placed between the first and third arguments in the text that sendThreeStrings logs.
	 */
	private static String nameSeparator;
	private static String prefixC;
	/**
	 * Name of the system property that sendLoginInfo reads and writes into its packet.
	 */
	private static String propertyKey;
	/**
	 * Written by sendLoginInfo instead of the property value when System.getProperty returns null,
	 * so writeUTF always receives a string.
	 */
	private static String defaultProperty;

	/**
	 * Returned by buildClientInfo when building the connection summary throws.
	 */
	private static String errorText;
	/**
	 * Key passed to RMS.readString in sendThreeStrings. The stored value becomes one of that
	 * packet's string fields.
	 */
	private static String rmsKey;

	/**
	 * Decoded text whose characters initCodes packs, four at a time, into the codes array. It is
	 * the last field initStrings sets.
	 */
	private static String codeTable;
	/**
	 * Source of every command byte, sub-type, fixed byte, threshold and loop start used below.
	 * Several entries serve more than one role: codes[21] is both a command and a category, and
	 * codes[39] is both a command and a minimum count. Changing one entry therefore changes every
	 * place that reads it. An index at or past codes.length throws, and most senders swallow that
	 * throw.
	 */
	private static int[] codes;

	private static int opaque;

	static {
		// initStrings must run before initCodes, because initCodes reads codeTable and initStrings
		// assigns it last. In the other order, initCodes would call length() on null and class
		// initialization would fail.
		initStrings();
		initCodes();
	}

	/**
	 * Starts a group A message: the PacketBuffer gets command codes[0] and the given type as the
	 * first payload byte. The server therefore reads the group, then the sub-type, then any
	 * arguments. If writing the type throws, the exception is dropped and the buffer is returned
	 * without the sub-type.
	 */
	private static PacketBuffer openPacketA(byte type) {
		PacketBuffer packet = new PacketBuffer((byte) codes[0]);
		emptyA.concat(String.valueOf(type));
		try {
			packet.getOutput().writeByte(type);
		} catch (IOException ignored) {
		}
		return packet;
	}

	/**
	 * Starts a group B message with command codes[1], followed by the type byte. sendTextC and
	 * sendTextTwoBytes build this same layout by hand instead of calling here.
	 */
	private static PacketBuffer openPacketB(byte type) {
		PacketBuffer packet = new PacketBuffer((byte) codes[1]);
		emptyB.concat(String.valueOf(type));
		try {
			packet.getOutput().writeByte(type);
		} catch (IOException ignored) {
		}
		return packet;
	}

	/**
	 * Starts a group C message with command codes[2], followed by the type byte. Several group C
	 * sub-types reuse indices that group B also uses, so only the command byte tells such pairs
	 * apart.
	 */
	private static PacketBuffer openPacketC(byte type) {
        PacketBuffer packet = new PacketBuffer((byte) codes[2]);
        prefixC.concat(String.valueOf(type));
        try {
            packet.getOutput().writeByte(type);
        } catch (IOException ignored) {
        }
        return packet;
    }

	/**
	 * Group C message with sub-type codes[25] and no arguments. The PacketBuffer is created and
	 * closed around a single enqueue.
	 */
	public final void sendSignalA() {
		PacketBuffer packet = null;
		try {
			packet = openPacketC((byte) codes[25]);
			this.session.enqueue(packet);
		} catch (Exception ignored) {
		} finally {
			packet.closeStreams();
		}
	}

	/**
	 * Group C message with sub-type codes[33] and nothing after it.
	 */
	public final void sendSignalC() {
        PacketBuffer packet = null;
        try {
            packet = openPacketC((byte) codes[33]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C message with sub-type codes[34] and no arguments. It differs from sendSignalC only
	 * in the table index.
	 */
	public final void sendSignalD() {
        PacketBuffer packet = null;
        try {
            packet = openPacketC((byte) codes[34]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[47] with an empty payload. Unlike the group senders, it carries no
	 * sub-type byte at all.
	 */
	public final void sendSignalF() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[47]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[48] with an empty payload. It is the neighbour of sendSignalF's entry.
	 */
	public final void sendSignalG() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[48]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[46] with an empty payload. Entries 46, 47 and 48 are used by
	 * sendSignalE, sendSignalF and sendSignalG.
	 */
	public final void sendSignalE() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[46]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[58] with no payload bytes.
	 */
	public final void sendSignalH() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[58]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[59] with no payload bytes, the entry after sendSignalH's.
	 */
	public final void sendSignalI() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[59]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[79], followed by first, second and third as single bytes in argument
	 * order. sendSignalP uses index 79 as a group C sub-type, so the group byte is what separates
	 * the two messages.
	 */
	public final void sendThreeBytesG(int first, int second, int third) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[79])).getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[60]. The payload starts with first and then second, one byte each,
	 * written straight after the command.
	 */
	public final void sendThreeByteF(int first, int second, int third) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[60])).getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[7] with no arguments. sendTextB uses codes[7] as a group A sub-type
	 * carrying a string.
	 */
	public final void sendSignalJ() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[7]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[63] with no arguments. K, L, M and N use the consecutive entries 63
	 * to 66.
	 */
	public final void sendSignalK() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[63]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[64] with no arguments.
	 */
	public final void sendSignalL() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[64]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[65] with no arguments.
	 */
	public final void sendSignalM() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[65]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[66] with no arguments.
	 */
	public final void sendSignalN() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[66]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[78] carrying one byte: Unit.getInstance().facingDir, read at send time.
	 * Callers must update the facing before calling if the new value is meant to go out.
	 */
	public final void sendSignalO() {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[78])).getOutput().writeByte(Unit.getInstance().facingDir);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[79] with no arguments. The same index under group B is
	 * sendThreeBytesG with three bytes.
	 */
	public final void sendSignalP() {
        PacketBuffer packet = null;
        try {
            packet = openPacketC((byte) codes[79]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[81] with an empty payload.
	 */
	public final void sendSignalQ() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[81]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[82] with no arguments. sendByteInt uses index 82 under group B with a
	 * byte and an int.
	 */
	public final void sendSignalR() {
        PacketBuffer packet = null;
        try {
            packet = openPacketC((byte) codes[82]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[85] with no arguments.
	 */
	public final void sendSignalS() {
        PacketBuffer packet = null;
        try {
            packet = openPacketC((byte) codes[85]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[99] with no arguments. T, U, V and W occupy entries 99 to 102.
	 */
	public final void sendSignalT() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[99]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[100] with no arguments.
	 */
	public final void sendSignalU() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[100]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[101] with no arguments.
	 */
	public final void sendSignalV() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[101]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[102] with no arguments.
	 */
	public final void sendSignalW() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[102]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[109] with no arguments.
	 */
	public final void sendSignalX() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[109]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[112] with no arguments. requestRanking uses the next entry.
	 */
	public final void sendSignalY() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[112]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[113] with no arguments. Only the sub-type byte follows the command.
	 */
	public final void requestRanking() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[113]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[73] with no arguments. sendIntAg sends an int under the same index in
	 * group C.
	 */
	public final void sendSignalId() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[73]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[105] with no arguments. joinRoom sends an int under index 105 in
	 * group C.
	 */
	public final void sendSignalIb() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[105]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[120] plus World.worldId as one byte. The world id is read at call
	 * time, not cached.
	 */
	public final void sendSignalIe() {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[120])).getOutput().writeByte(World.worldId);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[106] plus World.worldId as a byte. leaveRoom uses index 106 under
	 * group C with an int instead.
	 */
	public final void sendSignalIf() {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[106])).getOutput().writeByte(World.worldId);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[114] with no arguments.
	 */
	public final void sendSignalIa() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[114]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[116] with no arguments.
	 */
	public final void sendSignalIc() {
        PacketBuffer packet = null;
        try {
            packet = openPacketB((byte) codes[116]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[8] with no payload. It has no try block, so anything thrown by the
	 * buffer or by enqueue reaches the caller, and the streams are closed only when enqueue
	 * returns normally.
	 */
	public final void sendBareSignal() {
        PacketBuffer packet = new PacketBuffer((byte) codes[8]);
        this.session.enqueue(packet);
        packet.closeStreams();
    }

	/**
	 * Group B sub-type codes[93] followed by a and b as two UTF strings, in parameter order. Any
	 * exception from a write skips the enqueue, so nothing partial is queued.
	 */
	public final void sendStringPair(String a, String b) {
		if (opaque != opaque) {
			int copy;
			copy = opaque;
		}
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[93])).getOutput().writeUTF(a);
            packet.getOutput().writeUTF(b);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[133] carrying the seven strings in parameter order. There is no finally
	 * here: closeStreams runs only after a successful enqueue.
	 */
	public final void sendSevenStrings(String text1, String text2, String text3, String text4, String text5, String text6, String text7) {
        try {
            PacketBuffer packet;
            (packet = new PacketBuffer((byte) codes[133])).getOutput().writeUTF(text1);
            packet.getOutput().writeUTF(text2);
            packet.getOutput().writeUTF(text3);
            packet.getOutput().writeUTF(text4);
            packet.getOutput().writeUTF(text5);
            packet.getOutput().writeUTF(text6);
            packet.getOutput().writeUTF(text7);
            this.session.enqueue(packet);
            packet.closeStreams();
        } catch (Exception ignored) {
        }
    }

	/**
	 * Direct command codes[45] carrying value as an int and nothing else.
	 */
	public final void viewPlayer(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[45])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Joins first and second with one space into a single UTF string, then adds flag as a byte,
	 * under direct command codes[90]. sendTextL shares codes[90] but sends the string alone, so
	 * the trailing byte is the only difference.
	 */
	public final void sendStringsAndByte(String first, String second, byte flag) {
        PacketBuffer packet = null;
        // The join happens before the try. String concatenation turns a null part into the text
        // "null", so first = null and second = "x" sends "null x".
        String combined = first + " " + second;
        try {
            (packet = new PacketBuffer((byte) codes[90])).getOutput().writeUTF(combined);
            packet.getOutput().writeByte(flag);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[9] with first and second as two bytes. The buffer is created before the
	 * try, and closeStreams is skipped if a write or the enqueue throws.
	 */
	public final void sendTwoByteK(int first, int second) {
        PacketBuffer packet = new PacketBuffer((byte) codes[9]);
        try {
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.session.enqueue(packet);
            packet.closeStreams();
        } catch (Exception ignored) {
        }
    }

	/**
	 * Direct command codes[91] with first and then second as UTF strings.
	 */
	public final void sendStringPairI(String first, String second) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[91])).getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[22] with type as a byte and then an int that is never below codes[10].
	 * Amounts greater than codes[10] go out unchanged; any amount at or below it is replaced by
	 * codes[10] itself.
	 */
	public final void sendByteIntQ(int type, int amount) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[22])).getOutput().writeByte(type);
            // The test is strict, but an amount equal to codes[10] falls to the else branch and
            // writes that same value, so the result is unchanged.
            if (amount > codes[10]) {
                packet.getOutput().writeInt(amount);
            } else {
                packet.getOutput().writeInt(codes[10]);
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            // packet is null only when the PacketBuffer constructor throws before assignment. The
            // check keeps the finally block from throwing in that case.
            if (packet != null)
                packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[26] with an empty payload.
	 */
	public final void sendSignalB() {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[26]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Logs the text, then builds the group B layout by hand with sub-type codes[11] followed by
	 * the UTF text. enqueue sits outside the try, so the buffer is queued even when a write fails
	 * partway.
	 */
	public final void sendTextC(String text) {
        // The logged string is logPrefixB, then the text, then a quote and space, then the
        // connection summary. It is built before any check, so a null text shows as "null" through
        // StringBuilder.append.
        GameRuntime.noOp(new StringBuilder(logPrefixB).append(text).append("\" ").append(buildClientInfo()).toString());
        // A null or empty text only triggers the extra emptyNameMessage call. The packet is still
        // built and queued afterwards.
        if (text == null || text.length() == 0) {
            GameRuntime.noOp(emptyNameMessage);
        }
        PacketBuffer packet = new PacketBuffer((byte) codes[1]);
        try {
            // codes[11] fills the position where openPacketB would write its sub-type byte.
            packet.getOutput().writeByte(codes[11]);
            packet.getOutput().writeUTF(text);
        } catch (Exception ignored) {
        }
        this.session.enqueue(packet);
    }

	/**
	 * Group B sub-type codes[76] with one UTF string. sendByteAj uses index 76 under group C with
	 * a byte.
	 */
	public final void sendTextQ(String text) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[76])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[68] with a single UTF string.
	 */
	public final void sendTextF(String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[68])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[87] with a single UTF string.
	 */
	public final void sendTextI(String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[87])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[21] with one UTF string. codes[21] is also the cell category tested in
	 * sendByteO, so editing that entry changes both.
	 */
	public final void sendChat(String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[21])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[86] followed by one UTF string.
	 */
	public final void sendTextH(String text) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[86])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[92] with a single UTF string.
	 */
	public final void sendTextM(String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[92])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[90] with one UTF string. sendStringsAndByte uses the same command and
	 * appends a flag byte.
	 */
	public final void sendTextL(String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[90])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[74] with a single UTF string.
	 */
	public final void sendTextG(String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[74])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[42] carrying value as an int.
	 */
	public final void sendIntV(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[42])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[43] carrying value as an int, the entry after sendIntV's.
	 */
	public final void sendIntW(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[43])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[110] followed by value as an int.
	 */
	public final void depositMoney(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[110])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[111] followed by value as an int, the entry next to depositMoney's.
	 */
	public final void withdrawMoney(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[111])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[35] followed by value as an int. sendIntS sends the same layout under
	 * group C.
	 */
	public final void transferTo(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[35])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[115] followed by value as an int.
	 */
	public final void confirmTransfer(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[115])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[32] followed by value as an int. sendByteR uses index 32 under group
	 * C with a single byte.
	 */
	public final void joinById(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[32])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[118] carrying value as an int.
	 */
	public final void sendIntAx(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[118])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[119] carrying value as an int.
	 */
	public final void sendIntAy(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[119])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[36] with one int. sendIntPair uses index 36 under group B with two
	 * ints.
	 */
	public final void sendIntT(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[36])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[105] with one int. Under group B, index 105 is sendSignalIb with no
	 * payload.
	 */
	public final void joinRoom(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[105])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[35] with one int, mirroring transferTo in group B.
	 */
	public final void sendIntS(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[35])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[14] with first as an int followed by second as a byte.
	 */
	public final void sendIntByte(int first, int second) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[14])).getOutput().writeInt(first);
            packet.getOutput().writeByte(second);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[41] carrying value as an int.
	 */
	public final void buyItem(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[41])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[98] followed by value as an int.
	 */
	public final void sendIntAn(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[98])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[103] followed by value as an int.
	 */
	public final void sendIntAo(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[103])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[104] followed by value as an int. sendFeedback uses index 104 under
	 * group B.
	 */
	public final void sendIntAp(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[104])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Calls dismiss on MainCanvas.alertScreen first, then sends direct command codes[136] with the
	 * level byte of each non-null entry, in array order. No count precedes the levels, and null
	 * slots are skipped: for [a, null, b] the payload is a.level then b.level.
	 */
	public final void sendUnitsD(Message[] units) {
        MainCanvas.alertScreen.dismiss();
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[136]);
            // Loops here and below start at codes[4] rather than a literal. Changing that entry
            // shifts where every unit scan begins.
            for (int index = codes[4]; index < units.length; index++) {
                if (units[index] != null) {
                    packet.getOutput().writeByte(units[index].level);
                }
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Same steps as sendUnitsD, but with command codes[39]. That entry is also the minimum count
	 * checked in sendUnitAndUnits.
	 */
	public final void sendUnitsB(Message[] units) {
        MainCanvas.alertScreen.dismiss();
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[39]);
            for (int index = codes[4]; index < units.length; index++) {
                if (units[index] != null) {
                    packet.getOutput().writeByte(units[index].level);
                }
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[121]. The first pass writes the level of one unit of kind codes[122] or
	 * codes[20]. The second pass then writes every unit of kind codes[123] or codes[124].
	 */
	public final void sendUnitsC(Message[] units) {
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[121]);
            // only the first unit of either of these two kinds is written
            for (int index = codes[4]; index < units.length; index++) {
                if (units[index] != null && (units[index].cell.kind == codes[122] || units[index].cell.kind == codes[20])) {
                    packet.getOutput().writeByte(units[index].level);
                    break;
                }
            }
            // The array is scanned again from the start, so the single unit from the first pass
            // always comes first. For [x of kind codes[123], y of kind codes[122]], the payload is
            // y.level then x.level.
            for (int index = codes[4]; index < units.length; index++) {
                if (units[index] != null && (units[index].cell.kind == codes[123] || units[index].cell.kind == codes[124])) {
                    packet.getOutput().writeByte(units[index].level);
                }
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Dismisses the alert, then sends direct command codes[134] with mode as the first payload
	 * byte. What follows depends on mode; a mode that matches none of the branches sends only that
	 * byte.
	 */
	public final void sendUnitsWithTarget(byte mode, Message first, Message second, Message[] units) {
        MainCanvas.alertScreen.dismiss();
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[134])).getOutput().writeByte(mode);
            // Mode 0 sends first.level, then second.level, then the level of every non-null unit.
            if (mode == 0) {
                packet.getOutput().writeByte(first.level);
                packet.getOutput().writeByte(second.level);
                // The index advances by codes[10] and is cast back to byte on each step.
                for (int index = codes[4]; index < units.length; index = (byte) (index + codes[10])) {
                    if (units[index] != null) {
                        packet.getOutput().writeByte(units[index].level);
                    }
                }
            } else if (mode == codes[10]) {
                // Mode equal to codes[10] leaves out first and sends second.level followed by the
                // non-null unit levels.
                packet.getOutput().writeByte(second.level);
                for (int index = codes[4]; index < units.length; index = (byte) (index + codes[10])) {
                    if (units[index] != null) {
                        packet.getOutput().writeByte(units[index].level);
                    }
                }
            } else if (mode == codes[51] || mode == codes[135]) {
                // Modes codes[51] and codes[135] send second.level alone. Neither first nor the
                // array is read in those modes.
                packet.getOutput().writeByte(second.level);
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Dismisses the alert, then sends direct command codes[125]: unit.level, followed by the
	 * levels of units whose cell.kind is codes[123], codes[124] or codes[126]. The first two kinds
	 * match the filter in sendUnitsC's second pass.
	 */
	public final void sendUnitsPlain(Message unit, Message[] units) {
        MainCanvas.alertScreen.dismiss();
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[125])).getOutput().writeByte(unit.level);
            for (int index = codes[4]; index < units.length; index++) {
                if (units[index] != null && (units[index].cell.kind == codes[123] || units[index].cell.kind == codes[124] || units[index].cell.kind == codes[126])) {
                    packet.getOutput().writeByte(units[index].level);
                }
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Dismisses the alert, then sends direct command codes[38]. The payload is flag as a boolean
	 * first, then unit.level, then every non-null entry's level.
	 */
	public final void sendUnitsFlag(Message unit, Message[] units, boolean flag) {
        MainCanvas.alertScreen.dismiss();
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[38])).getOutput().writeBoolean(flag);
            packet.getOutput().writeByte(unit.level);
            for (int index = codes[4]; index < units.length; index++) {
                if (units[index] != null) {
                    packet.getOutput().writeByte(units[index].level);
                }
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[84]: the element count as a byte, then each element's teamId as an int.
	 * Each element is cast to Unit, so an element of any other type throws inside the try and
	 * nothing is queued.
	 */
	public final void sendUnitListIds(SyncVector units) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[84])).getOutput().writeByte(units.size());
            // size() is read again on each pass. The vector must not change during the call, or
            // the count byte will not match the number of ids written.
            for (int index = codes[4]; index < units.size(); index++) {
                Unit unit = (Unit) units.elementAt(index);
                packet.getOutput().writeInt(unit.teamId);
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Dismisses the alert, then sends direct command codes[127]: unit.level plus the levels of
	 * units of kind codes[128]. The buffer is queued only if at least codes[39] such units were
	 * written. Otherwise StringTable.notEnoughMessage is shown, the buffer is dropped, and its
	 * streams are still closed in finally.
	 */
	public final void sendUnitAndUnits(Message unit, Message[] units) {
        MainCanvas.alertScreen.dismiss();
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[127])).getOutput().writeByte(unit.level);
            // The count starts from codes[4], the same value the loop index starts from.
            int count = codes[4];
            for (int index = codes[4]; index < units.length; index++) {
                if (units[index] != null && units[index].cell.kind == codes[128]) {
                    packet.getOutput().writeByte(units[index].level);
                    count++;
                }
            }
            // With three matching units, for example, the buffer is queued only when codes[39] is
            // three or less.
            if (count >= codes[39]) {
                this.session.enqueue(packet);
            } else {
                MainCanvas.showInfoMessage(StringTable.notEnoughMessage);
            }
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Dismisses the alert, then sends direct command codes[40] with unit.level as its only byte.
	 */
	public final void sendUnitSignal(Message unit) {
        MainCanvas.alertScreen.dismiss();
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[40])).getOutput().writeByte(unit.level);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Dismisses the alert, then sends direct command codes[37] with every non-null level and no
	 * count. This is the layout used by sendUnitsD and sendUnitsB.
	 */
	public final void sendUnitsAll(Message[] units) {
        MainCanvas.alertScreen.dismiss();
        PacketBuffer packet = null;
        try {
            packet = new PacketBuffer((byte) codes[37]);
            for (int index = codes[4]; index < units.length; index++) {
                if (units[index] != null) {
                    packet.getOutput().writeByte(units[index].level);
                }
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[117] with unit.level as a byte followed by value as an int. No alert is
	 * dismissed here.
	 */
	public final void sendUnitInt(Message unit, int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[117])).getOutput().writeByte(unit.level);
            packet.getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[27] with first and second as one byte each.
	 */
	public final void sendTwoBytesR(int first, int second) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[27])).getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[13] with first and second as one byte each.
	 */
	public final void sendTwoBytes(int first, int second) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[13])).getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[57] carrying value as a single byte.
	 */
	public final void sendByteAa(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[57])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[83] carrying value as a single byte.
	 */
	public final void sendByteAl(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[83])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[18] carrying value as a single byte.
	 */
	public final void sendByteM(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[18])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[16] carrying value as a single byte.
	 */
	public final void sendByteK(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[16])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[15] with first as a byte and second as a short. sendByteAh uses index
	 * 15 under group B with one byte.
	 */
	public final void sendByteShort(int first, int second) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[15])).getOutput().writeByte(first);
            packet.getOutput().writeShort(second);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[19] carrying value as a single byte.
	 */
	public final void sendByteN(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[19])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[20] carrying value as a byte. After the send it may also refresh the
	 * current World view.
	 */
	public final void sendByteO(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[20])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
        // This check runs after finally, whether or not the send succeeded, and it is outside any
        // try. A value outside Unit.getInstance().attacks throws to the caller. When the entry
        // exists and its cell.category equals codes[21], the current view is refreshed and an
        // empty notice is shown.
        if (Unit.getInstance().attacks[value] != null && Unit.getInstance().attacks[value].cell.category == codes[21]) {
            World.currentView().refresh();
            NoticePanel.showMessage("");
        }
    }

	/**
	 * Group B sub-type codes[132], then codes[50] as a fixed byte, then value. sendByteShortA
	 * shares the group and sub-type but lets the caller choose that middle byte.
	 */
	public final void sendByteF(byte value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[132])).getOutput().writeByte(codes[50]);
            packet.getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[137] with codes[51] as a fixed selector byte, then value as a short.
	 * sendShortG uses the same command with selector codes[10].
	 */
	public final void sendShortAA(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[137])).getOutput().writeByte(codes[51]);
            packet.getOutput().writeShort(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[137] with selector byte codes[10] and then the short. Only the selector
	 * separates this message from sendShortAA.
	 */
	public final void sendShortG(short value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[137])).getOutput().writeByte(codes[10]);
            packet.getOutput().writeShort(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[130]. The short argument is written with writeByte, not writeShort, so
	 * the payload is one byte long.
	 */
	public final void sendShortF(short value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[130])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[12] followed by value as a short. sendShortByte uses index 12 under
	 * group C.
	 */
	public final void sendShortJ(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[12])).getOutput().writeShort(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[24] carrying value as a short.
	 */
	public final void sendShortP(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[24])).getOutput().writeShort(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[28] carrying value as a short.
	 */
	public final void sendShortQ(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[28])).getOutput().writeShort(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[129] carrying value as a short.
	 */
	public final void sendShortAz(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[129])).getOutput().writeShort(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[30] carrying value as a short.
	 */
	public final void sendShortE(short value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[30])).getOutput().writeShort(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[56] carrying value as a short.
	 */
	public final void sendShortZ(int value) {
        PacketBuffer packet = null;
        // walks the item list without using the elements
        for (int index = codes[4]; index < World.items.size(); index++) {
            World.items.elementAt(index);
        }
        try {
            (packet = new PacketBuffer((byte) codes[56])).getOutput().writeShort(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[12] with first as a short followed by second as a byte.
	 */
	public final void sendShortByte(int first, int second) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[12])).getOutput().writeShort(first);
            packet.getOutput().writeByte(second);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[31] with value as a short followed by the UTF text. sendShortTextByte
	 * shares this command and adds a trailing byte.
	 */
	public final void sendShortText(short value, String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[31])).getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Same as sendShortText, with flag appended as a byte after the text under the same command
	 * codes[31].
	 */
	public final void sendShortTextByte(short value, String text, byte flag) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[31])).getOutput().writeShort(value);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(flag);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[6]. The text is written before the short, the reverse of the parameter
	 * order. sendThreeTexts also uses codes[6], with three strings.
	 */
	public final void sendTextAndShort(short value, String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[6])).getOutput().writeUTF(text);
            packet.getOutput().writeShort(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Dismisses the alert, then sends direct command codes[23] with first and second as bytes. The
	 * amount is appended as a short only when it is greater than codes[10], so the payload length
	 * changes with amount.
	 */
	public final void sendShortOptional(int first, int second, int amount) {
        MainCanvas.alertScreen.dismiss();
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[23])).getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            if (amount > codes[10]) {
                packet.getOutput().writeShort(amount);
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Queues the login info packet first, logs a summary, then sends group A sub-type codes[5]
	 * with the strings and the mode byte. Only IOException is caught here, so an unchecked
	 * exception from any call reaches the caller.
	 */
	public final void sendThreeStrings(String first, String second, String third) {
		if (opaque != opaque) {
			int copy;
			copy = opaque;
		}
        // This goes through getInstance() rather than this. The login packet is therefore enqueued
        // by the shared instance, before this method builds its own packet.
        getInstance().sendLoginInfo();
        // The logged text contains first and third around nameSeparator; second never appears in
        // the log.
        GameRuntime.noOp(logPrefixC + first + nameSeparator + third + "\" " + buildClientInfo());
        try {
            PacketBuffer packet;
            (packet = openPacketA((byte) codes[5])).getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            // Two empty strings follow third, so the stored value and the mode byte always sit at
            // the same field positions.
            packet.getOutput().writeUTF("");
            packet.getOutput().writeUTF("");
            // The stored value is read again from RMS under rmsKey on every call.
            packet.getOutput().writeUTF(RMS.readString(rmsKey));
            // The message ends with GameMidlet.mode as a byte, read at send time.
            packet.getOutput().writeByte(GameMidlet.mode);
            this.session.enqueue(packet);
            packet.closeStreams();
        } catch (IOException ignored) {
        }
    }

	/**
	 * Direct command codes[88] with the UTF text followed by codes[4] as a byte. The int parameter
	 * is never written.
	 */
	public final void sendTextAndZero(String text, int unused) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[88])).getOutput().writeUTF(text);
            packet.getOutput().writeByte(codes[4]);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[97]. The int is written before the text, although the parameters list
	 * the text first.
	 */
	public final void sendTextInt(String text, int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[97])).getOutput().writeInt(value);
            packet.getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[108] with the UTF text followed by value as a byte.
	 */
	public final void sendTextByte(String text, int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[108])).getOutput().writeUTF(text);
            packet.getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Builds the group B layout by hand with sub-type codes[3], then the text and two bytes.
	 * enqueue is outside the try, so the buffer is queued even if a write failed. codes[3] is also
	 * the group A sub-type used by sendLoginInfo.
	 */
	public final void sendTextTwoBytes(String text, int first, int second) {
        PacketBuffer packet = new PacketBuffer((byte) codes[1]);
        try {
            packet.getOutput().writeByte(codes[3]);
            packet.getOutput().writeUTF(text);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
        } catch (Exception ignored) {
        }
        this.session.enqueue(packet);
    }

	/**
	 * Group C sub-type codes[94]: the text, the data length as an int, the raw bytes, then flag
	 * via write, which emits a single byte. The length prefix marks where the data ends, so an
	 * empty array sends a zero length and no data bytes.
	 */
	public final void sendTextAndData(String text, byte[] data, byte flag) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[94])).getOutput().writeUTF(text);
            packet.getOutput().writeInt(data.length);
            packet.getOutput().write(data);
            packet.getOutput().write(flag);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[75] followed by one UTF string. sendByteAi uses index 75 under group
	 * C with one byte.
	 */
	public final void sendTextP(String text) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[75])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[96] followed by one UTF string. sendByteAm uses the same index under
	 * group C.
	 */
	public final void sendTextR(String text) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[96])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[104] with World.worldId as a byte, placed before the UTF text.
	 */
	public final void sendFeedback(String text) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[104])).getOutput().writeByte(World.worldId);
            packet.getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[95] followed by one UTF string.
	 */
	public final void sendTextN(String text) {
		if (opaque != opaque) {
			int copy;
			copy = opaque;
		}
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[95])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[61] with a single UTF string.
	 */
	public final void sendTextD(String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[61])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[89] with a single UTF string.
	 */
	public final void sendTextK(String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[89])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[107] followed by one UTF string.
	 */
	public final void sendTextO(String text) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[107])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group A sub-type codes[7] followed by one UTF string. Only IOException is caught, and
	 * closeStreams runs only after a successful enqueue.
	 */
	public final void sendTextB(String text) {
        try {
            PacketBuffer packet;
            (packet = openPacketA((byte) codes[7])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
            packet.closeStreams();
        } catch (IOException ignored) {
        }
    }

	/**
	 * Group B sub-type codes[62] followed by one UTF string.
	 */
	public final void sendTextE(String text) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[62])).getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[29] with type, first, second and third as four consecutive bytes.
	 */
	public final void sendThreeBytes(byte type, int first, int second, int third) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[29])).getOutput().writeByte(type);
            packet.getOutput().writeByte(first);
            packet.getOutput().writeByte(second);
            packet.getOutput().writeByte(third);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[6] with three UTF strings in order. It shares the command with
	 * sendTextAndShort, whose payload is a string and a short.
	 */
	public final void sendThreeTexts(String first, String second, String third) {
        try {
            PacketBuffer packet;
            (packet = new PacketBuffer((byte) codes[6])).getOutput().writeUTF(first);
            packet.getOutput().writeUTF(second);
            packet.getOutput().writeUTF(third);
            this.session.enqueue(packet);
            packet.closeStreams();
        } catch (Exception ignored) {
        }
    }

	/**
	 * Group B sub-type codes[82] with type as a byte followed by value as an int.
	 */
	public final void sendByteInt(int type, int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[82])).getOutput().writeByte(type);
            packet.getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[138] with codes[4] as a fixed leading byte and then value as a byte.
	 * There is no finally block here.
	 */
	public final void sendByteZeroAndByte(int value) {
        try {
            PacketBuffer packet;
            (packet = new PacketBuffer((byte) codes[138])).getOutput().writeByte(codes[4]);
            packet.getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        }
    }

	/**
	 * Group C sub-type codes[75] carrying value as a single byte.
	 */
	public final void sendByteAi(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[75])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[15] carrying value as a single byte.
	 */
	public final void sendByteAh(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[15])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[76] carrying value as a single byte.
	 */
	public final void sendByteAj(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[76])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[77] carrying value as a single byte.
	 */
	public final void sendByteAk(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[77])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[96] carrying value as a single byte.
	 */
	public final void sendByteAm(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[96])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[132] with type as a byte, then the short value written with writeByte
	 * as a single byte. This matches sendByteF's layout, with the caller choosing the middle byte.
	 */
	public final void sendByteShortA(byte type, short value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[132])).getOutput().writeByte(type);
            packet.getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[32] carrying value as a single byte.
	 */
	public final void sendByteR(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[32])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[131] with type as a byte followed by the UTF text.
	 */
	public final void sendByteText(byte type, String text) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[131])).getOutput().writeByte(type);
            packet.getOutput().writeUTF(text);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[44] carrying value as a single byte.
	 */
	public final void selectOption(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[44])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[17] carrying value as a single byte.
	 */
	public final void sendByteL(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[17])).getOutput().writeByte(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[80] carrying flag as a boolean.
	 */
	public final void sendBoolean(boolean flag) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[80])).getOutput().writeBoolean(flag);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group A sub-type codes[3], carrying client settings in a fixed order. The settings are
	 * GameMidlet.flag, ScaledGraphics.scale, the music setting, screen width and height as ints,
	 * the hint and touch flags, and a system property. Fixed fields come last: codes[4] as a byte,
	 * codes[4] as an int, StringTable.platformCode, codes[4] as an int, and the string "0".
	 * Inserting or moving a field shifts every field after it. sendThreeStrings calls this first.
	 */
	public final void sendLoginInfo() {
        try {
            PacketBuffer packet;
            (packet = openPacketA((byte) codes[3])).getOutput().writeByte(GameMidlet.flag);
            packet.getOutput().writeByte(ScaledGraphics.scale);
            packet.getOutput().writeBoolean(MainCanvas.musicOn);
            packet.getOutput().writeInt(MainCanvas.screenWidth);
            packet.getOutput().writeInt(MainCanvas.screenHeight);
            packet.getOutput().writeBoolean(TextInputField.hintShown);
            packet.getOutput().writeBoolean(MainCanvas.touchSupported);
            // System.getProperty returns null for an absent property. The fallback to
            // defaultProperty keeps a string in this field position.
            String property = System.getProperty(propertyKey);
            packet.getOutput().writeUTF(property != null ? property : defaultProperty);
            packet.getOutput().writeByte(codes[4]);
            packet.getOutput().writeInt(codes[4]);
            packet.getOutput().writeByte(StringTable.platformCode);
            packet.getOutput().writeInt(codes[4]);
            packet.getOutput().writeUTF("0");
            this.session.enqueue(packet);
            packet.closeStreams();
        } catch (IOException ignored) {
        }
    }

	/**
	 * Nothing is sent when value is 0 or when both lists are empty. Otherwise the command depends
	 * on which lists have entries and, when both do, on value. Every list1 element is cast to
	 * Actor and every list2 element to Unit. This method neither closes the buffer nor lets an
	 * exception escape.
	 */
	public final void sendSelection(SyncVector list1, SyncVector list2, int value) {
        PacketBuffer packet = null;
        try {
            if (value != 0) {
                if (list1.size() > 0 && list2.size() > 0) {
                    // With both lists filled, value codes[10] selects command codes[50] and value
                    // codes[51] selects codes[52].
                    if (value == codes[10]) {
                        packet = new PacketBuffer((byte) codes[50]);
                    } else if (value == codes[51]) {
                        packet = new PacketBuffer((byte) codes[52]);
                    }
                    // The count byte covers list1 only. list2's team ids follow with no count of
                    // their own.
                    packet.getOutput().writeByte(list1.size());
                    for (int index = codes[4]; index < list1.size(); index++) {
                        Actor actor = (Actor) list1.elementAt(index);
                        packet.getOutput().writeByte(actor.spawnId);
                    }
                    for (int index = codes[4]; index < list2.size(); index++) {
                        Unit unit = (Unit) list2.elementAt(index);
                        if (unit != null) {
                            packet.getOutput().writeInt(unit.teamId);
                        } else {
                            // A null list2 slot is written as codes[53], so each position in list2
                            // still produces exactly one int.
                            packet.getOutput().writeInt(codes[53]);
                        }
                    }
                } else if (list1.size() > 0) {
                    // When only list1 has entries, command codes[54] carries the spawn ids without
                    // a leading count.
                    packet = new PacketBuffer((byte) codes[54]);
                    for (int index = codes[4]; index < list1.size(); index++) {
                        Actor actor = (Actor) list1.elementAt(index);
                        packet.getOutput().writeByte(actor.spawnId);
                    }
                } else if (list2.size() > 0) {
                    // When only list2 has entries, command codes[55] carries each element's teamId
                    // as an int.
                    packet = new PacketBuffer((byte) codes[55]);
                    for (int index = codes[4]; index < list2.size(); index++) {
                        Unit unit = (Unit) list2.elementAt(index);
                        packet.getOutput().writeInt(unit.teamId);
                    }
                }
                // packet is still null when both lists are empty, so nothing is queued.
                if (packet != null) {
                    this.session.enqueue(packet);
                }
            }
        } catch (Exception ignored) {
        }
    }

	/**
	 * Returns without sending while Unit.hasActiveTarget() is true. Otherwise it sends direct
	 * command codes[10] with x and y as shorts. posX and posY change only after both writes
	 * succeed, so a failed write leaves the previous coordinates in place.
	 */
	public final void sendPosition(int x, int y) {
		if (opaque != opaque) {
			int copy;
			copy = opaque;
		}
        if (Unit.hasActiveTarget()) return;
        try {
            PacketBuffer packet;
            (packet = new PacketBuffer((byte) codes[10])).getOutput().writeShort(x);
            packet.getOutput().writeShort(y);
            this.posX = x;
            this.posY = y;
            this.session.enqueue(packet);
            packet.closeStreams();
        } catch (Exception ignored) {
        }
    }

	/**
	 * Assigns each static text field by passing its byte array through decodeBytes. codeTable is
	 * assigned last, and initCodes depends on it.
	 */
	private static void initStrings() {
		if (opaque != opaque) {
			int copy;
			copy = opaque;
		}
        emptyA = decodeBytes(new byte[] {});
        emptyB = decodeBytes(new byte[] {});
        // The array has 24 entries, and decodeBytes treats the final two as the checksum. Index 5
        // is never assigned, so it keeps Java's default of zero.
        byte[] prefixCBytes = new byte[24];
        prefixCBytes[0] = -24;
        prefixCBytes[1] = -27;
        prefixCBytes[2] = -98;
        prefixCBytes[3] = 83;
        prefixCBytes[4] = -4;
        prefixCBytes[6] = 46;
        prefixCBytes[7] = -126;
        prefixCBytes[8] = -40;
        prefixCBytes[9] = 84;
        prefixCBytes[10] = 48;
        prefixCBytes[11] = 22;
        prefixCBytes[12] = 125;
        prefixCBytes[13] = 97;
        prefixCBytes[14] = 100;
        prefixCBytes[15] = -126;
        prefixCBytes[16] = 82;
        prefixCBytes[17] = -43;
        prefixCBytes[18] = 117;
        prefixCBytes[19] = -106;
        prefixCBytes[20] = -71;
        prefixCBytes[21] = 103;
        prefixCBytes[22] = 2;
        prefixCBytes[23] = 60;
        prefixC = decodeBytes(prefixCBytes);
        propertyKey = decodeBytes(new byte[] {});
        defaultProperty = decodeBytes(new byte[] {});
        sessionPrefix = decodeBytes(new byte[] {});
        sessionSepA = decodeBytes(new byte[] {});
        sessionSepB = decodeBytes(new byte[] {});
        errorText = decodeBytes(new byte[] {});
        logPrefixC = decodeBytes(new byte[] {});
        nameSeparator = decodeBytes(new byte[] {});
        rmsKey = decodeBytes(new byte[] {});
        logPrefixB = decodeBytes(new byte[] {});
        emptyNameMessage = decodeBytes(new byte[] {});
        // 822 entries: decodeBytes uses the final two as the checksum and decodes the other 820.
        // Index 230 is never assigned and stays zero.
        byte[] codeTableBytes = new byte[822];
        codeTableBytes[0] = 104;
        codeTableBytes[1] = -101;
        codeTableBytes[2] = 31;
        codeTableBytes[3] = -12;
        codeTableBytes[4] = 12;
        codeTableBytes[5] = -106;
        codeTableBytes[6] = -83;
        codeTableBytes[7] = -34;
        codeTableBytes[8] = 88;
        codeTableBytes[9] = -60;
        codeTableBytes[10] = -70;
        codeTableBytes[11] = -124;
        codeTableBytes[12] = -29;
        codeTableBytes[13] = -34;
        codeTableBytes[14] = -27;
        codeTableBytes[15] = 30;
        codeTableBytes[16] = -72;
        codeTableBytes[17] = 75;
        codeTableBytes[18] = -17;
        codeTableBytes[19] = 36;
        codeTableBytes[20] = 60;
        codeTableBytes[21] = -58;
        codeTableBytes[22] = -3;
        codeTableBytes[23] = -81;
        codeTableBytes[24] = 8;
        codeTableBytes[25] = -12;
        codeTableBytes[26] = 106;
        codeTableBytes[27] = 84;
        codeTableBytes[28] = 19;
        codeTableBytes[29] = 14;
        codeTableBytes[30] = -42;
        codeTableBytes[31] = 111;
        codeTableBytes[32] = 13;
        codeTableBytes[33] = -6;
        codeTableBytes[34] = -6;
        codeTableBytes[35] = -45;
        codeTableBytes[36] = -20;
        codeTableBytes[37] = 54;
        codeTableBytes[38] = 13;
        codeTableBytes[39] = -126;
        codeTableBytes[40] = 56;
        codeTableBytes[41] = -92;
        codeTableBytes[42] = 27;
        codeTableBytes[43] = -30;
        codeTableBytes[44] = 28;
        codeTableBytes[45] = 127;
        codeTableBytes[46] = 88;
        codeTableBytes[47] = -120;
        codeTableBytes[48] = 24;
        codeTableBytes[49] = -21;
        codeTableBytes[50] = -113;
        codeTableBytes[51] = 68;
        codeTableBytes[52] = -100;
        codeTableBytes[53] = 102;
        codeTableBytes[54] = 94;
        codeTableBytes[55] = 107;
        codeTableBytes[56] = -24;
        codeTableBytes[57] = 84;
        codeTableBytes[58] = -54;
        codeTableBytes[59] = -12;
        codeTableBytes[60] = 115;
        codeTableBytes[61] = 110;
        codeTableBytes[62] = 117;
        codeTableBytes[63] = -29;
        codeTableBytes[64] = -19;
        codeTableBytes[65] = 26;
        codeTableBytes[66] = 26;
        codeTableBytes[67] = 23;
        codeTableBytes[68] = 15;
        codeTableBytes[69] = 23;
        codeTableBytes[70] = 32;
        codeTableBytes[71] = -96;
        codeTableBytes[72] = -104;
        codeTableBytes[73] = 4;
        codeTableBytes[74] = -6;
        codeTableBytes[75] = -60;
        codeTableBytes[76] = -93;
        codeTableBytes[77] = -98;
        codeTableBytes[78] = -90;
        codeTableBytes[79] = -4;
        codeTableBytes[80] = 120;
        codeTableBytes[81] = -117;
        codeTableBytes[82] = 47;
        codeTableBytes[83] = -28;
        codeTableBytes[84] = 124;
        codeTableBytes[85] = -122;
        codeTableBytes[86] = -66;
        codeTableBytes[87] = -3;
        codeTableBytes[88] = -117;
        codeTableBytes[89] = -11;
        codeTableBytes[90] = -11;
        codeTableBytes[91] = -21;
        codeTableBytes[92] = -116;
        codeTableBytes[93] = -113;
        codeTableBytes[94] = -56;
        codeTableBytes[95] = -48;
        codeTableBytes[96] = -120;
        codeTableBytes[97] = 123;
        codeTableBytes[98] = -1;
        codeTableBytes[99] = -44;
        codeTableBytes[100] = 44;
        codeTableBytes[101] = -10;
        codeTableBytes[102] = -50;
        codeTableBytes[103] = -82;
        codeTableBytes[104] = -69;
        codeTableBytes[105] = 37;
        codeTableBytes[106] = 5;
        codeTableBytes[107] = 52;
        codeTableBytes[108] = 92;
        codeTableBytes[109] = -65;
        codeTableBytes[110] = -104;
        codeTableBytes[111] = -74;
        codeTableBytes[112] = 29;
        codeTableBytes[113] = -22;
        codeTableBytes[114] = -118;
        codeTableBytes[115] = -45;
        codeTableBytes[116] = -97;
        codeTableBytes[117] = 103;
        codeTableBytes[118] = 80;
        codeTableBytes[119] = 32;
        codeTableBytes[120] = -21;
        codeTableBytes[121] = 85;
        codeTableBytes[122] = 85;
        codeTableBytes[123] = 104;
        codeTableBytes[124] = 108;
        codeTableBytes[125] = 111;
        codeTableBytes[126] = 104;
        codeTableBytes[127] = 58;
        codeTableBytes[128] = 45;
        codeTableBytes[129] = -38;
        codeTableBytes[130] = -38;
        codeTableBytes[131] = -91;
        codeTableBytes[132] = -49;
        codeTableBytes[133] = 87;
        codeTableBytes[134] = 96;
        codeTableBytes[135] = -12;
        codeTableBytes[136] = 27;
        codeTableBytes[137] = -123;
        codeTableBytes[138] = 101;
        codeTableBytes[139] = 122;
        codeTableBytes[140] = 99;
        codeTableBytes[141] = 94;
        codeTableBytes[142] = 101;
        codeTableBytes[143] = -29;
        codeTableBytes[144] = 56;
        codeTableBytes[145] = -53;
        codeTableBytes[146] = 104;
        codeTableBytes[147] = -112;
        codeTableBytes[148] = -1;
        codeTableBytes[149] = 7;
        codeTableBytes[150] = 48;
        codeTableBytes[151] = -83;
        codeTableBytes[152] = 75;
        codeTableBytes[153] = -75;
        codeTableBytes[154] = -75;
        codeTableBytes[155] = -119;
        codeTableBytes[156] = -52;
        codeTableBytes[157] = -49;
        codeTableBytes[158] = 8;
        codeTableBytes[159] = 74;
        codeTableBytes[160] = -115;
        codeTableBytes[161] = 122;
        codeTableBytes[162] = 122;
        codeTableBytes[163] = 54;
        codeTableBytes[164] = 47;
        codeTableBytes[165] = -9;
        codeTableBytes[166] = -64;
        codeTableBytes[167] = 127;
        codeTableBytes[168] = 123;
        codeTableBytes[169] = -27;
        codeTableBytes[170] = -59;
        codeTableBytes[171] = 9;
        codeTableBytes[172] = -61;
        codeTableBytes[173] = -66;
        codeTableBytes[174] = -123;
        codeTableBytes[175] = 67;
        codeTableBytes[176] = -104;
        codeTableBytes[177] = 107;
        codeTableBytes[178] = 8;
        codeTableBytes[179] = -22;
        codeTableBytes[180] = 28;
        codeTableBytes[181] = -26;
        codeTableBytes[182] = -35;
        codeTableBytes[183] = 50;
        codeTableBytes[184] = 104;
        codeTableBytes[185] = -44;
        codeTableBytes[186] = 75;
        codeTableBytes[187] = -98;
        codeTableBytes[188] = -13;
        codeTableBytes[189] = -18;
        codeTableBytes[190] = -11;
        codeTableBytes[191] = 19;
        codeTableBytes[192] = -88;
        codeTableBytes[193] = 91;
        codeTableBytes[194] = -40;
        codeTableBytes[195] = 29;
        codeTableBytes[196] = -52;
        codeTableBytes[197] = -42;
        codeTableBytes[198] = -19;
        codeTableBytes[199] = 98;
        codeTableBytes[200] = 24;
        codeTableBytes[201] = -124;
        codeTableBytes[202] = 123;
        codeTableBytes[203] = -84;
        codeTableBytes[204] = 35;
        codeTableBytes[205] = 30;
        codeTableBytes[206] = 37;
        codeTableBytes[207] = 35;
        codeTableBytes[208] = -8;
        codeTableBytes[209] = 11;
        codeTableBytes[210] = -88;
        codeTableBytes[211] = 75;
        codeTableBytes[212] = -65;
        codeTableBytes[213] = 71;
        codeTableBytes[214] = 112;
        codeTableBytes[215] = -2;
        codeTableBytes[216] = 11;
        codeTableBytes[217] = 117;
        codeTableBytes[218] = 117;
        codeTableBytes[219] = 126;
        codeTableBytes[220] = 12;
        codeTableBytes[221] = 15;
        codeTableBytes[222] = 72;
        codeTableBytes[223] = 30;
        codeTableBytes[224] = -51;
        codeTableBytes[225] = 58;
        codeTableBytes[226] = 58;
        codeTableBytes[227] = -3;
        codeTableBytes[228] = -17;
        codeTableBytes[229] = 55;
        codeTableBytes[231] = -75;
        codeTableBytes[232] = 59;
        codeTableBytes[233] = -91;
        codeTableBytes[234] = -123;
        codeTableBytes[235] = 64;
        codeTableBytes[236] = -36;
        codeTableBytes[237] = 63;
        codeTableBytes[238] = 24;
        codeTableBytes[239] = 52;
        codeTableBytes[240] = -99;
        codeTableBytes[241] = 106;
        codeTableBytes[242] = 10;
        codeTableBytes[243] = -8;
        codeTableBytes[244] = 31;
        codeTableBytes[245] = -25;
        codeTableBytes[246] = -48;
        codeTableBytes[247] = 111;
        codeTableBytes[248] = 107;
        codeTableBytes[249] = -43;
        codeTableBytes[250] = -43;
        codeTableBytes[251] = 61;
        codeTableBytes[252] = -20;
        codeTableBytes[253] = -17;
        codeTableBytes[254] = -24;
        codeTableBytes[255] = -43;
        codeTableBytes[256] = -83;
        codeTableBytes[257] = 90;
        codeTableBytes[258] = 90;
        codeTableBytes[259] = 69;
        codeTableBytes[260] = 79;
        codeTableBytes[261] = -41;
        codeTableBytes[262] = -32;
        codeTableBytes[263] = 84;
        codeTableBytes[264] = -101;
        codeTableBytes[265] = 5;
        codeTableBytes[266] = -27;
        codeTableBytes[267] = -63;
        codeTableBytes[268] = -68;
        codeTableBytes[269] = -97;
        codeTableBytes[270] = -72;
        codeTableBytes[271] = -68;
        codeTableBytes[272] = 125;
        codeTableBytes[273] = -118;
        codeTableBytes[274] = -86;
        codeTableBytes[275] = -70;
        codeTableBytes[276] = 60;
        codeTableBytes[277] = -58;
        codeTableBytes[278] = -3;
        codeTableBytes[279] = 82;
        codeTableBytes[280] = 8;
        codeTableBytes[281] = -12;
        codeTableBytes[282] = 106;
        codeTableBytes[283] = 84;
        codeTableBytes[284] = 76;
        codeTableBytes[285] = 79;
        codeTableBytes[286] = -120;
        codeTableBytes[287] = -74;
        codeTableBytes[288] = 13;
        codeTableBytes[289] = -6;
        codeTableBytes[290] = -6;
        codeTableBytes[291] = -106;
        codeTableBytes[292] = -20;
        codeTableBytes[293] = 54;
        codeTableBytes[294] = 13;
        codeTableBytes[295] = -126;
        codeTableBytes[296] = 56;
        codeTableBytes[297] = -92;
        codeTableBytes[298] = 26;
        codeTableBytes[299] = -45;
        codeTableBytes[300] = 67;
        codeTableBytes[301] = 62;
        codeTableBytes[302] = 5;
        codeTableBytes[303] = -61;
        codeTableBytes[304] = 24;
        codeTableBytes[305] = -21;
        codeTableBytes[306] = -113;
        codeTableBytes[307] = 79;
        codeTableBytes[308] = -100;
        codeTableBytes[309] = 102;
        codeTableBytes[310] = 93;
        codeTableBytes[311] = -78;
        codeTableBytes[312] = -24;
        codeTableBytes[313] = 84;
        codeTableBytes[314] = -54;
        codeTableBytes[315] = -4;
        codeTableBytes[316] = 115;
        codeTableBytes[317] = 110;
        codeTableBytes[318] = 117;
        codeTableBytes[319] = -109;
        codeTableBytes[320] = 40;
        codeTableBytes[321] = -37;
        codeTableBytes[322] = 95;
        codeTableBytes[323] = -67;
        codeTableBytes[324] = 15;
        codeTableBytes[325] = 23;
        codeTableBytes[326] = 32;
        codeTableBytes[327] = -110;
        codeTableBytes[328] = -104;
        codeTableBytes[329] = 4;
        codeTableBytes[330] = -6;
        codeTableBytes[331] = -60;
        codeTableBytes[332] = -93;
        codeTableBytes[333] = -98;
        codeTableBytes[334] = -91;
        codeTableBytes[335] = -43;
        codeTableBytes[336] = 120;
        codeTableBytes[337] = -117;
        codeTableBytes[338] = 47;
        codeTableBytes[339] = -28;
        codeTableBytes[340] = 124;
        codeTableBytes[341] = -122;
        codeTableBytes[342] = -66;
        codeTableBytes[343] = 31;
        codeTableBytes[344] = 72;
        codeTableBytes[345] = 52;
        codeTableBytes[346] = -86;
        codeTableBytes[347] = -108;
        codeTableBytes[348] = -45;
        codeTableBytes[349] = -50;
        codeTableBytes[350] = -106;
        codeTableBytes[351] = 43;
        codeTableBytes[352] = -120;
        codeTableBytes[353] = 123;
        codeTableBytes[354] = -1;
        codeTableBytes[355] = -44;
        codeTableBytes[356] = 44;
        codeTableBytes[357] = -10;
        codeTableBytes[358] = -50;
        codeTableBytes[359] = -103;
        codeTableBytes[360] = 120;
        codeTableBytes[361] = -28;
        codeTableBytes[362] = 90;
        codeTableBytes[363] = 100;
        codeTableBytes[364] = 3;
        codeTableBytes[365] = -2;
        codeTableBytes[366] = -58;
        codeTableBytes[367] = 85;
        codeTableBytes[368] = -40;
        codeTableBytes[369] = 43;
        codeTableBytes[370] = -49;
        codeTableBytes[371] = 4;
        codeTableBytes[372] = -36;
        codeTableBytes[373] = 38;
        codeTableBytes[374] = 30;
        codeTableBytes[375] = -106;
        codeTableBytes[376] = -21;
        codeTableBytes[377] = 85;
        codeTableBytes[378] = 85;
        codeTableBytes[379] = 72;
        codeTableBytes[380] = 108;
        codeTableBytes[381] = 111;
        codeTableBytes[382] = 104;
        codeTableBytes[383] = 87;
        codeTableBytes[384] = 45;
        codeTableBytes[385] = -38;
        codeTableBytes[386] = -38;
        codeTableBytes[387] = -29;
        codeTableBytes[388] = -49;
        codeTableBytes[389] = 87;
        codeTableBytes[390] = 96;
        codeTableBytes[391] = 48;
        codeTableBytes[392] = 27;
        codeTableBytes[393] = -123;
        codeTableBytes[394] = 101;
        codeTableBytes[395] = -126;
        codeTableBytes[396] = 60;
        codeTableBytes[397] = 31;
        codeTableBytes[398] = 56;
        codeTableBytes[399] = 126;
        codeTableBytes[400] = 56;
        codeTableBytes[401] = -53;
        codeTableBytes[402] = 111;
        codeTableBytes[403] = -92;
        codeTableBytes[404] = -68;
        codeTableBytes[405] = 70;
        codeTableBytes[406] = 126;
        codeTableBytes[407] = 32;
        codeTableBytes[408] = 75;
        codeTableBytes[409] = -75;
        codeTableBytes[410] = -75;
        codeTableBytes[411] = 68;
        codeTableBytes[412] = -109;
        codeTableBytes[413] = -114;
        codeTableBytes[414] = 85;
        codeTableBytes[415] = -77;
        codeTableBytes[416] = 72;
        codeTableBytes[417] = -69;
        codeTableBytes[418] = 56;
        codeTableBytes[419] = -80;
        codeTableBytes[420] = 108;
        codeTableBytes[421] = -74;
        codeTableBytes[422] = -115;
        codeTableBytes[423] = 2;
        codeTableBytes[424] = -72;
        codeTableBytes[425] = 36;
        codeTableBytes[426] = -101;
        codeTableBytes[427] = 90;
        codeTableBytes[428] = -61;
        codeTableBytes[429] = -66;
        codeTableBytes[430] = -123;
        codeTableBytes[431] = 67;
        codeTableBytes[432] = -104;
        codeTableBytes[433] = 107;
        codeTableBytes[434] = 8;
        codeTableBytes[435] = -7;
        codeTableBytes[436] = 95;
        codeTableBytes[437] = -89;
        codeTableBytes[438] = -112;
        codeTableBytes[439] = -89;
        codeTableBytes[440] = 104;
        codeTableBytes[441] = -44;
        codeTableBytes[442] = 74;
        codeTableBytes[443] = 116;
        codeTableBytes[444] = -13;
        codeTableBytes[445] = -18;
        codeTableBytes[446] = -10;
        codeTableBytes[447] = 106;
        codeTableBytes[448] = -88;
        codeTableBytes[449] = 91;
        codeTableBytes[450] = -33;
        codeTableBytes[451] = 52;
        codeTableBytes[452] = -52;
        codeTableBytes[453] = -42;
        codeTableBytes[454] = -18;
        codeTableBytes[455] = 109;
        codeTableBytes[456] = -37;
        codeTableBytes[457] = 69;
        codeTableBytes[458] = 37;
        codeTableBytes[459] = -48;
        codeTableBytes[460] = 35;
        codeTableBytes[461] = 30;
        codeTableBytes[462] = 37;
        codeTableBytes[463] = 35;
        codeTableBytes[464] = -8;
        codeTableBytes[465] = 11;
        codeTableBytes[466] = -88;
        codeTableBytes[467] = 88;
        codeTableBytes[468] = -65;
        codeTableBytes[469] = 71;
        codeTableBytes[470] = 112;
        codeTableBytes[471] = 45;
        codeTableBytes[472] = 11;
        codeTableBytes[473] = 117;
        codeTableBytes[474] = 117;
        codeTableBytes[475] = 122;
        codeTableBytes[476] = 83;
        codeTableBytes[477] = 78;
        codeTableBytes[478] = 21;
        codeTableBytes[479] = -13;
        codeTableBytes[480] = 8;
        codeTableBytes[481] = -5;
        codeTableBytes[482] = 120;
        codeTableBytes[483] = 103;
        codeTableBytes[484] = -84;
        codeTableBytes[485] = 118;
        codeTableBytes[486] = 77;
        codeTableBytes[487] = -62;
        codeTableBytes[488] = -8;
        codeTableBytes[489] = 100;
        codeTableBytes[490] = -37;
        codeTableBytes[491] = 22;
        codeTableBytes[492] = -36;
        codeTableBytes[493] = 63;
        codeTableBytes[494] = 24;
        codeTableBytes[495] = 107;
        codeTableBytes[496] = -99;
        codeTableBytes[497] = 106;
        codeTableBytes[498] = 10;
        codeTableBytes[499] = -26;
        codeTableBytes[500] = 92;
        codeTableBytes[501] = -90;
        codeTableBytes[502] = -99;
        codeTableBytes[503] = -14;
        codeTableBytes[504] = -88;
        codeTableBytes[505] = 20;
        codeTableBytes[506] = -118;
        codeTableBytes[507] = 73;
        codeTableBytes[508] = -77;
        codeTableBytes[509] = -82;
        codeTableBytes[510] = -75;
        codeTableBytes[511] = 83;
        codeTableBytes[512] = 104;
        codeTableBytes[513] = -101;
        codeTableBytes[514] = 31;
        codeTableBytes[515] = -56;
        codeTableBytes[516] = 12;
        codeTableBytes[517] = -106;
        codeTableBytes[518] = -83;
        codeTableBytes[519] = 34;
        codeTableBytes[520] = 88;
        codeTableBytes[521] = -60;
        codeTableBytes[522] = -70;
        codeTableBytes[523] = 123;
        codeTableBytes[524] = -29;
        codeTableBytes[525] = -34;
        codeTableBytes[526] = -27;
        codeTableBytes[527] = 99;
        codeTableBytes[528] = -72;
        codeTableBytes[529] = 75;
        codeTableBytes[530] = -17;
        codeTableBytes[531] = 22;
        codeTableBytes[532] = 60;
        codeTableBytes[533] = -58;
        codeTableBytes[534] = -3;
        codeTableBytes[535] = 82;
        codeTableBytes[536] = 8;
        codeTableBytes[537] = -12;
        codeTableBytes[538] = 107;
        codeTableBytes[539] = -74;
        codeTableBytes[540] = 19;
        codeTableBytes[541] = 14;
        codeTableBytes[542] = -43;
        codeTableBytes[543] = 51;
        codeTableBytes[544] = -56;
        codeTableBytes[545] = 59;
        codeTableBytes[546] = -72;
        codeTableBytes[547] = 22;
        codeTableBytes[548] = -20;
        codeTableBytes[549] = 54;
        codeTableBytes[550] = 13;
        codeTableBytes[551] = -126;
        codeTableBytes[552] = 56;
        codeTableBytes[553] = -92;
        codeTableBytes[554] = 27;
        codeTableBytes[555] = 36;
        codeTableBytes[556] = 67;
        codeTableBytes[557] = 62;
        codeTableBytes[558] = 5;
        codeTableBytes[559] = -61;
        codeTableBytes[560] = 24;
        codeTableBytes[561] = -21;
        codeTableBytes[562] = -120;
        codeTableBytes[563] = 73;
        codeTableBytes[564] = -100;
        codeTableBytes[565] = 102;
        codeTableBytes[566] = 93;
        codeTableBytes[567] = -78;
        codeTableBytes[568] = -24;
        codeTableBytes[569] = 84;
        codeTableBytes[570] = -53;
        codeTableBytes[571] = 20;
        codeTableBytes[572] = 115;
        codeTableBytes[573] = 110;
        codeTableBytes[574] = 117;
        codeTableBytes[575] = -109;
        codeTableBytes[576] = 40;
        codeTableBytes[577] = -37;
        codeTableBytes[578] = 88;
        codeTableBytes[579] = -26;
        codeTableBytes[580] = 76;
        codeTableBytes[581] = 86;
        codeTableBytes[582] = 109;
        codeTableBytes[583] = -30;
        codeTableBytes[584] = -104;
        codeTableBytes[585] = 4;
        codeTableBytes[586] = -5;
        codeTableBytes[587] = 20;
        codeTableBytes[588] = -93;
        codeTableBytes[589] = -98;
        codeTableBytes[590] = -91;
        codeTableBytes[591] = -93;
        codeTableBytes[592] = 120;
        codeTableBytes[593] = -117;
        codeTableBytes[594] = 40;
        codeTableBytes[595] = -77;
        codeTableBytes[596] = 124;
        codeTableBytes[597] = -122;
        codeTableBytes[598] = -67;
        codeTableBytes[599] = 18;
        codeTableBytes[600] = 72;
        codeTableBytes[601] = 52;
        codeTableBytes[602] = -85;
        codeTableBytes[603] = 66;
        codeTableBytes[604] = -45;
        codeTableBytes[605] = -50;
        codeTableBytes[606] = -107;
        codeTableBytes[607] = 115;
        codeTableBytes[608] = -120;
        codeTableBytes[609] = 123;
        codeTableBytes[610] = -8;
        codeTableBytes[611] = -123;
        codeTableBytes[612] = 44;
        codeTableBytes[613] = -10;
        codeTableBytes[614] = -51;
        codeTableBytes[615] = 66;
        codeTableBytes[616] = 120;
        codeTableBytes[617] = -28;
        codeTableBytes[618] = 90;
        codeTableBytes[619] = -94;
        codeTableBytes[620] = 3;
        codeTableBytes[621] = -2;
        codeTableBytes[622] = -59;
        codeTableBytes[623] = 3;
        codeTableBytes[624] = -40;
        codeTableBytes[625] = 43;
        codeTableBytes[626] = -49;
        codeTableBytes[627] = 64;
        codeTableBytes[628] = -36;
        codeTableBytes[629] = 38;
        codeTableBytes[630] = 29;
        codeTableBytes[631] = 114;
        codeTableBytes[632] = 40;
        codeTableBytes[633] = -108;
        codeTableBytes[634] = 10;
        codeTableBytes[635] = -13;
        codeTableBytes[636] = 51;
        codeTableBytes[637] = 46;
        codeTableBytes[638] = 53;
        codeTableBytes[639] = -45;
        codeTableBytes[640] = -24;
        codeTableBytes[641] = 27;
        codeTableBytes[642] = -97;
        codeTableBytes[643] = 47;
        codeTableBytes[644] = -116;
        codeTableBytes[645] = 22;
        codeTableBytes[646] = 45;
        codeTableBytes[647] = -94;
        codeTableBytes[648] = -40;
        codeTableBytes[649] = 68;
        codeTableBytes[650] = 59;
        codeTableBytes[651] = -30;
        codeTableBytes[652] = 99;
        codeTableBytes[653] = 94;
        codeTableBytes[654] = 101;
        codeTableBytes[655] = -29;
        codeTableBytes[656] = 56;
        codeTableBytes[657] = -53;
        codeTableBytes[658] = 104;
        codeTableBytes[659] = -127;
        codeTableBytes[660] = -68;
        codeTableBytes[661] = 70;
        codeTableBytes[662] = 125;
        codeTableBytes[663] = -46;
        codeTableBytes[664] = -120;
        codeTableBytes[665] = 116;
        codeTableBytes[666] = -21;
        codeTableBytes[667] = 49;
        codeTableBytes[668] = -109;
        codeTableBytes[669] = -114;
        codeTableBytes[670] = 85;
        codeTableBytes[671] = -77;
        codeTableBytes[672] = 72;
        codeTableBytes[673] = -69;
        codeTableBytes[674] = 56;
        codeTableBytes[675] = -83;
        codeTableBytes[676] = 108;
        codeTableBytes[677] = -74;
        codeTableBytes[678] = -115;
        codeTableBytes[679] = 2;
        codeTableBytes[680] = -72;
        codeTableBytes[681] = 36;
        codeTableBytes[682] = -101;
        codeTableBytes[683] = 92;
        codeTableBytes[684] = -61;
        codeTableBytes[685] = -66;
        codeTableBytes[686] = -123;
        codeTableBytes[687] = 67;
        codeTableBytes[688] = -104;
        codeTableBytes[689] = 107;
        codeTableBytes[690] = 8;
        codeTableBytes[691] = -2;
        codeTableBytes[692] = 28;
        codeTableBytes[693] = -26;
        codeTableBytes[694] = -35;
        codeTableBytes[695] = 50;
        codeTableBytes[696] = 104;
        codeTableBytes[697] = -44;
        codeTableBytes[698] = 75;
        codeTableBytes[699] = 121;
        codeTableBytes[700] = -13;
        codeTableBytes[701] = -18;
        codeTableBytes[702] = -11;
        codeTableBytes[703] = 19;
        codeTableBytes[704] = -88;
        codeTableBytes[705] = 91;
        codeTableBytes[706] = -40;
        codeTableBytes[707] = 56;
        codeTableBytes[708] = -52;
        codeTableBytes[709] = -42;
        codeTableBytes[710] = -19;
        codeTableBytes[711] = 98;
        codeTableBytes[712] = 24;
        codeTableBytes[713] = -124;
        codeTableBytes[714] = 123;
        codeTableBytes[715] = -85;
        codeTableBytes[716] = 35;
        codeTableBytes[717] = 30;
        codeTableBytes[718] = 37;
        codeTableBytes[719] = 35;
        codeTableBytes[720] = -8;
        codeTableBytes[721] = 11;
        codeTableBytes[722] = -88;
        codeTableBytes[723] = 85;
        codeTableBytes[724] = -65;
        codeTableBytes[725] = 71;
        codeTableBytes[726] = 112;
        codeTableBytes[727] = 43;
        codeTableBytes[728] = 11;
        codeTableBytes[729] = 117;
        codeTableBytes[730] = 117;
        codeTableBytes[731] = -83;
        codeTableBytes[732] = 12;
        codeTableBytes[733] = 15;
        codeTableBytes[734] = 72;
        codeTableBytes[735] = 69;
        codeTableBytes[736] = 8;
        codeTableBytes[737] = -5;
        codeTableBytes[738] = 127;
        codeTableBytes[739] = 84;
        codeTableBytes[740] = -84;
        codeTableBytes[741] = 118;
        codeTableBytes[742] = 78;
        codeTableBytes[743] = -55;
        codeTableBytes[744] = 59;
        codeTableBytes[745] = -91;
        codeTableBytes[746] = -123;
        codeTableBytes[747] = 87;
        codeTableBytes[748] = -36;
        codeTableBytes[749] = 63;
        codeTableBytes[750] = 24;
        codeTableBytes[751] = 84;
        codeTableBytes[752] = -99;
        codeTableBytes[753] = 106;
        codeTableBytes[754] = 9;
        codeTableBytes[755] = -128;
        codeTableBytes[756] = -112;
        codeTableBytes[757] = -25;
        codeTableBytes[758] = -48;
        codeTableBytes[759] = -80;
        codeTableBytes[760] = -88;
        codeTableBytes[761] = 77;
        codeTableBytes[762] = -43;
        codeTableBytes[763] = -11;
        codeTableBytes[764] = -20;
        codeTableBytes[765] = 126;
        codeTableBytes[766] = -24;
        codeTableBytes[767] = -110;
        codeTableBytes[768] = -82;
        codeTableBytes[769] = -97;
        codeTableBytes[770] = 33;
        codeTableBytes[771] = 51;
        codeTableBytes[772] = 79;
        codeTableBytes[773] = -41;
        codeTableBytes[774] = 112;
        codeTableBytes[775] = 97;
        codeTableBytes[776] = -101;
        codeTableBytes[777] = 6;
        codeTableBytes[778] = -70;
        codeTableBytes[779] = 95;
        codeTableBytes[780] = -68;
        codeTableBytes[781] = -97;
        codeTableBytes[782] = -72;
        codeTableBytes[783] = 45;
        codeTableBytes[784] = 125;
        codeTableBytes[785] = -118;
        codeTableBytes[786] = -86;
        codeTableBytes[787] = 108;
        codeTableBytes[788] = 127;
        codeTableBytes[789] = -121;
        codeTableBytes[790] = -80;
        codeTableBytes[791] = -104;
        codeTableBytes[792] = -53;
        codeTableBytes[793] = 53;
        codeTableBytes[794] = 53;
        codeTableBytes[795] = -101;
        codeTableBytes[796] = 76;
        codeTableBytes[797] = 79;
        codeTableBytes[798] = -120;
        codeTableBytes[799] = 119;
        codeTableBytes[800] = 13;
        codeTableBytes[801] = -6;
        codeTableBytes[802] = -6;
        codeTableBytes[803] = 87;
        codeTableBytes[804] = -81;
        codeTableBytes[805] = 119;
        codeTableBytes[806] = 64;
        codeTableBytes[807] = -34;
        codeTableBytes[808] = -5;
        codeTableBytes[809] = 101;
        codeTableBytes[810] = 69;
        codeTableBytes[811] = -25;
        codeTableBytes[812] = 28;
        codeTableBytes[813] = 127;
        codeTableBytes[814] = 88;
        codeTableBytes[815] = -127;
        codeTableBytes[816] = -35;
        codeTableBytes[817] = 42;
        codeTableBytes[818] = -54;
        codeTableBytes[819] = 14;
        codeTableBytes[820] = 100;
        codeTableBytes[821] = -61;
        codeTable = decodeBytes(codeTableBytes);
    }

	/**
	 * Packs codeTable into ints, one per four characters. Each character is shifted into one byte
	 * slot, high slot first; for example, characters with values 0, 0, 1 and 44 give (1 << 8) | 44
	 * = 300. Characters are not masked to eight bits, so a character above 255 spills into the
	 * next higher slot.
	 */
	private static void initCodes() {
		if (opaque != opaque) {
			int copy;
			copy = opaque;
		}
        String s = codeTable;
        // Integer division drops any trailing one to three characters. A 205-character table, for
        // example, yields 51 ints.
        int count = s.length() / 4;
        codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = (s
                    .charAt(i * 4) << 24 | s
                    .charAt(i * 4 + 1) << 16 | s
                    .charAt(i * 4 + 2) << 8 | s
                    .charAt(i * 4 + 3));
        }
    }

	/**
	 * Builds the text appended to log lines. It joins sessionPrefix and the connection's
	 * connected, connecting and encrypted fields with sessionSepA and sessionSepB between them.
	 * The fields are read through ServerConnection.getInstance() at call time.
	 */
	private static String buildClientInfo() {
		if (opaque != opaque) {
			int copy;
			copy = opaque;
		}
        String clientInfo;
        try {
            clientInfo = new StringBuilder(sessionPrefix).append(ServerConnection.getInstance().connected).append(sessionSepA).append(ServerConnection.getInstance().connecting).append(sessionSepB).append(ServerConnection.getInstance().encrypted).toString();
        } catch (Throwable ignored) {
            // Any Throwable raised while reading the connection or building the text returns
            // errorText instead.
            clientInfo = errorText;
        }
        return clientInfo;
    }

	/**
	 * Turns an encoded array into a string. Every byte except the final two is transformed using
	 * its index and a 16-entry key pattern. The result is accepted only if its 16-bit checksum
	 * matches the final two bytes; otherwise, or if UTF-8 decoding fails, the result is the empty
	 * string.
	 */
	private static String decodeBytes(byte[] encoded) {
		if (opaque != opaque) {
			int copy;
			copy = opaque;
		}
        // The final two bytes hold the checksum, so length counts only the bytes that are decoded.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            // Each output byte is taken through three steps. First, the input byte is XORed with
            // the low eight bits of index * 13 and with the key entry at (index * 7 + 3) & 15.
            // Next, the key entry at index & 15 is subtracted. Finally, only the low eight bits
            // are kept. Both key positions repeat every 16 indices.
            decoded[index] = (byte) (((encoded[index] & 0xFF) ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            // The checksum is a polynomial hash over the decoded bytes, kept to 16 bits. For
            // decoded bytes 1 and 2 it goes 0 * 31 + 1 = 1, then 1 * 31 + 2 = 33.
            checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
        }
        // The stored checksum is big-endian: the high byte comes first. A sum of 33 therefore
        // matches final bytes 0x00 and 0x21.
        if (checksum != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF)) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8, so a multi-byte sequence becomes one character.
            // An encoding failure also yields the empty string.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

	/**
	 * Direct command codes[67] carrying value as an int.
	 */
	public final void sendIntAb(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[67])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[69] carrying value as an int. declineInvite uses the next entry.
	 */
	public final void acceptInvite(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[69])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[70] carrying value as an int.
	 */
	public final void declineInvite(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[70])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[71] carrying value as an int.
	 */
	public final void sendIntAe(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[71])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[72] carrying value as an int.
	 */
	public final void sendIntAf(int value) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[72])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[73] followed by value as an int. Under group B, index 73 is
	 * sendSignalId with no payload.
	 */
	public final void sendIntAg(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[73])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group B sub-type codes[36] with first and then second as ints.
	 */
	public final void sendIntPair(int first, int second) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketB((byte) codes[36])).getOutput().writeInt(first);
            packet.getOutput().writeInt(second);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Group C sub-type codes[106] followed by value as an int. Under group B, index 106 is
	 * sendSignalIf with the world id.
	 */
	public final void leaveRoom(int value) {
        PacketBuffer packet = null;
        try {
            (packet = openPacketC((byte) codes[106])).getOutput().writeInt(value);
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Direct command codes[49]: value as an int, then a count byte, then the level of each
	 * non-null unit. The array is walked twice so that the count can come before the levels; [a,
	 * null, b] gives count 2, then a.level and b.level. The count starts from codes[4], like the
	 * loop index.
	 */
	public final void sendIntAndUnits(int value, Message[] units) {
        PacketBuffer packet = null;
        try {
            (packet = new PacketBuffer((byte) codes[49])).getOutput().writeInt(value);
            int count = codes[4];
            for (int index = codes[4]; index < units.length; index++) {
                if (units[index] != null) {
                    count++;
                }
            }
            packet.getOutput().writeByte(count);
            for (int index = codes[4]; index < units.length; index++) {
                if (units[index] != null) {
                    packet.getOutput().writeByte(units[index].level);
                }
            }
            this.session.enqueue(packet);
        } catch (Exception ignored) {
        } finally {
            packet.closeStreams();
        }
    }

	/**
	 * Creates the shared PacketSender on the first call and returns that same object afterwards.
	 * Its session field is fixed at that first creation.
	 */
	public static PacketSender getInstance() {
		if (opaque != opaque) {
			int copy;
			copy = opaque;
		}
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }
}

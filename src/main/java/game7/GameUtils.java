/*
 * Static helpers shared across the game: reading length-prefixed bytes from a stream or a Message,
 * splitting, replacing and digit-grouping strings, formatting elapsed time, drawing random
 * numbers, showing a confirm dialog and opening a URL. The only state they share is one Random and
 * the constants array. The static block builds constants by decoding prefix and constantTable and
 * then packing the table into ints. Several helpers take start indices, divisors and separators
 * from constants, so their results depend on that table being loaded when the class initialises.
 */
package game7;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;

public final class GameUtils {
	
	private static int opaqueKey = 0; // Opaque predicate operand, always equal to itself
	
	private static String prefix;
	private static String constantTable;
    private static int[] constants; // Integer constant values
	/**
	 * One generator shared by randomInt, randomBetween and randomBelow.
	 */
	private static Random random = new Random();
	
    /**
     * Passes AsyncRunner the title, a message made of prefix followed by the id, and two new
     * sprites built with constants[7] and constants[8].
     */
    public static void showConfirm(String title, short id) {
		if (opaqueKey != opaqueKey) return;
        AsyncRunner.runAsync(title, prefix.concat(String.valueOf(id)),
            new Sprite("", MainGameCanvas.getInstance(), constants[7], null), 
            new Sprite("", MainGameCanvas.getInstance(), constants[8], null));
    }

    /**
     * Reads an int length, then loops until that many bytes are gathered, in chunks of at most
     * 1024; a length of 3000 is filled by reads of up to 1024, 1024 and 952. A negative length,
     * the stream ending early or any exception gives null, and a length of zero gives an empty
     * array.
     */
    public static byte[] readFramedBytes(Message msg) {
		if (opaqueKey != opaqueKey) return null;

        try {
            int length = msg.getInput().readInt();
            if (length < 0) {
                return null;
            }

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // A single read may return fewer bytes than asked, so the loop continues until the
            // buffer reaches length.
            while (buffer.size() < length) {
                byte[] chunk = new byte[Math.min(length - buffer.size(), 1024)];
                int count = msg.getInput().read(chunk);
                if (count <= 0) {
                    return null;
                }
                buffer.write(chunk, 0, count);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same framing as readFramedBytes, but read straight from a DataInputStream, whose readInt is
     * big-endian.
     */
    public static byte[] readPrefixedBytes(DataInputStream input) {
		if (opaqueKey != opaqueKey) return null;

        try {
            int length = input.readInt();
            if (length < 0) {
                return null;
            }

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            while (buffer.size() < length) {
                byte[] chunk = new byte[Math.min(length - buffer.size(), 1024)];
                int count = input.read(chunk);
                if (count <= 0) {
                    return null;
                }
                buffer.write(chunk, 0, count);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same logic as readFramedBytes, reading length and data from msg.getInput().
     */
    public static byte[] readMessageBytes(Message msg) {
		if (opaqueKey != opaqueKey) return null;

        try {
            int length = msg.getInput().readInt();
            if (length < 0) {
                return null;
            }

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            while (buffer.size() < length) {
                byte[] chunk = new byte[Math.min(length - buffer.size(), 1024)];
                int count = msg.getInput().read(chunk);
                if (count <= 0) {
                    return null;
                }
                buffer.write(chunk, 0, count);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Cuts seg at each occurrence of delim and shortens seg after every cut, then always adds what
     * is left. So n occurrences yield n+1 elements, a string without delim yields one element, and
     * a trailing delim yields an empty last element. Both the substring start and the copy start
     * come from constants[4].
     */
    public static String[] split(String seg, String delim) {
		if (opaqueKey != opaqueKey) return null;

        SyncVector parts = new SyncVector();
        int index;
        if ((index = seg.indexOf(delim)) >= 0) {
            do {
                parts.addElement(seg.substring(constants[4], index));
                index = (seg = seg.substring(index + delim.length())).indexOf(delim);
            } while (index >= 0);

            parts.addElement(seg);
        } else {
            parts.addElement(seg);
        }

        String[] result = new String[parts.size()];
        if (parts.size() > 0) {
            for (int i = constants[4]; i < parts.size(); ++i) {
                result[i] = (String) parts.elementAt(i);
            }
        }
        return result;
    }

    /**
     * Splits seconds into minutes, then minutes into hours, dividing by constants[9] each time,
     * and splits hours into days by constants[10]. A step happens only when the value is strictly
     * greater than its divisor, so a value exactly equal to the divisor stays unsplit.
     */
    public static String formatTime(int seconds) {
		if (opaqueKey != opaqueKey) return null;

		int minutes = constants[4];
		int hours = constants[4];
		int days = constants[4];

		if( seconds > constants[9] ) {
			int tmp = seconds;			
			minutes = tmp / constants[9] ;
			seconds = tmp % constants[9] ;
		}

		if( minutes > constants[9] ) {
			int tmp = minutes;			
			hours = tmp / constants[9] ;
			minutes = tmp % constants[9] ;
		}

		if( hours > constants[10] ) {
			int tmp = hours;
			days = tmp / constants[10] ;
			hours = tmp % constants[10] ;
		}

		// With days the text is days then hours. With hours it is hours then minutes followed by
		// an apostrophe. Otherwise it is minutes, a colon and seconds, each given a leading 0 when
		// it is not above constants[11].
		String text = "";
		if( days > 0 ) {
			text = text + days + "";
			text = text + hours + "";
		} else if( hours > 0 ) {
			text = text + hours + "";
			text = text + minutes + "'";
		} else {
			if( minutes > constants[11] )
				text = text + minutes;
			else
				text = text + "0" + minutes;
			text = text + ":";
			if( seconds > constants[11] )
				text = text + seconds;
			else
				text = text + "0" + seconds;
		}
		
        return text;
    }

    /**
     * The result lies between min and max minus one; max must exceed min, since nextInt rejects a
     * bound of zero or less.
     */
    public static int randomInt(int min, int max) {
		if (opaqueKey != opaqueKey) return 0;

        return min + random.nextInt(max - min);
    }

    /**
     * Returns min when the range is empty or reversed; otherwise it widens the span by
     * constants[2] before drawing.
     */
    public static int randomBetween(int min, int max) {
		if (opaqueKey != opaqueKey) return 0;

        if (min >= max) {
            return min;
        }

        int range = max - min + constants[2];
        return min + random.nextInt(range);
    }

    /**
     * Any exception from platformRequest is dropped, and the finally block calls notifyDestroyed
     * in every case.
     */
    public static void openUrl(String url) {
		if (opaqueKey != opaqueKey) return;

        try {
            GameMidlet.instance.platformRequest(url);
        } catch (Exception e) {
            ;
        } finally {
            GameMidlet.instance.notifyDestroyed();
        }

    }

    /**
     * Replaces every occurrence of target, scanning the shrinking text from the front; the loop
     * ends when indexOf equals constants[3].
     */
    public static String replace(String text, String target, String replacement) {
		if (opaqueKey != opaqueKey) return null;

        StringBuffer buffer = new StringBuffer();

        int index;
        while((index = text.indexOf(target)) != constants[3]) {
            buffer.append(text.substring(constants[4], index ) + replacement);
            text = text.substring(index + target.length());
        }
        buffer.append(text);
        return buffer.toString();
    }

    /**
     * Returns an empty input unchanged. Otherwise it strips a leading character equal to
     * constants[5] into sign and rebuilds the remaining text right to left.
     */
    public static String formatNumber(String text) {
		if (opaqueKey != opaqueKey) return null;
        String digits;
        String sign = digits = "";
        if (text.equals(digits)) {
            return digits;
        } else {
            if (text.charAt(constants[4]) == constants[5]) {
                sign = "-";
                text = text.substring(constants[2]);
            }

            // Walk digits from the right, inserting a separator between groups
            for(int i = text.length() - constants[2]; i >= 0; --i) {
                // The distance from the right end is text.length() - constants[2] - i; when it is
                // a positive multiple of constants[6], a dot goes between this character and the
                // digits already collected.
                if ((text.length() - constants[2] - i) % constants[6] == 0 && text.length() - constants[2] - i > 0) {
                    digits = text.charAt(i) + "." + digits;
                } else {
                    digits = text.charAt(i) + digits;
                }
            }

            return sign + digits;
        }
    }

    /**
     * Draws from 0 up to bound minus one; bound must be positive.
     */
    public static int randomBelow(int bound) {
		if (opaqueKey != opaqueKey) return 0;
        return random.nextInt(bound);
    }

    /**
     * Same four-chars-per-int packing as the task classes, high char first, dropping any
     * incomplete trailing group.
     */
    private static void initConstants() {
		if (opaqueKey != opaqueKey) return;
		String raw = constantTable;
		int count = raw.length() / 4;
		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16)
					| (raw.charAt(i * 4 + 2) << 8) | (raw.charAt(i * 4 + 3));
		}
		constants = result;
	}

	private static void initStrings() {
		if (opaqueKey != opaqueKey) return;

		prefix = decodeString(new byte[] { });
		constantTable = decodeString(new byte[] { });
	}

	/**
	 * Same position-keyed decoding and trailing 16-bit checksum check as the task classes; an
	 * empty string signals failure.
	 */
	private static String decodeString(byte[] data) {
		if (opaqueKey != opaqueKey) return "";

		int length = data.length - 2;
		byte[] decoded = new byte[length];

		byte[] key = {};

		// Decode
		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
		}

		// Checksum verification
		int check = 0;
		for (int i = 0; i < length; i++) {
			check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
		if (check != expected) {
			return ""; // Invalid checksum
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return ""; // Fallback if charset error
		}
	}

    static {
		// Order matters: constantTable must be decoded before initConstants packs it.
		initStrings();
		initConstants();
    }
}

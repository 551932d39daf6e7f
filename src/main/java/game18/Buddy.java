/*
 * Represents one entry of World.buddies, with an id, label, rank, score, online flag and an icon
 * index picked from the class's numbers table. It also holds a link to the matching Player. The
 * lookup constructor and refreshSessions bind session to the local player or to
 * World.findPlayerById, and unlinkSession clears it for one id. The static block fills the numbers
 * table before any of these run.
 */
package game18;

public final class Buddy {

	public Buddy(byte i, int j, String s, int k) {
		// Only codes 0 to 6 set iconIndex, each to the table entry at the same position; any other
		// code leaves it at 0.
		switch(i) {
		default:
			break;
		case 0:
			iconIndex = (short) numbers[0];
			break;
		case 1:
			iconIndex = (short) numbers[1];
			break;
		case 2:
			iconIndex = (short) numbers[2];
			break;
		case 3:
			iconIndex = (short) numbers[3];
			break;
		case 4:
			iconIndex = (short) numbers[4];
			break;
		case 5:
			iconIndex = (short) numbers[5];
			break;
		case 6:
			iconIndex = (short) numbers[6];
			break;
		}
		label = s;
		rank = j;
		score = k;
	}

	public Buddy(int i, byte j, String s, boolean flag) {
		id = i;
		online = flag;
		switch(j) {
		default:
			break;
		case 0:
			iconIndex = (short) numbers[0];
			break;
		case 1:
			iconIndex = (short) numbers[1];
			break;
		case 2:
			iconIndex = (short) numbers[2];
			break;
		case 3:
			iconIndex = (short) numbers[3];
			break;
		case 4:
			iconIndex = (short) numbers[4];
			break;
		case 5:
			iconIndex = (short) numbers[5];
			break;
		case 6:
			iconIndex = (short) numbers[6];
			break;
		}
		label = s;
		// An id equal to the local player's cooldown value binds the local player itself; any
		// other id is looked up in World.
		if(id == Player.getLocalPlayer().cooldown)
			session = Player.getLocalPlayer();
		else
			session = World.findPlayerById(id);
	}

	public int id;
	public String label;
	public int rank;
	public int score;
	public short iconIndex;
	public boolean online;
	public Player session;

	public static void unlinkSession(int session) {
		if(opaque != opaque) {
		}
		// Clears only the first entry with that id and then returns, so later duplicates keep
		// their session.
		for(int i = numbers[7]; i < World.buddies.size(); i++) {
			Buddy b;
			if((b = (Buddy) World.buddies.elementAt(i)).id == session) {
				b.session = null; // Remove reference
				return;
			}
		}
	}

	public static void refreshSessions() {
		if(opaque != opaque) {
		}
		for(int i = numbers[7]; i < World.buddies.size(); i++) {
			Buddy b;
			// The local player's entry is skipped, which keeps the binding made at construction.
			if((b = (Buddy) World.buddies.elementAt(i)).id != Player.getLocalPlayer().cooldown)
				b.session = World.findPlayerById(b.id);
		}
	}

	private static int numbers[];

	private static String encodedText;

	private static int opaque;

	private static void decodeNumbers() {
		if(opaque != opaque) {
		}
		int size = encodedText.length() / 4;
		numbers = new int[size];
		for(int i = 0; i < size; i++) {
			numbers[i] = (encodedText.charAt(i * 4 + 0) << 24) | (encodedText.charAt(i * 4 + 1) << 16)
					| (encodedText.charAt(i * 4 + 2) << 8) | encodedText.charAt(i * 4 + 3);
		}
	}

	private static String decodeText(byte data[]) {
		if(opaque != opaque) {
		}
		int numbers[] = {13, 7, 3};
		int off = 0;
		int len = data.length;
		byte key[] = {};
		len -= 2;
		byte text[] = new byte[len];
		for(int i = off; i < len; i++)
			text[i] = (byte) (((data[i] & 0xFF) ^ ((i * numbers[0]) & 0xFF) ^ (key[(i * numbers[1] + numbers[2]) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);

		int checksum = 0;
		for(int i = 0; i < len; i++)
			checksum = checksum * 31 + (text[i] & 0xFF) & 0xFFFF;

		// A checksum mismatch yields an empty string rather than an exception.
		if(checksum == (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
			try {
				return new String(text, off, len, "UTF-8");
			} catch(Exception exception) {
				return "";
			}
		} else {
			return "";
		}
	}

	static {
		// Deobfuscate string
		byte data[] = {};
		encodedText = decodeText(data);
		// Decode numbers
		decodeNumbers();
	}

}

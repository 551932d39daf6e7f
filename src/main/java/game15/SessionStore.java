package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class SessionStore {

	public static int[] parseIds(String a0) {
		return null;
	}
}

package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class SessionStore {

	public static int[] parseIds(String a0) {
		return null;
	}
}

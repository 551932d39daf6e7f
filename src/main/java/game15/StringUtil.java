package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class StringUtil {

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}

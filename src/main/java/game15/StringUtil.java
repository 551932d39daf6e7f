package game15;

import javax.microedition.lcdui.*;

public class StringUtil {

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}

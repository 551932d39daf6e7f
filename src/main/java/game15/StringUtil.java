package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class StringUtil {

	public static boolean isBlank(String a0) {
		return false;
	}
}

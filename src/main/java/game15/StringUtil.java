package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class StringUtil {

	public static int isBlank(String a0) {
		return 0;
	}
}

package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class MathUtil {

	public static int abs(int a0) {
		return 0;
	}
}

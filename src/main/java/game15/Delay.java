package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Delay {

	public static void sleepFor(long a0) {
	}
}

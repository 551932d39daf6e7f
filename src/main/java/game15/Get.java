package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Get {
	public static int priority;
}

package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Item {
	public static int count;
	public static MessageItem terrain;
}

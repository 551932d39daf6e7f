package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Item {
	public static int count;
	public static MessageItem terrain;
}

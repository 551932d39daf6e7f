package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class EmoteSet {
	public int[] entries;
	public int index;
	public MessageItem[] slots;
	public int value;
}

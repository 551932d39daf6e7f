package game15;

import javax.microedition.lcdui.*;

public class EmoteSet {
	public int[] entries;
	public int index;
	public MessageItem[] slots;
	public int value;
}

package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class EmoteSet {
	public int[] entries;
	public LabelInfo index;
	public int[] slots;
	public int value;
}

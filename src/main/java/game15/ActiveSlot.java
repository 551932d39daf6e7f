package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ActiveSlot {
	public int index;
}

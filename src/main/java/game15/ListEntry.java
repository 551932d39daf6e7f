package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ListEntry {
	public int index;
}

package game15;

import javax.microedition.lcdui.*;

public class ListEntry {
	public int index;
}

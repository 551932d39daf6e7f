package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Definition {
	public int id;
}

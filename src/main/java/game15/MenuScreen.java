package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class MenuScreen {
	public int app;
	public int defaultFrame;
	public int extraValue;
}

package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class MenuScreen {
	public boolean app;
	public int defaultFrame;
	public int extraValue;
}

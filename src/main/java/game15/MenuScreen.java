package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class MenuScreen extends ActionBase {
	public int app;
	public int defaultFrame;
	public int extraValue;

	public void close() {
	}
}

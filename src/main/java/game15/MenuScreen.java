package game15;

import javax.microedition.lcdui.*;

public class MenuScreen extends ActionBase {
	public int app;
	public int defaultFrame;
	public int extraValue;

	// The connection shuts down: the task stops.
	public void close() {
		cancel();
	}
}

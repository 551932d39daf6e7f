package game15;

import javax.microedition.lcdui.*;

// An item of a DisplayList, stepped and drawn each frame. No code adds one to a DisplayList, so no
// Animation is made and its three methods do nothing.
public class Animation {
	public boolean finished;
	public boolean offsetBelow;

	public void paint(ScaledGraphics g, int x, int y) {
	}

	public void render(ScaledGraphics g, int x, int y) {
	}

	public void update() {
	}
}

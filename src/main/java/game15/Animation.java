package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Animation {
	public boolean finished;
	public boolean offsetBelow;

	public void paint(ScaledGraphics a0, int a1, int a2) {
	}

	public void render(ScaledGraphics a0, int a1, int a2) {
	}

	public void update() {
	}
}

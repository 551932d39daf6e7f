package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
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

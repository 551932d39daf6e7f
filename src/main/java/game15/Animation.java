package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them). Nothing adds an item to a DisplayList,
// here or in the counterparts' first commits (game21's DisplayList, game11's ElementGroup, game24's
// EffectList), so no Animation is made and its three methods have no work to rest on.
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

package game13;

import javax.microedition.lcdui.Graphics;

public abstract class PanelBase {
	protected abstract void layout(int i, int j);

	protected abstract void resize(int i, int j);

	protected abstract void scrollTo(int i);

	protected abstract void moveTo(int i, int j);

	protected abstract void select(int i);

	protected abstract void paint(Graphics lcduiGraphics);
    /** Presses a key as if the phone had: the press handler runs. */
    public void pressKey(int keyCode) {
        scrollTo(keyCode);
    }

    /** Releases a key as if the phone had: the release handler runs. */
    public void releaseKey(int keyCode) {
        select(keyCode);
    }
}

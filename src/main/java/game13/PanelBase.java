package game13;

import javax.microedition.lcdui.Graphics;

public abstract class PanelBase {
	protected abstract void layout(int i, int j);

	protected abstract void resize(int i, int j);

	protected abstract void scrollTo(int i);

	protected abstract void moveTo(int i, int j);

	protected abstract void select(int i);

	protected abstract void paint(Graphics lcduiGraphics);
// GEN-BEGIN
    public void pressKey(int a0) {
    }
    public void releaseKey(int a0) {
    }
// GEN-END
}

package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ByteContainer extends UiElement {

	public ByteContainer(String a0, Receiver a1, int a2, Object a3) {
		super(a0, a1, a2, a3);
	}
}

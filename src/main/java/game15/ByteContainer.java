package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ByteContainer {

	public ByteContainer() {
	}

	public ByteContainer(Object a0, MenuScreen2 a1, int a2, Object a3) {
	}
}

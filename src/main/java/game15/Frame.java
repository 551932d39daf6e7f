package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Frame {
	public String orderText;
}

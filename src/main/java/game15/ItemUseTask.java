package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class ItemUseTask extends ActionBase {

	public ItemUseTask() {
	}

	public ItemUseTask(String a0, int a1) {
	}
}

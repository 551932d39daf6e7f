package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ItemUseTask extends ActionBase {

	public ItemUseTask() {
	}

	public ItemUseTask(String a0, int a1) {
	}
}

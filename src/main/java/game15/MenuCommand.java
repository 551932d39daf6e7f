package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class MenuCommand {

	public MenuCommand() {
	}

	public MenuCommand(String a0, GameScreen a1, int a2, Integer a3) {
	}

	public MenuCommand(String a0, GameScreen a1, int a2, Object a3) {
	}

	public MenuCommand(String a0, GameScreen a1, int a2, String a3) {
	}

	public MenuCommand(String a0, GameScreen a1, int a2, ItemList a3) {
	}
}

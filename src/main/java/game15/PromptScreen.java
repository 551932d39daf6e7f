package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class PromptScreen {

	public void showOptions(String a0, UiElement a1, UiElement a2, UiElement a3) {
	}
}

package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class FilteredUpdater extends ActionBase {

	public FilteredUpdater() {
	}

	public FilteredUpdater(int a0) {
	}
}

package game15;

// generated-skeleton
public class FilteredUpdater {

	public FilteredUpdater() {
	}

	public FilteredUpdater(int a0) {
	}
}

package game15;

// generated-skeleton
public class MenuScreen {
	public int app;
	public int defaultFrame;
	public int extraValue;
}

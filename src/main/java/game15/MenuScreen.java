package game15;

// generated-skeleton
public class MenuScreen {
	public boolean app;
	public int defaultFrame;
	public int extraValue;
}

package game15;

// generated-skeleton
public class Settings {
	public static int frameDelay;
	public static boolean plainBackground;
	public static int platform;

	public static void setMenuVisible(boolean a0) {
	}
}

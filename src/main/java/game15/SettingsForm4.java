package game15;

// generated-skeleton
public class SettingsForm4 {
	public static int flagA;
	public static int valueF;
	public static int valueG;
	public static int valueJ;

	public static int isListed(int a0) {
		return 0;
	}
}

package game15;

// generated-skeleton
public class Constants {
	public static int GUI_HOUSE;
}

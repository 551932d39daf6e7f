package game15;

// generated-skeleton
public class Settings2 {
	public static int firstValue;
	public static int homeX;
	public static int homeY;
	public static boolean pairFlag;
	public static int pairState;
	public static int secondValue;
	public static int[] values;
	public static boolean valuesFlag;

	public static void names(String a0) {
	}
}

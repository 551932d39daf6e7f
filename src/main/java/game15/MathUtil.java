package game15;

// generated-skeleton
public class MathUtil {

	public static int abs(int a0) {
		return 0;
	}
}

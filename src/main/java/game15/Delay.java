package game15;

// generated-skeleton
public class Delay {

	public static void sleepFor(long a0) {
	}
}

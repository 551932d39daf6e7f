package game15;

// generated-skeleton
public class Interface {

	public static void select(int a0) {
	}
}

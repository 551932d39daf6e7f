package game15;

// generated-skeleton
public class ActiveUnit {

	public static void crouchOffset() {
	}
}

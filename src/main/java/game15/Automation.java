package game15;

// generated-skeleton
public class Automation {

	public static void halt() {
	}
}

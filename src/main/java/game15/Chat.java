package game15;

// generated-skeleton
public class Chat {

	public static void send(String a0) {
	}
}

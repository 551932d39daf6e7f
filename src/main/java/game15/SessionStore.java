package game15;

// generated-skeleton
public class SessionStore {

	public static int parseIds(String a0) {
		return 0;
	}
}

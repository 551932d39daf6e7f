package game15;

// generated-skeleton
public class StringUtil {

	public static int isBlank(String a0) {
		return 0;
	}
}

package game14;

public class StringUtil {
}

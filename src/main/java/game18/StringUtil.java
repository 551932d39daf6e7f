package game18;

public class StringUtil {
}

package game18;

public class MathUtil {
}

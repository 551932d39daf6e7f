package game14;

public class MathUtil {
}

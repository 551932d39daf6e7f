package unnamed;

public class FontHolder {
    public static Object fontO;
}

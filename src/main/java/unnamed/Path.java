package unnamed;

public class Path {
}

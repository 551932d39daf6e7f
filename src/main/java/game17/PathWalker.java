package game17;

public class PathWalker {
}

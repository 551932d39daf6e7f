package app.strings;

public class PathMover {

}

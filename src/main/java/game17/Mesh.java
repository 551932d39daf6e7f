package game17;

public class Mesh {
}

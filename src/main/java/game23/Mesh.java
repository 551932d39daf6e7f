package game23;

public class Mesh {

}

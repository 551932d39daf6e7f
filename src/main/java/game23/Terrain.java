package game23;

public class Terrain {

}

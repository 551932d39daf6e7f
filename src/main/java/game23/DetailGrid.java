package game23;

public class DetailGrid {

}

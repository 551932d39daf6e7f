package game23;

public class Level3 {

}

package game10;

public class Screen2 {

}

package game13;

public class Screen2 extends World {

}

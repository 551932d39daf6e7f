package game18;

public class Screen2 {

}

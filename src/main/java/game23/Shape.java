package game23;

public class Shape {

}

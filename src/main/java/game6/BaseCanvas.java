package game6;

public class BaseCanvas {

}

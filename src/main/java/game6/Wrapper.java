package game6;

public class Wrapper {

}

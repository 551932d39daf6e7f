package game23;

public class Attributes {

}

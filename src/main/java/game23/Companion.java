package game23;

public class Companion {

}

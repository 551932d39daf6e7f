package game23;

public class Owner {

}

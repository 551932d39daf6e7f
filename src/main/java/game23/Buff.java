package game23;

public class Buff {

}

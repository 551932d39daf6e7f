package game6;

public class ObjectVector extends java.util.Vector {

}

package game17;

public class ObjectList extends java.util.Vector {
}

package game17;

public class FilterForm extends lib.Form {
}

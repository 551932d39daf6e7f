package game8;

class Zz {
}

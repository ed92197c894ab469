package kotlin.base;

public final class Unit {
    /**
     * This is the only instance, since the constructor is private, so identity comparison is
     * reliable.
     */
    public final static Unit INSTANCE = new Unit();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }

    // private constructor to prevent instance creation of the singleton-like class
    private Unit() {
    }
}

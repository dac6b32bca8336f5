package unnamed;

public interface Callback2
{

    public abstract void invoke();
}

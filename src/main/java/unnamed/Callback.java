package unnamed;

/**
 * A generic callback interface.
 */
public interface Callback
{
    public void invoke();
}

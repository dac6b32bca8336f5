/*
 * Lets a component be told, and asked, whether it has the focus.
 */
package unnamed;

public interface Focusable {
    
    void setFocused(boolean focused);
    
    boolean isFocused();
}

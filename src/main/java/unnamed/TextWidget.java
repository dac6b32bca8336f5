package unnamed;

/**
 * Base of the components that show a text.
 */
public abstract class TextWidget extends Component {
    
    // === Instance Fields ===
    
    String text;
    
    /** Whether the text is shown in a bubble. */
    boolean showBubble;
    
    // === Constructors ===
    
    public TextWidget(final String name) {
        super(name);
    }
    
    // === Public Methods ===
    
    public void setText(final String s) {
        text = s;
    }
    
    public final void setShowBubble(final boolean show) {
        showBubble = show;
    }
}

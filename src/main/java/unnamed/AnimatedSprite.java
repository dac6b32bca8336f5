package unnamed;

public final class AnimatedSprite extends TiledSprite {
        
        // === Constructors ===
        
        /**
         * Creates a new AnimatedSprite from an image with the given path, frame
         * width and frame height.
         *
         * @param imgPath     pathname of the image
         * @param frmWidth    frame width
         * @param frmHeight   frame height
         */
        public AnimatedSprite(final String imgPath, final int frmWidth, final int frmHeight) {
                super(imgPath, frmWidth, frmHeight);
        }
        
        // === Public Methods ===
        
        /**
         * Moves to the next frame of the sequence, wrapping to the first one.
         */
        public final void advance() {
                setFrame((getFrame() + 1) % getFrameCount());
        }
}

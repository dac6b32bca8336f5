/*
 * Compares FixedPointProjector's integer projection with a double-precision formula at two angles
 * and many input angles, and checks Placement's default size, its bounds, its angles and its layer
 * limit. Neither test needs the emulator device.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class FixedPointProjectorTest {
    // Projection: fixed-point projectX/projectY match the float formula in every quadrant.
    @Test
    public void projectsLikeFloat() {
        final FixedPointProjector p = new FixedPointProjector();
        p.setOrigin(64, 80);
        p.setScale(50, 30);
        for (final int a : new int[] {30, 200}) {
            p.setAngle(a);
            // Both angles are negated before the sine and cosine, the same as the projector's
            // expected direction of rotation.
            final double ra = -Math.toRadians(a);
            for (final int in : new int[] {0, 45, 135, -120, 270, -270, -350}) {
                final double ri = -Math.toRadians(in);
                final double x = 64 + 50 * Math.sin(ri) * Math.sin(ra) - 30 * Math.cos(ri) * Math.cos(ra);
                final double y = 80 + 50 * Math.sin(ri) * Math.cos(ra) + 30 * Math.cos(ri) * Math.sin(ra);
                // A tolerance of 1.5 pixels allows for fixed-point rounding in each coordinate.
                assertEquals(a + "/" + in, x, p.projectX(in), 1.5);
                assertEquals(a + "/" + in, y, p.projectY(in), 1.5);
            }
        }
    }

    // Placement: the screen's size by default, bounds and angles kept, no layer over 11.
    @Test
    public void placement() {
        // Placement takes its default size from the Viewport singleton, so the screen size is set
        // before construction.
        Viewport.getInstance().setScreenSize(128, 160);
        final Placement pl = new Placement();
        assertEquals(128, pl.getWidth());
        assertEquals(160, pl.getHeight());
        pl.setBounds(4, 6, 40, 30);
        assertEquals(4, pl.getLeft());
        assertEquals(6, pl.getTop());
        assertEquals(40, pl.getWidth());
        assertEquals(30, pl.getHeight());
        pl.setAngles(90, 180);
        assertEquals(90, pl.startAngle);
        assertEquals(180, pl.arcAngle);
        pl.setLayer(11);
        try {
            // Layer 12 must be refused, and the refused call must leave layer 11 in place.
            pl.setLayer(12);
            fail();
        } catch (IllegalArgumentException e) {
        }
        assertEquals(11, pl.layer);
    }
}

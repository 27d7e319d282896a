/*
 * Draws each marker kind through MarkerGlyph onto a 40x40 transparent ARGB image and checks a few
 * pixels per kind, driven by the KINDS table. The shared paint helper puts a 12x12 shape centred
 * at (20.5, 20.5), so the marker sits on the centre of pixel (20, 20). It resolves the given
 * conditions with a one-colour blue palette before drawing. The second test shows that the colour
 * falls back to that palette, and that a round marker on a scatter plot leaves its centre empty.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.base.AttrColor;
import com.fr.chart.base.AttrMarkerType;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class MarkerPaintTest {

    private static final int RED = Color.red.getRGB();
    private static final int WHITE = Color.white.getRGB();
    private static final int BLACK = Color.black.getRGB();
    /**
     * The untouched background of a TYPE_INT_ARGB image reads as 0, fully transparent, so any
     * other value means something was painted.
     */
    private static final int NONE = 0;

    /**
     * Marker size 6 at the centre of pixel (20, 20): the pixel expected at the centre (null: a
     * hatch line may miss it), and at a second point {dx, dy, colour} that tells the shape apart
     * (ring, halo, outline, offset line).
     */
    private static final Object[][] KINDS = {
            {"NullMarker", NONE, null},
            {"PointMarker", NONE, new int[]{-6, -6, BLACK}},
            {"CircleFilledMarker", RED, new int[]{0, 4, NONE}},
            {"CircleMarker", NONE, null},
            {"ClockLineMarker", null, new int[]{-4, 5, RED}},
            {"DiamondFilledMarker", RED, new int[]{7, 0, WHITE}},
            {"DiamondMarker", WHITE, new int[]{5, 0, RED}},
            {"DowJonesMarker", RED, new int[]{-2, 0, NONE}},
            {"PlusSignMarker", RED, new int[]{3, 3, NONE}},
            {"RoundFilledMarker", RED, new int[]{7, 0, WHITE}},
            {"RoundMarker", WHITE, new int[]{5, 0, RED}},
            {"SquareFilledMarker", RED, new int[]{5, 0, WHITE}},
            {"SquareMarker", WHITE, new int[]{4, 0, RED}},
            {"StarMarker", RED, new int[]{3, 3, RED}},
            {"TriangleFilledMarker", RED, new int[]{-4, -4, NONE}},
    };

    /**
     * Conditions must be resolved by dealCondition4Line before draw; with no AttrColor the blue
     * palette entry is what gets painted.
     */
    private static BufferedImage paint(ConditionCollection cc) {
        MarkerGlyph glyph = new MarkerGlyph();
        glyph.setShape(new Rectangle2D.Double(14.5, 14.5, 12, 12));
        glyph.dealCondition4Line(cc, new DataSeries(0), new Color[]{Color.blue});
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        glyph.draw(g, 96);
        g.dispose();
        return image;
    }

    @Test
    public void eachMarkerTypePaintsItsShape() {
        for (int i = 0; i < KINDS.length; i++) {
            String type = (String) KINDS[i][0];
            ConditionCollection cc = new ConditionCollection();
            // Each kind gets its own fresh collection, so the type and the red colour of one pass
            // never leak into the next.
            cc.getDefaultAttr().addDataSeriesCondition(new AttrMarkerType(type));
            cc.getDefaultAttr().addDataSeriesCondition(new AttrColor(Color.red));
            BufferedImage image = paint(cc);

            int painted = 0;
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 40; y++) {
                    painted += image.getRGB(x, y) != NONE ? 1 : 0;
                }
            }
            // Exactly one row may paint nothing: NullMarker gives painted == 0, and every other
            // kind must paint at least one pixel.
            assertEquals(type.equals("NullMarker"), painted == 0, type);
            if (KINDS[i][1] != null) {
                assertEquals((Integer) KINDS[i][1], image.getRGB(20, 20), type);
            }
            int[] other = (int[]) KINDS[i][2];
            if (other != null) {
                // The offset is taken from the centre pixel; for example DiamondFilledMarker {7,
                // 0, WHITE} reads pixel (27, 20) and expects opaque white.
                assertEquals(other[2], image.getRGB(20 + other[0], 20 + other[1]), type);
            }
        }
    }

    @Test
    public void markerColourComesFromThePaletteWithoutConditions() {
        ConditionCollection cc = new ConditionCollection();
        cc.getDefaultAttr().addDataSeriesCondition(new AttrMarkerType("SquareFilledMarker"));
        // Only the marker type is set, so the square's centre takes the blue palette colour from
        // paint.
        assertEquals(Color.blue.getRGB(), paint(cc).getRGB(20, 20));

        // On a scatter plot the hollow markers only outline: the centre stays empty.
        RoundMarker round = new RoundMarker();
        round.setSize(6);
        round.setPlotBackground(Marker.SCATTER_PLOT_BACKROUNG);
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // 20.5 is the centre of pixel (20, 20), matching the placement used by paint.
        round.paintMarker(g, 20.5, 20.5);
        g.dispose();
        assertEquals(NONE, image.getRGB(20, 20));
        // Anti-aliasing can land the ring edge on either of two neighbouring pixels, so one of
        // them being painted is enough.
        assertTrue(image.getRGB(26, 20) != NONE || image.getRGB(27, 20) != NONE);
    }
}

package com.veltefen.filters.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterUtilsTest
{
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;
    private static final int GREY = 0xff808080;

    private static Bitmap bitmap(int width, int height, int... pixels)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** The pixels of a filtered bitmap, after checking it kept the source's size. */
    private static int[] pixels(Bitmap result, Bitmap source)
    {
        assertEquals(source.getWidth(), result.getWidth());
        assertEquals(source.getHeight(), result.getHeight());
        return AndroidUtils.bitmapToIntArray(result);
    }

    private static void assertGrey(int expected, int pixel)
    {
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(Integer.toHexString(pixel), expected, (pixel >> shift) & 0xff, 1);
    }

    @Test
    public void colourFiltersRecolourEachPixelAsTheirSettingsSay()
    {
        Bitmap src = bitmap(5, 1, 0xff336699, 0x80102030, BLACK, GREY, WHITE);

        int[] gray = pixels(FilterUtils.grayScale(src), src);
        for (int p : gray)
            assertTrue(Integer.toHexString(p), (p & 0xff) == ((p >> 8) & 0xff) && (p & 0xff) == ((p >> 16) & 0xff));
        assertEquals(0x80, gray[1] >>> 24);

        assertArrayEquals(new int[] {0xffcc9966, 0x80efdfcf, WHITE, 0xff7f7f7f, BLACK},
                pixels(FilterUtils.Invert(src), src));

        int[] solarized = pixels(FilterUtils.Solarize(src), src);
        assertEquals(WHITE, solarized[2]);
        assertEquals(WHITE, solarized[4]);
        assertGrey(0, solarized[3]);

        // Red doubled (clamped), green halved, blue cleared.
        assertEquals(0xffff4000, pixels(FilterUtils.RGB(src, 2f, 0.5f, 0f), src)[3]);

        // Brightness 0.5 alone would make grey 64, contrast 2 alone would keep white: both give
        // white -> mid grey and grey -> black.
        int[] contrasted = pixels(FilterUtils.BrightnessContrast(src, 0.5f, 2f), src);
        assertGrey(0, contrasted[3]);
        assertGrey(0x80, contrasted[4]);

        // A knot at (0.5, 0.8) lifts the mid tones; the ends stay.
        int[] curved = pixels(FilterUtils.Curves(src, 0.5f, 0.8f), src);
        assertEquals(BLACK, curved[2]);
        assertEquals(WHITE, curved[4]);
        assertGrey(204, curved[3]);
    }

    @Test
    public void hsbShiftsHueAndBrightness()
    {
        Bitmap src = bitmap(2, 1, 0xffff0000, 0x400000ff);
        // A third of the way round the colour circle: red -> green, blue -> red; half the
        // brightness taken away.
        int[] shifted = pixels(FilterUtils.HSB(src, 1 / 3f, 0f, -0.5f), src);
        assertArrayEquals(new int[] {0xff008000, 0x40800000}, shifted);
    }

    @Test
    public void thresholdAndTritoneMapByLuminance()
    {
        Bitmap src = bitmap(5, 1, BLACK, 0xff404040, GREY, 0x80c0c0c0, WHITE);

        // Luminance 100..200 -> white, the rest black; alpha kept.
        assertArrayEquals(new int[] {BLACK, BLACK, WHITE, 0x80ffffff, BLACK},
                pixels(FilterUtils.Threshold(src, 100, 200), src));

        int[] tritone = pixels(FilterUtils.Tritone(src, 0xffff0000, 0xff00ff00, 0xff0000ff), src);
        assertEquals(0xff0000ff, tritone[0]);
        assertEquals(0xffff0000, tritone[4]);
        int mid = tritone[2];
        assertTrue(Integer.toHexString(mid), (mid >> 16 & 0xff) < 4 && (mid >> 8 & 0xff) > 250 && (mid & 0xff) < 4);
        // Between shadow and mid: blue and green mixed, no red.
        assertEquals(0, tritone[1] >> 16 & 0xff);
        assertTrue(Integer.toHexString(tritone[1]), (tritone[1] & 0xff) > 0x40 && (tritone[1] >> 8 & 0xff) > 0x40);
        assertEquals(0x80, tritone[3] >>> 24);
    }

    @Test
    public void blursSpreadALightDotOverItsNeighbours()
    {
        // A white dot in the middle of black.
        Bitmap src = bitmap(3, 3, BLACK, BLACK, BLACK, BLACK, WHITE, BLACK, BLACK, BLACK, BLACK);

        // 3x3 kernel 1-2-1: centre keeps 4/16, sides 2/16, corners 1/16.
        int[] blurred = pixels(FilterUtils.Blur(src), src);
        assertGrey(64, blurred[4]);
        assertGrey(32, blurred[1]);
        assertGrey(16, blurred[0]);

        // Radius 1 across the row only (the single radius is ignored): the dot's row averages
        // over three pixels, the other rows stay black.
        int[] boxed = pixels(FilterUtils.BoxBlur(src, 1, 0, 5), src);
        assertArrayEquals(new int[] {BLACK, BLACK, BLACK, 0xff555555, 0xff555555, 0xff555555, BLACK, BLACK, BLACK}, boxed);

        // With both radii 0 the single radius blurs both ways: a 3x3 box average.
        int[] both = pixels(FilterUtils.BoxBlur(src, 0, 0, 1), src);
        for (int p : both)
            assertGrey(28, p);
    }

    @Test
    public void bumpEmbossesEdgesAndKeepsFlatAreas()
    {
        int[] grey = new int[16];
        for (int i = 0; i < 16; i++)
            grey[i] = i % 4 == 3 ? WHITE : GREY;
        Bitmap src = bitmap(4, 4, grey);
        int[] bumped = pixels(FilterUtils.Bump(src), src);
        for (int y = 0; y < 4; y++)
        {
            assertEquals(GREY, bumped[y * 4]);
            assertNotEquals(GREY, bumped[y * 4 + 2]);
        }
    }

    @Test
    public void shearAndDiffuseMovePixels()
    {
        int[] numbered = new int[25];
        for (int i = 0; i < 25; i++)
            numbered[i] = 0xff000000 | (i + 1);
        Bitmap src = bitmap(3, 3, numbered);

        // 45 degrees about the centre row: the top row moves one pixel left, the bottom one right,
        // and what comes in from outside is transparent.
        assertArrayEquals(new int[] {0xff000002, 0xff000003, 0, 0xff000004, 0xff000005, 0xff000006, 0, 0xff000007, 0xff000008},
                pixels(FilterUtils.Shear(src, (float) (Math.PI / 4), 0f), src));

        Bitmap grid = bitmap(5, 5, numbered);
        int[] diffused = pixels(FilterUtils.Diffuse(grid, 2), grid);
        int moved = 0;
        for (int i = 0; i < 25; i++)
        {
            int from = (diffused[i] & 0xffffff) - 1;
            assertTrue(Math.abs(from % 5 - i % 5) <= 2 && Math.abs(from / 5 - i / 5) <= 2);
            if (from != i)
                moved++;
        }
        assertTrue(moved > 0);
    }

    @Test
    public void dissolveClearsRandomPixelsByDensity()
    {
        int[] white = new int[400];
        java.util.Arrays.fill(white, WHITE);
        Bitmap src = bitmap(20, 20, white);

        int kept = 0;
        for (int p : pixels(FilterUtils.Dissolve(src, 0.5f, 0f), src))
        {
            assertEquals(0xffffff, p & 0xffffff);
            assertTrue(p >>> 24 == 0 || p >>> 24 == 0xff);
            if (p >>> 24 == 0xff)
                kept++;
        }
        assertTrue("kept " + kept, kept > 100 && kept < 300);

        // Softness fades between kept and cleared: some pixels end up partly transparent.
        int partly = 0;
        for (int p : pixels(FilterUtils.Dissolve(src, 0.5f, 1f), src))
            if (p >>> 24 != 0 && p >>> 24 != 0xff)
                partly++;
        assertTrue(partly > 0);
    }
}

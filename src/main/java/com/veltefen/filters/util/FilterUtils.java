/*
 * Wraps the filter classes in one static helper per effect, each taking an Android Bitmap and
 * returning the filtered result as a Bitmap. Every helper follows the same path. AndroidUtils
 * turns the bitmap into an int pixel array, and a fresh filter is built and configured from the
 * arguments. The filter's filter method then processes the array with the bitmap's width and
 * height, and AndroidUtils turns the output back into a bitmap of those same dimensions. Because
 * each call builds its own filter, no settings carry over from one call to the next.
 */
package com.veltefen.filters.util;

import android.graphics.Bitmap;

import com.veltefen.filters.BlurFilter;
import com.veltefen.filters.BoxBlurFilter;
import com.veltefen.filters.BumpFilter;
import com.veltefen.filters.ContrastFilter;
import com.veltefen.filters.Curve;
import com.veltefen.filters.CurvesFilter;
import com.veltefen.filters.DiffuseFilter;
import com.veltefen.filters.DissolveFilter;
import com.veltefen.filters.GrayscaleFilter;
import com.veltefen.filters.HSBAdjustFilter;
import com.veltefen.filters.InvertFilter;
import com.veltefen.filters.RGBAdjustFilter;
import com.veltefen.filters.ShearFilter;
import com.veltefen.filters.SolarizeFilter;
import com.veltefen.filters.ThresholdFilter;
import com.veltefen.filters.TritoneFilter;

public class FilterUtils
{
    /**
     * Uses GrayscaleFilter, which weights the channels by luminance, and not GrayFilter, which
     * only moves each channel toward white.
     */
    public static Bitmap grayScale(Bitmap bitmap)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        GrayscaleFilter grayFilter = new GrayscaleFilter();
        // The returned array replaces inPixels, and the same width and height are passed back so
        // the conversion rebuilds the original shape.
        inPixels = grayFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * Passes the three channel factors to RGBAdjustFilter unchanged; their meaning and range are
     * up to that filter.
     */
    public static Bitmap RGB(Bitmap bitmap, float rFactor, float gFactor, float bFactor)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        RGBAdjustFilter rgbFilter = new RGBAdjustFilter();
        rgbFilter.setRFactor(rFactor);
        rgbFilter.setGFactor(gFactor);
        rgbFilter.setBFactor(bFactor);
        inPixels = rgbFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * The parameter named constrastFactor is the contrast setting. It and the brightness factor
     * both go to ContrastFilter without range checks.
     */
    public static Bitmap BrightnessContrast(Bitmap bitmap, float brightnessFactor, float constrastFactor)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ContrastFilter contrastFilter = new ContrastFilter();
        contrastFilter.setBrightness(brightnessFactor);
        contrastFilter.setContrast(constrastFactor);
        inPixels = contrastFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * Builds a new Curve, adds a single knot at (kXValue, kYValue) and hands that curve to
     * CurvesFilter.
     */
    public static Bitmap Curves(Bitmap bitmap, float kXValue, float kYValue)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        CurvesFilter curvesFilter = new CurvesFilter();
        Curve curve = new Curve();
        curve.addKnot(kXValue, kYValue);
        curvesFilter.setCurve(curve);
        inPixels = curvesFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * Takes no settings: InvertFilter flips the RGB bits of each pixel and keeps alpha.
     */
    public static Bitmap Invert(Bitmap bitmap)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        InvertFilter invertFilter = new InvertFilter();
        inPixels = invertFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * SolarizeFilter has no settings and folds each channel around its midpoint.
     */
    public static Bitmap Solarize(Bitmap bitmap)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        SolarizeFilter solarizeFilter = new SolarizeFilter();
        inPixels = solarizeFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * lValue and uValue become the lower and upper thresholds exactly as given. Nothing here
     * checks that the lower one is below the upper.
     */
    public static Bitmap Threshold(Bitmap bitmap, int lValue, int uValue)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ThresholdFilter thresholdFilter = new ThresholdFilter();
        thresholdFilter.setLowerThreshold(lValue);
        thresholdFilter.setUpperThreshold(uValue);
        inPixels = thresholdFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * The integer scale is the only setting passed to DiffuseFilter.
     */
    public static Bitmap Diffuse(Bitmap bitmap, int scale)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        DiffuseFilter diffuseFilter = new DiffuseFilter();
        diffuseFilter.setScale(scale);
        inPixels = diffuseFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * Density and softness are forwarded to DissolveFilter, and this helper adds no defaults or
     * limits.
     */
    public static Bitmap Dissolve(Bitmap bitmap, float density, float softness)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        DissolveFilter dissolveFilter = new DissolveFilter();
        dissolveFilter.setDensity(density);
        dissolveFilter.setSoftness(softness);
        inPixels = dissolveFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * xAngle and yAngle go to ShearFilter as given, with no unit conversion here.
     */
    public static Bitmap Shear(Bitmap bitmap, float xAngle, float yAngle)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ShearFilter shearFilter = new ShearFilter();
        shearFilter.setXAngle(xAngle);
        shearFilter.setYAngle(yAngle);
        inPixels = shearFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * BlurFilter is used with its default settings, so this helper takes no parameters.
     */
    public static Bitmap Blur(Bitmap bitmap)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BlurFilter blurFilter = new BlurFilter();
        inPixels = blurFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    public static Bitmap BoxBlur(Bitmap bitmap, int hRadius, int vRadius, int radius)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BoxBlurFilter boxBlurFilter = new BoxBlurFilter();
        boxBlurFilter.setHRadius(hRadius);
        boxBlurFilter.setVRadius(vRadius);
        // The single radius is applied only when both directional radii are zero. BoxBlur(b, 0, 0,
        // 5) uses radius 5, while BoxBlur(b, 3, 0, 5) ignores the 5.
        if (hRadius == 0 && vRadius == 0)
            boxBlurFilter.setRadius(radius);
        inPixels = boxBlurFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    public static Bitmap Bump(Bitmap bitmap)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BumpFilter bumpFilter = new BumpFilter();
        inPixels = bumpFilter.filter(inPixels, width, height);
        // The second pass filters the output of the first, not the original pixels, so the bump
        // effect is applied twice in a row.
        inPixels = bumpFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * The hue, saturation and brightness factors are forwarded to HSBAdjustFilter in that order
     * with no checks.
     */
    public static Bitmap HSB(Bitmap bitmap, float hFactor, float sFactor, float bFactor)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        HSBAdjustFilter hsbAdjustFilter = new HSBAdjustFilter();
        hsbAdjustFilter.setHFactor(hFactor);
        hsbAdjustFilter.setSFactor(sFactor);
        hsbAdjustFilter.setBFactor(bFactor);
        inPixels = hsbAdjustFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }

    /**
     * The three int color values are assigned to the highlight, midtone and shadow settings of
     * TritoneFilter.
     */
    public static Bitmap Tritone(Bitmap bitmap, int highColor, int midColor, int shadowColor)
    {
        int[] inPixels = AndroidUtils.bitmapToIntArray(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        TritoneFilter tritoneFilter = new TritoneFilter();
        tritoneFilter.setHighColor(highColor);
        tritoneFilter.setMidColor(midColor);
        tritoneFilter.setShadowColor(shadowColor);
        inPixels = tritoneFilter.filter(inPixels, width, height);
        return AndroidUtils.IntArrayToBitmap(inPixels, width, height);
    }
}

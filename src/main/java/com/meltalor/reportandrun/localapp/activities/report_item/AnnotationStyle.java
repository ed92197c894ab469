/*
 * Holds the color and stroke thickness used for new annotations and hands them to the annotation
 * view when a stroke starts. The view calls createConstruction to begin each stroke, which builds
 * a PathStroker from the current color and the thickness scaled into image coordinates, and
 * onConstructionDone when a stroke finishes, which notifies the change listener. Menu code maps
 * item ids to colors through the static option table and to thickness dimension resources. It also
 * asks for swatch and thickness icons that reflect the current choice. The style starts as red
 * with the thin thickness.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.core.content.ContextCompat;

import com.meltalor.annotations.view.AnnotationView;
import com.meltalor.reportandrun.R;

import java.util.Arrays;

import java.util.function.Consumer;
import stroke.PathStroker;
import stroke.Stroker;

/**
 * Gather annotation style properties here.
 */

public class AnnotationStyle implements AnnotationView.ConstructorFactory {



    /**
     * The color currently chosen for annotation creation.
     */
    private int color;

    /**
     * Dimension resource id of the current stroke thickness.
     */
    private int thickness;

    private Activity activity;
    private AnnotationView annotationView;
    private Consumer<AnnotationStyle> changeListener;

    /**
     * No change listener is set here, so finished strokes notify nobody until setChangeListener is
     * called.
     */
    public AnnotationStyle(Activity activity, AnnotationView annotationView) {
        color = Color.RED;
        thickness = R.dimen.thin_icon_height;
        this.activity = activity;
        this.annotationView = annotationView;
    }

    /**
     * Builds a filled, antialiased rounded square sized to an action button. All eight
     * RoundRectShape radii get the same corner radius, so every corner is rounded alike, and the
     * null inset and inner radii keep the shape solid.
     */
    private ShapeDrawable createSwatch(int newColor) {
        float[] radii = new float[8];
        Arrays.fill(radii, activity.getResources().getDimension(R.dimen.action_button_radius));
        int iconSize = activity.getResources().getDimensionPixelSize(R.dimen.action_button_size);
        ShapeDrawable cd = new ShapeDrawable(new RoundRectShape(radii, null, null));
        cd.setIntrinsicWidth(iconSize);
        cd.setIntrinsicHeight(iconSize);
        cd.getPaint().setColor(newColor);
        cd.getPaint().setStyle(Paint.Style.FILL);
        cd.getPaint().setAntiAlias(true);
        cd.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        return cd;
    }

    /**
     * Fires the listener with this style object; when no listener is registered the call does
     * nothing.
     */
    @Override
    public void onConstructionDone(Stroker stroker) {
        if (changeListener != null) {
            changeListener.accept(this);
        }
    }

    /**
     * The thickness is read in screen pixels from the dimension resource, then converted with the
     * view's scaleToImage before the stroker receives it.
     */
    @Override
    public Stroker createConstruction(float x, float y) {
        return new PathStroker(x, y,getColor(), annotationView.scaleToImage(getThicknessPixelSize()));
    }

    public int getColor() {
        return color;
    }

    private static class ColorOption {
        public final int id;
        final int color;

        ColorOption(int id, int color) {
            this.id = id;
            this.color = color;
        }
    }

    /**
     * Shared order for the color menu items: the index i taken by getOptionId and createOptionIcon
     * points into this array, so it must lie between 0 and getColorOptionCount() - 1.
     */
    private static ColorOption[] colorOptions =
    {
        new ColorOption(R.id.red_item, Color.RED),
        new ColorOption(R.id.green_item, Color.GREEN),
        new ColorOption(R.id.blue_item, Color.BLUE),
        new ColorOption(R.id.brown_item, 0xff996633),
        new ColorOption(R.id.yellow_item, Color.YELLOW),
        new ColorOption(R.id.cyan_item, Color.CYAN),
        new ColorOption(R.id.black_item, Color.BLACK),
        new ColorOption(R.id.white_item, Color.WHITE)
    };

    int getColorOptionCount() {
        return colorOptions.length;
    }



    Drawable createColorIcon() {
        return createSwatch(getColor());
    }

    Drawable createOptionIcon(int i) {
        int newColor = colorOptions[i].color;
        return createSwatch(newColor);
    }

    int getOptionId(int i) {
        return colorOptions[i].id;
    }


    public int getThicknessPixelSize() {
        return activity.getResources().getDimensionPixelSize(thickness);
    }

    /**
     * Only thick and thin have explicit cases; any other stored dimension, including medium, keeps
     * the medium icon. The icon is then tinted by adding white through a color filter.
     */
    Drawable createThicknessIcon() {
        int id = R.drawable.medium_icon;
        switch (thickness) {
            case R.dimen.thick_icon_height:
                id = R.drawable.thick_icon;
                break;
            case R.dimen.thin_icon_height:
                id = R.drawable.thin_icon;
                break;
            default:
                break;
        }
        Drawable drawable = ContextCompat.getDrawable(activity, id);
        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.ADD);
        return drawable;
    }

    /**
     * Linear scan of the option table; returns true only for ids listed in colorOptions.
     */
    public boolean isColorItem(int itemId) {
        for (int i=0; i<colorOptions.length; i++) {
            if (colorOptions[i].id == itemId) {
                return true;
            }
        }
        return false;
    }

    public boolean isThicknessItem(int itemId) {
        return itemId == R.id.thin_stroke_item
                ||
                itemId == R.id.medium_stroke_item
                ||
                itemId == R.id.thick_stroke_item;
    }

    /**
     * Accepts any color value, not just table entries, and does not notify the change listener.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Throws IllegalArgumentException for an id missing from the table, so callers test
     * isColorItem first, as ContextActionCallback does.
     */
    void selectColor(int itemId) {
        for (int i=0; i<colorOptions.length; i++) {
            ColorOption option = colorOptions[i];
            if (option.id == itemId) {
                setColor(option.color);
                return;
            }
        }
        throw new IllegalArgumentException();
    }

    public void setChangeListener(Consumer<AnnotationStyle> listener) {
        this.changeListener = listener;
    }

    /**
     * Stores a dimension resource id that is resolved to pixels only in getThicknessPixelSize.
     * Unknown ids leave the thickness unchanged without error, unlike selectColor, which throws.
     */
    void selectThickness(int itemId) {
        switch (itemId) {
            case R.id.medium_stroke_item:
                this.thickness = R.dimen.medium_icon_height;
                break;
            case R.id.thick_stroke_item:
                this.thickness = R.dimen.thick_icon_height;
                break;
            case R.id.thin_stroke_item:
                this.thickness = R.dimen.thin_icon_height;
                break;
            default:
                break;
        }
    }
}

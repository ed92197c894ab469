/*
 * Wraps a drawable and computes the padding a card needs for its shadow, with the sides getting
 * 1.5 times the shadow size.
 */
package app.ui.card;

import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public class CardShadowHelper extends DrawableWrapper {
	static final double cos45 = Math.cos(Math.toRadians(45));

	public CardShadowHelper(Drawable drawable) {
		super(drawable);
	}

	public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius,
												 boolean addPaddingForCorners) {
		if (addPaddingForCorners) {
			// Because 1 - cos45 is about 0.293, shadow 4 and radius 10 give 4 + 2.93 = 6.93 here
			// and 6 + 2.93 = 8.93 horizontally.
			return (float) (maxShadowSize + (1 - cos45) * cornerRadius);
		} else {
			return maxShadowSize;
		}
	}

	public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius,
												   boolean addPaddingForCorners) {
		if (addPaddingForCorners) {
			return (float) (1.5f * maxShadowSize + (1 - cos45) * cornerRadius);
		} else {
			return 1.5f * maxShadowSize;
		}
	}
}

// Stand-in for AndBase's AbSlidingButton: a checkable switch drawn from five images, toggled by a click.
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class AbSlidingButton extends CompoundButton {
	private Drawable bottom, frame, mask, unpressed, pressed;

	public AbSlidingButton(Context context) {
		super(context);
		setClickable(true);
	}

	public AbSlidingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setImageResource(int bottomId, int frameId, int maskId, int unpressedId, int pressedId) {
		bottom = getResources().getDrawable(bottomId);
		frame = getResources().getDrawable(frameId);
		mask = getResources().getDrawable(maskId);
		unpressed = getResources().getDrawable(unpressedId);
		pressed = getResources().getDrawable(pressedId);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (frame == null || frame.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(frame.getIntrinsicWidth(), widthMeasureSpec),
					resolveSize(frame.getIntrinsicHeight(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (frame == null) {
			super.onDraw(canvas);
			return;
		}
		int w = getWidth(), h = getHeight(), knob = Math.min(h, w / 2), x = isChecked() ? w - knob : 0;
		draw(canvas, isChecked() ? bottom : mask, 0, w);
		draw(canvas, isPressed() ? pressed : unpressed, x, x + knob);
		draw(canvas, frame, 0, w);
	}

	private void draw(Canvas canvas, Drawable d, int left, int right) {
		d.setBounds(left, 0, right, getHeight());
		d.draw(canvas);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
}

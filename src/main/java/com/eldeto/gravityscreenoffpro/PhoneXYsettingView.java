package com.eldeto.gravityscreenoffpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

/**
 * A simple view that shows a fixed arm and a phone outline with its own arm
 * rotated by arcSweep degrees, with an arc marking the angle between them.
 * 
 */
public class PhoneXYsettingView extends View {
	private Paint unusedPaint;

	private ShapeDrawable bodyDrawable;

	private int bodyWidth = 20;
	private int bodyHeight = 36;

	/**
	 * Resolved in the field initializer, after the View constructor has run.
	 */
	private final int lineColor = this.getResources().getColor(R.color.drawing);

	RectF bounds = new RectF();

	float bodyCornerRadius = 4;
	float bodyStrokeRadius = 1;
	float knobCornerRadius = 1;
	float bodyInset = 3;
	float bodyInsetBottom = 10;

	private ShapeDrawable knobDrawable;

	private int knobHeight = 3;
	private int knobWidth = 5;
	private int knobOffset = 4;

	private final int strokeSmallWidth = 1;

	private Paint needlePaint;

	private final int strokeLargeWidth = 2;

	private int armLength = 45;
	private int armOffset = 3;
	private int armRadius = 28;
	/**
	 * Static, so every instance draws the same angle. This view has no redraw timer, so a new
	 * value shows only after invalidate().
	 */
	static float arcSweep = 42;

	private Paint arcPaint;

	private float density;

	/*
	 * Constructor pass-through
	 */
	public PhoneXYsettingView(Context context) {
		super(context);
		this.unusedPaint = new Paint();
		this.needlePaint = new Paint();
		this.arcPaint = new Paint();
		initDrawables();
	}

	/*
	 * Constructor pass-through
	 */
	public PhoneXYsettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.unusedPaint = new Paint();
		this.needlePaint = new Paint();
		this.arcPaint = new Paint();
		initDrawables();
	}

	/*
	 * Constructor pass-through
	 */
	public PhoneXYsettingView(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
		this.unusedPaint = new Paint();
		this.needlePaint = new Paint();
		this.arcPaint = new Paint();
		initDrawables();
	}

	/*
	 * Scales the dimensions by the screen density and sets up the drawables
	 * and paints.
	 */
	public void initDrawables() {

		// The fields are scaled in place, so this must run only once per instance. The
		// constructors call it once each.
		density = getResources().getDisplayMetrics().density;

		// The phone body
		bodyWidth = (int) (bodyWidth * density);
		bodyHeight = (int) (bodyHeight * density);

		knobWidth = (int) (knobWidth * density);
		knobHeight = (int) (knobHeight * density);

		bodyCornerRadius = (bodyCornerRadius * density);
		bodyStrokeRadius = (bodyStrokeRadius * density);
		knobCornerRadius = (knobCornerRadius * density);
		bodyInset = (bodyInset * density);
		bodyInsetBottom = (bodyInsetBottom * density);

		float[] outerR = new float[] { bodyCornerRadius, bodyCornerRadius,
				/* Top left radius in px */bodyCornerRadius, bodyCornerRadius,
				/* Top right radius in px */bodyCornerRadius, bodyCornerRadius,
				/* Bottom right radius in px */bodyCornerRadius, bodyCornerRadius
		/* Bottom left radius in px */
		};

		// Top and bottom insets are swapped compared with the gravity view. The wide 10dp band is
		// at the top, where this view places the knob.
		RectF inset = new RectF(bodyInset, bodyInsetBottom, bodyInset,
				bodyInset);

		float[] innerR = new float[] { bodyStrokeRadius, bodyStrokeRadius,
				/* Top left radius in px */bodyStrokeRadius, bodyStrokeRadius,
				/* Top right radius in px */bodyStrokeRadius, bodyStrokeRadius,
				/* Bottom right radius in px */bodyStrokeRadius, bodyStrokeRadius
		/* Bottom left radius in px */
		};

		// The phone edge;
		bodyDrawable = new ShapeDrawable(new RoundRectShape(outerR, inset,
				innerR));
		bodyDrawable.getPaint().setStrokeJoin(Paint.Join.ROUND);
		bodyDrawable.getPaint().setStrokeCap(Paint.Cap.ROUND);
		bodyDrawable.getPaint().setColor(lineColor);
		bodyDrawable.getPaint().setStyle(Paint.Style.STROKE);
		bodyDrawable.getPaint().setStrokeWidth(1);
		bodyDrawable.getPaint().setAntiAlias(true);
		bodyDrawable.setIntrinsicHeight(bodyHeight);
		bodyDrawable.setIntrinsicWidth(bodyWidth);

		// The little knob inside, all corners with a radius of 1dp
		float[] knobRadii = new float[] { (1 * density), (1 * density),
				(1 * density), (1 * density), (1 * density), (1 * density),
				(1 * density), (1 * density) };

		knobDrawable = new ShapeDrawable(new RoundRectShape(knobRadii, null,
				null));
		knobDrawable.setIntrinsicHeight(knobHeight);
		knobDrawable.setIntrinsicWidth(knobWidth);

		knobDrawable.getPaint().setStrokeJoin(Paint.Join.ROUND);
		knobDrawable.getPaint().setStrokeCap(Paint.Cap.ROUND);
		knobDrawable.getPaint().setColor(lineColor);
		knobDrawable.getPaint().setStyle(Paint.Style.STROKE);
		knobDrawable.getPaint().setStrokeWidth(1);
		knobDrawable.getPaint().setAntiAlias(true);

		needlePaint.setColor(lineColor);
		needlePaint.setStyle(Paint.Style.STROKE);
		needlePaint.setStrokeWidth(strokeLargeWidth);
		needlePaint.setAntiAlias(true);
		needlePaint.setStrokeJoin(Paint.Join.ROUND);
		needlePaint.setStrokeCap(Paint.Cap.ROUND);

		armLength = (int) (armLength * density);
		armOffset = (int) (armOffset * density);

		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeLargeWidth);
		arcPaint.setColor(lineColor);
		arcPaint.setAntiAlias(true);
		armRadius = (int) (armRadius * density);
	}

	/*
	 * Draw the view
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		int phoneViewHeight = getHeight();
		int phoneViewWidth = getWidth();

		// Determine the center of the view
		bounds.set(0, 0, phoneViewWidth, phoneViewHeight);

		// The phone body
		bodyDrawable.setBounds(phoneViewWidth / 2 - bodyWidth / 2,
				phoneViewHeight / 2 - bodyHeight / 2, phoneViewWidth / 2
						+ bodyWidth / 2, phoneViewHeight / 2
						+ bodyHeight / 2);

		// the left arc
		RectF arcBounds = new RectF(phoneViewWidth / 2 - armRadius,
				phoneViewHeight / 2 - armRadius, phoneViewWidth / 2 + armRadius,
				phoneViewHeight / 2 + armRadius);
		// Starts at 90°, straight down along the fixed arm, and sweeps arcSweep degrees clockwise.
		// The default of 42 ends at 132°.
		canvas.drawArc(arcBounds, 90, arcSweep, false, arcPaint);

		// the two fixed arms
		canvas.drawLine(bounds.centerX(), bounds.centerY(), bounds.centerX(),
				bounds.centerY() + armLength, needlePaint);
		canvas.drawLine(bounds.centerX(), bounds.centerY() + armLength,
				bounds.centerX() - armOffset, bounds.centerY() + armLength
						- armOffset, needlePaint);
		canvas.drawLine(bounds.centerX(), bounds.centerY() + armLength,
				bounds.centerX() + armOffset, bounds.centerY() + armLength
						- armOffset, needlePaint);

		// Rotate the canvas so that we can draw in the correct orientation
		// below...
		canvas.save();
		// Everything until restore() turns with the canvas, including the body, the rotating arm,
		// the knob and its arrowhead. The fixed arm is drawn before save() so that it stays put.
		canvas.rotate(arcSweep, bounds.centerX(), bounds.centerY());

		// the phone image
		bodyDrawable.draw(canvas);

		// the rotating line
		canvas.drawLine(bounds.centerX(), bounds.centerY(), bounds.centerX(),
				bounds.centerY() + armLength, needlePaint);

		// The little knob inside
		knobDrawable.setBounds((int) bounds.centerX() - knobWidth / 2,
				(int) (bounds.centerY() - bodyHeight / 2 + knobOffset * density),
				(int) bounds.centerX() + knobWidth / 2,
				(int) (bounds.centerY() - bodyHeight / 2 + (knobOffset)
						* density + knobHeight));

		// drawing knob for the phone
		knobDrawable.draw(canvas);
		// Same coordinates as the fixed arrowhead, but still inside the rotation, so it marks the
		// tip of the rotated arm.
		canvas.drawLine(bounds.centerX(), bounds.centerY() + armLength,
				bounds.centerX() - armOffset, bounds.centerY() + armLength
						- armOffset, needlePaint);
		canvas.drawLine(bounds.centerX(), bounds.centerY() + armLength,
				bounds.centerX() + armOffset, bounds.centerY() + armLength
						- armOffset, needlePaint);

		// now that we're done drawing the rotating portion, restore the
		// orientation
		canvas.restore();

	}
}

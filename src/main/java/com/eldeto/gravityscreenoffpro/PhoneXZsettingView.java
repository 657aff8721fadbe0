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
 * A simple view that shows a fixed arm and a phone seen from its side with
 * its own arm rotated by arcSweep degrees, with an arc marking the angle
 * between them.
 * 
 */
public class PhoneXZsettingView extends View {
	private ShapeDrawable bodyDrawable;
	/**
	 * Wider than tall, 35×8dp, to show the phone from its side.
	 */
	private int bodyWidth = 35;
	private int bodyHeight = 8;

	private final int lineColor = this.getResources().getColor(R.color.drawing);

	RectF bounds = new RectF();

	private float density;

	float bodyCornerRadius = 4;

	private final int strokeSmallWidth = 1;

	private Paint needlePaint;

	private final int strokeLargeWidth = 2;

	private int armLength = 40;
	private int armOffset = 3;
	private int armRadius = 22;
	/**
	 * Static and shared by all instances. XzSeekBarListener writes it and calls invalidate(),
	 * since this view never redraws by itself.
	 */
	static float arcSweep = 42;

	private Paint arcPaint;

	/*
	 * Constructor pass-through
	 */
	public PhoneXZsettingView(Context context) {
		super(context);
		this.needlePaint = new Paint();
		this.arcPaint = new Paint();
		initDrawables();
	}

	/*
	 * Constructor pass-through
	 */
	public PhoneXZsettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.needlePaint = new Paint();
		this.arcPaint = new Paint();
		initDrawables();
	}

	/*
	 * Constructor pass-through
	 */
	public PhoneXZsettingView(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
		this.needlePaint = new Paint();
		this.arcPaint = new Paint();
		initDrawables();
	}

	/*
	 * Scales the dimensions by the screen density and sets up the drawable
	 * and paints.
	 */
	public void initDrawables() {

		density = getResources().getDisplayMetrics().density;

		bodyWidth = (int) (bodyWidth * density);
		bodyHeight = (int) (bodyHeight * density);
		
		// Only the top two corners get this radius. The bottom ones are 0, and there is no inset,
		// so the outline is a single shape.
		bodyCornerRadius = bodyCornerRadius * density;

		// The phone outer edge
		float[] outerR = new float[] { bodyCornerRadius, bodyCornerRadius,
				/* Top left radius in px */bodyCornerRadius, bodyCornerRadius,
				/* Top right radius in px */0, 0,
				/* Bottom right radius in px */0, 0
		/* Bottom left radius in px */
		};

		bodyDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		bodyDrawable.getPaint().setStrokeJoin(Paint.Join.ROUND);
		bodyDrawable.getPaint().setStrokeCap(Paint.Cap.ROUND);
		bodyDrawable.getPaint().setColor(lineColor);
		bodyDrawable.getPaint().setStyle(Paint.Style.STROKE);
		bodyDrawable.getPaint().setStrokeWidth(1);
		bodyDrawable.getPaint().setAntiAlias(true);
		bodyDrawable.setIntrinsicHeight(bodyHeight);
		bodyDrawable.setIntrinsicWidth(bodyWidth);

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
		// Starts straight down along the fixed arm and sweeps arcSweep degrees clockwise. A value
		// of 42 ends at 132°.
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
		// The body, arm and arrowhead drawn until restore() turn by arcSweep about the centre. The
		// fixed arm was drawn before save().
		canvas.rotate(arcSweep, bounds.centerX(), bounds.centerY());

		// the phone image

		bodyDrawable.draw(canvas);

		// the rotating line
		canvas.drawLine(bounds.centerX(), bounds.centerY(), bounds.centerX(),
				bounds.centerY() + armLength, needlePaint);
		// The arrowhead is inside the rotation, so it follows the rotated arm's tip.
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

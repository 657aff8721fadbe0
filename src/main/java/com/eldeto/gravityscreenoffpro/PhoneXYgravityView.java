package com.eldeto.gravityscreenoffpro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * A simple view that shows a phone outline with a fixed arm, an arc and a
 * rotating arm that follow the current angles of the GravityService. The view
 * schedules a redraw task every 200 ms.
 * 
 */
public class PhoneXYgravityView extends View {
	private Paint unusedPaint;

	private ShapeDrawable bodyDrawable;

	private int bodyWidth = 20;
	private int bodyHeight = 36;

	/**
	 * Resolved in the field initializer, which runs after the View constructor returns, so
	 * getResources() is already usable here.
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
	private int swingLength = 45;
	private int armOffset = 3;
	private int swingOffset = 3;
	private int needleRadius = 28;
	private int swingRadius = 28;
	private int arcSweep = 0;

	private Paint arcPaint;

	private float density;

	private Handler redrawHandler;
	Runnable redrawTask;

	/*
	 * Constructor pass-through
	 */
	public PhoneXYgravityView(Context context) {
		super(context);
		this.unusedPaint = new Paint();
		this.needlePaint = new Paint();
		this.arcPaint = new Paint();
		// Posts to the looper of the thread that builds the view, so the redraw task runs on that
		// thread.
		redrawHandler = new Handler();
		redrawTask = new ViewInvalidateTask(PhoneXYgravityView.this);
		initDrawables();
	}

	/*
	 * Constructor pass-through
	 */
	public PhoneXYgravityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.unusedPaint = new Paint();
		this.needlePaint = new Paint();
		this.arcPaint = new Paint();
		redrawHandler = new Handler();
		redrawTask = new ViewInvalidateTask(PhoneXYgravityView.this);
		initDrawables();
	}

	/*
	 * Constructor pass-through
	 */
	public PhoneXYgravityView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		this.unusedPaint = new Paint();
		this.needlePaint = new Paint();
		this.arcPaint = new Paint();
		redrawHandler = new Handler();
		redrawTask = new ViewInvalidateTask(PhoneXYgravityView.this);
		initDrawables();
	}

	/*
	 * Scales the dimensions by the screen density and sets up the drawables
	 * and paints.
	 */
	public void initDrawables() {

		// The size fields are scaled in place, so a second call would scale them again. Each
		// constructor calls this once. For example, with density 1.5, armLength 45 becomes 67
		// because the cast truncates 67.5.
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

		// The insets are left, top, right and bottom. The 10dp bottom band, against 3dp elsewhere,
		// leaves room for the knob near the bottom edge.
		RectF inset = new RectF(bodyInset, bodyInset, bodyInset,
				bodyInsetBottom);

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
		swingLength = (int) (swingLength * density);
		armOffset = (int) (armOffset * density);
		swingOffset = (int) (swingOffset * density);

		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeLargeWidth);
		arcPaint.setColor(lineColor);
		arcPaint.setAntiAlias(true);

		swingRadius = (int) (swingRadius * density);
		needleRadius = (int) (needleRadius * density);

	}

	/*
	 * Draw the view
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// Drops any pending redraw before the new one is posted at the end. Extra invalidations
		// then never stack up more than one scheduled task.
		redrawHandler.removeCallbacks(redrawTask);

		int phoneViewHeight = getHeight();
		int phoneViewWidth = getWidth();

		// Determine the center of the view
		bounds.set(0, 0, phoneViewWidth, phoneViewHeight);

		// The phone body
		bodyDrawable.setBounds(phoneViewWidth / 2 - bodyWidth / 2,
				phoneViewHeight / 2 - bodyHeight / 2, phoneViewWidth / 2
						+ bodyWidth / 2, phoneViewHeight / 2
						+ bodyHeight / 2);

		// setting the length of the arms
		
		if (GravityService.angleYZ > GravityService.angleXZ) {
			// The larger of angleYZ and angleXZ scales the swinging arm by the sine of that angle in degrees.
			// At 30° sin is 0.5, so an arm of 90 px gives swingLength 45. At 90° it is full
			// length.
			swingLength = (int) (armLength * Math.sin((GravityService.angleYZ * Math.PI) / (180)));
			swingRadius = (int) (needleRadius * Math.sin((GravityService.angleYZ * Math.PI) / (180)));
			swingOffset = (int) (armOffset * Math.sin((GravityService.angleYZ * Math.PI) / (180)));
		} else {
			swingLength = (int) (armLength * Math.sin((GravityService.angleXZ * Math.PI) / (180)));
			swingRadius = (int) (needleRadius * Math.sin((GravityService.angleXZ * Math.PI) / (180)));
			swingOffset = (int) (armOffset * Math.sin((GravityService.angleXZ * Math.PI) / (180)));
		}
		
		// setting radius for arc to indicate rotating bar
		RectF arcBounds = new RectF(phoneViewWidth / 2 - swingRadius,
				phoneViewHeight / 2 - swingRadius, phoneViewWidth / 2
						+ swingRadius, phoneViewHeight / 2 + swingRadius);

		// converting the angle to a sweep between -180 and 180.
		if (GravityService.rotationAngle >= 180) {
			// Folds 0..359 into a signed sweep. 90 stays 90, 270 becomes -90 and 180 becomes -180.
			// A negative sweep draws counterclockwise from the start angle of 90, which points
			// straight down.
			arcSweep = -(360 - GravityService.rotationAngle);
		} else
			arcSweep = GravityService.rotationAngle;
		// drawing the arc to indicate rotating bar
		canvas.drawArc(arcBounds, 90, arcSweep, false, arcPaint);


		// the two fixed arms
		canvas.drawLine(bounds.centerX(), bounds.centerY(), bounds.centerX(),
				bounds.centerY() + armLength, needlePaint);
		// These two strokes form the arrowhead. Each goes back up and out by armOffset in x and y,
		// which makes a 45° barb.
		canvas.drawLine(bounds.centerX(), bounds.centerY() + armLength,
				bounds.centerX() - armOffset, bounds.centerY() + armLength
						- armOffset, needlePaint);
		canvas.drawLine(bounds.centerX(), bounds.centerY() + armLength,
				bounds.centerX() + armOffset, bounds.centerY() + armLength
						- armOffset, needlePaint);

		// The outline is drawn after the arc and the fixed arm, so it lies on top of them.
		bodyDrawable.draw(canvas);

		// knobOffset is never scaled in initDrawables, so it is scaled by density here. The knob's
		// bottom edge sits knobOffset dp above the body's bottom.
		knobDrawable.setBounds(
				(int) bounds.centerX() - knobWidth / 2,
				(int) (bounds.centerY() + bodyHeight / 2 - knobOffset * density - knobHeight),
				(int) bounds.centerX() + knobWidth / 2,
				(int) (bounds.centerY() + bodyHeight / 2 - (knobOffset) * density));

		// drawing knob for the phone
		knobDrawable.draw(canvas);

		// draw needle and swing
		if (GravityService.angleYZ > 5 || GravityService.angleXZ > 5) {

			// The swinging arm is drawn only when angleYZ or angleXZ exceeds 5. save/restore keeps the
			// rotation from reaching later draws or the next frame.
			canvas.save();
			// Turns about the view centre by rotationAngle degrees, clockwise on screen. The arm is then drawn
			// pointing down in the rotated frame.
			canvas.rotate(GravityService.rotationAngle, bounds.centerX(),
					bounds.centerY());

			canvas.drawLine(bounds.centerX(), bounds.centerY(),
					bounds.centerX(), bounds.centerY() + swingLength,
					needlePaint);
			canvas.drawLine(bounds.centerX(), bounds.centerY() + swingLength,
					bounds.centerX() - swingOffset, bounds.centerY()
							+ swingLength - swingOffset, needlePaint);
			canvas.drawLine(bounds.centerX(), bounds.centerY() + swingLength,
					bounds.centerX() + swingOffset, bounds.centerY()
							+ swingLength - swingOffset, needlePaint);
			canvas.restore();
		}

		// schedule the next redraw
		redrawHandler.postDelayed(redrawTask, 200);

	}
}

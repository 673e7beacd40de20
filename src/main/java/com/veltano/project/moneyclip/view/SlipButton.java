/*
 * Toggle switch drawn from three bitmaps: a track shown in the on state (leftBitmap), a track
 * shown in the off state (rightBitmap) and a sliding thumb. The view listens to its own touches: a
 * down inside the track starts a drag, move updates thumbX, and up or cancel snaps to on or off by
 * which half of the track the finger or thumb is in, calling the ToggleListener with fromUser true
 * only when the state changed. setChecked sets the state from code and always notifies with
 * fromUser false. onDraw reads thumbX, pressed, on and the one-shot checked flag to choose the
 * track and the thumb position.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltano.project.moneyclip.R;

public class SlipButton extends View implements View.OnTouchListener{
	/**
	 * One-shot flag set by setChecked; onDraw forces the on appearance once while it is true and
	 * then clears it.
	 */
	private boolean checked;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	private Bitmap thumbBitmap;
	/**
	 * Thumb bounds at the right end of the track (on) and at its left end (off); only their left
	 * edges are used when drawing.
	 */
	private Rect onRect; 
	private Rect offRect; 
	private float downX;
	/**
	 * Finger x during a drag, adjusted by half a thumb width when the gesture snaps at release.
	 */
	private float thumbX;
	private boolean on = false;
	private boolean pressed = false;
	/**
	 * Mirrors listener != null so the touch path can skip notification.
	 */
	private boolean hasListener = false;
	private Paint paint;
	private ToggleListener listener;

	public SlipButton(Context context) {
		super(context);
		
		init();
	}
	
	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	/**
	 * EXACTLY uses the spec size; otherwise the off-track bitmap width, capped in AT_MOST mode.
	 * Bitmap width 100 gives 80 under AT_MOST 80 and 100 when unspecified.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		int width = 0;
		if (specMode == MeasureSpec.EXACTLY) {
			width = specSize;
		} else {
			width = rightBitmap.getWidth();
			
			if (specMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, specSize);
			}
		}
		
		return width;
	}
	
	/**
	 * Same rule as the width, but the natural height is the thumb bitmap height.
	 */
	private int measureHeight(int measureSpec) {
		int vertMode = MeasureSpec.getMode(measureSpec);
		int vertSpecSize = MeasureSpec.getSize(measureSpec);
		
		int height = 0;
		if (vertMode == MeasureSpec.EXACTLY) {
			height = vertSpecSize;
		} else {
			height = thumbBitmap.getHeight();
			
			if (vertMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, vertSpecSize);
			}
		}
		
		return height;
	}
	
	private void init () {
		paint = new Paint();
		leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_setting_split_left);
		rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_setting_split_right);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_setting_split);
		
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		// With a track 100 wide and a thumb 40 wide, the on position spans 60 to 100.
		onRect = new Rect(
              rightBitmap.getWidth() - thumbBitmap.getWidth(), 0,
              rightBitmap.getWidth(), thumbBitmap.getHeight());
		
		setOnTouchListener(this);
	}
	
	public void setOnChangeListener(ToggleListener listener) {
		hasListener = listener != null;
		this.listener = listener;
	}
	
	/**
	 * An on state puts thumbX at the track width minus half a thumb, e.g. 100 - 20 = 80. The
	 * listener is called even when the value did not change.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		this.on = checked;
		pressed = false;
		if (on) {
            thumbX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
        } else {
            thumbX = 0;
        }

        invalidate();

        if (listener != null) {
            listener.onToggle(on, false);
        }
	}
	
	public boolean isChecked() {
		return on;
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Matrix matrix = new Matrix();
		float thumbLeft;
		
		// The track is chosen by which half of the on-track bitmap width thumbX falls in.
		if (thumbX < (leftBitmap.getWidth() / 2)) {
			canvas.drawBitmap(rightBitmap, matrix, paint);
			thumbLeft = thumbX - thumbBitmap.getWidth() / 2;
		} else {
			canvas.drawBitmap(leftBitmap, matrix, paint);
			thumbLeft = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
		}
		
		 // While pressed the thumb follows the finger centered under it, pinned at the ends;
		 // otherwise it rests at the on or off rectangle's left edge.
		 if (pressed) {
            if (thumbX >= leftBitmap.getWidth()) {
            	thumbLeft = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            } else if (thumbX < 0) {
            	thumbLeft = 0;
            } else {
            	thumbLeft = thumbX - thumbBitmap.getWidth() / 2;
            }
        } else {
            if (on) {
            	
            	thumbLeft = onRect.left;
            	canvas.drawBitmap(leftBitmap, matrix, paint);
            } else {
            	
            	thumbLeft = offRect.left;
            }
        }
		 
		 if (checked) {
	        	canvas.drawBitmap(leftBitmap, matrix, paint);
	        	thumbLeft =onRect.left;
	        	checked = !checked;
	        }
        
		 // Final clamp keeps the thumb inside the track: with widths 100 and 40 its left edge
		 // stays within 0 to 60.
		 if (thumbLeft < 0) {
	            thumbLeft = 0;
	      } else if (thumbLeft > (leftBitmap.getWidth() - thumbBitmap.getWidth())) {
	            thumbLeft = leftBitmap.getWidth() - thumbBitmap.getWidth();
	      }
	      canvas.drawBitmap(thumbBitmap, thumbLeft, 0, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touches starting outside the on-track bitmap are not consumed here, so no drag
			// starts.
			if (event.getX() > leftBitmap.getWidth() || event.getY() > leftBitmap.getHeight()) {
				return false;
			}
			pressed = true;
			downX = event.getX();
			thumbX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			thumbX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			boolean lastChecked = on;
            // Release decides by the finger's x at lift-off, while cancel below decides by the
            // last thumbX.
            if (event.getX() >= (leftBitmap.getWidth() / 2)) {
            	thumbX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            	on = true;
            } else {
            	thumbX = thumbX - thumbBitmap.getWidth() / 2;
            	on = false;
            }

            // Only a real change of state reaches the listener.
            if (hasListener && lastChecked != on) {
                listener.onToggle(on, true);
            }
            
            break;
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			boolean wasOn = on;
            if (thumbX >= (leftBitmap.getWidth() / 2)) {
            	thumbX = leftBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            	on = true;
            } else {
            	thumbX = thumbX - thumbBitmap.getWidth() / 2;
            	on = false;
            }

            if (hasListener && wasOn != on) {
                listener.onToggle(on, true);
            }
            
            
            break;
		}
		
		// Every handled event redraws and is consumed.
		invalidate();
		return true;
	}

}

/*
 * Image view that paints its bitmap through a BitmapShader into a rounded rectangle or a circle.
 * shapeType is only ever set to 1 in init, so the 5dp rounded-rectangle path is the one that runs;
 * shape 0 would square the view during measurement and draw a circle. A null bitmap falls back to
 * normal ImageView drawing, while a non-null one rebuilds the shader and scale matrix on every
 * draw.
 */
package com.veltano.project.moneyclip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	private int shapeType;
	private int size;
	private Bitmap bitmap = null;
	private Paint paint;
	private Matrix matrix;
	private BitmapShader shader;
	private int radius;
	private int cornerRadius;
	private RectF rect;
	
    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }
    
    private void init() {
    	matrix = new Matrix();
    	
        paint = new Paint();
        paint.setAntiAlias(true);

        cornerRadius = dpToPx(5);
        shapeType = 1;
    }

    /**
     * CLAMP stretches edge pixels beyond the bitmap. In circle mode the shorter bitmap side is
     * scaled to size: a 200x100 bitmap with size 50 gives 0.5. In rounded-rectangle mode the
     * larger ratio covers the view and crops the excess: a 200x100 bitmap in a 100x100 view gives
     * ratios 0.5 and 1.0, so 1.0 and the right half is cut off.
     */
    private void updateShader() {
    	shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        if (shapeType == 0) {
            // circle shape - scale the shorter bitmap side to the view size
            int bitmapSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = (1.0f * size) / bitmapSize;
        } else if (shapeType == 1) {
            // for round_rect shape - fill completely and crop off excess
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                float scaleX = (1.0f * getWidth()) / bitmap.getWidth();
                float scaleY = (1.0f * getHeight()) / bitmap.getHeight();
                scale = Math.max(scaleX, scaleY);
            }
        }

        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    /**
     * Converts density-independent pixels and truncates toward zero; 5dp at density 2.0 gives 10.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

	/**
	 * Only stores the bitmap; the shader is rebuilt when invalidate triggers onDraw.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;


		invalidate();
	}
	
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
            super.onDraw(canvas);
		} else {
			updateShader();

            if (shapeType == 1) {
                // rect is created in onSizeChanged, so drawing depends on a size pass having run
                // first.
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawCircle(radius, radius, radius, paint);
            }
		}
	}
	
	 @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if (shapeType == 0) {
            int vw = getMeasuredWidth();
        	int vh = getMeasuredHeight();
            size = Math.min(vw, vh);
            radius = size / 2;
            setMeasuredDimension(size, size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shapeType == 1) {
            // The rounded rectangle covers the whole new view area.
            rect = new RectF(0, 0, w, h);
        }
    }
}

/*
 * A TextViewProc that fills a bar upward from the bottom edge in proportion to Progress/Max, drawn
 * beneath the text on every onDraw.
 */
package com.zenterix.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.util.AttributeSet;

public class VerticalProgressBar extends TextViewProc {
	/**
	 * Separate from the parent's private paint and path, so the bar and the parent's shapes do not
	 * share state.
	 */
	private Paint paint = new Paint(); 
	private Path path = new Path(); 
	
	double Max = 100;
	double Progress = 0;
	int ColorBar = 0;
	
	public VerticalProgressBar(Context context) {
        super(context);
        init(context, null);        
    }
    
    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
    	
    }
    
    /**
     * Does not invalidate, so a new maximum shows on the next redraw.
     */
    public void SetMax( double Max) {
    	this.Max = Max;
    }
    
    public void SetProgress( double Progress) {
    	this.Progress = Progress;
    	invalidate();
    }

    public void SetColorBar( int ColorBar) {
    	this.ColorBar = ColorBar;
    	invalidate();
    }

    int w,h;
    
    protected void ReDraw() {
    	w = getWidth();
		h = getHeight();		
		path.reset();
    	paint.setColor(ColorBar);
    	// Top edge is h - h*Progress/Max: with h=200, Progress 25 and Max 100 the bar covers from
    	// 150 to 200.
    	path.addRect(0, (int)(h-h*Progress/Max), w, h, Direction.CW);
    }

	@Override
	protected void onDraw(Canvas canvas) {
		ReDraw();
		canvas.drawPath(path, paint);
		super.onDraw(canvas);
	}
}

/*
 * A TextView whose XML sizes, margins, padding and text size are read from the raw attribute
 * values and rescaled against the screen size before use. init parses those attributes into
 * fields. onAttachedToWindow then pushes them through the setLayoutParams overload, setPadding and
 * setTextSize, and each of these converts raw units with ptp. The raw values stay in Margin,
 * Padding, lp and TextSize, so each attach converts from them again. SetCircle and SetRect store a
 * shape, and onDraw paints it behind the text.
 */
package com.zenterix.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextViewProc extends TextView {
	private Paint paint = new Paint(); 
	private Path path = new Path(); 
	
	private int CircleColor=0, CircleSize=100;
	/**
	 * RectTp selects the shape DrawRect builds (0 to 3); a color of 0 turns the circle or rect off
	 * in onDraw.
	 */
	private int RectColor=0, RectSize, RectTp;
	
	float d = getResources().getDisplayMetrics().density;		
	int w = getResources().getDisplayMetrics().widthPixels;
	/**
	 * Height used by ptp, capped at widthPixels*1184/720; for a 720-pixel-wide screen the cap is
	 * 1184, so any taller screen is treated as 1184 high.
	 */
	int h = Math.min(getResources().getDisplayMetrics().heightPixels,getResources().getDisplayMetrics().widthPixels*1184/720);	
	int MarginAll = 0, PaddingAll = 0, TextSize = 0;
	Rect Padding = new Rect(0,0,0,0);
	Rect Margin = new Rect(0,0,0,0);
	/**
	 * Holds the raw, unconverted width, height and margins; setLayoutParams builds a separate
	 * converted copy for the parent.
	 */
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	public TextViewProc(Context context) {
        super(context);
        init(context, null);        
    }
    
    public TextViewProc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextViewProc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
    	// Only text present at construction time is checked; a lone "<" or ">" is stretched to
    	// twice its height.
    	if (getText().toString().equals("<") || getText().toString().equals(">") )
    		setScaleY(2);	
    	if (attrs != null) {
	    	// Names are matched without their namespace prefix, and ToInt cuts each value to its
	    	// leading integer, so "50dp" stores 50 in the units ptp expects.
	    	for (int i = 0; i < attrs.getAttributeCount(); i++) {	            
	            String n = attrs.getAttributeName(i);
	            String v = attrs.getAttributeValue(i);
	            if((n!=null)&& (v != null)) {  
	            	if (n.equals("layout_width")){
	            		if (v.equals("match_parent"))
		            		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		            	else
		            		if (v.equals("wrap_content"))
			            		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		            	else
		            		lp.width = ToInt(v);	            		
	            	}
	            	if (n.equals("layout_height")) {
	            		if (v.equals("match_parent"))
		            		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		            	else
		            		if (v.equals("wrap_content"))
			            		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		            	else
		            		lp.height = ToInt(v);	            		
	            	}	            	
	            	// The all-sides shorthand is applied in attribute order, so a per-side margin
	            	// or padding overrides it only when it comes later in the list.
	            	if (n.equals("layout_margin")) {
	            		MarginAll = ToInt(v);
	            		Margin.left = MarginAll;
	            		Margin.top = MarginAll;
	            		Margin.right = MarginAll;
	            		Margin.bottom = MarginAll;	            		
	            	}	            	
	            	if (n.equals("layout_marginLeft"))
	            		Margin.left = ToInt(v);	            		
	            	if (n.equals("layout_marginTop"))
	            		Margin.top = ToInt(v);
	            	if (n.equals("layout_marginRight"))	            		
	            		Margin.right = ToInt(v);	            		
	            	if (n.equals("layout_marginBottom"))	            		
	            		Margin.bottom = ToInt(v);
	            	if (n.equals("textSize"))
	            		TextSize = ToInt(v);
	            	if (n.equals("padding")) {
	            		PaddingAll = ToInt(v);
	            		Padding.left = PaddingAll;
	            		Padding.top = PaddingAll;
	            		Padding.right = PaddingAll;
	            		Padding.bottom = PaddingAll;
	            	}	            	
	            	if (n.equals("paddingLeft"))
	            		Padding.left = ToInt(v);	            		
	            	if (n.equals("paddingTop"))
	            		Padding.top = ToInt(v);	            		
	            	if (n.equals("paddingRight"))
	            		Padding.right = ToInt(v);	            		
	            	if (n.equals("paddingBottom"))
	            		Padding.bottom = ToInt(v);	            		
	            }
	    	}
    	}
    }
    
    @Override
    protected void onAttachedToWindow() {
    	// Assumes the parent is a LinearLayout; any other LayoutParams type throws a
    	// ClassCastException here. Gravity and weight from the inflated params are kept, while
    	// size and margins come from the parsed attributes or the last setLayoutParams call.
    	lp.gravity = ((LinearLayout.LayoutParams)getLayoutParams()).gravity;
    	lp.weight = ((LinearLayout.LayoutParams)getLayoutParams()).weight;
    	lp.setMargins( Margin.left,  Margin.top,  Margin.right,  Margin.bottom);    	
    	setLayoutParams(lp);
    	setPadding(Padding.left,Padding.top, Padding.right,Padding.bottom);
    	if (TextSize>0)
    		setTextSize(TextSize);
    	super.onAttachedToWindow();
    }

    /**
     * Overload rather than override: it is chosen only when the argument's static type is
     * LinearLayout.LayoutParams, as in onAttachedToWindow.
     */
    public void setLayoutParams(LinearLayout.LayoutParams layoutParams) {
    	Margin.left = layoutParams.leftMargin;
    	Margin.top = layoutParams.topMargin;
    	Margin.right = layoutParams.rightMargin;
    	Margin.bottom = layoutParams.bottomMargin;
    	this.lp.width = layoutParams.width;
    	this.lp.height = layoutParams.height;
    	// Positive sizes go through ptp, while MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 pass
    	// through unchanged.
    	android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutParams.width>0?ptp(layoutParams.width):layoutParams.width, layoutParams.height>0?ptp(layoutParams.height):layoutParams.height);
    	lp.setMargins( ptp(layoutParams.leftMargin), ptp(layoutParams.topMargin), ptp(layoutParams.rightMargin), ptp(layoutParams.bottomMargin));
    	lp.gravity = layoutParams.gravity;
    	lp.weight = layoutParams.weight;
    	super.setLayoutParams(lp);
    }
    
    @Override
	public void setTextSize(float size) {
		// ptp returns pixels, and TextView treats this value as scaled units, so it is divided by
		// density. The code is kept so that the next attach applies it again.
		TextSize = (int)size;
		super.setTextSize(ptp((int)size)/d);
	}

	public void setTextSizePix111(int size) {
		super.setTextSize(size/d);
	}
    
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
    	// Field initializers run after the TextView constructor, so Padding is still null if
    	// setPadding is called during construction.
    	if (Padding != null) {
	    	Padding.left = left;
	    	Padding.top = top;
	    	Padding.right = right;
	    	Padding.bottom = bottom;
    	}
    	super.setPadding(ptp(left),ptp(top),ptp(right),ptp(bottom));
    }
    
    /**
     * The last digit only picks the axis and is then dropped by Pix/10. On a 720-pixel-wide
     * screen, ptp(50) gives 720*5/1000 = 3 from the width, while ptp(51) scales 5 by the height
     * instead.
     */
    private int ptp(int Pix) {
    	if (Pix%10 == 0)
    		return w*(Pix/10)/1000;
    	else
    		return h*(Pix/10)/1000;    	
    }

	/**
	 * Keeps an optional leading '-' and the digits after it, up to the first other character:
	 * "-5dp" gives -5, "12.5" gives 12, and "abc" gives 0.
	 */
	private int ToInt(String Str) {
		boolean done = false;
		int i = 0;
		char[] symbols = Str.toCharArray();
		String ValidationString = "0123456789";
		while (!done && i < symbols.length) {
			if ((i == 0) && (symbols[i] == '-')) {
				i++;
			} else if (ValidationString.indexOf(symbols[i]) == -1) {
				done = true;
			} else {
				i++;
			}
		}
        return i>0?Integer.parseInt(Str.substring(0, i)):0;
	}
    
    public void SetCircle(int Color, int Size) {
    	CircleColor = Color;
    	CircleSize = Size;
    	invalidate();
    }
    
    public void SetRect(int Color, int Size, int Type) {
    	RectColor = Color;
    	RectSize = Size;
    	RectTp = Type;
    	invalidate();
    }
    
    /**
     * Builds the path only; onDraw draws it. With CircleSize 100 on a 200x100 view, r =
     * 100*100/200 = 50, so the circle spans the shorter side.
     */
    protected void DrawCircle() {
    	int w = getWidth();
		int h = getHeight();
		int r = Math.min(w,h)*CircleSize/200;
		path.reset();
	    	paint.setColor(CircleColor);
	    	path.addCircle(w / 2, h / 2, r, Direction.CCW);
    }
    
    protected void DrawRect() {
    	int w = getWidth();
		int h = getHeight();
		int r = Math.min(w,h)*RectSize/200;
		
		path.reset();
    	paint.setColor(RectColor);
    	// Type 3 is a full-width band 2r high; types 2 and 1 add a circle plus a band across the
    	// right or left half; type 0 is the circle alone; any other value leaves the path empty.
    	if ( RectTp == 3)
    		path.addRect(0, h/2-r, w, h/2+r, Direction.CCW);
    	else
    		if ( RectTp == 2) {
	    		path.addCircle(w / 2, h / 2, r, Direction.CCW);
	    		path.addRect(w/2, h/2-r, w, h/2+r, Direction.CCW);	    		
	    	}
			else
	    		if ( RectTp == 1) {
		    		path.addCircle(w / 2, h / 2, r, Direction.CCW);
		    		path.addRect(0, h/2-r, w/2, h/2+r, Direction.CCW);	    		
		    	}
				else
		    		if ( RectTp == 0)
			    		path.addCircle(w / 2, h / 2, r, Direction.CCW);	    		
    }

	@Override
	protected void onDraw(Canvas canvas) {
		// Both shapes reuse one path and paint and are drawn before super.onDraw, so the text
		// appears on top.
		if (CircleColor != 0) {			
			DrawCircle();
			canvas.drawPath(path, paint);
		}
		if (RectColor != 0) {
			DrawRect();
			canvas.drawPath(path, paint);
		}
		super.onDraw(canvas);
	}
}

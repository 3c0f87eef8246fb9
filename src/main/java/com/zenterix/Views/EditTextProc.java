/*
 * An EditText that sizes its layout, margins, padding and text relative to the screen. init reads
 * the numeric sizes from the raw XML attributes into unscaled fields. onAttachedToWindow pushes
 * them through the setLayoutParams, setPadding and setTextSize overrides and overloads, which
 * store the unscaled values and hand the superclass pixels computed by ptp. The layout must sit in
 * a LinearLayout, because its params are cast to that type.
 */
package com.zenterix.Views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EditTextProc extends EditText {

	float d = getResources().getDisplayMetrics().density;
	int w = getResources().getDisplayMetrics().widthPixels;
	/**
	 * The height is capped at 1184/720 of the width, so tall screens scale like a 720x1184 one.
	 */
	int h = Math.min(getResources().getDisplayMetrics().heightPixels,w*1184/720);
	int MarginAll=0;
	int PaddingAll=0;
	int TextSize=0;
	Rect Padding = new Rect(0,0,0,0);
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	Rect Margin = new Rect(0,0,0,0);

    /**
     * Without attributes, init only applies the "<"/">" stretch. Sizes stay wrap_content, with
     * zero margins, padding and text size.
     */
    public EditTextProc(Context context) {
        super(context);
        init(context, null);
    }
    
    public EditTextProc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextProc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
				if (getText().toString().equals("<") || getText().toString().equals(">"))
				{
					setScaleY((float) 2.0);
				}
				if (attrs!=null)
				{
					// A per-side value wins only if it comes after the matching all-sides
					// attribute in parser order.
					for (int i=0; i<attrs.getAttributeCount();i++)
					{
						String n = attrs.getAttributeName(i);
						String v = attrs.getAttributeValue(i);
						if (n!=null && v!=null)
						{
							if (n.equals("layout_width"))
							{
								if (v.equals("match_parent"))
								{
									lp.width=LayoutParams.MATCH_PARENT;
								}
								else
								{
									if (v.equals("wrap_content"))
									{
										lp.width=LayoutParams.WRAP_CONTENT;
									}
									else
									{
										lp.width=ToInt(v);
									}
								}
							}
							if (n.equals("layout_height"))
							{
								if (v.equals("match_parent"))
								{
									lp.height=LayoutParams.MATCH_PARENT;
								}
								else
								{
									if (v.equals("wrap_content"))
									{
										lp.height=LayoutParams.WRAP_CONTENT;
									}
									else
									{
										lp.height=ToInt(v);
									}
								}
							}
							if (n.equals("layout_margin"))
							{
								MarginAll=ToInt(v);
								Margin.left=MarginAll;
								Margin.top=MarginAll;
								Margin.right=MarginAll;
								Margin.bottom=MarginAll;
							}
							if (n.equals("layout_marginLeft"))
							{
								Margin.left=ToInt(v);
							}
							if (n.equals("layout_marginTop"))
							{
								Margin.top=ToInt(v);
							}
							if (n.equals("layout_marginRight"))
							{
								Margin.right=ToInt(v);
							}
							if (n.equals("layout_marginBottom"))
							{
								Margin.bottom=ToInt(v);
							}
							if (n.equals("textSize"))
							{
								TextSize=ToInt(v);
							}
							if (n.equals("padding"))
							{
								PaddingAll=ToInt(v);
								Padding.left=PaddingAll;
								Padding.top=PaddingAll;
								Padding.right=PaddingAll;
								Padding.bottom=PaddingAll;
							}
							if (n.equals("paddingLeft"))
							{
								Padding.left=ToInt(v);
							}
							if (n.equals("paddingTop"))
							{
								Padding.top=ToInt(v);
							}
							if (n.equals("paddingRight"))
							{
								Padding.right=ToInt(v);
							}
							if (n.equals("paddingBottom"))
							{
								Padding.bottom=ToInt(v);
							}
						}
					}
				}
    }

    @Override
    protected void onAttachedToWindow() {
    	lp.gravity=((LinearLayout.LayoutParams)getLayoutParams()).gravity;
    	// The gravity and weight come from the params the inflater set, because init does not read
    	// them.
    	lp.weight=((LinearLayout.LayoutParams)getLayoutParams()).weight;
		lp.setMargins(Margin.left, Margin.top, Margin.right, Margin.bottom);
		// This resolves to the LinearLayout.LayoutParams overload below, which scales lp's
		// unscaled values.
		setLayoutParams(lp);
		setPadding(Padding.left, Padding.top, Padding.right, Padding.bottom);
		// A zero TextSize keeps the size from the theme or style.
		if (TextSize>0)
		{
			setTextSize(TextSize);
		}
		super.onAttachedToWindow();
    }
    
	/**
	 * This overloads TextView.setTextSize(float) rather than overriding it. Only int arguments are
	 * scaled, and a float argument reaches TextView unchanged.
	 */
	public void setTextSize(int size) {
        TextSize=size;
        super.setTextSize(ptp(size)/d);
    }

    /**
     * Stores the unscaled margins and size for the next attach, then passes a copy where positive
     * sizes and all margins are converted to pixels.
     */
    public void setLayoutParams(LinearLayout.LayoutParams lp1) {
    	Margin.left=lp1.leftMargin;
    	Margin.top=lp1.topMargin;
    	Margin.right=lp1.rightMargin;
    	Margin.bottom=lp1.bottomMargin;
    	lp.width=lp1.width;
    	lp.height=lp1.height;
    	LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(lp1.width>0?ptp(lp1.width):lp1.width,lp1.height>0?ptp(lp1.height):lp1.height);
    	lp2.setMargins(ptp(lp1.leftMargin), ptp(lp1.topMargin), ptp(lp1.rightMargin), ptp(lp1.bottomMargin));
    	lp2.gravity=lp1.gravity;
    	lp2.weight=lp1.weight;
        super.setLayoutParams(lp2);
    }
    
@Override
    public void setPadding(int left, int top, int right, int bottom) {
		// Padding is null while the superclass constructor runs, because field initializers have
		// not run yet.
		if (Padding!=null)
		{
			Padding.left=left;
			Padding.top=top;
			Padding.right=right;
			Padding.bottom=bottom;
		}
        super.setPadding(ptp(left),ptp(top),ptp(right),ptp(bottom));
    }

	// Values ending in 0 scale with screen width, others with the (capped) screen height
	private int ptp(int Pix)
	{
		// With w = 1080, the value 200 gives 1080*20/1000.0 = 21.6, which truncates to 21. The
		// value 35 uses h, giving h*3/1000.
		return (int) ((Pix % 10 == 0)?(w*(Pix/10)/1000.0f):(h*(Pix/10)/1000.0f));
	}
	
	/**
	 * Keeps the optional leading '-' and the digits after it, so "16sp" gives 16. No leading digit
	 * gives 0, and a lone "-" throws NumberFormatException.
	 */
	private int ToInt(String Str)
	{
		int value=0;
		int i=0;
		char[] symbols = Str.toCharArray();
		String ValidationString="0123456789";
		for (;i<symbols.length;i++)
		{
			if (i==0 && symbols[i]=='-')
			{
				continue;
			}
        	if (ValidationString.indexOf(symbols[i])!=-1)
        	{
        		continue;
        	}
        	break;
		}
		if (i>0)
		{
            value=Integer.parseInt(Str.substring(0, i));
		}
		return(value);
	}
	
}

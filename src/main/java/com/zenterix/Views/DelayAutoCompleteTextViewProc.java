/*
 * An auto-complete field that waits for typing to pause before filtering, and that sizes its
 * layout, padding and text from the screen size. Each call to performFiltering replaces a pending
 * handler message, so the real filtering runs only once input has been idle for the delay. A
 * loading indicator stays visible until onFilterComplete. init parses sizes from the raw XML
 * attributes into unscaled fields. onAttachedToWindow feeds those fields through ptp, which
 * converts them to pixels.
 */
package com.zenterix.Views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextViewProc extends AutoCompleteTextView   {

	private static final int MESSAGE_TEXT_CHANGED = 100;
	private static final int DEFAULT_AUTOCOMPLETE_DELAY = 1000;

    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;

    private ProgressBar mLoadingIndicator;

    public DelayAutoCompleteTextViewProc(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

	/**
	 * Density turns the pixel result of ptp back into the units that TextView.setTextSize expects.
	 */
	float d = getResources().getDisplayMetrics().density;
	int w = getResources().getDisplayMetrics().widthPixels;
	/**
	 * The height used for scaling is capped at the width's 1184/720 ratio. On a 720x1600 screen h
	 * is 1184 rather than 1600.
	 */
	int h = Math.min(getResources().getDisplayMetrics().heightPixels,w*1184/720);
	int MarginAll=0;
	int PaddingAll=0;
	int TextSize=0;
	/**
	 * Margin, Padding, lp and TextSize keep the unscaled values, so each attach rescales from the
	 * source and does not compound earlier scaling.
	 */
	Rect Padding = new Rect(0,0,0,0);
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	Rect Margin = new Rect(0,0,0,0);
	
    private void init(Context context, AttributeSet attrs) {
    	{
			// A field whose text is exactly "<" or ">" is stretched to twice its height.
			if (getText().toString().equals("<") || getText().toString().equals(">"))
			{
				setScaleY((float) 2.0);
			}
			if (attrs!=null)
			{
				// Attributes are matched by raw name, in the order the parser gives them. A
				// per-side margin or padding listed before layout_margin or padding is overwritten
				// by the later all-sides value.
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
    }

    @Override
    protected void onAttachedToWindow() {
    	// The cast requires the parent to give LinearLayout params, or it throws
    	// ClassCastException.
    	lp.gravity=((LinearLayout.LayoutParams)getLayoutParams()).gravity;
    	lp.weight=((LinearLayout.LayoutParams)getLayoutParams()).weight;
		lp.setMargins(Margin.left, Margin.top, Margin.right, Margin.bottom);
		// lp is statically a LinearLayout.LayoutParams, so this calls the scaling overload below,
		// not View.setLayoutParams.
		setLayoutParams(lp);
		setPadding(Padding.left, Padding.top, Padding.right, Padding.bottom);
		if (TextSize>0)
		{
			setTextSize(TextSize);
		}
		super.onAttachedToWindow();
    }
    
    /**
     * This is an overload, not an override. It records the unscaled values, then hands the
     * superclass a scaled copy. Positive sizes are scaled, while MATCH_PARENT (-1) and
     * WRAP_CONTENT (-2) pass through unchanged. All four margins are scaled.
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
    public void setTextSize(float size) {
        // ptp yields pixels. Dividing by density turns them into the units super expects. The
        // code is kept so that the next attach applies it again.
        TextSize=(int)size;
        super.setTextSize(ptp((int)size)/d);
    }
    
	public void setTextSizePix111(int size) {
        super.setTextSize(size/d);
    }
    
@Override
    public void setPadding(int left, int top, int right, int bottom) {
		// Field initializers run after the superclass constructor, so Padding is still null if
		// that constructor calls setPadding. The check lets such a call reach super without being
		// recorded.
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
		// The last digit picks the axis and the remaining digits are thousandths of it, in integer
		// math. On a 1080-wide screen, 200 gives 1080*20/1000 = 21. With h = 1184, 25 gives
		// 1184*2/1000 = 2.
		return (Pix % 10 == 0)?(w*(Pix/10)/1000):(h*(Pix/10)/1000);
	}
	
	/**
	 * Parses the leading integer and drops any unit suffix: "12dp" gives 12, "-5px" gives -5, and
	 * "dp" or "" gives 0. A lone "-", or a number too large for an int, makes parseInt throw
	 * NumberFormatException.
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
	
	public void setLoadingIndicator(ProgressBar progressBar) {
    	mLoadingIndicator = progressBar;
    }

    /**
     * The new delay, in milliseconds, applies from the next keystroke on.
     */
    public void setAutoCompleteDelay(int autoCompleteDelay) {
		mAutoCompleteDelay = autoCompleteDelay;
	}
    
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.VISIBLE);
        }
        // Removing the pending message restarts the wait, so only the last text typed inside the
        // window is filtered.
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        // obtainMessage(what, obj) leaves arg1 at 0, so the superclass later receives keyCode 0
        // instead of the original key.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);
    }

    @Override
    public void onFilterComplete(int count) {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    /**
     * The Handler is created while the view is constructed, on that thread's Looper. Superclass
     * filtering therefore runs on the thread that built the view.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DelayAutoCompleteTextViewProc.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };


}

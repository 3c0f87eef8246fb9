/*
 * Turns a text view into a dropdown picker. A click shows a dimmed full-window popup with a list
 * popup of rows inflated from LayoutId on top of it, and a click on a row selects that row. A
 * FillListener gives the row count through OnFill(null,-1) and fills each row, and the spinner
 * itself, through OnFill(view,pos). So setOnFillListener must come before the list opens or before
 * any selection other than -1 is set.
 */
package avb.Libs;

import aaa.example.avb.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenterix.Views.TextViewProc;

public class SpinnerProc extends TextViewProc
	{
	LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
    /**
     * These are shared by every SpinnerProc: ddw is the list popup and ddwd the dimming layer that
     * closes with it.
     */
    static PopupWindow ddw=null;
    static PopupWindow ddwd=null;
    Context Con;
	/**
	 * Index of the selected item, where -1 means none; it survives detach and reattach and is
	 * reapplied in onAttachedToWindow.
	 */
	int Position= -1;
    private OnClickListener Ocl;
	private FillListener Listener=null;
	private int LayoutId=0;
	
	public interface FillListener
		{
		/**
		 * When called with (null,-1) it must return the item count; otherwise it fills v for item
		 * pos and its return value is ignored.
		 */
		int OnFill(View v,int pos);
		}

	public SpinnerProc(Context context)
		{
        super(context);
        init(context,null);
		}

	public SpinnerProc(Context context,AttributeSet attrs)
		{
        super(context,attrs);
        init(context,attrs);
		}

	public SpinnerProc(Context context,AttributeSet attrs,int defStyle)
		{
        super(context,attrs,defStyle);
        init(context,attrs);
		}

	private void init(Context context,AttributeSet attrs)
		{
        Con=context;
		}
	    
    @Override
    protected void onAttachedToWindow ()
    	{
        super.onAttachedToWindow ();
        
        setSelection(Position);
        
        Ocl=
        	new View.OnClickListener()
            	{
	            @Override public void onClick(final View v)
    	        	{
        	     	// Rows get ids 0 to Num-1 and share this listener, so this test tells a click
        	     	// on the spinner from a click on a row, as long as the spinner's own id lies
        	     	// outside that range.
        	     	if(v.getId()==getId())
            	    	{
			    		LinearLayout l=new LinearLayout(Con);
	                	ddwd = new PopupWindow(l, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
	                	ddwd.setBackgroundDrawable(new ColorDrawable(0xA0000000));
	                	ddwd.showAtLocation(v,0,0,0);

		    		LinearLayout l1=new LinearLayout(Con);
		    		l1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			    	l1.setOrientation(LinearLayout.VERTICAL);
			    	l1.setBackgroundResource(R.drawable.rect_1);
			    	
                	ddw = new PopupWindow(l1,getWidth()*10/10,ViewGroup.LayoutParams.WRAP_CONTENT,false);
                	ddw.setBackgroundDrawable(new ColorDrawable());
		    		ddw.setOutsideTouchable(true);
	             	ddw.setAnimationStyle(com.facebook.R.style.MessengerButton_White_Small);
	             	// Closing the list, whether by a row click or an outside touch, also removes
	             	// the dimming popup.
	             	ddw.setOnDismissListener(new PopupWindow.OnDismissListener()
	             		{
	             		@Override public void onDismiss()
	             			{
 		             		ddwd.dismiss();
	             			}});
                	ddw.showAsDropDown(v,0,0);

                	int Num=Listener.OnFill(null,-1);
                	for(int i=0;i<Num;i++)
	                    {
    	                LinearLayout ll=(LinearLayout)inflater.inflate(LayoutId,null,false);
						// The first row hides its separator, if the row layout has one, so no line
						// sits above the list.
						if(i==0)
							{
	                    	LinearLayout ls=(LinearLayout)ll.findViewById(R.id.separator);
							if(ls!=null)ls.setVisibility(View.GONE);
							}
    	                TextViewProc tv=(TextViewProc)ll.findViewById(R.id.tv1);
        	            Listener.OnFill(tv,i);
	                    ll.setId(i);
	        	        ll.setOnClickListener(Ocl);
    	        	    l1.addView(ll);
	    	            }
                	}
                else
                	{
                	// A row's id is its item index, so it becomes the selected position.
                	setSelection(v.getId()); 
    	            ddw.dismiss();
                	}
                }};
        
        setOnClickListener(Ocl);
    	}
	
	public void setSelection(int Position)
		{
        this.Position = Position;
        if(Position ==-1)
        	{
        	setText(null);
        	}
        else
        	{
			Listener.OnFill(this,Position);
        	}
		}

	public int getSelectedItemPosition()
		{
		return(Position);
		}
	
	public void setOnFillListener(FillListener Listener,int LayoutId)
		{
		this.Listener=Listener;
		this.LayoutId=LayoutId;
		}
	}

/*
 * Builds every row of a ListView through one caller-supplied FillListener. Called with (null, -1),
 * the listener returns the row count; called with a position, it fills a freshly inflated copy of
 * LayoutId and returns nonzero to hide that row behind a zero-size placeholder. setOnFillListener
 * must run before the list is shown, since it installs the adapter that calls the listener.
 */
package com.zenterix.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ListViewExternalFill extends ListView
{
	private FillListener Listener=null;
	private FillAdapter Adapter=new FillAdapter();
	private int LayoutId;
	private LayoutInflater inflater;
	LinearLayout llGone;

	public interface FillListener
	{
		public abstract int OnFill(View v,int Pos);
	}

	public ListViewExternalFill(Context context) 
	{
		super(context);
		Init(context);
	}
	
	public ListViewExternalFill(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		Init(context);
	}
	
	public ListViewExternalFill(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		Init(context);
	}
	
	private void Init(Context context)
	{
		llGone = new LinearLayout(context);
		// This is a zero-size placeholder returned in place of rows the listener rejects. Each
		// hidden row gets a new one, as a view can have only one parent.
		llGone.setLayoutParams(new LayoutParams(0 , 0));
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void notifyDataSetChanged() 
	{
		// Makes the list ask the listener for the count again and rebuild its rows.
		Adapter.notifyDataSetChanged();
	}

	public void setOnFillListener(FillListener Listener0,int LayoutId0)
	{
		Listener=Listener0;
		LayoutId=LayoutId0;
		setAdapter(Adapter);
	}

	private class  FillAdapter extends BaseAdapter  
	{
		
	    public int getCount() 
	    {
	        return Listener.OnFill(null,-1);
	    }
	 
	    public Object getItem(int position) 
	    {
	        return null;
	    }
	 
	    public long getItemId(int position)
	    {
	        return 0;
	    }
	 
	    @SuppressLint({ "ViewHolder", "NewApi" })
		public View getView(int position, View convertView, ViewGroup parent)
	    {
	    	// A new row is inflated on every call and convertView is ignored, so rows are never
	    	// reused.
	    	View rowView=inflater.inflate(LayoutId, parent, false);
	    	if(Listener.OnFill(rowView,position)!=0) {Init(getContext());rowView=llGone;}
	        return rowView;
	    }
	}    	
	
}

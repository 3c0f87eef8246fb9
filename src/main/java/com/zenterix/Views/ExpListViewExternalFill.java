/*
 * An expandable list whose group counts, child counts and row contents all come from one
 * FillListener callback. setOnFillListener stores the listener and the two layout ids, then
 * installs the inner adapter, so the adapter never runs without a listener. The adapter asks the
 * listener for counts by passing a null view. For each visible row it inflates the group or child
 * layout and passes the new view back to be filled. notifyDataSetChanged makes the adapter query
 * the listener again.
 */
package com.zenterix.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

public class ExpListViewExternalFill extends ExpandableListView {


	/**
	 * Called with a null view to query counts (group count for RowIdx -1, child count otherwise),
	 * and with an inflated row to fill it; ChildIdx -2/-3 marks a collapsed/expanded group row.
	 */
	public interface FillListener
	{
		int OnFill(View RowView, int RowIdx, int ChildIdx);
	}

	private FillListener Listener=null;
	
	private int GroupLayoutId;
	private int ChildLayoutId;
	
	/**
	 * The adapter is an inner class, so it reads Listener, the layout ids and inflater from this
	 * view.
	 */
	private FillAdapter Adapter = new FillAdapter();
	private LayoutInflater inflater;	
	
    public ExpListViewExternalFill(Context context) {
        super(context);
        Init(context);
    }

    public ExpListViewExternalFill(Context context, AttributeSet attrs) {
    	super(context, attrs);
        Init(context);
    }

    public ExpListViewExternalFill(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    private void Init(Context context)
    {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void notifyDataSetChanged()
    {
    	Adapter.notifyDataSetChanged();
    }
    
    public void setOnFillListener(FillListener Listener, int GroupLayoutId, int ChildLayoutId) {
	
		this.Listener = Listener;
		this.GroupLayoutId=GroupLayoutId;
		this.ChildLayoutId=ChildLayoutId; 
	
    	setAdapter(Adapter);
    }	
    
    private class FillAdapter extends BaseExpandableListAdapter {

		public int getGroupCount() {
			return Listener.OnFill(null, -1, -1);
		}

		public int getChildrenCount(int GroupPosition) {
			return Listener.OnFill(null, GroupPosition, -1);
		}

		@Override
		public Object getGroup(int groupPosition) {
			// No data objects are kept here, so getGroup and getChild return null. The content
			// lives with the listener.
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		public long getGroupId(int GroupPosition) {
			return GroupPosition;
		}

		/**
		 * Child ids are the child position alone, so children at the same position in different
		 * groups share an id.
		 */
		public long getChildId(int GroupPosition, int ChildPosition) {
			return ChildPosition;
		}

		public boolean hasStableIds() {
		    return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return (true);
		}

		@SuppressLint({ "ViewHolder", "NewApi" })
		public View getGroupView(int GroupPosition,boolean isExpanded, View convertView, ViewGroup parent) {
		    // A new row is inflated on every call and convertView is not reused, so the listener
		    // always fills a fresh view. Its return value is ignored here.
		    final View rowView = inflater.inflate(GroupLayoutId, parent, false);
			Listener.OnFill(rowView, GroupPosition, (isExpanded)?-3:-2);
		    return rowView;
		}

		@SuppressLint({ "ViewHolder", "NewApi" })
		public View getChildView(int GroupPosition, int ChildPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {

			final View rowView = inflater.inflate(ChildLayoutId, parent, false);
			Listener.OnFill(rowView, GroupPosition, ChildPosition);
		    return rowView;
		}
	}    
	
}

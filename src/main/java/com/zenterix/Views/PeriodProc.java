/*
 * Builds a period picker on LinearLayoutProc: a row of Daily, Weekly and Monthly tabs, a row with
 * back and forward arrows around a date label, and an optional row of item tabs added by setItem.
 * Every clickable child shares one listener that routes to OnClick1 by view id: 1 to 3 pick the
 * period type, 4 and 6 step it, and 10 upward pick an item. Four Calendar fields hold the day, the
 * week's first and last days and the month, and getPeriod returns copies bounding the chosen
 * period. Changes are reported through ItemListener and by firing the widget's own click.
 */
package com.zenterix.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

public class PeriodProc extends LinearLayoutProc
{
       Context Con;
       View.OnClickListener Ocl;
       TextViewProc[] tv;
       TextViewProc tv1,tv2,tv3,tv4,tv5,tv6;
       LinearLayout.LayoutParams lp0,lp1,lpi;
       LinearLayout ll,lli;
       int     Item;
       /**
        * Color0 is for unselected tabs and Color1 for the selected one; Color2 is for the arrows,
        * the label and the arrow row background.
        */
       int     Color0=0xff808080,Color1=0xffff8000,Color2=0xffffffff;
       /**
        * Pad follows Font0 as Font0/3+1, which is 101 for the default of 301; setFont2 recomputes
        * it the same way.
        */
       int     Font0=301,Font1=221,Pad=Font0/3+1;
       /**
        * 1 is daily, 2 weekly and 3 monthly; this picks which calendar the arrows move and which
        * range getPeriod returns.
        */
       int     PeriodType=1;
       int     LastClick=0;
       /**
        * c1 is the shown day, c2 and c2e are the first and last day of the shown week, and c3 is
        * the shown month; all start at the current time.
        */
       Calendar c1=Calendar.getInstance(),c2=Calendar.getInstance(),c2e=Calendar.getInstance(),c3=Calendar.getInstance();
       private ItemListener Listener=null;

        public PeriodProc(Context context) 
        {
            super(context);
            // init is private both here and in LinearLayoutProc, so each constructor's call binds
            // to its own class's version: the superclass has already parsed attrs, and this one
            // adds the children.
            init(context );
        }

        public PeriodProc(Context context, AttributeSet attrs) 
        {
            super(context, attrs);
            init(context );
        }

        public PeriodProc(Context context, AttributeSet attrs, int defStyle) 
        {
            super(context, attrs, defStyle);
            init(context );
        }

        private void init(Context context)
        {
        	Con=context;
            // Calendar numbers SUNDAY as 1 and SATURDAY as 7, so c2 moves back to Sunday and c2e
            // forward to Saturday; on a Wednesday (4) that is -3 and +3 days.
            c2.add(Calendar.DAY_OF_MONTH, 1-c2.get(Calendar.DAY_OF_WEEK));
            c2e.add(Calendar.DAY_OF_MONTH, 7-c2e.get(Calendar.DAY_OF_WEEK));
        	
            Ocl =new View.OnClickListener() {
            
			@Override
			public void onClick(View v)
			{
				OnClick1(v);
			}
            };        
           
            setOrientation(VERTICAL);
            setClickable(true);
            			
            // ll first holds the tab row and is reassigned to the arrow row below, so after init
            // it is the arrow row, which setColor3 recolours.
            ll=new LinearLayout(context);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            ll.setOrientation(HORIZONTAL);
            addView(ll);

            // This one object with weight 1 is given to the three period tabs and to every item
            // tab.
            lpi=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);            
            lpi.weight=1;

            tv1=new TextViewProc(context);
            tv1.setText("Daily");
            tv1.setGravity(Gravity.CENTER);
            tv1.setTextSize(Font0);
            tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv1.setClickable(true);
            tv1.setOnClickListener(Ocl);
            tv1.setId(1);
            tv1.setLayoutParams(lpi);
            tv1.setPadding(0,Pad,0,Pad);
            ll.addView(tv1);
        
            tv2=new TextViewProc(context);
            tv2.setText("Weekly");
            tv2.setGravity(Gravity.CENTER);
            tv2.setTextSize(Font0);
            tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv2.setClickable(true);
            tv2.setOnClickListener(Ocl);
            tv2.setId(2);
            tv2.setLayoutParams(lpi);
            tv2.setPadding(0,Pad,0,Pad);
            ll.addView(tv2);
        
            tv3=new TextViewProc(context);
            tv3.setText("Monthly");
            tv3.setGravity(Gravity.CENTER);
            tv3.setTextSize(Font0);
            tv3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv3.setClickable(true);
            tv3.setOnClickListener(Ocl);
            tv3.setId(3);
            tv3.setLayoutParams(lpi);
            tv3.setPadding(0,Pad,0,Pad);
            ll.addView(tv3);

            ll=new LinearLayout(context);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            ll.setOrientation(HORIZONTAL);
            // The AND keeps the RGB and masks the alpha: the default 0xffffffff gives 0x40ffffff,
            // white at about a quarter opacity.
            ll.setBackgroundColor(Color2 & 0x40ffffff);
            addView(ll);

            lp0=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            lp1=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            lp1.gravity=Gravity.CENTER;
            lp1.weight=1;
            
            tv4=new TextViewProc(context);
            tv4.setTextColor(Color2);
            tv4.setText("<");
            tv4.setScaleY(2);
            tv4.setTypeface(Typeface.SERIF);
            tv4.setGravity(Gravity.CENTER);
            tv4.setTextSize(Font0);
            tv4.setClickable(true);
            tv4.setOnClickListener(Ocl);
            tv4.setId(4);
            tv4.setLayoutParams(lp0);
            tv4.setPadding(Pad,Pad,Pad,Pad);
            ll.addView(tv4);
        
            tv5=new TextViewProc(context);
            tv5.setTextColor(Color2);
            tv5.setText("AAA");
            tv5.setGravity(Gravity.CENTER);
            tv5.setTextSize(Font1);
            tv5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv5.setId(5);
            tv5.setLayoutParams(lp1);
            ll.addView(tv5);

            tv6=new TextViewProc(context);
            tv6.setTextColor(Color2);
            tv6.setText(">");
            tv6.setScaleY(2);
            tv6.setTypeface(Typeface.SERIF);
            tv6.setGravity(Gravity.CENTER);
            tv6.setTextSize(Font0);
            tv6.setClickable(true);
            tv6.setOnClickListener(Ocl);
            tv6.setId(6);
            tv6.setLayoutParams(lp0);
            tv6.setPadding(Pad,Pad,Pad,Pad);
            ll.addView(tv6);
        
            lli=new LinearLayout(context);
            lli.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            lli.setOrientation(HORIZONTAL);
            addView(lli);

            // Selecting Daily sets the first label and colours; Listener is still null, so only
            // LastClick changes and the widget's own click fires.
            tv1.performClick();
            
            
        }
       
        public void OnClick1(View v)
        {
            switch(v.getId())
            {
                case 1:
                     PeriodType=1;
                     tv1.setTextColor(Color1);
                     tv2.setTextColor(Color0);
                     tv3.setTextColor(Color0);
                     tv1.setBackgroundColor(Color1 & 0x40ffffff);
                     tv2.setBackgroundColor(Color0 & 0x20ffffff);
                     tv3.setBackgroundColor(Color0 & 0x20ffffff);
                     // The label is the upper-cased long month name, day of month, year and
                     // upper-cased long weekday, all in the default locale.
                     tv5.setText(c1.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.getDefault()).toUpperCase(Locale.getDefault())+" "+c1.get(Calendar.DAY_OF_MONTH)+", "+c1.get(Calendar.YEAR)+", "+c1.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.LONG,Locale.getDefault()).toUpperCase(Locale.getDefault()));
                     break;
                case 2:
                     PeriodType=2;
                     tv1.setTextColor(Color0);
                     tv2.setTextColor(Color1);
                     tv3.setTextColor(Color0);
                     tv1.setBackgroundColor(Color0 & 0x20ffffff);
                     tv2.setBackgroundColor(Color1 & 0x40ffffff);
                     tv3.setBackgroundColor(Color0 & 0x20ffffff);
                     // The start and end month and day are shown, but only the year of the week's
                     // first day.
                     tv5.setText(c2.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.getDefault()).toUpperCase(Locale.getDefault())+" "+c2.get(Calendar.DAY_OF_MONTH)+" - "+c2e.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.getDefault()).toUpperCase(Locale.getDefault())+" "+c2e.get(Calendar.DAY_OF_MONTH)+", "+c2.get(Calendar.YEAR));
                     break;
                case 3:
                     PeriodType=3;
                     tv1.setTextColor(Color0);
                     tv2.setTextColor(Color0);
                     tv3.setTextColor(Color1);
                     tv1.setBackgroundColor(Color0 & 0x20ffffff);
                     tv2.setBackgroundColor(Color0 & 0x20ffffff);
                     tv3.setBackgroundColor(Color1 & 0x40ffffff);
                     tv5.setText(c3.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.getDefault()).toUpperCase(Locale.getDefault())+" "+c3.get(Calendar.YEAR));
                     break;
                case 4:
                case 6:
                	 switch(PeriodType)
                	 {
                	 	case 1:
                	 		// Id 4 steps back and 6 forward by one unit of the active period;
                	 		// re-clicking the matching tab redraws the label and re-enters
                	 		// OnClick1, which runs the checks below for that tab too.
                	 		c1.add(Calendar.DAY_OF_MONTH,v.getId()==4 ? -1 : 1);
                	 		tv1.performClick();
                	 		break;
                	 	case 2:
                	 		// Both ends move a week together, so the span stays Sunday to
                	 		// Saturday.
                	 		c2.add(Calendar.WEEK_OF_YEAR,v.getId()==4 ? -1 : 1);
                	 		c2e.add(Calendar.WEEK_OF_YEAR,v.getId()==4 ? -1 : 1);
                	 		tv2.performClick();
                	 		break;
                	 	case 3:
                     		c3.add(Calendar.MONTH,v.getId()==4 ? -1 : 1);
                	 		tv3.performClick();
                	 		break;
                	 }
                	 break;
                }
            if(v.getId()<4)
            {
            	// Period tab clicks report -1, while item clicks report their index.
            	if(Listener!=null) Listener.OnSetItem(-1);
            }
            if(v.getId()>=10)
            {
            	Item=v.getId()-10;
            	// Item tabs are created only by setItem, which stores the listener before creating
            	// them.
            	Listener.OnSetItem(Item);
            	for(int i=0; i<tv.length; i++)
            		if(i==Item)
            		{
            			tv[i].setTextColor(Color1);
            			tv[i].setBackgroundColor(Color1 & 0x40ffffff);
            		}
            		else
            		{
            			tv[i].setTextColor(Color0);
            			tv[i].setBackgroundColor(Color0 & 0x20ffffff);			
            		}
            }
            // The widget's own click, and so any OnClickListener set on it, fires only when the
            // handled id differs from the last one; repeating a tab does nothing, and the nested
            // tab clicks from the arrows update LastClick too.
            if(LastClick!=v.getId())
            {
            	LastClick=v.getId();
            	performClick();
            }
        }
        
        public void setColor3(int c0,int c1,int c2)
        {
            Color0=c0;
            Color1=c1;
            Color2=c2;
            // Re-clicking Daily recolours the period tabs but also switches back to the daily
            // period and reports -1; item tabs keep their old colours until one is clicked.
            tv1.performClick();            
            ll.setBackgroundColor(Color2 & 0x40ffffff);
            tv4.setTextColor(Color2);
            tv5.setTextColor(Color2);
            tv6.setTextColor(Color2);
        }

        public void setFont2(int f0,int f1)
        {
            Font0=f0;
            Font1=f1;
            Pad=Font0/3+1;
            tv1.setTextSize(Font0);
            tv2.setTextSize(Font0);
            tv3.setTextSize(Font0);
            tv4.setTextSize(Font0);
            tv5.setTextSize(Font1);
            tv6.setTextSize(Font0);
            tv1.setPadding(0,Pad,0,Pad);
            tv2.setPadding(0,Pad,0,Pad);
            tv3.setPadding(0,Pad,0,Pad);
            tv4.setPadding(Pad,Pad,Pad,Pad);
            tv6.setPadding(Pad,Pad,Pad,Pad);
            // Item tabs are resized only if setItem has already created them.
            if(tv!=null)
            	for(int i=0; i<tv.length; i++)
            	{
            		tv[i].setTextSize(Font0);
            		tv[i].setPadding(0,Pad,0,Pad);
            	}
        }

        public interface ItemListener
        {
        	public abstract int OnSetItem(int Num);
        }
        
        /**
         * Creates one tab per string, with ids from 10 upward, and appends them to lli, which is
         * not cleared first. It then clicks index Cur, which must lie in 0 to s.length-1 or the
         * access throws ArrayIndexOutOfBoundsException.
         */
        public void setItem(ItemListener Listener0,String[] s,int Cur)
        {
        	Listener=Listener0;
            tv=new TextViewProc[s.length];
        	for(int i=0; i<s.length; i++)
        	{
                tv[i]=new TextViewProc(Con);
                tv[i].setText(s[i]);
                tv[i].setGravity(Gravity.CENTER);
                tv[i].setTextSize(Font0);
                tv[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv[i].setClickable(true);
                tv[i].setOnClickListener(Ocl);
                tv[i].setId(i+10);
                tv[i].setLayoutParams(lpi);
                tv[i].setPadding(0,Pad,0,Pad);
                lli.addView(tv[i]);
            }
        	tv[Cur].performClick();
                
        }
        
        public Calendar[] getPeriod()
        {
        	// Clones are returned, so callers can change them without moving the widget's state;
        	// for the daily type both ends are the same day.
        	Calendar c[]=new Calendar[2];
        	switch(PeriodType)
        	{
        		case 1:
        			c[0]=(Calendar)c1.clone();
        			c[1]=(Calendar)c1.clone();
        			break;
        		case 2:
        			c[0]=(Calendar)c2.clone();
        			c[1]=(Calendar)c2e.clone();
        			break;
        		case 3:
        			c[0]=(Calendar)c3.clone();
        			c[1]=(Calendar)c3.clone();
        			// Adding 1 minus the day of month moves to day 1 (day 15 adds -14), and the
        			// end is set to the month's actual last day, such as 28 or 31; the time of day
        			// stays as it was when c3 was created.
        			c[0].add(Calendar.DAY_OF_MONTH, 1-c3.get(Calendar.DAY_OF_MONTH));
        			c[1].set(Calendar.DAY_OF_MONTH, c3.getActualMaximum(Calendar.DAY_OF_MONTH));
        			break;
        	}
        	return c;
        }

    }

/*
 * Lays out an ImageView from encoded screen proportions rather than pixels. init copies the raw
 * layout_width, layout_height, margin and padding attribute strings into lp, Margin and Padding.
 * onAttachedToWindow merges in the parent-assigned gravity and weight, then replays everything
 * through the setLayoutParams overload and setPadding, which keep the codes and hand ptp-scaled
 * pixels to ImageView. Because the codes are what is stored, every attach rescales from the same
 * values.
 */
package com.zenterix.Views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageProc extends ImageView
    {
        int w=getResources().getDisplayMetrics().widthPixels;
        /**
         * Height is capped at the 720:1184 aspect of the width: a width of 1080 gives a cap of
         * 1080*1184/720 = 1776, so a 1920-pixel height counts as 1776.
         */
        int h=Math.min(getResources().getDisplayMetrics().heightPixels,getResources().getDisplayMetrics().widthPixels*1184/720);
        /**
         * These are set only on attach; before that both are 0, so ptp modes 2 and 3 return 0.
         */
        int min,max;
        int MarginAll=0,PaddingAll=0,TextSize=0;
        Rect Padding=new Rect(0,0,0,0);
        Rect Margin=new Rect(0,0,0,0);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
       
        public ImageProc(Context context) 
        {
        super(context);
            init(context,null);
        }

        public ImageProc(Context context, AttributeSet attrs) 
        {
            super(context, attrs);
            init(context,attrs);
            
        }

        public ImageProc(Context context, AttributeSet attrs, int defStyle) 
        {
            super(context, attrs, defStyle);
            init(context,attrs);
            
        }
        
        
        private void init(Context context, AttributeSet attrs)
        {

            if(attrs!=null)
            {
                String n,v;

                for(int i = 0; i < attrs.getAttributeCount(); i++)
                {
                    n=attrs.getAttributeName(i);
                    v=attrs.getAttributeValue(i);
                    if(n!=null && v!=null)
                    {

                        // Any other text goes through ToInt, so a value with no leading digit,
                        // such as fill_parent, becomes 0.
                        if(n.equals("layout_width"))
                            if(v.equals("match_parent")) 
                                lp.width=LinearLayout.LayoutParams.MATCH_PARENT;
                            else if(v.equals("wrap_content")) 
                                lp.width=LinearLayout.LayoutParams.WRAP_CONTENT;
                            else lp.width=ToInt(v);
                        if(n.equals("layout_height")) 
                            if(v.equals("match_parent")) 
                                lp.height=LinearLayout.LayoutParams.MATCH_PARENT;
                            else if(v.equals("wrap_content")) 
                                lp.height=LinearLayout.LayoutParams.WRAP_CONTENT;
                            else lp.height=ToInt(v);
                        // layout_margin fills all four sides, so a side-specific margin survives
                        // only if the loop meets it afterwards.
                        if(n.equals("layout_margin")) Margin.left=Margin.top=Margin.right=Margin.bottom=MarginAll=ToInt(v);
                        if(n.equals("layout_marginLeft")) Margin.left=ToInt(v);
                        if(n.equals("layout_marginTop")) Margin.top=ToInt(v);
                        if(n.equals("layout_marginRight")) Margin.right=ToInt(v);
                        if(n.equals("layout_marginBottom")) Margin.bottom=ToInt(v);
                        if(n.equals("padding")) Padding.left=Padding.top=Padding.right=Padding.bottom=PaddingAll=ToInt(v);
                        if(n.equals("paddingLeft")) Padding.left=ToInt(v);
                        if(n.equals("paddingTop")) Padding.top=ToInt(v);
                        if(n.equals("paddingRight")) Padding.right=ToInt(v);
                        if(n.equals("paddingBottom")) Padding.bottom=ToInt(v);

                    }
                }                
            }

        }
        
        @Override
        protected void onAttachedToWindow() 
        {
            min=Math.min(h, w);
            max=Math.max(h, w);
            
            // This throws ClassCastException unless the current params are
            // LinearLayout.LayoutParams. Only gravity and weight are taken from them, as size and
            // margins come from the stored codes.
            lp.gravity=((LinearLayout.LayoutParams)getLayoutParams()).gravity;
            lp.weight=((LinearLayout.LayoutParams)getLayoutParams()).weight;
            lp.setMargins(Margin.left, Margin.top, Margin.right, Margin.bottom);
            // The static type of lp selects the overload below; a call made with a
            // ViewGroup.LayoutParams reference goes to ImageView's own method and is not scaled.
            setLayoutParams(lp);
            setPadding(Padding.left,Padding.top,Padding.right,Padding.bottom);
            
            super.onAttachedToWindow();
        }

        public void setLayoutParams(LinearLayout.LayoutParams lp)
        {
          // Only positive sizes are encoded. MATCH_PARENT and WRAP_CONTENT are negative and pass
          // through unchanged, and 0 stays 0. The codes are kept for the next attach.
          this.lp.width=lp.width;
          this.lp.height=lp.height;
          Margin.set(lp.leftMargin,lp.topMargin,lp.rightMargin,lp.bottomMargin);
          // With w = 720, width code 5000 (last digit 0, 500 per mille) becomes 360 pixels.
          LinearLayout.LayoutParams lp0=new LinearLayout.LayoutParams(lp.width>0 ? ptp(lp.width) : lp.width,lp.height>0 ? ptp(lp.height) : lp.height);
          lp0.setMargins(ptp(lp.leftMargin),ptp(lp.topMargin),ptp(lp.rightMargin),ptp(lp.bottomMargin));
          lp0.gravity=lp.gravity;
          lp0.weight=lp.weight;
          super.setLayoutParams(lp0);  
        }
        
        @Override
        public void setPadding(int left, int top, int right, int bottom) 
        {
            // Every padding value goes through ptp, including values that are already pixels.
            // Callers must pass the encoded form. The superclass constructor can call this before
            // Padding is set.
            if (Padding!=null) Padding.set(left,top,right,bottom);
            super.setPadding(ptp(left),ptp(top),ptp(right),ptp(bottom));
        }
        
        // The last digit selects the base (0 width, 1 height, 2 smaller side, else larger side); the rest is per mille of it
        private int ptp(int Pix)
        {
            // Pix/10 is integer division and % keeps the sign, so a negative code such as -25 has
            // remainder -5 and takes the max branch at -2 per mille.
            return (Pix%10==0 ? (int)(w*(Pix/10)/1000.0F) : Pix%10==1 ? (int)(h*(Pix/10)/1000.0F) : Pix%10==2 ? (int)(min*(Pix/10)/1000.0F) : (int)(max*(Pix/10)/1000.0F));
        }
        
        private int ToInt(String Str)
        {
            char[] symbols=Str.toCharArray();
            String ValidationString="0123456789";
            int i;

            // Keeps the longest prefix of digits, allowing a minus sign only as the first
            // character, and parses just that: "120dip" gives 120 and "abc" gives 0. A lone "-" or
            // a prefix past the int range makes parseInt throw NumberFormatException.
            for(i=0;i<symbols.length;i++)
                if(!((i == 0 && symbols[i] == '-') || (ValidationString.indexOf(symbols[i]) != -1))) break;
            return i>0 ? Integer.parseInt(Str.substring(0,i)) : 0;
        }
        
    }

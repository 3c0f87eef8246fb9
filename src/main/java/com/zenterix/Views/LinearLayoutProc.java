/*
 * Lays out a LinearLayout from encoded screen proportions rather than pixels. init copies the raw
 * size, margin and padding attribute strings into lp, Margin and Padding. onAttachedToWindow adds
 * the parent's gravity and weight and replays them through the setLayoutParams overload and
 * setPadding, which keep the codes and pass ptp-scaled pixels to LinearLayout. ptp here has two
 * bases: screen width and capped height.
 */
package com.zenterix.Views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutProc extends LinearLayout 
{
    float d=getResources().getDisplayMetrics().density;
    int w=getResources().getDisplayMetrics().widthPixels;
    /**
     * On a 720-pixel-wide screen the cap is 720*1184/720 = 1184, so any taller height is treated
     * as 1184.
     */
    int h=Math.min(getResources().getDisplayMetrics().heightPixels,getResources().getDisplayMetrics().widthPixels*1184/720);
    int MarginAll=0,PaddingAll=0,TextSize=0;
    Rect Padding=new Rect(0,0,0,0);
    Rect Margin=new Rect(0,0,0,0);
    /**
     * Holds the codes rather than pixels; setLayoutParams updates its width and height, and
     * Margin, so the next attach rescales the same values.
     */
    LinearLayout.LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    
    public LinearLayoutProc(Context context) 
    {
        super(context);
        init(context, null);
    }
    
    public LinearLayoutProc(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        init(context, attrs);
    }
    
    public LinearLayoutProc(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    
    private void init(Context context,AttributeSet attrs)
    {
        if (attrs != null)
        {
            String n,v;

            for (int i = 0; i < attrs.getAttributeCount(); i++)
            {
                n = attrs.getAttributeName(i);
                v = attrs.getAttributeValue(i);
                if (n != null && v != null)
                {

                    // Text other than the two keywords is read by ToInt, so sizes need leading
                    // digits; fill_parent, having none, becomes 0.
                    if (n.equals("layout_width"))
                        if (v.equals("match_parent"))
                            lp.width = LayoutParams.MATCH_PARENT;
                        else if (v.equals("wrap_content"))
                            lp.width = LayoutParams.WRAP_CONTENT;
                        else
                            lp.width = ToInt(v);
                    if (n.equals("layout_height"))
                        if (v.equals("match_parent"))
                            lp.height = LayoutParams.MATCH_PARENT;
                        else if (v.equals("wrap_content"))
                            lp.height = LayoutParams.WRAP_CONTENT;
                        else
                            lp.height = ToInt(v);
                    // Fills all four sides, so a side-specific margin met earlier in the loop is
                    // overwritten, while one met later wins.
                    if (n.equals("layout_margin"))
                        Margin.left = Margin.top = Margin.right = Margin.bottom = MarginAll = ToInt(v);
                    if (n.equals("layout_marginLeft"))
                        Margin.left = ToInt(v);
                    if (n.equals("layout_marginTop"))
                        Margin.top = ToInt(v);
                    if (n.equals("layout_marginRight"))
                        Margin.right = ToInt(v);
                    if (n.equals("layout_marginBottom"))
                        Margin.bottom = ToInt(v);
                    if (n.equals("padding"))
                        Padding.left = Padding.top = Padding.right = Padding.bottom = PaddingAll = ToInt(v);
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
    protected void onAttachedToWindow() 
    {
        // This throws ClassCastException unless the current params are LinearLayout.LayoutParams;
        // only gravity and weight are read from them.
        lp.gravity=((LinearLayout.LayoutParams)getLayoutParams()).gravity;
        lp.weight=((LinearLayout.LayoutParams)getLayoutParams()).weight;
        lp.setMargins(Margin.left, Margin.top, Margin.right, Margin.bottom);
        // Because lp is typed LinearLayout.LayoutParams, this reaches the overload below; a caller
        // holding a ViewGroup.LayoutParams reference reaches LinearLayout's method instead and
        // gets no scaling.
        setLayoutParams(lp);
        setPadding(Padding.left,Padding.top,Padding.right,Padding.bottom);
        super.onAttachedToWindow();
    }
    
    public void setLayoutParams(LinearLayout.LayoutParams lp)
    {
        // Negative sizes such as MATCH_PARENT and WRAP_CONTENT, and 0, are passed through without
        // scaling. The codes are kept for the next attach.
        this.lp.width=lp.width;
        this.lp.height=lp.height;
        Margin.set(lp.leftMargin,lp.topMargin,lp.rightMargin,lp.bottomMargin);
        // With h = 1184, height code 3001 (last digit 1, 300 per mille) becomes 1184*300/1000 =
        // 355 pixels after truncation.
        LinearLayout.LayoutParams lp0=new LinearLayout.LayoutParams(lp.width>0 ? ptp(lp.width) : lp.width,lp.height>0 ? ptp(lp.height) : lp.height);
        lp0.setMargins(ptp(lp.leftMargin),ptp(lp.topMargin),ptp(lp.rightMargin),ptp(lp.bottomMargin));
        lp0.gravity=lp.gravity;
        lp0.weight=lp.weight;
        super.setLayoutParams(lp0);  
    }
    
    @Override
    public void setPadding(int left, int top, int right, int bottom) 
    {
        // All padding is interpreted as encoded per-mille values, so passing plain pixels gives
        // tiny or wrong sizes. The superclass constructor can call this before Padding is set.
        if (Padding!=null) Padding.set(left,top,right,bottom);
        super.setPadding(ptp(left),ptp(top),ptp(right),ptp(bottom));
    }
    
    // The last digit selects the base (0 width, else height); the rest is per mille of it
    private int ptp(int Pix)
    {
        // Any remainder but 0 picks the height, including the negative remainders % gives for
        // negative codes: -15 has remainder -5 and becomes -1 per mille of h.
        return (Pix%10==0 ? (int)(w*(Pix/10)/1000.0F) : (int)(h*(Pix/10)/1000.0F));
    }
    
    private int ToInt(String Str)
    {
        char[] symbols = Str.toCharArray();
        String ValidationString = "0123456789";
        int i;

        // Scans the leading run of digits, with '-' accepted only as the first character, and
        // parses it. "50dip" yields 50 and a string with no leading digit yields 0, while "-"
        // alone or too many digits throws NumberFormatException.
        for (i = 0; i < symbols.length; i++)
            if (!((i == 0 && symbols[i] == '-') || (ValidationString.indexOf(symbols[i]) != -1)))
                break;
        return (i > 0 ? Integer.parseInt(Str.substring(0, i)) : 0);
    }
    
}

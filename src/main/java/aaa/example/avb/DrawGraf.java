/*
 * Draws a smooth curve through the seven points (X[i], Y[i]) in canvas pixels. onDraw fits a
 * tangent line y = K·x + H at each point, then draws the six spans in one-pixel line steps. Each
 * span is either a blend of two parabolas or a smoothstep blend of its tangents, chosen by where
 * the neighbouring tangents cross. A span whose X does not rise draws nothing.
 */
package aaa.example.avb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zenterix.Views.LinearLayoutProc;

public class DrawGraf extends LinearLayoutProc {

    public int[] X = new int[7];
    public int[] Y = new int[7];
    public int[] T = new int[7];
    public double[] K = new double[7];
    public double[] H = new double[7];
    public double[] A = new double[7];
    public double[] B = new double[7];
    public double[] C = new double[7];
    public double[] D = new double[7];
    public double[] Bn = new double[7];
    public double[] Cn = new double[7];

    Paint paint=new Paint();

    public DrawGraf(Context context) {
        super(context);
        init();
    }

    public DrawGraf(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawGraf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);

        paint.setColor(0xff40289f);
        paint.setStrokeWidth(8f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int i,k;

        for(i=0;i<7;i++)
            if(i==0 || i==6){
                K[i]=0;
                H[i]=Y[i];
            }else{
                // Both ends and any local peak or dip get a flat tangent, so the curve does not
                // overshoot there; e.g. Y 10,30,20 gives K=0, H=30.
                if((Y[i]>=Y[i-1] && Y[i]>=Y[i+1]) ||
                        (Y[i]<=Y[i-1] && Y[i]<=Y[i+1])){
                    K[i]=0;
                    H[i]=Y[i];
                }else{
                    // Otherwise the slope is the neighbours' chord and H puts the line through
                    // this point: X 0,10,20 with Y 10,20,40 gives K=1.5, H=5.
                    K[i]=(1D*Y[i+1]-1D*Y[i-1])/(1D*X[i+1]-1D*X[i-1]);
                    H[i]=Y[i]-K[i]*X[i];
                }
            }

        for(i=0;i<6;i++){
            // This is the rounded x where tangents i and i+1 cross; equal slopes with different
            // intercepts give an infinite quotient, whose int cast lands outside the span.
            k=(int)((H[i+1]-H[i])/(K[i]-K[i+1])+0.5D);
            if(k>X[i] && k<X[i+1]){
                T[i]=2;  //by spline-polynomial two order
                // A makes the derivative 2Ax+B run linearly from K[i] to K[i+1]; with K 0 and 1.5
                // at X 0 and 10, A=0.075, B=0, C=10 and Cn=12.5, so the weighted blend below
                // starts at Y[i] and ends at Y[i+1].
                A[i]=(K[i]-K[i+1])/(2D*X[i]-2D*X[i+1]);
                B[i]=K[i]-2D*A[i]*X[i];
                C[i]=Y[i]-A[i]*X[i]*X[i]-B[i]*X[i];
                Bn[i]=K[i+1]-2D*A[i]*X[i+1];
                Cn[i]=Y[i+1]-A[i]*X[i+1]*X[i+1]-B[i]*X[i+1];

                k=Y[i];
                for(int ii=X[i]+1;ii<=X[i+1];ii++){
                    int kk=(int)((A[i]*ii*ii+
                            B[i]*ii+
                            C[i])*
                            ((1D*X[i+1]-ii)/(1D*X[i+1]-X[i]))
                            +
                            (A[i]*ii*ii+
                            B[i]*ii+
                            Cn[i])*
                            ((1D*ii-X[i])/(1D*X[i+1]-X[i]))
                            +0.5D
                            );
                    canvas.drawLine(ii-1,k,ii,kk,paint);
                    k=kk;
                }
            }else{
                T[i]=3;   //by spline-polynomial three order
                k=Y[i];
                for(int ii=X[i]+1;ii<=X[i+1];ii++){
                    double KurveFuncNext=((1D*ii-X[i])/(1D*X[i+1]-X[i]));
                    // Smoothstep 3t²−2t³ has zero slope at t=0 and t=1, so the curve keeps each
                    // tangent's slope at its end point.
                    KurveFuncNext=-2D*KurveFuncNext*KurveFuncNext*KurveFuncNext+3D*KurveFuncNext*KurveFuncNext;
                    int kk=(int)((K[i]*ii+H[i])*(1D-KurveFuncNext)+
                            (K[i+1]*ii+H[i+1])*KurveFuncNext +0.5D
                            );
                    canvas.drawLine(ii-1,k,ii,kk,paint);
                    k=kk;
                }
            }
        }
    }
}

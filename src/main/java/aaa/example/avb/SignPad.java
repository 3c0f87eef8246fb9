package aaa.example.avb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/** The pad a signature is drawn on with a finger: each touch from down to up is one stroke. */
public class SignPad extends View {
    final Path Strokes = new Path();
    final Paint Pen = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        Pen.setColor(Color.BLACK);
        Pen.setStyle(Paint.Style.STROKE);
        // 4 dp: at density 2 this is 8 pixels.
        Pen.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        Pen.setStrokeCap(Paint.Cap.ROUND);
        Pen.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(Strokes, Pen);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // moveTo starts a new stroke so it is not joined to the previous one.
            Strokes.moveTo(e.getX(), e.getY());
            break;
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            Strokes.lineTo(e.getX(), e.getY());
            break;
        }
        invalidate();
        // Returning true claims the gesture, so the MOVE and UP events keep coming.
        return true;
    }

    void Clear() {
        Strokes.reset();
        invalidate();
    }

    boolean IsEmpty() {
        return Strokes.isEmpty();
    }

    /** The strokes in black on white, the size of the pad. */
    Bitmap GetBitmap() {
        // createBitmap rejects a zero size, so a pad not yet laid out gives a 1×1 bitmap.
        Bitmap Bm = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(Bm);
        // The white fill keeps the PNG from having a transparent background.
        c.drawColor(Color.WHITE);
        c.drawPath(Strokes, Pen);
        return Bm;
    }

    /** The bitmap as a Base64 PNG, as the signatures are sent. */
    static String ToBase64(Bitmap Bm, int Flags) {
        ByteArrayOutputStream Out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        Bm.compress(Bitmap.CompressFormat.PNG, 100, Out);
        // Flags are Base64's own, for example whether lines are wrapped.
        return Base64.encodeToString(Out.toByteArray(), Flags);
    }
}

package aaa.example.avb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * The driver's signature for the profile: signed with a finger on the pad, ButtonSign keeps it in
 * DriverProfile.Sign (the bitmap) and DriverProfile.SignStr (Base64 PNG, as SetDriverProfile sends
 * it) and goes back; back alone leaves both as they were.
 */
public class SignatureDriverActivity extends AllActivity {

    SignPad Pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_signature_driver2, g.Screen, 12);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("Signature");

        Pad = (SignPad) findViewById(R.id.SignPad);
    }

    @Override
    public void OnClick1(View v) {
        switch (v.getId()) {
        case R.id.ButtonClear:
            Pad.Clear();
            break;
        case R.id.ButtonSign:
            if (Pad.IsEmpty())
                break;
            Bitmap Sign = Pad.GetBitmap();
            ByteArrayOutputStream Out = new ByteArrayOutputStream();
            Sign.compress(Bitmap.CompressFormat.PNG, 100, Out);
            DriverProfile.Sign = Sign;
            DriverProfile.SignStr = Base64.encodeToString(Out.toByteArray(), 0);
            onBackPressed();
            break;
        default:
            super.OnClick1(v);
            break;
        }
    }

    /** The pad signed with a finger: each touch from down to up is one stroke. */
    public static class SignPad extends View {
        final Path Strokes = new Path();
        final Paint Pen = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SignPad(Context context, AttributeSet attrs) {
            super(context, attrs);
            Pen.setColor(Color.BLACK);
            Pen.setStyle(Paint.Style.STROKE);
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
                Strokes.moveTo(e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                Strokes.lineTo(e.getX(), e.getY());
                break;
            }
            invalidate();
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
            Bitmap Bm = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(Bm);
            c.drawColor(Color.WHITE);
            c.drawPath(Strokes, Pen);
            return Bm;
        }
    }
}

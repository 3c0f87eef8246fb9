package aaa.example.avb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;

/**
 * The patient's or the driver's signature for a trip, drawn with a finger. Apply stores it as a
 * Base64 PNG in the field g.SignType names ("P" the trip's patient, "D" the trip's driver, "DNA"
 * the driver's on the trip being attested) and goes back, where the caller uploads it; back
 * leaves the field as it was.
 */
public class SignatureActivity extends AllActivity {

    Pad pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, SKIN.Signature[SKIN.CurSkin], g.Screen, 12);

        BtnBack.setVisibility(View.VISIBLE);
        if (BtnExit != null) BtnExit.setVisibility(View.GONE);
        if (BtnCalendar != null) BtnCalendar.setVisibility(View.GONE);

        Title.setVisibility(View.VISIBLE);
        Title.setText("P".equals(g.SignType) ? "Patient's signature" : "Driver's signature");

        pad = new Pad(this);
        ((LinearLayout) findViewById(R.id.SignPanel)).addView(pad,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void OnClick1(View v) {
        switch (v.getId()) {
            case R.id.Clear:
                pad.Clear();
                break;

            case R.id.Apply:
                if (pad.IsEmpty()) break;
                String Sign = pad.ToBase64();
                if ("P".equals(g.SignType)) g.CurTrip.PatientSignature = Sign;
                else if ("D".equals(g.SignType)) g.CurTrip.DriverSignature = Sign;
                else if ("DNA".equals(g.SignType)) g.CurAttest.DriverSignature = Sign;
                onBackPressed();
                break;

            default:
                super.OnClick1(v);
                break;
        }
    }

    /** A white pad that keeps the strokes drawn on it. */
    static class Pad extends View {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean empty = true;

        Pad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) path.moveTo(e.getX(), e.getY());
            else if (e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_UP) {
                path.lineTo(e.getX(), e.getY());
                empty = false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        void Clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        boolean IsEmpty() {
            return empty;
        }

        String ToBase64() {
            Bitmap Bm = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(Bm);
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Bm.compress(Bitmap.CompressFormat.PNG, 100, os);
            return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
        }
    }
}

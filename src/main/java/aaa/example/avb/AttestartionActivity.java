/*
 * Shows a title-less acceptance screen whose layout is picked by the current skin. It warns with
 * g.ServerError when g.Rights1 is 1 or g.Rights3 is 3. Either button records the next screen in
 * g.Screen (g.NEW_TRIPS on accept, g.EXIT otherwise) and then closes the activity.
 */
package aaa.example.avb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class AttestartionActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(SKIN.Attestartion[SKIN.CurSkin]);

        g.Screen = g.ATTESTARTION;

        if(g.Rights1 == 1)
            Tool.ShowMes(this," Warning!", g.ServerError);
        else if(g.Rights3 == 3)
            Tool.ShowMes(this," Warning!", g.ServerError);
        // When g.Test exceeds 1, accept is clicked at once, so the screen closes toward
        // g.NEW_TRIPS without waiting for the user.
        if(g.Test > 1)
        {
            findViewById(R.id.accept).performClick();
            return;
        }
    }

    public void OnClick1(View view)

    {

        switch (view.getId())
        {

            case R.id.accept:
                g.Screen = g.NEW_TRIPS;
                onBackPressed();
                break;

            case R.id.not_accept:
                g.Screen = g.EXIT;
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // When g.ad is set, it is hidden and then shown again on every resume.
        if(g.ad != null)
        {
            g.ad.hide();
            g.ad.show();
        }

    }


}

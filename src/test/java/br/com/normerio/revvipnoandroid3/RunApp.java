package br.com.normerio.revvipnoandroid3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import br.com.normerio.revvipnoandroid3.browseview.view.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric as a launcher does: the manifest's application, then its
 * launcher activity, pointed at the delivery stand-in started on this machine with the sample
 * publication of stubs/delivery. It writes a screenshot to target/screen.png and prints the texts
 * on screen. Run it with the README's run command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp
{
    @Test
    public void run() throws Exception
    {
        StandIn standIn = new StandIn(Paths.get("stubs/delivery").toAbsolutePath());
        try
        {
            final Activity activity = standIn.launch(null).get();
            StandIn.waitFor(() -> cardCount(activity.getWindow().getDecorView()) > 0);
            Thread.sleep(2000);
            StandIn.waitFor(() -> true);
            View decorView = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png"))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> texts = new ArrayList<>();
            StandIn.texts(decorView, texts);
            System.out.println("Started " + activity.getClass().getName() + "; screenshot in target/screen.png; on screen:");
            for (String text : texts)
            {
                System.out.println("  " + text);
            }
        }
        finally
        {
            standIn.stop();
        }
    }

    private static int cardCount(View view)
    {
        int count = view instanceof CardView && view.isShown() ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
        {
            count += cardCount(((android.view.ViewGroup) view).getChildAt(i));
        }
        return count;
    }
}

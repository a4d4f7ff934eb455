// Stand-in for the mini-equalizer library's view (not served): three bars whose heights change
// every 150 ms between animateBars() and stopBars().
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class EqualizerView extends View {
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private final float[] heights = {0.4f, 0.7f, 0.5f};
    private boolean animating;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < heights.length; i++)
                heights[i] = 0.2f + 0.8f * random.nextFloat();
            invalidate();
            postDelayed(this, 150);
        }
    };

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar color is fixed and attrs go only to View, whereas the library reads its bar
        // color and animation duration from them.
        paint.setColor(Color.rgb(63, 81, 181));
    }

    public void animateBars() {
        if (!animating) {
            animating = true;
            post(step);
        }
    }

    public void stopBars() {
        animating = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (2f * heights.length - 1);
        for (int i = 0; i < heights.length; i++)
            canvas.drawRect(2 * i * barWidth, getHeight() * (1 - heights[i]), (2 * i + 1) * barWidth, getHeight(), paint);
    }
}

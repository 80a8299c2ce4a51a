package chartsprobe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;
import com.zalvonex.ratatrack.daykeep.greenDao.WaterBeanDao;
import com.zalvonex.ratatrack.daykeep.water.WaterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsScreenProbe {
    @Test
    public void water() throws Exception {
        WaterBeanDao dao = HeartRateApp.instance.repository.waterBeanDao;
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        long[] amounts = {1000, 0, 2500, 1500, 3000, 800, 2000, 2200, 1200, 2600, 1900, 1750};
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] > 0) dao.insert(new WaterBean(null, new Date(now - (amounts.length - i) * day), amounts[i], 2000L));
        }
        WaterActivity a = Robolectric.buildActivity(WaterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = a.getWindow().getDecorView();
        float[] p = {10f, 1000f};
        a.barChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(p);
        long t = SystemClock.uptimeMillis();
        a.barChart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        a.barChart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p[0], p[1], 0));
        int[] loc = new int[2];
        a.barChart.getLocationInWindow(loc);
        System.out.println("chart at " + loc[1] + " size " + a.barChart.getWidth() + "x" + a.barChart.getHeight() + " decor " + decor.getWidth() + "x" + decor.getHeight());
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/charts-work/water.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        Bitmap c = Bitmap.createBitmap(a.barChart.getWidth(), a.barChart.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cc = new Canvas(c); cc.drawColor(0xffffffff); a.barChart.draw(cc);
        try (FileOutputStream o = new FileOutputStream("/tmp/charts-work/water-chart.png")) { c.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}

package zz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.StartMeasureActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateWidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HrShotTmpTest {
    static void shot(Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/hr-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HeartRateDataEditActivity.class).putExtra("type", "measure").putExtra("value", "72");
        shot(Robolectric.buildActivity(HeartRateDataEditActivity.class, i).setup().get(), "edit");
        shot(Robolectric.buildActivity(StartMeasureActivity.class).setup().get(), "measure");
        shot(Robolectric.buildActivity(HeartRateWidgetActivity.class).setup().get(), "widget");
    }
}

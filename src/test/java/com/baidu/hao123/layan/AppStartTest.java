/*
 * Runs a full start under Robolectric with native graphics on a 360 by 1280 dp screen. The
 * launcher activity starts, the activity it requests next is set up, and the test waits for the
 * feed list and the loading view to settle. It then checks the visible titles against the stub
 * data and saves a PNG of the window.
 */
package com.baidu.hao123.layan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as a phone does and waits for the main screen's first feed page. It is also the
 * README's start command: it prints the titles on screen and writes target/screen-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class AppStartTest extends AppTestBase {

    @Test
    public void startShowsFirstFeedPage() throws Exception {
        launchApp();
        // startNext takes the intent the launcher activity fired, so launchApp must run first.
        final Activity main = startNext().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.swipe_target);
        // Both counts must reach 10, since an adapter count alone does not mean the rows are laid
        // out.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() >= 10);
        waitFor(() -> main.findViewById(R.id.main_loading_view).getVisibility() == View.GONE);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.video_title);
            // Children without a video_title view are skipped, so other row types add nothing.
            if (title != null) {
                titles.add(title.getText().toString());
                System.out.println(title.getText());
            }
        }
        assertEquals(firstPageTitles(), titles);

        Thread.sleep(500);
        waitFor(() -> true);
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the whole window is drawn.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The first 8 feed titles of the stub server's data file. */
    static List<String> firstPageTitles() throws Exception {
        // Relative paths resolve against the working directory, so the test must run from the
        // module root.
        JsonObject data = new JsonParser().parse(new FileReader("stubs/server/data.json")).getAsJsonObject();
        Map<String, String> titles = new HashMap<>();
        // Maps each video url to its title, because feed entries are urls.
        data.getAsJsonArray("videos").forEach(v -> titles.put(v.getAsJsonObject().get("url").getAsString(),
                v.getAsJsonObject().get("title").getAsString()));
        List<String> page = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // A feed url with no matching video would add null and fail the comparison.
            page.add(titles.get(data.getAsJsonArray("feed").get(i).getAsString()));
        }
        return page;
    }
}

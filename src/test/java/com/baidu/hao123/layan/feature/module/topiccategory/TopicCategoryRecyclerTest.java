/*
 * Hosts a TopicCategoryRecycler in a plain activity and checks its horizontal list of four topics.
 * The items must sit side by side, and each border starts red. A tap that reaches an item through
 * normal window touch dispatch must swap that item's border to grey and start TopicActivity with
 * the topic's id and cover URL from the server.
 */
package com.baidu.hao123.layan.feature.module.topiccategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.hao123.layan.AppTestBase;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.feature.topic.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hot-topic row as a horizontal list, held by a screen of its own. */
@RunWith(RobolectricTestRunner.class)
public class TopicCategoryRecyclerTest extends AppTestBase {

    @Test
    public void listsTopicsSideBySideAndATapGreysTheBorderAndOpensTheTopic() throws Exception {
        // A bare Activity holds the view on its own, so nothing from MainActivity takes part.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(new TopicCategoryRecycler(host));
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.category_recycler);
        // Items arrive asynchronously; all four must be attached before they are read.
        waitFor(() -> list.getChildCount() == 4);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.category_name)).getText().toString());
        }
        assertEquals(Arrays.asList("精选", "美食", "旅行", "搞笑"), names);
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
        // Same top, with the second item starting at or after the first one's right edge, means
        // the layout runs horizontally.
        assertTrue(list.getChildAt(1).getLeft() >= list.getChildAt(0).getRight());

        View border = list.getChildAt(1).findViewById(R.id.category_img_wrapper);
        // The shadow records which resource a drawable was created from, so the border resource
        // can be compared directly.
        assertEquals(R.drawable.circle_border_red, shadowOf(border.getBackground()).getCreatedFromResId());
        int[] at = new int[2];
        border.getLocationInWindow(at);
        View decor = host.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The touch goes to the decor view at 20 px inside the border's window position, so it
        // takes the full dispatch path down to the item. Down and up 50 ms apart make a tap.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));

        assertEquals(R.drawable.circle_border_gray, shadowOf(border.getBackground()).getCreatedFromResId());
        Intent topic = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("102", topic.getStringExtra("zid"));
        assertEquals(SERVER.baseUrl() + "img/head2.png", topic.getStringExtra("coverimg"));
    }
}

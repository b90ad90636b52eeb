/*
 * Checks that SpikeActivity pads its root by the system bar insets and leaves the status bar
 * transparent. It also checks that the queue from newPriorityQueue keeps the order of the
 * comparator it is given.
 */
package com.ixdalio.meteo;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.Timestamp$$ExternalSyntheticApiModelOutline0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Comparator;
import java.util.PriorityQueue;

@RunWith(RobolectricTestRunner.class)
public class SpikeActivityTest {

    @Test
    public void rootIsPaddedByTheSystemBarsBehindTransparentBars() {
        SpikeActivity activity = Robolectric.buildActivity(SpikeActivity.class).setup().get();
        View root = activity.findViewById(R.id.root);
        // Each side gets a different inset (3, 24, 5, 48), so a swapped or dropped side shows up
        // in the padding comparison.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(3, 24, 5, 48)).build();
        ViewCompat.dispatchApplyWindowInsets(root, insets);

        assertEquals(Arrays.asList(3, 24, 5, 48), Arrays.asList(root.getPaddingLeft(),
                root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom()));
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void kotlinQueueHeadIsLeastByTheGivenComparator() {
        // With reverse order the least element by the comparator is the largest number, so of 2, 7
        // and 4 the head is 7.
        PriorityQueue<Integer> queue = Timestamp$$ExternalSyntheticApiModelOutline0.newPriorityQueue(Comparator.<Integer>reverseOrder());
        queue.addAll(Arrays.asList(2, 7, 4));
        assertEquals(7, (int) queue.peek());
    }
}

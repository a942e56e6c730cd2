/*
 * Checks GuideActivity's three pages. The indicator dot of the current page takes FOCUS and the
 * others NORMAL, and the next button is visible only on the last page. Clicking next finishes the
 * guide and starts LoginActivity. The test then launches the splash through SplashTest.next() to
 * show that a later start skips the guide.
 */
package com.norralia.access.login;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.norralia.access.R;
import com.norralia.access.framework.login.GuideActivity;
import com.norralia.access.framework.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * These are the ARGB fills the dots' GradientDrawables must hold: FOCUS for the current page
     * and NORMAL for the rest.
     */
    private static final int FOCUS = 0xFF1E88E5, NORMAL = 0xFFBDBDBD;

    @Test
    public void dotsFollowPagesAndNextOnLastOpensLoginOnce() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guidePages);
        ViewGroup dots = guide.findViewById(R.id.viewGroup);
        View next = guide.findViewById(R.id.next);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // The order 0, 2, 1, 2 jumps forwards and backwards and revisits page 2. That proves the
        // dot of a page that was left is reset, not only that the new one is set.
        for (int page : new int[]{0, 2, 1, 2}) {
            pager.setCurrentItem(page);
            for (int i = 0; i < 3; i++) {
                GradientDrawable dot = (GradientDrawable) dots.getChildAt(i).getBackground();
                assertEquals(i == page ? FOCUS : NORMAL, dot.getColor().getDefaultColor());
            }
            assertEquals(page == 2 ? View.VISIBLE : View.INVISIBLE, next.getVisibility());
        }
        next.performClick();
        assertTrue(guide.isFinishing());
        // The shadow application records started activities. getNextStartedActivity removes the
        // intent it returns from that record.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // The next start goes past the guide.
        assertEquals(LoginActivity.class.getName(), SplashTest.next());
    }
}

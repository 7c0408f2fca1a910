/*
 * Robolectric tests of the presentation engine. SupersonicDefaultLayoutBuilder, with
 * SupersonicDefaultWidgetFactory, turns a SupersonicLayoutDescriptor holding widget descriptors
 * into views added to a parent FrameLayout, while an IActionFactory maps each widget's touch
 * action id to an IAction. The button and spinner helpers build the two descriptor kinds used
 * here, and single changes to them make the bad cases. Other tests cover
 * SupersonicPercentFrameLayout turning percentage positions into pixel margins when measured, and
 * SupersonicAsyncAction running an action after a delay and reporting to a callback.
 */
package com.supersonic.presentationengine;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.supersonic.presentationengine.widgets.SupersonicImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PresentationTest {

    /**
     * Placed by gravity at the top end corner. Its image comes from the platform's own drawable
     * resources through an android.resource URI, and its touch action id must be resolved by the
     * IActionFactory.
     */
    private static SupersonicWidgetDescriptor button(String actionId) {
        SupersonicWidgetDescriptor wd = new SupersonicWidgetDescriptor();
        wd.setTypeId(SupersonicWidgetsEnum.IMAGE_BUTTON);
        wd.setCoordinationSystem(CoordinationSystemEnum.GRAVITY);
        wd.setFrame(new SupersonicUIPosition(Gravity.END | Gravity.TOP));
        wd.setDefaultImageString("android.resource://android/drawable/ic_delete");
        wd.setTouchActionId(actionId);
        return wd;
    }

    /**
     * Centered and square, with width and height both set to size; size 0 is one of the
     * descriptors the factory is expected to refuse.
     */
    private static SupersonicWidgetDescriptor spinner(int size) {
        SupersonicWidgetDescriptor wd = new SupersonicWidgetDescriptor();
        wd.setTypeId(SupersonicWidgetsEnum.SPINNER);
        wd.setCoordinationSystem(CoordinationSystemEnum.GRAVITY);
        wd.setFrame(new SupersonicUIPosition(Gravity.CENTER));
        wd.setWidthInPixels(size);
        wd.setHeightInPixels(size);
        return wd;
    }

    @Test
    public void layoutBuilderPlacesAButtonWhoseTapRunsItsActionAndASpinner() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        // A one-element array, so the lambda can change the count.
        int[] taps = {0};
        // Only action id "1" has an action. Any other id gets null, which the factory is expected
        // to reject, as with button("9").
        IActionFactory actions = id -> "1".equals(id) ? () -> taps[0]++ : null;
        SupersonicLayoutDescriptor ld = new SupersonicLayoutDescriptor();
        ld.setWidgetDescriptorList(new ArrayList<>(Arrays.asList(button("1"), spinner(100))));

        SupersonicLayout layout = new SupersonicDefaultLayoutBuilder().buildLayout(activity, parent, ld, new SupersonicDefaultWidgetFactory(), actions);

        // Views are added in list order, so the button is child 0 and the spinner child 1.
        assertEquals(2, parent.getChildCount());
        ImageButton imageButton = (ImageButton) parent.getChildAt(0);
        // The gravity from the descriptor's frame ends up in the FrameLayout layout params.
        assertEquals(Gravity.END | Gravity.TOP, ((FrameLayout.LayoutParams) imageButton.getLayoutParams()).gravity);
        // A click runs the action bound to id "1" once, so taps[0] goes from 0 to 1.
        imageButton.performClick();
        assertEquals(1, taps[0]);
        ProgressBar progressBar = (ProgressBar) parent.getChildAt(1);
        assertEquals(100, progressBar.getLayoutParams().width);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).gravity);

        // Removing the spinner's widget from the layout also takes its view out of the parent.
        layout.removeWidget(layout.getLayoutWidgets().get(1));
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void widgetFactoryRefusesBadDescriptorsAndUnknownActions() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        IActionFactory actions = id -> null;
        SupersonicDefaultWidgetFactory factory = new SupersonicDefaultWidgetFactory();

        SupersonicWidgetDescriptor noFrame = spinner(100);
        noFrame.setFrame(null);
        // Each case here is expected to throw: no frame, a zero size, an action id with no action,
        // and a null layout descriptor.
        assertThrows(Exception.class, () -> factory.createWidget(activity, parent, noFrame, actions));
        assertThrows(Exception.class, () -> factory.createWidget(activity, parent, spinner(0), actions));
        assertThrows(Exception.class, () -> factory.createWidget(activity, parent, button("9"), actions));
        assertThrows(Exception.class, () -> new SupersonicDefaultLayoutBuilder().buildLayout(activity, parent, null, factory, actions));
    }

    @Test
    public void percentLayoutTurnsPercentagesIntoMargins() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SupersonicPercentFrameLayout frame = new SupersonicPercentFrameLayout(activity);
        // Positions are in the order left, top, right, bottom, as the margin checks show.
        SupersonicImageButton percentButton = new SupersonicImageButton(activity, new SupersonicUIPosition(25, 10, -100, 50),
                CoordinationSystemEnum.PERCENTAGE, "android.resource://android/drawable/ic_delete");
        View percentView = percentButton.getView();
        frame.addView(percentView);
        SupersonicImageButton pixelButton = new SupersonicImageButton(activity, new SupersonicUIPosition(3, 4, 5, 6),
                CoordinationSystemEnum.PIXEL, "android.resource://android/drawable/ic_delete");

        // Measured at exactly 400 by 200. Horizontal percentages apply to the width and vertical
        // ones to the height, so left 25% of 400 is 100, top 10% of 200 is 20 and bottom 50% of
        // 200 is 100.
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) percentView.getLayoutParams();
        assertEquals(100, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals("a negative percentage leaves the margin alone", 0, lp.rightMargin);
        assertEquals(100, lp.bottomMargin);
        // The pixel button is never added to the frame or measured, so its margins are the raw
        // values 3 and 6 set when it is built.
        FrameLayout.LayoutParams pixels = (FrameLayout.LayoutParams) pixelButton.getView().getLayoutParams();
        assertEquals(3, pixels.leftMargin);
        assertEquals(6, pixels.bottomMargin);
    }

    @Test
    public void asyncActionRunsLaterAndReportsToItsCallback() throws Exception {
        BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        // Start time, used to check that the 100 ms delay was kept.
        long start = System.currentTimeMillis();
        IAction ok = () -> results.add("ran");
        // The callback queues "done" only if it is handed the same action and no exception.
        // results holds at most two items, taken out in order.
        new SupersonicAsyncAction(ok, 100, (async, action, ex) -> results.add(action == ok && ex == null ? "done" : "bad")).execute();
        assertEquals("ran", results.poll(5, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 100);
        assertEquals("done", results.poll(5, TimeUnit.SECONDS));

        IAction failing = () -> { throw new IllegalStateException("boom"); };
        // Built without a delay. The thrown exception reaches the callback instead of the caller,
        // so its message "boom" is queued.
        new SupersonicAsyncAction(failing, (async, action, ex) -> results.add(ex.getMessage())).execute();
        assertEquals("boom", results.poll(5, TimeUnit.SECONDS));
        // A null callback is expected to be refused at construction.
        assertThrows(Exception.class, () -> new SupersonicAsyncAction(ok, null));
    }
}

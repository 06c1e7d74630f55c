/*
 * Robolectric tests of the launcher's pick-then-open flow. A button click must start an image
 * picker. The picker's result, fed back through ShadowActivity.receiveResult, must then start the
 * matching editor with the picked URI as the ImageUri string.
 */
package com.fenrivio.magazinephotostudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonPicksAnImageAndOpensItsEditorWithIt() {
        assertEquals("content://media/7", pickAndOpen(R.id.frames, FrameAct.class));
        assertEquals("content://media/7", pickAndOpen(R.id.text, TextActivity.class));
    }

    private String pickAndOpen(int button, Class<?> editor) {
        // Each button gets a fresh activity, so getNextStartedActivity sees only this pick and the
        // editor it opens.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity main = shadowOf(activity);
        Intent pick = pick(activity, button);
        // receiveResult pairs the result with the started pick intent, so onActivityResult gets
        // the request code that pickImage used.
        main.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent opened = main.getNextStartedActivity();
        assertEquals(editor.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("ImageUri");
    }

    @Test
    public void aCancelledPickOpensNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity main = shadowOf(activity);
        // The data is null, as a cancelled pick may return it; the activity must return before
        // reading it.
        main.receiveResult(pick(activity, R.id.frames), Activity.RESULT_CANCELED, null);
        assertNull(main.getNextStartedActivity());
    }

    private static Intent pick(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so later calls see only activities
        // started after this pick.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return pick;
    }
}

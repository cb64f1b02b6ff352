/*
 * Opens MainActivity the way the launcher does, follows one hand-over if that screen finishes
 * after starting another, and prints the class, title and visible text of the screen that results.
 * loadClass turns the started intent's component name into an activity class for Robolectric to
 * build. print walks the view tree depth-first, skipping hidden branches and empty text, and tags
 * checkable views with their state and buttons when disabled.
 */
package com.we.lock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.we.cleaner.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the app as the launcher does, in Robolectric (the host), and prints what the screen
 * shows. Run it with the README's start command; the test suite does not include it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        Activity shown = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // MainActivity hands over to the privacy screen until the policy is accepted.
        Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
        // Follows at most one hand-over; a screen that forwards again is printed as reached.
        if (shown.isFinishing() && next != null) {
            shown = Robolectric.buildActivity(loadClass(next), next).setup().get();
        }
        System.out.println("== Screen: " + shown.getClass().getSimpleName() + " (" + shown.getTitle() + ")");
        print(shown.getWindow().getDecorView(), "");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            // The class is looked up by the component's class name, so the intent must name an
            // explicit component.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // CompoundButton is tested first because it is itself a Button subclass; reversed,
            // check boxes would print as buttons.
            String kind = view instanceof android.widget.CompoundButton ? "[" + (((android.widget.CompoundButton) view).isChecked() ? "x" : " ") + "] "
                    : view instanceof android.widget.Button ? "[button" + (view.isEnabled() ? "" : ", disabled") + "] " : "";
            System.out.println(indent + kind + text.getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}

/*
 * Runs the app's launch path once and prints the home screen for a person to read; it asserts
 * nothing beyond its waits. It builds SplashActivity, waits until it finishes, then builds
 * MainActivity from the intent the splash started. It waits until the slider has an adapter and
 * the news count is stored in the DataCounter preferences, then prints the visible texts, the
 * slider's images, the news badge and the drawer's student names.
 */
package com.school.anand.englishacademy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.school.anand.englishacademy.Adpter.SliderAdapter;
import com.school.anand.englishacademy.StudantZone.StudentData.StudentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.school.anand.englishacademy.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start"): the host's part only. Robolectric launches SplashActivity,
 * starts the activity it hands over to, and this prints what the home screen shows. Its name matches
 * no test pattern, so the test runs leave it out; -Dtest=Start runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the splash screen", splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("the home screen", () -> home.sliderPager.getAdapter() != null && home
                .getSharedPreferences("DataCounter", Context.MODE_PRIVATE).contains("AA0007newsarray"));

        System.out.println("Home screen:");
        print(home.getWindow().getDecorView());
        System.out.println("Slider: " + ((SliderAdapter) home.sliderPager.getAdapter()).images);
        System.out.println("News badge: " + (home.newsBadgeView.getVisibility() == View.VISIBLE
                ? home.newsBadgeView.getText() : "hidden"));
        StringBuilder students = new StringBuilder();
        for (StudentData student : home.drawerStudentAdapter.studentData) {
            students.append(" ").append(student.name);
        }
        // An empty builder means the drawer listed no students, so " none" is printed instead.
        System.out.println("Drawer's students:" + (students.length() == 0 ? " none" : students));
    }

    private static void print(View view) {
        // A TextView that is shown and not empty is printed, and its children, if any, are not
        // visited; other views print nothing themselves and are only walked for their children.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

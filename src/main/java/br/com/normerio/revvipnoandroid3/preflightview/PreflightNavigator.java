/*
 * Opens the preview screens from a current activity: login, drawer, profile and collection. Each
 * go-to method except the last passes NavigationDetails to launchActivity, which turns them into
 * intent flags, starts the target activity and then finishes the caller if asked.
 * goToCollectionActivity builds its own intent, carrying the chosen publication and orientation as
 * extras. Flags that need newer Android versions are added only when the running version supports
 * them.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;

import java.util.Arrays;
import java.util.List;

public class PreflightNavigator {

    public enum NavigationDetails {
        FINISH,
        FINISH_AND_REMOVE_TASK,
        CLEAR_TOP,
        NEW_TASK,
        ADJACENT
    }

    private static void launchActivity(Activity currentActivity, Class<?> activityClass, NavigationDetails... navigationDetails) {
        Context mainApplicationContext = currentActivity.getApplicationContext();

        Intent intent = new Intent(mainApplicationContext, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Only the presence of each detail matters, so order and duplicates have no effect. An
        // empty array adds just the no-animation flag and finishes nothing.
        List<NavigationDetails> details = Arrays.asList(navigationDetails);

        if (details.contains(NavigationDetails.CLEAR_TOP)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if (details.contains(NavigationDetails.NEW_TASK)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // ADJACENT is ignored below Android N, where the adjacent-launch flag is unavailable.
        if (details.contains(NavigationDetails.ADJACENT) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }

        currentActivity.startActivity(intent);

        // The caller is finished only after startActivity has been called. If both finish options
        // are passed, the task-removing form wins on Lollipop and later; below Lollipop,
        // FINISH_AND_REMOVE_TASK falls back to a plain finish.
        if (details.contains(NavigationDetails.FINISH) || details.contains(NavigationDetails.FINISH_AND_REMOVE_TASK)) {
            if (details.contains(NavigationDetails.FINISH_AND_REMOVE_TASK) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                currentActivity.finishAndRemoveTask();
            } else {
                currentActivity.finish();
            }
        }
    }

    public static void goToLoginActivity(Activity activity) {
        launchActivity(activity, PreflightLoginActivity.class, NavigationDetails.CLEAR_TOP, NavigationDetails.FINISH);
    }

    public static void goToDrawerActivity(Activity activity) {
        //If we are in nougat and we are in splitscreen we open the preflightdrawer in an adjacent window
        if (activity instanceof CollectionActivity) {
            // The version check comes first, so isInMultiWindowMode, available only from N, is
            // never called on older versions. Both branches remove the collection task rather than
            // just finishing the activity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode()) {
                launchActivity(activity, PreflightDrawerActivity.class, NavigationDetails.CLEAR_TOP, NavigationDetails.FINISH_AND_REMOVE_TASK);
            } else {
                launchActivity(activity, PreflightDrawerActivity.class, NavigationDetails.CLEAR_TOP, NavigationDetails.FINISH_AND_REMOVE_TASK, NavigationDetails.ADJACENT);
            }
        } else {
            launchActivity(activity, PreflightDrawerActivity.class, NavigationDetails.CLEAR_TOP, NavigationDetails.FINISH);
        }
    }

    public static void goToProfileActivity(Activity activity) {
        // No details are passed, so the profile opens on top and the caller stays open.
        launchActivity(activity, PreflightProfileActivity.class);
    }

    public static void goToCollectionActivity(Activity activity, String preflightPublication, String preflightOrientation) {
        Intent intent = new Intent(activity, CollectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The collection screen always opens in a new task, adjacent on N or later, and the caller
        // is never finished. The extra keys match the preference keys that PreflightModel clears.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }
        intent.putExtra("PreflightPublication", preflightPublication);
        intent.putExtra("PreflightOrientation", preflightOrientation);
        activity.startActivity(intent);
    }
}

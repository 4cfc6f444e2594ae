/*
 * Tests voice search from the search box's microphone. installRecognizer makes the speech intent
 * resolvable, because without a recognizer the program shows a dialog instead. recognizerAsked
 * finds the recognizer's start among the activity's started-for-result intents. spoken builds the
 * recognizer's reply, and receiveResult delivers that reply back to the activity. micOf finds the
 * microphone button inside the URL field.
 */
package com.baidu.browser.inter;

import static com.baidu.browser.inter.SearchSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.framework.ui.BdShineButton;
import com.baidu.browser.searchbox.BdSearchBoxView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;

/** Job: search by voice from the search box's microphone (RecognizerIntent, request 100). */
@RunWith(RobolectricTestRunner.class)
public class SearchVoiceTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = BrowserLauncher.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theFirstSpokenMatchIsSearchedAndOfferedInTheTip() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);
        // Installed before the tap; the second test shows the path taken without it.
        installRecognizer(activity);
        BrowserFrame frame = BrowserActivity.getBrowserController();

        micOf(frame.getSearchBoxView()).performClick();
        settle(100);
        // recognizerAsked drains the started-for-result queue, so each start can be found only
        // once.
        ShadowActivity.IntentForResult asked = recognizerAsked(activity);
        assertEquals(100, asked.requestCode);

        // The matches are delivered in order; "weather today" is first, so it is the one expected
        // to be searched.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                spoken("weather today", "weather"));
        settle(300);

        // Only the first match is searched, with its space form-encoded, on the local server.
        assertEquals(server.url() + "/m/search?q=weather+today",
                frame.getCurrentTab().getExploreView().getUrl());
        // The first match also appears in the URL field's tip view.
        assertEquals("weather today",
                frame.getSearchBoxView().getUrlbar().getTipView().getText().toString());
    }

    @Test
    public void withoutRecognizerOrMatchesNothingIsSearched() throws Exception {
        BrowserActivity activity = BrowserLauncher.launch(null);
        BrowserFrame frame = BrowserActivity.getBrowserController();

        // no speech recognizer on the device: a dialog offers to get one instead
        micOf(frame.getSearchBoxView()).performClick();
        settle(100);
        // Nothing was started for a result, because at this point no activity resolves the speech
        // intent.
        assertNull(recognizerAsked(activity));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof CustomAlertDialog);
        assertTrue(offer.isShowing());
        // The dialog is closed before the recognizer is installed and the microphone is tapped
        // again.
        offer.dismiss();

        installRecognizer(activity);
        micOf(frame.getSearchBoxView()).performClick();
        settle(100);
        // The same request intent is answered twice below, once cancelled and once with no
        // matches.
        Intent asked = recognizerAsked(activity).intent;
        // cancelled: nothing happens
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        settle(100);
        // A null URL means the tab has loaded nothing.
        assertNull(frame.getCurrentTab().getExploreView().getUrl());
        // heard nothing: the user is told, and nothing loads
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, spoken());
        settle(100);
        assertNull(frame.getCurrentTab().getExploreView().getUrl());
        assertEquals("No suggestions", ShadowToast.getTextOfLatestToast());
    }

    private static void installRecognizer(Activity activity) {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        // Robolectric records started activities instead of running them, so this entry only makes
        // the intent resolvable.
        recognizer.activityInfo.packageName = "com.example.speech";
        recognizer.activityInfo.name = "com.example.speech.Recognizer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    /** The speech recognizer's start among the activities started so far, or null. */
    private static ShadowActivity.IntentForResult recognizerAsked(Activity activity) {
        ShadowActivity.IntentForResult started;
        // Entries that are not the recognizer are popped and discarded, so a later call will not
        // see them.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(started.intent.getAction())) {
                return started;
            }
        }
        return null;
    }

    private static Intent spoken(String... matches) {
        Intent result = new Intent();
        result.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList(matches)));
        return result;
    }

    /** The microphone button in the search box's URL field. */
    private static View micOf(BdSearchBoxView box) {
        // Returns the first BdShineButton among the container's direct children; the cast fails if
        // the container is not a ViewGroup.
        ViewGroup field = (ViewGroup) box.getUrlContainer();
        for (int i = 0; i < field.getChildCount(); i++) {
            if (field.getChildAt(i) instanceof BdShineButton) {
                return field.getChildAt(i);
            }
        }
        throw new AssertionError("no microphone");
    }
}

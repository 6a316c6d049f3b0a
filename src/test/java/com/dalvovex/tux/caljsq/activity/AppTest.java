/*
 * Robolectric tests that drive the app's screens: consent on first launch, the policy pages,
 * navigation from the home and settings screens, feedback, results, and the age and date-span
 * calculators. The static helpers launch, click, title, back and shows are shared with
 * KexueActivityTest. Checks on started screens read the shadow's next started intent, which is
 * removed as it is read, so each check uses up the intent it inspects.
 */
package com.dalvovex.tux.caljsq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvovex.tux.caljsq.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Runs the full create, start and resume sequence, so initView and any dialog shown at startup
     * have already run when this returns. The intent may be null.
     */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns a short name such as ".activity.LauncherActivity", or null when nothing was started.
     * Each call takes the intent off the queue.
     */
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Clicks, then runs what the click posted to the main looper. */
    static void click(View view) {
        view.performClick();
        // Click handlers that post work, such as dialog buttons, run only when the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(Activity activity) {
        return ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTopBar().getTitle().toString();
    }

    /**
     * Presses the top bar's back item and expects the screen to be finishing.
     */
    static void back(Activity activity) {
        click(activity.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back));
        assertTrue(activity.isFinishing());
    }

    /** Whether a view of the window shows the text, as a tip does. */
    static boolean shows(Activity activity, String text) {
        // Idles first so that a tip posted by the last action is attached before the view tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // Matches the whole text exactly. The loop keeps searching after a match, and the results
        // are combined with OR.
        boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
            found |= find(((ViewGroup) view).getChildAt(k), text);
        }
        return found;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchAsksConsentAndRemembersAgreement() {
        StartActivity start = launch(StartActivity.class, null);
        TextView message = dialog().findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        // Each link is clicked in turn; the text the span covers decides the expected type: 0 for
        // 《隐私政策》, 1 for the other title.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(message);
            boolean policy = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals("《隐私政策》");
            assertEquals(policy ? 0 : 1, shadowOf(start).getNextStartedActivity().getIntExtra("type", -1));
        }
        // Agreeing must go on to LauncherActivity and close the start screen.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(".activity.LauncherActivity", nextStarted(start));
        assertTrue(start.isFinishing());

        // Clears the first dialog so the assertion below sees only what the second launch shows.
        // The stored flag is still set, so no dialog appears and the screen goes straight on.
        ShadowDialog.reset();
        StartActivity again = launch(StartActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(".activity.LauncherActivity", nextStarted(again));
    }

    @Test
    public void declineClosesWithoutGoingOn() {
        // Declining finishes the screen and starts nothing.
        StartActivity start = launch(StartActivity.class, null);
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(start.isFinishing());
        assertNull(nextStarted(start));
    }

    @Test
    public void policyPagesLoadByTypeAndTakeTheValues() {
        String[] pages = {"privacy_policy", "user_agreement", "vip"};
        String[] titles = {"隐私政策", "用户协议", "购买须知"};
        // Types 0 to 2 index both arrays, so each type maps to its own asset page and top bar
        // title.
        for (int type = 0; type < 3; type++) {
            PrivacyActivity activity = launch(PrivacyActivity.class, new Intent().putExtra("type", type));
            WebView web = activity.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + pages[type] + ".html", shadowOf(web).getLastLoadedUrl());
            assertEquals(titles[type], title(activity));
            // The page-finished hook is called by hand, since the shadow WebView loads nothing.
            // The test then expects exactly one script call that passes a contact value into the
            // page.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            assertEquals("setQQ('support@mail.example')", shadowOf(web).getLastEvaluatedJavascript());
            back(activity);
        }
    }

    @Test
    public void homeAndMineOpenTheirScreens() {
        LauncherActivity home = launch(LauncherActivity.class, null);
        int[] entries = {R.id.kexue, R.id.nianling, R.id.riqi, R.id.mine};
        String[] screens = {"KexueActivity", "NianLingActivity", "RiQiActivity", "SettingActivity"};
        // The four entries must open their screens in this order.
        for (int k = 0; k < entries.length; k++) {
            home.findViewById(entries[k]).performClick();
            assertEquals(".activity." + screens[k], nextStarted(home));
        }
        SettingActivity mine = launch(SettingActivity.class, null);
        mine.findViewById(R.id.feedback).performClick();
        assertEquals(".activity.FeedbackActivity", nextStarted(mine));
        mine.findViewById(R.id.privacyPolicy).performClick();
        // The privacy policy is type 0 and the user agreement is type 1, the same values the
        // consent dialog's links use.
        assertEquals(0, shadowOf(mine).getNextStartedActivity().getIntExtra("type", -1));
        mine.findViewById(R.id.userAgreement).performClick();
        assertEquals(1, shadowOf(mine).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void feedbackNeedsTextThenGoesToMail() {
        FeedbackActivity feedback = launch(FeedbackActivity.class, null);
        feedback.findViewById(R.id.submit).performClick();
        // An empty submission shows a tip and keeps the screen open.
        assertTrue(shows(feedback, "请输入反馈内容"));
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.content)).setText("很好用");
        feedback.findViewById(R.id.submit).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does; the typed
        // text goes in as EXTRA_TEXT.
        Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("很好用", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void resultsScreenShowsItsText() {
        ResultsActivity results = launch(ResultsActivity.class, new Intent().putExtra("results", "12345"));
        assertTrue(shows(results, "12345"));
        back(results);
    }

    /** Picks a date in the dialog that a click on the label opens. */
    private static void pick(Activity activity, int label, int year, int month) {
        activity.findViewById(label).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, 1);
        click(dialog.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    @Test
    public void ageFromBirthDate() {
        NianLingActivity age = launch(NianLingActivity.class, null);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Day 1 of the current month thirty years back is never later than today, so the age is
        // exactly 30.
        pick(age, R.id.tv_kaishiriqi, year - 30, Calendar.getInstance().get(Calendar.MONTH));
        age.findViewById(R.id.start).performClick();
        TextView output = age.findViewById(R.id.output);
        assertEquals("30", output.getText().toString());

        // A birth year after this one must show the tip and clear the earlier output.
        pick(age, R.id.tv_kaishiriqi, year + 1, 0);
        age.findViewById(R.id.start).performClick();
        assertTrue(shows(age, "出生日期不能大于现在日期"));
        assertEquals("", output.getText().toString());
    }

    @Test
    public void daysBetweenTwoDatesWithConstellations() {
        TimeZone zone = TimeZone.getDefault();
        // New York moves its clocks forward in March 2024, so January 1 to April 1 is one hour
        // short of 91 × 24 hours. The screen must still report 31 + 29 + 31 = 91 days, counting
        // February 2024 as a leap month.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        RiQiActivity dates = launch(RiQiActivity.class, null);
        pick(dates, R.id.tv_kaishiriqi, 2024, 0);
        pick(dates, R.id.tv_jieshuriqi, 2024, 3);
        dates.findViewById(R.id.start).performClick();
        TextView days = dates.findViewById(R.id.tv_tianshu);
        assertEquals("91", days.getText().toString());

        // A start of January 2025 is after the April 2024 end, so the count is refused and
        // cleared.
        pick(dates, R.id.tv_kaishiriqi, 2025, 0);
        dates.findViewById(R.id.start).performClick();
        assertTrue(shows(dates, "开始日期不能大于结束日期"));
        assertEquals("", days.getText().toString());
        // The constellation list holds all twelve entries of XingZuoModel.getData.
        assertEquals(12, ((RecyclerView) dates.findViewById(R.id.list)).getAdapter().getItemCount());
        assertTrue(shows(dates, "白羊座"));
        // Restores the default zone for later tests.
        TimeZone.setDefault(zone);
    }
}

/*
 * Robolectric tests of the scientific calculator screen. They cover how keypad labels map to
 * expression text, evaluation, history and Ans recall, copying and long-pressing the result, the
 * function and constant drawer, the keyboard switch, both drawers, and the three tools the sidebar
 * opens: big numbers, base conversion and capital money numerals. Each test starts from a freshly
 * launched screen created in open().
 */
package com.dalvovex.tux.caljsq.activity;

import static com.dalvovex.tux.caljsq.activity.AppTest.back;
import static com.dalvovex.tux.caljsq.activity.AppTest.click;
import static com.dalvovex.tux.caljsq.activity.AppTest.launch;
import static com.dalvovex.tux.caljsq.activity.AppTest.shows;
import static com.dalvovex.tux.caljsq.activity.AppTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.adapter.HistoryAdapter;
import com.dalvovex.tux.caljsq.util.KeypadData;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KexueActivityTest {
    private KexueActivity activity;
    private EditText input;
    private TextView result;
    /**
     * The tool screen that open(entry, title) launched; run works on it.
     */
    private Activity tool;

    @Before
    public void open() {
        activity = launch(KexueActivity.class, null);
        input = activity.findViewById(R.id.editText);
        result = activity.findViewById(R.id.text_out);
    }

    /** Presses the keypad keys with these labels, and waits for the evaluations that they start. */
    private void press(boolean longPress, String... labels) throws Exception {
        // The screen's private evalThread is read by reflection. press waits while it is non-null,
        // for up to 500 × 10 ms = 5 s, idling the main looper so the result posted back is shown.
        Field thread = KexueActivity.class.getDeclaredField("evalThread");
        thread.setAccessible(true);
        for (String label : labels) {
            int position = 0;
            // Takes the first key whose main label matches, so the label must exist among the 25
            // keys.
            while (!KeypadData.getItems().get(position).getMaxol().equals(label)) {
                position++;
            }
            View key = ((RecyclerView) activity.findViewById(R.id.rvjpnum)).findViewHolderForAdapterPosition(position).itemView;
            // Waits only when the key handled the click or long press.
            if (longPress ? key.performLongClick() : key.performClick()) {
                for (int k = 0; k < 500 && thread.get(activity) != null; k++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
    }

    private String text() {
        return input.getText().toString();
    }

    @Test
    public void keypadInsertsMappedTextAndSecondLabels() throws Exception {
        // × inserts "•", ÷ inserts "/", and x² inserts "^2", so the ten presses give
        // "7•8/2^2%-+^".
        press(false, "7", "×", "8", "÷", "2", "x²", "%", "-", "+", "^");
        // Long presses on "(" and "π" add their second labels "," and "e"; a long press on "%",
        // which has no second label, adds "•".
        press(true, "(", "π", "%");
        assertEquals("7•8/2^2%-+^,e•", text());
        // DEL removes one character; a long press on DEL clears the field.
        press(false, "DEL");
        assertEquals("7•8/2^2%-+^,e", text());
        press(true, "DEL");
        assertEquals("", text());
    }

    @Test
    public void equalsRecordsHistoryAndRecallsIt() throws Exception {
        // With no earlier result, Ans inserts "0". Then 0 + 2² evaluates to 4.
        press(false, "Ans");
        assertEquals("0", text());
        press(false, "+", "2", "x²", "=");
        // "=" clears the input, shows the result and adds one history row holding the expression
        // as typed.
        assertEquals("", text());
        assertEquals("4", result.getText().toString());
        HistoryAdapter history = (HistoryAdapter) ((RecyclerView) activity.findViewById(R.id.rvold)).getAdapter();
        assertEquals("0+2^2", history.getItem(0).getExpression());
        assertEquals("4", history.getItem(0).getNum());
        press(false, "Ans");
        assertEquals("4", text());

        // "4+" is incomplete: the input stays, an error text in 0xffff4081 replaces the result,
        // and no history row is added.
        press(false, "+", "=");
        assertEquals("4+", text());
        assertEquals("表达式不完整", result.getText().toString());
        assertEquals(0xffff4081, result.getCurrentTextColor());
        assertEquals(1, history.getItemCount());
    }

    @Test
    public void resultCopiesOnTapAndOpensResultsOnLongPress() throws Exception {
        press(false, "6", "×", "7");
        // The result is shown live, before "=".
        assertEquals("42", result.getText().toString());
        result.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("42", clipboard.getText().toString());
        result.performLongClick();
        assertEquals("42", shadowOf(activity).getNextStartedActivity().getStringExtra("results"));
    }

    @Test
    public void drawerInsertsFunctionsAndConstantsAndDescribes() {
        TabLayout tabs = activity.findViewById(R.id.tabs_main);
        assertEquals("函数", tabs.getTabAt(0).getText().toString());
        assertEquals("常数", tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewPager_drawer);
        GridView functions = (GridView) pager.getChildAt(0);
        GridView constants = (GridView) pager.getChildAt(1);
        // Function index 12 inserts "sin()" with the cursor at 4, inside the parentheses. Constant
        // index 2 then inserts "π" there, and function 35 inserts "Γ()". These indices match the
        // order of the rows in FunctionInfo (sqrt 0, root 2, sin 12, gamma 35).
        functions.performItemClick(null, 12, 12);
        assertEquals("sin()", text());
        assertEquals(4, input.getSelectionStart());
        constants.performItemClick(null, 2, 2);
        functions.performItemClick(null, 35, 35);
        assertEquals("sin(πΓ())", text());

        // A long press on function index 2 shows FunctionInfo's row for root.
        functions.getOnItemLongClickListener().onItemLongClick(functions, null, 2, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("root(z, n)：z的n次方根", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sideBarFirstEntryRestoresKeypad() {
        // This button switches to the system keyboard, which hides the keypad.
        click(activity.findViewById(R.id.zyjs));
        View keypad = activity.findViewById(R.id.rvjpnum);
        assertEquals(View.INVISIBLE, keypad.getVisibility());
        ((GridView) activity.findViewById(R.id.sideBar)).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        // Sidebar entry 0 brings the keypad back, and a new launch shows it too, so the choice is
        // stored.
        assertEquals(View.VISIBLE, launch(KexueActivity.class, null).findViewById(R.id.rvjpnum).getVisibility());
    }

    @Test
    public void systemKeyboardChoiceIsKept() {
        click(activity.findViewById(R.id.zyjs));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rvjpnum).getVisibility());
        // The system keyboard choice survives a new launch; pressing the button again restores the
        // keypad.
        KexueActivity again = launch(KexueActivity.class, null);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.rvjpnum).getVisibility());
        click(again.findViewById(R.id.zyjs));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rvjpnum).getVisibility());
    }

    /** Clicks the button and runs the drawer's frames until its slide ends, as drawing would. */
    private void slide(DrawerLayout drawer, int button) {
        click(activity.findViewById(button));
        // 60 frames of 16 ms is about 0.96 s. computeScroll advances the drawer's slide, which is
        // otherwise driven by drawing.
        for (int k = 0; k < 60; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void buttonsOpenAndCloseTheDrawers() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_main);
        // qibhs toggles the END drawer and qibc the START drawer; each press must open its drawer,
        // then close it.
        int[] buttons = {R.id.qibhs, R.id.qibc};
        int[] sides = {Gravity.END, Gravity.START};
        for (int k = 0; k < 2; k++) {
            slide(drawer, buttons[k]);
            assertTrue(drawer.isDrawerOpen(sides[k]));
            slide(drawer, buttons[k]);
            assertFalse(drawer.isDrawerOpen(sides[k]));
        }
    }

    /** Opens the sidebar entry of the calculator, as a user would. */
    @SuppressWarnings("unchecked")
    private void open(int entry, String expectedTitle) throws Exception {
        ((GridView) activity.findViewById(R.id.sideBar)).performItemClick(null, entry, entry);
        // The started intent is launched by its class name, carrying its extras as a real start
        // would.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        tool = launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        assertEquals(expectedTitle, title(tool));
    }

    /** Lets the last tip go, fills the fields in order, presses the button and gives the result. */
    private String run(int button, String... fields) {
        // The ids are tried in a fixed order, and only those the tool's layout has receive the
        // next value. For base conversion, "255", "10" and "16" fill number, from_base and
        // to_base.
        int[] ids = {R.id.first, R.id.second, R.id.number, R.id.from_base, R.id.to_base, R.id.amount};
        for (int k = 0, field = 0; k < ids.length && field < fields.length; k++) {
            if (tool.findViewById(ids[k]) != null) {
                ((EditText) tool.findViewById(ids[k])).setText(fields[field++]);
            }
        }
        // Waiting 5 s lets the previous tip time out, so shows() cannot find an old one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(tool.findViewById(button));
        return ((TextView) tool.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void bigNumbers() throws Exception {
        open(1, "大数计算");
        assertEquals("1111111110111111111011111111100",
                run(R.id.add, "123456789012345678901234567890", "987654321098765432109876543210"));
        assertEquals("2.25", run(R.id.multiply, "1.5", "1.5"));
        assertEquals("-1", run(R.id.subtract, "1.5", "2.5"));
        String third = "0." + new String(new char[50]).replace('\0', '3');
        // One divided by three gives 50 decimal places. A zero divisor or text that is not a
        // number shows a tip and leaves the last result in place.
        assertEquals(third, run(R.id.divide, "1", "3"));
        assertEquals(third, run(R.id.divide, "1", "0"));
        assertTrue(shows(tool, "除数不能为0"));
        assertEquals(third, run(R.id.add, "1", "abc"));
        assertTrue(shows(tool, "请输入两个数"));
        back(tool);
    }

    @Test
    public void baseConversion() throws Exception {
        open(2, "进制转换");
        assertEquals("ff", run(R.id.convert, "255", "10", "16"));
        // 32 hex digits of f are 128 set bits, so the result is 128 ones.
        assertEquals(new String(new char[128]).replace('\0', '1'), run(R.id.convert, "ffffffffffffffffffffffffffffffff", "16", "2"));
        // "zz" in base 36 is 35 × 36 + 35 = 1295, and 2 × 512 + 4 × 64 + 8 + 7 = 1295, giving
        // "2417" in octal.
        assertEquals("2417", run(R.id.convert, "zz", "36", "8"));
        // "12" has the digit 2, which base 2 does not allow; base 37 is outside 2 to 36, and the
        // last result stays.
        run(R.id.convert, "12", "2", "8");
        assertTrue(shows(tool, "输入的不是2进制数"));
        assertEquals("2417", run(R.id.convert, "12", "37", "8"));
        assertTrue(shows(tool, "进制须在2到36之间"));
        back(tool);
    }

    @Test
    public void capitalNumerals() throws Exception {
        open(3, "大写数字");
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", run(R.id.convert, "1234.56"));
        // Three decimals, a negative amount and 1E16, which is over the limit, are each refused
        // with a tip, and the earlier result stays.
        for (String wrong : new String[]{"1.234", "-1", "1E16"}) {
            assertEquals("壹仟贰佰叁拾肆元伍角陆分", run(R.id.convert, wrong));
            assertTrue(wrong, shows(tool, "金额须为不超过万亿、最多两位小数的非负数"));
        }
        run(R.id.convert, "abc");
        assertTrue(shows(tool, "请输入金额"));
        back(tool);
    }

    @Test
    public void capitalRulesForZerosAndGroups() {
        // Each case pins a zero or group rule: a single 零 stands for a run of zeros (10005,
        // 100000005); no 零 goes before 元整 at a group boundary (100000); 10^12 is read as 壹万亿; and
        // 9999999999999999.99, just under 1E16, is still accepted.
        String[][] cases = {{"100", "壹佰元整"}, {"10005", "壹万零伍元整"}, {"0.05", "伍分"}, {"0", "零元整"},
                {"1.05", "壹元零伍分"}, {"10.5", "壹拾元伍角"}, {"100000", "壹拾万元整"}, {"100000005", "壹亿零伍元整"},
                {"100010000", "壹亿零壹万元整"}, {"1000000000000", "壹万亿元整"}, {"1000100000000", "壹万零壹亿元整"},
                {"9999999999999999.99", "玖仟玖佰玖拾玖万玖仟玖佰玖拾玖亿玖仟玖佰玖拾玖万玖仟玖佰玖拾玖元玖角玖分"}};
        for (String[] c : cases) {
            // Calls the static converter directly, without the screen.
            assertEquals(c[0], c[1], CapitalMoneyActivity.toCapital(new BigDecimal(c[0])));
        }
    }
}

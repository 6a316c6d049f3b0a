/*
 * Runs a calculator screen: the user builds an expression in an EditText, with either the custom
 * keypad in a RecyclerView or the system keyboard (chosen by godMode and kept in preferences), or
 * from drawer grids of functions and constants. Each edit re-colours the text and starts a
 * PreviewThread that evaluates off the UI thread. "=" starts an EvaluateThread, which saves the
 * result, appends it to the history list and clears the input. The shared evalThread field lets
 * only one evaluation run at a time. lastResult feeds copy and the full-result screen.
 * initComponents must build views in dependency order.
 */
package com.dalvovex.tux.caljsq.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.adapter.ButtonAdapter;
import com.dalvovex.tux.caljsq.adapter.FunctionPagerAdapter;
import com.dalvovex.tux.caljsq.adapter.HistoryAdapter;
import com.dalvovex.tux.caljsq.adapter.KeypadAdapter;
import com.dalvovex.tux.caljsq.base.AdBaseActivity;
import com.dalvovex.tux.caljsq.calc.Calculator;
import com.dalvovex.tux.caljsq.calc.ResultStore;
import com.dalvovex.tux.caljsq.common.TopBarActivity;
import com.dalvovex.tux.caljsq.entity.JpnumModel;
import com.dalvovex.tux.caljsq.entity.OldnumModel;
import com.dalvovex.tux.caljsq.util.FunctionInfo;
import com.dalvovex.tux.caljsq.util.InputHelper;
import com.dalvovex.tux.caljsq.util.KeypadData;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KexueActivity extends AdBaseActivity {
    /**
     * Preference key for godMode: initTopBar reads it, and the mode toggle and side-bar item 0
     * write it.
     */
    private static final String PREFERENCE_GODMODE = "godMode";
    /**
     * Row 0 fills the functions page and row 1 the constants page; a grid position indexes the
     * same row here and in funcNicknames, so the two arrays must stay aligned entry for entry.
     */
    private static final String[][] funcNames = {{"sqrt", "cbrt", "root", "rand", "randInt", "abs", "lg", "ln", "log", "min", "max", "fact", "sin", "cos", "tan", "asin", "acos", "atan", "re", "im", "arg", "norm", "reg", "conj", "diff", "sum", "lim", "eval", "fzero", "integ", "exp", "gcd", "lcm", "perm", "comb", "gamma", "round", "floor", "ceil", "sign", "remn", "prime", "isPrime", "prec", "base"}, {"ans", "reg", "\u03c0", "e", "F", "h", "ћ", "\u03b3", "φ", "c", "N", "R", "K", "k", "G", "Φ", "true", "false", "me", "mn", "mp"}};
    private static final String[][] funcNicknames = {{"平方根", "立方根", "开方", "随机复数", "随机整数", "绝对值", "常用对数", "自然对数", "对数", "最小", "最大", "阶乘", "正弦", "余弦", "正切", "反正弦", "反余弦", "反正切", "实部", "虚部", "辐角", "模长", "寄存", "共轭复数", "导函数", "累加求和", "极限", "求值", "函数零点", "定积分", "e底指数", "最大公约", "最小公倍", "排列", "组合", "伽玛函数", "四舍五入", "向下取整", "向上取整", "取正负号", "取余", "质数", "判断质数", "输出精度", "输出进制"}, {"上次运算", "寄存器", "圆周率", "自然底数", "法拉第", "普朗克", "约化普朗克", "欧拉", "黄金分割", "光速", "阿伏伽德罗", "理想气体", "卡钦", "玻尔兹曼", "万有引力", "磁通量子", "真", "假", "电子质量", "中子质量", "质子质量"}};
    /**
     * Only index 0 (the side bar: 1 column, span 6) and index 3 (both drawer pages: 3 columns,
     * span 5) of these two arrays are read.
     */
    private static final int[] funcPageColumnCount = {1, 3, 1, 3};
    private static final int[] funcPageSpanSize = {6, 4, 5, 5};
    /**
     * Word boundaries keep names from matching inside longer words: in "asin" only the whole word
     * matches, not the inner "sin". Γ is listed because the gamma button inserts "Γ()" rather than
     * "gamma()".
     */
    private static final Pattern funcPattern = Pattern.compile("\\b(sqrt|cbrt|root|rand|randInt|lg|ln|log|abs|min|max|fact|sin|cos|tan|asin|acos|atan|re|im|arg|norm|reg|conj|diff|sum|lim|eval|fzero|integ|exp|gcd|lcm|perm|comb|round|floor|ceil|sign|gamma|remn|prime|isPrime|prec|base|\u0393)\\b");
    /**
     * Set in initComponents and used as the dialog context in the function long-click handler.
     */
    public static KexueActivity instance = null;

    private static final String[] sideBarStrings = {"科学计算", "大数计算", "进制转换", "大写数字"};

    /**
     * Multi-letter constant names need word boundaries. The single-character symbols class has
     * none, so it also matches letters inside words, such as the e and c of "ceil"; funcPattern
     * spans are set later over those letters.
     */
    private static final Pattern constants = Pattern.compile("\\b(ans|reg|true|false|me|mn|mp)\\b");
    private static final Pattern symbols = Pattern.compile("[∞i°%πeFhћγφcNRkGΦ]");
    //记忆输入
    private ArrayList<OldnumModel> history = new ArrayList<>();
    //输入和输出显示
    private EditText expressionInput;
    private TextView resultView;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    //功能页
    private ViewPager pager;
    private ArrayList<View> pages;
    private DrawerLayout drawer;
    private Context appContext;
    /**
     * Full text of the latest evaluation, even when the view shows the "too large" notice. It is
     * null after the input is emptied or when a stale preview is dropped.
     */
    private String lastResult;
    /**
     * Caret saved in afterTextChanged, because clearing spans and re-setting the text there move
     * it.
     */
    private int cursorPosition = 0;
    /**
     * False only while afterTextChanged re-sets the text, so the nested afterTextChanged call
     * returns at once instead of recursing forever.
     */
    private boolean watcherEnabled = true;
    /**
     * The running PreviewThread or EvaluateThread, or null when idle. It is only read and written
     * on the UI thread, which keeps evaluations one at a time.
     */
    private Thread evalThread;
    public FrameLayout bannerContainer;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.toplin)
    ConstraintLayout toplin;

    @BindView(R.id.rvjpnum)
    RecyclerView rvjpnum;//键盘
    @BindView(R.id.rvold)
    RecyclerView rvold;//旧输入

    @BindView(R.id.zyjs)
    TextView zyjs;

    /**
     * True means the system soft keyboard is used and the custom keypad is hidden.
     */
    boolean godMode = false;
    private HistoryAdapter historyAdapter = new HistoryAdapter(new ArrayList<OldnumModel>());

    /**
     * Shows and hides keyboards with two levers: setShowSoftInputOnFocus, called by reflection,
     * controls whether focus raises the system keyboard, and FLAG_ALT_FOCUSABLE_IM controls
     * whether the window works with the input method. A failed reflective call is only logged, so
     * the keypad visibility and the window flag still change. INVISIBLE keeps the keypad's layout
     * space.
     */
    private void updateKeyboardMode(boolean godMode) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (godMode) {
            rvjpnum.setVisibility(View.INVISIBLE);
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(expressionInput, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            removeKeyboardFlag(this);
            //显示软键盘
            Log.i("8899", "hideSoftInputFromWindow:showSoftInput ");
        } else {
            rvjpnum.setVisibility(View.VISIBLE);
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(expressionInput, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addKeyboardFlag(this);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(expressionInput.getWindowToken(), 0);
        }
    }

    /**
     * On a focusable window this flag keeps the window from interacting with the input method,
     * which suits the custom keypad mode.
     */
    public static void addKeyboardFlag(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public static void removeKeyboardFlag(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Must run after initTopBar, which loads godMode from preferences. It also looks up drawer,
     * which the pager listener, the side bar and the click handlers use. Bounds are set because
     * setCompoundDrawables draws a drawable at its bounds, and a drawable without bounds has no
     * size.
     */
    private void initGodModeToggle() {
        drawer = findViewById(R.id.drawer_main);
        updateKeyboardMode(godMode);
        Drawable drawable;
        if (godMode) {
            drawable = getResources().getDrawable( R.mipmap.checked);
        } else {
            drawable = getResources().getDrawable( R.mipmap.unchenck);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        zyjs.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Wires the input field: each change feeds the live preview, and afterTextChanged rebuilds the
     * colour spans and restores the caret.
     */
    private void initInput() {
        expressionInput = findViewById(R.id.editText);
        InputHelper ih = InputHelper.attach(expressionInput);
        ih.setTextSize(28.0F);
        ih.setMaxLines(1);
        expressionInput.requestFocus();
        expressionInput.requestFocusFromTouch();
        expressionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input clears the preview and lastResult, so a later copy from the result
                // view sees null rather than an old value. While an evaluation runs, nothing is
                // cleared: "=" empties the input after showing its result.
                if (TextUtils.isEmpty(s)) {
                    if (evalThread == null) {
                        resultView.setTextColor(0xffbdbdbd);
                        resultView.setText(null);
                        lastResult = null;
                    }
                    return;
                }
                // Only one evaluation thread runs at a time. While one is running, this edit waits:
                // the preview that ends then starts one for the text as it stands.
                if (evalThread == null) {
                    evalThread = new PreviewThread(s.toString());
                    evalThread.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The nested call caused by setText below returns here. onTextChanged still fires
                // for that re-set text, but it finds evalThread already set by the outer edit and
                // starts nothing.
                if (!watcherEnabled) return;
                // Read before clearSpans, since clearing all spans also removes the selection
                // spans that hold the caret.
                cursorPosition = expressionInput.getSelectionStart();
                // Drops every earlier colour span so the passes below start from plain text on
                // each edit.
                s.clearSpans();
                Matcher m;
                // 乘号
                m = Pattern.compile("×").matcher(s);
                while (m.find()) {
                    s.setSpan(new ForegroundColorSpan(0xfff48fb1), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 常数
                m = symbols.matcher(s);
                while (m.find()) {
                    s.setSpan(new ForegroundColorSpan(0xfffff59d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                m = constants.matcher(s);
                while (m.find()) {
                    s.setSpan(new ForegroundColorSpan(0xfffff59d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 函数
                m = funcPattern.matcher(s);
                while (m.find()) {
                    s.setSpan(new ForegroundColorSpan(0xffa5d6a7), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 其他符号
                m = Pattern.compile("[()\\-*+.,/!^=√•]").matcher(s);
                while (m.find()) {
                    s.setSpan(new ForegroundColorSpan(0xff81d4fa), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // 重新设置高亮后的文本，光标紧跟“()”时移到括号之间
                watcherEnabled = false;
                // Re-setting the same Editable pushes the new spans to the view; watcherEnabled is
                // false so this does not recurse.
                expressionInput.setText(s);
                watcherEnabled = true;
                // Puts the caret inside an empty pair that was just inserted. Example: tapping sin
                // inserts "sin()" and leaves the caret at 5; substring(3, 5) is "()", so the caret
                // moves to 4, between the brackets. The check for 2 or more keeps the substring
                // start from going negative.
                if (cursorPosition >= 2) {
                    String end = s.toString().substring(cursorPosition - 2, cursorPosition);
                    if (end.equals("()")) {
                        cursorPosition--;
                    }
                }
                expressionInput.setSelection(cursorPosition);
            }
        });
    }

    /**
     * Needs the two GridViews made by initViewPager. Page 0 inserts function calls and explains
     * them on long press; page 1 inserts constant names as they are.
     */
    private void initGridPages() {
        int i = 0;
        for (View view : pages) {
            final GridView gv = (GridView) view;
            gv.setNumColumns(funcPageColumnCount[3]);
            if (i == 0) {
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Gamma is inserted as "Γ()", the spelling that funcPattern colours; every
                        // other function is inserted as its name plus "()".
                        insertText(funcNames[0][position].equals("gamma") ? "Γ()" : funcNames[0][position] + "()");
                    }
                });
                gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String funcName = funcNames[0][i];
                        // instance is set at the start of initComponents, before any item can be
                        // long-pressed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(KexueActivity.instance);
                        builder.setTitle(funcName);
                        builder.setMessage(FunctionInfo.describe(funcName));
                        builder.setPositiveButton("确定", null);
                        builder.show();
                        return true;
                    }
                });
            } else {
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        insertText(funcNames[1][position]);
                    }
                });
            }
            // Each page uses its own button layout, and labels come from the matching funcNames
            // and funcNicknames row.
            int xml;
            if (i == 0) {
                xml = R.layout.button_function;
            } else {
                xml = R.layout.button_constant;
            }
            gv.setAdapter(new ButtonAdapter(gv, Arrays.asList(funcNames[i]), Arrays.asList(funcNicknames[i]), xml, funcPageSpanSize[3]));
            i++;
        }
    }

    /**
     * Builds the two drawer pages, functions then constants. While the constants page is shown,
     * the end drawer is locked open and the start drawer locked closed, so user swipes cannot
     * leave it. Returning to page 0 unlocks both.
     */
    private void initViewPager() {
        pages = new ArrayList<View>();
        for (int i = 0; i < 2; i++) {
            GridView gv = new GridView(this);
            pages.add(gv);
        }
        pager = findViewById(R.id.viewPager_drawer);
        FunctionPagerAdapter fpa = new FunctionPagerAdapter(pages);
        pager.setAdapter(fpa);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
                } else {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.END);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
                }
            }
        });
    }

    /**
     * Item 0 switches back to the custom keypad and does what the zyjs toggle does when turning
     * the mode off. Items 1 to 3 open other calculators. Any other position shows a notice. Every
     * branch then closes the start drawer.
     */
    private void initSideBar() {
        final GridView sideBar = findViewById(R.id.sideBar);
        sideBar.setNumColumns(funcPageColumnCount[0]);
        sideBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        godMode = false;
                        TopBarActivity.preferences.edit().putBoolean(PREFERENCE_GODMODE, false).apply();
                        updateKeyboardMode(godMode);
                        Drawable drawable2 = getResources().getDrawable( R.mipmap.unchenck);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        zyjs.setCompoundDrawables(drawable2, null, null, null);
                        break;
                    case 1:
                        BigDecimalActivity.start(appContext);
                        break;
                    case 2:
                        BaseConversionActivity.start(appContext);
                        break;
                    case 3:
                        CapitalMoneyActivity.start(appContext);
                        break;
                    default:
                        Snackbar.make(sideBar, "功能还未完善", Snackbar.LENGTH_SHORT).show();
                }
                drawer.closeDrawer(Gravity.START);
            }
        });
        sideBar.setAdapter(new ButtonAdapter(sideBar, Arrays.asList(sideBarStrings), null, R.layout.button_sidebar, funcPageSpanSize[0]));
    }

    /**
     * Must follow initViewPager: setupWithViewPager builds one tab per pager page, then both
     * titles are replaced.
     */
    private void initTabs() {
        TabLayout tabs = findViewById(R.id.tabs_main);
        tabs.setupWithViewPager(pager);
        TabLayout.Tab tab = tabs.getTabAt(0);
        tab.setText("函数");
        tab = tabs.getTabAt(1);
        tab.setText("常数");
    }

    /**
     * A tap copies lastResult, which may be null after the input was emptied. A long press opens
     * the full result, which is the way to see values replaced by the "too large" notice.
     */
    private void initResultView() {
        resultView = findViewById(R.id.text_out);
        resultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ClipboardManager) appContext.getSystemService(CLIPBOARD_SERVICE)).setText(lastResult);
                Snackbar.make(view, "已复制运算结果", Snackbar.LENGTH_SHORT).show();
            }
        });
        resultView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ResultsActivity.start(KexueActivity.this, lastResult);
                return true;
            }
        });
    }

    /**
     * godMode is read here, so this must run before initGodModeToggle. The added button reveals
     * toplin, which the mode toggle hides again.
     */
    private void initTopBar() {


        topBar.setBackgroundColor(getResources().getColor(R.color.black));
        topBar.addRightImageButton(R.mipmap.more,
                R.id.top_bar_left_image).setOnClickListener(view -> {
            showTopBar(view);
        });
        toplin.setVisibility(View.GONE);
        godMode = TopBarActivity.preferences.getBoolean(PREFERENCE_GODMODE, false);
    }

    /**
     * Five columns over KeypadData.getItems(). The click handlers look up the key by position in
     * that list again, so it must keep the order the adapter received.
     */
    private void initKeypad() {
        KeypadAdapter keypadAdapter = new KeypadAdapter(KeypadData.getItems());
        GridLayoutManager gid = new GridLayoutManager(context, 5);
        rvjpnum.setLayoutManager(gid);
        rvjpnum.setAdapter(keypadAdapter);
        /**按键点击事件*/
        keypadAdapter.setOnItemClickListener((BaseQuickAdapter<?, ?> a, View view, int position) -> {
            onKeypadClick(a, view, position);
        });
        /**按键长按事件*/
        keypadAdapter.setOnItemLongClickListener((BaseQuickAdapter<?, ?> a, View view, int position) -> {
            return onKeypadLongClick(a, view, position);
        });
    }

    private void initHistory() {
        rvold.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvold.setAdapter(historyAdapter);
        rvold.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
    }

    @Override
    protected boolean isBannerEnabled() {
        return false;
    }

    /**
     * The home button steps through drawer states: it resets the open end drawer to page 0 and
     * closes it, otherwise closes an open start drawer, otherwise opens the start drawer. It
     * returns true, so every menu item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawer.isDrawerOpen(Gravity.END)) {
                pager.setCurrentItem(0);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                drawer.closeDrawer(Gravity.END);
            } else if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        }
        return true;
    }

    /**
     * qibhs opens and closes the end drawer, closing the start drawer first if it is open. qibc
     * behaves like the home button. zyjs flips godMode, saves it, applies it, swaps the check icon
     * and hides toplin.
     */
    @OnClick({R.id.qibhs, R.id.qibc, R.id.zyjs})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qibhs:
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
                    drawer.closeDrawer(Gravity.START);
                } else if (drawer.isDrawerOpen(Gravity.END)) {
                    drawer.closeDrawer(Gravity.END);
                } else {
                    drawer.openDrawer(Gravity.END);
                }
                break;
            case R.id.qibc:
                if (drawer.isDrawerOpen(Gravity.END)) {
                    pager.setCurrentItem(0);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                    drawer.closeDrawer(Gravity.END);
                } else if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
                break;
            case R.id.zyjs:
                godMode = !godMode;
                TopBarActivity.preferences.edit().putBoolean(PREFERENCE_GODMODE, godMode).apply();
                updateKeyboardMode(godMode);
                Drawable drawable;
                if (godMode) {
                    drawable = getResources().getDrawable( R.mipmap.checked);

                } else {
                    drawable = getResources().getDrawable( R.mipmap.unchenck);

                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                zyjs.setCompoundDrawables(drawable, null, null, null);
                toplin.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kexue;
    }

    /**
     * Order matters: initTopBar loads godMode before initGodModeToggle applies it and sets drawer;
     * initViewPager fills pages and pager before initTabs and initGridPages use them; initInput
     * and initResultView must come before any text change, since the watcher writes to resultView.
     */
    @Override
    protected void initComponents() {
        instance = this;
        appContext = this;
        initTopBar();
        initInput();
        initHistory();
        initResultView();
        initGodModeToggle();
        initViewPager();
        initTabs();
        initSideBar();
        initGridPages();
        initKeypad();
    }

    private void showTopBar(View view) {
        toplin.setVisibility(View.VISIBLE);
    }

    /**
     * "=" starts a full evaluation unless one is already running; typing and then pressing "="
     * quickly can hit a still-running preview and show the wait notice with an action that calls
     * Calculator.reset. Other keys depend on their type: 1 inserts the label; 2 maps x² to "^2", ÷
     * to "/" and × to "•"; 3 deletes the selection or the character before the caret (at 0,
     * nothing); 4 inserts the last history value, or "0" if there is none. Unknown types insert
     * "".
     */
    private void onKeypadClick(BaseQuickAdapter a, View view, int i) {
        String nr = "";
        if (TextUtils.equals("=", KeypadData.getItems().get(i).getMaxol())) {
            if (evalThread != null) {
                Snackbar snackbar = Snackbar.make(view, "请等待当前运算完成", Snackbar.LENGTH_SHORT);
                snackbar.setAction("停止运算", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Calculator.reset();
                    }
                });
                snackbar.show();
                return;
            }
            // Resets the colour that an earlier flagged result left in pink.
            resultView.setTextColor(0xffbdbdbd);
            evalThread = new EvaluateThread(expressionInput.getText().toString());
            evalThread.start();
        } else {
            switch (KeypadData.getItems().get(i).getType()) {
                case 1:
                    nr = KeypadData.getItems().get(i).getMaxol();
                    break;
                case 2:
                    if (TextUtils.equals("x²", KeypadData.getItems().get(i).getMaxol())) {
                        nr = "^2";
                    } else if (TextUtils.equals("÷", KeypadData.getItems().get(i).getMaxol())) {
                        nr = "/";
                    } else if (TextUtils.equals("×", KeypadData.getItems().get(i).getMaxol())) {
                        nr = "•";
                    } else {
                        nr = KeypadData.getItems().get(i).getMaxol();
                    }
                    break;
                case 3:
                    Editable text = expressionInput.getText();
                    int start = expressionInput.getSelectionStart();
                    int end = expressionInput.getSelectionEnd();
                    if (start == end) {
                        if (start != 0) text.delete(start - 1, start);
                    } else {
                        text.delete(start, end);
                    }
                    nr = "";
                    break;
                case 4:
                    if (history == null || history.size() == 0) {
                        nr = "0";
                    } else {
                        nr = history.get(history.size() - 1).getNum();
                    }
                    break;
            }
            insertText(nr);
        }
    }

    /**
     * Long-press mapping: on a type 2 key, "%" inserts "•", and keys marked isIsmin insert their
     * alternate label. Type 3 clears the whole input after Calculator.reset. Type 4 inserts
     * nothing when history is empty, where a tap inserts "0". Returning true keeps the tap handler
     * from also firing.
     */
    private boolean onKeypadLongClick(BaseQuickAdapter stringBaseQuickAdapter, View view, int i) {
        String nr = "";
        switch (KeypadData.getItems().get(i).getType()) {
            case 1:
                nr = KeypadData.getItems().get(i).getMaxol();
                break;
            case 2:
                if (TextUtils.equals("%", KeypadData.getItems().get(i).getMaxol())) {
                    nr = "•";
                } else if (KeypadData.getItems().get(i).isIsmin()) {
                    nr = KeypadData.getItems().get(i).getMinol();
                } else if (TextUtils.equals("x²", KeypadData.getItems().get(i).getMaxol())) {
                    nr = "^2";
                } else if (TextUtils.equals("÷", KeypadData.getItems().get(i).getMaxol())) {
                    nr = "/";
                } else if (!TextUtils.equals("%", KeypadData.getItems().get(i).getMaxol())) {
                    nr = KeypadData.getItems().get(i).getMaxol();
                } else {
                    nr = "•";
                }


                break;
            case 3:
                Calculator.reset();
                expressionInput.setText(null);
                nr = "";
                break;
            case 4:

                if (history == null || history.size() == 0) {
                    nr = "";
                } else {
                    nr = history.get(history.size() - 1).getNum();
                }
                break;
            default:
                nr = KeypadData.getItems().get(i).getMaxol();
                break;
        }
        insertText(nr);
        return true;
    }

    /**
     * Inserts at the caret or replaces the selection, so the watcher runs next and re-colours the
     * text and starts a preview.
     */
    private void insertText(String str) {
        int start = expressionInput.getSelectionStart();
        int end = expressionInput.getSelectionEnd();
        if (start == end) {
            expressionInput.getText().insert(start, str);
        } else {
            expressionInput.getText().replace(start, end, str);
        }
    }

    /**
     * Evaluates one snapshot of the input off the UI thread and posts the result back. Only the
     * UI-thread part touches views and evalThread.
     */
    class PreviewThread extends Thread implements Runnable {
        private String expression;

        public PreviewThread(String expression) {
            this.expression = expression;
        }

        @Override
        public void run() {
            final String[] result = Calculator.evaluate(expression);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Input edited while this ran gets a preview of its own, or none when empty.
                    String text = expressionInput.getText().toString();
                    // The input changed while this ran: the stale result is dropped, and
                    // evalThread is cleared so this preview can start the follow-up that
                    // onTextChanged skipped.
                    if (!text.equals(expression)) {
                        evalThread = null;
                        resultView.setText(null);
                        lastResult = null;
                        if (!text.isEmpty()) {
                            evalThread = new PreviewThread(text);
                            evalThread.start();
                        }
                        return;
                    }
                    resultView.setTextColor(0xffbdbdbd);
                    // The limit counts bytes in the default charset, not characters; a result of
                    // 1001 ASCII digits shows the notice, while lastResult still keeps the full
                    // text.
                    if (result[0].getBytes().length > 1000) {
                        resultView.setText("数值太大，请长按此处显示结果");
                    } else {
                        resultView.setText(result[0]);
                    }
                    lastResult = result[0];
                    evalThread = null;
                }
            });
        }
    }

    /**
     * Runs Calculator.evaluate for "=". A result[1] of "true" is shown in pink with the input
     * kept. Any other value is saved to ResultStore, recorded in history, and the input is
     * cleared.
     */
    class EvaluateThread extends Thread implements Runnable {
        private String expression;

        public EvaluateThread(String expression) {
            this.expression = expression;
        }

        @Override
        public void run() {
            final String[] result = Calculator.evaluate(expression);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result[1].equals("true")) {
                        resultView.setTextColor(0xffff4081);
                        resultView.setText(result[0]);
                    } else {
                        ResultStore.save(result[0]);
                        if (result[0].getBytes().length > 1000) {
                            resultView.setText("数值太大，请长按此处显示结果");
                        } else {
                            resultView.setText(result[0]);
                        }
                        // Built before the input is cleared below, so the entry pairs the typed
                        // expression with the text shown.
                        OldnumModel model = new OldnumModel(expressionInput.getText().toString(), resultView.getText().toString());
                        history.add(model);
                        historyAdapter.setList(history);
                        historyAdapter.notifyDataSetChanged();
                        rvold.smoothScrollToPosition(historyAdapter.getItemCount() - 1);
                        Calculator.reset();
                        // Cleared while evalThread is still set, so the empty-input branch in
                        // onTextChanged leaves the result just shown in place.
                        expressionInput.setText(null);
                    }
                    // Set in both branches, so copy and long press act on this evaluation's full
                    // text.
                    lastResult = result[0];
                    evalThread = null;
                }
            });
        }
    }
}

/*
 * Writes a non-negative amount below 1E16 yuan, with at most two decimals, in Chinese capital
 * money numerals. convert parses and checks the input. toCapital builds the text from the yuan
 * digits, then adds jiao and fen.
 */
package com.dalvovex.tux.caljsq.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.common.TopBarActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.math.BigDecimal;

/**
 * Writes an amount in Chinese capital money numerals, up to 万亿.
 */
public class CapitalMoneyActivity extends TopBarActivity {
    /**
     * Indexed by digit value, so DIGITS.charAt(3) is the numeral for 3.
     */
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    /**
     * Place within a group of four digits, indexed by position modulo 4. GROUPS is indexed by the
     * group number, which is the position divided by 4.
     */
    private static final String[] PLACES = {"", "拾", "佰", "仟"};
    private static final String[] GROUPS = {"", "万", "亿", "万"};

    private EditText amount;
    private TextView result;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CapitalMoneyActivity.class));
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capital_money;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("大写数字");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        amount = findViewById(R.id.amount);
        result = findViewById(R.id.result);
        findViewById(R.id.convert).setOnClickListener(this::convert);
    }

    private void convert(View button) {
        BigDecimal value;
        try {
            value = new BigDecimal(amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            showTip(button, "请输入金额");
            return;
        }
        // These limits keep toCapital in range. At most 16 yuan digits means GROUPS[k / 4] never
        // passes index 3, and fen fits in a long. A scale of 2 or less keeps movePointRight(2)
        // exact. Trailing zeros are stripped first, so 1.230 passes.
        if (value.signum() < 0 || value.stripTrailingZeros().scale() > 2 || value.compareTo(new BigDecimal("1E16")) >= 0) {
            showTip(button, "金额须为不超过万亿、最多两位小数的非负数");
            return;
        }
        result.setText(toCapital(value));
    }

    /**
     * 零 stands where zero places are skipped before a non-zero digit; 整 ends an amount without
     * jiao and fen.
     */
    static String toCapital(BigDecimal value) {
        // Counts in fen. For example, 10.50 becomes 1050, giving yuan "10", jiao 5 and cents 0.
        long fen = value.movePointRight(2).longValue();
        String yuan = String.valueOf(fen / 100);
        int jiao = (int) (fen / 10 % 10), cents = (int) (fen % 10);
        StringBuilder out = new StringBuilder();
        boolean zero = false;
        // i walks the yuan digits from the left while k is that digit's power of ten. zero marks
        // pending zeros after something was written, so 1005 becomes 壹仟零伍 with a single 零.
        for (int k = yuan.length() - 1, i = 0; k >= 0; k--, i++) {
            int digit = yuan.charAt(i) - '0';
            if (digit == 0) {
                zero = out.length() > 0;
            } else {
                out.append(zero ? "零" : "").append(DIGITS.charAt(digit)).append(PLACES[k % 4]);
                zero = false;
            }
            // At a group's lowest digit (k a multiple of 4), the group name is written if any of
            // the group's four digits is non-zero. 亿 is also forced once the amount reaches 万亿, so
            // 1 followed by twelve zeros gives 壹万亿.
            boolean groupUsed = !yuan.substring(Math.max(0, i - 3), i + 1).matches("0*");
            if (k % 4 == 0 && k > 0 && (groupUsed || (k == 8 && yuan.length() > 12))) {
                out.append(GROUPS[k / 4]);
            }
        }
        // Amounts under one yuan get no 元 part, so 0.05 gives 伍分.
        if (out.length() > 0) {
            out.append("元");
        }
        if (jiao == 0 && cents == 0) {
            return (out.length() > 0 ? out : "零元") + "整";
        }
        if (jiao > 0) {
            out.append(DIGITS.charAt(jiao)).append("角");
        } else if (out.length() > 0) {
            out.append("零");
        }
        return cents > 0 ? out.append(DIGITS.charAt(cents)).append("分").toString() : out.toString();
    }
}

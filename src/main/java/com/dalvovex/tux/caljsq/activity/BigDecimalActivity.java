/*
 * Adds, subtracts, multiplies or divides two decimal numbers exactly. initView routes all four
 * operation buttons to calculate. calculate parses both fields as BigDecimal, picks the operation
 * by the clicked button's id and prints the result as plain text.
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
import java.math.RoundingMode;

/**
 * Exact arithmetic on numbers of any length. A quotient is given to 50 places.
 */
public class BigDecimalActivity extends TopBarActivity {
    /**
     * Ids of the buttons that share the calculate listener.
     */
    private static final int[] operations = {R.id.add, R.id.subtract, R.id.multiply, R.id.divide};

    private EditText first;
    private EditText second;
    private TextView result;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BigDecimalActivity.class));
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_decimal;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("大数计算");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        first = findViewById(R.id.first);
        second = findViewById(R.id.second);
        result = findViewById(R.id.result);
        for (int id : operations) {
            findViewById(id).setOnClickListener(this::calculate);
        }
    }

    /**
     * Both fields must parse, or nothing is computed.
     */
    private void calculate(View button) {
        BigDecimal a, b;
        try {
            a = new BigDecimal(first.getText().toString().trim());
            b = new BigDecimal(second.getText().toString().trim());
        } catch (NumberFormatException e) {
            showTip(button, "请输入两个数");
            return;
        }
        BigDecimal value;
        if (button.getId() == R.id.add) {
            value = a.add(b);
        } else if (button.getId() == R.id.subtract) {
            value = a.subtract(b);
        } else if (button.getId() == R.id.multiply) {
            value = a.multiply(b);
        } else if (b.signum() == 0) {
            showTip(button, "除数不能为0");
            return;
        } else {
            // Rounded half up at 50 places, so 1 ÷ 3 gives 0. followed by fifty 3s.
            value = a.divide(b, 50, RoundingMode.HALF_UP);
        }
        // Stripping zeros and then printing plainly turns 10 ÷ 4 = 2.5000… into 2.5, and prints
        // 100 rather than 1E+2.
        result.setText(value.stripTrailingZeros().toPlainString());
    }
}

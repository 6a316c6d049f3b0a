/*
 * Converts a whole number typed by the user from one base to another. initView wires the top bar
 * and the convert button. convert reads the three fields and checks both bases, then parses the
 * number with BigInteger in the source base and prints it in the target base.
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

import java.math.BigInteger;

/**
 * Converts a whole number of any length from one base to another (2 to 36).
 */
public class BaseConversionActivity extends TopBarActivity {
    private EditText number;
    private EditText fromBase;
    private EditText toBase;
    private TextView result;

    /**
     * Entry point for other screens; it adds no extras to the intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BaseConversionActivity.class));
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_conversion;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("进制转换");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        number = findViewById(R.id.number);
        fromBase = findViewById(R.id.from_base);
        toBase = findViewById(R.id.to_base);
        result = findViewById(R.id.result);
        findViewById(R.id.convert).setOnClickListener(this::convert);
    }

    /**
     * A non-numeric base falls back to 0, so the single range check below reports it. Example:
     * number ff, from 16, to 2 gives 11111111.
     */
    private void convert(View button) {
        int from, to;
        try {
            from = Integer.parseInt(fromBase.getText().toString().trim());
            to = Integer.parseInt(toBase.getText().toString().trim());
        } catch (NumberFormatException e) {
            from = to = 0;
        }
        if (from < 2 || from > 36 || to < 2 || to > 36) {
            showTip(button, "进制须在2到36之间");
            return;
        }
        // BigInteger rejects an empty string, or a digit outside the source base, with
        // NumberFormatException, which becomes the tip. A leading minus sign is accepted.
        try {
            result.setText(new BigInteger(number.getText().toString().trim(), from).toString(to));
        } catch (NumberFormatException e) {
            showTip(button, "输入的不是" + from + "进制数");
        }
    }
}

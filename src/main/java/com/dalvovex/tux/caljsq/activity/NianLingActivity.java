package com.dalvovex.tux.caljsq.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.icu.util.Calendar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.base.AdBaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Age calculator: the end date is fixed to today and only the birth date is picked. Age is the
 * count of birthdays passed.
 */
public class NianLingActivity extends AdBaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBarLayout;

    @BindView(R.id.tv_jieshuriqi)
    TextView tv_jieshuriqi;

    @BindView(R.id.tv_kaishiriqi)
    TextView tv_kaishiriqi;

    @BindView(R.id.start)
    ImageView start;

    @BindView(R.id.output)
    TextView age;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nianling;
    }


    private long startTime, endTime;

    @Override
    protected void initView() {
        showBanner(bannerView);
        topBarLayout.setTitle("年龄计算器");
        topBarLayout.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

        long currentTime = System.currentTimeMillis();
        // Writes the same "yyyy年MM月dd日" pattern that the start button later parses, so this label
        // can be read back as a date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        String date = simpleDateFormat.format(currentTime);
        tv_jieshuriqi.setText(date);
        // Until a date is picked, this label holds its layout text, and a parse of it fails in the
        // catch below, which shows a tip.
        tv_kaishiriqi.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(NianLingActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                       // DatePicker months are zero-based, so one is added for display. For
                       // example, month 0 shows as 1月.
                       tv_kaishiriqi.setText(year+"年"+(month+1)+"月"+day+"日");
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
                dialog.show();
            }
        });

        start.setOnClickListener(new View.OnClickListener() {//出生日期，
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // This must accept both the zero-padded text from initView and the unpadded picker
                // text. "2024年3月5日" parses because a numeric field with no adjacent field reads
                // any digit count.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

                try {
                    startTime = simpleDateFormat.parse(tv_kaishiriqi.getText().toString()).getTime();
                    Log.d("TAG", "开始时间: "+startTime);
                    endTime = simpleDateFormat.parse(tv_jieshuriqi.getText().toString()).getTime();
                    Log.d("TAG", "结束时间: "+endTime);
                    // The three checks are independent. When the birth date is later, the tip
                    // shows and the previous result is cleared.
                    if (startTime > endTime) {
                        showTip(topBarLayout,"出生日期不能大于现在日期");
                        age.setText(null);
                    }
                    if (endTime == startTime) {
                        age.setText("0");
                    }
                    if (endTime > startTime) {
                        Calendar birth = Calendar.getInstance(), now = Calendar.getInstance();
                        birth.setTimeInMillis(startTime);
                        now.setTimeInMillis(endTime);
                        // Years between the dates, less one while this year's birthday is ahead.
                        long b = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);//算出年龄
                        birth.add(Calendar.YEAR, (int) b);
                        if (birth.after(now)) b--;
                        age.setText(b+"");

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    showTip(topBarLayout,"请先选择出生日期");
                }
            }
        });
    }
}

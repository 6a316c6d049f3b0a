/*
 * Computes the number of whole days between two dates chosen with date pickers, and also fills a
 * list from XingZuoModel data through XingZuoAdapter. Each date label opens a picker seeded with
 * today and writes the chosen date back as text. The start button then parses both label texts, so
 * the labels are the only store of the picked dates. The parsed times go into startTime and
 * endTime, which each click overwrites, and the result or a tip is shown under the top bar.
 */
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalvovex.tux.caljsq.R;
import com.dalvovex.tux.caljsq.base.AdBaseActivity;
import com.dalvovex.tux.caljsq.adapter.XingZuoAdapter;
import com.dalvovex.tux.caljsq.entity.XingZuoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class RiQiActivity extends AdBaseActivity {

    @BindView(R.id.tv_kaishiriqi)
    TextView startDate;
    @BindView(R.id.tv_jieshuriqi)
    TextView endDate;
    @BindView(R.id.tv_tianshu)
    TextView days;
    @BindView(R.id.start)
    ImageView start;
    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private XingZuoAdapter adapter;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBarLayout;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_riqi;
    }

    /**
     * Milliseconds since the epoch of the two parsed dates; both are 0 until the first successful
     * parse and are read only inside the start handler.
     */
    private long startTime,endTime;

    @Override
    protected void initView() {
        topBarLayout.setTitle("日期计算器");
        topBarLayout.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

        // The list is filled once here and does not depend on the picked dates.
        adapter = new XingZuoAdapter(XingZuoModel.getData());
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(RiQiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker month is zero-based, hence month+1; values are not
                        // zero-padded, so month index 2 becomes 3 in the label.
                        startDate.setText(year+"年"+(month+1)+"月"+day+"日");
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
                dialog.show();
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(RiQiActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Same text form as the start label, so both parse with one pattern.
                        endDate.setText(year+"年"+(month+1)+"月"+day+"日");
                    }
                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
                dialog.show();
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Must match both the picker text and the text the labels start with. Unparsable
                // label text ends in the catch with a tip.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

                try {
                    // With no time fields in the pattern, getTime gives midnight of that day in
                    // the default time zone.
                    startTime = simpleDateFormat.parse(startDate.getText().toString()).getTime();
                    Log.d("TAG", "开始时间: "+startTime);
                    endTime = simpleDateFormat.parse(endDate.getText().toString()).getTime();
                    Log.d("TAG", "结束时间: "+endTime);
                    // When start is after end, the tip shows and the day count is cleared.
                    if (startTime > endTime) {
                        showTip(topBarLayout,"开始日期不能大于结束日期");
                        days.setText(null);
                    }
                    // Equal dates show 0 directly instead of going through the division below.
                    if (endTime == startTime) {
                        days.setText("0");
                    }
                    if (endTime > startTime) {
                        // Difference in milliseconds, positive here because end is after start.
                        long day = (endTime - startTime);
                        // Rounded to whole days, as a daylight-saving shift adds or takes an hour.
                        long a= Math.round(day/86400000.0);//算出天数
                        // Example: three calendar days across a one-hour clock change give
                        // 255,600,000 ms, which is 2.958 days and rounds to 3.
                        days.setText(a+"");
                        Log.d("TAG", "相差: "+a);

                    }
                } catch (ParseException e) {
                    // If only the end label fails to parse, startTime has already been updated
                    // while endTime keeps its old value; neither is read again before the next
                    // click.
                    e.printStackTrace();
                    showTip(topBarLayout,"请先选择日期");
                }
            }
        });

        showBanner(bannerView);
    }
}

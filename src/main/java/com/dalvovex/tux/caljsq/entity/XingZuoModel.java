/*
 * Pairs a constellation's name with its date-range text, and builds the list of all twelve in
 * calendar order.
 */
package com.dalvovex.tux.caljsq.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A constellation and its date range.
 */
public class XingZuoModel {
    private final String name;
    private final String dates;

    public XingZuoModel(String name, String dates) {
        this.name = name;
        this.dates = dates;
    }

    public String getName() {
        return name;
    }

    public String getDates() {
        return dates;
    }

    /**
     * Builds a new list on every call, so a caller can change it without affecting others. The
     * entries run from 白羊座 on March 21 around the year, and 摩羯座's range runs from December into
     * January. The dates are display text only and are not parsed here.
     */
    public static List<XingZuoModel> getData() {
        List<XingZuoModel> data = new ArrayList<>();
        data.add(new XingZuoModel("白羊座", "3月21日-4月19日"));
        data.add(new XingZuoModel("金牛座", "4月20日-5月20日"));
        data.add(new XingZuoModel("双子座", "5月21日-6月21日"));
        data.add(new XingZuoModel("巨蟹座", "6月22日-7月22日"));
        data.add(new XingZuoModel("狮子座", "7月23日-8月22日"));
        data.add(new XingZuoModel("处女座", "8月23日-9月22日"));
        data.add(new XingZuoModel("天秤座", "9月23日-10月23日"));
        data.add(new XingZuoModel("天蝎座", "10月24日-11月22日"));
        data.add(new XingZuoModel("射手座", "11月23日-12月21日"));
        data.add(new XingZuoModel("摩羯座", "12月22日-1月19日"));
        data.add(new XingZuoModel("水瓶座", "1月20日-2月18日"));
        data.add(new XingZuoModel("双鱼座", "2月19日-3月20日"));
        return data;
    }
}

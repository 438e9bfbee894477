/*
 * Turns a stream of measurement packets into water and fat percentages. Sample packets, with
 * status 1 to 3, are buffered. The status 0 packet averages them and maps the average to a reading
 * between 0 and 3 V. That reading then goes through piecewise linear bands to give fWater and
 * fFat.
 */
package com.syreto.zqs.blesmartmask.utils;

import java.util.ArrayList;
import java.util.Iterator;

public class OilWaterDataHandle {
    public static int fWater;
    public static int fFat;
    private static ArrayList<Double> mTestData = new ArrayList<Double>();

    /**
     * Reads value[4] and value[8], so a packet needs at least nine bytes. Returns 0 while
     * sampling. Returns -1 when the voltage falls outside the bands, which includes the no-sample
     * case, where 0/0 gives NaN; fWater and fFat are then left unchanged. Returns 1 once both are
     * set. The buffer is cleared before the band check, so each measurement starts empty. Example:
     * samples 51 and 51 give about 0.6 V, water 36 and fat about 24.03, stored as 36 and 24.
     */
    public static int handleData(byte[] value) {
        double usData = (value[4]) & 0xFF;

        //状态1~3为测量中的采样数据，0为测量结束
        int status = (value[8]) & 0xFF;
        if ((status <= 3) && (status >= 1)) {
            mTestData.add(usData);
        }

        if (status != 0) {
            return 0;
        }

        //测量结束,关闭弹窗
        AlertUtils.dismiss();
        double dAdValue = 0.0;
        Iterator<Double> itorData = mTestData.iterator();
        while (itorData.hasNext()) {
            dAdValue = dAdValue + itorData.next();
        }
        //采样平均值换算为0~3V电压
        dAdValue = (dAdValue / mTestData.size()) / 255 * 3;
        mTestData.clear();

        //水分
        double dWater = 0.0;
        if ((dAdValue >= 0.1) && (dAdValue <= 0.3)) {
            dWater = 20 + ((dAdValue - 0.1) / 0.2) * 10;
        } else if ((dAdValue > 0.3) && (dAdValue <= 0.8)) {
            dWater = 30 + ((dAdValue - 0.3) / 0.5) * 10;
        } else if ((dAdValue > 0.8) && (dAdValue <= 2.2)) {
            dWater = 40 + ((dAdValue - 0.8) / 1.4) * 10;
        } else if ((dAdValue > 2.2) && (dAdValue < 3.0)) {
            dWater = 50 + ((dAdValue - 2.2) / 0.8) * 10;
        } else if ((dAdValue == 3.0)) {
            dWater = 60 + (Math.random() * 10);
        } else {
            return -1;
        }

        //脂肪
        double dFat = 0.0;
        if ((dWater) < 34) {
            dFat = ((dWater) - 22.1) * 1.5 + 33.15 - 10;
        } else if (((dWater) >= 34) && ((dWater) < 50)) {
            dFat = ((dWater) - 34) * 2 / 3 + 22.7;
        } else if (((dWater) >= 50) && ((dWater) < 60)) {
            dFat = ((dWater) - 50) * 0.3 + 16;
        } else if (((dWater) >= 60)) {
            dFat = 10;
        }

        fFat = (int) dFat;
        fWater = (int) dWater;

        return 1;
    }
}

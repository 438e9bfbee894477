/*
 * Builds the raw byte packets the app writes to the mask over BLE. Most packets start with the
 * characters A, T and '-', then a one-letter command and its arguments, and many end in carriage
 * return and line feed. Each builder fills an int array first and then masks every entry to its
 * low 8 bits in a byte array, so an int above 255 keeps only its low byte: 300 becomes 44. The
 * start packet derives its power, frequency, timing and id bytes from a CoursesBean. getRandomCode
 * also saves the code it makes through ConstantUtils.
 */
package com.syreto.zqs.blesmartmask.utils;

import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;

import java.util.Random;

import timber.log.Timber;

public class BleCommandUtils {

    public static byte[] getTestWaterCommand(int timeout) {
        byte[] command = new byte[10];
        int[] com = {0x41, 0x54, 0x2D, 0x50, 0xC2, 0x83, 0x83, 0x05, 0x0D, 0x0A};
        for (int i = 0; i < com.length; i++) {
            command[i] = (byte) (com[i] & 0xff);
        }
        return command;
    }

    public static byte[] getWaterStartCommand(CoursesBean coursesBean, int voltage, int courseMinutes) {
        byte[] command;
        // A null course yields a one-byte packet holding 0 instead of a full start packet.
        if (coursesBean != null) {
            //算法
            int[] data = new int[17];
            data[0] = 'A';
            data[1] = 'T';
            data[2] = '-';
            data[3] = 'Q';
            // Bytes 4 to 6 get placeholder values here, and every branch below overwrites all
            // three.
            data[4] = 0xc2;
            data[5] = 0x83;
            data[6] = 0x83;
            int frequency = coursesBean.getFrequency();
            int intensity = coursesBean.getPercentage();
            // Frequency is clamped to 40..16000 before an algorithm is chosen.
            if (frequency < 40)
                frequency = 40;
            if (frequency > 16000)
                frequency = 16000;
            if (frequency < 500) {// <500 dac algorithm
                // On the low-frequency path, d falls as frequency rises, and e is d scaled by the
                // intensity percentage. Example: frequency 100 gives 10000 / 153.6 = 65, and
                // intensity 50 then gives e = 32. Byte order here is d, then e, then 0xee.
                int d = (int) (10000 / (1.536 * frequency));
                d = d > 255 ? 255 : d;
                int e = (int) (d * (intensity / 100.0));
                data[4] = d;
                data[5] = e;
                data[6] = 0xee;
            } else {
                // Course id 119 at 500 Hz or more uses fixed values instead of the formula.
                if (coursesBean.getId() == 119) {
                    int d = 73;
                    int e = 36;
                    data[4] = d;
                    data[5] = e;
                    data[6] = 0xee;
                } else {

                    // Because of the order of the tests, the effective ranges are: below 1000
                    // gives 5, 1000..2000 gives 4, 2001..4000 gives 3, 4001..8000 gives 2, and
                    // above 8000 gives 1.
                    int prewidth = 0;
                    if (frequency < 1000)
                        prewidth = 5;
                    else if (500 <= frequency && frequency <= 2000)
                        prewidth = 4;
                    else if (1000 < frequency && frequency <= 4000)
                        prewidth = 3;
                    else if (2000 < frequency && frequency <= 8000)
                        prewidth = 2;
                    else
                        prewidth = 1;

                    // Example: frequency 1000 with prewidth 4 gives 8000000 / (1000 * 32) = 250,
                    // so d = 6. Frequency 16000 with prewidth 1 gives 8000000 / 64000 = 125, so d
                    // = 131.
                    int d = (int) (256 - 8000000 / (frequency * Math.pow(2, (prewidth + 1))));
                    // Intensity is held to 5..95 for e, and e is computed from d before d is
                    // clamped to 1..254 below. Example: d = 6 and intensity 50 give 256 - 50 * 250
                    // / 100 = 131.
                    intensity = intensity < 5 ? 5 : intensity;
                    int e = (int) ((256 - (intensity > 95 ? 95 : intensity) * (256 - d) / 100.0));
                    d = d < 1 ? 1 : d;
                    d = d > 254 ? 254 : d;

                    // This branch stores e before d, the reverse of the low-frequency branch. Byte
                    // 6 carries prewidth with the top bit set, so prewidth 4 gives 132.
                    data[4] = e;
                    data[5] = d;
                    data[6] = prewidth + 128;
                }
            }


            int timeone = coursesBean.getTimeone();
            int timetwo = coursesBean.getTimetwo();
            int timethree = coursesBean.getTimethree();
            // Phase times are scaled by courseMinutes / 20 with integer division, so results
            // truncate: timeone 7 with 12 minutes gives 84 / 20 = 4. Any courseMinutes other than
            // 12 or 16 sends the times unscaled. Byte 7 holds the second and third phases
            // together, and byte 12 holds the third alone.
            if (courseMinutes == 12) {
                data[8] = timeone * 12 / 20;
                data[7] = (timetwo + timethree) * 12 / 20;
                data[12] = timethree * 12 / 20;
            } else if (courseMinutes == 16) {
                data[8] = timeone * 16 / 20;
                data[7] = (timetwo + timethree) * 16 / 20;
                data[12] = timethree * 16 / 20;
            } else {
                data[8] = timeone;
                data[7] = timetwo + timethree;
                data[12] = timethree;
            }
            int id = coursesBean.getId();
            // The course id is sent as three big-endian bytes in positions 9 to 11. Example: id
            // 70000 gives 1, 17 and 112, since 70000 = 1 * 65536 + 17 * 256 + 112.
            data[9] = (int) (id / (256.0 * 256));
            data[10] = (int) (id % (256 * 256) / 256.0);

            data[11] = id % 256;
            // The expression reduces to 131 + voltage, clamped to 0–255. Example: voltage 0
            // gives 131, and 124 or more gives 255.
            int newMaxPower = 256 - (125 - voltage) * 125 / 125;
            if (newMaxPower > 255) newMaxPower = 255;
            if (newMaxPower < 0) newMaxPower = 0;
            // Bytes 13 to 15 all carry the same power value. Byte 16 is never set and stays 0.
            data[13] = newMaxPower;
            data[14] = newMaxPower;
            data[15] = newMaxPower;

            Timber.e("BleUtils  384 waterStart: " + data);

            command = new byte[17];
            for (int i = 0; i < command.length; i++) {
                command[i] = (byte) (data[i] & 0xff);
            }
        } else {
            command = new byte[]{0};
        }
        return command;
    }

    /**
     * 暂停做课
     *
     * @return
     */
    public static byte[] getPauseCourseCommand() {
        // Pause, continue and stop all use the 'R' command and differ only in byte 4: 0xff, 0x01
        // and 0x00.
        int[] data = new int[7];
        data[0] = 'A';
        data[1] = 'T';
        data[2] = '-';
        data[3] = 'R';
        data[4] = 0xff;
        data[5] = '\r';
        data[6] = '\n';

        byte[] command = new byte[7];
        for (int i = 0; i < command.length; i++) {
            command[i] = (byte) (data[i] & 0xff);
        }
        return command;
    }

    /**
     * 继续做课
     *
     * @return
     */
    public static byte[] getContinueCourseCommand() {
        int[] data = new int[7];
        data[0] = 'A';
        data[1] = 'T';
        data[2] = '-';
        data[3] = 'R';
        data[4] = 0x01;
        data[5] = '\r';
        data[6] = '\n';

        byte[] command = new byte[7];
        for (int i = 0; i < command.length; i++) {
            command[i] = (byte) (data[i] & 0xff);
        }
        return command;
    }

    /**
     * 停止做课
     *
     * @return
     */
    public static byte[] getStopCourseCommand() {
        int[] data = new int[7];
        data[0] = 'A';
        data[1] = 'T';
        data[2] = '-';
        data[3] = 'R';
        data[4] = 0x00;
        data[5] = '\r';
        data[6] = '\n';

        byte[] command = new byte[7];
        for (int i = 0; i < command.length; i++) {
            command[i] = (byte) (data[i] & 0xff);
        }
        return command;
    }

    /**
     * 改变电压
     *
     * @return
     */
    public static byte[] getChangVoltageCommand(final int voltage) {
        int[] data = new int[7];
        data[0] = 'A';
        data[1] = 'T';
        data[2] = '-';
        data[3] = 'V';
        data[4] = 0x01;
        data[5] = '\r';
        data[6] = '\n';
        // Overwrites the 0x01 placeholder in byte 4. It uses the same 131 + voltage formula,
        // clamped to 0–255, as the start command.
        int newMaxPower = 256 - (125 - voltage) * 125 / 125;
        if (newMaxPower > 255) newMaxPower = 255;
        if (newMaxPower < 0) newMaxPower = 0;
        data[4] = newMaxPower;


        byte[] command = new byte[7];
        for (int i = 0; i < command.length; i++) {
            command[i] = (byte) (data[i] & 0xff);
        }
        return command;
    }

    /**
     * 获取设备序列号
     *
     * @return
     */
    public static byte[] getSerialNumCommand() {
        int[] data = new int[7];
        data[0] = 'A';
        data[1] = 'T';
        data[2] = '-';
        data[3] = 'X';
        data[4] = 0x01;
        data[5] = '\r';
        data[6] = '\n';

        byte[] command = new byte[7];
        for (int i = 0; i < command.length; i++) {
            command[i] = (byte) (data[i] & 0xff);
        }
        return command;
    }

    /**
     * 获取设备使用次数
     *
     * @return
     */
    public static byte[] getUseTimesCommand() {
        // Only the first six bytes are filled, so the 10-byte packet ends with four zero bytes.
        byte[] command = new byte[10];
        int[] com = {'A', 'T', '-', 'M', '\r', '\n'};
        for (int i = 0; i < 6; i++) {
            command[i] = (byte) (com[i] & 0xff);
        }
        return command;
    }

    /**
     * 秘钥获取
     * 默认获取
     *
     * @return
     */
    public static byte[] getDefaultKeyCommand() {
        byte[] command = new byte[9];
        // This is a fixed nine-byte table, sent with no trailing carriage return or line feed.
        int[] com = {'A', 'T', '-', 'Y', 0x34, 0x12, 0x15, 0xA0, 0x08};
        for (int i = 0; i < 9; i++) {
            command[i] = (byte) (com[i] & 0xff);
        }
        return command;
    }

    /**
     * 获取蓝牙版本号
     *
     * @return
     */
    public static byte[] getBleVersionCommand() {
        byte[] command = new byte[6];
        int[] com = {'A', 'T', '-', 'I', '\r', '\n'};
        for (int i = 0; i < com.length; i++) {
            command[i] = (byte) (com[i] & 0xff);
        }
        return command;
    }

    /**
     * 获取蓝牙充电状态
     *
     * @return
     */
    public static byte[] getBleChargeCommand() {
        byte[] command = new byte[6];
        //充电状态　0x41,0x54,0x2D,0x5A
        int[] com = {'A', 'T', '-', 'Z', '\r', '\n'};
        for (int i = 0; i < com.length; i++) {
            command[i] = (byte) (com[i] & 0xff);
        }
        return command;
    }


    /**
     * 绑定随机码
     */
    public static byte[] getRandomCodeCommand(int mac, int totalTime, int[] randomCode, int frequency) {
        // randomCode must have at least two entries. The frequency argument goes unchanged into
        // byte 8, and writeRandomCode passes each device's 1-based position there.
        int data[] = new int[11];
        data[0] = 'A';
        data[1] = 'T';
        data[2] = '-';
        data[3] = 'K';
        data[4] = 0x00;
        data[5] = 0x00;
        data[6] = randomCode[0];
        data[7] = randomCode[1];
        data[8] = frequency;
        data[9] = '\r';
        data[10] = '\n';

        // Only the five listed mac values are copied into byte 4; any other value leaves it 0.
        if (mac == 0x75) {
            data[4] = 0x75;
        } else if (mac == 0x77) {
            data[4] = 0x77;
        } else if (mac == 0x78) {
            data[4] = 0x78;
        } else if (mac == 0x79) {
            data[4] = 0x79;
        } else if (mac == 0x7a) {
            data[4] = 0x7a;
        }

        // 12 maps to 0x0c, 16 to 0x10 and 20 to 0x14. Any other totalTime leaves byte 5 as 0.
        if (totalTime == 12) {
            data[5] = 0x0c;
        } else if (totalTime == 16) {
            data[5] = 0x10;
        } else if (totalTime == 20) {
            data[5] = 0x14;
        }
        byte[] command = new byte[11];
        for (int i = 0; i < command.length; i++) {
            command[i] = (byte) (data[i] & 0xff);
        }
        return command;
    }

    /**
     * 取消随机码绑定
     *
     * @return
     */
    public static byte[] getCancelBindCommand() {
        byte[] command = new byte[6];
        int[] com = {'A', 'T', '-', 'J', '\r', '\n'};
        for (int i = 0; i < com.length; i++) {
            command[i] = (byte) (com[i] & 0xff);
        }
        return command;
    }


    /**
     * 获取随机码
     *
     * @return
     */
    public static int[] getRandomCode() {
        int[] randomCode;
        Random random = new Random();
        // Each number is in 1..126 inclusive, since nextInt(126) yields 0..125.
        randomCode = new int[]{random.nextInt(126) + 1, random.nextInt(126) + 1};
        // The saved string is the decimal text of the two numbers joined with no separator, so 12
        // and 5 are stored as "125".
        String randomCodeStr = randomCode[0] + "" + randomCode[1];
        Timber.e("BleUtils \u8bbe\u5907\u968f\u673a\u7801 randomCodeStr:" + randomCode[0] + "    " + randomCode[1]);
        // The code is saved before any packet is built or written, so it is stored even if no
        // write succeeds.
        ConstantUtils.saveRandomCode(randomCodeStr);
        return randomCode;
    }
}

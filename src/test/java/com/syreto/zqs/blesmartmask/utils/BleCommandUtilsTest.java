/*
 * Pins the byte layout of the BLE commands built by BleCommandUtils. Each command starts with
 * "AT-" and a letter, and most end in CR LF. bytes() lets expectations be written as ints, and
 * start() builds a course with fixed percentage and first two times, so only id, frequency, third
 * time, minutes and voltage vary between cases.
 */
package com.syreto.zqs.blesmartmask.utils;

import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BleCommandUtilsTest {

    /**
     * Narrows each int to a byte, so 0xee or 193 become the negative values the command arrays
     * actually hold.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    /** Byte 5 carries the course minutes (12 is 0x0c), byte 4 only the known mask types, bytes 6-8 code and index. */
    @Test
    public void bindCommand() {
        int[] code = {5, 7};
        assertArrayEquals(bytes('A', 'T', '-', 'K', 0x75, 0x0c, 5, 7, 2, '\r', '\n'),
                BleCommandUtils.getRandomCodeCommand(0x75, 12, code, 2));
        // With the known type 0x7a, 16 and 20 minutes come out as 0x10 and 0x14.
        assertEquals(0x10, BleCommandUtils.getRandomCodeCommand(0x7a, 16, code, 1)[5]);
        assertEquals(0x14, BleCommandUtils.getRandomCodeCommand(0x7a, 20, code, 1)[5]);
        // 0x76 is not a type the builder knows, so both the type byte and the minutes byte stay 0.
        byte[] unknown = BleCommandUtils.getRandomCodeCommand(0x76, 10, code, 1);
        assertEquals(0, unknown[4]);
        assertEquals(0, unknown[5]);
    }

    /** The code the app binds with is saved as the scan record shows it, so the bound mask is listed again. */
    @Test
    public void bindCodeMatchesScanRecord() {
        int[] code = BleCommandUtils.getRandomCode();
        // Keeping both values between 1 and 126 keeps them positive as signed bytes, so the scan
        // record decodes to the same decimals that were stored.
        assertTrue(code[0] >= 1 && code[0] <= 126 && code[1] >= 1 && code[1] <= 126);
        byte[] record = new byte[27];
        record[22] = (byte) code[0];
        record[23] = (byte) code[1];
        // A non-zero byte 24 marks the mask as bound; with 0 the record decodes to the default
        // "000000".
        record[24] = 1;
        assertTrue(ConstantUtils.isCanLink(Utils.getRandomCode(record)));
        // The stored key is the two values joined as decimals, e.g. {5, 7} gives "57", the same
        // string Utils reads back from the record.
        assertEquals(code[0] + "" + code[1], MySpUtils.getString("key_random_code"));
    }

    private static byte[] start(int id, int frequency, int times, int minutes, int voltage) {
        CoursesBean c = new CoursesBean();
        c.setId(id);
        c.setFrequency(frequency);
        c.setPercentage(50);
        c.setTimeone(5);
        c.setTimetwo(15);
        c.setTimethree(times);
        return BleCommandUtils.getWaterStartCommand(c, voltage, minutes);
    }

    /** Pulse bytes 4-6 by frequency band, minutes in 7/8/12 scaled for 12 and 16, id in 9-11, power in 13-15. */
    @Test
    public void startCommand() {
        // With voltage 0 the three power bytes are 131, the id 117 fills bytes 9-11 as 0, 0, 117,
        // and this command ends in a 0 byte rather than CR LF.
        assertArrayEquals(bytes('A', 'T', '-', 'Q', 193, 130, 133, 15, 5, 0, 0, 117, 0, 131, 131, 131, 0),
                start(117, 995, 0, 20, 0));
        byte[] low = start(117, 100, 0, 20, 0);
        assertArrayEquals(bytes(65, 32, 0xee), new byte[]{low[4], low[5], low[6]});
        byte[] fixed = start(119, 1000, 0, 20, 0);
        assertArrayEquals(bytes(73, 36, 0xee), new byte[]{fixed[4], fixed[5], fixed[6]});
        byte[] high = start(120, 4989, 0, 20, 0);
        assertArrayEquals(bytes(155, 55, 130), new byte[]{high[4], high[5], high[6]});

        // Id 70000 is 0x011170, giving 1, 17, 112 in bytes 9-11; voltage 124 gives 131 + 124 = 255
        // in byte 13, the top of the byte.
        byte[] twelve = start(70000, 995, 10, 12, 124);
        assertArrayEquals(bytes(15, 3, 1, 17, 112, 6, 255), new byte[]{twelve[7], twelve[8], twelve[9],
                twelve[10], twelve[11], twelve[12], twelve[13]});
        // Voltage -200 gives 131 - 200 = -69, which comes out as 0 in byte 13 rather than
        // wrapping.
        byte[] sixteen = start(117, 995, 0, 16, -200);
        assertArrayEquals(bytes(12, 4, 0), new byte[]{sixteen[7], sixteen[8], sixteen[13]});
        // A null course gives a single zero byte instead of a full command.
        assertArrayEquals(new byte[]{0}, BleCommandUtils.getWaterStartCommand(null, 0, 20));
    }

    /** Pause, continue and stop differ in byte 4; the power command carries 131 + voltage within a byte. */
    @Test
    public void controlAndQueryCommands() {
        assertArrayEquals(bytes('A', 'T', '-', 'R', 0xff, '\r', '\n'), BleCommandUtils.getPauseCourseCommand());
        assertArrayEquals(bytes('A', 'T', '-', 'R', 1, '\r', '\n'), BleCommandUtils.getContinueCourseCommand());
        assertArrayEquals(bytes('A', 'T', '-', 'R', 0, '\r', '\n'), BleCommandUtils.getStopCourseCommand());
        // 10 volts give 131 + 10 = 141.
        assertArrayEquals(bytes('A', 'T', '-', 'V', 141, '\r', '\n'), BleCommandUtils.getChangVoltageCommand(10));
        // 200 would give 331, which comes out as 255.
        assertEquals((byte) 255, BleCommandUtils.getChangVoltageCommand(200)[4]);
        // The use-times query carries four zero bytes after its CR LF.
        assertArrayEquals(bytes('A', 'T', '-', 'M', '\r', '\n', 0, 0, 0, 0), BleCommandUtils.getUseTimesCommand());
        assertArrayEquals(bytes('A', 'T', '-', 'Z', '\r', '\n'), BleCommandUtils.getBleChargeCommand());
        assertArrayEquals(bytes('A', 'T', '-', 'I', '\r', '\n'), BleCommandUtils.getBleVersionCommand());
        assertArrayEquals(bytes('A', 'T', '-', 'J', '\r', '\n'), BleCommandUtils.getCancelBindCommand());
        assertArrayEquals(bytes('A', 'T', '-', 'X', 1, '\r', '\n'), BleCommandUtils.getSerialNumCommand());
        assertArrayEquals(bytes('A', 'T', '-', 'P', 0xc2, 0x83, 0x83, 5, '\r', '\n'), BleCommandUtils.getTestWaterCommand(3));
    }
}

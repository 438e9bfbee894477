/*
 * Pins the byte helpers in Utils: hex conversion both ways, the bind code read from a scan record,
 * keyDecode of AT-Y packets, and the formatting of firmware versions and times.
 */
package com.syreto.zqs.blesmartmask.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void hexConversions() {
        // Each byte becomes two lowercase hex digits followed by two spaces, and an empty array
        // gives null rather than "".
        assertEquals("0a  ff  ", Utils.bytesToHexString(new byte[]{0x0A, (byte) 0xFF}));
        assertNull(Utils.bytesToHexString(new byte[0]));
        assertArrayEquals(new byte[]{(byte) 0xC8, 0x65}, Utils.hexStringToBytes("c865"));
        // A single digit gives one byte ("A" is 0x0A), while "ABC" keeps only the full pair 0xAB.
        assertArrayEquals(new byte[]{0x0A}, Utils.hexStringToBytes("A"));
        assertArrayEquals(new byte[]{(byte) 0xAB}, Utils.hexStringToBytes("ABC"));
        assertNull(Utils.hexStringToBytes(""));
        assertEquals("05", Utils.byteToHexString((byte) 5));
    }

    /** Unbound masks (byte 24 = 0) carry the default code; bound ones bytes 22 and 23 as signed decimals. */
    @Test
    public void randomCodeFromScanRecord() {
        byte[] record = new byte[27];
        record[22] = 12;
        // The signed value -5 is printed with its sign, so the bound code below reads "12-5".
        record[23] = -5;
        assertEquals("000000", Utils.getRandomCode(record));
        record[24] = 1;
        assertEquals("12-5", Utils.getRandomCode(record));
    }

    /** Head kept; each of bytes 4-8 decoded (add below 0x8f, else subtract, then invert), then rotated left by one. */
    @Test
    public void keyDecode() {
        // 0x90 sits just above 0x8f and 0xFF is the top byte, so both branches of the decoding are
        // exercised.
        byte[] raw = {'A', 'T', '-', 'Y', 0x10, (byte) 0x90, 0, 0x20, (byte) 0xFF};
        assertArrayEquals(new byte[]{'A', 'T', '-', 'Y', 0x7D, (byte) 0xEA, (byte) 0x90, 0x2D, (byte) 0xD6},
                Utils.keyDecode(raw));
    }

    /** Firmware bytes above 0x40 read as letters, lower ones as hex; the last is a two-digit decimal. */
    @Test
    public void bleVersionAndTime() {
        // 'A' is 0x41, above 0x40, so it reads as the letter; 1 and 7 become "01" and "07".
        assertEquals("A0107", Utils.dealBleVersion((byte) 'A', (byte) 1, (byte) 7));
        // 0x10 is below 0x40, so it reads as hex "10", while 12 in the last position becomes the
        // decimal "12".
        assertEquals("10B12", Utils.dealBleVersion((byte) 0x10, (byte) 'B', (byte) 12));
        assertEquals("09 : 05", Utils.formatTime(9, 5));
        // A minute value of 0xff is shown as 00.
        assertEquals("10 : 00", Utils.formatTime(10, 0xff));
    }
}

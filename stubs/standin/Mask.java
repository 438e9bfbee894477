// Stand-in for the Bluetooth LE face mask (a device, not rebuilt): a plain simulation that answers the commands the
// app writes (fff2) with the packets it parses (notified on fff1), computed from them and the mask's own state.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Mask {
    /** The phone's end of a connection (the FastBle stand-in): takes the packets, learns when the mask is lost. */
    public interface Link {
        void send(byte[] packet);

        void lost();
    }

    private static final List<Mask> MASKS = new ArrayList<>();
    // the authentication rule (Utils.keyDecode): per byte, add below 0x8f, else subtract, then invert
    private static final int[] ADD = {25, 28, 21, 79, 65}, SUB = {17, 14, 56, 45, 45};

    static {
        reset();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = this::tick, battery = this::battery;
    private final String mac, name;
    private final byte[] code = new byte[2];
    private Link link;
    private byte[] value = new byte[0];
    private boolean inRange = true, charging, dormant, bound, genuine = true;
    private int level = 0xC8, skin = 100, useMinutes, useCount, power;
    // the course: id, minutes of its later part (start byte 7), seconds left, state (0 stopped, 1 running, 0xFF paused)
    private int courseId, rest, left, state;

    private Mask(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    /** Adds a mask in range; mac must be an upper-case Bluetooth address such as "02:00:00:00:00:02". */
    public static Mask add(String mac, String name) {
        Mask m = new Mask(mac, name);
        MASKS.add(m);
        return m;
    }

    public static Mask find(String mac) {
        for (Mask m : MASKS) {
            if (m.mac.equals(mac)) return m;
        }
        return null;
    }

    public static Mask first() {
        return MASKS.get(0);
    }

    public static List<Mask> all() {
        return MASKS;
    }

    /** Back to the single default mask, unbound and in range. */
    public static void reset() {
        for (Mask m : MASKS) m.handler.removeCallbacksAndMessages(null);
        MASKS.clear();
        add("02:00:00:00:00:01", "Magic Mask");
    }

    public String getMac() {
        return mac;
    }

    public boolean isInRange() {
        return inRange;
    }

    /** Going out of range while connected drops the connection. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (inRange || link == null) return;
        Link l = link;
        setLink(null);
        l.lost();
    }

    /** The change is also told to a connected phone (AT-Z). */
    public void setCharging(boolean charging) {
        this.charging = charging;
        sendCharge();
    }

    /** A mask that is not genuine answers the key command (AT-Y) without the rotation the app expects. */
    public void setGenuine(boolean genuine) {
        this.genuine = genuine;
    }

    /** Battery byte: 0xC8 full, 0xAF, 0x96, 0x7D, 0x65 low. */
    public void setBattery(int level) {
        this.level = level;
    }

    public void setDormant(boolean dormant) {
        this.dormant = dormant;
    }

    /** The skin sensor's reading (0-255) sent by the oil/water test. */
    public void setSkin(int sample) {
        skin = sample;
    }

    public void setUse(int minutes, int count) {
        useMinutes = minutes;
        useCount = count;
    }

    /** The power last set (AT-V, or bytes 13 of AT-Q). */
    public int getPower() {
        return power;
    }

    /** 0 stopped, 1 running, 0xFF paused. */
    public int getCourseState() {
        return state;
    }

    public Link getLink() {
        return link;
    }

    /** Set by the phone when it connects (null when it disconnects); a battery packet follows every 5 s. */
    public void setLink(Link link) {
        this.link = link;
        handler.removeCallbacks(battery);
        if (link != null) handler.postDelayed(battery, 5000);
    }

    /** Flags, manufacturer data ending with the bind code at bytes 22-23 and 1 at byte 24 when bound, the name. */
    public byte[] scanRecord() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] r = new byte[27 + n.length];
        r[0] = 2;
        r[1] = 1;
        r[2] = 6;
        r[3] = 21;
        r[4] = (byte) 0xFF;
        r[22] = code[0];
        r[23] = code[1];
        r[24] = (byte) (bound ? 1 : 0);
        r[25] = (byte) (n.length + 1);
        r[26] = 9;
        System.arraycopy(n, 0, r, 27, n.length);
        return r;
    }

    /** The value of the write characteristic: the last command. */
    public byte[] read() {
        return value.clone();
    }

    /** A command from the phone. */
    public void write(byte[] c) {
        value = c.clone();
        if (c.length < 4 || c[0] != 'A' || c[1] != 'T' || c[2] != '-') return;
        switch (c[3]) {
            case 'Y':
                int[] r = {c[0], c[1], c[2], c[3], 0, 0, 0, 0, 0};
                for (int i = 0; i < 5; i++) {
                    int v = c[4 + i];
                    r[4 + (genuine ? (i + 4) % 5 : i)] = ~((v & 0xFF) < 0x8F ? v + ADD[i] : v - SUB[i]);
                }
                send(r);
                break;
            case 'Z':
                sendCharge();
                break;
            case 'M':
                send('A', 'T', '-', 'M', useMinutes >> 8, useMinutes, 0, useCount, '\r', '\n');
                break;
            case 'I':
                send('I', 0, 0, 0, 0, 0, 0, 'A', 1, 7, '\r', '\n');
                break;
            case 'P':
                // samples with status 1-3, then status 0 (end); every packet carries the reading in byte 4
                for (int i = 1; i <= 4; i++) {
                    int status = i % 4;
                    handler.postDelayed(() -> send('A', 'T', '-', 'C', skin, 0, 0, 0, status, '\r', '\n'), 500L * i);
                }
                break;
            case 'Q':
                courseId = (c[9] & 0xFF) << 16 | (c[10] & 0xFF) << 8 | c[11] & 0xFF;
                rest = c[7] & 0xFF;
                left = (rest + (c[8] & 0xFF)) * 60;
                power = c[13] & 0xFF;
                state = 1;
                handler.removeCallbacks(ticker);
                handler.postDelayed(ticker, 1000);
                break;
            case 'R':
                int how = c[4] & 0xFF;
                if (state == 0) break;
                if (how == 0) stop();
                else state = how == 0xFF ? 0xFF : 1;
                break;
            case 'V':
                power = c[4] & 0xFF;
                break;
            case 'K':
                code[0] = c[6];
                code[1] = c[7];
                bound = true;
                break;
            case 'J':
                unbind();
                break;
        }
    }

    /** Every second of a course: count down while running, report the state; at 0 the course ends. */
    private void tick() {
        if (state == 1 && --left % 60 == 0) useMinutes++;
        if (left <= 0) {
            useCount++;
            unbind();
            stop();
            return;
        }
        status();
        handler.postDelayed(ticker, 1000);
    }

    private void stop() {
        state = 0;
        courseId = 0;
        left = 0;
        handler.removeCallbacks(ticker);
        status();
    }

    private void unbind() {
        bound = false;
        code[0] = code[1] = 0;
    }

    /** Minutes left split as the start command gave them: the later part (byte 7) lasts longest. */
    private void status() {
        int m = left / 60, m7 = Math.min(m, rest);
        send('A', 'T', '-', 'Q', 0, 0, courseId, m7, m - m7, left % 60, 0, state, 0, 0, 0, 0, 0);
    }

    private void battery() {
        int[] p = new int[17];
        p[0] = 'A';
        p[1] = 'T';
        p[2] = 'J';
        p[15] = level;
        p[16] = dormant ? 3 : 0;
        send(p);
        handler.postDelayed(battery, 5000);
    }

    private void sendCharge() {
        send('A', 'T', '-', 'Z', charging ? 1 : 0, '\r', '\n');
    }

    private void send(int... b) {
        if (link == null) return;
        byte[] p = new byte[b.length];
        for (int i = 0; i < b.length; i++) p[i] = (byte) b[i];
        link.send(p);
    }
}

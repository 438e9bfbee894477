// Stand-in for android-pickers (cn.addapp.pickers): divider line settings; the stand-in picker draws no lines.
package cn.addapp.pickers.common;

public class LineConfig {

    public void setColor(int color) {
    }

    public void setAlpha(int alpha) {
    }
}

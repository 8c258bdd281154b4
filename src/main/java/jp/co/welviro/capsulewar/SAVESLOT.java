/*
 * Records when a save was made, with its rap and turn values, and formats that record as text for
 * a numbered slot list.
 */
package jp.co.welviro.capsulewar;

import java.util.Calendar;

class SAVESLOT
{
    int year = 0;
    int month = 0;
    int day = 0;
    int hour = 0;
    int minute = 0;
    int second = 0;
    int rap = 0;
    int turn = 0;

    boolean isExistData = false;
    int gun = 0;

    public SAVESLOT() {
    }

    /**
     * Calendar.MONTH is zero-based; the +1 makes the month 1 to 12.
     */
    public void setData(int r, int t) {
        Calendar cal = Calendar.getInstance();
        this.year = cal.get(Calendar.YEAR);
        this.month = (cal.get(Calendar.MONTH) + 1);
        this.day = cal.get(Calendar.DAY_OF_MONTH);
        this.hour = cal.get(Calendar.HOUR_OF_DAY);
        this.minute = cal.get(Calendar.MINUTE);
        this.second = cal.get(Calendar.SECOND);
        this.rap = r;
        this.turn = t;

        this.isExistData = true;
    }

    public String getDataInfo(int i) {
        String ret = "";
        // Turns the zero-based slot index into a one-based label, so i = 0 prints as "1 : ...".
        i++;
        if (this.isExistData) {
            // The date is built as year/month/day and the time as hour:minute:second, each
            // zero-padded, with the rap and turn counts on the next line.
            ret = i + " : データあり\n    ";

            ret = ret + SPACE(this.year, 4) + "/";
            ret = ret + SPACE(this.month, 2) + "/";
            ret = ret + SPACE(this.day, 2) + " ";

            ret = ret + SPACE(this.hour, 2) + ":";
            ret = ret + SPACE(this.minute, 2) + ":";
            ret = ret + SPACE(this.second, 2) + "\n　周回数：";

            ret = ret + SPACE(this.rap, 2) + "　ターン数：";
            ret = ret + SPACE(this.turn, 2);
        } else {
            ret = i + " : データなし";
        }

        return ret;
    }

    private String SPACE(int v, int keta) {
        String date = v + "";
        // Left-pads with zeros to keta characters; 7 with keta 2 gives "07", and a value already
        // that long is returned unchanged.
        while (date.length() < keta) {
            date = "0" + date;
        }
        return date;
    }
}

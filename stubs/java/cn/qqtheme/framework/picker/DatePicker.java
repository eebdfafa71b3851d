// Stand-in for AndroidPicker (cn.qqtheme.framework): picks a year, month and day within a range from wheels; values are "2000", "01", "01".
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * The year, month and day wheels in this stub are platform NumberPicker widgets, whereas
 * AndroidPicker draws its own WheelView, so the wheels look and scroll differently from the
 * library's.
 */
public class DatePicker extends WheelDialog {
    private boolean useWeight;
    private int textPadding;
    private int[] start = {1900, 1, 1};
    private int[] end = {2100, 12, 31};
    private int year = 2000;
    private int month = 1;
    private int day = 1;
    private OnYearMonthDayPickListener pickListener;
    private OnWheelListener wheelListener;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
    }

    /** The columns share the width evenly instead of wrapping their content. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTextPadding(int px) {
        textPadding = px;
    }

    /** Whether the wheels wrap around from the last item to the first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        pickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    @Override
    protected View makeWheels() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        float weight = useWeight ? 1f : 0f;
        yearWheel = newWheel(row, weight, textPadding);
        monthWheel = newWheel(row, weight, textPadding);
        dayWheel = newWheel(row, weight, textPadding);
        fill();
        yearWheel.setOnValueChangedListener((wheel, oldVal, newVal) -> {
            year = start[0] + newVal;
            fill();
            if (wheelListener != null) wheelListener.onYearWheeled(newVal, getSelectedYear());
        });
        monthWheel.setOnValueChangedListener((wheel, oldVal, newVal) -> {
            month = firstMonth() + newVal;
            fill();
            if (wheelListener != null) wheelListener.onMonthWheeled(newVal, getSelectedMonth());
        });
        dayWheel.setOnValueChangedListener((wheel, oldVal, newVal) -> {
            day = firstDay() + newVal;
            if (wheelListener != null) wheelListener.onDayWheeled(newVal, getSelectedDay());
        });
        return row;
    }

    /** Clamps the selection into the range and shows the years, months and days it allows. */
    private void fill() {
        year = Math.max(start[0], Math.min(end[0], year));
        month = Math.max(firstMonth(), Math.min(lastMonth(), month));
        day = Math.max(firstDay(), Math.min(lastDay(), day));
        setValues(yearWheel, numbers(start[0], end[0], false), year - start[0]);
        setValues(monthWheel, numbers(firstMonth(), lastMonth(), true), month - firstMonth());
        setValues(dayWheel, numbers(firstDay(), lastDay(), true), day - firstDay());
    }

    private int firstMonth() {
        return year == start[0] ? start[1] : 1;
    }

    private int lastMonth() {
        return year == end[0] ? end[1] : 12;
    }

    private int firstDay() {
        return year == start[0] && month == start[1] ? start[2] : 1;
    }

    private int lastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return year == end[0] && month == end[1] ? Math.min(end[2], days) : days;
    }

    private static String[] numbers(int from, int to, boolean padded) {
        String[] values = new String[Math.max(to - from + 1, 0)];
        for (int i = 0; i < values.length; i++) values[i] = padded ? twoDigits(from + i) : String.valueOf(from + i);
        return values;
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    @Override
    protected void onConfirm() {
        if (pickListener != null) pickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}

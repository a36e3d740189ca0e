/*
 * Shows date-and-time picking dialogs from one activity and reports the picked value as a
 * formatted string through selectTimeCallBack. Each dialog method inflates the same layout, seeds
 * both pickers through init from initDateTime or the current time, builds and shows an
 * AlertDialog, and then calls onDateChanged once. onDateChanged reads both pickers and refreshes
 * the shared strings and the dialog title, and the picker listeners call it on each change. The
 * positive buttons hand one of those strings to the callback, so it gets the pickers' latest
 * values.
 */
package com.android.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.android.custom.util.TimeUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog ad;
    private String initDateTime;
    private Activity activity;
    /**
     * Each dialog method replaces this, so only the callback of the most recently built dialog is
     * kept.
     */
    private selectTimeCallBack selectCallBack;
    /**
     * selectDateTime, dateTime, selectDate and selectTime are four formats of the same picked
     * moment, all rewritten together in onDateChanged.
     */
    private String selectDateTime;
    private String dateTime;
    private String selectDate;
    private String selectTime;

    /**
     * 日期时间弹出选择框构造函数
     *
     * @param activity         ：调用的父activity
     * @param initDateTime ：初始日期时间值，作为弹出窗口的标题和日期时间初始值
     */
    public DateTimePickDialogUtil(Activity activity,
                                  String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * Seeds the pickers. With no initDateTime it also builds one from the current time for the
     * title; Calendar.MONTH is zero-based, hence the +1 in that text, while datePicker.init takes
     * the zero-based month as it is.
     */
    public void init(DatePicker datePicker,
                     TimePicker timePicker) {

        Calendar calendar = Calendar.getInstance();
        if (initDateTime == null || "".equals(initDateTime)) {
            initDateTime = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
        } else {
            // Otherwise the starting calendar comes from TimeUtil.getCalendarByInintData applied
            // to the given string.
            calendar = TimeUtil.getCalendarByInintData(initDateTime);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, day, this);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

    }

    protected void hideKeyBoard() {
        // peekDecorView returns null before the window's decor exists, and then no keyboard is
        // hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Same dialog with no text field to fill.
     */
    public AlertDialog dateTimePicKDialog(boolean overdue, selectTimeCallBack timerCallBack) {
        return dateTimePicKDialog(null, overdue, timerCallBack);
    }

    public AlertDialog dateTimePicKDialog(
            final EditText inputDate,
            boolean overdue,
            selectTimeCallBack timerCallBack) {
        selectCallBack = timerCallBack;
        LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.d_common_datetime, null);

        datePicker = (DatePicker) linearLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) linearLayout.findViewById(R.id.timepicker);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
            }
        });

        //获取当前时间
        Calendar currenttime = Calendar.getInstance();
        currenttime.set(currenttime.get(Calendar.YEAR), currenttime.get(Calendar.MONTH), currenttime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        //获取今天零点的毫秒数
        long millis = currenttime.getTimeInMillis();
        // With overdue set, days before today can't be picked; earlier hours of today still can,
        // because only the date picker is limited.
        if (overdue){
            datePicker.setMinDate(millis);
        }

        timePicker.setIs24HourView(true);

        init(datePicker, timePicker);
        // The time listener is attached only after init has set hour and minute, so those calls
        // don't reach onDateChanged, which calls ad.setTitle and needs the dialog to exist.
        timePicker.setOnTimeChangedListener(this);

        ad = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(linearLayout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // dateTime is the "yyyy-MM-dd-HH:mm" string from onDateChanged, parsed
                        // back to milliseconds through TimeUtil.
                        long time = TimeUtil.getCalendarByInintData(dateTime).getTime().getTime();
                        Calendar calendar = Calendar.getInstance();
                        Calendar nowTime = Calendar.getInstance();
                        calendar.set(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DAY_OF_MONTH), nowTime.get(Calendar.HOUR_OF_DAY), nowTime.get(Calendar.MINUTE), 0);

                        long timeNow = calendar.getTimeInMillis();

                        // inputDate is written only when the pick is later than now with its
                        // seconds set to zero.
                        if (time > timeNow) {
                            if (inputDate != null) {
                                inputDate.setText(dateTime);
                            }
                        }
                        // The callback runs whether or not the pick was later, so callers also
                        // receive past times.
                        selectCallBack.sendTime(selectDateTime);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
        // onDateChanged ignores its arguments and reads the pickers, so this call with
        // placeholders fills the strings and replaces the initDateTime title with the dateTime
        // form; it comes after show() because it uses ad.
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    public AlertDialog datePicKDialog(
            selectTimeCallBack timerCallBack) {
        selectCallBack = timerCallBack;
        LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.d_common_datetime, null);

        datePicker = (DatePicker) linearLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) linearLayout.findViewById(R.id.timepicker);
        // The hidden time picker is still read by onDateChanged, but only selectDate goes to the
        // callback.
        timePicker.setVisibility(View.GONE);
        timePicker.setIs24HourView(true);

        init(datePicker, timePicker);
        timePicker.setOnTimeChangedListener(this);

        ad = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(linearLayout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        selectCallBack.sendTime(selectDate);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    public AlertDialog timePicKDialog(
            selectTimeCallBack timerCallBack) {
        selectCallBack = timerCallBack;
        LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.d_common_datetime, null);

        datePicker = (DatePicker) linearLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) linearLayout.findViewById(R.id.timepicker);
        // The hidden date picker still feeds onDateChanged; the callback gets selectTime in
        // "HH:mm:ss" form.
        datePicker.setVisibility(View.GONE);
        timePicker.setIs24HourView(true);

        init(datePicker, timePicker);
        timePicker.setOnTimeChangedListener(this);

        ad = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(linearLayout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        selectCallBack.sendTime(selectTime);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
        onDateChanged(null, 0, 0, 0);
        return ad;
    }


    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay,
                              int minute) {
        // A time change refreshes all four strings the same way a date change does.
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
        // 获得日历实例
        Calendar calendar = Calendar.getInstance();

        // Seconds are set to zero, so 09:07 picked gives selectTime "09:07:00".
        calendar.set(datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(),
                timePicker.getCurrentMinute(),
                0);

        // Each pattern uses a new SimpleDateFormat with the default locale and time zone.
        dateTime = (new SimpleDateFormat("yyyy-MM-dd-HH:mm"))
                .format(calendar.getTime());
        selectDateTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                .format(calendar.getTime());
        selectDate = (new SimpleDateFormat("yyyy-MM-dd"))
                .format(calendar.getTime());
        selectTime = (new SimpleDateFormat("HH:mm:ss"))
                .format(calendar.getTime());

        // Keeps the title in step with the current pick.
        ad.setTitle(dateTime);

    }

    /**
     * Callers implement this to receive the string of whichever positive button was pressed.
     */
    public interface selectTimeCallBack {
        void sendTime(String time);
    }
}

/*
 * Lists the scheduled notification times and lets the user add one with a 24-hour time picker. All
 * times are kept in one preference string, "scheduletext", as zero-padded "HH:mm" entries, each
 * followed by a comma. After each addition a new NoteAdapter replaces the old one on the list, and
 * every notification is rescheduled. The close button finishes the screen.
 */
package com.solvoza.dailyclicks;

import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class ManageSchedulesActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private NoteAdapter mAdapter;

    private Button btnClose;
    private TextView txtAddNewNote;


    /**
     * Opens the picker at the current hour and minute. The saving happens only in the callback, so
     * cancelling the picker changes nothing.
     */
    public void add() {
        Calendar cal = Calendar.getInstance();
        int hour_now_real = cal.get(Calendar.HOUR_OF_DAY);
        int minute_now_real = cal.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(ManageSchedulesActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String newschedules = MyApplication.mysettings.getString("scheduletext", "");
                // Pads hour and minute to two digits. For example, 9:05 becomes "09:05", and
                // appending it to "07:30," gives "07:30,09:05,". Duplicates are not checked, so
                // picking the same time twice stores it twice.
                String hr = "" + selectedHour;
                if (selectedHour < 10) hr = "0" + selectedHour;
                String min = "" + selectedMinute;
                if (selectedMinute < 10) min = "0" + selectedMinute;
                newschedules = newschedules + hr + ":" + min + ",";

                MyApplication.mysettings.edit().putString("scheduletext", newschedules).commit();

                // Building a fresh adapter is how the list picks up the new entry.
                mAdapter = new NoteAdapter(ManageSchedulesActivity.this);
                mRecyclerView.setAdapter(mAdapter);

                // Rescheduling right after the write makes the alarms reflect the updated list.
                SettingActivity.scheduleAllNotification(getApplicationContext());
            }
        }, hour_now_real, minute_now_real, true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_manage_notes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");

        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        txtAddNewNote = findViewById(R.id.txtAddNewNote);
        txtAddNewNote.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.viewNoteList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NoteAdapter(ManageSchedulesActivity.this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtAddNewNote:
                add();
                break;
            case R.id.btnClose:
                finish();
                break;
        }
    }
}

/*
 * Lets the user file a report for one shop activity: a spinner picks the report type, two inline
 * date-and-time panels set a start and an end moment, and an edit box holds the remark.
 * onItemSelected sets numStrTypeID and isQJAndLG, and that flag decides whether the time panels
 * can open and whether start_time and end_time are sent. Confirming a panel turns the pickers'
 * values into epoch seconds in startTimeInSec or endTimeInSec and shows the formatted text on the
 * matching label. submit checks these shared fields in order, then posts them with the stored
 * credentials and the activity and shop IDs taken from the Intent. It closes the screen once the
 * server answers code "0".
 */
package com.rd.cxy.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rd.china.cxy.R;
import com.rd.cxy.App;
import com.rd.cxy.adapter.SpinnerItemAdapter;
import com.rd.cxy.utils.GsonUtils;
import com.rd.cxy.utils.SharedPreferencesUtils;
import com.rd.cxy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	private TextView beginTime;
	private TextView endTime;
	private EditText beizhu_et_report_activity;
	/**
	 * Holds "1" to "4" for spinner positions 1 to 4, or null while the prompt item at position 0
	 * is selected; submit will not send while it is empty.
	 */
	private String numStrTypeID; // 当前选择的报备类型
	/**
	 * Epoch seconds, set by showDate when the start panel is confirmed; stays 0 until then.
	 */
	private int startTimeInSec; // 开始时间
	/**
	 * Epoch seconds, set by showDateEnd even when the end is rejected as earlier than the start,
	 * which is why submit checks the difference again.
	 */
	private int endTimeInSec; // 结束时间
	private String shop_id;
	private String activity_id;
	private String beizhu_edit_content; // 备注
	private Button back_display_fb_activity;
	private Button submit_button_report_activity; // 提交报备界面的报备活动按钮
	private Spinner spinner_display_feedback_activity;
	private List<String> spannerName = new ArrayList<String>();
	/**
	 * Index 0 is a prompt rather than a type; onItemSelected maps indices 1 to 4 onto type IDs, so
	 * the order here must match that switch.
	 */
	private String[] strs = { "选择报备类型", "请假", "离岗", "上班时间调整", "其他" };
	private SpinnerItemAdapter spinnerItemAdapter;

	private DatePicker datePicker;// 开始时间
	private TimePicker timePicker;
	private Button timeYes;
	private Button timeCancle;
	private LinearLayout time_linearlayout;

	private DatePicker end_datePicker;// 结束时间
	private TimePicker end_timePicker;
	private Button end_timeYes;
	private Button end_timeCancle;
	private LinearLayout end_time_linearlayout;
	/**
	 * Seeded from the current time in initView to set up both date pickers; the picker listeners
	 * overwrite them afterwards.
	 */
	private int month;
	private int day;
	private int year;
	private int minute;
	private int hour;
	/**
	 * True only for types 1 and 2; it decides whether the time labels open their panels and
	 * whether submit requires and sends times.
	 */
	private boolean isQJAndLG;// 用来判断是否是请假或者离岗两个状态

	private DatePickerDialog datePickerDialog;// 日期和时间对话框
	private TimePickerDialog timePickerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_report);
		initView();
		initData();
	}

	private void initView() {
		spinner_display_feedback_activity = (Spinner) findViewById(R.id.spinner_display_feedback_activity);
		back_display_fb_activity = (Button) findViewById(R.id.back_display_fb_activity);

		beginTime = (TextView) findViewById(R.id.begintime_report_activity);
		endTime = (TextView) findViewById(R.id.endtime_report_activity);
		submit_button_report_activity = (Button) findViewById(R.id.submit_button_report_activity);
		beizhu_et_report_activity = (EditText) findViewById(R.id.beizhu_et_report_activity);

		datePicker = (DatePicker) findViewById(R.id.datePicker);
		timePicker = (TimePicker) findViewById(R.id.timePicker);
		// In 24-hour mode getCurrentHour gives 0 to 23, which showDate passes to Calendar.set as
		// the hour of day.
		timePicker.setIs24HourView(true);
		timeYes = (Button) findViewById(R.id.timeYes);
		timeCancle = (Button) findViewById(R.id.timeCancel);
		time_linearlayout = (LinearLayout) findViewById(R.id.time_linearlayout);

		end_datePicker = (DatePicker) findViewById(R.id.end_datePicker);
		end_timePicker = (TimePicker) findViewById(R.id.end_timePicker);
		end_timePicker.setIs24HourView(true);
		end_timeYes = (Button) findViewById(R.id.end_timeYes);
		end_timeCancle = (Button) findViewById(R.id.end_timeCancel);
		end_time_linearlayout = (LinearLayout) findViewById(R.id.endtime_linearlayout);

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		// Both pickers start on today's date; Calendar.MONTH is zero-based (March is 2), which is
		// the form DatePicker.init expects.
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
		
			@Override
			public void onDateChanged(DatePicker view, int year, int month,
					int day) {
				ReportActivity.this.year = year;
				ReportActivity.this.month = month;
				ReportActivity.this.day = day;
			}
		});
		end_datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int month,
					int day) {
				ReportActivity.this.year = year;
				ReportActivity.this.month = month;
				ReportActivity.this.day = day;
				System.out.println(year + "  " + "  " + month + "  " + day);
			}
		});
	}

	private void initData() {
		// Copies the fixed labels into the list the adapter shows, so a spinner position equals
		// the index in strs.
		for (int i = 0; i < strs.length; i++) {
			spannerName.add(strs[i]);
		}
		spinnerItemAdapter = new SpinnerItemAdapter(this, spannerName);
		spinner_display_feedback_activity.setAdapter(spinnerItemAdapter);
		spinner_display_feedback_activity.setOnItemSelectedListener(this);

		back_display_fb_activity.setOnClickListener(this);

		beginTime.setOnClickListener(this);
		endTime.setOnClickListener(this);

		timeYes.setOnClickListener(this);
		timeCancle.setOnClickListener(this);
		timePicker.setOnTimeChangedListener(new TimeListener());

		end_timeYes.setOnClickListener(this);
		end_timeCancle.setOnClickListener(this);
		end_timePicker.setOnTimeChangedListener(new TimeListenerEnd());

		submit_button_report_activity.setOnClickListener(this);

		// Both IDs are sent unchanged by submit; if the caller leaves out an extra, the field
		// stays null.
		Intent intent = getIntent();
		activity_id = intent.getStringExtra("Activity_ID"); // 当前点击报备按钮的活动的活动id
		shop_id = intent.getStringExtra("Shop_ID"); // 当前点击报备按钮的活动的点id
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_display_fb_activity: // 报备界面返回按钮
			finish();
			break;
		case R.id.begintime_report_activity:
			// This only shows the panel; the chosen value is stored when timeYes is pressed.
			if (isQJAndLG) {
				time_linearlayout.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "只有请假和离岗才能选择时间", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.endtime_report_activity: // 选择结束时间
			if (isQJAndLG) {
				end_time_linearlayout.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "只有请假和离岗才能选择时间", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.submit_button_report_activity:
			submit();
			break;
		// Confirm reads the pickers before hiding the panel; Cancel only hides it and keeps the
		// previously stored time and label text.
		case R.id.timeYes:
			getTime();
			time_linearlayout.setVisibility(View.GONE);
			break;
		case R.id.timeCancel:
			time_linearlayout.setVisibility(View.GONE);
			break;
		case R.id.end_timeYes:
			getTimeEnd();
			end_time_linearlayout.setVisibility(View.GONE);
			break;
		case R.id.end_timeCancel:
			end_time_linearlayout.setVisibility(View.GONE);
			break;
		}
	}

	// 获取开始时间
	private void getTime() {
		// Reads the pickers' current values directly, so the result is whatever is on screen at
		// confirm time.
		showDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
	}

	// 获取结束时间
	private void getTimeEnd() {
		showDateEnd(end_datePicker.getYear(), end_datePicker.getMonth(), end_datePicker.getDayOfMonth(),
				end_timePicker.getCurrentHour(), end_timePicker.getCurrentMinute());
	}

	// 显示开始时间
	private void showDate(int year, int monthOfYear, int dayOfMonth,
			int hourOfDay, int minute) {
		// Calendar.getInstance starts from now and set leaves seconds and milliseconds untouched;
		// the division then drops the milliseconds, e.g. 1700000000123 ms becomes 1700000000 s.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
		long millTime = calendar.getTimeInMillis();
		startTimeInSec = (int) (millTime / 1000);
		String time = TimeUtils.longMillToYMDHM(millTime);
		beginTime.setText(time);
	}

	// 显示结束时间
	private void showDateEnd(int year, int monthOfYear, int dayOfMonth,
			int hourOfDay, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
		long millTime = calendar.getTimeInMillis();
		endTimeInSec = (int) (millTime / 1000);
		// The end is compared with the last confirmed start; if no start was confirmed,
		// startTimeInSec is 0 and any end passes. When the end is rejected, the label keeps its
		// old text while endTimeInSec already holds the new value.
		if (startTimeInSec > endTimeInSec) {
			Toast.makeText(this, "结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
		} else {
			String time = TimeUtils.longMillToYMDHM(millTime);
			endTime.setText(time);
		}
	}

	// 报备上传方法
	private void submit() {

		// Checks run in order: type first, then, for types 1 and 2, both labels and their order,
		// then the remark; each failure shows a toast and sends nothing.
		if (TextUtils.isEmpty(numStrTypeID)) {
			Toast.makeText(this, "请选择报备类型", Toast.LENGTH_SHORT).show();
		} else {
			// Credentials are read from shared preferences on every submit, with a fallback value
			// when a key is absent.
			String userid = SharedPreferencesUtils.getString(this, "userid",
					"aaaaaa");
			String ticket = SharedPreferencesUtils.getString(this, "ticket",
					"aaaaaa");
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", userid);
			params.addBodyParameter("ticket", ticket);
			params.addBodyParameter("shopid", shop_id);
			params.addBodyParameter("activityid", activity_id);
			if (isQJAndLG) { // 只有请假和离岗有时间
				// A label still showing its prompt text means no time was confirmed for that side.
				if ("开始时间".equals(beginTime.getText().toString())) {
					Toast.makeText(this, "您没有选择开始时间", Toast.LENGTH_SHORT).show();
					return;
				}
				if ("结束时间".equals(endTime.getText().toString())) {
					Toast.makeText(this, "您没有选择结束时间", Toast.LENGTH_SHORT).show();
					return;
				}
				// The difference is in seconds: start 1000 and end 4600 give 3600 and pass, while
				// equal times give 0 and are rejected like a reversed range.
				int cha =endTimeInSec - startTimeInSec;
				if (cha <= 0) {
					Toast.makeText(this, "结束时间不能大于开始时间", Toast.LENGTH_SHORT).show();
					return;
				}

				params.addBodyParameter("start_time", startTimeInSec + "");
				params.addBodyParameter("end_time", endTimeInSec + "");
			}
			params.addBodyParameter("typeid", numStrTypeID);
			beizhu_edit_content = beizhu_et_report_activity.getText()
					.toString();
			// The remark is required; the parameters are built but the request is never sent when
			// the remark is empty.
			if (!TextUtils.isEmpty(beizhu_edit_content)) {
				params.addBodyParameter("report_desc", beizhu_edit_content);
				// 提交按钮不可用
				submit_button_report_activity
						.setEnabled(false);
				// The gray background marks the in-flight state; both failure paths below
				// re-enable the button and restore the tijiao_2x drawable so the user can retry.
				submit_button_report_activity.setBackgroundColor(Color.GRAY);
				App.http.send(HttpRequest.HttpMethod.POST,
						"http://api.example:80/home/TwoActivityshopReport/addTwoActivityshopReportInfo",
						params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException exception,
									String message) {
								Toast.makeText(ReportActivity.this,
										message + "", Toast.LENGTH_SHORT)
										.show();
								submit_button_report_activity
										.setEnabled(true);
								submit_button_report_activity
										.setBackgroundResource(R.drawable.tijiao_2x);
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								// Only a code field equal to "0" counts as success; any other code
								// shows a connection-failure toast and leaves the form open for
								// another try.
								if (GsonUtils.code(arg0.result, "code").equals(
										"0")) {
									Toast.makeText(ReportActivity.this, "提交成功",
											Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(ReportActivity.this,
											"连接服务器失败..", Toast.LENGTH_SHORT)
											.show();
									submit_button_report_activity
											.setEnabled(true);
									submit_button_report_activity
											.setBackgroundResource(R.drawable.tijiao_2x);
								}
							}
						});
			}else {
				Toast.makeText(this, "请填写备注", Toast.LENGTH_SHORT).show();
		}}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Choosing position 2 sets type "2" and enables times; position 3 sets "3" and disables
		// them, and any time already stored is then simply not sent.
		switch (position) {
		case 1:
			numStrTypeID = "1";
			isQJAndLG = true;
			break;
		case 2:
			numStrTypeID = "2";
			isQJAndLG = true;
			break;
		case 3:
			numStrTypeID = "3";
			isQJAndLG = false;
			break;
		case 4:
			numStrTypeID = "4";
			isQJAndLG = false;
			break;
		default:
			numStrTypeID = null;
			isQJAndLG = false;
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	class OnChangeListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

		}
	}

	/*
	 * 时间选择器监听
	 */
	class TimeListener implements TimePicker.OnTimeChangedListener {

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			// Copies the start picker's time into the shared hour and minute fields; the start
			// moment itself is taken only when timeYes is pressed.
			System.out.println("h:" + hourOfDay + " m:" + minute);
			hour = timePicker.getCurrentHour();
			ReportActivity.this.minute = timePicker.getCurrentMinute();
		}
	}

	/*
	 * 时间选择器监听结束
	 */
	class TimeListenerEnd implements TimePicker.OnTimeChangedListener {
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			System.out.println("h:" + hourOfDay + " m:" + minute);
			// Both time listeners write the same hour and minute fields, so those hold whichever
			// picker changed last.
			hour = hourOfDay;
			ReportActivity.this.minute = minute;
		}
	}
}

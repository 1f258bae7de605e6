/*
 * Collects the settings for a regular fund investment plan and hands them to
 * MyFundInvestAddActivity. onCreate reads pid, fundname and fundcode from the launching intent,
 * binds the views and applies the defaults. Each click handler then rewrites a shared set of
 * fields (isICBC, periodUnit, exponentCode, regularInvestType, frontOrback) together with the
 * highlight and visibility of the matching rows. The DatePicker reports back through
 * onDateChanged, and the period EditText reports back through onTextChanged. The action bar's
 * right button calls onNextStep, which packs the fields and the start-date text into a Bundle,
 * starts the next activity and finishes this one.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.widget.ToastUtil;

import fund123.com.client2.R;

import java.util.Calendar;

public class MyFundInvestTypeActivity extends BaseCustomActionBarActivity implements DatePicker.OnDateChangedListener,
TextWatcher, View.OnClickListener{
	/**
	 * Calendar and DatePicker both give a zero-based month here, so mMonth needs a +1 only when it
	 * is formatted into text.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String sMonth;
	private String sDay;
	
	private DatePicker date_picker;
	private String pid = null;
	private String fundname;
	private String fundcode;
	/**
	 * Stays empty in general and bank mode; in intelligence mode it is seeded with the first
	 * dialog entry's code and replaced by whatever onClickIndex picks.
	 */
	private String exponentCode = ""; 
	/**
	 * Set by the day/week/month buttons. When isICBC is true they give 1, 2 or 3; in bank mode the
	 * same three buttons give 3, 4 or 5. onNextStep reads the charge day only when this is 3 or
	 * more.
	 */
	private int periodUnit = 3;     
	/**
	 * 1 when the front option is chosen and 0 for back; it is sent on as "buytype".
	 */
	private int  frontOrback;
	/**
	 * Keeps its last value when onNextStep finds the charge-day field empty, so a stale or initial
	 * 0 can be sent.
	 */
	private int  regularInvestDay;
	/**
	 * 0 is set by onClickGeneral, 1 by onClickIntelligence and onClickICBC, and 2 by onClickBank.
	 */
	private int  regularInvestType;
	/**
	 * Holds the view id of the selected mode button after onCreate. The initial 1 is overwritten
	 * before any click can happen.
	 */
	private int current = 1;
	   
	private TextView text_view_start_date;
	private TextView text_view_front;
	private TextView text_view_back;
	private TextView text_view_general;
	private TextView text_view_intelligence;
	private TextView text_view_day;
	private TextView text_view_week;
	private TextView text_view_month;
	private TextView text_view_charge_day;
	private TextView text_view_invest_date;
	private TextView text_view_line;
	private TextView text_view_index_type;
	private TextView text_view_ICBC;
	private TextView text_view_bank;
	   
	private EditText edit_text_charge_period;
	private EditText edit_text_charge_day;
	  
	private ImageButton image_button_front;
	private ImageButton image_button_back;
	private RelativeLayout layout_invest_type;
	private RelativeLayout layout_smart_invest;
	  
	/**
	 * Picks which set of period codes the day/week/month buttons produce, and whether they hide
	 * the charge-day row.
	 */
	private boolean isICBC;
	/**
	 * The intelligence label's background from the layout. It is taken before any drawable
	 * resource is applied, so it can act as the plain look used to clear a highlight.
	 */
	private Drawable text_view_background_;
	
	  
	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.my_fund_invest_type);
	        
	        /**
	         * 可以获取到上一个活动中的数据
	         */
	        Bundle bundle = getIntent().getExtras();
	        pid = bundle.getString("pid");
	        fundname = bundle.getString("fundname");
	        fundcode = bundle.getString("fundcode");
	        setTitle(fundname);
	        
	        layout_invest_type = (RelativeLayout) findViewById(R.id.RelativeInvestType);
	        layout_smart_invest = (RelativeLayout) findViewById(R.id.RelativeSmartInvest);
	        
	        text_view_start_date = (TextView) findViewById(R.id.TextViewStartDate);
	        text_view_front = (TextView) findViewById(R.id.TextViewFront);
	        text_view_back = (TextView) findViewById(R.id.TextViewBack);
	        text_view_general = (TextView) findViewById(R.id.TextViewGeneralInvest);
	        text_view_intelligence = (TextView) findViewById(R.id.TextViewIntelligenceInvest);
	        text_view_day = (TextView) findViewById(R.id.TextViewDay);
	        text_view_week = (TextView) findViewById(R.id.TextViewWeek);
	        text_view_month = (TextView) findViewById(R.id.TextViewMonth);
	        text_view_charge_day = (TextView) findViewById(R.id.TextViewChargeDay);
	        text_view_invest_date = (TextView) findViewById(R.id.TextView03);
	        text_view_line = (TextView) findViewById(R.id.TextViewLine01);
	        text_view_index_type = (TextView) findViewById(R.id.TextViewIndexType);
	        text_view_ICBC = (TextView) findViewById(R.id.TextViewICBC);
	        text_view_bank = (TextView) findViewById(R.id.TextViewBank);
	        
	        edit_text_charge_period = (EditText) findViewById(R.id.EditTextChargePeriod);        
	        edit_text_charge_day = (EditText) findViewById(R.id.EditTextChargeDay); 
	        
	        // This must run before the setBackgroundResource calls below, or the saved drawable
	        // would be a highlighted one.
	        text_view_background_ = text_view_intelligence.getBackground();
	        image_button_front = (ImageButton) findViewById(R.id.ImageButtonFront);
	        image_button_back = (ImageButton) findViewById(R.id.ImageButtonBack);
	     
	        /**
	         * 默认的选择
	         */
	        text_view_month.setBackgroundResource(R.drawable.myfund_charge_period_month);
	        text_view_ICBC.setBackgroundResource(R.drawable.myfund_invest_type_l);
	        // Marks general mode as already selected, so the first tap on it does not rerun
	        // onClickGeneral.
	        current = R.id.TextViewGeneralInvest;
	        
	        /*获取日期*/
	        final Calendar c = Calendar.getInstance();
	        mYear = c.get(Calendar.YEAR);
	        mMonth = c.get(Calendar.MONTH);
	        mDay = c.get(Calendar.DAY_OF_MONTH);
	        // Pads to two digits; for example month index 2 becomes "03" and day 5 becomes "05".
	        sMonth = (mMonth + 1 < 10) ? "0" + (mMonth + 1) : String.valueOf(mMonth+1);
	        sDay = (mDay < 10) ? "0" + mDay : String.valueOf(mDay);
	        text_view_start_date.setText(mYear + "-" + sMonth + "-" + sDay);
	        
	        frontOrback = 1;
	        regularInvestType = 0;
	        isICBC = true;
	        
	        date_picker = (DatePicker)findViewById(R.id.DatePickerBuyDate);
	        // Passing this as the listener sends every picker change to onDateChanged, which keeps
	        // the start-date text in step.
	        date_picker.init(mYear,mMonth,mDay,this);
	        
	        // Every edit of the period field goes to onTextChanged, including the programmatic
	        // setText in onClickIntelligence.
	        edit_text_charge_period.addTextChangedListener(this);
	        
	        text_view_front.setOnClickListener(this);
	        text_view_back.setOnClickListener(this);
	        text_view_general.setOnClickListener(this);
	        text_view_intelligence.setOnClickListener(this);
	        image_button_front.setOnClickListener(this);
	        image_button_back.setOnClickListener(this);
	        text_view_day.setOnClickListener(this);
	        text_view_week.setOnClickListener(this);
	        text_view_month.setOnClickListener(this);
	        text_view_index_type.setOnClickListener(this);
	        text_view_ICBC.setOnClickListener(this);
	        text_view_bank.setOnClickListener(this);
	    }

	    @Override
	    public void onClick(View view) {
	    	int id = view.getId();
	    	// The radio image and its text label share one handler, so tapping either one selects
	    	// the same option.
	    	switch (id) {
	    	case R.id.ImageButtonFront:
	    		onSelectFront();
		        break;
		    case R.id.TextViewFront:
		    	onSelectFront();
		    	break;
		    case R.id.ImageButtonBack:
		    	onSelectBack();
		    	break;
		    case R.id.TextViewBack:
		    	onSelectBack();
		    	break;
		    case R.id.TextViewGeneralInvest:
		    	// Re-tapping the current mode is ignored; without this check it would reset the
		    	// period, index code and highlights the user has set.
		    	if (current != R.id.TextViewGeneralInvest) {
		    		current = R.id.TextViewGeneralInvest;
		    		onClickGeneral();
		    	}
		    	break;
		    case R.id.TextViewIntelligenceInvest:
		    	if (current != R.id.TextViewIntelligenceInvest) {
		    		current = R.id.TextViewIntelligenceInvest;
		    		onClickIntelligence();
		    	}
		    	break;
		    case R.id.TextViewDay:
		    	onClickDay();
		    	break;
		    case R.id.TextViewWeek:
		    	onClickWeek();
		    	break;
		    case R.id.TextViewMonth:
		    	onClickMonth();
		    	break;
		    case R.id.TextViewIndexType:
		    	onClickIndex();
		    	break;
		    case R.id.TextViewICBC:
		    	onClickICBC();
		    	break;
		    case R.id.TextViewBank:
		    	onClickBank();
		    	break;
		    }
	    }
	    
	    /**
	     * 指数类别
	     */
	    private void onClickIndex() {
	    	// The list index picks both the label shown and exponentCode. For example, which == 3
	    	// shows the fourth label and stores "sz399004". Dismissing the dialog without a choice
	    	// leaves both unchanged.
	    	new AlertDialog.Builder(this)    
	 		.setTitle("请选择")    
	 		.setItems(new String[] { "上证指数", "深证成指", "上证180指数","深证100指数", "巨潮300指数","沪深300指数" },    
	 			new android.content.DialogInterface.OnClickListener() {    
	 				@Override    
	 				public void onClick(DialogInterface dialog, int which) {    
	 					switch (which) {    
	 					case 0:    
	 						text_view_index_type.setText("上证指数");
	 						exponentCode = "sh000001";
	 						break;    
	 					case 1:
	 						text_view_index_type.setText("深证成指");
	 						exponentCode = "sz399001";
	 						break;    
	 					case 2:     
	 						text_view_index_type.setText("上证180指数");
	 						exponentCode = "sh000010";
	 						break;
	 					case 3:
	 						text_view_index_type.setText("深证100指数");
	 						exponentCode = "sz399004";
	 						break;
	 					case 4:
	 						text_view_index_type.setText("巨潮300指数");
	 						exponentCode = "sz399312";
	 						break;
	 					case 5:
	 						text_view_index_type.setText("沪深300指数");
	 						exponentCode = "sz399300";
	 						break;
	 					}    
	 				}    
	 		}).show();    
	    }
	
	    /**
	     * 点击智能定投
	     */
	    @SuppressLint("NewApi") 
	    private void onClickIntelligence() {
	    	// Resets to the isICBC month setup with the first index entry preselected.
	    	isICBC = true;
	    	periodUnit = 3;
	    	exponentCode = "sh000001";
	    	regularInvestType = 1;
	    	
	    	text_view_charge_day.setText("扣款日：");
	    	text_view_day.setText("日");
	        text_view_week.setText("周");
	        text_view_month.setText("月");
	        
	    	layout_invest_type.setVisibility(View.VISIBLE);
	        layout_smart_invest.setVisibility(View.VISIBLE);
	        // Both mode labels are first restored to the plain background and then only the
	        // selected one gets the highlight drawable. The same pattern is used for the unit
	        // buttons below.
	        text_view_general.setBackground(text_view_background_);
	        text_view_intelligence.setBackground(text_view_background_);
	        text_view_intelligence.setBackgroundResource(R.drawable.myfund_invest_sel);
	        text_view_ICBC.setBackground(text_view_background_);
	        text_view_bank.setBackground(text_view_background_);
	        text_view_ICBC.setBackgroundResource(R.drawable.myfund_invest_type_l);
	        text_view_day.setBackground(text_view_background_);
	        text_view_week.setBackground(text_view_background_);
	        text_view_month.setBackground(text_view_background_);
	        text_view_month.setBackgroundResource(R.drawable.myfund_charge_period_month);
	        // periodUnit is already 3 when this runs, so the onTextChanged it fires sees period 1
	        // with unit 3 and shows the charge-day row.
	        edit_text_charge_period.setText("1");
	        text_view_charge_day.setVisibility(View.VISIBLE);
	        edit_text_charge_day.setVisibility(View.VISIBLE);
	        text_view_line.setVisibility(View.VISIBLE);
	        text_view_invest_date.setText("定投开始日：");
	    }
	    
	    /**
	     * 点击普通投资
	     */
	@SuppressLint("NewApi") 
	private void onClickGeneral() {
		// Clears exponentCode and hides both option layouts. The period text is left as typed,
		// unlike in intelligence mode.
		isICBC = true;
		periodUnit = 3;
		exponentCode = "";
		regularInvestType = 0;
		
		text_view_charge_day.setText("扣款日：");
		text_view_day.setText("日");
	    text_view_week.setText("周");
	    text_view_month.setText("月");
	    
	    layout_invest_type.setVisibility(View.GONE);
	    layout_smart_invest.setVisibility(View.GONE);
	    text_view_general.setBackground(text_view_background_);
	    text_view_intelligence.setBackground(text_view_background_);
	    text_view_general.setBackgroundResource(R.drawable.myfund_invest_sel);
	    text_view_day.setBackground(text_view_background_);
	    text_view_week.setBackground(text_view_background_);
	    text_view_month.setBackground(text_view_background_);
	    text_view_month.setBackgroundResource(R.drawable.myfund_charge_period_month);
	    text_view_charge_day.setVisibility(View.VISIBLE);
	    edit_text_charge_day.setVisibility(View.VISIBLE);
	    text_view_line.setVisibility(View.VISIBLE);
	    text_view_invest_date.setText("定投开始日：");
	}
	
	@SuppressLint("NewApi") private void onClickDay() {
		// When isICBC is true, choosing this unit hides the charge-day row and relabels the date
		// as the first charge date; onNextStep then sends regularInvestDay 0 because the unit is
		// below 3.
		if (isICBC) {
			periodUnit = 1;
			text_view_charge_day.setVisibility(View.GONE);
			edit_text_charge_day.setVisibility(View.GONE);
			text_view_line.setVisibility(View.GONE);
			text_view_invest_date.setText("初始扣款日：");
		}
		else {
			// In bank mode this button is labelled 月 by onClickBank and maps to 3, so the
			// charge-day row stays visible.
			periodUnit = 3;
		}
		text_view_day.setBackground(text_view_background_);
		text_view_week.setBackground(text_view_background_);
	    text_view_month.setBackground(text_view_background_);
	    text_view_day.setBackgroundResource(R.drawable.myfund_charge_period_day);
	}
	
	@SuppressLint("NewApi") private void onClickWeek() {
		if (isICBC) {
			periodUnit = 2;
			text_view_charge_day.setVisibility(View.GONE);
			edit_text_charge_day.setVisibility(View.GONE);
			text_view_line.setVisibility(View.GONE);
			text_view_invest_date.setText("初始扣款日：");
		}
		else {
			periodUnit = 4;
		}
		text_view_day.setBackground(text_view_background_);
		text_view_week.setBackground(text_view_background_);
	    text_view_month.setBackground(text_view_background_);
	    text_view_week.setBackgroundResource(R.drawable.myfund_charge_period_week);
	}
	
	@SuppressLint("NewApi")     	
	private void onClickMonth() {     	            
    	// With isICBC the row depends on the typed period. "2" or more hides the charge-day row,
    	// "1" or less shows it, and an empty field leaves it unchanged.
    	if (isICBC) {
			periodUnit = 3;   
			String str_period = edit_text_charge_period.getText().toString().trim();
			if (!str_period.equals("") && str_period != null) {
				int period = Integer.valueOf(str_period);
				if (period >= 2) {
					text_view_charge_day.setVisibility(View.GONE);
					edit_text_charge_day.setVisibility(View.GONE);
					text_view_line.setVisibility(View.GONE);
					text_view_invest_date.setText("初始扣款日：");
				}
				else {
					text_view_charge_day.setVisibility(View.VISIBLE);
					edit_text_charge_day.setVisibility(View.VISIBLE);
					text_view_line.setVisibility(View.VISIBLE);
					text_view_invest_date.setText("定投开始日：");
				}
			}
		}
		else {
			periodUnit = 5;
		}
		text_view_day.setBackground(text_view_background_);
		text_view_week.setBackground(text_view_background_);
	    text_view_month.setBackground(text_view_background_);
	    text_view_month.setBackgroundResource(R.drawable.myfund_charge_period_month);
	}
	
	/**
	 * Restores isICBC mode with the month unit and the first index code, and shows the charge-day
	 * row and the smart-invest layout that bank mode may have hidden.
	 */
	@SuppressLint("NewApi") private void onClickICBC() {
		isICBC = true;
		regularInvestType = 1;
		periodUnit = 3;
		exponentCode = "sh000001";
		text_view_charge_day.setVisibility(View.VISIBLE);
		edit_text_charge_day.setVisibility(View.VISIBLE);
		text_view_line.setVisibility(View.VISIBLE);
		layout_smart_invest.setVisibility(View.VISIBLE);
		
		text_view_charge_day.setText("扣款日：");
		text_view_day.setText("日");
		text_view_week.setText("周");
        text_view_month.setText("月");
		 
		text_view_ICBC.setBackground(text_view_background_);
	    text_view_bank.setBackground(text_view_background_);
	    text_view_ICBC.setBackgroundResource(R.drawable.myfund_invest_type_l);
	    text_view_day.setBackground(text_view_background_);
	    text_view_week.setBackground(text_view_background_);
	    text_view_month.setBackground(text_view_background_);
	    text_view_month.setBackgroundResource(R.drawable.myfund_charge_period_month);
	}
	
	/**
	 * 点击银行卡
	 */
	@SuppressLint("NewApi") private void onClickBank() {
		// Bank mode relabels the three unit buttons and sets the charge-day label to "交易日：". It
		// preselects the third button, labelled 年, as unit 5 and hides the smart-invest layout.
		isICBC = false;
		regularInvestType = 2;
		periodUnit = 5;
		exponentCode = "";
		text_view_charge_day.setVisibility(View.VISIBLE);
		edit_text_charge_day.setVisibility(View.VISIBLE);
		text_view_line.setVisibility(View.VISIBLE);
		layout_smart_invest.setVisibility(View.GONE);
		
		text_view_charge_day.setText("交易日：");
		text_view_day.setText("月");
		text_view_week.setText("季");
		text_view_month.setText("年");
		
		text_view_ICBC.setBackground(text_view_background_);
	    text_view_bank.setBackground(text_view_background_);
	    text_view_bank.setBackgroundResource(R.drawable.myfund_invest_type_r);
	    text_view_day.setBackground(text_view_background_);
	    text_view_week.setBackground(text_view_background_);
	    text_view_month.setBackground(text_view_background_);
	    text_view_month.setBackgroundResource(R.drawable.myfund_charge_period_month);
	}
	
	/**
	 * 下一步
	 */
	private void onNextStep() {
		// With an empty period nothing happens. The only feedback is the toast that onTextChanged
		// already showed when the field was cleared.
		String str_period = edit_text_charge_period.getText().toString().trim();
		if (!str_period.equals("") && str_period != null) {
			if (periodUnit >= 3) {
				// Units 3 to 5 keep a charge-day row, so the day is read from it; units 1 and 2
				// have none and send 0.
				if (!edit_text_charge_day.getText().toString().trim().equals("")) {
					regularInvestDay = Integer.valueOf(edit_text_charge_day.getText().toString().trim());
				}
			}
			else {
				regularInvestDay = 0;
			}
			int period = Integer.valueOf(str_period);
			
			// The start date is taken from the label instead of from mYear/mMonth/mDay; both hold
			// the same date in "yyyy-MM-dd" form.
			String startdate = text_view_start_date.getText().toString();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("pid", pid);
			bundle.putString("fundname", fundname);
			bundle.putString("fundcode", fundcode);
			bundle.putString("startdate", startdate);
			bundle.putString("exponentcode", exponentCode);
			bundle.putInt("buytype", frontOrback);
			bundle.putInt("periodunit", periodUnit);
			bundle.putInt("period", period);
			bundle.putInt("regularinvestday", regularInvestDay);
			bundle.putInt("regularinvesttype", regularInvestType);
			intent.putExtras(bundle);
			// This activity finishes after starting the next one, so going back from there does
			// not return to this form.
			intent.setClass(this, MyFundInvestAddActivity.class);
			startActivity(intent);
			this.finish();
		}
    }
	
	
	/*
	 * 选择基金类型(后收费或前收费)
	 */
	private void onSelectFront(){
		// Swaps the two radio images so only one appears selected; frontOrback is the value that
		// is actually sent.
		image_button_front.setBackgroundResource(R.drawable.radio_sel);
        image_button_back.setBackgroundResource(R.drawable.radio_unsel);
		frontOrback = 1;
	}
	
	private void onSelectBack(){
		image_button_front.setBackgroundResource(R.drawable.radio_unsel);
        image_button_back.setBackgroundResource(R.drawable.radio_sel);
		frontOrback = 0;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Repeats the padding from onCreate. Month index 10 becomes "11", and day 9 becomes "09".
		mYear = year;
        mMonth = monthOfYear;
        mDay = dayOfMonth;
        sMonth = (mMonth + 1 < 10) ? "0" + (mMonth + 1) : String.valueOf(mMonth+1);
        sDay = (mDay < 10) ? "0" + mDay : String.valueOf(mDay);
        text_view_start_date.setText(mYear + "-" + sMonth + "-" + sDay);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself instead of using s; both hold the same text.
		String temp = edit_text_charge_period.getText().toString().trim();
		if (!temp.equals("") && temp != null) {
			int period = Integer.valueOf(temp);
			// Only the ICBC month unit (3) hides the row for a larger period count. Other units
			// leave the charge-day row as their click handler set it.
			if (period >= 2 && periodUnit == 3 && isICBC) {
				text_view_charge_day.setVisibility(View.GONE);
				edit_text_charge_day.setVisibility(View.GONE);
				text_view_line.setVisibility(View.GONE);
				text_view_invest_date.setText("初始扣款日：");
			}
			else if (period < 2 && periodUnit == 3) {
				text_view_charge_day.setVisibility(View.VISIBLE);
				edit_text_charge_day.setVisibility(View.VISIBLE);
				text_view_line.setVisibility(View.VISIBLE);
				text_view_invest_date.setText("定投开始日：");
			}
		}
		else {
			// This toast fires every time the field becomes empty, including midway through
			// replacing its text.
			ToastUtil.showInfoToast("请填写扣款周期", 1);
		}
	}
	

    
    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The back icon only closes the form; none of the chosen settings are passed on.
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MyFundInvestTypeActivity.this.finish();
            }
        });
        // The next-step text is the only path to onNextStep, and so the only way the form's values
        // leave this screen.
        setDisplayActionBarRightTextView(true, getString(R.string.button_next_step),new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onNextStep();
			}
        });
    }

}

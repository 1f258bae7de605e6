/*
 * Shows a fund's dividend and split entries that have not yet been recorded, in a selectable list,
 * and posts the chosen ones to the server. After the views are bound, the pid and fid extras are
 * read, and getUnAddedBonusList fills datas_, which BonusAdapter renders. Selection is kept twice:
 * in each row's isSelected flag, and in the comma-joined str_bonus_types and str_dates strings
 * that row taps and the select-all button edit. Submitting checks the strings for emptiness, then
 * builds one AddBonusInfo per flagged row and sends them as JSON. On success it raises two static
 * flags and closes.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.smb4.activity.morefunctions.virtualbook.help.VirtualHelper;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.AddBonusInfo;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.NotAddBonusInfo;
import com.lanvatra.smb4.widget.ToastUtil;
import com.google.gson.Gson;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The layout comes from the EActivity annotation; afterInject runs before afterViews, so the api
 * and context exist before any data is requested.
 */
@EActivity(R.layout.my_fund_bonus_list)
public class MyFundBonusListActivity extends BaseCustomActionBarActivity
		implements DialogInterface.OnCancelListener ,AdapterView.OnItemClickListener, View.OnCreateContextMenuListener
{
	
	/* component */
	private VirtualBookApi api;

	/* data */
	@ViewById(R.id.ListViewFundBonusList)
	ListView list_view;
	/**
	 * Stays null until the first non-null response, which is why the select-all handler returns
	 * early on null.
	 */
	private List<NotAddBonusInfo> datas_;
	private BonusAdapter adapter_;
	private Context context_;
	/**
	 * Holds the progress dialog that is currently shown; onPause dismisses it and sets it to null,
	 * so every use checks for null first.
	 */
	private ProgressDialog dialog_;
	
	private String pid;
	private String fid;
	/**
	 * Read from the extras with getInt, which gives 0 when the key is absent, then boxed.
	 */
	public Integer fundtype;
	
	/* flag */
	private boolean isAllSelected;

	@Override
	protected void initActionBar(){
		super.initActionBar();
		
		// 1.Title
		this.setTitle("基金分红");
		
		// 2.Back Button
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 3. Right Button
		setDisplayActionBarRightTextView(true, "全选", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press flips between selecting every row and clearing every selection.
				onAllFundSelect();
			}
		});
	}

	/**
	 * Both selection strings start empty rather than null, so the later equals and split calls on
	 * them never see null.
	 */
	public MyFundBonusListActivity(){
		pid = null;
		dialog_ = null;
		str_bonus_types = "";
		str_dates = "";
	}
	
	@AfterInject
	protected void afterInject(){
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
		context_ = this;
		// After this, only onAllFundSelect changes the flag; row taps leave it as it is.
		isAllSelected = false;
	}

	@AfterViews
	protected void afterViews(){
		// Expects the launching intent to carry extras; with none, bundle is null and the next
		// line throws.
		Bundle bundle = getIntent().getExtras();
		pid = bundle.getString("pid");
		fid = bundle.getString("fid");
		fundtype = bundle.getInt("fundtype");
		loadData();
	}
	
	private void loadData(){
		String string_msg = getResources().getString(R.string.msg_loading);
		// An indeterminate dialog with an empty title; cancelling it only hides it through
		// onCancel, and the request keeps running.
		dialog_ = ProgressDialog.show(this, "", string_msg, true);
		dialog_.setCancelable(true);
		dialog_.setOnCancelListener(this);
		
		// Only a non-null result replaces the data and installs a new adapter, and only when the
		// base class's canContinue() allows it; on null the dialog stays up.
		api.getUnAddedBonusList(pid, fid, new OnResponseListener<List<NotAddBonusInfo>>() {		
			public void onResponse(List<NotAddBonusInfo> result) {
				if (canContinue()) {
					if (result != null) {
						// Hide Loading Lable
						if(dialog_ != null){
							dialog_.hide();
						}
						
						//data
						datas_ = result;
						adapter_ = new BonusAdapter(context_, datas_);
						
						//set adapter for listview
						list_view.setAdapter(adapter_);
					}
				}
			}
		});
		// The listeners are attached right after the request is sent, not in the callback, but the
		// list has no rows to click until the adapter is set.
		list_view.setOnItemClickListener(this);
		list_view.setOnCreateContextMenuListener(this);
	}
	
	/**
	 * Hides rather than dismisses, so dialog_ still refers to the dialog and onPause can dismiss
	 * it later.
	 */
	public void onCancel(DialogInterface dialog) {
		if(dialog_ != null){
			dialog_.hide();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		// Dismissing here keeps the dialog from outliving the visible activity; a response
		// arriving later finds dialog_ null and skips hiding it.
		if(dialog_ != null){
			dialog_.dismiss();
			dialog_ = null;
		}
	}
	
	
	/**
	 * Click And Add to My Fund
	 */
	@Click(R.id.sip_edit_button_done)
	void clickAddToMyFund(){
		onAddToMyfund();
	}
	
	/**
	 * Selecting rebuilds both strings from scratch over every row in list order, so earlier taps
	 * are overwritten; clearing empties both strings. For example, rows of type 1 (ex-right date
	 * A) and type 0 (account day B) give "1,0" and "A,B".
	 */
	private void onAllFundSelect(){
		if(datas_ == null || adapter_ == null){
			return;
		}
		str_bonus_types = "";
		str_dates = "";
		if(!isAllSelected){
			for(int i=0;i<datas_.size();i++){
				// The first row is written without a separator and every later row is prefixed
				// with a comma.
				if(i==0){
					str_bonus_types += datas_.get(i).getBonusType();
					// Type 1 rows add their ex-right date and other types add their account day;
					// onItemClick picks dates by the same rule, so its removals can match these
					// entries.
					if(datas_.get(i).getBonusType() == 1){
						str_dates += datas_.get(i).getExRightDate();
						Log.v("exrightDate" +i , str_dates);
					}else{
						str_dates += datas_.get(i).getAccountDay();
						Log.v("accountDate" +i , str_dates);
					}
				}else{
					str_bonus_types += "," + datas_.get(i).getBonusType();
					if(datas_.get(i).getBonusType() == 1){
						str_dates += "," + datas_.get(i).getExRightDate();
						Log.v("exrightDate" +i , str_dates);
					}else{
						str_dates += "," + datas_.get(i).getAccountDay();
						Log.v("accountDate" +i , str_dates);
					}
				}					
				datas_.get(i).isSelected = true;
			}
			isAllSelected = true;
			adapter_.notifyDataSetChanged();
		}else{
			str_bonus_types = "";
    		str_dates = "";
			for(int i=0;i<datas_.size();i++){					
				datas_.get(i).isSelected = false;
			}
			isAllSelected = false;
			adapter_.notifyDataSetChanged();
		}
		Log.v("str_bonus_types", str_bonus_types);
		Log.v("str_dates", str_dates);
	}
	
	/**
	 * The emptiness of the selection strings decides whether anything is sent, but the payload is
	 * built from the isSelected flags alone.
	 */
	private void onAddToMyfund(){
		
    	if(str_bonus_types.equals("") && str_dates.equals("")){
    		ToastUtil.showInfoToast("请选择需要添加的分红", Toast.LENGTH_LONG);
    	}else{
    		
    		//Post String Arrary For Web Server Api
    		ArrayList<AddBonusInfo> addBonusInfoList = new ArrayList<AddBonusInfo>();
    		// One entry is built for each selected row.
    		for(int i=0;i < datas_.size(); i++){
    			if(!datas_.get(i).isSelected){
    				continue;
    			}
    			AddBonusInfo addBonusInfo = new AddBonusInfo();
    			addBonusInfo.FundParentId = fid;
    			// Rows with a nonzero split rate are dated by account day and all others by
    			// ex-right date; this rule depends on the split rate, unlike the bonus-type rule
    			// used for the selection strings.
    			if(datas_.get(i).getSplitRate() != 0.0){
    				addBonusInfo.BonusDate = datas_.get(i).getAccountDay();
    			}else{
    				addBonusInfo.BonusDate = datas_.get(i).getExRightDate();
    			}
    			// Type 1 maps to IsCurrencyBonus false, and every other type maps to true.
    			if(datas_.get(i).getBonusType() == 1){
    				addBonusInfo.IsCurrencyBonus = false;
    			}else{
    				addBonusInfo.IsCurrencyBonus = true;
    			}
    			addBonusInfoList.add(addBonusInfo);
    		}
    		
    		// Hide Loading Lable
    		if(dialog_ != null){
    			// The old dialog is dismissed before a new one is shown, so dialog_ never leaves a
    			// shown dialog unreachable.
    			dialog_.dismiss();
    		}
			String string_msg = getResources().getString(R.string.msg_loading);
			dialog_ = ProgressDialog.show(this, "", string_msg, true);
			dialog_.setCancelable(true);
			dialog_.setOnCancelListener(this);
			
			//Post 
			Gson gson = new Gson();
			// The whole list is serialized by Gson into one JSON array string, with one object for
			// each selected row.
			api.addFundBonus(gson.toJson(addBonusInfoList) ,new OnResponseListener<String>() {
				public void onResponse(String result){
					if (canContinue()) {
						// Hide Loading Lable
						if(dialog_ != null){
							dialog_.hide();
						}
						
						//Result Hint
						ToastUtil.showInfoToast("添加基金分红成功", Toast.LENGTH_LONG);
						// These static flags are raised only on success and before finish, so code
						// elsewhere that reads them sees them set.
						VirtualBookFragment.needRefresh = true;
						VirtualHelper.is_refresh_trade = true;
						finish();
					}
				}
			},new OnErrorListener(){
    			// On failure the loading dialog is hidden and a toast is shown. The activity stays
    			// open so the user can retry.
    			public void onError(LegolasException e){
    				if(dialog_ != null){
    					dialog_.hide();
    				}
    				ToastUtil.showInfoToast("添加基金分红失败",Toast.LENGTH_LONG);
    			}
    		});
    	}	
	}
	
	/*
	 *ListView 以及内部组件事件
	 */


	
	public NotAddBonusInfo getDataByIndex(int index){
		// Has no bounds check; the position comes from the list, and datas_ is the same list
		// instance the adapter counts.
		return this.datas_.get(index);
	}
	/**
	 * Bonus types of the selected rows joined by commas, in the order they were selected;
	 * str_dates is edited alongside it, entry for entry.
	 */
	private String str_bonus_types;
	/**
	 * Dates parallel to str_bonus_types: the ex-right date for type 1 and the account day
	 * otherwise.
	 */
	private String str_dates;
	
	/**
	 * 列表单击处理
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The boxed bonus type is turned into text so it can be compared with the split string
		// entries.
		String temp_bonus_type = getDataByIndex(position).getBonusType().toString();
		String temp_account_date = (String) getDataByIndex(position).getAccountDay();
		String temp_exright_date = (String) getDataByIndex(position).getExRightDate();
		if(getDataByIndex(position).isSelected){			
			// k and l count the matches in the type pass and the date pass; only the match seen at
			// count 0 is dropped, so one occurrence is removed and later duplicates survive.
			int i = 0,j = 0,k=0,l=0;
			String[] s_bonus_type = str_bonus_types.split(",");
    		String[] s_date = str_dates.split(",");
    		str_bonus_types = "";
    		str_dates = "";
    		// Example: str_bonus_types "1,0,1" with a tapped type-1 row gives i=0 dropped, then
    		// "0,", then "0,1".
    		for(i = 0; i < s_bonus_type.length; i++ )
    		{ 		
    		  if(!temp_bonus_type.equals(s_bonus_type[i]))
    		  {  
    			if(i == s_bonus_type.length-1){
          			str_bonus_types = str_bonus_types + s_bonus_type[i];
          		}else{
          			str_bonus_types = str_bonus_types + s_bonus_type[i] + ",";
          		}
    		  }
    		  else
    		  {
    			 if(k > 0 ){
           			if(i == s_bonus_type.length-1){
               			str_bonus_types = str_bonus_types + s_bonus_type[i];
               		}else{
               			str_bonus_types = str_bonus_types + s_bonus_type[i] + ",";
               		}
           		 }
    			 k++;
    		   }   		 
    		}
    		// Removes the first matching date in the same way; "A,B,A" with this row's date A
    		// becomes "B,A".
    		for(j = 0; j < s_date.length; j++ )
    		{ 	
    		  // Entries in the date list are matched against this row's ex-right date for type 1,
    		  // and its account day otherwise.
    		  if(!(temp_bonus_type.equals("1") ? temp_exright_date : temp_account_date).equals(s_date[j]))
    		  {  
    		    if(j == s_date.length-1){
          			str_dates = str_dates + s_date[j];
          		}else{
          			str_dates = str_dates + s_date[j] + ",";
          		}
    		  }
    		  else
    		  {  
    			 if(l > 0 ){
          			if(j == s_date.length-1){
              			str_dates = str_dates + s_date[j];
              		}else{
              			str_dates = str_dates + s_date[j] + ",";
              		}
          		 }
    			 l++;
    		  }
    		}

    		// The flag is cleared only after both strings have been rewritten.
    		datas_.get(position).isSelected = false;

		}else{
			// Only str_bonus_types decides whether a comma is added, and that decision applies to
			// both strings.
			if(str_bonus_types.equals("") ){
    			str_bonus_types = str_bonus_types + temp_bonus_type;	
    			if(temp_bonus_type.equals("1")){
    				str_dates = str_dates + temp_exright_date;
    			}else{
    				str_dates = str_dates + temp_account_date;
    			}
    			
    		}else{
    			str_bonus_types = str_bonus_types + "," + temp_bonus_type;
    			if(temp_bonus_type.equals("1")){
    				str_dates = str_dates + "," + temp_exright_date;
    			}else{
    				str_dates = str_dates + "," + temp_account_date;
    			}
    		}
    		datas_.get(position).isSelected = true;
		}
   		// Redraws the rows so the check images follow the flags.
   		adapter_.notifyDataSetChanged();
	}

	/**
	 * List Adapter
	 * 
	 */
	public class BonusAdapter extends BaseAdapter{
		// components
		private final Context context_;
		/**
		 * Shadows the activity's datas_ but is the same list instance passed in from loadData, so
		 * bonus-type changes made here reach the submit.
		 */
		private final List<NotAddBonusInfo> datas_;

		public BonusAdapter(Context context, List<NotAddBonusInfo> datas){
			this.context_ = context;
			this.datas_ = datas;
		}
		
		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {
			NotAddBonusInfo data=(NotAddBonusInfo)datas_.get(position);

			if (convertView == null) {
				// Inflated with a null parent, so the root layout parameters from the row XML are
				// not applied.
				convertView = LayoutInflater.from(context_).inflate(R.layout.dline_list_item_type11, null);

				// holder is an adapter field that is reassigned on each call; only the tag ties it
				// to a row view.
				holder = new ViewHolder();

				// Components 1
				holder.text_view_exright_date = (TextView) convertView.findViewById(R.id.TextViewExrightDate);
				holder.text_view_account_date = (TextView) convertView.findViewById(R.id.TextViewAccountDate);
				
				// Components 2
				holder.text_view_bonus = (TextView) convertView.findViewById(R.id.TextViewBonus);
				holder.text_view_account_netvalue = (TextView) convertView.findViewById(R.id.TextViewAccountDayNetValue);
				
			
				// Components 3
				holder.text_view_cash = (TextView) convertView.findViewById(R.id.TextViewCash);
				holder.text_view_bonus_again = (TextView) convertView.findViewById(R.id.TextViewBonusAgain);
				// The cash view's original background is saved once per inflated row, before it is
				// overwritten, so each bind can reset both option views to it.
				holder.text_view_background_ = holder.text_view_cash.getBackground();
				holder.text_view_cash.setBackgroundResource(R.drawable.myfund_invest_type_l);
				
				// Components 4
				holder.layout_middle = (RelativeLayout) convertView.findViewById(R.id.RelativeMiddle);
				holder.layout_bonus_type = (RelativeLayout) convertView.findViewById(R.id.RelativeBonusType);
				holder.text_view_exright = (TextView) convertView.findViewById(R.id.TextViewExrightTitle);
				holder.text_view_account = (TextView) convertView.findViewById(R.id.TextViewAccountTitle);
				
				// Components 5
				holder.image_button_select = (ImageButton) convertView.findViewById(R.id.ImageButtonSelect);
				// Made non-focusable so a tap on the row still reaches onItemClick instead of
				// being taken by the button.
				holder.image_button_select.setFocusable(false);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			//分红及净值
			holder.text_view_bonus.setText(String.format("%.4f", data.getBonus()));
			holder.text_view_account_netvalue.setText(String.format("%.4f", data.getAccountDayNetValue()));

			//是否选中
			if (data.isSelected){
				holder.image_button_select.setBackgroundResource(R.drawable.check_sel);
			}else{
				holder.image_button_select.setBackgroundResource(R.drawable.check_unsel);
			}

			if (data.getSplitRate()!= 0.0) {
				//拆分
				holder.layout_middle.setVisibility(View.GONE);
				holder.layout_bonus_type.setVisibility(View.GONE);
				holder.text_view_exright.setText("拆分折算比例：");
				holder.text_view_account.setText("拆分折算日：");
				// Shown as a ratio; for example, a split rate of 1.05 displays "1:1.05".
				holder.text_view_exright_date.setText("1:" + data.getSplitRate());
				holder.text_view_account_date.setText(data.getAccountDay());
			} else {
				//不拆分
				holder.layout_middle.setVisibility(View.VISIBLE);
				holder.layout_bonus_type.setVisibility(View.VISIBLE);
				holder.text_view_exright.setText("除　息　日：");
				holder.text_view_account.setText("红利再投日：");
				holder.text_view_exright_date.setText(data.getExRightDate());
				holder.text_view_account_date.setText(data.getAccountDay());
			}
			
			//分红方式
			if (data.getBonusType() == 1){
				holder.text_view_cash.setBackground(holder.text_view_background_);
				holder.text_view_bonus_again.setBackground(holder.text_view_background_);
				holder.text_view_cash.setBackgroundResource(R.drawable.myfund_invest_type_l);
			}else{
				holder.text_view_cash.setBackground(holder.text_view_background_);
				holder.text_view_bonus_again.setBackground(holder.text_view_background_);
				holder.text_view_bonus_again.setBackgroundResource(R.drawable.myfund_invest_type_r);
			}
			
			//事件
			holder.text_view_cash.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					datas_.get(position).setBonusType(1);
					// adapter_ is the activity's field, so this refreshes the adapter currently
					// set on the list.
					adapter_.notifyDataSetChanged();
				}	
			});
			
			holder.text_view_bonus_again.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					datas_.get(position).setBonusType(0);
					adapter_.notifyDataSetChanged();
				}
			});
			
			
			return convertView;
		}
		@Override
		public int getCount() {
			return datas_.size();
		}
		@Override
		public Object getItem(int position) {
			return datas_.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, because rows carry no id of their own.
			return position;
		}
		/**
		 * compenents holder
		 * 
		 */
		private ViewHolder holder;
		final class ViewHolder {
			// Components 1
			TextView text_view_exright_date;
			TextView text_view_account_date;
			Drawable text_view_background_;
			
			// Components 2
			TextView text_view_bonus;
			TextView text_view_account_netvalue;
			
			// Components 3
			TextView text_view_cash;
			TextView text_view_bonus_again;
			
			// Components 4
			RelativeLayout layout_middle;
			RelativeLayout layout_bonus_type;
			TextView text_view_exright;
			TextView text_view_account;
			
			/// Components 5
			ImageButton image_button_select;
			
		}

	}




}

/*
 * Shows a pull-to-refresh list of market cards, one row per MarketIndexBean fetched through
 * DiscoveryApi, under a header of shortcut icons and above a disclaimer footer. The api is
 * obtained after injection, and afterViews builds the header, adapter and footer before the first
 * request. getData sends the request; success arrives in onResponse, which replaces mList and
 * refreshes the adapter, while failure is handled by an inline listener. Tapping a row opens a
 * P2P, cash or fund-filter screen chosen from the row's product type and category tag.
 */
package com.lanvatra.smb4.fragments.supermarket;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.dataservice.funddata.FundSortMode;
import com.lanvatra.smb4.activity.SearchFundActivity_;
import com.lanvatra.smb4.activity.cash.CashListActivityV48_;
import com.lanvatra.smb4.activity.discovery.CashNoAccountActivity_;
import com.lanvatra.smb4.activity.filter.FundFilterActivityV5_;
import com.lanvatra.smb4.activity.morefunctions.MyFollowActivity_;
import com.lanvatra.smb4.activity.morefunctions.StockMarketActivity_;
import com.lanvatra.smb4.activity.news.NewsListActivity_;
import com.lanvatra.smb4.activity.xinhehui.P2PListActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fragments.filter.FundFilterParamV5;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.view.FundDisclaimerView;
import com.lanvatra.smb4.webapi.DiscoveryApi;
import com.lanvatra.smb4.webapi.bean.discovery.MarketIndexBean;
import com.lanvatra.smb4.widget.ToastUtil;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_supermarket)
public class SuperMarketFragment extends BaseFragment implements OnResponseListener<List<MarketIndexBean>>{
	@ViewById(R.id.mListView)
    protected ListView mListView;
	@ViewById(R.id.ptrLayout)
	protected PtrClassicFrameLayout ptrLayout;
	
	/**
	 * The adapter reads mList and inflater from this fragment; it reports zero rows until
	 * onResponse has stored a list.
	 */
	private final SuperMarketAdapter mAdpter = new SuperMarketAdapter();
	private List<MarketIndexBean> mList;
    private LayoutInflater inflater;
	
    private DiscoveryApi api;

	/**
	 * Runs before afterViews, so api is set by the time the first getData call needs it.
	 */
	@AfterInject
    protected void afterInject() {
		Legolas legolas = Legolas.getBindLegolas(getActivity().getApplication());
		api = legolas.getInstanceByBindOrNew(getActivity(), DiscoveryApi.class);
    }
	
	@AfterViews
    protected void afterViews() {
        inflater = LayoutInflater.from(getActivity());
        
		UIHelper.initPullToRefreshLayout(getActivity(), ptrLayout);
        // A refresh starts only when the list can be pulled down (it is scrolled to its top), and
        // each refresh re-sends the same request.
        ptrLayout.setPtrHandler(new PtrHandler() {
            
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            	getData();
            }
            
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}
        });
		
        // The header must be built first: it assigns mErrorlayout, which both response callbacks
        // use, and it is added before setAdapter, as older ListView versions require.
        initHeaderView();
        mListView.setAdapter(mAdpter);
        mListView.addFooterView(new FundDisclaimerView(getActivity()));

        showBaseLoading();// 进度条显示
        getData();// 请求后台数据
    }
	
	@Click(R.id.imb_search_fund)
	protected void onFundSearchClick(){
		Intent intent = new Intent(getActivity(), SearchFundActivity_.class);
		this.startActivity(intent);
	}
	
	
	// error page shown when the server api request fails
	protected RelativeLayout mErrorlayout;
	
	private void initHeaderView() {
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_supermarket_header_layout, null);
		header.findViewById(R.id.ll_icon_market).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), StockMarketActivity_.class));
			}
			
		});
		
		header.findViewById(R.id.ll_icon_news).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), NewsListActivity_.class));
			}
			
		});
		
		header.findViewById(R.id.ll_icon_return_ranking).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), FundFilterActivityV5_.class);
				FundFilterParamV5 p = new FundFilterParamV5();
				// The return-ranking shortcut opens the fund filter sorted by one-month yield.
				p.setFundSortMode(FundSortMode.Yield1Month);
				intent.putExtra("FundFilterParam", p);

				startActivity(intent);
			}
			
		});
		
		header.findViewById(R.id.ll_icon_my_follow).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MyFollowActivity_.class));
			}
			
		});
		
		mErrorlayout = (RelativeLayout) header.findViewById(R.id.layout_supermarket_error);
		mErrorlayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getData();
			}
			
		});
		
		mListView.addHeaderView(header);
	}
	
	/**
	 * Each call issues one request: success goes to onResponse through this fragment and failure
	 * goes to the inline error listener.
	 */
	private void getData(){
		api.getMarketIndex(new OnRequestListener() {
			
			@Override
			public void onRequest(Request arg0) {
				
			}
		}, this, new OnErrorListener(){

			@Override
			public void onError(LegolasException arg0) {
				// Returns early when canContinue() is false, so a reply that arrives after that
				// point changes no views.
				if (!canContinue()) {
	                return;
	            }
				hideBaseLoadingOrResult();//隐藏进度圈
				ptrLayout.refreshComplete();
				
				// The error layout appears only if there are no rows; a failed refresh after an
				// earlier success keeps the old cards and shows no error.
				if (mAdpter.getCount() < 1){
					mErrorlayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onResponse(List<MarketIndexBean> list) {
		if (!canContinue()) {
            return;
        }
		hideBaseLoadingOrResult();
		ptrLayout.refreshComplete();
		mErrorlayout.setVisibility(View.GONE);

		// The whole list is replaced, not merged, and a null list makes getCount return 0.
		this.mList = list;
		mAdpter.notifyDataSetChanged();
	}
	
	
	class SuperMarketAdapter extends BaseAdapter{

		
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The view holder avoids repeated findViewById calls when ListView hands back a
			// recycled row.
			final MarketIndexBean bean = mList.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.fragment_supermarket_item_layout, parent, false);
				holder.mFundType = (ImageView) convertView.findViewById(R.id.iv_fund_type);
				holder.mFundTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.mFundSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
				holder.mFundName = (TextView) convertView.findViewById(R.id.tv_fund_name);
				holder.mFundYieldType = (TextView) convertView.findViewById(R.id.tv_field_type);
				holder.mFundYield = (TextView) convertView.findViewById(R.id.tv_fund_yield);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The listener is set again on every call because a recycled row may now show a
			// different bean.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (SuperMarketFragment.this.canContinue()) {
						Intent intent;
						// Product type is compared ignoring case and is checked before the
						// category tag. For example, "CashPay" with a logged-in user whose account
						// is not open leads to CashNoAccountActivity_.
						if ("P2P".equalsIgnoreCase(bean.getProductType())){
							intent = new Intent(getActivity(), P2PListActivity_.class);
							intent.putExtra("title", bean.getCardSubTitle());
						}else if ("CashPay".equalsIgnoreCase(bean.getProductType())){
							if (SmbUserManager.getInstance().hasLoginUser() && SmbUserManager.getInstance().getCurrentUser().isOpenAccount()){
								intent = new Intent(getActivity(), CashListActivityV48_.class);
							}else{
								intent = new Intent(getActivity(), CashNoAccountActivity_.class);
							}
						}else{
							intent = new Intent(getActivity(), FundFilterActivityV5_.class);
							FundFilterParamV5 p = new FundFilterParamV5();
							
							FundCategoryTag fundCategoryTag = FundCategoryTag.getFundCategoryTag(bean.getCategoryTag());
							// An unknown tag shows a toast, but the filter screen still opens,
							// with no category set.
							if (fundCategoryTag == null) {
								ToastUtil.showInfoToast("找不到对应的基金类型", 0);
							}else{
								p.setCategoryTag(fundCategoryTag);
							}
							intent.putExtra("FundFilterParam", p);
						}
						SuperMarketFragment.this.startActivity(intent);
					}
				}
			});
			
			// The icon is chosen by exact string match: product type first, then category tag. A
			// value with no match clears the image so that a recycled row does not keep a stale
			// icon.
			if ("P2P".equals(bean.getProductType())){
				holder.mFundType.setImageResource(R.drawable.icon_market_jinmicang);
			}else if ("CashPay".equals(bean.getProductType())){
				holder.mFundType.setImageResource(R.drawable.icon_market_xianjinbao);
			}else if ("BOND".equals(bean.getCategoryTag())){
				holder.mFundType.setImageResource(R.drawable.icon_market_zhaiquan);
			}else if ("GUARANTEED".equals(bean.getCategoryTag())){
				holder.mFundType.setImageResource(R.drawable.icon_market_baoben);
			}else if ("HYBIRD".equals(bean.getCategoryTag())){
				holder.mFundType.setImageResource(R.drawable.icon_market_hunhe);
			}else if ("INDEX".equals(bean.getCategoryTag())){
				holder.mFundType.setImageResource(R.drawable.icon_market_index);
			}else if ("STOCK".equals(bean.getCategoryTag())){
				holder.mFundType.setImageResource(R.drawable.icon_market_gupiao);
			}else if ("MONETARY".equals(bean.getCategoryTag())){
				holder.mFundType.setImageResource(R.drawable.icon_market_huobi);
			}else if ("STF".equals(bean.getCategoryTag())){
				holder.mFundType.setImageResource(R.drawable.icon_market_duanqilicai);
			}else if ("INNOVATION".equals(bean.getCategoryTag())){
				holder.mFundType.setImageResource(R.drawable.icon_market_chuangxin);
			}else if ("QDII".equals(bean.getCategoryTag())){
				holder.mFundType.setImageResource(R.drawable.icon_market_qdii);
			}else{
				holder.mFundType.setImageDrawable(null);
			}

			holder.mFundTitle.setText(bean.getCardTitle());
			holder.mFundSubTitle.setText(bean.getCardSubTitle());
			
			// Only the first data entry of a card is shown; a card with no data shows empty
			// text.
			holder.mFundName.setText("");
			holder.mFundYieldType.setText("");
			holder.mFundYield.setText("");
			if (bean.getData() != null && !bean.getData().isEmpty()){
				MarketIndexBean.Data item = bean.getData().get(0);
				if (item != null){
					holder.mFundName.setText(item.getName());
					holder.mFundYieldType.setText(item.getYieldTypeName());
					// The yield is formatted by NumberHelper.toPercent with the flags true and
					// false.
					holder.mFundYield.setText(NumberHelper.toPercent(item.getYield(), true, false));
				}
			}
			
			return convertView;
		}
		
		class ViewHolder {
			ImageView mFundType;
			TextView mFundTitle;
			TextView mFundSubTitle;
			TextView mFundName;
			TextView mFundYieldType;
			TextView mFundYield;
		}
	}
}

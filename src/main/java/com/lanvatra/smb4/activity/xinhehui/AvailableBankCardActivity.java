/*
 * Shows the bank cards returned by the trade API, limited to those flagged by isIsP2p(). After
 * injection the activity gets a TradeOpenApi through the Legolas binding; after the views bind it
 * requests the card list and attaches an adapter that reads mDataList. The activity is itself the
 * response listener: onResponse filters the cards, replaces the contents of mDataList and notifies
 * the adapter. Each row shows an icon chosen from the card's bank serial, the bank name and the
 * limit description.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.p2p.AvailableBankCard;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 功能：可以使用的银行卡
 */
@EActivity(R.layout.activity_available_bank_cards_layout)
public class AvailableBankCardActivity extends BaseCustomActionBarActivity
        implements OnResponseListener<List<AvailableBankCard>> {

    private TradeOpenApi api;

    /**
     * Backs the adapter; onResponse empties and refills this same list instead of replacing it, so
     * the adapter keeps reading the current data.
     */
    private List<AvailableBankCard> mDataList = new ArrayList<AvailableBankCard>();

    @ViewById(R.id.lv)
    protected ListView mListView;

    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AvailableBankCard bankcard = mDataList.get(position);
            ViewHolder holder = null;

            // A row is inflated only when no recycled view is passed in; its child views are
            // cached in a ViewHolder stored as the tag, and a recycled row reuses that holder.
            if (convertView == null) {
                convertView = View.inflate(AvailableBankCardActivity.this,
                        R.layout.activity_available_bank_cards_item_layout, null);
                holder = new ViewHolder();
                holder.mBankIcon = (ImageView) convertView
                        .findViewById(R.id.iv_bank_icon);
                holder.mBankName = (TextView) convertView
                        .findViewById(R.id.tv_bank_name);
                holder.mBankDescription = (TextView) convertView
                        .findViewById(R.id.tv_bank_description);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // On -1 the image view is cleared, so a recycled row does not keep another card's
            // icon.
            int id = getBankIcon(bankcard.getBankSerial());
            if (id != -1) {
                holder.mBankIcon.setImageResource(id);
            } else {
                holder.mBankIcon.setImageDrawable(null);
            }

            holder.mBankName.setText(bankcard.getBankName());
            holder.mBankDescription.setText(bankcard.getLimitDescribe());

            return convertView;
        }

        private int getBankIcon(String bankserial) {
            // Returns -1 when the serial matches no branch; a null serial also gives -1, because
            // each check calls equals on the literal.
            int id = -1;
            /** 工商银行 */
            if ("002".equals(bankserial)) {
                id = R.drawable.icbc;
            }
            /** 农业银行 */
            else if ("003".equals(bankserial)) {
                id = R.drawable.abc;
            }
            /** 中国银行 */
            else if ("004".equals(bankserial)) {
                id = R.drawable.bc;
            }
            /** 建设银行 */
            else if ("005".equals(bankserial)) {
                id = R.drawable.ccb;
            }
            /** 交通银行 */
            else if ("006".equals(bankserial)) {
                id = R.drawable.boc;
            }
            /** 招商银行 */
            else if ("007".equals(bankserial)) {
                id = R.drawable.cmbc;
            }
            /** 中国光大银行 */
            else if ("009".equals(bankserial)) {
                id = R.drawable.ceb;
            }
            /** 浦发银行 */
            else if ("010".equals(bankserial)) {
                id = R.drawable.spdb;
            }
            /** 兴业银行 */
            else if ("011".equals(bankserial)) {
                id = R.drawable.cib;
            }
            /** 民生银行 */
            else if ("014".equals(bankserial)) {
                id = R.drawable.cmsb;
            }
            /** 建银投资（原中信实业银行） */
            else if ("015".equals(bankserial)) {
                id = R.drawable.ccib;
            }
            /** 光大银行 */
            else if ("016".equals(bankserial)) {
                id = -1;
            }
            /** 上海银行 */
            else if ("017".equals(bankserial)) {
                id = R.drawable.shanghai;
            }
            /** 温州银行 */
            else if ("907".equals(bankserial)) {
                id = R.drawable.wenzhou;
            }
            /** 平安银行 */
            else if ("920".equals(bankserial)) {
                id = R.drawable.pingan;
            }
            /** 邮政 */
            else if ("934".equals(bankserial)) {
                id = R.drawable.psbc;
            }
            /** 渤海银行 */
            else if ("938".equals(bankserial)) {
                id = R.drawable.bohai;
            }
            /** 重庆银行 */
            else if ("940".equals(bankserial)) {
                id = R.drawable.cqcb;
            }
            /** 支付宝 */
            else if ("AAB".equals(bankserial)) {
                id = R.drawable.alipay;
            }
            return id;
        }

        @Override
        public long getItemId(int position) {
            // Callers get no real item or id; getView reads mDataList by position directly.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mDataList == null ? 0 : mDataList.size();
        }

        class ViewHolder {
            ImageView mBankIcon;
            TextView mBankName;
            TextView mBankDescription;
        }
    };

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @AfterInject
    protected void afterInject() {
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        // api must exist before afterViews sends the request; @AfterInject methods run before
        // @AfterViews ones.
        api = legolas.getInstanceByBindOrNew(this, TradeOpenApi.class);
    }

    @AfterViews
    protected void afterViews() {
        // The request is sent before the adapter is attached; the list stays empty until
        // onResponse notifies the adapter.
        api.getAllAvailableBankCards("2", this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResponse(List<AvailableBankCard> list) {
        // Returns early without touching the list when canContinue() is false.
        if (!canContinue()) {
            return;
        }
        // A null list keeps the previous rows, while a non-null one fully replaces them, so a
        // repeated response does not duplicate rows.
        if (list != null) {
            mDataList.clear();
            for (AvailableBankCard item : list) {
                // Only cards flagged isIsP2p are kept; for example, a response of three cards with
                // one flagged leaves one row.
                if (item.isIsP2p()) {
                    mDataList.add(item);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}

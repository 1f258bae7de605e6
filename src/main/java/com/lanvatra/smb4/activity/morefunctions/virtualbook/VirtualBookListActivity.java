/*
 * Lists the user's account books so one can be picked, and offers a manage mode to edit, delete or
 * add books. Books come from VirtualBookApi into accountbooklist, which an anonymous BaseAdapter
 * renders, marking the book whose id arrived in the "pid" extra. Tapping a row returns that book's
 * id and name with RESULT_OK and closes the screen. The title-bar toggle flips CheckBoxShowState,
 * which controls the bottom bar, the row checkboxes and how selectPosition is kept. A successful
 * delete, or a RESULT_OK from the add/edit screen, toggles manage mode and reloads the list.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.MyFundAccountBookInfoBean;
import com.lanvatra.smb4.widget.ToastUtil;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.accountbook_list)
public class VirtualBookListActivity extends BaseCustomActionBarActivity {

    private static Logger logger = LoggerFactory
            .getLogger(VirtualBookListActivity.class);

    @ViewById(R.id.ButtonEdit)
    protected Button mBtnEdit;
    @ViewById(R.id.ButtonDel)
    protected Button mBtnDel;

    @ViewById(R.id.LayoutBottom)
    protected LinearLayout mLayoutBottom;

    @ViewById(R.id.ListViewPartition)
    protected ListView mListView;

    /**
     * Built once in afterViews and shown again on each delete click.
     */
    private AlertDialog.Builder deleteAlertDialogBuilder;

    /**
     * Null until the first successful load. The adapter treats null as an empty list.
     */
    private List<MyFundAccountBookInfoBean> accountbooklist;
    /**
     * Row index chosen through the checkboxes, or -1 for none. Edit, delete and the adapter all
     * read it.
     */
    private int selectPosition = -1;

    /**
     * Id of the caller's current book, taken from the "pid" extra. Only the matching row shows the
     * select image.
     */
    private String accountBookId;
    /**
     * True while manage mode is on, which shows the row checkboxes and the bottom bar.
     */
    private boolean CheckBoxShowState = false;

    @ViewById(R.id.ButtonAdd)
    protected Button mBtnAdd;

    private VirtualBookApi api;

    @Override
    protected void initActionBar() {
        setTitle("账本管理");
        super.initActionBar();

        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        // The right-hand text starts as "管理". onManageClick replaces it with "取消" and back on each
        // toggle.
        setDisplayActionBarRightTextView(true, "管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onManageClick();
            }
        });
    }

    @AfterInject
    protected void afterInject() {
        // Runs before afterViews, so api is ready when the first LoadData call is made there.
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
    }

    private void initDialog() {
        deleteAlertDialogBuilder = new AlertDialog.Builder(this)
                .setMessage("您确定要删除该账本吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-checks the index against the current list, because the list can be
                        // replaced by a reload between selecting and confirming.
                        if (accountbooklist != null && selectPosition >= 0 && selectPosition < accountbooklist.size()) {
                            MyFundAccountBookInfoBean bean = accountbooklist.get(selectPosition);
                            api.delAccountBook(bean.getAccountBookId(), new OnResponseListener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    // The toast, mode toggle and reload run only when
                                    // canContinue() allows. On failure there is only a toast.
                                    if (VirtualBookListActivity.this.canContinue()) {
                                        ToastUtil.showInfoToast("删除账本成功", Toast.LENGTH_SHORT);
                                        onManageClick();
                                        LoadData();
                                    }
                                }
                            }, new OnErrorListener() {
                                @Override
                                public void onError(LegolasException e) {
                                    ToastUtil.showInfoToast("删除账本失败", Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
        // The dialog cannot be dismissed by back or an outside touch. One of its two buttons must
        // be pressed.
        deleteAlertDialogBuilder.setCancelable(false);
    }

    @AfterViews
    protected void afterViews() {
        Bundle bundle = getIntent().getExtras();
        initDialog();

        // The bottom bar with the add, edit and delete buttons stays hidden until manage mode is
        // entered.
        mLayoutBottom.setVisibility(View.GONE);//隐藏底部分栏

        //删除按钮
        mBtnDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteAlertDialogBuilder.show();
            }
        });

        //编辑按钮 => 跳转到编辑页面
        mBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a list is loaded and a row is selected. The edit goes through
                // REQUESTCODE, so a RESULT_OK reply reloads the list.
                if (accountbooklist == null || selectPosition == -1)//未选择账本
                    return;
                Intent intent = new Intent();
                intent.putExtra("accountBookId", accountbooklist.get(selectPosition).getAccountBookId());//所选账本的accountbookid
                intent.putExtra("accoutnBookName", accountbooklist.get(selectPosition).getAccountBookName());//所选账本的accountbookname
                intent.setClass(VirtualBookListActivity.this, AddAccountBookActivity_.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        accountBookId = bundle.getString("pid");
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignored while no list is loaded. The extras use the keys that
                // VirtualBookActivity reads in loadPartitionForResult.
                if (accountbooklist != null) {
                    MyFundAccountBookInfoBean bean = accountbooklist.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA.AccountBookId", bean.getAccountBookId());
                    intent.putExtra("EXTRA.AccountBookName", bean.getAccountBookName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        LoadData();
    }

    /**
     * Shows loading when the request starts. A response replaces the whole list and redraws it. An
     * error shows a retry view that calls LoadData again and logs the message.
     */
    private void LoadData() {
        api.getAccountBooks(new OnRequestListener() {
            @Override
            public void onRequest(Request request) {
                showBaseLoading();
            }
        }, new OnResponseListener<List<MyFundAccountBookInfoBean>>() {
            @Override
            public void onResponse(List<MyFundAccountBookInfoBean> myFundAccountBookInfoBeen) {
                hideBaseLoadingOrResult();
                accountbooklist = myFundAccountBookInfoBeen;
                mAdapter.notifyDataSetChanged();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException e) {
                showBaseResult(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadData();
                    }
                });
                logger.error("getaccountbooks failed: {}", e.getMessage());
            }
        });
    }

    /**
     * Rows are read straight from accountbooklist by position. getItem and getItemId are not
     * relied on.
     */
    private final BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return accountbooklist == null ? 0 : accountbooklist.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // A standard view-holder pattern. Recycled rows keep their found child views in the
            // tag and are rebound in full on every call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(VirtualBookListActivity.this, R.layout.accountbook_list_item, null);
                holder.mTvVirtualBookName = (TextView) convertView.findViewById(R.id.tv_accountbook_name);
                holder.mCbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
                holder.mIbSelect = (ImageButton) convertView.findViewById(R.id.ImageButtonTypeSelect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MyFundAccountBookInfoBean bean = accountbooklist.get(position);

            holder.mTvVirtualBookName.setText(bean.getAccountBookName());

            // Compares against accountBookId. When no pid was passed, no row shows the select
            // image.
            if (bean.getAccountBookId().equals(accountBookId)) {
                holder.mIbSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mIbSelect.setVisibility(View.GONE);
            }

            if (CheckBoxShowState) {
                holder.mCbSelect.setVisibility(View.VISIBLE);
                // Checked state is derived from selectPosition on every bind, so recycled rows
                // never carry a stale check.
                if (selectPosition == position) {
                    holder.mCbSelect.setChecked(true);
                } else {
                    holder.mCbSelect.setChecked(false);
                }
                // The tag holds the state at bind time, which is the state before the tap. With
                // row 2 selected, tapping row 2 finds true and clears the selection to -1,
                // disabling and greying the buttons. Tapping row 4 finds false and sets
                // selectPosition to 4. The redraw then unchecks row 2, so at most one row stays
                // selected.
                holder.mCbSelect.setTag(holder.mCbSelect.isChecked());
                holder.mCbSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean state = (Boolean) v.getTag();
                        if (!state) {
                            selectPosition = position;
                            mBtnDel.setTextColor(getResources().getColor(R.color.button_blue));
                            mBtnEdit.setTextColor(getResources().getColor(R.color.button_blue));
                            mBtnDel.setEnabled(true);
                            mBtnEdit.setEnabled(true);
                        } else {
                            mBtnDel.setTextColor(getResources().getColor(R.color.grey));
                            mBtnEdit.setTextColor(getResources().getColor(R.color.grey));
                            mBtnDel.setEnabled(false);
                            mBtnEdit.setEnabled(false);
                            selectPosition = -1;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

            } else {
                holder.mCbSelect.setVisibility(View.GONE);
                // Every bind outside manage mode clears the selection, so leaving manage mode
                // drops it once rows are redrawn.
                selectPosition = -1;
            }
            return convertView;
        }

        class ViewHolder {
            TextView mTvVirtualBookName;
            CheckBox mCbSelect;
            ImageButton mIbSelect;
        }
    };

    //点击“管理”按钮事件
    private void onManageClick() {
        // Entering manage mode slides in the bottom bar but leaves the edit and delete buttons
        // untouched until a checkbox is tapped. Leaving it disables and greys both buttons and
        // hides the bar. The final redraw lets the adapter show or hide checkboxes and reset
        // selectPosition.
        CheckBoxShowState = !CheckBoxShowState;
        if (CheckBoxShowState) {
            setDisplayActionBarRightTextView(true, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onManageClick();
                }
            });
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.translatetop);
            mLayoutBottom.startAnimation(operatingAnim);
            mLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            setDisplayActionBarRightTextView(true, "管理", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onManageClick();
                }
            });
            mBtnEdit.setEnabled(false);
            mBtnEdit.setTextColor(getResources().getColor(R.color.grey));
            mBtnDel.setEnabled(false);
            mBtnDel.setTextColor(getResources().getColor(R.color.grey));
            mLayoutBottom.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Click(R.id.actionBarLeft)
    protected void onBackClick() {
        finish();
    }

    //ADD按钮的单击事件
    @Click(R.id.ButtonAdd)
    protected void onAddAccountBookClick() {
        Intent intent = new Intent();
        // Empty id and name extras send the add case to the same AddAccountBookActivity_ that edit
        // uses.
        intent.putExtra("accountBookId", "");
        intent.putExtra("accoutnBookName", "");
        intent.setClass(this, AddAccountBookActivity_.class);
        startActivityForResult(intent, REQUESTCODE);
    }


    /**
     * Shared by add and edit, so both results reach the same branch in onActivityResult.
     */
    private static final int REQUESTCODE = 1;//请求码

    //设置监听回调事件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from add or edit toggles manage mode and reloads. Other results change
        // nothing.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {//接受回调
            onManageClick();
            LoadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}

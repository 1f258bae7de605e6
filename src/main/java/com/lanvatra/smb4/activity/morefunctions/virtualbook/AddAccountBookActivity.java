/*
 * Lets the user create a new account book or edit an existing one, then sends it to the server
 * through VirtualBookApi. The accountBookId extra picks the mode in onClick: an empty id means
 * add, and anything else means update. The accoutnBookName extra separately decides the prefilled
 * text, button label and title in afterViews. On success the VirtualBookFragment.needRefresh flag
 * is raised, RESULT_OK is set and the screen closes. The single progress dialog in dialog_ is
 * hidden on pause, cancel or error, and is only dismissed and released in onDestroy or just before
 * a new one replaces it.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.widget.ToastUtil;
import com.google.gson.Gson;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.add_accountbook)
public class AddAccountBookActivity extends BaseCustomActionBarActivity
        implements
        android.view.View.OnClickListener, DialogInterface.OnCancelListener {
    /**
     * Must be non-null because onClick calls equals on it; the empty string selects add mode.
     */
    @Extra("accountBookId")
    String accountBookId;
    /**
     * Must be non-null because afterViews calls equals on it; a non-empty value is shown as the
     * current name.
     */
    @Extra("accoutnBookName")
    String accoutnBookName;

    private Context context_;
    /**
     * Holds at most one loading dialog across repeated clicks, so each new submit can dismiss the
     * previous one.
     */
    private ProgressDialog dialog_ = null;
    @ViewById(R.id.editTextAccountBookName)
    EditText editTextAccountBookName;
    @ViewById(R.id.ButtonAdd)
    Button ButtonAdd;
    @ViewById(R.id.CheckBoxIsDefault)
    CheckBox CheckBoxIsDefault;
    private VirtualBookApi api;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The back icon finishes without calling setResult, so the caller gets Android's default
        // RESULT_CANCELED.
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AddAccountBookActivity.this.finish();
                    }
                });
    }

    @AfterInject
    void afterInject() {
        // Runs before afterViews, so api is ready by the time the button listener can fire.
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        api = legolas
                .getInstanceByBindOrNew(this, VirtualBookApi.class);
    }

    @AfterViews
    void afterViews() {

        ButtonAdd.setOnClickListener(this);

        // An empty name sets the add-mode labels; a non-empty name prefills the field and switches
        // to edit labels.
        if (!accoutnBookName.equals("")) {
            editTextAccountBookName.setText(accoutnBookName);
            this.ButtonAdd.setText("修改");
            this.setTitle("修改账本");
        } else {
            this.ButtonAdd.setText("添加");
            this.setTitle("新增账本");
        }

        this.context_ = this;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (dialog_ != null) {
            dialog_.hide();
        }
    }

    @Override
    public void onDestroy() {
        if (dialog_ != null) {
            dialog_.dismiss();
            dialog_ = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.dialog_ != null) {
            this.dialog_.hide();
        }
    }

    @Override
    public void onClick(View view) {

        // 添加
        if (this.accountBookId.equals("")) {
            String accountBookName = editTextAccountBookName.getText()
                    .toString();
            // A name made only of spaces, such as "   ", trims to length 0 and is refused, but the
            // untrimmed text is what gets sent.
            if (accountBookName.trim().length() == 0) {
                ToastUtil.showInfoToast("给您的账本取个名字吧！", Toast.LENGTH_SHORT);
            } else {
                // Dismiss any earlier dialog before the field is replaced, or it would stay on
                // screen with no reference left to it.
                if (this.dialog_ != null) {
                    this.dialog_.dismiss();
                }

                String string_msg = this.getResources().getString(
                        R.string.msg_loading);
                // The dialog is indeterminate and cancelable, and back-press cancel routes to
                // onCancel, which only hides it; nothing here stops the request.
                this.dialog_ = ProgressDialog.show(this, "", string_msg, true);
                this.dialog_.setCancelable(true);
                this.dialog_.setOnCancelListener(this);

                // Produces a body such as
                // {"AccountBookName":"Stocks","Remark":"","IsDefault":true}; HashMap gives no
                // fixed key order.
                Gson gson = new Gson();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("AccountBookName", accountBookName);
                map.put("Remark", "");
                map.put("IsDefault", CheckBoxIsDefault.isChecked());
                api.addAccountBook(gson.toJson(map),
                        new OnResponseListener<String>() {
                            @Override
                            public void onResponse(String s) {
                                ToastUtil.showInfoToast("添加账本成功",
                                        Toast.LENGTH_LONG);
                                // The dialog is not dismissed here; finish leads to onDestroy,
                                // which dismisses it.
                                VirtualBookFragment.needRefresh = true;
                                AddAccountBookActivity.this
                                        .setResult(RESULT_OK);
                                AddAccountBookActivity.this.finish();
                            }
                        }, new OnErrorListener() {
                            @Override
                            public void onError(LegolasException e) {
                                // Hiding keeps the dialog object, so a retry first dismisses it
                                // before showing a fresh one.
                                if (AddAccountBookActivity.this.dialog_ != null) {
                                    AddAccountBookActivity.this.dialog_.hide();
                                }
                                ToastUtil.showInfoToast("添加账本失败,不能超过8个字符",
                                        Toast.LENGTH_LONG);
                            }
                        });
            }
        } else { // 修改

            // Edit mode sends the name without the empty-name check that add mode applies.
            String accountBookName = editTextAccountBookName.getText()
                    .toString();

            if (this.dialog_ != null) {
                this.dialog_.dismiss();
            }

            String string_msg = this.getResources().getString(
                    R.string.msg_loading);
            this.dialog_ = ProgressDialog.show(this, "", string_msg, true);
            this.dialog_.setCancelable(true);
            this.dialog_.setOnCancelListener(this);

            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            // AccountBookId tells the server which book to update; the other fields match the add
            // request.
            map.put("AccountBookId", accountBookId);
            map.put("AccountBookName", accountBookName);
            map.put("Remark", "");
            map.put("IsDefault", CheckBoxIsDefault.isChecked());
            api.updateAccountBook(gson.toJson(map),
                    new OnResponseListener<String>() {
                        @Override
                        public void onResponse(String s) {
                            ToastUtil.showInfoToast("修改账本成功",
                                    Toast.LENGTH_LONG);
                            VirtualBookFragment.needRefresh = true;
                            AddAccountBookActivity.this.setResult(RESULT_OK);
                            AddAccountBookActivity.this.finish();
                        }
                    }, new OnErrorListener() {
                        @Override
                        public void onError(LegolasException e) {
                            // Same handling as the add failure: hide the dialog and show a failure
                            // toast, staying on the screen for a retry.
                            if (AddAccountBookActivity.this.dialog_ != null) {
                                AddAccountBookActivity.this.dialog_.hide();
                            }
                            ToastUtil.showInfoToast("修改账本失败,不能超过8个字符",
                                    Toast.LENGTH_LONG);
                        }
                    });
        }
    }

}

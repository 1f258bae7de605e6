/*
 * Shows the fund-raising layout and adds no behaviour beyond what BaseFragment provides.
 */
package com.lanvatra.smb4.fragments.archive;

import com.lanvatra.smb4.base.BaseFragment;

import fund123.com.client2.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_fund_raising)
public class FundRaisingFragment extends BaseFragment {

}

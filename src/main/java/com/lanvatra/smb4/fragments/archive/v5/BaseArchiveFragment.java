/*
 * Base for archive page fragments that must act when their page is selected.
 */
package com.lanvatra.smb4.fragments.archive.v5;

import com.lanvatra.smb4.base.BaseFragment;

public abstract class BaseArchiveFragment extends BaseFragment {

    public abstract void onPageSelected();
}

/*
 * Shows an agreement whose HTML text arrives as the "content" extra: the action bar gets a back
 * button that finishes the screen and a fixed title, and afterViews renders the HTML into the
 * TextView.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_p2p_protocol)
public class P2PProtocol  extends BaseCustomActionBarActivity{

    @Extra(value = "content")
    String content;

    @ViewById(R.id.content)
    TextView mTextView;

    @SuppressWarnings("deprecation")
    protected void initActionBar() {
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(true,R.drawable.icon_back,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                P2PProtocol.this.finish();
            }
        });
        setTitle("协议");
    }

    @AfterViews
    void afterViews(){
        // Runs after the views are bound, so mTextView is set; Html.fromHtml turns basic HTML tags
        // into styled text.
        mTextView.setText(Html.fromHtml(content));
    }
}

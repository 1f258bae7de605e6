/*
 * Extends P2PIntroActivity with the wiring it needs. During onCreate it reads the project summary
 * from the launching intent and runs afterInject. It then inflates the intro layout, and each
 * setContentView variant fires a view-changed event that binds the screen's text and layout fields
 * and the documents link before afterViews runs. A private notifier is swapped in only for the
 * injection step, and the previous one is put back before the layout is set. The nested
 * IntentBuilder_ is the launch side: it builds an intent aimed at this class, stores the summary
 * under the key the activity reads, and starts it from a Context or a support Fragment.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPrjSummaryBean;

import fund123.com.client2.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class P2PIntroActivity_ extends P2PIntroActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The key value must match the literals used in injectExtras_ and IntentBuilder_.prjSummary,
     * which don't refer to this constant; changing one without the others leaves prjSummary unset
     * on arrival.
     */
    public static final String PRJ_SUMMARY_EXTRA = "prjSummary";
    /**
     * Per-instance notifier; init_ registers this activity on it, and every setContentView
     * override fires it so onViewChanged rebinds the fields against the new content.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState)
    {
        // Installing this activity's notifier first is what makes the registration inside init_
        // attach to it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prjSummary is already read and afterInject has run by the
        // time the superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override fires onViewChangedNotifier_ directly, so this works after the notifier is
        // restored; this is the call that triggers onViewChanged and therefore afterViews.
        setContentView(R.layout.activity_p2p_project_intro);
    }

    private void init_(Bundle savedInstanceState)
    {
        // The static registration goes to whichever notifier is current, which onCreate has just
        // set to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before afterInject so that hook can already see prjSummary.
        injectExtras_();
        afterInject();
    }

    public void setContentView(int layoutResID)
    {
        // The layout must be attached before notifying, since onViewChanged looks up its views in
        // it.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this screen from any Context; chain prjSummary(...) to pass the
     * data the screen reads.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On API levels below 5 the platform does not dispatch onBackPressed, so the first
        // non-repeated back press is routed to it here; the key event still continues to super,
        // and repeats are ignored.
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            onBackPressed();
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Each lookup yields null if the current layout lacks that id; the fields are assigned
        // without checks, so afterViews must cope with any of them being missing.
        mainBusinessL = (LinearLayout)hasViews.findViewById(R.id.mainBusinessL);
        hasFinancialAssetsL = (LinearLayout)hasViews.findViewById(R.id.hasFinancialAssetsL);
        hasHouseL = (LinearLayout)hasViews.findViewById(R.id.hasHouseL);
        corpScale = (TextView)hasViews.findViewById(R.id.corpScale);
        repayOriginL = (LinearLayout)hasViews.findViewById(R.id.repayOriginL);
        annualEarnings = (TextView)hasViews.findViewById(R.id.annualEarnings);
        isTransfer = (TextView)hasViews.findViewById(R.id.isTransfer);
        corpownerMatrimonial = (TextView)hasViews.findViewById(R.id.corpownerMatrimonial);
        registerCapital = (TextView)hasViews.findViewById(R.id.registerCapital);
        corpTrade = (TextView)hasViews.findViewById(R.id.corpTrade);
        mPublisInst = (TextView)hasViews.findViewById(R.id.publish_inst);
        mCorpLayout = (LinearLayout)hasViews.findViewById(R.id.corp_layout);
        personMatrimonialL = (LinearLayout)hasViews.findViewById(R.id.personMatrimonialL);
        mPersonLayout = (LinearLayout)hasViews.findViewById(R.id.person_layout);
        personEducational = (TextView)hasViews.findViewById(R.id.personEducational);
        personSex = (TextView)hasViews.findViewById(R.id.personSex);
        personLoanCardDescL = (LinearLayout)hasViews.findViewById(R.id.personLoanCardDescL);
        lastYearSaleAmount = (TextView)hasViews.findViewById(R.id.lastYearSaleAmount);
        corpownerSexL = (LinearLayout)hasViews.findViewById(R.id.corpownerSexL);
        hasOtherLoanL = (LinearLayout)hasViews.findViewById(R.id.hasOtherLoanL);
        hasOtherLoan = (TextView)hasViews.findViewById(R.id.hasOtherLoan);
        corpFoundDate = (TextView)hasViews.findViewById(R.id.corpFoundDate);
        corpownerAge = (TextView)hasViews.findViewById(R.id.corpownerAge);
        corpownerSex = (TextView)hasViews.findViewById(R.id.corpownerSex);
        corpownerEducational = (TextView)hasViews.findViewById(R.id.corpownerEducational);
        corpFoundDateL = (LinearLayout)hasViews.findViewById(R.id.corpFoundDateL);
        personAgeL = (LinearLayout)hasViews.findViewById(R.id.personAgeL);
        corpScaleL = (LinearLayout)hasViews.findViewById(R.id.corpScaleL);
        personEducationalL = (LinearLayout)hasViews.findViewById(R.id.personEducationalL);
        mainBusiness = (TextView)hasViews.findViewById(R.id.mainBusiness);
        mSafeGuards = (TextView)hasViews.findViewById(R.id.safe_guards);
        corpTradeL = (LinearLayout)hasViews.findViewById(R.id.corpTradeL);
        registerCapitalL = (LinearLayout)hasViews.findViewById(R.id.registerCapitalL);
        personLoanCardDesc = (TextView)hasViews.findViewById(R.id.personLoanCardDesc);
        corpownerAgeL = (LinearLayout)hasViews.findViewById(R.id.corpownerAgeL);
        ll_container = (LinearLayout)hasViews.findViewById(R.id.ll_container);
        hasFinancialAssets = (TextView)hasViews.findViewById(R.id.hasFinancialAssets);
        repayOrigin = (TextView)hasViews.findViewById(R.id.repayOrigin);
        lastYearSaleAmountL = (LinearLayout)hasViews.findViewById(R.id.lastYearSaleAmountL);
        corpownerMatrimonialL = (LinearLayout)hasViews.findViewById(R.id.corpownerMatrimonialL);
        personCreditGradeL = (LinearLayout)hasViews.findViewById(R.id.personCreditGradeL);
        moneyUsingL = (LinearLayout)hasViews.findViewById(R.id.moneyUsingL);
        personMatrimonial = (TextView)hasViews.findViewById(R.id.personMatrimonial);
        hasCar = (TextView)hasViews.findViewById(R.id.hasCar);
        corpownerEducationalL = (LinearLayout)hasViews.findViewById(R.id.corpownerEducationalL);
        hasHouse = (TextView)hasViews.findViewById(R.id.hasHouse);
        mAddCreditWay = (TextView)hasViews.findViewById(R.id.add_credit_way);
        hasCarL = (LinearLayout)hasViews.findViewById(R.id.hasCarL);
        personAge = (TextView)hasViews.findViewById(R.id.personAge);
        annualEarningsL = (LinearLayout)hasViews.findViewById(R.id.annualEarningsL);
        personSexL = (LinearLayout)hasViews.findViewById(R.id.personSexL);
        moneyUsing = (TextView)hasViews.findViewById(R.id.moneyUsing);
        personCreditGrade = (TextView)hasViews.findViewById(R.id.personCreditGrade);
        // The documents link is the only view that is null-checked, so a layout without it simply
        // gets no click handler.
        View view = hasViews.findViewById(R.id.tv_go_to_prj_documents);
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    onButtonClick();
                }

            }
);
        // Called last so every field above is bound before afterViews uses them.
        afterViews();
    }

    private void injectExtras_()
    {
        // With no extras, or no "prjSummary" key, prjSummary keeps whatever value it already had
        // (null on first creation).
        Bundle extras_ = getIntent().getExtras();
        if(extras_ != null)
            if(extras_.containsKey("prjSummary"))
                prjSummary = (XinHeHuiPrjSummaryBean)extras_.getSerializable("prjSummary");
    }

    /**
     * Re-reads extras whenever a new intent is set, so prjSummary follows the latest intent;
     * afterInject and afterViews are not re-run, so views already filled are not refreshed here.
     */
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        injectExtras_();
    }


    /**
     * Holds the target intent and where to start it from; context_ is set by both constructors,
     * fragmentSupport_ only by the Fragment one.
     */
    public static class IntentBuilder_
    {

        private Context context_;
        private final Intent intent_;
        private Fragment fragmentSupport_;

        public Intent get()
        {
            return intent_;
        }

        /**
         * setFlags replaces all flags already on the intent rather than adding to them.
         */
        public IntentBuilder_ flags(int flags)
        {
            intent_.setFlags(flags);
            return this;
        }

        /**
         * Starts through context_ and ignores any fragment, so no result is delivered.
         */
        public void start()
        {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode)
        {
            // Order of preference: the fragment (the result goes to the fragment), then an
            // Activity context, and otherwise a plain start where requestCode is dropped and no
            // result comes back.
            if(fragmentSupport_ != null)
                fragmentSupport_.startActivityForResult(intent_, requestCode);
            else
            if(context_ instanceof Activity)
                ((Activity)context_).startActivityForResult(intent_, requestCode);
            else
                context_.startActivity(intent_);
        }

        public IntentBuilder_ prjSummary(XinHeHuiPrjSummaryBean prjSummary)
        {
            // Stored as a Serializable extra under the key that injectExtras_ reads back.
            intent_.putExtra("prjSummary", prjSummary);
            return this;
        }

        public IntentBuilder_(Context context)
        {
            context_ = context;
            intent_ = new Intent(context, com.lanvatra.smb4.activity.xinhehui.P2PIntroActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            fragmentSupport_ = fragment;
            // The fragment's activity supplies the Context for the intent and for start(); it is
            // read once, here.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, com.lanvatra.smb4.activity.xinhehui.P2PIntroActivity_.class);
        }
    }
}

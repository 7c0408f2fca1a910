/*
 * Validates its collaborators, registers itself as the data builder's callback, and then lets
 * initRV either report no availability directly on API levels below 14 or start the data build. A
 * successful build is filtered, wrapped in an RVApplicationSession, and the first offer of the
 * first window becomes the current offer before availability is reported. showRV opens
 * RewardedVideoActivity with that offer and the UI descriptor, then picks the next offer on a
 * background thread. The listener lives in a static field shared by all instances, and the builder
 * callbacks call it directly, so setRVFlowCallback has to run before initRV.
 */
package com.supersonic.rewardedvideoadunit.businesslogic;

import android.app.Activity;
import android.content.Intent;

import com.supersonic.rewardedvideoadunit.datamodel.RVContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVDeviceStatus;
import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;
import com.supersonic.rewardedvideoadunit.datamodel.RVUIDescriptor;
import com.supersonic.rewardedvideoadunit.presentation.RewardedVideoActivity;
import com.supersonic.rewardedvideoadunit.services.IRVDataBuilderCallback;
import com.supersonic.rewardedvideoadunit.services.RVApplicationSession;
import com.supersonic.rewardedvideoadunit.services.RVDataBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RVFlow {

    /**
     * Intent extra keys under which showRV stores the current offer and the UI descriptor.
     */
    public static final String RV_OFFER_INTENT_KEY = "RVOffer";
    public static final String RV_UI_DESCRIPTOR_INTENT_KEY = "RVUIDescriptor";

    // Static members
    public static IRVFlowCallback staticRVFlowCallback;

    // Data members
    private RVDataBuilder mRVDataBuilder;
    private RVIncentOffersFilter mOffersFilter;
    private RVDeviceStatus mDeviceStatus;
    private RVUIDescriptor mRVuiDescriptor;
    private Activity mActivity;

    private final Object adAvailabilityLock = new Object();
    /**
     * Null means no availability has been decided yet; isAdAvailable turns null into false and
     * stores it.
     */
    private volatile Boolean mIsAdAvailable;
    private RVApplicationSession mApplicationSession;
    /**
     * The window most recently returned by the session; its first element becomes
     * mCurrentOfferModel.
     */
    private List<RVOffer> mCurrentOfferInSession;
    /**
     * The offer that the next showRV call passes to the activity.
     */
    private RVOffer mCurrentOfferModel;
    /**
     * Copied into the UI descriptor only when a build succeeds, so setImmersive affects showRV
     * only if it is called before the data is built.
     */
    private boolean mIsImmersive;
    /**
     * One-way flag: once set, initRV throws, and showRV requires it to be set.
     */
    private AtomicBoolean mFlowInitiated;

    /**
     * Activity is not checked here, but showRV needs it, either from this argument or from
     * setActivity.
     */
    public RVFlow(Activity activity, RVDataBuilder rvDataBuilder,
                  RVIncentOffersFilter rvIncentOffersFilter, RVDeviceStatus rvDeviceStatus) throws Exception {

        if (rvDataBuilder == null) {
            throw new Exception("dataBuilder is null");
        }

        if (rvIncentOffersFilter == null) {
            throw new Exception("offersFilter is null");
        }

        if (rvDeviceStatus == null) {
            throw new Exception("deviceStatus is null");
        }

        mRVDataBuilder = rvDataBuilder;
        mRVDataBuilder.setRVDataBuilderCallback(createDataBuilderCallback());
        mOffersFilter = rvIncentOffersFilter;
        mDeviceStatus = rvDeviceStatus;
        mActivity = activity;
        mIsAdAvailable = null;
        mIsImmersive = true;
        mFlowInitiated = new AtomicBoolean(false);
    }

    public void setRVFlowCallback(IRVFlowCallback rvFlowCallback) {
        RVFlow.staticRVFlowCallback = rvFlowCallback;
    }

    /**
     * The check happens before the flag is set, so a second call throws instead of building again.
     * With an API level below 14 and a listener set, the listener gets initSuccess and then
     * availabilityChanged(false), and no build happens. If the listener is null, the build runs
     * even on old API levels.
     */
    public void initRV() throws Exception {

        // if it was already called indicate this is not the right session for this operation
        if (mFlowInitiated.get()) {
            throw new Exception("initRV was already called in this session");
        }
        // set new session
        mFlowInitiated = new AtomicBoolean(true);

        // Check api version
        if (mDeviceStatus.getApiVersion() < 14 && staticRVFlowCallback != null) {
            staticRVFlowCallback.initSuccess();
            staticRVFlowCallback.availabilityChanged(false);
        } else {
            mRVDataBuilder.build();
        }
    }

    /**
     * Success path: filter, then initSuccess, then availability. An exception anywhere in it,
     * including the null-list exception from the filter or get(0) on an empty first window, goes
     * to initFailed without an availability update.
     */
    private IRVDataBuilderCallback createDataBuilderCallback() {

        return new IRVDataBuilderCallback() {

            @Override
            public void dataBuiltSuccessfully(RVContext rvContext, ArrayList<RVOffer> offers, RVUIDescriptor uiDescriptor) {
                try {

                    List<RVOffer> offersInSession = mOffersFilter.filter(offers);
                    staticRVFlowCallback.initSuccess();

                    if (offersInSession.isEmpty()) {
                        updateAvailability(false);
                    } else {
                        mRVuiDescriptor = uiDescriptor;
                        // Applies the flag stored by setImmersive to the descriptor that showRV
                        // will pass on.
                        mRVuiDescriptor.setIsImmersive(mIsImmersive);
                        mApplicationSession = new RVApplicationSession(rvContext, offersInSession);
                        mCurrentOfferInSession = mApplicationSession.nextWindow();
                        mCurrentOfferModel = mCurrentOfferInSession.get(0);
                        updateAvailability(true);
                    }
                } catch (Exception e) {
                    staticRVFlowCallback.initFailed(e);
                }
            }

            @Override
            public void dataBuildFailed(Exception exception) {
                // Failure reports initFailed first, then availability false.
                staticRVFlowCallback.initFailed(exception);
                updateAvailability(false);
            }
        };
    }

    /**
     * Availability is checked before the init flag, so a call made before any build fails with the
     * availability message. The intent takes the current offer before the background thread
     * replaces it. That thread advances the session, and an empty or null window turns
     * availability off.
     */
    public void showRV() throws Exception {

        if (!isAdAvailable()) {
            throw new Exception("trying to call show when no video availability");
        }

        if (!mFlowInitiated.get()) {
            throw new Exception("trying to call show without calling initRV");
        }

        Intent myIntent = new Intent(mActivity, RewardedVideoActivity.class);
        myIntent.putExtra(RV_OFFER_INTENT_KEY, mCurrentOfferModel);
        myIntent.putExtra(RV_UI_DESCRIPTOR_INTENT_KEY, mRVuiDescriptor);
        mActivity.startActivity(myIntent);

        // on separate thread, calculate which video to show after the current video
        Thread nextOfferDecision = new Thread(new Runnable() {
            @Override
            public void run() {
                // should decide which video to take
                mCurrentOfferInSession = mApplicationSession.nextWindow();
                if (mCurrentOfferInSession == null || mCurrentOfferInSession.isEmpty()) {
                    // changing ad availability
                    updateAvailability(false);
                } else {
                    // all good continue
                    mCurrentOfferModel = mCurrentOfferInSession.get(0);
                }
            }
        });

        nextOfferDecision.start();
    }

    /**
     * Reading before any build stores false, so later callers see false rather than null.
     */
    public boolean isAdAvailable() {
        if (mIsAdAvailable == null) {
            mIsAdAvailable = false;
        }
        return mIsAdAvailable;
    }

    /**
     * The value is written before the lock is taken. Only the notification is serialized, so
     * builder callbacks and the next-offer thread never call the listener at the same time.
     */
    private void updateAvailability(boolean status) {
        // set ad availability
        mIsAdAvailable = status;
        // notify listeners about the update
        synchronized (adAvailabilityLock) {
            staticRVFlowCallback.availabilityChanged(mIsAdAvailable);
        }
    }

    /**
     * Replaces the activity that showRV uses both to build the intent and to start it.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setImmersive(boolean immersive){
        mIsImmersive = immersive;
    }
}

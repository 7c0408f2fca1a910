/*
 * Fetches rewarded video offers on a background thread and turns the JSON reply into offer objects
 * plus a UI descriptor. build() gathers client, application, device and user data into an
 * RVContext, stores it in mRvContext, asks RVInitRequestBuilder for a request and runs it with
 * this object as both success and failure listener. onSuccess checks the status, parses and
 * validates the JSON, then reads seatbid.bid into offers and seatbid.ext into close-dialog labels
 * plus a fixed two-widget layout. Every outcome is reported through the callback given to
 * setRVDataBuilderCallback, so that callback has to be set before build() is called.
 */
package com.supersonic.rewardedvideoadunit.services;

import android.app.Activity;
import android.view.Gravity;

import com.supersonic.networkmanager.HttpRequest;
import com.supersonic.networkmanager.HttpRequestFailureListener;
import com.supersonic.networkmanager.HttpRequestSuccessListener;
import com.supersonic.networkmanager.HttpResponse;
import com.supersonic.presentationengine.CoordinationSystemEnum;
import com.supersonic.presentationengine.SupersonicLayoutDescriptor;
import com.supersonic.presentationengine.SupersonicUIPosition;
import com.supersonic.presentationengine.SupersonicWidgetDescriptor;
import com.supersonic.presentationengine.SupersonicWidgetsEnum;
import com.supersonic.rewardedvideoadunit.datamodel.RVApplicationContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVClientContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVDeviceStatus;
import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;
import com.supersonic.rewardedvideoadunit.datamodel.RVOfferType;
import com.supersonic.rewardedvideoadunit.datamodel.RVOfferVideoData;
import com.supersonic.rewardedvideoadunit.datamodel.RVServerCallback;
import com.supersonic.rewardedvideoadunit.datamodel.RVUIDescriptor;
import com.supersonic.rewardedvideoadunit.datamodel.RVVideoType;
import com.supersonic.rewardedvideoadunit.datamodel.SupersonicGender;
import com.supersonic.rewardedvideoadunit.datamodel.UserContext;
import com.supersonic.rewardedvideoadunit.validation.RVInitJsonValidationRule;
import com.supersonic.validationengine.ValidationRuleResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class is responsible to send an init request for rewarded video offers.
 * It will return the list of offers on success.
 * (This Class runs the request on a new Thread)
 */
public class RVDataBuilder implements HttpRequestSuccessListener, HttpRequestFailureListener{

    // reference to the SDK Activity
    private Activity mActivity;

    // the application key
    private String mAppKey;

    /**
     * Passed into RVClientContext in build(), from which the request builder reads it as the SDK
     * version parameter.
     */
    private String mSdkVersion;

    // reference to the data builder's callback
    private IRVDataBuilderCallback mRewardedVideoDataBuilderCallback;

    // the user data
    private String mUserId;
    /**
     * May stay null; the request builder then leaves the gender parameter out.
     */
    private SupersonicGender mUserGender = null;
    /**
     * -1 means no age: the constructor rejects anything below -1, and the request builder sends
     * the age only when it is above -1.
     */
    private int mUserAge;

    // the RVContext object, that holds the client, application, device and user data.
    private RVContext mRvContext;

    // the in memory session id
    private String mSessionId;

    // // // // // // // // // // // // // // // // // // // // // // //
    // open rtb json response field keys
    // // // // // // // // // // // // // // // // // // // // // // //
    private static final String OPEN_RTB_SEAT_BID = "seatbid";
    /**
     * The reply is read as: seatbid is an object holding a bid array and an ext object; each bid
     * holds cid, crid and credits plus its own ext with type, videoData and callbacks.
     */
    private static final String OPEN_RTB_BID = "bid";
    private static final String OPEN_RTB_BID_CAMPAIGN_ID = "cid";
    private static final String OPEN_RTB_BID_CAMPAIGN_RESOURCE_ID = "crid";
    private static final String OPEN_RTB_BID_CREDITS = "credits";
    private static final String OPEN_RTB_BID_TYPE = "type";
    private static final String OPEN_RTB_BID_VIDEO_DATA = "videoData";
    private static final String OPEN_RTB_BID_VIDEO_POSTER_URL = "videoPoster";
    private static final String OPEN_RTB_BID_VIDEO_SOURCE = "videoSource";
    /**
     * Only the mp4 entry inside videoSource is read; any other format keys are ignored.
     */
    private static final String OPEN_RTB_BID_VIDEO_SOURCE_MP4 = "videoformat_mp4";
    private static final String OPEN_RTB_BID_VIDEO_TIME_IN_SECONDS = "videoTime";
    private static final String OPEN_RTB_BID_VIDEO_AUTO_PLAY = "autoPlay";
    private static final String OPEN_RTB_BID_VIDEO_TYPE = "videoType";
    private static final String OPEN_RTB_BID_VIDEO_CALLBACKS = "callbacks";
    private static final String OPEN_RTB_BID_VIDEO_CALLBACK_URL = "url";
    private static final String OPEN_RTB_BID_VIDEO_CALLBACK_AT = "at";
    private static final String OPEN_RTB_BID_VIDEO_CALLBACK_PERCENTAGE_FLAG = "percentage";
    /**
     * ext is read at two levels: under seatbid for the UI labels, and inside each bid for the
     * offer's video, type and callback data.
     */
    private static final String OPEN_RTB_EXT = "ext";

    // // // // // // // // // // // // // // // // // // // // // // //
    // open rtb values
    // // // // // // // // // // // // // // // // // // // // // // //
    private static final String OPEN_RTB_BID_VIDEO_INTERNAL_MP4_VALUE = "ssa-internal-video-player";

    // // // // // // // // // // // // // // // // // // // // // // //
    // json ext data labels and meta-data
    // // // // // // // // // // // // // // // // // // // // // // //
    private static final String EXT_LABELS = "labels";
    /**
     * The close-dialog labels sit at the path labels.confirmCloseMsg.during under seatbid.ext, and
     * that object holds the close, no and yes texts.
     */
    private static final String EXT_LABELS_CLOSE_DIALOG = "confirmCloseMsg";
    private static final String EXT_LABELS_CLOSE_DURING_VIDEO_PLAYBACK_DIALOG = "during";
    private static final String EXT_LABELS_CLOSE_DIALOG_TEXT_HEADER = "close";
    private static final String EXT_LABELS_CLOSE_DIALOG_TEXT_BODY_NO = "no";
    private static final String EXT_LABELS_CLOSE_DIALOG_TEXT_BODY_YES = "yes";


    /**
     * Constructor
     */
    public RVDataBuilder(Activity activity, String appKey, String userId,
                         SupersonicGender userGender, int userAge, String sdkVersion, String sessionId) throws Exception{
        // Age -1 is allowed and means no age. Only values below -1 and the null object parameters
        // throw; userGender may be null.
        if (activity == null || userId == null || appKey == null || userAge < -1 || sdkVersion == null
                || sessionId == null){
            throw new Exception("one or more of the provided parameters are null");
        }

        mActivity = activity;
        mAppKey = appKey;
        mUserId = userId;
        mUserGender = userGender;
        mUserAge = userAge;
        mSdkVersion = sdkVersion;
        mSessionId = sessionId;
    }

    /**
     * sets the data builder's callback
     */
    public void setRVDataBuilderCallback(IRVDataBuilderCallback dataBuilderCallback){
        // Every result of build() is delivered through this reference, both from the worker
        // thread's catch block and from onSuccess and onFailure.
        mRewardedVideoDataBuilderCallback = dataBuilderCallback;
    }


    /**
     * This function will build the Context and Offer items of the DataModel
     */
    public void build(){
        // Context gathering and the network call both happen inside this runnable, so build()
        // returns at once and results come back only through the callback.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    RVClientContext rvClientContext = new RVClientContext(mAppKey, mSdkVersion);
                    RVApplicationContext rvApplicationContext = new RVApplicationContext(mActivity);

                    // Device status is built from the application context rather than from the
                    // activity itself.
                    RVDeviceStatus rvDeviceStatus = new RVDeviceStatus(mActivity.getApplicationContext()

                    );
                    UserContext userContext = new UserContext(mUserId, mUserAge, mUserGender);

                    // Kept in the field so that onSuccess can hand the same context to the
                    // callback together with the offers, and can read the package name for the
                    // image paths.
                    mRvContext = new RVContext(userContext, rvApplicationContext,
                            rvDeviceStatus, rvClientContext);

                    // Send this as http request
                    HttpRequest rvRequest = RVInitRequestBuilder.build(mSessionId, mRvContext);
                    // Both listeners are set before run(), so the request can report either
                    // outcome back to this object.
                    rvRequest.setFailureListener(RVDataBuilder.this);
                    rvRequest.setSuccessListener(RVDataBuilder.this);
                    rvRequest.run();   //run request on this thread, no need to create a new one
                } catch (Exception e) {
                    // Catches failures while building the context and from
                    // RVInitRequestBuilder.build, such as a null context part or a non-numeric
                    // port property.
                    mRewardedVideoDataBuilderCallback.dataBuildFailed(e);
                }
            }
        };

        // Each call starts its own thread and replaces mRvContext.
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * onFailure: on network failure
     *
     * @param statusCode - status code representing the problem.
     */
    @Override
    public void onFailure(int statusCode) {
        // Only the status code is available here; it is placed into the exception message.
        mRewardedVideoDataBuilderCallback.dataBuildFailed(new Exception("got the following status code from server:" + statusCode));
    }

    /**
     * onSuccess: will be called on success
     *
     * @param networkResponse - the network response, composed of the status code, and the body.
     */
    @Override
    public void onSuccess(HttpResponse networkResponse) {
        // Checks run in order: null response, non-OK status, JSON parse, validation, then
        // extraction. Each failing step reports through dataBuildFailed and stops, so later steps
        // only see a parsed and validated response.
        if (networkResponse == null) {
            mRewardedVideoDataBuilderCallback.dataBuildFailed(new Exception("got null response from network manager"));
        } else if (networkResponse.getStatusCode() != HttpRequest.HTTP_STATUS_CODE_OK) {
            mRewardedVideoDataBuilderCallback.dataBuildFailed(new Exception("got the following error code from server:" +
                    networkResponse.getStatusCode()));
        } else {
            byte[] initRVResponse = networkResponse.getBody();
            // The body bytes are decoded with the platform default charset.
            String responseAsString = new String(initRVResponse);

            JSONObject jsonResponse;
            try {
                jsonResponse = new JSONObject(responseAsString);
            } catch (JSONException e) {
                e.printStackTrace();
                // The JSONException is only printed; the callback gets a fixed message instead of
                // its details.
                mRewardedVideoDataBuilderCallback.dataBuildFailed(new Exception("couldn't parse json response from server"));
                return;
            }

            try {
                // Exceptions thrown by the rule are rewrapped with only their message. The
                // extraction below still uses getJSONObject, so a required key that is missing
                // after validation also fails there.
                RVInitJsonValidationRule jsonValidationRule = new RVInitJsonValidationRule(jsonResponse);
                ValidationRuleResult validationRuleResult = jsonValidationRule.execute();

                if (!validationRuleResult.isPassed()) {
                    mRewardedVideoDataBuilderCallback.dataBuildFailed(new Exception("json validation failed with the following error: " +
                            validationRuleResult.getDescription()));
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                mRewardedVideoDataBuilderCallback.dataBuildFailed(new Exception(e.getMessage()));
                return;
            }



            JSONObject jsonData;

            try {
                // seatbid is read as a single object, and its ext is required as well.
                jsonData = jsonResponse.getJSONObject(OPEN_RTB_SEAT_BID);
                JSONObject jsonExtData = jsonData.getJSONObject(OPEN_RTB_EXT);

                // Offers are parsed before the UI descriptor. A JSONException from either one
                // aborts the whole result, while a single malformed bid is only dropped inside
                // parseRVOffer.
                ArrayList<RVOffer> rvOffers = buildRVOffersFromJsonResponse(jsonData);
                RVUIDescriptor rvUIDescriptor = parseRVUIDescriptorFromJSONData(jsonExtData);

                // The context passed here is the one stored by the build() call that sent this
                // request.
                mRewardedVideoDataBuilderCallback.dataBuiltSuccessfully(mRvContext, rvOffers, rvUIDescriptor);

            } catch (JSONException e) {
                e.printStackTrace();
                mRewardedVideoDataBuilderCallback.dataBuildFailed(new Exception("could not build rv offers list from json response:" +
                        e.getMessage()));
            }
        }
    }

    // // // // // // // // // // // // // // // // // // // // // // //
    // RV UI Descriptor
    // // // // // // // // // // // // // // // // // // // // // // //

    private RVUIDescriptor parseRVUIDescriptorFromJSONData(JSONObject jsonData) throws JSONException{
        RVUIDescriptor rvUiDescriptor;

        // Each level of labels.confirmCloseMsg.during is required, and any missing level throws a
        // JSONException up to onSuccess.
        JSONObject duringDialogLabelsData = jsonData.getJSONObject(EXT_LABELS).getJSONObject(EXT_LABELS_CLOSE_DIALOG)
                .getJSONObject(EXT_LABELS_CLOSE_DURING_VIDEO_PLAYBACK_DIALOG);

        HashMap<String, String> labelsMap = new HashMap<String, String>();
        // optString returns "" for a missing text, so the map always holds the three keys close,
        // no and yes.
        labelsMap.put(EXT_LABELS_CLOSE_DIALOG_TEXT_HEADER, duringDialogLabelsData.optString(EXT_LABELS_CLOSE_DIALOG_TEXT_HEADER));
        labelsMap.put(EXT_LABELS_CLOSE_DIALOG_TEXT_BODY_NO, duringDialogLabelsData.optString(EXT_LABELS_CLOSE_DIALOG_TEXT_BODY_NO));
        labelsMap.put(EXT_LABELS_CLOSE_DIALOG_TEXT_BODY_YES, duringDialogLabelsData.optString(EXT_LABELS_CLOSE_DIALOG_TEXT_BODY_YES));

        SupersonicLayoutDescriptor supersonicLayoutDescriptor = new SupersonicLayoutDescriptor();
        // The image names are fixed here and do not come from the server reply.
        String closeButtonImageFileName = "close_button";
        String closeButtonImagePressedFileName = "home";

        String imageBasePath = "";
        if (mRvContext != null){
            imageBasePath = "android.resource://" + mRvContext.getRVApplicationContext().getPackageName() + "/mipmap/";
        }

        String closeButtonImageFullPath = imageBasePath + closeButtonImageFileName;
        String closeButtonImagePressedFullPath = imageBasePath + closeButtonImagePressedFileName;

        SupersonicWidgetDescriptor supersonicWidgetDescriptor = new SupersonicWidgetDescriptor();
        supersonicWidgetDescriptor.setCoordinationSystem(CoordinationSystemEnum.GRAVITY);
        // Gravity END combined with TOP anchors the close button in the top corner on the layout's
        // end side.
        supersonicWidgetDescriptor.setFrame(new SupersonicUIPosition(Gravity.END|Gravity.TOP));
        supersonicWidgetDescriptor.setTypeId(SupersonicWidgetsEnum.IMAGE_BUTTON);
        supersonicWidgetDescriptor.setDefaultImageString(closeButtonImageFullPath);
        supersonicWidgetDescriptor.setHighlightedImage(closeButtonImagePressedFullPath);
        supersonicWidgetDescriptor.setTouchActionId("1");

        // Add spinner to the descriptor
        SupersonicWidgetDescriptor supersonicSpinnerWidgetDescriptor = new SupersonicWidgetDescriptor();
        supersonicSpinnerWidgetDescriptor.setCoordinationSystem(CoordinationSystemEnum.GRAVITY);
        supersonicSpinnerWidgetDescriptor.setFrame(new SupersonicUIPosition(Gravity.CENTER));
        supersonicSpinnerWidgetDescriptor.setTypeId(SupersonicWidgetsEnum.SPINNER);
        // The spinner is centred and has a fixed size of 100 by 100 pixels.
        supersonicSpinnerWidgetDescriptor.setWidthInPixels(100);
        supersonicSpinnerWidgetDescriptor.setHeightInPixels(100);

        ArrayList<SupersonicWidgetDescriptor> widgetDescriptorList = new ArrayList<SupersonicWidgetDescriptor>();
        // The list order is fixed: the close button comes first and the spinner second.
        widgetDescriptorList.add(supersonicWidgetDescriptor);
        widgetDescriptorList.add(supersonicSpinnerWidgetDescriptor);

        supersonicLayoutDescriptor.setWidgetDescriptorList(widgetDescriptorList);

        rvUiDescriptor = new RVUIDescriptor(labelsMap, supersonicLayoutDescriptor);
        return rvUiDescriptor;
    }

    // // // // // // // // // // // // // // // // // // // // // // //
    // RV Offers
    // // // // // // // // // // // // // // // // // // // // // // //

    private ArrayList<RVOffer> buildRVOffersFromJsonResponse(JSONObject jsonData) throws JSONException{
        // The result can be empty, either because the bid array is empty or because every bid
        // failed to parse.
        ArrayList<RVOffer> res = new ArrayList<RVOffer>();

        // A missing or non-array bid value throws a JSONException, which fails the whole response
        // in onSuccess.
        JSONArray offersArray = jsonData.getJSONArray(OPEN_RTB_BID);
        for (int i = 0; i < offersArray.length(); i++){
            JSONObject offerAsJson = offersArray.getJSONObject(i);
            // A null result drops just this bid. For example, three bids where the second lacks
            // ext give a list of two offers.
            RVOffer optionalOffer = parseRVOffer(offerAsJson);

            if (optionalOffer != null){
                res.add(optionalOffer);
            }
        }

        return res;
    }

    // parseRVOffer - parse the RV Object from JSON
    private RVOffer parseRVOffer(JSONObject offerAsJson){
        // cid and crid default to "" and credits defaults to 0 when they are absent, so these
        // three never make an offer fail.
        RVOffer offer = new RVOffer();

        offer.setCid(offerAsJson.optString(OPEN_RTB_BID_CAMPAIGN_ID));
        offer.setCrid(offerAsJson.optString(OPEN_RTB_BID_CAMPAIGN_RESOURCE_ID));
        offer.setCredits(offerAsJson.optInt(OPEN_RTB_BID_CREDITS));

        try {
            JSONObject offerExtraData = offerAsJson.getJSONObject(OPEN_RTB_EXT);
            JSONObject offerVideoData = offerExtraData.getJSONObject(OPEN_RTB_BID_VIDEO_DATA);
            RVOfferVideoData rvOfferVideoData = parseVideoData(offerVideoData);
            offer.setRvVideoData(rvOfferVideoData);

            String offerType = offerExtraData.optString(OPEN_RTB_BID_TYPE);
            // Back press is disabled for every offer parsed here.
            offer.setBackPressedEnabled(false);

            // A missing type reads as "", so it falls into UNKNOWN along with any string other
            // than exactly incentVideo.
            if (offerType.equals("incentVideo")){
                offer.setOfferType(RVOfferType.INCENT_VIDEO);
            } else {
                offer.setOfferType(RVOfferType.UNKNOWN);
            }

            try{
                // The callbacks object is required. If it is missing, getJSONObject throws, this
                // catch sets offer to null and the bid is dropped.
                ArrayList<RVServerCallback> serverCallbacks = parseServerCallbacks(offerExtraData.getJSONObject(OPEN_RTB_BID_VIDEO_CALLBACKS));
                offer.setServerCallbacks(serverCallbacks);
            } catch (Exception e){
                e.printStackTrace();
                offer = null;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            offer = null;
        }

        // Returns null when ext, videoData, videoSource or callbacks are missing or malformed.
        return offer;
    }

    // // // // // // // // // // // // // // // // // // // // // // //
    // RV VIDEO DATA
    // // // // // // // // // // // // // // // // // // // // // // //

    private RVOfferVideoData parseVideoData(JSONObject offerVideoData) throws JSONException{
        RVOfferVideoData rvOfferVideoData = new RVOfferVideoData();

        // autoPlay defaults to false and the poster URL defaults to "" when absent.
        rvOfferVideoData.setAutoPlay(offerVideoData.optBoolean(OPEN_RTB_BID_VIDEO_AUTO_PLAY));
        rvOfferVideoData.setVideoPosterSource(offerVideoData.optString(OPEN_RTB_BID_VIDEO_POSTER_URL));

        // videoSource is required; its JSONException propagates to parseRVOffer, which drops the
        // offer.
        JSONObject videoSourceData = offerVideoData.getJSONObject(OPEN_RTB_BID_VIDEO_SOURCE);
        rvOfferVideoData.setVideoSource(videoSourceData.optString(OPEN_RTB_BID_VIDEO_SOURCE_MP4));

        // The video time defaults to 0 when absent.
        rvOfferVideoData.setVideoTime(offerVideoData.optInt(OPEN_RTB_BID_VIDEO_TIME_IN_SECONDS));

        String videoType = offerVideoData.optString(OPEN_RTB_BID_VIDEO_TYPE);

        // Only an exact match on the internal player value gives INTERNAL_MP4; anything else,
        // including a missing value, gives UNKNOWN.
        if (videoType.equals(OPEN_RTB_BID_VIDEO_INTERNAL_MP4_VALUE)){
            rvOfferVideoData.setVideoType(RVVideoType.INTERNAL_MP4);
        } else {
            rvOfferVideoData.setVideoType(RVVideoType.UNKNOWN);
        }

        return rvOfferVideoData;
    }

    // // // // // // // // // // // // // // // // // // // // // // //
    // RV Server Callbacks
    // // // // // // // // // // // // // // // // // // // // // // //

    private ArrayList<RVServerCallback> parseServerCallbacks(JSONObject callbacksObject) throws Exception{
        ArrayList<RVServerCallback> res = new ArrayList<RVServerCallback>();

        if (callbacksObject == null){
            throw new Exception("callbacks are not set for the offer");
        }

        // Each key names a group whose value must be an array of objects. All groups are flattened
        // into one list in the order keys() yields them, and the key names are not kept.
        Iterator<?> keys = callbacksObject.keys();

        while( keys.hasNext() ){
            String key = (String) keys.next();

            // getJSONArray throws when the value is not an array. That exception reaches
            // parseRVOffer and drops the whole offer.
            if (callbacksObject.getJSONArray(key) != null){
                JSONArray callbackArray = callbacksObject.getJSONArray(key);

                for (int i=0; i< callbackArray.length(); i++){
                    RVServerCallback rvServerCallback = new RVServerCallback();

                    JSONObject callbackData = callbackArray.getJSONObject(i);
                    if (callbackData != null){
                        // at defaults to 0, url to "" and percentage to false. For example,
                        // {"at":50,"url":"u","percentage":true} gives fireAt 50 with the
                        // percentage flag set.
                        rvServerCallback.setFireAt(callbackData.optInt(OPEN_RTB_BID_VIDEO_CALLBACK_AT));
                        rvServerCallback.setCallbackUrl(callbackData.optString(OPEN_RTB_BID_VIDEO_CALLBACK_URL));
                        rvServerCallback.setPercentage(callbackData.optBoolean(OPEN_RTB_BID_VIDEO_CALLBACK_PERCENTAGE_FLAG));
                        res.add(rvServerCallback);
                    }
                }
            }
        }

        return res;
    }
}

package com.supersonic.networkmanager;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Http request (GET or POST), with defined, fail, success and retry mechanism
 */
public class HttpRequest implements NetworkRequest {
    public static final int HTTP_STATUS_CODE_FIRST = 100;
    public static final int HTTP_STATUS_CODE_LAST = 599;
    public static final int HTTP_STATUS_CODE_OK = 200;

    public static final int REQUEST_METHOD_GET = 1;
    public static final int REQUEST_METHOD_POST = 2;

    public final static String CONTENT_TYPE_JSON = "application/json";


    public static final String UTF8_ENCODING = "UTF-8";

    /**
     * Default size of InputStream Buffer
     */
    private static final int DEFAULT_INPUT_STREAM_ARRAY_SIZE = 16384;

    /**
     * Default timeout
     */
    private static final int DEFAULT_TIMEOUT = 10000;

    /**
     * General error code reported to the failure listener
     */
    private static final int NM_GENERAL_ERROR_CODE = 99;

    /**
     * Request states
     */
    private static final int STATE_WAITING = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = -1;


    /*Request properties:*/
    private int mRequestMethod;
    private long mCreationTime;
    /** @see #setPriority */
    private int mPriority;
    /** @see #setTryTimeout */
    private int mTryTimeout = DEFAULT_TIMEOUT;

    private RetriesDescriptor mRetriesDescriptor;

    private String mUrl;
    private String mBody;
    private int mCurrentTry;

    private Map<String,String> mQueryParams;
    private Map<String,String> mHeaders;

    private HttpRequestSuccessListener mSuccessListener;
    private HttpRequestFailureListener mFailListener;

    private int mState;

    /**
     * Create new Http Request.
     *
     * @param requestMethod GET or POST @see(#REQUEST_METHOD_POST or #REQUEST_METHOD_GET)
     * @param baseUrl The base url of this request
     */
    public HttpRequest(int requestMethod, String baseUrl) {
        this(requestMethod, baseUrl, new DefaultRetriesDescriptor());
    }

    /**
     * Create new Http Request.
     *
     * @param requestMethod GET or POST @see(#REQUEST_METHOD_POST or #REQUEST_METHOD_GET)
     * @param baseUrl The base url of this request
     * @param retriesDescriptor The retries descriptor.
     */
    public HttpRequest(int requestMethod, String baseUrl, RetriesDescriptor retriesDescriptor) {
        this.mRequestMethod = requestMethod;
        mCurrentTry = 0;
        mState = STATE_WAITING;
        mUrl = baseUrl;
        this.mRetriesDescriptor = retriesDescriptor;
        mCreationTime = System.currentTimeMillis();
        mBody = "";
    }

    /**
     * Set Success listener.
     *
     * @param listener listener object.
     * @return itself.
     */
    public HttpRequest setSuccessListener(HttpRequestSuccessListener listener) {
        mSuccessListener = listener;
        return this;
    }

    /**
     * Set Fail listener.
     *
     * @param listener listener object.
     * @return itself.
     */
    public HttpRequest setFailureListener(HttpRequestFailureListener listener) {
        mFailListener = listener;
        return this;
    }

    /**
     * Set priority to that request.
     *
     * @param priority priority
     * @return itself.
     */
    public HttpRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    /**
     * Set timeout for a single try .
     *
     * @param timeout Timeout.
     * @return itself.
     */
    public HttpRequest setTryTimeout(int timeout) {
        mTryTimeout = timeout;
        return this;
    }

    /**
     * Add query param.
     *
     * @param key Query key.
     * @param value Query value.
     * @return itself.
     */
    public HttpRequest addQueryParam(String key, String value) {
        if (mQueryParams == null) {
            mQueryParams = new HashMap<String, String>();
        }

        addValueToMap(mQueryParams, key, value);

        return this;
    }

    /**
     * Add header.
     *
     * @param header Header.
     * @param value Value.
     * @return itself.
     */
    public HttpRequest addHeader(String header, String value) {
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }

        addValueToMap(mHeaders, header, value);

        return this;
    }

    /**
     * Set body.
     *
     * @param body the body.
     * @return itself.
     */
    public HttpRequest setBody(String body) {
        mBody = body;
        return this;
    }

    /**
     * Safely add value.
     *
     * @param map map to add param to it.
     * @param key the key.
     * @param value the value.
     */
    private void addValueToMap(Map<String,String> map, String key, String value) {
        if (key != null && key.length() > 0 && value != null && value.length() > 0 && map != null) {
            map.put(key,value);
        }
    }

	/*
     * (non-Javadoc)
	 * @see com.supersonic.networkmanager.NetworkRequest#getPriority()
	 */
    @Override
    public int getPriority() {
        return mPriority;
    }

	/*
     * (non-Javadoc)
	 * @see com.supersonic.networkmanager.NetworkRequest#getCreationTime()
	 */
    @Override
    public long getCreationTime() {
        return mCreationTime;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        try {
            if (mState == STATE_WAITING) {
                mState = STATE_STARTED;

                //Create request url with params
                String fullRequestUrl = createRequestUrl(mUrl, mQueryParams);

                if (fullRequestUrl == null || fullRequestUrl.length() == 0) {
                    reportFail(NM_GENERAL_ERROR_CODE);
                    return;
                }

                URL url = new URL(fullRequestUrl);

                //Connection to url
                HttpURLConnection urlConnection = null;
                if (mRequestMethod == REQUEST_METHOD_GET) {
                    urlConnection = configureGetConnection(url, mHeaders);
                } else if (mRequestMethod == REQUEST_METHOD_POST) {
                    urlConnection = configurePostConnection(url, mHeaders, mBody);
                }

                if (urlConnection == null) {
                    reportFail(NM_GENERAL_ERROR_CODE);
                    return;
                }

                urlConnection.connect();

                //Read response
                HttpResponse res = createHttpResponse(urlConnection, this);
                urlConnection.disconnect();

                if (res == null) {
                    reportFail(NM_GENERAL_ERROR_CODE);
                }
                //Check if response is a success
                else if (mRetriesDescriptor.isValidResponse(res)) {
                    reportSuccess(res);
                }
                //Request failed if retries enabled try again
                else if (shouldRetry(mRetriesDescriptor)) {
                    int retryDelay = mRetriesDescriptor.getRetryDelay();
                    int nextRetryPriority = mRetriesDescriptor.getNextPriority(mPriority);

                    retryRequest(retryDelay, nextRetryPriority);
                }
                //No retries left
                else {
                    reportFail(res.getStatusCode());
                }
            }
        } catch (MalformedURLException e) {
            reportFail(NM_GENERAL_ERROR_CODE);
        } catch (IOException e) {
            reportFail(NM_GENERAL_ERROR_CODE);
        }
        catch (NullPointerException e) {
            reportFail(NM_GENERAL_ERROR_CODE);
        }
    }

    /**
     * Create timer to execute request again in the future.
     *
     * @param retryDelay Time to wait before retry.
     * @param nextRetryPriority Change priority for that request,
     *                          can be also change with #RetriesDescriptor.getNextPriority.
     */
    private void retryRequest(int retryDelay, int nextRetryPriority) {
        mCurrentTry++;
        mPriority = nextRetryPriority;
        mState = STATE_WAITING;

        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                execute();
            }
        };

        timer.schedule(task, retryDelay);
    }

    /**
     * Execute this request by add it to the NManager
     *
     * @see NetworkScheduler#add(NetworkRequest, boolean)
     *
     * @return True if succeed, false otherwise
     */
    public boolean execute() {
        boolean res = false;

        try {
            res = NetworkScheduler.getInstance().add(this,false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Try to remove this request from the NManager
     *
     * @see NetworkScheduler#remove(NetworkRequest)
     *
     * @return True if succeed, false otherwise
     */
    public boolean cancel() {
        boolean res = NetworkScheduler.getInstance().remove(this);

        return res;
    }

    /**
     * Get data from InputStream, and create response.
     *
     * @param urlConnection Connection to read from.
     * @param request Reference to request.
     * @return Response or null in case of parsing error.
     */
    private HttpResponse createHttpResponse(HttpURLConnection urlConnection, HttpRequest request) {
        //Get headers
        byte[] body = null;
        Map<String, List<String>> headers = urlConnection.getHeaderFields();

        //Get status code
        int statusCode = -1;
        try {
            statusCode = urlConnection.getResponseCode();

            //Create body reader
            InputStream inputStream = urlConnection.getInputStream();

            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            // Read body
            byte[] buffer = new byte[DEFAULT_INPUT_STREAM_ARRAY_SIZE];
            int numOfBytes;
            while ((numOfBytes = inputStream.read(buffer, 0, buffer.length)) != -1) {
                byteBuffer.write(buffer, 0, numOfBytes);
            }

            byteBuffer.flush();
            body = byteBuffer.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return (statusCode == -1) ? null : new HttpResponse(headers, statusCode, body, request);
    }

    /**
     * Check if retry options are on and current retry is in the range.
     *
     * @param retriesDescriptor Retries descriptor.
     * @return true if can retry, false otherwise
     */
    private boolean shouldRetry(RetriesDescriptor retriesDescriptor) {
        boolean res = false;

        if (retriesDescriptor != null) {
            res = retriesDescriptor.getTotalRetries() > mCurrentTry;
        }

        return res;
    }

    /**
     * Report failure.
     *
     * @param errorCode Error code of the reason of fail.
     */
    private void reportFail(int errorCode) {
        mState = STATE_FAIL;

        if (mFailListener != null) {
            mFailListener.onFailure(errorCode);
        }
    }

    /**
     * Report success.
     *
     * @param response Response to the request.
     */
    private void reportSuccess(HttpResponse response) {
        this.mState = STATE_SUCCESS;

        if (mSuccessListener != null) {
            mSuccessListener.onSuccess(response);
        }
    }

    /**
     * Configure Get connection
     *
     * @param headers Headers to add.
     *
     * @return Http connection or null in case of parse error.
     * @throws NullPointerException
     * @throws IOException
     */
    private HttpURLConnection configureGetConnection(URL url, Map<String, String> headers) throws NullPointerException, IOException {
        HttpURLConnection urlConnection = null;

        if (url != null) {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");

            //Add headers
            addHeadersToHttpURLConnection(urlConnection, headers);

            //Set timeout
            urlConnection.setConnectTimeout(mTryTimeout);
            urlConnection.setReadTimeout(mTryTimeout);
        }

        return urlConnection;
    }

    /**
     * Configure Post connection
     *
     * @param headers Headers to add.
     *
     * @return Http connection or null in case of parse error.
     * @throws NullPointerException
     * @throws IOException
     */
    private HttpURLConnection configurePostConnection(URL url, Map<String, String> headers, String body) throws NullPointerException, IOException {
        HttpURLConnection urlConnection = null;

        if (url != null) {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);

            //Add headers
            addHeadersToHttpURLConnection(urlConnection, headers);

            //Set timeout
            urlConnection.setConnectTimeout(mTryTimeout);
            urlConnection.setReadTimeout(mTryTimeout);

            if (body != null && body.length() > 0) {
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr, UTF8_ENCODING));
                try {
                    writer.write(mBody);
                } finally {
                    writer.close();
                    wr.close();
                }
            }
        }

        return urlConnection;
    }

    /**
     * Add headers to url connection.
     *
     * @param urlConnection Connection .
     * @param headers Headers to add.
     */
    private void addHeadersToHttpURLConnection(HttpURLConnection urlConnection, Map<String, String> headers) {
        if (urlConnection != null && headers != null && headers.size() > 0) {

            //Add headers
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header != null && header.getKey() != null && header.getValue() != null) {
                    urlConnection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
    }

    /**
     * Create request url from base url and query params.
     *
     * @param url Base url.
     * @param queryParams Query params.
     * @return Request url.
     */
    private String createRequestUrl(String url, Map<String, String> queryParams) {
        String res = "";

        if (url != null && url.length() > 0) {
            StringBuilder sb = new StringBuilder(url);

            if (queryParams != null && queryParams.size() > 0) {
                sb.append("?");

                boolean isFirst = true;

                //Encode query params, and add params to request URL
                for (Map.Entry<String, String> mapEntry : queryParams.entrySet()) {
                    try {
                        String param = mapEntry.getKey() + "=" + URLEncoder.encode(mapEntry.getValue(), UTF8_ENCODING);

                        if (!isFirst) {
                            sb.append("&");
                        } else {
                            isFirst = false;
                        }

                        sb.append(param);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            res = sb.toString();
        }


        return res;
    }
}

/*
 * Base for each API request. Subclass constructors set requestUrl, fill addMap and may set
 * isCreateApplicationUrl. getRequestAsyn runs the GET on the AsyncTask worker, storing the raw
 * JSON in mJson and HTTP/business status in code, codeValue and message, then notifies the
 * listener through GlobalHandler. The subclass parse method reads mJson, so call it only from that
 * callback. getRequest_Object does the same request synchronously and returns the parsed object
 * without touching mJson.
 */
package com.lanvatra.sdk.data;

import android.os.AsyncTask;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonRequestUtil;
import com.lanvatra.sdk.common.GlobalHandler;
import com.lanvatra.sdk.common.OnDownDatasListener;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.oauth.Fund123OAuth;
import com.google.myjson.Gson;
import com.google.myjson.internal.Primitives;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取网络数据基类
 * 
 */
public class CommonFund123Data extends AsyncTask<String, Void, Void> {
  private static final String LogTag = CommonFund123Data.class.getName();

  /**
   * 保存javaBean对象
   */
  public Object mObject;

  /**
   * 保存返回的json数据
   */
  public String mJson;

  /**
   * 异步操作接口对象
   */
  private OnDownDatasListener listener_;

  /**
   * 该接口返回Http 状态码
   */
  public int code;

  /**
   * 该接口返回 业务状态码
   */
  public String codeValue = "";

  /**
   * 业务状态解释语句
   */
  public String message = "";

  /**
   * 请求地址url
   */
  protected String requestUrl = "";

  /**
   * Fund123Trade Api
   */
  protected String fund123OpenApi = Fund123SdkEnv.getFund123OpenApi();

  /**
   * 核心系统 Api
   */
  protected String hundsunFundApi = Fund123SdkEnv.getHundsunFundApi();

  /**
   * MyFund Apis
   */
  protected String fund123MyFundOpenApi = Fund123SdkEnv.getFund123MyFundOpenApi();

  /**
   * 协议所需参数(初始默认始终为空map，根据需求添加参数)
   */
  public Map<String, String> addMap = new HashMap<String, String>();

  /**
   * 是否使用应用级Oauth参数生成url
   */
  public boolean isCreateApplicationUrl = false;

  /**
   * 保存异步请求使用的Oauth认证接口
   */
  private Fund123OauthInterface oauthInterface;

  /**
   * 获取业务状态
   */
  public Fund123ApiStatus getApiStatus() {
    // Examples: 200 with "" is OK; 500, 503 or "99999" with any code is maintenance; 200 with "E1"
    // is a trade system error; 404 with "" is a runtime error.
    Fund123ApiStatus status = Fund123ApiStatus.STATUS_OK;
    // Null is normalized so length() and equals() below cannot throw.
    if (codeValue == null)
      codeValue = "";

    boolean ishealth = code == 200 && codeValue.length() == 0;
    if (!ishealth) {
      if (code == 500 || code == 503 || codeValue.equals("99999")) {
        status = Fund123ApiStatus.STATUS_IN_MAINTENACE;
      } else if (codeValue.length() != 0) {
        status = Fund123ApiStatus.STATUS_TRADE_SYSTEM_ERROR;
      } else {
        status = Fund123ApiStatus.STATUS_RUNTIME_ERROR;
      }
    }
    return status;
  }

  /**
   * 异步获取数据完成后，在UI线程中执行更新界面的操作
   */
  private final Runnable mUpdateTask = new Runnable()
  {
    // Runs on GlobalHandler's looper; a null listener is simply skipped.
    public void run()
    {
      if (listener_ != null)
        listener_.onDownData();
    }
  };

  @Override
  protected void onPostExecute(Void result) {
    // The listener is not called directly; it is posted as a later message on the shared handler.
    GlobalHandler.GetInstance().post(mUpdateTask);
  }

  /**
   * 异步方式获取网络json数据
   */
  @Override
  protected Void doInBackground(String... args) {
    // Only the "beginRequest" argument triggers the request; any other leaves mJson unset.
    if (args[0].equals("beginRequest")) {
      try {
        mJson = getRequest_Json(oauthInterface);
      } catch (Exception e) {
        // A failed request leaves an empty body, and code, codeValue and message keep their
        // earlier values.
        mJson = "";
        Log.w(LogTag, e.getMessage());
      }
    }
    return null;
  }

  /**
   * 获取通用Object对象
   */
  @SuppressWarnings("unchecked")
  public <T> T getObejct(Class<T> _classOfT) {
    String _json = mJson;
    // Wrapping lets an array or bare response bind to a bean's "datatable" field: "[1,2]" becomes
    // {"datatable": [1,2]}.
    _json = "{\"datatable\": " + _json + "}";
    Gson gson = new Gson();
    T object = gson.fromJson(_json, _classOfT);
    // wrap maps a primitive class such as int.class to Integer.class, so cast works for primitive
    // targets too.
    mObject = Primitives.wrap(_classOfT).cast(object);
    return Primitives.wrap(_classOfT).cast(mObject);
  }

  /**
   * 获取返回值为单一数据的Object对象
   */
  @SuppressWarnings("unchecked")
  public <T> T getObejctForSingle(Class<T> _classOfT) {
    // Single-object responses are parsed as-is, with no "datatable" wrapper.
    String _json = mJson;
    Gson gson = new Gson();
    T object = gson.fromJson(_json, _classOfT);
    mObject = Primitives.wrap(_classOfT).cast(object);
    return Primitives.wrap(_classOfT).cast(mObject);
  }

  /**
   * 获取生成后的数据接口url
   */
  public String getRequestUrl(Fund123OauthInterface tmp) {
    String _url;
    Fund123OAuth tempFund123OAuth = new Fund123OAuth();
    // The OAuth query comes first, then the business parameters after "&". The subclass flag
    // chooses application-level or user-level signing, both over the same addMap.
    if (isCreateApplicationUrl)
      _url = requestUrl + "?" + tempFund123OAuth.createOauthParamsForApplication(addMap, requestUrl, "GET", tmp);
    else
      _url = requestUrl + "?" + tempFund123OAuth.createOauthParams(addMap, requestUrl, "GET", tmp);
    if (!addMap.isEmpty())
      _url += "&" + tempFund123OAuth.createParams(addMap);
    return _url;
  }

  /**
   * 获取并转换通用json数据
   */
  public String getRequest_Json(Fund123OauthInterface tmp) {
    CommonRequestUtil mCommonRequestUtil = new CommonRequestUtil();
    String _url = getRequestUrl(tmp);
    String _json = mCommonRequestUtil.HttpGetRequest(_url);
    // Copied after every request so getApiStatus reflects the most recent call.
    code = mCommonRequestUtil.code;
    codeValue = mCommonRequestUtil.codeValue;
    message = mCommonRequestUtil.message;
    return _json;
  }

  /**
   * 同步获取网络数据并转换为对象
   */
  public <T> T getRequest_Object(Fund123OauthInterface tmp, Class<T> _classOfT) {
    // Runs on the calling thread and leaves mJson and mObject unchanged.
    String _json = getRequest_Json(tmp);
    _json = "{\"datatable\": " + _json + "}";
    Gson gson = new Gson();
    T object = gson.fromJson(_json, _classOfT);
    return Primitives.wrap(_classOfT).cast(object);
  }

  /**
   * 异步方式获取网络json数据
   */
  public void getRequestAsyn(Fund123OauthInterface tmp, OnDownDatasListener listener) {
    // Must be stored before execute because doInBackground reads it. An AsyncTask can execute only
    // once, so each instance serves one asynchronous request.
    oauthInterface = tmp;
    execute("beginRequest");
    listener_ = listener;
  }
}

/*
 * Bridges JavaScript in an H5 page to the host app. Page scripts call smbClient to read token and
 * user data from the data bridge. They call smbEvent or smbNotification to report outcomes, which
 * are parsed from a JSON object into a sorted string map and passed to the matching data-bridge
 * callback. JavaScript interface calls arrive off the UI thread, so navigation, page loads and
 * Activity finishing are posted through mHandler, except the deprecated quit. The deprecated
 * overloads answer by loading a javascript: URL that evaluates callback source text supplied by
 * the page, and errors are logged rather than returned to the page.
 */
package com.seltadex.sdk.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.myjson.Gson;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRegisterSuccessEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;
import com.seltadex.sdk.delegate.chinapay.IChinaPaySdkDelegate;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyHasUserPhoneNumber;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyIsAuthorizedParam;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyLoginSignParam;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyProvidedUserInfoParam;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper;
import com.seltadex.sdk.widget.SeltadexSdkWebView;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One instance serves one WebView. The dataBridge and cpay collaborators are fixed at construction
 * and shared by every entry point. mWebView's tag, when it is a non-empty String, is forwarded as
 * EXTRA by the two-argument smbEvent and by smbNotification.
 */
@SuppressWarnings("deprecation")
public class SeltadexSdkHtmlProxy {

	private static final String LogTag = SeltadexSdkHtmlProxy.class.getName();
	
	/**
	 * Supplies token, secret and consumer info to smbClient and receives every dispatched event.
	 * smbEvent and smbNotification skip dispatch when it is null. The two-argument smbClient does
	 * not check it, so a null bridge throws inside its try and yields undefined.
	 */
	private SeltadexSdkDataBridgeProxy dataBridge;
	private WebView mWebView;
	/**
	 * Used only for the callChinaPayPlug notification; when null, that notification is logged as
	 * an error and dropped.
	 */
	private IChinaPaySdkDelegate cpay;
	
	/**
	 * 初始化ShumiSdkHtmlProxy，用于处理WebView和Java代码的交互
	 * @param dataBridge 
	 *  用于处理H5页面各种请求，如用户信息、调用事件等
	 * @param webView
	 */
	public SeltadexSdkHtmlProxy(SeltadexSdkDataBridgeProxy dataBridge, WebView webView,IChinaPaySdkDelegate cpay){
		this.dataBridge = dataBridge;
		this.mWebView = webView;
		this.cpay = cpay;
	}
	
	/**
	 * 供H5页面调用获取当前用户信息 
	 * @param uri
	 *  用户信息Tag
	 * @param params
	 *  保留参数，当前未用
	 * @return
	 *  成功时，返回用户信息JSON，失败时为undefined
	 */
	@JavascriptInterface
	public String smbClient(String uri,String params){
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("smbClient(%s, %s)",uri,params));
		// Stays as the text undefined when uri matches no branch or any step throws, so the page
		// always gets a string. A null uri passes the first test, throws on uri.equalsIgnoreCase
		// in the second, and also yields undefined.
		String retData = "undefined";
		try{
			
			if ("whetherAuthorized".equalsIgnoreCase(uri) || "userLoginMark".equalsIgnoreCase(uri)){
				
					SeltadexSdkProxyIsAuthorizedParam p = new SeltadexSdkProxyIsAuthorizedParam();
					// Only the access token decides the flag. A token abc with an empty secret
					// gives 1 here, while the deprecated overload, which requires both values,
					// gives 0.
					p.setIsAuthorized(TextUtils.isEmpty(dataBridge.getAccessToken()) ? 0 : 1);
					p.setTokenKey(dataBridge.getAccessToken());
					p.setTokenSecret(dataBridge.getAccessTokenSecret());
					p.Successed = true;
					retData = p.toString();
			} else if(uri.equalsIgnoreCase("hasUserPhoneNumber")){
				
				SeltadexSdkProxyHasUserPhoneNumber p = new SeltadexSdkProxyHasUserPhoneNumber();
				SeltadexSdkConsumerUserInfo user = dataBridge.getConsumerUserInfo();
				// A missing user is reported as an empty phone number rather than as a failure, so
				// Successed is still true.
				p.UserPhoneNumber = user == null ? "" : user.getPhoneNum();
				p.Successed = true;
				retData = p.toString();
			} else if("hasProvidedUserInfo".equalsIgnoreCase(uri) ||
					"providedUserInfo".equalsIgnoreCase(uri)){
				
				SeltadexSdkProxyProvidedUserInfoParam p = 
						new SeltadexSdkProxyProvidedUserInfoParam(dataBridge.getConsumerUserInfo());  
				p.Successed = true;
				retData = p.toString();
			} else if(uri.equalsIgnoreCase("getUserLoginSign")){
				
				SeltadexSdkProxyLoginSignParam op = new SeltadexSdkProxyLoginSignParam();
				// The signature is URL-encoded as UTF-8, with spaces becoming '+'. Any exception
				// while signing lands in the catch and leaves undefined.
				op.LoginSign = URLEncoder.encode(SeltadexSdkOAuthHelper.getSeltadexLoginSignature(dataBridge), "utf-8");
				op.Successed = true;
				retData = op.toString();
			}
		} catch(Exception ex){
			SeltadexSdkLogger.getInstance().log(Log.ERROR, LogTag, ex.toString());
		}
		return retData;
	}
	
	/**
	 * 供H5页面调用的事件接口
	 * @param uri
	 *  事件Tag，当前支持的事件Tag参考SMBEventTag
	 * @param params
	 *  事件参数，以Json字符串方式传递
	 */
	@JavascriptInterface
	public void smbEvent(String uri, String params){
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("smbEvent(%s, %s)", uri,params));
		try{
			// quitSDK and webGoBack are handled locally and never reach the data bridge, so they
			// work even when dataBridge is null.
			if(uri.equalsIgnoreCase(SMBEventTag.quitSDK)){
				//退出SDK，在UIThread执行结束当前Activity.
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						// Only an Activity context can be finished. With any other context nothing
						// happens, and local storage is left untouched because the clear sits
						// inside the same check.
						Context context = mWebView.getContext(); 
						if(context instanceof Activity){
							if(mWebView instanceof SeltadexSdkWebView){
								((SeltadexSdkWebView)mWebView).clearLocalStorage();
							}
							((Activity)context).finish();
						}
					}
				});
			} else if(uri.equalsIgnoreCase(SMBEventTag.webGoBack)){
				//由H5内部处理Web页面返回事件，如果Web本身不能再后退，则结束当前Activity。参考SMBEventTag
				mHandler.post(new Runnable(){
					@Override
					public void run() {
					    // Local storage is cleared on every back event, whether the page then goes
					    // back or the Activity finishes.
					    if(mWebView instanceof SeltadexSdkWebView){
	                        ((SeltadexSdkWebView)mWebView).clearLocalStorage();
	                    }
						if(mWebView.canGoBack()){
							mWebView.goBack();
						} else{
							Context context = mWebView.getContext();
							if(context instanceof Activity){
							    
								((Activity)context).finish();
							}
						}
					}
				});
			} else{
				if(dataBridge != null){
					Map<String, String> eventArgsMap = null;
					try{
						// params must be a JSON object, because an array or scalar makes the cast
						// throw; the inner catch logs it and no callback is called. With
						// {"b":"x","a":"y"} the map holds a→y then b→x, ordered by key because it
						// is a TreeMap.
						JSONTokener jsonParser = new JSONTokener(params);
						JSONObject jsonEvent = (JSONObject)jsonParser.nextValue();
						JSONArray eventNames =  jsonEvent.names();
						eventArgsMap = new TreeMap<String, String>();
						// names() is null for an empty object, so {} gives an empty map and the
						// event is still dispatched.
						if(eventNames != null){
						for(int i = 0; i < eventNames.length(); i++){
							eventArgsMap.put(eventNames.get(i).toString(), 
									jsonEvent.getString(eventNames.get(i).toString()));
						}}
						
					

						// The WebView tag must be a String or null, since any other type makes
						// this cast throw and the event is not dispatched. EXTRA is put after the
						// JSON keys, so it replaces a JSON key of the same name.
						String extra = (String)mWebView.getTag();
						if(!TextUtils.isEmpty(extra)){
							
							eventArgsMap.put("EXTRA", extra);
						}
	                    // Tags match case-insensitively. purchaseFundSuccess and buyFundSuccess
	                    // both reach the buy callback, and unknown tags fall through to
	                    // onSdkEvtNotHandled. Unlike the other dispatch paths, no notification tag
	                    // is set on the args here.
	                    if(uri.equalsIgnoreCase(SMBEventTag.hasAuthorized)){
	                                                                
	                        SeltadexSdkAuthorizedEventArgs evtArgs = new SeltadexSdkAuthorizedEventArgs(eventArgsMap);
	                        dataBridge.onSdkEvtAuthorized(evtArgs);
	                    }else if(uri.equalsIgnoreCase(SMBEventTag.purchaseFundSuccess) ||
	                            uri.equalsIgnoreCase(SMBEventTag.buyFundSuccess)){
	                                                                
	                        SeltadexSdkBuyFundEventArgs evtArgs = new SeltadexSdkBuyFundEventArgs(eventArgsMap);
	                        dataBridge.onSdkEvtBuySuccessed(evtArgs);
	                    }else if(uri.equalsIgnoreCase(SMBEventTag.redeemFundSuccess)){
	                                                                
	                        SeltadexSdkRedeemFundEventArgs eventArgs = new SeltadexSdkRedeemFundEventArgs(eventArgsMap);
	                        dataBridge.onSdkEvtRedeemSuccessed(eventArgs);
	                    }else if(uri.equalsIgnoreCase(SMBEventTag.cancelOperSuccess)){
	                                                                
	                        SeltadexSdkCancelOrderEventArgs eventArgs = new SeltadexSdkCancelOrderEventArgs(eventArgsMap);
	                        dataBridge.onSdkEvtCancelOrderSuccessed(eventArgs);
	                    }else if(uri.equalsIgnoreCase(SMBEventTag.addBankCardSuccess)){
	                                                                
	                        SeltadexSdkAddBankCardEventArgs eventArgs = new SeltadexSdkAddBankCardEventArgs(eventArgsMap);
	                        dataBridge.onSdkEvtAddBankCardSuccessed(eventArgs);
	                    }else{
	                                                                
	                        SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventArgsMap);
	                                                                                        //假设无TAG标示，则自行处理
	                        dataBridge.onSdkEvtNotHandled(eventArgs);
	                    }
					} catch(Exception ex){
						SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR,LogTag, ex);
					}
				}
			}
		} catch(Exception ex){
		    
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR,LogTag, ex);
		}
	}
	
	/**
	 * WebView calls must run on the thread that owns mHandler, so the load is posted instead of
	 * running on the JavaScript bridge thread.
	 */
	private void loadUrlInWebView(final String url){
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				mWebView.loadUrl(url);
			}
		});
	}
	/**
	 * Builds a javascript: URL that assigns the page-supplied function source to the global
	 * smbfunc through eval, then calls it with obj serialized by Gson against type. With
	 * doneFuncImpl function(r){...} the result is javascript:eval('smbfunc=function(r){...}');
	 * smbfunc({...}). Because the source sits inside single quotes, it must not contain an
	 * unescaped single quote.
	 */
	private String generateJavaScript(String doneFuncImpl, Object obj, Type type){
		Gson gson = new Gson();
		String jsonText = gson.toJson(obj,type);
		return String.format("javascript:eval('smbfunc=%s'); smbfunc(%s);", doneFuncImpl, jsonText);
	}
	
	/**
	 * Same shape as the overload above but calls smbfunc with no argument; used for the onAlways
	 * callback.
	 */
	private String generateJavaScript(String funcImpl){
		return String.format("javascript:eval('smbfunc=%s'); smbfunc();", funcImpl);
	}
	
	/**
	 * Initialized with the instance, so it posts to the Looper of the thread that constructs this
	 * proxy. That thread must have a Looper, or the constructor throws.
	 */
	Handler mHandler = new Handler();
	
	@JavascriptInterface
	@Deprecated
	public void smbClient(String uri,String params,String onDone,String onFail){

		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("smbClient(%s, %s, %s, %s)",uri,params,onDone,onFail));
		try{
			if(uri.equalsIgnoreCase("whetherAuthorized")){
				if(dataBridge != null){
					SeltadexSdkProxyIsAuthorizedParam param = new SeltadexSdkProxyIsAuthorizedParam();
					param.Successed = true;
					boolean IsAuthorizedFlag = true;
					// Both token and secret must be non-empty for the flag to be 1.
					if(TextUtils.isEmpty(dataBridge.getAccessToken()) || 
					   TextUtils.isEmpty(dataBridge.getAccessTokenSecret()))
						IsAuthorizedFlag = false;
					param.setIsAuthorized(IsAuthorizedFlag ? 1 : 0);
					
					loadUrlInWebView(
							generateJavaScript(onDone, param , SeltadexSdkProxyIsAuthorizedParam.class));
				}
			} else if(uri.equalsIgnoreCase("hasUserPhoneNumber")){
				SeltadexSdkConsumerUserInfo user = dataBridge.getConsumerUserInfo();
				if(user == null)
					user = new SeltadexSdkConsumerUserInfo();
				// The JSON is built by string concatenation with the key phoneNumber rather than
				// through generateJavaScript. When there is no user, a freshly constructed
				// SeltadexSdkConsumerUserInfo is used in its place.
				String script = "javascript:eval('smbcallback="+onDone+"'); smbcallback({\"phoneNumber\":\""+user.getPhoneNum()+"\"})";
				loadUrlInWebView(script);
				
			} else if(uri.equalsIgnoreCase("hasProvidedUserInfo")){
				if(dataBridge != null){
					
					SeltadexSdkConsumerUserInfo user = dataBridge.getConsumerUserInfo();
					if(user == null){ 
						user = new SeltadexSdkConsumerUserInfo();
					}
					// The whole user object is serialized by Gson against
					// SeltadexSdkConsumerUserInfo.class, so the page receives that class's fields.
					String script = generateJavaScript(onDone, user, SeltadexSdkConsumerUserInfo.class);
					loadUrlInWebView(script);
					
				}
			}
		} catch(Exception ex){
			SeltadexSdkLogger.getInstance().log(Log.ERROR, LogTag, ex.toString());
		}
	}
	@JavascriptInterface
	@Deprecated
	public void smbEvent(String uri, String params, String onAlways){
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("smbClient(%s, %s, %s)", uri,params,onAlways));
		try{
			// Finishes the Activity directly on the calling thread, and does not clear local
			// storage.
			if(uri.equalsIgnoreCase("quitSDk")){
				
				Context context = mWebView.getContext(); 
				if(context instanceof Activity){
					((Activity)context).finish();
				}
				
			}else if(uri.equalsIgnoreCase("webGoBack")){
				//由H5内部处理Web页面返回事件，如果Web本身不能再后退，则结束当前Activity。参考SMBEventTag
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						if(mWebView.canGoBack()){
							mWebView.goBack();
						} else{
							Context context = mWebView.getContext();
							if(context instanceof Activity){
								((Activity)context).finish();
							}
						}
					}
				});
			}else{
				if(dataBridge != null){
					Map<String, String> eventArgsMap = null;
					try{
					JSONTokener jsonParser = new JSONTokener(params);
					JSONObject jsonEvent = (JSONObject)jsonParser.nextValue();
					JSONArray eventNames =  jsonEvent.names();
					eventArgsMap = new TreeMap<String, String>();
					if(eventNames != null){
					for(int i = 0; i < eventNames.length(); i++){
						eventArgsMap.put(eventNames.get(i).toString(), 
								jsonEvent.getString(eventNames.get(i).toString()));
					}}
				
					if(uri.equalsIgnoreCase(SMBEventTag.hasAuthorized)){
													
						SeltadexSdkAuthorizedEventArgs evtArgs = new SeltadexSdkAuthorizedEventArgs(eventArgsMap);
						evtArgs.setNotificationTag(uri);
						dataBridge.onSdkEvtAuthorized(evtArgs);
					}else if(uri.equalsIgnoreCase(SMBEventTag.purchaseFundSuccess) ||
							uri.equalsIgnoreCase(SMBEventTag.buyFundSuccess)){
													
						SeltadexSdkBuyFundEventArgs evtArgs = new SeltadexSdkBuyFundEventArgs(eventArgsMap);
						evtArgs.setNotificationTag(uri);
						dataBridge.onSdkEvtBuySuccessed(evtArgs);
					}else if(uri.equalsIgnoreCase(SMBEventTag.redeemFundSuccess)){
													
						SeltadexSdkRedeemFundEventArgs eventArgs = new SeltadexSdkRedeemFundEventArgs(eventArgsMap);
						eventArgs.setNotificationTag(uri);
						dataBridge.onSdkEvtRedeemSuccessed(eventArgs);
					}else if(uri.equalsIgnoreCase(SMBEventTag.cancelOperSuccess)){
													
						SeltadexSdkCancelOrderEventArgs eventArgs = new SeltadexSdkCancelOrderEventArgs(eventArgsMap);
						eventArgs.setNotificationTag(uri);
						dataBridge.onSdkEvtCancelOrderSuccessed(eventArgs);
					}else if(uri.equalsIgnoreCase(SMBEventTag.addBankCardSuccess)){
													
						SeltadexSdkAddBankCardEventArgs eventArgs = new SeltadexSdkAddBankCardEventArgs(eventArgsMap);
						eventArgs.setNotificationTag(uri);
						dataBridge.onSdkEvtAddBankCardSuccessed(eventArgs);
					}else{
													
						SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventArgsMap);	
						eventArgs.setNotificationTag(uri);
												//假设无TAG标示，则自行处理
						dataBridge.onSdkEvtNotHandled(eventArgs);
					}
					} catch(Exception ex){
						// The return does not skip the finally, so onAlways still runs after a
						// parse or dispatch failure. It does not run for quitSDk, for webGoBack or
						// when dataBridge is null, because those paths never enter this try.
						SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, ex);
						return ;
					}finally
					{
						
						String script = generateJavaScript(onAlways);
						loadUrlInWebView(script);
					}
				}
			}
		} catch(Exception ex){
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag,ex);
		}
	}


	/**
	 * 供H5页面调用的通知接口
	 * @param uri
	 * @param params
	 */
	@JavascriptInterface
	public void smbNotification(final String uri, final String params){
		
		SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, String.format("smbNotification(%s, %s)", uri,params));
		
		// Reads the field once, so the null check and every dispatch below use the same reference.
		SeltadexSdkDataBridgeProxy dataBridge = this.dataBridge;
		try{
			if(dataBridge != null){
				Map<String, String> eventArgsMap = new TreeMap<String, String>();
				
				// Parse failures here only produce a warning. Dispatch continues with whatever
				// keys were put before the failure, possibly none, so bad params do not stop the
				// notification.
				try{
					JSONTokener jsonTokener = new JSONTokener(params);
					JSONObject  jsonEvent = (JSONObject)jsonTokener.nextValue();
					JSONArray   eventNames = jsonEvent.names();
					
					
					//防止为null报错
					if (eventNames != null){
						for (int i = 0; i < eventNames.length(); i++){
							eventArgsMap.put(eventNames.get(i).toString(), 
												jsonEvent.getString(eventNames.get(i).toString()));
						}
					}
					
					
				}catch(Exception ex){
					SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
				}
				
				// Same rule as in smbEvent: the tag must be a String or null, and it overrides a
				// JSON key named EXTRA.
				String extra = (String)mWebView.getTag();
				if(!TextUtils.isEmpty(extra)){
					
					eventArgsMap.put("EXTRA", extra);
				}
				// openAccountSuccess and authorizeSuccess both reach onSdkEvtAuthorized; the
				// notification tag set on the args tells the receiver which one fired.
				if(uri.equalsIgnoreCase(SMBNotification.openAccountSuccess)){
													
					SeltadexSdkAuthorizedEventArgs evtArgs = new SeltadexSdkAuthorizedEventArgs(eventArgsMap);
					evtArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtAuthorized(evtArgs);
				} else if(uri.equalsIgnoreCase(SMBNotification.authorizeSuccess)){
					SeltadexSdkAuthorizedEventArgs evtArgs = new SeltadexSdkAuthorizedEventArgs(eventArgsMap);
					evtArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtAuthorized(evtArgs);
				}else if(uri.equalsIgnoreCase(SMBNotification.cancelOrderSuccess)){
													
					SeltadexSdkCancelOrderEventArgs eventArgs = new SeltadexSdkCancelOrderEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtCancelOrderSuccessed(eventArgs);
				}else if(uri.equalsIgnoreCase(SMBNotification.normalRedeemFundSuccess)){
										
					// isQuickRedeem is put after parsing and EXTRA, so it overrides any value the
					// page sent. The normal and quick redeem notifications share one callback and
					// differ only in this key.
					eventArgsMap.put("isQuickRedeem", "false");
					SeltadexSdkRedeemFundEventArgs eventArgs = new SeltadexSdkRedeemFundEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtRedeemSuccessed(eventArgs);
				}else if(uri.equalsIgnoreCase(SMBNotification.addBankCardSuccess)){
													
					SeltadexSdkAddBankCardEventArgs eventArgs = new SeltadexSdkAddBankCardEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtAddBankCardSuccessed(eventArgs);
				}else if(uri.equalsIgnoreCase(SMBNotification.quickRedeemFundSuccess)){
					eventArgsMap.put("isQuickRedeem", "true");
					SeltadexSdkRedeemFundEventArgs eventArgs = new SeltadexSdkRedeemFundEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtRedeemSuccessed(eventArgs);
				}else if(uri.equalsIgnoreCase(SMBNotification.purchaseFundSuccess) || 
						 uri.equalsIgnoreCase(SMBNotification.subscribeFundSuccess)){
													
					SeltadexSdkBuyFundEventArgs eventArgs = new SeltadexSdkBuyFundEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtBuySuccessed(eventArgs);
				}else if(uri.equalsIgnoreCase(SMBNotification.callChinaPayPlug)){
					
					// Deserializes the raw params with Gson instead of using the string map, so
					// EXTRA never reaches the pay plugin. Malformed JSON throws and is logged by
					// the outer catch.
					SeltadexSdkChinaPayParam param = 
							new Gson().fromJson(params, SeltadexSdkChinaPayParam.class);
					
					if(cpay != null)
						cpay.callChinaPayPlugin(param);
					else
						SeltadexSdkLogger.getInstance().log(Log.ERROR, LogTag, "cannot handle {} event. not register cpay handler", uri);
					
				}else if(uri.equalsIgnoreCase(SMBNotification.transformFundSuccess)){
					// The transform, regular-invest and agreement-change notifications carry plain
					// SeltadexSdkEventArgs, each routed to its own callback.
					SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtTransformFundSuccess(eventArgs);
				}else if(uri.equalsIgnoreCase(SMBNotification.regularInvestFundSuccess)){
					SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtRegularInvestFundSuccess(eventArgs);
				}else if(uri.equalsIgnoreCase(SMBNotification.modifyRegularInvestAgreementSuccess)){
					SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtModifyRegularInvestFundSuccess(eventArgs);
				}else if(uri.equalsIgnoreCase(SMBNotification.registerSuccess)){
					SeltadexSdkRegisterSuccessEventArgs eventArgs = new SeltadexSdkRegisterSuccessEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(uri);
					dataBridge.onSdkEvtRegisterSuccess(eventArgs);
				}else{
													
					// Any tag not listed above, including an empty one, reaches onSdkEvtNotHandled
					// with the tag attached.
					SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventArgsMap);
					eventArgs.setNotificationTag(uri);
											//假设无TAG标示，则自行处理
					dataBridge.onSdkEvtNotHandled(eventArgs);
				}
			}
		} catch(Exception ex){
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag,ex);
		}
	}
	/**
	 * Tag values for the two-argument smbEvent, compared case-insensitively, so the casing of
	 * quitSDk makes no difference.
	 */
	private static class SMBEventTag{
		public static final String 
			quitSDK = "quitSDk", hasAuthorized = "hasAuthorized",
			purchaseFundSuccess = "purchaseFundSuccess", webGoBack = "webGoBack",
			buyFundSuccess = "buyFundSuccess",redeemFundSuccess = "redeemFundSuccess",
			cancelOperSuccess = "cancelOperSuccess", addBankCardSuccess = "addBankCardSuccess";
	}
	/**
	 * Tag values for smbNotification. purchaseFundSuccess and subscribeFundSuccess lead to the
	 * same buy callback.
	 */
	private static class SMBNotification{
		public static final String
			callChinaPayPlug = "callChinaPayPlug", openAccountSuccess = "openAccountSuccess",
			purchaseFundSuccess = "purchaseFundSuccess",normalRedeemFundSuccess = "normalRedeemFundSuccess",
			cancelOrderSuccess = "cancelOrderSuccess",addBankCardSuccess = "addBankCardSuccess",
			subscribeFundSuccess = "subscribeFundSuccess",quickRedeemFundSuccess = "quickRedeemFundSuccess",
			transformFundSuccess = "transformFundSuccess", regularInvestFundSuccess = "regularInvestFundSuccess",
			modifyRegularInvestAgreementSuccess = "modifyRegularInvestAgreementSuccess",
			registerSuccess = "registerSuccess",authorizeSuccess = "authorizeSuccess";
	}
	
	/**
	 * The uri strings the two-argument smbClient recognizes; that method compares equal literals
	 * case-insensitively.
	 */
	private static class SMBClientFunctionTag{
		public static final String whetherAuthorized = "whetherAuthorized",
				hasUserPhoneNumber = "hasUserPhoneNumber", hasProvidedUserInfo = "hasProvidedUserInfo",providedUserInfo="providedUserInfo",
				getUserLoginSign = "getUserLoginSign",userLoginMark = "userLoginMark";
	}
}

/*
 * Receives each SDK result as a module name, a function name and JSON text, and hands every listed
 * platform, tools and share result to its own parser. Each parser reads the integer code, where 1
 * means success, and reacts through the static GameClient set by getMelleRelListener or through
 * GameParamsHandler. A successful init registers push and sends two advert track calls before
 * telling the client. Login stores the ticket as the access token and takes the user id from it;
 * logout clears the token; a product list is fed into per-index setters on the client. Every
 * parser swallows its exceptions, so a malformed result or a missing key ends it silently.
 */
package com.tellaza.czxz;

import android.text.TextUtils;
import android.util.Log;

import com.prilevio.sdk.R;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.openapi.OnMelleRelListener;
import com.mellerel.openapi.MelleRel;
import com.tellaza.czxz.extend.LoginExtendInterface;
import com.tellaza.czxz.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameReultHandler {
    /**
     * This is static and replaced on every getMelleRelListener call, so callbacks reach the
     * activity passed last. The handlers below use it inside try blocks that swallow every
     * exception.
     */
    private static GameClient mActivity;
    private static final String TAG = "GameReultHandler";
    
    /**
     * 监听
     */
    private OnMelleRelListener mMelleRelListener = new OnMelleRelListener() {
        
        @Override
        public void onMelleRel(String moduleName, String funcName, String result) {
            Log.d(TAG,"moduleName：" + moduleName + "\n" + "funcName：" + funcName + "\n"
                    + "result：" + result);

            // Names are matched exactly and case-sensitively; a module and function pair not
            // listed here is only logged.
            if ("platform".equals(moduleName) && "init".equals(funcName)) {
                //初始化
                init(result);
            }else if ("platform".equals(moduleName) && "login".equals(funcName)) {
                //登录
            	login(result);  
            }else if ("platform".equals(moduleName) && "logout".equals(funcName)) {
                //注销
            	logout(result);
            }else if ("platform".equals(moduleName) && "pay".equals(funcName)) {                   
                //支付
            	pay(result);
            }else if ("platform".equals(moduleName) && "payOrderId".equals(funcName)) {
                //获取订单号
            	payOrderId(result); 
            }else if ("platform".equals(moduleName) && "exit".equals(funcName)) {
                //退出
                exit(result);
            }else if ("tools".equals(moduleName) && "alert".equals(funcName)) {                   
                //弹框
            	alert(result);
            }else if ("tools".equals(moduleName) && "getClientIPInfo".equals(funcName)) {
                //获取客户端IP信息
            	getClientIPInfo(result); 
            }else if ("mobsharesdk".equals(moduleName) && "mobShare".equals(funcName)) {
                //分享
            	shared(result);
            }
            else if ("platform".equals(moduleName) && "getProductsInfo".equals(funcName)) {
                //获取产品信息列表
            	getProductsInfoJson(result);
            }else if ("platform".equals(moduleName) && "bindPhone".equals(funcName)) {
                //手机绑定
            	bindPhone(result);
            }
            else{
            	Log.d("mellerel","其他模块方法的监听结果");
            }                
        }
    };

	private GameReultHandler() {
	}

	/**
	 * Must run before results arrive, since the init, login, logout, exit and product handlers
	 * dereference mActivity; while it is null, the NullPointerException is caught and the result
	 * dropped.
	 */
	public static OnMelleRelListener getMelleRelListener(GameClient activity) {
		mActivity = activity;
		return InstanceImpl.mInstance.mMelleRelListener;
	}

	private static class InstanceImpl {
		private static final GameReultHandler mInstance = new GameReultHandler();
	}

	// 以下处理接口返回的JSON数据
	  //手机绑定
    private void bindPhone(String result){
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            // Only logs; on failure msg is read too, and a missing msg throws into the empty
            // catch.
            if(1 == code){
            	Log.e("result", "绑定手机号成功");
            }else{
            	Log.e("result", "绑定手机号失败： " + object.getString("msg"));
            }
        } catch (Exception e) {
        }
    }
	//其他模块方法的监听结果
    private void otherFunction(String result){
        // Expects data to carry otherFuncName and parameters as strings; a missing data object or
        // key throws before any branch is tested.
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code"); // 方法结果代码
            JSONObject data = object.getJSONObject("data");
            String otherFuncName = data.getString("otherFuncName");
            String parameters = data.getString("parameters");
            // 根据返回识别是哪个方法，并根据parameters参数获取到数据进行后续操作
            if ("xxx".equals(otherFuncName)){

            }else if ("xxxx".equals(otherFuncName)){

            }else if ("xxx".equals(otherFuncName)){

            }
        } catch (Exception e) {
        }
    }
    //获取客户端IP信息
    private void getClientIPInfo(String result){
    	try {
			JSONObject object = new JSONObject(result);
			// code, msg and data are all read before the test, so a success result without msg is
			// dropped by the catch.
			int code = object.getInt("code");
			String msg = object.getString("msg");
			String data = object.getString("data");
			if (1 == code) {
				Log.d(TAG, "访问成功，msg=" + msg + ", " + data);
			} else {
				Log.d(TAG, "访问失败，msg=" + msg);
			}
		} catch (Exception e) {
		}
    }
    //弹出一个框
    private void alert(String result){
    	try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code"); // 方法结果代码
			// On success data holds the chosen button label; the two matched labels take no
			// action, and any other text is logged.
			if (1 == code) {
				String data = object.getString("data");
				if ("确认".equals(data)) { 
				} else if ("取消".equals(data)) {
				} else {
					Log.d(TAG, "result: " + data);
				}
			} else {
				String msg = object.getString("msg");
				Log.d(TAG, "alert failed: " + code + ", " + msg);
			}
		} catch (Exception e) {
		}
    }
    //初始化回调
    private void init(String result) {
    	try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			if (code == 1) { // 初始化成功
				Log.d(TAG, "初始化成功");
				
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("lang", "zh-cn"); // zh-cn 简体，zh-tw 繁体，en 英文
				// Each put replaces the one before, so only "en" is sent as lang.
				params.put("lang", "zh-tw");
				params.put("lang", "en");
				params.put("showType", "0");
				// Push registration and both track calls go out before the client hears of
				// success; if any of these invokes throws, the catch skips IGamaSDKInitSuccess.
				MelleRel.invoke("push", "registerPush", params);
				
				// sdk外部调用广告事件
				Map<String, Object> trackParams = new HashMap<String, Object>();
				// This ad_open carries only event_id, unlike the marked ad_open that
				// MelleRelHandler adds on a successful init.
				trackParams.put("event_id", "ad_open");
				MelleRel.invoke("advert", "track", trackParams);
				// 安装激活追踪
				Map<String, Object> activateParams = new HashMap<String, Object>();
				activateParams.put("event_id", "AppInstalls");
				MelleRel.invoke("advert", "track", activateParams);
				 mActivity.IGamaSDKInitSuccess();
			} else {			
				// 初始化失败
				mActivity.RestartGame();
				// RestartGame has already run at this point, so it still happens when msg is
				// missing, but IGamaSDKInitError is then skipped.
				String msg = object.getString("msg");
				Log.d(TAG, "初始化失败，请重启游戏" + "\n" + code + ", " + msg);
		         mActivity.IGamaSDKInitError();
			}
		} catch (Exception e) {
		}
    }
    // 登录回调
	private void login(String result) {
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			// On failure the client restarts login first and then gets the error event.
			if (1 != code) { // 登录失败
				String msg = object.getString("msg");
				Log.d(TAG, "登录失败：\n" + "code=" + code + "\n" + "msg=" + msg);
				mActivity.RestartSDKLogin();
				mActivity.SDKLoginErrorEvent();
				return;
			}
			 // Success is signaled before data is parsed, so a result missing data or osdk_ticket
			 // still fires SDKLoginSuccessEvent but never stores a token or calls loginSuccess.
			 mActivity.SDKLoginSuccessEvent();
			JSONObject data = object.getJSONObject("data");


			Log.d(TAG,
					"登录成功：登录成功，点击（已登录）注销" + "\n" + "code=" + code + "\n"
							+ "msg=" + object);

			String osdkTicket = data.getString("osdk_ticket");
			// 游戏保存token
			GameParamsHandler.getInstance().setAccessToken(osdkTicket);
			// 对ticket进行Base64解码，取出用户ID
			String orginalParams = StringUtil.deBase64fromString(osdkTicket);
			// The decoded ticket must be JSON holding osdk_user_id; the token is already saved
			// even if decoding or this lookup fails.
			JSONObject ticketData = new JSONObject(orginalParams);
			String id = ticketData.getString("osdk_user_id");
            Log.e("", "userid=" + id);
			LoginExtendInterface.loginSuccess(mActivity,id,osdkTicket);
		} catch (Exception e) {
		}
	}
	
    // 注销回调
    public void logout(String result) {
    	try {
    		JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            if (1 != code) { // 注销失败
                String msg = object.getString("msg");
                Log.d(TAG, "注销失败:" + "\n" + "code=" + code + "\n"
                        + "msg=" + msg);  
                // On failure the token is kept, so isLogin does not change, and only a toast is
                // shown.
                ToastUtils.show(mActivity, mActivity.getResources().getString(R.string.logout_error));
                return;
            }
            // The token is cleared first, so isLogin is already false when the logout hook and the
            // static IGamaLogin call run.
            GameParamsHandler.getInstance().setAccessToken(null);
            Log.d(TAG, "注销成功");
            LoginExtendInterface.logoutSuccess();
           GameClient.IGamaLogin();
		} catch (Exception e) {
		}
        
    }
    // 退出
    public void exit(String result) {
    	try {
    		JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            // Code 1 means the player confirmed exit: the activity is finished and the process
            // then ends with status 0, so nothing after System.exit runs.
            if (1 == code) {
                // 点击退出后续操作
            	mActivity.finish();
            	System.exit(0);
            } else {
                // 点击取消后续操作
                String msg = object.getString("msg");
                Log.d(TAG, "exit failed: " + code + ", " + msg);
            }
		} catch (Exception e) {
		}
    }
    // 支付完毕
    public void pay(String result) {
    	Log.d(TAG,"支付完毕");
    	try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			if (1 == code) {
				Log.d(TAG, "pay success");
			} else {
				String msg = object.getString("msg");
				Log.d(TAG, "pay failed: " + code + ", " + msg);
			}
		} catch (Exception e) {
		}
    }
    
    //获取订单号
    private void payOrderId(String result){
    	try {
			JSONObject object = new JSONObject(result);
			// There is no code check here: data becomes the order id whenever the key exists,
			// replacing the previous one, and a result without data leaves the old id in place.
			String data = object.getString("data"); // 订单号
			Log.d(TAG, "payOrderId success: " + data);
			GameParamsHandler.getInstance().setOrderId(data);
			Log.d("mellerel","获取订单成功： " + data);
		} catch (Exception e) {
		}
    }
    //分享
    private void shared(String result){
        try {
            // Passes only the code to native code; a result without code throws, and no native
            // call happens.
            TencentJniCallback.nativeSharedResult(new JSONObject(result).getInt("code"));
        } catch (Exception e) {
        }
    }
    //获取产品信息列表
    public void getProductsInfoJson(String result){
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            if(code!=1){
                Log.e("result", "调用失败了： " + object.getString("msg"));
                return;
            }
            String data=object.getString("data");
            // An empty data string and an empty array both stop before the client is touched.
            if(TextUtils.isEmpty(data)){
            	Log.i("result", "data无数据");
                return;
            }
            JSONArray jsonArray=new JSONArray(data);
            if(jsonArray.length()==0){
            	Log.i("result", "jsonArray无数据");
                return;
            }
             // The client's arrays are sized first, since every setter below writes by index i
             // from 0 to length - 1.
             mActivity.InitArray(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj=jsonArray.getJSONObject(i);
                Log.e("result", "productidjson = " + jObj.toString());
                // 以下为需要获取的信息
                String price = jObj.getString("price");
                String priceCurrencyCode = jObj.getString("price_currency_code");
                String title = jObj.getString("title");
                String description = jObj.getString("description");
                String productId = jObj.getString("productId");
                parsePrice(price,i);
                  mActivity.SetProductCurrency(priceCurrencyCode,i);
                  mActivity.SetProductTitle(title,i);
                  mActivity.SetProductDes(description,i);
                  mActivity.SetProductId(productId,i);
            }
               mActivity.TransProductInfo(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 拆分价格字符串：第一个数字之前为货币符号，其余为数值
    private void parsePrice(String string,int i){
			// The number runs from the first ASCII digit ('0'..'9' are 48..57) over digits, ','
			// and '.'; what stands before or after it is the currency symbol. The last ',' or '.'
			// is the decimal point when one or two digits follow it, else every ',' and '.'
			// groups thousands. For example, "US$ 1,299.00" and "1.299,00 €" give price 1299.0
			// with coinFlag "US$" and "€". A string with no digit sets nothing for this index.
			String pricezhi =string.trim();
			int start=-1;
			if (pricezhi != null && !"".equals(pricezhi)) {
				for (int j = 0; j < pricezhi.length(); j++) {
					if ((pricezhi.charAt(j) >= 48) && (pricezhi.charAt(j) <= 57)) {
						start=j;
						break;
					}
				}
			}
			if(start!=-1)
			{
				int end = start;
				// The scan stops at the first character that is not a digit, ',' or '.', e.g.
				// "12.99 USD" gives number "12.99" with end at the space.
				while (end < pricezhi.length() && "0123456789,.".indexOf(pricezhi.charAt(end)) != -1) {
					end++;
				}
				String number = pricezhi.substring(start, end);
				int point = Math.max(number.lastIndexOf(','), number.lastIndexOf('.'));
				// length - point counts the separator plus the digits after it, so 3 means two
				// digits: "12,5" has point 2 and length 4 and becomes "12.5", while "1,299" gives
				// 5 - 1 = 4 and becomes "1299".
				if (point != -1 && number.length() - point <= 3) {
					number = number.substring(0, point).replaceAll("[,.]", "") + "." + number.substring(point + 1);
				} else {
					number = number.replaceAll("[,.]", "");
				}
				float price = Float.parseFloat(number);
				String coinFlag = pricezhi.substring(0, start) + pricezhi.substring(end);
				// Whitespace and non-breaking spaces are removed, so the leftover " USD" from
				// "12.99 USD" becomes "USD".
				coinFlag = coinFlag.replaceAll("[\\s\u00a0]", "");
				  mActivity.SetCoinFlag(coinFlag,i);
				  mActivity.SetPriceNum(price,i);
			}			
    }
}

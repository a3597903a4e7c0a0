/*
 * Channel plugin that connects the host SDK (ChannelSdkManager) to Tencent YSDK. initApplication
 * names the YSDK main activity, splashAction stores the splash context, and initActivity stores
 * the main context, registers a pay receiver, initialises YSDK with its listeners, and finally
 * sets isInit. login either reports success from a saved YSDK login record or shows the login
 * dialog. pay either spends an existing balance after the user confirms, or starts
 * YSDKApi.recharge with a YsdkPayListener. Recharge success comes back through
 * sendPayResultBroadcast, which sends the order on and stores it through PayDataManager.
 * mainContext and returnUrl are static state shared with the other classes, so initActivity must
 * run before pay or any broadcast.
 */
package com.privevia.sdk.ysdk;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.privevia.sdk.ysdk.database.PayDataManager;
import com.privevia.sdk.ysdk.service.PayIntentService;
import com.privevia.sdk.ysdk.ui.JiuwanBaseDialog;
import com.privevia.sdk.ysdk.utils.WanGameSdkEngine;
import com.calvevia.sdk.callback.ExitListener;
import com.calvevia.sdk.callback.RealNameCallBack;
import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.plugin.PluginProtocol;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YsdkPlugin implements PluginProtocol {

	/**
	 * The balance confirmation dialog; it is replaced on each pay call that takes the balance
	 * path.
	 */
	private AlertDialog dialog;
	private String gameRoleId;
	private String gameRoleName;
	private String gameRoleGrade;
	private String roleServiceID;
	private String roleServiceName;
	private String level;

	/**
	 * Read by YSDKPluginActivity to decide whether extra activities should be closed.
	 */
	public static   boolean isInit ;
	public static   boolean isSameContext =false;

	/**
	 * Null until initActivity runs; it is used for dialogs, starting the service, and registering
	 * the receiver.
	 */
	public static  Context mainContext=null;
	/**
	 * The splash context, compared by YSDKPluginActivity.isFirst.
	 */
	public static  Context firstContext=null;

	@Override
	public void initApplication(Context context) {
		// The context must be an Application, or this cast throws.
		WanGameSdkEngine.getEngineInstance().initEngine((Application) context);
		try {
			// Reads "mainactivity" from the channel config; on JSONException the error is only
			// logged and YSDK gets no main activity.
			YSDKApi.setMainActivity(Configurationer.getChannelConf().getValue("mainactivity").toString());
			Log.d("initApplication","setMainActivity"+Configurationer.getChannelConf().getValue("mainactivity").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}




	}

	@Override
	public void splashAction(Context splashContext) {
		firstContext = splashContext;
	}

	@Override
	public void ownLogined(JSONObject ownLoginedData) {

	}

	@Override
	public void loginDataCallback(JSONObject jsonObject) {

	}

	@Override
	public void passPayInfo(Map payInfo) {

	}

	@Override
	public void logout() {
		Log.d("YSDKonWindowClose","logout");
		YSDKApi.logout();
		ChannelSdkManager.getInstance().onResult(7, null,null);//注销回调
	}

	@Override
	public void initActivity(final Context mainContext) {
		YsdkPlugin.mainContext = mainContext;
		// Registered before YSDK init; the static isRegist guard keeps repeated initActivity calls
		// from registering twice.
		registResultReceiver();
		YSDKApi.init(true);//初始化YSDK
		YSDKApi.setBuglyListener(new BuglyListener() {
			@Override
			public String OnCrashExtMessageNotify() {
				return null;
			}

			@Override
			public byte[] OnCrashExtDataNotify() {
				Date nowTime = new Date();
				SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Extra crash data is a fixed text plus the current local time.
				return ("new Upload extra crashing message for bugly on "+time.format(nowTime)).getBytes();
			}
		});//崩溃信息上报
		// Three separate YsdkUserListener instances, each holding the main context, serve the
		// user, anti-addiction and register-window-close callbacks.
		YSDKApi.setUserListener(new YsdkUserListener(mainContext));//用户监听
		YSDKApi.setAntiAddictListener(new YsdkUserListener(mainContext));//初始化防沉迷监听
		YSDKApi.setAntiRegisterWindowCloseListener(new YsdkUserListener(mainContext));//防沉迷注册窗口关闭监听
		YSDKApi.setAntiAddictLogEnable(false);//关闭防沉迷日志
		PayDataManager.getInstance().init(mainContext.getApplicationContext());
		// Set last, so YSDKPluginActivity starts closing extra activities only after everything
		// above has completed.
		isInit = true;

	}

	@Override
	public void login(final Context context) {
		if (isautoLogin()){
			com.tencent.mm.opensdk.utils.Log.d("autoLoginisautoLogin","autoLogin");
			// Handler() needs a looper on the calling thread, so login must be called from one,
			// normally the UI thread.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Success (code 1) is reported after 1500 ms based only on the saved record,
					// with no new login.
					ChannelSdkManager.getInstance().onChannelLogined(1, "login success",null);
				}
			}, 1500);
		}else {
			JiuwanBaseDialog.newInstance(context).show();
		}
	}


	/**
	 * Fills a new UserLoginRet from YSDK's stored login record; flag 0 counts as an existing
	 * login.
	 */
	private  boolean isautoLogin(){
		UserLoginRet userLoginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(userLoginRet);
		boolean autologin;
		if( userLoginRet.flag==0 ){
			autologin = true;
		}else {
			autologin = false;
			System.out.println("登录用户不存在");
		}
		return autologin;
	}

	@Override
	public void verifyRealName(RealNameCallBack callBack) {

	}

	@Override
	public void accountSwitch(Context context) {

		Log.d("YSDKonWindowClose","accountSwitch");
		Log.d("YSDKonWindowClose",Thread.currentThread().toString());
		Log.d("YSDKonWindowClose",context.getMainLooper().toString());

		// Logs out first so the host receives the code-7 sign-out before the login dialog appears.
		logout();

		JiuwanBaseDialog.newInstance(context).show();


	}

	@Override
	public boolean isLogined() {
		// Login state is judged from the host's user info, not from YSDK.
		if (ChannelSdkManager.getInstance().getUserInfo() != null) {
			return true;
		}
		return false;
	}

	public static String returnUrl;


	@Override
	public void pay(final JSONObject payInfo) throws JSONException {
		// Stored statically for sendPayResultBroadcast and the buy button, and overwritten by each
		// pay call; a missing key makes get throw JSONException out of pay.
		YsdkPlugin.returnUrl = payInfo.get("returnUrl").toString();

		final String orderNum = payInfo.get("orderNumber").toString();
		final String ysdk_ext = payInfo.get("ysdk_ext").toString();
		String balance = payInfo.get("balance").toString();
		String saveValue = payInfo.get("saveValue").toString();
		Log.d("YsdkPluginbalance",balance);
		Log.d("YsdkPluginsaveValue",saveValue);
		InputStream open = null;

		try {
			open = ChannelSdkManager.getInstance().getTopContext().getAssets().open("sample_yuanbao.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bmp = BitmapFactory.decodeStream(open);
		try {
			if (open != null) {
				open.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The asset image is encoded as PNG bytes and passed to recharge as appResData.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData=baos.toByteArray();

        // The balance path is taken only when balance is positive and equals saveValue as text:
        // balance "600" with saveValue "600" shows the dialog, while "600" with "6000" goes to
        // recharge. A non-numeric balance throws NumberFormatException.
        if( Integer.parseInt(balance)>0&&balance.equals(saveValue)){
            //余额是否有钱
			dialog = new AlertDialog.Builder(YsdkPlugin.mainContext)
					.setTitle("你当前帐户剩余"+balance+"游戏币,"+"确定购买需扣除"+balance)
					.setNegativeButton("购买", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try{
								// Spends the balance for this order with type 0; exceptions are
								// only logged and no pay result is reported here.
								PayIntentService.sendReques(orderNum,0,YsdkPlugin.returnUrl);//游戏点击购买进行消耗接口
							}catch (Exception e){
								e.printStackTrace();
							}

						}
					})
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 3 is the same cancel code that YsdkPayListener reports.
							ChannelSdkManager.getInstance().onChannelPay(3, "支付取消", null);
						}
					})
					.setCancelable(false)
					.show();


		}else {


			YSDKApi.recharge(payInfo.get("zoneId").toString(), payInfo.get("saveValue").toString(), false,appResData,ysdk_ext, new YsdkPayListener(ChannelSdkManager.getInstance().getTopContext(), orderNum));
		}




	}

	@Override
	public void uploadRole(Map roleInfo) {
		// Each key must be present in roleInfo; "level" is read into both gameRoleGrade and level.
		gameRoleId = roleInfo.get("role_id").toString();
		gameRoleName = roleInfo.get("role_name").toString();
		gameRoleGrade = roleInfo.get("level").toString();
		roleServiceID = roleInfo.get("server_id").toString();
		roleServiceName = roleInfo.get("server_name").toString();
		String type = roleInfo.get("type").toString();
		level = roleInfo.get("level").toString();

		Log.e("uploadRole","gameRoleId" + gameRoleId);
		Log.e("uploadRole","gameRoleName" + gameRoleName);
		Log.e("uploadRole","gameRoleGrade" + gameRoleGrade);
		Log.e("uploadRole","roleServiceID" + roleServiceID);
		Log.e("uploadRole","roleServiceName" + roleServiceName);

		// "create", "upgrade" and "start" send the same report; any other type sends nothing, and
		// level must parse as a long.
		if(type.equals("create")){
			YSDKApi.reportGameRoleInfo(roleServiceID, roleServiceName, gameRoleId, gameRoleName, System.currentTimeMillis(), Long.parseLong(level), -1, null);
		}
		if(type.equals("upgrade")){
			YSDKApi.reportGameRoleInfo(roleServiceID, roleServiceName, gameRoleId, gameRoleName, System.currentTimeMillis(), Long.parseLong(level), -1, null);
		}
		if(type.equals("start")){
			YSDKApi.reportGameRoleInfo(roleServiceID, roleServiceName, gameRoleId, gameRoleName, System.currentTimeMillis(), Long.parseLong(level), -1, null);
		}

	}

	@Override
	public void onDestory(Context context) {
		// Any exception, for example when the receiver was never registered, is caught and logged.
		unregistResultReceiver();
	}

	@Override
	public void onExit(ExitListener exitListener) {

	}

	@Override
	public HashMap<String, Object> getLoginResult() {
		return null;
	}

	@Override
	public HashMap<String, Object> getLoginExt() {
		HashMap<String, Object> loginExt = new HashMap<>();
		try {
			// On JSONException the map comes back empty.
			loginExt.put("channel_sdk_version",
					Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginExt;
	}

	@Override
	public HashMap<String, Object> geyPayResult() {
		return null;
	}

	@Override
	public HashMap<String, Object> getPayExt() {
		HashMap<String, Object> payExt = new HashMap<>();
		try {
			payExt.put("channel_sdk_version",
					Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payExt;
	}
	@Override
	public JSONObject getLoginData() {
		// A null field makes JSONObject.put remove that key, so missing credentials are left out
		// rather than sent as null.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("openid", YsdkData.getInstance().getOpenid());
			jObject.put("accesstoken", YsdkData.getInstance().getAccessToken());
			jObject.put("login_type", YsdkUserListener.getLogin_type());
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null instead of partial data when building fails.
			jObject = null;
		}
		return jObject;
	}

	@Override
	public JSONObject getPayData() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("openid", YsdkData.getInstance().getOpenid());
			jObject.put("pay_token", YsdkData.getInstance().getPayToken());
			jObject.put("access_token", YsdkData.getInstance().getAccessToken());
			jObject.put("type", YsdkUserListener.getLogin_type());
			jObject.put("pf",YsdkData.getInstance().getPf() );
			jObject.put("pfkey",YsdkData.getInstance().getPfkey() );

			// refreshToken is added only for "wx" logins.
			if (YsdkUserListener.getLogin_type().equals("wx")){
				jObject.put("refreshToken",YsdkData.getInstance().getRefreshToken() );
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jObject = null;
		}
		return jObject;
	}



	public static class StartServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action is the package name followed directly by "YSDKPAY", with no separator; it
			// triggers the consume branch with no order number.
			if (action.equals(context.getPackageName() + "YSDKPAY")) {
				sendPayResultBroadcast(null,0,1);
			}
		}
	}
	/**
	 * CHARGE puts the order extras on the intent, sends the request directly, and stores the order
	 * in the database; any other type puts only type 1. Either way the service is then started
	 * with mainContext, which must already be set.
	 */
	public static void sendPayResultBroadcast(String OrderNum,int result,int type) {
		Intent payResultIntent = new Intent(mainContext,PayIntentService.class);
		if(type == YsdkPayListener.CHARGE){//充值
			payResultIntent.putExtra("type", 0);//充值
			payResultIntent.putExtra("ordernum", OrderNum);
			payResultIntent.putExtra("result", result);
			payResultIntent.putExtra("clinetid", YsdkPlugin.returnUrl);
			PayIntentService.sendReques(OrderNum,0,YsdkPlugin.returnUrl);
			PayDataManager.getInstance().addInfo(OrderNum,0,YsdkPlugin.returnUrl);//订单添加到数据库里面
		}else{//消耗
			payResultIntent.putExtra("type", 1);
		}
		mainContext.startService(payResultIntent);//传递到后台service中
	}

	private  StartServiceReceiver mStartServiceReceiver;
	private static boolean isRegist = false;
	private static boolean isFirstLogin = true;
	/**
	 * Registers for the same package-name-plus-"YSDKPAY" action that StartServiceReceiver checks
	 * for.
	 */
	private void registResultReceiver(){
		if(!isRegist){
			isRegist = true;
			IntentFilter payResuyltFilter=new IntentFilter(mainContext.getPackageName() + "YSDKPAY");
			mStartServiceReceiver = new StartServiceReceiver();
			YsdkPlugin.mainContext.registerReceiver(mStartServiceReceiver, payResuyltFilter);
		}
	}
	private void unregistResultReceiver() {
		try {
			YsdkPlugin.mainContext.unregisterReceiver(mStartServiceReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}

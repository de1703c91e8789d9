/*
 * Connects the game's activity to the platform SDK: each public method opens one SDK screen or
 * sends one report, most of them posted onto the UI thread with runOnUiThread. SDK listeners turn
 * results into a ResultCode plus a JSON object, which Utils.callBackResult passes to the shared
 * OnResultCallback. The activity, game info and callback are static and set by the constructor.
 * The logged-in user and current server are kept per instance by the login and server-check
 * callbacks. The constructor must run first, and login must succeed before gamedreamerCheckServer,
 * which reads the user at once.
 */
package com.game.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.game.interfaces.OnResultCallback;
import com.game.other.ResultCode;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;

import java.io.File;
import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class GameImp {
	private static Activity mainActivity;
	private static GameInfo gameInfo;
	private static OnResultCallback  callback;
	
    private boolean isDebugMode = false;
    /**
     * Set by the login listener, and gdServer is replaced again by a successful server check; both
     * stay null until then.
     */
    private User gdUser;
    private Server gdServer;


	//初始化函数
	public GameImp(Activity mActivity,GameInfo gInfo,OnResultCallback call) {
		// Every new instance overwrites these static fields, so the last GameImp constructed
		// decides which activity and callback all instances use.
		mainActivity = mActivity;
		callback = call;
		gameInfo = gInfo;
		gameInfo.setDeviceId(mActivity);
	}

	public String getDeviceID() { return gameInfo.getDeviceId(); }
	
	/**
	 * Compares the version in the manifest packaged in the assets with the one in the downloaded
	 * bundle. If the bundle is older, e.g. asset 12 against bundle 10, the whole bundle folder is
	 * deleted and the packaged manifest is copied in its place; an equal or newer bundle is left
	 * alone.
	 */
	public void checkVersion() {

		String manifestCachePath = mainActivity.getFilesDir().getPath() + "/bundle/project.manifest";

		final String assetCacheFile = AppUtils.getAssetsCacheFile(mainActivity, "res/project.manifest");
		int version1 = AppUtils.getPackageFileVersion(assetCacheFile);
		PlatformLog.i("CheckVersion 1" + version1);

		int version2 = AppUtils.getPackageFileVersion(manifestCachePath);
		PlatformLog.i("CheckVersion 2:" + version2);

		if(version2 < version1) {


			File file = new File(mainActivity.getFilesDir().getPath() + "/bundle");
			if (Utils.delFile(file)){
				PlatformLog.i("删除成功");
			}
			else{
				PlatformLog.i( "文件不存在");
			}

			Utils.getInstance().copyFile(assetCacheFile, manifestCachePath);
		}
	}
	
	/**
	 * Runs on the caller's thread, not the UI thread; the client flag and dialog change before the
	 * SDK starts, so they change even if start never succeeds.
	 */
	public void gamedreamerStart() { //游戏初始化
        AppActivity.sClientOK=true;
        AppActivity.CloseDialog();

        PlatformLog.i("gamedreamerStart 初始化");
		GDSDK.gamedreamerStart(mainActivity, new GamedreamerStartListener() {
			@Override
			public void onSuccess() { //SDK初始化成功
				PlatformLog.i("初始化 成功");
				try {
					JSONObject json = new JSONObject();
					json.put("versionName", AppUtils.getVersionName(mainActivity));
					// The JSON carries only versionName; if building or sending it throws, the
					// exception is logged and no result is sent.
					Utils.getInstance().callBackResult(ResultCode.INIT_SUCCESS, json, callback);
				}catch (Exception e) {
					PlatformLog.e(e);
				}
			}

			@Override
			public void onExit() {
				try {
					PlatformLog.i("初始化 onExit");
					// Reported as LOGOUT, the same code the member center sends when the account
					// logs out there.
					Utils.getInstance().callBackResult(ResultCode.LOGOUT,new JSONObject(),callback);
				}catch (Exception e) {
					PlatformLog.e(e);
				}
			}
		});

	}

     public void gamedreamerLogin() { //游戏登录 需要callbcak
        mainActivity.runOnUiThread(new Runnable() {
        	@Override
        	public void run(){
        		GDSDK.gamedreamerLogin(mainActivity, new GamedreamerLoginListener() { //登录回调
			    	@Override
                    public void onLogin(User user, Server server) {
                    	// Stored before the reply so that later calls such as the server check and
                    	// customer service see this user and server.
                    	gdUser = user;
                    	gdServer = server;

                        JSONObject json;
                        try {
                            json = new JSONObject();
                            json.put("userid", gdUser.getUserId());
                            json.put("sessionid", gdUser.getSessionId());
                            json.put("token", gdUser.getToken());
							PlatformLog.i("登录 callback");
                            Utils.getInstance().callBackResult(ResultCode.LOGIN_SUCCESS,json,callback);

                        }catch (Exception e){
                            PlatformLog.e(e);
                        }

                    }
			    });
        	}
        });
    }
    
    public void LoginOut() { //游戏登出
		PlatformLog.i("登出");
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.gamedreamerLogout(mainActivity);
			}
		});
	}
	
	//游戏检测服务器
	public void gamedreamerCheckServer(final String serverCode) {
    	final HashMap<String, String> map = new HashMap<String, String>();
    	// Evaluated on the calling thread before posting, so calling this before a login has set
    	// gdUser throws NullPointerException here.
    	map.put("userId", gdUser.getUserId()); //用户ID
    	map.put("serverCode", serverCode); //服务器编号
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.gamedreamerCheckServer(mainActivity, map, new GamedreamerCheckServerControlByGameListener() {        //游戏服务器检测回调
    	    		@Override
    	    		public void onCheckServerSuccess(Server server) { //游戏服务器检测成功
    	    			// The checked server replaces the one from login, and its status is sent
    	    			// along with the session and token of the stored user.
    	    			gdServer = server;  
						try {
							JSONObject json = new JSONObject();
							json.put("status", gdServer.getStatus());
							json.put("sessionid", gdUser.getSessionId());
							json.put("token", gdUser.getToken());
							PlatformLog.i("检测服务器 callback");
							Utils.getInstance().callBackResult(ResultCode.CHECKSERVER_SUCCESS, json, callback);
						}catch (Exception e) {
							PlatformLog.e(e);
						}

    	    		}

    				// A failed check only shows the error text as a toast; the callback gets no
    				// result.
    				@Override
    				public void onCheckServerFail(String errorInfo) {
    					//游戏服务器检测失败
    					Toast.makeText(mainActivity, errorInfo, Toast.LENGTH_LONG).show();
    				}
    	    	});
			}
        });
    }
    
    //新建角色用户名字
    public void gamedreamerNewRoleName(final String obj_roleId, final String obj_roleName) {
    	mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        GDSDK.gamedreamerNewRoleName(mainActivity, obj_roleId, obj_roleName);
			}
		});
    }
    
    //存储角色用户名字
    public void gamedreamerSaveRoleName(final String obj_roleId, final String obj_roleName, final String obj_roleLevel) {
    	// Saving the role also starts event recording in the same UI-thread task, the same SDK
    	// call that gamedreamerStartGameForEventRecorded makes directly.
    	mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        GDSDK.gamedreamerSaveRoleName(mainActivity, obj_roleId, obj_roleName, obj_roleLevel);
		        GDSDK.gamedreamerStartGameForEventRecorded(mainActivity);
			}
		});
    }
    
    //开启统计
	public void gamedreamerStartGameForEventRecorded() {
		// Unlike most methods here, this call is not posted to the UI thread.
		GDSDK.gamedreamerStartGameForEventRecorded(mainActivity);
	}
    
    // 会员中心
    public void gamedreamerMemberCenter() {
    	mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.gamedreamerMemberCenter(mainActivity, new GamedreamerMemberListener() {

					// A logout made inside the member center is sent as LOGOUT with an empty JSON
					// object.
					@Override
					public void onLogout() {
						//SDK内账号退出回调
						Utils.getInstance().callBackResult(ResultCode.LOGOUT,new JSONObject(),callback);
					}
				});
			}
		});
    }

    public void gameClientServer() {
    	mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	// Before any login or server check there is no server, so the customer-service
		    	// screen opens without a serverCode parameter.
		    	if (gdServer == null) {
		    		GDSDK.gamedreamerCs(mainActivity).show();
		    	} else {
		    		HashMap<String, String> map = new HashMap<String, String>();
			    	map.put("serverCode", gdServer.getServercode());
		    		GDSDK.gamedreamerCs(mainActivity).setParams(map).show();
		    	}
			}
		});
    }
    
    //付款
	public void gamedreamerPay(final String level) {
		// Only the level goes to the SDK. The result reaches the callback as PAY_SUCCESS or
		// PAY_FAILED with an empty JSON object, and errorCode is not passed on.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("level", level);
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.gamedreamerPay(mainActivity, map,new GamedreamerPayListener(){

							@Override
							public void onPayResult(boolean success, int errorCode) {
								if (success){
									try {
										//支付成功
										Utils.getInstance().callBackResult(ResultCode.PAY_SUCCESS, new JSONObject(), callback);
									}catch (Exception e) {
										PlatformLog.e(e);
									}
								}else{
									try {
										//支付失败
										Utils.getInstance().callBackResult(ResultCode.PAY_FAILED, new JSONObject(), callback);
									}catch (Exception e) {
										PlatformLog.e(e);
									}
								}
							}
				});
			}
		});
	}

	public void gamedreamerSinglePay(final String proItemId) {
		final HashMap<String, String> map = new HashMap<String, String>();
		// Same flow as gamedreamerPay, but keyed by the item id under proItemid.
		map.put("proItemid", proItemId);
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.gamedreamerSinglePay(mainActivity, map,new GamedreamerPayListener(){

					@Override
					public void onPayResult(boolean success, int errorCode) {
						if (success){
							try {
								//支付成功
								PlatformLog.i("支付成功 callback");
								Utils.getInstance().callBackResult(ResultCode.PAY_SUCCESS, new JSONObject(), callback);
							}catch (Exception e) {
								PlatformLog.e(e);
							}
						}else{
							try {
								//支付失败
								Utils.getInstance().callBackResult(ResultCode.PAY_FAILED, new JSONObject(), callback);
							}catch (Exception e) {
								PlatformLog.e(e);
							}
						}
					}
				});
			}
		});
	}

	//事件处理    eventType(事件id)，map(数据)
	public void gamedreamerEvent(final String eventType, final HashMap<String, Object> map) {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.gamedreamerEvent(mainActivity, eventType, map);
			}
		});
	}
    
    //FB分享 
    public void ShareLink(final String str) {
    	// The share content is built on the calling thread; only the SDK call is posted.
    	GDShareFacebookContent content=new GDShareFacebookContent();
		content.setLinkUrl(str);
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        GDSDK.gamedreamerFacebookShare(mainActivity, content, new GamedreamerFacebookShareListener() {
					// Status 1 counts as success; any other value shows the failure toast and is
					// reported as status 0.
					@Override
					public void onFacebookShare(int status) {
						//FB分享结果处理
						if(status==1){
							Toast.makeText(mainActivity, "分享成功", Toast.LENGTH_LONG).show();

							try {
								JSONObject json = new JSONObject();
								json.put("status", 1);
								Utils.getInstance().callBackResult(ResultCode.PLUGINRESULT, json, callback);
							}catch (Exception e) {
								PlatformLog.e(e);
							}
						}else{
							Toast.makeText(mainActivity, "分享失败", Toast.LENGTH_LONG).show();

							try {
								JSONObject json = new JSONObject();
								json.put("status", 0);
								Utils.getInstance().callBackResult(ResultCode.PLUGINRESULT, json, callback);
							}catch (Exception e) {
								PlatformLog.e(e);
							}
						}
					}
		        });
			}
		});
    }

	public void ShareImg(String filename){
		// The image is decoded and downscaled on the calling thread; decodeFile gives null when
		// the file can't be decoded.
		final Bitmap sharedPhoto = getSmallBitmap(filename, 640, 1280);
		mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GDSDK.gamedreamerFacebookShareImage(mainActivity, sharedPhoto, new GamedreamerFacebookShareListener() {
					@Override
					public void onFacebookShare(int status) {
						//FB分享结果处理
						if(status==1){
							Toast.makeText(mainActivity, "分享成功", Toast.LENGTH_LONG).show();

							try {
								JSONObject json = new JSONObject();
								json.put("status", 1);
								Utils.getInstance().callBackResult(ResultCode.PLUGINRESULT, json, callback);
							}catch (Exception e) {
								PlatformLog.e(e);
							}
						}else{
							Toast.makeText(mainActivity, "分享失败", Toast.LENGTH_LONG).show();

							try {
								JSONObject json = new JSONObject();
								json.put("status", 0);
								Utils.getInstance().callBackResult(ResultCode.PLUGINRESULT, json, callback);
							}catch (Exception e) {
								PlatformLog.e(e);
							}
						}
					}
				});
			}
		});
	}

	public void AppStoreScore(){}


	//linepost
	public void LineShare(final String msg) {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDSDK.gamedreamerLineShare(mainActivity, msg);
			}
		});
	}
    
    public static Bitmap getSmallBitmap(String filePath, int width, int height) {  
        final BitmapFactory.Options options = new BitmapFactory.Options();  
        // This first decode only fills outWidth and outHeight without allocating pixels, which
        // calcuateInSampleSize needs before the real decode.
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(filePath, options);  
          
        options.inSampleSize = calcuateInSampleSize(options, width, height);  
          
        options.inJustDecodeBounds = false;  
        // RGB_565 keeps two bytes per pixel instead of four and drops alpha; dithering softens the
        // colour banding this causes.
        options.inPreferredConfig=Bitmap.Config.RGB_565;  
        options.inDither=true;
          
        return BitmapFactory.decodeFile(filePath, options);  
          
    }  
      
    public static int calcuateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){  
        int w = options.outWidth;  
        int h = options.outHeight;  
        int inSampleSize =1;  
          
        // An image whose two sides are both no more than reqHeight is kept at full size; a failed
        // bounds decode leaves both sides at -1 and also returns 1.
        if(w<=reqHeight && h<=reqHeight){  
            return inSampleSize;  
        }
        // The width is scaled against reqWidth and the height against reqHeight. With 2560x1000,
        // 640 and 1280 give max(round(4.0), round(0.78)) = 4.
        inSampleSize = Math.max(Math.round(1.0f*w/reqWidth), Math.round(1.0f*h/reqHeight));  
          
        // BitmapFactory rounds a sample size down to a power of two, so the 4 from the example
        // stays 4, while a 3 decodes as 2.
        return inSampleSize;
    }
}

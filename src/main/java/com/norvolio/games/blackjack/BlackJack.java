/*
 * Hosts the Cocos2d-x game and gives native code static entry points for ads, store pages, chip
 * purchases and goods counts. Most entry points post a message code to the shared static handler,
 * whose switch does the UI work: it shows the interstitial, opens activities or URLs, and toggles
 * a loading dialog. The store and goods-count paths run GameService calls in background tasks and
 * report results to native code through the declared native methods. All of this relies on the
 * static context and interstitial that onCreate sets, so onCreate must run before any static
 * method is called.
 */
package com.norvolio.games.blackjack;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.norvolio.games.blackjack.util.ApplicationUtil;
import com.norvolio.games.blackjack.util.HttpConnUtil;
import com.norvolio.wapplugin.http.GameService;
import com.norvolio.wapplugin.support.CommonUtils;
import com.norvolio.wapplugin.tasks.AeWapAsyncTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackJack extends Cocos2dxActivity {
    public static final String TAG = "BlackJack";
    /**
     * Created in onCreate and loaded again after every close, so the next show request usually
     * finds an ad ready.
     */
    private static InterstitialAd interstitial;
    /**
     * Read from TelephonyManager once in onCreate and handed out unchanged by getDeviceId_2.
     */
    private static String deviceID;

    /**
     * Shared by the handler's dialog cases and openWapStore; IAP_AFTER_BUY_CHIPS dismisses
     * whichever instance is held here.
     */
    private static ProgressDialog wapLoadDialog;
    /**
     * Refreshed from CommonUtils on the calling thread just before each background task, which
     * then reads it in doInBackground.
     */
    private static String deviceIMEI;
    private static GameService gameService;

    private static String packageId;

    public static native void nativePaySuccess(int value, String order ,
                                                String coins);

    private static native void interAdViewClose();

    private static native void interAdViewOpen();

    /**
     * Receives the goods total that getGoodsNumber counts, or 0 when the reply cannot be parsed.
     */
    public static native void nativeWapGoodsItemNumber(int number);

    /**
     * Message codes for the handler; rate, moreGame and setRecommend use the literal codes 3, 4
     * and 7, so new constants must not reuse those values.
     */
    public static final int INTER_LOAD_MSG = 0;
    public static final int IAP_BEFORE_BUY_CHIPS=9;
    public static final int IAP_AFTER_BUY_CHIPS=16;
    public static final int BUY_CHIPS = 10;
    public static final int CAR_EVENT=11;
    public static final int GET_GOOD_NUM=12;
    public static final int OPEN_WAP_STORE=13;

    public static final int WAP_DATA_CONNECTION = 14;

    /**
     * Set to the activity in onCreate; the handler and every static helper start activities or
     * read services through it.
     */
    private static Context context;

    /**
     * Overrides dispatchMessage so every posted message, including those sent by the static
     * methods, goes through this switch after the default dispatch.
     */
    public static Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case INTER_LOAD_MSG:
                    // If the ad has not finished loading, the request is dropped and no retry is
                    // scheduled.
                    if (interstitial.isLoaded()) {
                        Log.i("info ", "display show =================");
                        interstitial.show();
                    }
                    break;
                case IAP_BEFORE_BUY_CHIPS:


                    // Only the string "true", in any letter case, shows the dialog; any other
                    // object text hides it.
                    boolean isShow = Boolean.parseBoolean(msg.obj.toString());
                    if(isShow){
                        if(wapLoadDialog==null){
                            // The dialog is created once and reused. openWapStore replaces it
                            // with a new, non-cancelable one.
                            wapLoadDialog=ProgressDialog.show(context, "", "");
                        }
                        // Calling show on every request also redisplays a dialog that an earlier
                        // message dismissed.
                        wapLoadDialog.show();
                    }else{
                        if (wapLoadDialog != null) {
                            wapLoadDialog.dismiss();
                        }
                    }
                    break;
                case IAP_AFTER_BUY_CHIPS:
                    if (wapLoadDialog != null) {
                        wapLoadDialog.dismiss();
                    }
                    break;
                case BUY_CHIPS:
                    // Purchases through in-app billing happen in a separate activity started from
                    // the stored context.
                    Intent intent=new Intent(context,BuyChipsActivity.class);
                   context.startActivity(intent);
                    break;
                case CAR_EVENT:
                    Intent intentCar=new Intent(context,CoinCarAcitivity.class);
                    context.startActivity(intentCar);
                    break;

                case OPEN_WAP_STORE:
                    openWapStore();
                    break;
                case WAP_DATA_CONNECTION:
                    Toast.makeText(context, R.string.can_not_to_server,
                            Toast.LENGTH_LONG).show();
                    break;
                case GET_GOOD_NUM:
                    getGoodsNumber();
                    break;
                // Code 3, sent by rate, opens the game's store listing through the market URI
                // scheme.
                case 3:
                    Intent intentRate = new Intent(Intent.ACTION_VIEW);
                    intentRate.setData(Uri
                            .parse("market://details?id=com.norvolio.games.blackjack"));

                    BlackJack.context.startActivity(intentRate);
                    break;
                case 4:
                    Intent intentMoreGame = new Intent(Intent.ACTION_VIEW);
                    intentMoreGame.setData(Uri
                            .parse("http://www.games.example/moregames/index.html"));
                    BlackJack.context.startActivity(intentMoreGame);
                    break;
                case 7:
                    Intent intentRecommend = new Intent(Intent.ACTION_VIEW);
                    // The URL arrives as the message object from setRecommend.
                    String url = msg.obj.toString();
                    // An empty URL ends dispatch without opening anything.
                    if (url == null || "".equals(url)) {
                        return;
                    }
                    Log.i(TAG, "open url about four url1111 " + url);
                    intentRecommend.setData(Uri.parse(url));
                    BlackJack.context.startActivity(intentRecommend);
                    break;
                default:
                    break;
            }
        }
    };

    String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Loading starts at launch so that a later showInterAdView call can find a loaded ad.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(MY_AD_UNIT_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);

        // When the ad closes, native code is told through interAdViewClose and a fresh request is
        // loaded; leaving the app calls interAdViewOpen; the other callbacks only log.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                Log.i("admob", "onAdClosed");
                interAdViewClose();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("admob", "onAdFailedToLoad " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("admob", "onAdLeftApplication");
                interAdViewOpen();
            }

            @Override
            public void onAdOpened() {
                Log.i("admob", "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                Log.i("admob", "onAdLoaded");
            }
        };
        interstitial.setAdListener(adListener);
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceID = telephonyManager.getDeviceId();
        packageId = getPackageName();
    }

    protected void onRestart() {
        super.onRestart();
        // When the user comes back to the activity, the goods count is refreshed, but only if a
        // network connection is present.
        if(HttpConnUtil.checkNetworkConnectionState(context)){
            getGoodsNumber();
        }
    };

    public static void showInterAdView() {
        Log.i("info ", "display function =================");
        // The request is posted rather than run directly so that the ad is shown from the
        // handler's thread.
        handler.sendEmptyMessage(INTER_LOAD_MSG);
    }

    public static void rate() {
        handler.sendEmptyMessage(3);
    }

    public static void moreGame() {
        handler.sendEmptyMessage(4);
    }

    public static String getPackageId() {
        return packageId;
    }

    /**
     * If the package lookup fails, the version falls back to "1.0.0" instead of the empty default.
     */
    public static String getVersionName() {
        PackageManager manager = BlackJack.context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(BlackJack.context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0.0";
        }
        return version;
    }

    public static String getDeviceId_2() {
        return deviceID;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        // Joins language and country with a hyphen, for example "en" and "US" give "en-US"; with
        // no country it ends in a bare hyphen.
        return Locale.getDefault().getLanguage() + "-"
                + Locale.getDefault().getCountry();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Wraps the URL in a code 7 message so the handler opens it.
     */
    public static void setRecommend(String url) {
        Message msg = new Message();
        msg.what = 7;
        msg.obj = url;
        Log.i(TAG, "open url about four url " + url);
        BlackJack.handler.sendMessage(msg);
    }

    /**
     * Uses in-app billing when ApplicationUtil reports support; otherwise it needs a network for
     * the WAP store and shows a toast when none is found.
     */
    public static void buyChips() {
        if (ApplicationUtil.checkSupportIAB()) {
            Log.i("info", "zhifu is iab");
            handler.sendEmptyMessage(BUY_CHIPS);
        } else {
            if (!HttpConnUtil.checkNetworkConnectionState(context)) {

                handler.sendEmptyMessage(WAP_DATA_CONNECTION);
                return;
            }
            Log.i("info", "zhifu is wap");
            buyChipsWap();
        }
    }

    /**
     * Returns the billing check as 1 or 0, a plain int for native callers.
     */
    public static int checkSupportIAB(){
        if(ApplicationUtil.checkSupportIAB()){
            return 1;
        }else{
            return  0;
        }
    }


    public static void buyChipsWap() {
        showStore();
    }

    // 用户查看商店更目录
    private static void showStore() {
        handler.sendEmptyMessage(OPEN_WAP_STORE);
    }

    // Shows the WAP store with a loading dialog while it is being opened
    private static void openWapStore() {
        deviceIMEI = CommonUtils.getIMEI(context);
        new AeWapAsyncTask<String, String, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                wapLoadDialog=new ProgressDialog(context);
                wapLoadDialog.setCancelable(false);
                wapLoadDialog.show();
            };

            protected String doInBackground(String... params) {
                // Each call fetches the GameService instance again with the current IMEI and sets
                // the app id before use.
                gameService = GameService.getInstance(deviceIMEI, false, false);
                gameService.setAppId(ApplicationUtil.getAppId());
                gameService.showStore(context, "1.0");
                return null;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                handler.sendEmptyMessage(IAP_AFTER_BUY_CHIPS);
            };
        }.execute("");
    }

    public static void startCoinCarAct(){
        handler.sendEmptyMessage(CAR_EVENT);
    }

    /**
     * Posts the count request only when a network connection exists; otherwise native code gets no
     * callback.
     */
    public static void getGoodsItemNumber(){
        if(HttpConnUtil.checkNetworkConnectionState(context)){
            handler.sendEmptyMessage(GET_GOOD_NUM);
        }
    }


    /**
     * Fetches the order info in the background and reports how many goods entries all orders hold
     * together.
     */
    private static void getGoodsNumber() {
        deviceIMEI = CommonUtils.getIMEI(context);
        new AeWapAsyncTask<String, String, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
            };

            protected String doInBackground(String... params) {
                gameService = GameService.getInstance(deviceIMEI, false, false);
                gameService.setAppId(ApplicationUtil.getAppId());
                return gameService.getOrderInfo();
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null reply makes no native callback at all, unlike a parse error, which
                    // reports 0.
                    if (result != null) {

                        /*
				         * 1.orderList表示订单数组 2.每个订单下面有单独的goodsList。
                         */
                        JSONArray orderList = new JSONArray(result);
                        int orderListLength = orderList.length();
                        int number = 0;
                        // The reply must be a JSON array of orders; an object or other text throws
                        // JSONException and leads to the 0 report.
                        if (orderListLength > 0) {
                            for (int i = 0; i < orderListLength; i++) {
                                JSONObject order = orderList.optJSONObject(i);
                                // Entries that are not objects, and orders with no goodsList
                                // array, add 0; for example
                                // [{"goodsList":[a,b]},{"goodsList":[c]},{}] gives 2 + 1 + 0 = 3.
                                JSONArray goodArray = order == null ? null :
                                        order.optJSONArray("goodsList");
                                number = number + (goodArray == null ? 0 : goodArray.length());
                            }
                        }
                        nativeWapGoodsItemNumber(number);
                    }
                } catch (JSONException e) {
                        nativeWapGoodsItemNumber(0);
                }
            };
        }.execute("");
    }


}

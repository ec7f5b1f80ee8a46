// Stand-in for the WAP payment plugin's service, which no registry serves. It holds the orders that
// the WAP service keeps for the app, as JSON array text: none until a test's own call gives it some.
// The store's own screens are the plugin's; here opening the store only logs it.
package com.norvolio.wapplugin.http;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameService {
    private static GameService instance;
    private int appId;
    private String orderInfo = "[]";

    // The stand-in keeps neither option.
    public static synchronized GameService getInstance(String imei, boolean firstOption,
                                                       boolean secondOption) {
        if (instance == null) {
            instance = new GameService();
        }
        return instance;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void showStore(Context context, String version) {
        Log.i("GameService", "WAP store opened for app " + appId + ", version " + version);
    }

    public synchronized String getOrderInfo() {
        return orderInfo;
    }

    public synchronized void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public synchronized void consumeOrder(String orderId) throws JSONException {
        JSONArray orders = new JSONArray(orderInfo);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            if (order == null || !orderId.equals(order.optString("orderId"))) {
                kept.put(orders.get(i));
            }
        }
        orderInfo = kept.toString();
    }
}

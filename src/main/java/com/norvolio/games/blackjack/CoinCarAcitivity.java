/*
 * Fetches the device's pending WAP orders in the background, consumes each one, then, back on the
 * main thread, reports each goods entry of those orders to the native side and finishes. Orders
 * are consumed before delivery, and delivery works from the list already parsed, so a second run
 * finds nothing left to credit.
 */
package com.norvolio.games.blackjack;

import android.app.Activity;
import android.os.Bundle;

import com.norvolio.games.blackjack.util.ApplicationUtil;
import com.norvolio.wapplugin.http.GameService;
import com.norvolio.wapplugin.support.CommonUtils;
import com.norvolio.wapplugin.tasks.AeWapAsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers the goods of the WAP orders to the game and consumes those orders, then finishes.
 */
public class CoinCarAcitivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String deviceIMEI = CommonUtils.getIMEI(this);
        new AeWapAsyncTask<String, String, JSONArray>() {
            protected JSONArray doInBackground(String... params) {
                GameService gameService = GameService.getInstance(deviceIMEI, false, false);
                gameService.setAppId(ApplicationUtil.getAppId());
                String result = gameService.getOrderInfo();
                try {
                    // Null order text, like a parse failure below, makes the task return null;
                    // onPostExecute then only finishes.
                    if (result != null) {
                        JSONArray orderList = new JSONArray(result);
                        for (int i = 0; i < orderList.length(); i++) {
                            // optJSONObject skips entries that are not objects, such as a bare
                            // number in the array.
                            JSONObject order = orderList.optJSONObject(i);
                            if (order != null) {
                                gameService.consumeOrder(order.getString("orderId"));
                            }
                        }
                        return orderList;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(JSONArray orderList) {
                super.onPostExecute(orderList);
                for (int i = 0; orderList != null && i < orderList.length(); i++) {
                    JSONObject order = orderList.optJSONObject(i);
                    // An order without a goodsList credits nothing; for example [{orderId w1,
                    // goodsList [{goodsId 2, coins 5000}]}] gives nativePaySuccess(2, "w1",
                    // "5000").
                    JSONArray goodArray = order == null ? null : order.optJSONArray("goodsList");
                    for (int j = 0; goodArray != null && j < goodArray.length(); j++) {
                        JSONObject goods = goodArray.optJSONObject(j);
                        BlackJack.nativePaySuccess(goods.optInt("goodsId"),
                                order.optString("orderId"), goods.optString("coins"));
                    }
                }
                finish();
            }
        }.execute("");
    }
}

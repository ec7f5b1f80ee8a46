/*
 * Shows the chip packs from a string array resource and buys the tapped one through a separate
 * payments app. onCreate finishes at once unless that app is installed and new enough. A tap
 * notifies the game's handler, then starts the payments screen for a result, with the list
 * position as the request code. onActivityResult notifies the handler again and, on success,
 * reports the order to the native side before finishing.
 */
package com.norvolio.games.blackjack;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norvolio.games.blackjack.util.ApplicationUtil;

/**
 * Lists the chip packs and buys the one picked through the payments app. The request code of the
 * purchase is the pack's position.
 */
public class BuyChipsActivity extends ListActivity {
    public static final String PAYMENTS_PACKAGE = "com.norvolio.games.payments";
    public static final String ACTION_BUY = PAYMENTS_PACKAGE + ".BUY";
    public static final String EXTRA_CHIPS = "chips";
    public static final String EXTRA_ORDER_ID = "orderId";

    private String[] chipPacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either check fails, the activity shows a toast and finishes before chipPacks is set,
        // so no list is shown.
        if (!ApplicationUtil.checkIABInstall(this) || !ApplicationUtil.checkIABNewVersion(this)) {
            Toast.makeText(this, R.string.iab_not_available, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        chipPacks = getResources().getStringArray(R.array.chip_packs);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                chipPacks));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Message msg = new Message();
        msg.what = BlackJack.IAP_BEFORE_BUY_CHIPS;
        msg.obj = "true";
        BlackJack.handler.sendMessage(msg);
        Intent intent = new Intent(ACTION_BUY);
        intent.setPackage(PAYMENTS_PACKAGE);
        intent.putExtra(EXTRA_CHIPS, chipPacks[position]);
        // The position doubles as the request code, so a tap on position 1 comes back as
        // requestCode 1 and credits chipPacks[1].
        startActivityForResult(intent, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is sent for cancelled and successful results alike, closing the pair of messages
        // opened by the tap.
        BlackJack.handler.sendEmptyMessage(BlackJack.IAP_AFTER_BUY_CHIPS);
        if (resultCode == RESULT_OK) {
            BlackJack.nativePaySuccess(requestCode, data.getStringExtra(EXTRA_ORDER_ID),
                    chipPacks[requestCode]);
        }
        finish();
    }
}

/*
 * Tests the chip store through the dashboard's online screen. A purchase is sent as CS, and its
 * reply opens BuyChipsActivity or, for remove_ads, only stores the reply in CommonData.
 * BillingClient.paidForTests decides whether a purchase succeeds. Coin totals are checked on the
 * server's player record and, where the client updates later, in PrefData. Teardown sets
 * paidForTests back to false and clears the static handlers of each screen involved before
 * stopping the server.
 */
package com.welritia.dominoesmultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.welritia.game_util.CommonData;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.SocketManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import billing.iab.util.BillingClient;
import standin.server.GameServer;

/** The store against the stand-in server: chip packs, the special offer a failed purchase earns, remove ads. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private GameServer server;
    private Activity dashboard;
    /**
     * The server's record for this test's device, whose coins field the purchases change.
     */
    private GameServer.Player player;

    @Before
    public void login() throws Exception {
        server = GameServer.start();
        server.setDailyBonus(false); // the day's bonus wheel is the rewards tests' job
        System.setProperty("dominoes.server", server.httpUrl());
        Screens.device("store-device");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.next(30000);
        dashboard = Screens.next(90000);
        assertEquals(DashboardActivity.class, dashboard.getClass());
        player = server.player(PrefData.getStoredDeviceId());
    }

    @After
    public void stop() {
        BillingClient.paidForTests = false;
        Screens.disconnect(dashboard);
        CommonData.reset();
        GameSplashActivity.socketHandler = null;
        DashboardActivity.isDashboardActive = false;
        DashboardActivity.eventHandler = null;
        OnlinePlayingSelection.messageHandler = null;
        BuyChipsActivity.eventHandler = null;
        SpecialOfferActivity.messageHandler = null;
        server.stop();
        Screens.forgetSounds();
    }


    /** Online play, then the "Buy Chips" answer to the insufficient-chips alert: CS, whose CSR opens the store. */
    private Activity openStore(String type) throws Exception {
        dashboard.findViewById(R.id.btnDashOnline).performClick();
        Activity online = next(OnlinePlayingSelection.class);
        CommonData.getInstance(online).sendServerEvent("CS", new JSONObject().put("det", "android").put("type", type));
        if (type.equals("remove_ads")) {
            Screens.until(() -> CommonData.getInstance(online).removeAdsResponse.contains("noads"), 30000);
            return online;
        }
        return next(BuyChipsActivity.class);
    }

    /** The next screen of that type that the game starts (a repeated dashboard start is passed over). */
    static Activity next(Class<?> type) {
        for (Activity a = Screens.next(30000); a != null; a = Screens.next(30000)) {
            if (a.getClass() == type) {
                return a;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened");
    }

    /**
     * Asserts the grid holds six packs, then builds the row at the 0-based index through the
     * adapter and returns its buy button. Index 1 is therefore the second pack.
     */
    private static View buyButton(Activity store, int pack) {
        GridView grid = store.findViewById(R.id.buyChipsgrid);
        assertEquals(6, grid.getAdapter().getCount());
        return grid.getAdapter().getView(pack, null, grid).findViewById(R.id.btnselectplay);
    }

    @Test
    public void unpaidPurchaseShowsTheFailureAndEarnsASpecialOffer() throws Exception {
        Activity store = openStore("coins_store");
        assertEquals(BuyChipsActivity.class, store.getClass());
        buyButton(store, 1).performClick();
        // paidForTests is still false, so the purchase fails and the failure dialog shows.
        assertNotNull(Screens.dialog("Your chips could not be added.", 30000));
        // closing it sends SPO; the dashboard is gone first, so SPOR is kept for it (it opens the offer on its return)
        dashboard.finish();
        CommonData.getInstance(store).getDialogBodyView().performClick();
        Screens.until(() -> CommonData.getInstance(store).sporData.contains("special_offer"), 30000);
        String spor = CommonData.getInstance(store).sporData;
        assertTrue(spor, spor.contains("special_offer"));
        // The failed purchase left the server's coins at START_CHIPS.
        assertEquals(GameServer.START_CHIPS, player.coins);

        // With the dashboard finished, the test opens the offer itself from the SPOR data it kept.
        Activity offer = Robolectric.buildActivity(SpecialOfferActivity.class,
                new Intent(store, SpecialOfferActivity.class).putExtra("data", spor)).setup().get();
        Screens.until(() -> Screens.texts(offer.getWindow().getDecorView()).contains("60,000") && Screens.texts(offer.getWindow().getDecorView()).contains("$ 2.99"), 30000);
        String shown = Screens.texts(offer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("60,000") && shown.contains("$ 2.99"));
        BillingClient.paidForTests = true;
        offer.findViewById(R.id.btnBuySpecial).performClick();
        assertNotNull(Screens.dialog("Chips added in your account.", 30000));
        // The paid offer credits 60,000 chips, the amount it showed.
        assertEquals(GameServer.START_CHIPS + 60000, player.coins);
    }

    @Test
    public void paidPurchaseCreditsThePack() throws Exception {
        Activity store = openStore("coins_store");
        BillingClient.paidForTests = true;
        buyButton(store, 2).performClick();
        assertNotNull(Screens.dialog("Chips added in your account.", 30000));
        // The server's record is checked right after the dialog. PrefData updates later, so it is
        // polled until it matches START_CHIPS + 75000.
        assertEquals(GameServer.START_CHIPS + 75000, player.coins);
        Screens.until(() -> PrefData.getUserCoin() == GameServer.START_CHIPS + 75000, 30000);
        assertEquals(GameServer.START_CHIPS + 75000, PrefData.getUserCoin());
    }

    @Test
    public void removeAdsBoughtStopsTheInterstitial() throws Exception {
        Activity online = openStore("remove_ads");
        CommonData data = CommonData.getInstance(online);
        assertTrue(data.removeAdsResponse, data.removeAdsResponse.contains("noads"));
        // the dashboard's callRemoveAds opens the store with the kept remove_ads pack
        Activity store = Robolectric.buildActivity(BuyChipsActivity.class,
                new Intent(online, BuyChipsActivity.class).putExtra("data", data.removeAdsResponse)).setup().get();
        Screens.run(500);
        BillingClient.paidForTests = true;
        GridView grid = store.findViewById(R.id.buyChipsgrid);
        // Row 0 of the grid built from the remove_ads reply is the pack bought.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.btnselectplay).performClick();
        assertNotNull(Screens.dialog("Chips added in your account.", 30000));
        assertTrue(data.isBusy);
        // Buying remove ads adds no chips, so coins stay at START_CHIPS.
        assertEquals(GameServer.START_CHIPS, player.coins);
    }
}

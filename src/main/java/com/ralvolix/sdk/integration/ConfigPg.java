/*
 * Prepares the Samsung Pay partner setup: the constructor loads gateway entries from PG_Info.json
 * through JsonParser, puts a Samsung entry carrying the service id first, makes it current and
 * builds a PartnerInfo with service type INAPP. A static weak reference tracks the latest instance
 * for getInstance. The spinner listener rebuilds PartnerInfo only after a touch-driven selection.
 */
package com.ralvolix.sdk.integration;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolix.sdk.enums.EnvBase;
import com.ralvolix.sdk.model.PgList;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class ConfigPg {
    protected PgList.Pg currentPg;
    PgList.Pg samsungPg = new PgList.Pg();
    String serviceId;
    private static WeakReference<ConfigPg> sInstance;
    /**
     * Placeholder with an empty service id; init replaces it during construction.
     */
    private PartnerInfo partnerInfo = new PartnerInfo("");
    protected final ServiceTypeSpinnerListener serviceTypeSpinnerListener = new ServiceTypeSpinnerListener();

    public ConfigPg(Context context, String serviceId) {
        this.serviceId = serviceId;
        // serviceId must be assigned first, since init copies it into the Samsung entry and the
        // PartnerInfo.
        init();
        // Set after init, so getInstance called during init still returns the previous instance,
        // or null.
        sInstance = new WeakReference<>(this);
    }

    public PartnerInfo getPartnerInfo() {
        return partnerInfo;
    }

    /**
     * Returns the most recently constructed instance, or null before the first one or once it has
     * been collected.
     */
    public static ConfigPg getInstance() {
        return sInstance == null ? null : sInstance.get();
    }

    protected void init() {
        samsungPg.setPgName("paydollar");
        samsungPg.setDescOfMerchantId("");
        samsungPg.setServiceId(serviceId);
        JsonParser parser = new JsonParser();
        PgList pgList = parser.makePgData("PG_Info.json");
        List<PgList.Pg> list = pgList.getPgList();

        // Inserts into the list held by pgList itself, so index 0 and therefore currentPg is
        // always the Samsung entry; an empty or failed load leaves it as the only entry.
        list.add(0, samsungPg);
        currentPg = pgList.getPgList().get(0);

        String[] spinnerNames = new String[pgList.getPgList().size()];
        int idx = 0;
        for (PgList.Pg pg : pgList.getPgList()) {
            spinnerNames[idx++] = pg.getPgName();
        }
        changeSidAndPartnerInfo(currentPg);
    }

    private void changeSidAndPartnerInfo(PgList.Pg currentPg) {
        Bundle bundle = new Bundle();
        bundle = setPartnerInfo(bundle);
        // The PartnerInfo always uses the constructor's serviceId, not a value read from the given
        // Pg.
        partnerInfo = new PartnerInfo(serviceId, bundle);
    }


    /**
     * Public and returns the same bundle, so a subclass can add more partner keys before
     * PartnerInfo is built.
     */
    public Bundle setPartnerInfo(Bundle bundle) {
        bundle.putString("PartnerServiceType", EnvBase.ServiceType.INAPP.toString());
        return bundle;
    }

    protected String getMerchantId() {
        return currentPg.getMerchantId();
    }

    protected boolean pg_server_servicetype_IsReady() {
        return true;
    }

    protected class ServiceTypeSpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        /**
         * Set only by a touch, so selections made in code, such as the spinner's initial
         * selection, do not rebuild PartnerInfo.
         */
        boolean userSelect = false;

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            userSelect = true;
            // Returning false leaves the touch unconsumed, so the spinner still opens normally.
            return false;
        }

        @Override
        public void onItemSelected(final AdapterView<?> parent, View v, final int position, final long id) {
            if (userSelect) {
                if (pg_server_servicetype_IsReady()) {
                    changeSidAndPartnerInfo(currentPg);
                }
                // Reset so the next selection must again follow a touch.
                userSelect = false;
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
        }
    }
}

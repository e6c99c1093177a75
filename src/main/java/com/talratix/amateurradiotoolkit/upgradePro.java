/*
 * Shows the pro upgrade screen: fixed name and description texts, a price passed in through the
 * fragment arguments, and a button that starts the upgrade through mTools.context.
 */
package com.talratix.amateurradiotoolkit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class upgradePro extends Fragment {

    /**
     * Stays error when there are no arguments or no price key, and is shown after the price
     * prefix.
     */
    private String price = "error";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_upgrade, container, false);

        Bundle b = getArguments();
        if (b != null) {
            price = b.getString("price", "error");
        }

        ((TextView) v.findViewById(R.id.name)).setText(R.string.pro_name);
        ((TextView) v.findViewById(R.id.description)).setText(R.string.pro_description);
        ((TextView) v.findViewById(R.id.price)).setText(getString(R.string.pro_price_prefix) + " " + price);

        // Button onClickListener
        v.findViewById(R.id.button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fragment keeps no purchase state of its own; a click only calls
                        // upgradeToPro on mTools.context.
                        mTools.context.upgradeToPro();
                    }
                });

        return v;
    }
}

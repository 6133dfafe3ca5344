// Stand-in for com.desarrollodroide.libraryfragmenttransactionextended.FragmentTransactionExtended
// (the FragmentTransactionExtended library), in the form this app calls it: with a tag for the new
// fragment. The registry's build (com.desarrollodroide:fragmenttransactionextended:1) has no
// constructor that takes a tag. It carries out the transaction; the transition animation is left
// out.
package com.desarrollodroide.libraryfragmenttransactionextended;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

public class FragmentTransactionExtended {

    private final FragmentTransaction fragmentTransaction;
    private final Fragment secondFragment;
    private final int containerId;
    private final String tag;

    public FragmentTransactionExtended(Context context, FragmentTransaction fragmentTransaction,
            Fragment firstFragment, Fragment secondFragment, int containerId, String tag) {
        this.fragmentTransaction = fragmentTransaction;
        this.secondFragment = secondFragment;
        this.containerId = containerId;
        this.tag = tag;
    }

    /**
     * The animation is left out, so any transition type shows none.
     */
    public void addTransition(int transitionType) {
    }

    /**
     * Puts the second fragment in the container under the tag, on the back stack so that back
     * (popBackStack) shows the first one again.
     */
    public void commit() {
        fragmentTransaction.replace(containerId, secondFragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

package com.applovin.impl.adview;

/** Stand-in for a library internal (the side sheet's settle runnable) under the obfuscated name app/icons/detail/DetailClickHandler calls; no behaviour: the app never reaches that library branch. */
public class d0_2 implements Runnable {
    public d0_2(Object target, int state, int kind) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}

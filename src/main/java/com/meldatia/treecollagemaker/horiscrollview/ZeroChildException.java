package com.meldatia.treecollagemaker.horiscrollview;

/**
 * Thrown by CenterLockHorizontalScrollview.populate when the scroll view holds no child layout to
 * put the adapter's views in.
 */
public class ZeroChildException extends Exception {

    public ZeroChildException(String message) {
        super(message);
    }
}

/*
 * Declares a single no-argument update hook that implementers supply.
 */
package com.example.freemusicarchive.utils;

public interface Callback {

    void update();
}

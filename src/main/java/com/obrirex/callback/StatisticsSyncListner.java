/*
 * Declares a callback type with one no-argument, no-result notification method that implementers
 * supply.
 */
package com.obrirex.callback;

public interface StatisticsSyncListner {
    void statisticsSycedSuccessfully();
}
